/*
 * Frame indices 0 to 31 for table pieces: cards, avatar symbols in gray, white and yellow, dealer
 * button, word bubble, six action labels, eight chip frames, four arrows, and table and seat
 * symbols.
 */
package com.melvanix.mobilepoker;

/**
 * Named table graphics pieces numbered from 0.
 */
public final class TablePiecesGfx {
	public static final int CARD = 0;
	public static final int CARD_WITH_OUTLINE = 1;
	public static final int CARD_FACE_DOWN = 2;
	public static final int CARD_FACE_DOWN_SYMBOL = 3;
	public static final int SYMBOL_AVATAR_GRAY = 4;
	public static final int SYMBOL_AVATAR_WHITE = 5;
	public static final int SYMBOL_AVATAR_YELLOW = 6;
	public static final int DEALER_BUTTON = 7;
	public static final int DEALER_BUTTON_SYMBOL = 8;
	public static final int WORD_BUBBLE = 9;
	/**
	 * Action labels follow the word bubble as consecutive values from 10 to 15.
	 */
	public static final int ACTION_FOLD = 10;
	public static final int ACTION_CHECK = 11;
	public static final int ACTION_ALL_IN = 12;
	public static final int ACTION_RAISE = 13;
	public static final int ACTION_CALL = 14;
	public static final int ACTION_BET = 15;
	/**
	 * Chip frames run from 16 to 23 in order, so CHIP_0 + n gives chip n for n from 0 to 7.
	 */
	public static final int CHIP_0 = 16;
	public static final int CHIP_1 = 17;
	public static final int CHIP_2 = 18;
	public static final int CHIP_3 = 19;
	public static final int CHIP_4 = 20;
	public static final int CHIP_5 = 21;
	public static final int CHIP_6 = 22;
	public static final int CHIP_7 = 23;
	public static final int SYMBOL_CHIP = 24;
	public static final int ARROW_LEFT = 25;
	public static final int ARROW_RIGHT = 26;
	public static final int ARROW_UP = 27;
	public static final int ARROW_DOWN = 28;
	public static final int SYMBOL_TABLE_LEFT = 29;
	public static final int SYMBOL_TABLE_RIGHT = 30;
	public static final int SYMBOL_SEAT = 31;
	
}
