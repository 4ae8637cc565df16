/*
 * Growable byte array with a separate fill count. Append methods copy bytes in at the end and grow
 * the array when needed, while the search, slice and comparison methods read only the first length
 * bytes. Text becomes bytes through a named charset or the platform default, and asString,
 * startsWith, endsWith and equalsString decode the whole content before comparing.
 */
package com.elrorio.io;

import java.io.UnsupportedEncodingException;

public class ByteBuffer {
    /**
     * Shared by every instance: each ByteBuffer(int) call replaces it, so a later no-argument
     * buffer starts with the capacity most recently requested, not 8096.
     */
    private static int defaultCapacity = 8096;
    private byte[] buffer;
    private int length=0;

    public ByteBuffer() {
        this(defaultCapacity);
    }

    public ByteBuffer(int capacity) {
        defaultCapacity = capacity;
        buffer = new byte[defaultCapacity];
    }

    /**
     * Uses the given array as storage as is and counts all of it as filled, so length equals
     * buffer.length and the next append grows it.
     */
    public ByteBuffer(byte[] buffer) {
        this.buffer = buffer;
        this.length += buffer.length;
    }

    public void append(byte ch) {
        append(new byte[]{ch}, 0, 1);
    }

    public void append(char ch) {
        append((byte) ch);
    }

    public void append(ByteBuffer buffer) {
        append(buffer.toByteArray());
    }

    public void append(String str, String charset) throws UnsupportedEncodingException {
        if (str == null) {
            return;
        }

        byte[] newbuffer;
        if (charset != null) {
            newbuffer = str.getBytes(charset);
        } else {
            newbuffer = str.getBytes();
        }

        append(newbuffer);
    }

    public void append(byte[] buffer) {
        if (buffer == null) {
            return;
        }

        append(buffer, 0, buffer.length);
    }

    public void append(byte[] buffer, int off, int len) {
        if (buffer == null) {
            return;
        }

        ensureCapacity(length + len);

        for (int i = 0; i < len; i++) {
            this.buffer[length++] = buffer[off + i];
        }
    }

    public void append(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            append(chars[i]);
        }
    }

    public boolean containsBytes(byte[] bytes) {
        return containsBytes(bytes, false);
    }

    /**
     * With all set, true only when the whole byte sequence occurs contiguously; otherwise true as
     * soon as any single byte of it appears anywhere.
     */
    public boolean containsBytes(byte[] bytes, boolean all) {
        boolean contains = false;

        if (all) {
            contains = indexOf(bytes) != -1;
        } else {
            for (int i = 0; i < bytes.length; i++) {
                if (indexOf(bytes[i]) != -1) {
                    contains = true;
                    break;
                }
            }
        }

        return contains;
    }

    public boolean endsWith(String str, String charset) throws UnsupportedEncodingException {
        return asString(charset).endsWith(str);
    }

    public boolean equals(Object obj) {
        if (obj instanceof ByteBuffer) {
            byte[] other = ((ByteBuffer) obj).toByteArray();
            byte[] thisarr = toByteArray();

            if (other.length != thisarr.length) {
                return false;
            }

            boolean eq = true;
            for (int i = 0; i < other.length; i++) {
                if (other[i] != thisarr[i]) {
                    eq = false;
                    break;
                }
            }

            return eq;
        }

        return false;
    }

    public boolean equalsString(String str, String charset) throws UnsupportedEncodingException {
        return asString(charset).equals(str);
    }

    private void ensureCapacity(int capacity) {
        if (capacity > buffer.length) {
            // Allocates 10% above the needed size, truncated to an int: needing 8097 bytes in an
            // 8096-byte array gives 8906, so a run of single-byte appends does not copy on every
            // call.
            byte[] newbuffer = new byte[(int) (capacity * 1.1)];
            System.arraycopy(buffer, 0, newbuffer, 0, length);
            buffer = newbuffer;
        }
    }

    public ByteBuffer from(int offset) {
        return slice(offset, length);
    }

    /**
     * Copies bytes from begin up to but not including end into a new buffer; a negative or
     * out-of-range span makes the allocation or copy throw, and the catch then returns an empty
     * buffer.
     */
    public ByteBuffer slice(int begin, int end) {
        int length = end - begin;
        try {
            byte[] buf = new byte[length];
            System.arraycopy(buffer, begin, buf, 0, length);
            return new ByteBuffer(buf);
        } catch (Exception e) {
            return new ByteBuffer();
        }
    }

    public int indexOf(byte ch) {
        return indexOf(ch, 0);
    }

    public int indexOf(byte ch, int start) {
        return indexOf(new byte[]{ch}, start);
    }

    public int indexOf(String str, String charset) throws UnsupportedEncodingException {
        return indexOf(str, charset, 0);
    }

    public int indexOf(String str, String charset, int start) throws UnsupportedEncodingException {
        return indexOf(str.getBytes(charset), start);
    }

    public int indexOf(byte[] buf) {
        return indexOf(buf, 0);
    }

    /**
     * Scans with pos counting how many bytes of buf have matched so far; on a mismatch after a
     * partial match, off is moved back by pos and the loop step resumes one byte after where that
     * match began. For buf "aab" in "aaab", the match from 0 fails at 2, scanning restarts at 1,
     * and the b at 3 gives index 3 - 3 + 1 = 1.
     */
    public synchronized int indexOf(byte[] buf, int start) {
        int index = -1;

        int pos = 0;
        for (int off = start; off < length; off++) {
            byte ch = buffer[off];

            if (buf[pos] == ch) {
                pos++;
            } else {
                if (pos != 0) {
                    off -= pos;
                    pos = 0;
                    continue;
                }
                if (buf[pos] == ch) {
                    pos++;
                }
            }

            if (pos == buf.length) {
                index = off - buf.length + 1;
                break;
            }
        }

        return index;
    }

    public int length() {
        return length;
    }

    public boolean startsWith(String str, String charset) throws UnsupportedEncodingException {
        return asString(charset).startsWith(str);
    }

    public byte[] toByteArray() {
        byte[] buf = new byte[length];
        System.arraycopy(buffer, 0, buf, 0, length);
        return buf;
    }

    /**
     * Decodes with the platform default charset; asString below takes a named one.
     */
    public String toString() {
        return new String(buffer, 0, length);
    }

    public String asString(String charset) throws UnsupportedEncodingException {
        return new String(buffer, 0, length, charset);
    }
}
