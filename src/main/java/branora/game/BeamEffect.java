/*
 * Animates a radial weapon effect whose spokes are trails of short line segments. update drops a
 * new segment at the launcher point every 200 ms and slides every live segment outward. draw
 * strokes each segment as a 10-pixel line, and checkHit tests each segment's anchor point against
 * a target. The inherited ticks value picks the pattern: one upward spoke (0), then three, four
 * and eight spokes (1 to 3), then the eight-spoke form with doubled straight spokes (4). All three
 * methods read the same xPositions/yPositions grid, so whatever is drawn and hit-tested is the set
 * of positions left by the last update.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;

public class BeamEffect extends Actor
{
	private final byte stepZero = 0;
	private final byte stepOne = 1;
	private final byte stepTwo = 2;
	private final byte stepThree = 3;
	private final byte stepFour = 4;
	private final byte stepFive = 5;
	private final byte stepSix = 6;
	private final byte stepSeven = 7;
	private final byte stepEight = 8;

	private final byte offsetZero = 0;
	private final byte offsetOne = 1;
	private final byte offsetTwo = 2;
	private final byte offsetThree = 3;
	private final byte offsetFour = 4;

	/**
	 * Segments kept per spoke. It sets the wrap point of each ring buffer and bounds every loop
	 * over a spoke, though the arrays themselves are allocated with a literal 10.
	 */
	private final byte columnCount = 10;
	private final byte rowCount = 10;
	private final byte gridSpacing = 35;
	/**
	 * Speed factor passed to FixedMath.mul in update; raising it makes every spoke travel farther
	 * per millisecond.
	 */
	private final int speed = FixedMath.toFixed(180);
	/**
	 * Where every slot waits until its first segment is written: far enough off the screen that it
	 * stays out of sight and out of reach while a spoke's ten slots are filled.
	 */
	private final int offScreen = -1000;

	/**
	 * Fixed-point distance not yet applied to the grid. Keeping the fraction here lets short
	 * frames add up to whole pixels instead of being lost.
	 */
	private int accumuDelta = 0;

	/**
	 * Indexed [spoke][slot]. As update moves them, spoke 0 goes up, 1 down, 2 left, 3 right, 4
	 * up-right, 5 up-left, 6 down-right and 7 down-left.
	 */
	private int[][] xPositions;
	private int[][] yPositions;

	/**
	 * Next slot to overwrite for each spoke. It counts down from 9 and wraps back to 9, so each
	 * spoke is a ring of 10 and the oldest segment is replaced after 10 emissions, about 2 seconds
	 * at one per 200 ms.
	 */
	private int[] writeIndex;

	public BeamEffect()
	{
		accumuDelta = 0;
		int row, col;

		// create arrays
		xPositions = new int[8][];
		yPositions = new int[8][];
		writeIndex = new int[8];

		// All eight spokes are allocated up front whatever ticks is, so moving to a larger pattern
		// later needs no allocation.
		for (row=0; row < 8; row++)
		{
			xPositions[row] = new int[10];
			yPositions[row] = new int[10];
			writeIndex[row] = columnCount-1;

			// init grid off screen
			for (col=0; col < 10; col++)
			{
				xPositions[row][col] = yPositions[row][col] = offScreen;
			}
		}

		super.elapsed = 0;
	}

	/**
	 * Moves every stored position off screen but leaves writeIndex and accumuDelta unchanged, so
	 * the next segment goes into whichever slot each spoke was about to overwrite.
	 */
	public void clearSegments()
	{
		int row, col;

		// clears the grid
		for (row=0; row < 8; row++)
		{
			// init grid off screen
			for (col=0; col < 10; col++)
			{
				xPositions[row][col] = yPositions[row][col] = offScreen;
			}
		}
	}

	public void draw(Graphics g)
	{
		int i;

		// Nothing is drawn while inactive; update and checkHit do not test active themselves.
		if (super.active)
		{
			g.setColor(0xFF0F00);
			// Each case draws only the spokes its pattern uses, so unused spokes keep stale
			// positions but stay hidden. Each line starts at the stored point and extends 10
			// pixels in that spoke's direction of travel.
			switch (super.ticks)
			{
				// single vertical beam
				case 0:
				for (i=0; i<columnCount; i++)
				{
					// 1
					g.drawLine(xPositions[0][i], yPositions[0][i],
						xPositions[0][i], yPositions[0][i] - 10);
				}
				break;
				case 1:
				for (i=0; i<columnCount; i++)
				{
					// 3
					g.drawLine(xPositions[0][i], yPositions[0][i],
						xPositions[0][i], yPositions[0][i] - 10);
					g.drawLine(xPositions[2][i], yPositions[2][i],
						xPositions[2][i] - 10, yPositions[2][i]);
					g.drawLine(xPositions[3][i], yPositions[3][i],
						xPositions[3][i] + 10, yPositions[3][i]);
				}

				break;
				case 2:
				for (i=0; i<columnCount; i++)
				{
					// 4
					g.drawLine(xPositions[0][i], yPositions[0][i],
						xPositions[0][i], yPositions[0][i] - 10);
					g.drawLine(xPositions[1][i], yPositions[1][i],
						xPositions[1][i], yPositions[1][i] + 10);
					g.drawLine(xPositions[2][i], yPositions[2][i],
						xPositions[2][i] - 10, yPositions[2][i]);
					g.drawLine(xPositions[3][i], yPositions[3][i],
						xPositions[3][i] + 10, yPositions[3][i]);
				}
				break;
				case 3:
				for (i=0; i<columnCount; i++)
				{
					// 8
					g.drawLine(xPositions[0][i], yPositions[0][i],
						xPositions[0][i], yPositions[0][i] - 10);
					g.drawLine(xPositions[1][i], yPositions[1][i],
						xPositions[1][i], yPositions[1][i] + 10);
					g.drawLine(xPositions[2][i], yPositions[2][i],
						xPositions[2][i] - 10, yPositions[2][i]);
					g.drawLine(xPositions[3][i], yPositions[3][i],
						xPositions[3][i] + 10, yPositions[3][i]);

					g.drawLine(xPositions[4][i], yPositions[4][i],
						xPositions[4][i] + 10, yPositions[4][i] - 10);
					g.drawLine(xPositions[5][i], yPositions[5][i],
						xPositions[5][i] - 10, yPositions[5][i] - 10);
					g.drawLine(xPositions[6][i], yPositions[6][i],
						xPositions[6][i] + 10, yPositions[6][i] + 10);
					g.drawLine(xPositions[7][i], yPositions[7][i],
						xPositions[7][i] - 10, yPositions[7][i] + 10);
				}
				break;
				case 4:
				for (i=0; i<columnCount; i++)
				{
					// double wide beam
					g.drawLine(xPositions[0][i] - 2, yPositions[0][i],
						xPositions[0][i] - 2, yPositions[0][i] - 10);
					g.drawLine(xPositions[1][i] - 2, yPositions[1][i],
						xPositions[1][i] - 2, yPositions[1][i] + 10);
					g.drawLine(xPositions[0][i] + 2, yPositions[0][i],
						xPositions[0][i] + 2, yPositions[0][i] - 10);
					g.drawLine(xPositions[1][i] + 2, yPositions[1][i],
						xPositions[1][i] + 2, yPositions[1][i] + 10);

					// Horizontal spokes are likewise doubled, 2 pixels above and below the stored
					// y; the diagonals below stay single.
					g.drawLine(xPositions[2][i], yPositions[2][i] - 2,
						xPositions[2][i] - 10, yPositions[2][i] - 2);
					g.drawLine(xPositions[2][i], yPositions[2][i] + 2,
						xPositions[2][i] - 10, yPositions[2][i] + 2);
					g.drawLine(xPositions[3][i], yPositions[3][i] - 2,
						xPositions[3][i] + 10, yPositions[3][i] - 2);
					g.drawLine(xPositions[3][i], yPositions[3][i] + 2,
						xPositions[3][i] + 10, yPositions[3][i] + 2);

					g.drawLine(xPositions[4][i], yPositions[4][i],
						xPositions[4][i] + 10, yPositions[4][i] - 10);
					g.drawLine(xPositions[5][i], yPositions[5][i],
						xPositions[5][i] - 10, yPositions[5][i] - 10);
					g.drawLine(xPositions[6][i], yPositions[6][i],
						xPositions[6][i] + 10, yPositions[6][i] + 10);
					g.drawLine(xPositions[7][i], yPositions[7][i],
						xPositions[7][i] - 10, yPositions[7][i] + 10);
				}

				break;
			}// end switch
		}
	}

	/**
	 * Advances the effect by delta milliseconds with the launcher at (x1, y1). It turns elapsed
	 * time into a whole-pixel step, emits new segments at (x1, y1) on the 200 ms cadence, then
	 * moves every segment of the active spokes by that step. Spokes outside the current pattern
	 * are neither written nor moved.
	 */
	public void update(long delta, int x1, int y1)
	{
		int row;

		super.elapsed += (int)delta;
		// delta is shifted left by 6 (times 64) before FixedMath.mul with speed; the product
		// is fixed-point distance added to the carry.
		accumuDelta += FixedMath.mul(speed, ((int)delta) << 6);

		// whole pixels to move this frame, remainder carried over
		int deltaToScreen = FixedMath.toInt(accumuDelta);
		accumuDelta -= FixedMath.toFixed(deltaToScreen);

		switch (super.ticks)
		{
			/************* BEAM #1 UPDATE ************/
			case 0:
			// emit a new segment every 200 ms
			if (super.elapsed > 200)
			{
				// Modulo rather than a reset keeps the overshoot: elapsed 180 plus a 50 ms frame
				// gives 230, leaving 30 toward the next segment. A frame longer than 200 ms still
				// emits only one segment.
				super.elapsed %= 200;

					// The new segment goes into this spoke's current slot, replacing the oldest
					// segment there.
					yPositions[0][writeIndex[0]] = y1;
					xPositions[0][writeIndex[0]] = x1;

				// The write index moves down and wraps: 9, 8, … 0, then back to 9.
				if (--writeIndex[0] < 0)
				writeIndex[0] = columnCount-1;
			}

			// row walks the 10 slots of spoke 0. Every slot moves, including slots never written,
			// which start off screen.
			for (row=0; row < columnCount; row++)
				yPositions[0][row] -= deltaToScreen;

			break;

			/************* BEAM #3 UPDATE ************/
			case 1:
			if (super.elapsed > 200)
			{
				super.elapsed %= 200;

					// All spokes of the pattern get the same launcher point in one chained
					// assignment, each at its own writeIndex slot.
					xPositions[3][writeIndex[3]] =
					xPositions[2][writeIndex[2]] =
					xPositions[0][writeIndex[0]] = x1;

					yPositions[3][writeIndex[3]] =
					yPositions[2][writeIndex[2]] =
					yPositions[0][writeIndex[0]] = y1;

				if (--writeIndex[0] < 0)
				writeIndex[0] = columnCount-1;
				if (--writeIndex[2] < 0)
				writeIndex[2] = columnCount-1;
				if (--writeIndex[3] < 0)
				writeIndex[3] = columnCount-1;
			}

			for (row=0; row < columnCount; row++)
			{
				yPositions[0][row] -= deltaToScreen;
				xPositions[2][row] -= deltaToScreen;
				xPositions[3][row] += deltaToScreen;
			}

			break;

			/************* BEAM #4 UPDATE ************/
			case 2:
			if (super.elapsed > 200)
			{
				super.elapsed %= 200;

					xPositions[3][writeIndex[3]] =
					xPositions[2][writeIndex[2]] =
					xPositions[1][writeIndex[1]] =
					xPositions[0][writeIndex[0]] = x1;

					yPositions[3][writeIndex[3]] =
					yPositions[2][writeIndex[2]] =
					yPositions[1][writeIndex[1]] =
					yPositions[0][writeIndex[0]] = y1;

				if (--writeIndex[0] < 0)
				writeIndex[0] = columnCount-1;
				if (--writeIndex[1] < 0)
				writeIndex[1] = columnCount-1;
				if (--writeIndex[2] < 0)
				writeIndex[2] = columnCount-1;
				if (--writeIndex[3] < 0)
				writeIndex[3] = columnCount-1;
			}

			for (row=0; row < columnCount; row++)
			{
				yPositions[0][row] -= deltaToScreen;
				yPositions[1][row] += deltaToScreen;
				xPositions[2][row] -= deltaToScreen;
				xPositions[3][row] += deltaToScreen;
			}

			break;

			/************* BEAM #8 UPDATE ************/
			case 3:
			// Patterns 3 and 4 move identically; they differ only in how draw and checkHit treat
			// the straight spokes.
			case 4:
			if (super.elapsed > 200)
			{
				super.elapsed %= 200;

					xPositions[4][writeIndex[4]] =
					xPositions[5][writeIndex[5]] =
					xPositions[6][writeIndex[6]] =
					xPositions[7][writeIndex[7]] =
					xPositions[3][writeIndex[3]] =
					xPositions[2][writeIndex[2]] =
					xPositions[1][writeIndex[1]] =
					xPositions[0][writeIndex[0]] = x1;

					yPositions[4][writeIndex[4]] =
					yPositions[5][writeIndex[5]] =
					yPositions[6][writeIndex[6]] =
					yPositions[7][writeIndex[7]] =
					yPositions[3][writeIndex[3]] =
					yPositions[2][writeIndex[2]] =
					yPositions[1][writeIndex[1]] =
					yPositions[0][writeIndex[0]] = y1;

				if (--writeIndex[0] < 0)
				writeIndex[0] = columnCount-1;
				if (--writeIndex[1] < 0)
				writeIndex[1] = columnCount-1;
				if (--writeIndex[2] < 0)
				writeIndex[2] = columnCount-1;
				if (--writeIndex[3] < 0)
				writeIndex[3] = columnCount-1;
				if (--writeIndex[4] < 0)
				writeIndex[4] = columnCount-1;
				if (--writeIndex[5] < 0)
				writeIndex[5] = columnCount-1;
				if (--writeIndex[6] < 0)
				writeIndex[6] = columnCount-1;
				if (--writeIndex[7] < 0)
				writeIndex[7] = columnCount-1;
			}

			for (row=0; row < columnCount; row++)
			{
				yPositions[0][row] -= deltaToScreen;
				yPositions[1][row] += deltaToScreen;
				xPositions[2][row] -= deltaToScreen;
				xPositions[3][row] += deltaToScreen;

				// Diagonals move the full step on both axes, so per frame they cover about 1.41
				// times the distance of the straight spokes.
				yPositions[5][row] -= deltaToScreen;
				xPositions[5][row] -= deltaToScreen;
				yPositions[4][row] -= deltaToScreen;
				xPositions[4][row] += deltaToScreen;

				yPositions[7][row] += deltaToScreen;
				xPositions[7][row] -= deltaToScreen;
				yPositions[6][row] += deltaToScreen;
				xPositions[6][row] += deltaToScreen;
			}

			break;
			// Any other ticks value is forced to 4, so the next draw and checkHit use the widest
			// pattern; this frame moves nothing.
			default:
			super.ticks = 4;
			break;
		}// end switch
	}

	/**
	 * Tests obj against the anchor point of every segment in the current pattern's spokes, using
	 * the inherited checkHitAt. Only that point is checked, not the 10-pixel stroke. There is no
	 * default case, so a ticks value above 4 tests nothing until update clamps it.
	 */
	public void checkHit(GObject obj)
	{
		switch (super.ticks)
		{
			case 0:
			for (int i=0; i<columnCount; i++)
			{
				// 1
				checkHitAt(xPositions[0][i], yPositions[0][i], obj);
			}
			break;

			case 1:
			for (int i=0; i<columnCount; i++)
			{
				// 3
				checkHitAt(xPositions[0][i], yPositions[0][i], obj);

				checkHitAt(xPositions[2][i], yPositions[2][i], obj);

				checkHitAt(xPositions[3][i], yPositions[3][i], obj);
			}
			break;

			case 2:
			for (int i=0; i<columnCount; i++)
			{
				// 4
				checkHitAt(xPositions[0][i], yPositions[0][i], obj);

				checkHitAt(xPositions[1][i], yPositions[1][i], obj);

				checkHitAt(xPositions[2][i], yPositions[2][i], obj);

				checkHitAt(xPositions[3][i], yPositions[3][i], obj);
			}
			break;

			case 3:
			for (int i=0; i<columnCount; i++)
			{
				// 8
				checkHitAt(xPositions[0][i], yPositions[0][i], obj);

				checkHitAt(xPositions[1][i], yPositions[1][i], obj);

				checkHitAt(xPositions[2][i], yPositions[2][i], obj);

				checkHitAt(xPositions[3][i], yPositions[3][i], obj);

				checkHitAt(xPositions[4][i], yPositions[4][i], obj);

				checkHitAt(xPositions[5][i], yPositions[5][i], obj);

				checkHitAt(xPositions[6][i], yPositions[6][i], obj);

				checkHitAt(xPositions[7][i], yPositions[7][i], obj);
			}
			break;

			case 4:
			for (int i=0; i<columnCount; i++)
			{
				// double wide beam
				checkHitAt(xPositions[0][i] - 2, yPositions[0][i], obj);

				checkHitAt(xPositions[1][i] - 2, yPositions[1][i], obj);

				checkHitAt(xPositions[0][i] + 2, yPositions[0][i], obj);

				checkHitAt(xPositions[1][i] + 2, yPositions[1][i], obj);

				checkHitAt(xPositions[2][i], yPositions[2][i], obj);

				checkHitAt(xPositions[3][i], yPositions[3][i], obj);

				checkHitAt(xPositions[4][i], yPositions[4][i], obj);

				checkHitAt(xPositions[5][i], yPositions[5][i], obj);

				checkHitAt(xPositions[6][i], yPositions[6][i], obj);

				checkHitAt(xPositions[7][i], yPositions[7][i], obj);
			}
			break;
		}// end switch
	}
}
