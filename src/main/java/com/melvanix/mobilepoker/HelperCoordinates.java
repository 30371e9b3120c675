/*
 * Integer layout constants for text field size, component spacing and screen side margins.
 */
package com.melvanix.mobilepoker;

public class HelperCoordinates {
	public static final int TEXTFIELD_WIDTH = 130;
	public static final int TEXTFIELD_HEIGHT = 18;
	
	public static final int COMPONENT_SPACING = 4;
	public static final int SCREEN_SIDE_MARGIN = 10;
}
