/*
 * Start must reach state 50 with no usage-counter record stored yet. The right soft key then stops
 * the canvas, and after that the record exists, so the counters are written on the way out and not
 * at start.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.melvanix.j2me.util.graphics.OGCanvas;

public class StartupTest
{
    @Test
    public void startReachesTheMainMenuAndExitSavesTheUsageCounters() throws Exception
    {
        start();
        assertEquals(50, state());
        assertNull(ApplicationManager.loadFromRecordStore(ApplicationManager.RECORD_STORE_BIGBROTHER));

        press(RIGHT_SOFT);
        waitFor("the canvas to stop", new Condition() {
            public boolean holds() throws Exception
            {
                // Stopping is polled because it is not reached at once when the key is pressed.
                return !((Boolean) field(OGCanvas.getInstance(), "m_isRunning")).booleanValue();
            }
        });
        assertNotNull(ApplicationManager.loadFromRecordStore(ApplicationManager.RECORD_STORE_BIGBROTHER));
    }
}
