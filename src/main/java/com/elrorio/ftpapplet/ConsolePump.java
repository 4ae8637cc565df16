/*
 * Moves queued messages from the session's message queue into its log area on a background thread,
 * for as long as the session reports a connection. Each queued object becomes one log line. When
 * the applet is not loaded, a message starting with either of two decoded prefixes is replaced by
 * fixed decoded text. An empty poll waits 100 ms before trying again, so the loop doesn't spin.
 */
package com.elrorio.ftpapplet;

/**
 * <p/>
 * Used to display FTP protocol results in the console.
 *
 */
class ConsolePump extends Thread
{
    private final FtpClientApplet session;
    ConsolePump(FtpClientApplet ftpClientApplet)
    {
        session = ftpClientApplet;
    }

    public void run()
    {
        // The connection state is checked again after every message or wait, so the thread ends
        // soon after the session stops reporting a connection.
        while (FtpClientApplet.isConnected(session))
        {
            Object o = FtpClientApplet.getMessageQueue(session).take();
            // A null result means nothing was queued. It leads to the timed wait below rather than
            // to a log entry.
            if (o != null)
            {
                if (true && session.applet.isLoaded())
                {
                    FtpClientApplet.getLogArea(session).append(o.toString() + "\n");
                } else
                {
                    String s = o.toString();
                    boolean ok = s.startsWith(decode(""));
                    if (ok)
                    {
                        FtpClientApplet.getLogArea(session).append(decode(""));
                    } else
                    {
                        ok = s.startsWith(decode(""));
                        if (ok)
                        {
                            FtpClientApplet.getLogArea(session).append(decode(""));
                        } else
                            FtpClientApplet.getLogArea(session).append(s + "\n");
                    }
                }
            } else
            {
                // nothing queued yet: look again shortly
                try
                {
                    // wait needs this object's monitor, hence the synchronized block; the 100 ms
                    // timeout bounds each pause.
                    synchronized (this)
                    {
                        wait(100);
                    }
                } catch (Exception ex)
                {

                }
            }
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
            122, 35, 12, 53, 37
    };

}
