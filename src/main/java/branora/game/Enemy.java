/*
 * Runs one enemy through three states: 0 is alive, moving and firing; 1 plays the shared explosion
 * frames; 2 is leaving after its life timer runs out. update works in elapsed milliseconds, and a
 * 200 ms tick steps the speed, frame and shot tables together. takeHit subtracts damage and
 * switches to state 1, and the last explosion frame then hides the enemy and may drop a pickup.
 * Position is kept in fixed point in xFixed and yFixed and copied to the integer x and y after
 * every move.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy extends GObject {

    /**
     * Per-tick speeds in fixed point, indexed by xIndex and yIndex. Each index wraps to 0 on its
     * own, so tables of different lengths give a longer combined path.
     */
    public int[] xSpeeds;
    public int[] ySpeeds;
    /**
     * Maps frameStep to an inherited frame index; its length also sets pattern 2's shot interval.
     */
    public int[] frameSequence;
    public int frameStep, xIndex, yIndex, xFixed, yFixed;
    /**
     * dropCount 0 means no pickup; otherwise dropCount - 1 is passed to Pickup.spawn.
     */
    public int lifeTimer, dropCount;
    /**
     * Counts 200 ms ticks to the next shot, so the first shot comes about a second after spawning.
     */
    public int shootCountdown = 5;
    public int pattern;

    public Enemy(int pattern, Image[] images, int[] frameIndices, int[] transforms, int startX, int startY, int dropCount, int[] xSpeeds, int[] ySpeeds, int[] frameSequence) {
        super(images, frameIndices, transforms, startX, startY, true);
        this.lifeTimer = 20000;
        this.xSpeeds = xSpeeds;
        this.xFixed = FixedMath.toFixed(startX);
        this.ySpeeds = ySpeeds;
        this.yFixed = FixedMath.toFixed(startY);
        this.frameSequence = frameSequence;
        this.frameStep = 0;
        this.xIndex = 0;
        this.yIndex = 0;
        this.dropCount = dropCount;
        this.pattern = pattern;
    }

    public void update(long delta) {
        if (!this.visible) {
            return;
        }

        this.lifeTimer -= (int) delta;
        if (this.lifeTimer <= 0 && this.state == 0) {
            this.state = 2;
        }

        // delta times 64, scaled by the current speed through FixedMath.mul; for example, 20 ms
        // gives 1280.
        int step = (int) delta << 6;
        switch (this.state) {
            case 0:
                this.animTimer += (int) delta;
                if (this.animTimer > 200) {
                    this.animTimer -= 200;
                    if (++this.frameStep > this.frameSequence.length - 1) {
                        this.frameStep = 0;
                    }

                    if (++this.xIndex > this.xSpeeds.length - 1) {
                        this.xIndex = 0;
                    }

                    if (++this.yIndex > this.ySpeeds.length - 1) {
                        this.yIndex = 0;
                    }

                    this.frame = this.frameSequence[this.frameStep];
                    // A frameSequence entry past the last frame falls back to frame 0.
                    if (this.frame > this.frameIndices.length - 1) {
                        this.frame = 0;
                    }

                    --this.shootCountdown;
                    if (this.shootCountdown == 0) {
                        this.fire();
                    }
                }

                this.xFixed += FixedMath.mul(this.xSpeeds[this.xIndex], step);
                this.x = FixedMath.toInt(this.xFixed);
                this.yFixed += FixedMath.mul(this.ySpeeds[this.yIndex], step);
                this.y = FixedMath.toInt(this.yFixed);
                break;

            case 1:
                this.animTimer += (int) delta;
                if (this.animTimer > 200) {
                    this.animTimer -= 200;
                    ++this.frame;
                    // After the final explosion frame the enemy is hidden, so update returns early
                    // from then on and dropPowerup runs once.
                    if (this.frame > explosionFrames.length - 1) {
                        this.frame = explosionFrames.length - 1;
                        this.visible = false;
                        this.dropPowerup();
                    }
                }
                break;

            case 2:
                this.xFixed += FixedMath.mul(this.xSpeeds[this.xIndex], step);
                this.x = FixedMath.toInt(this.xFixed);
                this.yFixed += FixedMath.mul(this.ySpeeds[this.yIndex], step);
                this.y = FixedMath.toInt(this.yFixed);
                // A leaving enemy keeps its last speeds and is hidden only once it is 20 px
                // outside the 0..176 by 0..208 area where it can be hit.
                if (this.x < -20 || this.x > 196 || this.y < -20 || this.y > 228) {
                    this.visible = false;
                }
        }

    }

    private void dropPowerup() {
        if (this.dropCount > 0) {
            Pickup.spawn(this.x, this.y, this.dropCount - 1);
        }

    }

    public void paint(Graphics graphics) {
        if (this.state == 1 && this.visible) {
            graphics.drawImage(explosionFrames[this.frame], this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
        } else {
            super.paint(graphics);
        }
    }

    public void onHit(GObject other) {
        this.takeHit(other, 35);
    }

    public void takeHit(GObject other, int damage) {
        super.onHit(other);
        // Damage counts only while alive and on screen. A kill scores 10 + pattern (for example,
        // 13 for pattern 3); a survivor has its hit flag cleared again.
        if (this.state == 0 && this.y >= 0 && this.y <= 208 && this.x >= 0 && this.x <= 176) {
            this.shield -= damage;
            if (this.shield <= 0) {
                this.state = 1;
                this.frame = 0;
                this.animTimer = 0;
                OdysseyMain.score += 10 + this.pattern;
                SoundManager.instance.playExplosion();
            } else {
                this.hit = false;
            }
        }

    }

    private void fire() {
        // Pattern 7 returns before resetting shootCountdown, so the count drops below zero and
        // never equals zero again.
        if (this.pattern == 7) {
            return;
        }

        if (this.pattern == 2) {
            Explosion.spawn(this.x, this.y, 0, FixedMath.toFixed(120));
            Explosion.spawn(this.x, this.y, FixedMath.toFixed(90), FixedMath.toFixed(90));
            Explosion.spawn(this.x, this.y, FixedMath.toFixed(-90), FixedMath.toFixed(90));
            // Three spawns fan out at (0,120) and (±90,90) in fixed point, then the wait is one
            // pass through the frame table.
            this.shootCountdown = this.frameSequence.length;
        } else if (this.pattern == 6) {
            // The countdown is 1, so this runs every tick, but the pair 10 px either side spawns
            // only on frame 0.
            if (this.frame == 0) {
                Explosion.spawn(this.x + 10, this.y, 0, FixedMath.toFixed(120));
                Explosion.spawn(this.x - 10, this.y, 0, FixedMath.toFixed(120));
            }

            this.shootCountdown = 1;
        } else {
            Explosion.spawn(this.x, this.y, this.xSpeeds[this.xIndex], FixedMath.toFixed(120));
            // Other patterns aim along the current x speed and wait 20 ticks, about 4 seconds.
            this.shootCountdown = 20;
        }

    }
}
