package com.elrorio.config;

import java.util.EventObject;

public class MessageEvent extends EventObject
{
    /** Event message. */
    private String message;
    
    /**
     * Creates new <code>MessageEvent</code>.
     *
     * @param   source         source of the event.
     * @param   message        message.
     */
    public MessageEvent(Object source, String message)
    {
        super(source);
        this.message = message;
    }
    
    
    /**
     * Gets message.
     *
     * @return  message of this event.
     */
    public String getMessage()
    {
        return message;
    }
}
