/*
 * Runs a single-device poker tournament against bots on top of TableScreen. It seats the human and
 * the bots, draws cards to pick the dealer, and then plays each hand: blinds, dealing, betting
 * rounds, showdown, pot split and eliminations. Every visible change is sent as an Event for the
 * base screen. update() is a timed state machine: m_state selects the tournament phase, m_round
 * selects the step within a hand, and m_nextTime holds the next step back until its delay has
 * passed. The human acts through sitDown, act and raise, and bots act through makeBotDecision.
 * saveGame and loadGame write the mid-hand fields to a record store and read them back in the same
 * order, then rebuild the deck.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGComponent;
import com.melvanix.j2me.util.graphics.OGPopup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.rms.RecordStore;

/**
 * Every per-seat array is indexed by seat 0-9. A card is an int 0-51: card % 13 indexes
 * CARD_VALUES, so 0 is a deuce and 12 an ace, and card / 13 is the suit. GameState.CARD_NONE marks
 * an empty slot. Amounts are in hundredths, which is why the log and the blind text divide them by
 * 100 to print dollars.
 */
public final class OfflinePokerGame extends TableScreen {

	// Table types
	public static final int TYPE_TENSEAT = 0;
	public static final int TYPE_HEADSUP = 1;

	// Skill levels
	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_MEDIUM = 1;
	public static final int DIFFICULTY_HARD = 2;
	public static final int DIFFICULTY_EXPERT = 3;
	/**
	 * The skill levels index the rows of m_initialAmountHeadsup and HEADSUP_LEVELS. handleKeyPress
	 * promotes a winner only while m_skillLevel + 1 stays below NUMBER_OF_LEVELS.
	 */
	public static final int NUMBER_OF_LEVELS = 4;

	/**
	 * The flow is INITIAL, then SEATED (set by sitDown), then TOURNAMENT_START once the table is
	 * full, then PLAYING. PLAYING switches to PAUSED while the blinds popup is shown and returns
	 * when it is confirmed. It ends in ANNOUNCE_WINNER and then TOURNAMENT_OVER, or goes straight
	 * to TOURNAMENT_OVER when the human busts or saveGame runs. update() has no case for PAUSED or
	 * TOURNAMENT_OVER, so nothing advances in either state.
	 */
	private static final int STATE_INITIAL = 0;
	private static final int STATE_SEATED = 1;
	private static final int STATE_TOURNAMENT_START = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_ANNOUNCE_WINNER = 4;
	private static final int STATE_TOURNAMENT_OVER = 5;
	private static final int STATE_PAUSED = 6;

	/**
	 * Static, so every instance shares it. The heads-up constructor writes only index 1, because
	 * the heads-up bot is always seated in seat 1.
	 */
	private static StringBuffer[] m_botNames = new StringBuffer[10];

	private int m_state;

	private int m_skillLevel;
	private boolean m_fast;
	/**
	 * When true, the human's turn lasts 25 s and a hurry-up event fires at 15 s. Otherwise the
	 * wait is effectively unlimited.
	 */
	private boolean m_timeLimit;

	private int m_initialAmount;
	/**
	 * Rows are skill levels and columns are seats. Seat 0 is the human's heads-up stack and seat 1
	 * the bot's, which is twice as large. At easy, for example, the human gets 20000 and the bot
	 * 40000.
	 */
	private int[][] m_initialAmountHeadsup = { { 2000 * 10, 2000 * 20 },
			{ 2000 * 30, 2000 * 60 },
			{ 2000 * 90, 2000 * 180 },
			{ 2000 * 270, 2000 * 540 } };
	private Random m_rnd;
	/**
	 * The time after which update() may run the next step. act() and raise() set it to 0 so the
	 * human's move is processed on the next tick.
	 */
	private long m_nextTime;
	private long m_now;
	/**
	 * The time for the hurry-up reminder on the human's turn; 0 means no reminder is pending.
	 */
	private long m_reminderTime;

	private byte m_cardDeck[] = new byte[52];
	/**
	 * Only the first m_cardCounter entries of m_cardDeck are undealt cards; dealCard shrinks that
	 * prefix.
	 */
	private int m_cardCounter;

	private static final int LEVEL_BIG_BLIND[] = { 0, 1000, 2000, 3000, 5000,
			7000, 10000, 20000, 30000, 50000, 100000 };
	private static final int LEVEL_SMALL_BLIND[] = { 0, 500, 1000, 1500, 2500,
			3500, 5000, 10000, 15000, 25000, 50000 };
	/**
	 * Level 0 posts no blinds. Ten-seat play starts at level 0 with m_handNumber 0, and 0 % 10 ==
	 * 0 raises it to level 1 before the first hand, so blinds start at 500/1000.
	 */
	private static final int MAX_LEVEL = LEVEL_BIG_BLIND.length - 1;
	private static final int LEVEL_INCREASE_INTERVAL = 10;
	private static final int BETTING_ROUND_UNSTARTED = 0;
	/**
	 * The heads-up starting level for each skill level. It too is raised once before the first
	 * hand, so hard (index 2, value 5) plays its first hand at level 6, with blinds 5000/10000.
	 */
	private static final int HEADSUP_LEVELS[] = { 0, 2, 5, 7 };
	private static final int LEVEL_INCREASE_INTERVAL_HEADSUP = 20;

	private int m_handNumber;
	private int m_round;
	private int m_level;

	/**
	 * The number of players still holding chips. cleanUpAfterHand announces it as the finishing
	 * place of each bust before decrementing it.
	 */
	private int m_playerCounter;

	private int m_dealer;

	private int m_smallBlindSeat;
	private int m_bigBlindSeat;

	/**
	 * A seat counts as active when it still has chips and has not folded this hand. A seat still
	 * in the hand is either active or all-in, never both.
	 */
	private boolean m_isActivePlayer[];
	/**
	 * All-in seats keep their place in the hand and at showdown but are skipped when looking for
	 * the next player to act.
	 */
	private boolean m_isAllIn[];

	private int m_communityCards[] = new int[5];
	private int m_pocketCards[][] = new int[10][2];
	private int m_cash[] = new int[10];
	private int m_previousCash[] = new int[10]; // Remember what the cash
	// situation looked like before
	// the hand started.
	// (Used for elimination
	// order.)
	private int m_bets[] = new int[10];
	/**
	 * The chips each seat has put in during the whole hand. determineWinners uses them to limit
	 * each seat's share of the pot, and showdown uses them to decide mucking.
	 */
	private int m_contributions[] = new int[10];
	/**
	 * The highest per-round bet the others must match. It is reset to 0 at each new betting round
	 * and set to the big blind after the blinds are posted.
	 */
	private int m_bet;
	/**
	 * The whole pot, including bets from the current round, because contributeMoney adds to m_bets
	 * and m_pot together.
	 */
	private int m_pot;
	/**
	 * The last seat that acted. -1 at the start of a post-flop round makes the search begin at the
	 * seat left of the dealer.
	 */
	private int m_lastToAct;
	private int m_betUnit;
	/**
	 * -1 means update() must search for the next seat. A seat number means that seat was asked to
	 * act and its delay is running.
	 */
	private int m_nextToAct;
	/**
	 * The seat that last bet or raised. The showdown starts revealing hands from here.
	 */
	private int m_lastToBet;
	private boolean m_hasActedInThisRound[];
	/**
	 * computeHand results, filled in only at showdown. The hand category is in the bits above 20.
	 */
	private int m_handValues[] = new int[10];

	/**
	 * The strongest hand shown so far by a player who is not all-in, and that player's
	 * contribution. A later player whose hand is weaker and who put in no more mucks instead of
	 * showing.
	 */
	private int m_bestHand;
	private int m_bestContribution; // How much the player with the best shown

	// hand contributed.
	private boolean m_hasShown[];

	private OGPopup m_blindsPopup;

	/**
	 * While set, setDelay shortens every wait to 50 ms. It is cleared at the start of each hand
	 * and at showdown.
	 */
	private boolean m_fastForward;

	// Pocket card groups, from strongest to weakest.
	private static final String HAND_GROUPS[] = { "AA,KK", "QQ,JJ,AK",
			"TT,99,88,77", "AQs,AJs,ATs,KQs,KJs", "66,55,44,33,22",
			"A9s,A8s,A7s,A6s,A5s,A4s,A3s,A2s,QJs,JTs,T9s,98s,J9s,QTs",
			"AQ,AJ,AT,KQ,KTs", "KJ,KT,A9,A8,A7,A6,A5,A4,A3,A2,QJ,QT,K9s",
			"J6,T6,96,J5,T5,95,85,75,J4,T4,94,84,74,64,54,J3,T3,93,83,73,63,53,43,J2,T2,92,82,76,62,52,42,32" };

	private static final char[] CARD_VALUES = { '2', '3', '4', '5', '6', '7',
			'8', '9', 'T', 'J', 'Q', 'K', 'A' };

	// Amount of last bet raise (not necessarily to whom it was made).
	private int m_lastBetOrRaise;

	/**
	 * Per-seat bot behaviour, set by configureSkillLevel from the difficulty level.
	 */
	private int m_playerIQ[] = new int[10];

	private static final int IQ_LOW = 0;
	private static final int IQ_MEDIUM = 1;
	private static final int IQ_HIGH = 2;

	// Distribution matrices for preflop bot decision-making.
	// Layout of arrays is
	// [hand rank][pot to stack ratio
	// (0: low, 1: medium, 2: high)][players
	// left behind bot in hand
	// (0: five or more, 1: fewer than five)][bot
	// action (0: raise, 1: call)]
	// (in % of actual outcome)
	private static final int[][][][] FIRST_INTO_POT_DIST = {
			{ { { 90, 10 }, { 95, 5 } }, { { 90, 10 }, { 95, 5 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 95, 5 }, { 100, 0 } }, { { 100, 0 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 50, 50 }, { 90, 10 } }, { { 95, 5 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 80, 20 }, { 95, 5 } }, { { 90, 10 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 10, 90 }, { 50, 50 } }, { { 70, 30 }, { 80, 20 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 30, 70 }, { 70, 30 } }, { { 30, 50 }, { 90, 0 } },
					{ { 60, 0 }, { 100, 0 } } },
			{ { { 30, 70 }, { 70, 30 } }, { { 30, 50 }, { 40, 0 } },
					{ { 0, 0 }, { 20, 0 } } },
			{ { { 80, 20 }, { 100, 0 } }, { { 100, 0 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 0, 0 }, { 20, 0 } }, { { 20, 0 }, { 40, 0 } },
					{ { 40, 0 }, { 100, 0 } } },
			{ { { 0, 0 }, { 1, 0 } }, { { 0, 0 }, { 3, 0 } },
					{ { 0, 0 }, { 0, 0 } } },
			{ { { 0, 0 }, { 0, 0 } }, { { 0, 0 }, { 5, 0 } },
					{ { 0, 0 }, { 10, 0 } } } };
	/**
	 * Same layout as FIRST_INTO_POT_DIST. makeBotDecision uses it when the bet is still at most
	 * the big blind but the pot already holds more than the two blinds, meaning someone limped.
	 * handRank runs from 1 to 10. The two numbers are raise and call percentages, and whatever is
	 * left of 100 becomes a check or a fold.
	 */
	private static final int[][][][] LIMPED_POT_DIST = {
			{ { { 90, 10 }, { 95, 5 } }, { { 90, 10 }, { 95, 5 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 95, 5 }, { 100, 0 } }, { { 100, 0 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 50, 50 }, { 90, 10 } }, { { 95, 5 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 80, 20 }, { 95, 5 } }, { { 90, 10 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 10, 90 }, { 10, 90 } }, { { 0, 100 }, { 20, 80 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 10, 90 }, { 10, 90 } }, { { 0, 80 }, { 20, 80 } },
					{ { 50, 0 }, { 50, 0 } } },
			{ { { 0, 100 }, { 0, 100 } }, { { 0, 80 }, { 0, 100 } },
					{ { 0, 0 }, { 0, 0 } } },
			{ { { 80, 20 }, { 100, 0 } }, { { 100, 0 }, { 100, 0 } },
					{ { 100, 0 }, { 100, 0 } } },
			{ { { 100, 0 }, { 100, 0 } }, { { 0, 0 }, { 40, 0 } },
					{ { 0, 0 }, { 40, 0 } } },
			{ { { 0, 0 }, { 0, 0 } }, { { 0, 0 }, { 0, 0 } },
					{ { 0, 0 }, { 0, 0 } } },
			{ { { 0, 0 }, { 0, 0 } }, { { 0, 0 }, { 0, 0 } },
					{ { 0, 0 }, { 0, 0 } } } };

	/**
	 * Counts raises over an existing bet during the preflop round only. It is reset each hand.
	 */
	private int m_numberOfRaises;
	/**
	 * The seat of the most recent preflop raise, or -1 when nobody raised. Post-flop bots play
	 * more aggressively when they hold this seat.
	 */
	private int m_lastPreflopRaiser;
	/**
	 * The value m_lastToBet held before the latest bet, so preflop logic can look at the stacks of
	 * the last two bettors.
	 */
	private int m_secondLastToBet;
	/**
	 * The pot as it stood before the latest blind, opening bet or call. A raise over an existing
	 * bet leaves it unchanged.
	 */
	private int m_potBeforeRaise;

	private OGPopup m_endPopup;

	/**
	 * Seats claimed by this game, for the human and the bots, so random bot seating never reuses
	 * one.
	 */
	private boolean m_seatTaken[];

	/** Creates a new offline poker game.
	 * 
	 * @param skillLevel
	 *            Skill level of bots against which the game is played. */
	public OfflinePokerGame(int skillLevel) {
		// The time-limit default comes from stored setting 4; useTimeLimit can change it later.
		m_timeLimit = ApplicationManager.settings[4];

		m_skillLevel = skillLevel;
		// 100 * 1000 hundredths gives every ten-seat player a 1000-dollar stack.
		m_initialAmount = 100 * 1000;

		m_isActivePlayer = new boolean[10];
		m_isAllIn = new boolean[10];

		// Seeded from the clock, so shuffles, bot choices and seat picks differ from game to game.
		m_rnd = new Random(System.currentTimeMillis());

		m_hasActedInThisRound = new boolean[10];
		m_hasShown = new boolean[10];
		m_seatTaken = new boolean[10];

		// Shown at the end of the tournament with yes/no soft keys. handleKeyPress treats one key
		// as restart and the other as exit to menu.
		m_endPopup = new OGPopup(0, 108, 176, 100, 5,
				ApplicationManager.colors[Colors.POPUP_BORDER],
				ApplicationManager.colors[Colors.POPUP_BACKGROUND],
				ApplicationManager.smallFontWhite, m_graphics);
		m_endPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_NO]);
		m_endPopup.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_YES]);
		m_endPopup.setKeyListener(this);

		// Shown when the blind level rises. It has only a left soft key, and that key resumes
		// play.
		m_blindsPopup = new OGPopup(0, 108, 176, 100, 5,
				ApplicationManager.colors[Colors.POPUP_BORDER],
				ApplicationManager.colors[Colors.POPUP_BACKGROUND],
				ApplicationManager.smallFontWhite, m_graphics);
		m_blindsPopup.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
		m_blindsPopup.setRightSoftText(null);
		m_blindsPopup.setKeyListener(this);

		// The heads-up opponent is always seated in seat 1, so only that name slot is filled. Its
		// name depends on the difficulty level.
		if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
			m_botNames[1] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_6];
			if (m_skillLevel == DIFFICULTY_MEDIUM) {
				m_botNames[1] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_7];
			}
			if (m_skillLevel == DIFFICULTY_HARD) {
				m_botNames[1] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_5];
			}
			if (m_skillLevel == DIFFICULTY_EXPERT) {
				m_botNames[1] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_2];
			}
		} else {
			m_botNames[0] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_0];
			m_botNames[1] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_1];
			m_botNames[2] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_2];

			m_botNames[3] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_3];
			m_botNames[4] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_4];
			m_botNames[5] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_5];
			m_botNames[6] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_6];
			m_botNames[7] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_7];
			m_botNames[8] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_8];
			m_botNames[9] = TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BOT_NAME_9];
		}

		// TOURNAMENT_START relies on these CARD_NONE markers to find the next seat that still
		// needs its dealer-draw card.
		for (int i = 0; i < 10; i++) {
			m_pocketCards[i][0] = GameState.CARD_NONE;
			m_pocketCards[i][1] = GameState.CARD_NONE;
		}

		Logger.debug(this, "OfflinePokerGame created");
		Logger.debug(this, "m_skillLevel=" + m_skillLevel);
		Logger.debug(this, "m_fast=" + m_fast);

		// Must come after m_skillLevel is set, because the bot IQs are derived from it.
		configureSkillLevel();

		m_state = STATE_INITIAL;
	}

	public void init(GameState gameState) {
		super.init(gameState, true);
		// Level 0 has no big blind, so the low limit is restored only once a real level has been
		// reached, for example after loadGame.
		if (m_level >= 1) {
			gameState.setLowLimit(LEVEL_BIG_BLIND[m_level]);
		}
	}

	private boolean m_exit = false;

	/**
	 * Only sets a flag. update() acts on it: during a betting round it queues LEAVE_GAME_INFO, and
	 * in the early states it exits straight to the menu.
	 */
	public void doExit() {
		m_exit = true;
	}

	protected void onLeaveGameInfoSave() {
		saveGame();
	}

	public static final String RECORD_STORE = "OFFLINEPOKERGAME";
	/**
	 * Writes only while a hand is in progress. The field order here must match loadGame byte for
	 * byte, because the stream has no tags.
	 */
	public void saveGame() {
		if (m_state == STATE_PLAYING) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			try {
				// Seats and counters are written as single bytes and readByte sign-extends them,
				// so -1 values such as m_lastPreflopRaiser come back as -1.
				dos.writeByte(m_skillLevel);
				dos.writeBoolean(m_fast);
				dos.writeByte(m_state);
				dos.writeShort(m_handNumber);
				dos.writeByte(m_round);
				dos.writeByte(m_level);
				dos.writeByte(m_playerCounter);
				dos.writeByte(m_dealer);
				dos.writeByte(m_smallBlindSeat);
				dos.writeByte(m_bigBlindSeat);

				// Each boolean array takes one short, via writeTenBooleans.
				writeTenBooleans(dos, m_isActivePlayer);
				writeTenBooleans(dos, m_isAllIn);
				int i;
				for (i = 0; i < 5; i++) {
					dos.writeByte(m_communityCards[i]);
				}
				for (i = 0; i < 10; i++) {
					dos.writeByte(m_pocketCards[i][0]);
					dos.writeByte(m_pocketCards[i][1]);
					dos.writeInt(m_cash[i]);
					dos.writeInt(m_previousCash[i]);
					dos.writeInt(m_bets[i]);
					dos.writeInt(m_contributions[i]);
					dos.writeInt(m_handValues[i]);
				}

				dos.writeInt(m_bet);
				dos.writeInt(m_pot);
				dos.writeInt(m_betUnit);
				dos.writeByte(m_lastToAct);
				dos.writeByte(m_lastToBet);
				writeTenBooleans(dos, m_hasActedInThisRound);
				dos.writeInt(m_bestHand);
				dos.writeInt(m_bestContribution);
				writeTenBooleans(dos, m_hasShown);
				dos.writeInt(m_lastBetOrRaise);
				dos.writeByte(m_numberOfRaises);
				dos.writeByte(m_lastPreflopRaiser);
				dos.writeByte(m_secondLastToBet);
				dos.writeInt(m_potBeforeRaise);
				ApplicationManager.saveToRecordStore(RECORD_STORE, baos
						.toByteArray());
				// The base GameState is saved separately from this game's own record.
				m_gameState.save();
			} catch (IOException ioe) {
				Logger.error(this, "Failed to save OfflinePokerGame " + ioe);
			}
			ApplicationManager.saveHeadsupSpecific(m_skillLevel);
		}
		// Runs even when nothing was written, so any later exit path will not save again.
		m_state = STATE_TOURNAMENT_OVER; // prevent another save from screen
		// exits
	}

	/**
	 * Reads fields in exactly the order saveGame wrote them. An IOException stops the restore
	 * partway and is ignored.
	 */
	public void loadGame() {
		byte[] data = ApplicationManager.loadFromRecordStore(RECORD_STORE);

		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

		try {
			m_skillLevel = dis.readByte();
			m_fast = dis.readBoolean();
			m_state = dis.readByte();
			m_handNumber = dis.readShort();
			m_round = dis.readByte();
			m_level = dis.readByte();
			m_playerCounter = dis.readByte();
			m_dealer = dis.readByte();
			m_smallBlindSeat = dis.readByte();
			m_bigBlindSeat = dis.readByte();

			readTenBooleans(dis, m_isActivePlayer);
			readTenBooleans(dis, m_isAllIn);
			int i;
			for (i = 0; i < 5; i++) {
				m_communityCards[i] = dis.readByte();
			}
			for (i = 0; i < 10; i++) {
				m_pocketCards[i][0] = dis.readByte();
				m_pocketCards[i][1] = dis.readByte();
				m_cash[i] = dis.readInt();
				m_previousCash[i] = dis.readInt();
				m_bets[i] = dis.readInt();
				m_contributions[i] = dis.readInt();
				m_handValues[i] = dis.readInt();
			}

			m_bet = dis.readInt();
			m_pot = dis.readInt();
			m_betUnit = dis.readInt();
			m_lastToAct = dis.readByte();
			m_lastToBet = dis.readByte();
			readTenBooleans(dis, m_hasActedInThisRound);
			m_bestHand = dis.readInt();
			m_bestContribution = dis.readInt();
			readTenBooleans(dis, m_hasShown);
			m_lastBetOrRaise = dis.readInt();
			m_numberOfRaises = dis.readByte();
			m_lastPreflopRaiser = dis.readByte();
			m_secondLastToBet = dis.readByte();
			m_potBeforeRaise = dis.readInt();
			// Bot IQs are not stored, so they are rebuilt from the restored skill level.
			configureSkillLevel();

			// Rebuild the deck without the cards already dealt.
			resetDeck();
			// This works because resetDeck puts card c at index c. Writing -2 at each dealt card's
			// index marks it as gone before the compaction pass.
			for (i = 0; i < 10; i++) {
				if (m_pocketCards[i][0] != GameState.CARD_NONE)
					m_cardDeck[m_pocketCards[i][0]] = -2;
				if (m_pocketCards[i][1] != GameState.CARD_NONE)
					m_cardDeck[m_pocketCards[i][1]] = -2;
			}
			for (i = 0; i < 5; i++) {
				if (m_communityCards[i] != GameState.CARD_NONE)
					m_cardDeck[m_communityCards[i]] = -2;
			}
			// Compacts the remaining cards into the front of the array. If 9 cards are on the
			// table, the 43 others end up in slots 0-42 and m_cardCounter becomes 43.
			m_cardCounter = 0;
			for (i = 0; i < 52; i++) {
				if (m_cardDeck[i] != -2) {
					m_cardDeck[m_cardCounter++] = m_cardDeck[i];
				}
			}

			// -1 makes update() search afresh for the seat to act. Setting m_nextTime to now lets
			// that search run on the first tick.
			m_nextToAct = -1;
			m_nextTime = System.currentTimeMillis();
		} catch (IOException ioe) {
		}
		try {
			// The record is deleted after reading, so a saved game can be resumed only once.
			RecordStore.deleteRecordStore(RECORD_STORE);
		} catch (Exception e) {
		}
	}

	private void writeTenBooleans(DataOutputStream dos, boolean b[])
			throws IOException {
		// Packs the array into the low 10 bits with seat 0 as the highest bit. Only seat 0 true
		// gives 512, only seat 9 true gives 1.
		int s = 0;
		for (int i = 0; i < 10; i++) {
			s = (s << 1) | (b[i] ? 1 : 0);
		}
		dos.writeShort(s);
	}

	private void readTenBooleans(DataInputStream dis, boolean b[])
			throws IOException {
		// Reads the bits back lowest first into seat 9 down to seat 0, the mirror of
		// writeTenBooleans.
		int s = dis.readShort();
		for (int i = 9; i >= 0; i--) {
			b[i] = (s & 1) > 0;
			s >>= 1;
		}
	}

	public void fastForward() {
		m_fastForward = true;
	}

	public void setHighSpeed(boolean fast) {
		m_fast = fast;
	}

	/**
	 * Counts seats that can still act. All-in and folded seats are excluded.
	 */
	public int activePlayersLeft() {
		int p = 0;
		for (int i = 0; i < 10; i++) {
			if (m_isActivePlayer[i]) {
				p++;
			}
		}
		return p;
	}

	public void configureSkillLevel() {
		Logger.debug(this, "configuresSkillLevel start");

		if (m_skillLevel == DIFFICULTY_EASY) {
			for (int i = 0; i < 10; i++) {
				m_playerIQ[i] = IQ_LOW;
			}
		} else if (m_skillLevel == DIFFICULTY_MEDIUM) {
			for (int i = 0; i < 10; i++) {
				m_playerIQ[i] = IQ_MEDIUM;
			}
		} else if (m_skillLevel == DIFFICULTY_HARD) {
			for (int i = 0; i < 10; i++) {
				// At hard difficulty, even seats play at medium IQ and odd seats at high IQ.
				if ((i & 1) == 0) {
					m_playerIQ[i] = IQ_MEDIUM;
				} else {
					m_playerIQ[i] = IQ_HIGH;
				}
			}
		} else if (m_skillLevel == DIFFICULTY_EXPERT) {
			for (int i = 0; i < 10; i++) {
				m_playerIQ[i] = IQ_HIGH;
			}

		}
		Logger.debug(this, "configuresSkillLevel end");
	}

	/**
	 * Counts seats that still have chips or are all-in in the current hand. The table counts as
	 * short-handed at five or fewer, which is always true heads-up.
	 */
	private boolean isShortHanded() {
		int count = 0;
		for (int i = 0; i < 10; i++) {
			if (m_cash[i] > 0 || m_isAllIn[i]) {
				count++;
			}
		}
		return count <= 5;
	}

	/**
	 * Bots bet a random fraction of the pot: 40-99% on the river and 80-119% on other rounds. The
	 * result is rounded to the nearest 1000.
	 */
	private int properBetAmount() {
		int i, raw;

		if (m_round == ROUND_RIVER) {
			// Masking with 0x0fffffff makes the random int non-negative before taking % 100.
			// Values above 50 are folded into 50-59, so on the river most draws land between 40%
			// and 90%.
			i = (m_rnd.nextInt() & 0x0fffffff) % 100;
			if (i > 50) {
				i = 50 + i % 10;
			}
			raw = (m_pot * (40 + i) / 100);
		} else {
			raw = (m_pot * (80 + ((m_rnd.nextInt() & 0x0fffffff) % 40)) / 100);
		}
		// Example: a pot of 7300 at 95% gives 6935, and (6935 + 500) / 1000 * 1000 gives 7000.
		return 1000 * ((raw + 500) / 1000);
	}

	/**
	 * Looks only at the first m_round community cards, so m_round doubles as the count of board
	 * cards. Returns true when either pocket card's rank equals the highest board rank.
	 */
	private boolean hasTopPair(int pCards[]) {
		int topCard = 0;
		for (int i = 0; i < m_round; i++) {
			if (m_communityCards[i] >= 0
					&& m_communityCards[i] % 13 > topCard) {
				topCard = m_communityCards[i] % 13;
			}
		}
		return (topCard == pCards[0] % 13) || (topCard == pCards[1] % 13);
	}

	/**
	 * True only for a pocket pair ranked strictly above every board card.
	 */
	private boolean hasOverPair(int pCards[]) {
		int topCard = 0;
		for (int i = 0; i < m_round; i++) {
			if (m_communityCards[i] >= 0
					&& m_communityCards[i] % 13 > topCard) {
				topCard = m_communityCards[i] % 13;
			}
		}
		return (pCards[0] % 13 == pCards[1] % 13) && (topCard < pCards[0] % 13);
	}

	/**
	 * Builds the ranks of the two pocket cards and the m_round board cards, then sorts them in
	 * descending order.
	 */
	boolean hasOpenEndedStraight(int pCards[]) {
		boolean yep = false;
		int i, j, k;
		int t[] = new int[7];

		t[0] = pCards[0] % 13;
		t[1] = pCards[1] % 13;
		for (i = 0; i < m_round; i++) {
			t[i + 2] = m_communityCards[i] % 13;
		}

		// The loop swaps any later larger rank forward, which leaves the m_round + 2 entries in
		// descending order.
		for (i = 0; i < m_round + 1; i++) {
			for (j = i + 1; j < m_round + 2; j++) {
				if (t[i] < t[j]) {
					k = t[i];
					t[i] = t[j];
					t[j] = k;
				}
			}
		}

		// Looks for four adjacent sorted ranks that each step down by exactly one. Pocket 8-7 on a
		// 9-6-2 board sorts to 7,6,5,4,0 and finds the run. A repeated rank inside the run breaks
		// it, and an ace counts only high here.
		for (i = 0; i < m_round - 1; i++) {
			k = 0;
			for (j = i; j < i + 3; j++) {
				if (t[j] == t[j + 1] + 1) {
					k++;
				}
			}
			yep = yep || k == 3;
		}

		return yep;
	}

	/**
	 * cs[1 + rank] records which ranks are present. cs[0] copies the ace, so A-2-3-4-5 spans can
	 * be found.
	 */
	boolean hasInsideStraight(int pCards[]) {
		boolean yep = false;
		int i = 0;
		boolean cs[] = new boolean[14];

		cs[1 + pCards[0] % 13] = true;
		cs[1 + pCards[1] % 13] = true;

		for (i = 0; i < m_round; i++) {
			cs[1 + m_communityCards[i] % 13] = true;
		}

		cs[0] = cs[13];
		// The three loops look for five-rank spans with exactly one missing rank in the second,
		// third or fourth position. Holding 5-6-8-9, the middle-gap loop finds the missing 7 at i
		// = 6.
		for (i = 1; i <= 10; i++) {
			if (!cs[i] && cs[i - 1] && cs[i + 1] && cs[i + 2] && cs[i + 3]) {
				yep = true;
			}
		}

		for (i = 2; i <= 11; i++) {
			if (!cs[i] && cs[i - 2] && cs[i - 1] && cs[i + 1] && cs[i + 2]) {
				yep = true;
			}
		}

		for (i = 3; i <= 12; i++) {
			if (!cs[i] && cs[i - 3] && cs[i - 2] && cs[i - 1] && cs[i + 1]) {
				yep = true;
			}
		}

		return yep;
	}

	/**
	 * True only when exactly four cards among pocket and board share a suit; five of a suit do not
	 * count.
	 */
	boolean hasFourFlush(int pCards[]) {
		int[] suitCount = new int[4];

		suitCount[pCards[0] / 13]++;
		suitCount[pCards[1] / 13]++;

		for (int i = 0; i < m_round; i++) {
			suitCount[m_communityCards[i] / 13]++;
		}

		return suitCount[0] == 4 || suitCount[1] == 4 || suitCount[2] == 4
				|| suitCount[3] == 4;
	}

	/**
	 * The board maximum starts at rank 0, the deuce. Both pocket ranks must beat it.
	 */
	boolean hasTwoOvercards(int pCards[]) {
		int i, j;

		j = 0;
		for (i = 0; i < m_round; i++) {
			if (m_communityCards[i] % 13 > j) {
				j = m_communityCards[i] % 13;
			}
		}

		return pCards[0] % 13 > j && pCards[1] % 13 > j;
	}

	boolean hasAnOvercard(int pCards[]) {
		int j = 0;
		for (int i = 0; i < m_round; i++) {
			if (m_communityCards[i] % 13 > j) {
				j = m_communityCards[i] % 13;
			}
		}

		return pCards[0] % 13 > j || pCards[1] % 13 > j;
	}

	/** Return -1: No pair 0: Pair without the pocket cards 1: One pocket card
	 * pairs with community cards 2: Pocket cards pair */
	int computePairExclusivity(int pCards[]) {
		// A pocket pair returns 2 before the board is looked at. Otherwise the highest rank held
		// by exactly two cards decides the result; trips do not count. Pocket A-7 on a 7-K-2 board
		// gives counts[5] == 2, which matches a pocket card, so the result is 1.
		int i, j;
		int[] counts = new int[13];

		if (pCards[0] % 13 == pCards[1] % 13) {
			return 2;
		}

		counts[pCards[0] % 13]++;
		counts[pCards[1] % 13]++;

		for (i = 0; i < m_round; i++) {
			counts[m_communityCards[i] % 13]++;
		}

		j = -1;
		for (i = 0; i < 13; i++) {
			if (counts[i] == 2) {
				j = i;
			}
		}

		if (j < 0) {
			return -1;
		}

		if (pCards[0] % 13 == j || pCards[1] % 13 == j) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Maps two pocket cards to a 1-based group in HAND_GROUPS, where lower means stronger. A hand
	 * found in no group returns HAND_GROUPS.length + 1, which is 10.
	 */
	private int getPocketCardRank(int cards[]) {
		int rank = 0;
		int i;
		boolean match = false;
		char higher;
		char lower;

		if (cards[0] % 13 < cards[1] % 13) {
			higher = CARD_VALUES[cards[1] % 13];
			lower = CARD_VALUES[cards[0] % 13];
		} else {
			higher = CARD_VALUES[cards[0] % 13];
			lower = CARD_VALUES[cards[1] % 13];
		}

		// Each group string is scanned for the higher rank character immediately followed by the
		// lower one. Commas separate entries, so a match never spans two entries. A trailing 's'
		// adds the condition that both cards share a suit; entries without it match suited and
		// unsuited hands alike. Ace-king offsuit misses "AA,KK", matches "AK" in group index 1 and
		// returns 2.
		while (rank < HAND_GROUPS.length && !match) {
			for (i = 0; i < HAND_GROUPS[rank].length() - 1; i++) {
				if (HAND_GROUPS[rank].charAt(i) == higher
						&& HAND_GROUPS[rank].charAt(i + 1) == lower
						&& (HAND_GROUPS[rank].length() <= i + 2
								|| HAND_GROUPS[rank].charAt(i + 2) != 's' || cards[0] / 13 == cards[1] / 13))
				{
					match = true;
					i = HAND_GROUPS[rank].length();
				}
			}
			if (!match) {
				rank++;
			}
		}

		return rank + 1;
	}

	/** Returns the number of outs for the given pocket cards. */
	private int computeNumberOfOuts(int pCards[]) {
		// A four-flush counts 9 outs and may add one bonus. Otherwise the first matching draw in
		// the chain sets the count. A flush draw plus an open-ended straight draw gives 15, and an
		// inside straight draw alone gives 4.
		int outs = 0;
		int pairExclusivity = computePairExclusivity(pCards);

		if (hasFourFlush(pCards)) {
			outs += 9;
			if (hasOpenEndedStraight(pCards)) {
				outs += 6;
			} else if (hasInsideStraight(pCards)) {
				outs += 3;
			} else if (pairExclusivity >= 0) {
				outs += 5;
			} else if (hasTwoOvercards(pCards)) {
				outs += 4;
			} else if (hasAnOvercard(pCards)) {
				outs += 1;
			}
		} else if (hasOpenEndedStraight(pCards)) {
			outs = 8;
		} else if (hasInsideStraight(pCards)) {
			outs = 4;
		} else if (pairExclusivity == 1) {
			outs = 5;
		} else if (hasTwoOvercards(pCards)) {
			outs = 4;
		} else if (hasAnOvercard(pCards)) {
			outs = 3;
		} else if (pairExclusivity == 2) {
			outs = 2;
		}

		return outs;
	}

	/**
	 * Grades a post-flop hand from 1 (strongest) to 10 (nothing). The later checks below can
	 * overwrite what earlier ones set.
	 */
	private int computeSimpleHandValue(int pCards[], int numOuts) {
		int j;
		int k = 0;
		int val = 10;
		int test;
		int i;
		int rank;

		// The hand category sits above bit 20 and is compared with the HAND_ constants. The 4-bit
		// fields at 16, 12, 8, 4 and 0 are compared with card ranks.
		test = TableScreen.computeHand(pCards, m_communityCards, m_round);
		rank = test >> 20;

		int suitCount[] = new int[4];
		for (i = 0; i < m_round; i++) {
			suitCount[m_communityCards[i] / 13]++;
		}
		suitCount[pCards[0] / 13]++;
		suitCount[pCards[1] / 13]++;

		// Finds a suit with exactly four cards among the seven. Two pocket cards in that suit give
		// 1. With one pocket card, the value depends on which 4-bit field of the computeHand
		// result holds its rank: 3, 7 or 8.
		j = -1;
		for (i = 0; i < 4; i++) {
			if (suitCount[i] == 4) {
				j = i;
			}
		}

		if (j >= 0) {
			int pocketCount = 0;
			if (pCards[0] / 13 == j) {
				pocketCount++;
				k = pCards[0] % 13;
			}
			if (pCards[1] / 13 == j) {
				pocketCount++;
				k = pCards[1] % 13;
			}
			if (pocketCount == 2) {
				val = 1;
			} else if (pocketCount == 1) {
				if (k == ((test >> 16) & 0x0f)
						|| k == ((test >> 12) & 0x0f)) {
					val = 3;
				} else if (k == ((test >> 8) & 0x0f)
						|| k == ((test >> 4) & 0x0f)) {
					val = 7;
				} else if (k == (test & 0x0f)) {
					val = 8;
				}
			}
		}

		// Three of a kind built with both pocket cards grades 1, and with one pocket card grades
		// 3.
		if (rank == HAND_THREE_OF_A_KIND) {
			int pocketCount = 0;
			if (pCards[0] % 13 == ((test >> 16) & 0x0f)) {
				pocketCount++;
			}
			if (pCards[1] % 13 == ((test >> 16) & 0x0f)) {
				pocketCount++;
			}
			if (pocketCount == 2) {
				val = 1;
			} else if (pocketCount == 1) {
				val = 3;
			}
		}

		// A straight using two different pocket ranks within the five ranks ending at the top rank
		// grades 1, and using one of them grades 3.
		if (rank == HAND_STRAIGHT) {
			if ((pCards[0] % 13 != pCards[1] % 13)
					&& pCards[0] % 13 <= ((test >> 16) & 0x0f)
					&& pCards[0] % 13 >= ((test >> 16) & 0x0f) - 4
					&& pCards[1] % 13 <= ((test >> 16) & 0x0f)
					&& pCards[1] % 13 >= ((test >> 16) & 0x0f) - 4) {
				val = 1;
			} else if ((pCards[0] % 13 <= ((test >> 16) & 0x0f) && pCards[0]
					% 13 >= ((test >> 16) & 0x0f) - 4)
					|| (pCards[1] % 13 <= ((test >> 16) & 0x0f) && pCards[1]
							% 13 >= ((test >> 16) & 0x0f) - 4)) {
				val = 3;
			}
		}

		// Pairs grade by strength. A paired pocket card with a 7+ out draw gives 4, an overpair 5,
		// top pair 7 and another paired pocket card 8. A pocket pair below the lowest board card
		// gives 9.
		if (rank == HAND_PAIR) {
			if (numOuts >= 7 && computePairExclusivity(pCards) >= 1) {
				val = 4;
			} else if (hasOverPair(pCards)) {
				val = 5;
			} else if (hasTopPair(pCards)) {
				val = 7;
			} else if (computePairExclusivity(pCards) == 1) {
				val = 8;
			} else if (pCards[0] % 13 == pCards[1] % 13) {
				j = 12;
				for (i = 0; i < m_round; i++) {
					if (m_communityCards[i] % 13 < j) {
						j = m_communityCards[i] % 13;
					}
				}
				if (j > pCards[0] % 13) {
					val = 9;
				}
			}
		} else if (rank == HAND_TWO_PAIR) {
			int pocketCount = 0;
			for (i = 0; i < 2; i++) {
				if ((pCards[i] % 13 == ((test >> 16) & 0x0f))) {
					pocketCount++;
				}
				if ((pCards[i] % 13 == ((test >> 12) & 0x0f))) {
					pocketCount++;
				}
			}
			if (pocketCount == 2) {
				val = 2;
			} else if (pocketCount == 1) {
				val = 8;
			}
		}

		// With 7 or more outs, even a weak hand counts as a strong draw and is capped at 6.
		if (numOuts >= 7 && val > 6) {
			val = 6;
		}

		return val;
	}

	/**
	 * Counts seats still in the hand, whether they can still act or are all-in.
	 */
	public int numPlayersLeftInHand() {
		int num = 0;
		for (int i = 0; i < 10; i++) {
			if (m_isAllIn[i] || m_isActivePlayer[i]) {
				num++;
			}
		}
		return num;
	}

	/**
	 * Sets raiseChance and callChance as percentages, clamps them, draws a number from 0 to 99 and
	 * maps it to bet/raise, call/check or fold/check. The move is then applied through
	 * contributeMoney, doCheck or doFold. Whatever remains of 100 after raise and call becomes a
	 * fold, or a check when nothing is owed.
	 */
	private void makeBotDecision(int seat) {
		int i, j;

		int action = ACTION_CHECK_FOLD;

		int raiseChance = 0;
		int callChance = 0;

		if (m_round == ROUND_PRE_FLOP) { // Preflop bot logic.
			// Counts active seats from this seat up to and including the dealer. The dealer
			// himself has 0 players behind.
			int playersBehind = 0;
			i = seat;
			while (i != m_dealer) {
				i = (i + 1) % 10;
				if (m_isActivePlayer[i]) {
					playersBehind++;
				}
			}

			// The pot as a percentage of the bot's stack. Only active seats are asked to act, and
			// an active seat always has chips.
			int potStackRatio = 100 * m_pot / m_cash[seat];
			int handRank = getPocketCardRank(m_pocketCards[seat]);

			// Example: blinds 500/1000 give a pot of 1500. Against a 100000 stack the ratio is 1,
			// so i = 0. With six players behind, j = 0. Rank 2 then reads
			// FIRST_INTO_POT_DIST[2][0][0], which is raise 50, call 50.
			if (m_bet <= m_betUnit
					&& m_pot == m_bets[m_bigBlindSeat]
							+ m_bets[m_smallBlindSeat]) // I'm first in (one
			// of the players
			// must be a blind
			// then). - Check or
			// raise.
			{
				if (potStackRatio < 3) {
					i = 0;
				} else if (potStackRatio < 10) {
					i = 1;
				} else {
					i = 2;
				}

				if (playersBehind < 5) {
					j = 1;
				} else {
					j = 0;
				}

				raiseChance = FIRST_INTO_POT_DIST[handRank][i][j][0];
				callChance = FIRST_INTO_POT_DIST[handRank][i][j][1];
			} else if (m_bet <= m_betUnit) // Pot is limped. - Check or raise
			{
				if (potStackRatio < 5) {
					i = 0;
				} else if (potStackRatio < 10) {
					i = 1;
				} else {
					i = 2;
				}

				if (playersBehind < 5) {
					j = 1;
				} else {
					j = 0;
				}

				raiseChance = LIMPED_POT_DIST[handRank][i][j][0];
				callChance = LIMPED_POT_DIST[handRank][i][j][1];
			} else // The bet is above the big blind. - Call, fold, raise.
			{
				// Facing a raise, impliedOdds compares the smaller of the raiser's and the bot's
				// stacks, plus the bet, to the bet. It is in hundredths, so 200 means 2:1.
				boolean shortHanded = isShortHanded();
				int numberOfCallers = 0;
				int impliedOdds = 100
						* (Math.min(m_cash[m_lastToBet], m_cash[seat]) + m_bet)
						/ m_bet;
				int directPotOdds;

				// Example: bet 3000 with 60000 effective stack gives implied 2100. Direct odds
				// then use the pot before the raise: with 1500 there, 100 * 4500 / 3000 = 150.
				if (impliedOdds >= 200) {
					directPotOdds = 100 * (m_bet + m_potBeforeRaise) / m_bet;
				} else {
					directPotOdds = 100
							* (Math.min(m_cash[m_lastToBet], m_cash[seat])
									+ m_bet + m_potBeforeRaise)
							/ (Math.min(m_cash[m_lastToBet], m_cash[seat]) + m_bet);
				}

				// Counts seats whose current-round bet equals the bet, excluding the last bettor.
				// The count is used to judge whether AA/KK is committed.
				for (i = 0; i < 10; i++) {
					if (m_bets[i] == m_bet && i != m_lastToBet) {
						numberOfCallers++;
					}
				}

				// Above 2:1 the blinds always complete, and most playable ranks call.
				if (directPotOdds > 200) {
					if (seat == m_bigBlindSeat || seat == m_smallBlindSeat) // Check.
					{
						raiseChance = 0;
						callChance = 100;
					} else if (handRank <= 6 || handRank == 8 || handRank == 9) // Call.
					{
						raiseChance = 0;
						callChance = 100;
					}
				} else if (directPotOdds < 120 && !shortHanded
						&& impliedOdds < 1000
						&& (handRank >= 5 || handRank <= 2)) // Fold weak
				// hands, call with
				// the strongest.
				{
					// Below 1.2:1, deep stacks and a full table fold groups 5 and weaker and just
					// call with the top two groups.
					if (handRank >= 5) {
						raiseChance = 0;
						callChance = 0;
					} else {
						raiseChance = 0;
						callChance = 100;
					}
				} else // Default cases.
				{
					// Cases follow getPocketCardRank groups 1-10. A branch that leaves both
					// chances at 0 folds.
					switch (handRank) {
					case 1: // AA, KK.
						if (m_cash[seat] - m_bet < m_potBeforeRaise
								+ m_bet * (2 + numberOfCallers)) {
							raiseChance = 100;
							callChance = 20;
						} else {
							raiseChance = 100;
						}
						break;
					case 2: // QQ, JJ, AK.
						if (m_numberOfRaises >= 2
								&& m_cash[m_secondLastToBet] < 10
										* m_potBeforeRaise
								&& m_cash[m_lastToBet] < 10 * m_potBeforeRaise
								&& !shortHanded) {
							raiseChance = 70;
							callChance = 0;
						} else {
							raiseChance = 100;
						}
						break;
					case 3: // TT-77.
					case 4: // AQs, AJs, ATs, KQs, KJs.
						if (m_numberOfRaises >= 2) {
							if (m_cash[seat] < 10 * m_potBeforeRaise) {
								raiseChance = 100;
							} else if (m_cash[m_secondLastToBet] < 10
									* m_potBeforeRaise
									&& m_cash[m_lastToBet] < 10
											* m_potBeforeRaise) {
								if (shortHanded) {
									raiseChance = 60;
									callChance = 0;
								} else {
									raiseChance = 10;
									callChance = 0;
								}
							} else {
								if (shortHanded) {
									raiseChance = 100;
								} else {
									raiseChance = 10;
									callChance = 0;
								}
							}
						} else // 1 raise or no raise was made
						{
							if (m_cash[seat] < 10 * m_potBeforeRaise) {
								raiseChance = 100;
							} else if (impliedOdds > 1000 && !shortHanded) {
								raiseChance = 10;
								callChance = 90;
							} else if (impliedOdds > 1000 && shortHanded) {
								raiseChance = 60;
								callChance = 40;
							} else if (directPotOdds > 100) {
								// The price in the pot drives the raise chance: direct odds of 150
								// give 400, clamped later to 100, and 500 give 50.
								raiseChance = 20000 / (directPotOdds - 100);
							}
						}
						break;
					case 5: // 66-22.
					case 6: // Suited aces and suited connectors.
						if (m_numberOfRaises >= 2) {
							raiseChance = 0;
							callChance = 0;
						} else {
							// When short-handed both chances stay 0, so these hands fold to a
							// raise.
							if (shortHanded) {
								;
							} else {
								if (impliedOdds > 1000) {
									if (directPotOdds > 130) {
										raiseChance = 5;
										callChance = 95;
									} else {
										raiseChance = 0;
										callChance = 50;
									}
								} else {
									if (directPotOdds > 140) {
										raiseChance = 0;
										callChance = 40;
									} else {
										raiseChance = 0;
										callChance = 10;
									}
								}
							}
						}
						break;
					case 7: // AQ, AJ, AT, KQ, KTs.
						if (directPotOdds > 140 && impliedOdds > 1000) {
							raiseChance = 0;
							callChance = 100;
						} else {
							raiseChance = 0;
							callChance = 0;
						}
						break;
					case 8: // KJ, KT, A9-A2, QJ, QT, K9s.
						if (m_cash[seat] < 10 * m_betUnit) {
							raiseChance = 100;
						} else {
							if (m_numberOfRaises >= 2) {
								if (!shortHanded) {
									raiseChance = 0;
									callChance = 0;
								} else {
									raiseChance = 20;
									callChance = 0;
								}
							} else {
								if (m_cash[m_lastToBet] < 10 * m_betUnit) {
									raiseChance = 0;
									callChance = 100;
								} else {
									if (shortHanded) {
										if (impliedOdds < 1000) {
											raiseChance = 100;
										} else {
											raiseChance = 50;
											callChance = 50;
										}
									} else {
										if (directPotOdds > 100) {
											// Example: direct odds of 200 give a 30% raise chance
											// with no call, so the other 70% folds.
											raiseChance = 3000 / (directPotOdds - 100);
											callChance = 0;
										}
									}
								}
							}
						}
						break;
					case 9: // Weak unsuited hands of the last group.
						if (shortHanded) {
							if (directPotOdds > 100) {
								raiseChance = 3000 / (directPotOdds - 100);
								callChance = 0;
							}
						} else {
							raiseChance = 0;
							callChance = 0;
						}
						break;
					case 10: // Hands outside all groups.
						raiseChance = 0;
						callChance = 0;
						break;
					case 11:
						raiseChance = 0;
						callChance = 0;
						break;
					default:
						break;
					} // switch
				} // default
			} // !(m_bet <= m_betUnit)
		} else // Flop, turn and river bot logic.
		{
			// After the flop both odds stay 0 when there is no bet to face.
			int directPotOdds = 0;
			int impliedOdds = 0;
			int numOuts;

			numOuts = computeNumberOfOuts(m_pocketCards[seat]);
			if (m_bet > 0) {
				impliedOdds = 100 * Math.min(m_cash[m_lastToBet], m_cash[seat])
						/ m_bet;

				// On the flop with short effective stacks, direct odds count the whole remaining
				// stack plus the pre-raise pot against the stack plus bet. Otherwise they compare
				// the pot plus the bet to the bet.
				if (impliedOdds < 150 && m_round == ROUND_FLOP) {
					directPotOdds = 100 * (Math.min(m_cash[m_lastToBet], m_cash[seat]) + m_potBeforeRaise) / (Math.min(m_cash[m_lastToBet], m_cash[seat]) + m_bet);
				} else {
					directPotOdds = 100 * (m_bet + m_pot) / m_bet;
				}
			}

			// update() asks for an action only when at least two players remain, so numOpponents
			// is at least 1 and the turn's 100 / numOpponents cannot divide by zero.
			int numOpponents = numPlayersLeftInHand() - 1;

			// Zero means nobody still in the hand has acted this round, so the bot is first to
			// act.
			int playersActed = 0;
			for (i = 0; i < 10; i++) {
				if ((m_isActivePlayer[i] || m_isAllIn[i])
						&& m_hasActedInThisRound[i]) {
					playersActed++;
				}
			}

			int simpleHandValue = computeSimpleHandValue(m_pocketCards[seat],
					numOuts);

			if (m_round == ROUND_FLOP) {
				// A pot already larger than the stack commits any hand graded 8 or better.
				if (m_potBeforeRaise > m_cash[seat] && simpleHandValue <= 8) {
					// Pot is larger than the remaining stack.
					raiseChance = 100;
				} else if (numOuts > 10) {
					raiseChance = 100;
				} else if (numOuts > 0
						&& directPotOdds >= 10000 / (4 * numOuts)) {
					// Call if pot odds are ok.
					raiseChance = 0;
					// The pot-odds test needs direct odds of at least 10000 / (4 * outs). With 8
					// outs that is 312, roughly 3.1:1.
					callChance = 100;

				} else if (playersActed == 0) {
					// The preflop raiser continues more often than the other players.
					if (seat == m_lastPreflopRaiser) // I was the preflop
					// raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 60;
							callChance = 40;
						} else if (simpleHandValue <= 9) {
							raiseChance = 90;
							callChance = 10;
						} else {
							raiseChance = 10 + 100 / (1 + numOpponents);
							callChance = 100 - raiseChance;
						}
					} else // I was not the preflop raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 30;
							callChance = 70;
						} else if (simpleHandValue == 4
								|| simpleHandValue == 6) {
							raiseChance = 90;
							callChance = 10;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue < 10) {
							raiseChance = 10 + 100 / (1 + numOpponents);
							callChance = 100 - raiseChance;
						} else {
							// Negative values are clamped later. With three opponents this gives
							// -5, so raise 0 and call 105, which is clamped to 100.
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						}
					}
				} else if (m_bet <= m_betUnit) // There is no bet and I'm not
				// first in.
				{
					if (seat == m_lastPreflopRaiser) // I was the preflop
					// raiser.
					{
						if (simpleHandValue <= 8) {
							raiseChance = 90;
							callChance = 10;
						} else if (simpleHandValue == 9) {
							raiseChance = 20;
							callChance = 80;
						} else {
							raiseChance = 10 + 100 / (1 + numOpponents);
							callChance = 100 - raiseChance;
						}
					} else // I was not the preflop raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 100;
						} else if (simpleHandValue == 4
								|| simpleHandValue == 6) {
							raiseChance = 80;
							callChance = 20;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue <= 9) {
							raiseChance = 10 + 100 / (1 + numOpponents);
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / (1 + numOpponents) - 20;
							callChance = 100 - raiseChance;
						}
					}
				} else // we have a bet to face
				{
					// Case numbers are the computeSimpleHandValue grades. Any case that leaves
					// callChance below 100 - raiseChance folds the rest of the time.
					switch (simpleHandValue) {
					case 1:
					case 2:
					case 3: // Strong made hands.
						raiseChance = 80;
						callChance = 20;
						break;
					case 4:
						raiseChance = 100;
						break;
					case 5: // Overpair
						raiseChance = 100;
						break;
					case 6: // Hand with a strong draw
						if (directPotOdds > 200) {
							if (impliedOdds > 400) {
								raiseChance = 50;
								callChance = 50;
							} else {
								raiseChance = 20;
								callChance = 80;
							}
						} else {
							if (impliedOdds > 400) {
								raiseChance = 0;
								callChance = 50;
							} else {
								raiseChance = 0;
								callChance = 0;
							}
						}
						break;
					case 7: // Top pair
						raiseChance = 30;
						callChance = 70;
						break;
					case 8: // Weaker pair
						if (impliedOdds > 800) {
							raiseChance = 10;
							callChance = 80;
						} else {
							raiseChance = 5;
							callChance = 20;
						}
						break;
					case 9: // Pocket pair below the board
						raiseChance = 5;
						callChance = 0;
						break;
					case 10: // Nothing
						raiseChance = 0;
						callChance = 10;
						break;
					default:
						break;
					}
				}
			} else if (m_round == ROUND_TURN) {
				// The turn first rechecks the board alone. A hand that looked good but is beaten
				// by four suited or four connected board cards is downgraded before deciding.
				int[] suitCount = new int[4];
				int[] valCount = new int[14];
				int actualValue = TableScreen.computeHand(m_pocketCards[seat],
						m_communityCards, m_round) >> 20;
				// Downgrade the hand when the board itself shows four to a
				// flush or a straight. Find these by counting suits and values.
				for (i = 0; i < m_round; i++) {
					suitCount[m_communityCards[i] / 13]++;
					// Index 1-13 are 2 to A, index 0 is the low ace.
					valCount[1 + m_communityCards[i] % 13]++;
				}
				valCount[0] = valCount[13]; // Aces are high and low.

				j = 0; // Find max. suit count.
				for (i = 0; i < 4; i++) {
					if (suitCount[i] > j) {
						j = suitCount[i];
					}
				}

				// With four cards on the turn, a suit count of 4 means every board card is suited.
				// Pairs and draws drop to 9, trips become a draw grade 6 with 10 outs, and two
				// pair becomes 8 with 4 outs.
				if (j == 4) {
					if (simpleHandValue >= 4 && simpleHandValue <= 8)
						simpleHandValue = 9;
					if (actualValue == HAND_THREE_OF_A_KIND) // Three of a kind.
					{
						simpleHandValue = 6;
						numOuts = 10;
					} else if (actualValue == HAND_TWO_PAIR) // Two pair.
					{
						simpleHandValue = 8;
						numOuts = 4;
					}
				}

				// Scans value windows of four starting at indices 0-10. A board of 5-6-7-8 fills
				// indices 4-7, and any such run is treated like the flush case, with outs capped
				// at 9.
				for (i = 0; i < 11; i++) {
					if (valCount[i] > 0 && valCount[i + 1] > 0
							&& valCount[i + 2] > 0 && valCount[i + 3] > 0) {
						if (simpleHandValue >= 5 && simpleHandValue <= 8)
							simpleHandValue = 9;
						if (actualValue == HAND_THREE_OF_A_KIND) // Three of a kind.
						{
							simpleHandValue = 6;
							numOuts = 10;
						} else if (actualValue == HAND_TWO_PAIR) // Two pair.
						{
							simpleHandValue = 8;
							numOuts = 4;
						}
						if (numOuts >= 9) {
							numOuts = 9;
						}
					}
				}

				// On the turn the commit threshold is stricter (grade 7 or better), and outs must
				// exceed 12 for an automatic raise.
				if (m_potBeforeRaise > m_cash[seat] && simpleHandValue <= 7) {
					// Pot is larger than the remaining stack.
					raiseChance = 100;
				} else if (numOuts > 12) {
					raiseChance = 100;
				} else if (numOuts > 0
						&& directPotOdds >= 4600 / numOuts) {
					// Call if pot odds are ok.
					raiseChance = 0;
					// The turn's pot-odds call needs at least 4600 / outs. With 8 outs that is
					// 575.
					callChance = 100;
				} else if (playersActed == 0) {
					if (seat == m_lastPreflopRaiser) // I was the preflop
					// raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 80;
							callChance = 20;
						} else if (simpleHandValue <= 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue <= 9) {
							raiseChance = 20;
							callChance = 80;
						} else {
							// numOpponents is at least 1 here. With two opponents, raise 20 and
							// call 80.
							raiseChance = 100 / numOpponents - 30;
							callChance = 100 - raiseChance;
						}
					} else // I was not the preflop raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 60;
							callChance = 40;
						} else if (simpleHandValue == 4
								|| simpleHandValue == 6) {
							raiseChance = 20;
							callChance = 80;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue < 10) {
							raiseChance = 100 / numOpponents - 30;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / numOpponents - 50;
							callChance = 100 - raiseChance;
						}
					}
				} else if (m_bet <= m_betUnit) // There is no bet and I'm not
				// first in.
				{
					if (seat == m_lastPreflopRaiser) // I was the preflop
					// raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 90;
							callChance = 10;
						} else if (simpleHandValue == 4
								|| simpleHandValue == 6) {
							raiseChance = 20;
							callChance = 80;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 70;
							callChance = 30;
						} else if (simpleHandValue <= 9) {
							raiseChance = 100 / numOpponents - 20;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / numOpponents - 20;
							callChance = 100 - raiseChance;
						}
					} else // I was not the preflop raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 100;
						} else if (simpleHandValue == 4
								|| simpleHandValue == 6) {
							raiseChance = 10;
							callChance = 90;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue <= 9) {
							raiseChance = 100 / numOpponents + 10;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / numOpponents - 30;
							callChance = 100 - raiseChance;
						}
					}
				} else // We face a bet.
				{
					switch (simpleHandValue) {
					case 1:
					case 2:
					case 3: // Strong made hands.
						raiseChance = 90;
						callChance = 10;
						break;
					case 4:
						raiseChance = 100;
						break;
					case 5: // Overpair
						raiseChance = 50;
						callChance = 50;
						break;
					case 6: // Hand with a strong draw
						if (directPotOdds > 200) {
							if (impliedOdds > 400) {
								raiseChance = 50;
								callChance = 50;
							} else {
								raiseChance = 20;
								callChance = 80;
							}
						} else {
							if (impliedOdds > 400) {
								raiseChance = 0;
								callChance = 50;
							} else {
								raiseChance = 0;
								callChance = 0;
							}
						}
						break;
					case 7: // Top pair
						raiseChance = 30;
						callChance = 70;
						break;
					case 8: // Weaker pair
						if (impliedOdds > 800) {
							raiseChance = 10;
							callChance = 80;
						} else {
							raiseChance = 5;
							callChance = 20;
						}
						break;
					case 9: // Pocket pair below the board
						raiseChance = 0;
						callChance = 0;
						break;
					case 10: // Nothing
						raiseChance = 5;
						callChance = 0;
						break;
					default:
						break;
					}
				}
			} else if (m_round == ROUND_RIVER) {
				// The river repeats the board check from the turn, but downgrades trips to 8 and
				// two pair to 9, since no cards are left to improve them.
				int[] suitCount = new int[4];
				int[] valCount = new int[14];
				int actualValue = TableScreen.computeHand(m_pocketCards[seat],
						m_communityCards, m_round) >> 20;

				// Downgrade the hand when the board itself shows four to a
				// flush or a straight. Find these by counting suits and values.
				for (i = 0; i < m_round; i++) {
					suitCount[m_communityCards[i] / 13]++;
					// Index 1-13 are 2 to A, index 0 is the low ace.
					valCount[1 + m_communityCards[i] % 13]++;
				}
				valCount[0] = valCount[13]; // Aces are high and low.

				j = 0; // Find max. suit count.
				for (i = 0; i < 4; i++) {
					if (suitCount[i] > j) {
						j = suitCount[i];
					}
				}

				if (j == 4) {
					if (simpleHandValue >= 4 && simpleHandValue <= 8) {
						simpleHandValue = 9;
					}
					if (actualValue == HAND_THREE_OF_A_KIND) // Three of a kind.
					{
						simpleHandValue = 8;
						numOuts = 10;
					} else if (actualValue == HAND_TWO_PAIR) // Two pair.
					{
						simpleHandValue = 9;
						numOuts = 4;
					}
				}

				for (i = 0; i < 11; i++) {
					if (valCount[i] > 0 && valCount[i + 1] > 0
							&& valCount[i + 2] > 0 && valCount[i + 3] > 0) {
						if (simpleHandValue >= 5 && simpleHandValue <= 8) {
							simpleHandValue = 9;
						}
						if (actualValue == HAND_THREE_OF_A_KIND) // Three of a kind.
						{
							simpleHandValue = 8;
							numOuts = 10;
						} else if (actualValue == HAND_TWO_PAIR) // Two pair.
						{
							simpleHandValue = 9;
							numOuts = 4;
						}
						if (numOuts > 9) {
							numOuts = 9;
						}
					}
				}

				// Grade 4 means a pair with a big draw, and grade 6 means a strong draw. Draws are
				// worthless on the river, so 4 becomes nothing and 6 falls back to its pair
				// strength.
				if (simpleHandValue == 4) {
					simpleHandValue = 10; // No draws on the river.
				}
				if (simpleHandValue == 6) {
					if (hasTopPair(m_pocketCards[seat])) {
						simpleHandValue = 7;
					} else {
						simpleHandValue = 8;
					}
				}

				if (playersActed == 0) {
					if (seat == m_lastPreflopRaiser) // I was the preflop
					// raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 95;
							callChance = 5;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue <= 9) {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						}
					} else // I was not the preflop raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 60;
							callChance = 40;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 50;
							callChance = 50;
						} else if (simpleHandValue <= 9) {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						}
					}
				} else if (m_bet <= m_betUnit) // There is no bet and I'm not
				// first in.
				{
					if (seat == m_lastPreflopRaiser) // I was the preflop
					// raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 100;
							callChance = 0;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 70;
							callChance = 30;
						} else if (simpleHandValue <= 9) {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						}
					} else // I was not the preflop raiser.
					{
						if (simpleHandValue <= 3) {
							raiseChance = 100;
							callChance = 0;
						} else if (simpleHandValue == 5
								|| simpleHandValue == 7) {
							raiseChance = 40;
							callChance = 60;
						} else if (simpleHandValue <= 9) {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						} else {
							raiseChance = 100 / (1 + numOpponents) - 30;
							callChance = 100 - raiseChance;
						}
					}
				} else // we have a bet to face
				{
					// Call using a formula instead.
					switch (simpleHandValue) {
					// Strong hands always raise. The other grades shrink their call chance as the
					// price grows: top pair calls 100 / (odds - 100) percent, so direct odds of
					// 150 give 2%.
					case 1:
					case 2:
					case 3: // Strong made hands.
						raiseChance = 100;
						callChance = 0;
						break;
					case 5: // Overpair
						if (directPotOdds > 100) {
							raiseChance = 30 / (directPotOdds - 100);
						}
						callChance = 100 - raiseChance;
						break;
					case 7: // Top pair
						if (directPotOdds > 100) {
							// Integer division makes these chances 0 once the direct odds exceed
							// 100 plus the numerator. For example, top pair never calls at odds
							// above 200.
							callChance = 100 / (directPotOdds - 100);
						}
						raiseChance = 0;
						break;
					case 8: // Weaker pair
						if (directPotOdds > 100) {
							callChance = 50 / (directPotOdds - 100);
						}
						raiseChance = 0;
						break;
					case 9: // Pocket pair below the board
						if (directPotOdds > 100) {
							callChance = 20 / (directPotOdds - 100);
						}
						raiseChance = 0;
						break;
					case 10: // Nothing
						if (directPotOdds > 100) {
							callChance = 13 / (directPotOdds - 100);
						}
						raiseChance = 0;
						break;
					default:
						break;
					}
				}
			}
		}

		// Now, let's make our decision and take the appropriate action.

		// Clamp raise/call chances to 0-100.
		if (raiseChance > 100) {
			raiseChance = 100;
		} else if (raiseChance < 0) {
			raiseChance = 0;
		}
		if (callChance > 100) {
			callChance = 100;
		} else if (callChance < 0) {
			callChance = 0;
		}

		// After clamping both chances to 0-100, one draw from 0 to 99 is compared with raiseChance
		// and then with raiseChance + callChance.
		i = ((m_rnd.nextInt() & 0x0fffffff) % 100);

		// Low-IQ bots ignore the computed chances. Facing a bet, they raise 10% and fold 60%. A
		// call that would put them all-in happens only 20% of the time, otherwise they call 30%.
		// With nothing to call, they bet 20% and check otherwise.
		if (m_playerIQ[seat] == IQ_LOW) {
			if (m_bets[seat] < m_bet) {
				if (i < 10) {
					action = ACTION_BET_RAISE;
				} else if (i < 70) {
					action = ACTION_CHECK_FOLD;
				} else if (m_bet - m_bets[seat] >= m_cash[seat]) {
					if (i >= 80) {
						action = ACTION_CHECK_CALL;
					} else
						action = ACTION_CHECK_FOLD;
				} else {
					action = ACTION_CHECK_CALL;
				}
			} else {
				if (i < 20) {
					action = ACTION_BET_RAISE;
				} else {
					action = ACTION_CHECK_FOLD;
				}
			}
		} else {
			if (i < raiseChance) {
				action = ACTION_BET_RAISE;
			} else if (i < raiseChance + callChance) {
				action = ACTION_CHECK_CALL;
			} else {
				action = ACTION_CHECK_FOLD;
			}

			// A second draw perturbs medium bots. Facing a bet, a raise turns into a call 40% of
			// the time, a call turns into a raise or a fold 15% each, and a fold turns into a call
			// 30% or a raise 5%.
			if (m_playerIQ[seat] == IQ_MEDIUM) {
				// Medium bots sometimes misplay.
				int chance = ((m_rnd.nextInt() & 0x0fffffff) % 100);
				if (m_bets[seat] < m_bet) {
					if (action == ACTION_BET_RAISE && chance < 40) {
						action = ACTION_CHECK_CALL;
					} else if (action == ACTION_CHECK_CALL) {
						if (chance < 15) {
							action = ACTION_BET_RAISE;
						} else if (chance < 30) {
							action = ACTION_CHECK_FOLD;
						}
					} else if (action == ACTION_CHECK_FOLD) {
						if (chance < 30) {
							action = ACTION_CHECK_CALL;
						} else if (chance < 35) {
							action = ACTION_BET_RAISE;
						}
					}
				} else // !(m_bets[seat] < m_bet)
				{
					if ((action == ACTION_CHECK_CALL || action == ACTION_CHECK_FOLD) && chance < 10) {
						action = ACTION_BET_RAISE;
					} else if (action == ACTION_BET_RAISE && chance < 40) {
						action = ACTION_CHECK_CALL;
					}
				}
			}
		}

		// With no bet in the round, folding is never needed, so a fold or a call both become a
		// check, and a raise becomes an opening bet.
		if (m_bet == 0) // I'm first in
		{
			if (action == ACTION_CHECK_FOLD || action == ACTION_CHECK_CALL) {
				doCheck(seat);
			} else {
				contributeMoney(seat, properBetAmount());
			}
		} else {
			if (action == ACTION_CHECK_FOLD) // Fold
			{
				if (m_bet > m_bets[seat]) {
					doFold(seat);
				} else {
					doCheck(seat);
				}
			} else if (action == ACTION_CHECK_CALL) // Call
			{
				if (m_bet > m_bets[seat]) {
					contributeMoney(seat, m_bet - m_bets[seat]);
				} else {
					doCheck(seat);
				}
			} else if (action == ACTION_BET_RAISE) // Raise
			{
				int amt;
				// A raise means calling the difference and adding a pot-sized bet. If that exceeds
				// 70% of the stack, the bot moves all-in instead: with 20000 left, 3000 to call
				// and a 12000 bet, 15000 exceeds 14000, so it pushes 20000.
				amt = m_bet - m_bets[seat] + properBetAmount();
				if (amt > 7 * m_cash[seat] / 10) {
					amt = m_cash[seat];
				}
				contributeMoney(seat, amt);
			} else if (action == ACTION_CHECK_FOLD) // All-in
			{
				contributeMoney(seat, m_cash[seat]);
			}
		}
	}

	/**
	 * Leaves card i at index i. loadGame depends on this ordering to strike dealt cards by index.
	 */
	private void resetDeck() {
		for (byte i = 0; i < 52; i++) {
			m_cardDeck[i] = i;
		}
		m_cardCounter = 52;
	}

	/**
	 * Picks a random undealt slot, then moves the last undealt card into that slot and shrinks the
	 * count. No card repeats until resetDeck.
	 */
	private byte dealCard() {
		int pos = (m_rnd.nextInt() & 0x0fffffff) % m_cardCounter;
		byte c = m_cardDeck[pos];
		m_cardDeck[pos] = m_cardDeck[--m_cardCounter];
		return c;
	}

	private void clearHasActed() {
		for (int i = 0; i < 10; i++) {
			m_hasActedInThisRound[i] = false;
		}
	}

	/**
	 * Moves the big blind to the next seat with chips. With three or more players, the dealer and
	 * small blind take the old small and big blind seats, so either may land on a seat that has
	 * just busted. Heads-up, the dealer posts the small blind.
	 */
	private void positionBlindsAndDealer() {
		// Heads-up, with seats 0 and 1 and the big blind on 1, the new big blind moves to 0, and
		// the dealer and small blind both become seat 1. The search loops assume at least one
		// other seat has chips, which cleanUpAfterHand ensures by calling this only while more
		// than one player remains.
		int oldBigBlindSeat = m_bigBlindSeat;
		m_bigBlindSeat = (m_bigBlindSeat + 1) % 10;
		while (m_cash[m_bigBlindSeat] == 0) {
			m_bigBlindSeat = (m_bigBlindSeat + 1) % 10;
		}
		// With three or more players, the dealer and small blind simply follow the old blinds,
		// even onto a busted seat. POST_BLINDS skips a blind whose seat is not active.
		if (m_playerCounter >= 3) {
			m_dealer = m_smallBlindSeat;
			m_smallBlindSeat = oldBigBlindSeat;
		} else {
			// When the table drops to two players and the old dealer busted, this branch takes
			// over to put both the dealer and the small blind on a live seat.
			if (m_cash[m_dealer] == 0 && m_dealer != m_smallBlindSeat
					&& m_dealer != oldBigBlindSeat) {
				m_dealer = oldBigBlindSeat;
				m_smallBlindSeat = oldBigBlindSeat;
			} else {
				m_dealer = (m_bigBlindSeat + 1) % 10;
				while (m_cash[m_dealer] == 0) {
					m_dealer = (m_dealer + 1) % 10;
				}
				m_smallBlindSeat = m_dealer;
			}
		}
	}

	/**
	 * Clears per-hand state and marks every seat with chips as active. It must run before blinds
	 * are posted.
	 */
	private void makeHandStartPreparations() {
		for (int i = 0; i < 10; i++) {
			m_bets[i] = 0;
			m_contributions[i] = 0;
			m_isActivePlayer[i] = m_cash[i] > 0;
			m_isAllIn[i] = false;
			m_hasShown[i] = false;
			m_handValues[i] = 0;
			// The stacks before the hand are kept so that cleanUpAfterHand can rank players who
			// bust in the same hand.
			m_previousCash[i] = m_cash[i];
		}
		m_bet = 0;
		m_pot = 0;
		resetDeck();
		m_bestHand = 0;
		m_bestContribution = 0;
		m_gameState.setLowLimit(LEVEL_BIG_BLIND[m_level]);
		m_numberOfRaises = 0;
		m_lastPreflopRaiser = -1;
		// Incremented after the level check in BETTING_ROUND_UNSTARTED, so that check sees the
		// number of hands already played.
		m_handNumber++;
	}

	/**
	 * Schedules the next step ms after the time sampled on this tick.
	 */
	private void setDelay(int ms) {
		if (m_fastForward) {
			m_nextTime = m_now + 50;
		} else {
			m_nextTime = m_now + ms;
		}
	}

	boolean m_highCardDealerMessageSent = false;

	public void update() {
		// While a betting round runs, an exit request queues LEAVE_GAME_INFO on every tick before
		// the base update.
		switch (m_round) {
		case ROUND_PRE_FLOP:
		case ROUND_FLOP:
		case ROUND_TURN:
		case ROUND_RIVER:
			if (m_exit) {
				Event event = Event.getFromPool(Event.LEAVE_GAME_INFO);
				event.setSeatId((byte) m_gameState.getMySeat());
				addEvent(event);
			}
			break;
		}
		super.update();

		m_now = System.currentTimeMillis();

		Event event;
		switch (m_state) {
		// Nothing happens until sitDown moves the game to SEATED.
		case STATE_INITIAL:
			if (m_exit) ApplicationManager.getInstance().exitToMenu();
			m_highCardDealerMessageSent = false;
			break;
		case STATE_SEATED:
			if (m_exit) ApplicationManager.getInstance().exitToMenu();
			// Once every seat is taken, the deck is reset for the dealer draw 2.5 s later.
			if (m_gameState.tableIsFull()) {
				setDelay(2500);
				resetDeck();
				m_state = STATE_TOURNAMENT_START;
			} else {
				if (m_now >= m_nextTime) {
					// Seat the next bot in a random empty seat.
					int newSeat = -1;

					// Heads-up always uses seat 1 for the bot. Ten-seat play retries random seats
					// until it finds one that is neither claimed here nor occupied. The
					// tableIsFull check above keeps this loop from running when no seat is free.
					if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
						newSeat = 1;
						m_gameState.setOpponentSeat(newSeat);
					} else {
						while (newSeat < 0) {
							newSeat = (m_rnd.nextInt() & 0x0fffffff) % 10;
							if (m_seatTaken[newSeat]
									|| m_gameState.seatIsOccupied(newSeat)) {
								newSeat = -1;
							}
						}
					}

					m_seatTaken[newSeat] = true;

					event = Event.getFromPool(Event.PLAYER_SAT_DOWN);
					event.setSeatId((byte) newSeat);
					event.setNickName(m_botNames[newSeat].toString());
					addEvent(event);

					event = Event.getFromPool(Event.PLAYER_RESERVE_MONEY_RESULT);
					event.setSeatId((byte) newSeat);
					// The heads-up bot gets column 1 of its level's stack row.
					if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
						event.setAmount(m_initialAmountHeadsup[m_skillLevel][1]);
					} else {
						event.setAmount(m_initialAmount);
					}
					addEvent(event);

					event = Event.getFromPool(Event.SIT_IN_INFO);
					event.setSeatId((byte) newSeat);
					addEvent(event);

					setDelay(500);
				}
			}
			break;
		case STATE_TOURNAMENT_START:
			if (m_exit) ApplicationManager.getInstance().exitToMenu();
			int seatToCheck = 9;
			int numberOfPlayers = 10;
			if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
				seatToCheck = 1;
				numberOfPlayers = 2;
			}

			// One card is dealt per tick, 250 ms apart, to the first seat still showing CARD_NONE,
			// until the last seat (9, or 1 heads-up) has its card.
			if (m_pocketCards[seatToCheck][0] == GameState.CARD_NONE) {
				if (m_now > m_nextTime) {
					int i;
					for (i = 0; m_pocketCards[i][0] != GameState.CARD_NONE; i++)
						;
					// Deal one card per seat to decide the dealer.
					m_pocketCards[i][0] = dealCard();

					event = Event.getFromPool(Event.CARD);
					event.setCard((byte) m_pocketCards[i][0]);
					event.setSeatId((byte) i);
					addEvent(event);

					setDelay(250);
				}
			} else {
				int bestRank = -1;
				m_dealer = -1;

				for (int i = 0; i < 10; i++) {
					int c = m_pocketCards[i][0];
					// Ranks by rank first and suit second: the key is rank * 4 + suit. A king of
					// suit 2 scores 46, and an ace of suit 0 scores 48 and wins.
					if (bestRank < c % 13 * 4 + c / 13) {
						bestRank = c % 13 * 4 + c / 13;
						m_dealer = i;
					}
				}

				event = Event.getFromPool(Event.SET_DEALER_TOKEN);
				event.setSeatId((byte) m_dealer);
				addEvent(event);

				// Heads-up, the dealer posts the small blind and the other of the two seats posts
				// the big blind. At a full table the blinds sit in the two seats left of the
				// dealer.
				if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
					m_bigBlindSeat = (m_dealer + 1) % 2;
					m_smallBlindSeat = m_dealer;
					for (int i = 0; i < numberOfPlayers; i++) {
						m_cash[i] = m_initialAmountHeadsup[m_skillLevel][i];
					}
					m_level = HEADSUP_LEVELS[m_skillLevel];
				} else {
					m_smallBlindSeat = (m_dealer + 1) % 10;
					m_bigBlindSeat = (m_smallBlindSeat + 1) % 10;

					for (int i = 0; i < numberOfPlayers; i++) {
						m_cash[i] = m_initialAmount;
					}

					m_level = 0;
				}

				// The dealer-draw cards stay in m_pocketCards until BETTING_ROUND_UNSTARTED clears
				// them.
				m_round = BETTING_ROUND_UNSTARTED;
				m_handNumber = 0;
				m_playerCounter = numberOfPlayers;
				m_state = STATE_PLAYING;
			}
			break;
		case STATE_PLAYING:
			// Steps run only after their delay. In between, the only thing checked is the pending
			// hurry-up reminder.
			if (m_nextTime < m_now) {
				switch (m_round) {
				case BETTING_ROUND_UNSTARTED:
					m_fastForward = false;

					setDelay(750);
					boolean newLevel = false;
					// The level rises every 20 hands heads-up and every 10 at a full table, up to
					// MAX_LEVEL.
					if (m_level < MAX_LEVEL
							&& ((TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP && m_handNumber
									% LEVEL_INCREASE_INTERVAL_HEADSUP == 0) || (TableHandler
									.getTableType() == TableHandler.TABLE_TYPE_10SEATER && m_handNumber
									% LEVEL_INCREASE_INTERVAL == 0))) {
						m_level++;
						newLevel = true;

						StringBuffer sb = new StringBuffer();
						sb.append(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.LEVEL]);
						sb.append(' ');
						sb.append(m_level);
						sb.append(',');
						sb.append(' ');
						sb.append('$');
						sb.append(LEVEL_SMALL_BLIND[m_level] / 100);
						sb.append('-');
						sb.append(LEVEL_BIG_BLIND[m_level] / 100);
						StringBuffer[] params = new StringBuffer[] {
								ApplicationManager
										.amountToStringBuffer(LEVEL_SMALL_BLIND[m_level]),
								ApplicationManager
										.amountToStringBuffer(LEVEL_BIG_BLIND[m_level]) };
						m_blindsPopup.setText(BitmapFont.format(
								TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.BLINDS_MESSAGE], params));
						OGCanvas.getInstance().getCurrent().setPopup(
								m_blindsPopup);
						// The game pauses on the blinds popup. The hand-start events are then sent
						// by handleKeyPress instead of below, and m_round stays unstarted until
						// the popup is confirmed.
						m_state = STATE_PAUSED;
					}

					for (int i = 0; i < 10; i++) {
						m_pocketCards[i][0] = GameState.CARD_NONE;
						m_pocketCards[i][1] = GameState.CARD_NONE;
					}
					for (int i = 0; i < 5; i++) {
						m_communityCards[i] = GameState.CARD_NONE;
					}

					// Runs before the pause too, so the hand number advances once whether or not
					// the popup appears.
					makeHandStartPreparations();
					if (!newLevel) {
						event = Event.getFromPool(Event.NEW_HAND_START);
						event.setHandId("Offline-" + m_handNumber);
						addEvent(event);
						m_round = GameState.BETTING_ROUND_POST_BLINDS;

						event = Event.getFromPool(Event.NEXT_BETTING_ROUND);
						addEvent(event);
					}
					break;
				case GameState.BETTING_ROUND_POST_BLINDS: // Blinds
					// A blind is posted only if its seat is still active, because
					// positionBlindsAndDealer can leave the dealer or small blind on a busted
					// seat. m_bet is set to the full big blind either way.
					if (m_isActivePlayer[m_smallBlindSeat]) {
						contributeMoney(m_smallBlindSeat,
								LEVEL_SMALL_BLIND[m_level]);
					}
					if (m_isActivePlayer[m_bigBlindSeat]) {
						contributeMoney(m_bigBlindSeat, LEVEL_BIG_BLIND[m_level]);
					}
					m_bet = LEVEL_BIG_BLIND[m_level];

					m_round = ROUND_PRE_FLOP;

					event = Event.getFromPool(Event.NEXT_BETTING_ROUND);
					addEvent(event);

					clearHasActed();
					// Deals two passes of one card each, starting left of the dealer. Only the
					// human's cards are sent face up; everyone else's are sent face down.
					int pos = m_dealer;
					for (int j = 0; j < 2; j++) {
						for (int i = 0; i < 10; i++) {
							pos = (pos + 1) % 10;
							if (m_isActivePlayer[pos] || m_isAllIn[pos]) {
								m_pocketCards[pos][j] = dealCard();
								event = Event.getFromPool(Event.CARD);

								if (pos == m_gameState.getMySeat()) {
									event.setCard((byte) m_pocketCards[pos][j]);
								} else {
									event.setCard((byte) GameState.CARD_FACE_DOWN);
								}
								event.setSeatId((byte) pos);
								addEvent(event);
							}
						}
					}

					// Showdown order starts from this seat unless a later bet changes it.
					m_lastToBet = (m_dealer + 1) % 10;

					setDelay(4000);
					break;
				case ROUND_PRE_FLOP: // Preflop
				case ROUND_FLOP: // Flop
				case ROUND_TURN: // Turn
				case ROUND_RIVER: // River
					// m_betUnit is the big blind. It is the human's minimum raise step and the
					// bots' measure of stack depth.
					m_betUnit = LEVEL_BIG_BLIND[m_level];
					// A seat set here was announced on an earlier tick and its delay has now run
					// out: a human who let the time expire checks if possible or folds, and a bot
					// decides now, after a random 900-1411 ms pause.
					if (m_nextToAct >= 0) // We have a player to investigate
					// for an action.
					{
						// When it is my turn and the time runs out, check or
						// fold. Bots decide on their own.
						int me = m_gameState.getMySeat();
						if (m_nextToAct == me) {
							if (m_bets[m_nextToAct] == m_bet) {
								doCheck(m_nextToAct);
							} else {
								doFold(m_nextToAct);
							}
						} else {
							makeBotDecision(m_nextToAct);
						}
					} else // Find the next player to act.
					{
						int playersLeftInHand = 0;
						int activePlayersLeft = 0;
						for (int i = 0; i < 10; i++) {
							if (m_isAllIn[i] || m_isActivePlayer[i]) {
								playersLeftInHand++;
								if (m_isActivePlayer[i]) {
									activePlayersLeft++;
								}
							}
						}

						// Preflop, contributeMoney has already set m_lastToAct to the big blind,
						// so the search starts left of it. After the flop it is -1, so the search
						// starts left of the dealer.
						if (m_lastToAct < 0) {
							m_lastToAct = m_dealer;
						}

						m_nextToAct = (m_lastToAct + 1) % 10;
						int searchCount = 0;
						// Skips seats that cannot act, and seats that acted and have matched the
						// bet. If all ten are skipped, the round is over.
						while ((!m_isActivePlayer[m_nextToAct] || (m_hasActedInThisRound[m_nextToAct] && m_bets[m_nextToAct] == m_bet))
								&& searchCount < 10) {
							m_nextToAct = (m_nextToAct + 1) % 10;
							searchCount++;
						}

						// The round also ends when fewer than two players can act, unless a bet is
						// open and two or more are still in the hand. That lets a lone active
						// player answer an all-in bet.
						if (searchCount == 10
								|| activePlayersLeft < 2
								&& (!(m_bet != 0 && playersLeftInHand >= 2))) // Nobody
						// left to act in
						// this betting
						// round.
						{
							// Everyone else folded: the whole pot goes to the one remaining seat
							// without a showdown.
							if (playersLeftInHand == 1) // Everyone else has
							// folded.
							{
								Event event2 = Event.getFromPool(Event.MOVE_BETS_TO_POT);
								event2.setAmount(m_pot);
								addEvent(event2);
								defaultWin();
								cleanUpAfterHand();
								setDelay(4000);
							} else {
								// Moves to the next round: bets reset, the flop deals three cards,
								// the turn and river one each. Moving past the river reaches
								// showdown.
								m_round++;

								clearHasActed();
								for (int i = 0; i < 10; i++) {
									m_bets[i] = 0;
								}
								m_bet = 0;
								m_lastToAct = -1;
								m_nextToAct = -1;

								Event event2 = Event.getFromPool(Event.MOVE_BETS_TO_POT);
								event2.setAmount(m_pot);
								addEvent(event2);

								if (m_round == ROUND_FLOP) {
									for (int i = 0; i < 3; i++) {
										m_communityCards[i] = dealCard();
										event2 = Event.getFromPool(Event.CARD);
										event2.setCard((byte) m_communityCards[i]);
										event2.setSeatId((byte) -1);
										addEvent(event2);
									}
								} else if (m_round == ROUND_TURN) {
									m_communityCards[3] = dealCard();
									event2 = Event.getFromPool(Event.CARD);
									event2.setCard((byte) m_communityCards[3]);
									event2.setSeatId((byte) -1);
									addEvent(event2);
								} else if (m_round == ROUND_RIVER) {
									m_communityCards[4] = dealCard();
									event2 = Event.getFromPool(Event.CARD);
									event2.setCard((byte) m_communityCards[4]);
									event2.setSeatId((byte) -1);
									addEvent(event2);
								}

								if (m_round != GameState.BETTING_ROUND_SHOWDOWN) {
									event2 = Event.getFromPool(Event.NEXT_BETTING_ROUND);
									addEvent(event2);
								}
								setDelay(2500);
							}
						} else // We have betting immediately after the blinds
						// or betting or checking after the flop.
						{
							// Guaranteed that playersLeftInHand >= 2 at this
							// point.
							if (m_nextToAct == m_gameState.getMySeat()) // My
							// action?
							{
								// We will either check or fold if there is no
								// action from user and the time runs out.
								int costToCheckCall = (m_bet - m_bets[m_nextToAct]);
								// The human's minimum raise is a call plus one big blind, and the
								// maximum is the whole stack.
								int costToBetRaise = costToCheckCall
										+ m_betUnit;

								event = Event.getFromPool(Event.BET_REQUEST);
								event.setCostToCheckCall(costToCheckCall);
								event.setCostToBetRaise(costToBetRaise);
								event.setMaxBetRaise(m_cash[m_nextToAct]);
								addEvent(event);
								if (m_timeLimit) {
									setDelay(25000);
									m_reminderTime = m_now + 15000;
								} else {
									// Without a time limit the human's turn waits 10,000,000 ms.
									setDelay(10000000);
								}
							} else {
								// Create variable reaction times for the bots
								// randomly.
								setDelay(900 + (m_rnd.nextInt() & 0x01ff));
							}
						}
					}
					break;
				case GameState.BETTING_ROUND_SHOWDOWN: // Showdown
					m_fastForward = false;

					int count = 0;
					// Each tick reveals one hand, going around from the last bettor to the next
					// seat still in the hand that has not shown.
					int toShow = m_lastToBet;
					while (!(m_isActivePlayer[toShow] || m_isAllIn[toShow])
							|| m_hasShown[toShow]) {
						toShow = (toShow + 1) % 10;
						count++;
						if (count >= 10) {
							break;
						}
					}

					if (count < 10) {
						m_handValues[toShow] = TableScreen.computeHand(
								m_pocketCards[toShow], m_communityCards, m_round);

						// A hand that loses to the best shown non-all-in hand, from a player who
						// contributed no more, is mucked. Marking it shown keeps the loop from
						// revisiting it.
						if (m_handValues[toShow] < m_bestHand
								&& m_contributions[toShow] <= m_bestContribution) {
							doFold(toShow);
							m_hasShown[toShow] = true;
						} else {
							doShow(toShow);
						}
						setDelay(2500);
					} else {
						// Once every remaining seat has shown or mucked, the pot is split and the
						// next hand is prepared.
						determineWinners();
						cleanUpAfterHand();
						setDelay(4000);
					}
					break;
				}
			} else if (m_reminderTime != 0 && m_reminderTime < m_now) {
				m_reminderTime = 0;
				Event event2 = Event.getFromPool(Event.HURRY_UP);
				addEvent(event2);
			}
			break;
		case STATE_ANNOUNCE_WINNER:
			if (m_nextTime < m_now) {
				// Only one seat still has chips at this point, so the first one found is the
				// winner.
				int winner = 0;
				while (m_cash[winner] == 0) {
					winner++;
				}

				StringBuffer sb;
				if (winner == m_gameState.getMySeat()) {
					sb = BitmapFont.format(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.MESSAGE_WIN_TOURNAMENT], new StringBuffer[] { TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME] });
					ApplicationManager.reportTournamentPosition(
							1, m_skillLevel,
							TableHandler.getTableType());
				} else {
					sb = BitmapFont.format(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.MESSAGE_WINS_TOURNAMENT], new StringBuffer[] { m_gameState.getNickname(winner) });
				}
				m_tableHandler.appendTextModeMessage(sb);
				if (winner == m_gameState.getMySeat()) {
					m_endPopup.setText(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.POPUP_TEXT_WIN]);
				} else {
					m_endPopup.setText(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.POPUP_TEXT_ELIMINATED]);
				}

				OGCanvas.getInstance().getCurrent().setPopup(m_endPopup);
				m_state = STATE_TOURNAMENT_OVER;
			}
			break;
		}
	}

	private void contributeMoney(int seat, int cost) {
		// A seat never pays more than its stack. Asking for more makes it a short all-in.
		int actualCost = cost < m_cash[seat] ? cost : m_cash[seat];

		// Matching the current bet exactly is announced as a call, with amount -1. Anything else
		// is a bet or raise and moves the last-bettor markers.
		if (cost + m_bets[seat] == m_bet) // Call.
		{
			Event event = Event.getFromPool(Event.CALL_DONE);
			event.setSeatId((byte) seat);
			event.setAmount(-1); // Call
			addEvent(event);
		} else // Raise or all-in.
		{
			m_secondLastToBet = m_lastToBet;
			m_lastToBet = seat;

			Event event = Event.getFromPool(Event.BET_DONE);
			event.setAmount(actualCost);
			event.setSeatId((byte) seat);
			addEvent(event);
		}

		// When this contribution raises the bet, the size of the raise is recorded. Preflop raises
		// over an existing bet are counted and their seat stored, and m_potBeforeRaise is left as
		// it was. Blinds and opening bets refresh m_potBeforeRaise instead.
		if (m_bets[seat] + actualCost > m_bet) {
			m_lastBetOrRaise = m_bets[seat] + actualCost - m_bet;
			if (m_round < ROUND_PRE_FLOP || m_bet <= 0) {
				m_potBeforeRaise = m_pot;
			} else {
				if (m_round == ROUND_PRE_FLOP) {
					m_numberOfRaises++;
					m_lastPreflopRaiser = seat;
				}
			}
		} else {
			// A call or partial call refreshes m_potBeforeRaise to the pot before this
			// contribution.
			m_potBeforeRaise = m_pot;
		}

		m_bets[seat] += actualCost;
		m_pot += actualCost;

		if (m_bets[seat] > m_bet) {
			m_bet = m_bets[seat];
		}

		m_contributions[seat] += actualCost;
		
		m_cash[seat] -= actualCost;

		// A seat left with no chips becomes all-in: it stays in the hand but drops out of the
		// search for the next player to act.
		if (m_cash[seat] == 0) {
			Event event = Event.getFromPool(Event.ALL_IN_DONE);
			event.setSeatId((byte) seat);
			addEvent(event);
			m_isActivePlayer[seat] = false;
			m_isAllIn[seat] = true;
		}
		// Resetting m_nextToAct makes update() search for the next seat on the following step.
		m_lastToAct = seat;
		m_nextToAct = -1;

		m_hasActedInThisRound[seat] = true;
		Logger.debug(this, "Player " + seat + " now has $" + m_cash[seat] / 100);
	}

	private void doCheck(int seat) {
		Event event = Event.getFromPool(Event.CHECK_DONE);
		event.setSeatId((byte) seat);
		addEvent(event);
		m_lastToAct = seat;
		m_nextToAct = -1;
		m_hasActedInThisRound[seat] = true;
	}

	private void doFold(int seat) {
		Event event = Event.getFromPool(Event.FOLD_DONE);
		event.setSeatId((byte) seat);
		addEvent(event);
		// Folding only clears the active flag. The seat's chips stay in the pot and in
		// m_contributions, so they still limit side-pot shares.
		m_isActivePlayer[seat] = false;
		m_lastToAct = seat;
		m_nextToAct = -1;

		m_hasActedInThisRound[seat] = true;
	}

	private void doShow(int seat) {
		m_hasShown[seat] = true;
		// Only hands from players who are not all-in set the mucking bar, so an all-in hand never
		// makes a later player muck.
		if (m_handValues[seat] > m_bestHand && !m_isAllIn[seat]) {
			m_bestHand = m_handValues[seat];
			m_bestContribution = m_contributions[seat];
		}

		Event event = Event.getFromPool(Event.CARD);
		event.setCard((byte) m_pocketCards[seat][0]);
		event.setSeatId((byte) seat);
		addEvent(event);

		event = Event.getFromPool(Event.CARD);
		event.setCard((byte) m_pocketCards[seat][1]);
		event.setSeatId((byte) seat);
		addEvent(event);
	}

	private void defaultWin() {
		// Scans from seat 0, wrapping around, for the only seat still in the hand, and gives it
		// the whole pot.
		int winner = 0;
		while (!(m_isActivePlayer[winner]) && !m_isAllIn[winner]) {
			winner = (winner + 1) % 10;
		}
		m_cash[winner] += m_pot;

		Event event = Event.getFromPool(Event.WIN_INFO);
		event.setAmount(m_pot);
		event.setSeatId((byte) winner);
		event.setHandValue((byte) HAND_DEFAULT);
		addEvent(event);
	}

	private void determineWinners() {
		// Splits the pot into layers. Each pass pays the best remaining hands up to what they can
		// claim, then drops seats whose claim is used up.
		int roundingUnit = m_gameState.getSmallestUnit();
		int[] maxWin = new int[10];
		int[] winnings = new int[10];

		int i, j;

		// Find out maximum possible winnings for each player.
		for (i = 0; i < 10; i++) {
			// A seat can win at most the sum, over every seat, of the smaller of the two
			// contributions. With contributions 1000 (all-in), 5000 and 5000, the caps are 3000,
			// 11000 and 11000.
			maxWin[i] = 0;
			for (int k = 0; k < 10; k++) {
				if (m_contributions[i] < m_contributions[k]) {
					maxWin[i] += m_contributions[i];
				} else {
					maxWin[i] += m_contributions[k];
				}
			}
		}

		int potRemaining = m_pot;
		int[][] sortTab = new int[10][2];

		// Seats are listed from the left of the dealer. Seats that never showed get hand value 0,
		// so they rank below every shown hand.
		j = (m_dealer + 1) % 10;
		for (i = 0; i < 10; i++) {
			if (m_hasShown[j]) {
				sortTab[i][0] = m_handValues[j];
			} else {
				sortTab[i][0] = 0;
			}
			sortTab[i][1] = j;
			j = (j + 1) % 10;
		}

		int numWinners, minPot;
		// Continuing the example with the all-in hand best: minPot = 3000 goes to it. Every cap
		// then drops by 3000, leaving the all-in seat at 0 and removing it. The remaining 8000
		// goes to the better of the other two.
		while (potRemaining > 0) {
			for (i = 0; i < 9; i++) {
				for (j = i + 1; j < 10; j++) {
					if (sortTab[i][0] < sortTab[j][0]) {
						int k = sortTab[i][0];
						sortTab[i][0] = sortTab[j][0];
						sortTab[j][0] = k;

						k = sortTab[i][1];
						sortTab[i][1] = sortTab[j][1];
						sortTab[j][1] = k;
					}
				}
			}

			j = sortTab[0][0];

			// All seats tied with the top value share this layer, which is limited by the smallest
			// cap among them.
			numWinners = 0;
			minPot = potRemaining;
			while (numWinners < 10 && sortTab[numWinners][0] == j) {
				if (maxWin[sortTab[numWinners][1]] < minPot) {
					minPot = maxWin[sortTab[numWinners][1]];
				}
				numWinners++;
			}

			int k = minPot;

			// Each winner gets an equal share rounded down to the smallest chip unit. The leftover
			// is then handed out unit by unit.
			for (i = 0; i < numWinners; i++) {
				winnings[sortTab[i][1]] += roundingUnit
						* (minPot / (numWinners * roundingUnit));
				k -= roundingUnit * (minPot / (numWinners * roundingUnit));
			}

			// The remainder goes to the first winner.
			i = 0;
			while (k > 0) {
				winnings[sortTab[i][1]] += roundingUnit;
				k -= roundingUnit;
			}

			// Every cap is reduced by the layer just paid. A seat whose cap reaches zero gets
			// value 0 and takes no part in later layers.
			for (i = 0; i < 10; i++) {
				maxWin[sortTab[i][1]] -= minPot;
				if (maxWin[sortTab[i][1]] <= 0) {
					sortTab[i][0] = 0;
				}
			}

			potRemaining -= minPot;
		}

		// Winnings are paid and announced in seat order from the left of the dealer, each with its
		// hand category.
		j = (m_dealer + 1) % 10;
		for (i = 0; i < 10; i++) {
			if (winnings[j] > 0) {
				m_cash[j] += winnings[j];

				Event event = Event.getFromPool(Event.WIN_INFO);
				event.setAmount(winnings[j]);
				event.setSeatId((byte) j);
				event.setHandValue((byte) (m_handValues[j] >> 20));
				addEvent(event);
			}
			j = (j + 1) % 10;
		}
	}

	private void cleanUpAfterHand() {
		int i;
		boolean selfEliminated = false;
		int[][] sortTab = new int[10][2];
		StringBuffer eliminationText = new StringBuffer();

		// Busted seats are ranked by their stacks before the hand, smallest first, so the shorter
		// stack finishes lower. With six players left, busts that started with 3000 and 8000
		// finish sixth and fifth.
		for (i = 0; i < 10; i++) {
			sortTab[i][0] = m_previousCash[i];
			sortTab[i][1] = i;
		}

		for (i = 0; i < 9; i++) {
			for (int j = i + 1; j < 10; j++) {
				if (sortTab[i][0] > sortTab[j][0]) {
					int k = sortTab[i][0];
					sortTab[i][0] = sortTab[j][0];
					sortTab[j][0] = k;

					k = sortTab[i][1];
					sortTab[i][1] = sortTab[j][1];
					sortTab[j][1] = k;
				}
			}
		}

		// A seat counts as eliminated only if it is occupied and sitting in, which excludes seats
		// that never had chips.
		for (i = 0; i < 10; i++) {
			if (m_cash[sortTab[i][1]] == 0
					&& m_gameState.seatIsOccupied(sortTab[i][1])
					&& m_gameState.isSittingIn(sortTab[i][1])) {
				StringBuffer sbNum = new StringBuffer(2);
				sbNum.append(m_playerCounter);
				StringBuffer sb;
				if (sortTab[i][1] == m_gameState.getMySeat()) {
					sb = BitmapFont.format(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.MESSAGE_FINISH_AS_NUMBER], new StringBuffer[] { TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME], sbNum }) ;
					ApplicationManager.reportTournamentPosition(m_playerCounter,
							m_skillLevel, TableHandler.getTableType());
				} else {
					sb = BitmapFont.format(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.MESSAGE_FINISHES_AS_NUMBER], new StringBuffer[]{ m_gameState.getNickname(sortTab[i][1]), sbNum });
				}
				eliminationText.append(sb);
				eliminationText.append('.');
				eliminationText.append(' ');
				m_tableHandler.appendTextModeMessage(sb);
				Event event = Event.getFromPool(Event.SIT_OUT_INFO);
				event.setSeatId((byte) sortTab[i][1]);
				addEvent(event);

				// The human is sat out but not removed from the table; busted bots also get
				// LEAVE_GAME_INFO.
				if (sortTab[i][1] == m_gameState.getMySeat()) {
					selfEliminated = true;
				} else {
					event = Event.getFromPool(Event.LEAVE_GAME_INFO);
					event.setSeatId((byte) sortTab[i][1]);
					addEvent(event);
				}
				m_playerCounter--;
			}
		}

		// While two or more players remain, the blinds move on. Then either the end popup is shown
		// for a busted human, or the next hand starts.
		if (m_playerCounter > 1) {
			positionBlindsAndDealer();
			Event event = Event.getFromPool(Event.SET_DEALER_TOKEN);
			event.setSeatId((byte) m_dealer);
			addEvent(event);
			if (selfEliminated) {
				m_state = STATE_TOURNAMENT_OVER;
				m_endPopup.setText(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.POPUP_TEXT_ELIMINATED]);
				OGCanvas.getInstance().getCurrent().setPopup(m_endPopup);
			} else {
				m_round = BETTING_ROUND_UNSTARTED;
			}
		} else {
			m_state = STATE_ANNOUNCE_WINNER;
		}
	}

	public void leaveTable() {
	}

	/**
	 * Claims the human's seat and reports the starting stack: the heads-up row entry for that
	 * seat, or the ten-seat amount. Bots start being seated 2 s later.
	 */
	public void sitDown(int seatId) {
		Logger.debug(this, "OfflinePokerGame-sitDown " + seatId);
		Event event = Event.getFromPool(Event.SIT_DOWN_RESULT);
		event.setResultCode(Event.SUCCESS);
		addEvent(event);

		m_seatTaken[seatId] = true;

		Event reservationSuccess = Event.getFromPool(Event.RESERVE_MONEY_RESULT);
		reservationSuccess.setResultCode(Event.SUCCESS);
		if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
			reservationSuccess.setAmount(m_initialAmountHeadsup[m_skillLevel][seatId]);
		} else {
			reservationSuccess.setAmount(m_initialAmount);
		}
		addEvent(reservationSuccess);

		Event sitInEvent = Event.getFromPool(Event.SIT_IN_INFO);
		sitInEvent.setSeatId((byte) seatId);
		addEvent(sitInEvent);

		m_nextTime = System.currentTimeMillis() + 2000;

		m_state = STATE_SEATED;
	}

	public void raise(int amount) {
		// Ignored unless it is the human's turn. The amount is the total to add this action, not
		// the new bet level.
		if (m_gameState.getMySeat() == m_nextToAct) {
			contributeMoney(m_nextToAct, amount);
			m_nextTime = 0;
		}
	}

	public void act(int action) {
		if (m_gameState.getMySeat() == m_nextToAct) {
			if (action == ACTION_FOLD) {
				doFold(m_nextToAct);
			} else if (action == ACTION_CHECK_FOLD) {
				// A combined check/fold checks when the panel allows it and folds otherwise. Any
				// other non-fold action calls what is owed, or checks when nothing is owed.
				if (m_panelHandler.getCanCheck()) {
					doCheck(m_nextToAct);
				} else {
					doFold(m_nextToAct);
				}
			} else // Call
			{
				if (m_bet > m_bets[m_nextToAct]) {
					contributeMoney(m_nextToAct, m_bet - m_bets[m_nextToAct]);
				} else {
					doCheck(m_nextToAct);
				}
			}
			// Clearing the delay lets the next update() step run right away instead of waiting out
			// the turn timer.
			m_nextTime = 0;
		}
	}

	public void useTimeLimit(boolean useLimit) {
		m_timeLimit = useLimit;
	}

	public void hurryUpAck() {
	}

	public void autoPostBlinds(boolean autoPost) {
	}

	public void slowPlayerBack() {
	}

	public boolean isOnlineGame() {
		return false;
	}

	/**
	 * A fixed turn length of 22000 ms.
	 */
	public long getTimeToAct() {
		return 22000;
	}

	public void reserveMoney(int amount) {
	}

	public void sitIn() {
	}

	public void inTurn(int action, int roundNumber, int amount) {
	}

	public void chat(String message) {
	}

	public void postBlindNow(boolean postNow) {
	}

	public void handleKeyPress(final OGComponent component, final int keyCode) {
		// Key -6 on the end popup restarts the tournament: one level higher when the human is the
		// first seat with chips and a higher level exists, otherwise at the same level. Key -7
		// exits to the menu.
		if (component == m_endPopup) {
			if (keyCode == -6) {
				setPopup(null);
				// Check who won.
				int winner = 0;
				while (m_cash[winner] == 0) {
					winner++;
				}
				if (winner == m_gameState.getMySeat()
						&& m_skillLevel + 1 < NUMBER_OF_LEVELS) {
					ApplicationManager.getInstance().restartOfflineGame(
							m_skillLevel + 1);
				} else {
					ApplicationManager.getInstance().restartOfflineGame(
							m_skillLevel);
				}
			} else if (keyCode == -7) {
				setPopup(null);
				ApplicationManager.getInstance().exitToMenu();
			}
		} else if (component == m_blindsPopup && keyCode == -6) {
			// Confirming the blinds popup sends the hand-start events that update() held back.
			// Setting m_round to post blinds makes the next step post them.
			setPopup(null);
			m_state = STATE_PLAYING;

			Event event = Event.getFromPool(Event.NEW_HAND_START);
			event.setHandId("Offline-" + m_handNumber);
			addEvent(event);
			m_round = GameState.BETTING_ROUND_POST_BLINDS;

			event = Event.getFromPool(Event.NEXT_BETTING_ROUND);
			addEvent(event);
		} else {
			super.handleKeyPress(component, keyCode);
		}
	}
}
