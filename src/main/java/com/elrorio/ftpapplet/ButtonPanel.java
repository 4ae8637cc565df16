/*
 * Builds a one-row panel holding two controls, a KeyMenuItem and a KeyButton. Both share one
 * ActionListener and one KeyListener, and each takes its label from app.getMessage. The two
 * components are placed into a ColumnLayout through a single reusable Cell.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;

import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

public class ButtonPanel extends Panel {
    private KeyMenuItem okButton;
    private KeyButton cancelButton;

    Image icon;

    public ButtonPanel(FtpClientApplet app, ActionListener al, KeyListener kl) {
        // Both labels are looked up through app.getMessage once, at construction, so a later
        // change to the app's messages does not relabel them.
        okButton = new KeyMenuItem(al, kl, app, app.getMessage(decrypt("")));
        cancelButton = new KeyButton(al, kl, app, app.getMessage(decrypt("")));
        int[] cols = {-3, 5, -1};
        int[] rows = new int[1];
        ColumnLayout layout = new ColumnLayout(cols, rows);
        Cell cell = new Cell();

        setLayout(layout);

        // One Cell object is reused for both adds; setCellReset returns the constraint for each
        // position in turn.
        add(okButton, cell.setCellReset(1, 1));
        add(cancelButton, cell.setCellReset(1, 3));
    }

    // XOR-decodes an encoded string constant
    private static String decrypt(String source) {
        char[] tmpArray = source.toCharArray();
        int length = tmpArray.length;
        // Each char is XORed with one of five keys chosen by i % 5, so index 0 uses 105, index 7
        // uses 123 and index 9 uses 28. The key sequence then repeats every five characters.
        for (int i = 0; i < length; i++)
            tmpArray[i] ^= (i % 5) == 0 ?
                    105 :
                    (i % 5) == 1 ?
                            26 :
                            (i % 5) == 2 ?
                                    123 :
                                    (i % 5) == 3 ?
                                            100 :
                                            28;
        return new String(tmpArray);
    }
}
