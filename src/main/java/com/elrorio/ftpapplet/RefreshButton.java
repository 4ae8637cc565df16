package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component that refreshes the applet views.
 */
public class RefreshButton extends ColorButton implements Activatable {
    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     */
    public RefreshButton(ActionListener listener, FtpClientApplet applet, String label) {
        super(listener, applet, label);

        applet.setRefreshButton(this);
    }

    public void activate() {
        app.showConnectionDialog();

    }
}
