package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's device control API, which only Nokia phones provide. The emulator
 * has no backlight to drive, so setting the lights does nothing.
 */
public class DeviceControl
{
    public static void setLights(int num, int level)
    {
    }
}
