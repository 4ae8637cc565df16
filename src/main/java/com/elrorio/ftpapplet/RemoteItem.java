package com.elrorio.ftpapplet;

/**
 * <p/>
 * Item describing file or directory on remote server.
 *
 */
public class RemoteItem
{
    private String name;
    private boolean directory;


    public RemoteItem(String name, boolean directory)
    {
        this.name = name;
        this.directory = directory;
    }

    public String getName()
    {
        return name;
    }

    public boolean isDirectory()
    {
        return directory;
    }
}
