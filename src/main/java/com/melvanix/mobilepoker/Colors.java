package com.melvanix.mobilepoker;

/**
 * This class contains color constants / keys.
 */

public final class Colors
{
	/*** like lobby, lobby game, avatar with avatar poker hand, chat etc. ****/
	public static final int CHAT_BACKGROUND				= 0x0;
	public static final int BLACK						= 0x1;
	
	/*** like lobby, lobby game, cashier, search tourney, menu... ****/
	public static final int MENU_BACKGROUND				= 0x2;
	public static final int LOBBY_ROW_SELECTED			= 0x3;
	public static final int LOBBY_ROW_1					= 0x4;
	public static final int LOBBY_ROW_2					= 0x5;

	/*** like cashier input ****/
	public static final int CASHIER_INPUT_BACKGROUND	= 0x6;
	
	/*** like cashier popup, message popup ****/
	public static final int POPUP_BORDER				= 0x7;
	public static final int POPUP_BACKGROUND			= 0x8;
	
	public static final int PANEL_BACKGROUND			= 0x9;
	
	/*** like lobby, lobby game, avatar, cashier etc. ****/
	public static final int NAVIGATOR_TEXTBOX			= 0xa;
	public static final int NAVIGATOR_SCROLLBAR			= 0xb;
	
	public static final int WIZARD_UNFINISHED			= 0xc;
	
	/*** like action clear border, wait to act, header ****/
	public static final int BACKGROUND					= 0xd;
	
	public static final int ACTION_BORDER				= 0xe;
	public static final int ACTION_BACKGROUND_ACTIONS	= 0xf;
	public static final int ACTION_BACKGROUND_AMOUNTS	= 0x10;
	public static final int ACTION_SELECTED				= 0x11;
	
	public static final int NUMBER_EDITOR_BACKGROUND	= 0x12;
	
	/**
	 * This is the last key. Keys index ApplicationManager.colors and run from 0x0 without gaps, so
	 * a new key takes 0x14 and needs its colour at that position.
	 */
	public static final int TIME_TO_ACT_BACKGROUND		= 0x13;
			
}	//class Colors
