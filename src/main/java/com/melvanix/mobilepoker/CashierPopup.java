/*
 * Popup for entering an amount: it draws a bordered box with a message, left and right soft-key
 * labels and the NumberEditor. setMinMax sets the editor's range and place, and it must run before
 * update, because it also sets the message's vertical position, which is 0 until then. getState
 * and setState pass straight through to the editor.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.OGPopup;

import javax.microedition.lcdui.Graphics;

public final class CashierPopup
	extends OGPopup
 {
	//Settings

	 private int m_cursorColor;					//The color for the blinking cursor when editing the number
	 private NumberEditor m_numEdit;							//The NumberEditor used for letting the user edit the number displayed
	 private int	m_textPosition;
	 
	 private int m_numEditBgCol;
	
	 public CashierPopup(int x, int y, int a_width, int a_height, int a_padding, 
									 int a_borderColor, int a_backgroundColor, int a_cursorColor, int a_numEdBgCol, BitmapFont a_font, Graphics g)
	{
		super(x, y, a_width, a_height, a_padding, a_borderColor, a_backgroundColor, a_font, g);
		
		m_cursorColor = a_cursorColor;
		m_numEditBgCol = a_numEdBgCol;
		m_numEdit = NumberEditor.getInstance();
		m_numEdit.setFont(m_font);
		
	 }
	 
	 public void setMinMax(int a_minimumValue, int a_maximumValue) 
	 {
		 //Editing the number
		int[]	range = new int[]
				      		{
										a_minimumValue,
										a_maximumValue
				      		};
		
		NumberEditor.setup(range, a_maximumValue, PopupCoordinates.CASHIER_INPUT_X, PopupCoordinates.CASHIER_INPUT_Y, PopupCoordinates.CASHIER_INPUT_W, PopupCoordinates.CASHIER_INPUT_H,
				ApplicationManager.colors[Colors.ACTION_SELECTED], ApplicationManager.colors[Colors.BLACK], ApplicationManager.colors[Colors.ACTION_SELECTED]);

		// The message sits halfway between the popup top and the input's top: a popup at y 60 with
		// the input at 120 puts it at 90.
		m_textPosition = (m_yPosition + PopupCoordinates.CASHIER_INPUT_Y) / 2;
		
		m_numEdit.setState(NumberEditor.STATE_FLIP);
		
		setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK]);
		setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.CANCEL]);
		

	 }
	 
	public int getState()
	{
		return m_numEdit.getState();
	}
	 
	public void setState(int state)
	{
		m_numEdit.setState(state);
	}
	
	 public void update()
	 {	
			int softTextY;
			// The clip is reset to the full 176 by 208 screen before drawing, whatever clip the
			// caller left set.
			m_graphics.setClip (0, 0, 176, 208);
			
			//Draw the popup background
			m_graphics.setColor (m_borderColor);
			// drawRect covers width + 1 by height + 1 pixels, so this outline is m_width wide; the
			// fill starts one pixel inside it.
			m_graphics.drawRect (m_xPosition, m_yPosition, m_width - 1, m_height);
			m_graphics.setColor (m_backgroundColor);
			m_graphics.fillRect (m_xPosition + 1, m_yPosition + 1, m_width - 2, m_height - 1);

			//	Draw the texts etc
			m_font.drawText(m_text, false, m_xPosition + m_width/2, m_textPosition, Graphics.VCENTER | Graphics.HCENTER, m_graphics);
			softTextY = m_yPosition + m_height - m_padding;

			if (m_leftSoftText != null)
			{
				m_font.drawText(m_leftSoftText, true, m_xPosition + m_padding, softTextY, Graphics.BOTTOM | Graphics.LEFT, m_graphics);
			}

			if (m_rightSoftText != null)
			{
				m_font.drawText(m_rightSoftText, true, m_xPosition + m_width - m_padding, softTextY, Graphics.BOTTOM | Graphics.RIGHT, m_graphics);
			}
			

			// Painted after the texts, so the editor is drawn over the popup background.
			NumberEditor.getInstance().paint(m_graphics);
				
				m_graphics.setColor(ApplicationManager.colors[Colors.ACTION_BORDER]);
				// This frame is drawn at fixed screen coordinates, not relative to the popup
				// position.
				m_graphics.drawRect(43, 189, 88, 10);

	 }

}//CashierPopup class
