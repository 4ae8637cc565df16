/*
 * Runs the work that follows opening a session on a separate thread. After a successful connect it
 * may switch to binary transfers and tries once to create a new directory. It then either runs the
 * start directory as a command or refreshes the remote listing. The three settings are read from
 * the session's settings when the task is built, so changes made to them later don't reach a task
 * that already exists.
 */
package com.elrorio.ftpapplet;

/**
 * <p/>
 * Encapsulates task of connecting to server & fetching contents of remote directory transparently to UI.
 *
 */
public class ConnectTask extends Thread
{
    private FtpClientApplet session;
    private String transferType;
    private String startDirectory;
    private String newDirectory;
    private ConnectionSettings settings;

    public ConnectTask(FtpClientApplet session)
    {
        this.session = session;
        settings = session.getSettings();
        transferType = settings.getTransferType();
        startDirectory = settings.getStartDirectory();
        newDirectory = settings.getNewDirectory();
    }

    public void run()
    {
        if (session.connect())
        {
            // A null transfer type leaves the mode as it is; otherwise the type is compared,
            // ignoring case, with a decoded constant.
            if (transferType != null && transferType.equalsIgnoreCase(decode("")))
                session.enableBinary();
            if (newDirectory != null)
            {
                try
                {
                    session.client.makeDirectory(newDirectory);
                } catch (Exception ex)
                {
                    // A failure to create the directory is ignored, so the task still goes on to
                    // the start directory or the listing.
                    ;
                }
                finally
                {
                    // The entry is cleared and stored back whether or not creation worked, so a
                    // later task built from these settings won't try to create it again.
                    settings.setNewDirectory(null);
                    session.setSettings(settings);
                }
            }
            if (startDirectory != null)
            {
                session.executeCommand(startDirectory);
            } else
            {
                session.refreshRemoteList();
            }
        }
    }

    /**
     * XORs each character with MASK[i % 5], so the five mask values repeat every five characters.
     */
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
