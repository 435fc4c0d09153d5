/*
 * Drives a homing sprite through a three-phase cycle held in state: a hidden waiting phase, then a
 * straight run in the direction chosen by steer, then a phase that steps toward the shared target
 * point and can hit the player. Each phase ends after its own elapsed budget and hands over to the
 * next, and the end of the waiting phase moves the sprite to the position passed to update.
 * targetX/targetY are static, so every Chaser reads and rewrites the same target. draw and
 * checkHit ignore the sprite while it waits.
 */
package branora.game;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Chaser extends Actor
{
    public Image[] frames;
    public Image[] trailImages;
    /**
     * Both tables are indexed by direction 0..7. Even headings use frame 0 rotated by 0, 270, 180
     * or 90, and odd headings use frame 1 with the same rotations, two at a time.
     */
    public int[] frameIndices = new int[]
    {
        0, 1, 0, 1, 0, 1, 0, 1
    };
    public int[] rotations = new int[]
    {
        0, 0, 270, 270, 180, 180, 90, 90
    };
    public int originX;
    public int originY;
    /**
     * These hold the last three positions, newest first; they shift on every update, even while
     * hidden, and are drawn behind the sprite.
     */
    private int[] trailX = new int[]
    {
        0, 0, 0
    };
    private int[] trailY = new int[]
    {
        0, 0, 0
    };
    private int steer;
    public int anchorX;
    public int anchorY;
    private int state;
    private final int stateLaunch = 0;
    private final int stateHoming = 1;
    private final int stateWait = 2;
    public static int targetX;
    public static int targetY;
    public int direction;

    public Chaser(Image[] frames, Image[] trail, int initialSteer)
    {
        this.frames = frames;
        this.trailImages = trail;
        this.steer = initialSteer;

        this.x = -200;
        this.y = 0;
        this.elapsed = 0;
        this.direction = 0;
        // The sprite starts in the hidden waiting state, so its first visible run begins only
        // after more than 2000 elapsed units there.
        this.state = this.stateWait;
        this.halfWidth = this.halfHeight = 5;
        this.anchorY = this.anchorX = this.originY = this.originX = 0;
    }

    public void draw(Graphics graphics)
    {
        if (!this.active || this.state == this.stateWait)
        {
            return;
        }

        for (int i = 0; i < 3; i++)
        {
            graphics.drawImage(trailImages[i], trailX[i], trailY[i], Graphics.HCENTER | Graphics.VCENTER);
        }

        DirectUtils.getDirectGraphics(graphics).drawImage(
            frames[frameIndices[direction]],
            this.x,
            this.y,
            Graphics.HCENTER | Graphics.VCENTER,
            rotations[direction]);
    }

    public void update(long elapsed, int launcherX, int launcherY)
    {
        this.elapsed += elapsed;
        this.trailX[2] = this.trailX[1];
        this.trailX[1] = this.trailX[0];
        this.trailX[0] = this.x;
        trailY[2] = trailY[1];
        trailY[1] = trailY[0];
        trailY[0] = this.y;

        switch (state)
        {
        case stateLaunch:
            targetX = 88;
            targetY = -200;

            if (this.steer == 0)
            {
                // The sprite moves elapsed/8 pixels per update: steer 0 moves y down, a negative
                // steer moves x down, and a positive steer moves x up.
                this.y -= (int) (elapsed >> 3);
                this.direction = 0;
            }
            else if (this.steer < 0)
            {
                this.x -= (int) (elapsed >> 3);
                this.direction = 6;
            }
            else
            {
                this.x += (int) (elapsed >> 3);
                this.direction = 2;
            }

            if (this.elapsed > 500)
            {
                this.elapsed = 0;
                this.state = stateHoming;
            }

            break;

        case stateHoming:
            // originX/originY are 0 unless set elsewhere. A negative anchor cancels positive steps
            // on that axis, and a positive anchor cancels negative ones.
            this.anchorX = this.originX;
            this.anchorY = this.originY;

            int stepX = (int) (elapsed) >> 3;
            int stepY = (int) (elapsed) >> 3;

            // Each axis steps a full elapsed/8 toward the target, or 0 when already aligned;
            // elapsed 32 with a target up and to the right gives dx 4 and dy -4.
            int dx = targetX - this.x > 0
                          ? stepX
                          : targetX - this.x < 0
                          ? (0 - stepX)
                          : 0;

            int dy = targetY - this.y > 0
                          ? stepY
                          : targetY - this.y < 0
                          ? (0 - stepY)
                          : 0;

            if ((this.anchorX < 0 && dx > 0) || (this.anchorX > 0 && dx < 0))
                dx = 0;

            if ((this.anchorY < 0 && dy > 0) || (this.anchorY > 0 && dy < 0))
                dy = 0;

            // With no movement on either axis, the target is pushed far above, and direction keeps
            // its previous value.
            if (dx == 0 && dy == 0)
            {
                targetY = -200;
            }

            // Pick one of eight headings from the step signs
            if (dx == 0 && dy < 0)
                direction = 0;
            else if (dx > 0 && dy < 0)
                direction = 1;
            else if (dx > 0 && dy == 0)
                direction = 2;
            else if (dx > 0 && dy > 0)
                direction = 3;
            else if (dx == 0 && dy > 0)
                direction = 4;
            else if (dx < 0 && dy > 0)
                direction = 5;
            else if (dx < 0 && dy == 0)
                direction = 6;
            else if (dx < 0 && dy < 0)
                direction = 7;

            // Diagonal headings move at half step per axis
            if ((direction % 2) != 0)
            {
                // In the example above, direction 1 halves the steps to 2 and -2.
                dx = dx >> 1;
                dy = dy >> 1;
            }

            this.x += dx;
            this.y += dy;

            if (this.elapsed > 1800)
            {
                this.elapsed = 0;
                this.state = stateWait;
            }

            break;

        case stateWait:

            // When the wait ends, the sprite reappears at the caller's position heading up, and
            // the shared target is set straight above it.
            if (this.elapsed > 2000)
            {
                this.elapsed = 0;
                this.x = launcherX;
                this.y = launcherY;
                this.state = stateLaunch;
                this.direction = 0;
                targetX = this.x;
                targetY = -300;
            }

            break;
        }
    }

    /**
     * Integer.MIN_VALUE comes back unchanged, because negating it overflows.
     */
    public int abs(int _value)
    {
        if (_value < 0)
        {
            return -_value;
        }

        return _value;
    }

    public void checkHit(GObject target)
    {
        if (!this.active || this.state != this.stateHoming || target == null)
        {
            return;
        }

        // Actor.checkHit runs the box test, and on contact it calls onHit, which puts this sprite
        // into the waiting state; the retargeting below still runs afterward.
        super.checkHit(target);

        if (target != null && target.visible)
        {
            // These are Manhattan distances. A sprite at (50,50) and a target at (60,80) give 40,
            // against 288 for the default target (88,-200), so the shared target moves onto the
            // player.
            int da = abs(this.x - target.getX()) + abs(this.y - target.getY());
            int db = abs(this.x - targetX) + abs(this.y - targetY);

            if (da < db)
            {
                targetX = target.getX();
                targetY = target.getY();
            }
        }
    }

    public void onHit(GObject target)
    {
        if (target != null)
        {
            // With the target.onHit(null) in Actor.checkHit, a single contact calls target.onHit
            // four times.
            target.onHit(null);
            target.onHit(null);
            target.onHit(null);
        }

        // Entering the waiting state hides the sprite, and the reset target applies to all
        // instances.
        this.elapsed = 0;
        this.state = stateWait;
        targetX = 88;
        targetY = -200;
    }
}
