/*
 * Reads lines from byte streams. By default a line ends at \r\n, a lone \r stays in the line, the
 * last unterminated line is still returned with isTerminatorFound false, and null marks the end. A
 * one-character terminator also ends empty lines, while a final terminator adds no empty line.
 */
package com.elrorio.io;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class LineInputStreamTest {
    private static LineInputStream lines(String text) {
        return new LineInputStream(new ByteArrayInputStream(text.getBytes()));
    }

    @Test
    public void linesEndAtTheTerminatorAndTheLastOneAtTheEnd() throws Exception {
        LineInputStream in = lines("one\r\ntw\ro\r\nlast");
        assertEquals("one", in.readLine());
        assertTrue(in.isTerminatorFound());
        assertEquals("tw\ro", in.readLine("UTF-8"));
        assertEquals("last", in.readLine());
        assertFalse(in.isTerminatorFound());
        assertNull(in.readLine());
    }

    @Test
    public void aTerminatorOfOneCharacterEndsEmptyLinesToo() throws Exception {
        LineInputStream in = new LineInputStream(new ByteArrayInputStream("a;;b;".getBytes()), new char[] {';'});
        assertEquals("a", in.readLine());
        assertEquals("", in.readLine());
        assertEquals("b", in.readLine());
        assertNull(in.readLine());
    }
}
