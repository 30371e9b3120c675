/*
 * Extends the base popup so each update first runs the base update and then, when the panel
 * handler reports time-to-act, draws that indicator at the fixed panel coordinates, after the
 * popup's own update.
 */
package com.melvanix.mobilepoker;

import com.melvanix.j2me.util.graphics.BitmapFont;
import com.melvanix.j2me.util.graphics.OGPopup;

import javax.microedition.lcdui.Graphics;

public final class TTAPopup extends OGPopup {
        /**
         * Must be non-null, since update calls it on every pass.
         */
        private PanelHandler m_panelHandler = null;

        public TTAPopup(int x, int y, int width, int height, int padding,int borderColor, int backgroundColor, BitmapFont font,Graphics g,PanelHandler panelHandler) {
                super(x, y, width, height, padding, borderColor, backgroundColor, font,g);
                m_panelHandler = panelHandler;
        }

        public void update() {
                super.update();
                
                // if tta is set draw it
                if(m_panelHandler.isTimeToAct())
                    m_panelHandler.drawTimeToAct(PanelHandlerCoordinates.TIME_TO_ACT_X, PanelHandlerCoordinates.TIME_TO_ACT_Y);
        }
}
