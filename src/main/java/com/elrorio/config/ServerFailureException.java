/*
 * Subtype of ServerException with the same two constructors; the wrapped cause goes into the
 * inherited protected field.
 */
package com.elrorio.config;

public class ServerFailureException extends ServerException
{
    public ServerFailureException(String message)
    {
        super(message);
    }
    
    public ServerFailureException(String message, Exception cause)
    {
        this(message);
        this.cause = cause;
    }
}
