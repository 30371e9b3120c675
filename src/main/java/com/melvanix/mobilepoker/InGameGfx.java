/*
 * Fixed int ids for the in-game graphics, each defined as the previous id plus one, so the ids
 * form one unbroken run from BUBBLE at 0 to NUMBER_BET at 42. The class is final and holds only
 * these constants. Grouped names such as the headsup chips and the text labels therefore get
 * adjacent values. Inserting, removing or reordering a line shifts the value of every constant
 * after it.
 */
package com.melvanix.mobilepoker;

public final class InGameGfx
{
    public static final int BUBBLE = 0;
    public static final int CARD_GRAY = BUBBLE + 1;
    public static final int CARD_WHITE = CARD_GRAY + 1;
    public static final int CHECK_OFF = CARD_WHITE + 1;
    public static final int CHECK_ON = CHECK_OFF + 1;
    public static final int CHIP = CHECK_ON + 1;
    public static final int CLOCK = CHIP + 1;
    public static final int DEALER_BUTTON = CLOCK + 1;
    public static final int DOUBLE_SMALL_CARD = DEALER_BUTTON + 1;
    public static final int HALO = DOUBLE_SMALL_CARD + 1;
    public static final int HEADSUP_BUBBLE = HALO + 1;
    /**
     * The two face-down card ids are adjacent, so the second is always the first plus one.
     */
    public static final int HEADSUP_CARD_FACE_DOWN_0 = HEADSUP_BUBBLE + 1;
    public static final int HEADSUP_CARD_FACE_DOWN_1 = HEADSUP_CARD_FACE_DOWN_0 + 1;
    public static final int HEADSUP_OPPONENT_CHIPS = HEADSUP_CARD_FACE_DOWN_1 + 1;
    /**
     * Chip ids 0 to 7 are consecutive, so chip i equals HEADS_UP_CHIP_0 + i for i from 0 to 7.
     */
    public static final int HEADS_UP_CHIP_0 = HEADSUP_OPPONENT_CHIPS + 1;
    public static final int HEADS_UP_CHIP_1 = HEADS_UP_CHIP_0 + 1;
    public static final int HEADS_UP_CHIP_2 = HEADS_UP_CHIP_1 + 1;
    public static final int HEADS_UP_CHIP_3 = HEADS_UP_CHIP_2 + 1;
    public static final int HEADS_UP_CHIP_4 = HEADS_UP_CHIP_3 + 1;
    public static final int HEADS_UP_CHIP_5 = HEADS_UP_CHIP_4 + 1;
    public static final int HEADS_UP_CHIP_6 = HEADS_UP_CHIP_5 + 1;
    public static final int HEADS_UP_CHIP_7 = HEADS_UP_CHIP_6 + 1;
    public static final int HEADS_UP_DEALER_BUTTON = HEADS_UP_CHIP_7 + 1;
    public static final int HEADS_UP_HAND_0 = HEADS_UP_DEALER_BUTTON + 1;
    public static final int HEADS_UP_HAND_1 = HEADS_UP_HAND_0 + 1;
    /**
     * The grey hand ids follow the plain hand ids, so each grey id is the matching plain id plus
     * two.
     */
    public static final int HEADS_UP_HAND_GREY_0 = HEADS_UP_HAND_1 + 1;
    public static final int HEADS_UP_HAND_GREY_1 = HEADS_UP_HAND_GREY_0 + 1;
    public static final int POT_BACKGROUND = HEADS_UP_HAND_GREY_1 + 1;
    public static final int SELF_HALO = POT_BACKGROUND + 1;
    public static final int SINGLE_SMALL_CARD = SELF_HALO + 1;
    /**
     * The TEXT_ ids run from TEXT_AWAY at 32 to TEXT_MIN at 40.
     */
    public static final int TEXT_AWAY = SINGLE_SMALL_CARD + 1;
    public static final int TEXT_FOLD = TEXT_AWAY + 1;
    public static final int TEXT_CHECK = TEXT_FOLD + 1;
    public static final int TEXT_ALL_IN = TEXT_CHECK + 1;
    public static final int TEXT_RAISE = TEXT_ALL_IN + 1;
    public static final int TEXT_CALL = TEXT_RAISE + 1;
    public static final int TEXT_BET = TEXT_CALL + 1;
    public static final int TEXT_MAX = TEXT_BET + 1;
    public static final int TEXT_MIN = TEXT_MAX + 1;
    /**
     * The number ids (41 and 42 for check and raise) continue straight on from the text ids, so
     * adding a text id shifts them.
     */
    public static final int NUMBER_CHECK = TEXT_MIN + 1;		//Numbers
    public static final int NUMBER_RAISE = NUMBER_CHECK + 1;
    public static final int NUMBER_CALL = NUMBER_RAISE + 1;
    public static final int NUMBER_BET = NUMBER_CALL + 1;
}
