/*
 * Lazily created singleton that reads five WAV clips into memory once and plays them through a
 * single shared Sound object. Every play method goes through playSound with priority 1, and
 * playSound starts a clip only when nothing is playing or the new priority is higher than that of
 * the clip now playing. stopAll and resume halt and restart the current clip. The static enabled
 * flag, which OdysseyMain saves and restores, turns playback and resuming off.
 */
package branora.game;

import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>Provides a Singleton instance to play sounds.</p>
 */

public class SoundManager
{
    /** Only create one instance of the SoundManager. */    
    public static SoundManager instance;

    /** Sound enabled global flag. */
    public static boolean enabled = true;

    /** Use this flag for in case of an interruption. */
    private volatile boolean paused = false;
    
    /** Sound player. */
    private static Sound sound = null;

    /** Priority of the sound currently playing. */
    private volatile int playPriority = 0;
    
    private static byte[][] wavData, midiData;

    private static final String[] soundNames = {"splash.wav", "explo.wav", "bonus.wav", "alarm.wav", 
        "over.wav"};
    /**
     * Buffer size in bytes for each entry of soundNames, in the same order; loadSounds reads at
     * most this many bytes of each file.
     */
    private static final int[] soundSizes = {3840, 1240, 1044, 1174, 1954};

    /**
     * Private constructor for Singleton pattern.
     */
    private SoundManager()
    {
    }
    
    /**
     * Singleton pattern implementation.
     */
    public static SoundManager getInstance()
    {
        if(instance == null)
        {
            instance = new SoundManager();
            // Loading runs only inside the first call, so later calls return the same instance
            // without reading the resources again.
            instance.loadSounds();
        }
        return instance;
    }

    /**
     * Clean up.
     */
    public void stopAll()
    {
        // Raise pause flag 
        setPaused(true);

        // Stop sound
        if(sound != null) sound.stop();
        
        // Stop vibration
        DeviceControl.stopVibra();
    }
    
    /**
     * Resume -> opposite of stopAll().
     */
    public void resume()
    {
        // While sound is disabled, nothing is resumed and the paused flag raised by stopAll stays
        // set.
        if(!enabled)
        {
            return;
        }
        
        // Resume sound from same position
        if(sound != null) sound.resume();

        // Allow sound to be played
        setPaused(false);
    }

    /**
     * Synchronized setter for the paused flag.
     */
    private synchronized void setPaused(boolean b)
    {
        paused = b;
    }    

    /**
     * Once we have loaded the sound
     * in the instance we can play it.
     *
     * @param   loop - number of times the sound is played
     */
    private void playSound(int id, int format, int loop, int priority)
    {
        if(!enabled)
        {
            return;
        }

        try
        {
            // A new Sound is built when none exists or the last one is no longer playing. A clip
            // that is still playing is replaced only by a strictly higher priority, so with every
            // caller using 1, a request made during playback is dropped.
            if(sound == null || sound.getState() != Sound.SOUND_PLAYING)
            {
                sound = new Sound((format == Sound.FORMAT_WAV) ? wavData[id] : midiData[id], 
                    format);
                sound.play(loop);
                playPriority = priority;
            }
            else
            {
                if(priority > playPriority)
                {
                    // Stop current sound
                    sound.stop();

                    // Unload
                    sound.init((format == Sound.FORMAT_WAV) ? wavData[id] : midiData[id], format);
                    
                    // Start playing
                    sound.play(loop);
                    
                    playPriority = priority;
                }
            }
        }
        
        // Could not reproduce
        catch(Exception e)
        {
            // Clearing the priority lets the next request replace the current player, since any
            // priority above 0 then wins.
            playPriority = 0;
        }
    }

    /**
     * Loads the data of all sounds.
     */
    private void loadSounds()
    {
        // Create arrays for all sounds
        wavData = new byte[soundNames.length][];
        
        // For each sound description
        for(int i = 0; i < soundNames.length; i++)
        {
            // Read file from folder called sound
            wavData[i] = new byte[soundSizes[i]];
            try
            {
                // Read all audio data into byte array
                InputStream soundStream = getClass().getResourceAsStream("/sound/" + soundNames[i]);
                // A single read fills the fixed-size buffer, and any part it does not reach stays
                // zero.
                soundStream.read(wavData[i], 0, wavData[i].length);
                
                // Done
                soundStream.close();
                soundStream = null;                
            }
            catch(IOException e)
            {
                // A read failure leaves that buffer zero-filled, and loading goes on with the next
                // file.
                System.out.println("SOUND ERR:" + soundNames[i]);
            }
        }
    }

    /**
     * Plays the splash sound.
     */
    public void playSplash()
    {
        playSound(0, Sound.FORMAT_WAV, 1, 1);
    }
    
    /**
     * Plays the explosion sound.
     *
     */
    public void playExplosion()
    {
        playSound(1, Sound.FORMAT_WAV, 1, 1);
    }
    
    /**
     * Plays the bonus sound.
     *
     */
    public void playBonus()
    {
        playSound(2, Sound.FORMAT_WAV, 1, 1);
    }

    /**
     * Plays the alarm sound.
     *
     */
    public void playAlarm()
    {
        playSound(3, Sound.FORMAT_WAV, 1, 1);
    }
    
    /**
     * Plays the game over sound.
     *
     */
    public void playGameOver()
    {
        playSound(4, Sound.FORMAT_WAV, 1, 1);
    }
}
