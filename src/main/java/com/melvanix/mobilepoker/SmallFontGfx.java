/*
 * Two small-font colour variant ids: BLACK is 0, WHITE is 1.
 */
package com.melvanix.mobilepoker;

public final class SmallFontGfx {
    public final static int BLACK = 0;
    public final static int WHITE = 1;
}
