package com.elrorio.ftpapplet;

/** Switches read by the dialogs; both stay off. */
public class DebugFlags {
    public static boolean enabled;
    public static boolean debugMode;
}
