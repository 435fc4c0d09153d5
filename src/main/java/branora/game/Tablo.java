/*
 * Draws the HUD bar with its bottom edge at y and its right edge at rightX, reading player status
 * from the static fields of Ship and OdysseyMain rather than keeping copies. update steps a
 * blinking shield icon. paint draws that icon with the shield percentage, bombs, weapon and
 * missile icons while shieldDisplay is above zero, and draws the padded score and high-score line
 * while OdysseyMain.scoresOff is zero or less.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Tablo
{
    public Tablo(Image leftCap, Image rightCap, Image[] shieldImages, Image[] icons, int rightX, int y)
    {
        this.leftCap = leftCap;
        this.rightCap = rightCap;
        shieldIcons = shieldImages;
        hudIcons = icons;
        shieldFrame = 0;
        frameTimer = 0;
        this.rightX = rightX;
        this.y = y;
    }
    
    public void paint(Graphics g)
    {
        g.drawImage(leftCap, 0, y, Graphics.BOTTOM | Graphics.LEFT);
        g.drawImage(rightCap, rightX, y, Graphics.BOTTOM | Graphics.RIGHT);

        // Don't draw when the game is over
        if(Ship.shieldDisplay > 0)
        {
            // Draw shield powerup and indicator
            g.drawImage(shieldIcons[shieldFrame], rightX - 9, y - 11, Graphics.HCENTER | Graphics.VCENTER);
            g.setColor(0xff00);
            // The green marker moves down 5 pixels per shield frame, because (f << 2) + f equals
            // 5f; frame 2 puts it at y - 6.
            g.fillRect(rightX - 9 - 7, (y - 16) + (shieldFrame << 2) + shieldFrame, 14, 1);
    
            // Above 50 the text is green, in a dimmer green when difficulty is 1; at 50 or below
            // it turns red.
            if(Ship.shieldDisplay > 50)
            {
                if(OdysseyMain.difficulty != 1)
                {
                    g.setColor(0xff00);
                }
                else 
                {
                    g.setColor(0x1f00);
        
                }
            }
            else
            {
                g.setColor(0xff0000);
            }
            g.drawString(("shield:" + String.valueOf(Ship.shieldDisplay)) + "%", 
                rightX >> 1, y, Graphics.BOTTOM | Graphics.HCENTER);
            
            // Bombs
            for(int i = 0; i < Ship.bombs; i++)
            {
                // Bomb icons are placed 4 pixels apart, starting at x = 1.
                g.drawImage(hudIcons[5], 1 + (i << 2), y - 1, Graphics.LEFT | Graphics.BOTTOM);
            }
            
            // Weapon indicator
            g.drawImage(hudIcons[1 + Ship.weaponType], rightX - 27, y - 5, 
                Graphics.HCENTER | Graphics.VCENTER);
            
            // Missiles
            for(int i = 0; i < Ship.missiles; i++)
            {
                g.drawImage(hudIcons[6], rightX - 10 + (i << 2), y - 30, 
                    Graphics.HCENTER | Graphics.VCENTER);
            }
        }
   
        // HUD elements
        if(OdysseyMain.scoresOff <= 0)
        {
            String score, highScore;
            // Ten zeros are put in front and the last ten characters kept, which gives fixed-width
            // text: 1234 becomes 0000001234.
            score = "0000000000" + String.valueOf(OdysseyMain.score);
            highScore = "0000000000" + String.valueOf(OdysseyMain.highScore);
            score = score.substring(score.length() - 10, score.length());
            highScore = "Hi:" + highScore.substring(highScore.length() - 10, highScore.length());
            if(OdysseyMain.difficulty != 1)
            {
                g.setColor(0xff00);
            }
            else 
            {
                g.setColor(0x1f00);
    
            }
            g.drawString(score, 1, 1, Graphics.TOP | Graphics.LEFT);
            g.drawString(highScore, rightX - 1, 1, Graphics.TOP | Graphics.RIGHT);            
        }
    }        
    
    public void update(long elapsed)
    {
        // Blinking shield
        frameTimer += (int) elapsed;
        if(frameTimer > 200)
        {
            // Subtracting keeps the overshoot, so an elapsed of 250 moves the frame once and
            // leaves 50; more than 400 at once still moves only one frame.
            frameTimer -= 200;
            if(++shieldFrame >= shieldIcons.length)
            {
                shieldFrame = 0;
            }
        }
    }

    /** HUD resources. */
    private Image leftCap, rightCap;
    private Image[] shieldIcons;
    private Image[] hudIcons;
    
    /** Blinking shield. */
    private int shieldFrame, frameTimer;

    /** Positions. */
    private int rightX, y;     
}
