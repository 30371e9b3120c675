package com.melvanix.mobilepoker;

/**
 * Values 1 to 14 equal Animator's frame IDs, and 0 is the torso. Keep both lists in step.
 */
public final class CidOppGfx
{
	//First of all we have the torso.
	public static final int CID_TORSO 						= 0;

	//Then comes the facial animations
	public static final int CID_HEAD_NORMAL 				= 1;
	public static final int CID_HEAD_RIGHT			= 2;
	public static final int CID_HEAD_LEFT 				= 3;
	public static final int CID_HEAD_DOWN 				= 4;

	//Then comes the right arm
	public static final int CID_RIGHTARM_NORMAL 			= 5;
	public static final int CID_RIGHTARM_KNOCK_1 			= 6;
	public static final int CID_RIGHTARM_KNOCK_2 			= 7;
	public static final int CID_RIGHTARM_KNOCK_3 			= 8;
	public static final int CID_RIGHTARM_FOLD 			= 9;
	
	//Then comes the left arm
	public static final int CID_LEFTARM_NORMAL			= 10;
	public static final int CID_LEFTARM_GRAB_1 			= 11;
	public static final int CID_LEFTARM_GRAB_2 			= 12;
	public static final int CID_LEFTARM_GRAB_3 			= 13;
	public static final int CID_LEFTARM_FOLD 			= 14;
}
