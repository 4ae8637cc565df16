/*
 * Prompts for a new name for a tree entry and passes the old and new names to the owning applet
 * for a local or remote rename. The constructor registers the dialog with the owner through
 * setEditDialog, which lets the same instance be retargeted later through setValue, setCallback
 * and setRemote. Confirming does not close the dialog here: handleEvent calls renameRemote or
 * renameLocal with the stored old name, the field text and the TreeNode callback. Cancelling asks
 * the owner to close it through closeRenameDialog.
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
import ui.tree.TreeNode;

public class EditDialog extends Dialog implements ActionListener, KeyListener {
    private Label label;
    private TextField inputField;
    private Panel panel;
    private ButtonPanel buttons;
    private FtpClientApplet owner;
    /**
     * Holds the name being renamed, which is sent to the owner as the old name; setValue keeps it
     * in step with the field text.
     */
    private String value;
    private boolean remote;
    /**
     * The tree node handed back to the owner with each rename request, also readable through
     * getCallback.
     */
    private TreeNode callback;

    public EditDialog(FtpClientApplet owner, TreeNode callback, String value, boolean remote, Frame frame, String message) {
        super(frame, message, true);
        this.owner = owner;
        this.callback = callback;
        owner.setEditDialog(this);
        owner.centerWindow(this);
        this.value = value;
        this.remote = remote;
        this.setBackground(owner.getBackgroundColor());
        Cell cellDescriptor = new Cell();
        this.setLayout(new ColumnLayout(new int[]{11, 0, 11}, new int[]{11, 0, 5, 0, 11}));
        this.panel = new Panel();
        this.label = new Label(owner.getMessage(EditDialog.decodeString("")));
        this.label.setForeground(owner.getForegroundColor());
        // The field starts with the current name and is 20 columns wide. Registering this dialog
        // as its action listener makes Enter in the field act like the confirm button.
        this.inputField = new TextField(value, 20);
        this.inputField.setBackground(owner.getFieldBackgroundColor());
        this.inputField.setForeground(owner.getFieldForegroundColor());
        this.inputField.addActionListener(this);
        this.panel.add(this.label);
        this.panel.add(this.inputField);
        this.add(this.panel, cellDescriptor.setCellReset(2, 2));
        this.buttons = new ButtonPanel(owner, this, this);
        this.add(this.buttons, cellDescriptor.setCellTextReset(4, 2, ""));
        this.pack();
    }

    public void actionPerformed(ActionEvent event) {
        this.handleEvent(event);
    }

    public TreeNode getCallback() {
        return this.callback;
    }

    private void handleEvent(AWTEvent event) {
        boolean bl = DebugFlags.debugMode;
        Object object = event.getSource();
        boolean matches = object instanceof KeyMenuItem;
        if (!bl) {
            // Confirm comes either from a KeyMenuItem or from Enter inside the text field. The
            // typed text goes out unchecked, so an empty or unchanged name still reaches
            // renameRemote or renameLocal.
            if (matches || object instanceof TextField) {
                String string = this.inputField.getText();
                if (this.remote) {
                    this.owner.renameRemote(this.value, string, this.callback);
                    return;
                }
                this.owner.renameLocal(this.value, string, this.callback);
                return;
            }
            matches = object instanceof KeyButton;
        }
        if (matches) {
            // Cancel is routed to the owner, which was given this dialog through setEditDialog,
            // instead of being disposed here.
            this.owner.closeRenameDialog();
        }
    }

    public void keyPressed(KeyEvent event) {
    }

    public void keyReleased(KeyEvent event) {
        // Key code 10 is VK_ENTER; releasing it runs the same source-based handling as a click.
        if (event.getKeyCode() == 10) {
            this.handleEvent(event);
        }
    }

    public void keyTyped(KeyEvent event) {
    }

    public void selectText() {
        this.inputField.selectAll();
    }

    public void setValue(String value) {
        // Updates the old name and the field together, then selects all the text so the next
        // keystroke replaces the whole name.
        this.value = value;
        this.inputField.setText(value);
        this.inputField.selectAll();
    }

    public void setCallback(TreeNode callback) {
        this.callback = callback;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    // XOR-decodes an embedded string with a five-value key cycle
    private static String decodeString(String string) {
        char[] chars = string.toCharArray();
        int n = chars.length;
        int n2 = 0;
        while (n2 < n) {
            int n3 = n2;
            // The key is chosen by index mod 5, so index 3 uses 87 and index 8 also uses 87.
            // Applying the method twice returns the original characters.
            chars[n3] = (char)((char)(chars[n3] ^ (n2 % 5 == 0 ? 124 : (n2 % 5 == 1 ? 52 : (n2 % 5 == 2 ? 5 : (n2 % 5 == 3 ? 87 : 76))))));
            ++n2;
        }
        return new String(chars);
    }
}
