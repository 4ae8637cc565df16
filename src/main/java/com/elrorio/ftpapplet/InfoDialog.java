/*
 * Modal dialog that shows three fixed labels and one KeyMenuItem, stacked in one column. The
 * constructor builds and packs it but neither centers nor shows it. It keeps no reference to the
 * session, using it only to create the button and look up its caption. An action from any
 * KeyMenuItem closes it, and key events are ignored.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class InfoDialog extends Dialog implements ActionListener, KeyListener {

  /**
   * Both panels are created at field initialization so the constructor can configure them
   * directly; buttonPanel keeps its default layout.
   */
  private Panel contentPanel = new Panel();

  private Panel buttonPanel = new Panel();

  private Label firstLabel;

  private Label secondLabel;

  private Label thirdLabel;

  private KeyMenuItem okButton;

  public InfoDialog(FtpClientApplet session, Frame parent, String title) {
    super(parent, title, true);

    ColumnLayout contentLayout = new ColumnLayout(new int[]{11, 0, 11}, new int[]{11, 0, 5, 0, 5, 0, 5, 0, 11});
    Cell cell = new Cell();
    contentPanel.setLayout(contentLayout);

    firstLabel = new Label(decodeString(""));
    secondLabel = new Label(decodeString(""));
    thirdLabel = new Label(decodeString(""));
    okButton = new KeyMenuItem(this, this, session, session.getMessage(decodeString("")));

    buttonPanel.add(okButton);

    contentPanel.add(firstLabel, cell.setCellReset(2, 2));
    contentPanel.add(secondLabel, cell.setCellReset(4, 2));
    contentPanel.add(thirdLabel, cell.setCellReset(6, 2));
    contentPanel.add(buttonPanel, cell.setCellTextReset(8, 2, ""));

    add(contentPanel);
    pack();
  }

  /**
   * Disposes for any KeyMenuItem source; actions from other sources leave the dialog open.
   */
  public void actionPerformed(ActionEvent ev) {
    if (ev.getSource() instanceof KeyMenuItem) {
      dispose();
    }
  }

  public void keyPressed(KeyEvent ev) {
  }

  public void keyReleased(KeyEvent ev) {
  }

  public void keyTyped(KeyEvent ev) {
  }

  /**
   * XOR decoding with keys cycled by index modulo 5, so index 5 wraps back to the first key.
   */
  private static String decodeString(String key) {
    char[] value = key.toCharArray();
    int len = value.length;

    for (int i = 0; i < len; i++) {
      char c = value[i];
      char key1;
      switch(i % 5) {
        case 0:
          key1 = 53;
          break;
        case 1:
          key1 = 24;
          break;
        case 2:
          key1 = 33;
          break;
        case 3:
          key1 = 123;
          break;
        default:
          key1 = 15;
          break;
      }
      value[i] = (char) (c ^ key1);
    }
    return new String(value);
  }
}
