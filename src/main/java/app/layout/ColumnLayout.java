package app.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Hashtable;

/**
 * Lays components out in a grid whose columns and rows count from 1, each
 * component placed by the Cell it was added with, filling its cells.
 * A width (height) above 0 is that many pixels; 0 takes the largest size of
 * the components in that column (row); -n ties it to column (row) n, and tied
 * ones all get the largest size among them. Weighted columns share the extra
 * width of the container. One layout may serve several containers: it keeps
 * nothing of them but a copy of each component's Cell.
 */
public class ColumnLayout implements LayoutManager2, Serializable {
    private final int[] widths;
    private final int[] heights;
    private final int[] weights;
    private final Hashtable cells = new Hashtable();

    public ColumnLayout(int[] widths, int[] heights) {
        this.widths = widths;
        this.heights = heights;
        weights = new int[widths.length];
    }

    public void setColumnWeight(int column, int weight) {
        weights[column - 1] = weight;
    }

    public void addLayoutComponent(Component comp, Object constraints) {
        cells.put(comp, new Cell((Cell) constraints));
    }

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
        cells.remove(comp);
    }

    public Dimension preferredLayoutSize(Container parent) {
        return layoutSize(parent, false);
    }

    public Dimension minimumLayoutSize(Container parent) {
        return layoutSize(parent, true);
    }

    public Dimension maximumLayoutSize(Container parent) {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    public float getLayoutAlignmentX(Container parent) {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container parent) {
        return 0.5f;
    }

    public void invalidateLayout(Container parent) {
    }

    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int[] w = sizes(parent, true, false);
        int[] h = sizes(parent, false, false);
        int extra = parent.getWidth() - insets.left - insets.right - sum(w, 0, w.length);
        int total = sum(weights, 0, weights.length);
        if (extra > 0 && total > 0) {
            // each weighted column gets its share of the running total, so no pixel is lost
            for (int i = 0, given = 0, share = 0; i < w.length; i++) {
                share += weights[i];
                int upTo = extra * share / total;
                w[i] += upTo - given;
                given = upTo;
            }
        }
        Component[] comps = parent.getComponents();
        for (int i = 0; i < comps.length; i++) {
            Cell cell = (Cell) cells.get(comps[i]);
            if (cell == null) {
                continue;
            }
            int column = cell.column - 1;
            int row = cell.row - 1;
            comps[i].setBounds(insets.left + sum(w, 0, column), insets.top + sum(h, 0, row),
                    sum(w, column, column + cell.columnSpan), sum(h, row, row + cell.rowSpan));
        }
    }

    private Dimension layoutSize(Container parent, boolean minimum) {
        Insets insets = parent.getInsets();
        int[] w = sizes(parent, true, minimum);
        int[] h = sizes(parent, false, minimum);
        return new Dimension(insets.left + insets.right + sum(w, 0, w.length),
                insets.top + insets.bottom + sum(h, 0, h.length));
    }

    // The column widths (or row heights) before the weights are applied.
    private int[] sizes(Container parent, boolean columns, boolean minimum) {
        int[] spec = columns ? widths : heights;
        int[] size = new int[spec.length];
        for (int i = 0; i < spec.length; i++) {
            size[i] = Math.max(spec[i], 0);
        }
        Component[] comps = parent.getComponents();
        // components in one cell first, then those spanning several
        for (int pass = 1; pass <= 2; pass++) {
            for (int i = 0; i < comps.length; i++) {
                Cell cell = (Cell) cells.get(comps[i]);
                if (cell == null || !comps[i].isVisible()) {
                    continue;
                }
                int first = (columns ? cell.column : cell.row) - 1;
                int span = columns ? cell.columnSpan : cell.rowSpan;
                if ((span > 1) != (pass == 2) || first < 0 || first >= spec.length) {
                    continue;
                }
                Dimension d = minimum ? comps[i].getMinimumSize() : comps[i].getPreferredSize();
                int need = (columns ? d.width : d.height) - sum(size, first, first + span);
                // what a spanning component lacks goes to the last of its columns that is not fixed
                int last = Math.min(first + span, spec.length) - 1;
                while (last > first && spec[last] > 0) {
                    last--;
                }
                if (need > 0 && spec[last] <= 0) {
                    size[last] += need;
                }
            }
        }
        // tied columns pass the largest size along their ties until all agree
        for (int round = 0; round < spec.length; round++) {
            for (int i = 0; i < spec.length; i++) {
                int j = -spec[i] - 1;
                if (j >= 0 && j < spec.length) {
                    size[i] = size[j] = Math.max(size[i], size[j]);
                }
            }
        }
        return size;
    }

    private static int sum(int[] values, int from, int to) {
        int total = 0;
        for (int i = Math.max(from, 0); i < Math.min(to, values.length); i++) {
            total += values[i];
        }
        return total;
    }
}
