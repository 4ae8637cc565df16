package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * Button component that accepts key events.
 */
public class KeyMenuItem extends ColorButton {

    /**
     * Constructor.
     *
     * @param listener    button action listener.
     * @param keyListener button key listener.
     * @param applet      main applet instance.
     * @param label       button label, caption.
     */
    public KeyMenuItem(ActionListener listener, KeyListener keyListener, FtpClientApplet applet, String label ) {
        super(listener, keyListener, applet, label);
    }
}
