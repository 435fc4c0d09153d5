/*
 * Plays the first area and checks how the ship steers, banks, stops at the edge and glides, the
 * bomb and its count, shield loss from enemy shots through game over and restart, and how one
 * sound clip gives way to another.
 */
package branora.game;

import static org.junit.Assert.*;

import com.nokia.mid.sound.Sound;

import org.junit.Test;

public class PlayTest {
    @Test
    public void arrowsSteerAndBankTheShipInsideTheFieldAndItGlidesToAStop() throws Exception {
        Ship ship = Game.play().player;
        Game.key(Game.RIGHT);
        Game.step(100);
        assertTrue(ship.x > 88);
        assertEquals("banked hard right", 4, ship.frame);
        Game.step(2000);
        // 2000 ms is enough to cross the field, and the ship stops 12 pixels short of the 176
        // pixel field's right edge.
        assertEquals("stopped at the right edge", 176 - 12, ship.x);
        Game.release(Game.RIGHT);
        Game.key(Game.LEFT);
        Game.step(200);
        assertEquals("banked hard left", 0, ship.frame);
        Game.release(Game.LEFT);
        int released = ship.x;
        Game.step(100);
        // After release the ship keeps moving left for a while; 400 ms more bring it to rest at
        // the level frame, 2.
        assertTrue("it glides on", ship.x < released);
        int glided = ship.x;
        Game.step(400);
        assertEquals("and stops", glided, ship.x);
        assertEquals(2, ship.frame);
    }

    @Test
    public void fireLaunchesTheBombWhileATabIsLeft() throws Exception {
        Game.play();
        // Slot 6 of the actors array the game keeps to itself is the bomb.
        Actor bomb = ((Actor[]) Game.get(Actor.class, "actors"))[6];
        assertEquals(2, Ship.bombs);
        Game.tap(Game.FIRE);
        assertTrue(bomb.active);
        assertEquals(1, Ship.bombs);
        Game.step(1500);
        assertFalse("the bomb is over", bomb.active);
        // With no bombs left, FIRE launches nothing and the count stays at 0.
        Ship.bombs = 0;
        Game.tap(Game.FIRE);
        assertFalse(bomb.active);
        assertEquals(0, Ship.bombs);
    }

    @Test
    public void shotsCostTenPercentAndAtZeroGameOverUntilFireRestartsTheArea() throws Exception {
        GameScene game = Game.play();
        Ship ship = game.player;
        // A shot 20 pixels above the ship, falling at 120 pixels a second, reaches it in about 167
        // ms, inside the 200 ms step.
        Explosion.spawn(ship.x, ship.y - 20, 0, FixedMath.toFixed(120));
        Game.step(200);
        assertEquals(90, ship.shield);
        assertEquals(90, Ship.shieldDisplay);
        ship.shield = 10;
        Explosion.spawn(ship.x, ship.y - 20, 0, FixedMath.toFixed(120));
        Game.step(200);
        assertEquals("exploding", 1, ship.state);
        Game.step(1300);
        assertEquals("game over", 3, Game.get(game, "state"));
        // A score above the high score shows whether the high score takes it when the area
        // restarts.
        OdysseyMain.score = 900;
        OdysseyMain.highScore = 800;
        // Game over waits for a key; 3000 ms alone do not end it.
        Game.step(3000);
        assertEquals(3, Game.get(game, "state"));
        Game.tap(Game.FIRE);
        assertEquals("the area restarts", 0, Game.get(game, "state"));
        assertEquals(0, OdysseyMain.score);
        assertEquals(900, OdysseyMain.highScore);
        OdysseyMain.highScore = 0;
    }

    @Test
    public void clipsPlayUnlessSoundIsOffAndDoNotCutOneStillPlaying() throws Exception {
        Game.start();
        SoundManager sounds = SoundManager.instance;
        // The static clip is cleared so that it shows whether anything was played while sound is
        // off.
        Game.set(SoundManager.class, "sound", null);
        SoundManager.enabled = false;
        sounds.playExplosion();
        assertNull(Game.get(SoundManager.class, "sound"));

        SoundManager.enabled = true;
        sounds.playSplash();
        Sound splash = (Sound) Game.get(SoundManager.class, "sound");
        sounds.playBonus();
        assertSame(splash, Game.get(SoundManager.class, "sound"));
        // At 250 ms the splash still plays; after 550 ms in all it is over, so the next bonus clip
        // replaces it.
        Thread.sleep(250);
        assertEquals("the splash plays on past the bonus clip's length", Sound.SOUND_PLAYING, splash.getState());
        Thread.sleep(300);
        sounds.playBonus();
        assertNotSame("once it is over the next clip plays", splash, Game.get(SoundManager.class, "sound"));
    }
}
