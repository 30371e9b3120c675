/*
 * Integer keys that each name one piece of menu text, all in a single General group. The values
 * are distinct and run without gaps from 0 to 55 in alphabetical order of name. Adding a key in
 * its alphabetical place therefore means renumbering every key after it, and whatever maps these
 * keys to text has to follow the same numbering.
 */
package com.melvanix.mobilepoker;

/**
 * This class is a list of constants that mark what string you want the TextHandler to return to you
 * 
 * These are constant to avoid confusion about what piece of text you fetch from the TextHandler and
 * are needed when you ask for a piece of text that casn differ dependin on terminal type.
 *
 */
public final class MenuTexts {
    
    // ###########################################
    // ################### General ###############
    // ###########################################
    public static final int AVERAGE_POT_SIZE = 0;

    public static final int BEST_HANDS = 1;

    public static final int BEST_OFFLINE_HANDS = 2;

    public static final int BEST_ONLINE_HANDS = 3;

    public static final int EMPTY_LOBBY_LIST = 4;

    public static final int GAME_STATISTICS_PLAY = 5;

    /**
     * Keys ending in _PLAY and _REAL come in pairs with adjacent values, here 5 and 6. The
     * denomination pairs (12 and 13, 33 and 34) and the menu text pair (17 and 18) follow the same
     * pattern.
     */
    public static final int GAME_STATISTICS_REAL = 6;

    public static final int HAND_HISTORY_INTRO = 7;

    public static final int HAND_HISTORY_NO_HANDS_PLAYED = 8;

    public static final int HANDS_PER_HOUR = 9;

    public static final int HEADSUP = 10;

    public static final int LOBBY = 11;

    public static final int LONG_DENOMINATION_PLAY = 12;

    public static final int LONG_DENOMINATION_REAL = 13;

    public static final int MENU_TEXT_OFFLINE_NO_PROMO = 14;

    public static final int MENU_TEXT_OFFLINE_PROMO = 15;

    public static final int MENU_TEXT_ONLINE_BALANCE = 16;

    public static final int MENU_TEXT_PLAY = 17;

    public static final int MENU_TEXT_REAL = 18;

    public static final int MENU_TEXT_RESET_STATISTICS = 19;

    public static final int MENU_TEXT_SMS_FAILED = 20;

    public static final int MENU_TEXT_SMS_NOT_SUPPORTED = 21;

    public static final int MENU_TEXT_SMS_SENT = 22;

    public static final int MONETARY_SYMBOL = 23;

    public static final int PLAYERS = 24;

    public static final int PLAYERS_PER_FLOP = 25;

    public static final int PRIZES = 26;

    public static final int SAVED_GAME_SOFT_KEY_NEW_GAME = 27;

    public static final int SAVED_GAME_SOFT_KEY_RESUME = 28;

    public static final int SAVED_GAME_TEXT = 29;

    public static final int SEND_TO_FRIEND_DATA_INVALID = 30;

    public static final int SEND_TO_FRIEND_INFO = 31;

    public static final int SEND_TO_FRIEND_MESSAGE = 32;

    public static final int SHORT_DENOMINATION_PLAY = 33;

    public static final int SHORT_DENOMINATION_REAL = 34;

    /**
     * The SOFT_KEY_ keys run from 35 to 41. The saved game soft keys, 27 and 28, sit elsewhere
     * because sorting goes by the full name.
     */
    public static final int SOFT_KEY_INFO = 35;

    public static final int SOFT_KEY_JOIN = 36;

    public static final int SOFT_KEY_OFFLINE = 37;

    public static final int SOFT_KEY_OK = 38;

    public static final int SOFT_KEY_ONLINE = 39;

    public static final int SOFT_KEY_PLAY_MONEY = 40;

    public static final int SOFT_KEY_REAL_MONEY = 41;

    /**
     * The five STATISTICS_FOLD_ keys, 42 to 46, are ordered by name, so FLOP comes before PREFLOP
     * and NO_FOLD sits between them.
     */
    public static final int STATISTICS_FOLD_FLOP = 42;

    public static final int STATISTICS_FOLD_NO_FOLD = 43;

    public static final int STATISTICS_FOLD_PREFLOP = 44;

    public static final int STATISTICS_FOLD_RIVER = 45;

    public static final int STATISTICS_FOLD_TURN = 46;

    public static final int STATISTICS_PLAYED_HANDS = 47;

    public static final int STATISTICS_WON_HANDS = 48;

    public static final int TABLE_LIST_HEADER_LIMIT = 49;

    public static final int TABLE_LIST_HEADER_SEATS = 50;

    public static final int TABLE_LIST_HEADER_TABLE = 51;

    public static final int TENSEAT = 52;

    public static final int TOURNAMENT_STATS_HEADING = 53;

    public static final int TOURNAMENT_STATS_TEXT_NONE = 54;

    /**
     * 55 is the highest key, giving 56 keys in all; a new key placed last would take 56.
     */
    public static final int TOURNAMENT_VICTORIES = 55;
}
