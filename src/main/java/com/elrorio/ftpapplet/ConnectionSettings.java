/*
 * Holds the parameters of one FTP connection and registers itself as the given session's settings
 * as soon as it is built. User name and password may be stored as Base64. When the encoded flag is
 * set, their getters decode them on every call, while the setters store whatever they are given
 * unchanged. The new-directory entry is used once: the connect task clears it and stores the
 * settings back.
 */
package com.elrorio.ftpapplet;

/**
 * <p/>
 * Settings for an existing connection.
 *
 */
public class ConnectionSettings
{
    private String newDirectory;
    private String user;
    private String password;
    private int port;
    private boolean passive;
    private boolean restricted;
    private String host;
    private String transferType;
    private String startDirectory;
    private String nameFilter;
    private FtpClientApplet session;
    /**
     * One flag covers both the user name and the password, so both must be stored encoded or both
     * plain.
     */
    private boolean encoded;

    public ConnectionSettings(FtpClientApplet session, String host, String user, String password, int port, boolean passive, String transferType, String startDirectory, boolean restricted, String nameFilter, boolean encoded, String newDirectory)
    {
        this.session = session;
        this.host = host;
        this.user = user;
        this.password = password;
        this.port = port;
        this.passive = passive;
        this.transferType = transferType;
        this.startDirectory = startDirectory;
        this.restricted = restricted;
        this.nameFilter = nameFilter;
        this.encoded = encoded;
        this.newDirectory = newDirectory;
        // Every field is assigned before this call, so the session receives a fully filled object
        // even though construction has not yet returned.
        session.setSettings(this);
    }

    public String getNewDirectory()
    {
        return newDirectory;
    }

    public String getHost()
    {
        return host;
    }

    public String getTransferType()
    {
        return transferType;
    }

    /**
     * When encoded, decodes the stored Base64 to bytes and builds a String with the platform
     * default charset. For example, a stored "YWJj" returns "abc". Plain storage returns the field
     * as it is.
     */
    public String getPassword()
    {
        if (encoded)
        {
            byte[] tmp = new com.elrorio.net.codec.Base64Codec().decode(password.toCharArray());
            return new String(tmp);
        } else
            return password;
    }

    public int getPort()
    {
        return port;
    }

    public String getNameFilter()
    {
        return nameFilter;
    }

    /**
     * Decodes the same way as getPassword, on every call, and is driven by the same encoded flag.
     */
    public String getUser()
    {
        if (encoded)
        {
            byte[] tmp = new com.elrorio.net.codec.Base64Codec().decode(user.toCharArray());
            return new String(tmp);
        } else
            return user;
    }

    public boolean isPassive()
    {
        return passive;
    }

    public boolean isRestricted()
    {
        return restricted;
    }

    public void setNewDirectory(String newDirectory)
    {
        this.newDirectory = newDirectory;
    }

    /**
     * Changing the flag doesn't convert the stored user or password. It only changes how the
     * getters read them, so values set earlier must already match the new flag.
     */
    public void setEncoded(boolean encoded)
    {
        this.encoded = encoded;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setTransferType(String transferType)
    {
        this.transferType = transferType;
    }

    public void setPassive(boolean passive)
    {
        this.passive = passive;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public void setStartDirectory(String startDirectory)
    {
        this.startDirectory = startDirectory;
    }

    public void setNameFilter(String nameFilter)
    {
        this.nameFilter = nameFilter;
    }

    public void setRestricted(boolean restricted)
    {
        this.restricted = restricted;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getStartDirectory()
    {
        return startDirectory;
    }

}
