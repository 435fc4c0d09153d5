/*
 * Owns the MIDlet's display, the shared GameCanvas runner and its thread, and switches the runner
 * between scenes built by abstract factory methods. start builds the display, resources, runner
 * and thread once; changeState then maps each state constant to creating or reusing a scene and
 * passing it to the runner. Most screens are rebuilt on every visit, while the main menu is kept
 * and restarted and the game screen is kept and re-entered. The constructor publishes the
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

    private MainMenu mainMenu = null;
    private Scene titleScreen = null;
    private Scene aboutScreen = null;
    private Scene helpScreen = null;
    private Scene optionsScreen = null;
    private Scene scoresScreen = null;
    private Scene gameScreen = null;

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
        // call shows a freshly built title screen.
        if (currentState == 0)
        {
            this.changeState(AppController.TITLE_SCREEN);
        }
    }

    public void onPause()
    {
    }

    public void clearScreens(boolean unconditional)
    {
        mainMenu = null;
        gameScreen = null;
        scoresScreen = null;

        optionsScreen = null;
        helpScreen = null;
        aboutScreen = null;
        titleScreen = null;

        display = null;
        Display.getDisplay(midlet).setCurrent(null);
    }

    public void showDisplayable(Displayable displayable)
    {
        display.setCurrent(displayable);
    }

    public abstract MainMenu createMainMenu();

    public abstract Scene createTitleScreen();

    public abstract Scene createPauseMenu();

    public abstract Scene createHelpScreen();

    public abstract Scene createAboutScreen();

    public abstract Scene createOptionsScreen();

    public abstract Scene createScoresScreen();

    public abstract Scene createGameScreen();

    public abstract void disposeResources();

    public abstract void loadResources();

    public static final int TITLE_SCREEN = 1;
    public static final int PAUSE_MENU = 10;
    public static final int MAIN_MENU = 2;
    public static final int RELOAD_MAIN_MENU = 12;
    public static final int GAME_SCREEN = 3;
    public static final int CONTINUE_GAME = 4;
    public static final int ABOUT_SCREEN = 8;
    public static final int HELP_SCREEN = 5;
    public static final int OPTIONS_SCREEN = 6;
    public static final int SCORES_SCREEN = 7;
    public static final int QUIT_GAME = 9;
    public static final int SCORES_SCREEN_PAUSED = 11;

    public void changeState(int newState)
    {
        switch (newState)
        {
        case AppController.TITLE_SCREEN:
            titleScreen = createTitleScreen();
            runner.setScene(titleScreen);

            break;

        case AppController.RELOAD_MAIN_MENU:

            // The main items are restored first, then control falls through to restart or create
            // the menu.
            if (mainMenu != null)
            {
                mainMenu.showMainItems();
            }

            // falls through
        case AppController.MAIN_MENU:

            if (mainMenu == null)
            {
                mainMenu = createMainMenu();
                runner.setScene(mainMenu);
            }
            else
            {
                mainMenu.restart();
                runner.setScene(mainMenu);
            }

            // Showing the menu drops the other screens, so only the menu and the game screen stay
            // referenced.
            scoresScreen = null;
            optionsScreen = null;
            helpScreen = null;
            aboutScreen = null;
            titleScreen = null;

            break;

        case AppController.GAME_SCREEN:
            // mainMenu must already exist here, because showGameItems is called on it directly.
            mainMenu.showGameItems();

            if (gameScreen == null)
            {
                gameScreen = createGameScreen();
                runner.setScene(gameScreen);
            }
            else
            {
                gameScreen.onEnter();
                runner.setScene(gameScreen);
            }

            break;

        case AppController.CONTINUE_GAME:

            // An existing game screen is shown again; otherwise nothing happens.
            if (gameScreen != null)
            {
                runner.setScene(gameScreen);
            }

            break;

        case AppController.HELP_SCREEN:
            helpScreen = createHelpScreen();
            runner.setScene(helpScreen);

            break;

        case AppController.OPTIONS_SCREEN:
            optionsScreen = createOptionsScreen();
            runner.setScene(optionsScreen);

            break;

        case AppController.SCORES_SCREEN:
            scoresScreen = createScoresScreen();
            runner.setScene(scoresScreen);

            break;

        // This builds and shows the scores screen exactly as SCORES_SCREEN does.
        case AppController.SCORES_SCREEN_PAUSED:
            scoresScreen = createScoresScreen();
            runner.setScene(scoresScreen);

            break;

        case AppController.ABOUT_SCREEN:
            aboutScreen = createAboutScreen();
            runner.setScene(aboutScreen);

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
            mainMenu.showMainItems();
            // The pause menu is stored in titleScreen, and this case does not hand it to the
            // runner.
            titleScreen = createPauseMenu();

            break;
        }
    }
}
