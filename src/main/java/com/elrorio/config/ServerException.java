/*
 * Checked exception that carries a message and, optionally, a wrapped Exception that getException
 * returns; the cause is kept in its own field and is not passed to the Exception superclass.
 */
package com.elrorio.config;

import com.elrorio.io.ExceptionSource;

public class ServerException extends Exception implements ExceptionSource
{
    public static int flag;
    /** Underlying <code>Exception</code>. */
    protected Exception cause;
    public ServerException(String message)
    {
        super(message);
    }
    
    public ServerException(String message, Exception cause)
    {
        this(message);
        this.cause = cause;
    }
    
    /**
     * Gets underlying <code>Exception</code>.
     *
     * @return  underlying <code>Exception</code> or <code>null</code>.
     */
    public Exception getException()
    {
        return cause;
    }
}
