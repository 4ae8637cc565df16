/*
 * Rebuilds the local file panel from the panel's current directory on a background thread. A wait
 * cursor shows and the local controls are disabled during the scan. Directory names go into one
 * list and files into another; when the session has a comma-separated local filter, files are kept
 * only if they end with one of its suffixes. The panel then receives a decoded leading entry, then
 * the directories, then the files. The finally block restores the cursor, re-enables the controls
 * and lays out the panel even when the scan throws.
 */
package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.io.File;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <p/>
 * Thread for loading current local directory.
 *
 */
public class LocalScanThread extends Thread
{
    private FtpClientApplet session;
    private LocalFileList panel;
    public LocalScanThread(FtpClientApplet session, LocalFileList panel)
    {
        this.session = session;
        this.panel = panel;
    }

    /**
     * Returns true at the first suffix the name ends with, and false for null filters. The test is
     * case-sensitive, e.g. "readme.TXT" does not match ".txt".
     */
    private boolean matchesSuffix(String file, String[] filters)
    {
        boolean ok = false;
        if (filters != null)
        {
            for (int i = 0; i < filters.length; i++)
            {
                ok = file.endsWith(filters[i]);
                if (ok)
                {
                    break;
                }
            }
        }
        return ok;
    }

    public void run()
    {
        try
        {
            session.applet.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            session.disableLocalControls();
            // Holding the panel's lock from clear to the last addEntry keeps other code that locks
            // the panel from seeing it half filled.
            synchronized (panel)
            {
                panel.clear();
                File dir = panel.getCurrentDir();
                // list() gives null for a missing or unreadable directory. The use of list.length
                // below then throws, the catch takes the exception, and the panel stays cleared.
                String[] list = dir.list();
                Vector dirs = new Vector(10);
                Vector files = new Vector(10);
                String[] filters = null;
                boolean filterSet = false;
                // For example, a filter of "txt, .log" becomes the array ["txt", ".log"] after
                // trimming. A filter made only of commas has no tokens, so filterSet stays false
                // and every file is listed.
                if (session.getLocalFilter() != null)
                {
                    StringTokenizer tok = new StringTokenizer(session.getLocalFilter(), ",");
                    if (tok.hasMoreElements())
                    {
                        filterSet = true;
                        // countTokens is read before any token is taken, so the array size equals
                        // the number of tokens the loop consumes.
                        filters = new String[tok.countTokens()];
                        for (int i = 0; tok.hasMoreElements(); i++)
                        {
                            filters[i] = ((String) tok.nextElement()).trim();
                        }
                    }
                }
                for (int i = 0; i < list.length; i++)
                {
                    String s = list[i];
                    boolean directory = (new File(dir, s)).isDirectory();
                    boolean listed = false;
                    // Directories are always listed; the suffix filter applies only to files.
                    if (directory)
                    {
                        dirs.addElement(s);
                    } else if (filterSet)
                    {
                        listed = matchesSuffix(s, filters);
                    } else
                        listed = true;
                    if (listed)
                    {
                        files.addElement(s);
                    }
                }
                // Adding in this order fixes the display order: the leading entry, then
                // directories, then files, each group in the order list() returned. Directories
                // get 0, 0 as the last two arguments and files get -1, -1.
                panel.addEntry(decode(""), 0, 0);
                for (int i = 0; i < dirs.size(); i++)
                {
                    panel.addEntry(dirs.elementAt(i).toString(), 0, 0);
                }
                for (int i = 0; i < files.size(); i++)
                {
                    panel.addEntry(files.elementAt(i).toString(), -1, -1);
                }
            }
        } catch (Exception ex)
        {
        } finally
        {
            session.applet.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            session.enableLocalControls();
            panel.doLayout();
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
            39, 45, 62, 109, 19
    };


}
