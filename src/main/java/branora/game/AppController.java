/*
 * Owns the MIDlet's display, the shared GameCanvas runner and its thread, and switches the runner
 * between scenes built by abstract factory methods. start builds the display, resources, runner
 * and thread once; changeState then maps each state constant to creating or reusing a scene and
 * passing it to the runner. Most screens are rebuilt on every visit, while the game screen is kept
 * and restarted and the loading screen is kept and re-entered. The constructor publishes the
 * object through instance, which OptionsScreen uses to change state.
 */
package branora.game;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public abstract class AppController
{
    private MIDlet midlet = null;
    public static AppController instance = null;

    private MainMenu gameScreen = null;
    private Scene mainScreen = null;
    private Scene helpScreen = null;
    private Scene levelScreen = null;
    private Scene scoresScreen = null;
    private Scene optionsScreen = null;
    private Scene loadingScreen = null;

    private Display display = null;
    private int currentState;
    /**
     * runner is static so scenes can reach the canvas; start replaces it whenever display is null.
     */
    public static GameCanvas runner;
    private Thread runnerThread;

    public AppController(MIDlet midlet)
    {
        this.currentState = 0;
        AppController.instance = this;
        this.midlet = midlet;
    }

    public final void quit()
    {
        this.midlet.notifyDestroyed();
    }

    public void start()
    {
        // display doubles as the initialised flag: after clearScreens sets it to null, the next
        // start loads resources and creates a new canvas and thread.
        if (display == null)
        {
            display = Display.getDisplay(midlet);
            loadResources();
            runner = new GameCanvas();
            showDisplayable(runner);
            runnerThread = new Thread(runner);
            runnerThread.start();
        }

        // The constructor sets currentState to 0 and changeState never assigns it, so each start
        // call shows a freshly built main menu.
        if (currentState == 0)
        {
            this.changeState(AppController.MAIN_MENU);
        }
    }

    public void onResume()
    {
    }

    public void clearScreens(boolean disposeResources)
    {
        gameScreen = null;
        loadingScreen = null;
        optionsScreen = null;

        scoresScreen = null;
        levelScreen = null;
        helpScreen = null;
        mainScreen = null;

        display = null;
        Display.getDisplay(midlet).setCurrent((Displayable) null);
    }

    public void showDisplayable(Displayable displayable)
    {
        display.setCurrent(displayable);
    }

    public abstract MainMenu createGameScreen();

    public abstract Scene createMainMenu();

    public abstract Scene createPauseMenu();

    public abstract Scene createLevelScreen();

    public abstract Scene createHelpScreen();

    public abstract Scene createScoresScreen();

    public abstract Scene createOptionsScreen();

    public abstract Scene createLoadingScreen();

    public abstract void disposeResources();

    public abstract void loadResources();

    public static final int MAIN_MENU = 1;
    public static final int PAUSE_MENU = 10;
    public static final int GAME_SCREEN = 2;
    public static final int RELOAD_GAME_SCREEN = 12;
    public static final int LOADING_SCREEN = 3;
    public static final int LOADED = 4;
    public static final int HELP_SCREEN = 8;
    public static final int LEVEL_SCREEN = 5;
    public static final int SCORES_SCREEN = 6;
    public static final int OPTIONS_SCREEN = 7;
    public static final int QUIT_GAME = 9;
    public static final int OPTIONS_SCREEN_PAUSED = 11;

    public void changeState(int newState)
    {
        switch (newState)
        {
        case AppController.MAIN_MENU:
            mainScreen = createMainMenu();
            runner.setScene(mainScreen);

            break;

        case AppController.RELOAD_GAME_SCREEN:

            // The main items are restored first, then control falls through to restart or create
            // the game screen.
            if (gameScreen != null)
            {
                gameScreen.showMainItems();
            }

            // falls through
        case AppController.GAME_SCREEN:

            if (gameScreen == null)
            {
                gameScreen = createGameScreen();
                runner.setScene(gameScreen);
            }
            else
            {
                gameScreen.restart();
                runner.setScene(gameScreen);
            }

            // Entering the game drops the other screens, so only the game screen stays referenced.
            optionsScreen = null;
            scoresScreen = null;
            levelScreen = null;
            helpScreen = null;
            mainScreen = null;

            break;

        case AppController.LOADING_SCREEN:
            // gameScreen must already exist here, because showGameItems is called on it directly.
            gameScreen.showGameItems();

            if (loadingScreen == null)
            {
                loadingScreen = createLoadingScreen();
                runner.setScene(loadingScreen);
            }
            else
            {
                loadingScreen.onEnter();
                runner.setScene(loadingScreen);
            }

            break;

        case AppController.LOADED:

            // An existing loading screen is shown again; otherwise nothing happens.
            if (loadingScreen != null)
            {
                runner.setScene(loadingScreen);
            }

            break;

        case AppController.LEVEL_SCREEN:
            levelScreen = createLevelScreen();
            runner.setScene(levelScreen);

            break;

        case AppController.SCORES_SCREEN:
            scoresScreen = createScoresScreen();
            runner.setScene(scoresScreen);

            break;

        case AppController.OPTIONS_SCREEN:
            optionsScreen = createOptionsScreen();
            runner.setScene(optionsScreen);

            break;

        // This builds and shows the options screen exactly as OPTIONS_SCREEN does.
        case AppController.OPTIONS_SCREEN_PAUSED:
            optionsScreen = createOptionsScreen();
            runner.setScene(optionsScreen);

            break;

        case AppController.HELP_SCREEN:
            helpScreen = createHelpScreen();
            runner.setScene(helpScreen);

            break;

        case AppController.QUIT_GAME:
            // Resources are disposed and the runner's scene cleared before notifyDestroyed ends
            // the MIDlet; runnerThread only loses its reference.
            disposeResources();
            runner.setScene(null);
            runnerThread = null;
            quit();

            break;

        case AppController.PAUSE_MENU:
            gameScreen.showMainItems();
            // The pause menu is stored in mainScreen, and this case does not hand it to the
            // runner.
            mainScreen = createPauseMenu();

            break;
        }
    }
}
