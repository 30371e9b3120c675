/*
 * Edits a dollar amount held as an integer count of hundredths, shown as text with a '$' and a
 * decimal point. All state is static. setup must run first to supply the presets, box position and
 * colours. setFont and setImageData provide what paint draws with. In the flip state, left and
 * right keys step through the presets with wraparound; in the edit state, a cursor walks the
 * digits and number keys overwrite the digit under it. Every value change rebuilds m_buffer for
 * paint, and getValue leaves editing by clamping into the preset range.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NumberEditor {
    private NumberEditor() {
    }

    /**
     * Created lazily by getInstance. The object itself carries no state, since every field is
     * static.
     */
    private static NumberEditor m_instance = null;

    private static BitmapFont m_font = null;

    private static MultiImage m_multi = null;

    public static final int STATE_FLIP = 0;
    public static final int STATE_EDIT = 1;
    public static final int STATE_NEUTRAL = 2;

    /**
     * paint and processKey branch on this. Any value other than FLIP or EDIT is drawn like
     * NEUTRAL.
     */
    private static int m_state = STATE_FLIP;

    private static int m_leftArrow = 0;
    private static int m_rightArrow = 0;

    private static int m_width = 0;
    private static int m_height = 0;
    private static int m_xPos = 0;
    private static int m_yPos = 0;
    private static int m_arrowWidth = 0;
    private static int m_arrowHeight = 0;

    /**
     * Preset amounts in hundredths. Index 0 is read as the minimum and the last index as the
     * maximum, and stepping in processKey assumes ascending order.
     */
    private static int[] m_defaults = null;
    private static int m_bufferWidth = 0;
    /**
     * Index into m_buffer of the highlighted character while editing, kept between 1, just after
     * '$', and m_bufferWidth - 1.
     */
    private static int m_cursor = 0;
    private static int m_currentValue = 0;

    private static boolean m_blink = false;

    private static int m_normalColor;
    private static int m_editColor;
    private static int m_cursorColor;

    /**
     * Text that paint draws. Each value change rebuilds it in either the short or the full format.
     */
    private static StringBuffer m_buffer = new StringBuffer(10);

    public static int getMinValue() {
        return m_defaults[0];
    }

    public static int getMaxValue() {
        return m_defaults[m_defaults.length - 1];
    }

    public static NumberEditor getInstance() {
        if (m_instance == null) {
            m_instance = new NumberEditor();
        }
        return m_instance;
    }

    public static void setFont(BitmapFont bf) {
        m_font = bf;
    }

    public static void setMinValue() {
        m_currentValue = m_defaults[0];
        setFullDollars();
        // Raising m_badValue makes the next edit-mode paint flash the box in the cursor colour
        // once. The full format is used even outside edit mode.
        m_badValue = true;
    }

    public static void setMaxValue() {
        m_currentValue = m_defaults[m_defaults.length - 1];
        setFullDollars();
        m_badValue = true;
    }

    /**
     * Cleared only by the EDIT branch of paint, so it stays set through flip or neutral paints.
     */
    private static boolean m_badValue = false;

    public static void setImageData(MultiImage mi, int leftArr, int rightArr) {
        m_multi = mi;
        m_leftArrow = leftArr;
        m_rightArrow = rightArr;
        m_multi.setFrame(m_leftArrow);
        m_arrowWidth = m_multi.getFrameWidth();
        m_arrowHeight = m_multi.getFrameHeight();
    }

    public static void setup(int defaults[], int initial, int x, int y, int width, int height,
            int norcol, int edcol, int curcol) {
        m_width = width;
        m_height = height;
        m_xPos = x;
        m_yPos = y;
        m_defaults = defaults;
        m_normalColor = norcol;
        m_editColor = edcol;
        m_cursorColor = curcol;
        m_currentValue = initial;

        // Counts '$', '.' and one digit, then adds one per further digit of the maximum. For 5000
        // the loop runs for 5000, 500 and 50, giving 6, the length of "$50.00".
        m_bufferWidth = 3;
        for (int i = m_defaults[m_defaults.length - 1]; i >= 10; i /= 10) {
            ++m_bufferWidth;
        }

        setState(STATE_NEUTRAL);
    }

    public static void setState(int state) {
        m_state = state;
        // Leaving edit mode clamps anything typed into the preset range.
        if ((m_state == STATE_FLIP) || (m_state == STATE_NEUTRAL)) {
            if (m_currentValue < m_defaults[0]) {
                m_currentValue = m_defaults[0];
            } else if (m_currentValue > m_defaults[m_defaults.length - 1]) {
                m_currentValue = m_defaults[m_defaults.length - 1];
            }
            setMinimalDollars();
        } else if (m_state == STATE_EDIT) {
            setFullDollars();
            // Moves past the padding spaces, so for 250 at width 6 ("$ 2.50") the cursor lands on
            // index 2, the '2'.
            m_cursor = 1;
            while (m_buffer.charAt(m_cursor) == ' ') {
                ++m_cursor;
            }
        }
    }

    public int getState() {
        return m_state;
    }

    public static int getValue() {
        // Switching to FLIP clamps before returning, so reading the value also ends editing.
        setState(STATE_FLIP);
        return m_currentValue;
    }

    /**
     * Unlike getValue, this changes no state and does not clamp, so mid-edit it may lie outside
     * the presets.
     */
    public static int getCurrentValue() {
        return m_currentValue;
    }

    public static void paint(Graphics g) {
        // Centred for flip and edit; the neutral branch overrides this to draw left-aligned one
        // pixel inside the box.
        int startX = m_xPos + (m_width - m_font.getTextWidth(m_buffer, false)) / 2;
        if (m_state == STATE_FLIP) {
            g.setColor(m_normalColor);
            g.fillRect(m_xPos, m_yPos, m_width, m_height);
            m_multi.setFrame(m_leftArrow);
            m_multi.paint(m_xPos + 1, m_yPos + (m_height - m_arrowHeight) / 2, g);
            m_multi.setFrame(m_rightArrow);
            m_multi.paint(m_xPos + m_width - m_arrowWidth - 1, m_yPos
                    + (m_height - m_arrowHeight) / 2, g);
        } else if (m_state == STATE_EDIT) {
            // Toggled on every edit-mode paint, so the cursor block shows on alternate frames.
            m_blink = !m_blink;

            if (m_badValue) {
                g.setColor(m_cursorColor);
                m_badValue = false;
            } else {
                g.setColor(m_editColor);
            }
            g.fillRect(m_xPos, m_yPos, m_width, m_height);

            if (m_blink) {
                // Summing the widths of the characters before the cursor positions the block
                // correctly even with varying character widths.
                int cursorX = startX;
                for (int i = 0; i < m_cursor; ++i) {
                    cursorX += m_font.getCharWidth(m_buffer.charAt(i), false);
                }
                g.setColor(m_cursorColor);
                g.fillRect(cursorX, m_yPos, m_font
                        .getCharWidth(m_buffer.charAt(m_cursor), false), m_height);
            }
        } else {
            g.setColor(m_normalColor);
            g.fillRect(m_xPos, m_yPos, m_width, m_height);
            startX = m_xPos + 1;
        }
        m_font.drawText(m_buffer, false, startX, m_yPos + (m_height - m_font.getTextHeight()) / 2,
                0, g);
    }

    // Raw device key codes: -3 is left, -4 is right.
    public static void processKey(int key) {
        if (m_state == STATE_FLIP) {
            switch (key) {
            case -4:
            case Canvas.KEY_NUM6:
                // Scanning downward leaves the lowest index whose preset exceeds the value, or 0
                // if none does, which wraps to the minimum. With {100, 200, 500}, 250 goes to 500
                // and 500 wraps to 100.
                int newIndex = 0;
                for (int i = m_defaults.length - 1; i >= 0; --i) {
                    if (m_defaults[i] > m_currentValue) {
                        newIndex = i;
                    }
                }
                m_currentValue = m_defaults[newIndex];
                setMinimalDollars();
                break;
            case -3:
            case Canvas.KEY_NUM4:
                // This mirrors the right-key case: the highest index below the value, or the last
                // index if none, which wraps to the maximum. With the same presets, 250 goes to
                // 200 and 100 wraps to 500.
                newIndex = m_defaults.length - 1;
                for (int i = 0; i < m_defaults.length; ++i) {
                    if (m_defaults[i] < m_currentValue) {
                        newIndex = i;
                    }
                }
                m_currentValue = m_defaults[newIndex];
                setMinimalDollars();
                break;
            }
        } else if (m_state == STATE_EDIT) {
            if (key == -3) {
                if (m_cursor > 1) {
                    --m_cursor;
                }
                // The cursor skips the decimal point but may rest on a leading space, where typing
                // adds a new leading digit.
                if (m_buffer.charAt(m_cursor) == '.') {
                    --m_cursor;
                }
            } else if (key == -4) {
                if (m_cursor < (m_bufferWidth - 1)) {
                    ++m_cursor;
                }
                if (m_buffer.charAt(m_cursor) == '.') {
                    ++m_cursor;
                }
            } else if ((key >= Canvas.KEY_NUM0) && (key <= Canvas.KEY_NUM9)
                    && (m_cursor < m_bufferWidth)) {
                // Gives the power of ten of the digit under the cursor, less one left of the
                // point. In "$ 2.50", cursor 5 gives 0, cursor 4 gives 1, and cursor 2 gives 2.
                int offset = m_bufferWidth - m_cursor - 1;
                if (offset > 2) {
                    --offset;
                }
                int value = key - Canvas.KEY_NUM0;
                if (m_cursor == (m_bufferWidth - 1)) {
                    // The last digit accepts only 0 or 5; pressing 7 there stores 5.
                    value = (value / 5) * 5;
                }

                // Extracts the old digit, scales both digits, and adds the difference. For 250
                // with 7 typed at cursor 2, the old digit is 2, 700 - 200 = 500, and the result is
                // 750.
                int current = m_currentValue;
                for (int j = 0; j < offset; ++j) {
                    current /= 10;
                }
                current %= 10;

                for (int j = 0; j < offset; ++j) {
                    current *= 10;
                    value *= 10;
                }

                // No range check happens here; the value may exceed the maximum until editing
                // ends.
                m_currentValue = m_currentValue + (value - current);
                if (m_cursor < (m_bufferWidth - 1)) {
                    ++m_cursor;
                }
                if (m_buffer.charAt(m_cursor) == '.') {
                    ++m_cursor;
                }
                setFullDollars();
            }
        }
    }

    /**
     * Pads to three digits and shows decimals only when the hundredths are nonzero: 250 gives
     * "$2.50", 500 gives "$5", 5 gives "$0.05", and 0 gives "$0".
     */
    private static void setMinimalDollars() {
        m_buffer.setLength(0);
        m_buffer.append('$');
        m_buffer.append(m_currentValue);
        while (m_buffer.length() < 4) {
            m_buffer.insert(1, '0');
        }
        if ((m_currentValue % 100) != 0) {
            m_buffer.insert(m_buffer.length() - 2, '.');
        } else {
            m_buffer.setLength(m_buffer.length() - 2);
        }
    }

    /**
     * Always shows two decimals and left-pads with spaces to m_bufferWidth, so each digit's
     * distance from the right end is fixed, as the offset calculation assumes. For example, 5 at
     * width 6 gives "$ 0.05".
     */
    private static void setFullDollars() {
        m_buffer.setLength(0);
        m_buffer.append('$');
        m_buffer.append(m_currentValue);
        while (m_buffer.length() < 4) {
            m_buffer.insert(1, '0');
        }
        m_buffer.insert(m_buffer.length() - 2, '.');
        while (m_buffer.length() < m_bufferWidth) {
            m_buffer.insert(1, ' ');
        }
    }
}
