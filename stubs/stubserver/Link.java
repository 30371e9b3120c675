/*
 * Part of the plain stand-in for the poker game server (see PokerServer), which can't be had:
 * one client connection, its login handshake and the requests it sends.
 */
package stubserver;

import com.melvanix.j2me.util.encryption.AesCfbStreamCipher;
import com.melvanix.j2me.util.encryption.KeyedHashing;
import com.melvanix.j2me.util.io.EncryptedInputStream;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

final class Link extends Thread {
    private final PokerServer server;
    private final Socket socket;
    private OutputStream out;
    private AesCfbStreamCipher outCipher;
    PokerServer.Account account;

    /** The table this client watches; table events wait in pending until its table screen pings. */
    Table table;
    boolean ready;
    long joined;
    private final List<Msg> pending = new ArrayList<Msg>();
    boolean receiveChat = true;
    boolean autoPost = true;
    /** Lobby filter {realMoney, maxPlayers, low, high, gameType}, or null when not in a lobby. */
    private int[] lobby;

    Link(PokerServer server, Socket socket) {
        this.server = server;
        this.socket = socket;
    }

    public void run() {
        try {
            out = socket.getOutputStream();
            DataInputStream in = login(new BufferedInputStream(socket.getInputStream()));
            while (in != null) {
                request(in.readByte() & 0xFF, in);
            }
        } catch (IOException e) {
            PokerServer.log("link closed: " + e);
        } finally {
            close();
        }
    }

    /** The handshake as Session does it; returns the decrypting stream, or null when refused. */
    private DataInputStream login(BufferedInputStream raw) throws IOException {
        DataInputStream in = new DataInputStream(raw);
        if (in.readByte() != (byte) 0xFB) {
            return null;
        }
        in.readUTF(); // game client code
        int version = in.readByte();
        in.readInt(); // operator id
        String user = in.readUTF();
        byte[] clientRandom = new byte[16];
        in.readFully(clientRandom);
        byte[] serverRandom = new byte[16];
        byte[] iv = new byte[16];
        SecureRandom rnd = new SecureRandom();
        rnd.nextBytes(serverRandom);
        rnd.nextBytes(iv);
        out.write(0xA1);
        out.write(0);
        out.write(serverRandom);
        out.write(iv);
        out.flush();

        PokerServer.Account acc;
        synchronized (server) {
            acc = server.accounts.get(user);
        }
        String password = acc != null ? acc.password : "";
        byte[] key = sessionKey(password, clientRandom, serverRandom);
        AesCfbStreamCipher inCipher = new AesCfbStreamCipher(false, key, iv);
        if (in.readByte() != (byte) 0xFA) {
            return null;
        }
        byte[] sent = new byte[in.readInt()];
        in.readFully(sent);
        boolean ok = acc != null && sent.length == password.length();
        for (int i = 0; ok && i < sent.length; i++) {
            ok &= inCipher.processByte(sent[i]) == (byte) password.charAt(i);
        }
        out.write(0xFE);
        if (!ok) {
            out.write(11);
            out.flush();
            return null;
        }
        if (version < server.minVersion) {
            out.write(14);
            new java.io.DataOutputStream(out).writeUTF(PokerServer.UPDATE_URL);
            out.flush();
            return null;
        }
        out.write(0);
        out.flush();
        outCipher = new AesCfbStreamCipher(true, key, iv);
        synchronized (server) {
            if (acc.link != null) {
                acc.link.close();
            }
            acc.link = this;
            account = acc;
            server.links.add(this);
        }
        PokerServer.log(user + " logged in");
        return new DataInputStream(new EncryptedInputStream(raw, inCipher));
    }

    /** HMAC-MD5(MD5(password), clientRandom) followed by HMAC-MD5(MD5(password), serverRandom). */
    static byte[] sessionKey(String password, byte[] clientRandom, byte[] serverRandom) {
        KeyedHashing kh = new KeyedHashing();
        byte[] pw = new byte[password.length()];
        for (int i = 0; i < pw.length; i++) {
            pw[i] = (byte) password.charAt(i);
        }
        byte[] md5 = new byte[32];
        byte[] key = new byte[32];
        kh.MD5(pw, md5, 0);
        kh.HMAC(md5, clientRandom, key, 0);
        kh.HMAC(md5, serverRandom, key, 16);
        return key;
    }

    /** Reads one request; the client sends no size, so each type reads exactly its fields. */
    private void request(int type, DataInputStream in) throws IOException {
        synchronized (server) {
            switch (type) {
            case 0xDF:
                leaveAll();
                send(server.gameData(account));
                break;
            case 0xD4:
                PokerServer.log("usage counters: " + in.readUTF());
                break;
            case 0x65: {
                int[] f = { in.readByte(), in.readByte(), in.readInt(), in.readInt(), in.readByte() };
                leaveAll();
                lobby = f;
                Msg m = new Msg(0xF7);
                List<Table> shown = new ArrayList<Table>();
                for (Table t : server.tables) {
                    if (lobbyShows(t)) {
                        shown.add(t);
                    }
                }
                m.s(shown.size());
                for (Table t : shown) {
                    t.lobbyEntry(m);
                }
                send(m);
                break;
            }
            case 0xF2: {
                boolean real = in.readByte() != 0;
                int gameType = in.readByte();
                int low = in.readInt();
                int high = in.readInt();
                receiveChat = in.readBoolean();
                PokerServer.log(account.name + " quick seat: real " + real + ", game type " + gameType + ", " + low + "-" + high);
                leaveAll();
                quickSeat(real, gameType, low, high);
                break;
            }
            case 0xF4: {
                Table t = server.table(in.readInt());
                receiveChat = in.readBoolean();
                leaveAll();
                if (t == null) {
                    send(new Msg(0x66).b(1));
                } else {
                    t.join(this);
                }
                break;
            }
            case 0x67:
                int seat = in.readByte();
                if (table != null) {
                    table.sitDown(this, seat);
                }
                break;
            case 0xE0:
                long total = in.readLong();
                if (table != null) {
                    table.reserve(this, total);
                }
                break;
            case 0x05:
            case 0x06:
                if (table != null) {
                    table.sitInOut(this, type == 0x05, false);
                }
                break;
            case 0x07:
                boolean post = in.readBoolean();
                if (table != null) {
                    table.sitInOut(this, true, post);
                }
                break;
            case 0x08:
                autoPost = in.readBoolean();
                break;
            case 0x01:
            case 0x04:
                act(type, 0);
                break;
            case 0x02:
                act(type, in.readInt());
                break;
            case 0x09: // in-turn option: byte action, byte round, int amount; the stand-in keeps none
                in.readByte();
                in.readByte();
                in.readInt();
                break;
            case 0x9C:
                String text = in.readUTF();
                if (table != null) {
                    table.chat(this, text);
                }
                break;
            case 0xD3:
                receiveChat = in.readBoolean();
                break;
            case 0x68:
                PokerServer.log(account.name + " acknowledged hurry-up");
                break;
            case 0x69:
                if (table != null) {
                    table.slowBack(this);
                }
                break;
            case 0xF1:
                in.readBoolean();
                if (table != null) {
                    table.leave(this, true);
                }
                break;
            case 0xF8:
                PokerServer.log(account.name + " round trip " + (System.currentTimeMillis() - in.readLong()) + " ms");
                break;
            case 0x9B:
                send(new Msg(0x9A).l(in.readLong()));
                if (table != null && !ready) {
                    ready = true;
                    for (Msg m : pending) {
                        send(m);
                    }
                    pending.clear();
                    server.notifyAll();
                }
                break;
            default:
                throw new IOException("unknown request " + type);
            }
        }
    }

    private void act(int type, int amount) {
        if (table != null) {
            table.action(this, type, amount);
        }
    }

    /**
     * Quick seat: a ten-seat table of the kind asked for, with a free seat if there is one. If
     * all are full the sit-down fails there, and a new table of the kind opens for the next try.
     */
    private void quickSeat(boolean real, int gameType, int low, int high) {
        Table best = null;
        for (Table t : server.tables) {
            if (t.real == real && t.type == gameType && t.low == low && t.high == high && t.max == 10
                    && (best == null || best.seated() == best.max || t.seated() > best.seated() && t.seated() < t.max)) {
                best = t;
            }
        }
        if (best == null) {
            send(new Msg(0x66).b(1));
            return;
        }
        send(new Msg(107).i(best.id).b(best.type).b(real ? 1 : 0).b(best.max));
        boolean full = best.freeSeat() < 0;
        best.join(this);
        best.sitDown(this, best.freeSeat());
        if (full) {
            server.lobbyChanged(server.addTable(real, gameType, 10, low, high, 2, true), 2);
        }
    }

    /** Leaves the lobby and any table, as every new lobby, join or game data request does. */
    private void leaveAll() {
        lobby = null;
        if (table != null) {
            table.leave(this, false);
        }
    }

    boolean lobbyShows(Table t) {
        return lobby != null && (lobby[0] != 0) == t.real && lobby[1] == t.max && lobby[2] == t.low
                && lobby[3] == t.high && lobby[4] == t.type;
    }

    /** Table events go out once the table screen is up (its first ping); until then they wait. */
    void sendTable(Msg m) {
        if (ready) {
            send(m);
        } else {
            pending.add(m);
        }
    }

    void sendPing() {
        if (outCipher != null) {
            send(new Msg(0xF9).l(System.currentTimeMillis()));
        }
    }

    /** Writes type, size and payload (PING has no size), each byte through the session cipher. */
    synchronized void send(Msg m) {
        if (outCipher == null) {
            return;
        }
        byte[] p = m.payload();
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        b.write(m.type);
        if (m.type != 0xF9) {
            b.write(p.length >>> 24);
            b.write(p.length >>> 16);
            b.write(p.length >>> 8);
            b.write(p.length);
        }
        b.write(p, 0, p.length);
        byte[] raw = b.toByteArray();
        for (int i = 0; i < raw.length; i++) {
            raw[i] = outCipher.processByte(raw[i]);
        }
        try {
            out.write(raw);
            out.flush();
        } catch (IOException e) {
            close();
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
            // already closed
        }
        synchronized (server) {
            if (server.links.remove(this)) {
                lobby = null;
                if (table != null) {
                    table.drop(this);
                }
                if (account.link == this) {
                    account.link = null;
                }
            }
        }
    }
}
