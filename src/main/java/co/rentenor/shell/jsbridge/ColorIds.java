/*
 * Copies the colour resource ids from the generated R class into constants, so code in the
 * jsbridge package can use them without importing R.
 */
package co.rentenor.shell.jsbridge;

import co.rentenor.shell.lionmall.R;

/**
 * Colour resource ids, named as in R.color.
 */
public final class ColorIds {
    public static final int blackPrimaryDark = R.color.blackPrimaryDark;
    public static final int blackPrimary = R.color.blackPrimary;
    public static final int blackPrimaryLight = R.color.blackPrimaryLight;
    public static final int finestWhite = R.color.finestWhite;
    public static final int actionsheet_blue = R.color.actionsheet_blue;
    public static final int image_overlay = R.color.image_overlay;
    public static final int image_overlay2 = R.color.image_overlay2;
}
