/*
 * Boss enemy whose update runs one of three states. State 0 cycles through eight phases that
 * alternate a short move with a volley, state 1 is a death sequence that sinks off the bottom
 * while explosions play, and state 2 leaves the screen along the speed tables once the life timer
 * runs out. Moves in state 0 change the integer x and y and are then copied into xFixed and
 * yFixed, so states 1 and 2 continue from the same spot. The static defeated and exploding flags
 * are shared by all bosses and reset by the constructor.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Boss extends Enemy
{
    public Boss(int pattern, Image[] frames, int[] frameIndices, int[] transforms,
        int startX, int startY, int dropCount, int[] xSpeeds, int[] ySpeeds, int[] frameSequence)
    {
        super(pattern, frames, frameIndices, transforms, startX, startY, dropCount, xSpeeds, ySpeeds,
            frameSequence);
        
        // Lowered by elapsed on each update; when it reaches zero, a boss still in state 0
        // switches to state 2.
        lifeTimer = 2000000;
        // Each difficulty step adds 5000, giving 100000 at difficulty 0 and 110000 at difficulty
        // 2.
        shield = 100000 + (OdysseyMain.difficulty * 5000);
        shootCountdown = 1;
        
        phase = 0;
        defeated = false;
        exploding = false;
        
        // Explosion effect
        explosionFrame = 0;
    }

    public void update(long elapsed)
    {
        if(!visible)
        {
            return;
        }
        
        // Lifetime check
        lifeTimer -= (int) elapsed;
        if(lifeTimer <= 0)
        {
            // Ensure only *once* execution
            if(state == 0)
            {
                // Only state 0 is switched, so a boss already in its death sequence keeps playing
                // it.
                state = 2;
            }
        }
        
        // QIII20x4
        int elapsedTime = (int) elapsed << 6;

        switch(state)
        {
            case 0:
                // Update rotation
                animTimer += (int) elapsed;
                // A phase lasts until animTimer passes 2000; the timer is then reset to 0,
                // dropping the remainder, and phase wraps from 7 back to 0.
                if(animTimer > 2000)
                {
                    animTimer = 0;
                
                    // Advance to next phase
                    if(++phase > 7)
                    {
                        phase = 0;
                    }
                }
                // A pixel per 16 ms of the phase's time, so short updates add up to whole pixels.
                int step = (animTimer >> 4) - ((animTimer - (int) elapsed) >> 4);

                // Do phase
                switch(phase)
                {
                    // 0 - Appear
                    case 0:
                        // Once we are on screen minimum then stop scrolling
                        if(y < 50)
                        {
                            // Each even phase moves toward its target (y 50, x 100, x 88, y 40) and
                            // zeroes shootCountdown so that the following odd phase fires on its
                            // first call.
                            y += step;
                        }
                        shootCountdown = 0;
                        break;
                        
                    case 1:
                        fire();
                        break;

                    case 2:
                        // Once we are on screen minimum then stop scrolling
                        if(x < 100)
                        {
                            x += step;
                        }
                        shootCountdown = 0;
                        break;

                    case 3:
                        fire();
                        break;
                        
                    case 4:
                        // Once we are on screen minimum then stop scrolling
                        if(x > 88)
                        {
                            x -= step;
                        }
                        shootCountdown = 0;
                        break;
                        
                    case 5:
                        fire();
                        break;
                        
                    // 6 - Move up
                    case 6:
                        // Once we are on screen minimum then stop scrolling
                        if(y > 40)
                        {
                            y -= step;
                        }
                        shootCountdown = 0;
                        break;
 
                    case 7:
                        fire();
                        break;
                }  
                // Keeps the fixed-point copies in step with the integer moves, so states 1 and 2
                // start from the current position.
                xFixed = FixedMath.toFixed(x);
                yFixed = FixedMath.toFixed(y);
                break;
             
            case 1:        
                // Update frame if necessary
                // Animate
                exploding = true;
                animTimer += (int) elapsed;
                // Every 200 the body frame follows frameSequence and falls back to 0 if it points
                // past frameIndices; the speed-table indices and the explosion frame also advance
                // and wrap at the same moment.
                if(animTimer > 200)
                {
                    animTimer -= 200;
                    
                    // Update current frame
                    if(++frameStep > frameSequence.length - 1)
                    {
                        frameStep = 0;
                    }
                    frame = frameSequence[frameStep];
                    
                    // Test
                    if(frame > frameIndices.length - 1)
                    {
                        frame = 0;
                    }

                    // Test against arrays
                    if(++xIndex > xSpeeds.length - 1)
                    {
                        xIndex = 0;
                    }
                    if(++yIndex > ySpeeds.length - 1)
                    {
                        yIndex = 0;
                    }

                    // Explosion animation
                    if(++explosionFrame >= explosionFrames.length)
                    {
                        explosionFrame = 0;
                    }
                }
                
                // Move downwards
                yFixed += FixedMath.mul(FixedMath.toFixed(20), elapsedTime);
                
                // On top of the fixed downward 20, the current table entries add their own x and y
                // drift.
                xFixed += FixedMath.mul(xSpeeds[xIndex], elapsedTime);
                x = FixedMath.toInt(xFixed);

                yFixed += FixedMath.mul(ySpeeds[yIndex], elapsedTime);
                y = FixedMath.toInt(yFixed);
                // Once past y 228 the boss is hidden; defeated is raised and exploding cleared in
                // the shared statics.
                if(y > 228)
                {
                    visible = false;
                    defeated = true;
                    exploding = false;
                }
                break;
             
            case 2:
                // Update position from path arrays
                xFixed += FixedMath.mul(xSpeeds[xIndex], elapsedTime);
                // The boss travels along the current table speeds and is hidden once its centre is
                // more than 20 pixels beyond any edge of the 176 by 208 area.
                x = FixedMath.toInt(xFixed);
                
                yFixed += FixedMath.mul(ySpeeds[yIndex], elapsedTime);
                y = FixedMath.toInt(yFixed);

                // Test if the enemy is still in view
                if((x < -20 || x > 196) || (y < -20 || y > 228))
                {
                    // Set invisible
                    visible = false;
                }
                break;
        }
    }
    
    public void paint(Graphics g)
    {
        // The first image is always drawn, whatever the frame; during state 1 three explosion
        // images are layered on top.
        g.drawImage(frames[0], x, y, Graphics.HCENTER | Graphics.VCENTER);         
        
        if(state == 1)
        {
            // Draw small explosions
            int frame = explosionFrame + 2;
            // The right explosion runs two frames ahead and wraps: with five explosion frames,
            // explosionFrame 4 gives 6 - 5 = 1. The local frame hides the field, so the other two
            // explosions use this.frame.
            if(frame >= explosionFrames.length)
            {
                frame -= explosionFrames.length;
            }

            // Explosion on right side
            g.drawImage(explosionFrames[frame], x + 20, y - 20, 
                Graphics.HCENTER | Graphics.VCENTER);

            // Explosion on left side
            g.drawImage(explosionFrames[this.frame], x - 20, y - 20, 
                Graphics.HCENTER | Graphics.VCENTER);            

            // Big explosion
            g.drawImage(explosionFrames[this.frame], x - 10, y + 20, 
                Graphics.HCENTER | Graphics.VCENTER);            
        }
    }

    /**
     * Called on every update of an odd phase. The countdown is lowered first, so a volley fires
     * only at 0 or below, and each volley sets the countdown again.
     */
    private void fire()
    {
        // Test against shoot countdown
        if(--shootCountdown > 0)
        {
            return;
        }
        
        // Circular spread of shots
        if(phase != 1)
        {
            // Ring volley: the angle advances by a fixed step on each pass, cos is scaled by 120
            // for dy and sin by 90 for dx, and each pass spawns a mirrored pair at dx and -dx.
            // Difficulty 0 gives 4 passes and 8 shots, and difficulty 1 gives 12 shots; the
            // countdown of 1000 then holds off the next ring for 1000 calls.
            int angle = 0;
            int angleStep = 11438;
            int times = 4 + (OdysseyMain.difficulty * 2);
            for(int i = 0; i < times; i++)
            {        
                angle += angleStep;
                int dy = FixedMath.mul(FixedMath.cos(angle), FixedMath.toFixed(120));
                int dx = FixedMath.mul(FixedMath.sin(angle), FixedMath.toFixed(90));
                Explosion.spawn(x, y, dx, dy);
                Explosion.spawn(x, y, -dx, dy);

                shootCountdown = 1000;
            }
        }
        else
        {        
            // Phase 1 fires three shots spread left, straight down and right, then fires again on
            // every fifth call.
            int dy = FixedMath.toFixed(120);
            int dx = FixedMath.toFixed(50);

            // Three-way shot
            Explosion.spawn(x - 15, y, -dx, dy);
            Explosion.spawn(x, y, 0, dy);
            Explosion.spawn(x + 15, y, dx, dy);
            
            shootCountdown = 5;
        }
    }
    
    public int explosionFrame;
    public int phase;
    public static boolean defeated, exploding;
}
