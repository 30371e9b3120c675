package com.melvanix.j2me.util.graphics;

import javax.microedition.lcdui.Graphics;

/**
 * A class for drawing a simple popup notice on the screen.
 */
public class OGPopup extends OGComponent {
             
    /** Text to be displayed */
    protected StringBuffer m_text;
    
    /** Left soft key text */
    protected StringBuffer m_leftSoftText;
    
    /** Right soft key text */
    protected StringBuffer m_rightSoftText;

    /** Position of popup */
    protected int m_xPosition, m_yPosition;

    /** Size of popup */
    protected int m_width, m_height;

    /** Text offset within popup */
    protected int  m_padding;

    /** Border and background colour */
    protected int m_borderColor, m_backgroundColor;

    /** Font with which to draw text */
    protected BitmapFont m_font;
    
    /**
     * Constructor.
     * @param x Left x-coordinate
     * @param y Top y-coordinate
     * @param w Overall width
     * @param h Overall height
     * @param padding Border amount between text content and edges
     * @param borderColor Colour of border lines
     * @param backgroundColor Background colour
     * @param font Font with which to draw text
     * @param g Graphics object with which to draw
     */
    public OGPopup(int x, int y, int w, int h, int padding, 
                   int borderColor, int backgroundColor, BitmapFont font, Graphics g) {
        super(g);
        m_xPosition = x;
        m_yPosition = y;
        m_width = w;
        m_height = h;
        m_padding = padding;
        m_borderColor = borderColor;
        m_backgroundColor = backgroundColor;
        m_font = font;
        m_text = new StringBuffer();
    }

    /**
     * Set the text to display.
     * @param text Text to display
     */
    public void setText(StringBuffer text) {
        // Copies the content into the popup's own buffer, then breaks it to the width inside the
        // padding: w 120 with padding 6 gives 108.
        m_text.setLength(0);
        m_text.append(text);
        m_font.lineBreakText(m_text, m_width - 2*m_padding);
    }
    
    public void setLeftSoftText(StringBuffer text) {
    	// Kept by reference and drawn on each update; null means no text on that side.
    	m_leftSoftText = text;
    }
    
    public void setRightSoftText(StringBuffer text) {
        m_rightSoftText = text;
    }
    /**
     * Update the display, re-drawing with current content.
     */
    public void update() {

        // Resets the clip so the popup can draw anywhere, whatever clip the screen left behind.
        m_graphics.setClip(0, 0, OGCanvas.WIDTH, OGCanvas.HEIGHT);
        
        // Draw border
        m_graphics.setColor(m_borderColor);
        // With x 10 and w 100, the border covers columns 10 to 109 and the fill covers 11 to 108,
        // inside it. The height works the same way, from y to y plus h.
        m_graphics.drawRect(m_xPosition, m_yPosition, m_width-1,m_height);
        
        // Draw background
        m_graphics.setColor(m_backgroundColor);
        m_graphics.fillRect(m_xPosition+1, m_yPosition+1, m_width-2, m_height-1);
        
        // Draw text
        m_font.drawText(m_text, false, m_xPosition + (m_width/2), m_yPosition + (m_height/2), Graphics.VCENTER | Graphics.HCENTER, m_graphics);
       
        // Soft key texts sit bottom-aligned, one padding above the bottom edge.
        int y =  m_yPosition + m_height - m_padding;
        if(m_leftSoftText != null){
        	m_font.drawText(m_leftSoftText, true, m_xPosition + m_padding, y, Graphics.BOTTOM | Graphics.LEFT, m_graphics);
        }
        
        if(m_rightSoftText != null){
	        int x = m_xPosition + m_width - m_padding;
	        m_font.drawText(m_rightSoftText, true, x, y, Graphics.BOTTOM | Graphics.RIGHT, m_graphics);
        }
    }

}
