/*
 * Single graphic id constant for the intro screen, starting from zero.
 */
package com.melvanix.mobilepoker;

public final class IntroGfx
{
    public static final int BACKGROUND = 0;
}
