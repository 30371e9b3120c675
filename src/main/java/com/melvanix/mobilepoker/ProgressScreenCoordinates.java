/*
 * Holds the PIN entry layout. The stars are placed relative to the box, at 58 + 11 = 69 and 100 +
 * 4 = 104, so moving the box moves them too.
 */
package com.melvanix.mobilepoker;

public final class ProgressScreenCoordinates
{
    public static final int ENTER_PIN_TEXT_Y     = 80;
    public static final int ENTER_PIN_X          = 58;
    public static final int ENTER_PIN_Y          = 100;
    public static final int ENTER_PIN_WIDTH      = 60;
    public static final int ENTER_PIN_HEIGHT     = 20;
    public static final int ENTER_PIN_STARS_X    = ENTER_PIN_X + 11;
    public static final int ENTER_PIN_STARS_Y    = ENTER_PIN_Y + 4;
}
