/*
 * Runs a client connection to a game server as a polling state machine on its own thread. It is
 * also the encrypting output stream behind its message senders. Callers set the listener, call
 * start(), then connect(url) and, once connected() fires, authenticate(...). Each of these only
 * sets a state that run() acts on during its next pass. During login the client sends its random
 * and username in plain form, reads the server random and an IV, derives a 32-byte AES key from
 * the password and both randoms, and sends the password encrypted. After a success result, reads
 * go through a decrypting stream and writes go through write(int), the buffer and flush(), with
 * m_writeLock keeping messages whole.
 */
package com.melvanix.j2me.util.session;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.encryption.AesCfbStreamCipher;
import com.melvanix.j2me.util.encryption.KeyedHashing;
import com.melvanix.j2me.util.io.EncryptedInputStream;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class Session extends OutputStream implements Runnable {

	/**
	 * Connection phases polled by run(). Public methods only set m_state, and the session thread
	 * does the I/O for each phase on its next pass.
	 */
	private final static int STATE_IDLE = 1;
	private final static int STATE_OPENING_SOCKET = 2;
	private final static int STATE_LOGIN_PREPARATION = 3;
	private final static int STATE_AWAITING_CHALLENGE = 4;
	private final static int STATE_AUTHENTICATING = 5;
	private final static int STATE_LOGGED_IN = 7;
	private final static int STATE_DISCONNECTING = 8;
	


	/**
	 * Outgoing codes are bytes, so writeByte sends them unchanged. Outgoing and incoming codes may
	 * share a value, as 0xF1 does, because each direction is decoded separately.
	 */
	private final static byte MESSAGE_TYPE_CLIENT_IDENTIFICATION = (byte) 0xFD;
	private final static byte MESSAGE_TYPE_LOGIN_PREPARATION = (byte) 0xFB;
	private final static byte MESSAGE_TYPE_LOGIN_REQUEST = (byte) 0xFA;
	
	private final static byte MESSAGE_TYPE_PONG = (byte) 0xF8;
	
	private final static byte MESSAGE_TYPE_REQUEST_GAMEDATA = (byte) 0xDF;
	private final static byte CLIENT_JOIN_GAME_REQUEST = (byte)0xF4;
	private final static byte CLIENT_LEAVE_GAME_REQUEST = (byte)0xF1;
	private final static byte CLIENT_RESERVE_MONEY_REQUEST = (byte)0xE0;
	private final static byte CLIENT_SIT_DOWN_REQUEST = (byte)0x67;
	private final static byte CLIENT_CHAT = (byte)0x9C;
	private final static byte CLIENT_LOBBY_DATA_REQUEST = 0x65;
	
    /**
     * Incoming codes are declared as byte because readByte sign-extends. For example, 0xA1 is read
     * as -95, and this constant also widens to -95, so the == checks in run() match.
     */
    private final static byte MESSAGE_TYPE_CONNECT_RESULT = (byte) 0xFE;
    private final static byte MESSAGE_TYPE_PING = (byte) 0xF9;    
    private final static byte MESSAGE_TYPE_LOGIN_CHALLENGE = (byte) 0xA1;
    private final static byte MESSAGE_TYPE_SIT_DOWN_RESULT = (byte) 0xF1;
    private final static byte MESSAGE_TYPE_GAME_DATA = (byte) 0xEF;
    private final static byte MESSAGE_TYPE_RESERVE_MONEY_OK = (byte) 0xF0;
    private final static byte MESSAGE_TYPE_RESERVE_MONEY_FAILED = (byte) 0xCE;
    private final static byte MESSAGE_TYPE_JOIN_GAME_RESULT = (byte) 0x66;
    private final static byte MESSAGE_TYPE_LOBBY_DATA = (byte)0xF7;
    private final static byte MESSAGE_TYPE_LOBBY_DATA_UPDATE = (byte)0x50;
    
    private final static int PHONE_MODEL = 1;
    private final static int GAME_TYPE = 1;
    
    /**
     * A login or request succeeds on RESULT_OK. Any other login result byte is handed to
     * authenticationDone unchanged.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_FAIL = -1;
    
    //Disconnect reason constants
    public final static int DISCONNECTED_BROKEN = 1;
    public final static int DISCONNECTED_UNEXPECTED_DATA = 2;
    public final static int DISCONNECTED_TIMEOUT = 3;
    public final static int DISCONNECTED_NOT_LOGGED_IN = 4;
    public final static int DISCONNECTED_BUFFER_OVERFLOW = 5;
    public final static int DISCONNECTED_CONNECTION_NOT_ALLOWED = 6;
    public final static int DISCONNECTED_CONNECTION_NOT_FOUND = 7;
    
    /**
     * Used by the deferred disconnect(). It is the only reason for which disconnect(int) skips the
     * listener callback.
     */
    public final static int DISCONNECTED_INTENTIONAL = 666;
    
    //Login results
    public final static int LOGIN_RESULT_FUNCTION_INVALID = 1;
    public final static int LOGIN_RESULT_INVALID_PLAYER_ID = 2;
    public final static int LOGIN_RESULT_MANDATORY_PARAMS_MISSING = 3;
    public final static int LOGIN_RESULT_ACCESS_DENIED = 4;
    public final static int LOGIN_RESULT_HMAC_INVALID = 5;
    public final static int LOGIN_RESULT_HMAC_UNKNOWN_ERROR= 6;
    public final static int LOGIN_RESULT_PLAYER_NOT_ALLOWED = 7;
    public final static int LOGIN_RESULT_INVALID_GAME = 8;
    public final static int LOGIN_RESULT_GAME_NOT_AVAILABLE = 9;
    public final static int LOGIN_RESULT_GAME_SERVER_FULL = 10;
    public final static int LOGIN_RESULT_AUTH_FAILED = 11;
    public final static int LOGIN_RESULT_NOT_ACTIVATED = 12;
    public final static int LOGIN_RESULT_GAME_INSTANCE_NOT_FOUND = 13;
    public final static int LOGIN_RESULT_GAME_INSTANCE_VERSION_MISMATCH = 14;
    public final static int LOGIN_RESULT_OTHER_ERROR = 15;
    public final static int LOGIN_RESULT_INVALID_CLIENT_VERSION = 16;
    

	/**
	 * run() sleeps this long each pass, so the 45000 ms default timeout fires after roughly 1125
	 * passes without data.
	 */
	private static final long SLEEP_TIME = 40L;
	private final static long DEFAULT_NETWORK_TIMEOUT = 45000L; //45s
	
	private SessionListener m_sessionListener;
	
	/**
	 * Written by start() and stop() from caller threads and read by the session thread each pass.
	 */
	private volatile boolean m_running;
	private volatile int m_state = STATE_IDLE;

    /**
     * Held around each multi-byte message write and its flush, both by caller threads and by run()
     * when it answers a ping, so the bytes of two messages never interleave in m_buffer.
     */
    public Object m_writeLock = new Object();
    
	private SocketConnection m_socket;

	private InputStream m_is;
	private OutputStream m_os;
	
	private DataInputStream m_dis;
	private DataOutputStream m_dos;
	
	/**
	 * Created at login in encrypt mode and kept afterwards. It first encrypts the password and
	 * then every byte passed to write(int), so its keystream carries on from the login request.
	 * Reading uses a separate cipher built from the same key and IV.
	 */
	private AesCfbStreamCipher m_streamCipher;
	private KeyedHashing keyedHashing = new KeyedHashing();
	
	private long m_networkTimeout = DEFAULT_NETWORK_TIMEOUT;
	private String m_url;
	private int m_playerId;

	private String m_gameClientCode;
	private int m_operatorId;
	private int m_protocolVersion;
	private byte[] m_loginKey;
	private int m_pinCode;
	private String m_username;
	private String m_password;
	private Thread m_thread;
	/**
	 * Amount from the last reserveMoney call. It is reported back when the server answers reserve
	 * money OK, since that reply body is not read.
	 */
	private long m_reservedMoney;
	
	private static final int OUTPUT_BUFFER_SIZE = 512;
	/**
	 * Holds already encrypted bytes until flush(). At most 512 bytes may be pending.
	 */
	private byte[] m_buffer = new byte[OUTPUT_BUFFER_SIZE];
	private int m_bufferDataEnd = 0;

	/**
	 * 16 bytes each: the client one is generated in login preparation and the server one is read
	 * from the challenge. Both feed the session key.
	 */
	private byte[] m_serverRandom;
	private byte[] m_clientRandom;

    public boolean isLoggedIn() {
        return m_state == STATE_LOGGED_IN;
    }

    public void flush() throws IOException {

		// Sends pending bytes in one write and resets the buffer before flushing the socket
		// stream. An IOException is not rethrown; it disconnects with DISCONNECTED_BROKEN. With no
		// socket stream, the bytes stay buffered and only an error is logged.
		if (m_bufferDataEnd > 0) {
			try {
                if (m_os != null) {
                    m_os.write(m_buffer, 0, m_bufferDataEnd);
                    m_bufferDataEnd = 0;
                    m_os.flush();
                }else{
                    Logger.error("-=m_os is NULL=-");
                }
			} catch (java.io.IOException e) {
				disconnect(DISCONNECTED_BROKEN);
			}
		}
	}

	/**
	 * Encrypts the byte and appends it to the output buffer; data is sent on flush().
	 */
	public void write(int b) throws IOException {
		
		// A full buffer drops the byte and disconnects. For example, sendChat writes a code byte,
		// a 2-byte length and the text, so text that encodes to more than 509 bytes hits this on
		// an empty buffer.
		if ( m_bufferDataEnd >= OUTPUT_BUFFER_SIZE ) {
			disconnect(DISCONNECTED_BUFFER_OVERFLOW);
		} else {			
			// Only the low 8 bits of b are encrypted. m_streamCipher is assigned only when the
			// login challenge is handled, so this path serves the logged-in state.
			m_buffer[m_bufferDataEnd++] = m_streamCipher.processByte( (byte) b );
		}
	}
	
	/** 
     * Timeout of network connection in milliseconds
     * 
     * @param timeout
     */
    public final void setNetworkTimeout( final int timeout ) {
        // The int is widened to long. run() compares the time since data last arrived against it
        // after every pass.
        m_networkTimeout = timeout;
    }
		
    public final void setSessionListener(SessionListener sessionListener) {
        m_sessionListener = sessionListener;
    }
    
    public final void start() {
        // A second start while running is ignored, so only one session thread polls the socket.
        if (m_running) {
            return;
        }
        m_running = true;
        m_thread = new Thread(this);
        m_thread.start();
    }

    public final void stop() {
        // Only asks the loop to end after its current pass; the socket stays open and the state is
        // unchanged.
        m_running = false;
        m_thread = null;
    }

    public final void connect(String url) {
        Logger.debug(new StringBuffer().append("connect, url=").append(url).toString());
        // Drops any bytes still buffered from an earlier connection.
        m_bufferDataEnd = 0;
        
        m_url = url;
        // The socket is opened by run() on the session thread, so start() must have been called.
        // The listener must be set, because connected() is called on it with no null check.
        m_state = STATE_OPENING_SOCKET;
    }
    
    public final void authenticate(String userName, String password, int operatorId, String gameClientCode, int protocolVersion) {
    	
    	Logger.debug(new StringBuffer().append("authenticate userName=").append(userName).append(" operatorId=").append(operatorId).append(" gameClientCode=").append(gameClientCode).append(" protocolVersion=").append(protocolVersion).toString());
    	
        // Credentials are kept in fields until run() reads them, during preparation for the
        // username and while answering the challenge for the password.
        m_username = userName;
        m_password = password;
        
        m_operatorId = operatorId;
        m_gameClientCode = gameClientCode;
        m_protocolVersion = protocolVersion;
        
        // Must follow connected(), since the next pass writes to the raw socket stream m_os.
        m_state = STATE_LOGIN_PREPARATION;
    }
    

	public final void getGameData() {
        Logger.error("getGameData");
		// m_dos exists only after a successful login, so these senders belong to the logged-in
		// state. Each one writes through write(int) into the encrypted buffer and sends it with
		// flush().
		synchronized (m_writeLock) {
			try {
				m_dos.writeByte(MESSAGE_TYPE_REQUEST_GAMEDATA);
				m_dos.flush();
			} catch (IOException e) {
				disconnect(DISCONNECTED_BROKEN);
			}
		}
	}
	
	public void joinTable(int tableid, boolean seated) {
        Logger.error("joinTable");
		synchronized (m_writeLock) {
			try {
				// Wire form: code byte, 4-byte table id, then a 1-byte seated flag.
				m_dos.writeByte(CLIENT_JOIN_GAME_REQUEST);
				m_dos.writeInt(tableid);//tableId
				m_dos.writeBoolean(seated);//seated
				m_dos.flush();
			} catch (IOException e) {
				disconnect(DISCONNECTED_BROKEN);
			}
		}
	}
	
	public void getTableDetails(int tableid) {
	}
	public void sitDown(int seat) {
        Logger.error("sitDown");
		synchronized (m_writeLock) {
			try {
				m_dos.writeByte(CLIENT_SIT_DOWN_REQUEST);
				// writeByte keeps the low 8 bits, so 256 would go out as 0.
				m_dos.writeByte(seat);
				m_dos.flush();
			} catch (IOException e) {
				disconnect(DISCONNECTED_BROKEN);
			}
		}
	}
	
	public final void reserveMoney(long reservationRate) {
        Logger.error("reserveMoney");
    	m_reservedMoney = 0;
        synchronized (m_writeLock) {
            try {
                // Set before the request is written, so the later reserve money OK reply reports
                // this amount.
                m_reservedMoney = reservationRate;
                m_dos.writeByte(CLIENT_RESERVE_MONEY_REQUEST);
                m_dos.writeLong(reservationRate);
                m_dos.flush();
            } catch (IOException e) {
                disconnect(DISCONNECTED_BROKEN);
            }
        }
	}
	
	public final void sendChat(String chatText) {
		synchronized (m_writeLock) {
            try {
                m_dos.writeByte(CLIENT_CHAT);
                m_dos.writeUTF(chatText);
                m_dos.flush();
            } catch (IOException e) {
                // Unlike the other senders, a failure here is only logged and the connection is
                // kept.
                Logger.error(new StringBuffer().append("chat: ").append(e.toString()).toString());
            }
		}
	}
	
	public final void leaveTable(boolean reserveSeat) {
        Logger.error("leaveTable");
		synchronized (m_writeLock) {
            try {
                m_dos.writeByte(CLIENT_LEAVE_GAME_REQUEST);
                m_dos.writeBoolean(reserveSeat);
                m_dos.flush();
            } catch (IOException e) {
                disconnect(DISCONNECTED_BROKEN);
            }
        }
	}
	
	public final void getLobbyData(int tableFilter, int sortByField, int sortOrder,
			int itemsFrom, int itemsTo) {
        Logger.error("getLobbyData");
		synchronized (m_writeLock) {
            try {
                // Fields go out in a different order from the parameters: sort field, sort order,
                // first and last item as ints, and the filter byte last.
                m_dos.writeByte( CLIENT_LOBBY_DATA_REQUEST );
                m_dos.writeByte( sortByField );
                m_dos.writeByte( sortOrder );
                m_dos.writeInt( itemsFrom );
                m_dos.writeInt( itemsTo );
                m_dos.writeByte(tableFilter);
                m_dos.flush();
            } catch (IOException e) {
                disconnect(DISCONNECTED_BROKEN);
            }
        }
	}
	
	public final void disconnect(int reason) {
        Logger.error(new StringBuffer().append("-= Session.disconnect(), m_state =").append(m_state).append(" =-").toString());
        // Each close is tried separately and its failure ignored, so one broken stream does not
        // stop the rest from closing.
        if (m_is != null) {
            try {
                m_is.close();
            } catch (Exception e) {
            }
        }

        if (m_os != null) {
            try {
                m_os.close();
            } catch (Exception e) {
            }
        }

        if (m_socket != null) {
            try {
                m_socket.close();
            } catch (Exception e) {
            }
        }

        m_is = null;
        m_os = null;
        m_socket = null;

        // Back to idle, where run() resets the network timer. The thread keeps running, so
        // connect() can be called again.
        m_state = STATE_IDLE;

        // The listener is optional here, and an intentional disconnect is not reported.
        if (m_sessionListener != null && reason != DISCONNECTED_INTENTIONAL) {
            m_sessionListener.disconnected(reason);
        }
	}
	
	public final void disconnect(){
		// Defers teardown to the session thread, which calls disconnect(DISCONNECTED_INTENTIONAL)
		// on its next pass, so the listener is not notified.
		m_state=STATE_DISCONNECTING;
	}

    private final void consumeUnexpectedMessage(int size) throws IOException {
        Logger.debug(new StringBuffer().append("consumeUnexpectedMessage=").append(size).toString());
        // Skips a body byte by byte, blocking until size bytes arrive. A size of zero or less
        // skips nothing.
        for (int i = 0; i < size; i++) {
            m_dis.readByte();
        }
    }

    public final void run() {
    	m_running = true;
        
        long previousTime = System.currentTimeMillis();
        // Adds up the time since data last arrived. Only idle passes and passes that find data
        // reset it.
        long networkTimer = 0L;
        
    	byte[] key = null;
    	byte[] ivBytes = null;
    	
        try {
            while (m_running) {
                long currentTime = System.currentTimeMillis();
                long delta = currentTime - previousTime;
                previousTime = currentTime;
                networkTimer += delta;

                switch (m_state) {
                    case STATE_IDLE: {
                        networkTimer = 0;
                    }
                    break;
                    case STATE_OPENING_SOCKET: {
                        System.out.println("STATE_OPENING_SOCKET");
                        try {
                            // On success the state returns to idle rather than moving to a login
                            // state, so the caller must react to connected() by calling
                            // authenticate().
                            m_socket = (SocketConnection) Connector.open(m_url);
                            m_is = m_socket.openInputStream();
                            m_os = m_socket.openOutputStream();
                            
                            m_state = STATE_IDLE;
                            
                            m_sessionListener.connected();
                        } catch (SecurityException e) {
                            // SecurityException means the platform refused the connection, and
                            // ConnectionNotFoundException means the target was not found. Any
                            // other failure counts as broken.
                            disconnect(DISCONNECTED_CONNECTION_NOT_ALLOWED);
                        } catch (ConnectionNotFoundException e) {
                            disconnect(DISCONNECTED_CONNECTION_NOT_FOUND);
                        } catch (Exception e) {
                            disconnect(DISCONNECTED_BROKEN);
                        }
                    }
                    break;
                    
                    case STATE_LOGIN_PREPARATION: {
                    	
                    	System.out.println("STATE_LOGIN_PREPARATION");
                    	try {
							// Preparation goes unencrypted over the raw socket stream, since no
							// key exists yet.
							DataOutputStream dos = new DataOutputStream(m_os);

                            m_serverRandom = new byte[16];
                            m_clientRandom = new byte[16];

                            // Seeded from the clock. Each nextInt() is cut to its low 8 bits to
                            // make one of the 16 bytes.
                            Random generator = new Random( System.currentTimeMillis() );
                            for( int i = 0; i < 16; i++ ) {
                            	m_clientRandom[i] = (byte)generator.nextInt();
                            }
                            
        					// Wire form: code byte, UTF client code, protocol version byte, 4-byte
        					// operator id, UTF username, then the 16 random bytes.
        					dos.writeByte(MESSAGE_TYPE_LOGIN_PREPARATION);
        					dos.writeUTF(m_gameClientCode);
        					dos.writeByte(m_protocolVersion);
        					dos.writeInt(m_operatorId);

                            dos.writeUTF( m_username );
                        
                        	for( int i = 0; i < 16; i++ ) {
                        		dos.writeByte(m_clientRandom[i]);
                            }                            
        					dos.flush();
        					m_sessionListener.authenticationProgress(50);
        					m_state = STATE_AWAITING_CHALLENGE;
        				} catch (IOException e) {
        					disconnect(DISCONNECTED_BROKEN);
        				}
                	}
                    break;
                    
                    case STATE_AWAITING_CHALLENGE: {
                    	
                    	System.out.println("STATE_AWAITING_CHALLENGE");
                        try {
                        // Reads only when bytes are waiting, so the timer keeps running until the
                        // reply starts. After that, the reads block until the whole challenge is
                        // in.
                        if (m_is.available() > 0) {
                        	networkTimer = 0;
                        	DataInputStream dis = new DataInputStream(m_is);
                    		int type = dis.readByte();
                        	if (type == MESSAGE_TYPE_LOGIN_CHALLENGE) {
                        		
                                Logger.debug("Receiving serverRandom and initVector");
                        		
                        		final int result = dis.readByte();
                        		// A successful challenge carries 16 server random bytes followed
                        		// by 16 IV bytes.
                        		if (result == RESULT_OK) {

                        			// Read serverRandom to create the session key
                                    for (int i = 0; i < 16; i++) {
                                        m_serverRandom[i] = dis.readByte();
                                    }
                                    
                                    // Read the IV for encryption
                                    ivBytes = new byte[16];
	                        		for( int i = 0; i < ivBytes.length; i++ ) {
	                        			ivBytes[i] = dis.readByte();
	                                }	                        		
                        		
                                    byte[] md5Salted = new byte[32];
                                    key = new byte[32];

                                    // Each char is cut to its low byte, so 'é' (0xE9) stays 0xE9
                                    // while 0x263A becomes 0x3A. The same bytes feed the key and
                                    // the login request.
                                    byte[] password = new byte[m_password.length()];
                                    for( int i = 0; i < password.length; i++ ) {
                                    	password[i] = (byte)m_password.charAt(i); 
                                    }
                                    
                                    // Create session key as: HMAC(clientRandom, MD5(password)) + HMAC(serverRandom, MD5(password))
                                    keyedHashing.MD5(password, md5Salted,0);
                                    
                                    // The first HMAC is written into key from offset 0 and the
                                    // second from offset 16, filling the two halves of the 32-byte
                                    // key.
                                    keyedHashing.HMAC( md5Salted, m_clientRandom , key,0 );
                                    keyedHashing.HMAC( md5Salted, m_serverRandom , key, 16 );
            	                	
            	                	m_streamCipher = new AesCfbStreamCipher(true, key, ivBytes);

                                    DataOutputStream dos = new DataOutputStream(m_os);

                                    synchronized (m_writeLock) {
                                        dos.writeByte(MESSAGE_TYPE_LOGIN_REQUEST);
                                        // The length counts password bytes. Each byte is encrypted
                                        // as it is written, which advances m_streamCipher before
                                        // any later message.
                                        dos.writeInt(password.length);
                                        for ( int i=0; i<password.length; i++) {
                                            // encrypt password
                                            dos.writeByte(m_streamCipher.processByte(password[i]));        				
                                        }
                                        dos.flush();
                                        
                                        m_state = STATE_AUTHENTICATING;
                                    }
                        		}
                        		else {
                        			// Error in challenge
                                    Logger.error("invalid username");
                        			// A non-zero result is reported with progress 100 and null
                        			// information. The state stays at awaiting challenge, so the
                        			// network timer runs on until the caller disconnects or the
                        			// timeout does.
                        			m_sessionListener.authenticationProgress(100);
                        			m_sessionListener.authenticationDone(result, null);
                        		}
                        	}
                        	else {
                        		// received a message of unexpected type instead of MESSAGE_TYPE_LOGIN_CHALLENGE
                                Logger.error(new StringBuffer().append("Got unexpected message type :").append(type).toString());
                        		// Any other first byte ends the connection.
                        		disconnect(DISCONNECTED_UNEXPECTED_DATA);
                        	}
                        }
                        } catch (IOException e) {
                            disconnect(DISCONNECTED_BROKEN);
                        }
                    }
                    break;
                    case STATE_AUTHENTICATING: {                        
                        Logger.debug("STATE_AUTHENTICATING");
                        
                        try {
                        	if (m_is.available() > 0) {
                    			networkTimer = 0;	///reset network timer
                    				DataInputStream dis = new DataInputStream(m_is);                    					
                    				final int contentType = dis.readByte();
                    				
                    				// The connect result arrives unencrypted, like the challenge.
                    				if (contentType == MESSAGE_TYPE_CONNECT_RESULT) {

                                        final int result = dis.readByte();
                                        String information = null;

                                        if (result == RESULT_OK) {
                                            //**********STATE_LOGGED_IN**************//
                                            m_state = STATE_LOGGED_IN;
                                            m_sessionListener.authenticationProgress(100);

                                            // key and ivBytes are locals of run() set while
                                            // handling the challenge. This works because both
                                            // steps happen on this thread within one run() call.
                                            m_dis = new DataInputStream(new EncryptedInputStream(m_is, new AesCfbStreamCipher(false, key, ivBytes)));
                                            m_dos = new DataOutputStream(this);                                            
                                        } else {

                                            // Only a version mismatch carries a UTF text, which is
                                            // passed on as information; other failures pass null.
                                            if( result == Session.LOGIN_RESULT_GAME_INSTANCE_VERSION_MISMATCH ){
                                                information = dis.readUTF();
                                            }
                                             
                                            // The deferred teardown runs on a later pass, after
                                            // the listener has been told the result below.
                                            disconnect();                                        	
                                        }
                                        m_sessionListener.authenticationDone(result, information);
                        			} 
                    				else {
                    					disconnect(DISCONNECTED_UNEXPECTED_DATA);
                    				}
                    			
                    		}
        				} catch (IOException e) {
        					disconnect(DISCONNECTED_BROKEN);
        				}
                    }
                    break;
                    
                    case STATE_LOGGED_IN: {

                        try {
                            // Read only if data is available
                            if (m_dis.available() > 0) {
                                networkTimer = 0;

                                final int msgType = m_dis.readByte();
                                final int size;
                                if (msgType == MESSAGE_TYPE_PING) {
                                    size = 0;
                                } else {
                                    size = m_dis.readInt();
                                }

                                switch (msgType) {

                                    case MESSAGE_TYPE_GAME_DATA: {

                                        Logger.debug("MESSAGE_TYPE_GAME_DATA");

                                        // Handlers return false when they did not read the body.
                                        // The declared size is then skipped, so a size of 12 reads
                                        // and drops 12 bytes.
                                        if (!m_sessionListener.gameDataResult(m_dis)) {
                                            consumeUnexpectedMessage(size);
                                        }
                                    }
                                    break;
                                    
                                    case MESSAGE_TYPE_JOIN_GAME_RESULT: {

                                        Logger.debug("MESSAGE_TYPE_JOIN_GAME_RESULT");

                                        // The result byte is read here before the handler sees the
                                        // stream, and any non-zero value is reported as
                                        // RESULT_FAIL.
                                        final int result = m_dis.readByte();

                                        if (result == RESULT_OK) {
                                            if (!m_sessionListener.joinTableResult(RESULT_OK, m_dis)) {
                                                consumeUnexpectedMessage(size);
                                            }
                                        } else {
                                            if (!m_sessionListener.joinTableResult(RESULT_FAIL, m_dis)) {
                                                consumeUnexpectedMessage(size);
                                            }
                                        }
                                    }
                                    break;

                                    case MESSAGE_TYPE_SIT_DOWN_RESULT: {

                                        Logger.debug("MESSAGE_TYPE_SIT_DOWN_RESULT");
                                        // The body is read in full here, and the size field goes
                                        // unused. Java evaluates the arguments left to right,
                                        // matching the wire order: result byte, two longs, seat
                                        // byte.
                                        m_sessionListener.sitDownResult(m_dis.readByte(),m_dis.readLong(),m_dis.readLong(), m_dis.readByte());
                                    }
                                    break;
                                    
                                    case MESSAGE_TYPE_LOBBY_DATA: {

                                        Logger.debug("MESSAGE_TYPE_LOBBY_DATA");
                                        if (!m_sessionListener.lobbyData(m_dis)) {
                                            consumeUnexpectedMessage(size);
                                        }
                                    }
                                    break;

                                    case MESSAGE_TYPE_LOBBY_DATA_UPDATE: {
                                        
                                        Logger.debug("MESSAGE_TYPE_LOBBY_DATA_UPDATE");
                                        if (!m_sessionListener.lobbyDataUpdate(m_dis)) {
                                            consumeUnexpectedMessage(size);
                                        }
                                    }
                                    break;

                                    case MESSAGE_TYPE_PING: {

                                        Logger.debug(this, "PING");
                                        
                                        // Ping carries an 8-byte time that is echoed in a pong.
                                        // The echo is sent under the write lock because caller
                                        // threads may be writing at the same moment.
                                        final long time = m_dis.readLong();

                                        Logger.debug(this, "PING time=" + time);
                                       
                                        synchronized (m_writeLock) {
                            				m_dos.writeByte(MESSAGE_TYPE_PONG);
                            				m_dos.writeLong(time);
                            				m_dos.flush();
                            			}
                                    }
                                    break;
                                    
                                    case MESSAGE_TYPE_RESERVE_MONEY_OK: {
    									Logger.debug("MESSAGE_TYPE_RESERVE_MONEY_OK");
                                        // No body is read here; the amount comes from the last
                                        // reserveMoney call.
                                        m_sessionListener.reserveMoneyResult(RESULT_OK, m_reservedMoney);
    									break;
    								}
                                    case MESSAGE_TYPE_RESERVE_MONEY_FAILED: {
    									Logger.debug("MESSAGE_TYPE_RESERVE_MONEY_FAILED");
                                        // A failure carries a 4-byte int, which is widened to long
                                        // for the listener.
                                        m_sessionListener.reserveMoneyResult(RESULT_FAIL, m_dis.readInt());
    									break;
    								}
                                    default: {

                                        // Any other code goes to the listener, with the code and
                                        // size already read from the stream.
                                        if (!m_sessionListener.messageReceived(msgType, m_dis)) {
                                            consumeUnexpectedMessage(size);
                                        }
                                    }
                                }
                            }
                        } catch (IOException e) {
                            Logger.error(new StringBuffer().append("run STATE_LOGGED_IN ").append(e.toString()).toString());
                            disconnect(DISCONNECTED_BROKEN);
                        }
                    }
                    break;
                    
                    case STATE_DISCONNECTING: {
                    	disconnect(DISCONNECTED_INTENTIONAL);
                    }
                    break;
                    
                    default: {
                    	
                    }
                }
                
                // Check timeout
                if (networkTimer > m_networkTimeout) {
                    Logger.debug(new StringBuffer().append("networkTimer=").append(networkTimer).toString());
                    disconnect(DISCONNECTED_TIMEOUT);
                }

                // Sleep before performing next iteration of the loop
                try {
                    // The pause bounds how often available() is polled. An interrupt is only
                    // logged and the loop carries on.
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    Logger.error(new StringBuffer().append("Session run ").append(e.toString()).toString());
                }
            }
        } catch (Throwable t) {
            // An error reaching here ends the loop with m_running still true, so a later start()
            // returns without starting a new thread.
            Logger.error(new StringBuffer().append("Session run ").append(t.toString()).toString());
            t.printStackTrace();
        }
    
    }
    
}
