package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with upload task.
 */
public class SettingsButton extends ColorButton implements Activatable {

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     */
    public SettingsButton(ActionListener listener, FtpClientApplet applet, String label) {
        super(listener, applet, label);
        applet.setSettingsButton(this);
    }

    public void activate() {
        app.startUpload();

    }
}
