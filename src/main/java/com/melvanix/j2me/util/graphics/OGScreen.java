package com.melvanix.j2me.util.graphics;

import com.melvanix.j2me.util.debug.Logger;

import javax.microedition.lcdui.Graphics;

/**
 * Base class for full screens. A screen may show a popup, which then
 * receives the key events, and holds its left and right soft key texts.
 */
public abstract class OGScreen extends OGComponent {
       
    /** Popup, if it exists */
    private OGPopup m_popup;
        
    /**
     * Index 0 holds the left soft key text and index 1 the right; both are handed to the style.
     */
    protected int[] m_softTexts = new int[2];
    
    /**
     * Constructor.
     * @param g Graphics object to display on
     */
    public OGScreen(Graphics g) {
        super(g);
    }

    /**
     * Set the current popup.
     * @param popup The popup to be set
     */
    public void setPopup(OGPopup popup) {
    	// The old popup is hidden before the new one is shown; null removes the popup.
    	if(m_popup != null){
    		m_popup.hideNotify();
    	}
    	
        m_popup = popup;
        
        if(m_popup != null){
        	m_popup.showNotify();
        }
        
    }
    
    /**
     * Return the popup.
     * @return the popup
     */
    public OGPopup getPopup() {
        return m_popup;
    }
    
    public void keyPressed(int keyCode){
    	Logger.debug("OGScreen keyPressed keyCode=" + keyCode);
    	
    	// If the popup is active, send the key event to the popup instead of the OGScreen
        if (m_popup != null) {
            m_popup.keyPressed(keyCode);
        }
        else{
        	super.keyPressed(keyCode);
        }
    }
    
    public void keyReleased(int keyCode){
    	if (m_popup != null) {
            m_popup.keyReleased(keyCode);
        }
    	else{
    		super.keyReleased(keyCode);
    	}
    }
      
    public void setSoftKeyTexts(int left, int right){
    	 m_softTexts[0] = left;
         m_softTexts[1] = right;
    }
}
