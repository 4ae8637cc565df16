package com.elrorio.net.codec;

import com.elrorio.config.EventAdapter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A thread to do a controlled timeout for socket connects.
 */
class ConnectThread extends Thread {

    private volatile Socket socket = null;
    private InetAddress address = null;
    private int port = 0;
    private volatile IOException error = null;
    private int timeout = 0;
    private InetAddress localAddress = null;
    private int localPort = 0;


    /**
     * Constructor for Socket to specified provided iNetAddress, port.
     *
     * @param inetAddr the iNetAddress to connect to
     * @param iPort port for connect
     * @param iTimeout time to allow for the connect
     */
    public ConnectThread( InetAddress inetAddr, int iPort, int iTimeout ) {
        address = inetAddr;
        port = iPort;
        timeout = iTimeout;
    }


    /**
     * Constructor for Socket to specified provided iNetAddress, port, and local
     * InetAddress and local port.
     *
     * @param inetAddr the iNetAddress to connect to
     * @param iPort port for connect
     * @param inetFrom the iNetAddress this client machine should connect from
     * @param iPortFrom the port on this client machine we should connect from
     * @param iTimeout time to allow for the connect
     */
    public ConnectThread( InetAddress inetAddr, int iPort,
                          InetAddress inetFrom, int iPortFrom,
                          int iTimeout )
    {
        address = inetAddr;
        port = iPort;
        localAddress = inetFrom;
        localPort = iPortFrom;
        timeout = iTimeout;
        // bump the shared counter while the flag is set
        if ( EventAdapter.flag )
            SocketConnector.connectCount++;
    }


    /** Return any IOExcetion encountered */
    public IOException getError() { return error; }

    /** Return the created connect socket */
    public Socket getSocket() { return socket; }

    /** Return whether the connect has succeeded. */
    public boolean isConnected() {
        return socket == null ? false : true;
    }


    /** Return whether the connect has failed. */
    public boolean hasFailed() {
        return error == null ? false : true;
    }


    /**
     * Does socket connect for the configured host/port; the socket or
     * the error is kept for polling.
     */
    public void run() {
        Socket tmpSocket = null;
        try {
            if ( localAddress == null )
                tmpSocket = new Socket( address, port );
            else
                tmpSocket = new Socket(address, port, localAddress, localPort);

            tmpSocket.setSoTimeout(timeout);
        }
        catch (IOException ioException ) {
            error = ioException;
            return;
        }

        socket = tmpSocket;
    }

}
