/*
 * Removes each given tree node from the server on a background thread. Nodes at X position 0 are
 * removed as directories and the rest as files, and a node whose name equals a decoded constant is
 * skipped. Each node removed without an exception is collected in deleted. A plain server error
 * marks the run as failed but moves on to the next node. A server failure stops the loop and shows
 * the reconnect dialog without touching the list. Otherwise the session list is updated from the
 * removed nodes and the controls are reset, with a notification added when any removal failed.
 */
package com.elrorio.ftpapplet;

import com.elrorio.config.ServerException;
import com.elrorio.config.ServerFailureException;
import java.util.Vector;
import ui.tree.TreeNode;

/**
 * <p/>
 * Thread that processes a list of tree nodes on the server.
 *
 */
public class TransferThread extends Thread
{
    private FtpClientApplet session;
    private Vector items;
    /**
     * Holds only the nodes whose removal call returned normally, in the order they were processed.
     */
    private Vector deleted;

    public TransferThread(FtpClientApplet session, Vector vector)
    {
        this.session = session;
        items = vector;
        deleted = new Vector();
    }

    public void run()
    {
        boolean error = false;
        boolean serverFailure = false;
        session.disableRemoteControls();
        int i = 0;
        for (; i < items.size(); i++)
        {
            TreeNode node = (TreeNode) items.elementAt(i);
            String nodeName = node.getName();
            if (nodeName.equals(decode("")))
            {
                continue;
            }
            try
            {
                // For example, a node at X 0 goes to removeDirectory and one at X 20 goes to
                // deleteFile.
                if (node.getPosX() == 0)
                {
                    session.client.removeDirectory(nodeName);
                    deleted.addElement(node);
                } else
                {
                    session.client.deleteFile(nodeName);
                    deleted.addElement(node);
                }
            } catch (ServerFailureException ex)
            {
                error = true;
                serverFailure = true;
                // break leaves every remaining node untried.
                break;
            } catch (ServerException se)
            {
                error = true;
            }
        }
        session.enableRemoteControls();
        if (error)
        {
            if (serverFailure)
            {
                session.showReconnectDialog();
                // Returning here skips populateList and resetControls; only the remote controls
                // were re-enabled above.
                return;
            }
            // Nodes removed before an error are still passed on, so the list reflects the removals
            // that worked.
            session.populateList(deleted, true);
            session.resetControls();
            session.showNotification(session.getMessage(decode("")), session.getMessage(decode("")));
        } else
        {
            session.populateList(deleted, true);
            session.resetControls();
        }

    }

    /**
     * XORs each character with MASK[i % 5], cycling through the five mask values.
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
            72, 15, 109, 101, 107
    };


}
