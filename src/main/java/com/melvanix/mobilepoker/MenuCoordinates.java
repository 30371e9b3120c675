package com.melvanix.mobilepoker;

/**
 * This class is for storing coordiantes and lengths for the PokerMenu
 * based implementations.
 * 
 * These are all static so you can make sure they are setup correctly and all fits the same screen
 *
 */
public final class MenuCoordinates {

    /** the height of the header in menus */
    public final static int HEADER_HEIGHT = 20; 
    /** empty space at bottmo of menu */
    public final static int FOOTER_SPACING = 10; 
    /** the standard width of one item in a menu */
    public final static int ITEM_WIDTH = 160;
    /** the standard height of one item in a menu */
    public final static int ITEM_HEIGHT = 17; 
    /** the padding between te text and the item border in one item in a menu */
    public final static int ITEM_PADDING = 6; 
    /** the spacing between items in a menu */
    public final static int ITEM_SPACING = 3; 
    /** the height of one item in a menu when fullscren */
    public final static int FULLSCREEN_ITEM_HEIGHT = 100; 
    
    /** how many items to show in one menu */
    public final static int NUM_VISIBLE_ITEMS = 6; 
    /** how many items to show at most before scrolling in menu for chat messages */
    public final static int NUM_VISIBLE_ITEMS_EDIT_CHAT_MESSAGES = 4; 
    /** how many text lines to show in one menu */
    public final static int NUM_VISIBLE_TEXT_LINES = 15; 
    
    /** how many frames are in the selection sprite */
    public final static int SELECTION_SPRITE_FRAME_COUNT = 8; 
    /** the width of one of the frames in the selection sprite */
    public final static int SELECTION_SPRITE_FRAME_WIDTH = 32; 
    /** the height of one of the frames in the selection sprite */
    public final static int SELECTION_SPRITE_FRAME_HEIGHT = 31; 
    
    /** the width of one item in the in-game menu */
    public final static int IN_GAME_MENU_ITEM_WIDTH  = 100; 
    /** the height of one item in the in-game menu */
    public final static int IN_GAME_MENU_ITEM_HEIGHT  = 20; 

    /** the width of the scrollbar next to the item list */
    public final static int SCROLLBAR_WIDTH = 4;
}
