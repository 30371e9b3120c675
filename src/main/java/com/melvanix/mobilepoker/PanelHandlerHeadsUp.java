package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;

import javax.microedition.lcdui.Graphics;

/*
 * This class handles the "panel" that is displayed in the bottom
 * of the screen, which shows action buttons etc.
 */
public final class PanelHandlerHeadsUp extends PanelHandler
{
    /** Creates a new instance of PanelHandler */
    public PanelHandlerHeadsUp(TableScreen tableScreen, Graphics g)
    {
        // The heads-up panel starts at y 151. The background fill below is 57 tall, so 151 + 57 =
        // 208 and it ends at the bottom edge.
        super(tableScreen, g);
        m_panelTopY = 151;
    }

    /******************************************************************************
     *                               Drawing the Panel                             *
     ******************************************************************************/

    /** Draws the panel. */
    public void draw()
    {
        // Drawing happens once per redraw request. The flag is cleared before drawing starts.
        if (!m_redraw)
        {
            return;
        }
        m_redraw = false;

        // Save clipping settings
        int clipX = m_graphics.getClipX();
        int clipY = m_graphics.getClipY();
        int clipWidth = m_graphics.getClipWidth();
        int clipHeight = m_graphics.getClipHeight();

        // Draw a rectangle as background
        m_graphics.setColor(ApplicationManager.colors[Colors.MENU_BACKGROUND]);
        m_graphics.setClip(0, 0, 176, 208);
        // Intersecting with the same rectangle leaves the clip at the full 176 by 208 area.
        m_graphics.clipRect(0,0, 176, 208);
        // The rest of the panel is filled only in DRAWING_MODE_CHAT. In other modes, whatever is
        // under the panel stays visible.
        if (m_tableScreen.getTableHandler().getDrawingMode() == TableHandler.DRAWING_MODE_CHAT)
        {
            m_graphics.fillRect(0, m_panelTopY, 176, 57);
        }

        // Draw information box image background
        m_graphics.setClip(0,
                           208 - PanelHandlerCoordinates.HEADSUP_PANEL_BKG_HEIGHT,
                           176,
                           PanelHandlerCoordinates.TENSEAT_PANEL_BKG_HEIGHT);
        // The clip limits the image to the bottom 14 rows, from y 194. In MIDP, anchor 0 is
        // treated as TOP | LEFT.
        m_graphics.drawImage(panelBackground,
                             0,
                             208 - PanelHandlerCoordinates.HEADSUP_PANEL_BKG_HEIGHT,
                             0);
        // Widen the clip again so soft buttons and state content may draw outside the image strip.
        m_graphics.setClip(0, 0, 176, 208);

        // Draw softbuttons
        drawSoftButtons();

        // Draw different bars etc depending on the current state
        switch (m_state)
        {
            case STATE_MESSAGE:
                // The file name and number are only passed to the assertion as its report text.
                Assertions.assertTrue(m_message != null, "PanelHandlerHeadsUp.java", 91);
                drawMessage(m_message, m_panelTopY + whiteFont.getLineHeight(), true);
                break;

            case STATE_BET_REQUEST:
                drawActionButtons(m_panelTopY);
                drawTimeToAct(PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_X,
                              PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_Y);
                break;

            case STATE_BET_BLIND_REQUEST:
                drawTimeToAct(PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_X,
                              PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_Y);
                break;

            case STATE_EDIT_BET:
                drawActionButtons(m_panelTopY);
                drawTimeToAct(PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_X,
                              PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_Y);
                break;

            case STATE_CHAT:
                drawChat(m_panelTopY);
                // The time-to-act display stays visible during chat only when chat was opened from
                // STATE_BET_REQUEST.
                if (m_returnFromChatState == STATE_BET_REQUEST)
                {
                    drawTimeToAct(PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_X,
                                  PanelHandlerCoordinates.HEADSUP_TIME_TO_ACT_Y);
                }
                break;

            case STATE_SLOW_PLAYER:
                // The text must be wrapped to 176 pixels before drawMessage draws it.
                whiteFont.lineBreakText(TextHandler.TABLE_TEXTS[TableTexts.SLOW_PLAYER], 176);
                drawMessage(TextHandler.TABLE_TEXTS[TableTexts.SLOW_PLAYER], m_panelTopY + whiteFont.getLineHeight(), false);
                break;

            case STATE_WAITING_TO_JOIN_GAME:
                drawMessage(m_waitingToJoinGameMessage, m_panelTopY + whiteFont.getLineHeight(), false);
                break;

            case STATE_IN_TURN_ACTION:
                drawInTurnAction();
                break;

            // Other states show only the background and soft buttons.
            default:
                break;
        }

        // Restore clipping settings
        m_graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    private void drawTimeToActBar(int yOffs)
    {
    }
}
