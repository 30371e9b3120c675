package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGComponent;
import com.melvanix.j2me.util.graphics.OGKeyListener;
import com.melvanix.j2me.util.graphics.OGPopup;
import com.melvanix.j2me.util.graphics.OGScreen;
import com.melvanix.j2me.util.sound.SoundThread;

import javax.microedition.lcdui.Canvas;

public abstract class TableScreen extends OGScreen implements OGKeyListener
{


	/**
	 * See subclasses for implementation.
	 */
	public abstract boolean isOnlineGame();
	
	/**
	 * See subclasses for implementation.
	 */
	public abstract long getTimeToAct();


	/**
	 * Event queue handling.
	 */

	private static final int EVENT_QUEUE_LENGTH = 100;
	/**
	 * Ring buffer of EVENT_QUEUE_LENGTH slots. Head is the oldest unread event and tail the next
	 * free slot. m_eventQueueLength tells full from empty when head equals tail.
	 */
	private Event m_eventQueue[];
	private int m_eventQueueLength;
	
	private int m_eventQueueHead; /* For reading */
	private int m_eventQueueTail; /* For writing */

	
	private void initEventQueue()
	{
		m_eventQueue = new Event[EVENT_QUEUE_LENGTH];
		m_eventQueueLength = 0;
		m_eventQueueHead = 0;
		m_eventQueueTail = 0;
	}
	
	/**
	 * Synchronized with getNextEvent so head, tail and length always change together. At most 100
	 * unread events fit, and the assertions guard against null and overflow.
	 */
	public synchronized void addEvent(Event event)
	{
		Assertions.assertTrue(event != null, "TableScreen.java", 71);
		Assertions.assertTrue(m_eventQueueLength < m_eventQueue.length, "TableScreen.java", 72);
		m_eventQueue[m_eventQueueTail] = event;
		m_eventQueueTail = (m_eventQueueTail + 1) % m_eventQueue.length;
		m_eventQueueLength++;
	}
	
	/**
	 * Returns the oldest event, or null when the queue is empty.
	 */
	public synchronized Event getNextEvent()
	{
		if(m_eventQueueLength == 0)
		{
			return null;
		}
		Event event = m_eventQueue[m_eventQueueHead];
		// Clears the slot so the queue keeps no reference once the caller returns the event to the
		// pool.
		m_eventQueue[m_eventQueueHead] = null;
		m_eventQueueHead = (m_eventQueueHead + 1) % m_eventQueue.length;
		m_eventQueueLength--;
		return event;
	}


    /* State machine constants */
    private final static int STATE_NORMAL = 0;
    /**
     * Leave sequence: leaveTable sets REQUESTED_LEAVE. An own LEAVE_GAME_INFO online moves to
     * GOT_LEAVE_TABLE, the next NEW_HAND_START moves to OK_TO_LEAVE, and update() then calls
     * doLeave.
     */
    private final static int STATE_REQUESTED_LEAVE = 1;
    private final static int STATE_GOT_LEAVE_TABLE = 2;
    private final static int STATE_OK_TO_LEAVE = 3;

    /* Action constants */
    public final static int ACTION_NO_ACTION = 0;
    public final static int ACTION_FOLD = 1;
    public final static int ACTION_CHECK_CALL = 2;
    public final static int ACTION_BET_RAISE = 3;
    public final static int ACTION_CHECK_FOLD = 4;

    public final static int ROUND_PRE_FLOP = 2;
    public final static int ROUND_FLOP = 3;
    public final static int ROUND_TURN = 4;
    public final static int ROUND_RIVER = 5;

    /* Hand values */
    public static final int HAND_DEFAULT = -1;
    public static final int HAND_HIGH_CARD = 0;
    public static final int HAND_PAIR = 1;
    public static final int HAND_TWO_PAIR = 2;
    public static final int HAND_THREE_OF_A_KIND = 3;
    public static final int HAND_STRAIGHT = 4;
    public static final int HAND_FLUSH = 5;
    public static final int HAND_FULL_HOUSE = 6;
    public static final int HAND_FOUR_OF_A_KIND = 7;
    public static final int HAND_STRAIGHT_FLUSH = 8;
    public static final int HAND_ROYAL_STRAIGHT_FLUSH = 9;

    protected TableHandler m_tableHandler;
    protected PanelHandler m_panelHandler;
    protected PopupMenu m_menu;
    protected boolean m_menuVisible;
    protected boolean m_willLeave;
    protected boolean m_willSitOut;
    protected GameState m_gameState;
    
    private int m_state;
    private final static long MAX_LEAVE_TABLE_WAIT_TIME = 3000L;
    private long m_leaveTableTimeStamp; /* When requesting leaving. */
    
    private int m_costToCheckCall;
    
    
    /**
     * @see processEvent()   Fields used by this function.
     */
    StringBuffer m_eventMessage = new StringBuffer(100);
    private static final int MESSAGE_PRIORITY_NORMAL = 0;
    private static final int MESSAGE_PRIORITY_HIGH = 1;
    int m_eventMessagePriority;
    
    private boolean m_leaveToMenu;
    
    
    /**
     * Constructs a TableScreen with table and panel handlers for the current table type.
     *
     */
    public TableScreen()
    {
        super(OGCanvas.getInstance().getGraphics());
                
        // The pool is set up before the queue and before any handler exists that could post
        // events.
        Event.initPool();
        initEventQueue();
        
        setKeyListener(this);
        
        m_state = STATE_NORMAL;
        
        // The table type picks heads-up or ten-seat handlers once, for the life of this screen.
        if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
        {
			m_tableHandler = new TableHandlerHeadsUp(this, OGCanvas.getInstance().getGraphics());
			m_panelHandler = new PanelHandlerHeadsUp(this, OGCanvas.getInstance().getGraphics());
		}
		else
		{
			m_tableHandler = new TableHandlerTenSeat(this, OGCanvas.getInstance().getGraphics());
		    m_panelHandler = new PanelHandlerTenSeat(this, OGCanvas.getInstance().getGraphics());
		}
        
        m_menuVisible = false;
    }


	/**
	 * Prepares the menu.
	 */
	private void prepareMenu()
	{
		/* Prepare menu */
		m_menu = new PopupMenu(); /* Holder for menus */
		// Table name header with id -1, so it never matches a handled action.
		m_menu.addItem(m_gameState.getTableName(), -1, PopupMenu.FUNCTION_HEADLINE);
		m_menu.addItem(new StringBuffer("Chat Mode"), ApplicationManager.MENU_ITEM_CHAT, PopupMenu.FUNCTION_PLAIN); /* Chat */
		m_menu.addItem(new StringBuffer("Settings"), ApplicationManager.MENU_ITEM_SETTINGS, PopupMenu.FUNCTION_SUBMENU); /* Settings */
			
		m_menu.addItem(new StringBuffer("Sit In"), ApplicationManager.MENU_ITEM_SITIN, PopupMenu.FUNCTION_PLAIN);
		m_menu.addItem(new StringBuffer("Sit Out"), ApplicationManager.MENU_ITEM_SITOUT, PopupMenu.FUNCTION_PLAIN);
		m_menu.addItem(new StringBuffer("Cashier"), ApplicationManager.MENU_ITEM_CASHIER, PopupMenu.FUNCTION_PLAIN);
		m_menu.addItem(new StringBuffer("Leave"), ApplicationManager.MENU_ITEM_LEAVE, PopupMenu.FUNCTION_PLAIN);
			

		// Submenu items go under id 1, the Settings item; their ids are the ones handleKeyPress
		// switches on.
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("Auto post blinds"), ApplicationManager.MENU_ITEM_SETTINGS_AUTOPOST, PopupMenu.FUNCTION_CHECKER);
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("Sound"), ApplicationManager.MENU_ITEM_SETTINGS_SOUND, PopupMenu.FUNCTION_CHECKER);
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("In-turn options"), ApplicationManager.MENU_ITEM_SETTINGS_INTURN, PopupMenu.FUNCTION_CHECKER);
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("4-color deck"), ApplicationManager.MENU_ITEM_SETTINGS_4COLDECK, PopupMenu.FUNCTION_CHECKER);
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("Fast forward"), ApplicationManager.MENU_ITEM_SETTINGS_AUTOFF, PopupMenu.FUNCTION_CHECKER);
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("Receive Chat"), ApplicationManager.MENU_ITEM_SETTINGS_CHAT, PopupMenu.FUNCTION_CHECKER);
		m_menu.addItemToSubmenu(ApplicationManager.MENU_ITEM_SETTINGS, new StringBuffer("Time limit"), ApplicationManager.MENU_ITEM_SETTINGS_TIMEOUT, PopupMenu.FUNCTION_CHECKER);
			
		// Stored settings are copied first, then the in-turn option is forced on, so it always
		// starts on.
		ApplicationManager.getInstance().copySettingsToMenu(m_menu);
		
		/* In-turn options are on by default */
		m_menu.setActive(ApplicationManager.MENU_ITEM_SETTINGS_INTURN, true);
			
		m_panelHandler.setInTurnAvailable(true); 
	}

	
    /**
     * Must run before update or key handling, since it creates the menu and the sound thread that
     * both use. tableDataHolder must not be null.
     */
    public void init(GameState tableDataHolder, boolean skipSeatSelection)
    {
    	Assertions.assertTrue(tableDataHolder != null, "TableScreen.java", 257);
    	    	
    	m_gameState = tableDataHolder;
    	
    	// Needs m_gameState set first, because the menu header is the table name.
    	prepareMenu();
    	
    	m_willLeave = false;
    	
    	if (isOnlineGame())
    	{
    		// Hides items that do not apply to this game; the ids are the ones added in
    		// prepareMenu.
    		m_menu.setVisible(ApplicationManager.MENU_ITEM_SETTINGS_TIMEOUT, false);
    		m_menu.setVisible(ApplicationManager.MENU_ITEM_SETTINGS_HISPEED, false);
    		m_menu.setVisible(ApplicationManager.MENU_ITEM_SETTINGS_AUTOFF, false);
    		m_menu.setVisible(ApplicationManager.MENU_ITEM_SITOUT, m_gameState.isSittingIn(m_gameState.getMySeat()));
    		m_menu.setVisible(ApplicationManager.MENU_ITEM_SITIN, false);
			
			ApplicationManager.getInstance().updateHandHistory(null);
			
    		m_menu.setVisible(ApplicationManager.MENU_ITEM_CHAT, false);
    	}
    	else
    	{
			m_menu.setVisible(ApplicationManager.MENU_ITEM_CHAT, false);
			m_menu.setVisible(ApplicationManager.MENU_ITEM_SETTINGS_CHAT, false);
			
			m_menu.setVisible(ApplicationManager.MENU_ITEM_CASHIER, false);
			m_menu.setVisible(ApplicationManager.MENU_ITEM_SITOUT, false);
			m_menu.setVisible(ApplicationManager.MENU_ITEM_SITIN, false);
        		
			m_menu.setVisible(ApplicationManager.MENU_ITEM_SETTINGS_AUTOPOST, false);
    	}
    
    	if (!isOnlineGame())
    	{
    		if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
    		{
    			// Seat 0 and its chip paths are set before the handlers' initGame, so they lay out
    			// from seat 0.
    			m_gameState.setMySeat(0);				/* Always use 0 in offline gaming */
    			TableHandlerHeadsUp.calculateChipStackPaths(0, 0);
    		}
    	}
    	
    	/*
		 * Initialize the panel and table handlers.
		 */
		m_panelHandler.initGame(tableDataHolder);
		
		m_tableHandler.setSkipSeatSelection(skipSeatSelection);
		m_tableHandler.initGame(tableDataHolder);
    	
        // Stack at start; NEW_HAND_START refreshes it each hand, and WIN_INFO compares against it.
        m_moneyAtTable = tableDataHolder.getMoneyAtTable(tableDataHolder.getMySeat());
		
		m_soundThread = new SoundThread(SOUND_FILES, SOUND_FORMATS, SOUND_VOLUME);
		m_soundThread.start();
		// settings[0] is the sound setting, the same slot the Sound menu item writes.
		m_soundThread.soundOn(ApplicationManager.settings[ApplicationManager.SETTING_SOUND]);
    }
    
    
    public void setSound(boolean soundOn)
    {
    	m_soundThread.soundOn(soundOn);
    }
    
    
    public TableHandler getTableHandler()
    {
    	Assertions.assertTrue(m_tableHandler != null, "TableScreen.java", 308);
    	return m_tableHandler;
    }
    
    
    public PanelHandler getPanelHandler()
    {
    	Assertions.assertTrue(m_panelHandler != null, "TableScreen.java", 314);
    	return m_panelHandler;
    }	
    
    
    /**
     * Retrieves the popup menu for the current game.
     * 
     * @return the popup menu
     */
    public PopupMenu getPopupMenu()
    {
    	Assertions.assertTrue(m_menu != null, "TableScreen.java", 326);
    	return m_menu;
    }
    

    public boolean isMenuVisible()
    {
    	return m_menuVisible;
    }
    
    public void setMenuVisible(boolean visible)
    {
    	m_menuVisible = visible;
    }

    
    public void showNotify()
    {
    	// Drains the whole queue at once, without animation pacing, before the handlers are
    	// notified.
    	Event event = getNextEvent();
		while(event != null)
		{
		    processEvent(event);
		    // Each processed event goes back to the pool and must not be used afterwards.
		    Event.returnToPool(event);
		    event = getNextEvent();
		}
    	
		m_tableHandler.showNotify();
		m_panelHandler.showNotify();
    }
    
    
    public void update()
    {
    	// Leaves once the next hand has started, or once MAX_LEAVE_TABLE_WAIT_TIME (3000 ms) has
    	// passed since the own leave info, or once my seat is already negative.
    	if(m_state == STATE_OK_TO_LEAVE
    	    || (m_state == STATE_GOT_LEAVE_TABLE && System.currentTimeMillis() - m_leaveTableTimeStamp > MAX_LEAVE_TABLE_WAIT_TIME)
    	    || (m_state == STATE_GOT_LEAVE_TABLE && m_gameState.getMySeat() < 0))
    	{
    		doLeave();
    	}

        // Processes at most one event per frame and none while chips animate, so each animation
        // finishes before the next event changes the table.
        if (!m_tableHandler.isAnimatingChips())
        {
            Event event = getNextEvent();
            if(event != null)
            {
                processEvent(event);
                Event.returnToPool(event);
                m_tableHandler.triggerRedraw();
            }
        }
        m_tableHandler.update();
    	m_panelHandler.update();
    	
    	m_tableHandler.draw();    	
    	m_panelHandler.draw();
    	
    	if (m_menuVisible)
    	{
    		m_menu.update(0, 193, OGCanvas.getInstance().getGraphics());
    	}
    }
 
    
    public void cleanup()
    {
        m_tableHandler = null;
        m_panelHandler = null;
        
        m_menu = null;
        
        if (m_soundThread != null)
        {
        	m_soundThread.shutdown();
        }

        m_soundThread = null;
    }
    
    
    public void postOwnChatMessage(StringBuffer messagePosted)
    {
    	ApplicationManager.numberOfChatMessagesSent++;
    	
		// Chat lines read "nick: text", the same format CHAT_MESSAGE uses.
		StringBuffer message = new StringBuffer(m_gameState.getNickname(m_gameState.getMySeat()).toString());

		message.append(':');
		message.append(' ');
		message.append(messagePosted);
		
		m_tableHandler.appendChatModeMessage(message);
    }
    
    
    public void setPanelHandlerState(int state)
    {
    	m_panelHandler.setState(state);
    }
    
    
    /**
     * The total balance is the off-table balance plus the chips at the table, written to the real
     * or play balance before returning to the lobby.
     */
    private void updateApplicationManagerBalance()
    {
    	int balance = m_gameState.getMyBalance();
    	balance += m_gameState.getMoneyAtTable(m_gameState.getMySeat());
    	
    	if(ApplicationManager.getInstance().isRealMoneyTable())
    	{
    		ApplicationManager.getInstance().setRealMoneyBalance(balance);
    	}
    	else
    	{
    		ApplicationManager.getInstance().setPlayMoneyBalance(balance);
    	}
    }
    
    
    /**
     * An online hand whose history was started but got no final WIN_INFO is closed in the history
     * before leaving.
     */
    private void doLeave()
    {
    	Logger.debug(this, "doLeave()");
    	
    	if (isOnlineGame() && m_isHandNumberSaved && !m_isWinInfoDone)
    	{
        	ApplicationManager.getInstance().updateHandHistory(TextHandler.TABLE_TEXTS[TableTexts.HAND_HISTORY_MESSAGE_LEAVE]
                                                .toString());
        	ApplicationManager.getInstance().saveHandHistory(false);
    	}         
            
		// Leaving to the menu runs onLeaveGameInfoSave; leaving to the lobby updates the balance
		// first.
		if (m_leaveToMenu)
		{
	    	onLeaveGameInfoSave();
			ApplicationManager.getInstance().exitToMenu();
		}
		else
		{
			updateApplicationManagerBalance();
			ApplicationManager.getInstance().exitToLobby();
		}
    }
    

/* Local variables */

	/* Whether I am sitting in and have not folded in the current hand. */
	private boolean isActive()
	{
		return (m_foldBettingRound == -1 && m_gameState.isSittingIn(m_gameState.getMySeat()));
	}


	private long m_totalAmountWon = 0L;
	private long m_moneyAtTable = 0L;
	private int m_bigBlind = 0;
	
	public int getBigBlind() { return m_bigBlind; }


	private boolean m_isWinInfoDone = false;
	protected boolean m_isSplitPot = false;
    private boolean m_isHandNumberSaved = false;

	private StringBuffer m_rakeStr = new StringBuffer(0);


/* Events */

	public static final int SOUND_ALERT = 0;
	public static final int SOUND_CALL = 1;
	public static final int SOUND_FOLD = 2;
	public static final int SOUND_WIN = 3;
	public static final int SOUND_CHECK = 4;
	public static final int SOUND_RAISE = 5;
	public static final int SOUND_CARD = 6;
	
	private static final int SOUND_VOLUME = 50;
	
	/**
	 * Handles one queued event. Each case may write text into m_eventMessage. After the switch, a
	 * non-empty message goes to the text log when settings[3] is set or the case raised priority
	 * to high. A case that returns early logs nothing.
	 */
	private void processEvent(Event event)
	{
		m_eventMessage.setLength(0);
		m_eventMessagePriority = MESSAGE_PRIORITY_NORMAL;
		
        switch (event.getType())
        {
        
        
            case Event.SIT_DOWN_RESULT:
            {
                Logger.debug(this, "Event.SIT_DOWN_RESULT");
                
                if (event.getResultCode() == Event.SUCCESS)
                {
                    Logger.debug(this, "Sit down success");
                                        
                    Logger.debug(this, "currentPickedSeat=" + m_gameState.getCurrentPickedSeat());
                    Logger.debug(this, "***SeatID:" + event.getSeatId());
                    
                    if (isOnlineGame())
                    {
                    	m_gameState.setMySeat(event.getSeatId());
                    }
                    else
                    {
                    	m_gameState.setMySeat(m_gameState.getCurrentPickedSeat());
                    }
                    
                    if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
                    {
                    	if (isOnlineGame())
                    	{
                    		TableHandlerHeadsUp.calculateChipStackPaths(event.getSeatId(), 0);
                    	}
                    	else
                    	{
                    		TableHandlerHeadsUp.calculateChipStackPaths(m_gameState.getCurrentPickedSeat(), 0);
                    	}
                    }

                    if (isOnlineGame())
                    {
                    	m_panelHandler.setState(PanelHandler.STATE_CASHIER);
                    }
                    						                    
                    m_tableHandler.setState(TableHandler.STATE_NORMAL);
                    m_tableHandler.setDrawingMode(TableHandler.DRAWING_MODE_NORMAL);
                    
                    ApplicationManager.getInstance().killLobby();
                }
                else
                {
                    Logger.debug(this, "Sit down failed");
                    
                    if (m_gameState.tableIsFull())
					{
                    	m_gameState.clearMySeat();
                    	m_panelHandler.setState(PanelHandler.STATE_NOT_ALLOWED_TO_SIT_DOWN);
                    	ApplicationManager.getInstance().sitDownGuaranteeQuestion();
					}
					else if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
					{
                    	m_gameState.clearMySeat();
                    	m_panelHandler.setState(PanelHandler.STATE_NOT_ALLOWED_TO_SIT_DOWN);
                    	ApplicationManager.getInstance().sitDownGuaranteeQuestion();
					}
					else
					{
						m_gameState.pickSeatNext();
						m_panelHandler.setState(PanelHandler.STATE_PICK_SEAT);
						m_tableHandler.setState(TableHandler.STATE_PICK_SEAT);                			
					}
                }
                
                break;
            }
            case Event.RESERVE_MONEY_RESULT:
            {
                Logger.debug(this, "Event.RESERVE_MONEY_RESULT");
                
                if (event.getResultCode() == Event.SUCCESS)
                {
                    int amount = event.getAmount();
                    m_gameState.reserveMoney(amount);
                }
                else
                {
                	m_panelHandler.setState(PanelHandler.STATE_CASHIER);
				}
                
                break;
            }
            
            case Event.SIT_IN_INFO:
            {
                Logger.debug(this, "Event.SIT_IN_INFO");
                
                /* Seat id */
                if (event.getSeatId() == m_gameState.getMySeat())
                {
                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_SIT_IN], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]}));
                    
                    if (isOnlineGame())
                    {
                    	m_menu.setVisible(ApplicationManager.MENU_ITEM_CHAT, ApplicationManager.settings[ApplicationManager.SETTING_RECEIVE_CHAT]);
                    	m_menu.setVisible(ApplicationManager.MENU_ITEM_SITOUT, true);
                    	m_menu.setVisible(ApplicationManager.MENU_ITEM_SITIN, false);
                    }  	
                    
    				m_panelHandler.setState(PanelHandler.STATE_SIT_IN);

    				if (OGCanvas.getInstance().getCurrent().getPopup() != null)
    				{
    					OGCanvas.getInstance().getCurrent().setPopup(null);
    				}
                }
                else
                {
                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_SITS_IN], new StringBuffer[]{m_gameState.getNickname(event.getSeatId())}));
                }
                
                m_gameState.setSittingIn(event.getSeatId(), true);
                break;
            }
            
            case Event.SET_DEALER_TOKEN:
            {
                Logger.debug(this, "Event.SET_DEALER_TOKEN");
                
                /* Seat id */
                m_gameState.setDealerSeat(event.getSeatId());
                
                break;
            }
            
            case Event.NEW_HAND_START:
            {
                Logger.debug(this, "Event.NEW_HAND_START");
                
                // My leave was acknowledged during the last hand; now that it has ended, leaving
                // may proceed.
                if (m_state == STATE_GOT_LEAVE_TABLE)
                {
                	Logger.debug("STATE_GOT_LEAVE_TABLE");
                	m_state = STATE_OK_TO_LEAVE;
                }
              
                /* Init PanelHandler hand variables. */
                m_panelHandler.resetInTurnActions();
                m_preliminaryWin = false;
                m_wonHand = false;
                m_foldBettingRound = -1;
                m_statisticsStored = false;
                
                // Stack at hand start, later compared with the final stack to decide whether the
                // hand was won.
                m_moneyAtTable = m_gameState.getMoneyAtTable(m_gameState.getMySeat());
                m_totalAmountWon = 0;
                m_isHandNumberSaved = false;
                m_isWinInfoDone = false;
        		m_isSplitPot = false;
          
                m_gameState.newHand(event.getHandId());
                
                m_eventMessage.setLength(0);
                m_eventMessage.append(event.getHandId());
                
                m_tableHandler.setMessage(m_eventMessage, ApplicationManager.microFontWhiteSlim, true);
                
                m_eventMessage.setLength(0); /* Keep empty so the hand id is not appended as a text message */
                break;
            }
             
            case Event.NEXT_BETTING_ROUND:
            {
                Logger.debug(this, "Event.NEXT_BETTING_ROUND");
                
                /* Seat id ignored */
                m_gameState.nextBettingRound();
                // A round above ROUND_PRE_FLOP means community cards are out; only then is there a
                // hand value to show.
                int round = m_gameState.getBettingRound();
                Logger.debug(this, "current betting round=" + round);
                
                if (round > ROUND_PRE_FLOP && isActive())
                {
                	m_panelHandler.setCanCheck(true);
                	m_panelHandler.setState(PanelHandler.STATE_IN_TURN_ACTION);
                }
                else if (!isActive() && m_panelHandler.getState() == PanelHandler.STATE_IN_TURN_ACTION)
                {
                	m_panelHandler.setState(PanelHandler.STATE_NONE);
                }
                
                
                // getMyHandValue is the category stored on CARD, and -1 after a fold.
                if (round > ROUND_PRE_FLOP && m_gameState.getMyHandValue() >= 0)
                {
                    m_eventMessage.setLength(0);
                    m_eventMessage.append(PanelHandler.getHandValueText(m_gameState.getMyHandValue(), true));

                    m_tableHandler.setMessage(m_eventMessage, ApplicationManager.smallFontWhite, false);

                    m_eventMessage.setLength(0); /* Keep empty so the hand value is not appended as a text message */
                }
                
                break;
            }
            
            case Event.BET_DONE:
            {
                Logger.debug(this, "Event.BET_DONE");
                
                int seat = event.getSeatId();
                int amount = event.getAmount();
                
				m_panelHandler.triggerRedraw();
                
                m_tableHandler.setDisplayBetAmountTimeStamp(seat);
				m_panelHandler.setCanCheck(false);
                
                StringBuffer message = null;
                
                // Before ROUND_PRE_FLOP a bet is a posted blind. getBet() is read before doBet, so
                // it is the bet before this one. It is 0 for the first blind and non-zero for one
                // posted on top, whose amount becomes m_bigBlind.
                if(m_gameState.getBettingRound() < ROUND_PRE_FLOP)
                {                	
                	if(m_gameState.getBet() == 0)
                	{
                        if (seat == m_gameState.getMySeat())
                        {
                            m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_POST_SMALL_BLIND], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]}));
                        }
                        else
                        {
                            m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_POSTS_SMALL_BLIND], new StringBuffer[]{m_gameState.getNickname(seat)}));
                        }
                	}
                	else
                	{
        	        	if (seat == m_gameState.getMySeat())
	                    {
	                        m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_POST_BIG_BLIND], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]}));
	                        m_panelHandler.setCanCheck(true);
	                    }
	                    else
	                    {
	                        m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_POSTS_BIG_BLIND], new StringBuffer[]{m_gameState.getNickname(seat)}));
	                    }
	                    
	                    m_bigBlind = amount;
                	}
                	
                	if (isActive())
                	{
                		m_panelHandler.setState(PanelHandler.STATE_IN_TURN_ACTION);
                	}
                	
                	// Applied after the message is chosen, since that depends on the earlier bet,
                	// and before the stack check that detects an all-in.
                	m_gameState.doBet(seat, amount);
                	
                	//Save the hand number here, if the bet was done because the player posted blinds.
                	if (isOnlineGame() && m_gameState.isSittingIn(m_gameState.getMySeat()) && !m_isHandNumberSaved)
                	{
                		m_isHandNumberSaved = ApplicationManager.getInstance().saveHandHistory(true);
                	}
                	
                    if (m_gameState.getMoneyAtTable(seat) == 0)
                    {
                        if (seat == m_gameState.getMySeat())
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GO_ALL_IN_WITH];
                            m_panelHandler.setState(PanelHandler.STATE_NONE);
                        }
                        else
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GOES_ALL_IN_WITH];
                        }		        			
    
                        m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_ALL_IN);
                    }
                }
                else
                {	
				        message = null;
				        if (m_gameState.getBet() == 0)
				        {
				            if (seat == m_gameState.getMySeat())
				            {
				                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_BET];
				            }
				            else
				            {
				                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_BETS];
				                if (seat == m_gameState.getOpponentSeat())
				                {
				                	((TableHandlerHeadsUp)m_tableHandler).startBetAnimation();                
				                }
				
					        	if (isActive())
								{
									m_panelHandler.setCanCheck(false);
									m_panelHandler.setState(PanelHandler.STATE_IN_TURN_ACTION);
					        	}			                
				            }
				            
				            m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_BET);
				        }
				        else
				        {
				            if (seat == m_gameState.getMySeat())
				            {
				                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_RAISE];
				            }
				            else
				            {
				                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_RAISES];
				                if (seat == m_gameState.getOpponentSeat())
                                {
                                	((TableHandlerHeadsUp)m_tableHandler).startBetAnimation();                
                                }
				            	if (isActive())
								{
									m_panelHandler.setCanCheck(false);
									m_panelHandler.setState(PanelHandler.STATE_IN_TURN_ACTION);
					        	}
				            }
				            
				            m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_RAISE);
				        }
                        
				        // Same order as for blinds: the message comes from the earlier bet, then
				        // doBet, then a zero stack replaces the message with the all-in text.
				        m_gameState.doBet(seat, amount);
                        
				        playSound(SOUND_RAISE);
                                        
				        if (m_gameState.getMoneyAtTable(seat) == 0)
				        {
				            if (seat == m_gameState.getMySeat())
				            {
				                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GO_ALL_IN_WITH];
				            }
				            else
				            {
				                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GOES_ALL_IN_WITH];
				            }		        			
				
				            m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_ALL_IN);
				        }

				        StringBuffer[] params = null;
				        if (seat == m_gameState.getMySeat())
				        {
				            params = new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME], ApplicationManager.amountToStringBuffer(amount)};
				        }
				        else
				        {
				            params = new StringBuffer[]{m_gameState.getNickname(seat), ApplicationManager.amountToStringBuffer(amount)};
				        }

				        m_eventMessage.append(BitmapFont.format(message, params));
                }

                break;
            }
            
            
            case Event.CARD:
            {
                Logger.debug(this, "Event.CARD");

				playSound(SOUND_CARD);

                m_gameState.addCard(event.getCard(), event.getSeatId());
				
				m_panelHandler.triggerRedraw();
                /*
                 * The hand value from computeHand() holds the hand category
                 * (one of the HAND_* constants) in bits 20-23 and the ranks
                 * of the deciding cards in 4-bit groups below.
                 */
                
                if (event.getSeatId() == -1)
                {
                    /* Count number of known community cards */
                    int numComunityCards = 0;
                    // Seat -1 marks a community card. Counting stops at the first negative slot,
                    // so known cards must fill the slots from the left.
                    for (int i=0;i<5 && m_gameState.getCommunityCard(i)>=0; i++)
                    {
                        numComunityCards++;
                    }
                    // Needs three community cards, the fewest computeHand accepts, and my first
                    // pocket card active.
                    if ( (numComunityCards>=3) && m_gameState.isPocketCardActive( m_gameState.getMySeat(), 0 ) )
                    {
                        /* Find current hand score. */
                        int v = computeHand(m_gameState.getMyPocketCards(), m_gameState.getAllCommunityCards(), numComunityCards);
                        // Keeps only the category; for example 0x2BB448 >> 20 = 2, HAND_TWO_PAIR.
                        m_gameState.setMyHandValue( v >> 20 );
                    }
                }
                
                break;
            }
            
            case Event.SERVER_MESSAGE:
            {
                Logger.debug(this, "Event.SERVER_MESSAGE");
                
                m_eventMessage.append(event.getText());
                break;
            }
            
            case Event.BET_REQUEST:
            {
                Logger.debug(this, "Event.BET_REQUEST");
                
                // With check/fold preselected, the request is answered at once. The return skips
                // the alert, the bet panel and the log message.
                if (m_panelHandler.doCheckFold())
                {
                	act(ACTION_CHECK_FOLD);
					// Passes whether the table bet exceeds my own bet.
					m_panelHandler.manageSelfCheckFold(m_gameState.getBet() > m_gameState.getBet(m_gameState.getMySeat()));
                	return;
                }
        		playSound(SOUND_ALERT);
                
                m_costToCheckCall = event.getCostToCheckCall();
                Logger.debug(this, "CostToCheckCall: " + m_costToCheckCall);
                
                m_panelHandler.setStateBetRequest(m_costToCheckCall, event.getCostToBetRaise(), event.getMaxBetRaise());

                break;
            }
            
            case Event.MOVE_BETS_TO_POT:
            {
                Logger.debug(this, "Event.MOVE_BETS_TO_POT");

        		m_tableHandler.animateBetsToPot();
                
                break;
            }
            
            case Event.LEAVE_GAME_INFO:
            {
                Logger.debug(this, "Event.LEAVE_GAME_INFO - event.getSeatId():" + event.getSeatId());
                
                /* Seat id */
                int seat = event.getSeatId();
                // Another player left, so their seat is freed and may be offered to me.
                if (seat != m_gameState.getMySeat())
                {
                    m_eventMessage.append(m_gameState.getNickname(seat));
                    m_eventMessage.append(' ');
                    m_eventMessage.append(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_LEAVES]);
                    
                    m_gameState.doSitOut(seat);
                    
                    /*
                     * A seat was freed: let the user select it if he is
                     * waiting for a seat, can afford the buy-in and the
                     * table is not full.
                     */
        			if ((m_panelHandler.getState() == PanelHandler.STATE_NOT_ALLOWED_TO_SIT_DOWN) && 
        			    (m_gameState.getMinBuyIn() <= m_gameState.getMyBalance()) && 
        			    !m_gameState.tableIsFull())
                    {
                        m_gameState.setCurrentPickedSeat(seat);
                        m_panelHandler.setState(PanelHandler.STATE_PICK_SEAT);
                        m_tableHandler.setState(TableHandler.STATE_PICK_SEAT);
                    }
                    
                    m_tableHandler.triggerRedraw();
                    m_panelHandler.triggerRedraw();
                    
                    /* Clear community cards when I am alone in the hand. */
                    if (m_gameState.isSittingInAlone())
                    {
                    	m_gameState.clearCommunityCards();
                    	m_gameState.clearPocketCards();

                    	m_tableHandler.clearMessage();
                    }
                }
                else
                {
                    /* I am leaving the table */
                	if (isOnlineGame())
                	{
                		// An online leave waits for update(), which leaves on the next
                		// NEW_HAND_START or after the 3000 ms timeout.
                		m_state = STATE_GOT_LEAVE_TABLE;
                    	m_leaveTableTimeStamp = System.currentTimeMillis();
                	}
                	else
                	{
        		    	// Offline play leaves at once.
        		    	onLeaveGameInfoSave();
                		ApplicationManager.getInstance().exitToMenu();
                	}
                }
                
                break;
            }            
            
            case Event.WIN_INFO:
            {
                Logger.debug(this, "Event.WIN_INFO");

                int seat = event.getSeatId();
                int handValue = event.getHandValue();
                int amount = event.getAmount();
                
                m_gameState.setWinAmount(seat, amount);

                // WIN_INFO can arrive once per winner. Amounts add up until they reach the pot;
                // then the hand's results are complete and the summary below runs.
                m_totalAmountWon += amount;

                Logger.debug(this, "AMOUNT:" + amount);
                Logger.debug(this, "TOTALAMOUNT:" + m_totalAmountWon);
                Logger.debug(this, "POT:" + m_gameState.getPot());
                Logger.debug(this, "RAKE:" + m_gameState.getRake());
                Logger.debug(this, "HAND VALUE:" + handValue);
                
                m_rakeStr.setLength(0);
                m_rakeStr.append(TextHandler.TABLE_TEXTS[TableTexts.RAKE]);
                m_rakeStr.append(TextHandler.SHARED_TEXTS[SharedTexts.MONETARY_SYMBOL]);
                m_rakeStr.append(ApplicationManager.amountToStringBuffer(m_gameState.getRake(), true));
                
                // With a split pot the total meets the pot only on the last WIN_INFO.
                if (m_totalAmountWon >= m_gameState.getPot())
                {
                	m_isWinInfoDone = true;
                }
                
                if (seat == m_gameState.getMySeat())
                {
                	m_preliminaryWin = true;
                }
                
                if (m_isWinInfoDone)
				{
					m_panelHandler.removeFastForwardPopup();

                	// Counts as won if a WIN_INFO named my seat and the stack after the hand, plus
                	// this win and the rake, exceeds the stack at hand start.
                	if (m_gameState.isSittingIn(m_gameState.getMySeat()) && m_moneyAtTable < (m_gameState.getMoneyAtTable(m_gameState.getMySeat()) + m_gameState.getWinAmount(m_gameState.getMySeat()) + m_gameState.getRake()) && m_preliminaryWin)
                	{
                		m_wonHand = true;
            		    playSound(SOUND_WIN);
            		}

					// A fold may already have stored this hand's statistics; the flag prevents a
					// second record.
					if (!m_statisticsStored)
					{
				        storeStatistics();
						m_statisticsStored = true;
					}

					// Seats are 0 to 9, and every seat with a win gets the pot animation.
					for (int i = 0; i < 10; i++)
	                {
	                    if (m_gameState.getWinAmount(i) > 0)
	                    {
	                        m_tableHandler.animatePotToSeat(i);
                            m_tableHandler.setDisplayWinAmountTimeStamp(i);
                            m_tableHandler.setDisplayWinAmount(i, m_gameState.getWinAmount(i));
	                    }
	                }
                
					// -1 means no showdown, so the winner's cards stay hidden.
					if (handValue == -1)
	                {
	                    /* Show down not needed */
	                    if (seat == m_gameState.getMySeat())
	                    {
	                        m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_WIN], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME], ApplicationManager.amountToStringBuffer(amount)}));
	                    }
	                    else
	                    {
	                        m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_WINS], new StringBuffer[]{m_gameState.getNickname(seat), ApplicationManager.amountToStringBuffer(amount)}));
	                    }
		     
	                    if (isOnlineGame() && m_isHandNumberSaved)
	                    {
		                    ApplicationManager.getInstance().updateHandHistory(m_eventMessage.toString());
		                	ApplicationManager.getInstance().saveHandHistory(false);
		                    ApplicationManager.getInstance().updateHandHistory(m_rakeStr.toString());
		                	ApplicationManager.getInstance().saveHandHistory(false);
	                    }	
	                }
					else if (m_isSplitPot)
					{
					    Logger.debug("SPLITPOT!!!");
					    
						m_eventMessage.append(TextHandler.TABLE_TEXTS[TableTexts.SPLIT_POT]);
	                    if (isOnlineGame() && m_isHandNumberSaved)
	                    {
		                    ApplicationManager.getInstance().updateHandHistory(m_eventMessage.toString());
		                	ApplicationManager.getInstance().saveHandHistory(false);
		                    ApplicationManager.getInstance().updateHandHistory(m_rakeStr.toString());
		                	ApplicationManager.getInstance().saveHandHistory(false);
	                    }
					}
	                else if ( (m_gameState.getCommunityCard(4)>=0) && (m_gameState.getPocketCard(seat,1)>=0) )
	                {
		                if (seat == m_gameState.getMySeat())
		                {
		                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_WIN_WITH], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME], ApplicationManager.amountToStringBuffer(amount), PanelHandler.getHandValueText(handValue, false)}));
		                }
		                else
		                {
		                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_WINS_WITH], new StringBuffer[]{m_gameState.getNickname(seat), ApplicationManager.amountToStringBuffer(amount), PanelHandler.getHandValueText(handValue, false)}));
		                }
                								     
		                if (isOnlineGame() && m_isHandNumberSaved)
			            {
			                ApplicationManager.getInstance().updateHandHistory(m_eventMessage.toString());
			            	ApplicationManager.getInstance().saveHandHistory(false);
			                ApplicationManager.getInstance().updateHandHistory(m_rakeStr.toString());
			            	ApplicationManager.getInstance().saveHandHistory(false);
			            }
		                    
		                /*
		                 * Show winning cards.
		                 */
		                int cards[] = new int[2];
		                // Reached only when the river card and both of the winner's cards are
		                // known, giving orderCards seven real cards.
		                cards[0] = m_gameState.getPocketCard(seat,0);
		                cards[1] = m_gameState.getPocketCard(seat,1);
		                int communityCards[] = m_gameState.getAllCommunityCards();
				        int numCommunity = 5;
                        
				        // Re-evaluates the winner's hand with all five community cards.
				        byte ci[] = orderCards(cards, communityCards, computeHand(cards, communityCards, numCommunity));
						                    
                        boolean found;
                        // Highlights each community card that is in the winning five and dims the
                        // rest.
                        for (int i = 0; i < 5; i++)
                        {
                            found = false;
                            for (int j = 0; j < 5; j++)
                            {
                                found |= communityCards[i]==ci[j];
                            }
                            m_gameState.setCommunityCardActive(i, found);
                        }
                        // Only the winner's pocket cards that are in the winning five stay active;
                        // every other seat's are dimmed.
                        for (int k = 0; k < 2; k++)
                        {
                        	for (int j = 0; j < 10; j++)
                        	{
	                        	if(j == seat)
	                        	{
		                            found = false;
		                            for (int i = 0; i < 5; i++)
		                            {
		                                found |= cards[k]==ci[i];
		                            }
		                            m_gameState.setPocketCardActive(seat, k, found);
	                        	}
	                        	else
	                        	{
	                        		m_gameState.setPocketCardActive(j, k, false);
	                        	}
                        	}
                        }
	                }
					
					// Results are logged even when settings[3] is off.
					m_eventMessagePriority = MESSAGE_PRIORITY_HIGH;
					int state = m_panelHandler.getState();
					if (state != PanelHandler.STATE_PICK_SEAT &&
						state != PanelHandler.STATE_CASHIER &&
						state != PanelHandler.STATE_POST_WAIT_REQUEST &&
						state != PanelHandler.STATE_SIT_OUT &&
						state != PanelHandler.STATE_NOT_ALLOWED_TO_SIT_DOWN &&
						state != PanelHandler.STATE_CHAT &&
						state != PanelHandler.STATE_SLOW_PLAYER)
					{
				        m_panelHandler.setStateMessage(m_eventMessage);
					}
                }
                break;
            }
            
            
            case Event.CALL_DONE:
            {
                Logger.debug(this, "Event.CALL_DONE");
                
                int seat = event.getSeatId();
                int amount = event.getAmount();
                
                Logger.debug(this, "seat=" + seat + ", amount=" + amount);
	                
                m_tableHandler.setDisplayBetAmountTimeStamp(seat);

                StringBuffer message = null;
                StringBuffer[] params = null;
                
        		/* Call */
        		if (amount == -1)
        		{
			        // An amount of -1 marks a plain call; any other amount takes the all-in
			        // protection path below.
			        if (seat == m_gameState.getMySeat())
			        {
			        	params = new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]};
			        }
			        else
			        {
			        	params = new StringBuffer[]{m_gameState.getNickname(seat)};
			        }
			
					m_gameState.doCall(seat);
					
					playSound(SOUND_CALL);
					
					/* All-in? */
			        if (m_gameState.getMoneyAtTable(seat) == 0)
			        {
			            if (seat == m_gameState.getMySeat())
			            {
			                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_CALL_ALL_IN];
			            }
			            else
			            {
			                message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_CALLS_ALL_IN];
			            }		        			
			
			            m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_ALL_IN);
			        }
			        else
			        {
			        	if (seat == m_gameState.getMySeat())
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_CALL];
                        }
                        else
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_CALLS];
                        }
			            m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_CALL);
			        }

                    if (seat == m_gameState.getOpponentSeat())
                    {
                    	((TableHandlerHeadsUp)m_tableHandler).startBetAnimation();                
                    }			        

                    m_eventMessage.append(BitmapFont.format(message, params));
                }
                else
                {
                	m_gameState.doAllInProtection(seat);
    				//Protection has been granted before the hand is over
                	if(m_gameState.getMySeat() > -1 && m_gameState.isAllInProtected(m_gameState.getMySeat()))
                	{
                		m_panelHandler.setState(PanelHandler.STATE_NONE);
                	}

                    // A positive bet is shown with its amount; a zero bet uses the text without
                    // one.
                    if (m_gameState.getBet(seat) > 0)
                    {
                        if (seat == m_gameState.getMySeat())
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GO_ALL_IN_WITH];
                            params = new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME], ApplicationManager.amountToStringBuffer(m_gameState.getBet(seat))};
                        }
                        else
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GOES_ALL_IN_WITH];
                            params = new StringBuffer[]{m_gameState.getNickname(seat), ApplicationManager.amountToStringBuffer(m_gameState.getBet(seat))};
                        }
                    }
                    else
                    {
                        if (seat == m_gameState.getMySeat())
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GO_ALL_IN];
                            params = new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]};
                        }
                        else
                        {
                            message = TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_GOES_ALL_IN];
                            params = new StringBuffer[]{m_gameState.getNickname(seat)};
                        }
                    }

                	m_eventMessage.append(BitmapFont.format(message, params));
                	m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_ALL_IN);
                }
                
                break;
            }
            
            
            case Event.CHECK_DONE:
            {
                Logger.debug(this, "Event.CHECK_DONE");
                
                int seat = event.getSeatId();
                
                m_tableHandler.setDisplayBetAmountTimeStamp(seat);
                
                m_gameState.doCheck(seat);
                
                playSound(SOUND_CHECK);
                
                if (seat == m_gameState.getMySeat())
                {
                	if(m_panelHandler.getState() == PanelHandler.STATE_CONFIRM_FOLD || m_panelHandler.getState() == PanelHandler.STATE_SLOW_PLAYER)
                	{
						OGCanvas.getInstance().getCurrent().setPopup(null);						
                	}
			        m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_CHECK], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]}));
                }
                else
                {
                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_CHECKS], new StringBuffer[]{m_gameState.getNickname(seat)}));
                    if (seat == m_gameState.getOpponentSeat())
                    {
                    	((TableHandlerHeadsUp)m_tableHandler).startCheckAnimation();
                    }
                }    
                
                m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_CHECK);                
                
                break;
            }
            
            
            case Event.FOLD_DONE:
            {
                Logger.debug(this, "Event.FOLD_DONE");
                
                int seat = event.getSeatId();
                
                if (seat == m_gameState.getMySeat())
                {
                    // Recording the round makes isActive false for the rest of the hand.
                    // Statistics are stored now, and the flag stops WIN_INFO from storing them
                    // again.
                    m_foldBettingRound = m_gameState.getBettingRound();
                    
					storeStatistics();
					m_statisticsStored = true;

        			m_gameState.setMyHandValue(HAND_DEFAULT);
                    
                	m_tableHandler.clearMessage();
                }
                
                m_tableHandler.setDisplayBetAmountTimeStamp(seat);
                
                m_gameState.doFold(seat);
                
                playSound(SOUND_FOLD);
                
                if (seat == m_gameState.getMySeat())
                {
                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_FOLD], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]}));
                }
                else
                {
                    m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_FOLDS], new StringBuffer[]{m_gameState.getNickname(seat)}));
                    if (seat == m_gameState.getOpponentSeat())
                    {
                    	((TableHandlerHeadsUp)m_tableHandler).startFoldAnimation();
                    }	
                }
                
                
                m_tableHandler.setWordBubbleState(seat, TableHandler.WORD_BUBBLE_STATE_FOLD);

                break;
            }
            
            case Event.CHAT_MESSAGE:
            {
                Logger.debug(this, "Event.CHAT_MESSAGE");
                
                StringBuffer message = new StringBuffer();
                message.append(m_gameState.getNickname(event.getSeatId()));
                message.append(':');
                message.append(' ');
                message.append(event.getText());
                
                m_tableHandler.appendChatModeMessage(message);
                
                break;
            }
            
            case Event.BET_BLIND_REQUEST:
            {
                Logger.debug(this, "Event.BET_BLIND_REQUEST");
                
                /* Seat to make action */
                if (m_gameState.getMySeat() == event.getSeatId())
                {                     
                    m_menuVisible = false;
                    
                    m_panelHandler.setStateBetBlind(event.getAmount());
                }
                
                break;
            }
            
            case Event.PLAYER_SAT_DOWN:
            {
                Logger.debug(this, "Event.PLAYER_SAT_DOWN");
                
                int seat = event.getSeatId();
                StringBuffer nick = new StringBuffer(event.getNickName());
                
                Logger.debug(this, "seat=" + seat + " nick=" + nick);
                
		    	/*
		    	 * The user is currently selecting seat and the picked
		    	 * seat was taken: pick the next one.
		    	 */
				if ((m_panelHandler.getState() == PanelHandler.STATE_PICK_SEAT) && (m_gameState.getCurrentPickedSeat() == seat))
		    	{
		    		// The pick must move away before doSitDown marks the seat taken.
		    		m_gameState.pickSeatNext();
				}
                
				m_gameState.doSitDown(seat, nick);
                
                /* We can not sit down if the table is full. */
                if ((m_panelHandler.getState() == PanelHandler.STATE_PICK_SEAT) && (m_gameState.getCurrentPickedSeat() == -1))
                {
                    m_panelHandler.setState(PanelHandler.STATE_NOT_ALLOWED_TO_SIT_DOWN);
                }
                
                
                m_eventMessage.append(nick);
                m_eventMessage.append(' ');
                m_eventMessage.append(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_SITS_DOWN]);

                m_panelHandler.triggerRedraw();
                
                break;
            }
	        
	        case Event.TOTAL_RAKE_INFO:
	        {
	            Logger.debug(this, "Event.TOTAL_RAKE_INFO: " + event.getAmount());
	            
	            m_gameState.setRake(event.getAmount());
	            
	            break;
	        }	        
	        
	        case Event.POST_WAIT_REQUEST:
	        {
	            Logger.debug(this, "Event.POST_WAIT_REQUEST");

	            if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP)
	            {
	            	// Heads-up answers the wait request by posting at once.
	            	postBlindNow(true);
	            	updateAutoPostBlinds();
					m_panelHandler.setState(PanelHandler.STATE_WAITING_TO_JOIN_GAME);
					ApplicationManager.getInstance().setPostWaitPosted(true);
	            }
	            else
				{
					m_panelHandler.setState(PanelHandler.STATE_POST_WAIT_REQUEST);
				}
	            break;
	        }
	        
	        case Event.SIT_OUT_INFO:
	        {	            
	            Logger.debug(this, "Event.SIT_OUT_INFO");

	            /* My/opponent seat */
	            int seat = event.getSeatId();

				// While leaving, my own sit-out skips the panel and menu reset, but the seat is
				// still marked sitting out below.
				if(!m_willLeave)
				{
					if(seat == m_gameState.getMySeat())
					{
						m_gameState.resetPocketCards(seat);	/* Clear local pocket cards */
					
						if (isOnlineGame())
						{
							OGCanvas.getInstance().getCurrent().setPopup(null);
							
							m_menu.setVisible(ApplicationManager.MENU_ITEM_CHAT, false);
	            			m_menu.setVisible(ApplicationManager.MENU_ITEM_SITOUT, false);
	            			m_menu.setVisible(ApplicationManager.MENU_ITEM_SITIN, true);
						}
						
						if(m_gameState.getMoneyAtTable(seat) == 0)
			            {
			            	if (isOnlineGame())
			            	{
				                m_gameState.clearPocketCards();
				                m_gameState.clearCommunityCards();
			            		m_gameState.resetMinMaxBuyin();
			            		m_panelHandler.setState(PanelHandler.STATE_CASHIER);
			            	}	
			            	else
			            	{
			            		m_panelHandler.setState(PanelHandler.STATE_NONE);
			            	}
			            }
				        else
			            {
			            	m_panelHandler.enableSitIn();
			            	if(m_needsCashier)
			            	{
			            		m_panelHandler.setState(PanelHandler.STATE_CASHIER);
			            	}
			            }  
					}
				}
		    
	            m_gameState.setSittingIn(seat, false);
	                
	            if (seat == m_gameState.getMySeat())
	            {
	                m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_SIT_OUT], new StringBuffer[]{TextHandler.SHARED_TEXTS[SharedTexts.PLAYER_NICKNAME]}));
	            }
	            else
	            {
	                m_eventMessage.append(BitmapFont.format(TextHandler.TABLE_TEXTS[TableTexts.MESSAGE_SITS_OUT], new StringBuffer[]{m_gameState.getNickname(seat)}));
	            }	
	                
	            /* Clear community cards when I am alone in the hand. */
	            if (m_gameState.isSittingInAlone())
	            {
		    		m_gameState.clearCommunityCards();
		    		m_gameState.clearPocketCards();
	            }
	            
	            break;
	        }
            
            
            case Event.ALL_IN_DONE:
            {
                Logger.debug(this, "Event.ALL_IN_DONE");
                
                break;
            }

            
            case Event.PLAYER_RESERVE_MONEY_RESULT:
            {
                Logger.debug(this, "Event.PLAYER_RESERVE_MONEY_RESULT");
                Logger.debug(this, "SeatId:" + event.getSeatId());
                m_gameState.setMoneyAtTable(event.getSeatId(), event.getAmount());
                break;
            }

			case Event.HURRY_UP:
            {
                Logger.debug(this, "Event.HURRY_UP");
                
                // Acknowledged only when it is my turn and the panel is not in state 0.
                if (m_gameState.getActingSeat() == m_gameState.getMySeat() && m_panelHandler.m_state != PanelHandler.STATE_NONE)
                {
                	hurryUpAck();
                    playSound(SOUND_ALERT);
                }
                break;
            }
            
			case Event.DEAD_BET_DONE:
            {
                Logger.debug(this, "Event.DEAD_BET_DONE");
                
				int amount = event.getAmount();
				int seat = event.getSeatId();

				m_gameState.doDeadBet(seat, amount);
                
                break;
            }		

			case Event.SLOW_PLAYER:
            {
                Logger.debug(this, "Event.SLOW_PLAYER");
                
				m_panelHandler.setState(PanelHandler.STATE_SLOW_PLAYER);                
                break;
            }	
            
            default:
            {
            	/* Do nothing. */
            	break;
            }	
        }
        
        // m_eventMessage is shared by all cases; those that show their text elsewhere clear it to
        // keep it out of the log.
        if ((m_eventMessage.length() > 0) && ((ApplicationManager.settings[ApplicationManager.SETTING_VERBOSE_TEXT]) || (m_eventMessagePriority == MESSAGE_PRIORITY_HIGH)))
        {
            m_tableHandler.appendTextModeMessage(m_eventMessage);
        }        
	}
	
	
	protected void onLeaveGameInfoSave()
	{
        /* Does nothing by default; subclasses may store game info
         * here before the table is left.
         */
	}
	

/* Actions available to user */
	
	public void leaveTable(boolean leaveToMenu)
	{
		// Only records the request; update() performs the leave later.
		m_state = STATE_REQUESTED_LEAVE;
		m_leaveToMenu = leaveToMenu;
		m_willLeave = true;;
	}


	public abstract void reserveMoney(int amount);
    
	public abstract void sitDown(int seat);


	public abstract void sitIn();



	public abstract void chat(String last_msg);


	public abstract void inTurn(int costToCheckCall, int costToBetRaise, int maxBetRaise);
	

	public abstract void raise(int costToBetRaise);
	

	public abstract void act(int action);
	
	public abstract void hurryUpAck();
	
	public abstract void slowPlayerBack();
	
	public abstract void autoPostBlinds(boolean enabled);

	public abstract void postBlindNow(boolean enabled);
	
	public void updateAutoPostBlinds()
	{
	
	}

	/**
	 * Order matters: key 42 first, then popups, then the global keys, then opening or closing the
	 * menu, and last the menu actions or the handlers.
	 */
	public void handleKeyPress(OGComponent resource, int key)
	{
	    /* Star key: dump the hand history to the debug log */
	    if (key == Canvas.KEY_STAR)
	    {
	        // Logs up to 20 non-null entries, so the array needs at least 20 slots.
	        StringBuffer[] handHistory = ApplicationManager.getInstance().getHandHistory();
	        
	        Logger.debug("*************************************************");
	        
	        if (handHistory != null)
	        {
		        for (int i = 0; i < 20; i++)
		        {
		            if (handHistory[i] != null)
		            {
		            	Logger.debug(handHistory[i].toString());
		            }
		        }
	        }
	        
	        Logger.debug("*************************************************");

	        return;
	    }		
		
		/* Popup input goes to the panel handler only */
		if (resource instanceof OGPopup)
		{
			// A popup receives key presses exclusively; nothing below sees them.
			m_panelHandler.popupKeyPress(key);
			
			return;
		}
		
		/*
		 * Activated menu close or quit.
		 */
		if (key == -7)
		{
			/* Leave when the soft key is pressed while selecting a seat. */
			if (m_panelHandler.getState() == PanelHandler.STATE_PICK_SEAT)
    		{
				leaveTable(false);
                m_panelHandler.setStateMessage(TextHandler.TABLE_TEXTS[TableTexts.PICK_A_SEAT_BACK]);
    		}
			/* Leave to menu for quick seat, otherwise to lobby. */
			else if(m_panelHandler.getState() == PanelHandler.STATE_NOT_ALLOWED_TO_SIT_DOWN)
			{
				if(ApplicationManager.getInstance().isQuickSeat())
				{
					leaveTable(true);
				}
				else
				{
					leaveTable(false);
				}
			}
		}
		else if (key == Canvas.KEY_STAR)
		{
    		ApplicationManager.getInstance().askForSitOut();
			setNeedsCashier(false);
		}
		
		else if (key == Canvas.KEY_POUND)
		{
			ApplicationManager.getInstance().getSession().disconnect(1);
		}
		
		
		
    	/*
    	 * Examine if we should enter menu selection
    	 */
    	if (m_menuVisible)
    	{
    		// A locked menu can be neither closed nor opened with these keys.
    		if (key == -7 && !m_panelHandler.isMenuLocked())
    		{
    			/* Close menu */
    			m_menuVisible = false;
    			m_panelHandler.triggerRedraw();
    			
    			return;
    		}
    	}
    	else 
    	{
    		if (key == -6 && !m_panelHandler.isMenuLocked())
    		{
    			/* Make sure menu is at default state when activated */
        		m_menu.foldDown();
				
				/* View menu */
    			m_menuVisible = true;
    			m_panelHandler.triggerRedraw();
    			
    			return;
    		}
    	}
        
        /* Did user intend to interact with menu? */
        if (m_menuVisible)
        {        	
        	/* We will activate menu instead of triggering an action. */
        	if (key == -6)
        	{
        		// While the menu is open, key -6 is remapped to -5 so it selects the highlighted
        		// item.
        		key = -5;
        	}
        	
    		int action = m_menu.handleKeyPress(key);
    		// The item's checked state after the key press; toggles store it as the new setting.
    		boolean active = m_menu.getActive(action);
    		
        	// Settings slots written here: 0 sound, 1 4-color deck, 2 receive chat, 4 time limit,
        	// 5 fast forward, 6 auto post blinds.
        	switch (action)
        	{
				case ApplicationManager.MENU_ITEM_CHAT: /* Chat mode */
	        		/* Close menu */
	        		m_menuVisible = false;
	        		
	        		 m_panelHandler.setState(PanelHandler.STATE_CHAT);
        			 m_tableHandler.setDrawingMode(TableHandler.DRAWING_MODE_CHAT);
	        		 break;
	        		
	        	case ApplicationManager.MENU_ITEM_SETTINGS_TIMEOUT: /* Time limit */
        			ApplicationManager.getInstance().setSetting(ApplicationManager.SETTING_OFFLINE_TIMEOUT, active);
        			
        			((OfflinePokerGame)this).useTimeLimit(active);
	        		break;
	        		
	        	case ApplicationManager.MENU_ITEM_SITOUT: /* Sit out */
	        		((OnlinePokerGame) this).sitOut();
	        		m_menuVisible = false;
	        		
	        		// A manual sit-out cancels a pending cashier request.
	        		m_needsCashier = false;
	        		break;
	        		
	        	case ApplicationManager.MENU_ITEM_SITIN: /* Sit in */
			    	m_panelHandler.setState(PanelHandler.STATE_WAITING_TO_JOIN_GAME);
	        		sitIn();
	        		m_menuVisible = false;
	        		break;
	        		
				case ApplicationManager.MENU_ITEM_CASHIER: /* Cashier */
	        		m_menuVisible = false;
			        if(m_gameState.isSittingIn(m_gameState.getMySeat()))
			        {
			        	((OnlinePokerGame) this).sitOut();
			        	// The cashier waits for the sit-out to be confirmed; SIT_OUT_INFO opens
			        	// the cashier panel when this flag is set.
			        	m_needsCashier = true;
			        }
			        else
			        {
			        	m_panelHandler.setState(PanelHandler.STATE_CASHIER);
			        }
			        break;
	        		
	        	case ApplicationManager.MENU_ITEM_LEAVE: /* Leave */
        			m_menuVisible = false;
        			
        			if (isOnlineGame())
        			{
	        			m_panelHandler.showConfirmLeavePopup();
        			}
        			else
        			{
				    	onLeaveGameInfoSave();
        				ApplicationManager.getInstance().exitToMenu();
        			}
        			
        			m_panelHandler.triggerRedraw();
        			break;
	        		
	        	case ApplicationManager.MENU_ITEM_SETTINGS_SOUND: /* Sound */
        			m_soundThread.soundOn(active);
	        		ApplicationManager.getInstance().setSetting(ApplicationManager.SETTING_SOUND, active);
	        		break;
	        		
	        	case ApplicationManager.MENU_ITEM_SETTINGS_CHAT: /* Receive chat */
	        		ApplicationManager.getInstance().setSetting(ApplicationManager.SETTING_RECEIVE_CHAT, active);
		        	if (m_gameState.isSittingIn(m_gameState.getMySeat()))
		        	{
			        	m_menu.setVisible(ApplicationManager.MENU_ITEM_CHAT, active);
		        	}
			        ((OnlinePokerGame) this).receiveChat(active);
	        		break;
	        		
	        	case ApplicationManager.MENU_ITEM_SETTINGS_AUTOPOST: /* Auto post blinds */
	        		ApplicationManager.getInstance().setSetting(ApplicationManager.SETTING_AUTOPOST, active);
        			((OnlinePokerGame) this).autoPostBlinds(active);        			
	        		break;
	        		
	        	case ApplicationManager.MENU_ITEM_SETTINGS_AUTOFF: /* Fast forward, then redraw */
		        	// Falls through to case 1000 to redraw.
		        	ApplicationManager.getInstance().setSetting(ApplicationManager.SETTING_AUTO_FAST_FORWARD, active);
	        	case PopupMenu.SUBMENU_CLOSED:
	        		m_panelHandler.triggerRedraw();
	        		break;
	        				
	        	case ApplicationManager.MENU_ITEM_SETTINGS_INTURN: /* In-turn options */
	        		m_panelHandler.setInTurnAvailable(active);
	        		break;
	        		
	        	case ApplicationManager.MENU_ITEM_SETTINGS_4COLDECK: /* 4-color deck */
	        		ApplicationManager.getInstance().setSetting(ApplicationManager.SETTING_4_COLOR_DECK, active);
        			break;

        		/* No defined item, exit without redrawing. */
        		default:
	        		// Unhandled actions return without a redraw.
	        		return;
        	}
        }
        /*
         * Not menu-access, interact with current state.
         */
        else
        {
        	/* If not handled by PanelHandler */
        	if (!m_panelHandler.handleKeyPressed(key))
        	{
        		/* TableHandler input */
        		m_tableHandler.handleKeyPressed(key);
        	}
        }
	}


	/**
	 * Popups receive releases exclusively. Otherwise the panel handler goes first, and the table
	 * handler sees the key only if the panel did not consume it.
	 */
	public void handleKeyRelease(OGComponent resource, int key)
	{
		if (resource instanceof OGPopup)
		{
			m_panelHandler.popupKeyRelease(key);
			return;
		}
		
		if (!m_panelHandler.handleKeyReleased(key))
    	{
    		/* TableHandler input */
    		m_tableHandler.keyReleased(key);
    	}
	}


	/**
	 * Indexed by the SOUND_* constants, from SOUND_ALERT 0 to SOUND_CARD 6; keep order and length
	 * in step with SOUND_FORMATS.
	 */
	private static final String[] SOUND_FILES =  { 	"alert.amr",
													"call.amr",
													"fold.amr",
													"win.amr",
													"check.amr",
													"raise.amr",
													"card.amr" };
	private static final String[] SOUND_FORMATS = { "audio/amr",
													"audio/amr",
													"audio/amr",
													"audio/amr",
													"audio/amr",
													"audio/amr",
													"audio/amr" };
	
	protected SoundThread m_soundThread;
	
	public void playSound(int soundId)
	{
	    // No sounds play in panel state 2, the seat-selection state in handleKeyPress.
	    if (m_panelHandler.getState() != PanelHandler.STATE_PICK_SEAT)
	    {
	        m_soundThread.playSound(soundId);
	    }
	}

	private int m_foldBettingRound = -1;
	private boolean m_wonHand = false;
	private boolean m_preliminaryWin = false;
	boolean m_statisticsStored = false;




	private boolean m_needsCashier;
	
	
	/**
	 * Records the hand in the statistics; callers set m_statisticsStored so this runs once per
	 * hand. -2 marks an unknown card.
	 */
	private void storeStatistics()
	{
	    Logger.debug(this,  "-------------------");
	
		int [] pocketCards = m_gameState.getMyPocketCards();
		
		boolean doCalculate = true;
		for(int counter = 0; counter < 2; counter++)
		{
		    Logger.debug(this,  "pocketCards[" + counter + "]=" + pocketCards[counter]);
		    if(pocketCards[counter] == GameState.CARD_NONE)
			{
				doCalculate = false;
			}
		}

		int [] communityCards = m_gameState.getAllCommunityCards();
		int numCommmunityCards = 0;
		for(int counter = 0; counter < 5; counter++)
		{
		    Logger.debug(this,  "communityCards[" + counter + "]=" + communityCards[counter]);
			if(communityCards[counter] != GameState.CARD_NONE)
			{
				numCommmunityCards++;
			}
		}
		
		// With fewer than three community cards there is no hand value; a player sitting in still
		// gets the hand counted without one.
		if(numCommmunityCards < 3)
		{
			doCalculate = false;
		}
		if(doCalculate)
		{
	        // The betting round stands in for the community card count, since ROUND_FLOP to
	        // ROUND_RIVER equal 3 to 5.
	        int handValue = computeHand(pocketCards, communityCards, m_gameState.getBettingRound());
			
			Logger.debug(this,  "handValue=" + handValue);
			
			byte [] orderedCards = orderCards(pocketCards, communityCards, handValue);
			
			ApplicationManager.getInstance().updateStatistics(true, handValue, orderedCards, isOnlineGame(), m_wonHand, m_foldBettingRound);
		}
		else if (m_gameState.isSittingIn(m_gameState.getMySeat()))
		{
			ApplicationManager.getInstance().updateStatistics(false, 0, null, isOnlineGame(), m_wonHand, m_foldBettingRound);
		}
	
        Logger.debug(this,  "-------------------");
	}
	
    /**
     * Evaluates two pocket cards and up to five community cards into one int that orders hands.
     * The category (a HAND_* value) sits in bits 20-23 and the deciding ranks in the 4-bit groups
     * at bits 16, 12, 8, 4 and 0, highest first. A card is suit*13+rank, with ranks 0 to 12. round
     * is the number of known community cards; ROUND_FLOP, ROUND_TURN and ROUND_RIVER equal 3, 4
     * and 5, so a betting round can be passed directly.
     */
    public static int computeHand(int p[], int c[], int round){
        Logger.debug(new StringBuffer().append("computeHand round=").append(round).toString());
        // Round 6 passes the check and replaces no community card.
        Assertions.assertTrue(round == 3 || round == 4 || round == 5 || round == 6, "TableScreen.java", 2420);
        Assertions.assertTrue(p.length == 2, "TableScreen.java", 2421);
        Assertions.assertTrue(c.length == 5, "TableScreen.java", 2422);

        int cList[] = new int[7];
        int list13[] = new int[13];
        int listDup[] = new int[5];
        int cSuite[] = new int[5];
        int count13[] = new int[13];

        //
        //  Generate list containing all cards; unknown community
        //  cards get placeholder values outside the deck.
        //
        for( int i=0;i<5;i++ ){
            cList[i]=c[i];
        }
        // Unknown community slots get 54+i, which is 57 and 58 for round 3. Both divide to 4, the
        // fifth cSuite bucket that the flush test never reads. The normal search drops anything at
        // or above 52, so placeholders count toward no hand. Whatever c holds from index round
        // onward is ignored.
        for( int i=round;i<5;i++ ){
            cList[i]=54+i;
        }
        cList[5]=p[0];
        cList[6]=p[1];
        for( int i=0;i<13;i++ ){
            list13[i]=0;
        }
        for( int i=0;i<5;i++ ){
            listDup[i]=0;
        }
        // Java already zeroes new arrays; cSuite[4] only ever collects placeholders.
        for( int i=0;i<4;i++ ){
            cSuite[i]=0;
        }
        //
        // Check for suite dependent hands
        //
        for( int i=0;i<7;i++ ){
            cSuite[cList[i]/13]++;
        }
        // Suits are tested first. With seven cards, five of one suit leaves too few other cards
        // for four of a kind or a full house, so a five-card suit settles the hand as a flush or
        // better.
        if( (cSuite[0]>4)||(cSuite[1]>4)||(cSuite[2]>4)||(cSuite[3]>4) ){
            // Only search for straight (flush).
            int mSuite=0;
            int s=0;
            // Only one suit can hold five of seven cards, so the largest count is that suit.
            for(int i=0;i<4;i++){
                if(cSuite[i]>mSuite) {
                    mSuite=cSuite[i];
                    s=i;
                }
            }
            for(int i=0;i<7;i++){
                if(cList[i]/13==s){
                    list13[cList[i]%13]=1;
                }
            }
            // Now look for straight or five highest (straight flush or flush)
            int cc=0;
            int smax=0;
            for(int i=0;i<13;i++){
                // cc counts adjacent present ranks ending at i, so cc of 4 means five ranks in a
                // row. Rank 12 is the neighbour below rank 0, so 12,0,1,2,3 is a run topping at 3.
                // cc starts at 0 for i=0, so 11,12,0,1,2 is not a run.
                if((list13[i]>0)&&(list13[(i+12)%13]>0))cc++; else cc=0;
                count13[i]=cc;
                if(cc>smax)smax=cc;
            }
            if(smax>3){
                // Is straight (flush)
                int i;
                // Walks down from rank 12 to the highest rank that ends a five-card run; that top
                // rank goes into bits 16-19.
                for(i=12;(i>=0)&&(count13[i]<4);i--){
                }
                // A suited run topping at 12 is category 9 with no rank bits. A top rank of 7
                // gives (8<<20)+(7<<16) = 0x870000.
                if(i==12) return (HAND_ROYAL_STRAIGHT_FLUSH<<20);
                else return (HAND_STRAIGHT_FLUSH<<20) + (i<<16);
            }
            // Is not  straight (flush)
            // Find five highest
            int ix=16;
            // For a plain flush, the five highest suited ranks fill the groups from 16 down to 0;
            // ix going below 0 ends the loop after five.
            int hand = (HAND_FLUSH<<20);
            for(int i=12;(i>=0)&&(ix>=0);i--){
                if(list13[i]>0) {
                    hand+=(i<<ix);
                    ix-=4;
                }
            }
            return hand;
        } else {
            // Do normal search
            for( int i=0;i<7;i++ ){
                // Placeholders 57 and 58 are skipped, so list13 counts only real cards. Each count
                // is 0 to 4, which is the index range of listDup.
                if(cList[i]<52){
                    list13[cList[i]%13]++;
                }
            }
            for( int i=0;i<13;i++ ){
                // listDup[n] is how many ranks occur exactly n times.
                listDup[list13[i]]++;
            }
            if(listDup[4]>0){
                // four of a kind
                int dy1;
                for( dy1=0;(dy1<13)&&(list13[dy1]<4);dy1++ ){
                }

                // 0x11110 repeats the quad rank in groups 16, 12, 8 and 4, and the highest other
                // rank goes to bits 0-3. Quads of rank 5 with kicker 12 give 0x75555C.
                int hand = (HAND_FOUR_OF_A_KIND<<20)+(dy1)*0x11110;
                // Clearing the quad rank keeps it from being picked as its own kicker.
                list13[dy1]=0;
                for( dy1=12;(dy1>=0)&&(list13[dy1]==0);dy1-- ){
                }
                hand += dy1;
                // four of a kind END
                return hand;
            }
            int cc=0;
            int smax=0;
            for(int i=0;i<13;i++){
                if((list13[i]>0)&&(list13[(i+12)%13]>0))cc++; else cc=0;
                count13[i]=cc;
                if(cc>smax)smax=cc;
            }
            // Seven cards holding three of a kind plus a pair have at most four distinct ranks, so
            // no straight can exist beside a full house. Testing straights before trips is
            // therefore sound.
            if(smax>3){
                // Is straight
                int i;
                for(i=12;(i>=0)&&(count13[i]<4);i--){
                }
                int hand = (HAND_STRAIGHT<<20)+(i<<16);
                return hand;
                // straight search end
            }
            if(listDup[3]>0){
                // Three of a kind
                int dy2;
                // ix starts at 4 because 0x11100 puts the trip rank into groups 16, 12 and 8.
                int ix=4;
                // Searches from the top, so with two sets of three the higher set becomes the
                // trips.
                for( dy2=12;(dy2>=0)&&(list13[dy2]<3);dy2-- ){
                }
                int hand = (HAND_THREE_OF_A_KIND<<20)+(dy2)*0x11100;
                list13[dy2]=0;
                // Pair of a full house
                for( int i=12;(i>=0)&&(ix>=0);i--){
                    // A count above 1 includes a second set of three, which then serves as the
                    // pair. Adding 3<<20 a second time lifts category 3 to 6, HAND_FULL_HOUSE. The
                    // pair fills groups 4 and 0 and ix drops to -4, so no kickers follow. Trips of
                    // 9 over a pair of 2 give 0x699922.
                    if(list13[i]>1){
                        hand = hand+(3<<20)+(i)*0x11;
                        ix-=8;
                        list13[i]=0;
                    }
                }
                // Kickers
                for( int i=12;(i>=0)&&(ix>=0);i--){
                    // Without a pair, two kickers fill groups 4 and 0.
                    if(list13[i]>0){
                        hand = hand+((i)<<ix);
                        ix-=4;
                    }
                }
                return hand;
            }
            if(listDup[2]>0){
                // One or two pairs
                int ix=16;
                int hand=0;
                // Each pair adds 1<<20, so two pairs yield category 2, HAND_TWO_PAIR. The loop
                // stops once ix reaches 0, so at most two pairs count. A third pair keeps its
                // count of 2 and can only supply the kicker. Pairs of 11 and 4 with kicker 8 give
                // 0x2BB448.
                for( int i=12;(i>=0)&&(ix>0);i--){
                    if(list13[i]==2){
                        hand=hand+(1<<20)+((i)<<ix);
                        ix-=4;
                        hand=hand+((i)<<ix);
                        ix-=4;
                        list13[i]=0;
                    }
                }
                // Kickers
                for( int i=12;(i>=0)&&(ix>=0);i--){
                    // One pair leaves three kickers for groups 8 to 0; two pairs leave one kicker
                    // for group 0.
                    if(list13[i]>0){
                        hand=hand+((i)<<ix);
                        ix-=4;
                    }
                }
                return hand;
                // Pairs end
            }
            // High card.
            // Find five highest
            int ix=16;
            int hand = 0;
            // High card is category 0 with the five highest ranks.
            for(int i=12;(i>=0)&&(ix>=0);i--){
                if(list13[i]>0){
                    hand=hand+(i<<ix);
                    ix-=4;
                }
            }
            return hand;
        }
    }

    /**
     * Returns the five cards that make up hand value v, as computed by computeHand from the same p
     * and t. All seven entries are taken as cards; unlike computeHand there are no placeholders.
     */
    public static byte[] orderCards(int p[], int t[], int v){
        // This function takes the result of a hand evaluation and returns a
        // reordered list of the five cards to be used to improve the hand.
        byte[] out = new byte[5];
        int[] c = new int[7];
        int[] h = new int[4];
        int j, k, ix, iy=12, mSwap;
        int suit = 0;
        //
        // Copy cards in array for later use and sort list
        //
        for( int i=0;i<5;i++ ){
            c[i]=t[i];
        }
        c[5]=p[0];
        c[6]=p[1];
        //
        // Sort cards
        //
        for( int i=0;i<6;i++ ){
            for(int jj=i+1;jj<7;jj++){
                if( c[i]%13<c[jj]%13 ){
                    mSwap = c[i];
                    c[i]=c[jj];
                    c[jj]=mSwap;
                }
            }
        }
        //
        // Count cards within suites and find most frequent one
        //
        for( int i=0;i<7;i++ ){
            h[c[i]/13]++;
        }
        j = 0;
        for( int i=0;i<4;i++ ){
            if(h[i]>j) {
                suit=i;
                j=h[i];
            }
        }

        //
        // Depending on hand value fill the return vector
        //

        ix = (v>>16)&0xf;

        // ix starts as the rank in bits 16-19: the top of a straight, or the first deciding rank.
        switch(v>>20){
        // Category 9 has no rank bits, but its five cards are the top five of the flush suit, the
        // same as for a flush.
        case HAND_FLUSH:
        case HAND_ROYAL_STRAIGHT_FLUSH:
            // Flush
            // Just copy the cards in the suite of the flush.
            k=0;
            for(int i=0;i<7;i++){
                if(c[i]/13==suit){
                    if(k<5) out[k++]=(byte)c[i];
                }
            }
            return out;
        case HAND_STRAIGHT_FLUSH:
            // Fill in from high, following the straight downwards.
            k=0;
            // Steps one rank down per card, wrapping from 0 to 12; for top rank 3 the ranks are
            // 3,2,1,0,12. Because the list is sorted high first, the rank-12 card is found on a
            // later pass of the while loop. The loop ends only when all five ranks are found, as v
            // promises.
            while(k<5){
                for(int i=0;i<7;i++){
                    if( (c[i]/13==suit)&&(c[i]%13==ix)&&(k<5) ){
                        out[k++]=(byte)c[i];
                        ix=(ix+12)%13;
                    }
                }
            }
            return out;
        case HAND_STRAIGHT:
            // Fill in from high, following the straight downwards.
            k=0;
            while(k<5){
                for(int i=0;i<7;i++){
                    // Suit is not checked, so among equal ranks the first in sorted order is
                    // taken.
                    if( (c[i]%13==ix)&&(k<5) ){
                        out[k++]=(byte)c[i];
                        ix=(ix+12)%13;
                    }
                }
            }
            return out;
        default:
            // Fill in from high.
            k=0;
            iy=12;
            while(k<5){
                for(int i=0;i<7;i++){
                    // Takes one card per 4-bit group, reading groups 12, 8, 4 and 0 after the
                    // first. A pair repeats its rank in two groups, so two cards of that rank are
                    // taken.
                    if( (c[i]%13==ix)&&(k<5) ){
                        out[k++]=(byte)c[i];
                        ix=(v>>iy)&0xf;
                        iy-=4;
                    }
                }
            }
            return out;
        }
    }
	
	public void setNeedsCashier(boolean needsCashier)
	{
		m_needsCashier = needsCashier;
	}
}
