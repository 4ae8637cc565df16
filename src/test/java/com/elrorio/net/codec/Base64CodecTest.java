/*
 * Decoding accepts missing padding and skips line breaks, spaces and other characters outside the
 * alphabet; padding followed by a character outside the alphabet decodes to nothing.
 */
package com.elrorio.net.codec;

import static org.junit.Assert.*;

import org.junit.Test;

public class Base64CodecTest {
    private static String decode(String s) {
        return new String(new Base64Codec().decode(s.toCharArray()));
    }

    @Test
    public void decodesWithAndWithoutPaddingSkippingOtherCharacters() {
        assertEquals("user", decode("dXNlcg=="));
        assertEquals("user", decode("dXNlcg"));
        assertEquals("pass:wd", decode("cGFz\r\ncz p3ZA"));
        assertEquals("ab?", decode("YWI/"));
        assertEquals("", decode("=é"));
    }
}
