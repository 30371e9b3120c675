/*
 * Fixes the positions of a ten-seat table layout as integer x and y pairs: the table outline, the
 * community cards and pot, and for each seat 0 to 9 its seat circle, avatar, name, dealer button,
 * face-down and face-up cards and chip stack. Nothing is computed, and each seat's values are
 * written out by hand, so moving one seat means editing every group that carries its number. The
 * groups are tied together only by their matching numeric suffixes.
 */
package com.melvanix.mobilepoker;

public final class SymbolTableCoordinates {
    //Middle section
    public final static int HEIGHT = 176;
    public final static int MID_SECTION_WIDTH = 83;
    /**
     * The community card point (51, 69) lies inside the table outline, which spans x 20 to 156 and
     * y 44 to 122.
     */
    public final static int COMMUNITY_CARD_X = 51;
    public final static int COMMUNITY_CARD_Y = 69;
    public final static int FACE_DOWN_CARD_OFFSET_X = 3;
    public final static int FACE_DOWN_CARD_OFFSET_Y = 2;
    
    /**
     * The right edge is 20 + 136 = 156 and the bottom edge is 44 + 78 = 122; seat 5 starts at x
     * 157, just past the right edge.
     */
    public final static int TABLE_X = 20;
    public final static int TABLE_Y = 44;
    public final static int TABLE_WIDTH = 136;
    public final static int TABLE_HEIGHT = 78;
    public final static int TABLE_ARC_WIDTH = 52;
    public final static int TABLE_ARC_HEIGHT = 52;
    
    /**
     * Seat circles are 18 across, so seat 5 at x 157 reaches 175 and seats 7 and 8 at y 124 reach
     * 142.
     */
    public final static int SEAT_DIAMETER = 18;
    
    /**
     * Seats are numbered clockwise on screen, with y growing downward: 0 at the left middle, 1
     * upper left, 2 and 3 along the top, 4 upper right, 5 right middle, 6 lower right, 7 and 8
     * along the bottom and 9 lower left.
     */
    public final static int SEAT_0_X = 1;
    public final static int SEAT_0_Y = 71;
    
    public final static int SEAT_1_X = 11;
    public final static int SEAT_1_Y = 37;
    
    /**
     * Seats 2 and 3 share y 24, seats 7 and 8 share y 124, and the later groups keep the same
     * pairing, so changing one seat of a pair without its partner breaks that symmetry.
     */
    public final static int SEAT_2_X = 56;
    public final static int SEAT_2_Y = 24;
    
    public final static int SEAT_3_X = 94;
    public final static int SEAT_3_Y = 24;
    
    public final static int SEAT_4_X = 144;
    public final static int SEAT_4_Y = 35;
    
    public final static int SEAT_5_X = 157;
    public final static int SEAT_5_Y = 71;

    public final static int SEAT_6_X = 137;
    public final static int SEAT_6_Y = 118;
    
    public final static int SEAT_7_X = 95;
    public final static int SEAT_7_Y = 124;
    
    public final static int SEAT_8_X = 58;
    public final static int SEAT_8_Y = 124;
    
    public final static int SEAT_9_X = 19;
    public final static int SEAT_9_Y = 117;
    
    //Avatars
    public final static int AVATAR_DIAMETER = 13;
    
    /**
     * Every avatar sits 3 right of and 3 below its seat; for example, seat 0 at (1, 71) gives
     * avatar (4, 74). A 13-wide circle inside an 18-wide one leaves 5 units, split 3 and 2.
     */
    public final static int AVATAR_0_X = 4;
    public final static int AVATAR_0_Y = 74;
    /**
     * Name positions for seats 1 to 4 lie above their avatars (y 1 to 17, against avatars at 27 to
     * 40), while the rest lie below; for example, seat 0's name at y 98 is under its avatar at 74.
     */
    public final static int AVATAR_0_NAME_X = 0;
    public final static int AVATAR_0_NAME_Y = 98;
    
    public final static int AVATAR_1_X = 14;
    public final static int AVATAR_1_Y = 40;
    public final static int AVATAR_1_NAME_X = 1;
    public final static int AVATAR_1_NAME_Y = 17;
    
    public final static int AVATAR_2_X = 59;
    public final static int AVATAR_2_Y = 27;
    public final static int AVATAR_2_NAME_X = 41;
    public final static int AVATAR_2_NAME_Y = 1;

    public final static int AVATAR_3_X = 97;
    public final static int AVATAR_3_Y = 27;
    public final static int AVATAR_3_NAME_X = 86;
    public final static int AVATAR_3_NAME_Y = 6;

    public final static int AVATAR_4_X = 147;
    public final static int AVATAR_4_Y = 38;
    public final static int AVATAR_4_NAME_X = 131;
    public final static int AVATAR_4_NAME_Y = 13;

    public final static int AVATAR_5_X = 160;
    public final static int AVATAR_5_Y = 74;
    public final static int AVATAR_5_NAME_X = 138;
    public final static int AVATAR_5_NAME_Y = 89;

    public final static int AVATAR_6_X = 140;
    public final static int AVATAR_6_Y = 121;
    public final static int AVATAR_6_NAME_X = 133;
    public final static int AVATAR_6_NAME_Y = 152;

    public final static int AVATAR_7_X = 98;
    public final static int AVATAR_7_Y = 127;
    public final static int AVATAR_7_NAME_X = 91;
    public final static int AVATAR_7_NAME_Y = 145;

    public final static int AVATAR_8_X = 61;
    public final static int AVATAR_8_Y = 127;
    public final static int AVATAR_8_NAME_X = 45;
    public final static int AVATAR_8_NAME_Y = 153;

    public final static int AVATAR_9_X = 22;
    public final static int AVATAR_9_Y = 120;
    public final static int AVATAR_9_NAME_X = 2;
    public final static int AVATAR_9_NAME_Y = 139;
    
    //Dealer buttons
    public final static int DEALER_BUTTON_0_X = 30;
    /**
     * Each dealer button sits inward of its seat, toward the table; seats 2 and 8 use x 63 and
     * seats 3 and 7 use x 101, paired top to bottom.
     */
    public final static int DEALER_BUTTON_0_Y = 88;
    
    public final static int DEALER_BUTTON_1_X = 42;
    public final static int DEALER_BUTTON_1_Y = 60;
    
    public final static int DEALER_BUTTON_2_X = 63;
    public final static int DEALER_BUTTON_2_Y = 59;
    
    public final static int DEALER_BUTTON_3_X = 101;
    public final static int DEALER_BUTTON_3_Y = 59;
    
    public final static int DEALER_BUTTON_4_X = 130;
    public final static int DEALER_BUTTON_4_Y = 60;
    
    public final static int DEALER_BUTTON_5_X = 137;
    public final static int DEALER_BUTTON_5_Y = 74;
    
    public final static int DEALER_BUTTON_6_X = 124;
    public final static int DEALER_BUTTON_6_Y = 99;
    
    public final static int DEALER_BUTTON_7_X = 101;
    public final static int DEALER_BUTTON_7_Y = 101;
    
    public final static int DEALER_BUTTON_8_X = 63;
    public final static int DEALER_BUTTON_8_Y = 101;
    
    public final static int DEALER_BUTTON_9_X = 39;
    public final static int DEALER_BUTTON_9_Y = 97;
    
    //Face down cards
    public final static int FACE_DOWN_CARD_0_X = 22;
    /**
     * Face-down cards for seats 2 and 8 share x 61 and those for seats 3 and 7 share x 99, at y 46
     * on top and y 109 below.
     */
    public final static int FACE_DOWN_CARD_0_Y = 75;
    
    public final static int FACE_DOWN_CARD_1_X = 30;
    public final static int FACE_DOWN_CARD_1_Y = 54;
    
    public final static int FACE_DOWN_CARD_2_X = 61;
    public final static int FACE_DOWN_CARD_2_Y = 46;
    
    public final static int FACE_DOWN_CARD_3_X = 99;
    public final static int FACE_DOWN_CARD_3_Y = 46;

    public final static int FACE_DOWN_CARD_4_X = 135;
    public final static int FACE_DOWN_CARD_4_Y = 50;
    
    public final static int FACE_DOWN_CARD_5_X = 145;
    public final static int FACE_DOWN_CARD_5_Y = 75;

    public final static int FACE_DOWN_CARD_6_X = 132;
    public final static int FACE_DOWN_CARD_6_Y = 105;
    
    public final static int FACE_DOWN_CARD_7_X = 99;
    public final static int FACE_DOWN_CARD_7_Y = 109;
    
    public final static int FACE_DOWN_CARD_8_X = 61;
    public final static int FACE_DOWN_CARD_8_Y = 109;
    
    public final static int FACE_DOWN_CARD_9_X = 31;
    public final static int FACE_DOWN_CARD_9_Y = 104;
    
    //Face up cards
    public final static int FACE_UP_CARD_0_X = 0;
    /**
     * Each face-up card lies further out from the table than the same seat's face-down card; for
     * example, seat 2 is at (52, 22) against (61, 46).
     */
    public final static int FACE_UP_CARD_0_Y = 76;
    
    public final static int FACE_UP_CARD_1_X = 4;
    public final static int FACE_UP_CARD_1_Y = 34;
    
    public final static int FACE_UP_CARD_2_X = 52;
    public final static int FACE_UP_CARD_2_Y = 22;
    
    public final static int FACE_UP_CARD_3_X = 91;
    public final static int FACE_UP_CARD_3_Y = 22;
    
    public final static int FACE_UP_CARD_4_X = 139;
    public final static int FACE_UP_CARD_4_Y = 29;
    
    public final static int FACE_UP_CARD_5_X = 148;
    public final static int FACE_UP_CARD_5_Y = 67;

    public final static int FACE_UP_CARD_6_X = 132;
    public final static int FACE_UP_CARD_6_Y = 120;
    
    public final static int FACE_UP_CARD_7_X = 91;
    public final static int FACE_UP_CARD_7_Y = 123;
    
    public final static int FACE_UP_CARD_8_X = 52;
    public final static int FACE_UP_CARD_8_Y = 123;
    
    public final static int FACE_UP_CARD_9_X = 14;
    public final static int FACE_UP_CARD_9_Y = 116;
    
    //Chip stacks
    public final static int CHIP_STACK_0_X = 30;
    /**
     * For the four top and bottom seats, each chip stack is its dealer button shifted 10 to the
     * right; for example, seat 2's button x 63 gives stack x 73, and seat 3's 101 gives 111.
     */
    public final static int CHIP_STACK_0_Y = 71;
    
    public final static int CHIP_STACK_1_X = 42;
    public final static int CHIP_STACK_1_Y = 53;
    
    public final static int CHIP_STACK_2_X = 73;
    public final static int CHIP_STACK_2_Y = 52;
    
    public final static int CHIP_STACK_3_X = 111;
    public final static int CHIP_STACK_3_Y = 52;
    
    public final static int CHIP_STACK_4_X = 138;
    public final static int CHIP_STACK_4_Y = 63;
    
    public final static int CHIP_STACK_5_X = 138;
    public final static int CHIP_STACK_5_Y = 82;

    public final static int CHIP_STACK_6_X = 132;
    public final static int CHIP_STACK_6_Y = 97;
    
    public final static int CHIP_STACK_7_X = 111;
    public final static int CHIP_STACK_7_Y = 111;
    
    public final static int CHIP_STACK_8_X = 73;
    public final static int CHIP_STACK_8_Y = 111;
    
    public final static int CHIP_STACK_9_X = 43;
    public final static int CHIP_STACK_9_Y = 106;
    
    /**
     * One spacing of 5 is shared by every seat's chip stack rather than set per seat.
     */
    public final static int CHIP_OFFSET = 5;
    
    //pot
    public final static int POT_STACK_X = 39;
    /**
     * The pot point (39, 76) lies 12 left of and 7 below the community card point (51, 69).
     */
    public final static int POT_STACK_Y = 76;
}
