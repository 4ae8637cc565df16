package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component that finishes the current command.
 */
public class StopButton extends ColorButton implements Activatable {

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     */
    public StopButton(ActionListener listener, FtpClientApplet applet, String label) {
        super(listener, applet, label);
        applet.setStopButton(this);
    }

    public void activate() {
        app.disconnect();

    }
}
