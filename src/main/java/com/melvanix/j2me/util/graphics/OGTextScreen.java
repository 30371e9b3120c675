package com.melvanix.j2me.util.graphics;

import com.melvanix.j2me.util.assertions.Assertions;
import com.melvanix.j2me.util.debug.Logger;

import javax.microedition.lcdui.Graphics;

/**
 * A class for displaying scrollable text screens.
 */
public final class  OGTextScreen extends OGScreen {

    /** Minimum time period between key events */
    private static final long KEY_REPEAT_TIMEOUT = 200;

    /** Key has not been pressed */
    private static final int KEY_STATE_NONE = 0;

    /** Up key is held */
    private static final int KEY_STATE_UP = -1;
    
    /** Down key is held */
    private static final int KEY_STATE_DOWN = 1;

    /** Timestamp for the current key being pressed */
    private long m_keyPressedTimestamp;

    /** State of vertical keys */
    private int m_keyState;
    
    /** Current text title */
    private int m_title;

    /** Current text */
    private StringBuffer m_text;
    
    /** Whether text is be centered */
    private boolean m_centered;
    
    /** First line of text that is displayed */
    private int m_scroll;
    
    /** Highest allowed value of m_scroll */
    private int m_maxScroll;

    private int m_totalLines;
    
    private OGMenuStyle m_style;
    
    /**
     * Constructor.
     * @param centered Whether the text is to be centered
     * @param g Graphics object to display on
     */
    public OGTextScreen(boolean centered, Graphics g) {
        super(g);
        // Sanity checks
        Assertions.assertTrue(g != null, "OGTextScreen.java", 73);
        m_centered = centered;
        m_scroll = 0;
    }
    
    public void setStyle(OGMenuStyle style){
    	m_style = style;
    }
    
    /**
     * Redraw the text screen content.
     */
    private void redraw() {
        Assertions.assertTrue(m_style != null, "OGTextScreen.java", 93);
        // m_title starts at 0; only -1 is rejected.
        Assertions.assertTrue(m_title != -1, "OGTextScreen.java", 94);
        Assertions.assertTrue(m_text != null, "OGTextScreen.java", 95);
        
        m_style.drawTextScreenBackground(m_graphics);
        m_style.drawTextScreenTitle(m_title, m_graphics);
        m_style.drawTextScreenText(m_text, m_scroll, m_graphics);
        m_style.drawTextScreenFooter(m_graphics);
        
        // The scroll bar appears only when lines exceed the visible count, so m_maxScroll is
        // positive here. With 30 lines, 10 visible and scroll 5: maximum 20, offset 25, length 33.
        if(m_totalLines > m_style.getTextScreenNumVisibleLines()){
	        int sliderOffset = (m_scroll * 100) / m_maxScroll;
	        int sliderLength = (m_style.getTextScreenNumVisibleLines() * 100) / m_totalLines;
	        m_style.drawTextScreenScrollBar(sliderOffset, sliderLength, m_graphics);
        }
        
        m_style.drawTextScreenSoftKeys(m_softTexts[0], m_softTexts[1], m_graphics);
    
    }
    
    /**
     * Scroll to the start and draw the screen.
     */
    public void showNotify() {
        Logger.debug("OGTextScreen.showNotify()");
        // setStyle and setText must come before the screen is shown, since redraw asserts on both.
        m_scroll = 0;
        redraw();
    }
    
    public void setTitle(int title) {
        m_title = title;
    }
    
    public void setText(StringBuffer text) {
        Assertions.assertTrue(m_style != null, "OGTextScreen.java", 139);
    	m_text = text;
        // The line count and scroll range are computed here only, so call this again after
        // changing the style.
        m_totalLines = m_style.lineBreakTextScreenText(m_text);
        m_maxScroll = Math.max(0, m_totalLines - m_style.getTextScreenNumVisibleLines());
    }
    
    /**
     * Handle key presses.
     * @param keyCode The key that was pressed
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            // Codes -2 and -1 scroll here and start key repeat. Other keys go to the popup or the
            // listener.
            case -2: // down key
                m_scroll = Math.min(m_maxScroll, m_scroll + 1);
                m_keyState = KEY_STATE_DOWN;
                m_keyPressedTimestamp = System.currentTimeMillis();
                redraw();
                break;
            case -1: // up key
            	m_scroll = Math.max(0, m_scroll - 1);
            	m_keyState = KEY_STATE_UP;
            	m_keyPressedTimestamp = System.currentTimeMillis();
            	redraw();
            	break;
            default:
                super.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode){
		switch (keyCode) {
		
		case -2: // down key
		case -1: // up key
			m_keyState = KEY_STATE_NONE;
			break;		
		default:
			super.keyReleased(keyCode);
		}
		
    }
    
    /**
     * Scroll the text, as determined by key presses.
     */
	public void update() {

		// While up or down is held, update moves one line each time more than 200 ms have passed.
		// The key state (-1 or +1) is added straight to m_scroll.
		if (m_keyState == KEY_STATE_NONE) {
			return;
		}
		
		long currentTime = System.currentTimeMillis();
		if ((currentTime - m_keyPressedTimestamp) > KEY_REPEAT_TIMEOUT) {
			m_keyPressedTimestamp = currentTime;
			
			m_scroll += m_keyState;
			// Keep the scroll position between the top and the bottom
			m_scroll = Math.max(0, m_scroll);
	        m_scroll = Math.min( m_maxScroll, m_scroll ) ;
	       
			// Redraw screen, but do not clear popups
			redraw();
		}
	}

}
