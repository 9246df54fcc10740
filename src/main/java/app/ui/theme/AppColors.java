/*
 * Holds a fixed palette of opaque colors for the Compose UI, each built once from a 32-bit ARGB
 * literal whose top byte 0xFF gives full alpha. ColorKt.Color returns the packed color as a long,
 * so the fields and getters carry raw longs rather than Color objects. Callers read them only
 * through the static getters, which return the values made when the class is first loaded.
 */
package app.ui.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Has only static members and, being abstract, cannot be instantiated directly, so it serves as a
 * namespace for the palette.
 */
public abstract class AppColors {
    /**
     * Each literal holds alpha, red, green and blue from the high byte to the low one; for
     * example, 0xFFFFFFFF gives alpha 255 and all three channels 255.
     */
    private static final long white = ColorKt.Color(0xFFFFFFFFL);
    private static final long black = ColorKt.Color(0xFF000000L);
    private static final long darkBlue = ColorKt.Color(0xFF1A0DABL);
    private static final long mediumGray = ColorKt.Color(0xFF8A8A8EL);
    private static final long gray = ColorKt.Color(0xFF999999L);
    private static final long violet = ColorKt.Color(0xFF7C68ABL);
    private static final long paleLavender = ColorKt.Color(0xFFEEEAF6L);
    private static final long lightBlue = ColorKt.Color(0xFFDADADAL);
    private static final long mauve = ColorKt.Color(0xFF695AA8L);
    private static final long paleAzure = ColorKt.Color(0xFFEDF7FFL);
    /**
     * Built from the same literal as white, so getPureWhite and getWhite return equal values.
     */
    private static final long pureWhite = ColorKt.Color(0xFFFFFFFFL);
    private static final long lightYellow = ColorKt.Color(0xFFFFE1B1L);
    private static final long paleRose = ColorKt.Color(0xFFF2F1F7L);
    private static final long lightGray = ColorKt.Color(0xFFF5F5F5L);
    private static final long offWhite = ColorKt.Color(0xFFF9F9F9L);
    private static final long silver = ColorKt.Color(0xFFE8DEF9L);
    private static final long cream = ColorKt.Color(0xFFF2F2F2L);
    private static final long teal = ColorKt.Color(0xFF27539BL);
    private static final long coral = ColorKt.Color(0xFFFF791FL);
    private static final long red = ColorKt.Color(0xFFFE3B30L);
    private static final long purple = ColorKt.Color(0xFF705DC1L);
    private static final long crimson = ColorKt.Color(0xFFC31818L);
    private static final long green = ColorKt.Color(0xFF5A8400L);
    private static final long amber = ColorKt.Color(0xFFE08600L);
    private static final long cornsilk = ColorKt.Color(0xFFFFF6D7L);
    private static final long wheat = ColorKt.Color(0xFFFFECB3L);
    private static final long smoke = ColorKt.Color(0xFFEDEDEDL);
    private static final long palePeach = ColorKt.Color(0xFFFFFCDAL);;

    /**
     * Every getter returns its stored long without building a new color, so repeated calls during
     * composition cost only a field read.
     */
    public static long getWhite() { return white; }
    public static long getLightGray() { return lightGray; }
    public static long getPaleAzure() { return paleAzure; }
    public static long getWheat() {return wheat;}
    public static long getBlack() { return black; }
    public static long getPalePeach() { return palePeach; }
    public static long getSmoke() { return smoke; }
    public static long getCrimson() { return crimson; }
    public static long getCream() { return cream; }
    public static long getTeal() { return teal; }
    public static long getLightBlue() { return lightBlue; }
    public static long getGray() { return gray; }
    public static long getMediumGray() { return mediumGray; }
    public static long getPaleLavender() { return paleLavender; }
    public static long getGreen() { return green; }
    public static long getCoral() { return coral; }
    public static long getPureWhite() { return pureWhite; }
    public static long getPaleRose() { return paleRose; }
    public static long getAmber() { return amber; }
    public static long getRed() { return red; }
    public static long getOffWhite() { return offWhite; }
    public static long getSilver(){ return silver; }
    public static long getDarkBlue() { return darkBlue; }
    public static long getCornsilk() { return cornsilk; }
    public static long getPurple() { return purple; }
    public static long getMauve() { return mauve;}
    public static long getViolet() { return violet; }
}
