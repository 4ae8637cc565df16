package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

/**
 * Button component that accept focus and key events.
 */
public class KeyButton extends ColorButton {
    /**
     * Constructor.
     *
     * @param listener     button action listener.
     * @param keyListener  button key listener.
     * @param applet       main applet instance.
     * @param label        button label, caption.
     */
    public KeyButton(ActionListener listener, KeyListener keyListener, FtpClientApplet applet, String label ) {
        super(listener, keyListener, applet, label);

    }
}
