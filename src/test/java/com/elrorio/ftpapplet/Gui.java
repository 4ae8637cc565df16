/*
 * Helpers that start an applet through the AppletHost and drive it as a user would. They find
 * components by type in the container tree, post action, key and mouse events on the event thread,
 * and poll until a condition holds or a window shows. Reading a list's names works by clicking
 * each row and reading the first selected node, so it replaces the list's selection, and select
 * builds on that. Each waiting helper gives up after 15 seconds with an AssertionError.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import host.AppletHost;
import ui.tree.ListPanelBase;
import ui.tree.TreeNode;

/** Drives the applet's windows the way a user would, through AWT events. */
final class Gui {
    private Gui() {
    }

    /** Starts the applet through the host with the folder as the value of every parameter. */
    static FtpApplet start(File folder) throws Exception {
        FtpApplet applet = new FtpApplet();
        new AppletHost("=" + folder.getPath()).show(applet);
        return applet;
    }

    /**
     * Searches the container tree depth first, and a match that is itself a container is searched
     * too, so nested matches also appear, with parents before their children.
     */
    static <T extends Component> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /**
     * Throws IndexOutOfBoundsException when nothing of the type is found.
     */
    static <T extends Component> T first(Container container, Class<T> type) {
        return all(container, type).get(0);
    }

    /** Waits for a showing window of the type. */
    static <T extends Window> T window(Class<T> type) {
        // The lambda cannot assign a local, so the found window is passed out through this list,
        // which holds exactly one entry once waitUntil returns.
        List<T> found = new ArrayList<>();
        waitUntil(type.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    found.add(type.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    static void waitUntil(String what, BooleanSupplier condition) {
        // Polls every 50 ms for up to 15 seconds, and the condition runs on the test thread, not
        // the event thread.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Presses a button (or Enter in a text field) from the event thread, without waiting. */
    static void press(Component c) {
        // invokeLater keeps a handler that opens a modal dialog from holding up the test thread,
        // which then finds the dialog with window.
        EventQueue.invokeLater(() -> c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, "")));
    }

    static void key(Component c, int code) {
        EventQueue.invokeLater(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    static void click(ListPanelBase list, int row, int modifiers, int count) throws Exception {
        // The row's y is 1 + row × height + height / 2, with height the font height plus 2; with a
        // 14-pixel font, row 2 gives height 16 and y = 1 + 32 + 8 = 41.
        int height = list.getFontMetrics(list.getFont()).getHeight() + 2;
        // invokeAndWait makes sure the list has handled the press before the caller reads its
        // nodes.
        EventQueue.invokeAndWait(() -> list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED,
                0, modifiers, 5, 1 + row * height + height / 2, count, false)));
    }

    /** The names of the list's entries, read by clicking one row after another. */
    static List<String> names(ListPanelBase list) throws Exception {
        List<String> names = new ArrayList<>();
        Object last = null;
        for (int row = 0; ; row++) {
            click(list, row, 0, 1);
            // After a single click the clicked entry is the first node, and a click past the last
            // row leaves either no node or the previous one, which ends the walk.
            Object node = list.nodes.isEmpty() ? null : list.nodes.elementAt(0);
            if (node == null || node == last) {
                return names;
            }
            names.add(((TreeNode) node).getName());
            last = node;
        }
    }

    /** Selects the entries by name: the first by a click, the others by ctrl-clicks. */
    static void select(ListPanelBase list, String... wanted) throws Exception {
        List<String> names = names(list);
        for (int i = 0; i < wanted.length; i++) {
            int row = names.indexOf(wanted[i]);
            if (row < 0) {
                throw new AssertionError(wanted[i] + " is not in " + names);
            }
            // The first wanted entry replaces the selection, and the others are added with Ctrl
            // held.
            click(list, row, i == 0 ? 0 : InputEvent.CTRL_DOWN_MASK, 1);
        }
    }

    static void closeAll() throws Exception {
        // Disposes every window on the event thread, host frames and leftover dialogs alike.
        EventQueue.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
