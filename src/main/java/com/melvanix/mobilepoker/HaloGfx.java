/*
 * Ten halo keys, 0 to 9, each equal to its suffix, so the key for halo n is just n.
 */
package com.melvanix.mobilepoker;

final public class HaloGfx {

    public static final int HALO_0		= 0;
    public static final int HALO_1 		= 1;    
    public static final int HALO_2 		= 2;
    public static final int HALO_3 		= 3;
    public static final int HALO_4 		= 4;
    public static final int HALO_5 		= 5;
    public static final int HALO_6 		= 6;
    public static final int HALO_7 		= 7;
    public static final int HALO_8 		= 8;
    public static final int HALO_9 		= 9;
    
}
