/*
 * Modal AWT dialog that edits the session's connection settings and then starts a connection. The
 * constructor takes the current ConnectionSettings from the session, fills the text fields and
 * checkboxes from it, lays them out, then centers and shows itself. Because the dialog is modal,
 * show() blocks until the dialog is disposed. Action events go to handleAction, which either
 * writes every field back into the same settings object, hands it to the session and starts a
 * ConnectTask, or only closes. The anonymous checkbox's item listener rewrites the user and
 * password fields.
 */
package com.elrorio.ftpapplet;

import app.layout.Cell;
import app.layout.ColumnLayout;
import com.elrorio.config.EventAdapter;
import com.elrorio.config.FtpClient;
import java.awt.AWTEvent;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class ConnectionDialog extends Dialog implements ActionListener, KeyListener, ItemListener {

  private FtpClientApplet session;

  private Label hostLabel;

  private Label portLabel;

  private Label userLabel;

  private TextField hostField;

  private TextField portField;

  private TextField userField;

  private TextField passwordField;

  private Checkbox anonymousBox;

  private Checkbox passiveBox;

  private ButtonPanel buttons;

  /**
   * Obtained from the session at construction; handleAction changes it in place and then passes
   * the same object back through session.setSettings.
   */
  private ConnectionSettings settings;

  public ConnectionDialog(FtpClientApplet session, Frame parent, String title) {
    super(parent, title, true);
    this.session = session;

    settings = session.getSettings();
    Container buttonPanel = new Panel();
    Container contentPanel = new Panel();

    ColumnLayout contentLayout = new ColumnLayout(new int[]{5, 0, 5, 0, 5, 0, 5}, new int[]{5, 0, 5, 0, 5, 0, 5});
    ColumnLayout buttonLayout = new ColumnLayout(new int[]{5, 0, 5}, new int[]{5, 0, 5, 0, 5});
    Cell cell = new Cell();
    contentPanel.setLayout(contentLayout);
    buttonPanel.setLayout(buttonLayout);

    hostLabel = new Label(session.getMessage(decodeString("")));
    portLabel = new Label(session.getMessage(decodeString("")));
    userLabel = new Label(session.getMessage(decodeString("")));
    hostField = new TextField(settings.getHost());
    portField = new TextField(String.valueOf(settings.getPort()), 4);
    userField = new TextField(settings.getUser());
    passwordField = new TextField(settings.getPassword());
    // Masks the typed characters so the password is not displayed.
    passwordField.setEchoChar('*');
    anonymousBox = new Checkbox(session.getMessage(decodeString("")));
    // Only the anonymous box gets an item listener; the passive box's state is read once, in
    // handleAction.
    anonymousBox.addItemListener(this);
    passiveBox = new Checkbox(session.getMessage(decodeString("")), settings.isPassive());

    buttons = new ButtonPanel(session, this, this);

    contentPanel.add(hostLabel, cell.setCellReset(2, 2));
    contentPanel.add(hostField, cell.setCellReset(2, 4));
    contentPanel.add(portField, cell.setCellReset(2, 6));
    contentPanel.add(portLabel, cell.setCellReset(4, 2));
    contentPanel.add(userField, cell.setCellReset(4, 4));
    contentPanel.add(anonymousBox, cell.setCellReset(4, 6));
    contentPanel.add(userLabel, cell.setCellReset(6, 2));
    contentPanel.add(passwordField, cell.setCellReset(6, 4));
    contentPanel.add(passiveBox, cell.setCellReset(6, 6));
    buttonPanel.add(contentPanel, cell.setCellReset(2, 2));
    buttonPanel.add(buttons, cell.setCellTextReset(4, 2, ""));

    add(buttonPanel);
    // pack() runs before centerWindow and show(), so the dialog already has its preferred size
    // when it is positioned and displayed.
    pack();
    session.centerWindow(this);
    show();
    // Because show() blocks on a modal dialog, this runs only after the dialog is disposed; with
    // DebugFlags.enabled set, each construction flips EventAdapter.enabled.
    if (DebugFlags.enabled) {
      EventAdapter.enabled = !EventAdapter.enabled;
    }
  }

  public void actionPerformed(ActionEvent ev) {
    handleAction(ev);
  }

  /**
   * Chooses the path from the class of the event source: a KeyMenuItem commits the fields and
   * connects, a KeyButton only closes the dialog, and any other source is ignored.
   */
  private void handleAction(AWTEvent ev) {
    Object source = ev.getSource();
    if (source instanceof KeyMenuItem) {
      settings.setHost(hostField.getText());
      settings.setUser(userField.getText());
      settings.setPassword(passwordField.getText());
      // Port text that parses is stored as it is, so "2121" gives 2121; "", "21a" or a number
      // beyond the int range throws and takes the fallback below.
      try {
        int port = Integer.parseInt(portField.getText());
        settings.setPort(port);
      } catch (Exception ex) {
        // When the port is bad, the field text is replaced and the settings fall back to
        // FtpClient.DEFAULT_PORT, so the unparsed text never reaches the settings.
        portField.setText(decodeString(""));
        settings.setPort(FtpClient.DEFAULT_PORT);
      }
      settings.setPassive(passiveBox.getState());
      // The encoded flag is cleared on every commit, whatever value the settings held before.
      settings.setEncoded(false);
      // Settings are stored on the session before dispose() and before the ConnectTask is created,
      // so the task starts after the session already holds the new values.
      session.setSettings(settings);
      dispose();
      new ConnectTask(session).start();
    } else if (source instanceof KeyButton) {
      dispose();
    }
  }

  /**
   * Fires on either change of the anonymous box. Checked fills both fields from decoded constants;
   * unchecked empties them, which discards anything the user had typed.
   */
  public void itemStateChanged(ItemEvent ev) {
    if (anonymousBox.getState()) {
      userField.setText(decodeString(""));
      passwordField.setText(decodeString(""));
    } else {
      userField.setText("");
      passwordField.setText("");
    }
  }

  /**
   * The key callbacks are empty, so this dialog does not react to key events itself.
   */
  public void keyPressed(KeyEvent ev) {
  }

  public void keyReleased(KeyEvent ev) {
  }

  public void keyTyped(KeyEvent ev) {
  }

  /**
   * XORs each character with one of five keys chosen by index modulo 5, so index 7 uses the third
   * key. Applying the method twice returns the input, and an empty input gives an empty string.
   */
  private static String decodeString(String key) {
    char[] value = key.toCharArray();
    int len = value.length;

    for (int i = 0; i < len; i++) {
      char c = value[i];
      char key1;
      switch(i % 5) {
        case 0:
          key1 = 113;
          break;
        case 1:
          key1 = 64;
          break;
        case 2:
          key1 = 62;
          break;
        case 3:
          key1 = 105;
          break;
        default:
          key1 = 83;
          break;
      }
      value[i] = (char) (c ^ key1);
    }
    return new String(value);
  }
}
