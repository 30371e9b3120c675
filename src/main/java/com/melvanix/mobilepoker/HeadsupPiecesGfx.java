/*
 * Keys for the heads-up table graphics, numbered 0 to 22 in groups: two hands, eight chips, two
 * opponent cards, the button, card faces, five community cards, the bubble and the opponent's
 * chips.
 */
package com.melvanix.mobilepoker;

/*****************************************************************************
* GFX key for the heads-up table pieces.
*****************************************************************************/
public final class HeadsupPiecesGfx 
{
	public static final int HEADS_UP_HAND_0				= 0;
	public static final int HEADS_UP_HAND_1				= 1;

	/**
	 * The eight chip keys run in sequence, so chip k is HEADS_UP_CHIP_0 + k for k from 0 to 7.
	 */
	public static final int HEADS_UP_CHIP_0				= 2;
	public static final int HEADS_UP_CHIP_1				= 3;
	public static final int HEADS_UP_CHIP_2				= 4;
	public static final int HEADS_UP_CHIP_3				= 5;
	public static final int HEADS_UP_CHIP_4				= 6;
	public static final int HEADS_UP_CHIP_5				= 7;
	public static final int HEADS_UP_CHIP_6				= 8;
	public static final int HEADS_UP_CHIP_7				= 9;

	public static final int HEADS_UP_OPPONENT_CARD_0	= 10;
	public static final int HEADS_UP_OPPONENT_CARD_1	= 11;
	
	public static final int HEADS_UP_BUTTON				= 12;
	
	public static final int HEADSUP_CARD_FACE_DOWN_0 	= 13;
	public static final int HEADSUP_CARD_FACE_DOWN_1 	= 14;
	public static final int HEADSUP_CARD_FACE_UP 		= 15;
	
	/**
	 * Community card k, for k from 0 to 4, is HEADSUP_COMMUNITY_CARD_0 + k, that is 16 + k.
	 */
	public static final int HEADSUP_COMMUNITY_CARD_0 	= 16;
	public static final int HEADSUP_COMMUNITY_CARD_1 	= 17;
	public static final int HEADSUP_COMMUNITY_CARD_2	= 18;
	public static final int HEADSUP_COMMUNITY_CARD_3 	= 19;
	public static final int HEADSUP_COMMUNITY_CARD_4 	= 20;

	public static final int HEADSUP_BUBBLE 				= 21;
	public static final int HEADSUP_OPPONENT_CHIPS		= 22;

}
