/*
 * Player ship: update takes the direction key flags each tick and runs one of three states, 0 for
 * steering, 1 for the explosion after the shield runs out, and 2 for a dive off the top. Position
 * is kept in the FixedMath values posX and posY and copied to the integer x and y that GObject
 * draws and tests. onHit lowers the shield and switches to state 1 at zero, and dive switches to
 * state 2. Player status is held in static fields that Tablo reads for the HUD.
 */
package branora.game;

import javax.microedition.lcdui.Image;

public class Ship extends GObject
{
    /**
     * Frames 0-4 bank from hard left to hard right, with 3 and 4 reusing cells 1 and 2 mirrored;
     * the dive cycles frames 0-7, and frames 8-11 (cells 5-8) are the explosion.
     */
    private static final int[] shipFrameIndices = {2, 1, 0, 1, 2, 3, 4, 3, 5, 6, 7, 8};
    // 8192 flips the frame horizontally
    private static final int[] shipTransforms = {0, 0, 0, 8192, 
        8192, 8192, 0, 0, 0, 0, 0, 0};

    // Q20
    private int posX, posY;
    private int velX, velY;    

    // Motion limits
    private int minX, minY;
    private int maxX, maxY;
    
    // Tuning
    private final int accel = FixedMath.toFixed(800);
    private final int descentSpeed = FixedMath.toFixed(800);
    private final int maxVelX = FixedMath.toFixed(200);
    private final int minVelX = -maxVelX;
    private final int maxVelY = FixedMath.toFixed(300);
    private final int minVelY = -maxVelY;
    
    public Ship(Image[] frames)
    {
        super(frames, shipFrameIndices, shipTransforms, 88, 104, true);

        // Calculate extents
        minX = frames[0].getWidth() >> 1;
        minY = frames[0].getHeight() >> 1;
        maxX = 176 - minX;
        maxY = 208 - minY;

        minX = FixedMath.toFixed(minX);
        minY = FixedMath.toFixed(minY);
        maxX = FixedMath.toFixed(maxX);
        maxY = FixedMath.toFixed(maxY);

        // Init position
        posX = FixedMath.toFixed(x);
        posY = FixedMath.toFixed(y);
        
        // Init state
        reset();
    }
   
    public void reset()
    {    
        // Player status
        Ship.bombs = 2;
        Ship.powerLevel = 100;
        Ship.weaponType = -1;
        Ship.missiles = 0;
        shield = 100;
        shieldDisplay = 100;    
        
        // 'State'
        animTimer = 0;
        visible = true;
        hit = false;
        state = 0;
        x = 88;
        posX = FixedMath.toFixed(x);
        y = 104;
        posY = FixedMath.toFixed(y);
    }
    
    public void update(long elapsed, boolean left, boolean right, boolean up, boolean down, 
        boolean fire)
    {
        if(!visible)
        {
            return;
        }
        
        switch(state)
        {
            case 0:
                // Q20x4
                int elapsedTime = (int) elapsed << 6;

                // Basic movement
                // Horizontal
                if(right || left)
                {
                    // A held key sets full speed at once; after release the velocity halves every
                    // update, for example 200, 100, 50, so the ship glides to a stop.
                    velX = (right) ? maxVelX : minVelX;
                }
                else
                {
                    velX -= velX >> 1;
                }

                // Vertical
                if(up || down)
                {
                    velY = (down) ? maxVelY : minVelY;
                }
                else
                {
                    velY -= velY >> 1;
                }

                posX += FixedMath.mul(velX, elapsedTime);
                posY += FixedMath.mul(velY, elapsedTime);

                // Boundary testing
                
                // Left border test
                if(posX < minX)
                {
                    posX = minX;
                    velX = 0;
                }
                
                // Right border test
                else if(posX > maxX)
                {
                    posX = maxX;
                    velX = 0;
                }

                // Upper border test
                if(posY < minY)
                {
                    posY = minY;
                    velY = 0;
                }
                // Lower border test
                else if(posY > maxY)
                {
                    posY = maxY;
                    velY = 0;
                }
    
                x = FixedMath.toInt(posX);
                y = FixedMath.toInt(posY);
                
                // Animations
                int speedX = FixedMath.toInt(velX);
                frame = 2;
                if(speedX < 0)
                {
                    if(speedX < -150)
                    {
                        frame = 0;
                    }
                    else if(speedX < -50)
                    {
                        frame = 1;
                    }
                }
                else if(speedX > 0)
                {
                    if(speedX > 150)
                    {
                        frame = 4;
                    }
                    else if(speedX > 50)
                    {
                        frame = 3;
                    }
                }
                break;
     
            case 1:
                // Animate
                animTimer += (int) elapsed;
                // Each time animTimer passes 300 the explosion advances one frame and the
                // remainder carries over. Starting from frame 8, the fourth step reaches 12, which
                // is clamped to 11 and hides the ship, so later updates return at once.
                if(animTimer > 300)
                {
                    animTimer -= 300;
                    
                    // Stop at the last explosion frame
                    if(++frame > frameIndices.length - 1)
                    {
                        frame = frameIndices.length - 1;
                        visible = false;
                    }
                }
                break;
            
            case 2:
                // Diving attack
                
                int rapid = (int) elapsed << 6;

                // Animate
                animTimer += (int) elapsed;
                if(animTimer > 200)
                {
                    animTimer -= 200;
                    
                    // Wrap the animation
                    if(++frame > 7)
                    {
                        frame = 0;
                    }
                }
  
                // Descent
                int prevVelY = velY;
                // velY drops by descentSpeed times the time factor on each update, so the ship
                // speeds up toward smaller y; posY adds the mean of the old and new velocity (a
                // trapezoid step).
                velY += FixedMath.mul(-descentSpeed, rapid);
                posY += FixedMath.mul(prevVelY + velY, rapid) >> 1;
                y = FixedMath.toInt(posY);
                
                // Once the player has left the screen, hide it
                if(y < -100)
                {
                    visible = false;
                }
                break;
        }
    }
    
    public void onHit(GObject source)
    {
        super.onHit(source);    
        // Only the steering state takes damage; in states 1 and 2 the hit flag set by GObject
        // stays set, so checkCollision ignores the ship from then on.
        if(state == 0)
        {
            // Each hit costs 10, so a full shield of 100 lasts ten hits; shieldDisplay keeps the
            // same value for Tablo, and clearing hit below lets the next collision count.
            shieldDisplay = shield -= 10;
            if(shield <= 0)
            {
                // Explode
                state = 1;
                frame = 8;
                animTimer = 0;
                
                // Deactivate all bullets
                Actor.deactivateAll();
                    
                // Sound effect
                SoundManager.instance.playExplosion();
            }
            else
            {
                hit = false;
            }
        }
    }
    
    public void dive()
    {
        if((!visible) || (state != 0))
        {
            return;
        }
        
        state = 2;
    }

    public void selectWeapon(int type)
    {
        // Types 0-3 choose a weapon, 4 sets powerLevel to 1, 5 refills the shield and 6 adds a
        // bomb up to a limit of 6; any other value does nothing.
        switch(type)
        {
            case 0: 
            case 1:
            case 2: 
            case 3: 
                Actor.select(type);
                Ship.weaponType = type;
                break;

            case 4:    
                Ship.powerLevel = 1;
                break;
            
            case 5:
                shield = 100;
                shieldDisplay = 100;
                break;

            case 6:
                if(bombs < 6)
                {
                    bombs++;
                }
                break;    
        }
    }
    
    // Ship status
    public  static int shieldDisplay;
    public static int bombs;
    public static int powerLevel;
    public static int weaponType;
    public static int missiles;        
}
