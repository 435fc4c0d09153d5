/*
 * Pools up to 50 moving sprites that share one image array. initPool fills freeList, spawn moves
 * an instance onto activeList, updateAll advances each active one and tests it against the ship,
 * and drawAll renders them. fixedX/fixedY carry sub-pixel motion, while x/y hold the pixel
 * position used for drawing and collision. An explosion that leaves the bounds or touches the
 * target turns inactive, and recycleInactive returns it to freeList at the end of updateAll.
 * initPool must run before any other static method, because both stacks start null.
 */
package branora.game;

import java.util.EmptyStackException;
import java.util.Stack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Explosion
{
    private static Image[] frames;
    public static Stack freeList;
    public static Stack activeList;
    private int velocityX;
    private int velocityY;
    private int x;
    private int y;
    private boolean active = false;
    private int frame = 0;
    public int fixedX;
    public int fixedY;
    private final int hitWidth = 4;
    private final int hitHeight = 4;

    public Explosion()
    {
    }

    public void advance(long elapsed)
    {
        if (this.active)
        {
            // Deactivate once the position leaves the screen area
            if ((this.x >= 0) && (this.y >= 0) && (this.x <= 176) && (this.y <= 208))
            {
                // velocity*(elapsed<<6)>>16 equals velocity*elapsed/1024; for example, velocityX
                // 4096 and elapsed 32 give delta 2048 and a step of 128 fixed units.
                int delta = ((int) elapsed) << 6;
                fixedX += FixedMath.mul(this.velocityX, delta);
                fixedY += FixedMath.mul(this.velocityY, delta);
                this.x = FixedMath.toInt(fixedX);
                this.y = FixedMath.toInt(fixedY);
            }
            else
            {
                // The bounds test reads the position left by the previous move, so a sprite is
                // drawn once just outside the area before this branch turns it off.
                this.active = false;
            }
        }
    }

    public void draw(Graphics graphics)
    {
        if (this.active)
        {
            // Only spawn sets frame, and it sets it to 0, so every explosion draws frames[0].
            graphics.drawImage(frames[frame], x, y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    /**
     * The target argument is ignored; the instance stays on activeList until recycleInactive
     * reaches it.
     */
    public void deactivate(GObject target)
    {
        this.active = false;
    }

    public void checkCollision(GObject target)
    {
        if (this.active && target != null)
        {
            int dx = this.x - target.x;
            int dy = this.y - target.y;

            // This is an inclusive box overlap with a fixed half size of 4; with target.halfWidth
            // 6, any dx from -10 to 10 counts.
            int maxDx = this.hitWidth + target.halfWidth;
            int maxDy = this.hitHeight + target.halfHeight;

            if (((0 - maxDx) <= dx) && (dx <= maxDx)
                    && ((0 - maxDy) <= dy) && (dy <= maxDy))
            {
                deactivate(target);
                // The target's onHit receives null, not this explosion.
                target.onHit(null);
            }
        }
    }

    public static void initPool(Image[] spriteFrames)
    {
        Explosion.frames = spriteFrames;
        freeList = new Stack();
        activeList = new Stack();

        for (int i = 0; i < 50; i++)
        {
            freeList.push(new Explosion());
        }
    }

    private static void recycleInactive()
    {
        // Every inactive instance goes back, also one beneath an active one.
        for (int i = activeList.size() - 1; i >= 0; i--)
        {
            if (!((Explosion) activeList.elementAt(i)).active)
            {
                freeList.push(activeList.elementAt(i));
                activeList.removeElementAt(i);
            }
        }
    }

    public static void releaseAll()
    {
        try
        {
            while (!activeList.empty())
            {
                ((Explosion) activeList.peek()).active = false;
                freeList.push(activeList.pop());
            }
        }
        catch (EmptyStackException ex)
        {
        }
    }

    public static void spawn(int startX, int startY, int velX, int velY)
    {
        // When all 50 instances are in use, the request is dropped silently.
        if (!freeList.empty())
        {
            try
            {
                Explosion explosion = (Explosion) freeList.pop();
                explosion.velocityX = velX;
                explosion.velocityY = velY;
                explosion.x = startX;
                explosion.y = startY;
                explosion.active = true;
                explosion.frame = 0;
                // The fixed position must be seeded from the start coordinates, because advance
                // rebuilds x/y from it.
                explosion.fixedX = FixedMath.toFixed(startX);
                explosion.fixedY = FixedMath.toFixed(startY);
                activeList.push(explosion);
            }
            catch (EmptyStackException ex)
            {
            }
        }
    }

    public static void updateAll(long elapsed, Ship target)
    {
        // The loop walks the Stack by index; an index that no longer exists is skipped by the
        // catch.
        for (int i = 0; i < activeList.size(); i++)
        {
            try
            {
                ((Explosion) activeList.elementAt(i)).advance(elapsed);
                ((Explosion) activeList.elementAt(i)).checkCollision(target);
            }
            catch (ArrayIndexOutOfBoundsException ex)
            {
            }
        }

        recycleInactive();
    }

    public static void drawAll(Graphics graphics)
    {
        for (int i = 0; i < activeList.size(); i++)
        {
            try
            {
                ((Explosion) activeList.elementAt(i)).draw(graphics);
            }
            catch (ArrayIndexOutOfBoundsException ex)
            {
            }
        }
    }
}
