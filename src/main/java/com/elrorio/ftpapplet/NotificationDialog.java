/*
 * Shows a one-line message in a modal dialog with a single acknowledge button that closes it. The
 * constructor puts displayText in a label and places a KeyMenuItem button below it, coloured with
 * the owner's selected and secondary colours. Clicks and Enter key releases both go through
 * handleEvent, which disposes the dialog only when the event came from a KeyMenuItem.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class NotificationDialog extends Dialog implements ActionListener, KeyListener {
    private FtpClientApplet owner;
    private KeyMenuItem okButton;
    private Label messageLabel;

    public NotificationDialog(FtpClientApplet owner, Frame frame, String message, String displayText) {
        // message becomes the title and displayText the body, and true makes the dialog modal.
        super(frame, message, true);
        this.owner = owner;
        this.setBackground(owner.getBackgroundColor());
        Cell cellDescriptor = new Cell();
        this.setLayout(new ColumnLayout(new int[]{11, 0, 11}, new int[]{11, 0, 5, 0, 11}));
        this.okButton = new KeyMenuItem(this, this, owner, owner.getMessage(NotificationDialog.decodeString("")));
        this.okButton.setBackground(owner.getSelectedColor());
        this.okButton.setForeground(owner.getSecondaryColor());
        this.messageLabel = new Label(displayText);
        this.messageLabel.setForeground(owner.getForegroundColor());
        this.add(this.messageLabel, cellDescriptor.setCellReset(2, 2));
        this.add(this.okButton, cellDescriptor.setCellTextReset(4, 2, ""));
        this.pack();
    }

    public void actionPerformed(ActionEvent event) {
        this.handleEvent(event);
    }

    private void handleEvent(AWTEvent event) {
        // No debug flag is consulted here, and any source other than a KeyMenuItem is ignored.
        if (event.getSource() instanceof KeyMenuItem) {
            this.dispose();
        }
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Key code 10 is VK_ENTER, so releasing Enter on the button closes the dialog just as a
        // click does.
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
            // Index 4 gives 4 % 5 = 4 and key 119, and index 5 wraps back to key 22. XOR with the
            // same key undoes itself.
            chars[n3] = (char)((char)(chars[n3] ^ (n2 % 5 == 0 ? 22 : (n2 % 5 == 1 ? 41 : (n2 % 5 == 2 ? 69 : (n2 % 5 == 3 ? 56 : 119))))));
            ++n2;
        }
        return new String(chars);
    }
}
