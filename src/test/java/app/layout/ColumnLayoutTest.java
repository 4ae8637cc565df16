/*
 * Builds panels with ColumnLayout and checks their preferred and minimum sizes and the bounds it
 * gives components. Each expected number can be traced through the layout's sizes method and the
 * weight split in layoutContainer. box gives every component a minimum size half its preferred
 * one, so the two sizes can be told apart.
 */
package app.layout;

import static org.junit.Assert.*;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import org.junit.Test;

public class ColumnLayoutTest {
    private static Component box(int width, int height) {
        Canvas c = new Canvas();
        c.setPreferredSize(new Dimension(width, height));
        c.setMinimumSize(new Dimension(width / 2, height / 2));
        return c;
    }

    private static Panel panel(ColumnLayout layout) {
        Panel p = new Panel();
        p.setLayout(layout);
        return p;
    }

    /**
     * Calls doLayout directly, which runs layoutContainer on the panel.
     */
    private static void layOut(Panel p, int width, int height) {
        p.setSize(width, height);
        p.doLayout();
    }

    @Test
    public void fixedSizesAndPreferredSizesPlaceEachCell() {
        Panel p = panel(new ColumnLayout(new int[] {5, 0, 5}, new int[] {11, 0, 5, 0, 11}));
        Cell cell = new Cell();
        Component top = box(40, 20);
        Component bottom = box(60, 10);
        p.add(top, cell.setCellReset(2, 2));
        p.add(bottom, cell.setCellTextReset(4, 2, ""));
        // Widths 5 + 60 + 5, the wider of the two boxes setting column 2; heights 11 + 20 + 5 + 10
        // + 11 = 57.
        assertEquals(new Dimension(70, 57), p.getPreferredSize());
        // With the halved sizes: widths 5 + 30 + 5 and heights 11 + 10 + 5 + 5 + 11.
        assertEquals(new Dimension(40, 42), p.getMinimumSize());
        layOut(p, 70, 57);
        assertEquals(new Rectangle(5, 11, 60, 20), top.getBounds());
        assertEquals(new Rectangle(5, 36, 60, 10), bottom.getBounds());
    }

    @Test
    public void tiedColumnsInARingAllTakeTheWidest() {
        // the toolbar's columns: 1, 3, 5 and 7 tied to each other
        Panel p = panel(new ColumnLayout(new int[] {-7, 0, -1, 0, -3, 0, -5}, new int[1]));
        Cell cell = new Cell();
        Component[] buttons = {box(30, 10), box(80, 10), box(50, 10), box(20, 10)};
        for (int i = 0; i < 4; i++) {
            p.add(buttons[i], cell.setCellReset(1, 2 * i + 1));
        }
        p.add(box(3, 10), cell.setCellReset(1, 2));
        assertEquals(4 * 80 + 3, p.getPreferredSize().width);
        layOut(p, 323, 10);
        for (Component b : buttons) {
            assertEquals(80, b.getWidth());
        }
        // Column 3 starts after column 1 (80) and column 2 (3).
        assertEquals(83, buttons[1].getX());
    }

    @Test
    public void weightedColumnsShareTheExtraWidth() {
        ColumnLayout layout = new ColumnLayout(new int[] {5, 0, 5, 0, 5}, new int[1]);
        layout.setColumnWeight(2, 1);
        layout.setColumnWeight(4, 3);
        Panel p = panel(layout);
        Cell cell = new Cell();
        Component left = box(20, 10);
        Component right = box(20, 10);
        p.add(left, cell.setCellReset(1, 2));
        p.add(right, cell.setCellReset(1, 4));
        // 100 extra pixels split by weights 1 and 3: column 2 gets 100 * 1 / 4 = 25 and column 4
        // gets 100 - 25 = 75, so 45 and 95 wide.
        layOut(p, 55 + 100, 10);
        assertEquals(new Rectangle(5, 0, 45, 10), left.getBounds());
        assertEquals(new Rectangle(55, 0, 95, 10), right.getBounds());
        // smaller than preferred: nothing is taken from the weighted columns
        layOut(p, 20, 10);
        assertEquals(20, left.getWidth());
    }

    @Test
    public void aSpanCoversItsColumnsAndWidensTheLastThatIsNotFixed() {
        Panel p = panel(new ColumnLayout(new int[] {0, 5, 0, 5}, new int[] {0, 0}));
        Cell cell = new Cell();
        Component a = box(10, 10);
        Component wide = box(50, 10);
        p.add(a, cell.setCellReset(1, 1));
        p.add(wide, cell.setCellSpansReset(2, 1, 4, 1));
        // The span lacks 50 - (10 + 5 + 0 + 5) = 30; column 4 is fixed, so column 3 takes it,
        // giving 10 + 5 + 30 + 5.
        assertEquals(new Dimension(50, 20), p.getPreferredSize());
        layOut(p, 50, 20);
        assertEquals(new Rectangle(0, 10, 50, 10), wide.getBounds());
        assertEquals(10, a.getWidth());
    }

    @Test
    public void oneLayoutServesTwoPanelsWithOneReusedCell() {
        ColumnLayout shared = new ColumnLayout(new int[] {0, 0}, new int[] {0});
        Panel first = panel(shared);
        Panel second = panel(shared);
        Cell cell = new Cell();
        Component a = box(10, 10);
        Component b = box(20, 30);
        Component c = box(40, 5);
        first.add(a, cell.setCellReset(1, 1));
        first.add(b, cell.setCellReset(1, 2));
        second.add(c, cell.setCellReset(1, 2));
        // Each panel is sized only from its own components, though the layout holds the cells of
        // both; the reused Cell works because each add stores a copy.
        assertEquals(new Dimension(30, 30), first.getPreferredSize());
        assertEquals(new Dimension(40, 5), second.getPreferredSize());
        layOut(first, 30, 30);
        assertEquals(new Rectangle(0, 0, 10, 30), a.getBounds());
        assertEquals(new Rectangle(10, 0, 20, 30), b.getBounds());
        first.remove(b);
        // remove calls removeLayoutComponent, so b's cell is dropped and column 2 falls back to 0.
        assertEquals(new Dimension(10, 10), first.getPreferredSize());
    }

    @Test
    public void aHiddenComponentTakesNoSpace() {
        Panel p = panel(new ColumnLayout(new int[1], new int[] {0, 5, 0}));
        Cell cell = new Cell();
        Component shown = box(10, 10);
        Component hidden = box(10, 40);
        p.add(shown, cell.setCellReset(1, 1));
        p.add(hidden, cell.setCellReset(3, 1));
        hidden.setVisible(false);
        // Hidden components are skipped when sizing, so row 3 stays 0: 10 + 5 + 0.
        assertEquals(new Dimension(10, 15), p.getPreferredSize());
    }
}
