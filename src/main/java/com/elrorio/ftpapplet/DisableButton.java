package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class DisableButton extends ColorButton implements Activatable {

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
    public DisableButton(ActionListener listener, FtpClientApplet applet, String label, boolean remote) {
        super(listener, applet, label);
        this.remote = remote;
        if (remote) {
            applet.setDisableButton(this);
        } else {
            applet.setDisableButtonAlt(this);
        }
    }

    public void activate() {
        if (remote) {
            app.showRemoteDeleteDialog();
        } else {
            app.showLocalDeleteDialog();
        }

    }
}
