package com.melvanix.j2me.util.graphics;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class OGCanvasTest
{
    @Test
    public void afterAScreenFailsTheErrorShowsAndTheLoopCanStartAgain() throws Exception
    {
        CanvasHost.start();
        OGCanvas canvas = OGCanvas.getInstance();
        // the first update fails with an exception that has no message
        final int[] updates = new int[1];
        canvas.setCurrent(new OGScreen(canvas.getGraphics()) {
            public void update()
            {
                if (updates[0]++ == 0)
                    throw new NullPointerException();
            }
        });
        canvas.start();

        // the error screen shows for 2 seconds before the loop ends
        long end = System.currentTimeMillis() + 10000;
        while (updates[0] < 2 && System.currentTimeMillis() < end)
        {
            Thread.sleep(100);
            canvas.start();
        }
        assertTrue("the loop runs again", updates[0] >= 2);
        canvas.stop();
    }
}
