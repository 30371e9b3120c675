/*
 * Drives the poker client as one state machine: update() performs the work of the state held in
 * m_state, while navigator, key and session callbacks change m_state and switch the shown screen,
 * so an action started in a callback is usually completed by a later update() call. Startup loads
 * configuration, colors, texts, fonts and graphics, then builds menus, popups and the session. The
 * online path runs connect, authenticate, game data, a wizard for game type, players and stakes,
 * then lobby or quick seat, join and table load; the offline path builds a new local game or
 * resumes one from RMS. A lost connection leads to a reconnect sequence that repeats login and
 * then either rejoins the last table or returns to the table choice. Statistics, hand history,
 * wizard choices and usage counters go through saveToRecordStore and loadFromRecordStore, which
 * tag each record with the MIDlet version and discard records whose tag differs.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGComponent;
import com.melvanix.j2me.util.graphics.OGKeyListener;
import com.melvanix.j2me.util.graphics.OGPopup;
import com.melvanix.j2me.util.graphics.OGScreen;
import com.melvanix.j2me.util.io.PakInputStream;
import com.melvanix.j2me.util.session.Session;
import com.melvanix.j2me.util.session.SessionListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Single instance reached through getInstance(). update() and every session callback are
 * synchronized on it, so a session callback cannot interleave with an update() step. The instance
 * is also a screen: it is shown while connecting, loading or presenting its own popups, which is
 * why many paths call setCurrent(this) before setPopup.
 */
public final class ApplicationManager extends OGScreen implements
		OGKeyListener, NavigatorListener, SessionListener {
	/*
	 * Constants
	 */
	private static final int INTRO_MIN_TIME = 3000;

	/*
	 * Client parameters
	 */
	private static final String CONNECTSTRING = "socket://203.0.113.10:5312";

	/**
	 * Filled by loadAggregateInfo during startup (ids 1, 2, 3, 6, 7 and 9 for the fields from here
	 * on); until that step runs they hold Java defaults, false or null.
	 */
	public static boolean CLIENT_DOWNLOAD_APPEND_PARAMS;
	public static String CLIENT_DOWNLOAD_BASE_URL;
	public static String DEFAULT_LANGUAGE;
	public static boolean HAS_OFFLINE_PROMOS;
	public static String NEWS_URL;
	public static String SUPPORT_PHONE_NUMBER;

	// Loaded from the aggregate variables file
	private static int OPERATOR_ID;

	/**
	 * Ids 4 and 5 of the aggregate file; they are sent with OPERATOR_ID (id 8) on every
	 * authenticate call, so all three must be loaded before any login.
	 */
	public static String GAME_CLIENT_CODE;
	public static int GAME_CLIENT_VERSION;

	/*
	 * Misc. client resources (used by multiple states)
	 */
	public static int numberOfChatPresses = 0;
	/**
	 * Usage counters, like numberOfChatPresses above; saveBigBrotherInformation persists them on
	 * each exit to the menu, the constructor restores them, and sendBigBrotherInformation reports
	 * them after a first successful login.
	 */
	public static int numberOfChatMessagesSent = 0;
	public static int numberOfQuickSeatPresses = 0;
	public static int numberOfListTablePresses = 0;
	public static int numberOfOfflinePresses = 0;
	public static int numberOfSymbolModePresses = 0;
	/**
	 * Created once in STATE_INITIAL. Each White/Black pair shares one glyph sheet and differs only
	 * in the frame index given to loadFont. They are null until that step, so no text can be drawn
	 * with them earlier.
	 */
	public static BitmapFont bigFontWhite;
	public static BitmapFont bigFontBlack;
	public static BitmapFont smallFontWhite;
	public static BitmapFont smallFontBlack;
	public static BitmapFont microFontGray;
	public static BitmapFont microFontWhite;
	public static BitmapFont microFontYellow;
	public static BitmapFont microFontWhiteSlim;
	/**
	 * Main menu screen, built in STATE_INITIAL and reused for every menu and wizard step;
	 * makeNavigatorTransition replaces its buttons each time.
	 */
	private Navigator m_navigator;
	/**
	 * Rebuilt by setUpWizard whenever a path is chosen; navigateSelect and makeNavigatorTransition
	 * read its current label to decide what the next step shows.
	 */
	private Wizard m_wizard;

	// Used for limit info (Wizard limits and lobby)
	public static final int LIMIT_INFO_REAL_MONEY = 0x00000001;
	/**
	 * Each flag is a distinct single bit, so several can be OR-ed into one int and tested with &.
	 */
	public static final int LIMIT_INFO_PLAY_MONEY = 0x00000002;
	public static final int LIMIT_INFO_STRUCTURED_LIMIT = 0x00000004;
	public static final int LIMIT_INFO_NO_LIMIT = 0x00000008;
	public static final int LIMIT_INFO_POT_LIMIT = 0x00000010;

	/**
	 * Player count assumed on the quick-seat path, which has no players step: the limits step
	 * filters with bit 10 - 2 = 8 of each limit's player mask, and a later lobby request after
	 * leaving the table passes it as max players.
	 */
	public static final int QUICKSEAT_MAX_PLAYERS = 10;

	private Helper m_helper;
	private int m_gameType;
	private int m_maxPlayers;
	/**
	 * Set on the first menus; STATE_LOAD_TABLE reads it to create an online table and to skip the
	 * automatic offline sit-down.
	 */
	private boolean m_onlineGame;
	/**
	 * Set only by setUpWizard; decides whether finishing the limits step sends a similar-table
	 * request or a lobby request, and whether an error after table settings goes to the menu or
	 * back to the lobby.
	 */
	private boolean m_quickSeat;
	/**
	 * True while a saved offline game is being restored; STATE_LOAD_TABLE then skips sitDown(0) so
	 * the restored seating stands.
	 */
	private boolean m_resumeGame;

	/** Saved wizard choices. */
	private int[][][] m_wizardChoices = new int[2][3][4];

	/*
	 * Table resources
	 */
	public static int[] colors;
	/**
	 * Passed to the online table's init; set for quick seat, resumed offline games and new offline
	 * games, cleared for table listing.
	 */
	private boolean m_skipSeatSelection;
	/**
	 * RMS store written by saveHeadsupSpecific and read by loadHeadsupSpecific: an int table type
	 * followed by an int skill level.
	 */
	public static String TABLE_RECORD_STORE = "TABLETYPE";

	/*
	 * RMS Record store "definitions"
	 */
	public static final String[] RECORD_STORE_TOURNAMENT_STATS = {
		"TOURNAMENTSTATS", "HEADSUPSTATS" };
	/**
	 * Each name is one RMS store; saveToRecordStore replaces the whole store on every save, so
	 * each holds a single version-tagged record.
	 */
	public static final String RECORD_STORE_TRYNBUY = "tnb";
	public static final int NUMBER_OF_GAMES_TRY_AND_BUY = 5 * 1;
	/**
	 * Holds the 24 bytes written by saveWizardChoices, one per [money type][path][level] slot of
	 * m_wizardChoices (2 x 3 x 4).
	 */
	public static final String RECORD_STORE_WIZARD = "wizard";
	public static final String RECORD_STORE_BIGBROTHER = "bblinda";

	/*
	 * Cards
	 */
	public static final int CARD_TYPE_NORMAL = 0;
	public static final int CARD_TYPE_COMMUNITY = 1;
	public static final int CARD_TYPE_HEADSUP_POCKET = 2;

	/*
	 * Menu IDs
	 */
	public static final int MENU_ITEM_HELP = 0;
	public static final int MENU_ITEM_SETTINGS = 1;
	public static final int MENU_ITEM_STATISTICS = 2;
	public static final int MENU_ITEM_MAINMENU = 3;
	public static final int MENU_ITEM_SELECT = 4;
	public static final int MENU_ITEM_CHAT = 5;
	public static final int MENU_ITEM_NORMAL = 6;
	public static final int MENU_ITEM_CASHIER = 7;
	public static final int MENU_ITEM_SITIN = 8;
	public static final int MENU_ITEM_SITOUT = 9;
	public static final int MENU_ITEM_LEAVE = 10;

	// Help ones
	public static final int MENU_ITEM_HELP_GENERAL = 20;
	public static final int MENU_ITEM_HELP_CONTROLS = 21;
	public static final int MENU_ITEM_HELP_TABLESELECTION = 22;
	public static final int MENU_ITEM_HELP_ATTHETABLES = 23;
	public static final int MENU_ITEM_HELP_DISCONNECTIONS = 24;
	public static final int MENU_ITEM_HELP_CONNECTIONCOSTS = 25;
	public static final int MENU_ITEM_HELP_ABOUTUS = 26;

	// Settings ones
	public static final int MENU_ITEM_SETTINGS_CHAT = 30;
	public static final int MENU_ITEM_SETTINGS_SOUND = 31;
	public static final int MENU_ITEM_SETTINGS_AUTOPOST = 32;
	public static final int MENU_ITEM_SETTINGS_INTURN = 33;
	public static final int MENU_ITEM_SETTINGS_ANNOUNCER = 34;
	public static final int MENU_ITEM_SETTINGS_4COLDECK = 35;
	public static final int MENU_ITEM_SETTINGS_AUTOFF = 36;
	public static final int MENU_ITEM_SETTINGS_HISPEED = 37;
	public static final int MENU_ITEM_SETTINGS_TIMEOUT = 38;

	// Statistics
	public static final int MENU_ITEM_STATISTICS_ONLINE = 40;
	public static final int MENU_ITEM_STATISTICS_OFFLINE = 41;
	public static final int MENU_ITEM_STATISTICS_RESET = 42;

	// Online stats
	public static final int MENU_ITEM_ONLINE_BESTHANDS = 50;
	public static final int MENU_ITEM_ONLINE_REALMONEY = 51;
	public static final int MENU_ITEM_ONLINE_PLAYMONEY = 52;
	public static final int MENU_ITEM_ONLINE_HISTORY = 53;

	// Offline stats
	public static final int MENU_ITEM_OFFLINE_BESTHANDS = 60;
	public static final int MENU_ITEM_OFFLINE_10SEATSTATS = 61;
	public static final int MENU_ITEM_OFFLINE_HEADSUPSTATS = 62;

	/*
	 * Game-specific graphics resources
	 */
	public static MultiImage introGfx;
	public static MultiImage wizGfx;
	public static MultiImage inGameGfx;
	public static Sprite cardsSprite;
	public static Sprite tenSeatPotAnim;
	public static Image tableImageTenSeat;
	public static Image panelBackground;
	public static MultiImage avatarGfx;
	public static Image tableImageHeadsUp;
	public static MultiImage avatarAsianGfx;
	public static MultiImage avatarStephGfx;
	public static MultiImage avatarCidGfx;
	public static MultiImage avatarSirRGfx;

	/*
	 * State attributes
	 */
	private static ApplicationManager instance;
	/**
	 * State codes for m_state. The numbering matters: disconnected() treats every value from
	 * STATE_RECONNECTING to STATE_REJOINING_TABLE inclusive as part of a reconnect, so a new
	 * reconnect state must lie inside that range and any other state outside it.
	 */
	private static final int STATE_NONE = -1;
	private static final int STATE_INITIAL = 0;
	private static final int STATE_IN_GAME = 2;
	private static final int STATE_EXITING_TO_MENU = 3;

	private static final int STATE_OFFLINE_TABLE_OPTIONS = 5;

	private static final int STATE_START_ONLINE_GAME = 12;
	private static final int STATE_START_LOGIN = 13;
	private static final int STATE_CONNECTING = 14;
	private static final int STATE_CONNECTED = 15;
	private static final int STATE_AUTHENTICATING = 16;
	private static final int STATE_AUTHENTICATED = 17;
	private static final int STATE_AUTHENTICATION_FAILED = 18;
	private static final int STATE_GETTING_GAME_DATA = 19;
	private static final int STATE_ONLINE_TABLE_OPTIONS = 20;
	private static final int STATE_GETTING_TABLES = 21;
	private static final int STATE_GOT_TABLES = 22;
	private static final int STATE_IN_LOBBY = 23;
	private static final int STATE_JOINING_TABLE = 24;
	private static final int STATE_LOAD_TABLE = 25;
	private static final int STATE_EXITING_TO_LOBBY = 26;

	/**
	 * Reconnect sequence: each state mirrors a normal login state, and the shared case labels in
	 * update() and in the callbacks pick the reconnect successor by checking which of the pair is
	 * current.
	 */
	private static final int STATE_START_RECONNECT = 27;
	private static final int STATE_START_RECONNECT_LOGIN = 28;
	private static final int STATE_RECONNECTING = 29;
	private static final int STATE_RECONNECTED = 30;
	private static final int STATE_REAUTHENTICATING = 31;
	private static final int STATE_REAUTHENTICATED = 32;
	private static final int STATE_REGETTING_GAME_DATA = 33;
	private static final int STATE_REJOINING_TABLE = 34;

	private static final int STATE_DISCONNECTED = 35;
	private static final int STATE_DOWNLOAD_UPGRADE = 36;
	private static final int STATE_RESUME_OFFLINE_GAME = 37;
	private static final int STATE_CREATE_OFFLINE_TABLE = 38;
	private static final int STATE_SAVED_GAME_EXISTS = 39;

	/**
	 * Menu and wizard states; makeNavigatorTransition builds the buttons of each and
	 * navigateSelect handles their choices.
	 */
	private static final int STATE_REAL_PLAY = 50;
	private static final int STATE_ONLINE_OFFLINE = 51;
	private static final int STATE_QUICKSEAT_LISTTABLES = 52;
	private static final int STATE_TABLE_SETTINGS = 53;
	private static final int STATE_OFFLINE_SETTINGS = 54;

	/*** Message IDs ***/
	private static final int MOBILE_POKER_WIZARD_DATA_REQUEST = 106;
	/**
	 * Sent as the first byte of requests built in this class; DataOutputStream.write keeps only
	 * the low eight bits, so a negative code goes out as its two's-complement byte.
	 */
	private static final int MOBILE_POKER_SIT_DOWN_GUARANTEE_REQUEST = -14;
	private static final int MOBILE_BIG_BROTHER_INFORMATION = -44;

	private static final int MOBILE_POKER_WIZARD_DATA_RESPONSE = 88;

	/**
	 * Incoming message type handled in messageReceived before any routing to the table.
	 */
	private static final int MOBILE_POKER_QUICK_SEAT_INFO = 107;

	/**
	 * Current step of the state machine. Most changes go through setState, which logs them; a few
	 * menu and popup handlers assign it directly.
	 */
	private int m_state;
	/**
	 * Created in update() for online tables or in the offline states; set back to null after
	 * cleanupTableResources, so null means no table is loaded.
	 */
	private TableScreen m_tableScreen; // OfflinePokerGame or OnlinePokerGame
										// (both implements TableScreen)
	private OGPopup m_errorPopup;

	/*
	 * Counts the number of games played. Used for the Try and Buy feature.
	 */
	private int m_tryAndBuyCounter;

	/**
	 * Each popup here is built once in STATE_INITIAL with this instance as key listener;
	 * handleKeyPress tells them apart by identity.
	 */
	private OGPopup m_sitDownGuaranteePopup;

	private OGPopup m_reconnectPopup;

	/**
	 * Kept from a version-mismatch login so the error popup's Yes key can open it.
	 */
	private String m_updateURL;

	/** Used to prevent PokerGame from posting "wait" requests. */
	private boolean m_isPostWaitPosted;

	/* The session */
	private Session m_session;

	/*
	 * Lobby attributes
	 */
	private LobbyScreen m_lobbyScreen;
	@SuppressWarnings("unused")
	private boolean m_hasLoggedInSuccessfully;
	/**
	 * Read from each game-data reply and passed as the player's balance when a GameState is built
	 * on join.
	 */
	private int m_realMoneyBalance;
	private int m_playMoneyBalance;
	private GameState m_gameState;
	/**
	 * The join fields describe the last join request; gameDataResult reuses them to rejoin the
	 * same table after a reconnect, and receiveExtraTableInfo can overwrite them from a quick-seat
	 * message.
	 */
	private int m_joinTableTableId;
	/**
	 * Also the money type of the whole online flow: set on the first menus, it selects slot 1
	 * (real) or 0 (play) of the wizard-choice and player-mask tables and the money flag of lobby
	 * and similar-table requests.
	 */
	private boolean m_joinTableRealMoney;
	/**
	 * 0 quick seat, 1 list tables, 2 offline, as passed to setUpWizard; the middle index of
	 * m_wizardChoices.
	 */
	private int m_wizardPath;

	/*
	 * Game data attributes
	 */
	private int m_joinTableGameType;
	private int m_joinTableMaxSeated;
	private byte m_gameDataNumLimits;
	/**
	 * [0][i] is the low and [1][i] the high stake of limit i, in the order the server sent them.
	 */
	private int[][] m_gameDataLimits;
	/**
	 * [limit][money type][game type] bit mask of offered table sizes, bit b meaning b + 2 players,
	 * as decoded in makeNavigatorTransition.
	 */
	private short[][][] m_gameDataMaxPlayers;
	/**
	 * Stakes of the last limits choice, kept so a later lobby refresh or similar-table request
	 * repeats the same filter.
	 */
	private int m_lobbyLowLimit;
	private int m_lobbyHighLimit;
	private boolean m_lobbyShowFullTables;

	/*
	 * The data stored in the RMS
	 */
	private String m_username;
	/**
	 * Taken from the helper's saved login in STATE_INITIAL; both must be non-null for
	 * startOnlineGame to log in without asking, and a failed authentication sets this back to
	 * null.
	 */
	private String m_password;

	/*
	 * Offline game level
	 */
	private int m_offlineSkillLevel;
	/**
	 * Offline skill level; also used as the heads-up avatar index when an offline table is created
	 * or resumed.
	 */
	private int m_headsUpOfflineSkillLevel;

	/**
	 * Rebuilt on each savedGameExists call that finds a saved game.
	 */
	private OGPopup m_resumePopup;

	/*
	 * Singleton getter
	 */
	public static ApplicationManager getInstance() {
		// The first call runs the private constructor, which reads RMS and enters STATE_INITIAL.
		// The instance field is only assigned after the constructor returns, so the constructor
		// must not reach getResource or getInstance.
		if (instance == null) {
			instance = new ApplicationManager();
		}
		return instance;
	}

	/*
	 * Static helper methods for other classes
	 */
	public static StringBuffer amountToStringBuffer(int amount) {
		return amountToStringBuffer(amount, false);
	}

	/**
	 * Treats amount as hundredths. Whole multiples of 100 print without a fraction: 500 gives 5,
	 * or 5.00 with showDecimals. Others get a point before the last two digits: 1234 gives 12.34.
	 * Below 10 a 0 is prefixed so there are two digits to split, so 5 becomes 05 and then .05; 50
	 * gives .50. The one-argument overload passes showDecimals false, so it never adds .00.
	 */
	public static StringBuffer amountToStringBuffer(int amount,
			boolean showDecimals) {
		StringBuffer sb = new StringBuffer(15);
		if (amount == 0) {
			sb.append('0');
			if (showDecimals) {
				sb.append('.');
				sb.append('0');
				sb.append('0');
			}
		} else if ((amount % 100) == 0) {
			sb.append(amount / 100);
			if (showDecimals) {
				sb.append('.');
				sb.append('0');
				sb.append('0');
			}
		} else {
			if (amount < 10) {
				sb.append('0');
			}
			sb.append(amount);
			sb.insert(sb.length() - 2, '.');
		}
		return sb;
	}

	/**
	 * Sets the password in ApplicationManager.
	 * 
	 * @param password
	 *            The password.
	 */
	public void setPassword(final String password) {
		// Changes only the in-memory value used by the next authenticate call; nothing is written
		// to RMS here.
		m_password = password;
	}

	/**
	 * Sets the username in ApplicationManager.
	 * 
	 * @param username
	 *            The username.
	 */
	public void setUsername(final String username) {
		m_username = username;
	}

	/*
	 * Private constructor
	 */
	private ApplicationManager() {
		// Draws on the canvas's shared Graphics. The RMS loads come first because they need only
		// the record stores; chatMessages is allocated here but filled in STATE_INITIAL once the
		// texts exist. The state is set last so the first update() runs the full startup sequence.
		super(OGCanvas.getInstance().getGraphics());

		loadHighScores();
		loadBigBrotherInformation();
		loadTryBuy();
		chatMessages = new StringBuffer[NUM_CHAT_MESSAGES];

		setKeyListener(this);

		setState(STATE_INITIAL);
	}

	/**
	 * Perform the garbage collection, and log the status of the memory.
	 */
	public static void garbageCollect() {
		// Logs free memory before and after requesting a collection; callers use it between large
		// loads and after dropping resource references.
		Logger.debug("BEFORE GC: " + Runtime.getRuntime().freeMemory());
		System.gc();
		Logger.debug("AFTER GC: " + Runtime.getRuntime().freeMemory());
	}

	/**
	 * Sets the real money balance for the user logged in.
	 * 
	 * @param balance
	 *            The real money balance.
	 */
	public void setRealMoneyBalance(final int balance) {
		m_realMoneyBalance = balance;
	}

	/**
	 * Returns the real money balance for the user logged in.
	 * 
	 * @return the real money balance as an int.
	 */
	public int getRealMoneyBalance() {
		return m_realMoneyBalance;
	}

	/**
	 * Sets the play money balance for the user logged in.
	 * 
	 * @param balance
	 *            The play money balance.
	 */
	public void setPlayMoneyBalance(final int balance) {
		m_playMoneyBalance = balance;
	}

	/**
	 * Returns the play money balance for the user logged in.
	 * 
	 * @return the play money balance as an int.
	 */
	public int getPlayMoneyBalance() {
		return m_playMoneyBalance;
	}

	/**
	 * If a table has been joined from a QuickSeat-like option.
	 * 
	 * @return Returns true if quick seat was used.
	 */
	public boolean isQuickSeat() {
		return m_quickSeat;
	}

	/*
	 * Resource loading methods
	 */
	private void loadTenSeatResources() {
		// Loaded only when a ten-seat table starts and dropped by unloadTenSeatResources, so one
		// table type's images are held at a time. Pot sprite frames are 16 by 19 pixels.
		tableImageTenSeat = loadImage("emptytable.png");
		garbageCollect();

		avatarGfx = loadGFX("AvatarGfx.gfx");
		garbageCollect();

		tenSeatPotAnim = new Sprite(loadImage("pot.png"), 16, 19);
		garbageCollect();
	}

	private void unloadTenSeatResources() {
		// Nulling the static fields drops the references held here so the following collection can
		// reclaim the images.
		tableImageTenSeat = null;

		avatarGfx = null;
		tenSeatPotAnim = null;

		garbageCollect();
	}

	private void loadHeadsUpResources() {
		// All four opponent sheets are loaded because STATE_LOAD_TABLE picks which one to use only
		// after this call.
		tableImageHeadsUp = loadImage("HeadsupTable.png");
		garbageCollect();

		avatarAsianGfx = loadGFX("AsianOppGfx.gfx");
		garbageCollect();
		avatarStephGfx = loadGFX("StephOppGfx.gfx");
		garbageCollect();
		avatarCidGfx = loadGFX("CidOppGfx.gfx");
		garbageCollect();
		avatarSirRGfx = loadGFX("SirROppGfx.gfx");
		garbageCollect();
	}

	private void unloadHeadsUpResources() {
		tableImageHeadsUp = null;

		avatarAsianGfx = null;
		avatarStephGfx = null;
		avatarCidGfx = null;
		avatarSirRGfx = null;

		garbageCollect();
	}

	/*
	 * State update
	 */
	@SuppressWarnings("boxing")
	public synchronized void update() {
		// Each call performs the work of the current state and usually sets the next one, so long
		// sequences are spread over several calls. Waiting states such as connecting or
		// authenticating only animate the navigator until a session callback moves the state on.
		long sleep;
		int avatarSeed;

		switch (m_state) {
		// Runs once at startup; each load is followed by garbageCollect so the next large resource
		// meets memory freed from the previous one's temporaries.
		case STATE_INITIAL:
			garbageCollect();

			long startTime = System.currentTimeMillis();

			// Load variables from aggregate variables file
			loadAggregateInfo("aggregate-variables.dat");
			garbageCollect();

			// Load colors
			colors = loadColors("Colors.dat");
			garbageCollect();

			// Show the intro screen
			introGfx = loadGFX("IntroGfx.gfx");
			garbageCollect();

			m_graphics.setClip(0, 0, OGCanvas.WIDTH, OGCanvas.HEIGHT);
			// Clears the whole screen in the menu background color, paints the intro background
			// and flushes, so the intro stays visible during the remaining loads.
			m_graphics.setColor(colors[Colors.MENU_BACKGROUND]);
			m_graphics.fillRect(0, 0, OGCanvas.WIDTH, OGCanvas.HEIGHT);

			introGfx.setFrame(IntroGfx.BACKGROUND);
			introGfx.paint(0, 0, m_graphics);
			flushGraphics();

			// Allow the garbage collector to purge the intro image as its only
			// use is over
			introGfx = null;
			garbageCollect();

			// Load global texts
			TextHandler.getInstance().loadSharedTexts();
			garbageCollect();

			// All text sets are needed before the popups, chat messages and help built further
			// down, since those read TextHandler's arrays.
			TextHandler.getInstance().loadOfflineTableTexts();
			garbageCollect();

			TextHandler.getInstance().loadTableTexts();
			garbageCollect();

			TextHandler.getInstance().loadAggregateTexts();
			garbageCollect();

			// Load fonts and other common graphics
			MultiImage bigFontGFX = loadGFX("BigFontGfx.gfx");
			garbageCollect();
			// Both big fonts share one glyph sheet; the frame argument picks the color variant.
			// The micro fonts pass true, forcing upper case.
			bigFontWhite = loadFont("BigFont.fnt", bigFontGFX, 1, false);
			garbageCollect();
			bigFontBlack = loadFont("BigFont.fnt", bigFontGFX, 0, false);
			garbageCollect();
			MultiImage smallFontGFX = loadGFX("SmallFontGfx.gfx");
			garbageCollect();
			smallFontWhite = loadFont("SmallFont.fnt", smallFontGFX, 1, false);
			garbageCollect();
			smallFontBlack = loadFont("SmallFont.fnt", smallFontGFX, 0, false);
			garbageCollect();
			MultiImage microFontGFX = loadGFX("MicroFontGfx.gfx");
			garbageCollect();
			microFontGray = loadFont("MicroFontBold.fnt", microFontGFX, 0, true);
			garbageCollect();
			microFontWhite = loadFont("MicroFontBold.fnt", microFontGFX, 1, true);
			garbageCollect();
			microFontYellow = loadFont("MicroFontBold.fnt", microFontGFX, 2,
					true);
			garbageCollect();
			microFontWhiteSlim = loadFont("MicroFont.fnt", microFontGFX, 3,
					true);
			garbageCollect();

			// Card glyph frames are 9 by 9; drawBigCard picks value and suit frames from this
			// sprite.
			cardsSprite = new Sprite(loadImage("cards.png"), 9, 9);
			garbageCollect();
			inGameGfx = loadGFX("InGameGfx.gfx");
			garbageCollect();

			panelBackground = loadImage("panelbackground.png");
			garbageCollect();
			wizGfx = loadGFX("WizGfx.gfx");
			garbageCollect();

			// Init user interface classes
			PanelHandler.init(panelBackground, wizGfx, inGameGfx,
					microFontWhite, microFontYellow, cardsSprite);
			garbageCollect();
			LobbyScreen.init(wizGfx, smallFontWhite);
			m_navigator = new Navigator(wizGfx);
			WaitAnimator.init(loadImage("waitwheel.png"));
			m_helper = new Helper(wizGfx);
			m_helper.setFonts(bigFontWhite, smallFontWhite, smallFontBlack);

			// Init NumberEditor (static) data.
			NumberEditor.setImageData(wizGfx, WizGfx.BET_ARROW_LEFT, WizGfx.BET_ARROW_RIGHT);

			// Load chat messages
			loadChatMessages();

			// Set the wait animator flag to allow us to post wait display
			// requests
			m_isPostWaitPosted = false;

			// Create the error popup
			m_errorPopup = new OGPopup(0, 108, 176, 100, 5, // margin
					colors[Colors.POPUP_BORDER], colors[Colors.POPUP_BACKGROUND], smallFontWhite, m_graphics);

			garbageCollect();

			// Set up error popup properties
			m_errorPopup.setLeftSoftText(null);
			// By default the error popup has only a right OK key; authenticationDone swaps in
			// Yes/No for an upgrade and the left-key handler restores this layout.
			m_errorPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
			m_errorPopup.setKeyListener(this);

			// Create the reconnect popup
			m_reconnectPopup = new OGPopup(0, 108, 176, 100, 5, // margin
					colors[Colors.POPUP_BORDER], colors[Colors.POPUP_BACKGROUND], smallFontWhite, m_graphics);
			// Left key (Yes) starts the reconnect, right key (No) exits to the menu, as handled in
			// reconnectPopupKeyPress.
			m_reconnectPopup
					.setText(TextHandler.SHARED_TEXTS[SharedTexts.RECONNECT]);
			m_reconnectPopup
					.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_YES]);
			m_reconnectPopup
					.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_NO]);
			m_reconnectPopup.setKeyListener(this);

			// Create the "sit down anyway?" popup
			m_sitDownGuaranteePopup = new OGPopup(0, 108, 176, 100, 5, // margin
					colors[Colors.POPUP_BORDER], colors[Colors.POPUP_BACKGROUND], smallFontWhite, m_graphics);
			// Yes asks the server for a seat at a similar table; No returns to the lobby when a
			// table is open (sitDownGuaranteePopupKeyPress).
			m_sitDownGuaranteePopup
					.setText(new StringBuffer(
							"Would you like to join and sit down at a similar table?"));
			m_sitDownGuaranteePopup
					.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_YES]);
			m_sitDownGuaranteePopup
					.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_NO]);
			m_sitDownGuaranteePopup.setKeyListener(this);

			// Start the session
			m_session = new Session();
			// The listener is attached before start so callbacks from the session reach this
			// instance from the beginning.
			m_session.setSessionListener(this);
			m_session.start();

			// The navigator is cleared and given fonts before setUpMenu attaches the popup menu to
			// it.
			m_navigator.clear();
			m_navigator.setFonts(bigFontWhite, bigFontBlack, smallFontWhite);
			m_navigator.setNavigatorListener(this);

			// Set up the menu structure
			setUpMenu();
			garbageCollect();

			// Set up the help structure
			setUpHelp();

			// Set up the navigator buttons etc
			setState(STATE_REAL_PLAY);
			// The state is set first because makeNavigatorTransition builds buttons for whatever
			// m_state holds.
			makeNavigatorTransition();

			// Make sure intro is shown for min specified time
			sleep = INTRO_MIN_TIME - (System.currentTimeMillis() - startTime);
			if (sleep > 0) {
				try {
					Thread.sleep(sleep);
				} catch (Exception e) {
				}
			}

			m_navigator.display();

			m_hasLoggedInSuccessfully = true;

			// Load the saved username and password
			m_helper.loadUserNameAndPassword();
			// Null values here make startOnlineGame ask for the login before connecting.
			m_username = m_helper.getUsername();
			m_password = m_helper.getPassword();

			Logger.debug(this, "OPERATOR_ID=" + OPERATOR_ID);
			Logger.debug(this, "GAME_CLIENT_CODE=" + GAME_CLIENT_CODE);
			Logger.debug(this, "GAME_CLIENT_VERSION=" + GAME_CLIENT_VERSION);

			garbageCollect();
			break;

		// Skips connect and login when the session is already logged in, going straight to the
		// game-data request.
		case STATE_START_ONLINE_GAME:
			m_navigator.setState(Navigator.STATE_WAIT);
			m_navigator.forceRedraw();

			// If we're already logged in, proceed to get game data
			if (m_session.isLoggedIn()) {
				setState(STATE_AUTHENTICATED);
			} else {
				setState(STATE_START_LOGIN);
			}
			break;

		case STATE_START_LOGIN:
		case STATE_START_RECONNECT_LOGIN:
			// A reconnect first tears down the old table and its images, because the table is
			// rebuilt after rejoining.
			if (m_state == STATE_START_RECONNECT_LOGIN) {
				cleanupTableResources();
				m_tableScreen = null;
				m_navigator.clear();
				garbageCollect();
				setState(STATE_RECONNECTING);
			} else {
				setState(STATE_CONNECTING);
			}
			Logger.debug(this, "Time to connect!");
			// The JAD attribute MobilePoker-Server-URL names the server; the constant is the fallback.
			String url = MobilePoker.getInstance().getAppProperty("MobilePoker-Server-URL");
			m_session.connect(url != null ? url : CONNECTSTRING);
			break;

		// Nothing to do but animate; connected() or disconnected() moves the state on.
		case STATE_CONNECTING:
		case STATE_RECONNECTING:
			m_navigator.update();
			break;

		// Authentication uses the credentials held in memory; the reply arrives through
		// authenticationDone.
		case STATE_CONNECTED:
		case STATE_RECONNECTED:
			if (m_state == STATE_RECONNECTED) {
				setState(STATE_REAUTHENTICATING);
			} else {
				setState(STATE_AUTHENTICATING);
			}
			m_session.authenticate(m_username, m_password, OPERATOR_ID,
					GAME_CLIENT_CODE, GAME_CLIENT_VERSION);
			break;

		case STATE_AUTHENTICATING:
			m_navigator.update();
			break;

		// The reply arrives through gameDataResult, which checks for the reconnect state to decide
		// between rejoining a table and showing the table choice.
		case STATE_AUTHENTICATED:
		case STATE_REAUTHENTICATED:
			if (m_state == STATE_REAUTHENTICATED) {
				setState(STATE_REGETTING_GAME_DATA);
			} else {
				setState(STATE_GETTING_GAME_DATA);
			}
			m_session.getGameData();
			break;

		case STATE_LOAD_TABLE:
			// Before starting the table, run the GC
			Logger.debug(this, "----- State load table");
			garbageCollect();

			// Keeps bits 12 to 23 of the clock; shifting right by 12 gives a seed from 0 to 4095
			// for the online heads-up avatar. Offline paths set the avatar earlier from the skill
			// level.
			avatarSeed = (int) (System.currentTimeMillis() & 0xFFF000);
			if (m_onlineGame) {
				TableHandlerHeadsUp.setAvatar(avatarSeed >> 12);
			}

			// Only the resources of the current table type are loaded; cleanupTableResources later
			// reads the same table type to unload them, so the type must not change while a table
			// is open.
			if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
				loadHeadsUpResources();

				MultiImage avatar = null;
				// Avatar values 0 to 2 select a named sheet; any other value, including the larger
				// online seeds, uses the last sheet.
				switch (TableHandlerHeadsUp.getAvatar()) {
				case 0:
					avatar = avatarAsianGfx;
					break;
				case 1:
					avatar = avatarStephGfx;
					break;
				case 2:
					avatar = avatarCidGfx;
					break;
				default:
					avatar = avatarSirRGfx;
					break;
				}

				TableHandlerHeadsUp.init(tableImageHeadsUp, cardsSprite,
						avatar, inGameGfx, microFontGray, microFontWhite,
						microFontYellow);
			} else {
				loadTenSeatResources();
				TableHandlerTenSeat.init(tableImageTenSeat, cardsSprite,
						avatarGfx, inGameGfx, tenSeatPotAnim, microFontGray,
						microFontWhite, microFontYellow, microFontWhiteSlim);
			}

			// Online tables are created here from the GameState of the join reply; offline tables
			// already exist from the resume or create state.
			if (m_onlineGame) {
				// Instantiate the table
				m_tableScreen = new OnlinePokerGame();

				// Initialize the table
				m_tableScreen.init(m_gameState, m_skipSeatSelection);
			}

			m_gameState = null;
			setState(STATE_IN_GAME);

			// Transfer control to the table
			OGCanvas.getInstance().setCurrent(m_tableScreen);

			// A fresh offline game seats the player at seat 0 at once; a resumed game keeps its
			// saved seating.
			if (!m_onlineGame && !m_resumeGame) {
				m_tableScreen.setPanelHandlerState(PanelHandler.STATE_NONE);
				m_tableScreen.sitDown(0);
			}

			// Replays a sit-down reply that arrived while the table was loading; sitDownResult now
			// delivers it because the table exists and the state is no longer STATE_LOAD_TABLE.
			if (m_sitDownResultPending) {
				sitDownResult(m_resultCode, m_minBuyin, m_maxBuyin, m_seatId);
			}
			break;

		// Frees the table and requests lobby data with the filters last used; lobbyData() builds
		// the new lobby screen and moves to STATE_IN_LOBBY.
		case STATE_EXITING_TO_LOBBY:
			cleanupTableResources();
			m_tableScreen = null;
			m_isPostWaitPosted = false;
			garbageCollect();
			Logger.debug("update() STATE_EXITING_TO_LOBBY: " + m_lobbyScreen);
			setState(STATE_GETTING_TABLES);
			m_session.getLobbyData(m_gameType, (m_joinTableRealMoney ? 1 : 0),
					m_maxPlayers, m_lobbyLowLimit, m_lobbyHighLimit);
			break;

		// Frees the table and saves the usage counters before returning to the top menu.
		case STATE_EXITING_TO_MENU:
			cleanupTableResources();
			m_tableScreen = null;
			m_isPostWaitPosted = false;
			garbageCollect();
			saveBigBrotherInformation();
			setState(STATE_REAL_PLAY);
			makeNavigatorTransition();
			m_navigator.display();
			break;

		case STATE_RESUME_OFFLINE_GAME:
			increaseAndSaveTryBuy(false);

			Logger.debug(this, "STATE_RESUME_OFFLINE_GAME");
			garbageCollect();
			// Restores the table type and skill level saved with the game, which the avatar and
			// the table load below depend on.
			loadHeadsupSpecific();

			TableHandlerHeadsUp.setAvatar(m_headsUpOfflineSkillLevel);

			// A placeholder GameState is built and then filled from the saved bytes by init; a
			// read failure is only logged, leaving the placeholder values.
			byte[] gameStateData = loadFromRecordStore(GameState.RECORD_STORE);
			GameState gameState = new GameState(
					TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME],
					0, GameState.GAME_TYPE_NO_LIMIT, 10, 100);
			try {
				gameState.init(new DataInputStream(new ByteArrayInputStream(
						gameStateData)));
			} catch (IOException ioe) {
				Logger.error(this, "Failed to init gamestate " + ioe);
			}

			// The offline table restores its own saved data before receiving the game state;
			// STATE_LOAD_TABLE then loads the images and shows it.
			m_tableScreen = new OfflinePokerGame(m_headsUpOfflineSkillLevel);
			((OfflinePokerGame) m_tableScreen).loadGame();
			((OfflinePokerGame) m_tableScreen).init(gameState);

			setState(STATE_LOAD_TABLE);
			break;

		case STATE_CREATE_OFFLINE_TABLE:
			increaseAndSaveTryBuy(false);
			garbageCollect();

			// The skill level doubles as the heads-up avatar index.
			TableHandlerHeadsUp.setAvatar(m_offlineSkillLevel);

			// Discards any earlier saved offline game so it cannot be offered for resume; a
			// missing store is ignored.
			try {
				Logger.debug("*** Deleted offline record store");
				RecordStore.deleteRecordStore(OfflinePokerGame.RECORD_STORE);
			} catch (Exception e) {
			}

			gameState = new GameState(
					TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME],
					0, GameState.GAME_TYPE_NO_LIMIT, 10, 100);

			m_tableScreen = new OfflinePokerGame(m_offlineSkillLevel);
			m_tableScreen.init(gameState, true);

			setState(STATE_LOAD_TABLE);
			break;

		default:
			break;
		}
	}

	/*
	 * Support for other classes
	 */
	public void killLobby() {
		// Drops the lobby screen reference so its table list can be collected.
		m_lobbyScreen = null;
		garbageCollect();
	}

	/** Sets up the popup menu structure */
	private void setUpMenu() {
		// Builds the navigator's popup menu once; item ids are the MENU_ITEM_* constants that
		// navigateMenu switches on. Help items 20 to 26 follow setUpHelp's order, so label - 20 is
		// the help page index. The Main Menu item starts hidden, and makeNavigatorTransition shows
		// it on every screen below the top menu.
		PopupMenu pop = new PopupMenu();
		PopupMenu.setFont(smallFontWhite);
		PopupMenu.setSymbols(wizGfx, WizGfx.MENU_CHECK_MARK, WizGfx.BET_ARROW_RIGHT);

		pop.addItem(new StringBuffer("Select"), MENU_ITEM_SELECT, PopupMenu.FUNCTION_PLAIN);
		pop.addItem(new StringBuffer("Help"), MENU_ITEM_HELP, PopupMenu.FUNCTION_SUBMENU);
		pop.addItem(new StringBuffer("Settings"), MENU_ITEM_SETTINGS, PopupMenu.FUNCTION_SUBMENU);
		pop.addItem(new StringBuffer("Statistics"), MENU_ITEM_STATISTICS, PopupMenu.FUNCTION_SUBMENU);
		pop.addItem(new StringBuffer("Main Menu"), MENU_ITEM_MAINMENU, PopupMenu.FUNCTION_PLAIN);

		// HELP SUB-MENU
		pop.addItemToSubmenu(MENU_ITEM_HELP,
				new StringBuffer("General"), MENU_ITEM_HELP_GENERAL, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_HELP,
				new StringBuffer("Controls"), MENU_ITEM_HELP_CONTROLS, PopupMenu.FUNCTION_PLAIN);
		pop
				.addItemToSubmenu(MENU_ITEM_HELP,
						new StringBuffer("Table selection"),
						MENU_ITEM_HELP_TABLESELECTION, PopupMenu.FUNCTION_PLAIN);
		pop
				.addItemToSubmenu(MENU_ITEM_HELP,
						new StringBuffer("At the Tables"),
						MENU_ITEM_HELP_ATTHETABLES, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_HELP,
				new StringBuffer("Disconnections"),
				MENU_ITEM_HELP_DISCONNECTIONS, PopupMenu.FUNCTION_PLAIN);
		pop
				.addItemToSubmenu(MENU_ITEM_HELP,
						new StringBuffer("Connection costs"),
						MENU_ITEM_HELP_CONNECTIONCOSTS, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_HELP,
				new StringBuffer("About Us"), MENU_ITEM_HELP_ABOUTUS, PopupMenu.FUNCTION_PLAIN);

		// SETTINGS SUB-MENU
		pop.addItemToSubmenu(MENU_ITEM_SETTINGS,
				new StringBuffer("Receive Chat"), MENU_ITEM_SETTINGS_CHAT, PopupMenu.FUNCTION_CHECKER);
		pop.addItemToSubmenu(MENU_ITEM_SETTINGS,
				new StringBuffer("Sound"), MENU_ITEM_SETTINGS_SOUND, PopupMenu.FUNCTION_CHECKER);

		// STATISTICS SUB-MENU
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS,
				new StringBuffer("Online"), MENU_ITEM_STATISTICS_ONLINE, PopupMenu.FUNCTION_SUBMENU);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS,
				new StringBuffer("Offline"), MENU_ITEM_STATISTICS_OFFLINE, PopupMenu.FUNCTION_SUBMENU);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS,
				new StringBuffer("Reset Stats"), MENU_ITEM_STATISTICS_RESET, PopupMenu.FUNCTION_PLAIN);

		// SUB-SUB-MENUS
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_ONLINE,
				TextHandler.SHARED_TEXTS[SharedTexts.BEST_HANDS],
				MENU_ITEM_ONLINE_BESTHANDS, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_ONLINE,
				new StringBuffer("Real Money Stats"),
				MENU_ITEM_ONLINE_REALMONEY, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_ONLINE,
				new StringBuffer("Play Money Stats"),
				MENU_ITEM_ONLINE_PLAYMONEY, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_ONLINE,
				new StringBuffer("Hand History"), MENU_ITEM_ONLINE_HISTORY, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_OFFLINE,
				TextHandler.SHARED_TEXTS[SharedTexts.BEST_HANDS],
				MENU_ITEM_OFFLINE_BESTHANDS, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_OFFLINE,
				new StringBuffer("10-seat Stats"),
				MENU_ITEM_OFFLINE_10SEATSTATS, PopupMenu.FUNCTION_PLAIN);
		pop.addItemToSubmenu(MENU_ITEM_STATISTICS_OFFLINE,
				new StringBuffer("Headsup Stats"),
				MENU_ITEM_OFFLINE_HEADSUPSTATS, PopupMenu.FUNCTION_PLAIN);

		// TURN OFF MAIN MENU OPTION
		pop.setVisible(MENU_ITEM_MAINMENU, false);

		m_navigator.setMenu(pop);
	}

	/**
	 * Pushes the settings flags into the menu's check marks; makeNavigatorTransition calls it
	 * before each rebuild. The reverse copy, menu to settings, happens in navigateMenu for chat
	 * and sound.
	 */
	public void copySettingsToMenu(final PopupMenu pop) {
		pop.setActive(MENU_ITEM_SETTINGS_CHAT, settings[SETTING_RECEIVE_CHAT]);
		pop.setActive(MENU_ITEM_SETTINGS_SOUND, settings[SETTING_SOUND]);
		pop.setActive(MENU_ITEM_SETTINGS_4COLDECK,
				settings[SETTING_4_COLOR_DECK]);
		pop.setActive(MENU_ITEM_SETTINGS_AUTOFF,
				settings[SETTING_AUTO_FAST_FORWARD]);
		pop.setActive(MENU_ITEM_SETTINGS_TIMEOUT,
				settings[SETTING_OFFLINE_TIMEOUT]);
		pop.setActive(MENU_ITEM_SETTINGS_AUTOPOST, settings[SETTING_AUTOPOST]);
	}

	/**
	 * No range check: settingIndex must be one of the SETTING_* constants, 0 to 6.
	 */
	public void setSetting(final int settingIndex, final boolean val) {
		settings[settingIndex] = val;
	}

	/** Fills in the help texts of the help screen */
	private void setUpHelp() {
		// Headlines and texts are paired by index, and this order must match
		// MENU_ITEM_HELP_GENERAL through MENU_ITEM_HELP_ABOUTUS.
		StringBuffer[] helpHeadlines = {
				new StringBuffer("General"), new StringBuffer("Controls"),
				new StringBuffer("Table Selection"),
				new StringBuffer("At the tables"),
				new StringBuffer("Disconnections"),
				new StringBuffer("Connection costs"), new StringBuffer("About us") };

		StringBuffer[] helpTexts = { TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_GENERAL],
				TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_CONTROLS], TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_TABLE_SELECTION],
				TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_AT_THE_TABLE], TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_DISCONNECTIONS],
				TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_CONNECTION_COSTS], TextHandler.AGGREGATE_TEXTS[AggregateTexts.HELP_TEXTS_ABOUT_US] };

		m_helper.prepareHelp(helpHeadlines, helpTexts);
	}

	/**
	 * Lets the table release its own state first, then unloads the image set of TableHandler's
	 * current type; with no table open it still nulls one image set.
	 */
	private void cleanupTableResources() {
		if (m_tableScreen != null) {
			m_tableScreen.cleanup();
		}

		if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
			unloadHeadsUpResources();
		} else {
			unloadTenSeatResources();
		}
	}

	private static StringBuffer midletVersionStr = null;

	/**
	 * Builds a new buffer on each call: v followed by the MIDlet-Version attribute. Record loading
	 * compares against it, so after the version changes all saved RMS data reads as absent.
	 */
	public static StringBuffer getMidletVersion() {
		midletVersionStr = new StringBuffer("v");
		try {
			// Version string based on the MIDletProperty
			midletVersionStr.append(MobilePoker.getInstance().getAppProperty("MIDlet-Version"));
		} catch (NullPointerException npe) {
			Logger.error("Exception in getAppProperty, getMIDlet-version :" + npe);
		}
		return midletVersionStr;
	}

	/**
	 * Only sets the state and shows this screen; the next update() releases the table, saves the
	 * counters and rebuilds the menu.
	 */
	public void exitToMenu() {
		setState(STATE_EXITING_TO_MENU);
		OGCanvas.getInstance().setCurrent(this);
	}

	/**
	 * Frees the current table at once, unlike exitToMenu, then goes through createOfflineTable as
	 * a fresh game.
	 */
	public void restartOfflineGame(final int skillLevel) {
		cleanupTableResources();
		m_tableScreen = null;
		garbageCollect();

		m_offlineSkillLevel = skillLevel;
		m_resumeGame = false;
		createOfflineTable(m_offlineSkillLevel);
	}

	public Session getSession() {
		// Only valid after STATE_INITIAL has created the session; the assertion reports earlier
		// use.
		Assertions.assertTrue(m_session != null, "ApplicationManager.java", 1253);
		return m_session;
	}

	public void startOnlineGame() {
		// With both credentials the login starts on the next update(); otherwise the helper
		// collects them and receives the current state so it can be restored afterwards.
		if (m_password != null && m_username != null) {
			// Login info present, begin the login sequence now
			setState(STATE_START_ONLINE_GAME);
			OGCanvas.getInstance().setCurrent(this);
		} else {
			// No login info present, display helper to ask for this
			m_helper.setUpLogin(m_state);
			OGCanvas.getInstance().setCurrent(m_helper);
		}
	}

	public void startLogin() {
		// STATE_START_RECONNECT, set by the reconnect popup just before this call, selects the
		// reconnect login; any other state starts a normal login.
		if (m_state == STATE_START_RECONNECT) {
			setState(STATE_START_RECONNECT_LOGIN);
		} else {
			setState(STATE_START_LOGIN);
		}
		OGCanvas.getInstance().setCurrent(this);
	}

	/**
	 * The popup belongs to this screen, so this screen is made current before it is attached; the
	 * answer arrives in sitDownGuaranteePopupKeyPress.
	 */
	public void sitDownGuaranteeQuestion() {
		// Set table handler state to avoid repost of player states
		m_tableScreen.getTableHandler().setState(TableHandler.STATE_NORMAL);
		// Show dialog to see if they want to sit down somewhere else
		OGCanvas.getInstance().setCurrent(this);
		setPopup(m_sitDownGuaranteePopup);
	}

	/**
	 * As with exitToMenu, the work happens in the next update().
	 */
	public void exitToLobby() {
		setState(STATE_EXITING_TO_LOBBY);
		OGCanvas.getInstance().setCurrent(this);
	}

	/**
	 * Returns the unique ID of the table last joined.
	 * 
	 * @return Unique ID of the table.
	 */
	public int getCurrentTableId() {
		return m_joinTableTableId;
	}

	// Table info strings
	private StringBuffer m_tableNameStr = new StringBuffer();
	/**
	 * Buffers reused for every join; joinTable refills them and the getters return String copies.
	 */
	private StringBuffer m_gameTypeStr = new StringBuffer();
	private StringBuffer m_moneyTypeStr = new StringBuffer();
	private StringBuffer m_limitsStr = new StringBuffer();
	/**
	 * Raw stakes of the joined table, kept so a rejoin after reconnect can pass them again.
	 */
	private int m_lowLimit;
	private int m_highLimit;

	public String getTableName() {
		return m_tableNameStr.toString();
	}

	public String getGameType() {
		return m_gameTypeStr.toString();
	}

	public String getMoneyType() {
		return m_moneyTypeStr.toString();
	}

	public String getLimits() {
		return m_limitsStr.toString();
	}

	public void joinTable(final int tableId, final boolean realMoney,
			final int gameType, final int maxSeated,
			final StringBuffer tableName, final int lowLimit,
			final int highLimit) {
		Logger.debug(this, "ApplicationManager.joinTable tableId=" + tableId
				+ " realMoney=" + realMoney + " gameType=" + gameType
				+ " maxSeated=" + maxSeated);

		// Everything needed to repeat this join is stored first, so gameDataResult can call
		// joinTable again with these same fields after a reconnect.
		m_joinTableTableId = tableId;
		m_joinTableRealMoney = realMoney;
		m_joinTableGameType = gameType;
		m_joinTableMaxSeated = maxSeated;

		// tableName may be m_tableNameStr itself, as on a rejoin, so it is read before clearing.
		final String name = tableName.toString();
		m_tableNameStr.setLength(0);
		m_tableNameStr.append(name);
		m_lowLimit = lowLimit;
		m_highLimit = highLimit;

		m_moneyTypeStr.setLength(0);
		if (realMoney) {
			m_moneyTypeStr.append(TextHandler.TABLE_TEXTS[TableTexts.MONEY_TYPE_REAL_MONEY]);
		} else {
			m_moneyTypeStr.append(TextHandler.TABLE_TEXTS[TableTexts.MONEY_TYPE_PLAY_MONEY]);
		}

		m_gameTypeStr.setLength(0);

		// Possible game types
		switch (gameType) {
		// gameType uses GameState's codes; any other value shows the error text rather than
		// failing.
		case GameState.GAME_TYPE_LIMIT:
			m_gameTypeStr.append(TextHandler.TABLE_TEXTS[TableTexts.GAME_TYPE_FIXED_LIMIT]);
			break;
		case GameState.GAME_TYPE_NO_LIMIT:
			m_gameTypeStr.append(TextHandler.TABLE_TEXTS[TableTexts.GAME_TYPE_NO_LIMIT]);
			break;
		case GameState.GAME_TYPE_POT_LIMIT:
			m_gameTypeStr.append(TextHandler.TABLE_TEXTS[TableTexts.GAME_TYPE_POT_LIMIT]);
			break;
		default:
			m_gameTypeStr.append(TextHandler.TABLE_TEXTS[TableTexts.GAME_TYPE_ERROR]);
			break;
		}

		// Currency symbol, then low and high stakes as hundredths: low 100 and high 200 give the
		// symbol followed by 1-2; 25 and 50 give .25-.50.
		m_limitsStr.setLength(0);
		m_limitsStr.append(TextHandler.SHARED_TEXTS[SharedTexts.MONETARY_SYMBOL]);
		m_limitsStr.append(amountToStringBuffer(lowLimit));
		m_limitsStr.append('-');
		m_limitsStr.append(amountToStringBuffer(highLimit));

		// During a rejoin the state stays STATE_REJOINING_TABLE so a further disconnect is still
		// treated as part of the reconnect.
		if (m_state != STATE_REJOINING_TABLE) {
			setState(STATE_JOINING_TABLE);
		}

		// The chat preference is sent with the join; the reply comes through joinTableResult.
		m_session.joinTable(tableId, settings[SETTING_RECEIVE_CHAT]);
	}

	public boolean isRealMoneyTable() {
		return m_joinTableRealMoney;
	}

	/**
	 * @return Returns the isPostWaitPosted.
	 */
	public boolean isPostWaitPosted() {
		return m_isPostWaitPosted;
	}

	/**
	 * @param value
	 *            The isPostWaitPosted to set.
	 */
	public void setPostWaitPosted(final boolean value) {
		m_isPostWaitPosted = value;
	}

	/*
	 * State methods
	 */
	private void setState(final int state) {
		// Every change made through here is logged; handlers that assign m_state directly skip the
		// log.
		Logger.debug(this, "AppMan-setState(): " + state);
		m_state = state;
	}

	/*
	 * Offline game methods
	 */
	public boolean savedGameExists() {
		// Counts an offline press, then offers to resume only when both the offline game store and
		// the game-state store hold data of the current version. On true the popup has taken over;
		// on false the caller sets up the offline wizard.
		Logger.debug(this, "startOfflineGame");
		numberOfOfflinePresses++;

		byte[] offlinePokerGameData = loadFromRecordStore(OfflinePokerGame.RECORD_STORE);
		byte[] gameStateData = loadFromRecordStore(GameState.RECORD_STORE);

		if (offlinePokerGameData != null && gameStateData != null) {
			Logger.debug(this, "saved game data exists");

			m_resumePopup = new OGPopup(0, 108, 176, 100, 5, // margin
					colors[Colors.POPUP_BORDER], colors[Colors.POPUP_BACKGROUND], smallFontWhite, m_graphics);
			m_resumePopup.setText(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.SAVED_GAME_TEXT]);
			m_resumePopup.setLeftSoftText(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.SAVED_GAME_SOFT_KEY_RESUME]);
			m_resumePopup.setRightSoftText(TextHandler.OFFLINE_TABLE_TEXTS[OfflineTableTexts.SAVED_GAME_SOFT_KEY_NEW_GAME]);
			m_resumePopup.setKeyListener(this);

			setState(STATE_SAVED_GAME_EXISTS);
			setPopup(m_resumePopup);
			OGCanvas.getInstance().setCurrent(this);

			return true;
		} else {
			Logger.debug(this, "no saved game data exists");
			return false;
		}
	}

	@SuppressWarnings("boxing")
	public void createOfflineTable(final int skillLevel) {
		// Drops any saved offline game, stores the skill level and lets the next update() build
		// the table in STATE_CREATE_OFFLINE_TABLE, which deletes the store once more.
		Logger.debug(this, "createOfflineTable skillLevel=" + skillLevel);

		try {
			Logger.debug("*** Deleted offline record store");
			RecordStore.deleteRecordStore(OfflinePokerGame.RECORD_STORE);
		} catch (Exception e) {
		}

		m_offlineSkillLevel = skillLevel;

		setState(STATE_CREATE_OFFLINE_TABLE);
		OGCanvas.getInstance().setCurrent(this);
	}

	/*
	 * Callback methods
	 */
	@SuppressWarnings("boxing")
	public synchronized void handleKeyPress(final OGComponent component,
			final int keyCode) {
		Logger.debug(this, "ApplicationManager.handleKeyPress(): " + keyCode);
		Logger.debug(this, "ApplicationManager.m_state         : " + m_state);

		if (m_state != STATE_RECONNECTING && m_state != STATE_RECONNECTED
				&& m_state != STATE_REAUTHENTICATING
				&& m_state != STATE_REAUTHENTICATED
				&& m_state != STATE_REGETTING_GAME_DATA
				&& m_state != STATE_REJOINING_TABLE || keyCode == -7) {
		}

		// Dispatches by the component that raised the key: this screen or one of the four popups,
		// each of which has this instance as key listener.
		if (component == this) {
			waitingScreenKeyPress(keyCode);
		} else if (component == m_errorPopup) {
			errorPopupKeyPress(keyCode);
		} else if (component == m_reconnectPopup) {
			reconnectPopupKeyPress(keyCode);
		} else if (component == m_sitDownGuaranteePopup) {
			sitDownGuaranteePopupKeyPress(keyCode);
		} else if (component == m_resumePopup) {
			resumePopupKeyPress(keyCode);
		}
	}

	private void waitingScreenKeyPress(final int keyCode) {
		Logger.debug(this, "waitingScreenKeyPress: " + keyCode);
		if (keyCode != -7) {
			return;
		}

		switch (m_state) {
		default:
			break;
		}
	}

	@SuppressWarnings("boxing")
	private void errorPopupKeyPress(final int keyCode) {
		Logger.debug(this, "ApplicationManager.errorPopupKeyPress(): "
				+ keyCode);

		// -7 is the right soft key and -6 the left, as in the handlers below. The popup may hang
		// on whatever screen is current (table, lobby or this one), so both that screen's popup
		// and this screen's popup are cleared.
		OGScreen screen = OGCanvas.getInstance().getCurrent();
		// Right soft key
		if (keyCode == -7) {
			screen.setPopup(null);

			if (getPopup() != null) {
				setPopup(null);
			}

			switch (m_state) {
			// Disconnect from connection
			case STATE_DISCONNECTED:
			case STATE_AUTHENTICATION_FAILED:
				// A failed login also forgets the saved password, so the next attempt asks for it;
				// both cases drop the connection and return to the top menu.
				if (m_state == STATE_AUTHENTICATION_FAILED) {
					// Clear password
					m_helper.clearPassword();
					m_helper.saveUsernameAndPassword();
					m_password = null;
				}
				m_session.disconnect();
				m_state = STATE_REAL_PLAY;
				makeNavigatorTransition();
				m_navigator.display();
				break;

			// Error after table settings
			case STATE_TABLE_SETTINGS:
				// Quick seat has no lobby to return to, so it exits to the menu; table listing
				// goes back to the lobby screen.
				if (isQuickSeat()) {
					// Go back to menu
					Logger.debug("exitToMenu");
					exitToMenu();
				} else {
					setState(STATE_IN_LOBBY);
					m_lobbyScreen.showNotify();
				}
				break;

			// New version available
			case STATE_DOWNLOAD_UPGRADE:
				// Opens the update URL; forceShutdown true closes the MIDlet even when the
				// platform could serve the request while it runs.
				platformRequest(m_updateURL, true);
				break;

			// Table join error, get back to lobby
			case STATE_JOINING_TABLE:
				// A failed or refused join leaves the player in the lobby the join started from.
				setState(STATE_IN_LOBBY);
				m_lobbyScreen.showNotify();
				break;
			default:
				break;
			}
		// Left soft key
		} else if (keyCode == -6) {
			// Only the upgrade question has a left key; any other popup ignores it.
			if (m_state == STATE_DOWNLOAD_UPGRADE) {
				screen.setPopup(null);
				// "No": back to the menu, and the popup gets its usual OK label again
				m_errorPopup.setLeftSoftText(null);
				m_errorPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
				m_state = STATE_REAL_PLAY;
				makeNavigatorTransition();
				m_navigator.display();
			}
		}
	}

	private void reconnectPopupKeyPress(final int keyCode) {
		// Right key (No) returns to the menu; left key (Yes) blanks the screen and starts the
		// reconnect login.
		switch (keyCode) {
		// Exit to menu
		case -7:
			setPopup(null);
			exitToMenu();
			break;
		// Reconnect
		case -6:
			// Begin reconnecting...
			Logger.debug(this, "starting to reconnect");
			// Wipe the screen
			setPopup(null);
			m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
			m_graphics.fillRect(0, 0, OGCanvas.WIDTH, OGCanvas.HEIGHT);
			// Use login now.
			setState(STATE_START_RECONNECT);
			// STATE_START_RECONNECT must be set before this call, since startLogin reads it to
			// choose STATE_START_RECONNECT_LOGIN.
			startLogin();
			break;
		default:
			break;
		}
	}

	private void sitDownGuaranteePopupKeyPress(final int keyCode) {
		OGScreen screen = OGCanvas.getInstance().getCurrent();
		// Right key (No) closes the popup and, when a table is still open, goes back to the lobby.
		// Left key (Yes) asks for a seat at a similar table with the stakes from the last limits
		// choice.
		switch (keyCode) {
		case -7:
			screen.setPopup(null);

			if (getPopup() != null) {
				setPopup(null);
			}

			// If we reconnected from within a table
			if (m_tableScreen != null) {
				exitToLobby();
			}
			break;
		// Sit down, or try at least!
		case -6:
			screen.setPopup(null);

			if (getPopup() != null) {
				setPopup(null);
			}

			requestSitDownGuarantee(m_joinTableRealMoney, m_gameType,
					m_lobbyLowLimit, m_lobbyHighLimit,
					settings[SETTING_RECEIVE_CHAT]);
			break;
		default:
			break;
		}
	}

	private void resumePopupKeyPress(final int keyCode) {
		// Right key starts the offline wizard for a new game, whose creation deletes the saved
		// one; left key disconnects any online session and resumes through
		// STATE_RESUME_OFFLINE_GAME on the next update().
		switch (keyCode) {
		// Start new game
		case -7:
			setPopup(null);
			OGCanvas.getInstance().setCurrent(m_navigator);
			setUpWizard(2);
			m_state = STATE_OFFLINE_SETTINGS;
			makeNavigatorTransition();
			break;

		// Resume Game
		case -6:
			// There are data in RMS, continue
			setPopup(null);

			m_session.disconnect();

			OGCanvas.getInstance().setCurrent(this);

			m_skipSeatSelection = true;

			m_resumeGame = true; // No setup should be run at startup
			setState(STATE_RESUME_OFFLINE_GAME);
			break;
		default:
			break;
		}
	}

	public void handleKeyRelease(final OGComponent component, final int keyCode) {
		/* Do nothing */
	}

	/*
	 * Session callbacks
	 */
	public synchronized void connected() {
		// Only records the next state; update() then sends the authentication.
		if (m_state == STATE_RECONNECTING) {
			setState(STATE_RECONNECTED);
		} else {
			setState(STATE_CONNECTED);
		}
	}

	public synchronized void authenticationProgress(final int progress) {
	}

	@SuppressWarnings("boxing")
	public synchronized void authenticationDone(final int resultCode,
			final String updateURL) {
		Logger.debug(this, "ApplicationManager.authenticationDone() resultCode="
				+ resultCode);

		StringBuffer errorMessage;
		// Reset first so that only a RESULT_OK reply leaves it true.
		m_hasLoggedInSuccessfully = false;

		switch (resultCode) {
		case Session.RESULT_OK: // OK
			m_hasLoggedInSuccessfully = true;
			// Usage counters are sent only on a first login, not on re-authentication; the next
			// update() requests game data.
			if (m_state == STATE_REAUTHENTICATING) {
				setState(STATE_REAUTHENTICATED);
			} else {
				setState(STATE_AUTHENTICATED);

				sendBigBrotherInformation();
			}
			increaseAndSaveTryBuy(true);
			return;
		case Session.LOGIN_RESULT_FUNCTION_INVALID:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_FUNCTION_INVALID];
			break;
		case Session.LOGIN_RESULT_INVALID_PLAYER_ID:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_INVALID_PLAYER_ID];
			break;
		case Session.LOGIN_RESULT_MANDATORY_PARAMS_MISSING:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_MANDATORY_PARAMS_MISSING];
			break;
		case Session.LOGIN_RESULT_ACCESS_DENIED:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_ACCESS_DENIED];
			break;
		case Session.LOGIN_RESULT_HMAC_INVALID:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_HMAC_INVALID];
			break;
		case Session.LOGIN_RESULT_HMAC_UNKNOWN_ERROR:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_HMAC_UNKNOWN_ERROR];
			break;
		case Session.LOGIN_RESULT_PLAYER_NOT_ALLOWED:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_PLAYER_NOT_ALLOWED];
			break;
		case Session.LOGIN_RESULT_INVALID_GAME:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_INVALID_GAME];
			break;
		case Session.LOGIN_RESULT_GAME_NOT_AVAILABLE:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_GAME_NOT_AVAILABLE];
			break;
		case Session.LOGIN_RESULT_GAME_SERVER_FULL:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_GAME_SERVER_FULL];
			break;
		case Session.LOGIN_RESULT_AUTH_FAILED:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_AUTH_FAILED];
			break;
		case Session.LOGIN_RESULT_NOT_ACTIVATED:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_NOT_ACTIVATED];
			break;
		case Session.LOGIN_RESULT_GAME_INSTANCE_NOT_FOUND:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_GAME_INSTANCE_NOT_FOUND];
			break;
		case Session.LOGIN_RESULT_GAME_INSTANCE_VERSION_MISMATCH: // New client version available
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_GAME_INSTANCE_VERSION_MISMATCH];
			m_updateURL = updateURL;
			// Turns the error popup into a Yes/No question; the state stays STATE_DOWNLOAD_UPGRADE
			// so errorPopupKeyPress opens m_updateURL on Yes.
			m_errorPopup
					.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_YES]);
			m_errorPopup
					.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_NO]);
			setState(STATE_DOWNLOAD_UPGRADE);
			break;
		case Session.LOGIN_RESULT_OTHER_ERROR:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_OTHER_ERROR];
			break;
		case Session.LOGIN_RESULT_INVALID_CLIENT_VERSION:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_INVALID_CLIENT_VERSION];
			break;
		default:
			errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.LOGIN_RESULT_ERROR_UNKNOWN];
			break;
		}

		Logger.debug(this, "errorMessage=" + errorMessage);

		// Every other failure moves to STATE_AUTHENTICATION_FAILED, whose OK disconnects and
		// clears the password.
		if (resultCode != Session.LOGIN_RESULT_GAME_INSTANCE_VERSION_MISMATCH) {
			setState(STATE_AUTHENTICATION_FAILED);
		}
		m_errorPopup.setText(errorMessage);
		// The popup is attached to whichever screen is current.
		OGCanvas.getInstance().getCurrent().setPopup(m_errorPopup);
	}

	/**
	 * Reads the game data: balances, the limits and the max players per
	 * limit, money type and game type.
	 * 
	 * @param dis
	 *            The stream to read from.
	 * 
	 * @return Always true.
	 * 
	 * @throws IOException
	 *             Thrown if reading fails.
	 */
	@SuppressWarnings("boxing")
	public synchronized boolean gameDataResult(final DataInputStream dis)
			throws IOException {
		byte gameDataTimeout;
		int i, j, k;

		Logger.debug(this, "gameDataResult");
		// Stream layout: int real balance, int play balance, byte timeout (only logged), byte
		// number of limits, then per limit an int low stake, an int high stake and six shorts,
		// money type outer and game type inner, each a player-count bit mask.
		m_realMoneyBalance = dis.readInt();
		m_playMoneyBalance = dis.readInt();
		Logger.debug(this, "m_realMoneyBalance="
				+ m_realMoneyBalance);
		Logger.debug(this, "m_playMoneyBalance="
				+ m_playMoneyBalance);
		gameDataTimeout = dis.readByte();
		m_gameDataNumLimits = dis.readByte();
		Logger.debug(this, "gameDataTimeout=" + gameDataTimeout);

		Logger.debug(this, "m_gameDataNumLimits=" + m_gameDataNumLimits);
		// The arrays are replaced on every reply, so a reconnect refreshes the limits.
		m_gameDataLimits = new int[2][m_gameDataNumLimits];
		m_gameDataMaxPlayers = new short[m_gameDataNumLimits][2][3];

		Logger.debug(this, "m_realMoneyBalance=" + m_realMoneyBalance);
		Logger.debug(this, "m_playMoneyBalance=" + m_playMoneyBalance);

		for (i = 0; i < m_gameDataNumLimits; i++) {
			m_gameDataLimits[0][i] = dis.readInt();
			m_gameDataLimits[1][i] = dis.readInt();

			for (j = 0; j < 2; j++) {
				for (k = 0; k < 3; k++) {
					m_gameDataMaxPlayers[i][j][k] = dis.readShort();
				}
			}

		}

		// A normal login goes to the quick seat / list tables choice. After a reconnect,
		// m_reconnectToLobby from disconnected() decides: false rejoins the last table with the
		// stored join fields, true returns to that same choice.
		if (m_state == STATE_GETTING_GAME_DATA) {
			m_navigator.setState(Navigator.STATE_WAIT);
			setState(STATE_QUICKSEAT_LISTTABLES);
			makeNavigatorTransition();
			m_navigator.display();
		} else {
			if (m_reconnectToLobby == false) {
				// The state is set before joinTable so it keeps STATE_REJOINING_TABLE instead of
				// switching to STATE_JOINING_TABLE.
				setState(STATE_REJOINING_TABLE);
				joinTable(m_joinTableTableId, m_joinTableRealMoney,
						m_joinTableGameType, m_joinTableMaxSeated,
						m_tableNameStr, m_lowLimit, m_highLimit);
			} else {
				m_navigator.setState(Navigator.STATE_WAIT);
				setState(STATE_QUICKSEAT_LISTTABLES);
				makeNavigatorTransition();
				m_navigator.display();
			}
		}
		return true;
	}

	/**
	 * Handles the result of a join table request. On success the game state
	 * is read and the table is loaded, unless the player cannot sit down.
	 * 
	 * @param resultCode
	 *            The result code, 0 on success.
	 * 
	 * @param dis
	 *            The stream to read the game state from.
	 * 
	 * @return Always true.
	 * 
	 * @throws IOException
	 *             Thrown if reading fails.
	 */
	public synchronized boolean joinTableResult(final int resultCode,
			final DataInputStream dis) throws IOException {
		Logger.debug(this, "joinTableResult resultCode=" + resultCode);

		if (resultCode == 0) {
			// The GameState reads the table snapshot from the stream and receives the balance of
			// the table's money type.
			m_gameState = new GameState(dis,
					m_joinTableRealMoney ? m_realMoneyBalance
							: m_playMoneyBalance, m_joinTableGameType,
					m_joinTableMaxSeated);

			// Refused when the player holds no seat and the minimum buy-in exceeds the balance,
			// for example a minimum of 1000 against a balance of 800. Its OK, in
			// STATE_JOINING_TABLE, returns to the lobby.
			if (m_gameState.getMinBuyIn() > m_gameState.getMyBalance()
					&& m_gameState.getMySeat() < 0) {
				StringBuffer errorMessage = TextHandler.TABLE_TEXTS[TableTexts.NOT_ENOUGH_MONEY_TO_JOIN];

				m_errorPopup.setText(errorMessage);
				m_errorPopup.setLeftSoftText(null);
				m_errorPopup
						.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
				m_errorPopup.setKeyListener(this);

				OGCanvas.getInstance().getCurrent().setPopup(m_errorPopup);
			} else if (m_gameState.getMySeat() == -1
					&& TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
				// A heads-up table with no seat for the player is reported as full; ten-seat
				// tables can still be joined without a seat.
				StringBuffer errorMessage = TextHandler.TABLE_TEXTS[TableTexts.TABLE_FULL];

				m_errorPopup.setText(errorMessage);
				m_errorPopup.setLeftSoftText(null);
				m_errorPopup
						.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
				m_errorPopup.setKeyListener(this);

				OGCanvas.getInstance().getCurrent().setPopup(m_errorPopup);
			} else {
				// The next update() loads the images and builds the online table from m_gameState.
				setState(STATE_LOAD_TABLE);
				OGCanvas.getInstance().setCurrent(this);
			}
		} else {
			// Show error popup
			StringBuffer errorMessage = TextHandler.SHARED_TEXTS[SharedTexts.ERROR_MESSAGE_JOIN_TABLE];

			m_errorPopup.setText(errorMessage);
			m_errorPopup.setLeftSoftText(null);
			m_errorPopup
					.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
			m_errorPopup.setKeyListener(this);

			OGCanvas.getInstance().getCurrent().setPopup(m_errorPopup);
		}

		return true;
	}

	public synchronized boolean tableDetailsResult(final int resultCode,
			final DataInputStream dis) throws IOException {
		return false;
	}

	/**
	 * Holds a sit-down reply that arrived before the table was ready; STATE_LOAD_TABLE replays it.
	 */
	private boolean m_sitDownResultPending = false;

	private int m_resultCode;

	private long m_minBuyin;

	private long m_maxBuyin;

	private byte m_seatId;

	@SuppressWarnings("boxing")
	public synchronized void sitDownResult(final int resultCode,
			final long minBuyin, final long maxBuyin, final byte seatId) {
		Logger.debug("############### sitDownResult() " + resultCode + " "
				+ seatId + " " + m_tableScreen + " %%%%%%%%%%%%%%%%%%%%%%%%%%%");

		if (m_tableScreen != null && m_state != STATE_LOAD_TABLE) {
			m_sitDownResultPending = false;
			((OnlinePokerGame) m_tableScreen).sitDownResult(resultCode,
					minBuyin, maxBuyin, seatId);
		} else {
			// No table yet, or only the one being left: deliver the result once the table is loaded
			m_sitDownResultPending = true;
			// Only the latest reply is kept; a second one before the table loads replaces the
			// first.
			m_resultCode = resultCode;
			m_minBuyin = minBuyin;
			m_maxBuyin = maxBuyin;
			m_seatId = seatId;
		}
	}

	/**
	 * Requires an online table in m_tableScreen; maxAmount is narrowed to int for it.
	 */
	@SuppressWarnings("boxing")
	public synchronized void reserveMoneyResult(final int resultCode,
			final long maxAmount) {
		((OnlinePokerGame) m_tableScreen).reserveMoneyResult(resultCode,
				(int) maxAmount);
	}

	@SuppressWarnings("boxing")
	public synchronized void leaveTableResult(final int seat) {
		Logger.debug("############### leaveTableResult() " + seat
				+ "%%%%%%%%%%%%%%%%%%%%%%%%%%%");
	}

	@SuppressWarnings("boxing")
	public synchronized boolean lobbyData(final DataInputStream dis)
			throws IOException {
		short numTables;
		Logger.debug(this, "lobbyData()");

		// Shows this screen while the lobby is built, then switches to it. The stream is a short
		// table count followed by that many tables, each read in LobbyTable constructor order:
		// int, byte, boolean, UTF string, int, int, byte, byte, int, int, long.
		OGCanvas.getInstance().setCurrent(this);

		// Minimum time for lobby initialization
		long endTime = System.currentTimeMillis() + 180;

		// A new LobbyScreen replaces any old one, filtered by the money type, game type and stakes
		// last chosen.
		m_lobbyScreen = new LobbyScreen();
		m_lobbyScreen.setTableProperties(m_joinTableRealMoney, m_gameType,
				m_lobbyLowLimit, m_lobbyHighLimit);

		setState(STATE_GOT_TABLES);

		m_lobbyScreen.removeAllTables();
		m_lobbyScreen.setShowFullTables(m_lobbyShowFullTables);

		numTables = dis.readShort();
		Logger.debug(this, "Tables: " + numTables);

		// A count of zero or less leaves the lobby empty.
		if (numTables > 0) {
			for (int i = 0; i < numTables; i++) {
				m_lobbyScreen.addLobbyTable(new LobbyTable(dis.readInt(),
						dis.readByte(), dis.readBoolean(), dis.readUTF(), dis
								.readInt(), dis.readInt(), dis.readByte(), dis
								.readByte(), dis.readInt(), dis.readInt(), dis
								.readLong()));
			}
		}

		setState(STATE_IN_LOBBY);

		// Make sure that the minimum lobby load time
		// is honored, to smoothen the transition between states
		long sleepTime = endTime - System.currentTimeMillis();

		// If building took 50 ms, the thread sleeps the remaining 130 ms of the 180 ms minimum.
		if (sleepTime > 0) {
			try {
				Thread.sleep(sleepTime);
			} catch (InterruptedException ie) {
				// Ignore
			}
		}

		OGCanvas.getInstance().setCurrent(m_lobbyScreen);

		return true;
	}

	public synchronized boolean lobbyDataUpdate(final DataInputStream dis)
			throws IOException {
		Logger.debug(this, "********************************************");
		Logger.debug(this, "lobbyDataUpdate");
		Logger.debug(this, "m_state=" + m_state);

		Logger.debug(this, "STATE_IN_LOBBY");
		// Handle removals
		int numRemovedTables = dis.readByte();
		// Update stream: removals (byte count, int ids), seat-count changes (byte count, then int
		// id and byte seated each) and additions (byte count, tables in the lobbyData layout), in
		// that order. Counts are read as signed bytes.
		for (int i = 0; i < numRemovedTables; i++) {
			int tableId = dis.readInt();
			m_lobbyScreen.removeLobbyTable(tableId);
		}

		// Handle player count updates
		int numChangedTables = dis.readByte();
		for (int i = 0; i < numChangedTables; i++) {
			int tableId = dis.readInt();
			byte numSeated = dis.readByte();
			m_lobbyScreen.updateLobbyTable(tableId, numSeated);
		}

		// Handle additions
		int numNewTables = dis.readByte();
		Logger.debug(this, "numNewTables: " + numNewTables);
		for (int i = 0; i < numNewTables; i++) {
			Logger.debug(this, "table to add: " + i);
			m_lobbyScreen.addLobbyTable(new LobbyTable(dis.readInt(), dis
					.readByte(), dis.readBoolean(), dis.readUTF(),
					dis.readInt(), dis.readInt(), dis.readByte(),
					dis.readByte(), dis.readInt(), dis.readInt(), dis
							.readLong()));

			Logger.debug(this, "table: " + i + " added OK!");
		}

		// Trigger an update of the UI to let it know about changes
		if (numRemovedTables > 0 || numChangedTables > 0 || numNewTables > 0) {
			// The lobby redraws only when something changed.
			m_lobbyScreen.triggerUpdate();
		}

		Logger.debug(this, "********************************************");
		return true;
	}

	public synchronized boolean messageReceived(final int messageType,
			final DataInputStream dis) throws IOException {
		// Quick-seat info is consumed whatever screen is shown and updates the join fields. Other
		// messages reach the online table only while it is the current screen; otherwise false
		// reports them unhandled.
		if (messageType == MOBILE_POKER_QUICK_SEAT_INFO) {
			receiveExtraTableInfo(dis);
			return true;
		} else if (OGCanvas.getInstance().getCurrent() != m_tableScreen) {
			return false;
		} else {
			return ((OnlinePokerGame) m_tableScreen).messageReceived(
					messageType, dis);
		}
	}

	/**
	 * True when the connection was lost in or on the way to the lobby, so the reconnect ends at
	 * the table choice instead of rejoining a table.
	 */
	boolean m_reconnectToLobby = false;

	public synchronized void disconnected(final int errorCode) {
		Logger.error(this, "AppMan.disconnected(): errorCode=" + errorCode
				+ ", m_state=" + m_state);

		StringBuffer disconnectMessage;

		// A reconnect that loses the link again keeps where the first loss happened.
		if (m_state < STATE_RECONNECTING || m_state > STATE_REJOINING_TABLE) {
			// Only states outside 29 to 34 reset the flag: a loss in STATE_IN_GAME (2) sets it to
			// false, while a loss in STATE_REAUTHENTICATING (31) keeps its value.
			m_reconnectToLobby = false;
		}

		switch (m_state) {
		case STATE_IN_GAME:
			// At a table, table and panel are reset so no pending action continues, and this
			// screen shows the reconnect question.
			Assertions.assertTrue(m_tableScreen != null, "ApplicationManager.java", 2197);
			m_tableScreen.getTableHandler().setState(TableHandler.STATE_NORMAL);
			m_tableScreen.getPanelHandler().setState(PanelHandler.STATE_NONE);

			// Set active screen to this, to keep popup when
			// "exiting" PokerScreen
			OGCanvas.getInstance().setCurrent(this);
			setPopup(m_reconnectPopup);
			break;
		case STATE_IN_LOBBY:
		case STATE_GOT_TABLES:
		case STATE_GETTING_TABLES:
		case STATE_EXITING_TO_LOBBY:
			// Lobby losses mark the reconnect to end at the table choice.
			m_reconnectToLobby = true;
			OGCanvas.getInstance().setCurrent(this);
			setPopup(m_reconnectPopup);
			break;
		case STATE_JOINING_TABLE:
		case STATE_LOAD_TABLE:
		case STATE_RECONNECTING:
		case STATE_RECONNECTED:
		case STATE_REAUTHENTICATING:
		case STATE_REAUTHENTICATED:
		case STATE_REGETTING_GAME_DATA:
		case STATE_REJOINING_TABLE:
			// The popup is this screen's, so this screen is shown (joining starts on the lobby)
			OGCanvas.getInstance().setCurrent(this);
			setPopup(m_reconnectPopup);
			break;
		// Regular disconnect
		default:
			// Any other state, such as a menu or a login in progress, gets a plain error whose OK
			// (in STATE_DISCONNECTED) disconnects and returns to the top menu. Unknown codes keep
			// the default text.
			disconnectMessage = TextHandler.SHARED_TEXTS[SharedTexts.DISCONNECTED_DEFAULT];
			switch (errorCode) {
			case Session.DISCONNECTED_TIMEOUT:
				disconnectMessage = TextHandler.SHARED_TEXTS[SharedTexts.DISCONNECTED_TIME_OUT];
				break;
			case Session.DISCONNECTED_CONNECTION_NOT_ALLOWED:
				disconnectMessage = TextHandler.SHARED_TEXTS[SharedTexts.DISCONNECTED_NOT_ALLOWED];
				break;
			case Session.DISCONNECTED_CONNECTION_NOT_FOUND:
				disconnectMessage = TextHandler.SHARED_TEXTS[SharedTexts.DISCONNECTED_CONNECTION_NOT_FOUND];
				break;
			default:
				break;
			}
			Logger.debug(this, disconnectMessage.toString());
			m_errorPopup.setText(disconnectMessage);
			OGCanvas.getInstance().getCurrent().setPopup(m_errorPopup);
			setState(STATE_DISCONNECTED);
			break;
		}
	}

	@SuppressWarnings("boxing")
	public void platformRequest(final String url, final boolean forceShutdown) {
		try {
			// MIDlet.platformRequest returns true when the MIDlet must exit before the request can
			// be served; then, or when forceShutdown is set, the MIDlet destroys itself. A failing
			// request shows an error popup instead.
			boolean mustExit = MobilePoker.getInstance().platformRequest(url)
					|| forceShutdown;
			if (mustExit) {
				MobilePoker.getInstance().destroyApp(true);
				MobilePoker.getInstance().notifyDestroyed();
			}
		} catch (Exception e) {
			Logger.error(this, "Exception in platformRequest :" + e);
			// Show error popup
			m_errorPopup.setText(TextHandler.SHARED_TEXTS[SharedTexts.ERROR_MESSAGE_PLATFORMREQUEST]);
			m_errorPopup.setLeftSoftText(null);
			m_errorPopup
					.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
			m_errorPopup.setKeyListener(this);

			OGCanvas.getInstance().getCurrent().setPopup(m_errorPopup);
		}
	}

	/**
	 * Indices into settings. Defaults: sound on, four-color deck off, receive chat on, verbose
	 * text on, offline timeout on, auto fast-forward off, autopost on.
	 */
	public static final int SETTING_SOUND = 0;
	public static final int SETTING_4_COLOR_DECK = 1;
	public static final int SETTING_RECEIVE_CHAT = 2;
	public static final int SETTING_VERBOSE_TEXT = 3;
	public static final int SETTING_OFFLINE_TIMEOUT = 4;
	public static final int SETTING_AUTO_FAST_FORWARD = 5;
	public static final int SETTING_AUTOPOST = 6;

	// Boolean values accessed via the constants above
	public static boolean[] settings = { true, false, true, true, true, false,
			true };

	/*
	 * High scores and other statistics
	 */
	/** The record store name. */
	private static final String HIGHSCORE_RS = "HIGHSCORES";

	/** Max highscores saved; 5. */
	private static final int NUM_HIGHSCORES = 5;

	/** Hand-values for best hands. */
	private int[][] m_highScores = new int[2][NUM_HIGHSCORES];

	/** Cards in best hands. */
	private int[][][] m_highCards = new int[2][NUM_HIGHSCORES][5];

	/** Number of statistics counters. */
	private static final int NUM_STATISTICS = 7;

	/** "Statistics" for total hand counts, index 0. */
	private static final int STATISTICS_TOTAL_HAND_COUNT_INDEX = 0;

	/** "Statistics" for won hand counts, index 1. */
	private static final int STATISTICS_WON_HAND_COUNT_INDEX = 1;

	/** "Statistics" for folded pre-flop counts, index 2. */
	private static final int STATISTICS_FOLD_PREFLOP_COUNT_INDEX = 2;

	/** "Statistics" for fold flop counts, index 3. */
	private static final int STATISTICS_FOLD_FLOP_COUNT_INDEX = 3;

	/** "Statistics" for fold turn counts, index 4. */
	private static final int STATISTICS_FOLD_TURN_COUNT_INDEX = 4;

	/** "Statistics" for fold river counts, index 5. */
	private static final int STATISTICS_FOLD_RIVER_COUNT_INDEX = 5;

	/** "Statistics" for no-fold counts, index 6. */
	private static final int STATISTICS_NO_FOLD_COUNT_INDEX = 6;

	/** Statistics for real money and play money. */
	private int[][] m_statistics = new int[2][NUM_STATISTICS];

	/**
	 * Record layout, shared with updateStatistics: for row 0 (offline) then row 1 (online), five
	 * entries of an int hand value plus five int cards; then 2 x 7 int counters, real-money row
	 * first. That is (2 x 5 x 6 + 14) x 4 = 296 bytes. A missing or older-version record leaves
	 * every value 0; a short one stops at the IOException with earlier values kept.
	 */
	private void loadHighScores() {
		try {
			byte[] record = loadFromRecordStore(HIGHSCORE_RS);
			if (record != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);

				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < NUM_HIGHSCORES; j++) {
						m_highScores[i][j] = dis.readInt();
						for (int k = 0; k < 5; k++) {
							m_highCards[i][j][k] = dis.readInt();
						}
					}
				}
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < NUM_STATISTICS; j++) {
						m_statistics[i][j] = dis.readInt();
					}
				}
			}
		} catch (IOException e) {
			Logger.error(this, "AppMan.loadHighScores(): " + e.toString());
		}
	}

	/**
	 * Reads the 24-byte record in [money][path][level] order. Any exception, such as a record
	 * shorter than 24 bytes, resets every choice to 0; a missing record leaves the current values
	 * untouched.
	 */
	public void loadWizardChoices() {
		try {
			byte[] record = loadFromRecordStore(RECORD_STORE_WIZARD);
			if (record != null) {
				int l = 0;
				for (int i = 0; i < m_wizardChoices.length; i++) {
					for (int j = 0; j < m_wizardChoices[0].length; j++) {
						for (int k = 0; k < m_wizardChoices[0][0].length; k++) {
							m_wizardChoices[i][j][k] = record[l++];
						}
					}
				}
			}
		} catch (Exception e) {
			// Set all to zero
			for (int i = 0; i < m_wizardChoices.length; i++) {
				for (int j = 0; j < m_wizardChoices[0].length; j++) {
					for (int k = 0; k < m_wizardChoices[0][0].length; k++) {
						m_wizardChoices[i][j][k] = 0;
					}
				}
			}
		}
	}

	public void saveWizardChoices() {
		// Each choice is cut to one byte, so values must stay within -128 to 127 to round-trip.
		byte[] record = new byte[m_wizardChoices.length
				* m_wizardChoices[0].length * m_wizardChoices[0][0].length];

		int l = 0;
		for (int i = 0; i < m_wizardChoices.length; i++) {
			for (int j = 0; j < m_wizardChoices[0].length; j++) {
				for (int k = 0; k < m_wizardChoices[0][0].length; k++) {
					record[l++] = (byte) m_wizardChoices[i][j][k];
				}
			}
		}

		saveToRecordStore(RECORD_STORE_WIZARD, record);
	}

	public void increaseAndSaveTryBuy(final boolean userIsNowRegistred) {
	}

	/**
	 * Six ints whose order must match loadBigBrotherInformation; called on each exit to the menu.
	 */
	public void saveBigBrotherInformation() {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeInt(numberOfChatPresses);
			dos.writeInt(numberOfChatMessagesSent);
			dos.writeInt(numberOfQuickSeatPresses);
			dos.writeInt(numberOfListTablePresses);
			dos.writeInt(numberOfSymbolModePresses);
			dos.writeInt(numberOfOfflinePresses);

			saveToRecordStore(RECORD_STORE_BIGBROTHER, baos.toByteArray());
		} catch (Exception e) {
			Logger.error(this, "recordstore save error " + e.toString());
		}
	}

	/**
	 * Called from the constructor; a missing record zeroes all counters, and a failed read keeps
	 * the values already read.
	 */
	public void loadBigBrotherInformation() {
		try {
			byte[] record = loadFromRecordStore(RECORD_STORE_BIGBROTHER);
			if (record != null) {
				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);
				numberOfChatPresses = dis.readInt();
				numberOfChatMessagesSent = dis.readInt();
				numberOfQuickSeatPresses = dis.readInt();
				numberOfListTablePresses = dis.readInt();
				numberOfSymbolModePresses = dis.readInt();
				numberOfOfflinePresses = dis.readInt();
			} else {
				numberOfChatPresses = 0;
				numberOfChatMessagesSent = 0;
				numberOfQuickSeatPresses = 0;
				numberOfListTablePresses = 0;
				numberOfSymbolModePresses = 0;
				numberOfOfflinePresses = 0;
			}
		} catch (Exception e) {
			Logger.error(this, "recordstore load errror " + e.toString());
		}
	}

	/**
	 * Resets the try and buy counter.
	 */
	private void loadTryBuy() {
		m_tryAndBuyCounter = 0;
	}

	public int getTryAndBuyCounter() {
		return m_tryAndBuyCounter;
	}

	public void clearStatistics() {
		// Deletes both tournament stores, ignoring failures such as a store that does not exist,
		// then the high-score store and the in-memory tables.
		for (int i = 0; i < RECORD_STORE_TOURNAMENT_STATS.length; i++) {
			try {
				RecordStore.deleteRecordStore(RECORD_STORE_TOURNAMENT_STATS[i]);
			} catch (Exception e) {
			}
		}
		try {
			RecordStore.deleteRecordStore(HIGHSCORE_RS);
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < NUM_HIGHSCORES; j++) {
					m_highScores[i][j] = 0;
					for (int k = 0; k < 5; k++) {
						m_highCards[i][j][k] = 0;
					}
				}
			}

			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < NUM_STATISTICS; j++) {
					m_statistics[i][j] = 0;
				}
			}
		} catch (Exception e) {

		}
	}

	public void updateStatistics(final boolean updateBestHands,
			final int handValue, final byte[] orderedCards,
			final boolean isOnline, final boolean wonHand,
			final int foldBettingRound) {
		Logger.debug("updateStatistics handValue=" + handValue);

		// Best hands are indexed 0 offline and 1 online; the counters are indexed 0 real money and
		// 1 play money, and change only for online hands.
		int gameType = isOnline ? 1 : 0;
		int realMoney = (m_joinTableRealMoney ? 0 : 1);

		if (updateBestHands) {
			int index;

			// The loop walks up from the bottom of the descending list, moving each lower entry
			// down one slot. With scores 90, 80, 70, 60, 50 and handValue 75: 50 drops off, 60 and
			// 70 move down, the walk stops at 80 with index 2, and 75 goes there, giving 90, 80,
			// 75, 70, 60. A value not above the lowest score leaves index at 5 and inserts
			// nothing.
			Logger.debug("UPDATE BEST HANDS!!!");
			// Shift all lower highscores one step down
			for (index = NUM_HIGHSCORES; index > 0
					&& m_highScores[gameType][index - 1] < handValue; index--) {
				if (index < NUM_HIGHSCORES) {
					m_highScores[gameType][index] = m_highScores[gameType][index - 1];

					for (int i = 0; i < 5; i++) {
						m_highCards[gameType][index][i] = m_highCards[gameType][index - 1][i];
					}
				}
			}

			if (index < NUM_HIGHSCORES) {
				// Insert the new hand at the freed index
				m_highScores[gameType][index] = handValue;
				for (int i = 0; i < 5; i++) {
					m_highCards[gameType][index][i] = orderedCards[i];
				}
			}
		}

		if (isOnline) {
			m_statistics[realMoney][STATISTICS_TOTAL_HAND_COUNT_INDEX]++;

			if (wonHand) {
				m_statistics[realMoney][STATISTICS_WON_HAND_COUNT_INDEX]++;
			}

			// foldBettingRound names the round the player folded in; any other value counts as a
			// hand played without folding.
			switch (foldBettingRound) {
			case TableScreen.ROUND_PRE_FLOP:
				m_statistics[realMoney][STATISTICS_FOLD_PREFLOP_COUNT_INDEX]++;
				break;

			case TableScreen.ROUND_FLOP:
				m_statistics[realMoney][STATISTICS_FOLD_FLOP_COUNT_INDEX]++;
				break;

			case TableScreen.ROUND_TURN:
				m_statistics[realMoney][STATISTICS_FOLD_TURN_COUNT_INDEX]++;
				break;

			case TableScreen.ROUND_RIVER:
				m_statistics[realMoney][STATISTICS_FOLD_RIVER_COUNT_INDEX]++;
				break;

			default:
				m_statistics[realMoney][STATISTICS_NO_FOLD_COUNT_INDEX]++;
				break;
			}
		}

		// The whole record is rewritten after every hand, in the layout loadHighScores reads.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < NUM_HIGHSCORES; j++) {
					dos.writeInt(m_highScores[i][j]);
					for (int k = 0; k < 5; k++) {
						dos.writeInt(m_highCards[i][j][k]);
					}
				}
			}
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < NUM_STATISTICS; j++) {
					dos.writeInt(m_statistics[i][j]);
				}
			}
			saveToRecordStore(HIGHSCORE_RS, baos.toByteArray());
		} catch (IOException ioe) {

		}
	}

	/*
	 * Record store of the last twenty hands played, and functions to manage
	 * it.
	 */
	private StringBuffer m_latestHand = new StringBuffer(0);

	/**
	 * Holds UTF strings, newest first; see saveHandHistory for how entries are added.
	 */
	public static final String HANDHISTORY_RS = "HAND_HISTORY";

	public static final int NUM_HAND_HISTORY = 20;

	public StringBuffer[] getHandHistory() {
		// Reads 20 UTF strings; with no record every entry is a dash. If the record holds fewer,
		// the missing entries stay null after the read error is printed.
		StringBuffer[] handHistory = new StringBuffer[NUM_HAND_HISTORY];
		byte[] data = loadFromRecordStore(HANDHISTORY_RS);

		if (data != null) {
			Logger.debug(this, "Loading Hand History from recordstore");
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					data));
			for (int i = 0; i < NUM_HAND_HISTORY; i++) {
				try {
					handHistory[i] = new StringBuffer(dis.readUTF());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.debug(this, "Creating empty Hand History");
			for (int i = 0; i < NUM_HAND_HISTORY; i++) {
				handHistory[i] = new StringBuffer("-");
			}
		}

		return handHistory;
	}

	@SuppressWarnings("boxing")
	public boolean saveHandHistory(final boolean isHandId) {
		// With isHandId a new entry is written first, followed by the 20 stored ones, so the
		// record holds 21 strings and the oldest is lost on the next read, which takes only 20.
		// Otherwise the pending text is appended on a new line to entry 0, the current hand. The
		// pending text is cleared in both cases.
		if (m_latestHand != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			StringBuffer[] currentHandHistory = getHandHistory();
			try {
				if (isHandId) {
					dos.writeUTF(m_latestHand.toString());
					for (int i = 0; i < NUM_HAND_HISTORY; i++) {
						if (currentHandHistory[i] != null) {
							dos.writeUTF(currentHandHistory[i].toString());
						} else {
							dos.writeUTF("-");
						}
					}
				} else {
					currentHandHistory[0].append('\n');
					currentHandHistory[0].append(m_latestHand);
					for (int i = 0; i < NUM_HAND_HISTORY; i++) {
						if (currentHandHistory[i] != null) {
							dos.writeUTF(currentHandHistory[i].toString());
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			saveToRecordStore(HANDHISTORY_RS, baos.toByteArray());
			m_latestHand.setLength(0);
			return true;
		}
		return false;
	}

	public void updateHandHistory(final String handId) {
		// Null clears the pending text; otherwise the hand id replaces it. saveHandHistory
		// consumes it.
		if (handId != null) {
			m_latestHand.setLength(0);
			m_latestHand.append(handId);
		} else {
			// Reset for next update.
			m_latestHand.setLength(0);
		}
	}

	/*
	 * Chat in the table
	 */
	public static final int NUM_CHAT_MESSAGES = 20;

	public static StringBuffer[] chatMessages;

	private void loadChatMessages() {
		// Fills the 20 slots allocated in the constructor with the default chat texts, so it must
		// run after the shared texts are loaded.
		int i = 0;
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_1];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_2];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_3];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_4];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_5];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_6];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_7];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_8];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_9];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_10];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_11];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_12];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_13];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_14];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_15];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_16];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_17];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_18];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_19];
		chatMessages[i++] = TextHandler.SHARED_TEXTS[SharedTexts.DEFAULT_CHAT_MESSAGE_20];
	}

	/*
	 * Utility functions for graphics
	 */
	public void drawBigCard(final int card, final int x, final int y,
			final boolean white, final Graphics g) {
		// card is 0 to 51, with suit card / 13 and rank card % 13; a negative card draws nothing.
		// With the four-color deck the value frame is the card itself and the suit frame 52 +
		// suit. Otherwise suits 0 and 3 use value frame 39 + rank, suits 1 and 2 use 26 + rank,
		// and the suit frame is ((suit + 2) & 3) + 54: card 14 (suit 1, rank 1) gives frames 27
		// and 57, card 0 gives 39 and 56.
		if (card < 0) {
			return;
		}

		// Draw card background
		inGameGfx.setFrame(white ? InGameGfx.CARD_WHITE : InGameGfx.CARD_GRAY);
		inGameGfx.paint(x, y, g);

		int value;
		int suit;
		if (settings[SETTING_4_COLOR_DECK]) {
			value = card;
			suit = 52 + (card / 13);
		} else {
			value = (card % 13) + ((card / 13 == 0) || (card / 13 == 3) ? 39
					: 26);
			suit = ((((card / 13) + 2) & 0x03) + 54);
		}

		cardsSprite.setFrame(value);
		cardsSprite.setPosition(x + 1, y + 1);
		cardsSprite.paint(g);
		cardsSprite.setFrame(suit);
		cardsSprite.setPosition(x + 7, y + 11);
		cardsSprite.paint(g);
	}

	/**
	 * Heads-up variant: the card background sits at x 70 when on top, else 55, and the suit glyph
	 * goes under the value at x + 1, y + 12. Frame selection matches the other overload.
	 */
	public void drawBigCard(final int card, final int y, final boolean onTop,
			final boolean white, final Graphics g) {
		int frame;
		int x;

		if (onTop) {
			frame = white ? InGameGfx.HEADS_UP_HAND_1 : InGameGfx.HEADS_UP_HAND_GREY_1;
			x = 70;
		} else {
			frame = white ? InGameGfx.HEADS_UP_HAND_0 : InGameGfx.HEADS_UP_HAND_GREY_0;
			x = 55;
		}

		inGameGfx.setFrame(frame);
		inGameGfx.paint(x, y, g);
		int value;
		int suit;
		if (settings[SETTING_4_COLOR_DECK]) {
			value = card;
			suit = 52 + (card / 13);
		} else {
			value = (card % 13) + ((card / 13 == 0) || (card / 13 == 3) ? 39
					: 26);
			suit = ((((card / 13) + 2) & 0x03) + 54);
		}

		cardsSprite.setFrame(value);
		cardsSprite.setPosition(x + 1, y + 1);
		cardsSprite.paint(g);
		cardsSprite.setFrame(suit);
		cardsSprite.setPosition(x + 1, y + 11 + 1);
		cardsSprite.paint(g);
	}

	@SuppressWarnings("boxing")
	public static void reportTournamentPosition(final int pos,
			final int level, final int tableType) {
		// Keeps one byte per level, 0 to 3, in the store of the table type. A first place counts
		// wins as negatives: a slot at 0 or above becomes -1, then -2 and so on down to -100.
		// Another finish is stored only into an empty slot (0) or one holding a higher position,
		// so 3 replaces 5 but never a win count. Examples: slot 4 with finish 2 gives 2; slot -3
		// with finish 1 gives -4.
		byte[] record = loadFromRecordStore(RECORD_STORE_TOURNAMENT_STATS[tableType]);
		byte[] bPos = new byte[4];

		if (record != null) {
			try {
				ByteArrayInputStream bais = new ByteArrayInputStream(record);
				DataInputStream dis = new DataInputStream(bais);

				for (int i = 0; i < 4; i++) {
					bPos[i] = dis.readByte();
				}

				dis.close();
				bais.close();
			} catch (IOException ioe) {

			}
		} else {
			// Init array
			for (int i = 0; i < 4; i++) {
				bPos[i] = 0;
			}
		}

		// Update record
		if (pos == 1) // First place, count wins as negative values
		{
			if (bPos[level] >= 0) {
				bPos[level] = -1;
			} else if (bPos[level] > -100) {
				bPos[level]--;
			}
		} else if ((bPos[level] > pos) || (bPos[level] == 0)) {
			bPos[level] = (byte) pos;
		}

		// Save updated record
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			for (int i = 0; i < 4; i++) {
				dos.write(bPos[i]);
			}

			saveToRecordStore(RECORD_STORE_TOURNAMENT_STATS[tableType], baos
					.toByteArray());
			baos.close();
			dos.close();

		} catch (IOException ioe) {

		}
	}

	/**
	 * Returns four zero bytes when nothing is stored.
	 */
	private byte[] getTournamentStats(final int tableType) {
		byte[] rec = loadFromRecordStore(RECORD_STORE_TOURNAMENT_STATS[tableType]);
		if (rec != null) {
			return rec;
		} else {
			return new byte[4];
		}
	}

	/**
	 * Restores the table type and heads-up skill level written by saveHeadsupSpecific; a read
	 * failure is logged and leaves both unchanged.
	 */
	public void loadHeadsupSpecific() {
		try {
			byte[] tableTypeData = loadFromRecordStore(TABLE_RECORD_STORE);
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
					tableTypeData));
			TableHandler.setTableType(dis.readInt());
			m_headsUpOfflineSkillLevel = dis.readInt();
		} catch (IOException ioe) {
			Logger.error(this,
					"Failed to load table type and skill level" + ioe);
		}
	}

	/**
	 * Writes the current table type, then skill, in the order loadHeadsupSpecific reads them.
	 */
	public static void saveHeadsupSpecific(final int skill) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);

			dos.writeInt(TableHandler.getTableType());
			dos.writeInt(skill);

			saveToRecordStore(TABLE_RECORD_STORE, baos.toByteArray());
		} catch (IOException ioe) {
			Logger.error("Failed to save table type " + ioe);
		}
	}

	/*
	 * RMS loading and saving
	 */
	public static void saveToRecordStore(final String recordStoreName,
			final byte[] data) {
		// Deleting the store first keeps exactly one record per store. The record is the
		// UTF-encoded getMidletVersion string followed by data, a prefix loadFromRecordStore
		// checks. A failed delete other than a missing store aborts with the old data kept; a
		// failed write is only logged.
		try {
			RecordStore.deleteRecordStore(recordStoreName);
		} catch (RecordStoreNotFoundException rsnfe) {
		} catch (RecordStoreException rse) {
			Logger
					.error("saveToRecordStore(): could not delete old record store: "
							+ recordStoreName);
			return;
		}

		RecordStore rs = null;
		try {
			String version = getMidletVersion().toString();

			ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length
					+ version.length());
			DataOutputStream dos = new DataOutputStream(baos);
			dos.writeUTF(version);
			dos.write(data);
			byte[] record = baos.toByteArray();

			rs = RecordStore.openRecordStore(recordStoreName, true);
			rs.addRecord(record, 0, record.length);
		} catch (Exception e) {
			Logger.error("saveToRecordStore(): " + recordStoreName + ": "
					+ e.toString());
		} finally {
			if (rs != null) {
				forceCloseRecordStore(rs);
			}
		}
	}

	/**
	 * MIDP counts each openRecordStore call and needs one close per open; closing until
	 * RecordStoreNotOpenException leaves the store fully closed however many times it was opened.
	 */
	private static void forceCloseRecordStore(final RecordStore rs) {
		try {
			while (true) {
				rs.closeRecordStore();
			}
		} catch (RecordStoreNotOpenException rsnoe1) {
			// We get here once every open has been closed
		} catch (RecordStoreException rse1) {
			Logger.debug(getInstance(), "forceCloseRecordStore(): "
					+ rse1.toString());
		}
	}

	/**
	 * Returns the bytes after the version prefix of the first enumerated record, or null when the
	 * store is missing, the version differs from getMidletVersion, or anything fails. A record
	 * saved under an earlier MIDlet-Version therefore reads as null and callers fall back to their
	 * defaults.
	 */
	public static byte[] loadFromRecordStore(final String recordStoreName) {
		RecordStore rs = null;
		RecordEnumeration en = null;
		try {
			rs = RecordStore.openRecordStore(recordStoreName, false);
			en = rs.enumerateRecords(null, null, false);
			byte[] record = en.nextRecord();

			ByteArrayInputStream bais = new ByteArrayInputStream(record);
			DataInputStream dis = new DataInputStream(bais);
			String version = dis.readUTF();
			byte[] data = new byte[dis.available()];
			if (!version.equals(getMidletVersion().toString())) {
				Logger.debug("loadFromRecordStore(): " + recordStoreName
						+ ", version missmatch, discarding data");
				return null;
			}

			dis.read(data);
			return data;
		} catch (RecordStoreNotFoundException rsnfe) {
			// No record store saved yet
			return null;
		} catch (Exception e) {
			Logger.error("loadFromRecordStore(): " + recordStoreName + ", "
					+ e.toString());
			return null;
		} finally {
			if (rs != null) {
				forceCloseRecordStore(rs);
			}
			if (en != null) {
				en.destroy();
			}
		}
	}

	/*
	 * Resource loading methods
	 */
	public static MultiImage loadGFX(final String name) {
		// The resource loaders turn IOException into RuntimeException, so a missing asset stops
		// startup instead of yielding null; the stream is closed in finally.
		InputStream is = null;
		try {
			is = getResource(name);
			return new MultiImage(new DataInputStream(is));
		} catch (IOException e) {
			throw new RuntimeException("loadGFX(): " + name);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static Image loadImage(final String imageName) {
		InputStream is = null;
		try {
			is = getResource(imageName);
			return Image.createImage(is);
		} catch (IOException e) {
			throw new RuntimeException("loadImage(): " + imageName);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static BitmapFont loadFont(final String font,
			final MultiImage image, final int frame, final boolean forceUpperCase) {
		InputStream is = null;
		try {
			is = getLocale(font);
			return new BitmapFont(is, image, frame, forceUpperCase);
		} catch (IOException e) {
			throw new RuntimeException("loadFont(): " + font);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * File layout: a short count, then for each text a short length and that many chars. A
	 * backslash followed by n becomes a newline and before any other char yields that char alone,
	 * the pair counting as two of the stated length; a final backslash is kept. Example: the five
	 * chars a, backslash, n, b, c give a, newline, b, c.
	 */
	public static StringBuffer[] loadTexts(final String fileName) {
		InputStream is = null;
		try {
			is = getResource(fileName);
			DataInputStream dis = new DataInputStream(is);
			int numTexts = dis.readShort();

			StringBuffer[] texts = new StringBuffer[numTexts];

			for (int i = 0; i < numTexts; i++) {
				int textLen = dis.readShort();
				texts[i] = new StringBuffer(textLen);

				for (int j = 0; j < textLen; j++) {
					char c = dis.readChar();
					if (c == '\\' && j < textLen - 1) {
						char c1 = dis.readChar();
						j++;

						if (c1 == 'n') {
							texts[i].append('\n');
						} else {
							texts[i].append(c1);
						}
					} else {
						texts[i].append(c);
					}
				}
			}

			return texts;
		} catch (IOException e) {
			throw new RuntimeException("loadTexts(): " + fileName);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Same format as loadTexts, but read through getLocale, so the locale pack is searched.
	 */
	public static StringBuffer[] loadLocales(final String fileName) {
		InputStream is = null;
		try {
			is = getLocale(fileName);
			DataInputStream dis = new DataInputStream(is);
			int numTexts = dis.readShort();

			StringBuffer[] texts = new StringBuffer[numTexts];

			for (int i = 0; i < numTexts; i++) {
				int textLen = dis.readShort();
				texts[i] = new StringBuffer(textLen);

				for (int j = 0; j < textLen; j++) {
					char c = dis.readChar();
					if (c == '\\' && j < textLen - 1) {
						char c1 = dis.readChar();
						j++;

						if (c1 == 'n') {
							texts[i].append('\n');
						} else {
							texts[i].append(c1);
						}
					} else {
						texts[i].append(c);
					}
				}
			}

			return texts;
		} catch (IOException e) {
			throw new RuntimeException("loadTexts(): " + fileName);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Layout: a short count, then pairs of length-prefixed char strings holding a numeric id and
	 * its value. Ids 1 to 9 fill the static client parameters and unknown ids are ignored. A
	 * non-numeric id, or a non-numeric value for ids 5 and 8, throws NumberFormatException, which
	 * is not caught here.
	 */
	private void loadAggregateInfo(final String fileName) {
		InputStream is = null;
		try {
			is = getResource(fileName);
			DataInputStream dis = new DataInputStream(is);

			int numVariables = dis.readShort();
			StringBuffer property = null;
			StringBuffer value = null;

			for (int i = 0; i < numVariables; i++) {
				// Read property
				int length = dis.readShort();
				property = new StringBuffer(length);
				for (int j = 0; j < length; j++) {
					char c = dis.readChar();
					property.append(c);
				}

				// Read value
				length = dis.readShort();
				value = new StringBuffer(length);
				for (int j = 0; j < length; j++) {
					char c = dis.readChar();
					value.append(c);
				}

				// Parse into property and value
				int id = Integer.parseInt(property.toString());
				switch (id) {
				case 1:
					CLIENT_DOWNLOAD_APPEND_PARAMS = value.toString().equals(
							"true");
					break;
				case 2:
					CLIENT_DOWNLOAD_BASE_URL = value.toString();
					break;
				case 3:
					DEFAULT_LANGUAGE = value.toString();
					break;
				case 4:
					GAME_CLIENT_CODE = value.toString();
					break;
				case 5:
					GAME_CLIENT_VERSION = Integer.parseInt(value.toString());
					break;
				case 6:
					HAS_OFFLINE_PROMOS = value.toString().equals("true");
					break;
				case 7:
					NEWS_URL = value.toString();
					break;
				case 8:
					OPERATOR_ID = Integer.parseInt(value.toString());
					break;
				case 9:
					SUPPORT_PHONE_NUMBER = value.toString();
					break;
				default:
					break;
				}
			}
		} catch (IOException e) {
			throw new RuntimeException("loadAggregateInfo(): " + fileName);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Each entry is a hex string parsed base 16, so FF8000 becomes 0xFF8000; callers index the
	 * result with Colors constants.
	 */
	private int[] loadColors(final String fileName) {
		InputStream is = null;
		try {
			is = getResource(fileName);
			DataInputStream dis = new DataInputStream(is);
			int numTexts = dis.readShort();

			StringBuffer[] texts = new StringBuffer[numTexts];
			int[] colors = new int[numTexts];

			for (int i = 0; i < numTexts; i++) {
				int textLen = dis.readShort();
				texts[i] = new StringBuffer(textLen);

				for (int j = 0; j < textLen; j++) {
					char c = dis.readChar();
					texts[i].append(c);
				}

				colors[i] = Integer.valueOf(texts[i].toString(), 16).intValue();
			}

			return colors;
		} catch (IOException e) {
			throw new RuntimeException("loadColors(): " + fileName);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * A standalone resource file wins; otherwise the name is looked up inside /res.pak through
	 * PakInputStream. Uses the instance field, so getInstance() must have returned first.
	 */
	private static InputStream getResource(final String name) {
		try {
			// FIRST, check if the resource exists as a single file
			InputStream is = instance.getClass().getResourceAsStream(
					"/" + name);
			if (is != null) {
				return is;
			}

			// THEN, check if there is a res package file (pak file)
			is = instance.getClass().getResourceAsStream("/res.pak");
			return new PakInputStream(is, name);
		} catch (IOException e) {
			throw new RuntimeException("getResource(): " + name);
		}
	}
	
	/**
	 * Same lookup as getResource, falling back to /res_locale.pak.
	 */
	private static InputStream getLocale(final String name) {
		try {
			// FIRST, check if the resource exists as a single file
			InputStream is = instance.getClass().getResourceAsStream(
					"/" + name);
			if (is != null) {
				return is;
			}

			// THEN, check if there is a locale package file (pak file)
			is = instance.getClass().getResourceAsStream("/res_locale.pak");
			return new PakInputStream(is, name);
		} catch (IOException e) {
			throw new RuntimeException("getResource(): " + name);
		}
	}
	

	/*
	 * NavigatorListener methods
	 */

	@SuppressWarnings("boxing")
	public void navigateSelect(final int choice) {
		// choice indexes the buttons of the current state in the order makeNavigatorTransition set
		// them.
		int buttonValue;
		int label;
		switch (m_state) {
		case STATE_REAL_PLAY:
			// The first button starts online with real money; the second goes to the
			// online/offline choice.
			if (choice == 0) {
				// Play real
				m_joinTableRealMoney = true;
				m_onlineGame = true;
				// Start online, when login data is confirmed
				startOnlineGame();
			} else {
				m_navigator.setState(Navigator.STATE_WAIT);
				m_state = STATE_ONLINE_OFFLINE;
				makeNavigatorTransition();
			}
			break;

		case STATE_ONLINE_OFFLINE:
			if (choice == 0) {
				m_joinTableRealMoney = false;
				m_onlineGame = true;
				// Start online, when login data is confirmed
				startOnlineGame();
			} else {
				m_onlineGame = false;
				m_joinTableRealMoney = false;
				// When a saved game exists, savedGameExists already shows the resume popup, so the
				// wizard is set up only otherwise.
				if (!savedGameExists()) {
					setUpWizard(2); // Construct singular offline settings
					m_state = STATE_OFFLINE_SETTINGS;
					makeNavigatorTransition();
				}
			}
			break;

		case STATE_QUICKSEAT_LISTTABLES:
			// Cache this choice as it redefines selections throughout the wizard
			if (choice == 0) {
				TableHandler.setTableType(TableHandler.TABLE_TYPE_10SEATER);
				m_skipSeatSelection = true;
				numberOfQuickSeatPresses++;
			} else {
				m_skipSeatSelection = false;
				numberOfListTablePresses++;
			}
			setUpWizard(choice);
			m_navigator.setState(Navigator.STATE_WAIT);
			setState(STATE_TABLE_SETTINGS);
			makeNavigatorTransition();
			break;

		case STATE_TABLE_SETTINGS:
			// Button value and label must be read before goToNextLevel moves the wizard on.
			buttonValue = m_wizard.getButtonValue(choice);
			label = m_wizard.getLabel();

			// Advance the wizard to the next branch now
			m_navigator.setState(Navigator.STATE_WAIT);
			m_wizard.goToNextLevel(choice);

			// Game type label
			if (label == Wizard.LABEL_GAME_TYPE) {
				// The game type is the button index, 0 fixed, 1 no limit, 2 pot limit, as laid out
				// in makeNavigatorTransition; it indexes the player-mask table.
				m_gameType = choice;
			// Number of players label
			} else if (label == Wizard.LABEL_PLAYERS) {
				m_maxPlayers = buttonValue;
			}

			// Limit label, the last node: send the request
			if (label == Wizard.LABEL_LIMITS) {
				// Update chosen paths into current user record store cache
				for (int i = 0; i <= m_wizard.getLevel(); i++) {
					// Stores the choice made on each level up to the current one, under the money
					// type and path, so the next run of the same path starts on the same buttons.
					m_wizardChoices[m_joinTableRealMoney ? 1 : 0][m_wizardPath][i] = m_wizard
							.getLevelChoice(i);
				}
				saveWizardChoices();

				// Both paths keep the limits, which a later lobby or similar-table request uses
				m_lobbyLowLimit = m_gameDataLimits[0][buttonValue];
				m_lobbyHighLimit = m_gameDataLimits[1][buttonValue];
				// Send sit down request
				if (m_quickSeat) {
					// Quick seat asks the server for a seat directly; table listing requests the
					// lobby, whose reply arrives in lobbyData.
					requestSitDownGuarantee(m_joinTableRealMoney, m_gameType,
							m_gameDataLimits[0][buttonValue],
							m_gameDataLimits[1][buttonValue],
							settings[SETTING_RECEIVE_CHAT]);
				} else {
					// Send lobby data request.
					m_session.getLobbyData(m_gameType,
							m_joinTableRealMoney ? 1 : 0, m_maxPlayers,
							m_gameDataLimits[0][buttonValue],
							m_gameDataLimits[1][buttonValue]);
					Logger.debug("#### Requested game type: " + m_gameType
							+ ", real money: " + m_joinTableRealMoney
							+ ", max players: " + m_maxPlayers + ", limit $"
							+ m_gameDataLimits[0][buttonValue] / 100 + "-"
							+ m_gameDataLimits[1][buttonValue] / 100);
				}
			} else {
				makeNavigatorTransition();
			}
			break;

		case STATE_OFFLINE_SETTINGS:
			buttonValue = m_wizard.getButtonValue(choice);
			label = m_wizard.getLabel();

			// Offline skill level label
			if (label == Wizard.LABEL_SKILL_LEVELS) {
				// Skill level set, game can be created
				m_session.disconnect();

				// One choice sets both offline levels; the next update() builds the table.
				m_offlineSkillLevel = choice;
				m_headsUpOfflineSkillLevel = choice;

				OGCanvas.getInstance().setCurrent(this);

				m_skipSeatSelection = true;
				m_resumeGame = false;
				setState(STATE_CREATE_OFFLINE_TABLE);
			} else {
				// Number of players chosen
				if (buttonValue == 10) {
					// The players button carries 10 or 2; any value but 10 means heads-up.
					TableHandler.setTableType(TableHandler.TABLE_TYPE_10SEATER);
				} else {
					TableHandler.setTableType(TableHandler.TABLE_TYPE_HEADSUP);
				}
				// "Increase" wizard level
				m_wizard.goToNextLevel(choice);

				// Make wizard choice
				makeNavigatorTransition();
				return;
			}
		default:
			break;
		}
	}

	public void navigateBack() {
		// Inside a wizard a back step returns to the previous level; at the first level it leaves
		// for the top menu.
		if (m_state == STATE_TABLE_SETTINGS || m_state == STATE_QUICKSEAT_LISTTABLES || m_state == STATE_OFFLINE_SETTINGS) {
			if (m_wizard != null && m_wizard.getLevel() > 0) {
				m_navigator.setState(Navigator.STATE_WAIT);
				m_wizard.goToPreviousLevel();
				makeNavigatorTransition();
			} else {
				m_state = STATE_REAL_PLAY;
				makeNavigatorTransition();
			}
		}
	}
	
	public void navigateExit() {
		switch (m_state) {
		// Exit on the top menu closes the application; deeper states step back one screen.
		case STATE_REAL_PLAY:
			MobilePoker.getInstance().exit();
			break;
			
		case STATE_ONLINE_OFFLINE:
			m_state = STATE_REAL_PLAY;
			makeNavigatorTransition();
			break;
			
		case STATE_QUICKSEAT_LISTTABLES:
		case STATE_TABLE_SETTINGS:
		case STATE_OFFLINE_SETTINGS:
			navigateBack();
			break;
			
		default:
			break;
		}
	}
	
	public void navigateLeftSoft() {		
	}
	
	public void navigateMenu(final int label) {
		switch (label) {
		// Select acts as if the highlighted button had been chosen.
		case MENU_ITEM_SELECT:
			m_navigator.setState(Navigator.STATE_NORMAL);
			navigateSelect(m_navigator.getSelected());
			break;

		case MENU_ITEM_MAINMENU:
			m_state = STATE_REAL_PLAY;
			makeNavigatorTransition();
			break;

		// Help screen
		case MENU_ITEM_HELP_GENERAL:
		case MENU_ITEM_HELP_CONTROLS:
		case MENU_ITEM_HELP_TABLESELECTION:
		case MENU_ITEM_HELP_ATTHETABLES:
		case MENU_ITEM_HELP_DISCONNECTIONS:
		case MENU_ITEM_HELP_CONNECTIONCOSTS:
		case MENU_ITEM_HELP_ABOUTUS:
			m_navigator.setState(Navigator.STATE_NORMAL);
			// label - MENU_ITEM_HELP_GENERAL turns ids 20 to 26 into help pages 0 to 6; the helper
			// receives m_state to restore on return.
			m_helper.setUpHelp(m_state, label - MENU_ITEM_HELP_GENERAL);
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		// Statistics
		case MENU_ITEM_STATISTICS_RESET:
			m_navigator.setState(Navigator.STATE_NORMAL);
			clearStatistics();
			break;

		case MENU_ITEM_ONLINE_BESTHANDS:
			m_navigator.setState(Navigator.STATE_NORMAL);
			// High-score row 1 is online and row 0 offline, as written in updateStatistics.
			m_helper.setUpBestHands(m_state,
					TextHandler.SHARED_TEXTS[SharedTexts.BEST_ONLINE_HANDS], m_highCards[1],
					m_highScores[1]);
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		case MENU_ITEM_OFFLINE_BESTHANDS:
			m_navigator.setState(Navigator.STATE_NORMAL);
			m_helper.setUpBestHands(m_state,
					TextHandler.SHARED_TEXTS[SharedTexts.BEST_OFFLINE_HANDS], m_highCards[0],
					m_highScores[0]);
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		case MENU_ITEM_ONLINE_HISTORY:
			m_navigator.setState(Navigator.STATE_NORMAL);
			m_helper.setUpHandHistory(m_state);
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		case MENU_ITEM_ONLINE_REALMONEY:
			m_navigator.setState(Navigator.STATE_NORMAL);
			// Statistics row 0 is real money and row 1 play money.
			m_helper.setUpOnlineStats(m_state,
					TextHandler.SHARED_TEXTS[SharedTexts.GAME_STATISTICS_REAL], m_statistics[0]);
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		case MENU_ITEM_ONLINE_PLAYMONEY:
			m_navigator.setState(Navigator.STATE_NORMAL);
			m_helper.setUpOnlineStats(m_state,
					TextHandler.SHARED_TEXTS[SharedTexts.GAME_STATISTICS_PLAY], m_statistics[1]);
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		case MENU_ITEM_OFFLINE_10SEATSTATS:
			m_navigator.setState(Navigator.STATE_NORMAL);
			// Tournament store 0 is ten-seat and 1 heads-up.
			m_helper.setUpOfflineStats(m_state, getTournamentStats(0));
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		case MENU_ITEM_OFFLINE_HEADSUPSTATS:
			m_navigator.setState(Navigator.STATE_NORMAL);
			m_helper.setUpOfflineStats(m_state, getTournamentStats(1));
			OGCanvas.getInstance().setCurrent(m_helper);
			break;

		// Check "changeable" menu options
		case MENU_ITEM_SETTINGS_CHAT:
			// The menu toggles its own check mark; the new value is copied into settings here.
			settings[SETTING_RECEIVE_CHAT] = m_navigator.getMenu().getActive(MENU_ITEM_SETTINGS_CHAT);
			break;
		case MENU_ITEM_SETTINGS_SOUND:
			settings[SETTING_SOUND] = m_navigator.getMenu().getActive(MENU_ITEM_SETTINGS_SOUND);
			break;

		default:
			break;
		}
	}

	/*
	 * Navigator states
	 */
	private void makeNavigatorTransition() {
		StringBuffer[] buttonSB;
		StringBuffer[] helpSB;
		int[] values;
		int i, j, k;

		// Menu check marks are refreshed before the navigator is cleared and rebuilt for m_state.
		copySettingsToMenu(m_navigator.getMenu());
		m_navigator.clear();

		switch (m_state) {
		case STATE_REAL_PLAY:
			// The Main Menu item is hidden on the top menu and shown on every deeper screen.
			m_navigator.getMenu().setVisible(MENU_ITEM_MAINMENU, false);
			buttonSB = new StringBuffer[2];
			buttonSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_FOR_REAL];
			buttonSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_FOR_FUN];
			m_navigator.setButtons(buttonSB);
			helpSB = new StringBuffer[2];
			helpSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_FOR_REAL_HELP];
			helpSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_FOR_FUN_HELP];
			m_navigator.setHelpText(helpSB, true);
			m_navigator.setRightSoftCommand(TextHandler.SHARED_TEXTS[SharedTexts.EXIT]);
			m_navigator.updateLayout();
			break;

		case STATE_ONLINE_OFFLINE:
			m_navigator.getMenu().setVisible(MENU_ITEM_MAINMENU, true);
			buttonSB = new StringBuffer[2];
			buttonSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_ONLINE];
			buttonSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_OFFLINE];
			m_navigator.setButtons(buttonSB);
			helpSB = new StringBuffer[2];
			helpSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_ONLINE_HELP];
			helpSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.PLAY_OFFLINE_HELP];
			m_navigator.setHelpText(helpSB, true);
			m_navigator.setRightSoftCommand(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);
			m_navigator.updateLayout();
			break;

		case STATE_QUICKSEAT_LISTTABLES:
			m_navigator.getMenu().setVisible(MENU_ITEM_MAINMENU, true);
			buttonSB = new StringBuffer[2];
			buttonSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.QUICK_SEAT];
			buttonSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.LIST_TABLES];
			helpSB = new StringBuffer[2];
			helpSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.QUICK_SEAT_HELP];
			helpSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.LIST_TABLES_HELP];
			m_navigator.setButtons(buttonSB);
			m_navigator.setHelpText(helpSB, true);
			m_navigator.setRightSoftCommand(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);
			m_navigator.updateLayout();
			break;

		case STATE_TABLE_SETTINGS:
			// Register choices for next level
			m_navigator.setRightSoftCommand(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);

			switch (m_wizard.getLabel()) {
			// Game type choice
			case Wizard.LABEL_GAME_TYPE:
				buttonSB = new StringBuffer[3];
				buttonSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.FIXED_LIMIT];
				buttonSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.NO_LIMIT];
				buttonSB[2] = TextHandler.SHARED_TEXTS[SharedTexts.POT_LIMIT];
				helpSB = new StringBuffer[3];
				helpSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.FIXED_LIMIT_HELP];
				helpSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.NO_LIMIT_HELP];
				helpSB[2] = TextHandler.SHARED_TEXTS[SharedTexts.POT_LIMIT_HELP];
				m_wizard.setLevelData(buttonSB, helpSB);
				m_wizard.setNavigatorInfo(m_navigator);
				break;

			// Number of players choice
			case Wizard.LABEL_PLAYERS:
				// Combine the player count bits of all limits
				int playerCountMask = 0;
				// OR-ing every limit's mask for the chosen money and game type gives all table
				// sizes offered at any stake.
				for (i = 0; i < m_gameDataNumLimits; i++) {
					playerCountMask |= m_gameDataMaxPlayers[i][m_joinTableRealMoney ? 1
						                                                                                                        : 0][m_gameType];
				}

				// Counts set bits to size the arrays: a mask with bits 0 and 8 set gives 2.
				k = playerCountMask;
				j = 0;
				while (k != 0) {
					if ((k & 1) != 0) {
						j++;
					}
					k /= 2;
				}

				buttonSB = new StringBuffer[j];
				helpSB = new StringBuffer[j];
				values = new int[j];

				// Walks the bits from low to high with k the table size (bit 0 is 2 players) and j
				// counting down, so buttons come out largest first. For bits 0 and 8: bit 0 writes
				// 2 into slot 1, bit 8 writes 10 into slot 0.
				i = playerCountMask;
				k = 2;
				while (i > 0) {
					if ((i & 1) > 0) {
						j--;

						buttonSB[j] = new StringBuffer(2);
						helpSB[j] = new StringBuffer(20);
						buttonSB[j].append(k);
						values[j] = k;
						if (k != 2) {
							helpSB[j] = BitmapFont
							.format(
									TextHandler.SHARED_TEXTS[SharedTexts.UP_TO_N_PLAYERS],
									new StringBuffer[] { buttonSB[j] });
						} else {
							helpSB[j] = TextHandler.SHARED_TEXTS[SharedTexts.HEADS_UP_ONLY];
						}
					}
					i /= 2;
					k++;
				}

				m_wizard.setLevelData(buttonSB, helpSB);
				m_wizard.setButtonValues(values);
				m_wizard.setNavigatorInfo(m_navigator);
				break;

			// Limit choice
			case Wizard.LABEL_LIMITS:
				// Determine number of limits for the chosen player count
				int numLimits = 0;
				// Bit of the chosen player count: 10 players gives 1 << 8 = 256. Only limits
				// offering that size become buttons, and each button value is the limit index into
				// m_gameDataLimits.
				k = 1 << (m_maxPlayers - 2);
				for (i = 0; i < m_gameDataNumLimits; i++) {
					if ((m_gameDataMaxPlayers[i][m_joinTableRealMoney ? 1 : 0][m_gameType] & k) == k) {
						numLimits++;
					}
				}

				buttonSB = new StringBuffer[numLimits];
				values = new int[numLimits];

				j = 0;
				for (i = 0; i < m_gameDataNumLimits; i++) {
					if ((m_gameDataMaxPlayers[i][m_joinTableRealMoney ? 1 : 0][m_gameType] & k) == k) {
						buttonSB[j] = new StringBuffer(12);

						buttonSB[j].append(dollarsToStringBuffer(
								m_gameDataLimits[0][i]));
						buttonSB[j].append('-');
						buttonSB[j].append(dollarsToStringBuffer(
								m_gameDataLimits[1][i]));
						values[j] = i;
						j++;
					}
				}

				// Every limit button shares one help text showing the balance of the chosen money
				// type.
				StringBuffer balanceText = new StringBuffer(
				"Current balance: ");
				balanceText
				.append(dollarsToStringBuffer(m_joinTableRealMoney ? m_realMoneyBalance
						: m_playMoneyBalance));

				helpSB = new StringBuffer[j];
				for (i = 0; i < j; i++) {
					helpSB[i] = balanceText;
				}

				m_wizard.setLevelData(buttonSB, helpSB);
				m_wizard.setButtonValues(values);
				m_wizard.setNavigatorInfo(m_navigator);
				break;
				default:
					break;
			}
			break;

			case STATE_OFFLINE_SETTINGS:
				m_navigator.setRightSoftCommand(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);

				switch (m_wizard.getLabel()) {
				// Number of players choice
				case Wizard.LABEL_PLAYERS:
					// Offline table sizes are fixed at 10 and 2 and carried as button values.
					buttonSB = new StringBuffer[2];
					buttonSB[0] = new StringBuffer("10");
					buttonSB[1] = new StringBuffer("2");

					helpSB = new StringBuffer[2];
					helpSB[0] = new StringBuffer("Full table");
					helpSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.HEADS_UP_ONLY];

					values = new int[] { 10, 2 };	
					m_wizard.setLevelData(buttonSB, helpSB);
					m_wizard.setButtonValues(values);
					m_wizard.setNavigatorInfo(m_navigator);
					break;

				// Offline skill level choice
				case Wizard.LABEL_SKILL_LEVELS:
					buttonSB = new StringBuffer[4];

					buttonSB[0] = TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_EASY];
					buttonSB[1] = TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_MEDIUM];
					buttonSB[2] = TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_HARD];
					buttonSB[3] = TextHandler.SHARED_TEXTS[SharedTexts.DIFFICULTY_EXPERT];

					helpSB = new StringBuffer[4];
					helpSB[0] = new StringBuffer("Beginner level");
					helpSB[1] = new StringBuffer("Intermediate level");
					helpSB[2] = new StringBuffer("Fairly smart");
					helpSB[3] = new StringBuffer("Smarter than you");

					// Skill values 0 to 3 follow the button order.
					values = new int[] { 0, 1, 2, 3 };

					m_wizard.setLevelData(buttonSB, helpSB);
					m_wizard.setButtonValues(values);
					m_wizard.setNavigatorInfo(m_navigator);
					break;
				default:
					break;
				}
				break;
		default:
			break;
		}
	}

	/**
	 * Builds a new wizard for the path, 0 quick seat, 1 list tables, anything else offline, each
	 * with its own level labels and titles, then applies the saved choices for this money type and
	 * path. Quick seat has no players level, so m_maxPlayers is fixed at 10 here.
	 */
	private void setUpWizard(final int path) {
		int[] labels;
		m_wizardPath = path;

		if (path == 0) // Quick seat
		{
			labels = new int[] { Wizard.LABEL_GAME_TYPE, Wizard.LABEL_LIMITS };

			m_quickSeat = true;
			m_maxPlayers = QUICKSEAT_MAX_PLAYERS;

			StringBuffer[][] wizardTexts = {
					{ TextHandler.SHARED_TEXTS[SharedTexts.LIMITS],
						TextHandler.SHARED_TEXTS[SharedTexts.STAKES] },
						{ TextHandler.SHARED_TEXTS[SharedTexts.LIMITS],
							TextHandler.SHARED_TEXTS[SharedTexts.STAKES] } };

			m_wizard = new Wizard(wizardTexts[0], wizardTexts[1]);
			m_wizard.setLabels(labels);

		} else if (path == 1) // List tables
		{
			labels = new int[] { Wizard.LABEL_GAME_TYPE, Wizard.LABEL_PLAYERS, Wizard.LABEL_LIMITS };

			m_quickSeat = false;

			StringBuffer[][] wizardTexts = {
					{ TextHandler.SHARED_TEXTS[SharedTexts.LIMITS],
						TextHandler.SHARED_TEXTS[SharedTexts.NUMBER_OF_PLAYERS],
						TextHandler.SHARED_TEXTS[SharedTexts.STAKES] },
						{ TextHandler.SHARED_TEXTS[SharedTexts.LIMITS],
							TextHandler.SHARED_TEXTS[SharedTexts.NUMBER_OF_PLAYERS_SHORT],
							TextHandler.SHARED_TEXTS[SharedTexts.STAKES] } };

			m_wizard = new Wizard(wizardTexts[0], wizardTexts[1]);
			m_wizard.setLabels(labels);
		} else { // Offline option!
			labels = new int[] { Wizard.LABEL_PLAYERS, Wizard.LABEL_SKILL_LEVELS };

			StringBuffer[][] wizardTexts = {
					{ TextHandler.SHARED_TEXTS[SharedTexts.NUMBER_OF_PLAYERS],
						TextHandler.SHARED_TEXTS[SharedTexts.SKILL_LEVEL] },
						{ TextHandler.SHARED_TEXTS[SharedTexts.NUMBER_OF_PLAYERS_SHORT],
							TextHandler.SHARED_TEXTS[SharedTexts.SKILL_LEVEL] } };
			m_wizard = new Wizard(wizardTexts[0], wizardTexts[1]);
			m_wizard.setLabels(labels);
		}

		// Apply the saved choices to the wizard
		loadWizardChoices();
		m_wizard.setDefaultChoices(m_wizardChoices[m_joinTableRealMoney ? 1 : 0][m_wizardPath]);
	}

	/**
	 * Returns to the wizard at the level it was left, which after a lobby request is the limits
	 * step.
	 */
	public void backFromLobbyScreen() {
		m_state = STATE_TABLE_SETTINGS;
		makeNavigatorTransition();
		m_navigator.display();
	}

	/**
	 * Reads an int table id, a byte game type, a byte money flag (non-zero is real money) and a
	 * byte max seated into the join fields; a short message is logged and keeps the fields already
	 * read.
	 */
	private void receiveExtraTableInfo(final DataInputStream inputStream) {
		Logger.debug("Extra table info received");
		try {
			m_joinTableTableId = inputStream.readInt();
			m_joinTableGameType = inputStream.readByte();
			m_joinTableRealMoney = inputStream.readByte() != 0;
			m_joinTableMaxSeated = inputStream.readByte();

		} catch (Exception e) {
			Logger.debug(e.toString());
		}
	}

	@SuppressWarnings("boxing")
	private void requestSitDownGuarantee(final boolean realMoney,
			final int gameType, final int lowLimit, final int highLimit,
			final boolean receiveChat) {
		// Message: type byte, money flag byte, game type byte, int low stake, int high stake,
		// boolean chat. It is built in memory, written to the session byte by byte and then
		// flushed.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.write(MOBILE_POKER_SIT_DOWN_GUARANTEE_REQUEST);
			dos.write(realMoney ? 1 : 0);
			dos.write(gameType);
			dos.writeInt(lowLimit);
			dos.writeInt(highLimit);
			dos.writeBoolean(receiveChat);

			byte[] outBytes = baos.toByteArray();
			for (int i = 0; i < outBytes.length; i++) {
				m_session.write(outBytes[i]);
			}
			m_session.flush();
			Logger.debug("############### Sit down guarantee request sent");
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
	}

	public void askForSitOut() {
		// Writes a single request byte and flushes; any exception is only logged.
		try {
			m_session.write(6);
			m_session.flush();
			Logger.debug("############### Sit out request sent");
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
	}

	public static StringBuffer dollarsToStringBuffer(final int d) {
		// Like amountToStringBuffer but with a dollar sign and zero padding to three digits before
		// splitting: 5 becomes $005 and then $0.05, 50 gives $0.50, 1234 gives $12.34 and 500
		// gives $5.
		StringBuffer sb = new StringBuffer(8);
		sb.append('$');
		if ((d % 100) == 0) {
			sb.append(d / 100);
		} else {
			if (d < 100) {
				sb.append('0');
				if (d < 10) {
					sb.append('0');
				}
			}
			sb.append(d);
			sb.insert(sb.length() - 2, '.');
		}
		return sb;
	}

	@SuppressWarnings("boxing")
	private void sendBigBrotherInformation() {
		try {
			// Sends one semicolon-separated string: the microedition.platform property, a fixed
			// device token, then the chat presses, chat messages sent, quick seat, list tables,
			// offline and symbol mode counters. This order is independent of the RMS record, where
			// symbol mode comes before offline.
			String device = "";
			device += System.getProperty("microedition.platform");
			device += ";nokia_6600";
			device += (";" + numberOfChatPresses);
			device += (";" + numberOfChatMessagesSent);
			device += (";" + numberOfQuickSeatPresses);
			device += (";" + numberOfListTablePresses);
			device += (";" + numberOfOfflinePresses);
			device += (";" + numberOfSymbolModePresses);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			dos.write(MOBILE_BIG_BROTHER_INFORMATION);
			dos.writeUTF(device);

			byte[] outBytes = baos.toByteArray();
			for (int i = 0; i < outBytes.length; i++) {
				m_session.write(outBytes[i]);
			}
			m_session.flush();
			Logger.debug("MOBILE_BIG_BROTHER_INFORMATION sent: " + device);
		} catch (Exception e) {
			Logger.debug(e.toString());
		}
	}

	public void restoreState(final int state, final OGScreen ogs) {
		// Restores a state handed out earlier with a screen such as the helper and returns control
		// to the given screen; when that screen is the navigator it also gets a forced redraw.
		setState(state);
		if (ogs.equals(m_navigator)) {
			m_navigator.forceRedraw();
		}
		OGCanvas.getInstance().setCurrent(ogs);
	}
}
