/*
 * Drops the link twice and reconnects each time. The first drop happens while a join from the
 * lobby is unanswered, forced by holding the server object's monitor until disconnect(1) has run.
 * The second drop, from the pound key, happens after sitting down. Each time, the left soft key on
 * the reconnect popup must bring back an OnlinePokerGame for the same table id. The second time,
 * GameState must report the recorded seat and isReconnect.
 */
package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melvanix.j2me.util.graphics.OGCanvas;

import org.junit.Test;

import stubserver.PokerServer;

/**
 * A link lost while joining from the lobby shows the reconnect popup, and reconnecting joins the
 * table; there, after sitting down, '#' drops the link and reconnecting rejoins the same seat.
 */
public class OnlineReconnectTest
{
    @Test
    public void reconnectWhileJoiningAndAtTheTable() throws Exception
    {
        PokerServer server = OnlineJobs.start(1, 0);
        OnlineJobs.login("bea", "pass1", false);
        OnlineJobs.listTables(1);
        ApplicationManager am = ApplicationManager.getInstance();
        final Object reconnectPopup = EmulatorHarness.field(am, "m_reconnectPopup");
        synchronized (server)
        {
            // Holding the stand-in's lock keeps the join unanswered until the link is gone.
            EmulatorHarness.press(EmulatorHarness.FIRE);
            // The wait happens inside the lock, so the harness has gone past the lobby before the
            // link is cut, while the server still cannot answer.
            EmulatorHarness.waitForState(24);
            am.getSession().disconnect(1);
        }
        assertSame(am, OGCanvas.getInstance().getCurrent());
        assertSame(reconnectPopup, am.getPopup());
        // The table id is read after the drop and becomes the reference for both later reconnects.
        int table = am.getCurrentTableId();

        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        OnlinePokerGame game = OnlineJobs.table();
        assertEquals(table, am.getCurrentTableId());
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_PICK_SEAT);
        EmulatorHarness.press(EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_CASHIER);
        // The seat is recorded at the cashier, after picking a seat, and must match the seat
        // reported after the second reconnect.
        int seat = ((GameState) EmulatorHarness.field(game, "m_gameState")).getMySeat();
        assertTrue(seat >= 0);
        EmulatorHarness.press(EmulatorHarness.FIRE, EmulatorHarness.FIRE);
        OnlineJobs.waitForPanel(game, PanelHandler.STATE_POST_WAIT_REQUEST);
        EmulatorHarness.press(EmulatorHarness.RIGHT_SOFT);

        EmulatorHarness.press(EmulatorHarness.POUND);
        EmulatorHarness.waitFor("the reconnect popup", new EmulatorHarness.Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent().getPopup() == reconnectPopup;
            }
        });
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        game = OnlineJobs.table();
        GameState state = (GameState) EmulatorHarness.field(game, "m_gameState");
        assertEquals(table, am.getCurrentTableId());
        assertEquals(seat, state.getMySeat());
        assertTrue(state.isReconnect());
    }
}
