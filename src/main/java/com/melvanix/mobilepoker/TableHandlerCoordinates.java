package com.melvanix.mobilepoker;

//! Class for holding TableHandler coordinates.
//! The position of graphical objects on the table.
public final class TableHandlerCoordinates
{
    // HEADS-UP TABLE
    //! X,Y position of the table in heads-up mode
    public static final int HEADSUP_TABLE_X = 0, HEADSUP_TABLE_Y = 0;
    //! X,Y position of the opponent (not self) in heads-up mode
    public static final int HEADSUP_OPPONENT_X = 45, HEADSUP_OPPONENT_Y = -12;
    //! X,Y position of the opponent's starting point for the cards
    public static final int HEADSUP_OPPONENT_CARD_X = HEADSUP_OPPONENT_X + 21, HEADSUP_OPPONENT_CARD_Y = HEADSUP_OPPONENT_Y + 112;
    //! X offset for card number 2 of the opponent's cards
    public static final int HEADSUP_OPPONENT_CARD_X_OFFSET = 13;
    //! Y position and Y offset of the opponent's face up cards
    public static final int HEADSUP_OPPONENT_CARD_FACE_UP_Y = HEADSUP_OPPONENT_CARD_Y - 40,
                HEADSUP_OPPONENT_CARD_FACE_UP_OFFSET_Y = 2;
    //! X,Y position of the opponent's chip stack
    public static final int HEADSUP_OPPONENT_CHIPS_X = HEADSUP_OPPONENT_X + 82, HEADSUP_OPPONENT_CHIPS_Y = HEADSUP_OPPONENT_Y + 116;
    //! X,Y position of the opponent's word bubble
    public static final int HEADSUP_OPPONENT_BUBBLE_X = HEADSUP_OPPONENT_X + 60,
                HEADSUP_OPPONENT_BUBBLE_Y = HEADSUP_OPPONENT_Y + 15,
                HEADSUP_OPPONENT_BUBBLE_WORD_OFFSET_X = 4,
                HEADSUP_OPPONENT_BUBBLE_WORD_OFFSET_Y = 4;
    //! X,Y position of the opponent's name
    public static final int HEADSUP_OPPONENT_NAME_X = HEADSUP_OPPONENT_X + 81, HEADSUP_OPPONENT_NAME_Y = HEADSUP_OPPONENT_Y + 98;
    //! X offset for card number 2 of the opponent's cards
    public static final int HEADSUP_OPPONENT_FACE_UP_CARD_OFFSET_X = 19;

    
    //! X starting position for the player's cards
    public static final int HEADSUP_PLAYER_CARD_X_0 = 55, HEADSUP_PLAYER_CARD_X_1 = 70, HEADSUP_PLAYER_CARD_Y = 173;
    //! X offset for card number 2 of the player's cards
    public static final int HEADSUP_PLAYER_FACE_UP_CARD_OFFSET_X = 14, HEADSUP_PLAYER_FACE_UP_CARD_OFFSET_Y = 2;
    //! X,Y position of the player's name
    public static final int HEADSUP_PLAYER_NAME_X = 2, HEADSUP_PLAYER_NAME_Y = 176;
    //! X,Y position of the player's word bubble
    public static final int HEADSUP_PLAYER_BUBBLE_X = 45, HEADSUP_PLAYER_BUBBLE_Y = 163;
    
    //! X,Y position of the dealer button on the player's side
    public static final int HEADSUP_DEALER_BUTTON_0_X = 89 + HEADSUP_PLAYER_NAME_X + 43,
                HEADSUP_DEALER_BUTTON_0_Y = HEADSUP_PLAYER_NAME_Y - 6;
    //! X,Y position of the dealer button on the opponent's side
    public static final int HEADSUP_DEALER_BUTTON_1_X = HEADSUP_OPPONENT_NAME_X - 28,
                HEADSUP_DEALER_BUTTON_1_Y = HEADSUP_OPPONENT_NAME_Y + 23;
    //! X,Y position of the player's chip stack
    public static final int HEADSUP_CHIP_STACK_0_X = 8, HEADSUP_CHIP_STACK_0_Y = 163;
    //! X,Y position of the opponent's chip stack
    public static final int HEADSUP_CHIP_STACK_1_X = 7, HEADSUP_CHIP_STACK_1_Y = 110;
    //! An offset for all chips to look more "natural" in the stacks
    public static final int HEADSUP_CHIP_OFFSET_X = 9, HEADSUP_CHIP_OFFSET_Y = 5;
    //! X,Y position of the player's chip amount text
    public static final int HEADSUP_CHIP_TEXT_0_X = HEADSUP_CHIP_STACK_0_X + 19,
                HEADSUP_CHIP_TEXT_0_Y = HEADSUP_CHIP_STACK_0_Y - 5;
    //! X,Y position of the opponents's chip amount text
    public static final int HEADSUP_CHIP_TEXT_1_X = HEADSUP_CHIP_STACK_1_X + 5,
                HEADSUP_CHIP_TEXT_1_Y = HEADSUP_CHIP_STACK_1_Y - 18;

    //! X,Y position of the pot chips
    public static final int HEADSUP_POT_X = 2, HEADSUP_POT_Y = 131;
    //! Y position of the pot text
    public static final int HEADSUP_POT_TEXT_Y = HEADSUP_POT_Y + 5;

    //! X,Y position of the community cards
    public static final int HEADSUP_COMMUNITY_CARD_X = 30, HEADSUP_COMMUNITY_CARD_Y = 132;
    //! Y position of a community card's symbol
    public static final int HEADSUP_COMMUNITY_CARD_SYMBOL_OFFSET_Y = 0;
    //! X offset between community cards
    public static final int HEADSUP_COMMUNITY_CARD_OFFSET_X = 24;

    //! X,Y position of the rake box
    public static final int HEADSUP_RAKE_X = 20, HEADSUP_RAKE_Y = 20;

    //! Y offset for cards when folding them face up (non-heads-up)
    public static final int FOLDED_CARD_OFFSET_Y = 3;

    //! X,Y positions for the avatar images for seats 0 to 9
    public static final int AVATAR_0_X = 3, AVATAR_0_Y = 63;
    public static final int AVATAR_0_NAME_X = 3, AVATAR_0_NAME_Y = 54;
    /**
     * Avatar positions may be negative, such as seat 1 X of -10 and seat 5 Y of -10, so the image
     * starts past the left or top edge. Code placing them must not assume non-negative
     * coordinates.
     */
    public static final int AVATAR_1_X = -10, AVATAR_1_Y = 134;
    /**
     * Name Y values are paired across the table: seats 1 and 9 at 152, 2 and 8 at 118, 3 and 7 at
     * 72, and 4 and 6 at 11. Names on the left for seats 1 to 4 share X 2, and those on the right
     * for seats 6 to 9 share X 144. Change both members of a pair to keep the layout symmetric.
     */
    public static final int AVATAR_1_NAME_X = 2, AVATAR_1_NAME_Y = 152;
    public static final int AVATAR_2_X = -7, AVATAR_2_Y = 87;
    public static final int AVATAR_2_NAME_X = 2, AVATAR_2_NAME_Y = 118;
    public static final int AVATAR_3_X = -7, AVATAR_3_Y = 40;
    public static final int AVATAR_3_NAME_X = 2, AVATAR_3_NAME_Y = 72;
    public static final int AVATAR_4_X = 18, AVATAR_4_Y = -3;
    public static final int AVATAR_4_NAME_X = 2, AVATAR_4_NAME_Y = 11;
    public static final int AVATAR_5_X = 66, AVATAR_5_Y = -10;
    public static final int AVATAR_5_NAME_X = 54, AVATAR_5_NAME_Y = 3;
    public static final int AVATAR_6_X = 119, AVATAR_6_Y = -5;
    public static final int AVATAR_6_NAME_X = 144, AVATAR_6_NAME_Y = 11;
    public static final int AVATAR_7_X = 142, AVATAR_7_Y = 41;
    public static final int AVATAR_7_NAME_X = 144, AVATAR_7_NAME_Y = 72;
    public static final int AVATAR_8_X = 145, AVATAR_8_Y = 88;
    public static final int AVATAR_8_NAME_X = 144, AVATAR_8_NAME_Y = 118;
    public static final int AVATAR_9_X = 135, AVATAR_9_Y = 133;
    public static final int AVATAR_9_NAME_X = 144, AVATAR_9_NAME_Y = 152;


    //! X,Y positions for the halo indicator image for seats 0 to 9
    public static final int HALO_0_X = 63, HALO_0_Y = 135;
    /**
     * Halo positions for seats 7 and 8 equal their player box corners (138,41 and 138,87), and the
     * other seats differ by a few pixels. Seats 1 to 6 have a negative X or Y here, while their
     * boxes stay at 0.
     */
    public static final int HALO_1_X = -3, HALO_1_Y = 133;
    public static final int HALO_2_X = -7, HALO_2_Y = 87;
    public static final int HALO_3_X = -7, HALO_3_Y = 41;
    public static final int HALO_4_X = 6, HALO_4_Y = -9;
    public static final int HALO_5_X = 61, HALO_5_Y = -10;
    public static final int HALO_6_X = 120, HALO_6_Y = -5;
    public static final int HALO_7_X = 138, HALO_7_Y = 41;
    public static final int HALO_8_X = 138, HALO_8_Y = 87;
    public static final int HALO_9_X = 131, HALO_9_Y = 133;

    //! X,Y positions for the word bubbles for seats 0 to 9
    public static final int WORD_BUBBLE_0_X = 68, WORD_BUBBLE_0_Y = 147;
    public static final int WORD_BUBBLE_1_X = 2, WORD_BUBBLE_1_Y = 153;
    public static final int WORD_BUBBLE_2_X = 0, WORD_BUBBLE_2_Y = 118;
    public static final int WORD_BUBBLE_3_X = 0, WORD_BUBBLE_3_Y = 73;
    public static final int WORD_BUBBLE_4_X = 1, WORD_BUBBLE_4_Y = 12;
    public static final int WORD_BUBBLE_5_X = 53, WORD_BUBBLE_5_Y = 4;
    public static final int WORD_BUBBLE_6_X = 137, WORD_BUBBLE_6_Y = 12;
    public static final int WORD_BUBBLE_7_X = 137, WORD_BUBBLE_7_Y = 72;
    public static final int WORD_BUBBLE_8_X = 138, WORD_BUBBLE_8_Y = 118;
    public static final int WORD_BUBBLE_9_X = 133, WORD_BUBBLE_9_Y = 152;

    /**
     * This one Y offset is shared by the word bubble text of all ten seats. The heads-up bubble
     * uses its own word offsets of 4,4, so changing this value does not affect heads-up.
     */
    public static final int WORD_BUBBLE_TEXT_OFFSET_Y = 3;


    //! X,Y position for the dealer button X for seats 0 to 9
    public static final int DEALER_BUTTON_0_X = 54, DEALER_BUTTON_0_Y = 154;
    public static final int DEALER_BUTTON_1_X = 37, DEALER_BUTTON_1_Y = 151;
    public static final int DEALER_BUTTON_2_X = 39, DEALER_BUTTON_2_Y = 105;
    public static final int DEALER_BUTTON_3_X = 39, DEALER_BUTTON_3_Y = 55;
    public static final int DEALER_BUTTON_4_X = 47, DEALER_BUTTON_4_Y = 39;
    public static final int DEALER_BUTTON_5_X = 77, DEALER_BUTTON_5_Y = 37;
    public static final int DEALER_BUTTON_6_X = 110, DEALER_BUTTON_6_Y = 37;
    public static final int DEALER_BUTTON_7_X = 123, DEALER_BUTTON_7_Y = 60;
    public static final int DEALER_BUTTON_8_X = 123, DEALER_BUTTON_8_Y = 104;
    public static final int DEALER_BUTTON_9_X = 125, DEALER_BUTTON_9_Y = 150;

    //! X,Y position for the table's back face down card for seats 0 to 9
    public static final int FACE_DOWN_CARD_0_X = 73, FACE_DOWN_CARD_0_Y = 132;
    public static final int FACE_DOWN_CARD_1_X = 34, FACE_DOWN_CARD_1_Y = 141;
    public static final int FACE_DOWN_CARD_2_X = 30, FACE_DOWN_CARD_2_Y = 107;
    public static final int FACE_DOWN_CARD_3_X = 30, FACE_DOWN_CARD_3_Y = 61;
    public static final int FACE_DOWN_CARD_4_X = 40, FACE_DOWN_CARD_4_Y = 32;
    public static final int FACE_DOWN_CARD_5_X = 73, FACE_DOWN_CARD_5_Y = 27;
    public static final int FACE_DOWN_CARD_6_X = 122, FACE_DOWN_CARD_6_Y = 32;
    public static final int FACE_DOWN_CARD_7_X = 138, FACE_DOWN_CARD_7_Y = 61;
    public static final int FACE_DOWN_CARD_8_X = 138, FACE_DOWN_CARD_8_Y = 107;
    public static final int FACE_DOWN_CARD_9_X = 132, FACE_DOWN_CARD_9_Y = 140;

    //! X,Y position for the opponent's face up cards for seats 0 to 9
    public static final int FACE_UP_CARD_0_X = 68, FACE_UP_CARD_0_Y = 143;
    public static final int FACE_UP_CARD_1_X = 5, FACE_UP_CARD_1_Y = 134;
    public static final int FACE_UP_CARD_2_X = 1, FACE_UP_CARD_2_Y = 92;
    public static final int FACE_UP_CARD_3_X = 1, FACE_UP_CARD_3_Y = 47;
    public static final int FACE_UP_CARD_4_X = 10, FACE_UP_CARD_4_Y = 18;
    public static final int FACE_UP_CARD_5_X = 68, FACE_UP_CARD_5_Y = 12;
    public static final int FACE_UP_CARD_6_X = 123, FACE_UP_CARD_6_Y = 18;
    public static final int FACE_UP_CARD_7_X = 137, FACE_UP_CARD_7_Y = 46;
    public static final int FACE_UP_CARD_8_X = 138, FACE_UP_CARD_8_Y = 91;
    public static final int FACE_UP_CARD_9_X = 133, FACE_UP_CARD_9_Y = 134;

    //! X,Y position for the chip stack for seats 0 to 9
    public static final int CHIP_STACK_0_X = 73, CHIP_STACK_0_Y = 132;
    /**
     * Every chip stack position currently equals the face down card position of the same seat, for
     * example 73,132 for seat 0. They are separate constants, so editing one list does not move
     * the other.
     */
    public static final int CHIP_STACK_1_X = 34, CHIP_STACK_1_Y = 141;
    public static final int CHIP_STACK_2_X = 30, CHIP_STACK_2_Y = 107;
    public static final int CHIP_STACK_3_X = 30, CHIP_STACK_3_Y = 61;
    public static final int CHIP_STACK_4_X = 40, CHIP_STACK_4_Y = 32;
    public static final int CHIP_STACK_5_X = 73, CHIP_STACK_5_Y = 27;
    public static final int CHIP_STACK_6_X = 122, CHIP_STACK_6_Y = 32;
    public static final int CHIP_STACK_7_X = 138, CHIP_STACK_7_Y = 61;
    public static final int CHIP_STACK_8_X = 138, CHIP_STACK_8_Y = 107;
    public static final int CHIP_STACK_9_X = 132, CHIP_STACK_9_Y = 140;

    //! An offset for all chips to look more "natural" in the stacks
    public static final int CHIP_OFFSET = 6;

    //! X,Y position of the pot stack
    public static final int POT_STACK_X = 51, POT_STACK_Y = 105;
    //! X,Y position of the pot strip in front of the stack
    public static final int POT_STRIP_X = POT_STACK_X + 16, POT_STRIP_Y = POT_STACK_Y + 3;
    //! Size of each frame in the pot strip
    public static final int POT_FRAME_WIDTH = 16, POT_FRAME_HEIGHT = 19;
    //! Little offset to make room for the amount
    public static final int POT_AMOUNT_OFFSET_Y = 1;

    //! A little offset for cards when folding them face down
    public static final int FACE_DOWN_CARD_OFFSET_X = 5, FACE_DOWN_CARD_OFFSET_Y = 2;
    //! Width between a player's two cards
    public static final int POCKET_CARD_OFFSET_X = 10;
    //! Height of played cards
    public static final int POCKET_CARD_HEIGHT = 15;
    //! Offset between a player's face up cards
    public static final int FACE_UP_CARD_OFFSET_X = 20, FACE_UP_CARD_OFFSET_Y = 0;

    //! X,Y position and size of each community card
    public static final int COMMUNITY_CARD_X = 39, COMMUNITY_CARD_Y = 78;
    /**
     * A 9 by 9 card symbol placed at offset 6,8 ends at 15 across and 17 down, which is inside
     * this 20 by 23 card. Raising the symbol offset or frame size past those margins puts the
     * symbol beyond the card's edge.
     */
    public static final int COMMUNITY_CARD_WIDTH = 20, COMMUNITY_CARD_HEIGHT = 23;

    //! Size of each symbol in the card symbols image
    public static final int CARD_SYMBOLS_FRAME_WIDTH = 9, CARD_SYMBOLS_FRAME_HEIGHT = 9;

    //! Offset of card symbols from a community card's position
    public static final int CARD_SYMBOL_OFFSET_X = 6, CARD_SYMBOL_OFFSET_Y = 8;

    //! Seat numbers for seat selection
    public static final int SEAT_SELECTION_SEAT_0_X = 52, SEAT_SELECTION_SEAT_0_Y = 75;
    /**
     * The seat selection ring is mirrored about X 88 or 89. Seats 1 and 3 sit at X 66 and 112 on
     * the same Y of 56, and seats 8 and 6 do the same at Y 118. Here seat 7 is at the bottom
     * centre, while on the table seat 0 has the bottom centre box, so seat indices do not map to
     * the same spot in the two layouts.
     */
    public static final int SEAT_SELECTION_SEAT_1_X = 66, SEAT_SELECTION_SEAT_1_Y = 56;
    public static final int SEAT_SELECTION_SEAT_2_X = 88, SEAT_SELECTION_SEAT_2_Y = 48;
    public static final int SEAT_SELECTION_SEAT_3_X = 112, SEAT_SELECTION_SEAT_3_Y = 56;
    public static final int SEAT_SELECTION_SEAT_4_X = 125, SEAT_SELECTION_SEAT_4_Y = 75;
    public static final int SEAT_SELECTION_SEAT_5_X = 125, SEAT_SELECTION_SEAT_5_Y = 98;
    public static final int SEAT_SELECTION_SEAT_6_X = 112, SEAT_SELECTION_SEAT_6_Y = 118;
    public static final int SEAT_SELECTION_SEAT_7_X = 88, SEAT_SELECTION_SEAT_7_Y = 126;
    public static final int SEAT_SELECTION_SEAT_8_X = 66, SEAT_SELECTION_SEAT_8_Y = 118;
    public static final int SEAT_SELECTION_SEAT_9_X = 52, SEAT_SELECTION_SEAT_9_Y = 98;

    //! Dealer button positions for seat selection
    public static final int SEAT_SELECTION_DEALER_0_X = 66, SEAT_SELECTION_DEALER_0_Y = 77;
    /**
     * The dealer buttons form a smaller ring of the same shape, mirrored about X 82 or 83. For
     * example, seat 0 at X 66 and seat 4 at X 99 share Y 77.
     */
    public static final int SEAT_SELECTION_DEALER_1_X = 72, SEAT_SELECTION_DEALER_1_Y = 69;
    public static final int SEAT_SELECTION_DEALER_2_X = 83, SEAT_SELECTION_DEALER_2_Y = 65;
    public static final int SEAT_SELECTION_DEALER_3_X = 92, SEAT_SELECTION_DEALER_3_Y = 69;
    public static final int SEAT_SELECTION_DEALER_4_X = 99, SEAT_SELECTION_DEALER_4_Y = 77;
    public static final int SEAT_SELECTION_DEALER_5_X = 99, SEAT_SELECTION_DEALER_5_Y = 88;
    public static final int SEAT_SELECTION_DEALER_6_X = 92, SEAT_SELECTION_DEALER_6_Y = 96;
    public static final int SEAT_SELECTION_DEALER_7_X = 83, SEAT_SELECTION_DEALER_7_Y = 100;
    public static final int SEAT_SELECTION_DEALER_8_X = 72, SEAT_SELECTION_DEALER_8_Y = 96;
    public static final int SEAT_SELECTION_DEALER_9_X = 66, SEAT_SELECTION_DEALER_9_Y = 88;

    //! Player name text anchor positions for seats 0 to 9.
    public static final int SEAT_SELECTION_NAME_0_X = 47, SEAT_SELECTION_NAME_0_Y = 55;
    public static final int SEAT_SELECTION_NAME_1_X = 70, SEAT_SELECTION_NAME_1_Y = 34;
    public static final int SEAT_SELECTION_NAME_2_X = 97, SEAT_SELECTION_NAME_2_Y = 30;
    public static final int SEAT_SELECTION_NAME_3_X = 122, SEAT_SELECTION_NAME_3_Y = 48;
    public static final int SEAT_SELECTION_NAME_4_X = 135, SEAT_SELECTION_NAME_4_Y = 68;
    public static final int SEAT_SELECTION_NAME_5_X = 135, SEAT_SELECTION_NAME_5_Y = 93;
    public static final int SEAT_SELECTION_NAME_6_X = 121, SEAT_SELECTION_NAME_6_Y = 117;
    public static final int SEAT_SELECTION_NAME_7_X = 86, SEAT_SELECTION_NAME_7_Y = 137;
    public static final int SEAT_SELECTION_NAME_8_X = 57, SEAT_SELECTION_NAME_8_Y = 117;
    public static final int SEAT_SELECTION_NAME_9_X = 42, SEAT_SELECTION_NAME_9_Y = 93;

    /**
     * The seat, dealer and name positions above are plain numbers, not offsets from this table
     * position, so moving the table alone leaves them where they are.
     */
    public static final int SEAT_SELECTION_TABLE_X = 60, SEAT_SELECTION_TABLE_Y = 59;

    public static final int SEAT_SELECTION_TITLE_HEIGHT = 24;

    //! X,Y positions, width and height of the player avatar boxes for seats 0 to 9
    public static final int PLAYER_BOX_0_X = 63, PLAYER_BOX_0_Y = 143, PLAYER_BOX_0_WIDTH = 49, PLAYER_BOX_0_HEIGHT = 36;
    /**
     * Each seat box starts where its neighbour in the same column ends, so the boxes tile with no
     * gap or overlap. Seat 4 ends at 0 + 41 = 41, where seat 3 starts. Seat 3 ends at 41 + 46 =
     * 87, where seat 2 starts, and seat 2 ends at 133, where seat 1 starts. The right column
     * chains the same way from seat 6 through seats 7 and 8 to seat 9 at 133. Changing a Y or a
     * height moves that shared edge, so the neighbouring box must change with it. Box X and Y are
     * never negative, even where the same seat's halo is.
     */
    public static final int PLAYER_BOX_1_X = 0, PLAYER_BOX_1_Y = 133, PLAYER_BOX_1_WIDTH = 43, PLAYER_BOX_1_HEIGHT = 34;
    public static final int PLAYER_BOX_2_X = 0, PLAYER_BOX_2_Y = 87, PLAYER_BOX_2_WIDTH = 39, PLAYER_BOX_2_HEIGHT = 46;
    public static final int PLAYER_BOX_3_X = 0, PLAYER_BOX_3_Y = 41, PLAYER_BOX_3_WIDTH = 39, PLAYER_BOX_3_HEIGHT = 46;
    public static final int PLAYER_BOX_4_X = 6, PLAYER_BOX_4_Y = 0, PLAYER_BOX_4_WIDTH = 46, PLAYER_BOX_4_HEIGHT = 41;
    public static final int PLAYER_BOX_5_X = 61, PLAYER_BOX_5_Y = 0, PLAYER_BOX_5_WIDTH = 46, PLAYER_BOX_5_HEIGHT = 36;
    public static final int PLAYER_BOX_6_X = 120, PLAYER_BOX_6_Y = 0, PLAYER_BOX_6_WIDTH = 46, PLAYER_BOX_6_HEIGHT = 41;
    /**
     * Seats 7, 8 and 9 all end at X 176 (138 + 38 and 132 + 44), so keep that shared right edge
     * when changing an X or a width here.
     */
    public static final int PLAYER_BOX_7_X = 138, PLAYER_BOX_7_Y = 41, PLAYER_BOX_7_WIDTH = 38, PLAYER_BOX_7_HEIGHT = 46;
    public static final int PLAYER_BOX_8_X = 138, PLAYER_BOX_8_Y = 87, PLAYER_BOX_8_WIDTH = 38, PLAYER_BOX_8_HEIGHT = 46;
    public static final int PLAYER_BOX_9_X = 132, PLAYER_BOX_9_Y = 133, PLAYER_BOX_9_WIDTH = 44, PLAYER_BOX_9_HEIGHT = 46;

    //! Offset for showing card values and suits within a card box
    public static final int CARD_VALUE_OFFSET_X = 1, CARD_VALUE_OFFSET_Y = 1;
    /**
     * Value and suit offsets are measured from the same card box corner, so the suit sits 6 pixels
     * right of and 10 pixels below the value (7 - 1 and 11 - 1).
     */
    public static final int CARD_SUIT_OFFSET_X = 7, CARD_SUIT_OFFSET_Y = 11;

    //! Widths for highlight boxes 1 to 9, and the common height
    public static final int HIGHLIGHT_BOX_1_WIDTH = 39,
                HIGHLIGHT_BOX_2_WIDTH = 39,
                HIGHLIGHT_BOX_3_WIDTH = 39,
                HIGHLIGHT_BOX_4_WIDTH = 39,
                HIGHLIGHT_BOX_5_WIDTH = 39,
                HIGHLIGHT_BOX_6_WIDTH = 39,
                HIGHLIGHT_BOX_7_WIDTH = 39,
                HIGHLIGHT_BOX_8_WIDTH = 39,
                HIGHLIGHT_BOX_9_WIDTH = 39,

                HIGHLIGHT_BOX_HEIGHT = 17;

    // Y positions of messages that pop up on the table
    public static final int MESSAGE_Y_POS = 70, MESSAGE_Y_HEADS_UP_OFFSET = 53;

    // Offset for hand history buttons and arrows
    public static final int HAND_HISTORY_OFFSET_Y = 10;
}
