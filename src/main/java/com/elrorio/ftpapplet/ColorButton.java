/*
 * A Button whose colours are taken from the FtpClientApplet when it is built: the background comes
 * from getSelectedColor and the foreground from getSecondaryColor. The ActionListener is always
 * registered, and the second constructor adds a KeyListener as well.
 */
package com.elrorio.ftpapplet;

import java.awt.Button;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

public class ColorButton extends Button {
    protected FtpClientApplet app;
    /**
     * Static, so it is shared by every instance; FtpApplet reads it at the start of init and may
     * flip it at the end.
     */
    public static boolean debugMode;

    public ColorButton(ActionListener al, FtpClientApplet app, String label) {
        super(label);
        this.app = app;
        addActionListener(al);
        // Colours are read only here, so they must be set on app before the button is constructed;
        // setting a new colour on app later does not recolour existing buttons.
        setBackground(app.getSelectedColor());
        setForeground(app.getSecondaryColor());
    }

    public ColorButton(ActionListener al, KeyListener kl, FtpClientApplet app, String label) {
        this(al, app, label);
        addKeyListener(kl);
    }
}
