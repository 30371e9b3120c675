/*
 * Plays a ten-seat offline tournament at skill level 2 until it ends without a win.
 * TOURNAMENTSTATS must then hold that place, 2 to 10, at index 2 and zero in the other three
 * bytes. The right soft key must return to the main menu.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.melvanix.j2me.util.graphics.OGCanvas;

public class TenSeatTournamentTest
{
    @Test
    public void anEliminationSavesThePlaceAndNoReturnsToTheMenu() throws Exception
    {
        start();
        OfflinePokerGame game = startOfflineGame(0, 2);
        assertEquals(TableHandler.TABLE_TYPE_10SEATER, TableHandler.getTableType());

        playUntilEnd(game, new int[] { 5 });
        byte[] places = ApplicationManager.loadFromRecordStore("TOURNAMENTSTATS");
        assertTrue("a place out of the money at Hard, not a win", places[2] >= 2 && places[2] <= 10);
        // Only index 2 may change, so the place is stored once and at a single position.
        assertArrayEquals(new byte[] { 0, 0, places[2], 0 }, places);

        press(RIGHT_SOFT);
        waitForState(50);
        assertTrue(OGCanvas.getInstance().getCurrent() instanceof Navigator);
    }
}
