/*
 * Runs the client side of an online poker table: it turns server messages into queued table events
 * and writes player actions back to the server. messageReceived reads each message's payload from
 * the stream, fills a pooled Event and hands it to addEvent, so the table logic only ever sees
 * events. Every outgoing request takes the session's m_writeLock, wraps the session in a new
 * DataOutputStream, writes a one-byte request code and its fields, and then flushes. update sends
 * a timestamped ping every 15 seconds, and the echoed pong sets m_ping, which getTimeToAct
 * subtracts from the fixed time allowed to act.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class OnlinePokerGame extends TableScreen {

    /**
     * Type codes of server messages handled by messageReceived. Each case must read exactly the
     * fields the server wrote, in order, or every later message on the stream is parsed from the
     * wrong offset.
     */
    private static final int MESSAGE_SIT_IN_INFO = 56;
    private static final int MESSAGE_SET_DEALER_TOKEN = 57;
    private static final int MESSAGE_NEW_HAND_START = 58;
    private static final int MESSAGE_NEXT_BETTING_ROUND_START = 59;
    private static final int MESSAGE_TYPE_BET_DONE = 60;
    private static final int MESSAGE_TYPE_CARDS_INFO = 62;
    private static final int MESSAGE_SERVER_MESSAGE = 63;
    private static final int MESSAGE_BET_REQUEST = 64;
    private static final int MESSAGE_MOVE_BETS_TO_POT = 65;
    private static final int MESSAGE_LEAVE_GAME_INFO = 66;
    private static final int MESSAGE_WIN_INFO = 67;
    private static final int MESSAGE_CALL_DONE = 68;
    private static final int MESSAGE_ALL_IN_DONE = 69;
    private static final int MESSAGE_CHECK_DONE = 70;
    private static final int MESSAGE_FOLD_DONE = 71;
    private static final int MESSAGE_CHAT_MESSAGE = 74;
    private static final int MESSAGE_BET_BLIND_REQUEST = 75;
    private static final int MESSAGE_PLAYER_SAT_DOWN = 76;
    private static final int MESSAGE_TOTAL_RAKE = 78;
    private static final int MESSAGE_POST_WAIT_REQUEST = 79;
    private static final int MESSAGE_SIT_OUT_INFO = 82;
    private static final int MESSAGE_POCKET_CARDS_INFO = 83;
    private static final int MESSAGE_PLAYER_RESERVED_MONEY = 84;
    private static final int MESSAGE_HURRY_UP = 85;
    private static final int MESSAGE_DEAD_BET_DONE = 86;
    private static final int MESSAGE_SLOW_PLAYER = 87;
    private static final int MESSAGE_PONG = -102;

    /**
     * Request codes sent as the first byte of each client message, followed by the fields the
     * sending method writes.
     */
    private final static byte CLIENT_SIT_IN_REQUEST = 5;
    private final static byte CLIENT_SIT_OUT_REQUEST = 6;
    private final static byte CLIENT_CHECK_CALL_REQUEST = 1;
    private final static byte CLIENT_BET_RAISE_REQUEST = 2;
    private final static byte CLIENT_FOLD_REQUEST = 4;
    private static final byte CLIENT_POST_BLIND_NOW = 7;
    private static final byte CLIENT_SET_AUTOPOST_BLINDS = 8;
    private static final byte CLIENT_IN_TURN_REQUEST = 9;
    private static final byte CLIENT_RECEIVE_CHAT = -45;
    private static final byte CLIENT_PING = -101;
    private static final byte CLIENT_HURRY_UP_ACK = 104;
    private static final byte CLIENT_SLOW_PLAYER_BACK = 105;
    
    /**
     * Last measured round trip in milliseconds; it stays 0 until the first pong arrives.
     */
    private long m_ping;
    private static final long PING_INTERVAL = 15000;
    private long lastPingTime = 0;
    /**
     * Time in milliseconds allowed to act, before the measured round trip is taken off in
     * getTimeToAct.
     */
    private static final long MAX_TIME_TO_ACT = 22000;

    /**
     * Sends a ping carrying the current time once more than PING_INTERVAL has passed since the
     * last successful ping. Because lastPingTime starts at 0, the first update pings at once.
     */
    public void update() {
	super.update();
	long currentTimeMillis = System.currentTimeMillis();
	if (currentTimeMillis - this.lastPingTime > PING_INTERVAL) {
	    // Holding the shared write lock keeps the ping's bytes from interleaving with another
	    // request written to the same session.
	    synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
		try {
		    DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
		    out.writeByte(CLIENT_PING);
		    out.writeLong(currentTimeMillis);                
		    out.flush();
		    // This is set only after a successful flush, so a failed write is retried on the next
		    // update instead of waiting another full interval.
		    this.lastPingTime = currentTimeMillis;
		}
		catch (IOException e) {
		    Logger.error(this, "sendPing: " + e.toString());
		}
	    }	
	}
    }

    /**
     * Reads the payload of one server message of the given type, queues the resulting events and
     * returns true; an unknown type is logged and returns false without reading from the stream.
     */
    public boolean messageReceived(final int type, final DataInputStream in) throws IOException {
	Logger.debug(this, "OnlinePokerGame messageReceived:" + type);
	Event event;
	switch (type) {
	    case MESSAGE_PONG:
	        Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_PONG");
	        // The server echoes the time sent by update, so subtracting it from now gives the
	        // round trip, e.g. sent at 1000 and received at 1240 gives m_ping 240.
	        long startTime = in.readLong();            
	        m_ping = (System.currentTimeMillis() - startTime);
	        Logger.debug(this, "current ping is " + m_ping + " ms.");
	        return true;
		
	    case MESSAGE_SIT_IN_INFO:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_SIT_IN_INFO");
	    event = Event.getFromPool(Event.SIT_IN_INFO);
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_SET_DEALER_TOKEN:
	    byte seat = in.readByte();
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_SET_DEALER_TOKEN seat="+seat);
	    event = Event.getFromPool(Event.SET_DEALER_TOKEN);
	    event.setSeatId(seat);
	    addEvent(event);
	    return true;
	    
	case MESSAGE_NEW_HAND_START:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_NEW_HAND_START");
	    event = Event.getFromPool(Event.NEW_HAND_START);
	    // The hand id is composed as "P4-", the current table id, "-" and the server's id string,
	    // e.g. "P4-12-" followed by the string read. The hand history is updated before the event
	    // is queued.
	    event.setHandId("P4-" + ApplicationManager.getInstance().getCurrentTableId() + "-" + in.readUTF());
	    ApplicationManager.getInstance().updateHandHistory(event.getHandId());
           
	    addEvent(event);
	    return true;
	    
	case MESSAGE_NEXT_BETTING_ROUND_START:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_NEXT_BETTING_ROUND_START");
	    event = Event.getFromPool(Event.NEXT_BETTING_ROUND);
	    addEvent(event);
	    return true;
	    
	case MESSAGE_TYPE_BET_DONE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_TYPE_BET_DONE");
	    event = Event.getFromPool(Event.BET_DONE);
	    event.setAmount(in.readInt());
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_TYPE_CARDS_INFO:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_TYPE_CARDS_INFO");
	    // A count byte is followed by that many card and seat byte pairs, each becoming its own
	    // CARD event; a count of zero or less queues nothing.
	    int numCards = in.readByte();
	    for (int i = 0; i < numCards; i++) {
		event = Event.getFromPool(Event.CARD);
		event.setCard(in.readByte());
		event.setSeatId(in.readByte());
		addEvent(event);
	    }
	    return true;
	    
	case MESSAGE_SERVER_MESSAGE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived(): MESSAGE_SERVER_MESSAGE");
	    event = Event.getFromPool(Event.SERVER_MESSAGE);
	    event.setText(in.readUTF());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_BET_REQUEST:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_BET_REQUEST");
	    event = Event.getFromPool(Event.BET_REQUEST);
	    // The three ints arrive in the order cost to check or call, cost to bet or raise, and
	    // maximum bet or raise.
	    event.setCostToCheckCall(in.readInt());
	    event.setCostToBetRaise(in.readInt());
	    event.setMaxBetRaise(in.readInt());
	    addEvent(event);
	    return true;

	case MESSAGE_MOVE_BETS_TO_POT:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_MOVE_BETS_TO_POT");
		event = Event.getFromPool(Event.MOVE_BETS_TO_POT);
		event.setAmount(in.readInt());
		addEvent(event);
	    return true;
		
        case MESSAGE_LEAVE_GAME_INFO:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_LEAVE_GAME_INFO");
	    event = Event.getFromPool(Event.LEAVE_GAME_INFO);
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
		
	case MESSAGE_WIN_INFO:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_WIN_INFO");
            // numCards is reused here as the number of winner entries, each entry being amount,
            // seat and hand value.
            numCards = in.readByte();
            int winningAmount = -1;
            // A split pot is assumed when there is more than one entry, then cleared if any amount
            // differs from the first. Winners of 50 and 50 stay split, while 50 and 30 do not.
            m_isSplitPot = (numCards != 1);
	    for (int i = 0; i < numCards; i++) {
	        event = Event.getFromPool(Event.WIN_INFO);
	        event.setAmount(in.readInt());
	        event.setSeatId(in.readByte());
	        event.setHandValue(in.readByte());
                addEvent(event);
                // check split pot
                if (i == 0) {
                    winningAmount = event.getAmount();
                }
                else if (winningAmount != event.getAmount()) {
                    m_isSplitPot = false;
                }
	    }
	    return true;
		
	case MESSAGE_CALL_DONE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_CALL_DONE");
	    event = Event.getFromPool(Event.CALL_DONE);
	    event.setSeatId(in.readByte());
	    // No chip count is read: the amount carries only the boolean, 0 when it is true and -1
	    // otherwise.
	    boolean amountIsZero = in.readBoolean();
            if (amountIsZero) {
                event.setAmount(0);
            }
            else {
                event.setAmount(-1);
            }
	    addEvent(event);
	    return true;

	case MESSAGE_ALL_IN_DONE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_ALL_IN_DONE");
	    event = Event.getFromPool(Event.ALL_IN_DONE);
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_CHECK_DONE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_CHECK_DONE");
	    event = Event.getFromPool(Event.CHECK_DONE);
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_FOLD_DONE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_FOLD_DONE");
	    event = Event.getFromPool(Event.FOLD_DONE);
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;

	case MESSAGE_CHAT_MESSAGE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_CHAT_MESSAGE");
	    event = Event.getFromPool(Event.CHAT_MESSAGE);
	    event.setSeatId(in.readByte());
	    event.setText(in.readUTF());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_BET_BLIND_REQUEST:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_BET_BLIND_REQUEST");
	    event = Event.getFromPool(Event.BET_BLIND_REQUEST);
	    event.setAmount(in.readInt());
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_PLAYER_SAT_DOWN:
	    // receive the seat, nickname and amount of the player sitting down
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_PLAYER_SAT_DOWN");
	    event = Event.getFromPool(Event.PLAYER_SAT_DOWN);
	    event.setSeatId(in.readByte());
	    event.setNickName(in.readUTF());
	    event.setAmount(in.readInt());
	    addEvent(event);
	    return true;

	case MESSAGE_TOTAL_RAKE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_TOTAL_RAKE");
	    event = Event.getFromPool(Event.TOTAL_RAKE_INFO);
	    // The rake is read as a signed short, so only values from -32768 to 32767 can arrive
	    // before widening to int.
	    event.setAmount(in.readShort());
	    addEvent(event);
	    return true;

	case MESSAGE_POST_WAIT_REQUEST:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_POST_WAIT_REQUEST");
	    event = Event.getFromPool(Event.POST_WAIT_REQUEST);
	    addEvent(event);
	    return true;	

	case MESSAGE_SIT_OUT_INFO:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_SIT_OUT_INFO");
	    event = Event.getFromPool(Event.SIT_OUT_INFO);
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;	

	case MESSAGE_POCKET_CARDS_INFO:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_POCKET_CARDS_INFO");
	    // bit mask of dealt-in seats; two rounds are dealt starting left of the dealer,
	    // only my own cards are sent by the server
	    short dealtInSeats = in.readShort();
	    int pocketCardsRound = 0;
	    boolean myCardsRead = false;
	    int [] cards = new int[GameState.NUMBER_OF_POCKET_CARDS];
	    // The walk starts at the dealer and moves one seat before each check, so each round visits
	    // every seat once, starting left of the dealer and ending on the dealer.
	    int seatIndex = this.m_gameState.getDealerSeat();
	    while (pocketCardsRound < GameState.NUMBER_OF_POCKET_CARDS) {
		int j = 0;
		while (j < GameState.NUMBER_OF_SEATS) {
		    // seatIndex is not reset between rounds, and after a full round it is back on the
		    // dealer, so the second round begins left of the dealer again.
		    seatIndex = ((seatIndex + 1) % GameState.NUMBER_OF_SEATS);
		    if ((dealtInSeats & (1 << seatIndex)) != 0) {
			event = Event.getFromPool(Event.CARD);
			event.setSeatId((byte)seatIndex);			
			if (seatIndex == m_gameState.getMySeat()) {
			    // Both of this player's cards are read on the first visit to the player's seat;
			    // the second round reuses them through cards[pocketCardsRound] instead of reading
			    // again.
			    if (myCardsRead == false) {
				cards[0] = in.readByte();
				cards[1] = in.readByte();
				myCardsRead = true;
			    }
			    event.setCard((byte)cards[pocketCardsRound]);			    
			}
			else {
			    // Other dealt-in seats get a face-down card and consume no bytes, which matches
			    // the server sending only this player's cards.
			    event.setCard((byte)GameState.CARD_FACE_DOWN);
			}
			addEvent(event);
		    }
		    j++;
		}
		pocketCardsRound++;
	    }
	    return true;
	    
	case MESSAGE_PLAYER_RESERVED_MONEY:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_PLAYER_RESERVED_MONEY");
	    event = Event.getFromPool(Event.PLAYER_RESERVE_MONEY_RESULT);
	    event.setSeatId(in.readByte());
	    event.setAmount(in.readInt());
	    addEvent(event);
	    return true;	

	case MESSAGE_HURRY_UP:
	    event = Event.getFromPool(Event.HURRY_UP);
	    addEvent(event);
	    return true;

	case MESSAGE_DEAD_BET_DONE:
	    Logger.debug(this, "OnlinePokerGame.messageReceived() MESSAGE_TYPE_DEAD_BET_DONE");
	    event = Event.getFromPool(Event.DEAD_BET_DONE);
	    event.setAmount(in.readInt());
	    event.setSeatId(in.readByte());
	    addEvent(event);
	    return true;
	    
	case MESSAGE_SLOW_PLAYER:
	    event = Event.getFromPool(Event.SLOW_PLAYER);
	    addEvent(event);
	    return true;
	    
	default:
	    Logger.error(this, "OnlinePokerGame.messageReceived() messageType = " + type);
	    break;
	}
	return false;
    }

    /**
     * Turns the server's sit-down answer into a SIT_DOWN_RESULT event; code 0 means success and
     * stores the buy-in limits.
     */
    public void sitDownResult(int resultCode, long minBuyin, long maxBuyin, byte seatNumber) {
	Event event = Event.getFromPool(Event.SIT_DOWN_RESULT);
	if (resultCode == 0) {
	    event.setResultCode(Event.SUCCESS);
            event.setSeatId(seatNumber);
	    // The long limits are narrowed with an int cast, which keeps only their low 32 bits.
	    m_gameState.setMinBuyInRatHole((int)minBuyin);
	    m_gameState.setMaxBuyInRatHole((int)maxBuyin);
	}
	else {
	    // On a headsup table, try to sit down again at another seat.
	    if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
		// On a heads-up table that has re-seated this player, the sit-down is retried at
		// getMySeat() and no result code is set before the event is queued.
		if (m_gameState.hasBeenReSeated()) {
		    sitDown(m_gameState.getMySeat());
		}
		else {
		    event.setResultCode(Event.FAILURE);
		}
	    }
	    else {
		event.setResultCode(Event.FAILURE);
	    }
	}
	addEvent(event);
    }

    /**
     * Reports the reserve-money answer as SUCCESS for result 0 and FAILURE otherwise. maxBuyin is
     * passed on either way.
     */
    public void reserveMoneyResult(int result, int maxBuyin) {
	Event event = Event.getFromPool(Event.RESERVE_MONEY_RESULT);
	if (result == 0) {
	    event.setResultCode(Event.SUCCESS);
	}
	else {
	    event.setResultCode(Event.FAILURE);
	}
	event.setAmount(maxBuyin);
	addEvent(event);
    }

    public void leaveTableResult(int result) {
    }
    
    /**
     * The table screen's own leave handling runs before the session is told to leave.
     */
    public void leaveTable(boolean leaveToMenu) {
    	super.leaveTable(leaveToMenu);
    	Logger.debug("leaveTable() " + leaveToMenu);
    	ApplicationManager.getInstance().getSession().leaveTable(leaveToMenu);
    }

    public void reserveMoney(int amount) {
	ApplicationManager.getInstance().getSession().reserveMoney(amount);
    }

    public void sitDown(int seatNumber) {
	Logger.debug(this, "sitDown seatId=" + seatNumber);
	ApplicationManager.getInstance().getSession().sitDown(seatNumber);
    }

    /**
     * Sends the sit-in request code alone, with no payload.
     */
    public void sitIn() {
	synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
	    try {		
		DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
	        out.writeByte(CLIENT_SIT_IN_REQUEST);
	        out.flush();
	    }
	    catch (IOException e) {
		Logger.error(this, "sitIn: " + e.toString());        	
	    }
	}
    }

    /**
     * Sends the sit-out request code alone, with no payload.
     */
    public void sitOut() {
	synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
	    try {		
		DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
	        out.writeByte(CLIENT_SIT_OUT_REQUEST);
	        out.flush();
	    }
	    catch (IOException e) {
		Logger.error(this, "sitOut: " + e.toString());        	
	    }
	}
    }

    public void chat(String s) {
        ApplicationManager.getInstance().getSession().sendChat(s);
    }

    /**
     * Writes the action and round number as single bytes, keeping only their low 8 bits, followed
     * by the amount as a full int.
     */
    public void inTurn(int action, int roundNumber, int amount) {
	synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
	    try {
		DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
            	out.writeByte(CLIENT_IN_TURN_REQUEST);
            	out.writeByte((byte)action);
            	out.writeByte((byte)roundNumber);
		out.writeInt(amount);
		out.flush();
	    }
	    catch (IOException e) {
		Logger.error(this, "inTurn: " + e.toString());        	
	    }
	}
    }

    /**
     * Asks for a redraw first, then sends the bet or raise code followed by the amount as an int.
     */
    public void raise(int amount) {
	m_tableHandler.triggerRedraw();
	synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
	    try {		
		DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
		out.writeByte(CLIENT_BET_RAISE_REQUEST);
		out.writeInt(amount);
                out.flush();
            }
            catch (IOException e) {
        	Logger.error(this, "raise: " +e.toString());
            }
	}
    }

    /**
     * Maps a UI action to a request code, and the redraw is triggered before sending. An action
     * that matches no case writes no byte, but the stream is still flushed.
     */
    public void act(int action) {
	m_tableHandler.triggerRedraw();
	synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
            try {		
		DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
                switch (action) {
                case ACTION_FOLD:
                    out.writeByte(CLIENT_FOLD_REQUEST);
                    break;

                case ACTION_CHECK_CALL:
                    out.writeByte(CLIENT_CHECK_CALL_REQUEST);
                    break;

                case ACTION_CHECK_FOLD:
                    // check when possible, otherwise fold
                    if(m_panelHandler.getCanCheck())
                    {
                    	Logger.debug("CAN CHECK");
                    	out.writeByte(CLIENT_CHECK_CALL_REQUEST);
                    }
                    else
                    {
                    	Logger.debug("CANNOT CHECK");
                    	out.writeByte(CLIENT_FOLD_REQUEST);
                    }
                    break;

                default:
                    break;
                }
                out.flush();
            }
            catch (IOException e) {
        	Logger.error(this, "act: " +e.toString());
            }
	}
    }
    
    /**
     * Answers the server's hurry-up prompt with the acknowledgement code alone.
     */
    public void hurryUpAck() {
	synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
            try {		
		DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
		out.writeByte(CLIENT_HURRY_UP_ACK);
                out.flush();
            }
            catch (IOException e) {
        	Logger.error(this, "hurryUpAck: " +e.toString());
            }
	}
    }
    
    /**
     * Sends the code that tells the server a player marked as slow has returned.
     */
    public void slowPlayerBack() {
        synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
            try {               
                DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
                out.writeByte(CLIENT_SLOW_PLAYER_BACK);
                out.flush();
            }
            catch (IOException e) {
                Logger.error(this, "slowPlayerBack: " +e.toString());
            }
        }
    }

    /**
     * Sends whether blinds should be posted automatically, as a request code followed by one
     * boolean byte.
     */
    public void autoPostBlinds(boolean flag) {
        synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
            try {               
                DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
                out.writeByte(CLIENT_SET_AUTOPOST_BLINDS);
                out.writeBoolean(flag);
                out.flush();
            }
            catch (IOException e) {
                Logger.error(this, "autoPostBlinds: " +e.toString());
            }
        }
    }

    /**
     * Sends the post-blind-now answer as a request code followed by one boolean byte.
     */
    public void postBlindNow(boolean flag) {
        synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
            try {               
                DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
                out.writeByte(CLIENT_POST_BLIND_NOW);
                out.writeBoolean(flag);
                out.flush();
            }
            catch (IOException e) {
                Logger.error(this, "postBlindNow: " +e.toString());
            }
        }
    }

    /**
     * Sends whether this client wants chat messages, as a request code followed by one boolean
     * byte.
     */
    public void receiveChat(boolean flag) {
        synchronized (ApplicationManager.getInstance().getSession().m_writeLock) {
            try {               
                DataOutputStream out = new DataOutputStream(ApplicationManager.getInstance().getSession());
                out.writeByte(CLIENT_RECEIVE_CHAT);
                out.writeBoolean(flag);
                out.flush();
            }
            catch (IOException e) {
                Logger.error(this, "receiveChat: " +e.toString());
            }
        }    	
    }
    
    public boolean isOnlineGame() {
	return true;
    }
    
    /**
     * Subtracts the last round trip from the time allowed to act, e.g. 22000 minus a 300 ms ping
     * leaves 21700 ms. Before any pong it returns the full 22000.
     */
    public long getTimeToAct() {
	return MAX_TIME_TO_ACT - m_ping;
    }
}
