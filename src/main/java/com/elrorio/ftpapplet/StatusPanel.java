/*
 * Shows two labels stacked in a single-column ColumnLayout. Both are coloured with the app's
 * status foreground colour, read once when the panel is built. FtpApplet adds this panel to its
 * layout only when isLoaded is true.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;

import java.awt.Label;
import java.awt.Panel;

public class StatusPanel extends Panel {
    FtpClientApplet app;

    public StatusPanel(FtpClientApplet app) {
        this.app = app;
        int[] cols = new int[1];
        int[] rows = new int[2];

        ColumnLayout layout = new ColumnLayout(cols, rows);
        Cell cell = new Cell();
        setLayout(layout);

        // Both label texts come from decrypt at construction and are fixed; they are not looked up
        // in the resource bundle.
        Label label = new Label(decrypt(""));
        Label label2 = new Label(decrypt(""));
        // The colour must already be set on app, which FtpApplet does in init before it constructs
        // this panel.
        label.setForeground(app.getStatusForegroundColor());
        label2.setForeground(app.getStatusForegroundColor());
        add(label, cell.setCellTextReset(1, 1, ""));
        add(label2, cell.setCellTextReset(2, 1, ""));
    }

    // XOR-decodes an encoded string constant
    private static String decrypt(String source) {
        char[] tmpArray = source.toCharArray();
        int length = tmpArray.length;
        // Each char is XORed with a key chosen by i % 5, so index 2 uses 84 and index 6 wraps to
        // 25.
        for (int i = 0; i < length; i++)
            tmpArray[i] ^= (i % 5) == 0 ?
                    33 :
                    (i % 5) == 1 ?
                            25 :
                            (i % 5) == 2 ?
                                    84 :
                                    (i % 5) == 3 ?
                                            46 :
                                            13;
        return new String(tmpArray);
    }
}
