package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component that collects the selected file names.
 */
public class HelpButton extends ColorButton implements Activatable {

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     */
    public HelpButton(ActionListener listener, FtpClientApplet applet, String label) {
        super(listener, applet, label);
        applet.setHelpButton(this);
    }

    public void activate() {
        app.startDownload();
    }
}
