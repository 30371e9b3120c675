/*
 * Holds pop-up geometry: a 176-wide box whose top at 108 plus height 100 reaches 208, with padding
 * and a cashier input rectangle inside it at y 190.
 */
package com.melvanix.mobilepoker;

public final class PopupCoordinates
{
    public static final int X               = 0;
    public static final int Y               = 108;
    public static final int WIDTH           = 176;
    public static final int HEIGHT          = 100;
    public static final int PADDING         = 5;
    public static final int CASHIER_INPUT_X = 44;
    public static final int CASHIER_INPUT_Y = 190;
    public static final int CASHIER_INPUT_W = 88;
    public static final int CASHIER_INPUT_H = 10;
}
