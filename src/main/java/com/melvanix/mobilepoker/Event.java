/*
 * Carries one game event's data, such as seat, amount, card or text, under a type code from the
 * constants below. Instances come from a fixed pool of 50 built by initPool, which must run before
 * getFromPool is used. getFromPool takes the top free event and sets its type, and returnToPool
 * puts one back. Only the type is reset on reuse, so fields from an event's last use stay until a
 * setter overwrites them.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;

public final class Event
{
	//INTERFACE TO OBJECT POOL ******************************************************

	private final static int EVENT_POOL_SIZE = 50;
	/**
	 * A stack of free events: nextAvailableEvent is the index of the top one, EVENT_POOL_SIZE - 1
	 * when full and -1 when empty.
	 */
	private static Event eventPool[] = null;
	private static int nextAvailableEvent;

	//EVENT TYPES ***************************************************************************************************************
	public static final int UNDEFINED = -1;

	/**
	 * Type codes kept in m_type; 3 is not used, and UNDEFINED marks events that are waiting in the
	 * pool.
	 */
	public static final int SIT_DOWN_RESULT = 1;
	public static final int RESERVE_MONEY_RESULT = 2;
	
	public static final int SIT_IN_INFO = 4;

	public static final int SET_DEALER_TOKEN = 5;
	public static final int NEW_HAND_START = 6;
	public static final int NEXT_BETTING_ROUND = 7;
	public static final int BET_DONE = 8;
	public static final int CARD = 9;
	public static final int SERVER_MESSAGE = 10;
	public static final int BET_REQUEST = 11;
	public static final int MOVE_BETS_TO_POT = 12;
	public static final int LEAVE_GAME_INFO = 13;
	public static final int WIN_INFO = 14;
	public static final int CALL_DONE = 15;
	public static final	int CHECK_DONE = 16;
	public static final	int FOLD_DONE = 17;
	public static final int CHAT_MESSAGE = 18;
	public static final int BET_BLIND_REQUEST = 19;
	public static final int PLAYER_SAT_DOWN = 20;
	public static final int TOTAL_RAKE_INFO = 21;
	public static final int POST_WAIT_REQUEST = 22;
	public static final int SIT_OUT_INFO = 23;
	public static final int ALL_IN_DONE = 24;
	public static final int PLAYER_RESERVE_MONEY_RESULT = 25;
	public static final int HURRY_UP = 26;
	public static final int DEAD_BET_DONE = 27;
	public static final int SLOW_PLAYER = 28;

	//RESULT CODES **************************************************************************************************************

	//There are two major result codes, success (0) or failure(1)
	public static final byte SUCCESS = 0;
	public static final byte FAILURE = 1;

	//EVENT ATTRIBUTES **********************************************************************************************************

	private int m_type;
	private byte m_resultCode;
	private byte m_seatId;
	private byte m_handValue;
	
	private byte m_card;
	private int m_amount;
	private String m_handId;
	private int m_costToCall;
	private int m_costToBetRaise;
	private int m_maxBetRaise;
	private String m_text;
	private String m_nickname;

	//EVENT METHODS *************************************************************************************************************


	//*** POOL METHODS

	public static void initPool()
	{
		// The old array is dropped before the garbage-collect call, so its events can be reclaimed
		// before the new ones are allocated.
		eventPool = null;
		ApplicationManager.garbageCollect();
		eventPool = new Event[EVENT_POOL_SIZE];

		for(int i = 0; i < EVENT_POOL_SIZE; i++)
		{
			eventPool[i] = new Event(UNDEFINED);
		}

		nextAvailableEvent = EVENT_POOL_SIZE - 1;
	}

	public static Event getFromPool(int type)
	{
		Event event;

		// With the pool empty it asserts false and returns null, so callers get null while 50
		// events are already out.
		if(nextAvailableEvent >= 0)
		{
			event = eventPool[nextAvailableEvent];
			// The slot is cleared so the pool keeps no reference to an event that is in use.
			eventPool[nextAvailableEvent] = null;
			nextAvailableEvent--;
			event.setType(type);
		}
		else
		{
			Assertions.assertTrue(false, "Event.java", 60);
			event = null;
		}

		return event;
	}

	public static void returnToPool(Event event)
	{
		// When the pool is full the event is not stored and is left to the garbage collector. No
		// check is made for an event that is already in the pool.
		if(nextAvailableEvent < EVENT_POOL_SIZE - 1)
		{
			nextAvailableEvent++;
			eventPool[nextAvailableEvent] = event;
		}
	}
	

	//*** INSTANCE METHODS

	public Event(int type)
	{
		m_type = type;
	}

	public void setType(int type)
	{
		m_type = type;
	}

	public int getType()
	{
		return m_type;
	}


	public void setResultCode(byte resultCode)
	{
		m_resultCode = resultCode;
	}

	public int getResultCode()
	{
		return m_resultCode;
	}


	public boolean getSuccess()
	{
		boolean success;

		// Only SUCCESS counts: FAILURE and any other code give false.
		if(m_resultCode == SUCCESS)
		{
			success = true;
		}
		else
		{
			success = false;
		}

		return success;
	}

		//---------------------------------------------------------------

	public void setSeatId(byte seatId)
	{
		m_seatId = seatId;
	}

	public int getSeatId()
	{
		// The byte widens with its sign, so a seat, card or hand value stored above 127 comes back
		// negative; for example, (byte) 200 reads as -56.
		return m_seatId;
	}

	//---------------------------------------------------------------

	public void setAmount(int amount)
	{
		m_amount = amount;
	}

	public int getAmount()
	{
		return m_amount;
	}

	//---------------------------------------------------------------

	public void setHandId(String handId)
	{
		m_handId = handId;
	}

	public String getHandId()
	{
		return m_handId;
	}

	//---------------------------------------------------------------

	public void setCard(byte card)
	{
		m_card = card;
	}
	
	public int getCard()
	{
		return m_card;
	}
	
	//---------------------------------------------------------------
	
	public void setText(String text)
	{
		m_text = text;
	}
	
	public String getText()
	{
		return m_text;
	}
	
	//---------------------------------------------------------------
	
	public void setCostToCheckCall(int costToCall)
	{
		m_costToCall = costToCall;
	}
	
	public int getCostToCheckCall()
	{
		return m_costToCall;
	}

	//------------------------------------------------------------------
	
	public void setCostToBetRaise(int costToBetRaise)
	{
		m_costToBetRaise = costToBetRaise;
	}

	//------------------------------------------------------------------
	
	public void setMaxBetRaise(int maxBetRaise)
	{
		m_maxBetRaise = maxBetRaise;
	}
	
	public int getMaxBetRaise()
	{
		return m_maxBetRaise;
	}
	
	//------------------------------------------------------------------
	
	public int getCostToBetRaise()
	{
		return m_costToBetRaise;
	}
	
		//---------------------------------------------------------------

	public void setHandValue(byte handValue)
	{
		m_handValue = handValue;
	}
	
	public int getHandValue()
	{
		return m_handValue;
	}

	//---------------------------------------------------------------

	public void setNickName(String nickname)
	{
		m_nickname = nickname;
	}

	public String getNickName()
	{
		return m_nickname;
	}
}
