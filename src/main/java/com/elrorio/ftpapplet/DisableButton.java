package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class DisableButton extends ColorButton implements Activatable {

    /**
     * Disable button state.
     * Depending on the state, buttons might be enabled or disabled.
     */
    private boolean enabled;

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     * @param enabled disable button state.
     */
    public DisableButton(ActionListener listener, FtpClientApplet applet, String label, boolean enabled) {
        super(listener, applet, label);
        this.enabled = enabled;
        if (enabled) {
            applet.setDisableButton(this);
        } else {
            applet.setDisableButtonAlt(this);
        }
    }

    public void activate() {
        if (enabled) {
            app.showRemoteDeleteDialog();
        } else {
            app.showLocalDeleteDialog();
        }

    }
}
