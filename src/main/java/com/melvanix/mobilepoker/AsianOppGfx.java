/*
 * Numbers the pictures of one opponent figure: 0 is the torso, 1 to 4 are heads, 5 to 9 the right
 * arm and 10 to 14 the left arm. Each value equals the matching Animator frame ID, so a frame from
 * getHeadFrame, getRightArmFrame or getLeftArmFrame already names its picture here.
 */
package com.melvanix.mobilepoker;

/*****************************************************************************
 * GFX key for animations in Asian character.
 *
 *****************************************************************************/

public final class AsianOppGfx 
{
	public static final int ASIAN_TORSO 					= 0;

	//Facial animations
	public static final int ASIAN_HEAD_NORMAL 				= 1;
	public static final int ASIAN_HEAD_RIGHT				= 2;
	public static final int ASIAN_HEAD_LEFT 				= 3;
	public static final int ASIAN_HEAD_DOWN 				= 4;

	//Right arm animation
	public static final int ASIAN_RIGHTARM_NORMAL 			= 5;
	public static final int ASIAN_RIGHTARM_KNOCK_1 			= 6;
	public static final int ASIAN_RIGHTARM_KNOCK_2 			= 7;
	public static final int ASIAN_RIGHTARM_KNOCK_3 			= 8;
	public static final int ASIAN_RIGHTARM_FOLD 			= 9;
	
	//Left arm
	public static final int ASIAN_LEFTARM_NORMAL			= 10;
	public static final int ASIAN_LEFTARM_GRAB_1 			= 11;
	public static final int ASIAN_LEFTARM_GRAB_2 			= 12;
	public static final int ASIAN_LEFTARM_GRAB_3 			= 13;
	public static final int ASIAN_LEFTARM_FOLD 				= 14;
}
