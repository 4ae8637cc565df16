/*
 * Checkbox in the given group that starts unselected. It registers itself with the applet, takes
 * the applet's foreground color for its label, and on activation asks the applet to switch to
 * binary transfer.
 */
package com.elrorio.ftpapplet;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemListener;

/**
 * Checkbox, unselected initially, that switches the transfer to binary mode.
 */
public class DisabledCheckbox extends Checkbox implements Activatable {
    private FtpClientApplet applet;

    public DisabledCheckbox(ItemListener listener, CheckboxGroup group, FtpClientApplet applet) {
        super(decode(""), group, false);

        addItemListener(listener);
        this.applet = applet;
        applet.setDisabledCheckbox(this);
        setForeground(applet.getForegroundColor());

    }

    public void activate() {
        applet.enableBinary();

    }

    /**
     * XORs each character with the key at its index modulo five, so the key sequence repeats every
     * five characters.
     */
    private static String decode(String str) {
		char keys[] = { 's', 'd', 'J', 'u', 19 };
		char[] buffer = str.toCharArray();
		int len = buffer.length;
		for (int i = 0; i < len; i++)
			buffer[i] ^= keys[i % keys.length];

		return new String(buffer);
    }
}
