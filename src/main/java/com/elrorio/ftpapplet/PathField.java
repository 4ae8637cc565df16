/*
 * Text field for a directory path. When activated, it either switches the local view to that path
 * or sends the text to the session as a remote command, depending on the remote flag given at
 * construction. Both constructors register the field with the session as its remote or local path
 * field, add the given action listener and apply the session's field colors. The field also
 * listens to its own focus, selecting all text when focus arrives and clearing the selection when
 * it leaves.
 */
package com.elrorio.ftpapplet;

import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

/**
 * <p/>
 * Text field holding a local or remote directory path.
 */
public class PathField extends TextField implements FocusListener, Activatable
{
    protected FtpClientApplet session;
    private boolean remote;

    /**
     * The text is used as typed. A relative local path resolves against the process working
     * directory, and remote text goes to executeCommand unchanged.
     */
    public void activate()
    {
        if (!remote)
        {
            File f = new File(getText());
            session.setLocalDirectory(f);
        } else
        {
            session.executeCommand(getText());
        }
    }

    /**
     * size is the column count passed to TextField; the other constructor keeps TextField's
     * default width.
     */
    public PathField(FtpClientApplet session, ActionListener al, int size, boolean remote)
    {
        super(size);
        this.session = session;
        this.remote = remote;
        addActionListener(al);
        addFocusListener(this);
        if (remote)
        {
            session.setRemotePathField(this);
            setBackground(session.getFieldBackgroundColor());
            setForeground(session.getFieldForegroundColor());
        } else
        {
            session.setLocalPathField(this);
            setBackground(session.getFieldBackgroundColor());
            setForeground(session.getFieldForegroundColor());
        }
    }

    public PathField(FtpClientApplet session, ActionListener al, boolean remote)
    {
        super();
        this.session = session;
        this.remote = remote;
        addActionListener(al);
        addFocusListener(this);
        if (remote)
        {
            session.setRemotePathField(this);
            setBackground(session.getFieldBackgroundColor());
            setForeground(session.getFieldForegroundColor());
        } else
        {
            session.setLocalPathField(this);
            setBackground(session.getFieldBackgroundColor());
            setForeground(session.getFieldForegroundColor());
        }
    }

    public void focusGained(FocusEvent fe)
    {
        selectAll();
    }

    public void focusLost(FocusEvent fe)
    {
        // select(0, 0) collapses the selection to the start, so no text stays highlighted after
        // focus leaves.
        select(0, 0);
    }
}
