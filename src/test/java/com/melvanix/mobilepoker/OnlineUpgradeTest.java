package com.melvanix.mobilepoker;

import static org.junit.Assert.assertSame;

import com.melvanix.j2me.util.graphics.OGPopup;

import org.junit.Test;

/** A client below the server's minimum version is offered the upgrade; "No" goes back. */
public class OnlineUpgradeTest
{
    @Test
    public void noReturnsToTheMenuAndTheErrorPopupSaysOkAgain() throws Exception
    {
        OnlineJobs.start(2, 0);
        OnlineJobs.login("bea", "pass1", false);
        EmulatorHarness.waitForState(36);
        OGPopup popup = (OGPopup) EmulatorHarness.field(ApplicationManager.getInstance(), "m_errorPopup");
        assertSame(TextHandler.SHARED_TEXTS[109], EmulatorHarness.field(popup, "m_rightSoftText"));
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        EmulatorHarness.waitForState(50);
        assertSame(TextHandler.SHARED_TEXTS[105], EmulatorHarness.field(popup, "m_rightSoftText"));
    }
}
