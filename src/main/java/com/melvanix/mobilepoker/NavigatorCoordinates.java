package com.melvanix.mobilepoker;

/**
 * This class is for storing coordiantes and lengths for the Navigator
 * based implementations.
 * 
 * These are all static so you can make sure they are setup correctly and all fits the same screen
 *
 */
public final class NavigatorCoordinates {
    //these are all different... make sure they are setup right and so that everything fits
    //both on the X and Y axis...

    /*** How high the headline is */
    public final static int HEADLINE_Y = 5;

    /*** What on y-axis your text on carousel menu will be placed in one cel */
    public final static int BUTTON_TEXT_Y_OFFSET = 11; 

    /*** the sise of the sizeable 'boxes' when in a wizard applications */
    public final static int BOX_SIZE = 10; 
    /*** the y position of the 'boxes' when in a wizard applications */
    public final static int BOX_Y = 25; 
    /*** label for the 'box' when in a wizard applications */
    public final static int BOX_NAME_Y = 38; 

    /*** the width of the scrollbar next to lists in all applications */
    public final static int SCROLLBAR_WIDTH = 5; 

    /*** the y placement of the text in the bottom soft key bar */
    public final static int BOTTOM_TEXT_Y = 195; 

    /*** the x offset placement of the left soft key text in bottom soft key bar */
    public final static int BOTTOM_TEXT_X_OFFSET = 3; 

    /*** width of the small wait animation that is used in the carousele menu applicaiton navigator */
    public final static int WAIT_ANIMATION_WIDTH = 41; 

}
