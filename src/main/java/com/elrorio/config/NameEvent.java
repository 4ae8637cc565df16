package com.elrorio.config;

import java.util.EventObject;

public class NameEvent extends EventObject
{
    /** Name. */
    private String name;
    
    /**
     * Creates new <code>NameEvent</code>.
     *
     * @param   source         source of the event.
     * @param   name           name.
     */
    public NameEvent(Object source, String name)
    {
        super(source);
        this.name = name;
    }
    
    /**
     * Gets name.
     *
     * @return  name.
     */
    public String getName()
    {
        return name;
    }
}
