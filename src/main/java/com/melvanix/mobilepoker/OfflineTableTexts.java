/*
 * Integer identifiers for text entries, numbered consecutively from 0 to 21 in name order without
 * gaps or repeats.
 */
package com.melvanix.mobilepoker;

public final class OfflineTableTexts {
    public static final int ANNOUNCER_TOURNAMENT_START = 0;
    public static final int BLINDS_MESSAGE = 1;
    /**
     * The ten bot name entries are consecutive, so bot n (0 to 9) has the value 2 + n; BOT_NAME_9
     * is 11.
     */
    public static final int BOT_NAME_0 = 2;
    public static final int BOT_NAME_1 = 3;
    public static final int BOT_NAME_2 = 4;
    public static final int BOT_NAME_3 = 5;
    public static final int BOT_NAME_4 = 6;
    public static final int BOT_NAME_5 = 7;
    public static final int BOT_NAME_6 = 8;
    public static final int BOT_NAME_7 = 9;
    public static final int BOT_NAME_8 = 10;
    public static final int BOT_NAME_9 = 11;
    public static final int LEVEL = 12;
    public static final int MESSAGE_FINISH_AS_NUMBER = 13;
    public static final int MESSAGE_FINISHES_AS_NUMBER = 14;
    public static final int MESSAGE_WIN_TOURNAMENT = 15;
    public static final int MESSAGE_WINS_TOURNAMENT = 16;
    public static final int POPUP_TEXT_ELIMINATED = 17;
    public static final int POPUP_TEXT_WIN = 18;
    public static final int SAVED_GAME_SOFT_KEY_NEW_GAME = 19;
    public static final int SAVED_GAME_SOFT_KEY_RESUME = 20;
    /**
     * This is the highest value, 21, so a table indexed by these constants needs 22 slots.
     */
    public static final int SAVED_GAME_TEXT = 21;
}
