package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Button component to work with file actions.
 */
public class ConnectButton extends ColorButton implements Activatable {


   
   /**
     * Whether the button acts on the remote pane.
     */
    private boolean remote;

    /**
     * Constructor.
     *
     * @param listener button action listener.
     * @param applet   main applet instance.
     * @param label    button label, caption.
     * @param remote whether the button acts on the remote pane.
     */
    public ConnectButton(ActionListener listener, FtpClientApplet applet, String label, boolean remote) {
        super(listener, applet, label);
        this.remote = remote;
        if (remote) {
            applet.setConnectButton(this);
        } else {
            applet.setConnectButtonAlt(this);
        }
    }

    public void activate() {
        if (remote) {
            app.refreshRemoteList();
        } else {
            app.refreshLocalList();
        }

    }
    
}
