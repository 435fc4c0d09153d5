/*
 * Base type for weapon effects: subclasses override draw, update and onHit, while checkHit
 * supplies an inclusive box test that notifies both sides on contact. The static side holds
 * exactly seven instances built by init and passes update, hit tests and drawing to each. select
 * decides which instances are active and tracks a level in ticks, which it copies to
 * Ship.missiles. init must run before any other static method.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor
{
    /**
     * ticks is the level raised by repeated select calls; elapsed is a per-actor timer that
     * subclasses reset.
     */
    public int ticks;
    public int elapsed;
    public int x;
    public int y;
    public int halfWidth;
    public int halfHeight;
    public boolean active = false;
    private static int selected;
    private static Actor[] actors;

    public Actor()
    {
        this.elapsed = 0;
        this.ticks = 0;
    }

    public void onHit(GObject target)
    {
    }

    public void draw(Graphics graphics)
    {
    }

    public void update(long elapsed, int launcherX, int launcherY)
    {
    }

    public void checkHit(GObject target)
    {
        if (this.active)
        {
            int dx = x - target.x;
            int dy = y - target.y;

            int hitRadius = halfWidth + target.halfWidth;
            int hitMaxY = halfHeight + target.halfHeight;

            // The bounds are inclusive: with halfWidth 5 and target.halfWidth 6, any dx from -11
            // to 11 counts. This actor's onHit runs before the target's.
            if (((0 - hitRadius) <= dx) && (dx <= hitRadius)
                    && ((0 - hitMaxY) <= dy) && (dy <= hitMaxY))
            {
                onHit(target);
                target.onHit(null);
            }
        }
    }

    /**
     * This is the same test, centred on the given point instead of this actor's position; the
     * parameters shadow the fields.
     */
    public void checkHitAt(int x, int y, GObject target)
    {
        if (active)
        {
            int dx = x - target.x;
            int dy = y - target.y;

            int hitRadius = halfWidth + target.halfWidth;
            int hitMaxY = halfHeight + target.halfHeight;

            if (((0 - hitRadius) <= dx) && (dx <= hitRadius)
                    && ((0 - hitMaxY) <= dy) && (dy <= hitMaxY))
            {
                onHit(target);
                target.onHit(null);
            }
        }
    }

    public static void init(
        Image ballImage,
        Image[] boomerangFrames,
        Image[] missileFrames,
        Image[] smokeFrames,
        Image[] bombFrames)
    {
        actors = new Actor[7];

        actors[0] = new BeamEffect();
        actors[1] = new OrbitSprite(ballImage);

        actors[2] = new AnimatedSprite2(boomerangFrames);

        actors[3] = new Chaser(missileFrames, smokeFrames, 0);
        actors[4] = new Chaser(missileFrames, smokeFrames, -1);
        actors[5] = new Chaser(missileFrames, smokeFrames, 1);

        actors[6] = new AnimatedSprite(bombFrames);

        // Slot 0 starts as the active, selected weapon.
        actors[0].active = true;
        selected = 0;
    }

    public static void updateAll(long elapsed, GObject launcher)
    {
        for (int i = 0; i < actors.length; i++)
        {
            actors[i].update(elapsed, launcher.getX(), launcher.getY());
        }
    }

    public static void checkHitAll(GObject target)
    {
        for (int i = 0; i < actors.length; i++)
        {
            actors[i].checkHit(target);
        }
    }

    public static void drawAll(Graphics graphics)
    {
        for (int i = 0; i < actors.length; i++)
        {
            actors[i].draw(graphics);
        }
    }

    public static void deactivateAll()
    {
        for (int i = 0; i < actors.length; i++)
        {
            actors[i].active = false;
            actors[i].ticks = 0;
        }
    }

    public static void reset()
    {
        deactivateAll();
        select(0);
        // select(0) can raise slot 0's ticks, so they are zeroed afterwards.
        actors[0].ticks = 0;
        ((BeamEffect) actors[0]).clearSegments();
    }

    public static void select(int type)
    {
        // Slot 6 is switched on alongside the current weapon, without changing selected or any
        // ticks.
        if (type == 6)
        {
            actors[6].active = true;
            actors[6].elapsed = 0;

            return;
        }
        else if (type >= 7)
        {
            return;
        }

        if (selected != type)
        {
            actors[selected].active = false;
            actors[selected].ticks = 0;
        }

        // Selecting the same type again raises its level
        actors[type].active = true;
        // For example, from slot 0, select(3) gives ticks 0; calling select(3) again gives 1,
        // which also switches on slots 4 and 5.
        actors[type].ticks = selected != type
                                 ? 0
                                 : actors[type].ticks + 1;

        // Slot 0 stays active under every selection. Reselecting 0 raises its ticks twice, once
        // above and once here, taking 0 to 2.
        if (type != 0)
        {
            actors[0].active = true;
            actors[0].ticks = 0;
        }
        else
        {
            actors[0].ticks++;
        }

        if (type == 3 && actors[type].ticks > 0)
        {
            actors[4].active = true;
            actors[5].active = true;
        }

        selected = type;
        Ship.missiles = actors[selected].ticks;
    }
}
