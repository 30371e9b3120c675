/*
 * Declares 124 fixed integer ids, 0 to 123 with no gaps or repeats, each named for a piece of
 * user-facing text such as menu labels, soft keys, login results, disconnection reasons and
 * progress messages. The numbers follow the alphabetical order of the names, not any grouping by
 * meaning, so related ids are not guaranteed to be adjacent or ranked. Each value is one more than
 * the one before it, so inserting or removing a name in the middle shifts every later number, and
 * anything that pairs these numbers with stored entries must change in step.
 */
package com.melvanix.mobilepoker;

/**
 * Holds only compile-time constants; being final it cannot be subclassed, and its members are read
 * statically, so no instance is needed.
 */
public final class SharedTexts {
    /**
     * Numbering starts at 0, so an id can be used directly as a zero-based position.
     */
    public final static int AVERAGE_POT_SIZE = 0;
    public final static int BACK = 1;
    public final static int BEST_HANDS = 2;
    public final static int BEST_OFFLINE_HANDS = 3;
    public final static int BEST_ONLINE_HANDS = 4;
    public final static int BEST_TOURNAMENT_POSITIONS = 5;
    public final static int CANCEL = 6;
    /**
     * The twenty chat message ids are ordered as text, not as numbers: after _1 at 7 come _10 to
     * _19 at 8 to 17, then _2 at 18, _20 at 19 and _3 to _9 at 20 to 26, so a message's suffix
     * cannot be turned into its id by simple arithmetic.
     */
    public final static int DEFAULT_CHAT_MESSAGE_1 = 7;
    public final static int DEFAULT_CHAT_MESSAGE_10 = 8;
    public final static int DEFAULT_CHAT_MESSAGE_11 = 9;
    public final static int DEFAULT_CHAT_MESSAGE_12 = 10;
    public final static int DEFAULT_CHAT_MESSAGE_13 = 11;
    public final static int DEFAULT_CHAT_MESSAGE_14 = 12;
    public final static int DEFAULT_CHAT_MESSAGE_15 = 13;
    public final static int DEFAULT_CHAT_MESSAGE_16 = 14;
    public final static int DEFAULT_CHAT_MESSAGE_17 = 15;
    public final static int DEFAULT_CHAT_MESSAGE_18 = 16;
    public final static int DEFAULT_CHAT_MESSAGE_19 = 17;
    public final static int DEFAULT_CHAT_MESSAGE_2 = 18;
    public final static int DEFAULT_CHAT_MESSAGE_20 = 19;
    public final static int DEFAULT_CHAT_MESSAGE_3 = 20;
    public final static int DEFAULT_CHAT_MESSAGE_4 = 21;
    public final static int DEFAULT_CHAT_MESSAGE_5 = 22;
    public final static int DEFAULT_CHAT_MESSAGE_6 = 23;
    public final static int DEFAULT_CHAT_MESSAGE_7 = 24;
    public final static int DEFAULT_CHAT_MESSAGE_8 = 25;
    public final static int DEFAULT_CHAT_MESSAGE_9 = 26;
    /**
     * The difficulty ids also follow name order, giving EASY 27, EXPERT 28, HARD 29 and MEDIUM 30,
     * so comparing these values does not rank difficulty: EXPERT is below HARD and MEDIUM is
     * highest.
     */
    public final static int DIFFICULTY_EASY = 27;
    public final static int DIFFICULTY_EXPERT = 28;
    public final static int DIFFICULTY_HARD = 29;
    public final static int DIFFICULTY_MEDIUM = 30;
    public final static int DISCONNECTED_CONNECTION_NOT_FOUND = 31;
    public final static int DISCONNECTED_DEFAULT = 32;
    public final static int DISCONNECTED_NOT_ALLOWED = 33;
    public final static int DISCONNECTED_TIME_OUT = 34;
    public final static int EMPTY_LOBBY_LIST = 35;
    public final static int ERROR_MESSAGE_JOIN_TABLE = 36;
    public final static int ERROR_MESSAGE_PLATFORMREQUEST = 37;
    public final static int EXIT = 38;
    public final static int FIXED_LIMIT = 39;
    public final static int FIXED_LIMIT_HELP = 40;
    public final static int GAME_STATISTICS_PLAY = 41;
    public final static int GAME_STATISTICS_REAL = 42;
    public final static int HANDS_PER_HOUR = 43;
    public final static int HEADS_UP_ONLY = 44;
    public final static int LIMITS = 45;
    public final static int LIST_TABLES = 46;
    public final static int LIST_TABLES_HELP = 47;
    /**
     * Seventeen login result ids run unbroken from 48 to 64, so a range test between
     * LOGIN_RESULT_ACCESS_DENIED and LOGIN_RESULT_PLAYER_NOT_ALLOWED covers exactly this group,
     * but only while no new name sorts between them.
     */
    public final static int LOGIN_RESULT_ACCESS_DENIED = 48;
    public final static int LOGIN_RESULT_AUTH_FAILED = 49;
    public final static int LOGIN_RESULT_ERROR_UNKNOWN = 50;
    public final static int LOGIN_RESULT_FUNCTION_INVALID = 51;
    public final static int LOGIN_RESULT_GAME_INSTANCE_NOT_FOUND = 52;
    public final static int LOGIN_RESULT_GAME_INSTANCE_VERSION_MISMATCH = 53;
    public final static int LOGIN_RESULT_GAME_NOT_AVAILABLE = 54;
    public final static int LOGIN_RESULT_GAME_SERVER_FULL = 55;
    public final static int LOGIN_RESULT_HMAC_INVALID = 56;
    public final static int LOGIN_RESULT_HMAC_UNKNOWN_ERROR = 57;
    public final static int LOGIN_RESULT_INVALID_CLIENT_VERSION = 58;
    public final static int LOGIN_RESULT_INVALID_GAME = 59;
    public final static int LOGIN_RESULT_INVALID_PLAYER_ID = 60;
    public final static int LOGIN_RESULT_MANDATORY_PARAMS_MISSING = 61;
    public final static int LOGIN_RESULT_NOT_ACTIVATED = 62;
    public final static int LOGIN_RESULT_OTHER_ERROR = 63;
    public final static int LOGIN_RESULT_PLAYER_NOT_ALLOWED = 64;
    public final static int LONG_DENOMINATION_PLAY = 65;
    public final static int LONG_DENOMINATION_REAL = 66;
    public final static int MENU = 67;
    public final static int MESSAGE_GETTING_TABLES = 68;
    public final static int MESSAGE_JOINING_TABLE = 69;
    public final static int MESSAGE_LOADING = 70;
    public final static int MESSAGE_LOGGING_IN = 71;
    public final static int MESSAGE_POPULATING_TABLE_LIST = 72;
    public final static int MESSAGE_RECONNECTING = 73;
    public final static int MESSAGE_REJOINING_TABLE = 74;
    public final static int MONETARY_SYMBOL = 75;
    public final static int MORE_TABLES = 76;
    public final static int NO_LIMIT = 77;
    public final static int NO_LIMIT_HELP = 78;
    public final static int NUMBER_OF_PLAYERS = 79;
    public final static int NUMBER_OF_PLAYERS_SHORT = 80;
    public final static int OPTIONS = 81;
    public final static int PLAY_FOR_FUN = 82;
    public final static int PLAY_FOR_FUN_HELP = 83;
    public final static int PLAY_FOR_REAL = 84;
    /**
     * PLAY_ names come before PLAYER_ and PLAYERS names here, so the ordering puts the underscore
     * ahead of letters.
     */
    public final static int PLAY_FOR_REAL_HELP = 85;
    public final static int PLAY_OFFLINE = 86;
    public final static int PLAY_OFFLINE_HELP = 87;
    public final static int PLAY_ONLINE = 88;
    public final static int PLAY_ONLINE_HELP = 89;
    public final static int PLAYER_NICKNAME = 90;
    public final static int PLAYERS = 91;
    public final static int PLAYERS_PER_FLOP = 92;
    public final static int POT_LIMIT = 93;
    public final static int POT_LIMIT_HELP = 94;
    public final static int QUICK_SEAT = 95;
    public final static int QUICK_SEAT_HELP = 96;
    /**
     * Range ids are likewise alphabetical, HIGH 97, LOW 98, MEDIUM 99, MICRO 100, so the numbers
     * do not order these ranges from small to large.
     */
    public final static int RANGE_HIGH = 97;
    public final static int RANGE_LOW = 98;
    public final static int RANGE_MEDIUM = 99;
    public final static int RANGE_MICRO = 100;
    public final static int RECONNECT = 101;
    public final static int SKILL_LEVEL = 102;
    /**
     * The seven soft key ids sit together from 103 to 109, with NO at 104 and YES at 109 rather
     * than side by side.
     */
    public final static int SOFT_KEY_JOIN = 103;
    public final static int SOFT_KEY_NO = 104;
    public final static int SOFT_KEY_OK = 105;
    public final static int SOFT_KEY_PLAY_MONEY = 106;
    public final static int SOFT_KEY_REAL_MONEY = 107;
    public final static int SOFT_KEY_VIEW_TABLE = 108;
    public final static int SOFT_KEY_YES = 109;
    public final static int STAKES = 110;
    public final static int STATISTICS_FOLD_FLOP = 111;
    public final static int STATISTICS_FOLD_NO_FOLD = 112;
    public final static int STATISTICS_FOLD_PREFLOP = 113;
    public final static int STATISTICS_FOLD_RIVER = 114;
    public final static int STATISTICS_FOLD_TURN = 115;
    public final static int STATISTICS_PLAYED_HANDS = 116;
    public final static int STATISTICS_WON_HANDS = 117;
    /**
     * The largest id, so a table holding every id needs 124 slots.
     */
    public final static int TABLE_LIST_HEADER_SEATS = 118;
    public final static int TABLE_LIST_HEADER_TABLE = 119;
    public final static int TABLES_RANGE = 120;
    public final static int TOURNAMENT_STATS = 121;
    public final static int UP_TO_N_PLAYERS = 122;
    public final static int YOUR_BALANCE_IS = 123;
    
}
