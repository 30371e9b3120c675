package com.melvanix.j2me.util.graphics;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Draws menus and text screens and supplies their layout measures, so both look however the
 * implementation chooses.
 */
public interface OGMenuStyle {
    
    Display getDisplay();
    
    CommandListener getCommandListener();
    
    void drawMenuHeader(Graphics g);
    
    void drawMenuFooter(Graphics g, OGMenuNode menu);
    
    void drawMenuSoftKeys(int leftSoftKeyTextIndex, int rightSoftKeyTextIndex, Graphics g);
    
    void drawMenuTitle(int titleIndex, Graphics g);
    
    void drawSelectedMenuItemImage(int x, int imageY, Graphics g);
    
    void drawMenuBackground(Graphics g);
    
    void drawStandardMenuItem(int textIndex, boolean selected, int itemX, int itemY, Graphics g);
    
    void drawTextFieldMenuItem(int labelTextIndex, int valueTextIndex, boolean selected, int itemX, int itemY, Graphics g);
    
    void drawTextFieldMenuItem(int labelTextIndex, StringBuffer valueText, boolean selected, int itemX, int itemY, Graphics g);
    
    void drawInputMenuItem(boolean selected, int labelTextIndex, StringBuffer inputText, int inputType, boolean fullScreenMode, int itemX, int itemY, Graphics g);
    
    int getNumVisibleMenuItems(OGMenuNode menu);
    
    int getMenuItemsX();
    
    int getMenuItemsY();
    
    int getMenuItemHeight();
    
    int getInputMenuItemHeight(boolean fullScreenMode);
    
    boolean isInputMenuItemFull(StringBuffer inputText);
    
    int getMenuItemSpacing();
    
    void drawMenuUpArrow(Graphics g);
    
    void drawMenuDownArrow(Graphics g, OGMenuNode menu);
    
    void drawMenuText(StringBuffer text, int textCenterY, Graphics g);
    
    /**
     * Draw the background for the text screen.
     * @param g The Graphics object on which to draw
     */
    void drawTextScreenBackground(Graphics g);
   
    /**
     * Draw the title for the text screen.
     * @param textIndex The text index to be displayed
     * @param g The Graphics object on which to draw
     */
    void drawTextScreenTitle(int textIndex, Graphics g);
    
    /**
     * OGTextScreen passes its scroll position as firstLine, the first line to draw.
     */
    void drawTextScreenText(StringBuffer text, int firstLine, Graphics g);
    
    /**
     * OGTextScreen passes both the offset and the length as percentages from 0 to 100.
     */
    void drawTextScreenScrollBar(int sliderOffset, int sliderLength, Graphics g);
    
    /**
     * Draws the footer. Might be used to draw a footer image with additional info.
     * @param g The Graphics object on which to draw
     */
    void drawTextScreenFooter(Graphics g);
    
    /**
     * Draw the softkeys.
     * @param leftSoftKeyTextIndex The left softkey text
     * @param rightSoftKeyTextIndex The right softkey text
     * @param g The Graphics object on which to draw
     */
    void drawTextScreenSoftKeys(int leftSoftKeyTextIndex, int rightSoftKeyTextIndex, Graphics g);

    /**
     * Returns the line count after breaking. OGTextScreen compares it with
     * getTextScreenNumVisibleLines to get its scroll range.
     */
    int lineBreakTextScreenText(StringBuffer text);
    
    int getTextScreenNumVisibleLines();
    
}
