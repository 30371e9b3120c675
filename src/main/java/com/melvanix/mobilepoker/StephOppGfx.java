/*
 * Numbers the fifteen image ids, 0 to 14, of the STEPH figure, matching SirROppGfx value for
 * value: the torso, four head poses, then five right-arm and five left-arm frames.
 */
package com.melvanix.mobilepoker;

public final class StephOppGfx {
    public final static int STEPH_TORSO = 0; //Body torso
    public final static int STEPH_HEAD_NORMAL = 1;
    public final static int STEPH_HEAD_RIGHT = 2;
    public final static int STEPH_HEAD_LEFT = 3;
    public final static int STEPH_HEAD_DOWN = 4;
    /**
     * Each arm block starts with its normal frame and ends with its fold frame, at 9 and 14.
     */
    public final static int STEPH_RIGHTARM_NORMAL = 5;
    public final static int STEPH_RIGHTARM_KNOCK_1 = 6;
    public final static int STEPH_RIGHTARM_KNOCK_2 = 7;
    public final static int STEPH_RIGHTARM_KNOCK_3 = 8;
    public final static int STEPH_RIGHTARM_FOLD = 9;
    public final static int STEPH_LEFTARM_NORMAL = 10;
    public final static int STEPH_LEFTARM_GRAB_1 = 11;
    public final static int STEPH_LEFTARM_GRAB_2 = 12;
    public final static int STEPH_LEFTARM_GRAB_3 = 13;
    public final static int STEPH_LEFTARM_FOLD = 14;
}
