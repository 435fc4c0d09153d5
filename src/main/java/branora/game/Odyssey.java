/*
 * MIDlet entry point that forwards lifecycle calls to an OdysseyMain built with it: start on
 * startApp, onPause on pauseApp, clearScreens on destroyApp.
 */
package branora.game;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet class.
 */

public class Odyssey extends MIDlet
{
    public AppController main = new OdysseyMain(this);

    public void startApp()
    {
        main.start();
    }

    public void pauseApp()
    {
        main.onPause();
    }

    public void destroyApp(boolean unconditional)
    {
        main.clearScreens(unconditional);
        main = null;
    }
}
