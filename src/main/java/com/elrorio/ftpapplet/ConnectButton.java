package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class ConnectButton extends ColorButton implements Activatable {


   
   /**
     * Connect button state.
     * Depending on the state, buttons might be enabled or disabled.
     */
    private boolean enabled;

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     * @param enabled connect button state.
     */
    public ConnectButton(ActionListener listener, FtpClientApplet applet, String label, boolean enabled) {
        super(listener, applet, label);
        this.enabled = enabled;
        if (enabled) {
            applet.setConnectButton(this);
        } else {
            applet.setConnectButtonAlt(this);
        }
    }

    public void activate() {
        if (enabled) {
            app.refreshRemoteList();
        } else {
            app.refreshLocalList();
        }

    }
    
}
