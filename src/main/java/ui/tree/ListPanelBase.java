/*
 * Draws its entries itself, one row per child of the root, starting at the entry given by the
 * scrollbar's value. The state is the root, the selection Vector (also reachable as
 * selectedItems), the cursor index and the anchor index; the methods that change them take the
 * panel's lock. Mouse presses and arrow-key releases all go through select, which updates that
 * state under the lock, then repaints and sends an event through fire. Entries handed to addNode
 * stay listed until the next setRoot call removes them.
 */
package ui.tree;

import java.awt.AWTEventMulticaster;
import java.awt.Adjustable;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

/**
 * A scrolling list of entries, each a child TreeNode of the list's root.
 * Entries whose posX is 0 are folders. It sends a SelectionEvent to its
 * selection listeners when an entry is opened (double-click, Enter) or the
 * selection changes (click, arrow key, ctrl- or shift-click).
 * Subclasses register it as their own KeyListener.
 */
public class ListPanelBase extends Panel implements KeyListener, AdjustmentListener {
    /**
     * Event ids passed to SelectionEvent: the OPEN ids for a double-click or Enter, the SELECTED
     * ids for a plain selection, SELECTION_EXTENDED when ctrl or shift adds to it in multiple
     * mode.
     */
    public static final int OPEN_BY_CLICK = 60;
    public static final int OPEN_BY_KEY = 54;
    public static final int SELECTED_BY_CLICK = 51;
    public static final int SELECTED_BY_KEY = 59;
    public static final int SELECTION_EXTENDED = 62;
    /**
     * VISIBLE_ROWS only sizes getPreferredSize; MARK is the side in pixels of the icon drawn
     * before each name.
     */
    private static final int VISIBLE_ROWS = 12;
    private static final int MARK = 10;

    /** The selected entries, in the order they were selected. */
    public Vector nodes = new Vector();
    /** The same Vector as nodes. */
    public Vector selectedItems = nodes;

    private TreeNode root = new TreeNode();
    /**
     * Entries queued by addNode; emptied by the next setRoot.
     */
    private final Vector left = new Vector();
    private final Adjustable scrollbar;
    /**
     * Built with AWTEventMulticaster, so it stays null until the first listener is added and fire
     * has to check for that.
     */
    private ActionListener selectionListener;
    private boolean iconsVisible;
    private boolean multipleSelection;
    private boolean keyNavigation;
    private Color selectionColor = Color.white;
    private Color selectionBackground = new Color(0, 0, 128);
    private Color cursorColor = Color.gray;
    /**
     * Row indexes into the root's children, -1 when there is none; cursor gets the outline, and a
     * shift range runs from anchor to the row chosen.
     */
    private int cursor = -1;
    private int anchor = -1;

    public ListPanelBase() {
        super(new BorderLayout());
        setBackground(Color.white);
        setForeground(Color.black);
        setFont(new Font("Dialog", Font.PLAIN, 12));
        // Subclasses may return their own Adjustable, but it must also be a Component, since it is
        // cast to one when added and when painting.
        scrollbar = createScrollbar(Adjustable.VERTICAL);
        scrollbar.addAdjustmentListener(this);
        add((Component) scrollbar, BorderLayout.EAST);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                requestFocus();
                // rowAt gives -1 below the last entry and select ignores -1, so a click on empty
                // space keeps the selection; on a double-click the selection event goes out before
                // the open event.
                select(rowAt(e.getY()), e.isControlDown(), e.isShiftDown(), false);
                if (e.getClickCount() == 2 && cursor >= 0) {
                    fire(OPEN_BY_CLICK, entry(cursor));
                }
            }
        });
    }

    protected Adjustable createScrollbar(int orientation) {
        return new Scrollbar(orientation);
    }

    public void addSelectionListener(ActionListener listener) {
        selectionListener = AWTEventMulticaster.add(selectionListener, listener);
    }

    public synchronized void addEntry(String name, int posX, int posY) {
        root.addChild(null, -1, name, posX, posY, false, true);
    }

    /** Takes out every entry and the selection. */
    public synchronized void clear() {
        // removeAllElements, rather than a new Vector, keeps selectedItems pointing at the same
        // selection.
        root = new TreeNode();
        nodes.removeAllElements();
        cursor = -1;
        anchor = -1;
    }

    /** Takes an entry out of the selection. */
    public synchronized void updateNode(TreeNode node) {
        // The entry itself stays in the list.
        nodes.removeElement(node);
        repaint();
    }

    /** Hands back an entry that the next setRoot(null) leaves out of the list. */
    public synchronized void addNode(TreeNode node) {
        left.addElement(node);
    }

    /**
     * Makes the given node the root whose children are the entries; null keeps
     * the root, less the entries handed to addNode, which leave the selection too.
     */
    public synchronized void setRoot(TreeNode newRoot) {
        if (newRoot != null) {
            root = newRoot;
            nodes.removeAllElements();
        }
        for (int i = 0; i < left.size(); i++) {
            TreeNode node = (TreeNode) left.elementAt(i);
            nodes.removeElement(node);
            // Only a node that is still a child of the current root is taken out; one under
            // another parent leaves just the selection.
            if (node.getParent() == root) {
                node.removeFromParent();
            }
        }
        left.removeAllElements();
        // Clamps the cursor to the last remaining entry, or to -1 when none is left: with 5
        // entries, cursor 4 and two removed, it becomes 2.
        cursor = Math.min(cursor, root.getChildCount() - 1);
        anchor = cursor;
    }

    public void setIconsVisible(boolean visible) {
        iconsVisible = visible;
    }

    /** Mode 7 lets several entries be selected; any other, one. */
    public void setSelectionMode(int mode) {
        multipleSelection = mode == 7;
    }

    /** Entries are never edited in place. */
    public void setEditable(boolean editable) {
    }

    public void setKeyNavigation(boolean navigation) {
        keyNavigation = navigation;
    }

    public void setSelectionColor(Color color) {
        if (color != null) {
            selectionColor = color;
        }
    }

    public void setSelectionBackground(Color color) {
        if (color != null) {
            selectionBackground = color;
        }
    }

    public void setCursorColor(Color color) {
        if (color != null) {
            cursorColor = color;
        }
    }

    /** Lays out the scrollbar, sets its range to the entries and repaints. */
    public void doLayout() {
        super.doLayout();
        // The rows that fit, with at least 1; the 2 pixels are the margin paint leaves. A height
        // of 170 with 14-pixel rows gives 12.
        int rows = Math.max(1, (getHeight() - 2) / rowHeight());
        synchronized (this) {
            // A maximum of at least one page keeps the value at 0 when every entry fits.
            scrollbar.setMaximum(Math.max(root.getChildCount(), rows));
            scrollbar.setVisibleAmount(rows);
            scrollbar.setBlockIncrement(rows);
        }
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(200, VISIBLE_ROWS * rowHeight() + 2);
    }

    public void adjustmentValueChanged(AdjustmentEvent e) {
        repaint();
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
        int code = e.getKeyCode();
        if (code == KeyEvent.VK_ENTER && cursor >= 0) {
            // The key is consumed only when a listener marked the event handled.
            SelectionEvent event = fire(OPEN_BY_KEY, entry(cursor));
            if (event.isHandled()) {
                e.consume();
            }
        } else if (keyNavigation && (code == KeyEvent.VK_UP || code == KeyEvent.VK_DOWN)) {
            // One step up or down, clamped to the first and last entry; with no cursor yet, both
            // keys land on row 0.
            int to = Math.max(0, Math.min(cursor + (code == KeyEvent.VK_UP ? -1 : 1), count() - 1));
            select(to, false, e.isShiftDown(), true);
            int first = scrollbar.getValue();
            // Scrolls just enough to show the new row: with 12 visible rows from row 0, moving to
            // row 12 sets the value to 1.
            if (to < first) {
                scrollbar.setValue(to);
            } else if (to >= first + scrollbar.getVisibleAmount()) {
                scrollbar.setValue(to - scrollbar.getVisibleAmount() + 1);
            }
        }
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics(getFont());
        int height = rowHeight();
        int width = getWidth() - ((Component) scrollbar).getWidth();
        synchronized (this) {
            // Row i is drawn at y = 1 + (i - first) * height, the same mapping rowAt reverses.
            for (int i = scrollbar.getValue(), y = 1; i < count() && y < getHeight(); i++, y += height) {
                TreeNode node = entry(i);
                boolean selected = nodes.contains(node);
                if (selected) {
                    g.setColor(selectionBackground);
                    g.fillRect(0, y, width, height);
                }
                g.setColor(selected ? selectionColor : getForeground());
                int x = 4;
                if (iconsVisible) {
                    int top = y + (height - MARK) / 2;
                    // Folders, whose posX is 0, get a filled mark, other entries an outlined one.
                    if (node.getPosX() == 0) {
                        g.fillRect(x, top, MARK, MARK - 2);
                    } else {
                        g.drawRect(x, top, MARK - 2, MARK);
                    }
                    x += MARK + 4;
                }
                g.drawString(node.getName(), x, y + fm.getAscent() + 1);
                if (i == cursor) {
                    g.setColor(cursorColor);
                    // The cursor outline goes on after the text, so it shows over a selected row
                    // too.
                    g.drawRect(0, y, width - 1, height - 1);
                }
            }
        }
        super.paint(g);
    }

    private int rowHeight() {
        // Every row-based calculation here uses this height: the font's height plus 2.
        return getFontMetrics(getFont()).getHeight() + 2;
    }

    private int rowAt(int y) {
        // Example: value 3, rows of 14 and y = 30 give row 3 + 29 / 14 = 5.
        int row = scrollbar.getValue() + (y - 1) / rowHeight();
        return row < count() ? row : -1;
    }

    private synchronized int count() {
        return root.getChildCount();
    }

    private synchronized TreeNode entry(int index) {
        return root.getChild(index);
    }

    // Selects the entry at index: alone, toggled in (ctrl) or as the range from the anchor (shift).
    private void select(int index, boolean toggle, boolean range, boolean byKey) {
        if (index < 0) {
            return;
        }
        // Without multiple selection a ctrl- or shift-click selects the one entry alone.
        boolean extend = multipleSelection && (toggle || range);
        TreeNode node;
        synchronized (this) {
            node = entry(index);
            if (extend && toggle) {
                // removeElement returns false when the entry was not selected, which is when it
                // gets added.
                if (!nodes.removeElement(node)) {
                    nodes.addElement(node);
                }
                anchor = index;
            } else if (extend && anchor >= 0) {
                // Rebuilds the selection as the rows from anchor to index in list order; the
                // anchor stays put, so a second shift-click pivots on the same row. Anchor 2 and
                // index 5 select rows 2 to 5.
                nodes.removeAllElements();
                for (int i = Math.min(anchor, index); i <= Math.max(anchor, index); i++) {
                    nodes.addElement(entry(i));
                }
            } else {
                nodes.removeAllElements();
                nodes.addElement(node);
                anchor = index;
            }
            cursor = index;
        }
        // Repaint and event run after the lock is released, so listeners are not called while the
        // panel is locked.
        repaint();
        fire(extend ? SELECTION_EXTENDED : byKey ? SELECTED_BY_KEY : SELECTED_BY_CLICK, node);
    }

    private SelectionEvent fire(int id, TreeNode node) {
        // Handed back so callers can read isHandled after every listener has run.
        SelectionEvent event = new SelectionEvent(this, id, node);
        if (selectionListener != null) {
            selectionListener.actionPerformed(event);
        }
        return event;
    }
}
