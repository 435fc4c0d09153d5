/*
 * Supplies the game's scenes to AppController through the create methods and keeps the scores
 * setting, level, difficulty and scores in static fields that other classes read. loadResources
 * and disposeResources keep settings in a seven-byte record of the "od_res" store: byte 0 holds
 * the scores setting, byte 1 level, byte 2 the sound flag, and the high score starts at byte 3.
 * loadResources adds that record the first time the store is empty, so it must run before
 * disposeResources rewrites record 1. Score and difficulty are not written to the store.
 */
package branora.game;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * AppController implementation.
 */
public class OdysseyMain extends AppController
{
    public OdysseyMain(MIDlet app)
    {
        super(app);

        // Create the sound manager
        SoundManager.getInstance();
        
        // Reset game settings
        OdysseyMain.level = 0;
        // Difficulty has no stored copy, so it starts at 0 here and loadResources leaves it
        // untouched.
        OdysseyMain.difficulty = 0;
        OdysseyMain.scoresOff = 0;
        OdysseyMain.highScore = 0;
        OdysseyMain.score = 0;
    }
    
    public Scene createTitleScreen()
    {
        return new FadeScene("/title.png", null, false);
    }

    /**
     * Subclasses should override this to create an instance of their pause screen.
     */
    public Scene createPauseMenu()
    {
        return new FadeScene("/gameover.png", null, true);
    }
    
    /**
     * Subclasses should override this to create an instance of their main menu.
     */    
    public MainMenu createMainMenu()
    {
        return new MainMenu("Menu");
    }

    /**
     * Subclasses should override this to create an instance of their help screen.
     */    
    public Scene createHelpScreen()
    {
        return new HelpScreen();
    }

    public Scene createAboutScreen()
    {
        // Create a message scene for the about option
        String[] items = {
        "",
        "G-Blast", 
        "",
        "* Published by *", 
        "Northwind Games",        
        "www.northwind.example",
        "",
        "Original game developed by", 
        "Bluefield Studio for", 
        "Northwind Games.",                
        "Java version by Harbor Labs for", 
        "Northwind Games",        
        "",
        "\u00a9 2004 Northwind Games",
        "All Rights reserved",
        "***",
        ""
        };
        // The About scene is a MenuScene built from these fixed text lines, with the empty strings
        // placed as separators between groups.
        return new MenuScene("About", items);
    }
    
    public Scene createOptionsScreen()
    {
        return new OptionsScreen();
    
    }

    public Scene createScoresScreen()
    {
        // No scores scene is built; callers of this method receive null.
        return null;
    }
    
    /**
     * Subclasses should override this to create an instance of their game screen.
     */
    public Scene createGameScreen()
    {
        return new GameScene();
    }
    
    /**
     * Subclasses should override this to define what resources need to load when the MIDlet suite is
     * started and what to release when the MIDlet suite is destroyed.
     */
    public void disposeResources()
    {
        // Open the store
        SaveStore store = new SaveStore(recordStoreName);
        
        // Create an empty record
        byte[] record = {0, 0, 0, 0, 0, 0, 0};  // Make sure this changes if anymore variables are added
        
        // Create the record
        record[0] = OdysseyMain.scoresOff;
        record[1] = OdysseyMain.level;
        // Stored inverted, so 0 means sound on; the all-zero record added on first run therefore
        // reads back as enabled, matching the default set in loadResources.
        record[2] = (SoundManager.enabled) ? (byte) 0 : (byte) 1;
        
        // Make sure the high score is added
        store.writeInt(OdysseyMain.highScore, record, 3);
        
        // Write back the record
        store.writeRecord(1, record, 0, record.length);
        record = null;                
    }

    /**
     * Subclasses should override this to define what resources need to load when the MIDlet suite is
     * started and what to release when the MIDlet suite is destroyed.
     */
    public void loadResources()
    {
        // Open the store
        SaveStore store = new SaveStore(recordStoreName);

        // Has a save game been stored?
        if(store.getRecordCount() < 1)
        {
            // Create an empty record
            byte[] record = {0, 0, 0, 0, 0, 0, 0};  // Make sure this changes if anymore variables are added
            
            // Make sure to add the dummy record
            store.addRecord(record, 0, record.length);
            
            // Default setting
            OdysseyMain.scoresOff = 0;
            // These defaults match the zeroed record just added, so a later read of record 1 gives
            // the same scores, level and sound settings.
            OdysseyMain.level = 0;
            SoundManager.enabled = true;
            OdysseyMain.highScore = 0;
            OdysseyMain.score = 0;
        }
        else
        {
            // First set the values
            byte[] record = store.readRecord(1);
            // Record 1 is the one added on first run and rewritten by disposeResources, so the
            // byte offsets here must match the layout built there.
            OdysseyMain.scoresOff = record[0];
            OdysseyMain.level = record[1];
            SoundManager.enabled = (record[2] == 0);
            OdysseyMain.highScore = store.readInt(record, 3);
            
            // Don't save the score
            OdysseyMain.score = 0;
        }
        
        // Release the store
        store = null;
    }
    
    /** Savegame name. */
    private final String recordStoreName = "od_res";    
    
    /** Keep track. */
    public static byte scoresOff;
    public static byte difficulty;
    public static byte level;
    public static int score;
    public static int highScore;

    /** App logo image. */
    public static Image logo;
}
