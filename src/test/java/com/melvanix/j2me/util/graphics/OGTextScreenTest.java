/*
 * Tests OGTextScreen scrolling. A dynamic proxy replaces OGMenuStyle: it reports 30 wrapped lines,
 * of which 10 are visible, and records the first line index passed to drawTextScreenText.
 */
package com.melvanix.j2me.util.graphics;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class OGTextScreenTest
{
    @Test
    public void oneTapOfTheDownKeyMovesOneLine()
    {
        // 30 lines, 10 visible; remembers the first line drawn
        final int[] firstLine = new int[1];
        // Any other style method called through the proxy gets null back.
        OGMenuStyle style = (OGMenuStyle) Proxy.newProxyInstance(OGMenuStyle.class.getClassLoader(),
            new Class<?>[] { OGMenuStyle.class }, (proxy, method, args) -> {
                if (method.getName().equals("drawTextScreenText"))
                    firstLine[0] = (Integer) args[1];
                if (method.getName().equals("lineBreakTextScreenText"))
                    return 30;
                if (method.getName().equals("getTextScreenNumVisibleLines"))
                    return 10;
                return null;
            });
        OGTextScreen screen = new OGTextScreen(false, new Graphics());
        screen.setStyle(style);
        screen.setText(new StringBuffer("text"));

        // the canvas loop hands over the press, then updates the screen in the same frame
        screen.keyPressed(-2);
        screen.update();
        assertEquals(1, firstLine[0]);
    }
}
