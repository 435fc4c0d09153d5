/*
 * Stand-in for the phone's Nokia UI API (com.nokia.mid.sound), which no registry serves. These
 * machines have no sound device, so nothing is heard: a clip only reports SOUND_PLAYING for its
 * running time, read from its WAV header.
 */
package com.nokia.mid.sound;

import java.io.ByteArrayInputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class Sound
{
    public static final int FORMAT_WAV = 5;
    public static final int SOUND_PLAYING = 0;
    public static final int SOUND_STOPPED = 1;

    private long clipMillis;
    private long endTime;
    private long remaining;

    public Sound(byte[] data, int format)
    {
        init(data, format);
    }

    public void init(byte[] data, int format)
    {
        try
        {
            AudioInputStream clip = AudioSystem.getAudioInputStream(new ByteArrayInputStream(data));
            clipMillis = (long) (clip.getFrameLength() * 1000 / clip.getFormat().getFrameRate());
        }
        catch (Exception e)
        {
            clipMillis = 0;
        }
    }

    public void play(int loop)
    {
        endTime = System.currentTimeMillis() + clipMillis * loop;
        remaining = 0;
    }

    public void stop()
    {
        if (getState() == SOUND_PLAYING)
        {
            remaining = endTime - System.currentTimeMillis();
        }
        endTime = 0;
    }

    public void resume()
    {
        if (getState() == SOUND_STOPPED)
        {
            endTime = System.currentTimeMillis() + remaining;
            remaining = 0;
        }
    }

    public int getState()
    {
        return System.currentTimeMillis() < endTime ? SOUND_PLAYING : SOUND_STOPPED;
    }
}
