/*
 * Moves an actor in a circle of radius 50 px around the centre it is given on each update. phase
 * advances by delta times a fixed speed and is wrapped by a constant before its cosine and sine
 * give x and y, both scaled by the same radius. Nothing moves while the actor is inactive.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class OrbitSprite extends Actor {
    public Image image;
    public int index;
    private static final int radius = FixedMath.toFixed(50);
    private static final int speed = FixedMath.div(205887, FixedMath.toFixed(600));
    private int currentSpeed;
    private int phase;

    public OrbitSprite(Image image) {
        this.image = image;
        this.phase = 0;
        this.currentSpeed = speed;
        this.index = 0;
        this.halfWidth = image.getWidth();
        this.halfHeight = image.getHeight();
    }

    public void draw(Graphics graphics) {
        if (this.active) {
            graphics.drawImage(this.image, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
        }

    }

    public void update(long delta, int centerX, int centerY) {
        if (this.active) {
            this.phase += FixedMath.mul(FixedMath.toFixed((int) delta), this.currentSpeed);
            if (this.phase > 411774) {
                this.phase -= 411774;
            }

            this.x = centerX + FixedMath.toInt(FixedMath.mul(FixedMath.cos(this.phase), radius));
            this.y = centerY + FixedMath.toInt(FixedMath.mul(FixedMath.sin(this.phase), radius));
        }

    }
}
