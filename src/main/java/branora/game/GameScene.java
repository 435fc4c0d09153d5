/*
 * Runs a play session as a state machine: 0 loading, 1 area intro, 2 play, 3 game over, 4 victory.
 * update and render each dispatch on state. Loading makes one loadAssets step per update, so a
 * progress frame is painted between steps. Key handlers set the held flags under the scene's lock
 * and update reads them. resetLevel returns to loading at step 7, so only the area background,
 * waves and alarm are redone. Clearing the boss flags and moving to victory raises difficulty, and
 * the next loading pass picks the new area.
 */
package branora.game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScene extends Scene {
    /**
     * Maps difficulty to the background number; its length is the number of areas that finish the
     * game.
     */
    private int[] areaIds;
    private int areaCount;
    private boolean showWarning;
    private final int stateLoading = 0;
    private final int stateArea = 1;
    private final int statePlay = 2;
    private final int stateGameOver = 3;
    private final int stateWin = 4;
    private boolean leftHeld;// flag key pressed
    private boolean rightHeld;
    private boolean upHeld;
    private boolean downHeld;
    private boolean firePressed;
    private int state;
    private int stateTimer;
    /**
     * Milliseconds spent in the area, game-over or victory state; it drives the typed text and the
     * timeouts.
     */
    private int stateTime;
    public Background background;
    public Ship player;
    public Waves waves;
    public Tablo hud;
    public Image[] smokeFrames;

    public GameScene() {
        state = stateLoading;
        stateTimer = 0;
        areaIds = new int[]{0, 1, 2};
        areaCount = areaIds.length;
        showWarning = false;
    }

    public void onEnter() {
        // Before the first load there is nothing to reset, and loading runs from step 1.
        if (player != null) {
            resetLevel(false);
        }
    }

    private void resetLevel(boolean keepProgress) {
        showWarning = false;
        state = stateLoading;
        // updateLoading increments first, so steps 8, 9 and 10 run and the screen starts at 70%.
        stateTimer = 7;
        player.reset();
        Explosion.releaseAll();
        // keepProgress is true only between areas, where score and the Actor state carry over.
        if (!keepProgress) {
            Actor.reset();
        }

        Boss.defeated = false;
        Boss.exploding = false;
        if (OdysseyMain.highScore < OdysseyMain.score) {
            OdysseyMain.highScore = OdysseyMain.score;
        }

        if (!keepProgress) {
            OdysseyMain.score = 0;
        }

        System.gc();
    }

    /**
     * Loads /name/1.png to /name/count.png. On the first failure it stops, and the remaining slots
     * stay null.
     */
    public static Image[] loadFrames(String name, int count) {
        Image[] frames = new Image[count];

        try {
            for (int index = 0; index < frames.length; ++index) {
                frames[index] = Image.createImage("/" + name + "/" + String.valueOf(index + 1) + ".png");
            }
        } catch (IOException e) {
        }

        return frames;
    }

    public static Image loadImage(String name) {
        try {
            return Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            System.out.println("/" + name + ".png");
            return null;
        }
    }

    public void render(Graphics graphics) {
        switch (state) {
            case stateLoading:
                drawLoading(graphics);
                break;
            case stateArea:
                drawArea(graphics);
                break;
            case statePlay:
                drawGame(graphics);
                break;
            case stateGameOver:
                drawGameOver(graphics);
                break;
            case stateWin:
                drawVictory(graphics);
        }

    }

    public void update(long delta) {
        switch (state) {
            case stateLoading:
                updateLoading(delta);
                break;
            case stateArea:
                updateArea(delta);
                break;
            case statePlay:
                updateGame(delta);
                break;
            case stateGameOver:
                updateGameOver(delta);
                break;
            case stateWin:
                updateVictory(delta);
        }

    }

    private void drawLoading(Graphics graphics) {
        graphics.setColor(0x000000);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xFFFFFF);
        graphics.drawString("Loading... " + String.valueOf(stateTimer * 10) + "%", centerX, centerY, Graphics.TOP | Graphics.HCENTER);
    }

    private void updateLoading(long delta) {
        // stateTimer runs 1..10 through loadAssets, one step per call; the eleventh call enters
        // the area intro.
        if (++stateTimer > 10) {
            state = stateArea;
            stateTimer = 0;
            stateTime = 0;
        } else {
            loadAssets();
        }

    }

    private void drawWarning(Graphics graphics) {
        String[] names = new String[]{"The Zombie!  ", "The Skull  ", "Mr.Pumpkin"};
        // The text colour differs on difficulty 1, and difficulty also picks the boss name.
        if (OdysseyMain.difficulty != 1) {
            graphics.setColor(0xFFFFFF);
        } else {
            graphics.setColor(0xFF0000);
        }

        graphics.drawString("WARNING!", centerX, centerY - 50, Graphics.TOP | Graphics.HCENTER);
        graphics.drawString(names[OdysseyMain.difficulty], centerX, centerY - 30, Graphics.TOP | Graphics.HCENTER);
    }

    private void drawArea(Graphics graphics) {
        background.render(graphics);
        player.paint(graphics);
        hud.paint(graphics);
        String[] areaNames = new String[]{"Baron Botso's fields ", "The graveyard", "The misty marsh"};
        if (OdysseyMain.difficulty != 1) {
            graphics.setColor(0x00FFFF);
        } else {
            graphics.setColor(0xFF0000);
        }

        graphics.drawString("Area " + String.valueOf(OdysseyMain.difficulty + 1), centerX, centerY - 50, Graphics.TOP | Graphics.HCENTER);
        // One character per 100 ms. For example, at 1250 ms the first 12 characters are shown,
        // capped at the name's length.
        int length = stateTime / 100;
        if (length > areaNames[OdysseyMain.difficulty].length()) {
            length = areaNames[OdysseyMain.difficulty].length();
        }

        graphics.drawString(areaNames[OdysseyMain.difficulty].substring(0, length), centerX, centerY - 30, Graphics.TOP | Graphics.HCENTER);
    }

    /**
     * Lasts 5000 ms with the player updated without input, then play begins.
     */
    private void updateArea(long delta) {
        stateTime += (int) delta;
        if (stateTime > 5000) {
            state = statePlay;
            stateTime = 0;
        }

        background.update(delta);
        hud.update(delta);
        player.update(delta, false, false, false, false, false);
    }

    private void updateGame(long delta) {
        // Each fire press is consumed once here. With bombs left and the player visible it calls
        // Actor.select(6) and costs a bomb, and it is cleared before player.update reads it.
        if (firePressed) {
            if (Ship.bombs > 0 && player.visible) {
                Actor.select(6);
                --Ship.bombs;
            }

            firePressed = false;
        }

        // The order is fixed: the world updates first, then the outcome checks read the player and
        // Boss.defeated.
        background.update(delta);
        hud.update(delta);
        player.update(delta, leftHeld, rightHeld, upHeld, downHeld, firePressed);
        waves.update(delta, player);
        Explosion.updateAll(delta, player);
        Actor.updateAll(delta, player);
        Pickup.updateAll(delta, player);
        if (!player.visible) {
            // The guard plays the game-over sound once, since updateGameOver keeps calling this
            // method.
            if (state != stateGameOver) {
                state = stateGameOver;
                SoundManager.instance.playGameOver();
            }
        } else if (Boss.defeated) {
            Boss.defeated = false;
            ++OdysseyMain.difficulty;
            state = stateWin;
            if (OdysseyMain.highScore < OdysseyMain.score) {
                OdysseyMain.highScore = OdysseyMain.score;
            }
        }
        if (waves.hasWarning()) {
            showWarning = true;
        } else {
            showWarning = false;
        }
    }

    /**
     * Draw order sets layering: background, enemy shots, pickups, actors, waves, player, HUD, then
     * the warning on top.
     */
    private void drawGame(Graphics graphics) {
        if (background != null) {
            background.render(graphics);
        }

        Explosion.drawAll(graphics);
        Pickup.drawAll(graphics);
        Actor.drawAll(graphics);
        if (waves != null) {
            waves.render(graphics);
        }

        player.paint(graphics);
        hud.paint(graphics);
        if (showWarning) {
            drawWarning(graphics);
        }
    }

    private void drawGameOver(Graphics graphics) {
        drawGame(graphics);
        String title = "GAME OVER";
        String hint = "Press FIRE to restart";
        graphics.setColor(0x00FFFF);
        graphics.drawString(title, centerX, centerY - 50, Graphics.TOP | Graphics.HCENTER);
        int length = stateTime / 100;
        if (length > hint.length()) {
            length = hint.length();
        }

        graphics.drawString(hint.substring(0, length), centerX, centerY - 30, Graphics.TOP | Graphics.HCENTER);
    }

    private void updateGameOver(long delta) {
        stateTime += (int) delta;
        // The world keeps running behind the message for up to 10000 ms, or until fire is pressed;
        // after that the game restarts from loading with score cleared. state is set again after
        // updateGame so the scene stays in game over.
        if (!firePressed && stateTime <= 10000) {
            updateGame(delta);
            state = stateGameOver;
        } else {
            firePressed = false;
            stateTime = 0;
            resetLevel(false);
        }

    }

    private void drawVictory(Graphics graphics) {
        String[] lines = new String[]{"Congratulations!", "You have prevailed!", "", "All evil beings  ", "Have been wiped out", "thanks to your great", "piloting skills.", "Finally peace will", "return to our earth .", "", "We will forever", "honor the great hero", "who brought us this", "unexpected victory!", "", "We thank YOU"};
        background.render(graphics);
        if (stateTime < 2000) {
            player.paint(graphics);
        }

        // Scrolling credits appear only after the last area. Each line sits at height -
        // stateTime/64 + 12 per line; for example, at 6400 ms the first line is 100 px above the
        // bottom.
        if (OdysseyMain.difficulty >= areaCount) {
            graphics.setColor(0x00FFFF);
            for (int line = 0; line < lines.length; ++line) {
                graphics.drawString(lines[line], centerX, height - (stateTime >> 6) + line * 12, Graphics.TOP | Graphics.HCENTER);
            }
        }

    }

    private void updateVictory(long delta) {
        stateTime += (int) delta;
        if (player.visible) {
            player.dive();
            player.update(delta, false, false, false, false, false);
        }

        // With areas left, after 3000 ms the level reloads with progress kept and
        // OdysseyMain.level is raised to the new difficulty.
        if (stateTime > 3000 && OdysseyMain.difficulty < areaCount) {
            resetLevel(true);
            if (OdysseyMain.difficulty > OdysseyMain.level) {
                OdysseyMain.level = OdysseyMain.difficulty;
            }
        }

        // On the final area, after 20000 ms, or on fire once 2000 ms have passed, difficulty goes
        // back to 0 and the app reloads the main menu.
        if (stateTime > 20000 || firePressed && stateTime > 2000) {
            firePressed = false;
            OdysseyMain.difficulty = 0;
            resetLevel(false);
            AppController.instance.changeState(AppController.RELOAD_MAIN_MENU);
        }

    }

    private void loadAssets() {
        switch (stateTimer) {
            case 1:
                player = new Ship(loadFrames("player", 9));
                hud = new Tablo(loadImage("tablos"), loadImage("tablob"), loadFrames("shild", 3), loadFrames("tw", 7), width, height);
                smokeFrames = loadFrames("smoke", 3);
                break;
            case 2:
                Explosion.initPool(loadFrames("ebul", 2));
                Actor.init(loadImage("weapon1/1"), loadFrames("weapon2", 2), loadFrames("weapon3", 2), smokeFrames, loadFrames("bomb", 4));
                GObject.explosionFrames = loadFrames("explode", 5);
                // The flash image shares the third explosion frame, so it needs the explode frames
                // loaded on the line above.
                GObject.flashImage = GObject.explosionFrames[2];
                break;
            case 3:
                Pickup.init(loadFrames("powerup", 4), loadFrames("ups", 7));
            // Step 3 falls through to the shared break, and steps 4 to 7 load nothing but still
            // advance the progress display.
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                break;
            case 8:
                int areaId = areaIds[OdysseyMain.difficulty];
                background = new Background(loadImage("bg/bg" + String.valueOf(areaId)), width, height);
                break;
            case 9:
                // Waves is built once and later only pointed at the new area.
                if (waves == null) {
                    waves = new Waves(OdysseyMain.difficulty);
                } else {
                    waves.setArea(OdysseyMain.difficulty);
                }
                break;
            case 10:
                SoundManager.instance.playAlarm();
        }

    }

    public void keyPressed(int keyCode) {
        // Keys -6 and -7 open the main menu except while loading; every other key only sets a flag
        // for update.
        if (keyCode != -6 && keyCode != -7) {
            if (keyCode == -3) {
                synchronized (this) {
                    leftHeld = true;
                }
            } else if (keyCode == -4) {
                synchronized (this) {
                    rightHeld = true;
                }
            } else if (keyCode == -1) {
                synchronized (this) {
                    upHeld = true;
                }
            } else if (keyCode == -2) {
                synchronized (this) {
                    downHeld = true;
                }
            } else if (keyCode == -5) {
                synchronized (this) {
                    firePressed = true;
                }
            }
        } else if (state != stateLoading) {
            AppController.instance.changeState(AppController.MAIN_MENU);
        }

    }

    public void keyReleased(int keyCode) {
        if (keyCode == -3) {
            synchronized (this) {
                leftHeld = false;
            }
        } else if (keyCode == -4) {
            synchronized (this) {
                rightHeld = false;
            }
        } else if (keyCode == -1) {
            synchronized (this) {
                upHeld = false;
            }
        } else if (keyCode == -2) {
            synchronized (this) {
                downHeld = false;
            }
        } else if (keyCode == -5) {
            synchronized (this) {
                firePressed = false;
            }
        }

    }
}
