package com.elrorio.config;

import java.util.EventObject;

public class DataEvent extends EventObject
{
    /** Data being sent / received. */
    private String data;
    
    /**
     * Creates new <code>DataEvent</code>.
     *
     * @param   source         source of the event.
     * @param   data           data.
     */
    public DataEvent(Object source, String data)
    {
        super(source);
        this.data = data;
    }
    
    
    /**
     * Gets data.
     *
     * @return  data.
     */
    public String getData()
    {
        return data;
    }
}
