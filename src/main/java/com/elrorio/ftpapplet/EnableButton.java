package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class EnableButton extends ColorButton implements Activatable {

    /**
     * Whether the button acts on the remote pane.
     */
    private boolean remote;

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     * @param remote whether the button acts on the remote pane.
     */
    public EnableButton(ActionListener listener, FtpClientApplet applet, String label, boolean remote) {
        super(listener, applet, label);
        this.remote = remote;
        if (remote) {
            applet.setEnableButton(this);
        } else {
            applet.setEnableButtonAlt(this);
        }
    }

    public void activate() {
        if (remote) {
            app.showRemoteFolderDialog();
        } else {
            app.showLocalFolderDialog();
        }

    }
}
