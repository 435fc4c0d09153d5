/*
 * Checks single rules on objects built directly rather than reached through play: fixed point
 * arithmetic, how the record store packs ints, weapon selection, the beam's reach, ship and enemy
 * damage, pickups, and the pool of enemy shots.
 */
package branora.game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class RulesTest {
    private static Image[] enemyFrames;

    @BeforeClass
    public static void images() throws Exception {
        Game.start();
        enemyFrames = GameScene.loadFrames("enemy", 8);
        Actor.init(GameScene.loadImage("weapon1/1"), GameScene.loadFrames("weapon2", 2), GameScene.loadFrames("weapon3", 2),
            GameScene.loadFrames("smoke", 3), GameScene.loadFrames("bomb", 4));
        Pickup.init(GameScene.loadFrames("powerup", 4), GameScene.loadFrames("ups", 7));
        Explosion.initPool(GameScene.loadFrames("ebul", 2));
        GObject.explosionFrames = GameScene.loadFrames("explode", 5);
    }

    /**
     * Pattern 3 with dropCount 6 and every speed zero, so the enemy stays where it is put.
     */
    private static Enemy enemy(int x, int y) {
        return new Enemy(3, enemyFrames, new int[] {3}, new int[] {0}, x, y, 6, new int[] {0}, new int[] {0}, new int[] {0});
    }

    private static Actor[] actors() throws Exception {
        return (Actor[]) Game.get(Actor.class, "actors");
    }

    @Test
    public void fixedMathMultipliesDividesAndFoldsSineAndCosine() {
        // Values are 16.16 fixed point: -98304 is -1.5, so -1.5 times 2 is -3, and -3 over 2 is
        // -1.5.
        assertEquals(FixedMath.toFixed(6), FixedMath.mul(FixedMath.toFixed(3), FixedMath.toFixed(2)));
        assertEquals(-3 << 16, FixedMath.mul(-98304, FixedMath.toFixed(2)));
        assertEquals(-98304, FixedMath.div(FixedMath.toFixed(-3), FixedMath.toFixed(2)));
        // toInt of -1.5 gives -2, rounding down rather than toward zero.
        assertEquals(-2, FixedMath.toInt(-98304));
        // Angles from 0.1 to about 6.05 in steps of 0.35 reach all four quadrants, each within
        // 0.012 of Math.
        for (double angle = 0.1; angle < 2 * Math.PI; angle += 0.35) {
            int fixed = (int) (angle * 65536);
            assertEquals("sin " + angle, Math.sin(angle), FixedMath.sin(fixed) / 65536.0, 0.012);
            assertEquals("cos " + angle, Math.cos(angle), FixedMath.cos(fixed) / 65536.0, 0.012);
        }
    }

    @Test
    public void saveStorePacksIntsHighByteFirst() {
        SaveStore store = new SaveStore("rules");
        byte[] record = new byte[8];
        store.writeInt(0x81020304, record, 1);
        // The int lands high byte first at indexes 1 to 4, and bytes 0, 5, 6 and 7 stay zero.
        assertArrayEquals(new byte[] {0, (byte) 0x81, 2, 3, 4, 0, 0, 0}, record);
        for (int value : new int[] {0x81020304, -1, 0x7fffffff, 70000}) {
            store.writeInt(value, record, 3);
            assertEquals(value, store.readInt(record, 3));
        }
    }

    @Test
    public void selectRaisesTheLevelOfTheSameWeaponAndKeepsTheBeamOn() throws Exception {
        Actor[] actors = actors();
        Actor.reset();
        // Choosing weapon 3 also turns on actor 0, the beam; actors 4 and 5 come on only when 3 is
        // chosen again and ticks reaches 1, along with one missile.
        Actor.select(3);
        assertTrue(actors[0].active && actors[3].active);
        assertFalse(actors[4].active);
        Actor.select(3);
        assertEquals(1, actors[3].ticks);
        assertTrue(actors[4].active && actors[5].active);
        assertEquals(1, Ship.missiles);
        Actor.select(6);
        assertTrue(actors[6].active);
        // Choosing slot 6 turns it on but leaves the selection at 3.
        assertEquals(3, Game.get(Actor.class, "selected"));
        Actor.select(1);
        assertFalse(actors[3].active);
        assertEquals(0, actors[3].ticks);
        assertEquals(0, actors[1].ticks);
        Actor.select(0);
        // Choosing the beam after another weapon sets its ticks to 1; choosing it again raises
        // them.
        assertEquals("the beam from another weapon", 1, actors[0].ticks);
        Actor.select(0);
        assertTrue("the beam again", actors[0].ticks > 1);
        Actor.reset();
        assertEquals(0, actors[0].ticks);
        assertFalse(actors[6].active);
    }

    @Test
    public void theBeamsSpokesComeFromTheShipAloneNotFromTheCorner() {
        Ship ship = new Ship(GameScene.loadFrames("player", 9));
        Actor.reset();
        Actor.select(0);
        // One enemy is straight above the ship and one at the left edge; over 50 updates of 20 ms
        // only the first is hurt.
        Enemy above = enemy(88, 40);
        Enemy atTheLeftEdge = enemy(4, 60);
        for (int i = 0; i < 50; i++) {
            Actor.updateAll(20, ship);
            Actor.checkHitAll(above);
            Actor.checkHitAll(atTheLeftEdge);
        }
        assertTrue(above.shield < 100);
        assertEquals(100, atTheLeftEdge.shield);
    }

    @Test
    public void theShipLosesTenAHitExplodesAtZeroAndDivesOnlyWhileSteering() throws Exception {
        Ship ship = new Ship(GameScene.loadFrames("player", 9));
        Actor.select(1);
        // Nine hits cost 90 of the 100 shield; the tenth sets state 1 and frame 8, the last of the
        // nine player frames.
        for (int hit = 1; hit < 10; hit++) {
            ship.onHit(null);
        }
        assertEquals(10, ship.shield);
        assertFalse(ship.hit);
        ship.onHit(null);
        assertEquals(1, ship.state);
        assertEquals(8, ship.frame);
        assertFalse("its weapons go off", actors()[1].active);
        ship.onHit(null);
        assertEquals("no damage while exploding", 0, ship.shield);
        ship.dive();
        assertEquals(1, ship.state);
        // Four updates of 1300 ms, 5200 ms in all, leave the exploded ship hidden.
        ship.update(1300, false, false, false, false, false);
        ship.update(1300, false, false, false, false, false);
        ship.update(1300, false, false, false, false, false);
        ship.update(1300, false, false, false, false, false);
        assertFalse(ship.visible);

        ship.reset();
        assertEquals(100, Ship.shieldDisplay);
        ship.dive();
        // After reset, a dive carries the ship up out of view within 100 frames of 20 ms.
        for (int i = 0; i < 100 && ship.visible; i++) {
            ship.update(20, false, false, false, false, false);
        }
        assertFalse("it leaves over the top", ship.visible);
        assertTrue(ship.y < -100);
    }


    @Test
    public void anEnemyTakesDamageOnlyAliveAndOnScreenAndDropsItsBonusWhenTheExplosionEnds() {
        Enemy outside = enemy(88, -8);
        // At y -8 the enemy is above the screen, so the hit does nothing.
        outside.takeHit(null, 35);
        assertEquals(100, outside.shield);

        Enemy enemy = enemy(40, 40);
        int score = OdysseyMain.score;
        enemy.takeHit(null, 60);
        assertEquals(40, enemy.shield);
        assertFalse(enemy.hit);
        enemy.takeHit(null, 60);
        assertEquals(1, enemy.state);
        // The kill scores 13, ten plus pattern 3; a further hit on the exploding enemy scores
        // nothing.
        assertEquals(score + 13, OdysseyMain.score);
        enemy.takeHit(null, 60);
        assertEquals(score + 13, OdysseyMain.score);
        for (Pickup pickup : Pickup.pickups) {
            pickup.active = false;
        }
        // Six updates of 201 ms, 1206 ms in all, finish the explosion; dropCount 6 comes out as a
        // pickup of kind 5 at the enemy's y.
        for (int i = 0; i < 6; i++) {
            enemy.update(201);
        }
        assertFalse(enemy.visible);
        assertTrue(Pickup.pickups[0].active);
        assertEquals(5, Pickup.pickups[0].kind);
        assertEquals(40, Pickup.pickups[0].y);
    }

    @Test
    public void pickupsFallExpireAndAreCollectedWithinTheirSlots() {
        Ship ship = new Ship(GameScene.loadFrames("player", 9));
        for (Pickup pickup : Pickup.pickups) {
            pickup.active = false;
        }
        Pickup.spawn(20, 20, 6);
        Pickup falling = Pickup.pickups[0];
        // 64 updates of 10 ms make 640 ms, twenty 32 ms ticks, so the pickup falls from y 20 to
        // 40.
        for (int i = 0; i < 64; i++) {
            Pickup.updateAll(10, ship);
        }
        assertEquals("a pixel per 32 ms", 40, falling.y);
        // 346 more make 4100 ms, just past its 4096 ms life.
        for (int i = 0; i < 346; i++) {
            Pickup.updateAll(10, ship);
        }
        assertFalse("gone after 4096 ms", falling.active);

        // Spawning one more than there are slots must not take slot 0, which keeps the first
        // pickup at x 20.
        for (int i = 0; i < Pickup.pickups.length + 1; i++) {
            Pickup.spawn(20 + i, 20, 0);
        }
        assertEquals(20, Pickup.pickups[0].x);
        Pickup.pickups[0].active = false;
        // Kind 6 landing on the ship adds a bomb at once; six is the most it holds.
        Pickup.spawn(ship.x, ship.y + 20, 6);
        Ship.bombs = 5;
        Pickup.updateAll(10, ship);
        assertFalse(Pickup.pickups[0].active);
        assertEquals("one more TAB", 6, Ship.bombs);
        Pickup.spawn(ship.x, ship.y, 6);
        Pickup.updateAll(10, ship);
        assertEquals("six at most", 6, Ship.bombs);
    }

    @Test
    public void thePoolHoldsFiftyShotsAndTakesBackThoseThatHitOrLeave() {
        Ship ship = new Ship(GameScene.loadFrames("player", 9));
        Explosion.releaseAll();
        // 51 spawns fill the 50 shot pool and leave the free list empty.
        for (int i = 0; i < 51; i++) {
            Explosion.spawn(10, 10, 0, FixedMath.toFixed(-100));
        }
        assertEquals(50, Explosion.activeList.size());
        assertTrue(Explosion.freeList.empty());
        // 400 ms at 100 pixels a second upward carry every shot 40 pixels up from y 10, over the
        // top.
        for (int i = 0; i < 20; i++) {
            Explosion.updateAll(20, ship);
        }
        assertEquals("left over the top", 50, Explosion.freeList.size());

        // A shot 10 pixels above the ship with no speed hits it within one update, costing 10, and
        // leaves the active list.
        Explosion.spawn(ship.x, ship.y - 10, 0, 0);
        Explosion.updateAll(20, ship);
        assertEquals(90, ship.shield);
        assertTrue(Explosion.activeList.empty());
    }
}
