/*
 * Checks BorderPainter's static drawing methods. With a null Graphics they only shrink the given
 * rectangle by the rings they would draw. encodeStyle is checked for how it maps a style to each
 * side's value, and the drawing calls for which pixels of a BufferedImage they color.
 */
package app.borders;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class BorderPainterTest {
    @Test
    public void aNullGraphicsOnlyShrinksTheBounds() {
        // three rings of thickness 2 on 10x4: 6, capped to 5 and then 2
        Rectangle r = new Rectangle(0, 0, 10, 4);
        BorderPainter.drawBevel(null, r, 0111, 0111, 1, null);
        // The width loses 4 while the height stops at 0.
        assertEquals(new Rectangle(2, 2, 6, 0), r);
        // octal 021 on both sides is two rings
        r = new Rectangle(0, 0, 20, 20);
        BorderPainter.drawBevel(null, r, 021, 021, 0, null);
        assertEquals(new Rectangle(2, 2, 16, 16), r);
        // style 1 with thickness 2 in bits 8-10: one ring, three pixels
        r = new Rectangle(5, 5, 20, 20);
        BorderPainter.drawBorder(null, r, 0x201, Color.red, false);
        // One three-pixel ring moves each side in by 3: 5 + 3 = 8 and 20 - 6 = 14.
        assertEquals(new Rectangle(8, 8, 14, 14), r);
        // no style and no thickness: nothing
        r = new Rectangle(0, 0, 20, 20);
        BorderPainter.drawBorderDefault(null, r, BorderPainter.NONE, null);
        assertEquals(new Rectangle(0, 0, 20, 20), r);
        // A null rectangle must be accepted: the test fails if this call throws.
        BorderPainter.drawBevel(null, null, 1, 1, 0, null);
    }

    @Test
    public void encodeStyleGivesEachSideItsRings() {
        assertEquals(7, BorderPainter.encodeStyle(BorderPainter.SINGLE, true));
        assertEquals(1, BorderPainter.encodeStyle(BorderPainter.RAISED, true));
        // RAISED gives its two sides different values.
        assertEquals(6, BorderPainter.encodeStyle(BorderPainter.RAISED, false));
        // 41 is 31 with its sides swapped; bits above the low 8 are the thickness
        assertEquals(BorderPainter.encodeStyle(31, false), BorderPainter.encodeStyle(41, true));
        assertEquals(BorderPainter.encodeStyle(11, true), BorderPainter.encodeStyle((2 << 8) | 11, true));
        // This packs 5 in the low 15 bits and 3 above them (0x18005), so the true side must give 5
        // and the false side 3.
        int packed = (3 << 15) | 5 | 0x8000;
        assertEquals(packed & 0x7FFF, BorderPainter.encodeStyle(packed, true));
        assertEquals(packed >> 15 & 0x7FFF, BorderPainter.encodeStyle(packed, false));
        assertEquals(200, BorderPainter.encodeStyle(200, true));
    }

    @Test
    public void bordersAreDrawnOnAnImage() {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        Rectangle r = new Rectangle(0, 0, 20, 20);
        BorderPainter.drawBorder(g, r, BorderPainter.SINGLE, Color.red, false);
        assertEquals(Color.red.getRGB(), image.getRGB(0, 0));
        assertEquals(Color.red.getRGB(), image.getRGB(19, 19));
        // A new image is black, so the untouched centre shows the border covers only the edge.
        assertEquals(Color.black.getRGB(), image.getRGB(10, 10));
        assertEquals(new Rectangle(1, 1, 18, 18), r);

        BorderPainter.drawBorder(g, r, BorderPainter.RAISED, Color.white, true);
        // A raised border colors its top-left and bottom-right edges differently.
        assertNotEquals(image.getRGB(1, 1), image.getRGB(18, 18));

        // a zero style with a thickness draws dots at every second pixel
        image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        BorderPainter.drawBevel(image.getGraphics(), new Rectangle(0, 0, 20, 20), 0, 0, 1, Color.white);
        assertEquals(Color.white.getRGB(), image.getRGB(0, 1));
        assertEquals(Color.black.getRGB(), image.getRGB(0, 2));
    }
}
