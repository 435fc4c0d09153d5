/*
 * Shows three option rows (level, scores and sound) and lets keys move the highlight and cycle
 * each row's value. The constructor copies the current values from OdysseyMain and SoundManager.
 * Edits stay local until a commit key writes them back and switches to the game screen. render
 * draws a black background, a title and the three rows 35 pixels apart, then a pair of arrow marks
 * around the highlighted row, sized from its text width.
 */
package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class OptionsScreen extends Scene
{
    private final String[] levelNames = new String[]
    {
        "Level 1",
        "Level 2",
        "Level 3",
        "Level 4",
        "Level 5",
        "Level 6",
        "Level 7",
        "Level 8"
    };
    private final String[] scoreLabels = new String[]
    {
        "Scores ON",
        "Scores OFF"
    };
    private final String[] soundLabels = new String[]
    {
        "Sound ON",
        "Sound OFF"
    };
    /**
     * This indexes scoreLabels, where 0 shows ON and 1 shows OFF; it is loaded from
     * OdysseyMain.scoresOff, which must therefore be 0 or 1 for render to index it.
     */
    private int scoreIndex = 0;
    private int levelIndex = 0;
    /**
     * This is the upper bound levelIndex cycles to; levelNames covers 0 to 7.
     */
    private int maxLevel = 0;
    private int soundIndex = 0;
    private int selectedRow = 0;

    public OptionsScreen()
    {
        this.scoreIndex = OdysseyMain.scoresOff;
        this.levelIndex = OdysseyMain.difficulty;
        this.soundIndex = SoundManager.enabled
                             ? 0
                             : 1;
        this.maxLevel = OdysseyMain.level;
    }

    /**
     * A one-pixel black copy is drawn down and to the right first, then the colored text on top,
     * which leaves color as the current color.
     */
    private void drawShadowedText(Graphics graphics, String text, int x, int y, int anchor, int color)
    {
        graphics.setColor(0);
        graphics.drawString(text, x + 1, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }

    public void render(Graphics graphics)
    {
        graphics.setClip(0, 0, width, height);
        graphics.setColor(0);
        graphics.fillRect(0, 0, width, height);

        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        drawShadowedText(graphics, "Options", centerX, 5, Graphics.TOP | Graphics.HCENTER, 0x0000FF);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
        drawShadowedText(
                graphics,
                levelNames[levelIndex],
                centerX,
                55,
                Graphics.TOP | Graphics.HCENTER,
                selectedRow == 0
                        ? 0x0000FF
                        : 0xEFEFEF);
        drawShadowedText(
                graphics,
                scoreLabels[this.scoreIndex],
                centerX,
                90,
                Graphics.TOP | Graphics.HCENTER,
                selectedRow == 1
                        ? 0x0000FF
                        : 0xEFEFEF);
        drawShadowedText(
                graphics,
                soundLabels[this.soundIndex],
                centerX,
                125,
                Graphics.TOP | Graphics.HCENTER,
                selectedRow == 2
                        ? 0x0000FF
                        : 0xEFEFEF);

        // The width is measured in the small font set above, matching how the row was drawn.
        int textWidth = graphics.getFont().stringWidth(selectedRow == 0
                                                 ? levelNames[levelIndex]
                                                 : selectedRow == 1
                                                 ? scoreLabels[this.scoreIndex]
                                                 : soundLabels[this.soundIndex]);
        // The rows sit at 55, 90 and 125, so the row index times 35 locates the highlighted one.
        int y = 55 + selectedRow * 35;
        // For example, a 40-pixel label at centerX 88 gives leftX 63 and rightX 113 before the
        // shadow offset.
        int leftX = centerX - textWidth / 2 - 5;
        int rightX = centerX + textWidth / 2 + 5;
        // The first pass draws black one pixel down and to the right. The loop then steps back and
        // draws in 0x0000FF, the same blue as the highlighted text.
        leftX++;
        rightX++;
        y++;
        graphics.setColor(0);

        // Selection arrows: shadow pass first, then the highlighted pass
        for (int i = 0; i < 2; i++)
        {
            // Each mark is a 10-pixel vertical bar with two lines meeting at a point 5 pixels
            // outward at mid height; the left mark points left and the right mark points right.
            graphics.drawLine(leftX, y, leftX, y + 10);
            graphics.drawLine(leftX - 5, y + 5, leftX, y + 10);
            graphics.drawLine(leftX - 5, y + 5, leftX, y);
            graphics.drawLine(rightX, y, rightX, y + 10);
            graphics.drawLine(rightX + 5, y + 5, rightX, y + 10);
            graphics.drawLine(rightX + 5, y + 5, rightX, y);
            leftX--;
            rightX--;
            y--;
            graphics.setColor(0x0000FF);
        }
    }

    public void keyPressed(int keyCode)
    {
        // These codes copy the values back as bytes and change state; this path returns before
        // requestRepaint.
        if (keyCode == -6 || keyCode == -7 || keyCode == -5)
        {
            synchronized (this)
            {
                OdysseyMain.scoresOff = (byte) this.scoreIndex;
                OdysseyMain.difficulty = (byte) levelIndex;
                SoundManager.enabled = (soundIndex == 0);

                AppController.instance.changeState(AppController.MAIN_MENU);
            }

            return;
        }
        else if (keyCode == -3)
        {
            synchronized (this)
            {
                if (this.selectedRow == 0)
                {
                    // The level wraps between 0 and maxLevel; the other two rows wrap over their
                    // two labels.
                    levelIndex--;
                    if (levelIndex < 0)
                    {
                        levelIndex = maxLevel;
                    }
                }
                else if (this.selectedRow == 1)
                {
                    this.scoreIndex--;
                    if (this.scoreIndex < 0)
                    {
                        this.scoreIndex = this.scoreLabels.length - 1;
                    }
                }
                else
                {
                    this.soundIndex--;
                    if (this.soundIndex < 0)
                    {
                        this.soundIndex = this.soundLabels.length - 1;
                    }
                }
            }
        }
        else if (keyCode == -4)
        {
            synchronized (this)
            {
                if (this.selectedRow == 0)
                {
                    levelIndex++;
                    if (levelIndex > maxLevel)
                    {
                        levelIndex = 0;
                    }
                }
                else if (this.selectedRow == 1)
                {
                    this.scoreIndex++;
                    if (this.scoreIndex > this.scoreLabels.length - 1)
                    {
                        this.scoreIndex = 0;
                    }
                }
                else
                {
                    this.soundIndex++;
                    if (this.soundIndex > this.soundLabels.length - 1)
                    {
                        this.soundIndex = 0;
                    }
                }
            }
        }
        else if (keyCode == -1)
        {
            synchronized (this)
            {
                // The highlight wraps: stepping below 0 goes to 2, and stepping past 2 goes back
                // to 0.
                this.selectedRow--;
                if (this.selectedRow < 0)
                {
                    this.selectedRow = 2;
                }
            }
        }
        else if (keyCode == -2)
        {
            synchronized (this)
            {
                this.selectedRow++;
                if (this.selectedRow > 2)
                {
                    this.selectedRow = 0;
                }
            }
        }

        // Every other key code, including unhandled ones, still triggers a repaint.
        requestRepaint();
    }
}
