/*
 * Checks SocketConnector on the loopback address. A connection made within the limit also gets
 * that limit as its read timeout, and a refused one surfaces as a ConnectException. A listener
 * that never accepts makes a connect time out with an InterruptedIOException.
 */
package com.elrorio.net.codec;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class SocketConnectorTest {
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @Test
    public void connectsWithinTheTimeLimit() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 5, LOOPBACK);
             Socket socket = SocketConnector.connect(LOOPBACK, server.getLocalPort(), 2000)) {
            assertTrue(socket.isConnected());
            assertEquals(2000, socket.getSoTimeout());
        }
    }

    @Test
    public void aRefusedConnectionIsReportedAsItsIOException() throws Exception {
        int port;
        // Closing the bound socket frees the port, so nothing listens on it.
        try (ServerSocket free = new ServerSocket(0, 1, LOOPBACK)) {
            port = free.getLocalPort();
        }
        try {
            SocketConnector.connectByName(LOOPBACK.getHostAddress(), port, 2000).close();
            fail("connected to a closed port");
        } catch (ConnectException expected) {
        }
    }

    @Test
    public void theTimeLimitRunsOutWhenNoOneAnswers() throws Exception {
        List<Socket> queued = new ArrayList<>();
        // a server that accepts nothing stops answering once its queue is full
        try (ServerSocket server = new ServerSocket(0, 1, LOOPBACK)) {
            // There are up to 20 tries with a 300 ms limit each, the first one to time out ends
            // the test, and the sockets that did connect are closed in finally.
            for (int i = 0; i < 20; i++) {
                try {
                    queued.add(SocketConnector.connect(LOOPBACK, server.getLocalPort(), 300));
                } catch (InterruptedIOException expected) {
                    return;
                }
            }
            fail("every connection was answered");
        } finally {
            for (Socket s : queued) {
                s.close();
            }
        }
    }
}
