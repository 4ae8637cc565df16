/*
 * Exercises the FTP applet end to end. Each test starts an FtpApplet through the AppletHost on a
 * fresh temporary folder that holds docs/inner and music. It then drives buttons, keys, list
 * clicks and dialogs through the Gui helpers and checks both the files on disk and what the local
 * list shows. Actions go through the event queue without waiting, so every check after an action
 * polls with waitUntil or window until the applet has caught up. All windows are disposed after
 * each test so dialogs do not leak into the next one.
 */
package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.Gui.*;
import static org.junit.Assert.*;

import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.TextField;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The applet's jobs, started through the host as a browser would start it. */
public class FtpAppletTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private File root;
    private FtpApplet applet;
    private LocalFileList local;

    @Before
    public void startApplet() throws Exception {
        // Setup does not return until docs and music are listed, so each test starts from a filled
        // local list.
        root = temp.newFolder("start");
        new File(root, "docs/inner").mkdirs();
        new File(root, "music").mkdir();
        applet = start(root);
        local = first(applet, LocalFileList.class);
        waitUntil("the start folder", () -> listed("docs", "music"));
    }

    @After
    public void close() throws Exception {
        closeAll();
    }

    /**
     * names reads the list by clicking its rows, so it changes the list's selection. It throws
     * checked exceptions that a BooleanSupplier cannot throw, hence the wrap into AssertionError.
     */
    private boolean listed(String... names) {
        try {
            return names(local).containsAll(Arrays.asList(names));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void startShowsBothPanesAndTheStartFolder() throws Exception {
        assertTrue(applet.isShowing());
        assertEquals(2, all(applet, PathField.class).size());
        assertEquals(root.getAbsolutePath(), all(applet, PathField.class).get(0).getText());
        assertEquals(1, all(applet, RemoteFileList.class).size());
        assertEquals(2, all(applet, Checkbox.class).size());
        assertEquals(1, all(applet, LogArea.class).size());
        assertEquals(4, all(applet.localButtonPanel, ColorButton.class).size());
        assertEquals(4, all(applet.remoteButtonPanel, ColorButton.class).size());
        assertEquals(2, all(applet.buttonPanel, ColorButton.class).size());
        assertEquals(4, all(applet.toolbarPanel, ColorButton.class).size());
        // the parent entry comes first and is named by a hidden string
        List<String> names = names(local);
        assertEquals("", names.get(0));
        assertEquals(3, names.size());
    }

    @Test
    public void browsingOpensFoldersByClickKeyParentEntryAndPathField() throws Exception {
        PathField path = all(applet, PathField.class).get(0);
        // A click count of 2 makes the press a double click, which opens docs.
        click(local, names(local).indexOf("docs"), 0, 2);
        waitUntil("docs opened", () -> listed("inner"));
        assertEquals(new File(root, "docs").getAbsolutePath(), path.getText());

        // Row 0 is the parent entry, and double-clicking it goes back to the start folder.
        click(local, 0, 0, 2);
        waitUntil("back up", () -> listed("docs", "music"));

        select(local, "music");
        // Enter on the selected entry opens it, as a double click does.
        key(local, KeyEvent.VK_ENTER);
        waitUntil("music opened", () -> path.getText().endsWith("music"));

        // typed with a trailing separator, so the field reads the path only once it is opened
        File inner = new File(root, "docs/inner");
        path.setText(inner.getPath() + File.separator);
        press(path);
        waitUntil("typed path opened", () -> path.getText().equals(inner.getAbsolutePath()));
        assertEquals("inner", local.getCurrentDir().getName());

        // A folder that does not exist is refused with a notification, and the field keeps the
        // last opened path.
        path.setText(new File(root, "missing").getPath());
        press(path);
        window(NotificationDialog.class);
        assertTrue(path.getText(), path.getText().endsWith("inner"));
    }

    @Test
    public void newFolderIsMadeAndListed() throws Exception {
        // In the local button panel the first EnableButton opens the dialog that names the new
        // folder, and the dialog's first KeyMenuItem confirms it.
        press(first(applet.localButtonPanel, EnableButton.class));
        TextInputDialog dialog = window(TextInputDialog.class);
        first(dialog, TextField.class).setText("made");
        press(first(dialog, KeyMenuItem.class));
        waitUntil("the new folder", () -> listed("made"));
        assertTrue(new File(root, "made").isDirectory());
    }

    @Test
    public void renameAsksForEachSelectedEntryInTurn() throws Exception {
        select(local, "docs", "music");
        // With two entries selected, the DisconnectButton's EditDialog shows one name at a time,
        // starting with docs, and moves to the next name after each confirm.
        press(first(applet.localButtonPanel, DisconnectButton.class));
        EditDialog dialog = window(EditDialog.class);
        TextField field = first(dialog, TextField.class);
        assertEquals("docs", field.getText());
        field.setText("papers");
        press(first(dialog, KeyMenuItem.class));
        waitUntil("the second name", () -> field.getText().equals("music"));
        field.setText("songs");
        press(first(dialog, KeyMenuItem.class));
        waitUntil("the dialog closed", () -> !dialog.isShowing());
        waitUntil("the renamed entries", () -> listed("papers", "songs"));
        // Renaming the folder keeps its contents, so inner now sits under papers.
        assertTrue(new File(root, "papers/inner").isDirectory());
        assertFalse(new File(root, "music").exists());
    }

    @Test
    public void deleteKeyAsksThenDeletesTheSelection() throws Exception {
        select(local, "music");
        // The Delete key on the list asks through a ConfirmDialog, and the dialog's first
        // KeyMenuItem confirms.
        key(local, KeyEvent.VK_DELETE);
        ConfirmDialog dialog = window(ConfirmDialog.class);
        press(first(dialog, KeyMenuItem.class));
        waitUntil("music deleted", () -> !new File(root, "music").exists());
        waitUntil("music unlisted", () -> !listed("music"));
        assertTrue(listed("docs"));
        // After the delete, the list's nodes, which also serve as its selection, keep at most one
        // entry.
        assertTrue(local.nodes.size() <= 1);
    }

    @Test
    public void deleteButtonReportsWhatCouldNotBeDeleted() throws Exception {
        select(local, "docs");
        // docs still holds inner; after confirming, the test expects a NotificationDialog and the
        // folder still on disk.
        press(first(applet.localButtonPanel, DisableButton.class));
        press(first(window(ConfirmDialog.class), KeyMenuItem.class));
        window(NotificationDialog.class);
        assertTrue(new File(root, "docs").exists());
    }

    @Test
    public void refreshShowsWhatChangedOnDisk() throws Exception {
        // The folder is made behind the applet's back, so it shows up only after the ConnectButton
        // in the local panel re-reads the folder.
        new File(root, "later").mkdir();
        press(first(applet.localButtonPanel, ConnectButton.class));
        waitUntil("the new folder", () -> listed("later"));
    }

    @Test
    public void failedConnectionEndsInANotification() throws Exception {
        int port;
        // Binding port 0 picks a free port, and closing the socket right away leaves nothing
        // listening on it, so the connection attempt fails.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        RefreshButton connect = first(applet.toolbarPanel, RefreshButton.class);
        StopButton disconnect = first(applet.toolbarPanel, StopButton.class);
        press(connect);
        ConnectionDialog dialog = window(ConnectionDialog.class);
        List<TextField> fields = all(dialog, TextField.class);
        // The first two fields of the ConnectionDialog take the host and the port.
        fields.get(0).setText("localhost");
        fields.get(1).setText(String.valueOf(port));
        press(first(dialog, KeyMenuItem.class));
        window(NotificationDialog.class);
        // After the failure the toolbar is back in its unconnected state, with RefreshButton
        // enabled and StopButton disabled.
        assertTrue(connect.isEnabled());
        assertFalse(disconnect.isEnabled());
    }

    @Test
    public void transferTypeNeedsAConnection() throws Exception {
        Checkbox binary = first(applet.optionPanel, DisabledCheckbox.class);
        // The item event is dispatched on the event thread, like a user's click, and with no
        // connection open the applet answers with a notification.
        EventQueue.invokeLater(() -> binary.dispatchEvent(
                new ItemEvent(binary, ItemEvent.ITEM_STATE_CHANGED, binary, ItemEvent.SELECTED)));
        window(NotificationDialog.class);
    }

    @Test
    public void aboutShowsItsDialog() throws Exception {
        // The toolbar's ActivatingButton opens the InfoDialog.
        press(first(applet.toolbarPanel, ActivatingButton.class));
        window(InfoDialog.class);
    }
}
