/*
 * Shows a scrollable list of poker tables, lets the user open an info popup for one or join it,
 * and keeps that list current as tables are added, changed or removed. The static init must run
 * first: it fixes the shared graphics, font and row layout that every redraw uses. Key handlers
 * only record intent (direction, a one-shot scroll flag), and update() applies one scroll step and
 * repaints. Each table lives in a full list and a filtered visible list, both kept in descending
 * sort-index order, and add, update and remove try to keep the highlight on the same table.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.MultiImage;
import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGComponent;
import com.melvanix.j2me.util.graphics.OGKeyListener;
import com.melvanix.j2me.util.graphics.OGPopup;
import com.melvanix.j2me.util.graphics.OGScreen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class LobbyScreen extends OGScreen implements OGKeyListener
{
    /**
     * Layout fields are static, so every LobbyScreen shares them and they are only valid after
     * init.
     */
    private static MultiImage wizGfx;
    private static BitmapFont m_smallFont;
    private static int m_footerHeight;
    private static int m_footerTileWidth;
    private static int m_footerY;
    private static int m_tableRowHeight;
    private static int m_numVisibleRows;
    private static int m_tableListStart;

    private static int m_headerY;
    
    private static int m_headlineMiddleY;
    /**
     * Static and shared by all instances; false while a join is pending, which ignores list keys
     * and makes update repaint every call.
     */
    private static boolean m_active = true;
    
    private OGPopup m_emptyTableListPopup;
    private OGPopup m_tableInfoPopup;
    private LobbyTable m_popupLobbyTable;
    private StringBuffer m_tableInfoPopupMessage;
    
    private boolean m_showFullTables;
    /**
     * Every known table, whatever m_showFullTables says; both vectors are kept sorted by
     * addLobbyTableToVector.
     */
    private Vector m_allLobbyTables = new Vector();
    /**
     * The subset that is drawn and that m_selectedLine and m_topLine index into; full tables are
     * left out unless m_showFullTables is set.
     */
    private Vector m_visibleLobbyTables = new Vector();

    /**
     * Index into m_visibleLobbyTables of the highlighted row; m_topLine is the index shown in the
     * first screen row.
     */
    private int m_selectedLine;
    private int m_topLine;

    private boolean m_doRedraw;

    private static final long KEY_REPEAT_TIMEOUT = 200L;
    private static final int KEY_STATE_NONE = 0;
    private static final int KEY_STATE_UP = -1;
    private static final int KEY_STATE_DOWN = 1;

    private long m_keyPressedTimestamp;
    /**
     * Scroll direction while an arrow key is held; KEY_STATE_NONE lets update return early.
     */
    private int m_keyState;

    /**
     * One-shot flag so the first step after a key press happens at once instead of waiting out
     * KEY_REPEAT_TIMEOUT.
     */
    private boolean m_scroll = false;

    private StringBuffer m_headlineMoneyType;
    private StringBuffer m_headlineGameType;
    
    /**
     * Stores the graphics and font and derives the layout from the footer frame and font height.
     * Example with a 20 px footer and 10 px lines: row height 12, m_footerY 188, rows
     * (188-10)/12-3 = 11, list start 188-132 = 56, header at 56-12-4 = 40, headline middle 20.
     */
    public static void init(MultiImage gfx, BitmapFont font)
    {
        wizGfx = gfx;
        m_smallFont = font;
        wizGfx.setFrame(WizGfx.BOTTOM);
        m_footerHeight = wizGfx.getFrameHeight();
        m_footerTileWidth = wizGfx.getFrameWidth();
        m_footerY = 208 - m_footerHeight;
        m_tableRowHeight = m_smallFont.getLineHeight() + 2;
        m_numVisibleRows = (m_footerY - 6 - 4) / m_tableRowHeight - 3;
        m_tableListStart = m_footerY - (m_numVisibleRows * m_tableRowHeight);
        m_headerY = m_tableListStart - m_tableRowHeight - 4;
        m_headlineMiddleY = m_headerY / 2;
        m_active = true;
    }

    public static void cleanup()
    {
        // After this, redraw would fail until init is called again.
        wizGfx = null;
    }


    public LobbyScreen()
    {
        super(OGCanvas.getInstance().getGraphics());
        m_selectedLine = 0;
        m_topLine = 0;
        m_tableInfoPopupMessage = new StringBuffer();
        setKeyListener(this);
    }
     
    /**
     * Builds the two headline lines, e.g. the money text, a comma and space, then low and high
     * limits joined by '-'. A gameType matching none of the three constants leaves
     * m_headlineGameType as it was.
     */
    public void setTableProperties(boolean realMoney, int gameType, int lowLimit, int highLimit)
    {
       m_headlineMoneyType = new StringBuffer(20);
       m_headlineMoneyType.append(TextHandler.SHARED_TEXTS[realMoney ? SharedTexts.SOFT_KEY_REAL_MONEY : SharedTexts.SOFT_KEY_PLAY_MONEY]);
       m_headlineMoneyType.append(',');
       m_headlineMoneyType.append(' ');
       m_headlineMoneyType.append(ApplicationManager.getInstance().dollarsToStringBuffer(lowLimit));
       m_headlineMoneyType.append('-');
       m_headlineMoneyType.append(ApplicationManager.getInstance().dollarsToStringBuffer(highLimit));
       
       if(gameType == GameState.GAME_TYPE_LIMIT){
           m_headlineGameType = TextHandler.SHARED_TEXTS[SharedTexts.FIXED_LIMIT];
        }else if(gameType == GameState.GAME_TYPE_NO_LIMIT){
            m_headlineGameType = TextHandler.SHARED_TEXTS[SharedTexts.NO_LIMIT];
        }else if(gameType == GameState.GAME_TYPE_POT_LIMIT){
            m_headlineGameType = TextHandler.SHARED_TEXTS[SharedTexts.POT_LIMIT];
        }
    }
   public void setShowFullTables(boolean showFullTables)
    {
        m_showFullTables = showFullTables;
    }

    /**
     * Joins the given table: the selected row, or the one the info popup shows. Clearing m_active blocks the lobby keys and
     * makes redraw paint the wait animation until showNotify sets it again.
     */
    private void joinTable(LobbyTable lobbyTable)
    {
        m_active = false;
        // Ten-seat layout is the default; only a table with m_maxSeated of 2 switches to heads-up.
        TableHandler.setTableType(TableHandler.TABLE_TYPE_10SEATER);
        if (lobbyTable.m_maxSeated == 2)
        {
            TableHandler.setTableType(TableHandler.TABLE_TYPE_HEADSUP);
        }
        ApplicationManager.getInstance().joinTable(lobbyTable.m_tableId, lobbyTable.m_realMoney,
                lobbyTable.m_gameType, lobbyTable.m_maxSeated, lobbyTable.m_name, lobbyTable.m_lowLimit, lobbyTable.m_highLimit);
        Logger.debug(this, "GAME TYPE: " + lobbyTable.m_gameType);
  
    }
    
    public void showNotify()
    {
        // Coming back to the lobby clears the pending-join state and resets the scroll to the top
        // row.
        m_active = true;
        m_scroll = false;
        m_selectedLine = 0;
        m_topLine = 0;
        redraw();
    }
    
    public void handleKeyPress(OGComponent comp, int keyCode)
    {
        // Three routes by source: the empty-list popup, the table info popup, and the list itself,
        // which only reacts while m_active.
        if (comp == m_emptyTableListPopup)
        {
            // The empty-list popup reacts to -7 alone, leaving the lobby and dropping all tables.
            if (keyCode == -7)
            {
                Logger.debug(this, "Back to table options");
                removeAllTables();
                ApplicationManager.getInstance().backFromLobbyScreen();
            }
        }
        else if (comp == m_tableInfoPopup)
        {
            switch (keyCode)
            {
                case -7:
                    setPopup(null);
                    redraw();
                    break;
                // Joins the table the popup was opened for, which may differ from the current
                // highlight if updates moved rows.
                case -6:
                    setPopup(null);
                    joinTable(m_popupLobbyTable);
                    break;
            }
        }
        else if (m_active)
        {
            switch (keyCode)
            {
                case -7:
                    removeAllTables();
                    ApplicationManager.getInstance().backFromLobbyScreen();
                    break;
                case -6:
                    // Throws if the visible list is empty, so this relies on the empty-list popup
                    // taking keys then.
                    LobbyTable lobbyTable = (LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine);
                    m_popupLobbyTable = lobbyTable;
                    // The info popup is built once and reused; only its text is rebuilt each time.
                    if (m_tableInfoPopup == null)
                    {
                        m_tableInfoPopup = new OGPopup(PopupCoordinates.X, PopupCoordinates.Y, PopupCoordinates.WIDTH,
                                PopupCoordinates.HEIGHT, PopupCoordinates.PADDING, ApplicationManager.colors[Colors.POPUP_BORDER],
                            ApplicationManager.colors[Colors.POPUP_BACKGROUND],
                            ApplicationManager.smallFontWhite, m_graphics);
                        m_tableInfoPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);
                        m_tableInfoPopup.setLeftSoftText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_JOIN]);
                        m_tableInfoPopup.setKeyListener(this);
                    }
                    createTableInfoPopupMessage(lobbyTable);
                    m_tableInfoPopup.setText(m_tableInfoPopupMessage);
                    setPopup(m_tableInfoPopup);
                    break;
                case -5:
                    joinTable((LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine));
                    break;
                // Press only records direction and time; update performs the step, and
                // handleKeyRelease stops it.
                case -2:
                    m_keyPressedTimestamp = System.currentTimeMillis();
                    m_keyState = KEY_STATE_DOWN;
                    m_scroll = true;
                    break;
                case -1:
                    m_keyPressedTimestamp = System.currentTimeMillis();
                    m_keyState = KEY_STATE_UP;
                    m_scroll = true;
                    break;
            }
        }
    }
    
    /**
     * Rewrites the shared buffer in place: name, limit text and money type, then players as
     * seated/max, hands per hour, average pot and players per flop with '%'. Negative statistics
     * are shown as 0.
     */
    private void createTableInfoPopupMessage(LobbyTable lobbyTable)
    {
        m_tableInfoPopupMessage.setLength(0);
        m_tableInfoPopupMessage.append(lobbyTable.m_name);
        m_tableInfoPopupMessage.append(' ');
        m_tableInfoPopupMessage.append(lobbyTable.getLimitText());
        m_tableInfoPopupMessage.append(' ');
        m_tableInfoPopupMessage.append(lobbyTable.m_realMoney ? TextHandler.SHARED_TEXTS[SharedTexts.LONG_DENOMINATION_REAL] : TextHandler.SHARED_TEXTS[SharedTexts.LONG_DENOMINATION_PLAY]);
        m_tableInfoPopupMessage.append('\n');
        m_tableInfoPopupMessage.append(TextHandler.SHARED_TEXTS[SharedTexts.PLAYERS]);
        m_tableInfoPopupMessage.append(' ');
        m_tableInfoPopupMessage.append(lobbyTable.m_numSeated);
        m_tableInfoPopupMessage.append('/');
        m_tableInfoPopupMessage.append(lobbyTable.m_maxSeated);
        m_tableInfoPopupMessage.append('\n');
        m_tableInfoPopupMessage.append(TextHandler.SHARED_TEXTS[SharedTexts.HANDS_PER_HOUR]);
        m_tableInfoPopupMessage.append(' ');
        if (lobbyTable.m_handsPerHour < 0)
        {
            m_tableInfoPopupMessage.append(0);
        }
        else
        {
            m_tableInfoPopupMessage.append(lobbyTable.m_handsPerHour);
        }
        m_tableInfoPopupMessage.append('\n');
        m_tableInfoPopupMessage.append(TextHandler.SHARED_TEXTS[SharedTexts.AVERAGE_POT_SIZE]);
        m_tableInfoPopupMessage.append(" $");
        if (lobbyTable.m_averagePotSize < 0)
        {
            m_tableInfoPopupMessage.append(0);
        }
        else
        {
            // The long pot size is narrowed to int before formatting.
            m_tableInfoPopupMessage.append(ApplicationManager.amountToStringBuffer((int)lobbyTable.m_averagePotSize));
        }
        m_tableInfoPopupMessage.append('\n');
        m_tableInfoPopupMessage.append(TextHandler.SHARED_TEXTS[SharedTexts.PLAYERS_PER_FLOP]);
        m_tableInfoPopupMessage.append(' ');
        if (lobbyTable.m_playersPerFlop < 0)
        {
            m_tableInfoPopupMessage.append(0);
        }
        else
        {
            m_tableInfoPopupMessage.append(lobbyTable.m_playersPerFlop);
        }
        m_tableInfoPopupMessage.append('%');
    }
    
    public void handleKeyRelease(OGComponent comp, int keyCode)
    {
        // Any release of either arrow stops scrolling, whatever component it came from.
        if (keyCode == -2 || keyCode == -1)
        {
            m_keyState = KEY_STATE_NONE;
            m_scroll = false;
        }
    }

    public void triggerUpdate()
    {
        Logger.debug(this, "LobbyScreen.triggerUpdate");
        m_doRedraw = true;
    }
    
    public void update()
    {
        // Nothing to do unless a key is held, a redraw was requested, or a join is pending (so the
        // wait animation keeps moving).
        if (m_keyState == KEY_STATE_NONE && !m_doRedraw && m_active)
        {
            return;
        }
        m_doRedraw = false;
        long now = System.currentTimeMillis();
        long time = now - m_keyPressedTimestamp;

        // The first pass after a press runs because m_scroll is set; after that a held key steps
        // once per more than 200 ms.
        if (time > KEY_REPEAT_TIMEOUT || m_scroll)
        {
            m_keyPressedTimestamp = now;
            m_scroll = false;
            if (m_keyState == KEY_STATE_DOWN)
            {
                if (m_selectedLine < m_visibleLobbyTables.size() - 1)
                {
                    m_selectedLine++;
                    // Scrolls the window once the selection passes its last row. Example with 11
                    // rows, top 0: selecting index 11 gives 11-0 >= 11, so top becomes 1.
                    if (m_selectedLine - m_topLine >= m_numVisibleRows)
                    {
                        m_topLine++;
                    }
                }
            }
            if (m_keyState == KEY_STATE_UP)
            {
                if (m_selectedLine > 0)
                {
                    m_selectedLine--;
                    if (m_selectedLine < m_topLine && m_topLine > 0)
                    {
                        m_topLine--;
                    }
                }
            }
        }
        redraw();
    }
    
    private void redraw()
    {
        wizGfx.setFrame(WizGfx.BOTTOM);
        // Tiles the footer frame across x from 0 to 176 at m_footerTileWidth steps.
        for (int i = 0 ; i < 176 ; i += m_footerTileWidth)
        {
            wizGfx.paint(i, m_footerY, m_graphics);
        }
        
        m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
        m_graphics.fillRect(0, 0, 176, m_headerY);
        m_graphics.setColor(0);
        // Fills the band between the headline area and the first row with colour 0, behind the
        // column headings.
        m_graphics.fillRect(0, m_headerY, 176, m_tableListStart - m_headerY);
        
        m_smallFont.drawText(m_headlineMoneyType, false, 88, m_headlineMiddleY - m_tableRowHeight, Graphics.HCENTER, m_graphics);
        m_smallFont.drawText(m_headlineGameType, false, 88, m_headlineMiddleY, Graphics.HCENTER, m_graphics);
        
        
        m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.TABLE_LIST_HEADER_TABLE], false, LobbyCoordinates.TABLE_HEADER_NAME_X,
                m_headerY + LobbyCoordinates.ROW_PADDING + LobbyCoordinates.HEADER_EXTRA_PADDING, Graphics.TOP | Graphics.LEFT, m_graphics);
        m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.TABLE_LIST_HEADER_SEATS], false, LobbyCoordinates.TABLE_HEADER_SEATS_X,
                m_headerY + LobbyCoordinates.ROW_PADDING + LobbyCoordinates.HEADER_EXTRA_PADDING, Graphics.TOP | Graphics.HCENTER, m_graphics);
      
        final int[] color = {ApplicationManager.colors[Colors.LOBBY_ROW_1], ApplicationManager.colors[Colors.LOBBY_ROW_2]};
        // Paints all m_numVisibleRows row backgrounds even when fewer tables exist; rows alternate
        // two colours and the highlighted one uses the selected colour.
        for (int i = 0 ; i < m_numVisibleRows ; i++)
        {
            if (i == m_selectedLine - m_topLine)
            {
                m_graphics.setColor(ApplicationManager.colors[Colors.LOBBY_ROW_SELECTED]);
            }
            else
            {
                m_graphics.setColor(color[i % 2]);
            }
            m_graphics.fillRect(0, m_tableListStart + i * m_tableRowHeight, 176, m_tableRowHeight);
        }

        if (m_visibleLobbyTables.size() > 0)
        {
            // Once tables exist, the empty-list popup is dropped and closed.
            if (m_emptyTableListPopup != null)
            {
                m_emptyTableListPopup = null;
                setPopup(null);
            }
            int i = m_topLine;
            // Draws at most one screen of tables starting at m_topLine, stopping early at the end
            // of the list.
            while (i < Math.min(m_topLine + m_numVisibleRows, m_visibleLobbyTables.size()))
            {
                LobbyTable lobbyTable = (LobbyTable)m_visibleLobbyTables.elementAt(i);
                m_smallFont.drawText(lobbyTable.m_name,
                        false,
                        LobbyCoordinates.TABLE_NAME_X,
                        m_tableListStart + (m_tableRowHeight * (i - m_topLine)) + LobbyCoordinates.ROW_PADDING,
                        Graphics.TOP | Graphics.LEFT, m_graphics);

                StringBuffer seats = new StringBuffer(5);
                seats.append(lobbyTable.m_numSeated);
                seats.append('/');
                seats.append(lobbyTable.m_maxSeated);
                m_smallFont.drawText(seats,
                        false,
                        LobbyCoordinates.TABLE_SEATS_X,
                        m_tableListStart + (m_tableRowHeight * (i - m_topLine)) + LobbyCoordinates.ROW_PADDING,
                        Graphics.TOP | Graphics.HCENTER, m_graphics);
                i++;
            }
        }
        else
        {
            // With no tables the empty-list popup is built and shown once, not on every repaint.
            if (m_emptyTableListPopup == null)
            {
                m_emptyTableListPopup = new OGPopup(PopupCoordinates.X, PopupCoordinates.Y, PopupCoordinates.WIDTH,
                        PopupCoordinates.HEIGHT, PopupCoordinates.PADDING, ApplicationManager.colors[Colors.POPUP_BORDER],  
                    ApplicationManager.colors[Colors.POPUP_BACKGROUND],
                    m_smallFont, m_graphics);
                m_emptyTableListPopup.setText(TextHandler.SHARED_TEXTS[SharedTexts.EMPTY_LOBBY_LIST]);
                m_emptyTableListPopup.setRightSoftText(TextHandler.SHARED_TEXTS[SharedTexts.BACK]);
                m_emptyTableListPopup.setKeyListener(this);
                setPopup(m_emptyTableListPopup);
            }
        }

        m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.SOFT_KEY_VIEW_TABLE],
            true,
            3,
            195,
            0,m_graphics);
        
        m_smallFont.drawText(TextHandler.SHARED_TEXTS[SharedTexts.BACK],
            true,
            173,
            195,  
            Graphics.RIGHT,m_graphics);
        
        drawArrows();
        
        // Painted last so the wait animation lies over the list while a join is pending.
        if (!m_active)
        {
            WaitAnimator.getInstance();
            WaitAnimator.paint(m_graphics);
        }
    }

    public void addLobbyTable(LobbyTable newLobbyTable)
    {
        Logger.debug(this, "addLobbyTable newLobbyTable=" + newLobbyTable + " m_showFullTables=" + m_showFullTables);
        // -1 means no selection; it is read before the insert so the highlight can follow its
        // table.
        int selectedId = -1;
        if (m_visibleLobbyTables.size() > 0){
            selectedId = ((LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine)).m_tableId;
        }
        addLobbyTableToVector(newLobbyTable, m_allLobbyTables);
        // Reduces to m_showFullTables or a table that is not full.
        if (m_showFullTables || !m_showFullTables && !newLobbyTable.isFull())
        {
            addLobbyTableToVector(newLobbyTable, m_visibleLobbyTables);
        }
        // selectedId is the table that was selected before the insert. If the new table went in
        // above it, that table now sits one row lower, so the selection follows it, scrolling
        // within the window of m_numVisibleRows rows.
        if (m_visibleLobbyTables.size() > m_selectedLine + 1 && ((LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine + 1)).m_tableId == selectedId){
            m_selectedLine++;
            if (m_selectedLine >= m_topLine + m_numVisibleRows){
                m_topLine++;
            }
        }
    }
    
    // Inserts the table before the first entry with a lower sort index, keeping the list in descending order
    private void addLobbyTableToVector(LobbyTable newLobbyTable, Vector tableList)
    {
        // Ties keep arrival order, since the new table goes only before a strictly lower index.
        // Example: indexes 5, 3, 3 and a new 3 gives 5, 3, 3, 3 with the new one last.
        synchronized (tableList)
        {
            boolean added = false;
            for (int i = 0 ; i < tableList.size() ; i++)
            {
                LobbyTable lobbyTable = (LobbyTable)tableList.elementAt(i);
                if (lobbyTable.m_sortIndex < newLobbyTable.m_sortIndex)
                {
                    tableList.insertElementAt(newLobbyTable, i);
                    added = true;
                    break;
                }
            }
            Logger.debug(this, "adding last");
            if (!added)
            {
                tableList.addElement(newLobbyTable);
            }
        }
    }
    
    public void removeAllTables()
    {
        // Both lists are cleared under the lock on m_allLobbyTables.
        synchronized (m_allLobbyTables)
        {
            m_allLobbyTables.removeAllElements();
            m_visibleLobbyTables.removeAllElements();
        }
        // Repaints only when this screen is showing.
        if (OGCanvas.getInstance().getCurrent() == this){
            redraw();
        }
    }
    
    public void updateLobbyTable(int tableId, byte newNumSeated)
    {
        Logger.debug(this, "updateLobbyTable tableId=" + tableId + " newNumSeated=" + newNumSeated);
        boolean updated = false;
        boolean becameFull = false;
        boolean wasFull = false;
        LobbyTable lobbyTable = null;
        int selectedId = -1;
        if (m_visibleLobbyTables.size() > 0){
            selectedId = ((LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine)).m_tableId;
        }
        synchronized (m_allLobbyTables)
        {
            // Stops at the first entry with the given id; an unknown id leaves everything
            // unchanged.
            for (int i = 0 ; i < m_allLobbyTables.size() && !updated ; i++)
            {
                LobbyTable currentTable = (LobbyTable)m_allLobbyTables.elementAt(i);
                if (currentTable.m_tableId == tableId)
                {
                    // becameFull marks reaching m_maxSeated; wasFull marks leaving it. Example
                    // with 6 seats: 5 to 6 sets becameFull, 6 to 4 sets wasFull.
                    if (newNumSeated == currentTable.m_maxSeated)
                    {
                        becameFull = true;
                    }
                    if (currentTable.m_numSeated == currentTable.m_maxSeated && newNumSeated < currentTable.m_maxSeated)
                    {
                        wasFull = true;
                    }
                    currentTable.m_numSeated = newNumSeated;
                    updated = true;
                    lobbyTable = currentTable;
                    // Keeps an open info popup in step when it shows this table.
                    if (getPopup() == m_tableInfoPopup && m_popupLobbyTable != null && currentTable.m_tableId == m_popupLobbyTable.m_tableId)
                    {
                        createTableInfoPopupMessage(currentTable);
                        m_tableInfoPopup.setText(m_tableInfoPopupMessage);
                    }
                }
            }
        }
        if (updated)
        {
            if (becameFull && !m_showFullTables)
            {
                removeLobbyTableFromVector(lobbyTable.m_tableId, m_visibleLobbyTables);
            }
            if (wasFull && !m_showFullTables)
            {
                // Only a table returning to the visible list gets a fresh sort index and position;
                // other seat changes keep the table where it was.
                lobbyTable.initSortIndex();
                addLobbyTableToVector(lobbyTable, m_visibleLobbyTables);
            }
            adjustSelectedLine(selectedId);
        }
    }
    
    public void removeLobbyTable(int tableId)
    {
        Logger.debug(this, "removeLobbyTable tableId=" + tableId);
        int selectedId = -1;
        if (m_visibleLobbyTables.size() > 0){
            selectedId = ((LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine)).m_tableId;
        }
        removeLobbyTableFromVector(tableId, m_allLobbyTables);
        removeLobbyTableFromVector(tableId, m_visibleLobbyTables);
        // Closes the info popup if the table it shows has gone.
        if (getPopup() == m_tableInfoPopup && m_popupLobbyTable != null && tableId == m_popupLobbyTable.m_tableId)
        {
            setPopup(null);
        }
        adjustSelectedLine(selectedId);
    }

    /**
     * Keeps the selection on the same table after a removal or a seat update. It first clamps the
     * selection to the last index, and to 0 when the list is empty, so a later addLobbyTable
     * reads a valid row.
     */
    private void adjustSelectedLine(int selectedId)
    {
        // Clamp loop: with 3 tables and selection 5, it drops to 2; an empty list leaves 0.
        while (m_selectedLine > 0 && m_selectedLine >= m_visibleLobbyTables.size()){
        m_selectedLine--;
    }
    
    // If the row above now holds the previously selected table, a row above it was removed, so the
    // selection moves up with it.
    if (m_selectedLine > 0 && ((LobbyTable)m_visibleLobbyTables.elementAt(m_selectedLine - 1)).m_tableId == selectedId)
    {
        m_selectedLine--;
        }
        // Moves the window up one row when the selection is above it. It also moves up when at
        // least a window's worth of tables remain but fewer lie from m_topLine down, so the window
        // stays filled.
        if (m_selectedLine >= 0 && (m_selectedLine < m_topLine || (m_visibleLobbyTables.size() >= m_numVisibleRows && m_visibleLobbyTables.size() - m_topLine < m_numVisibleRows)))
        {
            m_topLine--;
        }
    }
    
    private void removeLobbyTableFromVector(int tableId, Vector tableList)
    {
        // Removes only the first entry with the id; a missing id is ignored.
        synchronized (tableList)
        {
            boolean removed = false;
            for (int i = 0 ; i < tableList.size() && !removed ; i++)
            {
                LobbyTable lobbyTable = (LobbyTable)tableList.elementAt(i);
                if (lobbyTable.m_tableId == tableId)
                {
                    tableList.removeElementAt(i);
                    removed = true;
                }
            }
        }
    }

    private void drawArrows()
    {
        final int zonesize = (m_visibleLobbyTables.size() - m_numVisibleRows)/3;
                // draw arrow states
        wizGfx.setFrame(WizGfx.BOTTOM);
        // footerHeight is the height of frame 2, the footer tile, and both arrows are placed
        // relative to it.
        final int footerHeight = wizGfx.getFrameHeight();
        wizGfx.setFrame(WizGfx.ARROW_UP_0);
        // Width and height come from ARROW_UP_0 and place every arrow frame.
        final int arrowHeight = wizGfx.getFrameHeight();
        final int arrowWidth = wizGfx.getFrameWidth();
            //draw UP arrow 
            if (m_topLine > 0) {
                if(m_topLine < zonesize){
                     wizGfx.setFrame(WizGfx.ARROW_UP_0);
                }
                else if (m_topLine < zonesize<<1) {
                     wizGfx.setFrame(WizGfx.ARROW_UP_1);
                }
                else{
                    wizGfx.setFrame(WizGfx.ARROW_UP_2);
                }
                wizGfx.paint(88 - arrowWidth/2 , 208 - footerHeight + arrowHeight - 2, m_graphics );    
            }
            // DOWN arrow
            if(m_topLine < (m_visibleLobbyTables.size() - m_numVisibleRows)) {
                if(m_topLine < zonesize){

                    wizGfx.setFrame(WizGfx.ARROW_DOWN_2);
                }
                else if (m_topLine < zonesize<<1) {
                     wizGfx.setFrame(WizGfx.ARROW_DOWN_1);
                }
                else{
                    wizGfx.setFrame(WizGfx.ARROW_DOWN_0);
                }
                wizGfx.paint(88 - arrowWidth/2 , 208  - arrowHeight - 2, m_graphics );    
            }      
    }
}
