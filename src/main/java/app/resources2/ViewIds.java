/*
 * Exposes one view id from the generated R class as a constant.
 */
package app.resources2;

import com.calvera.app.R;

public abstract class ViewIds {
    public static final int id = R.id.pad_bottom;
}
