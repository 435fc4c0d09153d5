/*
 * Draws an area's backdrop and scrolls it down the screen without stopping. The image is tiled so
 * that it always covers width x height with no gap, and offset wraps at the image's height. update
 * moves it one pixel per 32 ms of elapsed time and keeps the remainder.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Background
{
    private Image image;
    private int width;
    private int height;
    private int offset = 0;
    private int timer = 0;

    public Background(Image image, int width, int height)
    {
        this.image = image;
        this.width = width;
        this.height = height;
    }

    public void update(long elapsed)
    {
        this.timer += (int) elapsed;
        this.offset = (this.offset + (this.timer >> 5)) % this.image.getHeight();
        this.timer &= 31;
    }

    public void render(Graphics graphics)
    {
        // The first row of tiles starts one image height above offset, so the top is covered too.
        for (int y = this.offset - this.image.getHeight(); y < this.height; y += this.image.getHeight())
        {
            for (int x = 0; x < this.width; x += this.image.getWidth())
            {
                graphics.drawImage(this.image, x, y, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
