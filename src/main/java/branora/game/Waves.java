/*
 * Brings each area's enemies along a timeline, then its boss. Each area has a plain table of
 * groups; at a group's time its enemies enter from an edge of the 176 by 208 play field, one
 * behind the other, along one of the speed tables in paths, and the last of them carries the
 * group's dropCount. Later areas run the tables faster. 5000 ms after the last group the warning
 * shows for 3000 ms, then the area's Boss comes down from above the top. update moves every enemy
 * and tests the live ones against the player's weapons and the ship; enemies no longer visible
 * are forgotten.
 */
package branora.game;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Waves
{
    /**
     * One row a group: time in ms, pattern, count, first x, first y, x and y step to the next
     * enemy, path, dropCount of the last enemy.
     */
    private static final int[][][] timelines =
    {
        {
            {1000, 7, 5, 30, -8, 29, 0, 0, 0},
            {5000, 0, 4, -8, 30, -24, 0, 2, 1},
            {10000, 2, 3, 44, -8, 44, 0, 0, 5},
            {15000, 6, 4, 184, 40, 24, 0, 3, 2},
            {20000, 7, 6, 30, -8, 0, -20, 1, 6},
            {26000, 0, 5, 88, -8, 0, -24, 0, 3},
            {32000, 2, 4, -8, 20, -30, -10, 4, 7},
            {38000, 6, 3, 184, 20, 30, -10, 5, 4},
            {44000, 7, 8, 20, -8, 20, -10, 1, 1},
            {50000, 0, 5, -8, 60, -24, 0, 2, 0},
            {55000, 2, 3, 184, 30, 24, 0, 3, 0}
        },
        {
            {1000, 1, 6, 20, -8, 27, 0, 0, 0},
            {5000, 3, 5, -8, 30, -24, 0, 2, 1},
            {9000, 7, 6, 184, 50, 24, 0, 3, 0},
            {13000, 1, 6, 30, -8, 0, -20, 1, 6},
            {17000, 3, 5, -8, 20, -30, -10, 4, 2},
            {21000, 2, 4, 184, 20, 30, -10, 5, 0},
            {25000, 1, 8, 20, -8, 20, -10, 1, 7},
            {30000, 3, 6, 88, -8, 0, -24, 0, 0},
            {35000, 6, 5, -8, 40, -24, 0, 2, 5},
            {40000, 1, 6, 184, 30, 24, 0, 3, 0},
            {45000, 3, 8, 20, -8, 20, -10, 1, 3},
            {50000, 7, 6, -8, 20, -30, -10, 4, 0}
        },
        {
            {1000, 4, 7, 10, -8, 26, 0, 0, 0},
            {4000, 5, 6, -8, 30, -24, 0, 2, 1},
            {7000, 4, 6, 184, 50, 24, 0, 3, 0},
            {10000, 5, 8, 30, -8, 0, -18, 1, 6},
            {14000, 4, 6, -8, 20, -30, -10, 4, 2},
            {18000, 2, 5, 184, 20, 30, -10, 5, 0},
            {22000, 5, 8, 20, -8, 20, -10, 1, 7},
            {26000, 4, 7, 88, -8, 0, -22, 0, 0},
            {30000, 6, 6, -8, 40, -24, 0, 2, 4},
            {34000, 5, 7, 184, 30, 24, 0, 3, 0},
            {38000, 4, 8, 20, -8, 20, -10, 1, 3},
            {42000, 5, 7, -8, 20, -30, -10, 4, 0},
            {46000, 4, 8, 184, 20, 30, -10, 5, 5},
            {50000, 3, 8, 10, -8, 22, 0, 0, 0}
        }
    };

    /**
     * Speeds in pixels per second, x table then y table, one entry per 200 ms tick: straight
     * down, zigzag down, across to the right, across to the left, and down to either side.
     */
    private static final int[][][] paths =
    {
        {{0}, {50}},
        {{50, 50, 50, 50, 50, -50, -50, -50, -50, -50}, {40}},
        {{70}, {15}},
        {{-70}, {15}},
        {{40}, {60}},
        {{-40}, {60}}
    };

    /**
     * Frame 0 is drawn as it is and frame 1 mirrored; patterns 2 and 6 time their shots by it.
     */
    private static final int[] flips = {0, 8192};
    private static final int[] frameSequence = {0, 0, 0, 1, 1, 1, 1, 1, 1, 1};

    private Image[] enemyFrames;
    private Image[] bossFrames;
    private Vector enemies = new Vector();
    private int[][] timeline;
    private int area;
    private int next;
    private int time;
    private int bossTime;

    public Waves(int area)
    {
        enemyFrames = GameScene.loadFrames("enemy", 8);
        bossFrames = GameScene.loadFrames("boss", 3);
        setArea(area);
    }

    public void setArea(int area)
    {
        this.area = area;
        enemies.removeAllElements();
        timeline = timelines[area];
        next = 0;
        time = 0;
        bossTime = timeline[timeline.length - 1][0] + 8000;
    }

    /**
     * True from 3000 ms before the boss comes until it does.
     */
    public boolean hasWarning()
    {
        return next == timeline.length && time >= bossTime - 3000;
    }

    public void update(long delta, Ship player)
    {
        time += (int) delta;

        // next counts the groups spawned; one past the table means the boss has come.
        while (next < timeline.length && timeline[next][0] <= time)
        {
            spawn(timeline[next++]);
        }

        if (next == timeline.length && time >= bossTime)
        {
            enemies.addElement(new Boss(area, new Image[] {bossFrames[area]}, new int[] {0}, new int[] {0},
                88, -20, 0, new int[] {0}, speeds(new int[] {40}), new int[] {0}));
            next++;
        }

        for (int i = enemies.size() - 1; i >= 0; i--)
        {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            enemy.update(delta);

            if (!enemy.visible)
            {
                enemies.removeElementAt(i);
            }
            // Only a live enemy can be hit or rammed; an exploding or leaving one is passed over.
            else if (enemy.state == 0)
            {
                Actor.checkHitAll(enemy);
                player.checkCollision(enemy);
            }
        }
    }

    public void render(Graphics graphics)
    {
        for (int i = 0; i < enemies.size(); i++)
        {
            ((Enemy) enemies.elementAt(i)).paint(graphics);
        }
    }

    private void spawn(int[] group)
    {
        int[] xSpeeds = speeds(paths[group[7]][0]);
        int[] ySpeeds = speeds(paths[group[7]][1]);

        for (int i = 0; i < group[2]; i++)
        {
            enemies.addElement(new Enemy(group[1], enemyFrames, new int[] {group[1], group[1]}, flips,
                group[3] + i * group[5], group[4] + i * group[6], (i == group[2] - 1) ? group[8] : 0,
                xSpeeds, ySpeeds, frameSequence));
        }
    }

    /**
     * Converts pixels per second to the fixed point Enemy moves by, a quarter faster for each
     * area after the first.
     */
    private int[] speeds(int[] pixels)
    {
        int[] fixed = new int[pixels.length];

        for (int i = 0; i < pixels.length; i++)
        {
            fixed[i] = FixedMath.toFixed(pixels[i] * (4 + area) / 4);
        }

        return fixed;
    }
}
