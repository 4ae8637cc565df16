package com.elrorio.ftpapplet;

/**
 * <p/>
 * Encapsulates task of connecting to server & fetching contents of remote directory transparently to UI.
 *
 */
public class ConnectTask extends Thread
{
    private FtpClientApplet session;
    private String remoteDir;
    private String localDir;
    private String host;
    private ConnectionSettings settings;

    public ConnectTask(FtpClientApplet session)
    {
        this.session = session;
        settings = session.getSettings();
        remoteDir = settings.getRemoteDir();
        localDir = settings.getLocalDir();
        host = settings.getHost();
    }

    public void run()
    {
        if (session.connect())
        {
            if (remoteDir != null && remoteDir.equalsIgnoreCase(decode("")))
                session.enableBinary();
            if (host != null)
            {
                try
                {
                    session.client.makeDirectory(host);
                } catch (Exception ex)
                {
                    ;
                }
                finally
                {
                    settings.setHost(null);
                    session.setSettings(settings);
                }
            }
            if (localDir != null)
            {
                session.executeCommand(localDir);
            } else
            {
                session.refreshRemoteList();
            }
        }
    }

    private static String decode(String s)
    {
        char[] cc = s.toCharArray();
        int cl = cc.length;
        for (int i = 0; i < cl; i++)
        {
            cc[i] = (char) (cc[i] ^ MASK[i % 5]);
        }
        return new String(cc);
    }

    private static int MASK[] = new int[]{
            95, 3, 14, 112, 9
    };


}
