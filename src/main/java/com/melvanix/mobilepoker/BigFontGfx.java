/*
 * Keys 0 and 1 select the black or the white big font.
 */
package com.melvanix.mobilepoker;

public final class BigFontGfx 
{
	public static final int BLACK							= 0;
	public static final int WHITE							= 1;
}
