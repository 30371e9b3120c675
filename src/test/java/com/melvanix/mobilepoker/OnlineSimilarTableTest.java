package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import stubserver.PokerServer;

/**
 * Quick seat where every table of the kind is full (the stand-in's real-money limit 10-20
 * ten-seat table): sitting down fails, and "join a similar table" seats the player elsewhere.
 * Receive chat is turned off in the main menu's settings first; both requests ask for no chat.
 */
public class OnlineSimilarTableTest
{
    @Test
    public void failedSitDownAfterQuickSeatJoinsASimilarTable() throws Exception
    {
        PokerServer server = OnlineJobs.start(1, 0);
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT, EmulatorHarness.DOWN, EmulatorHarness.DOWN,
            EmulatorHarness.RIGHT, EmulatorHarness.RIGHT, EmulatorHarness.RIGHT_SOFT);
        assertFalse(ApplicationManager.settings[ApplicationManager.SETTING_RECEIVE_CHAT]);
        OnlineJobs.login("bea", "pass1", false);
        OnlineJobs.quickSeat(0);
        final Object question = EmulatorHarness.field(ApplicationManager.getInstance(), "m_sitDownGuaranteePopup");
        EmulatorHarness.waitFor("the similar table question", new EmulatorHarness.Condition() {
            public boolean holds()
            {
                return ApplicationManager.getInstance().getPopup() == question;
            }
        });
        assertFalse(receivesChat(server));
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
        assertFalse(receivesChat(server));
    }

    /** What the player's last request told the stand-in server about chat. */
    private static boolean receivesChat(PokerServer server) throws Exception
    {
        synchronized (server)
        {
            return (Boolean) EmulatorHarness.field(((List<?>) EmulatorHarness.field(server, "links")).get(0), "receiveChat");
        }
    }
}
