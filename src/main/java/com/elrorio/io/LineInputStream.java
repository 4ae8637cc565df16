/*
 * Reads text lines from the wrapped stream one byte at a time, collecting bytes in a ByteBuffer
 * until the terminator sequence (CR LF unless another is given) is matched or the stream ends. The
 * line comes back without its terminator, decoded with the given charset or the platform default,
 * and null once the stream is exhausted.
 */
package com.elrorio.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineInputStream extends FilterInputStream {
    private char[] terminator = null;
    private boolean terminatorFound = false;

    private boolean endOfStream = false;

    public LineInputStream(InputStream in) {
        super(in);

        terminator = new char[]{'\r', '\n'};
    }

    public LineInputStream(InputStream in, char[] terminator) {
        this(in);
        this.terminator = terminator;
    }

    public boolean isTerminatorFound() {
        return terminatorFound;
    }

    public String readLine() throws IOException {
        return readLine(null);
    }

    public String readLine(String charset) throws IOException {
        terminatorFound = false;


        ByteBuffer buffer = new ByteBuffer();
        int ch;
        int pos = 0;

        // if we already at the end of stream returns null
        if (endOfStream) {
            return null;
        }

        while (!endOfStream) {
            ch = in.read();

            if (ch == -1) {
                endOfStream = true;
                break;
            }

            buffer.append((byte) ch);

            // On a mismatch the match count resets and the same byte is tested again as the first
            // terminator character, so for "ab" CR CR LF the second CR restarts the match and the
            // LF completes it.
            if (ch == terminator[pos]) {
                pos++;
            } else {
                if (pos != 0) {
                    pos = 0;
                }
                if (ch == terminator[pos]) {
                    pos++;
                }
            }

            if (pos == terminator.length) {
                terminatorFound = true;
                break;
            }
        }

        byte[] response;

        // A final line with no terminator is still returned, with isTerminatorFound false; only an
        // end with nothing read yields null.
        if (endOfStream && buffer.length() == 0) {
            return null;
        }

        if (terminatorFound) {
            response = new byte[buffer.length() - terminator.length];

        } else {
            response = new byte[buffer.length()];
        }

        System.arraycopy(buffer.toByteArray(), 0, response, 0, response.length);

        if (charset != null) {
            return new String(response, charset);
        }
        return new String(response);
    }
}
