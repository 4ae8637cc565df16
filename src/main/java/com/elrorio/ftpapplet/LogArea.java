/*
 * A read-only TextArea for the session log. It registers itself with the FtpClientApplet through
 * setLogArea and takes its colours from the app when constructed. Repaints go through an offscreen
 * image of the clip rectangle.
 */
package com.elrorio.ftpapplet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.TextArea;

public class LogArea extends TextArea {
    private FtpClientApplet app;

    public LogArea(FtpClientApplet app, int rows, int cols) {
        super(rows, cols);
        this.app = app;
        // Registration happens in the constructor, so building a LogArea is enough for the app to
        // hold a reference to it.
        app.setLogArea(this);
        setEditable(false);
        setBackground(app.getLogBackgroundColor());
        setForeground(app.getLogForegroundColor());
    }

    /**
     * Paints the clip area into an offscreen image and copies it in one drawImage, in place of
     * AWT's default clear-then-paint. The translate lines paint's coordinates up with the image
     * origin.
     */
    public void update(Graphics g) {
        Rectangle clipping = g.getClipRect();
        Image image = createImage(clipping.width, clipping.height);
        Graphics tmpGraphics = image.getGraphics();
        tmpGraphics.setColor(getBackground());
        tmpGraphics.fillRect(0, 0, clipping.width, clipping.height);
        tmpGraphics.setColor(getForeground());
        tmpGraphics.translate(-clipping.x, -clipping.y);
        paint(tmpGraphics);
        tmpGraphics.dispose();

        g.drawImage(image, clipping.x, clipping.y, this);
    }
}
