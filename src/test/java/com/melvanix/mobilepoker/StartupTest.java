package com.melvanix.mobilepoker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartupTest
{
    @Test
    public void startReachesTheMainMenu() throws Exception
    {
        EmulatorHarness.start();
        assertEquals(50, EmulatorHarness.state());
    }
}
