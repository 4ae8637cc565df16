package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class DisconnectButton extends ColorButton implements Activatable {

    /**
     * Disconnect button state.
     * Depending on the state, buttons might be enabled or disabled.
     */
    private boolean enabled;

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     * @param enabled disconnect button state.
     */
    public DisconnectButton(ActionListener listener, FtpClientApplet applet, String label, boolean enabled) {
        super(listener, applet, label);
        this.enabled = enabled;
        if (enabled) {
            applet.setDisconnectButton(this);
        } else {
            applet.setDisconnectButtonAlt(this);
        }
    }

    public void activate() {
        if (enabled) {
            app.renameRemoteEntries();
        } else {
            app.showRenameDialog();
        }

    }
}
