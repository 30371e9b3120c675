/*
 * Holds fixed indexes 0 to 30 for the wizard graphics, with no gaps or repeats, so the graphics
 * they index need at least 31 entries in this order.
 */
package com.melvanix.mobilepoker;

/**
 * @private
 * Indexes of the wizard graphics.
 */
public final class WizGfx {

	public static final int SELECTED   						= 0;
	public static final int UNSELECTED						= 1;
	public static final int BOTTOM							= 2;
	public static final int LEFT_CORNER						= 3;
	public static final int MIDDLE							= 4;
	public static final int RIGHT_CORNER					= 5;
	public static final int LEFT_SIDE						= 6;
	public static final int RIGHT_SIDE						= 7;
	/**
	 * The up-arrow entries 8 to 10 and the down-arrow entries 11 to 13 are consecutive, so frame
	 * n, for n from 0 to 2, is ARROW_UP_0 + n or ARROW_DOWN_0 + n.
	 */
	public static final int ARROW_UP_0                  	= 8;
	public static final int ARROW_UP_1                      = 9;
	public static final int ARROW_UP_2                      = 10;
	public static final int ARROW_DOWN_0                    = 11;
	public static final int ARROW_DOWN_1                    = 12;
	public static final int ARROW_DOWN_2                    = 13;
	public static final int LEFTRIGHT                       = 14;
	public static final int ARROW_LEFT_OFF                  = 15;
	public static final int ARROW_LEFT_ON                   = 16;
	public static final int ARROW_RIGHT_OFF                 = 17;
	public static final int ARROW_RIGHT_ON                  = 18;
	/**
	 * Off comes before on and inactive before active, so the index is 19, plus 2 when on, plus 1
	 * when active; on and active gives 22.
	 */
	public static final int CHECKBOX_OFF_INACTIVE			= 19;
	public static final int CHECKBOX_OFF_ACTIVE				= 20;
	public static final int CHECKBOX_ON_INACTIVE			= 21;
	public static final int CHECKBOX_ON_ACTIVE				= 22;
	public static final int SEAT_EMPTY						= 23;
	public static final int SEAT_TAKEN						= 24;
	public static final int SEAT_YOUR						= 25;
	public static final int SEAT_TABLE						= 26;
	public static final int SEAT_DEALER						= 27;
	public static final int BET_ARROW_LEFT					= 28;
	public static final int BET_ARROW_RIGHT					= 29;
	public static final int MENU_CHECK_MARK                 = 30;

}//end WizGfx
