/*
 * Starts an FtpApplet through a host whose document base is a file URL for a temporary folder,
 * capturing standard output during startup. It then checks that the applet is loaded, shows its
 * StatusPanel and printed a line containing "null".
 */
package com.elrorio.ftpapplet;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;

import host.AppletHost;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UnlicensedHostTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @After
    public void close() throws Exception {
        Gui.closeAll();
    }

    @Test
    public void aPageWithNoHostShowsTheStatusPanelAndAConsoleLine() throws Exception {
        String start = temp.newFolder("start").getPath();
        // Only getDocumentBase is overridden, so every parameter still takes the start folder.
        AppletHost host = new AppletHost("=" + start) {
            public URL getDocumentBase() {
                try {
                    return new URL("file", null, start);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured only for the show call and restored in finally, so a failure does not
        // leave System.out redirected.
        System.setOut(new PrintStream(printed, true));
        FtpApplet applet = new FtpApplet();
        try {
            host.show(applet);
        } finally {
            System.setOut(out);
        }
        assertTrue(applet.isLoaded());
        assertTrue(Gui.first(applet, StatusPanel.class).isShowing());
        assertTrue(printed.toString().contains("null"));
    }
}
