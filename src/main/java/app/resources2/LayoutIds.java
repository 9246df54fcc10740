/*
 * Exposes one compile-time int constant, layout, which callers can inline.
 */
package app.resources2;

public abstract class LayoutIds {
    public static final int layout = 2131493008;
}
