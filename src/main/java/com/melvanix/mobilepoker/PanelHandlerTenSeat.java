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
        m_graphics.setColor(ApplicationManager.colors[9]);
        m_graphics.setClip(0, 0, 176, 208);
        // This clip to the panel rectangle stays in effect for everything drawn until the final
        // reset. Balance, dots, soft buttons and state content are all cut to y 167 to 208.
        m_graphics.clipRect(0, m_panelTopY, 176, PanelHandlerCoordinates.HEIGHT);
        m_graphics.fillRect(0, m_panelTopY, 176, PanelHandlerCoordinates.HEIGHT);

        // Draw information box image background
        m_graphics.drawImage(panelBackground, 0, m_panelTopY, Graphics.TOP | Graphics.LEFT);

        // Draw reserve money at bottom
        if (m_state != 2
            && m_state != 9
            && m_state != 11)
        {
            TableHandler.drawMyBalance(
                    88,
                    m_panelTopY + 1,
                    m_gameState.getMoneyAtTable(m_gameState.getMySeat()),
                    false, m_graphics);
        }

        // Draw dots as bottom lane top
        ApplicationManager.wizGfx.setFrame(2);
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
            case 1:
                Assertions.assertTrue(m_message != null, "PanelHandlerTenSeat.java", 87);
                drawMessage(m_message, m_panelTopY + whiteFont.getLineHeight(), true);
                drawRake();
                break;

            case 2:
                // On other table types, state 2 draws nothing here.
                if (TableHandler.getTableType() == TableHandler.TABLE_TYPE_10SEATER)
                {
                    drawMessage(m_message, m_panelTopY + whiteFont.getLineHeight(), false);
                }
                break;

            case 4:
                drawActionButtons(m_panelTopY);
                drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                break;

            case 5:
                drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                break;

            case 7:
                drawActionButtons(m_panelTopY);
                drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                break;

            case 9:
                drawChat(m_panelTopY);
                if (m_returnFromChatState == 4)
                {
                    drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
                }
                break;

            case 11:
                Assertions.assertTrue(m_notAllowedToSitMessage != null, "PanelHandlerTenSeat.java", 107);
                // This message starts 2 pixels below the panel top rather than one line down.
                drawMessage(m_notAllowedToSitMessage, m_panelTopY + 2, false);
                break;

            case 12:
                whiteFont.lineBreakText(TextHandler.TABLE_TEXTS[109], 176);
                drawMessage(TextHandler.TABLE_TEXTS[109], m_panelTopY + whiteFont.getLineHeight(), false);
                drawRake();
                break;

            case 13:
                drawMessage(m_waitingToJoinGameMessage, m_panelTopY + whiteFont.getLineHeight(), false);
                drawRake();
                break;

            case 14:
                drawInTurnAction();
                break;

            // State 17 draws nothing, not even the rake that the default case adds.
            case 17:
                break;

            default:
                drawRake();
                break;
        }

        // Restore clipping settings
        m_graphics.setClip(0,0, 176, 208);
    }
}
