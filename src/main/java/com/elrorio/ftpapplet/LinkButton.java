package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Button component that opens a document in the browser.
 */
public class LinkButton extends ColorButton implements Activatable {

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     */
    public LinkButton(ActionListener listener, FtpClientApplet applet, String label) {
        super(listener, applet, label);
    }

    public void activate() {
        try {
			app.applet.getAppletContext().showDocument(new URL(decode("")), decode(""));
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

    }
    
    private static String decode(String str) {
		char keys[] = { 'm', '1', '1', 29, 'i' };
		char[] buffer = str.toCharArray();
		int len = buffer.length;
		for (int i = 0; i < len; i++)
			buffer[i] ^= keys[i % keys.length];

		return new String(buffer);
	}
}
