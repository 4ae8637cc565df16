/*
 * Checks ProgressBar's value arithmetic, its parameter handling, its painting onto an image, its
 * start as an applet through AppletHost and the usage text of main.
 */
package com.galletro.bar;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.AppletHost;
import org.junit.Test;

public class ProgressBarTest {
    @Test
    public void percentIsClampedToTheMaximum() {
        ProgressBar bar = new ProgressBar(200);
        // 150 % of 200 would be 300, so the value is clamped to the maximum; -5 % clamps to 0, and
        // 25 % of 200 gives 50.
        bar.setPercent(150);
        assertEquals(200, bar.getValue());
        bar.setPercent(-5);
        assertEquals(0, bar.getValue());
        bar.setPercent(25);
        assertEquals(50, bar.getValue());
        assertEquals(25.0, bar.getPercent(), 0.001);
    }

    @Test
    public void incrementAndDecrementStopAtTheirBounds() {
        // With maximum 1 and value 0, increments stop at 1 and decrements at 0, and a negative
        // maximum becomes 0.
        ProgressBar bar = new ProgressBar(1, 0);
        assertEquals(1, bar.incrementValue());
        assertEquals(1, bar.incrementValue());
        assertEquals(0, bar.decrementValue());
        assertEquals(0, bar.decrementValue());
        assertEquals(0, new ProgressBar(-4).getMaximum());
    }

    @Test
    public void parametersWithTheBlankNameSetTheMaximum() {
        ProgressBar bar = new ProgressBar();
        // The blank name and the padded value are trimmed and set the maximum, while a non-number,
        // a null value or a null name leave it at 70.
        bar.applyParameter(" ", " 70 ");
        assertEquals(70, bar.getMaximum());
        bar.applyParameter("", "many");
        bar.applyParameter("", null);
        bar.applyParameter(null, "5");
        assertEquals(70, bar.getMaximum());
    }

    @Test
    public void paintsTheBarAndItsTextOntoAnImage() {
        // A value of 50 out of 100 on a 100-pixel-wide bar fills the left half, so x = 5 is in the
        // bar colour and x = 95 in the unfilled light grey.
        ProgressBar bar = new ProgressBar(100, 50);
        bar.setSize(100, 20);
        bar.setBarColor(Color.red);
        bar.setShowBorder(false);
        bar.setLabel("half");
        bar.setShowLabel(true);
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
        bar.drawProgress(image.getGraphics());
        assertEquals(Color.red.getRGB(), image.getRGB(5, 3));
        assertEquals(Color.lightGray.getRGB(), image.getRGB(95, 3));
        bar.setBarColor(null);
        bar.paint(image.getGraphics());
        // With no bar colour set, paint falls back to a darkened blue.
        assertEquals(Color.blue.darker().getRGB(), image.getRGB(5, 3));
    }

    @Test
    public void runsAsAnAppletThroughTheHost() throws Exception {
        ProgressBar bar = new ProgressBar();
        // "=40" makes every parameter 40, which the blank-named one turns into the maximum.
        Frame frame = new AppletHost("=40").show(bar);
        try {
            assertTrue(bar.isShowing());
            assertEquals(40, bar.getMaximum());
        } finally {
            frame.dispose();
        }
    }

    @Test
    public void mainPrintsItsUsageLines() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed));
        try {
            ProgressBar.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // Splitting with limit -1 keeps the trailing empty piece, so the number of pieces minus
        // one counts the newlines, giving four lines.
        assertEquals(4, printed.toString().split("\n", -1).length - 1);
    }
}
