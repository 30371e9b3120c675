/*
 * Starts an offline heads-up game at skill level 2, leaves it during a bet request, and checks
 * that leaving wrote the game, its state and the table type to storage. It then overwrites the
 * skill level and table type in memory, so that the resumed table can only get them back from
 * storage. It resumes through the menus and compares the table type, skill level, a bot name,
 * stacks, level and blind with what was left. Finally it plays the resumed game to its end and
 * checks that playing again seats the player at a different, new table.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.melvanix.j2me.util.graphics.OGCanvas;

public class SaveAndResumeTest
{
    @Test
    public void aGameLeftMidHandResumesAfterARestartAndPlaysAgain() throws Exception
    {
        start();
        final OfflinePokerGame left = startOfflineGame(1, 2);
        waitFor("a hand in play", new Condition() {
            public boolean holds() throws Exception
            {
                // Any popup shown before the first bet request is dismissed inside the polled
                // condition, so the wait can get past it.
                if (left.getPopup() != null)
                {
                    press(LEFT_SOFT);
                }
                return ((PanelHandler) field(left, "m_panelHandler")).getState() == PanelHandler.STATE_BET_REQUEST;
            }
        });
        // The clone keeps the stacks as they were at this moment, even if the game keeps writing
        // into its own array before the leave.
        int[] stacks = ((int[]) field(left, "m_cash")).clone();
        int level = (Integer) field(left, "m_level");

        // The table menu's Leave
        press(LEFT_SOFT, DOWN, FIRE);
        waitForState(50);
        assertNotNull(ApplicationManager.loadFromRecordStore("OFFLINEPOKERGAME"));
        assertNotNull(ApplicationManager.loadFromRecordStore("GAMESTATE"));
        assertNotNull(ApplicationManager.loadFromRecordStore("TABLETYPE"));

        // What a restart forgets: the skill level chosen in the menus
        setField(ApplicationManager.getInstance(), "m_offlineSkillLevel", 0);
        // Setting ten seats here means the heads-up check after resuming can only pass if the
        // resume restores the stored table type.
        TableHandler.setTableType(TableHandler.TABLE_TYPE_10SEATER);

        // Play for fun, Play offline, Resume
        press(DOWN, FIRE);
        waitForState(51);
        press(DOWN, FIRE);
        waitForState(39);
        press(LEFT_SOFT);
        waitFor("the resumed table", new Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent() instanceof OfflinePokerGame && state() == 2;
            }
        });
        // The resumed table is kept so the final wait can tell it apart from the table that
        // play-again opens.
        final OfflinePokerGame resumed = (OfflinePokerGame) OGCanvas.getInstance().getCurrent();
        assertEquals(TableHandler.TABLE_TYPE_HEADSUP, TableHandler.getTableType());
        assertEquals(2, field(resumed, "m_skillLevel"));
        assertEquals(TextHandler.OFFLINE_TABLE_TEXTS[7], ((StringBuffer[]) field(resumed, "m_botNames"))[1]);
        assertArrayEquals(stacks, (int[]) field(resumed, "m_cash"));
        assertEquals(level, field(resumed, "m_level"));
        // The blind at the restored level, looked up in LEVEL_BIG_BLIND, must equal the game
        // state's low limit, so level and limits came back consistently.
        assertEquals(((int[]) staticField(OfflinePokerGame.class, "LEVEL_BIG_BLIND"))[level],
            ((GameState) field(resumed, "m_gameState")).getLowLimit());

        // Win the resumed game, then play again: the player sits down at the new table
        playUntilEnd(resumed, new int[] { 100000, 5 });
        press(LEFT_SOFT);
        waitFor("the player seated at a new table", new Condition() {
            public boolean holds() throws Exception
            {
                // Requiring a different object than resumed keeps the old, finished table from
                // satisfying the wait.
                return OGCanvas.getInstance().getCurrent() instanceof OfflinePokerGame
                    && OGCanvas.getInstance().getCurrent() != resumed
                    && ((GameState) field(OGCanvas.getInstance().getCurrent(), "m_gameState")).seatIsOccupied(0);
            }
        });
    }
}
