/*
 * Draws a fixed 176 by 208 wizard screen with an optional headline and row of step boxes, a
 * scrolling column of buttons, a bordered help box showing the text for the selected button, and a
 * soft-key bar at the bottom. Callers fill it through the setters, then updateLayout computes
 * every position and display makes it current. update repaints the button band every frame and the
 * rest only when flagged. handleKeyPress moves the selection or reports choices to the
 * NavigatorListener, and both methods are synchronized on the screen. An optional PopupMenu takes
 * over the keys in STATE_MENU.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGComponent;
import com.melvanix.j2me.util.graphics.OGKeyListener;
import com.melvanix.j2me.util.graphics.OGScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** Menu with predefined steps */
public class Navigator extends OGScreen implements OGKeyListener {

    private StringBuffer m_headline;
    private int m_numButtons;
    /**
     * Index of the highlighted button. It also picks which help entry is drawn, so the help array
     * needs an entry for each button.
     */
    private int m_selected;
    private int m_visibleButtons;
    /**
     * Index of the first button shown. updateLayout and the up and down keys keep m_selected
     * between m_topButton and m_topButton + m_visibleButtons - 1.
     */
    private int m_topButton;
    /**
     * Top y of the first visible button, set by updateLayout; m_buttonDist is the step from one
     * button top to the next.
     */
    private int m_buttonY;
    private int m_buttonDist;
    private StringBuffer[] m_buttonNames;
    private StringBuffer m_rightSoftCommand;
    /**
     * Zero-based index of the current wizard step. Boxes up to and including it are filled, and
     * back is only reported when it is above zero.
     */
    private int m_step;
    private int m_totalSteps;
    /**
     * x of the first step box and the distance between box starts, both set by updateLayout.
     */
    private int m_boxX;
    private int m_boxDist;
    private StringBuffer[] m_stepNames;
    private int m_state;
    private StringBuffer[] m_helpText;
    private StringBuffer[][] m_lineBrokenTexts;
    /**
     * Row count of the tallest help entry. It sets the help box height, so the box stays the same
     * size as the selection changes; zero reserves no space for help.
     */
    private int m_helpTextVisibleRows;
    private int[] m_helpTextNumRows;
    private int[] m_helpTextStartY;
    /**
     * Top y of the help box, which is also the lower limit of the button area.
     */
    private int m_helpY;
    private int m_helpBorderW;
    private boolean m_center;
    private MultiImage m_pieces;
    private BitmapFont m_bigFontWhite;
    private BitmapFont m_bigFontBlack;
    private BitmapFont m_smallFont;
    private int m_buttonW;
    private int m_buttonH;
    private int m_bottomH;
    /**
     * Key code held down now, or zero after a release or display; handleKeyPress compares against
     * it to drop auto-repeat.
     */
    private int m_keyPressed;
    private int m_lastKey;
    private boolean m_fullScreenMode;
    /**
     * When true, the next update also repaints the headline, step boxes, help border and soft-key
     * bar, not just the button band.
     */
    private boolean m_needsToRedrawBackground = true;
    private NavigatorListener m_listener;
    /**
     * STATE_NORMAL handles navigation keys, STATE_MENU sends keys to the popup, and STATE_WAIT
     * ignores keys and draws the wait animation.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_MENU = 1;
    public static final int STATE_WAIT = 2;

	/**
	 * Optional popup opened by key -6; when null, that key does nothing.
	 */
	PopupMenu m_menu;

    /**
     * Takes sizes from the image frames: button size from SELECTED, help border width from
     * LEFT_CORNER and bottom bar height from BOTTOM. The frame is left at BOTTOM, and every later
     * paint sets its own frame first.
     */
    public Navigator(final MultiImage mi) {
        super(OGCanvas.getInstance().getGraphics());
        m_pieces = mi;
        setKeyListener(this);
        setFullScreenMode(true);
        m_pieces.setFrame(WizGfx.SELECTED);
        m_buttonW = m_pieces.getFrameWidth();
        m_buttonH = m_pieces.getFrameHeight();
        m_pieces.setFrame(WizGfx.LEFT_CORNER);
        m_helpBorderW = m_pieces.getFrameWidth();
        m_pieces.setFrame(WizGfx.BOTTOM);
        m_bottomH = m_pieces.getFrameHeight();
    }

    /**
     * Empties the content so the screen can be rebuilt. The button and step name arrays, m_step,
     * m_selected and m_state keep their values, and an m_totalSteps of zero stops the step boxes
     * from drawing. Call updateLayout again after refilling.
     */
    public void clear() {
        m_headline = null;
        m_helpText = null;
        m_lineBrokenTexts = null;
        m_helpTextVisibleRows = 0;
        m_numButtons = 0;
        m_visibleButtons = 0;
        m_topButton = 0;
        m_totalSteps = 0;
        m_needsToRedrawBackground = true;
    }

    public void setFonts(final BitmapFont bigW, final BitmapFont bigB, final BitmapFont small) {
        m_bigFontWhite = bigW;
        m_bigFontBlack = bigB;
        m_smallFont = small;
    }

    /**
     * Keeps the given array itself and resets selection and scrolling to the top; the visible
     * count is only recomputed by updateLayout.
     */
    public void setButtons(final StringBuffer[] names) {
        m_selected = 0;
        m_topButton = 0;
        m_numButtons = names.length;
        m_buttonNames = names;
    }

    /**
     * Call after setButtons, since that resets m_selected. An index past the end, such as 5 with 3
     * buttons, falls back to 0.
     */
    public void setDefaultSelection(final int s) {
        if (s < m_numButtons) {
            m_selected = s;
        } else {
            m_selected = 0;
        }
    }

    /**
     * Zeroing m_keyPressed lets the first press on this screen through, even if it matches the
     * last key seen on an earlier screen.
     */
    public void display() {
        m_keyPressed = 0;
        OGCanvas.getInstance().setCurrent(this);
    }

    public int getSelected() {
        return m_selected;
    }

    /**
     * step is zero-based, and the step count is the length of stepNames.
     */
    public void setSteps(final int step, final StringBuffer[] stepNames) {
        m_step = step;
        m_totalSteps = stepNames.length;
        m_stepNames = stepNames;
    }

    /**
     * Works out the row count of each entry. Wrapping needs setFonts to have been called first;
     * without a font, only the newlines already in the text split rows.
     */
    public void setHelpText(final StringBuffer[] ht, final boolean center) {
        int textLength;
        // Inner width of the help box, which sits 5 px from each screen edge inside its border;
        // with a border of 8 this is 176 - 26 = 150.
        int textMaxWidth = 176 - 2 * (5 + m_helpBorderW);
        int numRows;
        int k;
        int row;
        m_helpText = ht;
        m_helpTextVisibleRows = 0;
        m_center = center;
        m_helpTextStartY = new int[ht.length];
        m_helpTextNumRows = new int[ht.length];
        m_lineBrokenTexts = new StringBuffer[ht.length][];
        for (int m = 0; m < ht.length; m++) {
            textLength = ht[m].length();
            // Text wider than the box is wrapped by the font, and its return value is taken as the
            // row count. Other text gets one row plus one per newline, so a text with one newline
            // gives 2.
            if (m_smallFont != null && m_smallFont.getTextWidth(ht[m], false) > textMaxWidth) {
                numRows = m_smallFont.lineBreakText(ht[m], textMaxWidth);
            } else {
                numRows = 1;
                for (k = 0; k < textLength; k++) {
                    if (ht[m].charAt(k) == '\n') {
                        numRows++;
                    }
                }
            }
            m_helpTextNumRows[m] = numRows;
            if (numRows > m_helpTextVisibleRows) {
                m_helpTextVisibleRows = numRows;
            }
            // For centred text, each entry is split at its newlines into one buffer per row, so
            // each row can be centred on its own.
            if (center) {
                m_lineBrokenTexts[m] = new StringBuffer[numRows];
                for (k = 0; k < numRows; k++) {
                    m_lineBrokenTexts[m][k] = new StringBuffer(40);
                }
                k = 0;
                row = 0;
                while (k < textLength) {
                    if (ht[m].charAt(k) == '\n') {
                        row++;
                    } else {
                        m_lineBrokenTexts[m][row].append(ht[m].charAt(k));
                    }
                    k++;
                }
            }
        }
    }

    public void setRightSoftCommand(final StringBuffer rgt) {
        m_rightSoftCommand = rgt;
    }

    public void setHeadline(final StringBuffer h) {
        m_headline = h;
    }

    public void setNavigatorListener(final NavigatorListener nl) {
        m_listener = nl;
    }

    public void setState(final int state) {
        m_state = state;
    }

    public boolean isActive() {
        return m_state != STATE_WAIT;
    }

    /**
     * Must run after the setters and before display, and again whenever the content changes. It
     * also puts the screen back into STATE_NORMAL.
     */
    public void updateLayout() {
        int i;
        int buttonLowY;
        int buttonHighY = 0;
        // Help box top is the bottom bar top less the border and the text rows. With bottom bar
        // 20, border 8, line height 10 and 3 rows it is 208 - 20 - 8 - 30 = 150.
        if (m_helpTextVisibleRows > 0) {
            buttonLowY = m_helpY = 208 - m_bottomH - m_helpBorderW
                    - m_smallFont.getLineHeight() * m_helpTextVisibleRows;
        } else {
            buttonLowY = m_helpY = 208 - m_bottomH;
        }
        // Buttons start below the step labels when there are steps, at BOX_Y when there is a
        // headline but no steps, and at 0 with no headline.
        if (m_headline != null) {
            if (m_totalSteps > 0) {
                buttonHighY = NavigatorCoordinates.BOX_NAME_Y + m_smallFont.getLineHeight();
                // Each step gets a slot of 176 / steps pixels with its box centred in it. For 4
                // steps the slot is 44 and boxX is (176 - 40) / 8 = 17, giving boxes at 17, 61,
                // 105 and 149.
                m_boxX = (176 - NavigatorCoordinates.BOX_SIZE * m_totalSteps)
                        / (2 * m_totalSteps);
                m_boxDist = 176 / m_totalSteps;
            } else {
                buttonHighY = NavigatorCoordinates.BOX_Y;
            }
        }
        if (m_numButtons > 0) {
            // As many whole buttons as fit, capped at the button count.
            m_visibleButtons = (buttonLowY - buttonHighY) / m_buttonH;
            if (m_visibleButtons > m_numButtons) {
                m_visibleButtons = m_numButtons;
            }
            // Leftover space is shared equally above, between and below the buttons. With the band
            // from 48 to 150, button height 24 and 4 buttons, the gap is (102 - 96) / 5 = 1, the
            // first button sits at 150 - 4 * 25 = 50, and buttons step by 25.
            int gap = (buttonLowY - buttonHighY - m_buttonH * m_visibleButtons) / (m_visibleButtons + 1);
            m_buttonY = buttonLowY - m_visibleButtons * (m_buttonH + gap);
            m_buttonDist = m_buttonH + gap;
            // Scrolls down until the selection, possibly set by setDefaultSelection, is on screen:
            // selected 6 with 4 visible gives top 3.
            while (m_selected - m_topButton >= m_visibleButtons) {
                m_topButton++;
            }
        }
        if (m_helpText != null) {
            for (i = 0; i < m_helpText.length; i++) {
                // Centred entries are also centred vertically in the box. With line height 10, 3
                // box rows and a 1-row entry, the text starts 10 * 2 / 2 = 10 px below the border.
                if (m_center) {
                    m_helpTextStartY[i] = m_helpY + m_helpBorderW
                            + m_smallFont.getLineHeight() * (m_helpTextVisibleRows - m_helpTextNumRows[i]) / 2;
                }
            }
        }
        m_state = STATE_NORMAL;
    }

    /**
     * Paints everything outside the button band and clears the redraw flag; update calls it when
     * that flag is set.
     */
    public void redrawBackground() {
        m_graphics.setClip(0, 0, 176, 208);
        m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
        m_graphics.fillRect(0, 0, 176, 208 - m_bottomH);
        if (m_headline != null) {
            // A black copy one pixel right and down, then white on top, gives a drop shadow; the
            // buttons use the same trick.
            m_bigFontBlack.drawText(m_headline, false, 89,
                    NavigatorCoordinates.HEADLINE_Y + 1, Graphics.HCENTER, m_graphics);
            m_bigFontWhite.drawText(m_headline, false, 88,
                    NavigatorCoordinates.HEADLINE_Y, Graphics.HCENTER, m_graphics);
        }
        int x = m_boxX;
        int i;
        for (i = 0; i < m_totalSteps; i++) {
            // Steps up to the current one get a white outline and a filled box; later ones get an
            // empty outline in the unfinished colour.
            m_graphics.setColor(i <= m_step ? 0xFFFFFF : ApplicationManager.colors[Colors.WIZARD_UNFINISHED]);
            m_graphics.drawRect(x, NavigatorCoordinates.BOX_Y, NavigatorCoordinates.BOX_SIZE - 1,
                    NavigatorCoordinates.BOX_SIZE - 1);
            if (i <= m_step) {
                m_graphics.setColor(ApplicationManager.colors[Colors.NAVIGATOR_SCROLLBAR]);
                m_graphics.fillRect(x + 1, NavigatorCoordinates.BOX_Y + 1, NavigatorCoordinates.BOX_SIZE - 2,
                        NavigatorCoordinates.BOX_SIZE - 2);
            }
            // Connector to the next box, from this box's right edge to one pixel short of the next
            // box. It is white only when both ends are steps already reached.
            if (i < m_totalSteps - 1) {
                m_graphics
                        .setColor(i < m_step ? 0xFFFFFF : ApplicationManager.colors[Colors.WIZARD_UNFINISHED]);
                m_graphics.drawLine(x + NavigatorCoordinates.BOX_SIZE,
                        NavigatorCoordinates.BOX_Y + NavigatorCoordinates.BOX_SIZE / 2, x
                                + m_boxDist - 1,
                        NavigatorCoordinates.BOX_Y + NavigatorCoordinates.BOX_SIZE / 2);
            }
            // Labels are shown only for steps already reached.
            if (i <= m_step) {
                m_smallFont.drawText(m_stepNames[i], false, x + NavigatorCoordinates.BOX_SIZE / 2,
                        NavigatorCoordinates.BOX_NAME_Y, Graphics.HCENTER, m_graphics);
            }
            x += m_boxDist;
        }
        if (m_helpText != null) {
            // Help box top edge: a left corner at x 5, middle pieces tiled across, and one more
            // middle piece at 171 - 2w so the row ends flush. The right corner then ends at 171,
            // leaving 5 px on both sides.
            x = 5;
            m_pieces.setFrame(WizGfx.LEFT_CORNER);
            m_pieces.paint(x, m_helpY, m_graphics);
            x += m_helpBorderW;
            m_pieces.setFrame(WizGfx.MIDDLE);
            for (; x <= 171 - m_helpBorderW * 2; x += m_helpBorderW) {
                m_pieces.paint(x, m_helpY, m_graphics);
            }
            x = 171 - m_helpBorderW * 2;
            m_pieces.paint(x, m_helpY, m_graphics);
            x += m_helpBorderW;
            m_pieces.setFrame(WizGfx.RIGHT_CORNER);
            m_pieces.paint(x, m_helpY, m_graphics);
            // Side pieces are tiled down from below the top edge to the bottom bar; x still holds
            // the right corner position.
            int y = m_helpY + m_helpBorderW;
            while (y < 208 - m_bottomH) {
                m_pieces.setFrame(WizGfx.LEFT_SIDE);
                m_pieces.paint(5, y, m_graphics);
                m_pieces.setFrame(WizGfx.RIGHT_SIDE);
                m_pieces.paint(x, y, m_graphics);
                y += m_helpBorderW;
            }
        }
        // Bottom bar is tiled across the full width in steps of its frame width.
        m_pieces.setFrame(WizGfx.BOTTOM);
        x = m_pieces.getFrameWidth();
        int y = 208 - m_bottomH;
        for (i = 0; i < 176; i += x) {
            m_pieces.paint(i, y, m_graphics);
        }
        // Soft-key labels follow the state: options plus the optional right command when normal,
        // OK and cancel while the popup is open, and none while waiting.
        if (m_state == STATE_NORMAL) {
            m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.OPTIONS], true,
                    NavigatorCoordinates.BOTTOM_TEXT_X_OFFSET, NavigatorCoordinates.BOTTOM_TEXT_Y, 0, m_graphics);
            if (m_rightSoftCommand != null) {
                m_smallFont.drawText(m_rightSoftCommand, true, 176
                        - NavigatorCoordinates.BOTTOM_TEXT_X_OFFSET, NavigatorCoordinates.BOTTOM_TEXT_Y, Graphics.RIGHT,
                        m_graphics);
            }
        } else if (m_state == STATE_MENU) {
            m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_OK], true,
                    NavigatorCoordinates.BOTTOM_TEXT_X_OFFSET, NavigatorCoordinates.BOTTOM_TEXT_Y, 0, m_graphics);
            m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.CANCEL], true,
                    176 - NavigatorCoordinates.BOTTOM_TEXT_X_OFFSET,
                    NavigatorCoordinates.BOTTOM_TEXT_Y, Graphics.RIGHT, m_graphics);
        }
        m_needsToRedrawBackground = false;
    }

    public void forceRedraw() {
        m_needsToRedrawBackground = true;
    }

    /**
     * Runs each frame. The band from m_buttonY to m_helpY is cleared and redrawn every time, while
     * the rest is repainted only when flagged.
     */
    @Override
    public synchronized void update() {
        int i;
        m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
        m_graphics.fillRect(0, m_buttonY, 176, m_helpY - m_buttonY);
        if (m_needsToRedrawBackground) {
            redrawBackground();
        }
        m_pieces.setFrame(WizGfx.UNSELECTED);
        int x = (176 - m_pieces.getFrameWidth()) / 2;
        int y = m_buttonY;
        // Only the window starting at m_topButton is drawn. Unselected buttons show only the black
        // text; the selected one adds white text over it.
        for (i = m_topButton; i < m_numButtons && i < m_topButton + m_visibleButtons; i++) {
            m_pieces.setFrame(i == m_selected ? WizGfx.SELECTED : WizGfx.UNSELECTED);
            m_pieces.paint(x, y, m_graphics);
            m_bigFontBlack.drawText(m_buttonNames[i], false, 89,
                    y + NavigatorCoordinates.BUTTON_TEXT_Y_OFFSET + 1, Graphics.HCENTER, m_graphics);
            if (i == m_selected) {
                m_bigFontWhite.drawText(m_buttonNames[i], false, 88,
                        y + NavigatorCoordinates.BUTTON_TEXT_Y_OFFSET, Graphics.HCENTER, m_graphics);
            }
            y += m_buttonDist;
        }
        // Scrollbar is drawn only when some buttons are hidden. Thumb height and offset scale the
        // inner track by visible over count and top over count: a 138 px track with 4 of 8 shown
        // and top 2 gives a 68 px thumb, 34 px down.
        if (m_visibleButtons < m_numButtons) {
            // scrollbar track and thumb along the right edge
            m_graphics.setColor(0x000000);
            m_graphics.fillRect(176 - NavigatorCoordinates.SCROLLBAR_WIDTH,
                    m_buttonY, NavigatorCoordinates.SCROLLBAR_WIDTH, 208 - m_buttonY - m_bottomH);
            int h = m_visibleButtons * (208 - m_buttonY - m_bottomH - 2) / m_numButtons;
            m_graphics.setColor(ApplicationManager.colors[Colors.NAVIGATOR_SCROLLBAR]);
            m_graphics.fillRect(176 - NavigatorCoordinates.SCROLLBAR_WIDTH + 1, m_buttonY
                    + 1 + m_topButton * (208 - m_buttonY - m_bottomH - 2) / m_numButtons,
                    NavigatorCoordinates.SCROLLBAR_WIDTH - 2, h);
        }
        // The box interior is refilled each frame and the text for m_selected drawn. Centred
        // entries use the rows and start y worked out by setHelpText and updateLayout; others are
        // drawn as one block inside the top-left border.
        if (m_helpText != null) {
            m_graphics.setColor(ApplicationManager.colors[Colors.NAVIGATOR_TEXTBOX]);
            m_graphics.fillRect(5 + m_helpBorderW, m_helpY + m_helpBorderW, 176 - 2
                    * (5 + m_helpBorderW), 208 - m_bottomH - m_helpBorderW - m_helpY);
            if (m_center) {
                y = m_helpTextStartY[m_selected];
                for (i = 0; i < m_helpTextNumRows[m_selected]; i++) {
                    m_smallFont.drawText(m_lineBrokenTexts[m_selected][i], false, 88,
                            y, Graphics.HCENTER, m_graphics);
                    y += m_smallFont.getLineHeight();
                }
            } else {
                m_smallFont.drawText(m_helpText[m_selected], false, 5 + m_helpBorderW, m_helpY + m_helpBorderW, 0, m_graphics);
            }
        }
        if (m_state == STATE_WAIT) {
            WaitAnimator.getInstance();
            WaitAnimator.paint(m_graphics);
        } else if (m_state == STATE_MENU) {
           // The popup is drawn with its anchor at the top of the bottom bar.
           m_menu.update( 0, 208 - m_bottomH, m_graphics); 
        }
    }

    private void setFullScreenMode(final boolean fullScreen) {
        m_fullScreenMode = fullScreen;
        OGCanvas.getInstance().setFullScreenMode(fullScreen);
    }

    /**
     * A key acts only when it differs from the one still held, so holding a key acts once until
     * handleKeyRelease clears it.
     */
    @Override
    public synchronized void handleKeyPress(final OGComponent component, final int keyCode) {
        if (component == this) {
            m_lastKey = m_keyPressed;
            m_keyPressed = keyCode;
            // ignore key repeats until the key has been released
            if (m_lastKey != m_keyPressed) {
                // In STATE_WAIT neither branch matches, so keys are ignored.
                if (m_state == STATE_NORMAL) {
                    switch (keyCode) {
                    // These four codes report the selected button to the listener, if there is at
                    // least one button.
                    case -5:
                    case -4:
                    case '5':
                    case '6':
                        if (m_listener != null && m_numButtons > 0) {
                            m_listener.navigateSelect(m_selected);
                        }
                        break;
                    // Back is only reported past the first step.
                    case -3:
                    case '4':
                        if (m_step > 0 && m_listener != null) {
                            m_listener.navigateBack();
                        }
                        break;
                    // Opens the popup, switches keys over to it and forces a full repaint for the
                    // OK and cancel labels.
                    case -6:
                        if( m_menu != null ) {
                        	m_menu.foldDown();
                        	m_state = STATE_MENU;
                        	m_needsToRedrawBackground = true;
                        }
                    	break;
                    // Exit is only reported when a right soft-key label is set, so the key matches
                    // what is drawn.
                    case -7:
                        if (m_listener != null && m_rightSoftCommand != null) {
                            m_listener.navigateExit();
                        }
                        break;
                    case Canvas.KEY_POUND:
                        ApplicationManager.getInstance().getSession().disconnect(1);
                        break;
                    // Up: when the selection moves above the window, the window follows it.
                    case -1:
                    case '2':
                        if (m_selected > 0) {
                            m_selected--;
                            if (m_selected < m_topButton) {
                                m_topButton = m_selected;
                            }
                        }
                        break;
                    // Down: when the selection passes the last visible button, the window scrolls
                    // one. With top 0 and 4 visible, moving from 3 to 4 makes top 1.
                    case -2:
                    case '8':
                        if (m_selected < m_numButtons - 1) {
                            m_selected++;
                            if (m_selected >= m_topButton + m_visibleButtons) {
                                m_topButton++;
                            }
                        }
                        break;
                    }
                }else if( m_state == STATE_MENU ) {
                	
                	// -7 closes the popup without telling the listener. -6 is passed to the popup
                	// as -5, so both keys act alike there, and every other key goes to the popup
                	// with its result sent to navigateMenu. The repaint flag then restores the
                	// background and labels.
                	if( keyCode == -7 ) {
                		m_state = STATE_NORMAL;
                	}else if( keyCode == -6 ) {
                		m_listener.navigateMenu( m_menu.handleKeyPress( -5 ) );
                	}else {
                		m_listener.navigateMenu( m_menu.handleKeyPress( keyCode ));
                	}
                	
                    m_needsToRedrawBackground = true;
                }
            }
        } else {
            // Key events for other components are passed on to the listener.
            m_listener.handleKeyPress(component, keyCode);
        }
    }

    /**
     * Clears the held key whatever was released, so the next press is accepted.
     */
    @Override
    public synchronized void handleKeyRelease(final OGComponent component, final int keyCode) {
        m_keyPressed = 0;
    }
    
    /**
     * Passing null turns off the popup key.
     */
    public void setMenu( PopupMenu pm ) {
    	m_menu = pm;
    }
    
    public PopupMenu getMenu() {
    	return m_menu;
    }
}
