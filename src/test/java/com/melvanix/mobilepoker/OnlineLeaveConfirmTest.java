/*
 * Drives one online session through the emulator: log in, open the lobby for game type 2, join the
 * first table, pick a seat, buy in and wait for the post/wait question panel. Six downs and a fire
 * in the menu must bring up the leave confirmation. Right soft must then keep the same game on
 * screen with the panel state unchanged.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melvanix.j2me.util.graphics.OGCanvas;

import org.junit.Test;

/**
 * Alone at a table after buying in, no post/wait question shows; cancelling "Leave" from the menu
 * keeps the table and answers nothing else.
 */
public class OnlineLeaveConfirmTest
{
    @Test
    public void cancelledLeaveAnswersNothingElse() throws Exception
    {
        OnlineJobs.start(1, 0);
        OnlineJobs.login("bea", "pass1", false);
        OnlineJobs.listTables(2);
        press(EmulatorHarness.FIRE);
        OnlinePokerGame game = OnlineJobs.table();
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_PICK_SEAT);
        press(EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CASHIER);
        // Two fire presses at the cashier complete the buy-in, after which the panel moves on to
        // the post/wait question.
        press(EmulatorHarness.FIRE, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_POST_WAIT_REQUEST);
        press(EmulatorHarness.LEFT_SOFT);
        press(EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.DOWN,
            EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.FIRE);
        // assertSame checks identity, so the shown popup must be the panel handler's own
        // m_confirmLeavePopup object.
        assertSame(EmulatorHarness.field(game.getPanelHandler(), "m_confirmLeavePopup"), game.getPopup());
        press(EmulatorHarness.RIGHT_SOFT);
        assertSame(game, OGCanvas.getInstance().getCurrent());
        // An unchanged panel state shows that cancelling neither left the table nor answered the
        // pending post/wait question.
        assertEquals(PanelHandler.STATE_POST_WAIT_REQUEST, game.getPanelHandler().getState());
    }
}
