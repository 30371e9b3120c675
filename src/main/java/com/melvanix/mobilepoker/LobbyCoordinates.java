/*
 * Layout constants for the lobby table list: header and row x positions, padding, and the
 * positions of the back and info elements.
 */
package com.melvanix.mobilepoker;

public class LobbyCoordinates
{
    public static final int NUM_ITEMS = 13;

    public static final int TABLE_HEADER_HEIGHT = 16;
    public static final int TABLE_HEADER_NAME_X = 3;
    public static final int TABLE_HEADER_DENOMINATION_X = 80;
    public static final int TABLE_HEADER_SEATS_X = 156;
    public static final int TABLE_HEADER_LIMIT_X = 173;   

    public static final int TABLE_NAME_X = 3;
    /**
     * A name starting at x 3 with this width ends at 78, just before the denomination column at
     * 80.
     */
    public static final int TABLE_NAME_MAX_WIDTH = 75;
    public static final int TABLE_DENOMINATION_X = 80;
    /**
     * Row seat values sit 7 to the right of the seats header at 156.
     */
    public static final int TABLE_SEATS_X = 163;
    public static final int TABLE_LIMIT_X = 173;

    public static final int HEADLINE_PADDING = 3;	
    public static final int ROW_PADDING = 1;
    public static final int HEADER_EXTRA_PADDING = 2;

    public static final int BACK_X = 174;
    /**
     * BACK_Y and INFO_Y are both 196, so the two elements share one row.
     */
    public static final int BACK_Y = 196;

    public static final int INFO_X = 2;
    public static final int INFO_Y = 196;
}
