package com.elrorio.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FtpClientTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void localFilesAreListedWithTheirFolders() throws Exception {
        File dir = temp.newFolder("local");
        new File(dir, "b.txt").createNewFile();
        new File(dir, "a").mkdir();
        FtpClient client = new FtpClient();
        client.setLocalDirectory(dir);
        List<String> names = new ArrayList<>();
        for (Enumeration e = client.listLocalFiles(); e.hasMoreElements(); ) {
            names.add(((File) e.nextElement()).getName());
        }
        assertEquals(List.of("a", "b.txt"), names);
    }

    @Test
    public void localFolderHelpers() throws Exception {
        File dir = temp.newFolder("local");
        FtpClient client = new FtpClient();
        client.setLocalDirectory(dir);
        File made = client.ensureLocalDirectory("made");
        assertTrue(made.isDirectory());
        assertEquals(made, client.ensureLocalDirectory("made"));
        File plain = temp.newFile("plain");
        try {
            client.setLocalDirectory(plain);
            fail("a file became the local folder");
        } catch (ServerException expected) {
        }
        assertEquals(dir, client.getLocalDirectory());
    }

    @Test
    public void transferModesAndBufferSize() {
        FtpClient client = new FtpClient();
        assertEquals(FtpClient.MODE_STREAM, client.getMode());
        client.setAsciiMode(true);
        assertEquals(FtpClient.MODE_ASCII, client.getMode());
        client.setAsciiMode(false);
        assertEquals(FtpClient.MODE_STREAM, client.getMode());
        try {
            client.setBufferSize(0);
            fail("a buffer of no size");
        } catch (RuntimeException expected) {
        }
        assertEquals(4096, client.getBufferSize());
    }

    @Test
    public void commandsNeedAConnection() throws Exception {
        FtpClient client = new FtpClient();
        assertFalse(client.isConnected());
        try {
            client.noop();
            fail("a command went out with no connection");
        } catch (ServerException expected) {
        }
        client.disconnect();
    }

    @Test
    public void activeModeSendsItsCommandsAndWaitsForTheServer() throws Exception {
        List<String> received = new ArrayList<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answering = new Thread(() -> {
                // greets, then answers every command it is sent with a positive reply
                try (Socket s = server.accept()) {
                    InputStream in = s.getInputStream();
                    OutputStream out = s.getOutputStream();
                    out.write("220 ready\r\n".getBytes());
                    byte[] buffer = new byte[512];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        synchronized (received) {
                            received.add(new String(buffer, 0, n));
                        }
                        out.write("200 ok\r\n".getBytes());
                    }
                } catch (Exception e) {
                    // the client went away
                }
            });
            answering.start();
            FtpClient client = new FtpClient("localhost", "someone", null, server.getLocalPort());
            client.setTimeout(300);
            client.connect();
            assertNull(client.openDataConnection("transfer"));
            synchronized (received) {
                assertEquals("transfer", received.get(received.size() - 1));
                // the login, the port and the transfer
                assertEquals(3, received.size());
            }
            try {
                client.disconnect();
            } catch (ServerException blankQuitCommand) {
                // the quit command is a hidden string, so nothing answers it; the socket closes anyway
            }
            answering.join(2000);
        }
    }
}
