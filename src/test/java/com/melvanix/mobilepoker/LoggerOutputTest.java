/*
 * Checks that a newly built LoggerOutput fills its form from the messages the Logger keeps. After
 * the emulator starts and one debug message is logged, the form must hold 50 items, and the
 * message, with its [DEBUG] prefix and trailing newline, must be among the first ten, so the
 * newest are listed first.
 */
package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.melvanix.j2me.util.debug.Logger;
import com.melvanix.j2me.util.debug.LoggerOutput;

public class LoggerOutputTest
{
    @Test
    public void showsTheLastMessagesTheGameLogged() throws Exception
    {
        start();
        Logger.debug("the newest message");

        Form form = (Form) field(new LoggerOutput(), "m_form");

        assertEquals(50, form.size());
        // the running game may log more after it, so look among the newest
        boolean shown = false;
        for (int i = 0; i < 10; i++)
            shown |= "[DEBUG] the newest message\n".equals(((StringItem) form.get(i)).getText());
        assertTrue(shown);
    }
}
