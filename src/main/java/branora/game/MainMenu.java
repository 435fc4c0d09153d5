/*
 * Runs the title menu. Key presses set flags, update turns them into a moving selection, and
 * choosing an item first slides every label off to the right before AppController is told to
 * change state. Labels slide in from the right when the menu is built and on restart. A transition
 * flag holds back both input and the state change until the slide finishes. Because the two item
 * lists give rows different meanings, a row chosen from the shorter list is shifted to line up
 * with the longer one.
 */
package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MainMenu extends Scene
{
	private int selectedIndex = 0;
	private int chosenIndex = -1;
	/**
	 * Fixed base positions. The arrays hold six entries for the longer list; the shorter list uses
	 * the first five.
	 */
	private int[] itemX = {88, 88, 88, 88, 88, 88};
	private int[] itemY = {35, 60, 85, 110, 135, 160};
	/**
	 * Initial slide speed, 52/40 = 1.3 in FixedMath units, applied leftward on entry.
	 */
	private final int startSpeed =
		FixedMath.div(FixedMath.toFixed(52), FixedMath.toFixed(40));
	/**
	 * Per-slot acceleration of 1/512, stored in itemAccelerations. At this rate the entry speed of
	 * −1.3 turns positive after about 1.3 × 512 ≈ 666 ms of animation.
	 */
	private final int acceleration =
		FixedMath.div(FixedMath.toFixed(1), FixedMath.toFixed(512));

	// slide offset value
	private final int slideOffset = FixedMath.toFixed(186);

	private boolean entering=true;
	private int [] itemOffsets = {0, 0, 0, 0, 0, 0};
	private int [] itemVelocities = {0, 0, 0, 0, 0, 0};
	private int [] itemAccelerations = {0, 0, 0, 0, 0, 0};
	/**
	 * Set to 1 once a slot has finished its slide, which stops further updates to that slot.
	 */
	private int [] itemSettled = {0, 0, 0, 0, 0, 0};

	private String[] mainItems =
	{"Start", "Options", "Help", "About", "Quit"};
	private String[] gameItems =
	{"Start", "Continue", "Options", "Help", "About", "Quit"};

	private final int modeMain = 0;
	private final int modeGame = 1;

	private int mode = modeMain;
	private String[] items = mainItems;
	public boolean upPressed, downPressed, firePressed;
	private boolean transitioning = false;
	private final int idleColor = 0xEFEFEF;
	private final int selectedColor = 0x0000FF;

	public MainMenu(String name)
	{
		firePressed = downPressed = upPressed = false;
		startSlide(true);
	}

	public void restart()
	{
	   startSlide(true);
	}

	private void drawShadowText(Graphics g,
		String str, int x, int y, int anchor, int color)
	{
		g.setColor(0x000000);
		g.drawString(str, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}

	public void showGameItems()
	{
		if (mode == modeMain)
		{
			items = gameItems;
			mode = modeGame;
		}
	}

	public void showMainItems()
	{
		if (mode == modeGame)
		{
			items = mainItems;
			mode = modeMain;
		}
	}

	/**
	 * While a slide runs, input is not read and the press flags are not cleared, so a key pressed
	 * during the animation takes effect on the first update after it ends.
	 */
	public void update(long elapsedTime)
	{
		if (transitioning)
		{
			animateSlide((int)elapsedTime);
			return;
		}

		// The flags are read and cleared under the lock keyPressed takes, so no press is lost.
		synchronized (this)
		{
			if (chosenIndex < 0)
			{
				if (upPressed)
				selectedIndex =
					(selectedIndex > 0) ? selectedIndex-1 : items.length-1;

				if (downPressed)
				selectedIndex =
					(selectedIndex < items.length-1) ? selectedIndex+1 : 0;

				if (firePressed)
				{
					// The choice is only recorded here; the state change happens on a later update,
					// once the exit slide has finished.
					chosenIndex = selectedIndex;
					startSlide(false);
				}
			}

			firePressed = false;
			downPressed = false;
			upPressed = false;
		}

		if (transitioning)
		return;

		AppController controller = AppController.instance;

		// main menu has no "Continue", so shift to the game menu's indices
		if (mode == modeMain && chosenIndex > 0)
		chosenIndex ++;

		// Example in main mode: Options is row 1, shifted to 2, so it reaches the options case.
		// Every case resets both indices so the menu starts fresh when shown again, and a
		// chosenIndex of −1 matches no case.
		switch (chosenIndex)
		{
		case 0:
		  selectedIndex = 0;	// reset menu item
		  chosenIndex = -1;	// reset selected item
		  controller.changeState(AppController.GAME_SCREEN);
		  break;

		case 1: // continue
		  selectedIndex = 0;	// reset menu item
		  chosenIndex = -1;	// reset selected item
		  controller.changeState(AppController.CONTINUE_GAME);
		  break;

		case 2: // options
		  selectedIndex = 0;
		  chosenIndex = -1;
		  controller.changeState(AppController.OPTIONS_SCREEN);
		  break;

		case 3: // help
		  selectedIndex = 0;
		  chosenIndex = -1;
		  controller.changeState(AppController.HELP_SCREEN);
		  break;

		case 4:
		  selectedIndex = 0; /* about */
		  chosenIndex = -1;
		  controller.changeState(AppController.ABOUT_SCREEN);
		  break;

		case 5: // quit
		  selectedIndex = 0;
		  chosenIndex = -1;
		  controller.changeState(AppController.QUIT_GAME);
		  break;
		}// end switch
	}

	public void render(Graphics g)
	{
		g.drawImage(OdysseyMain.logo, 0, 0, Graphics.TOP|Graphics.LEFT);

		final int offsetX = 0;
		final int offsetY = 15;

		int i;
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
			Font.SIZE_SMALL));

		for (i = 0; i < items.length; i++)
		{
			drawShadowText(g, items[i],
				itemX[i] + offsetX + FixedMath.toInt(itemOffsets[i]),
				itemY[i] + offsetY, Graphics.TOP | Graphics.HCENTER,
				(i != selectedIndex) ? idleColor : selectedColor);
		}
	}

	/**
	 * Prepares a slide for every slot. Entering labels start slideOffset (186) to the right and
	 * move left; leaving labels start at rest. In both cases the labels then accelerate rightward.
	 */
	private void startSlide(boolean enter)
	{
		entering = enter;

		for (int i = 0; i < itemVelocities.length; i++)
		{
		   if (entering)
		   {
			  itemVelocities[i] = -startSpeed;
			  itemAccelerations[i] = acceleration;
			  itemOffsets[i] = slideOffset;
		   }
		   else
		   {
			  itemVelocities[i] = 0;
			  itemAccelerations[i] = acceleration;
			  itemOffsets[i] = 0;
		   }

		   itemSettled[i] = 0;
		}

		transitioning = true;
	}

	/**
	 * Each step first adds acceleration × time to the velocity, then moves the offset by half of
	 * velocity × time. Entering labels pass left of 0 while their velocity is still negative, and
	 * are clamped to 0 once the velocity is positive and the offset is back above 0.
	 */
	private void animateSlide(int elapsedTime)
	{
		int timeStep = FixedMath.toFixed(elapsedTime);

		for (int i = 0; i < itemVelocities.length; i++)
		{
		   if (itemSettled[i] != 1)
		   {
			  if (entering)
			  {
				 itemVelocities[i] +=
					FixedMath.mul(itemAccelerations[i], timeStep);
				 itemOffsets[i] +=
					FixedMath.mul(itemVelocities[i], timeStep) >> 1;

				 if (itemVelocities[i] > 0 && itemOffsets[i] > 0)
				 {
					itemOffsets[i] = 0;
					itemSettled[i] = 1;

					// All entering labels move in step, so when the last visible row settles, all
					// of them have.
					if (i == items.length-1)
					transitioning = false;
				 }
			  }
			  else
			  {
				  // Staggers the exit: a label starts moving only after the label above it has
				  // moved more than 5 pixels.
				  if (i == 0 || FixedMath.toInt(itemOffsets[i-1]) > 5 )
				  {
					 itemVelocities[i] += FixedMath.mul(itemAccelerations[i], timeStep);
					 itemOffsets[i] += FixedMath.mul(itemVelocities[i], timeStep) >> 1;
				  }

				 // A label is done once it is past the screen's right edge. The last row starts
				 // moving last, so it is the one that ends the transition.
				 if (FixedMath.toInt(itemOffsets[i]) > width)
				 {
					itemSettled[i] = 1;

					if (i == items.length-1)
					transitioning = false;
				 }
			  }
		   }
		}
	}

	/**
	 * Key codes −1, −2 and −5 set the up, down and fire flags that the next update reads; other
	 * codes are ignored.
	 */
	public void keyPressed(int keyCode)
	{
		// up
		if (keyCode == -1)
		{
			synchronized(this){upPressed = true;}
		}
		// down
		else if (keyCode == -2)
		{
            synchronized(this){downPressed = true;}
		}
		// fire or center
		else if (keyCode == -5)
		{
            synchronized(this){firePressed = true;}
		}
	}
}
