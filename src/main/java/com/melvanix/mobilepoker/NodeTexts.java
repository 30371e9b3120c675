/*
 * Integer identifiers for text entries, one per constant, numbered 0 through 104 with no gaps or
 * repeats. Because the numbering is dense, the 105 values can serve directly as positions in a
 * table of that size. The class holds nothing but these numbers and cannot be instantiated for any
 * useful state.
 */
package com.melvanix.mobilepoker;

/**
 * Every member is a compile-time int constant, so other classes copy the literal numbers into
 * their own code. Changing a value here therefore takes effect only after every class that refers
 * to it is recompiled.
 */
public final class NodeTexts {
    
    /**
     * Values follow name order, with '_' sorting ahead of letters, so MENU_ITEM_CHAT_MESSAGE_20
     * (35) comes before MENU_ITEM_CHAT_MESSAGES (36). Inserting a new name in its sorted place
     * shifts every later value up by one.
     */
    public static final int E_MAIL = 0;
    public static final int HAND_HISTORY_LABEL = 1;
    public static final int LOGIN = 2;
    public static final int MENU_ITEM_ABOUT_US = 3;
    public static final int MENU_ITEM_ANNOUNCER = 4;
    public static final int MENU_ITEM_ANY = 5;
    public static final int MENU_ITEM_AT_THE_TABLE = 6;
    public static final int MENU_ITEM_AUTO_SELECT_FF = 7;
    public static final int MENU_ITEM_BACK = 8;
    public static final int MENU_ITEM_BEST_HANDS = 9;
    /**
     * The six call entries take 10 to 15. The general support entry, 13, sits between the country
     * entries only because of name order.
     */
    public static final int MENU_ITEM_CALL_AUS_NZ = 10;
    public static final int MENU_ITEM_CALL_DENMARK = 11;
    public static final int MENU_ITEM_CALL_NORWAY = 12;
    public static final int MENU_ITEM_CALL_SUPPORT = 13;
    public static final int MENU_ITEM_CALL_UK = 14;
    public static final int MENU_ITEM_CALL_USA = 15;
    /**
     * The twenty chat message entries take the consecutive values 16 to 35, so message n has the
     * value 15 + n; for example, MENU_ITEM_CHAT_MESSAGE_07 is 22.
     */
    public static final int MENU_ITEM_CHAT_MESSAGE_01 = 16;
    public static final int MENU_ITEM_CHAT_MESSAGE_02 = 17;
    public static final int MENU_ITEM_CHAT_MESSAGE_03 = 18;
    public static final int MENU_ITEM_CHAT_MESSAGE_04 = 19;
    public static final int MENU_ITEM_CHAT_MESSAGE_05 = 20;
    public static final int MENU_ITEM_CHAT_MESSAGE_06 = 21;
    public static final int MENU_ITEM_CHAT_MESSAGE_07 = 22;
    public static final int MENU_ITEM_CHAT_MESSAGE_08 = 23;
    public static final int MENU_ITEM_CHAT_MESSAGE_09 = 24;
    public static final int MENU_ITEM_CHAT_MESSAGE_10 = 25;
    public static final int MENU_ITEM_CHAT_MESSAGE_11 = 26;
    public static final int MENU_ITEM_CHAT_MESSAGE_12 = 27;
    public static final int MENU_ITEM_CHAT_MESSAGE_13 = 28;
    public static final int MENU_ITEM_CHAT_MESSAGE_14 = 29;
    public static final int MENU_ITEM_CHAT_MESSAGE_15 = 30;
    public static final int MENU_ITEM_CHAT_MESSAGE_16 = 31;
    public static final int MENU_ITEM_CHAT_MESSAGE_17 = 32;
    public static final int MENU_ITEM_CHAT_MESSAGE_18 = 33;
    public static final int MENU_ITEM_CHAT_MESSAGE_19 = 34;
    public static final int MENU_ITEM_CHAT_MESSAGE_20 = 35;
    public static final int MENU_ITEM_CHAT_MESSAGES = 36;
    public static final int MENU_ITEM_DETAILED_TEXT = 37;
    public static final int MENU_ITEM_DIFFICULTY = 38;
    public static final int MENU_ITEM_DISCONNECTIONS = 39;
    public static final int MENU_ITEM_EASY = 40;
    public static final int MENU_ITEM_EXIT = 41;
    public static final int MENU_ITEM_EXPERT = 42;
    public static final int MENU_ITEM_FAST = 43;
    public static final int MENU_ITEM_FOUR_COLOR_DECK = 44;
    public static final int MENU_ITEM_FRIENDS_NAME = 45;
    public static final int MENU_ITEM_FRIENDS_PHONE = 46;
    /**
     * The four full-table entries are consecutive from 47 to 50, with the bare
     * MENU_ITEM_FULL_TABLES first because a name that is a prefix of another sorts ahead of it.
     */
    public static final int MENU_ITEM_FULL_TABLES = 47;
    public static final int MENU_ITEM_FULL_TABLES_HIDE = 48;
    public static final int MENU_ITEM_FULL_TABLES_SHORT = 49;
    public static final int MENU_ITEM_FULL_TABLES_SHOW = 50;
    public static final int MENU_ITEM_GAME_SPEED = 51;
    /**
     * The game type entries likewise run 52 to 55 with the unsuffixed name first.
     */
    public static final int MENU_ITEM_GAME_TYPE = 52;
    public static final int MENU_ITEM_GAME_TYPE_LIMIT = 53;
    public static final int MENU_ITEM_GAME_TYPE_NO_LIMIT = 54;
    public static final int MENU_ITEM_GAME_TYPE_SHORT = 55;
    public static final int MENU_ITEM_GET_TABLES = 56;
    public static final int MENU_ITEM_HAND_HISTORY = 57;
    public static final int MENU_ITEM_HARD = 58;
    public static final int MENU_ITEM_HEADS_UP = 59;
    public static final int MENU_ITEM_HELP = 60;
    public static final int MENU_ITEM_HOMEPAGE = 61;
    public static final int MENU_ITEM_LEGAL_NOTICE = 62;
    public static final int MENU_ITEM_LIMIT = 63;
    public static final int MENU_ITEM_LOBBY = 64;
    public static final int MENU_ITEM_MAIN_MENU = 65;
    public static final int MENU_ITEM_MEDIUM = 66;
    public static final int MENU_ITEM_MONEY_TYPE = 67;
    public static final int MENU_ITEM_MONEY_TYPE_SHORT = 68;
    public static final int MENU_ITEM_NEWS = 69;
    /**
     * MENU_ITEM_OFFLINE and MENU_ITEM_ONLINE each head their own short run (70 to 72 and 73 to
     * 74), again ordered by name.
     */
    public static final int MENU_ITEM_OFFLINE = 70;
    public static final int MENU_ITEM_OFFLINE_TIMEOUT = 71;
    public static final int MENU_ITEM_OFFLINE_TOURNAMENT = 72;
    public static final int MENU_ITEM_ONLINE = 73;
    public static final int MENU_ITEM_ONLINE_STATS = 74;
    public static final int MENU_ITEM_PLAY = 75;
    public static final int MENU_ITEM_PLAYERS = 76;
    /**
     * The player-count entries sort by character, so PLAYERS_10 (77) precedes PLAYERS_2 (78) and
     * PLAYERS_5 (79). The numeric order of the counts is not kept.
     */
    public static final int MENU_ITEM_PLAYERS_10 = 77;
    public static final int MENU_ITEM_PLAYERS_2 = 78;
    public static final int MENU_ITEM_PLAYERS_5 = 79;
    public static final int MENU_ITEM_PRIZES = 80;
    public static final int MENU_ITEM_REAL = 81;
    public static final int MENU_ITEM_RECEIVE_CHAT = 82;
    public static final int MENU_ITEM_RESET_STATISTICS = 83;
    public static final int MENU_ITEM_RESPONSIBLE_GAMING = 84;
    public static final int MENU_ITEM_SAVE = 85;
    public static final int MENU_ITEM_SECURITY = 86;
    public static final int MENU_ITEM_SEND_TO_A_FRIEND = 87;
    public static final int MENU_ITEM_SETTINGS = 88;
    public static final int MENU_ITEM_SLOW = 89;
    public static final int MENU_ITEM_SMOOTH_SCROLL = 90;
    public static final int MENU_ITEM_SOUND = 91;
    public static final int MENU_ITEM_STATISTICS = 92;
    public static final int MENU_ITEM_SUPPORT = 93;
    public static final int MENU_ITEM_TABLE_MENU = 94;
    public static final int MENU_ITEM_TABLE_OPTIONS = 95;
    public static final int MENU_ITEM_TABLE_TYPE = 96;
    public static final int MENU_ITEM_TEN_SEAT = 97;
    public static final int MENU_ITEM_TOURNAMENT_STATS = 98;
    public static final int MENU_ITEM_YOUR_NAME = 99;
    /**
     * After the MENU_ITEM_ block ends at 99, the remaining unprefixed entries continue the same
     * name order from 100.
     */
    public static final int OFF = 100;
    public static final int ON = 101;
    public static final int PASSWORD = 102;
    public static final int SEND = 103;
    /**
     * USERNAME is the highest value, 104, so a table indexed by these constants needs 105 slots.
     */
    public static final int USERNAME = 104;
}
