package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Quick seat, buy in at the cashier (an amount over the limit snaps to it), post the blind, call
 * when asked until a hand is over (it shows in the online statistics), chat a canned line (a
 * stand-in player answers), let the time run out (slow player) and come back, leave to the menu.
 */
public class OnlineTableTest
{
    @Test
    public void quickSeatBuyInPlayAHandChatAndLeave() throws Exception
    {
        OnlineJobs.start(1, 0);
        OnlineJobs.login("bea", "pass1", false);
        OnlineJobs.quickSeat(1);
        OnlinePokerGame game = OnlineJobs.table();
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CASHIER);
        GameState state = (GameState) EmulatorHarness.field(game, "m_gameState");
        press(EmulatorHarness.FIRE, '9', '9', '9', '9', '9', EmulatorHarness.FIRE);
        assertEquals(NumberEditor.getMaxValue(), NumberEditor.getCurrentValue());
        press(EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_POST_WAIT_REQUEST);
        assertEquals(state.getMaxBuyIn(), state.getMoneyAtTable(state.getMySeat()));
        press(EmulatorHarness.RIGHT_SOFT);

        final int[] stats = ((int[][]) EmulatorHarness.field(ApplicationManager.getInstance(), "m_statistics"))[0];
        final int handsBefore = stats[0];
        long end = System.currentTimeMillis() + 150000;
        while (stats[0] == handsBefore && System.currentTimeMillis() < end)
        {
            if (game.getPanelHandler().getState() == PanelHandler.STATE_BET_REQUEST)
            {
                press('1');
            }
            Thread.sleep(200);
        }
        assertTrue("a hand was played", stats[0] > handsBefore);

        press(EmulatorHarness.LEFT_SOFT, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CHAT);
        press(EmulatorHarness.FIRE);
        final Object[] lines = (Object[]) EmulatorHarness.field(game.getTableHandler(), "m_chatModeLines");
        EmulatorHarness.waitFor("the stand-in's chat answer", new EmulatorHarness.Condition() {
            public boolean holds()
            {
                for (Object line : lines)
                {
                    if (line != null && line.toString().endsWith("hi bea"))
                    {
                        return true;
                    }
                }
                return false;
            }
        });
        press(EmulatorHarness.RIGHT_SOFT);

        // The time runs out on the next question: hurry-up, then the slow-player notice; back.
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_BET_REQUEST);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_SLOW_PLAYER);
        press(EmulatorHarness.RIGHT_SOFT);
        assertEquals(PanelHandler.STATE_NONE, game.getPanelHandler().getState());

        press(EmulatorHarness.LEFT_SOFT);
        press(EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.DOWN,
            EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.FIRE, EmulatorHarness.LEFT_SOFT);
        EmulatorHarness.waitForState(50);
    }
}
