/*
 * Drives a heads-up table online. It logs in, takes the choices 1, 1, 1, 0 to a table list, joins,
 * buys in the minimum, sits in, sits out, tops up to the maximum and sits in again. Each step is a
 * key sequence followed by a wait on the panel handler's state. The checks keep reading one
 * GameState object, which the game updates as replies arrive.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** At a heads-up table: buy in the minimum, sit in, sit out, top up at the cashier, sit in again. */
public class OnlineSitOutTest
{
    @Test
    public void sitOutTopUpAndSitIn() throws Exception
    {
        OnlineJobs.start(1, 0);
        OnlineJobs.login("bea", "pass1", false);
        EmulatorHarness.waitForState(52);
        EmulatorHarness.choose(1);
        EmulatorHarness.choose(1);
        EmulatorHarness.choose(1);
        EmulatorHarness.choose(0);
        EmulatorHarness.waitForState(23);
        press(EmulatorHarness.FIRE);
        OnlinePokerGame game = OnlineJobs.table();
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CASHIER);
        GameState state = (GameState) EmulatorHarness.field(game, "m_gameState");
        // Left then two fires at the cashier must seat exactly the minimum buy-in, as the
        // assertion below checks against getMinBuyIn.
        press(EmulatorHarness.LEFT, EmulatorHarness.FIRE, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_NONE);
        assertEquals(state.getMinBuyIn(), state.getMoneyAtTable(state.getMySeat()));

        // No key press is needed here; sitIn only waits for the seat to be marked as sitting in.
        sitIn(game, state);
        press(EmulatorHarness.LEFT_SOFT, EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_SIT_OUT);
        assertFalse(state.isSittingIn(state.getMySeat()));

        // Balance and table money are captured before the top-up so that the transfer can be
        // checked. For example, with 1000 at the table, a maximum of 5000 and a balance of 50000,
        // the balance must fall to 46000.
        int balance = state.getMyBalance();
        int before = state.getMoneyAtTable(state.getMySeat());
        press(EmulatorHarness.LEFT_SOFT, EmulatorHarness.DOWN, EmulatorHarness.DOWN, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CASHIER);
        press(EmulatorHarness.FIRE, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_NONE);
        assertEquals(state.getMaxBuyIn(), state.getMoneyAtTable(state.getMySeat()));
        assertEquals(balance - (state.getMaxBuyIn() - before), state.getMyBalance());

        // This menu walk is one DOWN shorter than the one for sitting out; sitIn then waits for
        // the seat to be sitting in again.
        press(EmulatorHarness.LEFT_SOFT, EmulatorHarness.DOWN, EmulatorHarness.FIRE);
        sitIn(game, state);
    }

    private static void sitIn(OnlinePokerGame game, final GameState state) throws Exception
    {
        // Polls every 100 ms for up to a minute and stops early once the seat sits in; if time
        // runs out, the assertion below fails the test.
        long end = System.currentTimeMillis() + 60000;
        while (!state.isSittingIn(state.getMySeat()) && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
        }
        assertTrue("sitting in", state.isSittingIn(state.getMySeat()));
    }
}
