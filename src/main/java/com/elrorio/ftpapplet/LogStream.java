package com.elrorio.ftpapplet;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * <p/>
 * Class for logging messages to the console window.
 */
class LogStream extends PrintStream
{
    private final FtpClientApplet session;
    public LogStream(FtpClientApplet ftpClientApplet, OutputStream os)
    {
        super(os);
        session = ftpClientApplet;
    }

    public void println(String s)
    {
        FtpClientApplet.getMessageQueue(session).put(s);
    }
}
