/*
 * Shows the progress of a file transfer and lets the user cancel it. It is created non-modal, so
 * showing it does not block input to other windows. The owner updates it through setMessage,
 * setStatus and setProgress, which write to the title label, the status label and the ProgressBar.
 * A click or Enter release on the cancel button reaches handleEvent, which closes the dialog and
 * calls the owner's cancelTransfer.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import com.galletro.bar.ProgressBar;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ProgressDialog extends Dialog implements ActionListener, KeyListener {
    FtpClientApplet owner;
    ProgressBar progressBar;
    Label titleLabel;
    Label statusLabel;
    KeyButton cancelButton;
    Panel contentPanel;

    public ProgressDialog(FtpClientApplet owner, Frame frame, String title) {
        super(frame, title, false);
        this.owner = owner;
        owner.centerWindow(this);
        this.setBackground(owner.getBackgroundColor());
        this.titleLabel = new Label();
        this.titleLabel.setForeground(owner.getForegroundColor());
        this.progressBar = new ProgressBar();
        this.progressBar.setBarColor(owner.getProgressColor());
        this.progressBar.setTextColor(owner.getForegroundColor());
        this.cancelButton = new KeyButton(this, this, owner, owner.getMessage(ProgressDialog.decodeString("")));
        this.statusLabel = new Label();
        this.statusLabel.setForeground(owner.getForegroundColor());
        this.contentPanel = new Panel();
        Cell cellDescriptor = new Cell();
        // The middle column is given 250 instead of 0. The cell rows 2, 4, 6 and 8 used below are
        // the zero entries of the row array, counted from 1.
        this.contentPanel.setLayout(new ColumnLayout(new int []{11, 250, 11}, new int []{11, 0, 5, 0, 5, 0, 5, 0, 11}));
        this.contentPanel.add(this.titleLabel, cellDescriptor.setCellReset(2, 2));
        this.contentPanel.add(this.statusLabel, cellDescriptor.setCellReset(4, 2));
        this.contentPanel.add(this.progressBar, cellDescriptor.setCellReset(6, 2));
        this.contentPanel.add(this.cancelButton, cellDescriptor.setCellTextReset(8, 2, ""));
        this.add(this.contentPanel);
        this.pack();
    }

    public void actionPerformed(ActionEvent event) {
        this.handleEvent(event);
    }

    /**
     * With the debug flag clear, only a KeyButton source acts: the dialog is disposed and then
     * cancelTransfer runs. With the flag set, the source check and dispose are skipped and
     * cancelTransfer runs for every event.
     */
    private void handleEvent(AWTEvent event) {
        boolean bl = DebugFlags.debugMode;
        Object object = event.getSource();
        if (!bl) {
            if (!(object instanceof KeyButton)) {
                return;
            }
            this.dispose();
        }
        this.owner.cancelTransfer();
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Key code 10 is VK_ENTER, so releasing Enter on the cancel button cancels the transfer
        // just as a click does.
        if (event.getKeyCode() == 10) {
            this.handleEvent(event);
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    public void setStatus(String string) {
        this.statusLabel.setText(string);
    }

    /**
     * The value goes straight to the ProgressBar without clamping, so the accepted range is
     * whatever setPercent allows.
     */
    public void setProgress(double percent) {
        this.progressBar.setPercent(percent);
    }

    public void setMessage(String message) {
        this.titleLabel.setText(message);
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        int n = chars.length;
        int n2 = 0;
        while (n2 < n) {
            int n3 = n2;
            // Index 1 gives 1 % 5 = 1 and key 56, and index 6 uses 56 again. A second pass
            // restores the input.
            chars[n3] = (char)((char)(chars[n3] ^ (n2 % 5 == 0 ? 42 : (n2 % 5 == 1 ? 56 : (n2 % 5 == 2 ? 46 : (n2 % 5 == 3 ? 72 : 33))))));
            ++n2;
        }
        return new String(chars);
    }
}
