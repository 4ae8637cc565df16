/*
 * List panel for the remote directory, wired like the local list but acting through the session's
 * commands. Opening an entry of type 0 passes its name to session.executeCommand. Selection
 * changes toggle three session controls as one group, and Delete requests the remote delete
 * dialog. The entries and path fields are plain holders that other code fills through setEntries
 * and setPath, and refresh starts a FileListThread that receives this list.
 */
package com.elrorio.ftpapplet;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Enumeration;
import ui.tree.ListPanelBase;
import ui.tree.SelectionEvent;
import ui.tree.TreeNode;

public class RemoteFileList extends ListPanelBase implements ActionListener, KeyListener {

  private FtpClientApplet session;

  /**
   * getEntries returns this same Enumeration to every caller. Once one caller walks it, later
   * callers see no remaining elements until setEntries supplies a new one.
   */
  private Enumeration entries;

  private String path;

  public RemoteFileList(FtpClientApplet session) {
    setIconsVisible(true);
    setSelectionMode(7);
    setEditable(false);

    this.session = session;
    session.setRemoteList(this);
    setKeyNavigation(true);
    addSelectionListener(this);
    addKeyListener(this);

    Color bg = session.getListBackgroundColor();
    if (bg != null) {
      setBackground(session.getListBackgroundColor());
    }

    Color fg = session.getListForegroundColor();
    if (fg != null) {
      setForeground(session.getListForegroundColor());
    }

    Color select = session.getButtonForegroundColor();
    if (select != null) {
      setSelectionColor(select);
    }

    Color selectBg = session.getButtonBackgroundColor();
    if (selectBg != null) {
      setSelectionBackground(selectBg);
      setCursorColor(selectBg);
    }
  }

  public void actionPerformed(ActionEvent ev) {
    if (!(ev instanceof SelectionEvent)) {
      return;
    }

    SelectionEvent event = (SelectionEvent) ev;

    int id = ev.getID();
    requestFocus();

    if (id == OPEN_BY_CLICK) {
      TreeNode node = event.getNode();
      // only entries of type 0 can be opened
      if (node.getPosX() != 0) {
        return;
      }
      // The node name is sent unchanged, and the session decides what it does.
      session.executeCommand(node.getName());
      return;
    } else if (id == SELECTION_EXTENDED
            || id == SELECTED_BY_KEY
            || id == SELECTED_BY_CLICK) {
      // Controls turn on for more than one item, or for exactly one whose name differs from the
      // decoded marker. Zero items, or the marker alone, turn them off.
      int selectedCount = selectedItems.size();
      if (selectedCount > 1) {
        setButtonsEnabled(true);
        return;
      } else if (selectedCount == 1) {
        TreeNode node = (TreeNode) selectedItems.elementAt(0);
        String name = node.getName();
        if (!name.equals(decodeString(""))) {
          setButtonsEnabled(true);
          return;
        }
      }
      setButtonsEnabled(false);
      return;
    }

    if (id == OPEN_BY_KEY) {
      TreeNode node = event.getNode();
      // only entries of type 0 can be opened
      if (node.getPosX() != 0) {
        return;
      }
      // Only the key path marks the event as handled.
      event.setHandled(true);
      session.executeCommand(node.getName());
    }
  }

  protected Adjustable createScrollbar(int layout) {
    return new java.awt.Scrollbar(layout);
  }

  /**
   * Toggles a different trio from the local list: the help, disable and disconnect controls.
   */
  private void setButtonsEnabled(boolean set) {
    session.setHelpEnabled(set);
    session.setDisableEnabled(set);
    session.setDisconnectEnabled(set);
  }

  public Enumeration getEntries() {
    return entries;
  }

  public String getPath() {
    return path;
  }

  public void keyReleased(KeyEvent ev) {
    int code = ev.getKeyCode();
    if (code == KeyEvent.VK_DELETE) {
      // Delete opens the remote delete dialog, and other keys keep the base class navigation.
      session.showRemoteDeleteDialog();
    } else {
      super.keyReleased(ev);
    }
  }

  public void refresh() {
    // Starts a new FileListThread on each call without waiting for it.
    new FileListThread(session, this).start();
  }

  public void setEntries(Enumeration entries) {
    this.entries = entries;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Same XOR scheme as the other classes, with this class's five keys cycled by index modulo 5.
   */
  private static String decodeString(String key) {
    char[] value = key.toCharArray();
    int len = value.length;

    for (int i = 0; i < len; i++) {
      char c = value[i];
      char key1;
      switch(i % 5) {
        case 0:
          key1 = 112;
          break;
        case 1:
          key1 = 83;
          break;
        case 2:
          key1 = 50;
          break;
        case 3:
          key1 = 125;
          break;
        default:
          key1 = 14;
          break;
      }
      value[i] = (char) (c ^ key1);
    }
    return new String(value);
  }
}
