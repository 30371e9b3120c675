/*
 * Tests GameState in three cases: reading a join snapshot, ending the pre-flop round when both
 * players call after the blinds have gone to the pot, and a heads-up seat taken from the local
 * player. The snapshot is written in exactly the order the constructor reads it, with a marker
 * byte after it, so reading too few or too many bytes shows up.
 */
package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

/** GameState reads the join snapshot field by field, as the server sends it. */
public class GameStateTest
{
    @Test
    public void snapshotGivesSeatsCardsAndMySeatOnReconnect() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The first string is the local nickname. Of the ints, 20 comes back as the low limit and
        // 2000 as the maximum buy-in.
        out.writeUTF("bea");
        out.writeUTF("7");
        out.writeInt(20);
        out.writeInt(200);
        out.writeInt(2000);
        out.writeInt(1);
        out.writeByte(3);
        out.writeByte(3);
        out.writeInt(60);
        out.writeUTF("Table 7");
        // An empty seat is a single status byte of 0. Any other status is followed by a nickname,
        // money at the table and a bet.
        for (int seat = 0; seat < 10; seat++)
        {
            // Seat 3 (status 1) is sitting in, with 500 and a bet of 40. Seat 5 (status 2) is
            // seated but not sitting in, and carries the local nickname, which makes it my seat
            // and the join a reconnect.
            int status = seat == 3 ? 1 : seat == 5 ? 2 : 0;
            out.writeByte(status);
            if (status != 0)
            {
                out.writeUTF(seat == 3 ? "Ann" : "bea");
                out.writeInt(seat == 3 ? 500 : 800);
                out.writeInt(seat == 3 ? 40 : 0);
            }
        }
        out.writeByte(3);
        // -1 bytes stand for cards that are not shown; the assertions below fix where 12 and 25
        // end up.
        out.write(new byte[] { -1, 3, 12, -1, 25, -1 });
        // This marker must be the very next byte once the constructor returns.
        out.writeByte(0x7E);

        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        GameState state = new GameState(in, 5000, 1, 10);
        assertEquals(0x7E, in.readByte());
        assertEquals(5, state.getMySeat());
        assertTrue(state.isReconnect());
        assertEquals("Ann", state.getNickname(3).toString());
        assertTrue(state.isSittingIn(3));
        assertFalse(state.isSittingIn(5));
        assertEquals(500, state.getMoneyAtTable(3));
        assertEquals(40, state.getBet(3));
        assertEquals(100, state.getTotalPot());
        assertEquals(-1, state.getPocketCard(3, 0));
        assertEquals(12, state.getCommunityCard(0));
        assertEquals(25, state.getCommunityCard(1));
        assertEquals(20, state.getLowLimit());
        assertEquals(2000, state.getMaxBuyIn());
    }

    @Test
    public void preFlopCallsAfterSweptBlindsEndTheRound()
    {
        GameState state = new GameState(new StringBuffer("me"), 5000, 1, 10, 1);
        state.setLowLimit(20);
        state.newHand("1");
        // Stepping by 2 seats players only at seats 3 and 5.
        for (int seat = 3; seat <= 5; seat += 2)
        {
            state.doSitDown(seat, new StringBuffer("p" + seat));
            state.setSittingIn(seat, true);
            state.setMoneyAtTable(seat, 500);
        }
        state.nextBettingRound();
        state.doBet(3, 10);
        state.doBet(5, 20);
        // Once the blinds of 10 and 20 move to the pot, the next round starts with no open bets.
        state.moveBetsToPot();
        state.nextBettingRound();
        for (int seat = 3; seat <= 5; seat += 2)
        {
            state.addCard(1, seat);
            state.addCard(2, seat);
        }
        // One call from each player must close the round, leaving -1: no seat left to act.
        state.doCall(3);
        state.doCall(5);
        assertEquals(-1, state.getActingSeat());
    }

    @Test
    public void headsUpSeatTakenFromMeGetsTheNewPlayersUpperCaseNick()
    {
        // The table type is static, so it is reset in finally for the other tests in this JVM.
        TableHandler.setTableType(TableHandler.TABLE_TYPE_HEADSUP);
        try
        {
            GameState state = new GameState(new StringBuffer("me"), 5000, 1, 2, 1);
            state.setMySeat(0);
            state.doSitDown(0, new StringBuffer("Bob"));
            // Someone else sitting down in my seat 0 moves me to the other seat, 1.
            assertEquals(1, state.getMySeat());
            assertEquals("BOB", state.getUpperCaseNick(0).toString());
        }
        finally
        {
            TableHandler.setTableType(TableHandler.TABLE_TYPE_10SEATER);
        }
    }
}
