package com.elrorio.config;

import java.util.EventObject;

public class PathEvent extends EventObject
{
    /** Path. */
    private String path;
    
    /**
     * Creates new <code>PathEvent</code>.
     *
     * @param   source         source of the event.
     * @param   path           path.
     */
    public PathEvent(Object source, String path)
    {
        super(source);
        this.path = path;
    }
    
    /**
     * Gets path.
     *
     * @return  path.
     */
    public String getPath()
    {
        return path;
    }
}
