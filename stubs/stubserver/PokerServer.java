/*
 * A plain stand-in for the poker game server, which can't be had. It speaks the client's online
 * protocol on 127.0.0.1 only and computes every answer from what the client sent and its own
 * state: login, game data, lobby, tables with simple stand-in players who check or call.
 * It runs on plain Java SE, not in the emulator.
 *
 * Usage: PokerServer <port> <minimum client version> <churn> <user:password:realCents:playCents>...
 * churn: a table's stand-in players come or go about every 2 * churn seconds (0: never).
 */
package stubserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PokerServer {

    /** An account given on the command line; balances in cents. */
    static final class Account {
        final String name;
        final String password;
        final int[] balance = new int[2]; // [0] play money, [1] real money
        Link link;

        Account(String name, String password, int real, int play) {
            this.name = name;
            this.password = password;
            balance[1] = real;
            balance[0] = play;
        }
    }

    /** The limit pairs (low = big blind) every game type is offered at. */
    static final int[][] LIMITS = { { 10, 20 }, { 100, 200 } };
    static final String UPDATE_URL = "http://127.0.0.1/mobilepoker.jad";

    final Map<String, Account> accounts = new HashMap<String, Account>();
    final List<Table> tables = new ArrayList<Table>();
    final List<Link> links = new ArrayList<Link>();
    final int minVersion;
    final int churn;
    final ServerSocket serverSocket;
    private int nextTableId = 1;

    public PokerServer(int port, int minVersion, int churn, String[] accountArgs) throws IOException {
        this.minVersion = minVersion;
        this.churn = churn;
        serverSocket = new ServerSocket(port, 10, InetAddress.getByName("127.0.0.1"));
        for (String a : accountArgs) {
            String[] f = a.split(":");
            accounts.put(f[0], new Account(f[0], f[1], Integer.parseInt(f[2]), Integer.parseInt(f[3])));
        }
        // One ten-seat and one heads-up table for each money type, game type and limit. The
        // number of stand-in players varies with the table, so some start full.
        for (int real = 0; real < 2; real++) {
            for (int type = 0; type < 3; type++) {
                for (int[] lim : LIMITS) {
                    int n = tables.size();
                    addTable(real == 1, type, 10, lim[0], lim[1], (n * 7 + 3) % 11, false);
                    addTable(real == 1, type, 2, lim[0], lim[1], n % 3, false);
                }
            }
        }
    }

    public static void main(String[] args) throws IOException {
        String[] acc = new String[args.length - 3];
        System.arraycopy(args, 3, acc, 0, acc.length);
        PokerServer server = new PokerServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
                Integer.parseInt(args[2]), acc);
        System.out.println("stand-in poker server on 127.0.0.1:" + server.serverSocket.getLocalPort());
        server.serve();
    }

    /** Accepts clients until the socket is closed; sends every logged-in client a PING each 20 s. */
    public void serve() {
        Thread pinger = new Thread() {
            public void run() {
                while (!serverSocket.isClosed()) {
                    sleepMs(20000);
                    synchronized (PokerServer.this) {
                        for (Link l : links) {
                            l.sendPing();
                        }
                    }
                }
            }
        };
        pinger.setDaemon(true);
        pinger.start();
        try {
            while (true) {
                Socket s = serverSocket.accept();
                new Link(this, s).start();
            }
        } catch (IOException e) {
            log("server stopped: " + e);
        }
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    /** Starts serving on a thread of its own; for tests. */
    public PokerServer startInBackground() {
        Thread t = new Thread() {
            public void run() {
                serve();
            }
        };
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    synchronized Table addTable(boolean real, int type, int max, int low, int high, int bots, boolean extra) {
        String name = (max == 2 ? "Duel " : "Table ") + nextTableId;
        Table t = new Table(this, nextTableId++, real, type, max, low, high, name, extra);
        for (int i = 0; i < bots; i++) {
            t.addBot(false);
        }
        tables.add(t);
        t.start();
        return t;
    }

    synchronized Table table(int id) {
        for (Table t : tables) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** Game data: balances, then per limit a mask of player counts per money and game type. */
    synchronized Msg gameData(Account a) {
        Msg m = new Msg(0xEF).i(a.balance[1]).i(a.balance[0]).b(45).b(LIMITS.length);
        for (int[] lim : LIMITS) {
            m.i(lim[0]).i(lim[1]);
            for (int real = 0; real < 2; real++) {
                for (int type = 0; type < 3; type++) {
                    int mask = 0;
                    for (Table t : tables) {
                        if (t.real == (real == 1) && t.type == type && t.low == lim[0]) {
                            mask |= 1 << (t.max - 2);
                        }
                    }
                    m.s(mask);
                }
            }
        }
        return m;
    }

    /** Tells every client in a lobby that shows this table what changed: 0 seats, 1 removed, 2 new. */
    synchronized void lobbyChanged(Table t, int what) {
        for (Link l : links) {
            if (l.lobbyShows(t)) {
                Msg m = new Msg(0x50);
                if (what == 1) {
                    m.b(1).i(t.id).b(0).b(0);
                } else if (what == 2) {
                    t.lobbyEntry(m.b(0).b(0).b(1));
                } else {
                    m.b(0).b(1).i(t.id).b(t.seated()).b(0);
                }
                l.send(m);
            }
        }
    }

    synchronized void removeTable(Table t) {
        tables.remove(t);
        lobbyChanged(t, 1);
    }

    static void sleepMs(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    static void log(String s) {
        System.out.println(s);
    }
}
