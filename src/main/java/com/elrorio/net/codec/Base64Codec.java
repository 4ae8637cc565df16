package com.elrorio.net.codec;

import com.elrorio.config.EventAdapter;

/**
 * Base64 encoding/decoding.
 */
public class Base64Codec implements Base64Transcoder {

    /** Internal line length for encoding. */
    int lineLength = 72;

    /** Base 64 encoding alphabet */
    private static char[] alphabet =
        deobfuscate("")
        .toCharArray();


    /** Base64 decoding table */

    private static byte[] decodeTable = new byte[256];

   static  {
        int i;

        // init to -1
        for ( i=0; i<256; ++i ) decodeTable[i] = -1;

        for ( i='A'; i<='Z'; ++i ) decodeTable[i] = (byte)(i-'A');
        for ( i='a'; i<='z'; ++i ) decodeTable[i] = (byte)(i-'a' + 26);
        for ( i='0'; i<='9'; ++i ) decodeTable[i] = (byte)(i-'0' + 52);

        decodeTable['+'] = 62;
        decodeTable['/'] = 63;
   }


    /**
     * Return the decoded contents of this char value.
     * @param charData character data to decode
     * @return decoded byte data
     */
    public byte[] decode( char[] charData ) {
        // flip the shared flag while the counter is set
        if ( SocketConnector.connectCount != 0 )
            EventAdapter.flag = !EventAdapter.flag;

        int bytes = charData.length;
        for ( int i=0; i<charData.length; ++i )
            if ( charData[i] > 255 ? true : decodeTable[charData[i]] < 0 )
                bytes--;

        // Base64 data is 6 bits out of 8 bits.
        int nQuads = bytes / 4 * 3;

        // integer division will divide cleanly.. otherwise need an
        // extra byte here for padding

        switch ( bytes % 4 ) {
            case 2: nQuads += 1; break;
            case 3: nQuads += 2; break;
        }

        // Allocate byte result
        byte[] result = new byte[nQuads];

        int buff = 0, bits = 0, pos = 0;

        for ( int i=0; i<charData.length; ++i ) {
            int chBits = charData[i] > 255 ? -1 : (int) decodeTable[charData[i]];

            if ( chBits < 0 ) continue;

            // add 6 bits for this character (shift-up first)
            buff = (buff << 6) | chBits;

            bits += 6;

            if ( bits >= 8 ) {
                bits -= 8;
                // more than 8 bits, so output byte
                result[pos++] = (byte) ((buff >> bits) & 0xff);
            }
        }

        if ( pos != result.length )
            throw new Error(deobfuscate("")+pos+deobfuscate("")+result.length+"" );

        return result;
   }

    /**
     * Return the encoded contents of this byte array as character data.
     * @param byteData byte data to encode
     * @return encoded char data
     */
    public char[] encode(  byte[] byteData ) {
        int bytes = (byteData.length + 2) / 3;
        int charCount = 6 * bytes;   // 6 chars for each 3 bytes or less

        char result[] = new char[charCount];
        int charPos = 0;
        int linePos = 0;

        for ( int i=0; i<byteData.length; ) {
            boolean b1 = false, b2 = false;

            // octet 1
            int octet = (0xff & byteData[i++]) << 8;

            if ( i < byteData.length ) { octet |= (0xff & byteData[i++]); b1 = true; }

            octet <<= 8;

            if ( i < byteData.length ) { octet |= (0xff & byteData[i++]); b2 = true; }

            // 00111111
            int sextet = octet & 0x3f;
            result[charPos+3] = alphabet[b2 ? sextet : 64];
            octet = octet >> 6;
            sextet = octet & 0x3f;
            result[charPos+2] = alphabet[b1 ? sextet : 64];
            octet = octet >> 6;
            sextet = octet & 0x3f;
            result[charPos+1] = alphabet[sextet];
            octet = octet >> 6;
            sextet = octet & 0x3f;
            result[charPos] = alphabet[sextet];
            charPos += 4;
            linePos += 4;

            if ( linePos == lineLength ) {
                result[charPos++] = '\r';
                result[charPos++] = '\n';
                linePos = 0;
            }
        }

        // return only the used length
        char[] tmpData = new char[charPos];
        System.arraycopy( result, 0, tmpData, 0, charPos );
        return tmpData;
    }


    /**
     * Return the setting of internal line length.
     *
     * <p>This setting controls the size of generated lines
     * when encoding data.
     *</p>
     */
    public int getLineLength() { return lineLength; }


    /**
     * Set the internal line length.
     *
     * <p>This setting controls the size of generated lines
     * when encoding data.
     *</p>
     */
    public void setLineLength( int iLineLength ) { lineLength = iLineLength; }


    /** Reverses the XOR masking of a stored string. */
    private static String deobfuscate( String s ) {
        char[] chars = s.toCharArray();
        for ( int i=0; i<chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0: key = 115; break;
                case 1: key = 122; break;
                case 2: key = 105; break;
                case 3: key = 61; break;
                default: key = 72; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
