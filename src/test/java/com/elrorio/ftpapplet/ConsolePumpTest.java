/*
 * Checks that a ConsolePump on a session given onStatus(null) parks in a timed wait while idle,
 * and that onName(null) on the same session lets its thread end within two seconds.
 */
package com.elrorio.ftpapplet;

import static org.junit.Assert.*;

import org.junit.Test;

public class ConsolePumpTest {
    @Test
    public void anIdlePumpWaitsAndEndsWithTheConnection() throws Exception {
        FtpClientApplet session = new FtpClientApplet();
        session.onStatus(null);
        ConsolePump pump = new ConsolePump(session);
        pump.start();
        Gui.waitUntil("the idle pump to wait", () -> pump.getState() == Thread.State.TIMED_WAITING);
        session.onName(null);
        pump.join(2000);
        assertFalse(pump.isAlive());
    }
}
