/*
 * Callbacks a Session uses to report connection, login progress and result, decoded server replies
 * and disconnects. Most are called from its polling thread.
 */
package com.melvanix.j2me.util.session;

import java.io.DataInputStream;
import java.io.IOException;

public interface SessionListener {

	public void connected();

	public void authenticationProgress(int progress);

	public void authenticationDone(int result, String information);

	/**
	 * Methods given the stream return whether they read the message body; false makes the session
	 * skip the declared size.
	 */
	public boolean gameDataResult( DataInputStream dis ) throws IOException;

	public boolean joinTableResult(int result, DataInputStream dis) throws IOException;

	public boolean tableDetailsResult(int tableid, DataInputStream dis) throws IOException;

	public void sitDownResult(int result, long balance, long bankroll, byte seatId);

	public void reserveMoneyResult(int result, long reservationRate);

	public void leaveTableResult(int result);

	public boolean lobbyData(DataInputStream dis) throws IOException;

	public boolean lobbyDataUpdate(DataInputStream dis) throws IOException;

	public boolean messageReceived(int messageType, DataInputStream dis) throws IOException;

	public void disconnected(int reason);
	
}
