package com.melvanix.mobilepoker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules an offline table plays by: who acts when, how the pot is paid, and what a saved hand
 * keeps. The game is built as ApplicationManager builds it, in the running MicroEmulator; the seats
 * act through the same private moves the bots use, and update() runs the table between them.
 */
public class OfflinePokerGameRulesTest
{
    private static final int STATE_PLAYING = 3;

    @BeforeClass
    public static void startTheSuite() throws Exception
    {
        // The table's art, loaded as ApplicationManager loads it when a ten-seat table opens.
        ApplicationManager manager = EmulatorHarness.start();
        Method load = ApplicationManager.class.getDeclaredMethod("loadTenSeatResources");
        load.setAccessible(true);
        load.invoke(manager);
        TableHandlerTenSeat.init(ApplicationManager.tableImageTenSeat, ApplicationManager.cardsSprite,
            ApplicationManager.avatarGfx, ApplicationManager.inGameGfx, ApplicationManager.tenSeatPotAnim,
            ApplicationManager.microFontGray, ApplicationManager.microFontWhite, ApplicationManager.microFontYellow,
            ApplicationManager.microFontWhiteSlim);
    }

    private static OfflinePokerGame newGame(int skillLevel)
    {
        GameState gameState = new GameState(TextHandler.SHARED_TEXTS[90], 0, 1, 10, 100);
        OfflinePokerGame game = new OfflinePokerGame(skillLevel);
        game.init(gameState, true);
        return game;
    }

    private static Object get(Object owner, String name) throws Exception
    {
        return EmulatorHarness.field(owner, name);
    }

    private static void set(Object owner, String name, Object value) throws Exception
    {
        EmulatorHarness.setField(owner, name, value);
    }

    private static int number(OfflinePokerGame game, String name) throws Exception
    {
        return ((Integer) get(game, name)).intValue();
    }

    /** Calls one of the game's private moves: contributeMoney(seat, cost), doCheck(seat), doFold(seat). */
    private static void move(OfflinePokerGame game, String name, int... args) throws Exception
    {
        for (Method m : OfflinePokerGame.class.getDeclaredMethods())
        {
            if (m.getName().equals(name))
            {
                m.setAccessible(true);
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++)
                {
                    values[i] = Integer.valueOf(args[i]);
                }
                m.invoke(game, values);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static String snapshot(OfflinePokerGame game, String[] names) throws Exception
    {
        StringBuilder text = new StringBuilder();
        for (String name : names)
        {
            text.append(name).append('=').append(Arrays.deepToString(new Object[] { get(game, name) })).append('\n');
        }
        return text.toString();
    }

    /** Runs one update at once and returns the seat now to act, or -1 when the street has ended. */
    private static int update(OfflinePokerGame game) throws Exception
    {
        // The seats here are not seated in the GameState, so the events they raise are dropped.
        for (Event e; (e = game.getNextEvent()) != null;)
        {
            Event.returnToPool(e);
        }
        set(game, "m_nextTime", Long.valueOf(0));
        game.update();
        return number(game, "m_nextToAct");
    }

    /** Ten seats of 100000 each, dealer 0, blinds on seats 1 and 2 at the given level; runs the deal. */
    private static OfflinePokerGame dealHand(int skillLevel, int level) throws Exception
    {
        OfflinePokerGame game = newGame(skillLevel);
        int[] cash = (int[]) get(game, "m_cash");
        Arrays.fill(cash, 100000);
        set(game, "m_state", Integer.valueOf(STATE_PLAYING));
        set(game, "m_level", Integer.valueOf(level));
        set(game, "m_handNumber", Integer.valueOf(1));
        set(game, "m_playerCounter", Integer.valueOf(10));
        set(game, "m_dealer", Integer.valueOf(0));
        set(game, "m_smallBlindSeat", Integer.valueOf(1));
        set(game, "m_bigBlindSeat", Integer.valueOf(2));
        set(game, "m_nextToAct", Integer.valueOf(-1));
        update(game);
        update(game);
        return game;
    }

    @Test
    public void whenTheDealerBustsLeavingTwoTheNewDealerPostsTheSmallBlind() throws Exception
    {
        OfflinePokerGame game = newGame(0);
        int[] cash = (int[]) get(game, "m_cash");
        Arrays.fill(cash, 0);
        cash[1] = 5000;
        cash[2] = 5000;
        set(game, "m_dealer", 0);
        set(game, "m_smallBlindSeat", 1);
        set(game, "m_bigBlindSeat", 2);
        set(game, "m_playerCounter", 2);

        move(game, "positionBlindsAndDealer");

        assertEquals(2, number(game, "m_dealer"));
        assertEquals(2, number(game, "m_smallBlindSeat"));
        assertEquals(1, number(game, "m_bigBlindSeat"));
    }

    @Test
    public void eachStreetGoesRoundUntilEveryoneLeftHasMatchedTheBet() throws Exception
    {
        OfflinePokerGame game = dealHand(OfflinePokerGame.DIFFICULTY_EASY, 1);
        int[] cash = (int[]) get(game, "m_cash");
        int[][] pocket = (int[][]) get(game, "m_pocketCards");
        assertEquals(TableScreen.ROUND_PRE_FLOP, number(game, "m_round"));
        assertEquals(1500, number(game, "m_pot"));
        assertEquals(99000, cash[2]);
        assertEquals(1000, number(game, "m_bet"));
        for (int seat = 0; seat < 10; seat++)
        {
            assertTrue(pocket[seat][0] >= 0 && pocket[seat][1] >= 0);
        }

        // Pre-flop starts left of the big blind, and the big blind gets its option after the limps.
        assertEquals(3, update(game));
        move(game, "contributeMoney", 3, 1000);
        assertEquals(4, update(game));
        move(game, "contributeMoney", 4, 1000);
        for (int seat : new int[] { 5, 6, 7, 8, 9, 0 })
        {
            assertEquals(seat, update(game));
            move(game, "doFold", seat);
        }
        assertEquals(1, update(game));
        move(game, "contributeMoney", 1, 500);
        assertEquals(2, update(game));
        move(game, "contributeMoney", 2, 2000);
        // The raise sends the action round again to every seat that has not matched it.
        assertEquals(3, update(game));
        move(game, "contributeMoney", 3, 2000);
        assertEquals(4, update(game));
        move(game, "doFold", 4);
        assertEquals(1, update(game));
        move(game, "contributeMoney", 1, 2000);

        // All bets matched: the flop comes, bets are cleared, and the action starts left of the dealer.
        assertEquals(-1, update(game));
        assertEquals(TableScreen.ROUND_FLOP, number(game, "m_round"));
        assertEquals(10000, number(game, "m_pot"));
        assertEquals(0, number(game, "m_bet"));
        assertArrayEquals(new int[10], (int[]) get(game, "m_bets"));
        int[] board = (int[]) get(game, "m_communityCards");
        assertTrue(board[2] >= 0 && board[3] == -2);
        assertEquals(1, update(game));
        move(game, "doCheck", 1);
        assertEquals(2, update(game));
        move(game, "doCheck", 2);
        assertEquals(3, update(game));
        move(game, "contributeMoney", 3, 5000);
        assertEquals(1, update(game));
        move(game, "doFold", 1);
        assertEquals(2, update(game));
        move(game, "doFold", 2);

        // The last seat in takes the pot, and the button and blinds move one seat on.
        update(game);
        assertEquals(100000 - 3000 - 5000 + 15000, cash[3]);
        assertEquals(1, number(game, "m_dealer"));
        assertEquals(2, number(game, "m_smallBlindSeat"));
        assertEquals(3, number(game, "m_bigBlindSeat"));
    }

    /** Seat 2 goes all-in for its 1000, seats 5 and 7 put in 5000, seat 8 folds the best cards after 1000. */
    private static int[] showdown(int value2, int value5, int value7) throws Exception
    {
        OfflinePokerGame game = newGame(OfflinePokerGame.DIFFICULTY_EASY);
        int[] cash = (int[]) get(game, "m_cash");
        cash[2] = 1000;
        cash[5] = cash[7] = cash[8] = 10000;
        move(game, "contributeMoney", 2, 5000);
        move(game, "contributeMoney", 5, 5000);
        move(game, "contributeMoney", 7, 5000);
        move(game, "contributeMoney", 8, 1000);
        move(game, "doFold", 8);
        assertTrue(((boolean[]) get(game, "m_isAllIn"))[2]);
        assertEquals(12000, number(game, "m_pot"));
        int[] values = (int[]) get(game, "m_handValues");
        values[2] = value2;
        values[5] = value5;
        values[7] = value7;
        values[8] = 900;
        boolean[] shown = (boolean[]) get(game, "m_hasShown");
        shown[2] = shown[5] = shown[7] = true;
        move(game, "determineWinners");
        return cash;
    }

    @Test(timeout = 10000)
    public void anAllInHandWinsOnlyWhatItCoveredAndTheRestGoesToTheNextBest() throws Exception
    {
        assertArrayEquals(new int[] { 0, 0, 4000, 0, 0, 13000, 0, 5000, 9000, 0 }, showdown(300, 200, 100));
        // A tie splits the main pot; the side pot goes to the tied hand that covered it.
        assertArrayEquals(new int[] { 0, 0, 2000, 0, 0, 15000, 0, 5000, 9000, 0 }, showdown(300, 300, 100));
    }

    @Test
    public void aGameLeftMidHandResumesAsItWas() throws Exception
    {
        OfflinePokerGame game = dealHand(OfflinePokerGame.DIFFICULTY_HARD, 3);
        update(game);
        move(game, "contributeMoney", 3, 100000);
        update(game);
        move(game, "doFold", 4);
        // The table as the game's events would have set it: seat 6 sitting out, seat 5's cards face down.
        GameState state = (GameState) get(game, "m_gameState");
        state.setMySeat(0);
        for (int seat = 1; seat < 10; seat++)
        {
            state.doSitDown(seat, new StringBuffer("Bot" + seat));
            state.setSittingIn(seat, seat != 6);
            state.setMoneyAtTable(seat, 1000 * seat);
        }
        state.setSittingIn(0, true);
        state.setDealerSeat(0);
        state.nextBettingRound();
        state.nextBettingRound();
        int[][] pocket = (int[][]) get(game, "m_pocketCards");
        state.addCard(pocket[0][0], 0);
        state.addCard(pocket[0][1], 0);
        state.addCard(-1, 5);

        String[] kept = { "m_skillLevel", "m_round", "m_level", "m_handNumber", "m_dealer", "m_bigBlindSeat",
            "m_bet", "m_pot", "m_lastToAct", "m_lastToBet", "m_lastBetOrRaise", "m_isActivePlayer", "m_isAllIn",
            "m_hasActedInThisRound", "m_cash", "m_bets", "m_contributions", "m_pocketCards", "m_communityCards" };
        String before = snapshot(game, kept);
        game.saveGame();

        // The resume path of ApplicationManager.
        GameState loadedState = new GameState(TextHandler.SHARED_TEXTS[90], 0, 1, 10, 100);
        loadedState.init(new DataInputStream(new ByteArrayInputStream(ApplicationManager.loadFromRecordStore("GAMESTATE"))));
        OfflinePokerGame loaded = new OfflinePokerGame(OfflinePokerGame.DIFFICULTY_EASY);
        loaded.loadGame();
        loaded.init(loadedState);

        assertEquals(before, snapshot(loaded, kept));
        // The deck holds the 32 cards not yet dealt.
        byte[] deck = (byte[]) get(loaded, "m_cardDeck");
        assertEquals(32, number(loaded, "m_cardCounter"));
        for (int i = 0; i < 32; i++)
        {
            for (int[] cards : pocket)
            {
                assertTrue(deck[i] != cards[0] && deck[i] != cards[1]);
            }
        }

        assertEquals(3000, loadedState.getLowLimit());
        assertEquals(0, loadedState.getDealerSeat());
        assertEquals(TableScreen.ROUND_PRE_FLOP, loadedState.getBettingRound());
        assertEquals("Bot7", loadedState.getNickname(7).toString());
        assertEquals(7000, loadedState.getMoneyAtTable(7));
        assertTrue(loadedState.isSittingIn(5) && !loadedState.isSittingIn(6));
        assertArrayEquals(pocket[0], loadedState.getMyPocketCards());
        assertEquals(GameState.CARD_FACE_DOWN, loadedState.getPocketCard(5, 0));
    }
}
