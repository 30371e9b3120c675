/*
 * Runs Session against a PokerServer on a loopback port and against a bare ServerSocket. Each
 * Recorder starts and connects a session, logs in from the connected callback, and turns the
 * listener callbacks into strings on a queue. The tests take those strings with a 10-second wait.
 * They check the login results for the right password, a wrong password and an old client version.
 * They also check that a message left unread does not spoil the next one, that a link closed
 * during the challenge is reported, and that KeyedHashing matches the JDK's MD5 and HMAC-MD5.
 */
package com.melvanix.j2me.util.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.melvanix.j2me.util.encryption.KeyedHashing;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.PokerServer;

/** Session against the stand-in server on a loopback port: the login handshake and the framing. */
public class SessionTest
{
    /**
     * One server is started for the whole class and shared by every test.
     */
    private static PokerServer server;

    @BeforeClass
    public static void startServer() throws IOException
    {
        // Port 0 lets the system pick a free port. The account's two amounts are the balances the
        // game-data test expects.
        server = new PokerServer(0, 2, 0, new String[] { "bea:pass1:50000:100000" }).startInBackground();
    }

    @AfterClass
    public static void stopServer() throws IOException
    {
        server.stop();
    }

    /** Records what the session reports; game data is read, or left to the session to skip. */
    private static final class Recorder implements SessionListener
    {
        /**
         * The test thread waits on this queue for events that the session's callbacks add.
         */
        final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
        final Session session = new Session();
        final String password;
        final int version;
        /**
         * When false, gameDataResult reads nothing and returns false.
         */
        boolean readGameData = true;

        Recorder(String password, int version)
        {
            this(password, version, server.port());
        }

        Recorder(String password, int version, int port)
        {
            this.password = password;
            this.version = version;
            session.setSessionListener(this);
            session.start();
            session.connect("socket://127.0.0.1:" + port);
        }

        String next() throws InterruptedException
        {
            // A missing event becomes "nothing", so the assertEquals fails and shows the event it
            // expected instead of comparing against null.
            String e = events.poll(10, TimeUnit.SECONDS);
            return e == null ? "nothing" : e;
        }

        /**
         * Logs in as soon as the link is up, with this recorder's password and client version.
         */
        public void connected() { session.authenticate("bea", password, 1, "MOBILEPOKER", version); }
        public void authenticationProgress(int i) { }
        /**
         * Records the result code and information string; with no information the string reads
         * "null".
         */
        public void authenticationDone(int result, String information) { events.add("login " + result + " " + information); }
        public boolean gameDataResult(DataInputStream dis) throws IOException
        {
            if (readGameData)
            {
                events.add("balances " + dis.readInt() + " " + dis.readInt());
            }
            return readGameData;
        }
        public boolean joinTableResult(int result, DataInputStream dis) { return false; }
        public boolean tableDetailsResult(int tableid, DataInputStream dis) { return false; }
        public void sitDownResult(int result, long balance, long bankroll, byte seatId) { }
        public void reserveMoneyResult(int result, long reservationRate) { }
        public void leaveTableResult(int result) { }
        public boolean lobbyData(DataInputStream dis) throws IOException
        {
            // Reads the table count, passes over an int, a byte and a boolean, then reads the
            // first table's name.
            int n = dis.readShort();
            dis.readInt();
            dis.readByte();
            dis.readBoolean();
            events.add("lobby " + n + " " + dis.readUTF());
            return false;
        }
        public boolean lobbyDataUpdate(DataInputStream dis) { return false; }
        public boolean messageReceived(int messageType, DataInputStream dis) { return false; }
        public void disconnected(int reason) { events.add("disconnected " + reason); }
    }

    @Test
    public void rightPasswordLogsInAndGetsTheBalances() throws Exception
    {
        Recorder r = new Recorder("pass1", 2);
        // Result 0 with no information is a successful login.
        assertEquals("login 0 null", r.next());
        r.session.getGameData();
        assertEquals("balances 50000 100000", r.next());
        r.session.disconnect();
    }

    @Test
    public void wrongPasswordIsRefusedWithAuthFailed() throws Exception
    {
        // A wrong password gets result 11.
        assertEquals("login 11 null", new Recorder("pass2", 2).next());
    }

    @Test
    public void oldVersionIsOfferedTheUpgradeUrl() throws Exception
    {
        // Version 1 is refused with result 14, and the information carries the address to upgrade
        // from.
        assertEquals("login 14 http://127.0.0.1/mobilepoker.jad", new Recorder("pass1", 1).next());
    }

    /** A message the listener does not read is skipped by its size, so the next one reads right. */
    @Test
    public void unreadMessageIsSkippedBySize() throws Exception
    {
        Recorder r = new Recorder("pass1", 2);
        // The game-data reply is left unread. The lobby reply can be parsed only if the session
        // skipped that reply by its size.
        r.readGameData = false;
        assertEquals("login 0 null", r.next());
        r.session.getGameData();
        r.session.getLobbyData(0, 0, 10, 10, 20);
        assertEquals("lobby 1 Table 1", r.next());
        r.session.disconnect();
    }

    /** A link that breaks inside the login challenge is closed and reported as broken. */
    @Test
    public void linkBrokenInTheChallengeIsReported() throws Exception
    {
        // A backlog of 1 on loopback only; the test plays the server side itself.
        ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Recorder r = new Recorder("pass1", 2, listener.getLocalPort());
        Socket s = listener.accept();
        DataInputStream in = new DataInputStream(s.getInputStream());
        // Consumes the client's opening message field by field (a byte, a string, a byte, an int,
        // a string and 16 bytes), so the client has sent all of it.
        in.readByte();
        in.readUTF();
        in.readByte();
        in.readInt();
        in.readUTF();
        in.readFully(new byte[16]);
        // One lone byte where the challenge should begin, then the socket closes, breaking the
        // link inside the challenge.
        s.getOutputStream().write(0xA1);
        s.close();
        listener.close();
        assertEquals("disconnected " + Session.DISCONNECTED_BROKEN, r.next());
    }

    /** The session key halves are HMAC-MD5 keyed with MD5(password), over each side's random. */
    @Test
    public void keyedHashingGivesTheHandshakeKey() throws Exception
    {
        byte[] password = "pass1".getBytes("US-ASCII");
        byte[] random = new byte[16];
        for (int i = 0; i < 16; i++)
        {
            random[i] = (byte) (i * 37);
        }
        // Both buffers are 32 bytes. MD5 writes its 16-byte digest at offset 0, and HMAC writes
        // into the key at offset 16.
        byte[] md5 = new byte[32];
        byte[] key = new byte[32];
        KeyedHashing kh = new KeyedHashing();
        kh.MD5(password, md5, 0);
        // HMAC zero-pads a key shorter than its 64-byte block, so the 16 zero bytes trailing the
        // digest in md5 give the same result as the 16-byte digest the JDK is keyed with.
        kh.HMAC(md5, random, key, 16);

        byte[] jdkMd5 = MessageDigest.getInstance("MD5").digest(password);
        Mac mac = Mac.getInstance("HmacMD5");
        mac.init(new SecretKeySpec(jdkMd5, "HmacMD5"));
        byte[] expected = new byte[32];
        // The first half of expected stays zero, so the test also checks that HMAC wrote only
        // key[16..31].
        System.arraycopy(mac.doFinal(random), 0, expected, 16, 16);
        assertArrayEquals(expected, key);
    }
}
