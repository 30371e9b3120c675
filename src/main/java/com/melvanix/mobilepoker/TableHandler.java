package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

abstract class TableHandler 
{

	///////////////////////////////////////////////
// this is our two types of table: 10-seat and heads-up

	public static int TABLE_TYPE_10SEATER = 0;
	public static int TABLE_TYPE_HEADSUP  = 1;
	/**
	 * Static, so the table type holds for every handler created after it is set.
	 */
	protected static int tableType = TABLE_TYPE_10SEATER;
	public static void setTableType(int type)
	{
		tableType = type;
	}

	public static int getTableType()
	{
		return tableType;
	}
	
	protected static Image tableBuffer;
	protected static Image tableImage;
	protected static MultiImage avatars;
	protected static MultiImage inGame;
	protected static Sprite cardSymbols;
	protected static Sprite potAnim;

	protected static BitmapFont fontGray,fontWhite,fontYellow,fontWhiteSlim; 
	/**
	 * These statics are shared by every handler, so this affects all instances at once.
	 */
	public static void cleanup()
	{
		tableBuffer = null;
		tableImage = null;
		cardSymbols = null;
		fontGray = null;
		fontWhite = null;
		fontYellow = null;
		fontWhiteSlim = null;
	}
	protected static BitmapFont ownFont;
	
	protected long m_displayBetAmountTimeStamp[];
	protected long m_displayWinAmountTimeStamp[];
	protected int m_displayWinAmount[];
	{
		m_displayBetAmountTimeStamp = new long[]{0,0,0,0,0,0,0,0,0,0,};
		// used for showing the amount that the player wins
		m_displayWinAmountTimeStamp = new long[]{0,0,0,0,0,0,0,0,0,0,};
		m_displayWinAmount = new int[]{0,0,0,0,0,0,0,0,0,0,};		
	}
	
	
	public static final int DRAWING_MODE_NORMAL = 0;
	public static final int DRAWING_MODE_CHAT = 1;
	public static final int DRAWING_MODE_PICK_SEAT = 2;
	
	public static final int STATE_NORMAL = 0;
	public static final int STATE_PICK_SEAT = 1;
	public static final int STATE_WAITING_TO_SIT_DOWN = 2;

	protected Graphics m_graphics;
	protected TableScreen m_tableScreen;
	protected int m_state;
	protected GameState m_gameState;
	protected boolean m_redraw;
	protected int m_drawingMode;
	protected int m_lastDrawingMode;

	protected long m_frameStarted;

	
	//	this hold the animation frame of the pot-gathering-chips animation
	protected int m_potFrame;
	
	// how much time should we show the bet amount after the player has acted
	protected static final long BET_AMOUNT_TIME = 4L*1000L;
	
	// how much time should pass before we remove the winning amount from the seat 
	protected static final long WIN_AMOUNT_TIME = 6L*1000L;
	
	// this is a message displayed in the table module, either the hand number or another text
	private StringBuffer m_message = new StringBuffer(0); // emptied by clearMessage()
	private BitmapFont m_messageFont = null; // only set when there is a message
	private boolean m_messageIsHandNumber = false; // is m_message the hand number
	public void setMessage(StringBuffer msg,BitmapFont font,boolean isHandNumber)
	{
		m_message.setLength(0);
		m_message.append(msg);
		m_messageFont = font;
		m_messageIsHandNumber = isHandNumber;
	}
	public void clearMessage()
	{
		m_message.setLength(0);
	}

	protected void drawMessage(Graphics g, int offsetY)
	{
		// An empty message draws nothing. The hand number is centred; other text is anchored
		// bottom-left.
		if(m_message.length() > 0)
		{
			if(m_messageIsHandNumber == true)
				m_messageFont.drawText(m_message,false,88, TableHandlerCoordinates.MESSAGE_Y_POS+offsetY, Graphics.HCENTER|Graphics.TOP, g);
			else
				m_messageFont.drawText(m_message,false,39, 79+offsetY, Graphics.LEFT|Graphics.BOTTOM, g);
		}
	}

	protected static final int[] CHIPS_VALUE = new int[]{1,5,25,100,500,2500,10000,50000};
	
	protected static final int DEALER_BUTTON_SPEED = 6;

	public TableHandler(TableScreen tableScreen, Graphics g)
	{
		m_tableScreen = tableScreen;
		m_drawingMode = DRAWING_MODE_NORMAL;
		m_lastDrawingMode = m_drawingMode;
		m_graphics = g;
		// These run during construction, before subclass field initializers run. Anything a
		// subclass initializer assigns later overwrites what initWordBubbles set.
		initWordBubbles();
		initTextMode();
		initChatMode();
	}
	
	public abstract void draw();

	public void initGame(GameState tableData)
	{
		// Store the game state
		m_gameState = tableData;

		// A reconnecting player who already has a seat goes straight to normal play. Otherwise a
		// balance equal to the minimum buy-in is enough to sit.
		if((m_gameState.getMySeat() != -1) && m_gameState.isReconnect())
		{
			m_state = STATE_NORMAL;
		}
		else if(m_gameState.getMinBuyIn() <= m_gameState.getMyBalance())
		{
			// we have enough money to join
			if(TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
			{
				setState(TableHandler.STATE_WAITING_TO_SIT_DOWN);
				if(m_skipSeatSelection)
				{
					m_drawingMode = TableHandler.DRAWING_MODE_NORMAL;
				}else{				
					m_drawingMode = TableHandler.DRAWING_MODE_PICK_SEAT;
				}
			}
			else
			{
				setState(TableHandler.STATE_PICK_SEAT);
				// go into seat selection drawing mode
				if(m_skipSeatSelection)
				{
					m_drawingMode = TableHandler.DRAWING_MODE_NORMAL;
				}else{
					m_drawingMode = TableHandler.DRAWING_MODE_PICK_SEAT;
				}
			}
		}		
		else
		{
			// user has not enough money to buy in. we are a spectator
			setState(TableHandler.STATE_NORMAL);
		}

		// The skip flag covers only one initGame call and must be set again before the next one.
		m_skipSeatSelection  =false;
	}
	
	private boolean m_skipSeatSelection;
	public void setSkipSeatSelection(boolean skipSeatSelection)
	{
		m_skipSeatSelection = skipSeatSelection;
	}
	
	public void setState(int state)
	{
		m_state = state;
	}

	public void setDrawingMode(int drawingMode)
	{
		// Returns early so m_lastDrawingMode is not overwritten with the current mode, which would
		// make resetDrawingMode a no-op.
		if(drawingMode == m_drawingMode)
		{
			return;
		}
		m_lastDrawingMode = m_drawingMode;
		m_drawingMode = drawingMode;
		// whenever the drawing mode is changed we want to redraw the screen
		// to get rid of boxes and the like
		m_redraw = true;
	}

	/**
	 * Goes back one step only and does not request a redraw.
	 */
	public void resetDrawingMode()
	{
		m_drawingMode = m_lastDrawingMode;
	}
	
	public int getDrawingMode()
	{
		return m_drawingMode;
	}
	// part of our lifecycle - called when this screen is shown
	public void showNotify()
	{
		m_redraw = true;
		m_frameStarted = System.currentTimeMillis();
	}

	public void update()
	{
		long now = System.currentTimeMillis();
		// At least 1 ms, so the timers always advance. showNotify resets the start so time spent
		// hidden is not counted as one long frame.
		long frameTime = Math.max(1, now - m_frameStarted);
		m_frameStarted = now;
		
		updateDealerButton();
		updateChipFrames();
		updateWordBubbles(frameTime);
		updateTextMode(frameTime);
		updateChatMode(frameTime);
	}

	public void setDisplayBetAmountTimeStamp(int seat)
	{
		m_displayBetAmountTimeStamp[seat] = System.currentTimeMillis();
	}

	public void setDisplayWinAmountTimeStamp(int seat)
	{
		m_displayWinAmountTimeStamp[seat] = System.currentTimeMillis();
	}

	public void setDisplayWinAmount(int seat, int amount)
	{
		m_displayWinAmount[seat] = amount;
	}
	
	// forces a full redraw on the next frame
	public void triggerRedraw()
	{
		m_redraw = true;
	}
	
	// The screen calls these methods when the user is pressing any keypad keys
	public boolean handleKeyPressed(int keyCode)
	{
		// Keys in seat-picking mode are not handled here and report false.
		switch(m_drawingMode)
		{
		case DRAWING_MODE_NORMAL: return normalModeKeyPressed(keyCode);
		case DRAWING_MODE_CHAT: return chatModeKeyPressed(keyCode);
		}
		return false;
	}
	
	// make these do NOP and make the default return false
	// because if these are abstract we need to override all of them for all possible table handlers
	protected boolean normalModeKeyPressed(int keyCode)
	{
		return false;
	}
	
	public void keyReleased(int keyCode)
	{
		switch(m_drawingMode)
		{
		case DRAWING_MODE_CHAT: chatModeKeyReleased(keyCode); break; 
		default: break;
		}
	}
	
	/*************************************************************************************
	* DEALER BUTTON ANIMATION
	**************************************************************************************/
	abstract void updateDealerButton();

	// dealer button position in normal table mode 
	protected int m_normalModeDealerButtonX = -1;
	protected int m_normalModeDealerButtonY = -1;
	
	/*************************************************************************************
	* CHIP ANIMATION
	**************************************************************************************/
	protected static final int CHIP_ANIMATION_STATE_NONE = 0;
	protected static final int CHIP_ANIMATION_STATE_TO_POT = 1;
	protected static final int CHIP_ANIMATION_STATE_FROM_POT = -1;
	
	// the total number of animation frames of the pot-to-seat chip animation
	protected static final int CHIP_STACK_ANIMATION_NUM_FRAMES = 7;
	
	// the pixel x,y path of the chip animation of each seat
	protected static final int CHIP_ANIM_PRECISION = 1000;
	protected static int[][] normalModeChipStackPathX = new int[10][CHIP_STACK_ANIMATION_NUM_FRAMES];
	protected static int[][] normalModeChipStackPathY = new int[10][CHIP_STACK_ANIMATION_NUM_FRAMES];

	// the current frame of chip animation
	protected int m_chipAnimationFrame;
	
	protected int m_currentChipAnimationState;
	protected int m_chipAnimationState[] = new int[] {0,0,0,0,0,0,0,0,0,0,};
	
	public boolean isAnimatingChips()
	{
		// True from animateBetsToPot or animatePotToSeat until updateChipFrames reaches the end
		// frame.
		return m_currentChipAnimationState != CHIP_ANIMATION_STATE_NONE;
	}
	
	// when bets are gathered to the pot: -> gets a positive value
	// when the pot is distributed to the players: <- gets a negative value
	// if 0->0 - no animation
	public void animateBetsToPot()
	{
		m_currentChipAnimationState = CHIP_ANIMATION_STATE_TO_POT;
		
		// update the chip animation state for all the seats that have bets on the table
		for(int seat = 0; seat < 10; ++seat)
		{
			if(m_gameState.getBet(seat) > 0)
			{
				m_chipAnimationState[seat] = CHIP_ANIMATION_STATE_TO_POT;
			}
		}
	}
	
	// called at the beginning of the pot-to-seat animation
	public void animatePotToSeat(int seat)
	{
		m_currentChipAnimationState = CHIP_ANIMATION_STATE_FROM_POT;
		// Starts at the last frame because the pot-to-seat run counts down to 0.
		m_chipAnimationFrame = (CHIP_STACK_ANIMATION_NUM_FRAMES - 1);

		m_chipAnimationState[seat] = CHIP_ANIMATION_STATE_FROM_POT; 
	}

	// called once per frame to continue chip animation
	protected void updateChipFrames()
	{
		// The frame moves by the state value: +1 toward the pot, -1 away from it. It is clamped to
		// 0..6, so with no animation it stays put.
		m_chipAnimationFrame += m_currentChipAnimationState;
		m_chipAnimationFrame = Math.min(m_chipAnimationFrame, CHIP_STACK_ANIMATION_NUM_FRAMES - 1);
		m_chipAnimationFrame = Math.max(m_chipAnimationFrame, 0);
		if(m_currentChipAnimationState != CHIP_ANIMATION_STATE_NONE)
		{
			// The animation ends at either end of the range. A to-pot run relies on the frame
			// being 0 from the last reset; a from-pot run starts at 6.
			if((m_chipAnimationFrame == 0) || (m_chipAnimationFrame == (CHIP_STACK_ANIMATION_NUM_FRAMES - 1)))
			{
				// End chip animation
				if(m_currentChipAnimationState == CHIP_ANIMATION_STATE_TO_POT)
				{
					// The bet is checked before moveBetsToPot is called, so the pot animation
					// starts only when there were bets to gather.
					if(m_gameState.getBet() > 0)
					{
						m_potFrame = 1;
					}
					m_gameState.moveBetsToPot();
				}
				else
				{
					m_gameState.movePotToSeat();
				}
				// clear the animation markers
				m_currentChipAnimationState = CHIP_ANIMATION_STATE_NONE;
				for(int seat = 0; seat < 10; ++seat)
				{
					m_chipAnimationState[seat] = CHIP_ANIMATION_STATE_NONE; 
				}
				// Reset to 0 so the next animateBetsToPot counts up from the first frame.
				m_chipAnimationFrame = 0;
			}			
		}
	}

	/*************************************************************************************
	* WORD BUBBLES
	**************************************************************************************/
	// this is how long word pops will be shown (2 sec)
	protected static final long WORD_BUBBLE_DURATION = 2000L; 

	// this holds the appropriate word bubble string index in the table-context text array
	public static final int WORD_BUBBLE_STATE_NONE = -1;
	public static final int WORD_BUBBLE_STATE_FOLD = 0;
	public static final int WORD_BUBBLE_STATE_CHECK = 1;
	public static final int WORD_BUBBLE_STATE_ALL_IN = 2;
	public static final int WORD_BUBBLE_STATE_RAISE = 3;
	public static final int WORD_BUBBLE_STATE_CALL = 4;
	public static final int WORD_BUBBLE_STATE_BET = 5;
	
	abstract void initWordBubbles();

	protected int m_wordBubbleStates[];

	protected long m_wordBubbleDurations[];

	
	protected void updateWordBubbles(long frameTime)
	{
		for(int i = 0; i < m_wordBubbleDurations.length; ++i)
		{
			// A bubble lives while its state is set. Its timer is cleared after just over 2000 ms,
			// so the next bubble starts from 0.
			if(m_wordBubbleStates[i] != WORD_BUBBLE_STATE_NONE)
			{
				// update the duration of this word pop
				m_wordBubbleDurations[i] += frameTime;

				// destroy this word pop after it has lived long enough
				if(m_wordBubbleDurations[i] > WORD_BUBBLE_DURATION)
				{
					m_wordBubbleDurations[i] = 0;
					m_wordBubbleStates[i] = WORD_BUBBLE_STATE_NONE;
				}
			}
		}
	}

	public void setWordBubbleState(int seat, int state)
	{
		// Setting a new state restarts the 2 second display even if a bubble is already showing.
		m_wordBubbleStates[seat] = state;
		m_wordBubbleDurations[seat] = 0;
	}
	
	/*************************************************************************************
	* TEXT MODE
	**************************************************************************************/
	// the text mode keeps at most 32 lines
	protected static final int TEXT_MODE_MAX_NUM_LINES = 32;
	protected static final long TEXT_MODE_KEY_REPEAT_TIME = 200L;
	
	protected static final int TEXT_MODE_SCROLL_STATE_NONE = 0;
	protected static final int TEXT_MODE_SCROLL_STATE_UP = -1;
	protected static final int TEXT_MODE_SCROLL_STATE_DOWN = 1;
	
	protected StringBuffer m_textModeLines[];
	protected int m_textModeNumLines;
	/**
	 * Static, unlike the chat-mode count, so it is shared by all handlers.
	 */
	protected static int m_textModeNumVisibleLines;
	protected long m_textModeKeyRepeatTimer;
	protected int m_textModeScrollState;
	protected int m_textModeScroll;
	protected int m_textModeMaxScroll;
	protected boolean m_textModeForceScroll;
	protected int m_textModeHeight;

	protected void initTextMode()
	{
		m_textModeScrollState = TEXT_MODE_SCROLL_STATE_NONE;
		m_textModeLines = new StringBuffer[TEXT_MODE_MAX_NUM_LINES];
		m_textModeNumLines = 0;
		m_textModeMaxScroll = 0;
	}

	protected void appendTextModeLine(StringBuffer line)
	{
		Logger.debug(this, "TableHandler.appendTextModeLine(): " + line);
		// Captured before the append: a view at the bottom keeps following new lines, while a view
		// scrolled up stays on the same text.
		boolean scroll = (m_textModeScroll == m_textModeMaxScroll);
		// When full, the oldest line is dropped. A view scrolled up moves back by one so the same
		// lines stay on screen.
		if(m_textModeNumLines == TEXT_MODE_MAX_NUM_LINES)
		{
			for(int i = 0; i < TEXT_MODE_MAX_NUM_LINES - 1; ++i)
			{
				m_textModeLines[i] = m_textModeLines[i + 1];
			}
			m_textModeLines[TEXT_MODE_MAX_NUM_LINES - 1] = line;
			if(!scroll)
			{
				--m_textModeScroll;
			}
		}
		else
		{
			m_textModeLines[m_textModeNumLines++] = line;
			if(scroll)
			{
				++m_textModeScroll;
			}
		}
		// Example: with 10 visible lines, an 11th line gives max scroll 1, and a view that was at
		// the bottom moves to 1.
		m_textModeMaxScroll = Math.max(0, m_textModeNumLines - m_textModeNumVisibleLines);
		m_textModeScroll = Math.max(0, m_textModeScroll);
		m_textModeScroll = Math.min(m_textModeScroll, m_textModeMaxScroll);
	}

	public void appendTextModeMessage(StringBuffer message)
	{
		Logger.debug(this, "TableHandler.appendTextModeMessage(): " + message);
		ApplicationManager.bigFontWhite.lineBreakText(message, TextModeCoordinates.TEXT_WIDTH);
		int lineStart = 0;
		int lineEnd = 0;
		// Splits at '\n' after line breaking to 158 pixels. The part after the last '\n' is always
		// appended, so an empty message adds one empty line.
		while(lineEnd < message.length())
		{
			if(message.charAt(lineEnd) == '\n')
			{
				StringBuffer line = new StringBuffer(lineEnd - lineStart);
				for(int i = lineStart; i < lineEnd; ++i)
				{
					line.append(message.charAt(i));
				}
				appendTextModeLine(line);
				lineStart = lineEnd + 1;
			}
			++lineEnd;
		}
		StringBuffer line = new StringBuffer(lineEnd - lineStart);
		for(int i = lineStart; i < lineEnd; ++i)
		{
			line.append(message.charAt(i));
		}
		appendTextModeLine(line);
	}
	
	// key code -1 scrolls up, -2 scrolls down
	protected boolean textModeKeyPressed(int keyCode)
	{
		Logger.debug(this, "textModeKeyPressed keyCode=" + keyCode);
		switch(keyCode)
		{
		case -1:
			m_textModeScrollState = TEXT_MODE_SCROLL_STATE_UP;
			m_textModeForceScroll = true;
			return true;
		case -2:
			m_textModeScrollState = TEXT_MODE_SCROLL_STATE_DOWN;
			m_textModeForceScroll = true;
			return true;
		}
		return false;
	}
	
	protected void textModeKeyReleased(int keyCode)
	{
		switch(keyCode)
		{
		case -1:
		case -2:
			m_textModeScrollState = TEXT_MODE_SCROLL_STATE_NONE;
			break;
		}
	}
	
	protected void updateTextMode(long frameTime)
	{
		if(m_textModeScrollState != TEXT_MODE_SCROLL_STATE_NONE)
		{
			m_textModeKeyRepeatTimer += frameTime;
			// The first press scrolls at once through the force flag. While the key is held, it
			// repeats every time more than 200 ms has built up.
			if((m_textModeKeyRepeatTimer > TEXT_MODE_KEY_REPEAT_TIME) || m_textModeForceScroll)
			{
				m_textModeForceScroll = false;
				m_textModeKeyRepeatTimer = 0L;
				m_textModeScroll += m_textModeScrollState;
				m_textModeScroll = Math.max(0, m_textModeScroll);
				m_textModeScroll = Math.min(m_textModeScroll, m_textModeMaxScroll);
			}
		}
	}
	
	/*************************************************************************************
	* CHAT MODE
	**************************************************************************************/
	protected static final int CHAT_MODE_MAX_NUM_LINES = 32;
	protected static final long CHAT_MODE_KEY_REPEAT_TIME = 200;
	
	protected static final int CHAT_MODE_SCROLL_STATE_NONE = 0;
	protected static final int CHAT_MODE_SCROLL_STATE_UP = -1;
	protected static final int CHAT_MODE_SCROLL_STATE_DOWN = 1;
	
	protected StringBuffer m_chatModeLines[];
	protected int m_chatModeNumLines;
	protected int m_chatModeNumVisibleLines;
	protected long m_chatModeKeyRepeatTimer;
	protected int m_chatModeScrollState;
	protected int m_chatModeScroll;
	protected int m_chatModeMaxScroll;
	protected boolean m_chatModeForceScroll;
	protected int m_chatModeHeight;

	protected void initChatMode()
	{
		m_chatModeScrollState = CHAT_MODE_SCROLL_STATE_NONE;
		m_chatModeLines = new StringBuffer[CHAT_MODE_MAX_NUM_LINES];
		m_chatModeNumLines = 0;
		m_chatModeMaxScroll = 0;
	}

	protected void appendChatModeLine(StringBuffer line)
	{
		// Same follow-the-bottom rule as the text mode: decided before the append, then clamped
		// against the new maximum.
		boolean scroll = (m_chatModeScroll == m_chatModeMaxScroll);
		if(m_chatModeNumLines == CHAT_MODE_MAX_NUM_LINES)
		{
			for(int i = 0; i < CHAT_MODE_MAX_NUM_LINES - 1; ++i)
			{
				m_chatModeLines[i] = m_chatModeLines[i + 1];
			}
			m_chatModeLines[CHAT_MODE_MAX_NUM_LINES - 1] = line;
			if(!scroll)
			{
				--m_chatModeScroll;
			}
		}
		else
		{
			m_chatModeLines[m_chatModeNumLines++] = line;
			if(scroll)
			{
				++m_chatModeScroll;
			}
		}
		m_chatModeMaxScroll = Math.max(0, m_chatModeNumLines - m_chatModeNumVisibleLines);
		m_chatModeScroll = Math.max(0, m_chatModeScroll);
		m_chatModeScroll = Math.min(m_chatModeScroll, m_chatModeMaxScroll);
	}

	public void appendChatModeMessage(StringBuffer message)
	{
		Logger.debug(this, "TableHandler.appendChatModeMessage(): " + message);
		ApplicationManager.smallFontWhite.lineBreakText(message, 158);
		int lineStart = 0;
		int lineEnd = 0;
		// Same splitting as the text mode, but broken with the small font, which drawChatMode also
		// uses.
		while(lineEnd < message.length())
		{
			if(message.charAt(lineEnd) == '\n')
			{
				StringBuffer line = new StringBuffer(lineEnd - lineStart);
				for(int i = lineStart; i < lineEnd; ++i)
				{
					line.append(message.charAt(i));
				}
				appendChatModeLine(line);
				lineStart = lineEnd + 1;
			}
			++lineEnd;
		}
		StringBuffer line = new StringBuffer(lineEnd - lineStart);
		for(int i = lineStart; i < lineEnd; ++i)
		{
			line.append(message.charAt(i));
		}
		appendChatModeLine(line);
	}
	
	// key code -1 scrolls up, -2 scrolls down
	protected boolean chatModeKeyPressed(int keyCode)
	{
		switch(keyCode)
		{
		case -1:
			m_chatModeScrollState = CHAT_MODE_SCROLL_STATE_UP;
			m_chatModeForceScroll = true;
			return true;
		case -2:
			m_chatModeScrollState = CHAT_MODE_SCROLL_STATE_DOWN;
			m_chatModeForceScroll = true;
			return true;
		}
		return false;
	}
	
	protected void chatModeKeyReleased(int keyCode)
	{
		switch(keyCode)
		{
		case -1:
		case -2:
			m_chatModeScrollState = CHAT_MODE_SCROLL_STATE_NONE;
			break;
		}
	}
	
	protected void updateChatMode(long frameTime)
	{
		if(m_chatModeScrollState != CHAT_MODE_SCROLL_STATE_NONE)
		{
			m_chatModeKeyRepeatTimer += frameTime;
			// Same repeat rule as the text mode: immediate on press, then after each 200 ms held.
			if((m_chatModeKeyRepeatTimer > CHAT_MODE_KEY_REPEAT_TIME) || m_chatModeForceScroll)
			{
				m_chatModeForceScroll = false;
				m_chatModeKeyRepeatTimer = 0;
				m_chatModeScroll += m_chatModeScrollState;
				m_chatModeScroll = Math.max(0, m_chatModeScroll);
				m_chatModeScroll = Math.min(m_chatModeScroll, m_chatModeMaxScroll);
			}
		}
	}
	
	protected void drawChatMode(Graphics g)
	{
		BitmapFont font = ApplicationManager.smallFontWhite;
		g.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
		g.fillRect(0, 0, 176, m_chatModeHeight);
		int y = 0;
		for(int i = m_chatModeScroll; i < m_chatModeNumLines; ++i)
		{
			font.drawText(m_chatModeLines[i], false, 5, y, Graphics.LEFT|Graphics.TOP, g);
			y += font.getLineHeight();
		}
		
		// Draw scroll bar
		final int barX = 170;
		final int barY = 3;
		final int barHeight = m_chatModeHeight - 6;
		
		int handleY = barY;
		int handleHeight = barHeight;
		// Only computed when there is something to scroll, so both divisors are positive. Example:
		// height 100 -> bar 94; 10 of 40 lines -> handle 23; scroll 15 of 30 -> handleY 3 + 35 =
		// 38.
		if(m_chatModeMaxScroll > 0)
		{
			handleHeight = (m_chatModeNumVisibleLines * barHeight) / m_chatModeNumLines;
			final int range = barHeight - handleHeight;
			handleY = barY + ((m_chatModeScroll * range) / m_chatModeMaxScroll);
		}
		
		g.setColor(0x000000);
		g.drawRect(barX - 2, barY - 2, 5 + 1, barHeight + 2 + 1);
		g.setColor(0xFFFFFF);
		g.fillRect(barX - 1, barY - 1, 5, barHeight + 2);
		
		g.setColor(ApplicationManager.colors[Colors.NAVIGATOR_SCROLLBAR]);
		g.fillRect(barX, handleY, 3, handleHeight);
	}

	
	// this int is used by drawAmount() to quickly divide the amount and get each part of it
	protected static final int[] MAGNITUDES = new int[]
	                        												   {1,10,100,1000,10000,100000,1000000,10000000,100000000,1000000000,
	};

	/**
	 * One buffer shared by drawAmount and both drawBet methods; each call overwrites what the
	 * previous call built.
	 */
	private static StringBuffer m_amount = new StringBuffer();

	/**
	 * Draws an amount given in cents in one of two forms: 
	 * 
	 *     drawShortAmount = false, will produce: $1.10 or $12 or $123.56
	 *     drawShortAmount = true, will produce: $10K or $123K or $1234K
	 * 
	 * Note that if you want the short mode, but the amount is below $10000, it will be in full
	 * 
	 * x,y,anchor - where to draw
	 * font - the font to draw with
	 * g - graphics object
	 */
	public static void drawAmount(int amount, boolean drawShortAmount, int x, int y, int anchor, BitmapFont font, Graphics g)
	{
		m_amount.setLength(0);
		
		m_amount.append('$');
		
		// first do the digits before the point: (abcd.xy)
		int dollars = amount / 100;
		
		// The short form applies only from 1000000 cents ($10000) up; smaller amounts keep the
		// full form even when asked for short.
		drawShortAmount = drawShortAmount && (amount >= 1000000);
		
		boolean hasStarted = false;
		// Walks from the highest power of ten down. Leading zeros are skipped, but the ones digit
		// is always written, so 0 dollars prints "$0".
		for(int i=MAGNITUDES.length-1; i>=0; --i)
		{
			int digit = dollars / MAGNITUDES[i];
			dollars = dollars % MAGNITUDES[i];
			
			if((!hasStarted && (digit != 0)) || 
						(i == 0))
			{
				hasStarted = true;
			}
			if(hasStarted)
			{
				m_amount.append(digit);
			}
			
			// in the short form stop after the thousands digit
			if(drawShortAmount && (i < 4))
			{
				break;
			}
		}		
		
		int cents = amount % 100;
		if(drawShortAmount)
		{
			// no cents in the short form
			m_amount.append('K');
		}
		else
		{
			// Cents are written as two digits and left out when zero, e.g. 110 -> "$1.10" and 1200
			// -> "$12".
			if(cents != 0)
			{
				m_amount.append('.');
				m_amount.append(cents / 10);
				m_amount.append(cents % 10);
			}
		}
		
		font.drawText(m_amount, false, x, y, anchor, g);
	}
	
	/**
	 * Draws a bet amount given in cents ($1.10, $123.56, $12, $1234K or $12M) on a black box
	 * 
	 * leftAlign: true to draw the text to the right of the chip
	 * 		  false to draw the text right-aligned at x
	 */
	public static void drawBet(int amount,int x, int y, int chipWidth, boolean leftAlign, BitmapFont font, Graphics g)
	{
		m_amount.setLength(0);
		m_amount.append('$');

		//make all bets 1234M 123456K or 1234.56, 123.56 etc
		char suffix = '-'; //'-' means no suffix
		if(amount >= 100000000)
		{
			amount /= 1000000;
			suffix = 'M';
		}
		else if(amount >= 100000)
		{
			amount /= 1000;
			suffix = 'K';
		}
		m_amount.append(amount);
		
		//bets of less than a dollar must be displayed as 0.10, 0.99 etc
		while(m_amount.length() < 4)
		{
			m_amount.insert(1, '0');
		}
		m_amount.insert(m_amount.length() - 2, '.');
		
		//strip off .yz in we have xyZ.yz
		if((amount % 100) == 0 || amount >= 10000)
		{
			m_amount.setLength(m_amount.length() - 3);
		}
		if(suffix != '-')
		{
			m_amount.append(suffix);
		}
		int width = font.getTextWidth(m_amount, false) + 2;
		g.setColor(0x000000);
		if(leftAlign)
		{
			// The box starts at half the chip width, so it runs under the chip's right half and
			// past the text.
			g.fillRect(x+(chipWidth>>1), y, width+(chipWidth>>1), font.getTextHeight());
			font.drawText(m_amount, false, x+chipWidth+1, y, Graphics.LEFT | Graphics.TOP, g);
		}
		else
		{
			g.fillRect(x-width, y , width+(chipWidth>>1), font.getTextHeight());
			font.drawText(m_amount, false, x, y, Graphics.RIGHT | Graphics.TOP, g);
		}
	}
	
	/**
	 * Draws a bet amount given in cents ($1.10, $123.56, $12, $1234K or $12M) on a black box
	 * of the given height
	 * 
	 * leftAlign: true to draw the text to the right of the chip
	 * 		  false to draw the text right-aligned at x
	 */
	public static void drawBet(int amount,int x, int y, int chipWidth, int boxHeight, boolean leftAlign, BitmapFont font, Graphics g)
	{
		m_amount.setLength(0);
		m_amount.append('$');

		//make all bets 1234M 123456K or 1234.56, 123.56 etc
		char suffix = '-'; //'-' means no suffix
		if(amount >= 100000000)
		{
			amount /= 1000000;
			suffix = 'M';
		}
		else if(amount >= 100000)
		{
			amount /= 1000;
			suffix = 'K';
		}
		m_amount.append(amount);
		
		//bets of less than a dollar must be displayed as 0.10, 0.99 etc
		while(m_amount.length() < 4)
		{
			m_amount.insert(1, '0');
		}
		m_amount.insert(m_amount.length() - 2, '.');
		
		//strip off .yz in we have xyZ.yz
		if((amount % 100) == 0 || amount >= 10000)
		{
			m_amount.setLength(m_amount.length() - 3);
		}
		if(suffix != '-')
		{
			m_amount.append(suffix);
		}
		int width = font.getTextWidth(m_amount, false) + 2;
		g.setColor(0x000000);
		if(leftAlign)
		{
			// The text sits 1 pixel below the top of the box of the given height.
			g.fillRect(x + chipWidth, y, width, boxHeight);
			font.drawText(m_amount, false, x + chipWidth + 1, y + 1, Graphics.LEFT | Graphics.TOP, g);
		}
		else
		{
			g.fillRect(x - width, y, width, boxHeight);
			font.drawText(m_amount, false, x, y + 1, Graphics.RIGHT | Graphics.TOP, g);
		}
	}

	/**
	 * draws the balance label and amount, on two lines if lineBreak is set
	 */
	public static void drawMyBalance(int x, int y, int balance, boolean lineBreak, Graphics g)
	{
		// Nothing is drawn until ownFont has been set.
		if(ownFont != null)
		{
			if(lineBreak)
			{
				ownFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME], false, x, y, Graphics.LEFT, g);
				ownFont.drawText(ApplicationManager.dollarsToStringBuffer(balance), false, x, y + ownFont.getLineHeight(), Graphics.LEFT, g);
			}
			else
			{
				StringBuffer sb = new StringBuffer(20);
				sb.append(TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]);
				sb.append(' ');
				sb.append(ApplicationManager.dollarsToStringBuffer(balance));
				ownFont.drawText(sb, false, x, y, Graphics.HCENTER, g);
			}
		}
	}
	
	// draws the rake title followed by the rake amount
	protected void drawRake()
	{
		if(m_gameState.getRake() > 0)
		{
			fontWhite.drawText(TextHandler.TABLE_TEXTS[TableTexts.RAKE], false, TableHandlerCoordinates.HEADSUP_RAKE_X, TableHandlerCoordinates.HEADSUP_RAKE_Y, Graphics.LEFT|Graphics.TOP, m_graphics);
			// The amount starts one space-width after the rake title.
			TableHandler.drawAmount(m_gameState.getRake(), false, TableHandlerCoordinates.HEADSUP_RAKE_X + fontWhite.getCharWidth(' ', false) + fontWhite.getTextWidth(TextHandler.TABLE_TEXTS[TableTexts.RAKE], false), TableHandlerCoordinates.HEADSUP_RAKE_Y, Graphics.LEFT|Graphics.TOP, fontWhite, m_graphics);
		}
	}	
}
