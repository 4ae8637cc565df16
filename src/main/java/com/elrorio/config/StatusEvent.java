package com.elrorio.config;

import java.util.EventObject;

public class StatusEvent extends EventObject
{
    /** Status message. */
    private String status;
    
    /**
     * Creates new <code>StatusEvent</code>.
     *
     * @param   source         source of the event.
     * @param   status         status message.
     */
    public StatusEvent(Object source, String status)
    {
        super(source);
        this.status = status;
    }
    
    
    /**
     * Gets status message.
     *
     * @return  status message.
     */
    public String getStatus()
    {
        return status;
    }
}
