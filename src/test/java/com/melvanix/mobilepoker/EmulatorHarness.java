package com.melvanix.mobilepoker;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.melvanix.j2me.util.graphics.OGCanvas;

/**
 * Starts the suite's MobilePoker in MicroEmulator's headless mode, in this JVM, with the JAD's
 * properties, and drives it as a player would: key codes go to OGCanvas, and the test waits for
 * the game's own state. Each test class runs in a JVM of its own (see the pom's surefire setup).
 */
final class EmulatorHarness
{
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    static final int STAR = 42, POUND = 35;

    private EmulatorHarness()
    {
    }

    /** Starts MobilePoker and waits until the main menu shows. */
    static ApplicationManager start() throws Exception
    {
        return start("MobilePoker.jad");
    }

    /** The same, with the properties of the given JAD. */
    static ApplicationManager start(String jad) throws Exception
    {
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
            "com.melvanix.mobilepoker.MobilePoker", "--propertiesjad", jad });
        waitFor("the main menu", new Condition() {
            public boolean holds() throws Exception
            {
                return MobilePoker.getInstance() != null && OGCanvas.getInstance().getCurrent() instanceof Navigator;
            }
        });
        return ApplicationManager.getInstance();
    }

    /** Presses and releases each key in turn, a few frames apart. */
    static void press(int... keys) throws Exception
    {
        Method released = OGCanvas.class.getDeclaredMethod("keyReleased", int.class);
        released.setAccessible(true);
        for (int key : keys)
        {
            OGCanvas.getInstance().keyPressed(key);
            Thread.sleep(120);
            released.invoke(OGCanvas.getInstance(), key);
            Thread.sleep(120);
        }
    }

    /** ApplicationManager's state (its STATE_* constants). */
    static int state() throws Exception
    {
        return ((Integer) field(ApplicationManager.getInstance(), "m_state")).intValue();
    }

    static Object field(Object owner, String name) throws Exception
    {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            }
            catch (NoSuchFieldException e)
            {
            }
        }
        throw new NoSuchFieldException(name);
    }

    static void setField(Object owner, String name, Object value) throws Exception
    {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    static Object staticField(Class<?> owner, String name) throws Exception
    {
        Field f = owner.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }

    interface Condition
    {
        boolean holds() throws Exception;
    }

    /** Waits up to 30 seconds for the condition, failing the test with its description. */
    static void waitFor(String what, Condition condition) throws Exception
    {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end)
        {
            if (condition.holds())
            {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * From the main menu: Play for fun, Play offline, then the number of players (0 for ten,
     * 1 for two) and the skill level (0 Easy to 3 Expert); waits until the table shows.
     */
    static OfflinePokerGame startOfflineGame(int players, int skillLevel) throws Exception
    {
        press(DOWN, FIRE);
        waitForState(51);
        press(DOWN, FIRE);
        waitForState(54);
        choose(players);
        choose(skillLevel);
        waitFor("the offline table", new Condition() {
            public boolean holds() throws Exception
            {
                return OGCanvas.getInstance().getCurrent() instanceof OfflinePokerGame && state() == 2;
            }
        });
        return (OfflinePokerGame) OGCanvas.getInstance().getCurrent();
    }

    /** Picks the given button of the navigator's current step. */
    static void choose(int button) throws Exception
    {
        Navigator navigator = (Navigator) OGCanvas.getInstance().getCurrent();
        while (navigator.getSelected() > 0)
        {
            press(UP);
        }
        for (int i = 0; i < button; i++)
        {
            press(DOWN);
        }
        press(FIRE);
    }

    /**
     * Plays the offline game as a player who checks or calls whenever asked to act and answers
     * the popups (blind levels, fast forward). The given stacks replace the seats' ones when the
     * next hand's blinds are due, so that the tournament ends within a few hands; then play goes
     * on until the end popup shows.
     */
    static void playUntilEnd(OfflinePokerGame game, int[] stacks) throws Exception
    {
        Object endPopup = field(game, "m_endPopup");
        PanelHandler panel = (PanelHandler) field(game, "m_panelHandler");
        boolean stacksSet = false;
        long end = System.currentTimeMillis() + 180000;
        while (game.getPopup() != endPopup)
        {
            if (System.currentTimeMillis() > end)
            {
                fail("the tournament did not end: game state " + field(game, "m_state") + ", round "
                    + field(game, "m_round") + ", panel state " + panel.getState() + ", popup " + game.getPopup());
            }
            if (!stacksSet && ((Integer) field(game, "m_round")).intValue() == 1)
            {
                System.arraycopy(stacks, 0, (int[]) field(game, "m_cash"), 0, stacks.length);
                stacksSet = true;
            }
            if (game.getPopup() != null)
            {
                press(LEFT_SOFT);
            }
            else if (panel.getState() == PanelHandler.STATE_BET_REQUEST)
            {
                press('1');
            }
            else
            {
                Thread.sleep(20);
            }
        }
    }

    /** Waits for ApplicationManager to reach the given state. */
    static void waitForState(final int state) throws Exception
    {
        waitFor("state " + state, new Condition() {
            public boolean holds() throws Exception
            {
                return state() == state;
            }
        });
    }
}
