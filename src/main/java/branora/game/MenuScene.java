/*
 * Renders a titled text list that scrolls by itself after a 3000 ms pause, with a "back" label in
 * the bottom-right corner. render computes maxScroll from the font metrics, and both the timer in
 * update and the up and down keys stop raising scrollOffset once it reaches maxScroll. -6 or -7
 * opens the main menu.
 */
package branora.game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuScene extends Scene {

    public String[] items;
    public String title;
    public volatile int scrollOffset = 0;
    public volatile int maxScroll = 0;
    public int listTop = 0;
    public long autoScrollTimer = 0;
    public long introTimer;

    public MenuScene(String titleStr, String[] itemList) {
        this.items = itemList;
        this.title = titleStr;
        this.scrollOffset = 0;
        this.autoScrollTimer = 0;
        this.introTimer = 3000;
    }

    public void render(Graphics graphics) {
        graphics.setClip(0, 0, this.width, this.height);
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, this.width, this.height);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        drawShadowText(graphics, "back", this.width, this.height, Graphics.BOTTOM | Graphics.RIGHT, 0xEEEEEE);
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE));
        drawShadowText(graphics, this.title, this.centerX, 5, Graphics.TOP | Graphics.HCENTER, 0x0000FF);
        // The list starts 5 px below the title, and its clip leaves the bottom row one font height
        // tall for the "back" label.
        this.listTop = 5 + graphics.getFont().getHeight() + 5;
        graphics.setClip(0, this.listTop, this.width, (this.height - this.listTop) - graphics.getFont().getHeight());
        graphics.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        int itemY = this.listTop - this.scrollOffset;
        int lineHeight = graphics.getFont().getHeight() + 2;
        // Content height minus the height of the clip set above. For example, 20 lines of 14 px
        // in a clip of 208 - 25 - 20 = 163 px give 280 - 163 = 117.
        this.maxScroll = (this.items.length * lineHeight) - graphics.getClipHeight();
        int idx = 0;
        // Drawing stops at the first line below the screen; lines at or above y 0 are skipped.
        while (idx < this.items.length && itemY <= this.height) {
            if (itemY > 0) {
                drawShadowText(graphics, this.items[idx], this.centerX, itemY, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
            }
            itemY += lineHeight;
            idx++;
        }
        graphics.setClip(0, 0, this.width, this.height);
    }

    public void drawShadowText(Graphics graphics, String text, int x, int y, int anchor, int color) {
        graphics.setColor(0x000000);
        graphics.drawString(text, x + 1, y + 1, anchor);
        graphics.setColor(color);
        graphics.drawString(text, x, y, anchor);
    }

    public void update(long delta) {
        if (this.introTimer > 0) {
            this.introTimer -= delta;
            return;
        }
        this.autoScrollTimer += delta;
        if (this.autoScrollTimer >= 200) {
            if (this.scrollOffset < this.maxScroll) {
                // Adds one pixel per full 200 ms and keeps the remainder, so a slow frame of 450
                // ms adds 2 and carries 50.
                this.scrollOffset = (int) (this.scrollOffset + this.autoScrollTimer / 200);
            }
            this.autoScrollTimer %= 200;
        }
    }

    public void keyPressed(int keyCode) {
        if (keyCode == -6 || keyCode == -7) {
            AppController.instance.changeState(AppController.MAIN_MENU);
        } else if (keyCode == -1) {
            synchronized (this) {
                if (this.scrollOffset > 0) {
                    this.scrollOffset = Math.max(0, this.scrollOffset - 20);
                }
            }
        } else if (keyCode == -2) {
            synchronized (this) {
                if (this.scrollOffset < this.maxScroll) {
                    this.scrollOffset += 20;
                }
            }
        }
    }
}
