package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.*;
import static org.junit.Assert.assertEquals;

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
        assertEquals("[DEBUG] the newest message\n", ((StringItem) form.get(0)).getText());
    }
}
