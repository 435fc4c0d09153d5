/*
 * Rises from a launcher point for one second, then plays its frames once and deactivates; it tests
 * for hits only while that frame sequence plays.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class AnimatedSprite extends Actor
{
	// array of frame images
	public Image[] frames;
	
	// current frame index
	public int frameIndex;
	
	public boolean finished;
 
	public AnimatedSprite(Image[] frames)
	{
		
		this.frames = frames;
		frameIndex = 0;
		
		super.halfWidth = 200;
		super.halfHeight = 200;
		finished = false;
	}
	
	public void draw(Graphics g)
	{
		if (super.active)
		g.drawImage(frames[frameIndex], x, super.y, 
			Graphics.HCENTER | Graphics.VCENTER);
	}
	
	public void update(long elapsedTime, int launcherX, int launcherY)
	{
		if (super.active)
		{	
			super.elapsed += (int)elapsedTime;
			// Climbs 1 pixel per 16 ms of elapsed time, which puts it about 62 pixels above the
			// launcher at 1000 ms.
			super.y = launcherY - ((super.elapsed) >> 4);
			x = launcherX;
			
			// this will control how high it will go above launcher
			if (super.elapsed > 1000)
			finished = true;
			else
			frameIndex = 0;
			
			// Frames advance one per update call, not per millisecond. After the last frame the
			// sprite resets to frame 0 and becomes inactive.
			if (finished)
			{
				// switching to next image
				if(++frameIndex >= frames.length)
				{
					// deactivate sprite
					frameIndex = 0;
					super.active = false;
					finished = false;
				}
			}
		}
	}
	
	public void checkHit(GObject obj)
	{
		if (finished)
		super.checkHit(obj);
	}
}
