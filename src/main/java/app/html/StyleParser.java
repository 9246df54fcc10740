/*
 * Converts a space-separated list of style class names into Android text spans anchored at a start
 * offset. Each name maps to zero or more spans, and the per-name lists are flattened in input
 * order and returned together with start as IndexedStyles. Unknown names are reported to the
 * DocumentLoader's event listener and still produce a normal-weight span.
 */
package app.html;

import android.graphics.Typeface;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.online.html.UndefinedStyleException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public abstract class StyleParser {

    public static final IndexedStyles parseStyles(int start, String styles) {
        // Splits on single spaces with no limit. A null string acts as empty, and doubled spaces
        // yield empty names, which the "" case skips.
        Iterable split = StringsKt.split((styles != null) ? styles : "", new String[] { " " }, false, 0);
        Collection<List<?>> result = new ArrayList<>();
        for (String style : (Iterable<String>) split) {
            List<? extends Object> spans = null;
            switch (style) {
                case "": {
                    break;
                }
                case "blk": {
                    spans = CollectionsKt.listOf(new PlainStyleSpan());
                    break;
                }
                // Sub- and superscript text is also shrunk to 75% of the surrounding size.
                // Example: "b sub" flattens to a bold StyleSpan, a SubscriptSpan and a
                // RelativeSizeSpan(0.75).
                case "sub": {
                    spans = CollectionsKt.listOf(new SubscriptSpan(), new RelativeSizeSpan(0.75f));
                    break;
                }
                case "sup": {
                    spans = CollectionsKt.listOf(new SuperscriptSpan(), new RelativeSizeSpan(0.75f));
                    break;
                }
                // c1, c2, b1 and b2 are accepted names that add no span and raise no error.
                case "c2": {
                    break;
                }
                case "c1": {
                    break;
                }
                case "b2": {
                    break;
                }
                case "b1": {
                    break;
                }
                case "i": {
                    spans = CollectionsKt.listOf(new StyleSpan(Typeface.ITALIC));
                    break;
                }
                case "u": {
                    spans = CollectionsKt.listOf(new UnderlineSpan());
                    break;
                }
                case "b": {
                    spans = CollectionsKt.listOf(new StyleSpan(Typeface.BOLD));
                    break;
                }
                default: {
                    // The failure report carries the whole styles string, not just the unknown
                    // name. It is dropped when no listener is set.
                    DocumentLoader documentLoader = DocumentLoader.getInstance();
                    DocumentLoader.EventListener eventListener = documentLoader.getEventListener();
                    if (eventListener != null) {
                        eventListener.onFailure(new UndefinedStyleException(
                                "Undefined style encountered '" + styles + "'"));
                    }
                    spans = CollectionsKt.listOf(new StyleSpan(Typeface.NORMAL));
                }
            }
            if (spans != null) {
                result.add(spans);
            }
        }
        List<Object> spans = CollectionsKt.flatten(result);
        return new IndexedStyles(start, spans);
    }

}
