/*
 * Shows the scrolling help text. render clears the screen, draws a back label and the title, then
 * lays out the help lines inside a clipped band, placing an upgrade icon beside each of the seven
 * bonus names. It recomputes maxScroll every frame from the current line height, so the scroll
 * limit follows the font in use.
 */
package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HelpScreen	extends MenuScene
{
	/**
	 * Seven icons, one for each bonus name in helpLines rows 9 to 15.
	 */
	public Image [] upgradeIcons = GameScene.loadFrames("ups", 7);

	public static String [] helpLines = {
	"It's your mission",
	"to destroy all the   ",
	"beings that",
	"screw up the    ",
	"earth with    ",
	"their dark powers",
	"",
	"You can pick up different",
	"bonus items along the way:",
	"Vulcan",
	"DestructoBall",
	"BOOMerang",
	"SAD-Missiles",
	"Speed Up",
	"Shield Up",
	"Total Annihilation",
	"",
	"Navigate your ship with the",
	"joystick. Press the joystick",
	"center button to launch a",
	"Total Annihilation Bomb (TAB)",
	"and destroy everything around",
	"you. The number of  TAB's is",
	"limited as shown in bottom",
	"left corner.",
	"",
	"Press any of the softkeys to quit",
	"the current game.",
	"***"
	};

	public HelpScreen()
	{
		super("Help", helpLines);
	}

	public void render(Graphics g)
	{
		g.setClip(0, 0, width, height);

		// draw black background
		g.setColor(0x000000);
			g.fillRect(0, 0, width, height);

		// draw "back" text
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_MEDIUM));

		// The label sits in the bottom-right corner at (width, height).
		drawShadowText(g, "back", width, height, Graphics.BOTTOM | Graphics.RIGHT,
			0xEEEEEE);

		// draw title text
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_LARGE));

		drawShadowText(g, title, centerX, 5, Graphics.TOP | Graphics.HCENTER, 0xFF);

		// remember where the menu starts
		listTop = 5 + g.getFont().getHeight() + 5;

		// set up a clip of the menu region
		g.setClip(0, listTop, width,
			height - listTop - g.getFont().getHeight());

		// draw list items
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
			Font.SIZE_SMALL));

		// Rows start scrollOffset pixels above listTop, and dy is the small font's height plus 2
		// pixels of spacing. The clip set just before keeps rows off the title and off a bottom
		// strip one large-font line high.
		int y = listTop - scrollOffset;
		int dy = g.getFont().getHeight() + 2;

		// update maximum scroll amount
		maxScroll = items.length*dy - g.getClipHeight();

		// maxScroll above is the text height minus the clipped band below listTop: 29 lines at a
		// 14-pixel step give 406 pixels of text. The loop stops once a row starts below the
		// screen.
		for (int i = 0; i < items.length && y <= height; i++, y += dy)
		{
			if (i<9 || i>15)
			{
				if (y > 0)
				drawShadowText(g, items[i], centerX, y, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
			}
			else
			{
				// draw upgrade icon
				int iconIndex = i - 9;
				// Index i−9 maps row 9 to icon 0 and row 15 to icon 6. The icon is drawn even when
				// y is not positive; the clip hides it there.
				if (iconIndex >= 0 && iconIndex < upgradeIcons.length &&
					upgradeIcons != null && upgradeIcons[iconIndex] != null)
				g.drawImage(upgradeIcons[iconIndex], 15, y, Graphics.TOP | Graphics.HCENTER);

				//indent description text
				if (y > 0)
				drawShadowText(g, items[i], 40, y, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
			}
		}

		// reset clip to whole screen
		g.setClip(0, 0, width, height);
	}
}
