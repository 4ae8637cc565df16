package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class EnableButton extends ColorButton implements Activatable {

    /**
     * Enable button state.
     * Depending on the state, buttons might be enabled or disabled.
     */
    private boolean enabled;

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     * @param enabled enable button state.
     */
    public EnableButton(ActionListener listener, FtpClientApplet applet, String label, boolean enabled) {
        super(listener, applet, label);
        this.enabled = enabled;
        if (enabled) {
            applet.setEnableButton(this);
        } else {
            applet.setEnableButtonAlt(this);
        }
    }

    public void activate() {
        if (enabled) {
            app.showRemoteFolderDialog();
        } else {
            app.showLocalFolderDialog();
        }

    }
}
