/*
 * Implements a pop-up menu of at most 20 rows kept in parallel arrays, where a submenu row owns a
 * child PopupMenu that points back to its owner. setFont and setSymbols fill static fields shared
 * by every menu and must run before addItem, which sizes each row from them and grows the menu's
 * width and height. update draws the menu upward from a given bottom y, then draws the open
 * submenu on top. handleKeyPress sends keys to the open submenu first; otherwise it moves,
 * toggles, opens or executes, and returns a label, SUBMENU_CLOSED or -1. Label lookups recurse
 * into submenus.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

// Class to implement pop-up menus
public class PopupMenu
{
    // Public constants
    public static final int  FUNCTION_SEPARATOR = -1;  // Menu separator
    public static final int  FUNCTION_PLAIN     = 0;   // Plain non-numbered item
    public static final int  FUNCTION_CHECKER   = 1;   // Checkmarked item, with checkmark on/off
    public static final int  FUNCTION_SUBMENU   = 2;   // Submenu item, with arrow pointing right
    public static final int  FUNCTION_HEADLINE  = 3;   // Headline item
    /**
     * handleKeyPress returns this when an open submenu folds itself, and -1 when nothing is
     * chosen. A row label of 1000 or -1 could therefore not be told apart from these results.
     */
    public static final int  SUBMENU_CLOSED     = 1000;

    // Private constants
    private static final int MAX_ROWS = 20;

    // Private disposable members
    private int m_numRows;
    private int m_x;
    private int m_y;
    private int m_width;
    /**
     * Starts at 2 for the one-pixel border rows above and below the items. addItem adds 1 per
     * separator and m_itemHeight per other row, and setVisible subtracts or adds m_itemHeight.
     */
    private int m_height = 2;
    /**
     * Row index, not a label. handleKeyPress reads the arrays at this index, so it must stay below
     * m_numRows.
     */
    private int m_selected; // Selected row

    // Private static members
    private static int m_itemHeight;
    private static int m_yLineOffset;
    private static int m_xPadding;

    // Private members
    private StringBuffer[] m_texts     = new StringBuffer[MAX_ROWS];
    private int[]          m_labels    = new int[MAX_ROWS];
    private int[]          m_widths    = new int[MAX_ROWS];
    private int[]          m_heights   = new int[MAX_ROWS];
    private int[]          m_functions = new int[MAX_ROWS];
    /**
     * For a checker row this is the checkmark; for a submenu row it means the submenu is open. A
     * plain row is set false when executed.
     */
    private boolean[]      m_active    = new boolean[MAX_ROWS];
    private boolean[]      m_visible   = new boolean[MAX_ROWS];

    private PopupMenu[]     m_submenus = new PopupMenu[MAX_ROWS];
    /**
     * Null in a top-level menu, where the fold key does nothing.
     */
    private PopupMenu       m_owner;

    // Private static members for symbol images
    private static BitmapFont m_font;
    private static MultiImage m_multi;
    private static int        m_checkmarkIndex;
    private static int        m_arrowIndex;
    private static int        m_checkmarkHeight;
    private static int        m_checkmarkWidth;
    private static int        m_arrowHeight;
    private static int        m_arrowWidth;


    // Static method to set font
    public static void setFont(BitmapFont bf)
    {
        m_font = bf;
        // Rows are one and a half text lines high, using integer division. A text height of 10
        // gives rows of 15, a line offset of (15 - 10) / 2 = 2 and padding 2. Widths already
        // computed by addItem are not updated.
        m_itemHeight = (3 * bf.getTextHeight()) / 2;
        m_yLineOffset = (m_itemHeight - bf.getTextHeight()) / 2;
        m_xPadding = m_yLineOffset;
    }

    // Static method to set symbols
    public static void setSymbols(MultiImage mult, int cmkix, int arrix)
    {
        m_multi = mult;
        m_checkmarkIndex = cmkix;
        m_arrowIndex = arrix;

        // Frame sizes are read once here, so layout need not switch frames. The last setFrame
        // leaves the arrow frame selected, and update sets the frame again before every paint.
        m_multi.setFrame(m_checkmarkIndex);
        m_checkmarkWidth = m_multi.getFrameWidth();
        m_checkmarkHeight = m_multi.getFrameHeight();

        m_multi.setFrame(m_arrowIndex);
        m_arrowWidth = m_multi.getFrameWidth();
        m_arrowHeight = m_multi.getFrameHeight();
    }

    // Constructor, submenu
    public PopupMenu(PopupMenu owner)
    {
        m_owner = owner;
    }


    // Constructor, regular
    public PopupMenu()
    {
    }

    // Get width
    public int getWidth()
    {
        return m_width;
    }

    // Get height
    public int getHeight()
    {
        return m_height;
    }

    // Get currently selected row
    public int getSelected()
    {
        return m_selected;
    }

    // Set currently selected row
    public void setSelected(int sel)
    {
        m_selected = sel;
    }

    // Get number of rows
    public int getNumRows()
    {
        return m_numRows;
    }

    // Get label of given row
    public int getLabel(int r)
    {
        return m_labels[r];
    }

    // Is row active?
    public boolean isActive(int r)
    {
        return m_active[r];
    }

    // Set row active or not
    public void makeActive(int r, boolean act)
    {
        m_active[r] = act;
    }

    // Add an item to the menu
    public void addItem(StringBuffer txt, int lab, int func)
    {
        // There is no room past MAX_ROWS: a 21st item throws ArrayIndexOutOfBoundsException.
        m_texts[m_numRows] = txt;
        m_labels[m_numRows] = lab;
        m_functions[m_numRows] = func;

        // Calculate widths
        if (txt != null)
        {
            // Width is text width plus padding on both sides plus 2 for the border columns. With
            // padding 2 and a 40-pixel text that is 46.
            m_widths[m_numRows] = m_font.getTextWidth(txt, true) + (2 * m_xPadding) + 2;
        }
        else
        {
            m_widths[m_numRows] = 0;
        }

        m_active[m_numRows] = false;
        m_visible[m_numRows] = true;

        // Make submenu
        if (func == FUNCTION_SUBMENU)
        {
            // Room for the arrow is added, so with an arrow width of 5 the 46 above becomes 46 + 2
            // + 5 = 53. Checker rows add the checkmark width the same way.
            m_submenus[m_numRows] = new PopupMenu(this);
            m_widths[m_numRows] += m_xPadding + m_arrowWidth;
        }
        else
        {
            m_submenus[m_numRows] = null;
            if (func == FUNCTION_CHECKER)
            {
                m_widths[m_numRows] += m_xPadding + m_checkmarkWidth;
            }
        }

        if (func == FUNCTION_SEPARATOR)
        {
            m_height += 1;
        }
        else
        {
            m_height += m_itemHeight;
        }

        // Default the initially selected item to this one
        m_selected = m_numRows;

        // Adjust width
        if (m_widths[m_numRows] > m_width)
        {
            m_width = m_widths[m_numRows];
        }

        m_numRows++;
    }

    // Add a separator
    public void addSeparator()
    {
        addItem(null, -1, FUNCTION_SEPARATOR);
    }

    // Add item to submenu
    public void addItemToSubmenu(int mainLabel, StringBuffer txt, int lab, int func)
    {
        // The first direct match must be a submenu row, or its null child throws. A match inside a
        // nested submenu does not end this loop, so later rows are still searched.
        for (int i = 0; i < m_numRows; i++)
        {
            if (m_labels[i] == mainLabel)
            {
                m_submenus[i].addItem(txt, lab, func);
                return;
            }
            else if (m_functions[i] == FUNCTION_SUBMENU)
            {
                m_submenus[i].addItemToSubmenu(mainLabel, txt, lab, func);
            }
        }
    }

    // Set a row with a given label active or not
    public void setActive(int lab, boolean act)
    {
        // No early exit: every row carrying the label, at any depth, is changed.
        for (int i = 0; i < m_numRows; i++)
        {
            if (m_labels[i] == lab)
            {
                m_active[i] = act;
            }
            else if (m_functions[i] == FUNCTION_SUBMENU)
            {
                m_submenus[i].setActive(lab, act);
            }
        }
    }

    // Get if a row with a given label is active or not
    public boolean getActive(int lab)
    {
        // The result depends on row order. A direct match overwrites the result, while nested
        // results are ORed in, so a true from a submenu at row 0 is lost if row 3 matches directly
        // and is inactive.
        boolean result = false;

        for (int i = 0; i < m_numRows; i++)
        {
            if (m_labels[i] == lab)
            {
                result = m_active[i];
            }
            else if (m_functions[i] == FUNCTION_SUBMENU)
            {
                result |= m_submenus[i].getActive(lab);
            }
        }

        return result;
    }

    // Set visibility of a row with a given label
    public void setVisible(int lab, boolean vis)
    {
        for (int i = 0; i < m_numRows; i++)
        {
            if (m_labels[i] == lab)
            {
                // m_height changes only when visibility actually flips, so repeating a call leaves
                // it unchanged.
                if (m_visible[i] && (vis == false))
                {
                    m_height -= m_itemHeight;
                }
                else if ((m_visible[i] == false) && vis)
                {
                    m_height += m_itemHeight;
                }
                m_visible[i] = vis;
                if ((vis == false) && (i == m_selected))
                {
                    // The replacement is the first visible row, which may be a separator or
                    // headline. If no row is visible, the index runs past the arrays and throws.
                    m_selected = 0;
                    while (!m_visible[m_selected])
                    {
                        m_selected++;
                    }
                }
            }
            else if (m_functions[i] == FUNCTION_SUBMENU)
            {
                m_submenus[i].setVisible(lab, vis);
            }
        }
    }

    // Select default item
    public void selectDefault()
    {
        // Skips hidden rows and headlines but not separators. An empty or fully hidden menu runs
        // past the arrays and throws.
        m_selected = 0;
        while ((m_visible[m_selected] == false) || (m_functions[m_selected] == FUNCTION_HEADLINE))
        {
            m_selected++;
        }
    }

    // Fold a menu and its submenus down
    public void foldDown()
    {
        // Closes every submenu row at each depth and leaves checkmarks as they are; each level
        // then resets its selection.
        for (int i = 0; i < m_numRows; i++)
        {
            if (m_functions[i] == FUNCTION_SUBMENU)
            {
                m_active[i] = false;
                m_submenus[i].foldDown();
            }
        }

        // Also select default item
        selectDefault();
    }

    // Update pop-up menu on screen
    public void update(int x, int y, Graphics g)
    {
        // Outer border
        g.setColor(ApplicationManager.colors[Colors.POPUP_BORDER]);
        // y is the bottom edge: the box covers y - m_height to y - 1, so a menu 47 high drawn at
        // 208 starts at 161.
        g.drawRect(x, y - m_height, m_width - 1, m_height - 1);

        // Draw background
        g.setColor(ApplicationManager.colors[Colors.NAVIGATOR_TEXTBOX]);
        g.fillRect(x + 1, y - m_height + 1, m_width - 2, m_height - 2);

        int currY = y - m_height + 1;
        // -1 means no submenu is open. If several are active, the last one reached wins.
        int subRow = -1;
        int subY = 0;
        int subX = 0;

        for (int i = 0; i < m_numRows; i++)
        {
            if (m_visible[i])
            {
                if (m_functions[i] == FUNCTION_SEPARATOR)
                {
                    g.setColor(ApplicationManager.colors[Colors.POPUP_BORDER]);
                    g.drawLine(x, currY, x + m_width - 1, currY);
                    currY++;
                }
                else
                {
                    if (i == m_selected)
                    {
                        // The highlight is drawn first, so a headline's fill covers it, and the
                        // text is drawn last over both.
                        g.setColor(ApplicationManager.colors[Colors.NAVIGATOR_SCROLLBAR]);
                        g.fillRect(x + 1, currY, m_width - 2, m_itemHeight);
                    }

                    if (m_functions[i] == FUNCTION_HEADLINE)
                    {
                        g.setColor(ApplicationManager.colors[Colors.POPUP_BORDER]);
                        g.fillRect(x + 1, currY, m_width - 2, m_itemHeight);
                    }
                    else if (m_functions[i] == FUNCTION_CHECKER)
                    {
                        // Checkmark
                        if (m_active[i])
                        {
                            m_multi.setFrame(m_checkmarkIndex);
                            // Right-aligned inside the padding and border, and centred in the row
                            // height.
                            m_multi.paint(x + m_width - m_xPadding - 1 - m_checkmarkWidth,
                                          currY + ((m_itemHeight - m_checkmarkHeight) / 2),
                                          g);
                        }
                    }
                    else if (m_functions[i] == FUNCTION_SUBMENU)
                    {
                        // Arrow
                        m_multi.setFrame(m_arrowIndex);
                        m_multi.paint(x + m_width - m_xPadding - 1 - m_arrowWidth,
                                      currY + ((m_itemHeight - m_arrowHeight) / 2),
                                      g);

                        // Check if pop-up submenu should be displayed
                        if (m_active[i])
                        {
                            subRow = i;
                            // The submenu starts padding pixels left of the parent's right edge,
                            // overlapping it. It is pulled left to end at 176 if it would pass
                            // that edge.
                            subX = x + m_width - m_xPadding;
                            // Horizontal adjustment
                            if ((subX + m_submenus[i].getWidth()) > 176)
                            {
                                subX = 176 - m_submenus[i].getWidth();
                            }
                            // subY is the submenu's bottom, chosen to centre it on this row. A row
                            // at 170, rows of 15 and a submenu 47 high give 170 + 31 = 201; the
                            // result is then capped at the parent's bottom y.
                            subY = currY + ((m_itemHeight + m_submenus[i].getHeight()) / 2);
                            // Vertical adjustment
                            if (subY > y)
                            {
                                subY = y;
                            }
                        }
                    }

                    // Print string
                    m_font.drawText(m_texts[i], true, x + m_xPadding, currY + m_yLineOffset, 0, g);
                    currY += m_itemHeight;
                }
            }
        }

        // Display submenu if any
        if (subRow >= 0)
        {
            m_submenus[subRow].update(subX, subY, g);
        }
    }

    // Handle key press, return menu item (menu closed) or SUBMENU_CLOSED (submenu closed)
    public int handleKeyPress(int key)
    {
        int result = -1;

        // While a submenu is open every key goes to it, including the fold key that closes it from
        // inside.
        if ((m_functions[m_selected] == FUNCTION_SUBMENU) && m_active[m_selected])
        {
            result = m_submenus[m_selected].handleKeyPress(key);
        }
        else switch (key)
        {
            // Each case pairs a negative key code with a keypad digit: 2 up, 8 down, 4 fold, 6
            // toggle or open, 5 execute. Other keys do nothing and return -1.
            case -1:
            case Canvas.KEY_NUM2:
                // Scroll upwards
                int i;
                // Searches for the nearest visible row that is neither separator nor headline. If
                // none exists, the selection stays put; the downward case works the same way.
                for (i = m_selected - 1; i >= 0; i--)
                {
                    // Is this an active function or checkmark that we can select?
                    if (m_visible[i] &&
                        (m_functions[i] != FUNCTION_SEPARATOR) &&
                        (m_functions[i] != FUNCTION_HEADLINE))
                    {
                        break;
                    }
                }
                if (i >= 0)
                {
                    m_selected = i;
                }
                break;

            case -2:
            case Canvas.KEY_NUM8:
                // Scroll downwards
                for (i = m_selected + 1; i < m_numRows; i++)
                {
                    // Is this an active function or checkmark that we can select?
                    if (m_visible[i] &&
                        (m_functions[i] != FUNCTION_SEPARATOR) &&
                        (m_functions[i] != FUNCTION_HEADLINE))
                    {
                        break;
                    }
                }
                if (i < m_numRows)
                {
                    m_selected = i;
                }
                break;

            case -3:
            case Canvas.KEY_NUM4:
                // Fold menu
                if (m_owner != null)
                {
                    // Closes this submenu by clearing the owner's active flag on its selected row,
                    // which is the row that opened it.
                    m_owner.makeActive(m_owner.getSelected(), false);
                    result = SUBMENU_CLOSED;
                }
                break;

            case -4:
            case Canvas.KEY_NUM6:
                // Toggle checkmark or open submenu
                if (m_functions[m_selected] == FUNCTION_CHECKER)
                {
                    m_active[m_selected] = !m_active[m_selected];
                    // The label is returned after toggling, so the caller reads the new state with
                    // isActive or getActive; opening a submenu instead returns -1.
                    result = m_labels[m_selected];
                }
                else if (m_functions[m_selected] == FUNCTION_SUBMENU)
                {
                    m_active[m_selected] = true;
                    m_submenus[m_selected].selectDefault();
                }
                break;

            case -5:
            case Canvas.KEY_NUM5:
                // Execute or open submenu
                if (m_functions[m_selected] == FUNCTION_PLAIN)
                {
                    result = m_labels[m_selected];
                    m_active[m_selected] = false;
                }
                else if (m_functions[m_selected] == FUNCTION_CHECKER)
                {
                    m_active[m_selected] = !m_active[m_selected];
                    result = m_labels[m_selected];
                }
                else if (m_functions[m_selected] == FUNCTION_SUBMENU)
                {
                    m_active[m_selected] = true;
                    m_submenus[m_selected].selectDefault();
                }
                break;
        }

        return result;
    }
}
