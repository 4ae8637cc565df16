package com.elrorio.net.codec;

/**
 *  Interface to Base64 encoding/decoding facilities.
 *
 * <p>Characters which are outside of the Base64 alphabet
 * are ignored for the purposes of decoding.</p>
 */
public interface Base64Transcoder {

    /**
     * Return the decoded contents of this char[].
     * @param cData character array to decode
     * @return the decoded byte array
     */
    public byte[] decode( char[] cData ) throws Exception;

    /**
     * Return the encoded contents of this byte array.
     *
     * @param byteData byte array to encode
     * @return the encoded 'character stream' as an array.
     */
    public char[] encode( byte[] byteData );

}
