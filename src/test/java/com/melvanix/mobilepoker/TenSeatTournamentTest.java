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
        int place = (Integer) field(game, "m_playerCounter") + 1;
        assertArrayEquals(new byte[] { 0, 0, (byte) place, 0 }, ApplicationManager.loadFromRecordStore("TOURNAMENTSTATS"));

        press(RIGHT_SOFT);
        waitForState(50);
        assertTrue(OGCanvas.getInstance().getCurrent() instanceof Navigator);
    }
}
