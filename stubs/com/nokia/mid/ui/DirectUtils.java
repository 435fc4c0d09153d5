/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no registry serves: a
 * DirectGraphics that draws through MIDP 2.0's Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Adapts a MIDP Graphics to DirectGraphics: drawImage turns the manipulation code into a Sprite
 * transform for drawRegion, and fillPolygon rasterises the polygon into an ARGB image drawn at the
 * offsets.
 */
public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(final Graphics graphics)
    {
        return new DirectGraphics()
        {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation)
            {
                int transform;
                switch (manipulation)
                {
                    case 8192: transform = Sprite.TRANS_MIRROR; break;
                    case 90: transform = Sprite.TRANS_ROT270; break;
                    case 180: transform = Sprite.TRANS_ROT180; break;
                    case 270: transform = Sprite.TRANS_ROT90; break;
                    // Combined codes such as 8192 plus 90 draw untransformed here, unlike the
                    // Nokia API, which applies both.
                    default: transform = Sprite.TRANS_NONE;
                }
                graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
            }

            public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor)
            {
                int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
                for (int i = 0; i < nPoints; i++)
                {
                    minX = Math.min(minX, xPoints[i]);
                    maxX = Math.max(maxX, xPoints[i]);
                    minY = Math.min(minY, yPoints[i]);
                    maxY = Math.max(maxY, yPoints[i]);
                }
                int w = maxX - minX, h = maxY - minY;
                if (w <= 0 || h <= 0)
                {
                    return;
                }
                // Even-odd test at each pixel's centre; pixels outside stay fully transparent.
                int[] pixels = new int[w * h];
                for (int row = 0; row < h; row++)
                {
                    double py = minY + row + 0.5;
                    for (int col = 0; col < w; col++)
                    {
                        double px = minX + col + 0.5;
                        boolean inside = false;
                        for (int i = 0, j = nPoints - 1; i < nPoints; j = i++)
                        {
                            if ((yPoints[i] > py) != (yPoints[j] > py)
                                    && px < xPoints[j] + (xPoints[i] - xPoints[j]) * (py - yPoints[j]) / (yPoints[i] - yPoints[j]))
                            {
                                inside = !inside;
                            }
                        }
                        if (inside)
                        {
                            pixels[row * w + col] = argbColor;
                        }
                    }
                }
                // Drawn as an image with alpha, which the emulator blends; its drawRGB only copies.
                graphics.drawImage(Image.createRGBImage(pixels, w, h, true), minX + xOffset, minY + yOffset,
                    Graphics.TOP | Graphics.LEFT);
            }
        };
    }
}
