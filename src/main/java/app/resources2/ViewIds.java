package app.resources2;

public abstract class ViewIds {
    /**
     * Holds the value of R.id.pad_bottom so callers read it here.
     */
    public static final int id = R.id.pad_bottom;
}
