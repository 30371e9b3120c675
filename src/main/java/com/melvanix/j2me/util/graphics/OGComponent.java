package com.melvanix.j2me.util.graphics;

import com.melvanix.j2me.util.debug.Logger;

import javax.microedition.lcdui.Graphics;

/**
 * An abstract class for the graphics used in the application.
 * This might include the whole screen, a dialog or something else.
 */
public abstract class OGComponent {

    /** Graphics to draw the text on */
    protected Graphics m_graphics;
    
    /**
     * Receives key events; when null, keys reach no handler.
     */
    private OGKeyListener m_keyListener;
    
    /**
     * Arbitrary data attached to the component
     */
    private Object m_data;
    
    /**
     * Constructor
     * @param g Graphics to draw the text on
     */
    public OGComponent(Graphics g) { 
    	// All drawing goes into this Graphics. flushGraphics then pushes the canvas buffer to the
    	// display.
    	m_graphics = g;
    }

    /**
     * Called directly before the component is displayed.
     */
    public void showNotify() { }

    /**
     * Called directly before the component is hidden.
     */
    public void hideNotify() { }
    
    /**
     * Return the Graphics object.
     * @return The Graphics object
     */
    protected Graphics getGraphics() {
        return m_graphics;
    }

    /**
     * Draw the currently visible portion of the component.
     */
    public abstract void update();
 
    /**
     * Always flushes the shared canvas buffer, whichever Graphics the component drew into.
     */
    protected void flushGraphics(){
    	OGCanvas.getInstance().flushGraphics();
    }
    
    public void setKeyListener(OGKeyListener keyListener){
    	m_keyListener = keyListener;
    }
    
    public OGKeyListener getKeyListener(){
    	return m_keyListener;
    }  
    
    public void setData(Object data){
    	m_data = data;
    }
    
    public Object getData(){
    	return m_data;
    }   
    
    /**
     * Default handling passes the key to the listener, with this component as the source.
     */
    public void keyPressed(int keyCode){
		Logger.debug("OGComponent keyPressed keyCode=" + keyCode);
		if(m_keyListener != null)
			m_keyListener.handleKeyPress(this,keyCode);
    }
    
    public void keyReleased(int keyCode){
    	if(m_keyListener != null)
    		m_keyListener.handleKeyRelease(this,keyCode);
    }
}
