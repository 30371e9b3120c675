package com.melvanix.mobilepoker;

/**
 * Represents a class responsible for holding
 * various offset values and other coordinates used
 * when in text mode rendering.
 * 
 *
 */
public final class TextModeCoordinates{
	/**
	 * These compile-time constants are inlined where they are used, so any class using them must
	 * be recompiled after a change.
	 */
	public static final int PADDING = 5;
	public static final int TEXT_WIDTH = 158;
	public static final int SCROLL_BAR_WIDTH = 3;
}//end TextModeCoordinates
