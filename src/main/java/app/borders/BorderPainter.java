/*
 * Paints nested rectangular borders with java.awt Graphics and reports the space they use by
 * shrinking the caller's Rectangle in place. drawBorder turns a style code into two packed ring
 * lists via encodeStyle, one per pair of sides, plus an extra width, and hands them to drawBevel.
 * drawBevel then does one of three things: it only insets the rectangle when Graphics is null,
 * draws dotted outlines through drawHatch, or draws shaded rings through drawBevelEdges. Every
 * routine mutates the Rectangle it receives, so afterwards it no longer holds the original bounds.
 * drawCornerMarks stands apart and likewise shrinks its rectangle.
 */
package app.borders;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class BorderPainter
{
	
	/**
	 * Each named code begins a run of ten codes handled in encodeStyle; for example, 12 through 20
	 * are further cases after RAISED. Only the low byte of a style is read as the code.
	 */
	public static final int
		NONE          =  0,
		
		SINGLE        =  1,
		
		RAISED        = 11,
		LOWERED       = 21,
		ETCHED        = 31,
		DASHED        = 41,
		DOTTED        = 51,
		SHADOW        = 61,
		OUTLINE       = 71,
		CORNER        = 81,
		GRID          = 91,
		
		MASK_SIZE = 0x100;
	
	
	
	/**
	 * Draws a border of the given style inside bounds and
	 * shrinks bounds by the border's size.
	 * With a null Graphics only bounds is shrunk.
	 */
	public static void drawBorder(Graphics g, Rectangle bounds, int borderStyle, Color color, boolean raised) {
		// Because of this inversion, the default raised=false selects the push side of encodeStyle
		// for topStyle.
		raised  = !raised;
		
		int
			topStyle    = encodeStyle(borderStyle, raised),
			bottomStyle = encodeStyle(borderStyle, !raised),
			flags;
		
		// Bits 15 to 17 set mark a custom packed style, whose first other-side ring is nonzero,
		// and its extra width comes from the top two bits (0..3). Otherwise bits 8 to 10 hold it:
		// RAISED + 2*0x100 = 523 gives 523>>>8 = 2, so drawBevel draws each ring 3 pixels wide.
		if ((borderStyle & 0x38000) != 0)
			flags = (
				borderStyle >>> 30
			);
		
		else
			flags = (
				borderStyle >>> 8
			);
		
		drawBevel(
			g, bounds, topStyle,
			bottomStyle, flags&7, color
		);
	}
	
	
	
	/**
	 * convenience overload, same as drawBorder() with raised set to false
	 */
	public static void drawBorderDefault(Graphics g, Rectangle bounds, int borderStyle, Color color) {
		drawBorder(g, bounds, borderStyle, color, false);
	}
	
	
	
	/**
	 * used by drawBorder()
	 */
	public static void drawBevel(Graphics g, Rectangle bounds, int topStyle, int bottomStyle, int thickness, Color color) {
		if (bounds == null) return;
		
		// A nonempty ring list adds one so every ring is at least one pixel. With no rings,
		// thickness is the number of dotted outlines, and zero of those draws nothing.
		if (topStyle != 0) ++thickness;
		else if (thickness == 0) return;
		
		if (g == null) {
			// only shrink the bounds by the size of the border
			int multiplier = 1;
			
			// Counts the rings present on both sides, up to ten, taking the first group as
			// present; each pass checks the next 3-bit group.
			while (multiplier < 10) {
				topStyle >>= 3;
				if ((topStyle & 7) == 0) break;
				
				bottomStyle >>= 3;
				if ((bottomStyle & 7) == 0) break;
				
				++multiplier;
			}
			
			// Example: two rings 3 pixels wide give an inset of 6, so a 100x50 rectangle gains 6
			// on x and y and becomes 88x38. The inset is capped at half of each side so width and
			// height never go negative.
			multiplier *= thickness;
			
			int half = bounds.width >>> 1;
			
			if (multiplier > half) multiplier = bounds.width >>> 1;
			half = bounds.height >>> 1;
			
			if (multiplier > half) multiplier = bounds.height >>> 1;
			
			bounds.x += multiplier; bounds.y += multiplier;
			bounds.width -= multiplier << 1;
			bounds.height -= multiplier << 1; return;
		}
		
		if (color == null) color = Color.lightGray;
		
		if (topStyle == 0) {
			// draw flat dotted rings
			g.setColor(color);
			
			// Each outline is drawn one pixel inside the previous one. Passing width-1 and
			// height-1 puts the right and bottom dots on the last pixel column and row.
			while (thickness-- > 0) {
				drawHatch(
					g, bounds.x, bounds.y,
					bounds.width-1,
					bounds.height-1
				);
				
				bounds.grow(-1, -1);
			}
			return;
		}
		
		// Each base channel moves 5/8 of the way from 0xAA toward the given color. lightGray's 192
		// becomes 170 + (22*5>>3) = 183, and black becomes 63 because >> floors the negative
		// product.
		int
			rgb []      = new int [3],
			edgeColors []  = new int [6],
			
			red         = 0xAA + ((color.getRed  () - 0xAA) * 5 >> 3),
			green       = 0xAA + ((color.getGreen() - 0xAA) * 5 >> 3),
			blue        = 0xAA + ((color.getBlue () - 0xAA) * 5 >> 3);
		
		// shades of the base color: black, dark, base, light, lighter, white
		for (int shade = 0; shade < 6; shade++) {
			rgb[0] = red;
			rgb[1] = green;
			rgb[2] = blue;
			
			// Shade 1 keeps 3/4 of the channel, shade 3 moves a third of the way to white and
			// shade 4 moves 8/11 of the way; for 183 these give 137, 207 and 235.
			for (int k = 0; k < 3; k++) {
				switch (shade) {
					case 0: rgb[k] = 0; break;
					case 1: rgb[k] = rgb[k] * 3 >>> 2; break;
					case 3: rgb[k] += (0xFF - rgb[k] << 1)/6; break;
					case 4: rgb[k] += (0xFF - rgb[k] << 3)/0xB; break;
					case 5: rgb[k] = 0xFF; break;
					default: break;
				}
			}
			
			edgeColors[shade] =
				rgb[0] << 0x10 |
				rgb[1] << 0x08 | rgb[2];
		}
		
		// each 3-bit group is one ring: 1..6 pick a shade, 7 the base color, 0 ends the border
		for (int ring = 0; ring < 10; ring++) {
			// A zero group on either side ends the border, so the shorter of the two lists decides
			// the ring count.
			if ((topStyle & 7) == 0 || (bottomStyle & 7) == 0) return;
			
			int
				top    = (topStyle & 7) - 1,
				bottom = (bottomStyle & 7) - 1;
			
			// Each pass draws a one-pixel ring and shrinks bounds by one per side; it stops once
			// width or height drops below 2.
			for (int i = 0; i < thickness; i++) {
				if (bounds.width < 2 || bounds.height < 2) break;
				
				// Group 7 (index 6) uses the given color unchanged instead of a shade. The color
				// from topStyle is passed as nE, so it lands on the bottom and right edges.
				drawBevelEdges(g, bounds,
					top == 6? color : new Color(edgeColors[top]),
					bottom == 6? color : new Color(edgeColors[bottom])
				);
			}
			
			topStyle >>= 3;
			bottomStyle >>= 3;
		}
	}
	
	
	
	/*
	 * draws one ring: nD on the top and left edges, nE on the bottom and right edges,
	 * then shrinks the rectangle inside it
	 */
	static void drawBevelEdges(
		Graphics g, Rectangle b,
		Color nE, Color nD
	) {
		// x and y are the last pixel column and row inside the rectangle.
		int x = b.width + b.x - 1, y = b.height + b.y - 1;
		g.setColor(nD);
		g.drawLine(b.x, b.y, b.x, y);
		g.drawLine(b.x, b.y, x, b.y);
		g.setColor(nE);
		g.drawLine(b.x, y, x, y);
		g.drawLine(x, b.y, x, y);
		
		// A direction only shrinks while it has more than two pixels, so a side of 2 or less stays
		// fixed.
		if (b.width > 2) {
			++b.x;
			b.width -= 2;
		}
		
		if (b.height > 2) {
			++b.y;
			b.height -= 2;
		}
	}
	
	
	
	/*
	 * returns the packed ring colors (3 bits per ring) of one side of a style;
	 * push selects which of the two sides
	 */
	public static final int encodeStyle(int style, boolean push) {
		
		// In a custom style the low 15 bits are the push side and bits 15 to 29 the other side,
		// five rings each.
		if ((style & 0x38000) != 0) {
			return push?
				style & 0x7FFF :
				(style >> 15 & 0x7FFF);
		}
		
		// Codes 0 to 10 ignore push and give all four sides the same rings. A code with no case,
		// such as one above 100, is returned unchanged as its own ring list.
		style &= 0xFF;
		
		// these styles reuse the style ten below with the sides swapped
		if ((style > 40 && style < 51) ||
			(style > 70 && style < 81) ||
			(style > 90 && style < 101)
		) {
			style -= 10;
			push = !push;
		}
		
		switch (style) {
			
			case  0: return 0;
			case  1: return 7;
			case  2: return 1;
			case  3: return 33;
			case  4: return 1433;
			case  5: return 125649;
			case  6: return 342387;
			case  7: return 22211345;
			case  8: return 175304025;
			case  9: return 500914385;
			case 10: return 175304107;
			
			case 11: return push? 1         : 6;
			case 12: return push? 2         : 5;
			case 13: return push? 17        : 37;
			case 14: return push? 209       : 373;
			case 15: return push? 1681      : 2997;
			case 16: return push? 145041    : 159148;
			case 17: return push? 42796     : 155060;
			case 18: return push? 4718545   : 10223603;
			case 19: return push? 440401617 : 635436971;
			case 20: return push? 301801425 : 788488174;
			
			case 21: return push? 6         : 1;
			case 22: return push? 5         : 2;
			case 23: return push? 38        : 10;
			case 24: return push? 302       : 83;
			case 25: return push? 2421      : 659;
			case 26: return push? 14708     : 5347;
			case 27: return push? 117676    : 145033;
			case 28: return push? 1277939   : 393163;
			case 29: return push? 635436971 : 174063186;
			case 30: return push? 905928693 : 184332234;
			
			case 31: return push? 42        : 21;
			case 32: return push? 49        : 14;
			case 33: return push? 409       : 94;
			case 34: return push? 3289      : 734;
			case 35: return push? 19801     : 6004;
			case 36: return push? 157986    : 84276;
			case 37: return push? 1267921   : 342388;
			case 38: return push? 10180817  : 2739124;
			case 39: return push? 81152209  : 21907828;
			case 40: return push? 651577553 : 175262644;
			
			case 51: return push? 640899281 : 214251892;
			case 52: return push? 510188825 : 197961524;
			case 53: return push? 695515545 : 221615987;
			case 54: return push? 624105881 : 226968371;
			case 55: return push? 881216801 : 211436326;
			case 56: return push? 649271577 : 194046324;
			case 57: return push? 647185185 : 210135348;
			case 58: return push? 882524961 : 210128166;
			case 59: return push? 649173273 : 175331637;
			case 60: return push? 482035297 : 175000998;
			
			case 61: return push? 121       : 446;
			case 62: return push? 185       : 382;
			case 63: return push? 186       : 381;
			case 64: return push? 1017      : 3582;
			case 65: return push? 1529      : 3070;
			case 66: return push? 1530      : 3069;
			case 67: return push? 7801      : 28606;
			case 68: return push? 11961     : 24446;
			case 69: return push? 11962     : 24445;
			case 70: return push? 62417     : 228846;
			
			case 81: return push? 1         : 7;
			case 82: return push? 2         : 7;
			case 83: return push? 17        : 63;
			case 84: return push? 209       : 511;
			case 85: return push? 209       : 505;
			case 86: return push? 5         : 7;
			case 87: return push? 6         : 7;
			case 88: return push? 46        : 63;
			case 89: return push? 302       : 511;
			case 90: return push? 302       : 510;
		}
		
		return style;
	}
	
	
	
	/*
	 * draws a dotted outline: a point at every second position along each edge
	 */
	public static void drawHatch(Graphics g, int x, int y, int width, int height) {
		// Every dot satisfies column+row ≡ x+y+1 (mod 2) because the right and bottom edges are
		// offset by the parity of width or height, so adjacent edges share one checkerboard. For
		// width 5, left dots sit on rows y+1 and y+3 and right dots on y+2 and y+4.
		int c = width&1, x2 = x + width, y2 = y + height;
		for (int i = y + 1; i <= y2; i += 2) {
			g.drawLine(x, i, x, i);
			if (i + c <= y2)
				g.drawLine(x2, i + c, x2, i + c);
		}
		
		c = height&1;
		for (int i = x + 1; i <= x2; i += 2) {
			g.drawLine(i, y, i, y);
			if (i + c <= x2)
				g.drawLine(i + c, y2, i + c, y2);
		}
	}
	
	
	
	/*
	 * draws corner marks and shrinks the rectangle by their size
	 */
	public static void drawCornerMarks(Graphics g, Rectangle r, Color c1, Color c2, int corners, int size) {
		// size is clamped to the rectangle, and width and height then lose size so the remaining
		// area plus the bars fills the original.
		if (corners <= 0 || r == null) return;
		
		else size = (size > r.width? r.width : size);
		size = (size > r.height? r.height : size);
		
		if (size > 0) {
			r.width -= size;
			r.height -= size;
			
			if (g != null) {
				// For odd corners the c2 squares go at top-right and bottom-left; for even corners
				// at top-left and bottom-right.
				int a = corners & 1, b = (corners + 1) & 1;
				g.setColor(c2);
				g.fillRect(r.x + a * r.width, r.y, size, size);
				g.fillRect(r.x + b * r.width, r.y + r.height, size, size);
				// a and b pick the sides of the c1 bars: corners 1 gives bottom and right, 2
				// bottom and left, 3 top and left, 4 top and right.
				a = (2 - (corners & 2)) / 2;
				b = (4 - corners) / 2;
				g.setColor(c1);
				g.fillRect(r.x+a*size, r.y + b * r.height, r.width, size);
				g.fillRect(r.x+a*r.width, r.y + b * size, size, r.height);
			}
			
			// The remaining area moves away from the bars; for example, corners 3 shifts it down
			// and right by size.
			if (corners > 2) r.y += size;
			if ((corners & 2) != 0) r.x += size;
		}
	}
}
