package com.melvanix.mobilepoker;

import static com.melvanix.mobilepoker.EmulatorHarness.field;
import static com.melvanix.mobilepoker.EmulatorHarness.press;
import static com.melvanix.mobilepoker.EmulatorHarness.waitFor;
import static com.melvanix.mobilepoker.EmulatorHarness.waitForState;

import com.melvanix.j2me.util.graphics.OGCanvas;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextBox;

import stubserver.PokerServer;

/**
 * Starts the stand-in server on a free loopback port and the suite in the headless emulator with
 * the JAD's properties, its server attribute pointing at that port; then drives the online
 * screens as a player would, on top of EmulatorHarness.
 */
final class OnlineJobs
{
    private OnlineJobs()
    {
    }

    static PokerServer start(int minVersion, int churn) throws Exception
    {
        PokerServer server = new PokerServer(0, minVersion, churn,
            new String[] { "bea:pass1:50000:100000" }).startInBackground();
        String jad = new String(Files.readAllBytes(new File("MobilePoker.jad").toPath()), StandardCharsets.UTF_8);
        File copy = File.createTempFile("online", ".jad");
        copy.deleteOnExit();
        Files.write(copy.toPath(), jad.replace("127.0.0.1:5312", "127.0.0.1:" + server.port())
            .getBytes(StandardCharsets.UTF_8));
        EmulatorHarness.start(copy.getPath());
        return server;
    }

    /** Play for real money; on the login screen types both fields, ticks "save password" if asked. */
    static void login(String user, String password, boolean save) throws Exception
    {
        press(EmulatorHarness.FIRE);
        final Helper helper = (Helper) field(ApplicationManager.getInstance(), "m_helper");
        waitFor("the login screen", new EmulatorHarness.Condition() {
            public boolean holds()
            {
                return OGCanvas.getInstance().getCurrent() == helper;
            }
        });
        type(helper, user);
        press(EmulatorHarness.DOWN);
        type(helper, password);
        press(EmulatorHarness.DOWN);
        if (save)
        {
            press(EmulatorHarness.FIRE);
        }
        press(EmulatorHarness.LEFT_SOFT);
    }

    /** Fire on the selected text field opens the phone's text box; the text is entered there. */
    private static void type(Helper helper, String text) throws Exception
    {
        press(EmulatorHarness.FIRE);
        TextBox box = (TextBox) field(helper, "m_textBox");
        box.setString(text);
        helper.commandAction((Command) field(helper, "m_okCommand"), box);
    }

    /** From the quick seat / list tables step: quick seat at the given game type and first limit. */
    static void quickSeat(int gameType) throws Exception
    {
        waitForState(52);
        EmulatorHarness.choose(0);
        EmulatorHarness.choose(gameType);
        EmulatorHarness.choose(0);
    }

    /** From the quick seat / list tables step: the lobby of ten-seat tables of a game type, first limit. */
    static LobbyScreen listTables(int gameType) throws Exception
    {
        waitForState(52);
        EmulatorHarness.choose(1);
        EmulatorHarness.choose(gameType);
        EmulatorHarness.choose(0);
        EmulatorHarness.choose(0);
        waitFor("the lobby", new EmulatorHarness.Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent() instanceof LobbyScreen && EmulatorHarness.state() == 23;
            }
        });
        return (LobbyScreen) OGCanvas.getInstance().getCurrent();
    }

    static OnlinePokerGame table() throws Exception
    {
        waitFor("the table", new EmulatorHarness.Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent() instanceof OnlinePokerGame && EmulatorHarness.state() == 2;
            }
        });
        return (OnlinePokerGame) OGCanvas.getInstance().getCurrent();
    }

    /** Waits up to two minutes (a hand at the table can take one) for the panel state. */
    static void waitForPanel(OnlinePokerGame game, int panelState) throws Exception
    {
        long end = System.currentTimeMillis() + 120000;
        while (game.getPanelHandler().getState() != panelState)
        {
            if (System.currentTimeMillis() > end)
            {
                org.junit.Assert.fail("timed out waiting for panel state " + panelState);
            }
            Thread.sleep(50);
        }
    }
}
