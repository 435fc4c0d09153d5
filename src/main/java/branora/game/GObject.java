/*
 * Base for on-screen sprites: x and y mark the image centre, and frame indexes both frameIndices,
 * which picks the image, and transforms, which says how to draw it. checkCollision tests two
 * objects as boxes and, on overlap, calls onHit on both, so subclasses react by overriding onHit.
 * onHit sets hit, which stops further checks until a subclass clears it, and starts a flash that
 * paint draws over the next few frames.
 */
package branora.game;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Represents an sprite-based object that moves and animates on the screen.
 */

public class GObject 
{

    /** Reference to each frame's image. */
    public Image[] frames;
    
    /** Maps an animation frame to a cell number in a sprite image. */
    public int[] frameIndices;
    
    /** Describes how each frame should be transformed before drawing. */
    public int[] transforms;

    /** Current frame. */
    public int frame;

    /** X position on screen of the sprite image that this object represents. */
    public int x;

    /** Y position on screen of the sprite image that this object represents. */
    public int y;

    /** Animation timer. */
    public int animTimer;

    /** Half width, in pixels. */
    public int halfWidth;

    /** Half height, in pixels. */
    public int halfHeight;

    /** Visibility flag */
    public boolean visible;

    /** Set when the object is hit; while set, no further collisions are checked. */
    public boolean hit;

    /** A flash image appears each time the object is hit and this timer is reset. The flash image
     * disappears when the timer is expired. 
     */    
    private int flashTimer = -1;

    /** Game object state. */
    public int state = 0;
    
    /**
     * Notification that the player has been hit or the enemy destroyed.
     */
    public void onHit(GObject source)
    {
        hit = true;
        // With 2, paint draws the flash on the next three visible paints (counts 2, 1 and 0) and
        // stops once the count reaches -1.
        flashTimer = 2;
    }
    
    /**
     * The frames in the array should correspond to a specific animation. The frameIndices array
     * provided maps s frame in the animation to a particular image in the frames
     * array.
     *
     * @param frames - each animation frame
     * @param frameIndices - maps frame index to a cell in an image
     */
    public GObject(Image[] frames, int[] frameIndices, int[] transforms, int x, int y, boolean visible)
    {
        this.frames = frames;
        this.frameIndices = frameIndices;
        this.transforms = transforms;
        this.x = x;
        this.y = y;
        animTimer = 0;
        this.visible = visible;
        // Sizes come from the first image only, so frames needs at least one entry and every cell
        // is tested at that size; a 24-pixel-wide image gives halfWidth 12.
        halfWidth = frames[0].getWidth() >> 1;
        halfHeight = frames[0].getHeight() >> 1;
        hit = false;
    }

    /**
     * X position on screen of the image that this object represents.
     */
    public int getX()
    {
        return x;
    }

    /**
     * Y position on screen of the image that this object represents.
     */
    public int getY()
    {
        return y;
    }

    /**
     * Object visibility.
     */
    public boolean isVisible()
    {
        return visible;
    }
    
    /**
     * Draws the object on screen.
     */
    public void paint(Graphics g)
    {
        if(visible)
        {
            // The count drops only here, so the flash lasts a number of painted frames rather than
            // a span of time, and it does not run down while the object is hidden.
            if(flashTimer >= 0)
            {
                if(GObject.flashImage != null) g.drawImage(
                    GObject.flashImage, x, y, Graphics.HCENTER | Graphics.VCENTER);
                flashTimer--;
            }
            
            // A non-zero transform is drawn through DirectGraphics, which applies it to the image,
            // while zero uses plain Graphics; transforms and frameIndices both need at least frame
            // + 1 entries.
            if(transforms[frame] != 0)
            {
                DirectUtils.getDirectGraphics(g).drawImage(frames[frameIndices[frame]], 
                    x, y, Graphics.HCENTER | Graphics.VCENTER, transforms[frame]);
            }
            else g.drawImage(frames[frameIndices[frame]], x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * Box to box collision detection. 
     *
     * @param other
     */
    public void checkCollision(GObject other)
    {
        // If the object has been hit then return
        if(hit)
        {
            return;
        }

        // Collision detection
        if(other != null)
        {
            // These are centre offsets; the boxes overlap when each offset lies within the sum of
            // the two half sizes, edges included. With halfWidth 8 and the other's halfWidth of 2,
            // xSize from -10 to 10 passes, provided ySize passes too.
            int xSize = x - other.x;
            int ySize = y - other.y;
            if((-halfWidth - other.halfWidth <= xSize && xSize <= halfWidth + other.halfWidth) &&
               (-halfHeight - other.halfHeight <= ySize && ySize <= halfHeight + other.halfHeight))
            {
                // Both sides are told, so each subclass's onHit override runs for its own side.
                onHit(other);
                other.onHit(this);
            }
        }
    }        
    
    // Preloaded images
    public static Image[]explosionFrames;
    public static Image flashImage;
    
    // Shield strength
    public int shield = 100;
}
