package com.elrorio.ftpapplet;

/**
 * <p/>
 * Implemented by components that perform an action on demand.
 */
public interface Activatable
{
    public void activate();


}
