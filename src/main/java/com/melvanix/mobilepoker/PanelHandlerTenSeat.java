package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.assertions.Assertions;

import javax.microedition.lcdui.Graphics;

/*
 * This class handles the "panel" that is displayed in the bottom
 * of the screen, which shows action buttons etc.
 */
public final class PanelHandlerTenSeat extends PanelHandler
{
    /** Creates a new instance of PanelHandler */
    public PanelHandlerTenSeat(TableScreen tableScreen, Graphics g)
    {
        super(tableScreen, g);
        // The ten-seat panel starts at y 167. 167 + HEIGHT (41) = 208, so it ends at the bottom
        // edge.
        m_panelTopY = 167;
    }

    /******************************************************************************
     *                               Drawing the Panel                             *
     ******************************************************************************/

    /** Draws the panel. */
    public void draw()
    {
        if (!m_redraw)
        {
            return;
        }
        m_redraw = false;

        // Save clipping settings
        int ClipX = m_graphics.getClipX();
        int ClipY = m_graphics.getClipY();
        int ClipWidth = m_graphics.getClipWidth();
        int ClipHeight = m_graphics.getClipHeight();

        // Draw a rectangle as background
        m_graphics.setColor(ApplicationManager.colors[Colors.PANEL_BACKGROUND]);
        m_graphics.setClip(0, 0, 176, 208);
        // This clip to the panel rectangle stays in effect for everything drawn until the final
        // reset. Balance, dots, soft buttons and state content are all cut to y 167 to 208.
        m_graphics.clipRect(0, m_panelTopY, 176, PanelHandlerCoordinates.HEIGHT);
        m_graphics.fillRect(0, m_panelTopY, 176, PanelHandlerCoordinates.HEIGHT);

        // Draw information box image background
        m_graphics.drawImage(panelBackground, 0, m_panelTopY, Graphics.TOP | Graphics.LEFT);

        // Draw reserve money at bottom
        if (m_state != STATE_PICK_SEAT
            && m_state != STATE_CHAT
            && m_state != STATE_NOT_ALLOWED_TO_SIT_DOWN)
        {
            TableHandler.drawMyBalance(
                    88,
                    m_panelTopY + 1,
                    m_gameState.getMoneyAtTable(m_gameState.getMySeat()),
                    false, m_graphics);
        }

        // Draw dots as bottom lane top
        ApplicationManager.wizGfx.setFrame(WizGfx.BOTTOM);
        int wizIconWidth = ApplicationManager.wizGfx.getFrameWidth();
        // The y at which the dot frame sits flush with the bottom edge.
        int wizIconY = 208 - ApplicationManager.wizGfx.getFrameHeight();
        // The frame is tiled across the width, and the last tile may be cut off by the clip. A
        // frame width of 0 would never end this loop.
        for (int i = 0; i < 176; i += wizIconWidth)
        {
            ApplicationManager.wizGfx.paint(i, wizIconY, m_graphics);
        }

        // Draw softbuttons
        drawSoftButtons();

        // Draw different bars etc depending on the current state
        switch (m_state)
        {
            case STATE_MESSAGE:
                Assertions.assertTrue(m_message != null, "PanelHandlerTenSeat.java", 87);
                drawMessage(m_message, m_panelTopY + whiteFont.getLineHeight(), true);
                drawRake();
                break;

            case STATE_PICK_SEAT:
                // On other table types, STATE_PICK_SEAT draws nothing here.
                if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_10SEATER)
                {
                    drawMessage(m_message, m_panelTopY + whiteFont.getLineHeight(), false);
                }
                break;

            case STATE_BET_REQUEST:
                drawActionButtons(m_panelTopY);
                drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                break;

            case STATE_BET_BLIND_REQUEST:
                drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                break;

            case STATE_EDIT_BET:
                drawActionButtons(m_panelTopY);
                drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                break;

            case STATE_CHAT:
                drawChat(m_panelTopY);
                if (m_returnFromChatState == STATE_BET_REQUEST)
                {
                    drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                }
                break;

            case STATE_NOT_ALLOWED_TO_SIT_DOWN:
                Assertions.assertTrue(m_notAllowedToSitMessage != null, "PanelHandlerTenSeat.java", 107);
                // This message starts 2 pixels below the panel top rather than one line down.
                drawMessage(m_notAllowedToSitMessage, m_panelTopY + 2, false);
                break;

            case STATE_SLOW_PLAYER:
                whiteFont.lineBreakText(TextHandler.TABLE_TEXTS[TableTexts.SLOW_PLAYER], 176);
                drawMessage(TextHandler.TABLE_TEXTS[TableTexts.SLOW_PLAYER], m_panelTopY + whiteFont.getLineHeight(), false);
                drawRake();
                break;

            case STATE_WAITING_TO_JOIN_GAME:
                drawMessage(m_waitingToJoinGameMessage, m_panelTopY + whiteFont.getLineHeight(), false);
                drawRake();
                break;

            case STATE_IN_TURN_ACTION:
                drawInTurnAction();
                break;

            // STATE_FAST_FORWARD draws nothing, not even the rake that the default case adds.
            case STATE_FAST_FORWARD:
                break;

            default:
                drawRake();
                break;
        }

        // Restore clipping settings
        m_graphics.setClip(0,0, 176, 208);
    }
}
