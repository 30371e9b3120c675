package com.melvanix.j2me.util.graphics;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * A MIDlet that only shows OGCanvas, for the tests that need the canvas: start() runs it in
 * MicroEmulator's headless mode, in this JVM, and waits until it shows. The canvas loop is left
 * to the test.
 */
public final class CanvasHost extends MIDlet
{
    private static volatile boolean shown;

    public CanvasHost()
    {
        OGCanvas.getInstance();
    }

    static void start() throws Exception
    {
        org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "--rms", "memory",
            CanvasHost.class.getName() });
        long end = System.currentTimeMillis() + 30000;
        while (!shown)
        {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for the canvas");
            Thread.sleep(50);
        }
    }

    protected void startApp()
    {
        Display.getDisplay(this).setCurrent(OGCanvas.getInstance());
        shown = true;
    }

    protected void pauseApp()
    {
    }

    protected void destroyApp(boolean unconditional)
    {
    }
}
