/*
 * Declares a Frame subclass with no members of its own, so it behaves exactly as java.awt.Frame.
 */
package com.elrorio.ftpapplet;

import java.awt.Frame;

public class MainFrame extends Frame {
}
