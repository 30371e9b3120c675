/*
 * Drives the options menu by key presses alone: it flips the Receive Chat setting and checks that
 * the stored flag changed, then opens the last Help topic and checks that paging wraps both ways
 * between page 6 and page 0. It also checks that DOWN scrolls a page whose text is longer than the
 * screen, and that the right soft key returns to the main menu.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.melvanix.j2me.util.graphics.OGCanvas;

public class OptionsMenuTest
{
    @Test
    public void settingsToggleAndHelpPagesTurnAndScroll() throws Exception
    {
        start();
        // The value before the toggle is read first, so the test checks a flip whatever was stored
        // at start.
        boolean receiveChat = ApplicationManager.settings[ApplicationManager.SETTING_RECEIVE_CHAT];

        // Options, Settings, Receive Chat
        press(LEFT_SOFT, DOWN, DOWN, RIGHT, RIGHT);
        assertEquals(!receiveChat, ApplicationManager.settings[ApplicationManager.SETTING_RECEIVE_CHAT]);

        // Back to the Help submenu, its last topic
        press(LEFT, UP, RIGHT, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, FIRE);
        Helper helper = (Helper) OGCanvas.getInstance().getCurrent();
        assertEquals(6, field(helper, "m_helpPage"));
        press(RIGHT);
        assertEquals(0, field(helper, "m_helpPage"));

        int rows = ((int[]) field(helper, "m_helpNumRows"))[0];
        int visible = (Integer) field(helper, "m_maxVisibleRows");
        // The scroll check below only means something when the page overflows; with fewer rows
        // than fit, DOWN would have nothing to move.
        assertTrue("the help text fills more than a screen", rows > visible);
        press(DOWN);
        assertEquals(visible, field(helper, "m_rowCount"));

        // LEFT from page 0 must wrap to the last page, 6, just as RIGHT from 6 wrapped to 0.
        press(LEFT);
        assertEquals(6, field(helper, "m_helpPage"));

        press(RIGHT_SOFT);
        waitFor("the main menu", new Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent() instanceof Navigator;
            }
        });
    }
}
