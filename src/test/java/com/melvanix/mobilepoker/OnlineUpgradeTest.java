package com.melvanix.mobilepoker;

import static org.junit.Assert.assertSame;

import com.melvanix.j2me.util.graphics.OGCanvas;
import com.melvanix.j2me.util.graphics.OGPopup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * A client below the server's minimum version is offered the upgrade; "No" goes back, "Yes" asks
 * the platform to open the update URL and ends the MIDlet.
 */
public class OnlineUpgradeTest
{
    @Test
    public void noReturnsToTheMenuAndYesRequestsTheUpdateUrlAndExits() throws Exception
    {
        final List<String> messages = new CopyOnWriteArrayList<String>();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable)
            {
                messages.add(text);
            }
        });
        OnlineJobs.start(2, 0);
        OnlineJobs.login("bea", "pass1", false);
        EmulatorHarness.waitForState(36);
        OGPopup popup = (OGPopup) EmulatorHarness.field(ApplicationManager.getInstance(), "m_errorPopup");
        assertSame(TextHandler.SHARED_TEXTS[109], EmulatorHarness.field(popup, "m_rightSoftText"));
        EmulatorHarness.press(EmulatorHarness.LEFT_SOFT);
        EmulatorHarness.waitForState(50);
        assertSame(TextHandler.SHARED_TEXTS[105], EmulatorHarness.field(popup, "m_rightSoftText"));

        // The login is remembered: the menu entry goes straight to the offer again.
        EmulatorHarness.press(EmulatorHarness.FIRE);
        EmulatorHarness.waitForState(36);
        EmulatorHarness.press(EmulatorHarness.RIGHT_SOFT);
        EmulatorHarness.waitFor("the request for the update URL and the end", new EmulatorHarness.Condition() {
            public boolean holds() throws Exception
            {
                return messages.contains("MIDlet requests that the device handle the following URL: "
                    + "http://127.0.0.1/mobilepoker.jad")
                    && !((Boolean) EmulatorHarness.field(OGCanvas.getInstance(), "m_isRunning")).booleanValue();
            }
        });
    }
}
