package com.elrorio.config;

/** Shared switch read by Cell and ProgressBar; stays off. */
public class SharedSwitch {
    public static boolean on;
}
