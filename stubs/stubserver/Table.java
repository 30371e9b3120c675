/*
 * Part of the plain stand-in for the poker game server (see PokerServer), which can't be had:
 * one table, its seats and the hands dealt there. Stand-in players check or call (now and then
 * they bet or fold); the pot goes to the best hand by the client's own TableScreen.computeHand.
 * Everything runs under the server's lock; waits release it.
 */
package stubserver;

import com.melvanix.mobilepoker.TableScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class Table extends Thread {
    private static final String[] BOT_NAMES = { "Ann", "Bob", "Cid", "Dee", "Eve", "Fay", "Gus", "Hal", "Ivy",
            "Jon", "Kim", "Lou" };
    private static final int CHECK_CALL = 0x01, BET_RAISE = 0x02, FOLD = 0x04, DONE = 0;

    static final class Player {
        final String nick;
        final PokerServer.Account account; // null for a stand-in player
        Link link;
        int stack, bet;
        boolean in, inHand, folded, pendingIn, post, slow, fresh = true;
        final int[] cards = new int[2];

        Player(String nick, PokerServer.Account account, Link link) {
            this.nick = nick;
            this.account = account;
            this.link = link;
        }
    }

    private final PokerServer server;
    final int id, type, max, low, high;
    final boolean real;
    private final String name;
    private final boolean extra;
    private final Player[] seats = new Player[10];
    private Player[] hand = new Player[10];
    private final List<Link> watchers = new ArrayList<Link>();
    private final Random rnd;
    private int dealer = -1, round, pot, handNo, highest, askSeat = -1;
    private int[] answer;
    private String handId = "";
    private final int[] board = new int[5];
    private int boardCount;
    private final long created = System.currentTimeMillis();
    private int flopSeen, dealtIn;
    private long potSum;

    Table(PokerServer server, int id, boolean real, int type, int max, int low, int high, String name, boolean extra) {
        this.server = server;
        this.id = id;
        this.real = real;
        this.type = type;
        this.max = max;
        this.low = low;
        this.high = high;
        this.name = name;
        this.extra = extra;
        rnd = new Random(id);
        setDaemon(true);
    }

    int minBuyIn() {
        return 10 * low;
    }

    int maxBuyIn() {
        return 100 * low;
    }

    int seated() {
        int n = 0;
        for (Player p : seats) {
            n += p != null ? 1 : 0;
        }
        return n;
    }

    int freeSeat() {
        for (int s = 0; s < 10 && seated() < max; s++) {
            if (seats[s] == null) {
                return s;
            }
        }
        return -1;
    }

    void lobbyEntry(Msg m) {
        long millis = Math.max(1, System.currentTimeMillis() - created);
        m.i(id).b(type).z(real).u(name).i(low).i(high).b(seated()).b(max).i((int) (handNo * 3600000L / millis))
                .i(flopSeen * 100 / Math.max(1, dealtIn)).l(potSum / Math.max(1, handNo));
    }

    private int seatOf(Link l) {
        for (int s = 0; s < 10; s++) {
            if (seats[s] != null && seats[s].link == l) {
                return s;
            }
        }
        return -1;
    }

    private void all(Msg m) {
        for (Link l : watchers) {
            l.sendTable(m);
        }
    }

    private void others(Link not, Msg m) {
        for (Link l : watchers) {
            if (l != not) {
                l.sendTable(m);
            }
        }
    }

    void addBot(boolean announce) {
        int s = freeSeat();
        while (s >= 0 && seats[s = rnd.nextInt(max == 2 ? 2 : 10)] != null) {
            // pick a random free seat
        }
        if (s < 0) {
            return;
        }
        String nick = BOT_NAMES[(id + s) % BOT_NAMES.length];
        Player p = new Player(nick, null, null);
        p.stack = minBuyIn() + rnd.nextInt(maxBuyIn() - minBuyIn());
        p.in = true;
        seats[s] = p;
        if (announce) {
            all(new Msg(76).b(s).u(nick).i(0));
            all(new Msg(84).b(s).i(p.stack));
            all(new Msg(56).b(s));
            server.lobbyChanged(this, 0);
        }
    }

    /** Join: the snapshot GameState.init reads; a player still seated here (reconnect) gets the seat back. */
    void join(Link l) {
        l.table = this;
        l.ready = false;
        l.joined = System.currentTimeMillis();
        watchers.add(l);
        for (Player p : seats) {
            if (p != null && p.account == l.account && p.link == null) {
                p.link = l;
                p.slow = false;
            }
        }
        int mine = seatOf(l);
        Msg m = new Msg(0x66).b(0).u(l.account.name).u(handId).i(low).i(minBuyIn()).i(maxBuyIn()).i(1).b(dealer)
                .b(round).i(pot).u(name);
        List<int[]> cards = new ArrayList<int[]>();
        for (int s = 0; s < 10; s++) {
            Player p = seats[s];
            m.b(p == null ? 0 : p.in ? 1 : 2);
            if (p != null) {
                m.u(p.nick).i(p.stack).i(p.bet);
                if (p.inHand && !p.folded && round >= 2) {
                    cards.add(new int[] { s == mine ? p.cards[0] : -1, s });
                    cards.add(new int[] { s == mine ? p.cards[1] : -1, s });
                }
            }
        }
        for (int i = 0; i < boardCount; i++) {
            cards.add(new int[] { board[i], -1 });
        }
        m.b(cards.size());
        for (int[] c : cards) {
            m.b(c[0]).b(c[1]);
        }
        l.send(m);
    }

    void sitDown(Link l, int s) {
        if (seatOf(l) >= 0 || s < 0 || s > 9 || seats[s] != null || seated() >= max) {
            l.send(new Msg(0xF1).b(1).l(0).l(0).b(s));
            return;
        }
        seats[s] = new Player(l.account.name, l.account, l);
        l.send(new Msg(0xF1).b(0).l(minBuyIn()).l(maxBuyIn()).b(s));
        others(l, new Msg(76).b(s).u(l.account.name).i(0));
        server.lobbyChanged(this, 0);
    }

    /** Cashier: the new total at the table, paid from the balance within the buy-in limits. */
    void reserve(Link l, long total) {
        int s = seatOf(l);
        int[] balance = l.account.balance;
        int money = real ? 1 : 0;
        Player p = s >= 0 ? seats[s] : null;
        if (p == null || total < p.stack || total - p.stack > balance[money] || total > maxBuyIn()
                || p.stack == 0 && total < minBuyIn()) {
            l.send(new Msg(0xCE).i(p == null ? 0 : Math.min(maxBuyIn(), p.stack + balance[money])));
            return;
        }
        balance[money] -= total - p.stack;
        p.stack = (int) total;
        l.send(new Msg(0xF0));
        others(l, new Msg(84).b(s).i(p.stack));
        if (p.fresh) {
            p.fresh = false;
            l.sendTable(new Msg(79));
        }
    }

    /** Sit in (0x05), post or wait (0x07): from the next hand on. Sit out (0x06): now. */
    void sitInOut(Link l, boolean in, boolean post) {
        int s = seatOf(l);
        if (s < 0) {
            return;
        }
        Player p = seats[s];
        p.slow = false;
        if (in) {
            p.pendingIn = !p.in && p.stack > 0;
            p.post = post;
        } else {
            p.pendingIn = false;
            fold(s);
            p.in = false;
            all(new Msg(82).b(s));
        }
    }

    /** Folds a player out of turn (leaving, sitting out); a pending question gets DONE as its answer. */
    private void fold(int s) {
        Player p = seats[s];
        if (p.inHand && !p.folded) {
            p.folded = true;
            all(new Msg(71).b(s));
            if (askSeat == s) {
                answer = new int[] { DONE, 0 };
                server.notifyAll();
            }
        }
    }

    void action(Link l, int what, int amount) {
        int s = seatOf(l);
        if (s >= 0 && s == askSeat) {
            answer = new int[] { what, amount };
            server.notifyAll();
        }
    }

    void slowBack(Link l) {
        int s = seatOf(l);
        if (s >= 0) {
            seats[s].slow = false;
        }
    }

    void chat(Link l, String text) {
        int s = seatOf(l);
        if (s < 0) {
            return;
        }
        for (Link w : watchers) {
            if (w != l && w.receiveChat) {
                w.sendTable(new Msg(74).b(s).u(text));
            }
        }
        for (int b = 0; b < 10; b++) {
            if (seats[b] != null && seats[b].account == null) {
                for (Link w : watchers) {
                    if (w.receiveChat) {
                        w.sendTable(new Msg(74).b(b).u("hi " + seats[s].nick));
                    }
                }
                return;
            }
        }
    }

    /** Leaves the table: a seated player folds, takes the chips back and is announced with 66. */
    void leave(Link l, boolean announce) {
        int s = seatOf(l);
        if (s >= 0) {
            Player p = seats[s];
            fold(s);
            p.account.balance[real ? 1 : 0] += p.stack;
            p.stack = 0;
            if (!announce) {
                watchers.remove(l);
            }
            seats[s] = null;
            all(new Msg(66).b(s));
            server.lobbyChanged(this, 0);
        } else if (announce) {
            l.sendTable(new Msg(66).b(-1));
        }
        watchers.remove(l);
        l.table = null;
        l.ready = false;
    }

    /** The link was lost: the player keeps the seat, is folded or checked for, and sat out next hand. */
    void drop(Link l) {
        int s = seatOf(l);
        if (s >= 0) {
            seats[s].link = null;
            if (askSeat == s) {
                answer = new int[] { CHECK_CALL + FOLD, 0 };
                server.notifyAll();
            }
        }
        watchers.remove(l);
        l.table = null;
    }

    public void run() {
        synchronized (server) {
            while (server.tables.contains(this) && !server.serverSocket.isClosed()) {
                pause(2000);
                churn();
                startSitIns();
                if (!watchers.isEmpty() && countIn() >= 2) {
                    playHand();
                }
            }
        }
    }

    /** Waits without the lock, then until every watcher's table screen is up (15 s from the join at most). */
    private void pause(long ms) {
        long end = System.currentTimeMillis() + ms;
        try {
            for (long left = ms; left > 0; left = end - System.currentTimeMillis()) {
                server.wait(left);
            }
            while (notReady()) {
                server.wait(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private boolean notReady() {
        for (Link l : watchers) {
            if (!l.ready && System.currentTimeMillis() - l.joined < 15000) {
                return true;
            }
        }
        return false;
    }

    private int countIn() {
        int n = 0;
        for (Player p : seats) {
            n += p != null && p.in && p.stack > 0 ? 1 : 0;
        }
        return n;
    }

    /** Now and then a stand-in player comes or goes; a full kind of table gets an extra one. */
    private void churn() {
        if (server.churn == 0 || rnd.nextInt(server.churn) != 0) {
            return;
        }
        int bots = 0, humans = 0;
        for (Player p : seats) {
            bots += p != null && p.account == null ? 1 : 0;
            humans += p != null && p.account != null ? 1 : 0;
        }
        if (seated() < max && (bots == 0 || rnd.nextBoolean())) {
            addBot(true);
        } else if (bots > (extra && humans == 0 ? 0 : 1)) {
            for (int s = rnd.nextInt(10); ; s = (s + 1) % 10) {
                if (seats[s] != null && seats[s].account == null) {
                    seats[s] = null;
                    all(new Msg(66).b(s));
                    server.lobbyChanged(this, 0);
                    break;
                }
            }
        }
        if (extra && seated() == 0) {
            server.removeTable(this);
            return;
        }
        for (Table t : server.tables) {
            if (t.real == real && t.type == type && t.max == max && t.low == low && t.seated() < t.max) {
                return;
            }
        }
        server.lobbyChanged(server.addTable(real, type, max, low, high, max == 2 ? 1 : 2, true), 2);
    }

    /** Before a hand: lost links sit out, sit-in requests take effect. */
    private void startSitIns() {
        for (int s = 0; s < 10; s++) {
            Player p = seats[s];
            if (p != null && p.account != null && p.link == null && p.in) {
                p.in = false;
                all(new Msg(82).b(s));
            } else if (p != null && p.pendingIn && p.link != null) {
                p.pendingIn = false;
                p.in = true;
                all(new Msg(56).b(s));
            }
        }
    }

    /** The next seat after s that is in this hand (and not folded when live). */
    private int next(int s, boolean live) {
        for (int k = 1; k <= 10; k++) {
            int t = (s + k + 10) % 10;
            if (hand[t] != null && !(live && hand[t].folded)) {
                return t;
            }
        }
        return -1;
    }

    private int live() {
        int n = 0;
        for (Player p : hand) {
            n += p != null && !p.folded ? 1 : 0;
        }
        return n;
    }

    private void pay(Player p, int s, int amount, Msg m) {
        p.stack -= amount;
        p.bet += amount;
        highest = Math.max(highest, p.bet);
        all(m);
    }

    private void collect() {
        for (Player p : hand) {
            if (p != null) {
                pot += p.bet;
                p.bet = 0;
            }
        }
        highest = 0;
        all(new Msg(65).i(pot));
    }

    private void playHand() {
        hand = new Player[10];
        int[] deck = new int[52];
        for (int i = 0; i < 52; i++) {
            int j = rnd.nextInt(i + 1);
            deck[i] = deck[j];
            deck[j] = i;
        }
        int dealt = 0, count = 0;
        for (int s = 0; s < 10; s++) {
            Player p = seats[s];
            if (p != null && p.in && p.stack > 0) {
                hand[s] = p;
                p.inHand = true;
                p.folded = false;
                count++;
            }
        }
        dealer = next(dealer, false);
        all(new Msg(57).b(dealer));
        handId = id + "" + (++handNo);
        all(new Msg(58).u(handId));
        round = 1;
        all(new Msg(59));
        pot = 0;
        highest = 0;
        boardCount = 0;
        pause(800);
        int sb = count == 2 ? dealer : next(dealer, false);
        int bb = next(sb, false);
        blind(sb, low / 2);
        blind(bb, low);
        for (int s = 0; s < 10; s++) {
            if (hand[s] != null && hand[s].post && s != sb && s != bb) {
                blind(s, low);
            }
        }
        int mask = 0;
        if (live() >= 2) {
            round = 2;
            all(new Msg(59));
            for (int s = 0; s < 10; s++) {
                if (hand[s] != null && !hand[s].folded) {
                    hand[s].cards[0] = deck[dealt++];
                    hand[s].cards[1] = deck[dealt++];
                    mask |= 1 << s;
                    dealtIn++;
                }
            }
            for (Link l : watchers) {
                int mine = seatOf(l);
                Msg m = new Msg(83).s(mask);
                if (mine >= 0 && (mask & 1 << mine) != 0) {
                    m.b(seats[mine].cards[0]).b(seats[mine].cards[1]);
                }
                l.sendTable(m);
            }
            pause(2500);
        }
        for (int r = 2; r <= 5 && live() >= 2; r++) {
            if (r > 2) {
                collect();
                Msg m = new Msg(62).b(r == 3 ? 3 : 1);
                for (int k = r == 3 ? 3 : 1; k > 0; k--) {
                    board[boardCount++] = deck[dealt++];
                    m.b(board[boardCount - 1]).b(-1);
                }
                all(m);
                round = r;
                all(new Msg(59));
                if (r == 3) {
                    flopSeen += live();
                }
                pause(1500);
            }
            betting(r, next(r == 2 ? bb : dealer, true));
        }
        collect();
        pause(1200);
        showdown();
    }

    /** A blind: stand-in players and auto-posters post it, others are asked (75); no means sitting out. */
    private void blind(int s, int amount) {
        Player p = hand[s];
        if (p.folded) {
            return;
        }
        boolean post = p.account == null || p.link != null && p.link.autoPost;
        if (!post && p.link != null) {
            all(new Msg(75).i(amount).b(s));
            post = ask(s, 20000) == BET_RAISE;
        }
        if (post) {
            int a = Math.min(amount, p.stack);
            pay(p, s, a, new Msg(60).i(a).b(s));
            pause(600);
        } else if (!p.folded) {
            p.folded = true;
            p.in = false;
            all(new Msg(82).b(s));
        }
    }

    private void betting(int r, int s) {
        boolean[] acted = new boolean[10];
        int lastRaise = low, raises = r == 2 ? 1 : 0;
        while (live() >= 2 && s >= 0) {
            int canAct = 0;
            for (Player q : hand) {
                canAct += q != null && !q.folded && q.stack > 0 ? 1 : 0;
            }
            Player p = hand[s];
            if (p.stack == 0 || acted[s] && p.bet == highest || canAct < 2 && p.bet >= highest) {
                boolean done = true;
                for (int t = 0; t < 10; t++) {
                    Player q = hand[t];
                    done &= q == null || q.folded || q.stack == 0 || acted[t] && q.bet == highest;
                }
                if (done || canAct < 2 && p.bet >= highest) {
                    return;
                }
                s = next(s, true);
                continue;
            }
            int target = r == 2 && highest < low ? low : highest;
            int cost = Math.min(target - p.bet, p.stack);
            int raiseCost;
            int maxRaise;
            if (type == 0) {
                raiseCost = raises < 4 ? cost + (r >= 4 ? high : low) : 0;
                maxRaise = raiseCost;
            } else {
                raiseCost = cost + Math.max(lastRaise, low);
                int bets = 0;
                for (Player q : hand) {
                    bets += q != null ? q.bet : 0;
                }
                maxRaise = type == 1 ? p.stack : cost + pot + bets + cost;
            }
            if (cost >= p.stack) {
                raiseCost = 0;
            }
            raiseCost = Math.min(raiseCost, p.stack);
            maxRaise = Math.min(Math.max(maxRaise, raiseCost), p.stack);
            int what;
            int amount = raiseCost;
            if (p.account == null) {
                int dice = rnd.nextInt(10);
                what = cost > 0 && dice == 0 ? FOLD : cost == 0 && r >= 3 && raises == 0 && dice < 2 ? BET_RAISE : CHECK_CALL;
                pause(400 + rnd.nextInt(400));
            } else {
                if (p.link != null && !p.slow) {
                    p.link.sendTable(new Msg(64).i(cost).i(raiseCost).i(maxRaise));
                }
                what = ask(s, 25000);
                amount = answer != null ? answer[1] : 0;
            }
            acted[s] = true;
            if (what == DONE) {
                // folded while asked
            } else if (what == FOLD || what == CHECK_CALL + FOLD && cost > 0) {
                p.folded = true;
                all(new Msg(71).b(s));
            } else if (what != BET_RAISE || raiseCost == 0 || amount <= cost) {
                if (cost == 0) {
                    all(new Msg(70).b(s));
                } else {
                    pay(p, s, cost, new Msg(68).b(s).z(false));
                }
            } else {
                int add = type == 0 ? raiseCost : Math.min(Math.max(amount, raiseCost), maxRaise);
                int before = highest;
                pay(p, s, add, new Msg(60).i(add).b(s));
                lastRaise = Math.max(lastRaise, highest - before);
                raises++;
            }
            pause(200);
            s = next(s, true);
        }
    }

    /**
     * Asks the human at seat s (the question is already sent) and waits for the answer: hurry-up
     * (85) after 15 s, and at the end of the time the slow-player notice (87) and a check or fold.
     */
    private int ask(int s, long time) {
        Player p = hand[s];
        answer = null;
        askSeat = s;
        long start = System.currentTimeMillis();
        boolean hurried = time < 25000;
        try {
            while (answer == null && p.link != null && !p.slow) {
                long t = System.currentTimeMillis() - start;
                if (!hurried && t >= 15000) {
                    hurried = true;
                    p.link.sendTable(new Msg(85));
                }
                if (t >= time) {
                    if (time >= 25000) {
                        p.slow = true;
                        p.link.sendTable(new Msg(87));
                    }
                    break;
                }
                server.wait(200);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        askSeat = -1;
        return answer != null ? answer[0] : CHECK_CALL + FOLD;
    }

    /** The pot to the last player in, or to the best hand shown (cards shown first). */
    private void showdown() {
        int winner = next(-1, true);
        int value = -1;
        if (live() >= 2) {
            Msg m = new Msg(62).b(2 * live());
            int best = -1;
            for (int s = 0; s < 10; s++) {
                Player p = hand[s];
                if (p != null && !p.folded) {
                    m.b(p.cards[0]).b(s).b(p.cards[1]).b(s);
                    int v = TableScreen.computeHand(p.cards, board, 5);
                    if (v > best) {
                        best = v;
                        winner = s;
                    }
                }
            }
            all(m);
            value = best >> 20;
            pause(1500);
        }
        if (winner >= 0 && pot > 0) {
            all(new Msg(67).b(1).i(pot).b(winner).b(value));
            hand[winner].stack += pot;
            potSum += pot;
            pause(4000);
        }
        for (int s = 0; s < 10; s++) {
            Player p = seats[s];
            if (hand[s] != null) {
                hand[s].inHand = false;
                hand[s].bet = 0;
                hand[s].post = false;
            }
            if (p != null && p.stack == 0 && p.in) {
                if (p.account == null) {
                    p.stack = minBuyIn();
                    all(new Msg(84).b(s).i(p.stack));
                } else {
                    p.in = false;
                    all(new Msg(82).b(s));
                }
            }
        }
        round = 0;
        pot = 0;
        boardCount = 0;
    }
}
