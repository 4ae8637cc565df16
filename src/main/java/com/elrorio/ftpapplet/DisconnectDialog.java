/*
 * Modal confirmation dialog whose accept path disposes it, disconnects the session and restarts
 * the session's background task. The constructor builds it but does not show it. Colors come from
 * the session's status colors, and a label sits above a ButtonPanel in a single column. Action
 * events and Enter key releases both go through handleAction, which decides by the class of the
 * event source.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class DisconnectDialog extends Dialog implements ActionListener, KeyListener {

  private FtpClientApplet session;

  private Label messageLabel;

  private Panel contentPanel;

  private Panel buttonPanel;

  public DisconnectDialog(FtpClientApplet session, Frame parent, String title) {
    super(parent, title, true);
    this.session = session;
    session.centerWindow(this);
    setBackground(session.getStatusBackgroundColor());

    messageLabel = new Label(session.getMessage(decodeString("")));
    messageLabel.setForeground(session.getStatusForegroundColor());

    ColumnLayout contentLayout = new ColumnLayout(new int[]{11, 0, 11}, new int[]{11, 0, 5, 0, 11});
    Cell cell = new Cell();
    contentPanel = new Panel();
    contentPanel.setLayout(contentLayout);

    buttonPanel = new ButtonPanel(session, this, this);

    contentPanel.add(messageLabel, cell.setCellReset(2, 2));
    contentPanel.add(buttonPanel, cell.setCellTextReset(4, 2, ""));

    add(contentPanel);
    pack();
  }

  public void actionPerformed(ActionEvent ev) {
    handleAction(ev);
  }

  /**
   * A KeyMenuItem source disposes first, then calls session.disconnect() and
   * session.startBackgroundTask() in that order. A KeyButton source only disposes, and other
   * sources are ignored.
   */
  private void handleAction(AWTEvent ev) {
    Object source = ev.getSource();
    if (source instanceof KeyMenuItem) {
      dispose();
      session.disconnect();
      session.startBackgroundTask();
    } else if (source instanceof KeyButton) {
      dispose();
    }
  }

  public void keyPressed(KeyEvent ev) {
  }

  /**
   * Enter reuses handleAction with the key event. Nothing happens unless the component the key was
   * released on is a KeyMenuItem or a KeyButton.
   */
  public void keyReleased(KeyEvent ev) {
    int code = ev.getKeyCode();
    if (code == KeyEvent.VK_ENTER) {
      handleAction(ev);
    }
  }

  public void keyTyped(KeyEvent ev) {
  }

  /**
   * Same XOR scheme as the other dialogs, but with this class's own five keys, cycled by index
   * modulo 5.
   */
  private static String decodeString(String key) {
    char[] value = key.toCharArray();
    int len = value.length;

    for (int i = 0; i < len; i++) {
      char c = value[i];
      char key1;
      switch(i % 5) {
        case 0:
          key1 = 34;
          break;
        case 1:
          key1 = 59;
          break;
        case 2:
          key1 = 4;
          break;
        case 3:
          key1 = 64;
          break;
        default:
          key1 = 98;
          break;
      }
      value[i] = (char) (c ^ key1);
    }
    return new String(value);
  }
}
