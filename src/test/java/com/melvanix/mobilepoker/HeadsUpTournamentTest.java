/*
 * Plays an offline heads-up game to its end in the emulator, then checks the saved stats record.
 * It presses the left soft key and waits for a new OfflinePokerGame to replace the finished one,
 * then reads the replacement's skill level and second bot name through reflection.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.melvanix.j2me.util.graphics.OGCanvas;

public class HeadsUpTournamentTest
{
    @Test
    public void aWinIsSavedAndPlayAgainFacesTheNextLevelsBot() throws Exception
    {
        start();
        final OfflinePokerGame game = startOfflineGame(1, 0);
        assertEquals(TableHandler.TABLE_TYPE_HEADSUP, TableHandler.getTableType());

        playUntilEnd(game, new int[] { 100000, 5 });
        // The whole HEADSUPSTATS record is compared byte for byte, so an extra or a missing byte
        // fails the test as surely as a wrong value.
        assertArrayEquals(new byte[] { -1, 0, 0, 0 }, ApplicationManager.loadFromRecordStore("HEADSUPSTATS"));

        press(LEFT_SOFT);
        // Both games are OfflinePokerGame instances, so the new one is told apart by identity.
        // Requiring state() to equal 2 as well keeps the checks below from reading a game that is
        // not yet fully running.
        waitFor("a new game", new Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent() instanceof OfflinePokerGame
                    && OGCanvas.getInstance().getCurrent() != game && state() == 2;
            }
        });
        OfflinePokerGame next = (OfflinePokerGame) OGCanvas.getInstance().getCurrent();
        assertEquals(1, field(next, "m_skillLevel"));
        assertEquals(TextHandler.OFFLINE_TABLE_TEXTS[9], ((StringBuffer[]) field(next, "m_botNames"))[1]);
    }
}
