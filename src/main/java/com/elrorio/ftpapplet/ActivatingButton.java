/*
 * A button that, when activated through the Activatable interface, asks its FtpClientApplet to
 * show the about dialog.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ActivatingButton extends ColorButton implements Activatable {
    public ActivatingButton(ActionListener enterAction, FtpClientApplet app, String label) {
        super(enterAction, app, label);
    }

    public void activate() {
        app.showAboutDialog();
    }
}
