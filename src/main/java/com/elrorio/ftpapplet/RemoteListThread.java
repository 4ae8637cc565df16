/*
 * Downloads each queued remote item through the given FTP client on a background thread, using
 * downloadDirectory for directories and download for files. Local and remote controls are disabled
 * while it runs. The loop stops early if the session reports being busy. The finally block always
 * closes the progress dialog, re-enables both sets of controls and refreshes the local list so new
 * files show. Afterwards a server failure opens the reconnect dialog, and any other server error
 * shows a notification.
 */
package com.elrorio.ftpapplet;

import com.elrorio.config.FtpClient;
import com.elrorio.config.ServerException;
import com.elrorio.config.ServerFailureException;
import java.util.Vector;

/**
 * <p/>
 * Thread processing a list of remote items.
 *
 */
public class RemoteListThread extends Thread
{
    private FtpClient client;
    private FtpClientApplet session;
    private Vector entries;

    public RemoteListThread(FtpClient clnt, FtpClientApplet session, Vector entries)
    {
        client = clnt;
        this.session = session;
        this.entries = entries;
    }

    public void run()
    {
        boolean err = false;
        boolean serverFailure = false;
        try
        {
            session.disableLocalControls();
            session.disableRemoteControls();
            for (int i = 0; i < entries.size(); i++)
            {
                // Checked before each item, so a busy session stops the batch before the next
                // download but doesn't cut short one already running.
                if (session.isBusy())
                {
                    break;
                }
                RemoteItem item = (RemoteItem) entries.elementAt(i);
                if (item.isDirectory())
                {
                    client.downloadDirectory(item.getName());
                } else
                {
                    client.download(item.getName());
                }
            }
        } catch (ServerFailureException ex)
        {
            err = true;
            serverFailure = true;
        } catch (ServerException ex)
        {
            err = true;
        } finally
        {
            session.closeProgressDialog();
            session.enableRemoteControls();
            session.setLocalControlsEnabled(true);
            session.setRemoteControlsEnabled(true);
            session.enableLocalControls();
            session.refreshLocalList();
        }
        // The dialogs come after the finally block, so the controls are already enabled and the
        // local list refreshed when the user sees them.
        if (err)
        {
            if (serverFailure)
            {
                session.showReconnectDialog();
            } else
                session.showNotification(session.getMessage(decode("")), session.getMessage(decode("")));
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
            34, 95, 57, 22, 121
    };


}
