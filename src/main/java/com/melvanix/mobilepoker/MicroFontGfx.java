package com.melvanix.mobilepoker;

/**
 * List of keys for micro fonts
 */
public final class MicroFontGfx {

    /** Gray bold points font */
    public static final int GRAY_BOLD = 0;

    /** White bold points font */
    public static final int WHITE_BOLD = 1;

    /** Yellow bold points font */
    public static final int YELLOW_BOLD = 2;

    /** White points font */
    public static final int WHITE = 3;
}
