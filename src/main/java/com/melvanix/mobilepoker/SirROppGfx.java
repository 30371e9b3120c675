/*
 * Numbers the fifteen image ids, 0 to 14, of the SIRR figure: the torso, four head poses, then
 * five right-arm and five left-arm frames.
 */
package com.melvanix.mobilepoker;

public final class SirROppGfx {
    public final static int SIRR_TORSO = 0; //Body torso
    public final static int SIRR_HEAD_NORMAL = 1;
    public final static int SIRR_HEAD_RIGHT = 2;
    public final static int SIRR_HEAD_LEFT = 3;
    public final static int SIRR_HEAD_DOWN = 4;
    public final static int SIRR_RIGHTARM_NORMAL = 5;
    /**
     * Each arm's three action frames are consecutive (6 to 8 here, 11 to 13 for the left arm), and
     * its fold frame follows them.
     */
    public final static int SIRR_RIGHTARM_KNOCK_1 = 6;
    public final static int SIRR_RIGHTARM_KNOCK_2 = 7;
    public final static int SIRR_RIGHTARM_KNOCK_3 = 8;
    public final static int SIRR_RIGHTARM_FOLD = 9;
    public final static int SIRR_LEFTARM_NORMAL = 10;
    public final static int SIRR_LEFTARM_GRAB_1 = 11;
    public final static int SIRR_LEFTARM_GRAB_2 = 12;
    public final static int SIRR_LEFTARM_GRAB_3 = 13;
    public final static int SIRR_LEFTARM_FOLD = 14;
}
