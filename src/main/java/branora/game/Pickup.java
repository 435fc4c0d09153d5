/*
 * Keeps a fixed array of falling bonus items. spawn reuses the first inactive slot; updateAll
 * ages, animates, moves and tests each item against the player; drawAll draws a base image with an
 * animation overlay. A collected item passes its kind to selectWeapon and plays the bonus sound.
 * init must run first, because it creates the array and sets the shared half sizes from the first
 * animation frame.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Pickup
{
    public int x;
    public int y;
    public int kind;
    public boolean active = false;
    public int frameIndex;
    public int frameTimer = 0;
    public int age = 0;
    public static int halfWidth;
    public static int halfHeight;
    private static Image[] animFrames;
    private static Image[] baseImages;

    public static Pickup[] pickups;

    public Pickup(int type)
    {
        this.kind = type;
        this.frameIndex = 0;
    }

    public void draw(Graphics graphics)
    {
        if (this.active)
        {
            graphics.drawImage(baseImages[this.kind], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(animFrames[this.frameIndex], this.x, this.y, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void update(long elapsed)
    {
        if (this.active)
        {
            // Lifetime is counted in elapsed units; an item turns off once age passes 4096, for
            // example after 100 updates of 41.
            this.age += (int) elapsed;

            if (this.age > 4096)
            {
                this.active = false;
            }
            else
            {
                this.frameTimer += (int) elapsed;
                if (this.frameTimer > 120)
                {
                    // Subtracting instead of zeroing keeps the remainder: a timer of 100 plus 30
                    // gives 130, which steps one frame and leaves 10. At most one frame advances
                    // per update, however large elapsed is.
                    this.frameTimer -= 120;
                    this.frameIndex++;
                    if (frameIndex >= animFrames.length)
                    {
                        frameIndex = 0;
                    }
                }
            }

            // The item falls a pixel per 32 of age, so short updates add up; this also runs on the
            // update that expires the item.
            y += (age >> 5) - ((age - (int) elapsed) >> 5);
        }
    }

    public void checkPickup(Ship player)
    {
        if (this.active)
        {
            int dx = x - player.x;
            int dy = y - player.y;

            int maxDx = halfWidth + player.halfWidth;
            int maxDy = halfHeight + player.halfHeight;

            if (((0 - maxDx) <= dx) && (dx <= maxDx)
                    && ((0 - maxDy) <= dy) && (dy <= maxDy))
            {
                this.active = false;
                player.selectWeapon(kind);
                SoundManager.instance.playBonus();
            }
        }
    }

    public static void init(Image[] animFrames, Image[] baseImages)
    {
        // The array length caps how many items can exist at once; spawn overwrites kind, so slots
        // are not tied to types.
        Pickup.pickups = new Pickup[baseImages.length];
        Pickup.halfWidth = animFrames[0].getWidth() >> 1;
        Pickup.halfHeight = animFrames[0].getHeight() >> 1;
        Pickup.animFrames = animFrames;
        Pickup.baseImages = baseImages;

        for (int i = 0; i < pickups.length; i++)
        {
            pickups[i] = new Pickup(i);
        }
    }

    public static void updateAll(long elapsed, Ship player)
    {
        for (int i = 0; i < pickups.length; i++)
        {
            pickups[i].update(elapsed);
            pickups[i].checkPickup(player);
        }
    }

    public static void drawAll(Graphics graphics)
    {
        for (int i = 0; i < pickups.length; i++)
        {
            pickups[i].draw(graphics);
        }
    }

    public static void spawn(int x, int y, int type)
    {
        for (int i = 0; i < pickups.length; i++)
        {
            // frameIndex and frameTimer carry over from the slot's last use. If every slot is
            // active, the spawn is dropped.
            if (!pickups[i].active)
            {
                pickups[i].x = x;
                pickups[i].y = y;
                pickups[i].kind = type;
                pickups[i].active = true;
                pickups[i].age = 0;
                return;
            }
        }
    }
}
