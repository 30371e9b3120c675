/*
 * Plays short sounds from a pack resource on a thread of its own. Each constructor opens
 * "/res.pak" once per sound and wraps it in a PakInputStream for the named entry. It then builds a
 * Player with the given content type, realizes it, sets its volume and prefetches it. playSound
 * and loopSound only record an index and a loop count; run picks that request up on its next 100
 * ms pass, stops the sound it started last and starts the new one from the beginning. shutdown
 * ends the loop, and run then closes the players.
 */
package com.melvanix.j2me.util.sound;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.io.PakInputStream;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundThread extends Thread
{
    /* Settings */
	
    private boolean m_isRunning = true;
    private boolean m_isAudible = true;

   /* Sound settings */

   private Player[] m_soundEffects;
   /**
    * -1 means no request is waiting, and run sets it back to -1 after each attempt.
    */
   private int m_toPlay = -1;
   /**
    * Loop count handed to the Player: 1 plays once and -1 repeats until stopped.
    */
   private int m_loopCount = 1;
   /**
    * Index of the player run started last, so it can be stopped before the next one starts; -1
    * until the first start.
    */
   private int m_lastPlayed = -1;
   private int m_volumeIndex = 0;
   private int [] m_volumes;

    public SoundThread(String[] a_soundResources, String[] a_soundTypes, int a_volume)
    {
        // a_soundTypes is read with the same index, so it needs at least as many entries as
        // a_soundResources.
        int numSounds = a_soundResources.length;
        m_soundEffects = new Player[numSounds];

        // The try wraps the whole loop, so the first failure is logged and the remaining entries
        // of m_soundEffects stay null.
        try
        {
            for (int i = 0; i < numSounds; i++)
            {
                InputStream inputStream = getClass().getResourceAsStream("/res.pak");
                PakInputStream resStream = new PakInputStream(inputStream, a_soundResources[i]);
                m_soundEffects[i] = Manager.createPlayer(resStream, a_soundTypes[i]);
                m_soundEffects[i].realize();
                VolumeControl volumeControl = (VolumeControl) ((Controllable) m_soundEffects[i]).getControl("VolumeControl");

                if (volumeControl != null)
                {
                    volumeControl.setLevel(a_volume);
                }

                // Prefetching acquires the player's resources now, so start in run has less work
                // to do when a sound is asked for.
                m_soundEffects[i].prefetch();
            }
        }
        catch (Exception e)
        {
				Logger.error("SoundTread constructor exception:" + e);
        }
    }

    public SoundThread(String[] a_soundResources, String[] a_soundTypes, int[] a_volumes)
    {
		int numSounds = a_soundResources.length;
        m_soundEffects = new Player[numSounds];

		m_volumes = a_volumes;

		try
		{


            for (int i = 0; i < numSounds; i++) {

				InputStream inputStream = getClass().getResourceAsStream("/res.pak");
				PakInputStream resStream = new PakInputStream(inputStream, a_soundResources[i]) ;
				m_soundEffects[i] = Manager.createPlayer(resStream, a_soundTypes[i]);
				m_soundEffects[i].realize();
				VolumeControl volumeControl = (VolumeControl) ((Controllable)
							m_soundEffects[i]).getControl("VolumeControl");

				if (volumeControl != null)
				{
					// m_volumeIndex is still 0 here, so every sound starts at the level in
					// m_volumes[0].
					volumeControl.setLevel(m_volumes[m_volumeIndex]);

                }

				m_soundEffects[i].prefetch();

			}

          }
		catch (Exception e) {

			Logger.error("SoundTread constructor exception:"+e);

        }

    }

    /**
     * a_volume is an index into m_volumes, not a level: with m_volumes {0, 50, 100}, setVolume(2)
     * sets level 100 on every loaded player.
     */
    public void setVolume(int a_volume) {
		Logger.debug("Setting Volume: "+a_volume);
		m_volumeIndex = a_volume;		
		for (int i = 0; i< m_soundEffects.length; i++) {
			if (m_soundEffects[i] != null) {
				VolumeControl vc = (VolumeControl) ((Controllable)
						m_soundEffects[i]).getControl("VolumeControl");
				if (vc!=null) vc.setLevel(m_volumes[m_volumeIndex]);
			}
		}
		
	}
    

    public void run()
    {
        while (m_isRunning)
        {
            // Each pass handles one request, so a second playSound before the next pass replaces
            // the first.
            if (m_toPlay >= 0)
            {
                try
                {
                    if (m_lastPlayed >= 0)
                        m_soundEffects[m_lastPlayed].stop();

                    // Rewinding to 0 makes a replayed sound start from its beginning rather than
                    // where it last stopped.
                    m_soundEffects[m_toPlay].setMediaTime(0L);
                    m_soundEffects[m_toPlay].setLoopCount(m_loopCount);
                    m_soundEffects[m_toPlay].start();

                    m_lastPlayed = m_toPlay;
                }
                catch (Exception e)
                {
					Logger.debug("Sound problem: "+e.toString());
				}

                // Cleared even when starting failed, so a failed request is dropped instead of
                // being retried on every pass.
                m_toPlay = -1;
            }

            try
            {
                // The sleep sets how soon requests are noticed: up to about 100 ms after
                // playSound, and the same for shutdown.
                Thread.sleep(100);
            }
            catch (InterruptedException ie)
            {
                // do nothing
            }
        }

        // Once the loop ends, every player is closed and its slot cleared, so nothing can play
        // after run returns.
        for(int i = 0; i < m_soundEffects.length; i++)
        {
            try
            {
                if(m_soundEffects[i] != null)
                {
                    m_soundEffects[i].close();
                }
            }
            catch(Exception e)
            {
				Logger.debug("SoundThread.close(): "+e.toString());
			}

            m_soundEffects[i] = null;
        }
    }

    /**
     * When off, playSound, loopSound and stopSound do nothing, and a sound that is already playing
     * keeps playing.
     */
    public void soundOn(boolean a_turnOn)
    {
        m_isAudible = a_turnOn;
    }

    public void playSound(int a_soundIndex)
    {
        if(m_isAudible)
        {
            m_toPlay = a_soundIndex;
            m_loopCount = 1;
        }
    }

    public void loopSound(int a_soundIndex)
    {
        if(m_isAudible)
        {
            m_toPlay = a_soundIndex;
            m_loopCount = -1;
        }
    }

    public void stopSound(int a_soundIndex)
    {
        try
        {
            // A player in PREFETCHED state is not playing, so stop is skipped for it.
            if(m_isAudible && m_soundEffects[a_soundIndex] != null
               && m_soundEffects[a_soundIndex].getState() != Player.PREFETCHED)
            {
                m_soundEffects[a_soundIndex].stop();
            }
        }
        catch(MediaException me)
        {
            Logger.error("Couldn't stop sound:" + me);
        } catch (IllegalStateException e) {
            Logger.error("Couldn't stop sound:"+e);
        }

    }

    public void shutdown()
    {
        Logger.debug("Shutting down sounds...");
        m_isRunning = false;
    }
}
