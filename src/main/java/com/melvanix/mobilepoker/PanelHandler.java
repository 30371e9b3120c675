/*
 * Runs the bottom panel of a poker table screen as a state machine over the STATE_ constants.
 * setState moves between states and opens the yes/no, cashier or leave popups that a state needs.
 * handleKeyPressed and popupKeyPress pick a per-state routine from m_state, and that routine calls
 * back into TableScreen to act, raise, chat, sit in or reserve money. The static init must supply
 * the shared fonts and images before any panel is built, and initGame must run before the
 * game-dependent methods. update is called each frame to advance the act timer and the chat
 * scrolling, and sets m_redraw for the subclass's draw.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGPopup;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Subclasses supply draw() and paint the panel with the protected drawX helpers below. Those
 * helpers read the state and the action-box layout that the key handlers and setState leave
 * behind.
 */
public abstract class PanelHandler 
{
	protected static final int TOP_LEFT_ANCHOR = Graphics.TOP | Graphics.LEFT;
	protected static final int TOP_CENTER_ANCHOR = Graphics.TOP | Graphics.HCENTER; 
	protected static Image panelBackground;
	protected static MultiImage wizGfx;
	protected static MultiImage inGameGfx;
	protected static BitmapFont microFontWhite;
	protected static BitmapFont microFontYellow;
	/**
	 * Read from ApplicationManager.smallFontWhite when the class is initialized. Neither init nor
	 * cleanup touches it, so it keeps that value for the life of the class.
	 */
	protected static BitmapFont whiteFont = ApplicationManager.smallFontWhite;
	protected static Sprite cardSymbols;
	
	/**
	 * A new popup is built each time STATE_CASHIER is entered. The STATE_CASHIER branch of
	 * popupKeyPress reads this field, so it is null until the first cashier state.
	 */
	private CashierPopup m_cashierPopup;
	private OGPopup m_yesNoPopup;
	/**
	 * Set only when manageSelfCheckFold shows the fast-forward question. removeFastForwardPopup
	 * uses it to decide whether the canvas popup belongs to this question before clearing it.
	 */
	private boolean m_fastForwardPopupActive;
	/**
	 * Built once in the constructor. popupKeyPress compares the current canvas popup with this
	 * object by identity, before any state dispatch.
	 */
	private TTAPopup m_confirmLeavePopup;
	
	/**
	 * While false, setState ignores requests for STATE_IN_TURN_ACTION. It does not move the panel
	 * out of that state if the panel is already in it.
	 */
	private boolean m_inTurnAvailable = true;
	
	/**
	 * STATE_SIT_IN and STATE_LEAVE_CHAT are requests rather than resting states. setState turns
	 * SIT_IN into NONE through a recursive call, and turns LEAVE_CHAT into the saved
	 * m_returnFromChatState.
	 */
	public static final int STATE_NONE = 0;
	public static final int STATE_MESSAGE = 1;
	public static final int STATE_PICK_SEAT = 2;
	public static final int STATE_CASHIER = 3;
	public static final int STATE_BET_REQUEST = 4;
	public static final int STATE_BET_BLIND_REQUEST = 5;
	public static final int STATE_POST_WAIT_REQUEST = 6;
	public static final int STATE_EDIT_BET = 7;
	public static final int STATE_SIT_OUT = 8;
	public static final int STATE_CHAT = 9;
	public static final int STATE_CONFIRM_FOLD = 10;
	public static final int STATE_NOT_ALLOWED_TO_SIT_DOWN = 11;
	public static final int STATE_SLOW_PLAYER = 12;
	public static final int STATE_WAITING_TO_JOIN_GAME = 13;
	public static final int STATE_IN_TURN_ACTION = 14;
	public static final int STATE_SIT_IN = 15;
	public static final int STATE_LEAVE_CHAT = 16;
	public static final int STATE_FAST_FORWARD = 17;

	protected static final long KEY_REPEAT_TIMEOUT = 200; // time in ms to wait to before considering the user to be holding down a navigation key 
	protected static final int KEY_STATE_NONE = 0;
	protected static final int KEY_STATE_UP = -1;
	protected static final int KEY_STATE_DOWN = 1;
	// the timestamp of the latest relevant time the user pressed a navigation key
	protected long m_keyPressedTimestamp;
	// the last navigation key the user pressed 
	protected int m_keyState;	
	
	/**
	 * The number of rows in the action box. It is 3 when a bet/raise row is shown, 2 when only
	 * check/call and fold are shown, and 0 after the player has acted. setStateBetRequest sizes
	 * the box at 10 pixels per row from this count.
	 */
	protected int m_activeActions;
	protected Graphics m_graphics;
	protected TableScreen m_tableScreen;
	protected GameState m_gameState;
	/**
	 * Sweep angle for the act-timer arc. It starts at 0 when showTimeToAct runs, and update makes
	 * it more negative as time passes, down towards -360.
	 */
	protected int m_timeToActDegrees;
	/**
	 * Start time in milliseconds and allowed duration of the current turn. update compares them
	 * with System.currentTimeMillis().
	 */
	private long m_timeToActStart;
	private long m_timeToAct;

	/**
	 * Chat scroll speed. A 40 ms frame moves the text 40*50/1000 = 2 pixels. Because of integer
	 * division, a frame shorter than 20 ms moves it 0 pixels.
	 */
	private final long PIXELS_PER_SEC = 50;
	private final long ONE_SEC = 1000;
	private static final boolean BOLD_CHAT_TEXTS = true;
	private StringBuffer m_chatMessage;
	/**
	 * Index into ApplicationManager.chatMessages. switchChatMessage moves it, and setupChat copies
	 * the selected entry into m_chatText.
	 */
	private int m_chatTextIndex = 0;
	private StringBuffer m_chatText;
	private int m_chatTextWidth;
	/**
	 * X offset of the chat text inside its 130-pixel strip. For long texts it counts down each
	 * frame, and for short texts it is a fixed centering offset.
	 */
	private int m_chatScrollOffset;
	private StringBuffer m_cashierText;

	/**
	 * Blind amount saved by setStateBetBlind. It is raised when the blind popup or
	 * postBlindKeyPressed confirms posting.
	 */
	private int m_betBlindCost;

	protected StringBuffer m_notAllowedToSitMessage;
	protected StringBuffer m_waitingToJoinGameMessage;

	protected int m_panelTopY;

	protected int buttonY;
	
	private Vector m_tmpList = new Vector();
	private Integer m_tmpValue = new Integer(0);

	/// STATE RELATED VARIABLES
	// the current state of the panel
	protected int m_state;
	// the state of the panel prior to the current state
	private int m_lastState;

	// the state we should return from afterwards 
	// that is, after entering the chat, what state should we return to afterwards
	protected int m_returnFromChatState = STATE_NONE;
	///
	private boolean m_showTimeToAct = false;

	// the panel has been updated, update the panel contents
	protected boolean m_update;
	// the panel should be redrawn, but the panel contents are not updated
	protected boolean m_redraw;
	/**
	 * Set by setStateBetRequest and read by the key handlers and drawActionButtons. A check/call
	 * cost of 0 means check, and any higher cost means call.
	 */
	protected int m_costToCheckCall;
	protected int m_costToBetRaise;
	protected int m_maxBetRaise;
	
	private int m_cashierAmount;

	/// CLOCK TICK VARIABLES
	// the timestamp when we last redrew the panel, used by the ticker
	private long m_frameStarted;
	// the value of the checkfold checkbox
	private boolean m_doCheckFold;
	// if we can take the check action or not
	private boolean m_canCheck;
	/// ACTION SCREEN VARIABLES
	private static final int ACTION_BET_RAISE = 0;
	/**
	 * Besides the action, the value gives the row from the top when there are three rows. With two
	 * rows the row is m_selectedAction-1, which keeps ACTION_BET_RAISE out of reach.
	 */
	private static final int ACTION_CHECK_CALL = 1;
	private static final int ACTION_FOLD = 2;
	private int m_selectedAction = ACTION_FOLD;
	private int m_actionBoxHeight;
	private int m_actionBoxX;
	private int m_actionBoxY;
	/**
	 * Chip count saved by setStateBetRequest. CONFIRM_FOLD key handling later uses it to rebuild
	 * the row count without asking the game state again.
	 */
	private int m_moneyAtTable;
	
	// should we lock up access to menu?
	private boolean m_isMenuLocked = false;
	
	protected int m_noLimitInputBackgroundColor = ApplicationManager.colors[Colors.CASHIER_INPUT_BACKGROUND];

	// STATIC INITIALIZER.
	
	public static void init(Image background, MultiImage wizGfx, MultiImage inGameGfx, 
			BitmapFont microFontWhite, BitmapFont microFontYellow, Sprite cardSymbols)
	{
		// initialize only once
		Assertions.assertTrue(PanelHandler.inGameGfx == null, "PanelHandler.java", 58);
		Assertions.assertTrue(PanelHandler.microFontWhite == null, "PanelHandler.java", 59);
		Assertions.assertTrue(PanelHandler.cardSymbols == null, "PanelHandler.java", 60);
		
		// The asserts before these lines require the three checked fields to be null, so init runs
		// once per cleanup cycle. The asserts after them require that the supplied images and
		// fonts are non-null. wizGfx, panelBackground and microFontYellow are not checked.
		PanelHandler.panelBackground = background;
		PanelHandler.wizGfx = wizGfx;
		PanelHandler.inGameGfx = inGameGfx;
		PanelHandler.microFontWhite = microFontWhite;
		PanelHandler.microFontYellow = microFontYellow;
		PanelHandler.cardSymbols = cardSymbols;
		
		Assertions.assertTrue(PanelHandler.inGameGfx != null, "PanelHandler.java", 67);
		Assertions.assertTrue(PanelHandler.microFontWhite != null, "PanelHandler.java", 68);
		Assertions.assertTrue(PanelHandler.cardSymbols != null, "PanelHandler.java", 69);
	}

	/**
	 * Nulls the shared graphics so that init can run again. After this the constructor (through
	 * setupChat) and the draw helpers would dereference null fonts, so they must not run until
	 * init is called again.
	 */
	public static void cleanup()
	{
		panelBackground = null;
		wizGfx = null;
		inGameGfx = null;
		microFontWhite = null;
		microFontYellow = null;
		cardSymbols = null;
	}
	
	public PanelHandler(TableScreen screen, Graphics g) {
	    Assertions.assertTrue(g != null, "PanelHandler.java", 177);
	    Assertions.assertTrue(screen != null, "PanelHandler.java", 178);
	    
		m_graphics = g;
		m_tableScreen = screen;

		m_timeToActStart = 0;
		m_timeToAct = 0;

		// m_message is declared further down the class. It is allocated here so that
		// setStateMessage always has a buffer to clear and refill.
		m_message = new StringBuffer(100);

		m_betBlindCost = 0;
		m_notAllowedToSitMessage = new StringBuffer(100); 

		m_chatMessage = new StringBuffer(20);
		
		m_chatMessage.setLength(0);
		
		m_chatTextIndex = 0;
		setupChat();
		
		// This field refers to the shared TABLE_TEXTS entry itself, not a copy. The line break on
		// the next line is applied to that shared buffer.
		m_waitingToJoinGameMessage = TextHandler.TABLE_TEXTS[TableTexts.WAITING_TO_JOIN_THE_GAME];
		whiteFont.lineBreakText(m_waitingToJoinGameMessage, 176);
		// One yes/no popup serves the blind, post-wait, fold-confirmation and fast-forward
		// questions. Its text is replaced each time it is shown, and popupKeyPress works out which
		// question it answers from m_state.
		m_yesNoPopup = new OGPopup(PopupCoordinates.X, PopupCoordinates.Y, PopupCoordinates.WIDTH,
				PopupCoordinates.HEIGHT, PopupCoordinates.PADDING, 
				ApplicationManager.colors[Colors.POPUP_BORDER], ApplicationManager.colors[Colors.POPUP_BACKGROUND], ApplicationManager.smallFontWhite, m_graphics);
		m_yesNoPopup.setKeyListener(m_tableScreen);
		m_yesNoPopup.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_YES]);
		m_yesNoPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_NO]);

		// Unlike the yes/no popup, this popup is also given the panel itself.
		// showConfirmLeavePopup later swaps the text here for a wording chosen by game activity.
		m_confirmLeavePopup = new TTAPopup(PopupCoordinates.X, PopupCoordinates.Y, PopupCoordinates.WIDTH,
				PopupCoordinates.HEIGHT, PopupCoordinates.PADDING, 
				ApplicationManager.colors[Colors.POPUP_BORDER], ApplicationManager.colors[Colors.POPUP_BACKGROUND], ApplicationManager.smallFontWhite, m_graphics, this);
		m_confirmLeavePopup.setKeyListener(m_tableScreen);
		m_confirmLeavePopup.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_YES]);
		m_confirmLeavePopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_NO]);
		m_confirmLeavePopup.setText(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_LEAVE_TABLE]);
	}

	/** 
	 * This method must be called before usage
	 * @param game data object 
	 */
	public void initGame(GameState game)
	{
	    Assertions.assertTrue(game != null, "PanelHandler.java", 239);
	    
		m_gameState = game;

		// A seat of -1 means the player is not seated. In that case the else branch further down
		// decides between picking a seat and the not-allowed screen.
		int mySeat = m_gameState.getMySeat();

		Logger.debug(this, "Panelhandler.initGame():mySeat ="+mySeat);
		if(mySeat != -1)
		{
			// The first matching branch wins. For example, a reconnecting player at a heads-up
			// table who is not sitting in and has 0 chips skips the heads-up sit-down, because
			// isReconnect is true, and lands in STATE_CASHIER.
			if(m_gameState.isSittingIn(mySeat)) 
			{
				setState(STATE_NONE);
			}
			else if(!m_gameState.isReconnect() && TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
			{
				m_tableScreen.sitDown(mySeat);
				setState(STATE_NONE);
			}
			else if(m_gameState.getMoneyAtTable(mySeat) == 0 && !m_gameState.isSittingIn(mySeat)) 
			{
				setState(STATE_CASHIER);
			}
			else if(!ApplicationManager.getInstance().isPostWaitPosted())
			{
				setState(STATE_POST_WAIT_REQUEST);
			} 
			else if(!m_gameState.isSittingIn(mySeat))
			{
				// At this point the player is seated, has chips, and has already answered the
				// post-wait question, so only the sit-in option is offered.
				enableSitIn();
			}
		} 
		else 
		{
			// we are not seated yet
			if(m_gameState.getMinBuyIn() > m_gameState.getMyBalance()) 
			{
				// These checks use the same order as the message selection in setState's
				// STATE_NOT_ALLOWED_TO_SIT_DOWN branch, so the screen explains the first reason
				// that applied here.
				setState(STATE_NOT_ALLOWED_TO_SIT_DOWN);
			}
			else if(m_gameState.tableIsFull())
			{
				setState(STATE_NOT_ALLOWED_TO_SIT_DOWN);
			}
			else if(TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
			{
				// When not seated, a heads-up table always goes to the not-allowed screen. In
				// setState that branch clears the seat and shows the TABLE_FULL text, and the
				// guarantee question is shown over it.
				setState(STATE_NOT_ALLOWED_TO_SIT_DOWN);
				// Show the q popup
				ApplicationManager.getInstance().sitDownGuaranteeQuestion();
			}
			else 
			{ 
				setState(STATE_PICK_SEAT);
			}
		}
		
		m_cashierAmount = m_gameState.getMaxBuyIn();
		// if no maxbuyin is supplied or if it is greater than the user's balance
		if(m_cashierAmount == -1 || m_cashierAmount > m_gameState.getMyBalance())
		{
			m_cashierAmount = m_gameState.getMyBalance() / 100 * 100;
		}
	}
	
	private void setupBetBox(int x, int y) 
	{
		NumberEditor.setFont(whiteFont);
		int step = m_gameState.getLowLimit();
		
		int moneyAtTable = m_gameState.getMoneyAtTable(m_gameState.getMySeat());
		// The first choice is the bet cost capped by the chips at the table. A cost of 50 with 30
		// chips starts the list at 30.
		int firstSpinValue = Math.min(m_costToBetRaise, moneyAtTable); 

		// one entry per step up to the maximum, plus the maximum itself
		int numSpinValues = 1;
		if(m_maxBetRaise > firstSpinValue)
			numSpinValues += (m_maxBetRaise - firstSpinValue) / step;
		// Worked example: first 25, max 60, step 10 gives numSpinValues = 1 + 35/10 = 4. Since
		// 25 + 30 = 55 < 60, numSpinValues becomes 5, for the values 25, 35, 45, 55, 60. With first
		// 20 and max 60, 20 + 40 reaches 60 exactly, so no extra slot is added: 20, 30, 40, 50, 60.
		// If max <= first, numSpinValues stays 1 and the array holds only the max.
		if(firstSpinValue + (numSpinValues - 1) * step < m_maxBetRaise)
			numSpinValues++;
		
		int [] spinValues = new int[numSpinValues];
		int k = 0;
		// Writes firstSpinValue and then values one step apart that stay below the maximum. The
		// final slot then gets the maximum itself, so the number of writes matches numSpinValues
		// computed above.
		for(int i = firstSpinValue; i < m_maxBetRaise; i += step)
		{
			spinValues[k++] = i;
		}
		spinValues[k] = m_maxBetRaise;
		
		// The editor opens on m_costToBetRaise, which is not capped by chips. It sits one pixel
		// inside the action box, 40 pixels from its left edge, which is where the amount column
		// that drawActionButtons paints begins.
		NumberEditor.setup(spinValues, m_costToBetRaise, x+1+40, y+1, 59, 9, 
				ApplicationManager.colors[Colors.ACTION_SELECTED], ApplicationManager.colors[Colors.BLACK], ApplicationManager.colors[Colors.ACTION_SELECTED]);
		// Starts in flip mode. betRequestKeyPressed only switches to STATE_EDIT from flip mode.
		NumberEditor.setState(NumberEditor.STATE_FLIP);
	}

	/**
	 * Resetting m_frameStarted keeps the first update after the screen returns from measuring the
	 * whole hidden period as one frame, which would otherwise make the chat text jump.
	 */
	public void showNotify() 
	{
		// trigger an initial update so we get a redraw of those screens which use update
		m_update = true;
		
		m_frameStarted = System.currentTimeMillis();		
	}

	public int getState() 
	{
		return m_state;
	}
	
	/**
	 * Requesting the current state does nothing. So a popup is not shown again and the cashier is
	 * not rebuilt, but callers such as setStateBetRequest still refresh their own fields after the
	 * call.
	 */
	public void setState(int state) 
	{
		Logger.debug(this, "setState:" + state);

		if(m_state == state)
		{
		    return;
		}

		if(state == STATE_LEAVE_CHAT)
		{
			m_state = state = m_returnFromChatState;
			m_isMenuLocked = false;
		}
		else if(state == STATE_IN_TURN_ACTION)
		{
			// In-turn actions are refused for a slow player, with no chips at the table, in chat
			// opened over the slow-player screen, in an all-in situation, or while disabled by
			// setInTurnAvailable.
			if(m_state == STATE_SLOW_PLAYER || m_gameState.getMoneyAtTable(m_gameState.getMySeat()) == 0)
			{
				return;
			}
			
			if(m_state == STATE_CHAT && m_returnFromChatState == STATE_SLOW_PLAYER)
			{
				return;
			}

			if(m_gameState.isAllInSituation() || !m_inTurnAvailable)
			{
				return;
			}
			
			m_returnFromChatState = state;
		}
		else if(state != STATE_CHAT)
		{
			m_returnFromChatState = state;
		}

		// While chat is open no other state takes effect. Only a LEAVE_CHAT request gets past this
		// point, because it has already replaced m_state.
		if(m_state == STATE_CHAT)
		{
			return;
		}
		m_update = true;
		m_lastState = m_state;
		m_state = state;

		switch(m_state) 
		{
		case STATE_IN_TURN_ACTION:
		case STATE_SLOW_PLAYER:
			break;
		case STATE_CHAT:
			m_isMenuLocked = true;
			break;
		// Going back to no state clears the check/fold box and unlocks the menu. If the previous
		// state was waiting to join and the player is still not sitting in, the waiting screen is
		// kept.
		case STATE_NONE:
			m_doCheckFold = false;
			m_isMenuLocked = false;
			if(m_lastState == STATE_WAITING_TO_JOIN_GAME)
			{
				if(!isSittingIn())
				{
					// we'll return to the waiting screen
					m_state = m_lastState;
				}
			}
			break;
		// A message does not replace these three screens. setStateMessage still stores the text in
		// m_message.
		case STATE_MESSAGE:
			// keep showing these screens instead of the message
			if(m_lastState == STATE_WAITING_TO_JOIN_GAME || m_lastState == STATE_PICK_SEAT
					|| m_lastState == STATE_NOT_ALLOWED_TO_SIT_DOWN)
			{
				m_state = m_lastState;
			}
			break;
		// STATE_SIT_IN is stored only until the nested call replaces it with STATE_NONE, which
		// also records SIT_IN as m_lastState.
		case STATE_SIT_IN:
			// dummy state
			setState(STATE_NONE);
			break;
		// The answer arrives in popupKeyPress under STATE_BET_BLIND_REQUEST.
		case STATE_BET_BLIND_REQUEST:
			{
	            // set up yes no popup
	            m_yesNoPopup.setText(TextHandler.TABLE_TEXTS[TableTexts.POST_BLIND]);
	            OGCanvas.getInstance().getCurrent().setPopup(m_yesNoPopup);
			}
			break;
		case STATE_POST_WAIT_REQUEST:
			{
				// When the player is the only one sitting in, the state changes but no question is
				// shown.
				if(!isSittingInAlone())
				{
		            // set up yes no popup
		            m_yesNoPopup.setText(TextHandler.TABLE_TEXTS[TableTexts.POST_WAIT]);
		            OGCanvas.getInstance().getCurrent().setPopup(m_yesNoPopup);
				}
			}
			break;
		case STATE_CASHIER:
			{
			    // The top-up limit is the max buy-in minus what is already at the table, clamped
			    // to 0..balance. Example: max 1000, reserved 300, balance 500 gives 700, clamped
			    // to 500. With no max buy-in (-1) the limit is the balance. The first buy-in has the
			    // min buy-in as its lower bound; a top-up has 0.
			    int currentlyReserved = m_gameState.getMoneyAtTable(m_gameState.getMySeat());
				int maxAmount = m_gameState.getMaxBuyIn() == -1 ? m_gameState.getMyBalance() : m_gameState.getMaxBuyIn() - currentlyReserved;
				if(maxAmount < 0)
				{
					maxAmount = 0;
				}
				
				if(maxAmount > m_gameState.getMyBalance())
				{
					maxAmount = m_gameState.getMyBalance();
				}
				
				if(currentlyReserved == 0)
				{
					m_cashierText = BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.RESERVE_MONEY], new StringBuffer[] {
							ApplicationManager.amountToStringBuffer(m_gameState.getMyBalance()),
							ApplicationManager.amountToStringBuffer(m_gameState.getMinBuyIn()),
							ApplicationManager.amountToStringBuffer(maxAmount)
					});
				}
				else
				{
					m_cashierText = BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.ADD_MONEY], new StringBuffer[] {
							ApplicationManager.amountToStringBuffer(m_gameState.getMyBalance()),
							ApplicationManager.amountToStringBuffer(currentlyReserved),
							ApplicationManager.amountToStringBuffer(maxAmount)
					});
				}

				// The popup is rebuilt each time with the new text and the new limits. The lower
				// limit is the min buy-in only for the first reservation; a top-up may be 0.
				m_cashierPopup = new CashierPopup(PopupCoordinates.X, PopupCoordinates.Y, PopupCoordinates.WIDTH,
						PopupCoordinates.HEIGHT, PopupCoordinates.PADDING, 
						ApplicationManager.colors[Colors.POPUP_BORDER], ApplicationManager.colors[Colors.POPUP_BACKGROUND], 
						ApplicationManager.colors[Colors.ACTION_SELECTED], ApplicationManager.colors[Colors.NUMBER_EDITOR_BACKGROUND], 
						whiteFont, m_graphics);
				OGCanvas.getInstance().getCurrent().setPopup(m_cashierPopup);
				m_cashierPopup.setText(m_cashierText);
				m_cashierPopup.setMinMax(currentlyReserved == 0 ? m_gameState.getMinBuyIn() : 0, maxAmount);
				m_cashierPopup.setKeyListener(m_tableScreen);
				OGCanvas.getInstance().getCurrent().setPopup(m_cashierPopup);
				
				m_isMenuLocked = false;
			}
			break;
		// Locks the menu and then calls setStateMessage. Inside that call the MESSAGE branch finds
		// m_lastState is PICK_SEAT and restores it, so the panel stays in PICK_SEAT with the
		// pick-a-seat text in m_message.
		case STATE_PICK_SEAT:
			m_isMenuLocked = true;
			setStateMessage(TextHandler.TABLE_TEXTS[TableTexts.PICK_A_SEAT]);
			break;
		case STATE_CONFIRM_FOLD:
			// we need to show the check/fold popup
			m_yesNoPopup.setText(TextHandler.TABLE_TEXTS[TableTexts.CONFIRM_FOLD]);
			OGCanvas.getInstance().getCurrent().setPopup(m_yesNoPopup);
            
			break;
		// The reason is chosen in the same order as in initGame. At a heads-up table every reason
		// also clears the player's seat.
		case STATE_NOT_ALLOWED_TO_SIT_DOWN:
			// we cannot sit down in this table
			m_isMenuLocked = true;
			m_notAllowedToSitMessage.setLength(0);
			if(m_gameState.getMinBuyIn() > m_gameState.getMyBalance()) 
			{
				m_notAllowedToSitMessage.append(TextHandler.TABLE_TEXTS[TableTexts.NOT_ENOUGH_MONEY_TO_JOIN].toString());
				if(TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
				{
					m_gameState.clearMySeat();
				}
			}
			else if(m_gameState.tableIsFull())
			{
				m_notAllowedToSitMessage.append(TextHandler.TABLE_TEXTS[TableTexts.TABLE_FULL].toString());
				if(TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
				{
					m_gameState.clearMySeat();
				}
			}
			else if(TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
			{
				m_notAllowedToSitMessage.append(TextHandler.TABLE_TEXTS[TableTexts.TABLE_FULL].toString());
				m_gameState.clearMySeat();
			}
			whiteFont.lineBreakText(m_notAllowedToSitMessage, 176);
									
			break;
		}
	}

	/**
	 * Checks if we are sitting in or not
	 * @return true if we are in the game, false otherwise
	 */
	public boolean isSittingIn()
	{
		// Without a seat the method answers false without asking the game state.
		boolean isSittingIn = false;
		if(m_gameState.getMySeat() != -1)
		{
			isSittingIn = m_gameState.isSittingIn(m_gameState.getMySeat()); 
		}
		
		return isSittingIn;
	}

	/**
	 * Checks if we are the last player sitting in or not
	 * @return true if we are the last sitting in player, false otherwise
	 */
	public boolean isSittingInAlone()
	{
		return m_gameState.isSittingInAlone(); 
	}

	protected StringBuffer m_message;
	/**
	 * Set the state of the panel to display a message
	 * @param msg
	 */
	public void setStateMessage(StringBuffer msg) 
	{
		// setState runs first, so the MESSAGE branch can keep an earlier screen. The text is then
		// copied through toString into m_message and line-broken, so the caller's buffer is left
		// as it was.
		setState(STATE_MESSAGE);
		m_message.setLength(0);
		m_message.append(msg.toString());
		whiteFont.lineBreakText(m_message, 176);
	}

	/**
	 * Set the state of the panel to display a bet/raise request
	 * @param checkCost cost to check or call
	 * @param betCost cost to bet or raise
	 * @param max maximum bet or raise, negative for all the money at the table
	 */
	public void setStateBetRequest(int checkCost, int betCost, int max)
	{
		Logger.debug(this, "setStateBetRequest");
		// setState returns early if the panel is already in STATE_BET_REQUEST. The costs, the
		// timer and the selection below are reset anyway.
		setState(STATE_BET_REQUEST);
		showTimeToAct();
		m_costToCheckCall = checkCost;
		m_costToBetRaise = betCost;
		m_maxBetRaise = max;
		
		m_selectedAction = ACTION_FOLD;
		
		// The default selection is fold when calling costs money, and check when it is free.
		if(m_costToCheckCall > 0)
		{
			m_selectedAction = ACTION_FOLD;
		}
		else
		{
			m_selectedAction = ACTION_CHECK_CALL;
		}
		Logger.debug("m_maxBetRaise: "+m_maxBetRaise);
		// A negative maximum stands for all the chips at the table.
		if(m_maxBetRaise < 0)
			m_maxBetRaise = m_gameState.getMoneyAtTable(m_gameState.getMySeat());
		
		m_moneyAtTable = m_gameState.getMoneyAtTable(m_gameState.getMySeat());
		// Three rows appear only when a raise costs something and calling leaves chips over. A
		// call of 100 with 80 chips gives two rows.
		if(m_costToBetRaise > 0 && m_costToCheckCall < m_moneyAtTable)
			m_activeActions = 3;
		else
			m_activeActions = 2;
		
		// set up the editbox
		m_actionBoxHeight = m_activeActions * 10;
		// The box is bottom-aligned at y 208. Three rows give a height of 30 and a top of 178.
		m_actionBoxX = 38;
		m_actionBoxY = 208 - m_actionBoxHeight;
		
		// Only non-limit games use the spin editor. Limit raises always use m_costToBetRaise.
		if(m_gameState.getGameType() != GameState.GAME_TYPE_LIMIT)
		{
			setupBetBox(m_actionBoxX, m_actionBoxY);
		}
		
	}

	public int getActionBoxHeight() 
	{
		return m_actionBoxHeight;
	}

	/**
	 * The cost is stored after setState, and the popup answer later raises by it.
	 */
	public void setStateBetBlind(int betCost)
	{
		setState(STATE_BET_BLIND_REQUEST);
		m_betBlindCost = betCost;
		showTimeToAct();
	}

	/**
	 * Starts the turn clock. update turns the elapsed time into m_timeToActDegrees and ends the
	 * turn when it expires.
	 */
	private void showTimeToAct()
	{
		m_showTimeToAct = true;
		m_timeToAct = m_tableScreen.getTimeToAct();
		m_timeToActStart = System.currentTimeMillis();
		m_timeToActDegrees = 0;
	}

	public void triggerUpdate() {
		m_update = true;
	}
	
	/**
	 * Maps the values 0 to 9, from high card to royal straight flush, to table texts. evaluation
	 * selects the HAND_EVALUATION_ wording. Any other value returns null, so callers must allow
	 * for null.
	 */
	public static StringBuffer getHandValueText(int handValue, final boolean evaluation) 
	{
		switch (handValue)
		{
		case 0:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_HIGH_CARD];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_HIGH_CARD];
			}
		}
		case 1:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_PAIR];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_PAIR];
			}
		}
		case 2:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_TWO_PAIR];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_TWO_PAIR];
			}
		}
		case 3:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_THREE_OF_A_KIND];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_THREE_OF_A_KIND];
			}
		}
		case 4:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_STRAIGHT];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_STRAIGHT];
			}
		}
		case 5:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_FLUSH];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_FLUSH];
			}
		}
		case 6:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_FULL_HOUSE];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_FULL_HOUSE];
			}
		}
		case 7:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_FOUR_OF_A_KIND];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_FOUR_OF_A_KIND];
			}
		}
		case 8:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_STRAIGHT_FLUSH];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_STRAIGHT_FLUSH];
			}
		}
		case 9:
		{
			if(evaluation)
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_EVALUATION_ROYAL_STRAIGHT_FLUSH];
			}
			else
			{
				return TextHandler.TABLE_TEXTS[TableTexts.HAND_ROYAL_STRAIGHT_FLUSH];
			}
		}
		default:
			return null;
		}
	}

	/**
	 * Every key press marks the panel for update. Only the six listed states have routines, and
	 * false tells the caller the key was not used.
	 */
	public boolean handleKeyPressed(int key) 
	{
		m_update = true;
		
		switch(m_state)
		{
		case STATE_IN_TURN_ACTION:
			if(inTurnActionKeyPressed(key))
			{
				return true;
			}
			break;
		case STATE_SIT_OUT:
			if(sitInKeyPressed(key))
			{
				return true;
			}
			break;
		case STATE_SLOW_PLAYER:
			if(slowPlayerKeyPressed(key))
			{
				return true;
			}
			break;
		case STATE_BET_REQUEST:
			if(betRequestKeyPressed(key))
			{
				return true;
			}
			break;
		case STATE_CHAT:
			if(chatKeyPressed(key))
			{
				return true;
			}
			break;
		case STATE_EDIT_BET:
			if(editBetKeyPressed(key))
			{
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Keys typed should be sent here
	 * 
	 */
	public boolean handleKeyReleased(int keyCode)
	{
		// Always returns false, so every key release is left to the caller.
		return false;
	}

	// KEY ROUTINES
	public void popupKeyPress(int keyCode)
	{
		// check if user wants to leave table
		if(OGCanvas.getInstance().getCurrent().getPopup() == m_confirmLeavePopup && (keyCode == -6 || keyCode == -7))
		{
		    // The leave-table popup is checked before the state dispatch, so it works in any
		    // state. Key -6 leaves with the quick-seat flag passed through, and -7 only closes the
		    // popup.
		    OGCanvas.getInstance().getCurrent().setPopup(null);
		    if(keyCode == -6)
		    {
		        if(ApplicationManager.getInstance().isQuickSeat())
		        {
		    		m_tableScreen.leaveTable(true);
		        }
		        else
		        {
		    		m_tableScreen.leaveTable(false);
		        }
		    }

			triggerRedraw();
			return;
		}

		switch(m_state)
		{
		// In flip mode, -5 or NUM5 switches to editing and relabels the right soft key as Back. In
		// edit mode, -5 clamps an out-of-range value and keeps the popup open; an in-range value
		// closes the popup and reserves chips at table plus the entered amount. For example, 300
		// at the table plus 200 entered gives reserveMoney(500).
		case STATE_CASHIER:
			if(keyCode == -5 || keyCode == (Canvas.KEY_NUM5))
			{
				Logger.debug("FIRE/NUM5");
				if(m_cashierPopup.getState() == NumberEditor.STATE_FLIP)
				{
					Logger.debug("State: FLIP");
					m_cashierPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);
					m_cashierPopup.setState(NumberEditor.STATE_EDIT);
				}
				else if(m_cashierPopup.getState() == NumberEditor.STATE_EDIT)
				{
					Logger.debug("State: EDIT");
					if(keyCode == -5)
					{
						Logger.debug("FIRE");
						Logger.debug("VALUE:"+NumberEditor.getCurrentValue());
						Logger.debug("MIN:"+NumberEditor.getMinValue());
						Logger.debug("MAX:"+NumberEditor.getMaxValue());
						if(NumberEditor.getCurrentValue() < NumberEditor.getMinValue()) {
							NumberEditor.setMinValue();
						} else if(NumberEditor.getCurrentValue() > NumberEditor.getMaxValue()) { 
							NumberEditor.setMaxValue();
						} else {
							setState(STATE_NONE);
							OGCanvas.getInstance().getCurrent().setPopup(null);
							m_tableScreen.reserveMoney(m_gameState.getMoneyAtTable(m_gameState.getMySeat()) + NumberEditor.getValue());
						}
					}
				}
			}
			else if(keyCode == -7)
			{
				// In edit mode, -7 clamps an out-of-range value or returns to flip mode with a
				// Cancel label. In flip mode it closes the cashier without reserving.
				if(m_cashierPopup.getState() == NumberEditor.STATE_EDIT)
				{
					if(NumberEditor.getCurrentValue() < NumberEditor.getMinValue()) {
						NumberEditor.setMinValue();
					} else if(NumberEditor.getCurrentValue() > NumberEditor.getMaxValue()) { 
						NumberEditor.setMaxValue();
					} else {
						m_cashierPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.CANCEL]);
						m_cashierPopup.setState(NumberEditor.STATE_FLIP);
					}
				}
				else
				{
					setState(STATE_NONE);
			        OGCanvas.getInstance().getCurrent().setPopup(null);
				}
			}
			else if(keyCode == -6)
			{
				// Key -6 confirms from either mode. Clamping applies only in edit mode, so in flip
				// mode the current editor value is reserved directly.
				if(m_cashierPopup.getState() == NumberEditor.STATE_EDIT && NumberEditor.getCurrentValue() < NumberEditor.getMinValue()) {
					NumberEditor.setMinValue();
				} else if(m_cashierPopup.getState() == NumberEditor.STATE_EDIT && NumberEditor.getCurrentValue() > NumberEditor.getMaxValue()) { 
					NumberEditor.setMaxValue();
				} else {
					setState(STATE_NONE);
			        OGCanvas.getInstance().getCurrent().setPopup(null);
					Logger.debug("SELECTION_EDIT");
					m_tableScreen.reserveMoney(m_gameState.getMoneyAtTable(m_gameState.getMySeat()) + NumberEditor.getValue());
				}
			}
			// every key is also passed on to the numeric input field
			NumberEditor.processKey(keyCode);
			break;

		case STATE_BET_BLIND_REQUEST:
			// Key -6 posts the blind, and -7 sends ACTION_FOLD without posting. The popup is removed
			// for any key, but the state only changes for these two.
			if(keyCode == -6)
			{
				m_tableScreen.raise(m_betBlindCost);
				setState(STATE_NONE);
			}
			else if(keyCode == -7)
			{
				m_tableScreen.act(TableScreen.ACTION_FOLD);
				setState(STATE_NONE);
			}
			OGCanvas.getInstance().getCurrent().setPopup(null);
			break;
		// Both answers record in ApplicationManager that the question was answered, which makes
		// initGame skip STATE_POST_WAIT_REQUEST later. Key -6 passes false to postBlindNow and -7
		// passes true.
		case STATE_POST_WAIT_REQUEST:
			if(keyCode == -6)
			{
				m_tableScreen.postBlindNow(false);
				m_tableScreen.updateAutoPostBlinds();
				setState(PanelHandler.STATE_WAITING_TO_JOIN_GAME);
		        ApplicationManager.getInstance().setPostWaitPosted(true);
		        OGCanvas.getInstance().getCurrent().setPopup(null);
			}
			else if(keyCode == -7)
			{
				m_tableScreen.postBlindNow(true);
				m_tableScreen.updateAutoPostBlinds();
				setState(PanelHandler.STATE_WAITING_TO_JOIN_GAME);
		        ApplicationManager.getInstance().setPostWaitPosted(true);
		        OGCanvas.getInstance().getCurrent().setPopup(null);
			}
			break;
		// Key -6 folds, empties the action box and lets manageSelfCheckFold choose between
		// STATE_NONE and the fast-forward question.
		case STATE_CONFIRM_FOLD:
			if(keyCode == -6)
			{
				OGCanvas.getInstance().getCurrent().setPopup(null);
				m_tableScreen.act(TableScreen.ACTION_FOLD);
				setActiveActions(0);
				setState(STATE_NONE);
				manageSelfCheckFold(true);
			}
			// Key -7 returns to the bet request. The fold key cleared m_activeActions and
			// setStateBetRequest is not called again, so the rows are rebuilt here from the saved
			// costs and chips, and the selection is kept.
			if(keyCode == -7)
			{
				OGCanvas.getInstance().getCurrent().setPopup(null);
				setState(STATE_BET_REQUEST);
				if(m_costToBetRaise > 0 && m_costToCheckCall < m_moneyAtTable)
					m_activeActions = 3;
				else
					m_activeActions = 2;
			}
			break;
		// The cast relies on this state being entered only from manageSelfCheckFold, which handles
		// offline games only.
		case STATE_FAST_FORWARD:
			if(keyCode == -6)
			{
				((OfflinePokerGame) m_tableScreen).fastForward();
				removeFastForwardPopup();
				setState(STATE_NONE);
			}
			else if(keyCode == -7)
			{
				removeFastForwardPopup();
				setState(STATE_NONE);
			}
			break;			
		}
	}
	
	public void popupKeyRelease(int keyCode)
	{
	}

	/**
	 * Toggles the pre-selected check/fold. drawInTurnAction shows the box, and STATE_NONE or
	 * resetInTurnActions clears it.
	 */
	private boolean inTurnActionKeyPressed(int key) 
	{
		if(key == -5 || key == Canvas.KEY_NUM5)
		{
			m_doCheckFold = !m_doCheckFold;
			return true;
		}
		
		return false;
	}

	/**
	 * The panel switches to the waiting screen before the sit-in request is sent.
	 */
	private boolean sitInKeyPressed(int key) 
	{
		if(key == -7)
		{
			setState(STATE_WAITING_TO_JOIN_GAME);
			m_tableScreen.sitIn();
			return true;
		}
		
		return false;
	}

	/**
	 * Shows the menu and activates the sit in option
	 */
	public void enableSitIn()
	{
		setState(STATE_SIT_OUT);
	}

	/**
	 * Number-key form of the post-wait question: NUM1 matches popup key -6 and NUM2 matches -7,
	 * including recording that the question was answered.
	 */
	private boolean postWaitKeyPressed(int key)
	{
		switch(key)
		{
		case Canvas.KEY_NUM1:
			{
				m_tableScreen.postBlindNow(false);
				m_tableScreen.updateAutoPostBlinds();
				setState(PanelHandler.STATE_WAITING_TO_JOIN_GAME);
		        ApplicationManager.getInstance().setPostWaitPosted(true);
			}
			return true;

		case Canvas.KEY_NUM2:
			{
				m_tableScreen.postBlindNow(true);
				m_tableScreen.updateAutoPostBlinds();
				setState(PanelHandler.STATE_WAITING_TO_JOIN_GAME);
		        ApplicationManager.getInstance().setPostWaitPosted(true);
			}
			return true;
		}
		
		return false;
	}

	/**
	 * Number-key form of the blind question: NUM1 posts m_betBlindCost and NUM2 folds, like popup
	 * keys -6 and -7.
	 */
	protected boolean postBlindKeyPressed(int key) 
	{
		switch(key)
		{
		case Canvas.KEY_NUM1:
			{
				// post the blind
				m_tableScreen.raise(m_betBlindCost);
				setState(STATE_NONE);
			}
			return true;

		case Canvas.KEY_NUM2:
			{
				// don't post the blind
				m_tableScreen.act(TableScreen.ACTION_FOLD);
				setState(STATE_NONE);
			}
			return true;
		}
		
		return false;
	}

	protected boolean editBetKeyPressed(int keyCode)
	{
		switch(keyCode)
		{
		// Returns to the action list without raising. Going from EDIT_BET to BET_REQUEST through
		// setState keeps the costs from the last setStateBetRequest.
		case -7:
			NumberEditor.setState(NumberEditor.STATE_FLIP);
			setState(STATE_BET_REQUEST);
			return true;
			
		case -6:
		case -5:
			int val = NumberEditor.getCurrentValue();
			// handle minbet raise
			if(val < NumberEditor.getMinValue()) {
				NumberEditor.setMinValue();
			// handle allin
			} else if(val > NumberEditor.getMaxValue()) { 
				NumberEditor.setMaxValue();
			} else {
				m_tableScreen.raise(NumberEditor.getValue());
		        // set the active actions to 0 here to remove the state_bet_request menu
				setActiveActions(0);
				setState(STATE_NONE);
			}
			return true;

		// Every other key goes to the editor and counts as handled, so no key reaches the caller
		// while editing.
		default:
			NumberEditor.processKey(keyCode);
			return true;
		}
	}

	public boolean isMenuLocked() {
		return m_isMenuLocked;
	}

	protected boolean betRequestKeyPressed(int keyCode)
	{
		final int activeActions = getActiveActions();
		switch(keyCode) {
		// Switches to editing only in no-limit or pot-limit, with the bet row selected and the
		// editor in flip mode. The key is consumed in all cases.
		case -7:
			if((m_gameState.getGameType() == GameState.GAME_TYPE_NO_LIMIT || m_gameState.getGameType() == GameState.GAME_TYPE_POT_LIMIT) && 
					m_selectedAction == ACTION_BET_RAISE && NumberEditor.getInstance().getState() == NumberEditor.STATE_FLIP)
			{
				NumberEditor.setState(NumberEditor.STATE_EDIT);
				setState(STATE_EDIT_BET);
			}
			return true;

		case -2:
		case Canvas.KEY_NUM8:
			// Moving down is capped at row 2, fold, for both layouts. With two rows and check (1)
			// selected, two presses give 2 and then 3, which is clamped back to 2. With 0 rows
			// neither condition holds, so the selection does not move.
			if(m_activeActions == 3 && ++m_selectedAction >= activeActions) 
				m_selectedAction = activeActions-1;
			if(m_activeActions == 2 && ++m_selectedAction >= 2)
				m_selectedAction = 2;
			
			// The menu stays locked while the bet row is selected in a non-limit game, and is
			// unlocked when the selection leaves that row.
			if(m_selectedAction == ACTION_BET_RAISE && m_gameState.getGameType() != GameState.GAME_TYPE_LIMIT)
			{
				m_isMenuLocked = true;
			}
			else
			{
				m_isMenuLocked = false;
			}
			return true;
			
		case -1:
		case Canvas.KEY_NUM2:
			// Moving up stops at 0 with three rows and at 1 with two, which matches the row
			// arithmetic in drawActionButtons.
			if(m_activeActions == 3 && --m_selectedAction < 0)
				m_selectedAction = 0;
			if(m_activeActions == 2 && --m_selectedAction < 1)
				m_selectedAction = 1;
	
			if(m_selectedAction == ACTION_BET_RAISE && m_gameState.getGameType() != GameState.GAME_TYPE_LIMIT)
			{
				m_isMenuLocked = true;
			}
			else
			{
				m_isMenuLocked = false;
			}
			return true;
			
		// Left and right only adjust the spin editor, and only on the bet row of no-limit or
		// pot-limit games.
		case -4:
		case Canvas.KEY_NUM6:
			if((m_gameState.getGameType() == GameState.GAME_TYPE_NO_LIMIT || m_gameState.getGameType() == GameState.GAME_TYPE_POT_LIMIT) && 
					m_selectedAction == ACTION_BET_RAISE ) 
				NumberEditor.processKey(keyCode);
			return true;
			
		case -3:
		case Canvas.KEY_NUM4:
			if((m_gameState.getGameType() == GameState.GAME_TYPE_NO_LIMIT || m_gameState.getGameType() == GameState.GAME_TYPE_POT_LIMIT) && 
					m_selectedAction == ACTION_BET_RAISE ) 
				NumberEditor.processKey(keyCode);
			return true;
			
		case -5:
		case Canvas.KEY_NUM5:
			Logger.debug("***SELECTED ACTION:"+ m_selectedAction);
			m_isMenuLocked = false;
			// A fold that costs nothing goes through the confirmation popup. A fold that costs
			// money happens at once, and manageSelfCheckFold then sets the next state. Both paths
			// empty the action box.
			if(m_selectedAction == ACTION_FOLD) {
				if(m_costToCheckCall == 0)
				{
					setState(STATE_CONFIRM_FOLD);
				}
				else
				{
					// fold
					m_tableScreen.act(TableScreen.ACTION_FOLD);
					manageSelfCheckFold(true);
				}
				
				setActiveActions(0);
			} else if(m_selectedAction == ACTION_CHECK_CALL) {
				m_tableScreen.act(TableScreen.ACTION_CHECK_CALL);
				setActiveActions(0);
				setState(STATE_NONE);
			} else if(m_selectedAction == ACTION_BET_RAISE) {
				if(m_gameState.getGameType() == GameState.GAME_TYPE_LIMIT) {
					m_tableScreen.raise(m_costToBetRaise);
					setActiveActions(0);
					setState(STATE_NONE);
				}
				else 
				{
					m_tableScreen.raise(NumberEditor.getValue());
					setActiveActions(0);
					setState(STATE_NONE);
				}
			}
			return true;
			
			// check if we numkeys 1-3 as we are supposed to
		case Canvas.KEY_NUM1:
			m_tableScreen.act(TableScreen.ACTION_CHECK_CALL);
			setActiveActions(0);
			setState(STATE_NONE);
			return true;

		// NUM3 does nothing unless the bet row exists. Limit games then raise at once, and other
		// games jump straight into editing the amount.
		case Canvas.KEY_NUM3:
			if(m_gameState.getGameType() == GameState.GAME_TYPE_LIMIT)
			{
				if(m_activeActions == 3)
				{
					m_tableScreen.raise(m_costToBetRaise);
					setActiveActions(0);
					setState(STATE_NONE);
				}
			}
			else
			{
				if(m_activeActions == 3)
				{
					m_selectedAction = ACTION_BET_RAISE;
					m_isMenuLocked = true;
					NumberEditor.setState(NumberEditor.STATE_EDIT);
					setState(STATE_EDIT_BET);								
				}
			}
			return true;
			
		default:
			return false;
			
		}
	}

	// cycles to the next non-empty chat message
	private void switchChatMessage(int keyCode)
	{
		boolean done = false;
		// Moves one entry in the key's direction, -3 backwards and other keys forwards, wrapping
		// at both ends. Null or empty entries are skipped. Returning to startIndex stops the loop,
		// so when every other entry is empty the index ends where it began.
		final int startIndex = m_chatTextIndex;
		while(!done)
		{
			if(keyCode == -3)
			{
				if(m_chatTextIndex < 1)
				{
					m_chatTextIndex = ApplicationManager.chatMessages.length-1;
				}
				else
				{
					m_chatTextIndex--;
				}
			}
			else
			{
				if(m_chatTextIndex >= ApplicationManager.chatMessages.length-1)
				{
					m_chatTextIndex = 0;
				}
				else
				{
					m_chatTextIndex++;
				}
			}
			if(ApplicationManager.chatMessages[m_chatTextIndex] != null && ApplicationManager.chatMessages[m_chatTextIndex].length() > 0)
			{
				done = true;
			}
			if(startIndex == m_chatTextIndex)
			{
				done = true;
			}
		}
	}

	private boolean chatKeyPressed(int key)
	{
		switch(key)
		{
		case -7:
		{
			// The drawing mode is reset before the chat state is left.
			m_tableScreen.getTableHandler().resetDrawingMode();
			{
				setState(STATE_LEAVE_CHAT);
				triggerUpdate();
			}
			return true;
		}

		case -6:
		case -5:
		case Canvas.KEY_NUM5:
			{
				// Sending keeps the chat open. The message goes to the server as a String and is
				// shown locally from the same buffer.
				m_tableScreen.chat(ApplicationManager.chatMessages[m_chatTextIndex].toString());
				m_tableScreen.postOwnChatMessage(ApplicationManager.chatMessages[m_chatTextIndex]);
			}
			return true;

		case -4:
		case -3:
			// After cycling, setupChat rebuilds the width and scroll start for the new text.
			switchChatMessage(key);
			setupChat();
			return true;
		}
		
		return false;
	}
	
	private boolean slowPlayerKeyPressed(int key) 
	{
		Logger.debug(this, "slowPlayerKeyPressed");
		if(key == -7)
		{
			// Sends the return notice and then clears the slow-player screen.
			m_tableScreen.slowPlayerBack();
			setState(STATE_NONE);
			return true;
		}
		
		return false;
	}

	private void setupChat() {
		m_chatText = new StringBuffer(ApplicationManager.chatMessages[m_chatTextIndex].toString());
		m_chatTextWidth = microFontWhite.getTextWidth(m_chatText, true);
		// texts wider than the chat field scroll, shorter ones are centered
		if(m_chatTextWidth > 130) {
			m_chatScrollOffset = 130;
		} else {
			m_chatScrollOffset = 65 - m_chatTextWidth/2;
		}
	}

	/**
	 * Number-key form of the fold confirmation. NUM1 folds and closes the popup without changing
	 * state. NUM2 rebuilds the rows as the popup's -7 does.
	 */
	protected boolean confirmKeyPressed(int keyCode)
	{
		switch(keyCode)
		{
			case Canvas.KEY_NUM1:
			{
				// fold
				m_tableScreen.act(TableScreen.ACTION_FOLD);
				setActiveActions(0);

		        // hide the popup
		        OGCanvas.getInstance().getCurrent().setPopup(null);
		        
				return true;
			}

			case Canvas.KEY_NUM2:
			{
				setState(STATE_BET_REQUEST);
				if(m_costToBetRaise > 0 && m_costToCheckCall < m_moneyAtTable)
					m_activeActions = 3;
				else
					m_activeActions = 2;
		        
		        // hide the popup
		        OGCanvas.getInstance().getCurrent().setPopup(null);
				return true;
			}

		}
		
		return false;
	}
	
	public void update()
	{
		long now = System.currentTimeMillis();
		
		// Clamped to at least 1 ms and measured from the previous call, or from showNotify.
		long timeDiff = Math.max(1, now-m_frameStarted);
		m_frameStarted = now;
		
		// These states redraw every frame. Others redraw only after a key press, setState or
		// triggerUpdate has set m_update.
		if((m_state == STATE_EDIT_BET ||
				m_state == STATE_BET_REQUEST ||
				m_state == STATE_CHAT ||
				m_state == STATE_BET_BLIND_REQUEST ||
				m_state == STATE_CONFIRM_FOLD ||
				m_state == STATE_CASHIER))
		{
			// these states are updated every frame
			m_update = true;
		}

		if(!m_update) return;
		m_update = false;
		m_redraw = true;

		switch(m_state) {
		case STATE_BET_REQUEST:
		case STATE_BET_BLIND_REQUEST:
		case STATE_EDIT_BET:
		case STATE_CHAT:
		case STATE_CONFIRM_FOLD:
			{
				// The timer runs for online games, and for offline games only when the
				// offline-timeout setting is on.
				if(m_tableScreen.isOnlineGame() || ApplicationManager.settings[ApplicationManager.SETTING_OFFLINE_TIMEOUT])
				{
					if(now - m_timeToActStart < m_timeToAct)
					{
						// With 18000 ms to act, each degree takes 18000/360 = 50 ms, so 9000 ms
						// elapsed gives -180.
						m_timeToActDegrees = -(int)((now - m_timeToActStart) / (m_timeToAct / 360));
					}
					else if(m_showTimeToAct)
					{
						m_showTimeToAct = false;
						setState(STATE_NONE);
						triggerRedraw();
						return;
					}
				}
				// handle scrolling of text for the chat state
				if(m_state == STATE_CHAT)
				{
					// Once the text has moved left by more than its own width it restarts at 130.
					// A 200-pixel text runs from 130 down to -201 and then resets.
					if(m_chatTextWidth > 130) 
					{
						m_chatScrollOffset -= timeDiff*PIXELS_PER_SEC/ONE_SEC;
						if(Math.abs(m_chatScrollOffset) > m_chatTextWidth) {
							m_chatScrollOffset = 130;
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * Set the panel to redraw on the next repaint
	 */
	public void triggerRedraw() {
		m_redraw = true;
	}
	
	abstract public void draw();
	
	/**
	 * The small variant uses the slim micro font, 3 pixels lower. Both are centered on x 88.
	 */
	protected void drawMessage(StringBuffer message, int offsetY, boolean small) 
	{
		if(small)
			ApplicationManager.microFontWhiteSlim.drawText(message, false, 88, offsetY+3, TOP_CENTER_ANCHOR, m_graphics);
		else
			whiteFont.drawText(message, false, 88, offsetY, TOP_CENTER_ANCHOR, m_graphics);
	}
	
	/**
	 * Drawn only when there is rake. With a 30-pixel label, x is 88 - 15 - 8 = 65, and the amount
	 * starts one space width past the label, at y one line plus one pixel above 208.
	 */
	protected void drawRake() 
	{		
		if(m_gameState.getRake() > 0)
		{
			int x = 88 - microFontWhite.getTextWidth(TextHandler.TABLE_TEXTS[TableTexts.RAKE], false)/2 - 8;
			int y = 208 - microFontWhite.getLineHeight() - 1;
			microFontWhite.drawText(TextHandler.TABLE_TEXTS[TableTexts.RAKE], false, x, y, TOP_LEFT_ANCHOR, m_graphics);
			x += microFontWhite.getCharWidth(' ', false);
			x += microFontWhite.getTextWidth(TextHandler.TABLE_TEXTS[TableTexts.RAKE], false); 
			TableHandler.drawAmount(m_gameState.getRake(), false, x, y, TOP_LEFT_ANCHOR, microFontWhite, m_graphics );
		}
	}
	
	public boolean doCheckFold() 
	{
		return m_doCheckFold;
	}

	public void resetInTurnActions() 
	{
		m_doCheckFold = false;
	}
	
	/**
	 * A change of the check option redraws the panel so the label in drawInTurnAction swaps.
	 */
	public void setCanCheck(boolean value) {
		m_canCheck = value;
		
		triggerRedraw();
	}
	
	public boolean getCanCheck()
	{
		return m_canCheck;
	}
	
	/**
	 * A fixed box at 38,188, 100 by 20 pixels. The label starts at x 70 (38 + 50 - 18), and the
	 * checkbox frame is drawn its own width plus 2 pixels to the left of the label.
	 */
	protected void drawInTurnAction() 
	{
		final int x = 38;
		final int y = 188;
		final int w = 100;
		final int h = 20;
		
		m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_BACKGROUND_ACTIONS]);
		m_graphics.fillRect(x, y, w, h);
		m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_BORDER]);
		m_graphics.drawRect(x, y, w, h);
		
		// draw the text and the checkbox 
		if(m_canCheck)
		{
			microFontWhite.drawText(TextHandler.TABLE_TEXTS[TableTexts.CHECK_FOLD], false, x + w/2 - 18, y+6, TOP_LEFT_ANCHOR, m_graphics);
		}
		else
		{
			microFontWhite.drawText(TextHandler.TABLE_TEXTS[TableTexts.FOLD], false, x + w/2 - 18, y+6, TOP_LEFT_ANCHOR, m_graphics);
		}
		
		if(m_doCheckFold)
		{
			inGameGfx.setFrame(InGameGfx.CHECK_ON);
		}
		else
		{
			inGameGfx.setFrame(InGameGfx.CHECK_OFF);
		}
		
		inGameGfx.paint(x + w/2 - 18 - inGameGfx.getFrameWidth() - 2, y+5, m_graphics);
	}

	/**
	 * Paints the originally supplied softbuttons properly over the rest of the stuff in the panel
	 */
	protected void drawSoftButtons()
	{
		// The right label is drawn bottom-right at 174,207. A visible menu sets Close first, and
		// the switch may replace it: chat with the menu open shows Back. BET_REQUEST replaces it
		// only when the Edit option applies.
		int x = 174;
		int y = 207;
		StringBuffer text = null;
		
		if(m_tableScreen.isMenuVisible())
		{
			text = TextHandler.TABLE_TEXTS[TableTexts.PANEL_SOFT_TEXT_CLOSE];
		}

		switch(m_state)
		{
		case STATE_BET_REQUEST:
			if((m_gameState.getGameType() == GameState.GAME_TYPE_NO_LIMIT || m_gameState.getGameType() == GameState.GAME_TYPE_POT_LIMIT) && 
					m_selectedAction == ACTION_BET_RAISE && NumberEditor.getInstance().getState() == NumberEditor.STATE_FLIP) 
				text = TextHandler.TABLE_TEXTS[TableTexts.SOFT_TEXT_EDIT];
			break;
		case STATE_NONE:
			break;
		case STATE_NOT_ALLOWED_TO_SIT_DOWN:
		case STATE_CHAT:
		case STATE_PICK_SEAT:
		case STATE_EDIT_BET:
			text = TextHandler.SHARED_TEXTS[SharedTexts.BACK];
			break;
		case STATE_SIT_OUT:
			if(!(m_tableScreen.isMenuVisible()))
			{
				text = TextHandler.TABLE_TEXTS[TableTexts.PANEL_SOFT_TEXT_SIT_IN];
			}
			break;
		case STATE_SLOW_PLAYER:
			text = TextHandler.TABLE_TEXTS[TableTexts.SOFT_TEXT_IM_BACK];
			break;
		}
		
		if(text != null)
		{
			whiteFont.drawText(text, true, x, y, 
					Graphics.BOTTOM | Graphics.RIGHT, m_graphics);
		}

		// LEFT PART
		x = 3;
		
		// The left label is drawn bottom-left at x 3. States not listed show OK while the menu is
		// visible and Menu otherwise. The not-allowed screen shows no left label.
		switch(m_state)
		{
		case STATE_PICK_SEAT:
			{
				text = TextHandler.TABLE_TEXTS[TableTexts.SOFT_TEXT_SIT_DOWN];
			}
			break;
		case STATE_CHAT:
			text = TextHandler.TABLE_TEXTS[TableTexts.SOFT_TEXT_POST];
			break;
		case STATE_EDIT_BET:
			text = TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK];
			break;
		case STATE_NOT_ALLOWED_TO_SIT_DOWN:
			text = null;
			break;
		default:
			if(m_tableScreen.isMenuVisible())
			{
				text = TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK];
			}
			else
			{
				text = TextHandler.SHARED_TEXTS[SharedTexts.MENU];
			}
			break;
		}

		if(text != null)
		{
			whiteFont.drawText(text, true, x, y, Graphics.BOTTOM | Graphics.LEFT, m_graphics);
		}
	}
	
	protected void drawChat(int chatOffset) {
		// make the background for the chat messages
		m_graphics.setColor(ApplicationManager.colors[Colors.CHAT_BACKGROUND]);
        // The instruction line is centered on x 88. It is pushed down by 8 minus half the text
        // height, and never by less than 0.
        microFontWhite.drawText(TextHandler.TABLE_TEXTS[TableTexts.CHAT_INSTRUCTIONS], false, 88, chatOffset + Math.max(0, 8-microFontWhite.getTextHeight()/2), 
				TOP_CENTER_ANCHOR, m_graphics); 

		m_graphics.getClipX();
		m_graphics.getClipY();
		m_graphics.getClipWidth();
		m_graphics.getClipHeight();
		
		final int x = 23;
		// Clipping to the 130-pixel strip at x 23 hides the scrolling text outside the strip. The
		// clip is then set to 0,0,176,208 before the arrows are painted on each side of the strip.
		m_graphics.clipRect(x, chatOffset + 16-2, 130, microFontWhite.getLineHeight());
		microFontWhite.drawText(m_chatText, true, x + m_chatScrollOffset, chatOffset+16-2, 
				TOP_LEFT_ANCHOR, m_graphics);
		
		m_graphics.setClip(0, 0, 176, 208);
		
		wizGfx.setFrame(WizGfx.BET_ARROW_LEFT);
		final int arrowHeight = wizGfx.getFrameHeight();
		final int arrowWidth = wizGfx.getFrameWidth();
		wizGfx.paint(x-arrowWidth, chatOffset + 16 + microFontWhite.getLineHeight()/2 - arrowHeight/2-2, m_graphics);
		
		wizGfx.setFrame(WizGfx.BET_ARROW_RIGHT);
		wizGfx.paint(x + 130, 
				chatOffset + 16 + microFontWhite.getLineHeight()/2 - arrowHeight/2-2, m_graphics);
	}

	protected void drawActionButtons(int offset)
	{
		m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_BACKGROUND_AMOUNTS]);
		// The whole box is filled in the amounts color, then its left 40 pixels are filled in the
		// actions color for the action labels.
		m_graphics.fillRect(m_actionBoxX, m_actionBoxY, 100, m_actionBoxHeight);

		m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_BACKGROUND_ACTIONS]);
		m_graphics.fillRect(m_actionBoxX, m_actionBoxY, 40, m_actionBoxHeight);

		// draw the action hilite box
		m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_SELECTED]);
		// With two rows there is no bet row, so the highlight moves up one row: fold (2) is drawn
		// in row 1.
		if(m_activeActions == 3)
			m_graphics.fillRect(m_actionBoxX, m_actionBoxY + 10*m_selectedAction, 100, 10);
		else
			m_graphics.fillRect(m_actionBoxX, m_actionBoxY + 10*(m_selectedAction-1), 100, 10);
			
		m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_BORDER]);
		m_graphics.drawRect(m_actionBoxX, m_actionBoxY, 100, m_actionBoxHeight);
		
		m_graphics.drawRect(m_actionBoxX, m_actionBoxY + 10, 100, 10);

		// the bet/raise row is only shown when raising is possible
		if(m_costToBetRaise > 0 && m_costToCheckCall < m_moneyAtTable) 
		{
			if(m_costToCheckCall == 0)
			{
				inGameGfx.setFrame(InGameGfx.NUMBER_BET);
				// Shift binds more loosely than minus, so this is (10 - frame height) >> 1. A
				// 6-pixel frame gives 2, plus 1, which is 3 pixels down inside the 10-pixel row.
				inGameGfx.paint(m_actionBoxX + 2, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 1, m_graphics);
			}
			else
			{
				inGameGfx.setFrame(InGameGfx.NUMBER_RAISE);
				inGameGfx.paint(m_actionBoxX + 2, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 1, m_graphics);
			}
			
			// also print the bet button word
			if(m_costToBetRaise < m_moneyAtTable) {
				if(m_gameState.getGameType() == GameState.GAME_TYPE_LIMIT) 
					TableHandler.drawAmount(m_costToBetRaise, true, m_actionBoxX + 40 + 3, m_actionBoxY + 1, TOP_LEFT_ANCHOR, whiteFont, m_graphics);
				else {
					if(m_selectedAction == ACTION_BET_RAISE)
						NumberEditor.paint(m_graphics);
					else {
						TableHandler.drawAmount(NumberEditor.getValue(), true, m_actionBoxX + 40 + 3 , m_actionBoxY + 1, TOP_LEFT_ANCHOR, whiteFont, m_graphics);
					}
				}
			} else  {
				// "all in"
				whiteFont.drawText(TextHandler.TABLE_TEXTS[TableTexts.ALL_IN], false, m_actionBoxX + 40 + 3, m_actionBoxY + 1, TOP_LEFT_ANCHOR, m_graphics);
			}			
		}
		
		// print the call / check button (which is enabled always)
		if(m_costToCheckCall == 0)
		{
			inGameGfx.setFrame(InGameGfx.NUMBER_CHECK);
			// The check/call row index is m_activeActions-2: row 0 with two rows and row 1 with
			// three. Fold is always the last row.
			inGameGfx.paint(m_actionBoxX + 2, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 10*(m_activeActions-2) + 1, m_graphics);
		}
		else
		{
			inGameGfx.setFrame(InGameGfx.NUMBER_CALL);
			inGameGfx.paint(m_actionBoxX + 2, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 10*(m_activeActions-2) + 1, m_graphics);
		}
		// don't draw anything on the check/call button in case of allin, unless
		//  we have a valid call
		if(m_costToCheckCall > 0) 
		{
			if(m_costToCheckCall < m_moneyAtTable)
				TableHandler.drawAmount(m_costToCheckCall, true, m_actionBoxX + 40 + 3, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 10*(m_activeActions-2), TOP_LEFT_ANCHOR, whiteFont, m_graphics);
			else {
				// otherwise we write the word All-In if the cost to play in this situation
				// is more or equal than the money the user has
				whiteFont.drawText(TextHandler.TABLE_TEXTS[TableTexts.ALL_IN], false, m_actionBoxX + 40 + 3, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 10*(m_activeActions-2), TOP_LEFT_ANCHOR, m_graphics);
			}
		} 
		
		inGameGfx.setFrame(InGameGfx.TEXT_FOLD);
		inGameGfx.paint(m_actionBoxX + 2, m_actionBoxY + (10-inGameGfx.getFrameHeight()>>1) + 10*(m_activeActions-1) + 1, m_graphics);
	}
	
	protected void drawTimeToAct(int x, int y)
	{
		inGameGfx.setFrame(InGameGfx.CLOCK);
		
		if(TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
		{
			m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
			// At heads-up tables the whole disc is first cleared in the menu background color,
			// inset 2 pixels like the arc.
			m_graphics.fillArc(x+2, y+2, inGameGfx.getFrameWidth()-4, inGameGfx.getFrameHeight()-4, 0, 360);
		}
		m_graphics.setColor(ApplicationManager.colors[Colors.TIME_TO_ACT_BACKGROUND]);
		// In MIDP, fillArc measures angles counterclockwise from 3 o'clock. Starting at 90 with a
		// negative sweep makes the wedge grow clockwise from 12 o'clock.
		m_graphics.fillArc(x+2, y+2, inGameGfx.getFrameWidth()-4, inGameGfx.getFrameHeight()-4, 90, m_timeToActDegrees);
		inGameGfx.paint(x, y, m_graphics);
	}

	/**
	 * True for the bet, blind, edit-bet and chat states.
	 */
	public boolean isTimeToAct() {
		if(m_state == STATE_BET_BLIND_REQUEST || m_state == STATE_BET_REQUEST || 
				m_state == STATE_EDIT_BET || m_state == STATE_CHAT)
		{
			return true;
		}
		return false;
	}

	private int getActiveActions() {
		return m_activeActions;
	}

	private void setActiveActions(int actions) {
		m_activeActions = actions;
	}

	public void showConfirmLeavePopup() {
		// The warning text depends on whether the game is active. popupKeyPress handles the answer
		// before any state-specific keys.
		if(m_gameState.isActive())
		{
			m_confirmLeavePopup.setText(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_LEAVE_TABLE_PLAYING]);
		}
		else
		{
			m_confirmLeavePopup.setText(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_LEAVE_TABLE]);
		}
	    OGCanvas.getInstance().getCurrent().setPopup(m_confirmLeavePopup);
	}
	
	public void manageSelfCheckFold(final boolean fold)
	{
		// Offline folds may fast-forward the rest of the hand. The player is asked first unless
		// SETTING_AUTO_FAST_FORWARD is on or fewer than two players are left.
		if(!m_tableScreen.isOnlineGame() && fold) // do fastforward if needed
		{
			// The cast is reached only for offline tables. The flag is set so that
			// removeFastForwardPopup knows the canvas popup is this question.
			if(!ApplicationManager.settings[ApplicationManager.SETTING_AUTO_FAST_FORWARD] && ((OfflinePokerGame)m_tableScreen).numPlayersLeftInHand() >= 2) {
				m_yesNoPopup.setText(TextHandler.TABLE_TEXTS[TableTexts.FAST_FORWARD]);
				OGCanvas.getInstance().getCurrent().setPopup(m_yesNoPopup);
				m_fastForwardPopupActive = true;
				setState(STATE_FAST_FORWARD);
			} else 
			{
				((OfflinePokerGame) m_tableScreen).fastForward();
				setState(STATE_NONE);
			}
		}
		else
		{
			// Online games, and calls with fold false, always end in STATE_NONE.
			setState(STATE_NONE);
		}
	}
	
	public void removeFastForwardPopup() 
	{
		// The canvas popup is cleared only if this panel showed the fast-forward question. The
		// flag is reset either way.
		if(m_fastForwardPopupActive)
		{
			OGCanvas.getInstance().getCurrent().setPopup(null);
		}
		m_fastForwardPopupActive = false;
	}

	/**
	 * Read only when setState is asked for STATE_IN_TURN_ACTION.
	 */
	public void setInTurnAvailable(boolean value) {
		m_inTurnAvailable = value;		
	}
}
