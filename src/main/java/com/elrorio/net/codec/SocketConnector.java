package com.elrorio.net.codec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Maintains controlled timeout for blocking synchronous connects.
 */
public class SocketConnector  {

    /** Poll interval in milliseconds. */
    protected static final int pollInterval = 50;
	public static int connectCount = 0;

    /**
     * Connect synchronously to specified named host, at specified port.
     *
     * @param sHost the hostname of server
     * @param iPort the server's socket port (must be available)
     * @param iTimeout (miliseconds) allowed before InterruptedIOException is thrown.<br>
     *     A value of 0 waits indefinitely (for the subject socket availability).
     */
    public static Socket connectByName(
        String sHost, int iPort, int iTimeout ) throws IOException {
        return (connect( InetAddress.getByName(sHost), iPort, iTimeout ));
    }



    /**
     * Connect synchronously to specified iNetaddress, at specified port.
     *
     * @param inetAddr the internet address of server
     * @param iPort the server's socket port (must be available)
     * @param iTimeout (miliseconds) allowed before InterruptedIOException is thrown.<br>
     *     A value of 0 waits indefinitely (for the subject socket availability).
     */
    public static Socket connect(InetAddress inetAddr, int iPort, int iTimeout) throws IOException {
        ConnectThread connectThread = new ConnectThread( inetAddr, iPort, iTimeout);
        connectThread.start();

        int timeout = 0;
        while ( true ) {
            if ( connectThread.isConnected() ) return (connectThread.getSocket());

            // report the error raised by the connect thread
            if ( connectThread.hasFailed() )
                throw connectThread.getError();

            try { Thread.sleep( pollInterval ); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new InterruptedIOException(); }

            if ( iTimeout > 0 && (timeout+=pollInterval) > iTimeout )
                throw new InterruptedIOException( deobfuscate("")+iTimeout+deobfuscate("") );
        }
    }



    /**
     * Connect synchronously to specified server iNetAddr, at specified server port,
     * using designated client iNetAddr and client port.
     *
     * @param inetAddr the internet address of remote server
     * @param iPort the server's socket port (must be available)
     * @param inetFrom the internet address to connect from
     * @param iPortFrom the socket port to connect from
     * @param iTimeout (miliseconds) allowed before InterruptedIOException is thrown.<br>
     *     A value of 0 waits indefinitely (for the subject socket availability).
     */
    public static Socket connectFrom(
                        InetAddress inetAddr, int iPort,
                        InetAddress inetFrom, int iPortFrom,
                        int iTimeout) throws IOException {

        ConnectThread connectThread = new ConnectThread( inetAddr, iPort,
                                            inetFrom, iPortFrom, iTimeout );
        connectThread.start();

        int timeout = 0;
        while ( true ) {
            if ( connectThread.isConnected() ) return (connectThread.getSocket());

            // report the error raised by the connect thread
            if ( connectThread.hasFailed() )
                throw connectThread.getError();

            try { Thread.sleep( pollInterval ); }
            catch (InterruptedException e) { Thread.currentThread().interrupt(); throw new InterruptedIOException(); }

            if ( iTimeout > 0 && (timeout+=pollInterval) > iTimeout )
                throw new InterruptedIOException( deobfuscate("")+iTimeout+deobfuscate("") );
        }
    }


    /** Reverses the XOR masking of a stored string. */
    private static String deobfuscate( String s ) {
        char[] chars = s.toCharArray();
        for ( int i=0; i<chars.length; i++ ) {
            int key;
            switch ( i % 5 ) {
                case 0: key = 117; break;
                case 1: key = 46; break;
                case 2: key = 71; break;
                case 3: key = 77; break;
                default: key = 123; break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }

}
