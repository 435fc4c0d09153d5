/*
 * Starts the game, checks that a key is ignored while the title is revealed but accepted after
 * 2100 ms, then reads one pixel of the darkened logo behind the menu.
 */
package branora.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
    @Test
    public void titleRevealsThenAKeyOpensTheMenuOverTheDarkenedLogo() throws Exception {
        Game.start();
        Scene title = Game.scene();
        assertTrue(title instanceof FadeScene);
        Game.tap(Game.FIRE);
        assertSame("no key is taken while the title is revealed", title, Game.scene());
        Game.step(2100);
        Game.tap(Game.FIRE);
        assertTrue(Game.scene() instanceof MainMenu);
        int[] pixel = new int[1];
        OdysseyMain.logo.getRGB(pixel, 0, 1, 88, 100, 1, 1);
        assertEquals("the title's blue darkened by 0x6f black", 0x1b2d5a, pixel[0] & 0xffffff);
    }
}
