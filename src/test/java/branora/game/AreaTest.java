/*
 * Starts the first area from the menu and follows it through loading and the intro into play,
 * checking on the way that the intro's backdrop scrolls at its set pace and covers the whole
 * screen.
 */
package branora.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class AreaTest {
    @Test
    public void loadingRunsToTheIntroWhoseBackdropScrollsDownCoveringTheScreenThenPlay() throws Exception {
        OdysseyMain.difficulty = 0;
        Game.choose("Start");
        GameScene game = (GameScene) Game.scene();
        assertEquals(0, Game.get(game, "state"));
        // Loading gets at most eleven 20 ms steps, and stateTimer may not pass 10 while it lasts.
        for (int i = 0; i < 11 && (Integer) Game.get(game, "state") == 0; i++) {
            assertTrue((Integer) Game.get(game, "stateTimer") <= 10);
            Game.step(20);
        }
        assertEquals("the area intro follows 100%", 1, Game.get(game, "state"));

        int offset = (Integer) Game.get(game.background, "offset");
        // 320 ms is exactly ten 32 ms ticks, and Background keeps only a remainder below 32, so
        // the offset gains 10 whatever remainder it held before.
        Game.step(320);
        assertEquals("a pixel per 32 ms", offset + 10, Game.get(game.background, "offset"));
        Image frame = Image.createImage(game.width, game.height);
        Graphics graphics = frame.getGraphics();
        // The magenta fill shows through any gap the tiles leave, so every pixel must read the
        // backdrop's colour.
        graphics.setColor(0xff00ff);
        graphics.fillRect(0, 0, game.width, game.height);
        game.background.render(graphics);
        int[] pixels = new int[game.width * game.height];
        frame.getRGB(pixels, 0, game.width, 0, 0, game.width, game.height);
        for (int i = 0; i < pixels.length; i++) {
            assertEquals("backdrop at " + i, 0x102030, pixels[i] & 0xffffff);
        }

        Game.step(5000);
        assertEquals("play begins after 5 s", 2, Game.get(game, "state"));
    }
}
