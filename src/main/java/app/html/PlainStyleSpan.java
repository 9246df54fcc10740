/*
 * A StyleSpan fixed to Typeface.NORMAL, which StyleParser uses for "blk".
 */
package app.html;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

public final class PlainStyleSpan extends StyleSpan {

    public PlainStyleSpan() {
        super(Typeface.NORMAL);
    }

}
