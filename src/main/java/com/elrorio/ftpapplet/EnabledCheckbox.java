/*
 * Checkbox in the given group that starts selected. It registers itself with the applet, takes the
 * applet's foreground color for its label, and on activation asks the applet to switch to ASCII
 * transfer.
 */
package com.elrorio.ftpapplet;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.event.ItemListener;

/**
 * Checkbox, selected initially, that switches the transfer to ASCII mode.
 */
public class EnabledCheckbox extends Checkbox implements Activatable {
    private FtpClientApplet applet;

    public EnabledCheckbox(ItemListener listener, CheckboxGroup group, FtpClientApplet applet) {
        super(decode(""), group, true);

        addItemListener(listener);
        this.applet = applet;
        applet.setEnabledCheckbox(this);
        setForeground(applet.getForegroundColor());

    }

    public void activate() {
        applet.enableAscii();

    }
    
    /**
     * XORs each character with the key at its index modulo five, so the key sequence repeats every
     * five characters.
     */
    private static String decode(String str) {
		char keys[] = { 'h', 26, '|', 'h', 'Y' };
		char[] buffer = str.toCharArray();
		int len = buffer.length;
		for (int i = 0; i < len; i++)
			buffer[i] ^= keys[i % keys.length];

		return new String(buffer);
	}
}
