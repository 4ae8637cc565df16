/*
 * Asks the user to confirm deleting the current selection, then hands the delete to the owning
 * applet. The constructor builds a modal dialog with a label, whose text comes from the owner's
 * message lookup, and a ButtonPanel constructed with a reference to this dialog. Clicks and Enter
 * key releases both end in handleEvent, which either starts a remote or local delete, depending on
 * the flag fixed at construction, or just closes.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ConfirmDialog extends Dialog implements ActionListener, KeyListener {
    /**
     * Picks the delete that follows confirmation: true routes to deleteRemoteSelected and false to
     * deleteSelected, and nothing changes it after construction.
     */
    private boolean remote;
    private FtpClientApplet owner;
    private Label label;
    private Panel contentPanel;
    private Panel buttons;
    Image icon;

    public ConfirmDialog(FtpClientApplet owner, boolean remote, Frame frame, String message) {
        // The message argument becomes the dialog title, and true makes the dialog modal, so
        // showing it blocks input to the frame until it is disposed.
        super(frame, message, true);
        this.owner = owner;
        this.remote = remote;
        owner.centerWindow(this);
        this.setBackground(owner.getBackgroundColor());
        this.label = new Label(owner.getMessage(ConfirmDialog.decodeString("")));
        this.label.setForeground(owner.getForegroundColor());
        Cell cellDescriptor = new Cell();
        this.contentPanel = new Panel();
        this.contentPanel.setLayout(new ColumnLayout(new int[]{11, 0, 11}, new int[]{11, 0, 5, 0, 11}));
        this.buttons = new ButtonPanel(owner, this, this);
        this.contentPanel.add(this.label, cellDescriptor.setCellReset(2, 2));
        this.contentPanel.add(this.buttons, cellDescriptor.setCellTextReset(4, 2, ""));
        this.add(this.contentPanel);
        this.pack();
    }

    public void actionPerformed(ActionEvent event) {
        this.handleEvent(event);
    }

    /**
     * A KeyMenuItem source is the confirm action and a KeyButton source is the cancel; with the
     * debug flag clear, any other source is ignored.
     */
    private void handleEvent(AWTEvent event) {
        boolean bl = DebugFlags.debugMode;
        Object object = event.getSource();
        boolean matches = object instanceof KeyMenuItem;
        if (!bl) {
            if (matches) {
                if (this.remote) {
                    // Disposing first closes the confirmation window before the owner starts the
                    // delete, so the dialog is not left showing while the delete runs.
                    this.dispose();
                    this.owner.deleteRemoteSelected();
                    return;
                }
                this.dispose();
                this.owner.deleteSelected();
                return;
            }
            matches = object instanceof KeyButton;
        }
        if (matches) {
            this.dispose();
        }
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Key code 10 is VK_ENTER, so releasing Enter is handled like an action, and the event's
        // source decides between confirm and cancel.
        if (event.getKeyCode() == 10) {
            this.handleEvent(event);
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        int n = chars.length;
        int n2 = 0;
        while (n2 < n) {
            int n3 = n2;
            // Each character is XORed with the key chosen by its index mod 5, so index 7 gives 7 %
            // 5 = 2 and key 107. Running the method again restores the input.
            chars[n3] = (char)((char)(chars[n3] ^ (n2 % 5 == 0 ? 19 : (n2 % 5 == 1 ? 97 : (n2 % 5 == 2 ? 107 : (n2 % 5 == 3 ? 4 : 125))))));
            ++n2;
        }
        return new String(chars);
    }
}
