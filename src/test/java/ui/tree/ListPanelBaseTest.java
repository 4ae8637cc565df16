/*
 * Drives ListPanelBase directly on the test thread with synthetic mouse presses and key releases
 * over four entries. It records every SelectionEvent the list fires, to check both the selection
 * in selectedItems and the id of the latest event. The tests cover plain, Ctrl and Shift clicks,
 * single selection mode, double click and Enter, arrow-key navigation, entry updates and clearing.
 * They also cover how FtpClientApplet.populateList prunes a LocalFileList after a delete.
 */
package ui.tree;

import static org.junit.Assert.*;

import com.elrorio.ftpapplet.FtpClientApplet;
import com.elrorio.ftpapplet.LocalFileList;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ListPanelBaseTest {
    private ListPanelBase list;
    private final List<SelectionEvent> events = new ArrayList<>();

    @Before
    public void fill() {
        list = new ListPanelBase();
        // Under mode 7 the Ctrl and Shift clicks in these tests add to the selection, while mode 1
        // makes a Ctrl click replace it.
        list.setSelectionMode(7);
        list.setKeyNavigation(true);
        list.addSelectionListener(e -> events.add((SelectionEvent) e));
        list.addEntry("up", 0, 0);
        list.addEntry("folder", 0, 0);
        list.addEntry("a.txt", -1, -1);
        list.addEntry("b.txt", -1, -1);
    }

    private void click(int row, int modifiers, int count) {
        // Uses the same row arithmetic as Gui.click but dispatches straight on the test thread;
        // row 1 with a 14-pixel font lands at y = 1 + 16 + 8 = 25.
        int height = list.getFontMetrics(list.getFont()).getHeight() + 2;
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, modifiers,
                5, 1 + row * height + height / 2, count, false));
    }

    private KeyEvent key(int code, int modifiers) {
        KeyEvent e = new KeyEvent(list, KeyEvent.KEY_RELEASED, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
        // Calls keyReleased directly and returns the event, so a test can check whether the list
        // consumed it.
        list.keyReleased(e);
        return e;
    }

    private List<String> selected() {
        List<String> names = new ArrayList<>();
        for (Object node : list.selectedItems) {
            names.add(((TreeNode) node).getName());
        }
        return names;
    }

    private int lastId() {
        return events.get(events.size() - 1).getID();
    }

    @Test
    public void clicksSelectOneToggleWithCtrlAndRangeWithShift() {
        click(1, 0, 1);
        assertEquals(Arrays.asList("folder"), selected());
        // Id 51 follows a plain click on one entry, and the first recorded event carries the
        // clicked node.
        assertEquals(51, lastId());
        assertEquals("folder", events.get(0).getNode().getName());
        click(3, InputEvent.CTRL_DOWN_MASK, 1);
        assertEquals(Arrays.asList("folder", "b.txt"), selected());
        assertEquals(62, lastId());
        click(1, InputEvent.CTRL_DOWN_MASK, 1);
        // A Ctrl click on a selected entry takes it out of the selection again.
        assertEquals(Arrays.asList("b.txt"), selected());
        click(3, InputEvent.SHIFT_DOWN_MASK, 1);
        // The range runs from folder to the Shift-clicked b.txt, with both ends included.
        assertEquals(Arrays.asList("folder", "a.txt", "b.txt"), selected());
        // The list keeps one vector under both names.
        assertSame(list.nodes, list.selectedItems);
        // A click below the last entry leaves the selection as it was.
        click(9, 0, 1);
        assertEquals(3, selected().size());
    }

    @Test
    public void singleSelectionModeIgnoresCtrl() {
        list.setSelectionMode(1);
        click(1, 0, 1);
        click(2, InputEvent.CTRL_DOWN_MASK, 1);
        // Only the Ctrl-clicked entry stays selected, with the same event id as a plain click.
        assertEquals(Arrays.asList("a.txt"), selected());
        assertEquals(51, lastId());
    }

    @Test
    public void doubleClickAndEnterOpenTheEntry() {
        click(1, 0, 2);
        assertEquals(60, lastId());
        // A click count of 2 fires an event with id 60 for the double-clicked entry.
        assertEquals("folder", events.get(events.size() - 1).getNode().getName());
        // A listener that marks the event handled makes the list consume the Enter key.
        list.addSelectionListener(e -> ((SelectionEvent) e).setHandled(true));
        KeyEvent enter = key(KeyEvent.VK_ENTER, 0);
        assertEquals(54, lastId());
        assertTrue(enter.isConsumed());
    }

    @Test
    public void arrowKeysMoveTheSelectionUnlessNavigationIsOff() {
        click(0, 0, 1);
        key(KeyEvent.VK_DOWN, 0);
        key(KeyEvent.VK_DOWN, 0);
        // Starting from up, two Down keys pass folder and stop on a.txt.
        assertEquals(Arrays.asList("a.txt"), selected());
        assertEquals(59, lastId());
        key(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
        // Up with Shift held extends the selection to folder instead of moving it.
        assertEquals(Arrays.asList("folder", "a.txt"), selected());
        key(KeyEvent.VK_DOWN, 0);
        key(KeyEvent.VK_DOWN, 0);
        key(KeyEvent.VK_DOWN, 0);
        // Down stops at b.txt, the last entry, however many times it is pressed.
        assertEquals(Arrays.asList("b.txt"), selected());
        list.setKeyNavigation(false);
        key(KeyEvent.VK_UP, 0);
        // With navigation off, Up leaves the selection as it was.
        assertEquals(Arrays.asList("b.txt"), selected());
    }

    @Test
    public void updateNodeTakesTheEntryOutOfTheSelection() {
        click(1, 0, 1);
        click(2, InputEvent.CTRL_DOWN_MASK, 1);
        // The first selected node is folder, and after updateNode only a.txt stays selected.
        list.updateNode((TreeNode) list.nodes.elementAt(0));
        assertEquals(Arrays.asList("a.txt"), selected());
        list.clear();
        assertTrue(list.nodes.isEmpty());
        click(0, 0, 1);
        // Clicking an empty list selects nothing.
        assertTrue(list.nodes.isEmpty());
    }

    @Test
    public void populateListDropsTheDeletedEntriesAndKeepsTheOthers() {
        FtpClientApplet app = new FtpClientApplet();
        LocalFileList files = new LocalFileList(app);
        TreeNode root = new TreeNode();
        // Each child is appended at index -1 without sorting.
        root.addChild(null, -1, "keep", -1, -1, false, true);
        TreeNode gone = root.addChild(null, -1, "gone", -1, -1, false, true);
        TreeNode failed = root.addChild(null, -1, "failed", -1, -1, false, true);
        files.setRoot(root);
        // gone and failed are both selected in the file list before the delete.
        files.nodes.addElement(gone);
        files.nodes.addElement(failed);
        Vector deleted = new Vector();
        deleted.addElement(gone);
        // Only gone was deleted, so it leaves the tree and the selection. failed stays in both,
        // keep stays in the tree, and the original order is kept.
        app.populateList(deleted, false);
        assertEquals(Arrays.asList(failed), files.nodes);
        assertEquals(2, root.getChildCount());
        assertEquals("keep", root.getChild(0).getName());
        assertEquals("failed", root.getChild(1).getName());
    }
}
