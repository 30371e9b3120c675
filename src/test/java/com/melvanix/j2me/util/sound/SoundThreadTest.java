package com.melvanix.j2me.util.sound;

import org.junit.Test;

public class SoundThreadTest
{
    @Test
    public void volumeAndStopPassOverASoundThatFailedToLoad()
    {
        // MicroEmulator cannot play AMR, so the player is never made
        SoundThread sounds = new SoundThread(new String[] { "alert.amr" }, new String[] { "audio/amr" }, new int[] { 50 });
        sounds.setVolume(0);
        sounds.stopSound(0);
    }
}
