/*
 * Gives aggregate text entries the fixed index numbers 0 to 14, listed in alphabetical order of
 * name. Each number must match the position of its entry among the stored texts, so adding or
 * reordering entries means renumbering these constants.
 */
package com.melvanix.mobilepoker;

/**
 *	This class defines indexes of convenience for aggregate text strings.
 */

public final class AggregateTexts 
{
	public static final int HAND_HISTORY_INFO						= 0;
	public static final int HELP_TEXTS_ABOUT_US 					= 1;
	public static final int HELP_TEXTS_AT_THE_TABLE					= 2;
	public static final int HELP_TEXTS_CONNECTION_COSTS				= 3;
	public static final int HELP_TEXTS_CONTROLS						= 4;
	public static final int HELP_TEXTS_DISCONNECTIONS				= 5;	
	public static final int HELP_TEXTS_GENERAL						= 6;
	public static final int HELP_TEXTS_LEGAL_NOTICE					= 7;
	public static final int HELP_TEXTS_RESPONSIBLE_GAMING			= 8;
	public static final int HELP_TEXTS_TABLE_SELECTION				= 9;
	public static final int MENU_TEXT_TRYANDBUY_OVER				= 10;
	public static final int TOURNAMENT_STATS_TEXT_EASY				= 11;
	public static final int TOURNAMENT_STATS_TEXT_EXPERT			= 12;
	public static final int TOURNAMENT_STATS_TEXT_HARD				= 13;
	public static final int TOURNAMENT_STATS_TEXT_MEDIUM			= 14;
}
