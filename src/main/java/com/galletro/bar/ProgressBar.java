/*
 * Draws a horizontal progress bar inside an applet: a filled rectangle whose width is
 * value/maximum of the inner width, with an optional 3D border and centred text made of a label
 * and/or a rounded percentage. Setters store a field and call repaint. paint renders off-screen
 * into a reusable image and copies it to the screen, and drawProgress does the actual drawing.
 * init reads applet parameters by encoded names and routes each pair through applyParameter, which
 * parses numbers, flags, colors and fonts via parseColor and parseFont. Much of the branching
 * tests the static state counter, which every instance shares and which init raises when
 * SharedSwitch.on is set.
 */
package com.galletro.bar;

import com.elrorio.config.SharedSwitch;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

/**
 * Extends Applet so it can be configured through page parameters, and also works as a plain AWT
 * component through its constructors and setters.
 */
public class ProgressBar extends Applet {

    /**
     * Upper bound of the bar; the constructors clamp it to zero or more, but setMaximum and
     * applyParameter store it as given. With maximum zero, getPercent yields NaN for value zero
     * and infinity otherwise.
     */
    private long maximum;
    /**
     * Only incrementValue and decrementValue keep this within 0..maximum; setValue and
     * applyParameter store any number.
     */
    private long value;
    /**
     * Shown before the percentage; applyParameter derives showLabel from it, while setLabel leaves
     * showLabel alone.
     */
    private String label;
    private Color barColor;
    private Color textColor;
    private boolean showPercent;
    private boolean showLabel;
    private boolean showBorder;
    /**
     * Off-screen image kept between paints and replaced only when the component grows beyond it.
     */
    private Image buffer;
    /**
     * Shared by all instances; init adds one when SharedSwitch.on is set, and most branches below
     * take their first route only while it is zero.
     */
    public static int state = 0;

    /**
     * Stored as given, with value left untouched, so value may end up above the new maximum.
     */
    public void setMaximum(long value) {
        maximum = value;
        repaint();
    }

    public long getMaximum() {
        return maximum;
    }

    public boolean getShowBorder() {
        return showBorder;
    }

    /**
     * Clamps the argument to 0..100 first, then scales maximum by it and truncates; e.g. maximum
     * 200 and 33.3 give 66.6, stored as 66.
     */
    public void setPercent(double value) {
        value = Math.min(100D, Math.max(0.0D, value));
        this.value = (long)((double)maximum * (value / 100D));
        repaint();
    }

    /**
     * Not clamped, so a value above maximum gives more than 100; e.g. 30 of 120 gives 25.0.
     */
    public double getPercent() {
        return ((double)value / (double)maximum) * 100D;
    }

    public void setTextColor(Color color) {
        textColor = color;
        repaint();
    }

    public Color getTextColor() {
        return textColor;
    }

    /**
     * Skips AWT's default clearing before paint, because paint fills the whole buffer itself and
     * copies it in one step.
     */
    public void update(Graphics g) {
        paint(g);
    }

    /**
     * Accepts either a hex form, where an encoded prefix char is followed by two base-16 digits
     * each for red, green and blue, or one of thirteen AWT color names. Null, empty, unparseable
     * or unmatched input gives null.
     */
    private Color parseColor(String value) {
        String val = value;
        if (state == 0)
        {
            if (val == null)
                return null;
            val = value;
        }
        int len = val.length();
        if (state == 0)
        {
            if (len == 0)
                return null;
            // len is reused from here on as a 0/1 flag meaning the last test matched.
            len = value.startsWith(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0) {
                try {
                    // The substrings skip the prefix char; e.g. digits ff, 80, 00 give Color(255,
                    // 128, 0). A string shorter than seven chars or with bad digits is reported
                    // and returns null without trying the names.
                    int R = Integer.parseInt(value.substring(1, 3), 16);
                    int G = Integer.parseInt(value.substring(3, 5), 16);
                    int B = Integer.parseInt(value.substring(5, 7), 16);
                    Color color = new Color(R, G, B);
                    return color;
                } catch (Exception e) {
                    System.out.println((new StringBuffer(decrypt(""))).append(value).toString());
                    if (state == 0)
                        return null;
                }
            }
            // Names are matched ignoring case and surrounding spaces, while the hex path above
            // used the raw string.
            value = value.trim().toLowerCase();
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.black;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.blue;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.cyan;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.darkGray;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.gray;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.green;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.lightGray;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.magenta;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.orange;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.pink;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.red;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (len != 0)
                return Color.white;
            len = value.equals(decrypt("")) ? 1 : 0;
        }
        if (len != 0)
            return Color.yellow;
        // Reached when no name matched; the message names the original text.
        System.out.println((new StringBuffer(decrypt(""))).append(value).toString());
        return null;
    }

    /**
     * Prints four encoded lines and creates no bar.
     */
    public static void main(String args[]) {
        System.out.println(decrypt(""));
        System.out.println(decrypt(""));
        System.out.println(decrypt(""));
        System.out.println(decrypt(""));
    }

    public void setShowPercent(boolean show) {
        showPercent = show;
        repaint();
    }

    /**
     * Deprecated AWT sizing method routed to getPreferredSize, so both give 200x20.
     */
    public Dimension preferredSize() {
        return getPreferredSize();
    }

    /**
     * Matches the trimmed, lower-cased name against ten encoded parameter names in a fixed order
     * and applies the first match. Each handled case breaks out of the applied block, so the
     * unknown-name message runs only when none matched. It repaints either way, except for a null
     * name, which returns at once.
     */
    public void applyParameter(String name, String value) {
        String name0 = name;
        if (state == 0) {
            if (name0 == null) {
                return;
            }
            name = name.trim().toLowerCase();
            name0 = name;
        }
        boolean equals = name0.equals(decrypt(""));
        applied: {
            if (state == 0) {
                if (equals) {
                    String val = value;
                    parsed: {
                        if (state == 0) {
                            if (val == null)
                                break parsed;
                            val = value.trim();
                        }
                        // A null or blank value leaves maximum unchanged, and an unparseable one
                        // prints a message and also leaves it. No clamp to zero is applied here,
                        // unlike in the constructors.
                        if (val.length() > 0) {
                            try {
                                maximum = Long.parseLong(value.trim());
                            } catch (NumberFormatException e) {
                                System.out.println((new StringBuffer(decrypt(""))).append(value).toString());
                            }
                        }
                    }
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    String val = value;
                    parsed: {
                        if (state == 0) {
                            if (val == null)
                                break parsed;
                            val = value.trim();
                        }
                        if (val.length() > 0) {
                            try {
                                // Assigns the field directly, so the number is not checked against
                                // maximum or zero.
                                this.value = Long.parseLong(value.trim());
                            } catch (NumberFormatException e) {
                                System.out.println((new StringBuffer(decrypt(""))).append(value).toString());
                            }
                        }
                    }
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    // The label is stored as given but shown only if its trimmed form is
                    // non-empty; null or blank hides it.
                    label = value;
                    String label0 = label;
                    int len;
                    parsed: {
                        if (state == 0) {
                            if (label0 == null) {
                                len = 0;
                                break parsed;
                            }
                            label0 = label.trim();
                        }
                        len = label0.length();
                        if (state == 0)
                            len = len > 0 ? 1 : 0;
                    }
                    // len is 1 or 0 here, so its low bit is the show flag.
                    showLabel = (len & 1) != 0;
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    String val = value;
                    boolean show;
                    parsed: {
                        if (state == 0) {
                            if (val == null) {
                                show = true;
                                break parsed;
                            }
                            val = value.trim().toLowerCase();
                        }
                        // A null value turns the percent on; otherwise it is on unless the value
                        // equals one encoded word, so any other text also turns it on.
                        show = val.equals(decrypt(""));
                        if (state == 0)
                            show = !show;
                    }
                    showPercent = show;
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    String val = value;
                    boolean show;
                    parsed: {
                        if (state == 0) {
                            if (val == null) {
                                show = true;
                                break parsed;
                            }
                            val = value.trim().toLowerCase();
                        }
                        // Same rule as the percent flag, applied to the border.
                        show = val.equals(decrypt(""));
                        if (state == 0)
                            show = !show;
                    }
                    showBorder = show;
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    // An unparseable color stores null, and drawProgress then falls back to dark
                    // blue.
                    barColor = parseColor(value);
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    // Null here makes drawProgress draw the overlaid text in white.
                    textColor = parseColor(value);
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    // Resets to black first, so an unparseable value gives black instead of
                    // keeping an earlier foreground.
                    setForeground(Color.black);
                    Color color = parseColor(value);
                    if (color != null)
                        setForeground(color);
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (state == 0) {
                if (equals) {
                    // Same reset pattern, with light gray as the fallback background.
                    setBackground(Color.lightGray);
                    Color color1 = parseColor(value);
                    if (color1 != null)
                        setBackground(color1);
                    if (state == 0)
                        break applied;
                }
                equals = name.equals(decrypt(""));
            }
            if (equals) {
                // Parts missing from the spec fall back to an encoded family, plain style and size
                // 12.
                setFont(parseFont(value, decrypt(""), 0, 12));
                if (state == 0)
                    break applied;
            }
            System.out.println((new StringBuffer(decrypt(""))).append(name).toString());
        }
        repaint();
    }

    /**
     * Reads up to three tokens in order: family, style, size. Missing tokens keep the passed
     * defaults, and a null spec builds the default font directly.
     */
    private Font parseFont(String spec, String defaultName, int style, int size) {
        if (spec == null)
            return new Font(defaultName, style, size);
        StringTokenizer stringtokenizer = new StringTokenizer(spec, "");
        String fontName = defaultName;
        // A negative default size is raised to zero.
        size = Math.max(0, size);
        int hasTokens = stringtokenizer.hasMoreTokens() ? 1 : 0;
        if (state == 0)
        {
            if (hasTokens != 0)
                fontName = stringtokenizer.nextToken();
            hasTokens = stringtokenizer.hasMoreTokens() ? 1 : 0;
        }
        if (state == 0)
        {
            if (hasTokens != 0)
                style = parseFontStyle(stringtokenizer.nextToken());
            hasTokens = stringtokenizer.hasMoreTokens() ? 1 : 0;
        }
        sized: {
            if (state == 0)
            {
                if (hasTokens == 0)
                    break sized;
                try {
                    // hasTokens is reused to carry the parsed size. A non-numeric size sets 12,
                    // even when a different default was passed.
                    hasTokens = Integer.parseInt(stringtokenizer.nextToken().trim());
                } catch (NumberFormatException e) {
                    size = 12;
                    break sized;
                }
            }
            size = hasTokens;
        }
        return new Font(fontName, style, size);
    }

    public void setShowBorder(boolean show) {
        showBorder = show;
        repaint();
    }

    /**
     * Adds one only while value is below maximum and returns the value after the step. E.g. value
     * 99 and maximum 100 return 100; a further call returns 100 again without repainting.
     */
    public long incrementValue() {
        long val = value;
        if (state == 0)
        {
            if (val < maximum) {
                value += 1L;
                repaint();
            }
            val = value;
        }
        return val;
    }

    public void setValue(long value) {
        this.value = value;
        repaint();
    }

    public long getValue() {
        return value;
    }

    /**
     * Mirror of incrementValue with a floor of zero; e.g. value 1 returns 0, then 0 again.
     */
    public long decrementValue() {
        long val = value;
        if (state == 0)
        {
            if (val > 0L) {
                value -= 1L;
                repaint();
            }
            val = value;
        }
        return val;
    }

    /**
     * Defaults to maximum 100 and value 0.
     */
    public ProgressBar() {
        this(100L);
    }

    public ProgressBar(long maximum) {
        this(Math.max(0L, maximum), 0L);
    }

    /**
     * Both numbers are clamped to zero or more, but value is not limited to maximum. The bar
     * starts with a dark blue fill, white overlay text, border and percent shown, label hidden, a
     * plain 12-point font and a light gray background.
     */
    public ProgressBar(long maximum, long value) {
        this.maximum = Math.max(0L, maximum);
        this.value = Math.max(0L, value);
        barColor = Color.blue.darker();
        textColor = Color.white;
        showBorder = true;
        showPercent = true;
        setFont(new Font(decrypt(""), 0, 12));
        setBackground(Color.lightGray);
    }

    /**
     * A larger component triggers a new image, while a smaller one reuses the existing larger
     * image. If no image or graphics can be made, drawing goes straight to g.
     */
    public void paint(Graphics g) {
        Dimension dims = size();
        if (state == 0)
        {
            if (buffer == null
                    || buffer.getWidth(this) < dims.width
                    || buffer.getHeight(this) < dims.height)
                buffer = createImage(dims.width, dims.height);
        } else
        {
            buffer = createImage(dims.width, dims.height);
        }
        Graphics bufferGraphics;
        if (state == 0)
        {
            bufferGraphics = buffer != null ? buffer.getGraphics() : g;
            if (bufferGraphics == null)
                bufferGraphics = g;
        } else
        {
            bufferGraphics = buffer.getGraphics();
        }
        // The whole area is cleared here because update skips AWT's own clearing.
        bufferGraphics.setColor(getBackground());
        bufferGraphics.fillRect(0, 0, dims.width, dims.height);
        drawProgress(bufferGraphics);
        if (state == 0)
        {
            // When drawing went straight to g there is nothing to copy, and g is not disposed
            // because the caller owns it.
            if (bufferGraphics == g)
                return;
            g.drawImage(buffer, 0, 0, this);
        }
        // Only the buffer's graphics, obtained in this method, are released.
        bufferGraphics.dispose();
    }

    /**
     * Maps a style word, ignoring case and spaces, to AWT style bits. One word gives 1 (bold),
     * another gives 2 (italic), two further words both give 3 (bold plus italic), and anything
     * else gives 0 (plain).
     */
    private int parseFontStyle(String value) {
        value = value.toLowerCase().trim();
        int equals = value.equals(decrypt("")) ? 1 : 0;
        if (state == 0)
        {
            if (equals != 0)
                return 1;
            equals = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (equals != 0)
                return 2;
            equals = value.equals(decrypt("")) ? 1 : 0;
        }
        if (state == 0)
        {
            if (equals == 0 && !value.equals(decrypt("")))
                return 0;
            equals = 3;
        }
        return equals;
    }

    /**
     * Paints background, optional sunken border, the fill and the centred text onto g, which paint
     * passes as the buffer graphics.
     */
    public void drawProgress(Graphics g) {
        Dimension dims = size();
        g.setFont(getFont());
        FontMetrics font;
        font = g.getFontMetrics();
        g.setColor(getBackground());
        g.fillRect(0, 0, dims.width - 1, dims.height - 1);
        int drawBorder = showBorder ? 1 : 0;
        if (state == 0)
        {
            if (drawBorder != 0)
                g.draw3DRect(0, 0, dims.width - 1, dims.height - 1, false);
            // Fill width is value's share of the width minus a 2-pixel inset on each side; e.g. 50
            // of 100 on a 200-pixel bar gives 0.5 * 196 = 98.
            drawBorder = (int)(((double)value / (double)maximum) * ((double)dims.width - 4D));
        }
        int barWidth = drawBorder;
        Color color;
        if (state == 0)
        {
            color = barColor;
            if (color == null)
                color = Color.blue.darker();
        } else
        {
            color = barColor.darker();
        }
        g.setColor(color);
        // The fill starts inside the border at (2, 2) and stops 2 pixels above the bottom.
        g.fillRect(2, 2, barWidth, dims.height - 4);
        String text = null;
        if (state == 0)
        {
            // Text is the label and rounded percent separated by a space, the label alone, or the
            // percent alone; with neither flag set nothing is drawn.
            if (showLabel && showPercent)
                text = (new StringBuffer()).append(label).append(" ").append(Math.round(getPercent())).append("").toString();
            else if (showLabel)
                text = label;
            else if (showPercent)
                text = (new StringBuffer()).append(Math.round(getPercent())).append("").toString();
        } else if (showLabel)
        {
            text = (new StringBuffer()).append(Math.round(getPercent())).append("").toString();
        }
        if (text != null)
        {
            // Centres by half the string width horizontally; the baseline sits half the font
            // height below the middle, less one pixel.
            int x = dims.width / 2 - font.stringWidth(text) / 2;
            int y = dims.height / 2 + font.getHeight() / 2 - 1;
            // The first pass draws all the text in the foreground color so the part over the
            // unfilled area stays readable.
            g.setColor(getForeground());
            g.drawString(text, x, y);
            Color overlayColor = textColor;
            if (state == 0)
                overlayColor = overlayColor != null ? textColor : Color.white;
            g.setColor(overlayColor);
            // Redraw the text over the filled part of the bar in the overlay color
            g.clipRect(0, 0, barWidth + 2, dims.height);
            // The clip spans barWidth plus the 2-pixel inset, so the second color ends exactly at
            // the fill's right edge.
            g.drawString(text, x, y);
        }
        // When state is nonzero, each call flips the shared SharedSwitch.on flag.
        if (state != 0)
            SharedSwitch.on = !SharedSwitch.on;
    }

    public void setShowLabel(boolean show) {
        showLabel = show;
        repaint();
    }

    public boolean getShowPercent() {
        return showPercent;
    }

    public boolean getShowLabel() {
        return showLabel;
    }

    /**
     * Fixed size, independent of font or text.
     */
    public Dimension getPreferredSize() {
        return new Dimension(200, 20);
    }

    /**
     * Feeds ten page parameters to applyParameter in turn. Absent parameters arrive as null, which
     * each case handles: numbers stay unchanged, the label is hidden, flags turn on, and colors
     * and font fall back. The last step raises the shared state counter when SharedSwitch.on is
     * set.
     */
    public void init() {
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        applyParameter(decrypt(""), getParameter(decrypt("")));
        if (SharedSwitch.on)
            state++;
    }

    public void setLabel(String label) {
        this.label = label;
        repaint();
    }

    public String getLabel() {
        return label;
    }

    public void setBarColor(Color color) {
        barColor = color;
        repaint();
    }

    public Color getBarColor() {
        return barColor;
    }

    // Decodes an embedded string by XOR-ing each char with a repeating five-value key.
    private static String decrypt(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        for (int index = 0; index < length; index++)
        {
            int position = index % 5;
            char c = chars[index];
            // The key cycles by position modulo 5; because XOR undoes itself, applying the method
            // twice returns the input.
            int key = position != 0 ? (position != 1 ? (position != 2 ? (position != 3 ? 9 : 22) : 17) : 64) : 101;
            chars[index] = (char)(c ^ key);
        }

        return new String(chars);
    }
}
