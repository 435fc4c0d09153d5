/*
 * Drives the main menu and the screens it opens by key presses, checking how the highlight wraps,
 * Continue against Start, the options rows, the scrolling of Help and About, and that what Quit
 * saves is read back by the next load.
 */
package branora.game;

import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {
    @Test
    public void upAndDownWrapTheHighlightAndFireOpensTheRow() throws Exception {
        MainMenu menu = Game.menu();
        // showMainItems puts the main rows back, so the highlight starts on Start whatever state
        // an earlier test left the menu in.
        menu.showMainItems();
        Game.tap(Game.UP);
        assertEquals("up from Start wraps to Quit", 4, Game.get(menu, "selectedIndex"));
        // With five rows, three downs from index 4 wrap through 0 and 1 to 2.
        Game.tap(Game.DOWN);
        Game.tap(Game.DOWN);
        Game.tap(Game.DOWN);
        assertEquals(2, Game.get(menu, "selectedIndex"));
        Game.tap(Game.FIRE);
        assertSame("the labels slide out first", menu, Game.scene());
        assertTrue(Game.until(HelpScreen.class) instanceof HelpScreen);
    }

    @Test
    public void aSoftKeyLeavesPlayAndContinueResumesTheSameGameWhileStartRestartsIt() throws Exception {
        GameScene game = Game.play();
        // A score that is not zero tells the resumed game from the restarted one.
        OdysseyMain.score = 70;
        Game.key(Game.SOFT);
        MainMenu menu = (MainMenu) Game.scene();
        assertEquals("Continue", ((String[]) Game.get(menu, "items"))[1]);
        Game.choose("Continue");
        assertSame(game, Game.scene());
        assertEquals(2, Game.get(game, "state"));
        assertEquals(70, OdysseyMain.score);
        Game.key(Game.SOFT);
        // Start reuses the same GameScene object, but puts it back into state 0 and clears the
        // score.
        Game.choose("Start");
        assertSame(game, Game.scene());
        assertEquals(0, Game.get(game, "state"));
        assertEquals(0, OdysseyMain.score);
    }

    @Test
    public void optionsChangeLevelScoresAndSoundAndFireKeepsThem() throws Exception {
        Game.settings(0, 1, true, 0);
        OdysseyMain.difficulty = 0;
        Game.choose("Options");
        assertTrue(Game.scene() instanceof OptionsScreen);
        // Each press is acted on at once, with no step between, so the values can be read straight
        // after FIRE.
        Game.key(Game.RIGHT);
        Game.key(Game.RIGHT);
        Game.key(Game.LEFT);
        Game.key(Game.DOWN);
        Game.key(Game.RIGHT);
        Game.key(Game.DOWN);
        Game.key(Game.LEFT);
        Game.key(Game.DOWN);
        Game.key(Game.UP);
        Game.key(Game.UP);
        Game.key(Game.UP);
        Game.key(Game.LEFT);
        Game.key(Game.FIRE);
        assertEquals("level 2 at most, wrapping", 0, OdysseyMain.difficulty);
        assertEquals("Scores OFF", 1, OdysseyMain.scoresOff);
        assertFalse("Sound OFF", SoundManager.enabled);
        assertTrue(Game.scene() instanceof MainMenu);
        // Restores the defaults so that later tests start at level 0 with sound on.
        Game.settings(0, 0, true, 0);
    }

    @Test
    public void helpScrollsByKeysAndASoftKeyGoesBack() throws Exception {
        Game.choose("Help");
        HelpScreen help = (HelpScreen) Game.scene();
        // One 20 ms frame runs first, after which all seven upgrade icons must be loaded.
        Game.step(20);
        assertEquals(7, help.upgradeIcons.length);
        assertNotNull(help.upgradeIcons[6]);
        Game.key(Game.DOWN);
        Game.key(Game.DOWN);
        Game.key(Game.UP);
        // Down, down, up is one net step, so each key scrolls by 20.
        assertEquals(20, help.scrollOffset);
        Game.key(Game.SOFT);
        assertTrue(Game.scene() instanceof MainMenu);
    }

    @Test
    public void aboutScrollsByItselfAfterThreeSecondsAndASoftKeyGoesBack() throws Exception {
        Game.choose("About");
        MenuScene about = (MenuScene) Game.scene();
        assertEquals("About", about.title);
        Game.step(3000);
        assertEquals(0, about.scrollOffset);
        Game.step(1000);
        // Nothing moves for the first 3000 ms; the next 1000 ms add 5, and a key then adds 20 as
        // in Help.
        assertEquals(5, about.scrollOffset);
        Game.key(Game.DOWN);
        assertEquals(25, about.scrollOffset);
        Game.key(Game.SOFT);
        assertTrue(Game.scene() instanceof MainMenu);
    }

    @Test
    public void quitWritesTheSettingsThatTheNextStartReadsBack() throws Exception {
        Game.menu();
        Game.settings(1, 2, false, 70000);
        Game.choose("Quit");
        // Quit leaves no current scene; the settings are then cleared in memory, so loadResources
        // must bring them back from the record store, which Game keeps in memory for the whole
        // JVM.
        assertNull(Game.scene());
        Game.settings(0, 0, true, 0);
        AppController.instance.loadResources();
        assertEquals(1, OdysseyMain.scoresOff);
        assertEquals(2, OdysseyMain.level);
        assertFalse(SoundManager.enabled);
        assertEquals(70000, OdysseyMain.highScore);
        Game.settings(0, 0, true, 0);
    }
}
