package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class GameState {
    // Types of games
    public static final int GAME_TYPE_LIMIT = 0;
    public static final int GAME_TYPE_NO_LIMIT = 1;
    public static final int GAME_TYPE_POT_LIMIT = 2;

    /** Number of seats at the table. */
    public static final int NUMBER_OF_SEATS = 10;
    /** Number of pocket cards for each player. */
    public static final int NUMBER_OF_POCKET_CARDS = 2;
    /** Number of cards in the community (flop, turn, river). */
    public static final int NUMBER_OF_COMMUNITY_CARDS = 5;

    /**
     * Card values are 0-51 when known. The negative values below mark a hidden card or an empty
     * slot.
     */
    public static final int CARD_FACE_DOWN = -1;
    public static final int CARD_NONE = -2;

    // Betting rounds

    /** Betting round: collecting small blind and big blind. */
    public static final int BETTING_ROUND_POST_BLINDS = 1;

    /** Betting round: after dealing the private cards. */
    public static final int BETTING_ROUND_PRE_FLOP = 2;

    /** Betting round: after dealing the flop. */
    public static final int BETTING_ROUND_FLOP = 3;

    /** Betting round: after dealing the turn. */
    public static final int BETTING_ROUND_TURN = 4;

    /** Betting round: after dealing the river. */
    public static final int BETTING_ROUND_RIVER = 5;

    /** Betting round: after the showdown. */
    public static final int BETTING_ROUND_SHOWDOWN = 6;

    // unique hand identity
    private String m_handId;
    // table parameter for limit: low limit, pre-flop (aka big blind)
    private int m_lowLimit;

    // table parameter for nolimit/potlimit: minimum initial buyin
    private int m_minBuyIn;

    // table parameter for nolimit/potlimit: maximum initial and total buyin, i.e. the maximum in front of the player at any time
    private int m_maxBuyIn;

    // Keep the initial min and max buyin
    private int m_minBuyInRatHole;
    private int m_maxBuyInRatHole;

    // The currently picked seat
    private int m_currentPickedSeat;

    private StringBuffer m_myNickName;
    private StringBuffer m_tableName;

    // this is my remaining balance at the casino, i.e. not on the poker table
    private int m_myBalance;

    // my seat at the table
    // -1 if I haven't taken a seat (maybe I don't even have a table open)
    private int m_mySeat = -1;

    // my current known hand value
    // -1 if I don't know (maybe I don't have my cards)
    private int m_myHandValue = -1;

    private boolean m_hasBeenReSeated = false;

    // the dealer seat for the current hand, i.e. the seat next to the small blind
    private int m_dealerSeat = -1;

    // the seat that acted most recently
    int m_previousActingSeat = -1;
    // the player that has the big blind
    int m_bigBlindSeat = -1;

    // the names of the players at the table
    private StringBuffer[] m_nicknames = new StringBuffer[NUMBER_OF_SEATS];

    // The names in upper case to ease comparison
    private StringBuffer[] m_upperCaseNicks = new StringBuffer[NUMBER_OF_SEATS];

    // is the player sitting in?
    private boolean[] m_isSittingIn = new boolean[NUMBER_OF_SEATS];

    // how much money each player has at the table
    private int[] m_moneyAtTable = new int[NUMBER_OF_SEATS];

    // pocket cards for all players
    // -2 means no card, -1 means the card is face down
    // use 0-51 when we know it
    private int[][] m_pocketCards = new int[NUMBER_OF_SEATS][NUMBER_OF_POCKET_CARDS];
    private boolean[][] m_pocketCardActive = new boolean[NUMBER_OF_SEATS][NUMBER_OF_POCKET_CARDS];

    private int[] m_myPocketCards = new int[NUMBER_OF_POCKET_CARDS];

    // the "public" cards flipped over
    private int[] m_communityCards = new int[NUMBER_OF_COMMUNITY_CARDS];
    private boolean[] m_communityCardActive = new boolean[NUMBER_OF_COMMUNITY_CARDS];

    // bet for each of the players
    private int[] m_bet = new int[NUMBER_OF_SEATS];
    private boolean[] m_isAllInProtected = new boolean[NUMBER_OF_SEATS];

    // the player with highest bet this round
    private int m_highestBetSeat = 0;

    // the pot, i.e. the monetary value that the players are betting on the current hand.
    // however, there may be excess bets in m_bet that hasn't been moved into m_pot
    // WARNING: includes the rake
    private int m_pot = 0;
    private int m_totalPot = 0;
    private int m_rake = 0;

    // the betting round, boolean variable is set for a seat, if it has acted this round
    private int m_bettingRound = 0;
    private boolean[] m_hasActedThisRound = new boolean[NUMBER_OF_SEATS];

    // The smallest unit currently specified by the server
    private int m_smallestUnit;

    // If this a limit, pot limit or no limit game?
    private int m_gameType = -1;

    // maximum number of seated user
    private int m_maxSeated;

    // if the table is heads-up we need this value to update animation paths
    private int m_headsUpOpponentSeat = -1;

    public GameState(final DataInputStream dis, final int balance, final int gameType, final int maxSeated)
      throws IOException
    {
        m_myBalance = balance;
        m_gameType = gameType;
        m_maxSeated = maxSeated;

        init(dis);
    }

    public GameState(final StringBuffer nickname, final int balance, final int gameType, final int maxSeated, final int smlUnit) {
        m_myNickName = nickname;
        m_myBalance = balance;
        m_gameType = gameType;
        m_maxSeated = maxSeated;
        m_smallestUnit = smlUnit;
        m_tableName = new StringBuffer("Offline");
        // Java int arrays start at 0, which is a valid card, so the card arrays must be set to
        // CARD_NONE before use.
        clearPocketCards();
        clearCommunityCards();
    }

    private boolean m_reconnect = false;

    public boolean isReconnect() {
        return m_reconnect;
    }

    /**
     * Field order must match save(). The total pot starts as the pot and then gains every seat's
     * outstanding bet. The buy-in limits read here become the values that resetMinMaxBuyin
     * restores.
     */
    public void init(final DataInputStream dis) throws IOException {
        m_myNickName = new StringBuffer(dis.readUTF());
        m_handId = dis.readUTF();
        m_lowLimit = dis.readInt();
        m_minBuyIn = dis.readInt();
        m_maxBuyIn = dis.readInt();
        m_smallestUnit = dis.readInt();
        m_dealerSeat = dis.readByte();
        m_bettingRound = dis.readByte();
        m_pot = dis.readInt();
        m_totalPot = m_pot;
        m_minBuyInRatHole = m_minBuyIn;
        m_maxBuyInRatHole = m_maxBuyIn;
        m_reconnect = false;
        m_hasBeenReSeated = false;
        Logger.debug(this, "m_myNickName=" + m_myNickName);
        m_tableName = new StringBuffer(dis.readUTF());

        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            final int status = dis.readByte();
            Logger.debug(this, "status=" + status);
            if (status == 0) {
                continue;   // no player here
            }
            m_nicknames[i] = new StringBuffer(12);
            m_nicknames[i].append(dis.readUTF());
            m_upperCaseNicks[i] = new StringBuffer(m_nicknames[i].toString().toUpperCase());
            Logger.debug(this, m_nicknames[i].toString());
            m_moneyAtTable[i] = dis.readInt();
            m_bet[i] = dis.readInt();
            m_totalPot = m_totalPot + m_bet[i];

            // Seat 0 is the starting candidate even when empty. Its bet is 0, so any positive bet
            // replaces it.
            if (m_bet[i] > m_bet[m_highestBetSeat]) {
                m_highestBetSeat = i;
            }

            m_isSittingIn[i] = status == 1;
            // A reconnect is detected only by a nickname matching mine exactly, including case.
            if (m_nicknames[i].toString().equals(m_myNickName.toString())) {
                // This is me! (I am reconnecting)
                Logger.debug(this, "reconnecting - m_mySeat=" + i);
                m_mySeat = i;
                m_reconnect = true;
            }
            else {
                // Found an opponent
                if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
                    Logger.debug(this, "Found an opponent seat: " + i);
                    setOpponentSeat(i);
                }
            }
        }

        clearPocketCards();
        clearCommunityCards();
        final int numCards = dis.readByte();
        for (int i = 0; i < numCards; i++) {
            final int card = dis.readByte();
            final int seat = dis.readByte();
            Logger.debug(this, "seat=" + seat + " card=" + card);
            addCard (card, seat);
        }

        m_currentPickedSeat = -1;
        pickSeatNext();

        if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP && (!m_reconnect)) {
            Logger.debug(this, "My seat should not be sat here, only after a successful sat down... SIT_DOWN_RESULT");
            if (m_currentPickedSeat != -1) {
                setMySeat(m_currentPickedSeat);
                TableHandlerHeadsUp.calculateChipStackPaths (m_currentPickedSeat, 0);
            }
            else {
                clearMySeat();
            }

        }

        Logger.debug(this, "saveNickname");
        // The nickname is kept in its own record. A failure here is only logged, so init still
        // completes.
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final DataOutputStream dos = new DataOutputStream(baos);
            Logger.debug(this, "saving nick");
            dos.writeUTF(m_myNickName.toString());
            Logger.debug(this, "saved nick");

            ApplicationManager.saveToRecordStore(RECORD_STORE_NICK_NAME, baos.toByteArray());
        }
        catch (final Exception e) {
            Logger.error(this, "GameState, Init(): " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Writes the same field order that init reads: header fields, table name, one status byte per
     * seat (0 empty, 1 sitting in, 2 seated but out), then the card count and (card, seat) byte
     * pairs. Reordering either side breaks the other.
     */
    public void save() {
        Logger.debug(this, "GameState save");

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeUTF(m_myNickName.toString());
            // Concatenation writes the text "null" when no hand id was ever set, as with the
            // offline constructor, instead of throwing in writeUTF.
            dos.writeUTF("" + m_handId);
            dos.writeInt(m_lowLimit);
            dos.writeInt(m_minBuyIn);
            dos.writeInt(m_maxBuyIn);
            dos.writeInt(m_smallestUnit);
            dos.writeByte(m_dealerSeat);
            dos.writeByte(m_bettingRound);
            dos.writeInt(m_pot);
            dos.writeUTF(m_tableName.toString());
            final Vector cardData = new Vector();
            int numCards = 0;
            for (int i = 0; i < NUMBER_OF_SEATS; i++) {
                int status = 0;
                if (seatIsOccupied(i)) {
                    if (isSittingIn(i)) {
                        status = 1;  // Someone is sitting there and is sitting in
                    }
                    else {
                        status = 2;  // Someone is sitting there but not in
                    }
                }
                Logger.debug(this, "writing status " + status);
                dos.writeByte(status);
                if (status == 0) {
                    continue;
                }
                dos.writeUTF(m_nicknames[i].toString());
                dos.writeInt(m_moneyAtTable[i]);
                dos.writeInt(m_bet[i]);
                for (int j = 0; j < NUMBER_OF_POCKET_CARDS; j++) {
                    final int card = getPocketCard(i, j);
                    // Only active pocket cards are stored. My own folded cards are inactive, so
                    // they are not restored after a reload.
                    if (card != CARD_NONE && isPocketCardActive(i, j)) {
                        cardData.addElement(new Integer(card));
                        cardData.addElement(new Integer(i));  // Info about which seat the card belongs to
                        numCards++;
                    }
                }
            }
            for (int i = 0; i < NUMBER_OF_COMMUNITY_CARDS; i++) {
                final int card = getCommunityCard(i);
                if (card != CARD_NONE) {
                    cardData.addElement(new Integer(card));
                    // Community cards are written with seat -1, the same marker addCard expects.
                    // This relies on CARD_FACE_DOWN being -1.
                    cardData.addElement(new Integer(CARD_FACE_DOWN)); // A community card has seat -1
                    numCards++;
                }
            }
            // There are at most 10 seats times 2 pocket cards plus 5 community cards, so 25 cards,
            // which fits in one byte.
            dos.writeByte(numCards);
            for (int i = 0; i < cardData.size(); i++) {
                // writeByte keeps the low 8 bits and readByte in init sign-extends them. So -1 and
                // -2 survive the round trip, and cards 0-51 fit.
                dos.writeByte(((Integer) cardData.elementAt(i)).intValue());
            }

            ApplicationManager.saveToRecordStore(RECORD_STORE, baos.toByteArray());
        }
        catch (final IOException e) {
            e.printStackTrace();
        }
    }

    /** Pick the first not occupied seat to right.
     * Clears the picked seat if the table is full. */
    public boolean pickSeatNext() {
        if (! tableIsFull()) {
            m_currentPickedSeat = m_currentPickedSeat + 1;
            if (m_currentPickedSeat >= NUMBER_OF_SEATS) {
                m_currentPickedSeat = 0;
            }
            // This loop ends only while at least one of the ten seats is empty. A start of -1
            // makes seat 0 the first candidate.
            while (seatIsOccupied(m_currentPickedSeat)) {
                m_currentPickedSeat = m_currentPickedSeat + 1;
                if (m_currentPickedSeat >= NUMBER_OF_SEATS) {
                    m_currentPickedSeat = 0;
                }
            }
            return true;
        }
        else {
            m_currentPickedSeat = -1;
            return false;
        }
    }

    /** Pick the first not occupied seat to the left.
     * Clears the picked seat if the table is full. */
    public boolean pickSeatPrevious() {
        if (! tableIsFull()) {
            m_currentPickedSeat = m_currentPickedSeat - 1;
            if (m_currentPickedSeat < 0) {
                m_currentPickedSeat = NUMBER_OF_SEATS - 1;
            }
            while (seatIsOccupied(m_currentPickedSeat)) {
                m_currentPickedSeat = m_currentPickedSeat - 1;
                if (m_currentPickedSeat < 0) {
                    m_currentPickedSeat = NUMBER_OF_SEATS - 1;
                }
            }
            return true;
        }
        else {
            m_currentPickedSeat = -1;
            return false;
        }

    }

    /** Pick the first not occupied seat up.
     * Clears the picked seat if the table is full.
     * This method only works in the seat range 5-9. */
    public boolean pickSeatUp() {
        if (! tableIsFull()) {
            // Seats s and 9 - s face each other. If the current seat is outside 5-9, or the facing
            // seat is taken, the pick stays put but true is still returned.
            switch (m_currentPickedSeat) {
                case 5:
                    if (!seatIsOccupied(4)) {
                        m_currentPickedSeat = 4;
                    }
                    break;
                case 6:
                    if (!seatIsOccupied(3)) {
                        m_currentPickedSeat = 3;
                    }
                    break;
                case 7:
                    if (!seatIsOccupied(2)) {
                        m_currentPickedSeat = 2;
                    }
                    break;
                case 8:
                    if (!seatIsOccupied(1)) {
                        m_currentPickedSeat = 1;
                    }
                    break;
                case 9:
                    if (!seatIsOccupied(0)) {
                        m_currentPickedSeat = 0;
                    }
                    break;
            }
            return true;
        }
        else {
            m_currentPickedSeat = -1;
            return false;
        }
    }

    /** Pick the first not occupied seat down.
     * Clears the picked seat if the table is full.
     * This method only works in the seat range 0-4. */
    public boolean pickSeatDown() {
        if (! tableIsFull()) {
            // This mirrors pickSeatUp. Seats outside 0-4, or an occupied target, leave the pick
            // unchanged.
            switch (m_currentPickedSeat) {
                case 0:
                    if (!seatIsOccupied(9)) {
                        m_currentPickedSeat = 9;
                    }
                    break;
                case 1:
                    if (!seatIsOccupied(8)) {
                        m_currentPickedSeat = 8;
                    }
                    break;
                case 2:
                    if (!seatIsOccupied(7)) {
                        m_currentPickedSeat = 7;
                    }
                    break;
                case 3:
                    if (!seatIsOccupied(6)) {
                        m_currentPickedSeat = 6;
                    }
                    break;
                case 4:
                    if (!seatIsOccupied(5)) {
                        m_currentPickedSeat = 5;
                    }
                    break;
            }
            return true;
        }
        else {
            m_currentPickedSeat = -1;
            return false;
        }
    }

    /** Get the currently picked seat. */
    public int getCurrentPickedSeat() {
        return m_currentPickedSeat;
    }

    /** Set the currently picked seat. */
    public void setCurrentPickedSeat(final int seat) {
        m_currentPickedSeat = seat;
    }

    /** Are all available seats at the table taken? */
    public boolean tableIsFull()  {
        int takenSeats = 0;
        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            if (seatIsOccupied(i)) {
                takenSeats++;
            }
        }

        // Heads-up tables count as full at two players, whatever m_maxSeated says.
        if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP && takenSeats == 2) {
            return true;
        }

        return takenSeats == m_maxSeated;
    }

    /** Set the rake. */
    public void setRake(final int rake) {
        m_rake = rake;
    }

    /** Get the rake. */
    public int getRake() {
        return m_rake;
    }

    public int getGameType() {
        return m_gameType;
    }

    public boolean isNoLimitOrPotLimit() {
        return m_gameType == GAME_TYPE_NO_LIMIT || m_gameType == GAME_TYPE_POT_LIMIT;
    }


    /** Get how much money I have off the table. */
    public int getMyBalance() {
        return m_myBalance;
    }

    /** Clear the seat I have taken -- typically when getting up from the table. */
    public void clearMySeat() {
        Logger.debug(this, "clearMySeat()");
        // With no seat taken there is nothing to clear. Clearing the nickname is what makes
        // seatIsOccupied report the seat as free.
        if (m_mySeat == -1) {
            return;
        }
        m_nicknames[m_mySeat] = null;
        m_mySeat = -1;
        m_currentPickedSeat = -1;
    }

    /** Set my seat at the table.
     * @param seat the seat number I just took
     * @pre the specified seat must be empty */
    public void setMySeat(final int seat) {
        Logger.debug(this, "setMySeat seat=" + seat);
        // Re-selecting my current seat skips the empty-seat assertion, because that seat already
        // holds my nickname.
        if (seat == m_mySeat) {
            // There is already a sitdown out notification
            m_mySeat = seat;
            // The seat shares the m_myNickName buffer rather than a copy of it.
            m_nicknames[seat] = m_myNickName;
            m_upperCaseNicks[seat] = new StringBuffer(m_myNickName.toString().toUpperCase());
        }
        else {
            Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 644);
            Assertions.assertTrue(!seatIsOccupied(seat), "GameState.java", 645);
            m_mySeat = seat;
            m_nicknames[seat] = m_myNickName;
            m_upperCaseNicks[seat] = new StringBuffer(m_myNickName.toString().toUpperCase());
        }
    }

    /** Get my seat at the table, or -1 if I haven't taken a seat. */
    public int getMySeat() {
        return m_mySeat;
    }


    /**
     * What seat number would this seat have, if I was seat 0 sitting here?
     * If I haven't taken a seat, no seat adjustment is made.
     * @param s the seat to be adjusted
     * @return the adjusted seat number
     */
    public int adjustSeat(final int s) {
        if (m_mySeat < 0) {
            return s;
        }
        return (s + NUMBER_OF_SEATS - m_mySeat) % NUMBER_OF_SEATS;
    }

    /** Store my current hand value. */
    public void setMyHandValue(int v) {
        m_myHandValue = v;
    }

    /** Get my current hand value, or -1 if I don't know. */
    public int getMyHandValue() {
        return m_myHandValue;
    }

    public boolean hasBeenReSeated() {
        return m_hasBeenReSeated;
    }

    public int getOpponentSeat() {
        return m_headsUpOpponentSeat;
    }

    public void setOpponentSeat(final int seat) {
        m_headsUpOpponentSeat = seat;
        TableHandlerHeadsUp.calculateChipStackPaths (seat, 1);
        Logger.debug(this, "opponent seat: " + seat);
    }

    /** Reserve money for taking a seat at the table.
     * @pre: I have sufficient money off the table
     * @pre: I already have a seat
     */
    public void reserveMoney(final int amount) {
        Assertions.assertTrue(amount >= 0, "GameState.java", 711);
        // Only the difference moves between balance and table. For example, going from 100 to 150
        // at the table takes 50 from the balance, and going down to 80 returns 20.
        m_myBalance -= (amount - m_moneyAtTable[m_mySeat]);
        m_moneyAtTable[m_mySeat] = amount;
        Logger.debug(this, "reserveMoney: seat: " + m_mySeat + " moneyAtTable:" + m_moneyAtTable[m_mySeat]);
    }

    /** Set if a player is sitting in.
     * @pre the seat must be occupied by a player */
    public void setSittingIn(final int seat, final boolean isSittingIn) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 730);
        m_isSittingIn[seat] = isSittingIn;
    }

    /** Is the count of players sitting in less than 2? */
    public boolean isSittingInAlone() {

        int cnt = 0;

        for (int seat = 0; seat < NUMBER_OF_SEATS; seat++) {
            if (m_isSittingIn[seat]) {
                cnt++;
            }
        }
        if (cnt < 2) {
            return true;
        }
        else {
            return false;
        }
    }

    /** Start a new hand at the table. */
    public void newHand(final String handId) {
        // Acted flags are not reset here; nextBettingRound clears them when round 0 advances to
        // the blinds round.
        clearPocketCards();
        clearCommunityCards();
        m_handId = handId;

        m_pot = 0;
        m_totalPot = 0;
        m_rake = 0;

        m_bettingRound = 0;

        m_highestBetSeat = 0;

        m_myHandValue = -1;

        Logger.debug(this, "***NewHand BettingRound=0");

        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            m_bet[i] = 0;
            m_isAllInProtected[i] = false;
            m_winAmounts[i] = 0;
        }
    }

    /** Get the smallest allowed betting unit, i.e. the unit in which all bets, balances, etc. are expressed. */
    public int getSmallestUnit() {
        return m_smallestUnit;
    }

    /** Get the betting round.
     * <P>
     * 0 is default before game has started.<Br>
     * 1 is posting blinds, up to 6 for the showdown.
     *
     * @return the betting round */
    public int getBettingRound() {
        return m_bettingRound;
    }

    /** Get the pot size, i.e. how much money the currently active players are betting on the current hand.
     * The pot size does not include the player bets for the current round, nor the rake.
    */
    public int getPot() {
        // For example, with m_pot at 120 and a rake of 6, this returns 114.
        return m_pot - m_rake;
    }

    /**
     * This is the pot plus all bets still in front of the seats, less the rake.
     */
    public int getTotalPot() {
        return m_totalPot - m_rake;
    }

    /** Get the player bet for the specified seat. */
    public int getBet(final int seat) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 812);
        return m_bet[seat];
    }

    /** Get the highest bet for this round */
    public int getBet() {
        return m_bet[m_highestBetSeat];
    }

    /**
     * Get the game low limit (aka big blind in many cases).
     */
    public int getLowLimit() {
        return m_lowLimit;
    }

    /** Set the game low limit. */
    public void setLowLimit(final int lowLimit) {
        m_lowLimit = lowLimit;
    }

    /** Get the minimum buy-in. */
    public int getMinBuyIn() {
        return m_minBuyIn;
    }

    /** Get the maximum buy-in. */
    public int getMaxBuyIn() {
        return m_maxBuyIn;
    }

    // Update the current minbuyin and store it in ratHole
    public void setMinBuyInRatHole(final int minBuyin) {
        // This keeps one level of undo. A second call before resetMinMaxBuyin overwrites the saved
        // value.
        m_minBuyInRatHole = m_minBuyIn;
        m_minBuyIn = minBuyin;
    }
    // Update the current maxbuyin and store it in ratHole
    public void setMaxBuyInRatHole(final int maxBuyin) {
        m_maxBuyInRatHole = m_maxBuyIn;
        m_maxBuyIn = maxBuyin;
    }

    // Reset both min and maxbuyin to the store values
    public void resetMinMaxBuyin() {
        m_maxBuyIn = m_maxBuyInRatHole;
        m_minBuyIn = m_minBuyInRatHole;
    }

    /** The seat with the dealer button for the hand that is currently playing out. */
    public int getDealerSeat() {
        return m_dealerSeat;
    }

    /** Store the dealer seat. */
    public void setDealerSeat(final int seat) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 885);
        m_dealerSeat = seat;
    }

    /** Check if the specified seat is occupied. */
    public boolean seatIsOccupied(final int seat) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 897);
        return m_nicknames[seat] != null;
    }

    /** Is the player currently sitting in?
     * @param seat - the seat number.
     * @return <code>true</code> if the player is sitting in, <code>false</code> if the player currently sitting out.
     */
    public boolean isSittingIn(final int seat) {
        // Seat -1 (no seat) reads as not sitting in rather than failing the assertions.
        if (seat == -1) {
            return false;
        }
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 915);
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 916);

        return m_isSittingIn[seat];
    }

    /** Get the nickname for the specified seat.
     * @pre: seat is occupied
     */
    public StringBuffer getNickname(final int seat) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 930);
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 931);
        return m_nicknames[seat];
    }

    /** Get the nickname for the specified seat, in upper case.
     * @pre: seat is occupied
     */
    public StringBuffer getUpperCaseNick(final int seat) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 937);
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 938);
        return m_upperCaseNicks[seat];
    }

    /** Get the amount of money a player has at the table.
     * @param seat - the seat number.
     * @pre: seat is occupied
     */
    public int getMoneyAtTable(final int seat) {
        if (seat == -1) {
            return 0;
        }
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 954);
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 955);
        return m_moneyAtTable[seat];
    }

    public void setMoneyAtTable(final int seat, final int amount) {
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 969);
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 970);
        Assertions.assertTrue(amount >= 0, "GameState.java", 971);
        m_moneyAtTable[seat] = amount;
        Logger.debug(this, "setMoneyAtTable: seat=" + seat + "m_moneyattable: " + m_moneyAtTable[seat]);
    }


    /** Get a specified pocket card
     * @param seat - the seat number
     * @param card - the card number (0,1)
     */
    public int getPocketCard(final int seat, final int card) {
        // A negative seat yields CARD_NONE, so callers may pass -1 for "no seat".
        if (seat >= 0) {
            return m_pocketCards[seat][card];
        }
        else {
            return CARD_NONE;
        }
    }

    /** Get a specified community card
     * @param card - the card number (0,1,2,3,4)
     */
    public int getCommunityCard(final int card) {
        Assertions.assertTrue(card >= 0 && card < NUMBER_OF_COMMUNITY_CARDS, "GameState.java", 1000);
        return m_communityCards[card];
    }

    /** Get all community cards */
    public int[] getAllCommunityCards() {
        // This returns the live array, so changes made by the caller alter the game state.
        return m_communityCards;
    }

    /** Get my pocket cards */
    public int[] getMyPocketCards() {
        // This returns the live array, shared the same way.
        return m_myPocketCards;
    }

    /** Perform a bet of the specified amount.
     * @param seat - the seat number.
     * @param amount - the amount to bet.
     */
    public void doBet(final int seat, final int amount) {
        Logger.debug(this, "doBet seat=" + seat + " amount=" + amount + " moneyAtTable: " + m_moneyAtTable[seat]);
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 1021);
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1022);
        Assertions.assertTrue(amount > 0, "GameState.java", 1023);
        Assertions.assertTrue(m_moneyAtTable[seat] >= amount, "GameState.java", 1024);

        // The big blind is recognised only by an amount equal to the low limit during the blinds
        // round. nextBettingRound uses it to start the pre-flop search.
        if (m_bettingRound == BETTING_ROUND_POST_BLINDS && amount == m_lowLimit) {
            m_bigBlindSeat = seat;
        }

        m_moneyAtTable[seat] -= amount;
        m_bet[seat] += amount;
        m_totalPot += amount;
        if (m_bet[seat] > m_bet[m_highestBetSeat]) {
            m_highestBetSeat = seat;
        }
        m_previousActingSeat = seat;
        m_hasActedThisRound[seat] = true;
    }

    /** Perform a dead bet of the specified amount. Dead bet means that
     * the bet goes directly to the pot.
     *
     * @param seat - the seat number.
     * @param amount - the amount to bet.
     */
    public void doDeadBet(final int seat, final int amount) {
        // The amount skips m_bet, so it neither changes the highest bet nor marks the seat as
        // having acted.
        Logger.debug(this, "doDeadBet seat=" + seat + " amount=" + amount);
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 1058);
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1059);
        Assertions.assertTrue(amount > 0, "GameState.java", 1060);
        Assertions.assertTrue(m_moneyAtTable[seat] >= amount, "GameState.java", 1061);

        m_moneyAtTable[seat] -= amount;
        m_pot += amount;
        m_totalPot += amount;
    }

    /** A player sits down at the table.
     * @param seat the seat number
     * @param nick the nickname of the seated player
     */
    public void doSitDown(final int seat, final StringBuffer nick) {
        if (seatIsOccupied(seat) && TableHandler.getTableType() == TableHandler.TABLE_TYPE_HEADSUP) {
            pickSeatNext();
            if (m_currentPickedSeat == -1) {
                Logger.debug(this, "*** table full ***");
                clearMySeat();
                m_hasBeenReSeated = false;
                m_nicknames[seat] = nick;
                m_upperCaseNicks[seat] = new StringBuffer(nick.toString().toUpperCase());
                m_moneyAtTable[seat] = 0;
                m_isSittingIn[seat] = false;
                return;
            }
            Logger.debug(this, "*** seat occupied *** found another seat ***");
            // My seat should only be sat here, only after a successful sat down... SIT_DOWN_RESULT
            setMySeat(m_currentPickedSeat);
            TableHandlerHeadsUp.calculateChipStackPaths (m_currentPickedSeat, 0);

            m_hasBeenReSeated = true;
            m_nicknames[seat] = nick;
            m_upperCaseNicks[seat] = new StringBuffer(nick.toString().toUpperCase());
            m_moneyAtTable[seat] = 0;
            m_isSittingIn[seat] = false;
            return;
        }
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 1111);
        Assertions.assertTrue(nick != null, "GameState.java", 1112);
        Assertions.assertTrue(! seatIsOccupied(seat), "GameState.java", 1113);

        m_nicknames[seat] = nick;
        m_upperCaseNicks[seat] = new StringBuffer(nick.toString().toUpperCase());
        m_moneyAtTable[seat] = 0;
        m_isSittingIn[seat] = false;
        Logger.debug(this, "doSitDown seat=" + seat);

        // The pick is dropped once the table fills, unless it is my own seat.
        if (tableIsFull()) {
            Logger.debug(this, "the table became full during pick a seat");
            if (m_currentPickedSeat != m_mySeat) {
                m_currentPickedSeat = -1;
            }
        }
    }

    public void resetPocketCards(final int seat) {
        for (int i = 0; i < NUMBER_OF_POCKET_CARDS; i++) {
            m_pocketCards[seat][i] = CARD_NONE;
        }
    }

    public void doAllInProtection(final int seat) {
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1144);
        m_isAllInProtected[seat] = true;
    }

    public boolean isAllInProtected(final int seat) {
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1150);
        return m_isAllInProtected[seat];
    }

    /** The player at the table takes a fold.
     * @param seat - the seat number.
     * @pre: the seat is occupied
     */
    public void doFold(final int seat) {
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1162);
        for (int i = 0; i < NUMBER_OF_POCKET_CARDS; i++) {
            // My own cards stay readable but are marked inactive, so isActive turns false.
            // Opponents' cards are removed outright.
            if (seat == m_mySeat) {
                m_pocketCardActive[seat][i] = false;
            }
            else {
                m_pocketCards[seat][i] = CARD_NONE;
            }
        }
        m_previousActingSeat = seat;
        m_hasActedThisRound[seat] = true;
    }

    /** The player takes... a sitout!
     * @param seat - the seat number.
     * @pre: the seat is occupied
     */
    public void doSitOut(final int seat) {
        // This frees the seat completely; afterwards seatIsOccupied returns false for it.
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1182);
        m_isSittingIn[seat] = false;
        m_nicknames[seat] = null;
        m_upperCaseNicks[seat] = null;
        m_moneyAtTable[seat] = 0;
    }

    /** Am I in the hand (not folded)? */
    public boolean isActive() {
        if (m_mySeat < 0) {
            return false;
        }
        if (m_pocketCards[m_mySeat][0] == CARD_NONE) {
            return false;
        }
        if (! m_pocketCardActive[m_mySeat][0]) {
            return false;
        }
        return true;
    }

    /** The player calls the bet.
     * @param seat - the seat number.
     * @pre: the seat is occupied */
    public void doCall(final int seat) {
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1209);
        final int amount;
        // Pre-flop, while the highest bet is still below the low limit, a call means matching the
        // low limit. For example, with a low limit of 20, a highest bet of 10 and an own bet of 0,
        // the call is 20. Otherwise the call is the gap to the highest bet.
        if (m_bettingRound == BETTING_ROUND_PRE_FLOP && m_bet[m_highestBetSeat] < m_lowLimit) {
            amount = m_lowLimit - m_bet[seat];
        }
        else {
            amount = m_bet[m_highestBetSeat] - m_bet[seat];
        }
        if (amount <= m_moneyAtTable[seat]) {
            m_bet[seat] += amount;
            m_totalPot += amount;
            m_moneyAtTable[seat] -= amount;
        }
        else {
            /* if the player can't afford the call, all remaining money goes into the bet */
            m_bet[seat] += m_moneyAtTable[seat];
            m_totalPot += m_moneyAtTable[seat];
            m_moneyAtTable[seat] = 0;
        }
        if (m_bet[seat] > m_bet[m_highestBetSeat]) {
            m_highestBetSeat = seat;
        }

        m_previousActingSeat = seat;
        m_hasActedThisRound[seat] = true;
    }

    /** The player check.
     * @param seat - the seat number.
     * @pre: the seat is occupied */
    public void doCheck(final int seat) {
        Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1264);
        m_previousActingSeat = seat;
        m_hasActedThisRound[seat] = true;
    }

    /** Move player bets to the pot.
     * During the blinds the bets are left in place if the highest bettor has gone all in and acted last. */
    public void moveBetsToPot() {
        // Bets are swept unless we are still in blinds and the highest bettor both has no money
        // left and acted last. In that one case the blind bets stay in front of the seats. The
        // highest-bet seat is reset either way.
        if (m_bettingRound > BETTING_ROUND_POST_BLINDS || m_moneyAtTable[m_highestBetSeat] != 0 || m_highestBetSeat != m_previousActingSeat) {
            for (int i = 0; i < NUMBER_OF_SEATS; i++) {
                m_pot += m_bet[i];
                m_bet[i] = 0;
            }
        }
        m_highestBetSeat = 0;
    }

    /** Move all pot money to the seats that won the pot. */
    public void movePotToSeat() {
        // m_pot includes the rake, so leaving only the rake makes getPot and getTotalPot return 0.
        // Win amounts are not cleared here; newHand resets them.
        m_pot = m_rake;
        m_totalPot = m_rake;
        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            m_moneyAtTable[i] += m_winAmounts[i];
        }

        // With fewer than two players sitting in, no next hand follows, so the table cards are
        // removed now.
        if (isSittingInAlone()) {
            clearPocketCards();
            clearCommunityCards();
        }
    }

    /** Add all or part of the pot to the specified seat.
     * @param seat - the seat number.
     * @param amount - the amount to add.
     * @pre: the seat is occupied
     */
    public void setWinAmount(final int seat, final int amount) {
        // -1 means there is no winner, and the call is ignored.
        if (seat == -1) {
            return;  // No winner no win
        }
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 1325);
        Assertions.assertTrue(amount > 0, "GameState.java", 1326);

        // This accumulates, so a seat that wins several pots, such as side pots, gets the sum.
        m_winAmounts[seat] += amount;
    }

    /** Get all or part of the pot for the specified seat.
     * @param seat - the seat number.
     */
    public int getWinAmount(final int seat) {
        if (seat == -1) {
            return 0;  // No winner no win
        }
        Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 1337);

        return m_winAmounts[seat];
    }

    /**
     * Field initialisers run before either constructor body, so this is ready for newHand and
     * getWinAmount.
     */
    private int[] m_winAmounts = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private boolean hasCards(final int seat) {
        // A face-down card counts as a card here. Only CARD_NONE in either slot means no cards.
        if (!m_isSittingIn[seat]) {
            return false;
        }
        return m_pocketCards[seat][0] != CARD_NONE && m_pocketCards[seat][1] != CARD_NONE;
    }

    /** We have finished with one betting round and go to the next.
     * Resets who has acted and sets the seat from which the next acting seat is searched. */

    public void nextBettingRound() {
        m_bettingRound = m_bettingRound + 1;
        Logger.debug(this, "***BettingRound: " + m_bettingRound);
        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            m_hasActedThisRound[i] = false;
        }
        // From the flop on, the search starts after the dealer. Pre-flop it starts after the big
        // blind. The blinds round keeps whatever seat acted last.
        if (m_bettingRound > BETTING_ROUND_PRE_FLOP) {
            m_previousActingSeat = m_dealerSeat;
        }
        else if (m_bettingRound == BETTING_ROUND_PRE_FLOP) {
            m_previousActingSeat = m_bigBlindSeat;
        }

    }

    /** Compute who is the next one to act.
     * This will find the next player after the most recently acted player, that has not finished acting this round, and
     * that is currently "in" the hand.
     * @return the seat number of acting player, or -1 if we can't find one.
     */
    public int getActingSeat() {
        int seat = -1;
        if (m_previousActingSeat != -1) {
            seat = (m_previousActingSeat + 1) % NUMBER_OF_SEATS;
            int j = 0;
            while (j < NUMBER_OF_SEATS) {
                if (hasCards(seat)
                    && isPocketCardActive(seat, 0)
                    && !(m_hasActedThisRound[seat] && m_bet[seat] > 0 && m_bet[seat] == m_bet[m_highestBetSeat]))
                {
                    break;
                }
                seat = (seat + 1) % NUMBER_OF_SEATS;
                ++j;
            }
            // A full lap without an eligible seat means no one is left to act.
            if (j == NUMBER_OF_SEATS) {
                seat = -1;
            }
            else if (m_bet[seat] == 0 && m_bet[m_highestBetSeat] == 0 && m_hasActedThisRound[seat]) {
                seat = -1;
            }
        }

        return seat;
    }

    /** Add a card to the table.
     * @param seat - the seat number. -1 means this is a community card.
     * @param card - a value from 0 to 51, or -1 for an unknown card
     */
    public void addCard(final int card, final int seat) {
        if (seat == -1) {
            // Community card
            int i = 0;
            // This fills the first empty slot in deal order. At most five community cards may be
            // added per hand: with all five slots filled, this scan runs past the end of the array
            // before the assertion is reached.
            while (m_communityCards[i] != CARD_NONE) {
                i++;
            }
            Assertions.assertTrue(i < NUMBER_OF_COMMUNITY_CARDS, "GameState.java", 1447);
            m_communityCards[i] = card;
            m_communityCardActive[i]  = true;
        }
        else {
            Assertions.assertTrue(seat >= 0 && seat < NUMBER_OF_SEATS, "GameState.java", 1453);
            Assertions.assertTrue(seatIsOccupied(seat), "GameState.java", 1454);

            // A face-down first card is replaced when a known card arrives
            if (m_pocketCards[seat][0] == CARD_NONE || m_pocketCards[seat][0] == CARD_FACE_DOWN && card != CARD_FACE_DOWN ) {
                m_pocketCards[seat][0] = card;
                m_pocketCardActive[seat][0] = true;
                if (seat == m_mySeat) {
                    m_myPocketCards[0] = card;
                }
            }
            else if (m_pocketCards[seat][1] == CARD_NONE || m_pocketCards[seat][1] == CARD_FACE_DOWN) {
                m_pocketCards[seat][1] = card;
                m_pocketCardActive[seat][1] = true;
                if (seat == m_mySeat) {
                    m_myPocketCards[1] = card;
                }
            }
        }
    }

    /** Clear all the private cards */
    public void clearPocketCards() {
        Logger.debug(this, "clearPocketCards()");
        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            for (int j = 0; j < NUMBER_OF_POCKET_CARDS; j++) {
                m_pocketCards[i][j] = CARD_NONE;

                // This is reset on every inner pass, which is harmless; my cards end up CARD_NONE
                // either way.
                m_myPocketCards[j] = CARD_NONE;


                m_pocketCardActive[i][j] = false;
            }
        }
    }

    /** Clear all the community cards */
    public void clearCommunityCards() {
        Logger.debug(this, "clearCommuityCards()");
        for (int i = 0; i < NUMBER_OF_COMMUNITY_CARDS; i++) {
            m_communityCards[i] = CARD_NONE;
            m_communityCardActive[i] = false;
        }
    }

    /** Get the table name. */
    public StringBuffer getTableName() {
        return m_tableName;
    }

    public void setTableName(final StringBuffer name) {
        m_tableName = name;
    }

    /** Set pocket card active flag.*/
    public void setPocketCardActive(final int seat, final int pos, final boolean ac) {
        m_pocketCardActive[seat][pos] = ac;
    }

    /** Set community card active flag.*/
    public void setCommunityCardActive(final int pos, final boolean ac) {
        m_communityCardActive[pos] = ac;
    }

    /** Get pocket card active flag.*/
    public boolean isPocketCardActive(final int seat, final int pos) {
        if (seat >= 0) {
            return m_pocketCardActive[seat][pos];
        }
        else {
            return false;
        }
    }

    /** Get community card active flag.*/
    public boolean isCommunityCardActive(final int pos) {
        return m_communityCardActive[pos];
    }

    public boolean isAllInSituation() {
        int activePlayers = 0;
        for (int i = 0; i < NUMBER_OF_SEATS; i++) {
            // A card value of -1 or above means the seat holds a face-down or known card, not
            // CARD_NONE. The hand is an all-in situation when at most one player with cards still
            // has money behind.
            if (m_moneyAtTable[i] > 0 && m_pocketCards[i][0] >= -1) {
                activePlayers++;
            }
        }
        return activePlayers <= 1;
    }

    public static final String RECORD_STORE = "GAMESTATE";
    public static final String RECORD_STORE_NICK_NAME = "NICKNAME";

}
