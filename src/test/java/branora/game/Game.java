package branora.game;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the MIDlet once per test JVM in the headless emulator and drives it by keys and steps. */
class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT = -6;
    private static Image screen;

    /** Starts the MIDlet and stops the canvas loop, so that only the tests move the game on. */
    static synchronized void start() throws Exception {
        if (AppController.instance != null) {
            return;
        }
        Thread emulator = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "branora.game.Odyssey"}));
        emulator.setDaemon(true);
        emulator.start();
        for (int i = 0; i < 500 && (AppController.runner == null || !AppController.runner.hasScene); i++) {
            Thread.sleep(20);
        }
        AppController.runner.stopped = true;
        Thread.sleep(100);
        screen = Image.createImage(AppController.runner.getWidth(), AppController.runner.getHeight());
    }

    static Scene scene() {
        return AppController.runner.currentScene;
    }

    static void key(int code) {
        AppController.runner.keyPressed(code);
    }

    static void release(int code) {
        AppController.runner.keyReleased(code);
    }

    static void tap(int code) {
        key(code);
        step(20);
        release(code);
    }

    /** Updates the current scene in 20 ms frames, then paints it once. */
    static void step(int millis) {
        for (int time = 0; time < millis; time += 20) {
            AppController.runner.update(20);
        }
        AppController.runner.paint(screen.getGraphics());
    }

    /** Steps until the scene is one of the given class, for at most ten seconds. */
    static Scene until(Class<?> type) {
        for (int i = 0; i < 500 && !type.isInstance(scene()); i++) {
            step(20);
        }
        return scene();
    }

    /** Leaves the title and returns the main menu, ready for a key. */
    static MainMenu menu() throws Exception {
        start();
        if (scene() instanceof FadeScene) {
            step(2100);
            tap(FIRE);
        } else if (!(scene() instanceof MainMenu)) {
            AppController.instance.changeState(AppController.MAIN_MENU);
        }
        MainMenu menu = (MainMenu) scene();
        while ((Boolean) get(menu, "transitioning")) {
            step(20);
        }
        return menu;
    }

    /** Picks a row of the menu as the user would, counting down from the highlighted one. */
    static void choose(String item) throws Exception {
        MainMenu menu = menu();
        String[] items = (String[]) get(menu, "items");
        while (!items[(Integer) get(menu, "selectedIndex")].equals(item)) {
            tap(DOWN);
        }
        tap(FIRE);
        for (int i = 0; i < 200 && scene() == menu; i++) {
            step(20);
        }
    }

    /** Starts the area from the menu and steps through loading and the intro into play. */
    static GameScene play() throws Exception {
        choose("Start");
        GameScene game = (GameScene) scene();
        while ((Integer) get(game, "state") != 2) {
            step(20);
        }
        return game;
    }

    /** Sets what Quit writes to the record store: the scores setting, level, sound flag and high score. */
    static void settings(int scores, int level, boolean sound, int highScore) {
        OdysseyMain.scoresOff = (byte) scores;
        OdysseyMain.level = (byte) level;
        SoundManager.enabled = sound;
        OdysseyMain.highScore = highScore;
    }

    /** Reads a field the game keeps to itself; a Class as target reads a static one. */
    static Object get(Object target, String name) throws Exception {
        return field(target, name).get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    private static Field field(Object target, String name) throws Exception {
        Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
