package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Quick seat where every table of the kind is full (the stand-in's real-money limit 10-20
 * ten-seat table): sitting down fails, and "join a similar table" seats the player elsewhere.
 */
public class OnlineSimilarTableTest
{
    @Test
    public void failedSitDownAfterQuickSeatJoinsASimilarTable() throws Exception
    {
        OnlineJobs.start(1, 0);
        OnlineJobs.login("bea", "pass1", false);
        OnlineJobs.quickSeat(0);
        final Object question = EmulatorHarness.field(ApplicationManager.getInstance(), "m_sitDownGuaranteePopup");
        EmulatorHarness.waitFor("the similar table question", new EmulatorHarness.Condition() {
            public boolean holds()
            {
                return ApplicationManager.getInstance().getPopup() == question;
            }
        });
        int fullTable = ApplicationManager.getInstance().getCurrentTableId();
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        EmulatorHarness.waitFor("another table", new EmulatorHarness.Condition() {
            public boolean holds()
            {
                return ApplicationManager.getInstance().getCurrentTableId() != fullTable;
            }
        });
        OnlinePokerGame game = OnlineJobs.table();
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CASHIER);
        GameState state = (GameState) EmulatorHarness.field(game, "m_gameState");
        assertTrue(state.getMySeat() >= 0);
        assertEquals(10, state.getLowLimit());
    }
}
