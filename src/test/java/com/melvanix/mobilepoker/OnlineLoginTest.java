package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.melvanix.j2me.util.graphics.OGCanvas;

import org.junit.Test;

/** Log in with the phone's text box: a wrong password longer than the right one, then the right one with "save password". */
public class OnlineLoginTest
{
    @Test
    public void wrongPasswordShowsTheErrorThenTheSavedPasswordIsKept() throws Exception
    {
        OnlineJobs.start(1, 0);
        OnlineJobs.login("bea", "wrongpw", false);
        EmulatorHarness.waitForState(18);
        assertSame(EmulatorHarness.field(ApplicationManager.getInstance(), "m_errorPopup"),
            OGCanvas.getInstance().getCurrent().getPopup());
        EmulatorHarness.press(EmulatorHarness.RIGHT_SOFT);
        EmulatorHarness.waitForState(50);

        OnlineJobs.login("bea", "pass1", true);
        EmulatorHarness.waitForState(52);
        Helper helper = (Helper) EmulatorHarness.field(ApplicationManager.getInstance(), "m_helper");
        helper.clearPassword();
        helper.loadUserNameAndPassword();
        assertEquals("pass1", helper.getPassword());
    }
}
