/*
 * Tests FtpClient's local folder handling, its mode and buffer settings, a client restored by
 * serialization, and command exchanges with a server. For the exchanges, answer starts a thread
 * that serves one loopback connection: it greets, records each read as one command and replies
 * from a list. The tests then compare the recorded commands with what the client should have sent.
 */
package com.elrorio.config;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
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
        // Folders are listed along with files, and in name order.
        assertEquals(List.of("a", "b.txt"), names);
    }

    @Test
    public void localFolderHelpers() throws Exception {
        File dir = temp.newFolder("local");
        FtpClient client = new FtpClient();
        client.setLocalDirectory(dir);
        File made = client.ensureLocalDirectory("made");
        assertTrue(made.isDirectory());
        // A second call for an existing folder gives the same File instead of failing.
        assertEquals(made, client.ensureLocalDirectory("made"));
        File plain = temp.newFile("plain");
        try {
            client.setLocalDirectory(plain);
            fail("a file became the local folder");
        } catch (ServerException expected) {
        }
        // A rejected folder leaves the previous one in place.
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
        // The rejected size leaves the buffer at 4096.
        assertEquals(4096, client.getBufferSize());
    }

    @Test
    public void commandsNeedAConnectionAlsoOnARestoredClient() throws Exception {
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(stored)) {
            out.writeObject(new FtpClient("host", "someone", "secret"));
        }
        FtpClient client = (FtpClient) new ObjectInputStream(new ByteArrayInputStream(stored.toByteArray())).readObject();
        client.addListener(new EventAdapter());
        assertEquals("host", client.getHost());
        // The restored client keeps its host but has no connection, so noop must fail, and
        // disconnect must not throw.
        assertFalse(client.isConnected());
        try {
            client.noop();
            fail("a command went out with no connection");
        } catch (ServerException expected) {
        }
        client.disconnect();
    }

    /** Greets, then answers the commands it is sent with the replies in turn, the last one from then on. */
    private static Thread answer(ServerSocket server, List<String> received, String... replies) {
        Thread answering = new Thread(() -> {
            try (Socket s = server.accept()) {
                InputStream in = s.getInputStream();
                OutputStream out = s.getOutputStream();
                out.write("220 ready\r\n".getBytes());
                byte[] buffer = new byte[512];
                // Ends when the client closes, as read then gives -1; any exception ends the
                // thread too.
                for (int n, i = 0; (n = in.read(buffer)) > 0; i++) {
                    synchronized (received) {
                        received.add(new String(buffer, 0, n));
                    }
                    // Replies past the end of the list repeat the last one: with four replies, the
                    // fifth and sixth commands get the fourth.
                    out.write((replies[Math.min(i, replies.length - 1)] + "\r\n").getBytes());
                }
            } catch (Exception e) {
                // the client went away
            }
        });
        answering.start();
        return answering;
    }

    @Test
    public void activeModeSendsItsCommandsAndWaitsForTheServer() throws Exception {
        List<String> received = new ArrayList<>();
        // Port 0 takes any free port; the backlog of 1 is enough for the single client.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread answering = answer(server, received, "200 ok");
            FtpClient client = new FtpClient("localhost", "someone", null, server.getLocalPort());
            client.setTimeout(300);
            client.connect();
            // With no server connecting back, the data connection comes back null, and the server
            // saw the bare word as the last command.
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
            // Waits at most 2 seconds for the server thread to finish.
            answering.join(2000);
        }
    }

    @Test(timeout = 20000)
    public void aBusyReplyIsSentAgainAtMostThreeTimes() throws Exception {
        List<String> received = new ArrayList<>();
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Replies in order: the login gets "230 in", the first "f" gets busy and the second
            // "213 42", and each "cmd" gets busy, the last reply repeating.
            Thread answering = answer(server, received, "230 in", "450 busy", "213 42", "450 busy");
            FtpClient client = new FtpClient("localhost", "someone", null, server.getLocalPort());
            client.setTimeout(1000);
            client.connect();
            // the second try succeeds, and its reply alone is read
            assertEquals(42, client.getFileSize("f"));
            try {
                client.execute("cmd");
                fail("a lasting busy reply passed");
            } catch (ServerException expected) {
                // The exception carries the last reply's text.
                assertEquals("450 busy", expected.getMessage());
            }
            synchronized (received) {
                // A null password leaves the login as the single entry "someone"; the busy command
                // went out three times before failing.
                assertEquals(Arrays.asList("someone", "f", "f", "cmd", "cmd", "cmd"), received);
            }
            try {
                client.disconnect();
            } catch (ServerException blankQuitCommand) {
            }
            answering.join(2000);
        }
    }
}
