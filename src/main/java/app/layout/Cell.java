/*
 * Holds a grid cell's position (column, row), its column and row spans, its X and Y offsets and
 * insets, and a text, and changes them through chained setters that each return the same instance.
 * Position setters that take no text reset text through decrypt, and unless spans are passed they
 * set both spans back to 1, so moving a cell does not carry old spans along. The static dirty flag
 * is shared by every instance and is flipped only by the copy constructor. Fields are
 * package-private, so other classes in app.layout can read or write them directly.
 */
package app.layout;

import com.elrorio.config.SharedSwitch;

import java.io.Serializable;

public class Cell implements Serializable {


    /**
     * Input passed to decrypt whenever a setter or the public constructor resets text.
     */
    private static final String EMPTY = "";
    int column;
    int row;
    /**
     * Both constructors start spans at 1, and every setter without span arguments puts them back
     * to 1.
     */
    int columnSpan;
    int rowSpan;
    int offsetX;
    int insetX;
    int offsetY;
    int insetY;
    String text;
    /**
     * Static and public, so all Cell instances and any outside code share one value; the copy
     * constructor toggles it when SharedSwitch.on is set.
     */
    public static boolean dirty;

    /**
     * Copies every field from cell, so the defaults assigned first are all overwritten; a null
     * cell throws NullPointerException at the first field read.
     */
    Cell(Cell cell) {
        // Captures the shared flag before copying so the flip below is relative to its value on
        // entry: with SharedSwitch.on set, false becomes true after one copy and false again after
        // a second.
        boolean dirty = Cell.dirty;
        columnSpan = 1;
        rowSpan = 1;
        offsetX = 0;
        insetX = 0;
        offsetY = 0;
        insetY = 0;
        column = cell.column;
        row = cell.row;
        columnSpan = cell.columnSpan;
        rowSpan = cell.rowSpan;
        offsetX = cell.offsetX;
        insetX = cell.insetX;
        offsetY = cell.offsetY;
        insetY = cell.insetY;
        text = cell.text;
        if (SharedSwitch.on) Cell.dirty = !dirty;
    }

    /**
     * Column and row keep their int default of 0, so a new cell sits at column 0, row 0 with spans
     * of 1 and no offsets or insets.
     */
    public Cell() {
        columnSpan = 1;
        rowSpan = 1;
        offsetX = 0;
        insetX = 0;
        offsetY = 0;
        insetY = 0;
        text = decrypt(EMPTY);
    }

    public Cell setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public Cell setInset(int insetX, int insetY) {
        this.insetX = insetX;
        this.insetY = insetY;
        return this;
    }

    /**
     * Clears both offsets and both insets; position, spans and text are kept.
     */
    public Cell resetInsets() {
        offsetX = 0;
        insetX = 0;
        offsetY = 0;
        insetY = 0;
        return this;
    }

    /**
     * Moves down without touching spans or text; like the other advance methods it checks no
     * bounds, so Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
     */
    public Cell advanceRow() {
        row++;
        return this;
    }

    public Cell advanceRowTwice() {
        row += 2;
        return this;
    }

    public Cell advanceColumn() {
        column++;
        return this;
    }

    public Cell advanceColumnTwice() {
        column += 2;
        return this;
    }

    /**
     * Each setColumn method changes only column and leaves row as it was; every Reset variant in
     * this family does exactly what its plain pair does.
     */
    public Cell setColumn(int column) {
        this.column = column;
        text = decrypt(EMPTY);
        columnSpan = 1;
        rowSpan = 1;
        return this;
    }

    public Cell setColumnReset(int column) {
        this.column = column;
        text = decrypt(EMPTY);
        columnSpan = 1;
        rowSpan = 1;
        return this;
    }

    public Cell setColumnText(int column, String text) {
        this.column = column;
        this.text   = text;
        columnSpan  = 1;
        rowSpan     = 1;
        return this;
    }

    public Cell setColumnTextReset(int column, String text) {
        this.column = column;
        this.text   = text;
        columnSpan  = 1;
        rowSpan     = 1;
        return this;
    }

    /**
     * Spans are stored as given with no check, so zero or negative values pass through.
     */
    public Cell setColumnSpans(int column, int columnSpan, int rowSpan) {
        this.column     = column;
        text            = decrypt(EMPTY);
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setColumnSpansReset(int column, int columnSpan, int rowSpan) {
        this.column     = column;
        text            = decrypt(EMPTY);
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setColumnSpanText(int column, int columnSpan, int rowSpan, String text) {
        this.column     = column;
        this.text       = text;
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setColumnSpanTextReset(int column, int columnSpan, int rowSpan, String text) {
        this.column     = column;
        this.text       = text;
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    /**
     * The setRow methods mirror the setColumn ones, changing row only and keeping column.
     */
    public Cell setRow(int row) {
        this.row    = row;
        text        = decrypt(EMPTY);
        columnSpan  = 1;
        rowSpan     = 1;
        return this;
    }

    public Cell setRowReset(int row) {
        this.row    = row;
        text        = decrypt(EMPTY);
        columnSpan  = 1;
        rowSpan     = 1;
        return this;
    }

    public Cell setRowText(int row, String text) {
        this.row    = row;
        this.text   = text;
        columnSpan  = 1;
        rowSpan     = 1;
        return this;
    }

    public Cell setRowTextReset(int row, String text) {
        this.row    = row;
        this.text   = text;
        columnSpan  = 1;
        rowSpan     = 1;
        return this;
    }

    public Cell setRowSpans(int row, int columnSpan, int rowSpan) {
        this.row        = row;
        text            = decrypt(EMPTY);
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setRowSpansReset(int row, int columnSpan, int rowSpan) {
        this.row        = row;
        text            = decrypt(EMPTY);
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setRowSpanText(int row, int columnSpan, int rowSpan, String text) {
        this.row        = row;
        this.text       = text;
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setRowSpanTextReset(int row, int columnSpan, int rowSpan, String text) {
        this.row        = row;
        this.text       = text;
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    /**
     * Takes column first, while every setCell Reset method takes row first, so switching between
     * the two means swapping the arguments as well.
     */
    public Cell setCell(int column, int row) {
        this.column     = column;
        this.row        = row;
        text            = decrypt(EMPTY);
        columnSpan      = 1;
        rowSpan         = 1;
        return this;
    }

    /**
     * Example: setCellReset(2, 5) puts the cell at column 5, row 2, whereas setCell(2, 5) puts it
     * at column 2, row 5.
     */
    public Cell setCellReset(int row, int column) {
        this.column     = column;
        this.row        = row;
        text            = decrypt(EMPTY);
        columnSpan      = 1;
        rowSpan         = 1;
        return this;
    }

    public Cell setCellText(int column, int row, String text) {
        this.column     = column;
        this.row        = row;
        this.text       = text;
        columnSpan      = 1;
        rowSpan         = 1;
        return this;
    }

    public Cell setCellTextReset(int row, int column, String text) {
        this.column     = column;
        this.row        = row;
        this.text       = text;
        columnSpan      = 1;
        rowSpan         = 1;
        return this;
    }

    public Cell setCellSpans(int column, int row, int columnSpan, int rowSpan) {
        this.column     = column;
        this.row        = row;
        text            = decrypt(EMPTY);
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }


    public Cell setCellSpansReset(int row, int column, int columnSpan, int rowSpan) {
        this.column     = column;
        this.row        = row;
        text            = decrypt(EMPTY);
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setCellSpanText(int column, int row, int columnSpan, int rowSpan, String text) {
        this.column     = column;
        this.row        = row;
        this.text       = text;
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    public Cell setCellSpanTextReset(int row, int column, int columnSpan, int rowSpan, String text) {
        this.column     = column;
        this.row        = row;
        this.text       = text;
        this.columnSpan = columnSpan;
        this.rowSpan    = rowSpan;
        return this;
    }

    /**
     * Stores the negation of the argument, not of the current span: negateColumnSpan(3) sets -3
     * whatever columnSpan held before, and passing -2 gives 2.
     */
    public Cell negateColumnSpan(int columnSpan) {
        this.columnSpan = -columnSpan;
        return this;
    }

    /**
     * Same rule as for columns: the argument is negated and the old rowSpan is discarded.
     */
    public Cell negateRowSpan(int rowSpan) {
        this.rowSpan = -rowSpan;
        return this;
    }

    /**
     * Sets text only; position and spans stay as they are.
     */
    public Cell setText(String text) {
        this.text = text;
        return this;
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    /**
     * Returns the same field as getColumn.
     */
    public int getColumnValue() {
        return column;
    }

    /**
     * Returns the same field as getRow.
     */
    public int getRowValue() {
        return row;
    }


    /**
     * Decodes a string by XOR-ing each character with a repeating five-value key.
     */
    private static String decrypt(String string) {
        char[] c = string.toCharArray();
        int len = c.length;
        int i = 0;
        while (i < len) {
            int y = i;
            char mask = c[y];
            // The key value depends only on the index modulo 5, so index 7 takes case 2 and index
            // 10 takes case 0.
            switch (i % 5) {
                case 0:
                    mask = 0x7d;
                    break;
                case 1:
                    mask = 0x5b;
                    break;
                case 2:
                    mask = 0x44;
                    break;
                case 3:
                    mask = 0x53;
                    break;
                default:
                    mask = 0x5c;
                    break;
            }
            // XOR with the same key is its own inverse, so running this method twice on a string
            // gives back the original characters.
            c[y] = (char) (c[y] ^ mask);
            i++;
        }
        // Builds a new String from the changed array; the argument itself is left untouched, since
        // toCharArray returns a separate array.
        return new String(c);
    }
}
