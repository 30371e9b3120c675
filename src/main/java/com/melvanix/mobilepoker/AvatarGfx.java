/*
 * Nine avatar graphic keys, 0 to 8, each one less than the number in its name, so AVATAR_n has
 * value n - 1.
 */
package com.melvanix.mobilepoker;

/*******************************************************************
*
* Avatar graphics used for rendering of avatars in the game.
*
*******************************************************************/
final public class AvatarGfx {

	public static final int AVATAR_1	 				= 0;
	public static final int AVATAR_2						= 1;
	public static final int AVATAR_3 			= 2;
	public static final int AVATAR_4 				= 3;
	public static final int AVATAR_5 			= 4;
	
	public static final int AVATAR_6	 	= 5;
	public static final int AVATAR_7 			= 6;
	public static final int AVATAR_8 					= 7;
	public static final int AVATAR_9 			= 8;
}
