/*
 * Holds the int layout constants that the two panel handlers pass to graphics calls when they draw
 * the bottom panel of a 176 by 208 drawing area. The heads-up handler reads the HEADSUP_ pair for
 * its countdown and background band. The ten-seat handler reads the plain TIME_TO_ACT pair and
 * HEIGHT. They are static final compile-time constants, so every class that reads one must be
 * rebuilt after it changes.
 */
package com.melvanix.mobilepoker;

/*
 * This class contains all of the coordinates used in the panel for the table screen.
 */
public class PanelHandlerCoordinates
{
    public static final int HEADSUP_OFFSET_Y = -16;
    /**
     * The heads-up handler passes this pair to drawTimeToAct in its bet, blind, edit and
     * chat-from-bet states. It sits 2 lower than the ten-seat pair at 150, 168.
     */
    public static final int HEADSUP_TIME_TO_ACT_X = 150;
    public static final int HEADSUP_TIME_TO_ACT_Y = 170;
    /**
     * The heads-up handler draws its background image in a band of this height that ends at the
     * bottom edge, so the band starts at 208 - 14 = 194.
     */
    public static final int HEADSUP_PANEL_BKG_HEIGHT = 14;
    /**
     * The heads-up handler uses this as the clip height for that same band, so both values are 14.
     * The clip covers exactly the image band only while they stay equal.
     */
    public static final int TENSEAT_PANEL_BKG_HEIGHT = 14;
    public static final int HEADSUP_ACTION_BUTTON_Y = 0;
    public static final int HEADSUP_RAISE_TO_Y = 12;
    /**
     * Countdown position for the ten-seat handler, used in the same states as the heads-up pair.
     */
    public static final int TIME_TO_ACT_X = 150;
    public static final int TIME_TO_ACT_Y = 168;
    /**
     * The ten-seat handler clips and fills this many rows down from its panel top of 167, ending
     * at 167 + 41 = 208, the bottom of the drawing area.
     */
    public static final int HEIGHT = 41;
    public static final int RESERVE_MONEY_TEXT_Y = 5;
    public static final int CASHIER_Y = 19;
    public static final int CASHIER_WIDTH = 54;
    public static final int CASHIER_HEIGHT = 12;
    public static final int CASHIER_DELETE_SYMBOL_OFFSET_X = 0;
    public static final int CASHIER_DELETE_SYMBOL_OFFSET_Y = 0;
    public static final int CASHIER_DELETE_TEXT_OFFSET_X = 0;
    public static final int CASHIER_DELETE_TEXT_OFFSET_Y = 0;
    public static final int CHAT_X = 55;
    public static final int CHAT_Y = 16;
    public static final int CHAT_WIDTH = 130;
    public static final int CHAT_HEIGHT = 10;
    public static final int CHAT_INPUT_OFFSET_Y = -2;
    public static final int CONFIRM_BUTTON_OFFSET_X = 8;
    /**
     * The three action buttons step 59 apart (4, 63, 122), the same as BET_BOX_W.
     */
    public static final int ACTION_BUTTON_1_X = 4;
    public static final int ACTION_BUTTON_2_X = 63;
    public static final int ACTION_BUTTON_3_X = 122;
    public static final int ACTION_BUTTON_Y = 0;
    public static final int ACTION_BUTTON_CONFIRM_YES_X = 29;
    public static final int ACTION_BUTTON_CONFIRM_NO_X = 98;
    public static final int ACTION_BUTTON_CONFIRM_Y = 12;
    public static final int ACTION_BUTTON_NUMBER_OFFSET_X = 5;
    public static final int ACTION_BUTTON_NUMBER_OFFSET_Y = 5;
    public static final int ACTION_BUTTON_YES_TEXT_OFFSET_X = 14;
    public static final int ACTION_BUTTON_NO_TEXT_OFFSET_X = 18;
    public static final int ACTION_BUTTON_FOLD_TEXT_OFFSET_X = 13;
    public static final int ACTION_BUTTON_CHECK_TEXT_OFFSET_X = 14;
    public static final int ACTION_BUTTON_CALL_TEXT_OFFSET_X = 17;
    public static final int ACTION_BUTTON_BET_TEXT_OFFSET_X = 18;
    public static final int ACTION_BUTTON_RAISE_TEXT_OFFSET_X = 14;
    public static final int ACTION_BUTTON_TEXT_OFFSET_Y = 4;
    /**
     * The bar spans 38 to 38 + 98 = 136 horizontally.
     */
    public static final int TIME_TO_ACT_BAR_X = 38;
    public static final int TIME_TO_ACT_BAR_Y = 39;
    public static final int TIME_TO_ACT_BAR_WIDTH = 98;
    public static final int TIME_TO_ACT_BAR_HEIGHT = 6;
    public static final int TIME_TO_ACT_BAR_CONFIRM_FOLD_OFFSET_Y = 5;
    public static final int IN_GAME_MENU_BOTTOM = 18;
    public static final int IN_GAME_MENU_CHECK_OFFSET_X = -25;
    public static final int RAISE_TO_X = 2;
    public static final int RAISE_TO_Y = 5;
    public static final int NO_LIMIT_INPUT_WIDTH = 50;
    public static final int NO_LIMIT_INPUT_HEIGHT = 10;
    public static final int NO_LIMIT_UNDO_TEXT_X = 130;
    public static final int NO_LIMIT_UNDO_TEXT_Y = 8;
    public static final int NO_LIMIT_UP_ARROW_OFFSET_X = 0;
    public static final int NO_LIMIT_UP_ARROW_OFFSET_Y = 0;
    public static final int NO_LIMIT_DOWN_ARROW_OFFSET_X = 0;
    public static final int NO_LIMIT_DOWN_ARROW_OFFSET_Y = 0;
    public static final int POCKET_CARD_HEIGHT = 15;
    public static final int POCKET_CARD_OFFSET_X = 12;
    public static final int ACTION_ROW_HEIGHT = 10;
    public static final int BET_BOX_W = 59;
    public static final int BET_BOX_H = 9;
    public static final int BET_BOX_NUM_ED_OFFSET_Y = 1;
    public static final int IN_TURN_X = 70;
    public static final int IN_TURN_Y = 193;
    public static final int IN_TURN_PADDING = 2;
    public static final int ACTION_BOX_WIDTH = 100;
    public static final int ACTION_AMOUNT_X = 40;
    public static final int ACTION_AMOUNT_OFFSET_X = 3;
    public static final int ACTION_AMOUNT_OFFSET_Y = 1;
    public static final int ACTION_ACTIONS_OFFSET_Y = 1;
    public static final int ACTION_ACTIONS_PADDING = 2;
    public static final int MESSAGE_MICRO_FONT_OFFSET_Y = 3;
}
