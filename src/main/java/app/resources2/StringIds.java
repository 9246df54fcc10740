/*
 * Exposes one compile-time int constant, string, which callers can inline.
 */
package app.resources2;

public abstract class StringIds {
    public static final int string = 2131886611;
}
