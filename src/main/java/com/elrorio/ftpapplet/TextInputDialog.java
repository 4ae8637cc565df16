/*
 * Asks for a directory name and hands it to the owning applet to create either remotely or
 * locally. The modal dialog holds a label with a 20-column text field and a ButtonPanel, and
 * clicks, Enter in the field and Enter key releases all reach handleEvent. That method reads the
 * field first and then acts on the event source: confirm creates the directory through
 * createRemoteDirectory or createDirectory, depending on the flag set at construction, and cancel
 * only disposes.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class TextInputDialog extends Dialog implements ActionListener, KeyListener {
    private FtpClientApplet owner;
    /**
     * Fixed at construction; it selects createRemoteDirectory over createDirectory both for the
     * confirm button and for Enter in the field.
     */
    private boolean remote;
    private Label label;
    private TextField textField;
    private Panel panel;
    private ButtonPanel buttons;

    public TextInputDialog(FtpClientApplet owner, boolean remote, Frame frame, String message) {
        super(frame, message, true);
        this.owner = owner;
        this.remote = remote;
        owner.centerWindow(this);
        this.setBackground(this.owner.getBackgroundColor());
        Cell cellDescriptor = new Cell();
        this.setLayout(new ColumnLayout(new int[]{11, 0, 11}, new int[]{11, 0, 5, 0, 11}));
        this.label = new Label(owner.getMessage(TextInputDialog.decodeString("")));
        this.label.setForeground(owner.getForegroundColor());
        this.textField = new TextField(20);
        this.textField.setBackground(owner.getFieldBackgroundColor());
        this.textField.setForeground(owner.getFieldForegroundColor());
        // Enter inside the field fires an ActionEvent whose source is the TextField, and
        // handleEvent treats that as confirm.
        this.textField.addActionListener(this);
        this.panel = new Panel();
        this.panel.add(this.label);
        this.panel.add(this.textField);
        this.add(this.panel, cellDescriptor.setCellReset(2, 2));
        this.buttons = new ButtonPanel(owner, this, this);
        this.add(this.buttons, cellDescriptor.setCellTextReset(4, 2, ""));
        this.pack();
    }

    public void actionPerformed(ActionEvent event) {
        this.handleEvent(event);
    }

    private void handleEvent(AWTEvent event) {
        boolean bl = DebugFlags.debugMode;
        Object object = event.getSource();
        // The text is read before the source is examined and is passed unchecked, so an empty
        // field reaches the owner as an empty directory name.
        String directory = this.textField.getText();
        boolean matches = object instanceof KeyMenuItem;
        if (!bl) {
            if (matches) {
                if (this.remote) {
                    // Disposing before the create call closes the prompt before the owner does its
                    // work.
                    this.dispose();
                    this.owner.createRemoteDirectory(directory);
                    return;
                }
                this.dispose();
                this.owner.createDirectory(directory);
                return;
            }
            if (object instanceof KeyButton) {
                this.dispose();
                return;
            }
            // Only Enter in the text field is left at this point. It sets matches to the remote
            // flag, so the shared block below chooses the remote or local create.
            if (!(object instanceof TextField)) {
                return;
            }
            matches = this.remote;
        }
        if (matches) {
            this.dispose();
            this.owner.createRemoteDirectory(directory);
            if (!bl) {
                return;
            }
        }
        this.dispose();
        this.owner.createDirectory(directory);
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Key code 10 is VK_ENTER; releasing it is routed through the same source checks as a
        // click.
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
            // Index 0 gives key 92 and index 5 wraps back to 92. XORing twice with the same key
            // cancels out.
            chars[n3] = (char)((char)(chars[n3] ^ (n2 % 5 == 0 ? 92 : (n2 % 5 == 1 ? 6 : (n2 % 5 == 2 ? 51 : (n2 % 5 == 3 ? 82 : 45))))));
            ++n2;
        }
        return new String(chars);
    }
}
