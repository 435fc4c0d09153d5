/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: the two
 * drawing calls the game makes beyond MIDP's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

public interface DirectGraphics
{
    /**
     * manipulation: 0 none, 8192 mirrored left to right, 90, 180 or 270 rotated counter-clockwise.
     */
    void drawImage(Image image, int x, int y, int anchor, int manipulation);

    /**
     * Fills the polygon with argbColor, blended over what is there by its alpha byte.
     */
    void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor);
}
