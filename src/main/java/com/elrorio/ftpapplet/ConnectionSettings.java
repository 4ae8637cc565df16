package com.elrorio.ftpapplet;

/**
 * <p/>
 * Settings for an existing connection.
 *
 */
public class ConnectionSettings
{
    private String host;
    private String user;
    private String password;
    private int port;
    private boolean passive;
    private boolean secure;
    private String name;
    private String remoteDir;
    private String localDir;
    private String proxy;
    private FtpClientApplet session;
    private boolean encoded;

    public ConnectionSettings(FtpClientApplet session, String name, String user, String password, int port, boolean passive, String remoteDir, String localDir, boolean secure, String proxy, boolean encoded, String host)
    {
        this.session = session;
        this.name = name;
        this.user = user;
        this.password = password;
        this.port = port;
        this.passive = passive;
        this.remoteDir = remoteDir;
        this.localDir = localDir;
        this.secure = secure;
        this.proxy = proxy;
        this.encoded = encoded;
        this.host = host;
        session.setSettings(this);
    }

    public String getHost()
    {
        return host;
    }

    public String getName()
    {
        return name;
    }

    public String getRemoteDir()
    {
        return remoteDir;
    }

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

    public String getProxy()
    {
        return proxy;
    }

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

    public boolean isSecure()
    {
        return secure;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public void setEncoded(boolean encoded)
    {
        this.encoded = encoded;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRemoteDir(String remoteDir)
    {
        this.remoteDir = remoteDir;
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

    public void setLocalDir(String localDir)
    {
        this.localDir = localDir;
    }

    public void setProxy(String proxy)
    {
        this.proxy = proxy;
    }

    public void setSecure(boolean secure)
    {
        this.secure = secure;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    public String getLocalDir()
    {
        return localDir;
    }

}
