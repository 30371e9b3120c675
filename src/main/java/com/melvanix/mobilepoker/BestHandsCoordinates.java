/*
 * Fixed layout values for the best-hands card row: card Y, number offsets and card spacing.
 */
package com.melvanix.mobilepoker;

public class BestHandsCoordinates {
	
	public static final int CARDS_Y = 25;
	public static final int NUMBER_OFFSET_X = -12;
	public static final int NUMBER_OFFSET_Y = 7;
	public static final int CARD_SPACING = 1;
	
	
}
