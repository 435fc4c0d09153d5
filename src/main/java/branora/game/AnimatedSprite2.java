/*
 * Moves an actor that follows a given x while bouncing vertically between 0 and maxY. Every 100 ms
 * it steps both its animation frame and a rotation table. When ticks is positive it is doubled:
 * two copies 16 px either side of x are drawn and hit-tested. Rotated drawing goes through the
 * Nokia DirectGraphics extension, and unrotated frames use plain Graphics.
 */
package branora.game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite2 extends Actor {
    public Image[] frames;
    public int frameIndex;
    private int angleIndex;
    /**
     * Each angle repeats for two 100 ms steps, so one full turn takes 800 ms.
     */
    private int[] angles = new int[]{0, 0, 90, 90, 180, 180, 270, 270};
    private boolean movingDown;

    public AnimatedSprite2(Image[] frames) {
        this.frames = frames;
        this.elapsed = 0;
        this.angleIndex = 0;
        this.frameIndex = 0;
        this.movingDown = false;
        this.halfWidth = frames[0].getWidth();
        this.halfHeight = frames[0].getHeight();
        this.ticks = 0;
    }

    public void checkHit(GObject other) {
        if (this.ticks <= 0) {
            super.checkHit(other);
        } else {
            this.checkHitAt(this.x - 16, this.y, other);
            this.checkHitAt(this.x + 16, this.y, other);
        }

    }

    public void draw(Graphics graphics) {
        if (this.active) {
            // Only non-zero angles need DirectGraphics; angle 0 is drawn with plain drawImage.
            if (this.angles[this.angleIndex] != 0) {
                DirectGraphics directGraphics = DirectUtils.getDirectGraphics(graphics);
                if (this.ticks <= 0) {
                    directGraphics.drawImage(this.frames[this.frameIndex], this.x, this.y, Graphics.VCENTER | Graphics.HCENTER, this.angles[this.angleIndex]);
                } else {
                    directGraphics.drawImage(this.frames[this.frameIndex], this.x - 16, this.y, Graphics.VCENTER | Graphics.HCENTER, this.angles[this.angleIndex]);
                    directGraphics.drawImage(this.frames[this.frameIndex], this.x + 16, this.y, Graphics.VCENTER | Graphics.HCENTER, this.angles[this.angleIndex]);
                }
            } else if (this.ticks <= 0) {
                graphics.drawImage(this.frames[this.frameIndex], this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
            } else {
                graphics.drawImage(this.frames[this.frameIndex], this.x - 16, this.y, Graphics.VCENTER | Graphics.HCENTER);
                graphics.drawImage(this.frames[this.frameIndex], this.x + 16, this.y, Graphics.VCENTER | Graphics.HCENTER);
            }
        }

    }

    public void update(long delta, int launcherX, int maxY) {
        this.elapsed += (int) delta;
        // Moves a quarter pixel per millisecond; for example, 40 ms moves 10 px.
        int step = (int) delta >> 2;
        this.x = launcherX;
        if (this.elapsed > 100) {
            this.elapsed -= 100;
            ++this.frameIndex;
            if (this.frameIndex >= this.frames.length) {
                this.frameIndex = 0;
            }

            ++this.angleIndex;
            if (this.angleIndex >= this.angles.length) {
                this.angleIndex = 0;
            }
        }

        // When movingDown is true, y decreases; below 0 the direction flips without clamping,
        // while above maxY y is clamped to maxY.
        if (this.movingDown) {
            this.y -= step;
            if (this.y < 0) {
                this.movingDown = false;
            }
        } else {
            this.y += step;
            if (this.y > maxY) {
                this.movingDown = true;
                this.y = maxY;
            }
        }

    }
}
