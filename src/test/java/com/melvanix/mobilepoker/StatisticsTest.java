/*
 * Seeds statistics directly through ApplicationManager, with two tournament places and two
 * updateStatistics calls. It then opens each statistics screen through the Options menu and reads
 * the shown Helper's fields to check its line count and texts. A reset fired from the same menu
 * must leave the same screens showing no lines, "-" or 0. openStatistics does the key path and
 * returns the screen; lines and line read its fields.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.melvanix.j2me.util.graphics.OGCanvas;

public class StatisticsTest
{
    /**
     * Positions in the Statistics submenu, each counted as one DOWN press past its first entry.
     */
    private static final int ONLINE = 0, OFFLINE = 1, RESET = 2;

    @Test
    public void screensShowWhatIsStoredAndResetClearsIt() throws Exception
    {
        start();
        ApplicationManager.reportTournamentPosition(3, 1, TableHandler.TABLE_TYPE_10SEATER);
        ApplicationManager.reportTournamentPosition(1, 0, TableHandler.TABLE_TYPE_HEADSUP);
        ApplicationManager.getInstance().updateStatistics(true, 0x100000, new byte[] { 1, 2, 3, 4, 5 }, false, true, 0);
        ApplicationManager.getInstance().updateStatistics(false, 0, null, true, true, 3);

        // The offline tournament screen lists one line from the seeded places, while the online
        // one, at item 0, lists none.
        assertEquals(1, lines(openStatistics(OFFLINE, 0)));
        assertEquals(TextHandler.SHARED_TEXTS[30] + ": 3", line(openStatistics(OFFLINE, 1), 2));
        assertEquals(TextHandler.SHARED_TEXTS[27] + ": won 1", line(openStatistics(OFFLINE, 2), 1));
        assertEquals(0, lines(openStatistics(ONLINE, 0)));
        assertEquals(TextHandler.SHARED_TEXTS[116] + " 0", line(openStatistics(ONLINE, 1), 0));
        Helper playMoney = openStatistics(ONLINE, 2);
        assertEquals(TextHandler.SHARED_TEXTS[116] + " 1", line(playMoney, 0));
        assertEquals(TextHandler.SHARED_TEXTS[111] + " 100%", line(playMoney, 3));
        assertEquals(2, field(openStatistics(ONLINE, 3), "m_state"));

        // The same path as openStatistics up to the Statistics submenu, then two DOWN presses to
        // position 2, the RESET entry, which is fired directly instead of opening a further
        // submenu.
        press(LEFT_SOFT, DOWN, DOWN, DOWN, RIGHT, DOWN, DOWN, FIRE);
        assertEquals(0, lines(openStatistics(OFFLINE, 0)));
        assertEquals(TextHandler.SHARED_TEXTS[30] + ": -", line(openStatistics(OFFLINE, 1), 2));
        assertEquals(TextHandler.SHARED_TEXTS[27] + ": -", line(openStatistics(OFFLINE, 2), 1));
        // Online play-money figures are cleared as well, so one reset covers both groups.
        assertEquals(TextHandler.SHARED_TEXTS[116] + " 0", line(openStatistics(ONLINE, 2), 0));
    }

    /** Options, Statistics, the group's submenu, its item; returns the screen that shows. */
    private static Helper openStatistics(int group, int item) throws Exception
    {
        press(LEFT_SOFT, DOWN, DOWN, DOWN, RIGHT);
        for (int i = 0; i < group; i++)
        {
            press(DOWN);
        }
        press(RIGHT);
        for (int i = 0; i < item; i++)
        {
            press(DOWN);
        }
        press(FIRE);
        // The screen is taken while it shows, then closed, so each call begins from the same menu
        // position and the returned Helper still holds the fields read afterwards.
        Helper helper = (Helper) OGCanvas.getInstance().getCurrent();
        press(RIGHT_SOFT);
        return helper;
    }

    private static int lines(Helper helper) throws Exception
    {
        // Count of lines the screen lists.
        return (Integer) field(helper, "m_numItems");
    }

    private static String line(Helper helper, int index) throws Exception
    {
        // Text of one shown line, read from its StringBuffer.
        return ((StringBuffer[]) field(helper, "m_compText"))[index].toString();
    }
}
