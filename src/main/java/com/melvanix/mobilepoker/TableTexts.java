/*
 * Gives each table text a fixed int index, so code can fetch a string by position instead of by
 * literal. The values run from 0 to 117 with no gaps or repeats, 118 slots in all. They follow the
 * alphabetical order of the names rather than their meaning, so any array they index must hold its
 * strings in exactly this order. Inserting a name shifts every later value, and the strings after
 * it must move with it.
 */
package com.melvanix.mobilepoker;

/**
 * @private
 */
public final class TableTexts {

	//The indexes for each text within this file
	
	public static final int ADD_MONEY						= 0;
	public static final int ALL_IN						   	= 1;
	public static final int BET								= 2;
	public static final int CALL							= 3;
	public static final int CHAT_INSTRUCTIONS				= 4;
	public static final int CHECK						    = 5;
	public static final int CHECK_FOLD						= 6;
	public static final int CONFIRM_FOLD					= 7;
	public static final int DELETE_SYMBOL					= 8;
	public static final int DELETE_SYMBOL_TEXT				= 9;
	public static final int DELETE_TEXT					   	= 10;
	public static final int DISPLAY_WINNINGS_WIN		   	= 11;
	public static final int DISPLAY_WINNINGS_WINS		   	= 12;
	public static final int FAST_FORWARD					= 13;
	public static final int FOLD							= 14;
	/**
	 * The four GAME_TYPE_ entries fill 15 to 18, and ERROR comes first only because of the
	 * alphabetical order.
	 */
	public static final int GAME_TYPE_ERROR					= 15;
	public static final int GAME_TYPE_FIXED_LIMIT			= 16;
	public static final int GAME_TYPE_NO_LIMIT				= 17;
	public static final int GAME_TYPE_POT_LIMIT			    = 18;
	/**
	 * The HAND_EVALUATION_ entries from 19 to 28 and the HAND_ entries from 29 to 40 list the same
	 * ten ranks in the same alphabetical order. That order is not poker strength: FLUSH is 19 and
	 * HIGH_CARD is 22, so comparing these values says nothing about which hand is stronger.
	 */
	public static final int HAND_EVALUATION_FLUSH			= 19;
	public static final int HAND_EVALUATION_FOUR_OF_A_KIND  = 20;
	public static final int HAND_EVALUATION_FULL_HOUSE		= 21;
	public static final int HAND_EVALUATION_HIGH_CARD		= 22;
	public static final int HAND_EVALUATION_PAIR			= 23;
	public static final int HAND_EVALUATION_ROYAL_STRAIGHT_FLUSH = 24;
	public static final int HAND_EVALUATION_STRAIGHT		= 25;
	public static final int HAND_EVALUATION_STRAIGHT_FLUSH	= 26;
	public static final int HAND_EVALUATION_THREE_OF_A_KIND = 27;
	public static final int HAND_EVALUATION_TWO_PAIR		= 28;
	public static final int HAND_FLUSH						= 29;
	public static final int HAND_FOUR_OF_A_KIND		 		= 30;
	public static final int HAND_FULL_HOUSE					= 31;
	public static final int HAND_HIGH_CARD					= 32;
	/**
	 * HAND_HISTORY and HAND_HISTORY_MESSAGE_LEAVE sit inside the HAND_ rank block. From an
	 * evaluation entry to its HAND_ entry the gap is 10 for FLUSH through HIGH_CARD (19 to 29, 22
	 * to 32) but 12 for PAIR through TWO_PAIR (23 to 35, 28 to 40), so no single offset converts
	 * one block into the other.
	 */
	public static final int HAND_HISTORY				 	= 33;
	public static final int HAND_HISTORY_MESSAGE_LEAVE		= 34;
	public static final int HAND_PAIR						= 35;
	public static final int HAND_ROYAL_STRAIGHT_FLUSH		= 36;
	public static final int HAND_STRAIGHT					= 37;
	public static final int HAND_STRAIGHT_FLUSH				= 38;
	public static final int HAND_THREE_OF_A_KIND			= 39;
	public static final int HAND_TWO_PAIR				    = 40;
	public static final int MENU_ITEM_AUTOPOST				= 41;
	public static final int MENU_ITEM_CHAT					= 42;
	public static final int MENU_ITEM_LEAVE					= 43;
	public static final int MENU_ITEM_NORMAL				= 44;
	public static final int MENU_ITEM_SOUND					= 45;
	public static final int MENU_ITEM_SYMBOL				= 46;
	public static final int MENU_ITEM_TEXT				   	= 47;
	public static final int MENU_ITEM_TO_LOBBY				= 48;
	public static final int MENU_ITEM_VIEW					= 49;
	/**
	 * The MESSAGE_ entries fill 50 to 87, and the alphabetical order spreads related names
	 * unevenly: BET to BETS is 1 (50, 51), while CALL to CALLS is 2 (52, 54) and WIN to WINS is 2
	 * (84, 86).
	 */
	public static final int MESSAGE_BET					 	= 50;
	public static final int MESSAGE_BETS					= 51;
	public static final int MESSAGE_CALL				 	= 52;
	public static final int MESSAGE_CALL_ALL_IN				= 53;
	public static final int MESSAGE_CALLS					= 54;
	public static final int MESSAGE_CALLS_ALL_IN			= 55;
	public static final int MESSAGE_CHECK					= 56;
	public static final int MESSAGE_CHECKS					= 57;
	public static final int MESSAGE_DEALER_TOKEN			= 58;
	public static final int MESSAGE_FOLD					= 59;
	public static final int MESSAGE_FOLDS					= 60;
	public static final int MESSAGE_GO_ALL_IN				= 61;
	public static final int MESSAGE_GO_ALL_IN_WITH			= 62;
	public static final int MESSAGE_GOES_ALL_IN				= 63;
	public static final int MESSAGE_GOES_ALL_IN_WITH		= 64;
	public static final int MESSAGE_HAND					= 65;
	public static final int MESSAGE_LEAVE_TABLE				= 66;
	public static final int MESSAGE_LEAVE_TABLE_PLAYING		= 67;
	public static final int MESSAGE_LEAVES					= 68;
	public static final int MESSAGE_POST_BIG_BLIND			= 69;
	public static final int MESSAGE_POST_SMALL_BLIND		= 70;
	public static final int MESSAGE_POSTS_BIG_BLIND			= 71;
	public static final int MESSAGE_POSTS_SMALL_BLIND		= 72;
	public static final int MESSAGE_RAISE					= 73;
	public static final int MESSAGE_RAISES					= 74;
	public static final int MESSAGE_SIT_IN				   	= 75;
	public static final int MESSAGE_SIT_OUT			    	= 76;
	public static final int MESSAGE_SITS_DOWN				= 77;
	public static final int MESSAGE_SITS_IN					= 78;
	public static final int MESSAGE_SITS_OUT				= 79;
	public static final int MESSAGE_THE_FLOP				= 80;
	public static final int MESSAGE_THE_RIVER				= 81;
	public static final int MESSAGE_THE_TURN				= 82;
	public static final int MESSAGE_TOURNAMENT_START		= 83;
	public static final int MESSAGE_WIN						= 84;
	public static final int MESSAGE_WIN_WITH			  	= 85;
	public static final int MESSAGE_WINS					= 86;
	public static final int MESSAGE_WINS_WITH				= 87;
	public static final int MONEY_TYPE_PLAY_MONEY			= 88;
	public static final int MONEY_TYPE_REAL_MONEY			= 89;
	public static final int NO_LIMIT_ALL_IN_TEXT			= 90;
	public static final int NO_LIMIT_RAISE_TO				= 91;
	public static final int NO_LIMIT_SOFT_TEXT_BET			= 92;
	public static final int NO_LIMIT_SOFT_TEXT_RAISE		= 93;
	public static final int NOT_ENOUGH_MONEY_TO_JOIN		= 94;
	public static final int NUMBER_ONE						= 95;
	public static final int NUMBER_TWO						= 96;
	public static final int PANEL_SOFT_TEXT_CLOSE			= 97; 
	public static final int PANEL_SOFT_TEXT_SIT_IN			= 98;
	public static final int PICK_A_SEAT					    = 99;
	public static final int PICK_A_SEAT_BACK			   	= 100;
	public static final int POST_BLIND					   	= 101;
	public static final int POST_BLIND_NO				   	= 102;
	public static final int POST_BLIND_YES			    	= 103;
	public static final int POST_WAIT					   	= 104;
	public static final int POT							   	= 105;
	public static final int RAISE						   	= 106;
	public static final int RAKE								= 107;
	public static final int RESERVE_MONEY					= 108;
	public static final int SLOW_PLAYER						= 109;
	/**
	 * The five SOFT_TEXT_ entries take 110 to 114. Other soft-text names, such as
	 * NO_LIMIT_SOFT_TEXT_BET (92) and PANEL_SOFT_TEXT_CLOSE (97), sit elsewhere because the order
	 * follows the full name.
	 */
	public static final int SOFT_TEXT_DONE					= 110;
	public static final int SOFT_TEXT_EDIT					= 111;
	public static final int SOFT_TEXT_IM_BACK				= 112;
	public static final int SOFT_TEXT_POST					= 113;
	public static final int SOFT_TEXT_SIT_DOWN				= 114;
	public static final int SPLIT_POT						= 115;
	public static final int TABLE_FULL						= 116;
	/**
	 * At 117 this is the highest index, so an array with fewer than 118 entries cannot be indexed
	 * by it without an ArrayIndexOutOfBoundsException.
	 */
	public static final int WAITING_TO_JOIN_THE_GAME		= 117;
}
