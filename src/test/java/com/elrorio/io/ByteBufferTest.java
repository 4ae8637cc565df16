/*
 * Checks ByteBuffer's appends from several sources, its string comparisons, byte searches, slices
 * and equality.
 */
package com.elrorio.io;

import static org.junit.Assert.*;

import org.junit.Test;

public class ByteBufferTest {
    @Test
    public void appendsGrowTheBuffer() throws Exception {
        // A capacity of 2 is exceeded by the first appends, so the later ones depend on growth.
        ByteBuffer buffer = new ByteBuffer(2);
        buffer.append((byte) 'a');
        buffer.append('b');
        buffer.append(new char[] {'c', 'd'});
        buffer.append("éf", "UTF-8");
        // Null inputs append nothing.
        buffer.append((String) null, null);
        buffer.append(new ByteBuffer("gh".getBytes()));
        // Offset 1 and length 1 of "xyz" add only y.
        buffer.append("xyz".getBytes(), 1, 1);
        buffer.append((byte[]) null);
        // length counts bytes, and é takes two in UTF-8, so the nine characters take ten bytes.
        assertEquals(9, buffer.length() - 1);
        assertEquals("abcdéfghy", buffer.asString("UTF-8"));
        assertTrue(buffer.equalsString("abcdéfghy", "UTF-8"));
        assertTrue(buffer.startsWith("abc", "UTF-8"));
        assertTrue(buffer.endsWith("ghy", "UTF-8"));
    }

    @Test
    public void searchesFindTheFirstMatchAfterPartialOnes() throws Exception {
        ByteBuffer buffer = new ByteBuffer("aabcab".getBytes());
        // The match at 0 fails on the second a, and the search still finds ab at 1.
        assertEquals(1, buffer.indexOf("ab", "US-ASCII"));
        assertEquals(4, buffer.indexOf("ab", "US-ASCII", 2));
        assertEquals(3, buffer.indexOf((byte) 'c'));
        assertEquals(-1, buffer.indexOf("ba".getBytes()));
        // The partial match aa at 0 breaks on the third a, so the search must restart at 1 rather
        // than skip past it.
        assertEquals(1, new ByteBuffer("aaab".getBytes()).indexOf("aab".getBytes()));
        assertTrue(buffer.containsBytes("zc".getBytes()));
        // Without the flag, "zc" counts as contained although only c occurs; with true the whole
        // sequence must occur, as ca does at 3.
        assertFalse(buffer.containsBytes("zc".getBytes(), true));
        assertTrue(buffer.containsBytes("ca".getBytes(), true));
    }

    @Test
    public void slicesCopyTheirRangeAndABadRangeIsEmpty() {
        ByteBuffer buffer = new ByteBuffer("hello".getBytes());
        assertEquals("ell", buffer.slice(1, 4).toString());
        assertEquals("lo", buffer.from(3).toString());
        // An end past the length gives an empty slice instead of an exception.
        assertEquals(0, buffer.slice(4, 9).length());
        assertEquals(new ByteBuffer("hello".getBytes()), buffer);
        assertNotEquals(buffer.slice(0, 4), buffer);
        assertNotEquals(buffer, "hello");
    }
}
