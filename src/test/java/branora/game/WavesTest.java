/*
 * Plays the first area and checks the first group's arrival, the beam's damage and score, a
 * dropped bonus, the warning, the boss and the move to area 2, ramming, and what setArea resets.
 */
package branora.game;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class WavesTest {
    /** Plays area 1 until its first group has come and returns the enemy in the beam's path. */
    private static Enemy enemyAbove(GameScene game) throws Exception {
        // Area 1's first group comes at 1000 ms, starting at x 30 and 29 apart, so its third enemy
        // is at 30 + 2 × 29 = 88.
        Game.step(1000);
        Vector enemies = (Vector) Game.get(game.waves, "enemies");
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (enemy.x == game.player.x) {
                return enemy;
            }
        }
        throw new AssertionError("no enemy above the ship");
    }

    private static GameScene area1() throws Exception {
        OdysseyMain.difficulty = 0;
        return Game.play();
    }

    @Test
    public void theBeamKillsAnEnemyOnItsThirdHitForTenPlusItsPattern() throws Exception {
        GameScene game = area1();
        Enemy enemy = enemyAbove(game);
        int score = OdysseyMain.score;
        StringBuilder shields = new StringBuilder();
        for (int i = 0; i < 300 && enemy.state == 0; i++) {
            if (shields.indexOf(" " + enemy.shield) < 0) {
                shields.append(" " + enemy.shield);
            }
            Game.step(20);
        }
        // Each beam hit costs 35, so the shield goes 100, 65, 30 and the third hit kills.
        assertEquals(" 100 65 30", shields.toString());
        assertEquals("it explodes", 1, enemy.state);
        assertEquals(score + 10 + enemy.pattern, OdysseyMain.score);
        // Once the explosion ends, Waves drops the invisible enemy from its list.
        Game.step(1200);
        assertFalse(enemy.visible);
        assertFalse(((Vector) Game.get(game.waves, "enemies")).contains(enemy));
    }

    @Test
    public void aDroppedBonusFallsOntoTheShipAndGivesItsWeapon() throws Exception {
        GameScene game = area1();
        // dropCount 2 yields weapon 1; the beam kills the enemy straight above the ship, so the
        // bonus falls onto it.
        enemyAbove(game).dropCount = 2;
        for (int i = 0; i < 400 && Ship.weaponType != 1; i++) {
            Game.step(20);
        }
        assertEquals("DestructoBall", 1, Ship.weaponType);
        assertFalse(Pickup.pickups[0].active);
    }

    @Test
    public void afterTheWavesTheWarningThenTheBossWhoseFallWinsTheAreaAndLoadsTheNext() throws Exception {
        GameScene game = area1();
        int[][] timeline = (int[][]) Game.get(game.waves, "timeline");
        // 5000 ms after area 1's last group at 55000 makes 60000, while the boss is due at 63000,
        // so the warning is on.
        Game.set(game.waves, "next", timeline.length);
        Game.set(game.waves, "time", timeline[timeline.length - 1][0] + 5000);
        Game.step(20);
        assertTrue(game.waves.hasWarning());
        assertTrue((Boolean) Game.get(game, "showWarning"));
        // 3000 ms more reach 63000: the boss is added last and the warning ends, since next passes
        // the table.
        Game.step(3000);
        assertFalse(game.waves.hasWarning());
        Vector enemies = (Vector) Game.get(game.waves, "enemies");
        Boss boss = (Boss) enemies.lastElement();
        assertEquals(88, boss.x);
        assertTrue("it comes from above the top", boss.y < 0);
        Game.step(1000);
        assertTrue("phase 0 brings it down", boss.y > 30);
        // With 35 left, one beam hit of 35 brings the boss down.
        boss.shield = 35;
        for (int i = 0; i < 500 && (Integer) Game.get(game, "state") != 4; i++) {
            Game.step(20);
        }
        assertEquals("victory", 4, Game.get(game, "state"));
        assertEquals(1, OdysseyMain.difficulty);
        // Victory lasts 3000 ms; one more frame loads area 2 and unlocks it, and 100 ms later
        // Waves holds the second timeline itself.
        Game.step(3000);
        assertEquals(4, Game.get(game, "state"));
        Game.step(20);
        assertEquals("area 2 loads after 3 s", 0, Game.get(game, "state"));
        assertEquals("area 2 is unlocked", 1, OdysseyMain.level);
        Game.step(100);
        assertSame(((int[][][]) Game.get(Waves.class, "timelines"))[1], Game.get(game.waves, "timeline"));
        OdysseyMain.difficulty = 0;
        OdysseyMain.level = 0;
    }

    @Test
    public void rammingCostsTheShipTenAndTheEnemyThirtyFive() throws Exception {
        GameScene game = area1();
        Enemy enemy = enemyAbove(game);
        // The enemy is put 15 pixels right of the ship on its row, close enough for one frame to
        // count a ram.
        enemy.xFixed = FixedMath.toFixed(game.player.x + 15);
        enemy.yFixed = FixedMath.toFixed(game.player.y);
        Game.step(20);
        assertEquals(90, game.player.shield);
        assertEquals(65, enemy.shield);
    }

    @Test
    public void setAreaClearsTheFieldAndTheWarning() throws Exception {
        GameScene game = area1();
        Game.step(1000);
        Game.set(game.waves, "next", ((int[][]) Game.get(game.waves, "timeline")).length);
        // With next at the table's end and no update run, a time of 100000 keeps the warning on.
        Game.set(game.waves, "time", 100000);
        assertTrue(game.waves.hasWarning());
        game.waves.setArea(0);
        assertFalse(game.waves.hasWarning());
        assertTrue(((Vector) Game.get(game.waves, "enemies")).isEmpty());
        Game.step(1000);
        // After the reset, 1000 ms bring area 1's first group of five enemies again.
        assertEquals("the timeline starts again", 5, ((Vector) Game.get(game.waves, "enemies")).size());
    }
}
