/*
 * Turns a six-hex-digit RGB string into an AWT Color.
 */
package com.elrorio.ftpapplet;

import java.awt.Color;

/**
 * <p/>
 * Used to parse color parameters and make Java Color objects.
 *
 */
public class ColorParser
{

    /**
     * Reads the first six characters as red, green and blue pairs, e.g. "FF8000" gives 255, 128,
     * 0. Extra characters are ignored, and short, non-hex or null input returns null.
     */
    public static Color parseColor(String colorString)
    {
        Color retVal = null;
        try
        {
            int r = Integer.parseInt(colorString.substring(0, 2), 16);
            int g = Integer.parseInt(colorString.substring(2, 4), 16);
            int b = Integer.parseInt(colorString.substring(4, 6), 16);
            retVal = new Color(r, g, b);
        } catch (Exception exception)
        {
        }
        return retVal;
    }

}
