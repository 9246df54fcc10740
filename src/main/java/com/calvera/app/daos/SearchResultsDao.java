/*
 * Holds a parsed search response: result items split into a list pane and a guide pane, see-also
 * links, a cache id, and advice flags from the root element's attributes. The reader constructor
 * reads those attributes, then walks events to the end of the document. It hands each doc element
 * and see-also item to its own item constructor, which reads through that element's end tag before
 * control returns here. Callers reach the two result lists through the Pane enum with getCount and
 * getItem.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchResultsDao extends AbstractDao implements Serializable {
    public enum Pane {
        LISTPANE, GUIDPANE
    }

    private static final long serialVersionUID = 2835591180117023066L;

    private final List<SearchResultsItemDao> _listPane = new ArrayList<SearchResultsItemDao>();
    private final List<SearchResultsItemDao> _guidPane = new ArrayList<SearchResultsItemDao>();
    private final ArrayList<SeeAlsoItemDao> _seeAlsoItems = new ArrayList<SeeAlsoItemDao>();
    /**
     * Stays null when the root element has no presetARB attribute.
     */
    private String _presetARB = null;

    private String _cacheid;
    private boolean _adviseSearchInARB;
    private boolean _adviseSearchByText;

    /**
     * Empty result: both panes and the see-also list are empty, the cache id and preset are null,
     * and both flags are false.
     */
    public SearchResultsDao() {
    }

    public String getCacheid() {
        return _cacheid;
    }

    public int getCount(Pane pane) {
        switch (pane) {
        case LISTPANE:
            return _listPane.size();
        case GUIDPANE:
            return _guidPane.size();
        default:
            // Only reached if Pane gains a constant not handled above.
            throw new IncompatibleClassChangeError();
        }
    }

    public SearchResultsItemDao getItem(Pane pane, int index) {
        switch (pane) {
        case LISTPANE:
            // An index outside 0 to getCount(pane) minus 1 throws IndexOutOfBoundsException.
            return _listPane.get(index);
        case GUIDPANE:
            return _guidPane.get(index);
        default:
            throw new IncompatibleClassChangeError();
        }
    }

    public String getPresetARB() {
        return _presetARB;
    }

    public List getSeeAlsoItems() {
        return _seeAlsoItems;
    }

    public boolean hasListPaneAction() {
        // Only the first list-pane item decides; an empty list pane means no action.
        if (getCount(Pane.LISTPANE) > 0) {
            return getItem(Pane.LISTPANE, 0).hasAct();
        }
        return false;
    }

    public boolean isAdviseSearchByText() {
        return _adviseSearchByText;
    }

    public boolean isAdviseSearchInARB() {
        return _adviseSearchInARB;
    }

    public SearchResultsDao(DocXmlReader reader) throws IOException,
            XmlPullParserException {
        // attrs: adviseSearchInARB, presetARB, adviseSearchByText
        XmlPullParser parser = reader.getParser();
        int eventType = parser.getEventType();

        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            final String attributeName = parser.getAttributeName(i);

            if ("adviseSearchInARB".equals(attributeName)) {
                // Only the exact value "1" sets the flag; "true", "0" or an empty value leave it
                // false.
                _adviseSearchInARB = TextUtils.equals(
                        parser.getAttributeValue(i), "1");
            } else if ("presetARB".equals(attributeName)) {
                _presetARB = parser.getAttributeValue(i);
            } else if (("adviseSearchByText").equals(attributeName)) {
                _adviseSearchByText = TextUtils.equals(
                        parser.getAttributeValue(i), "1");
            }
        }

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                reader.onStart();
                if ("doc".equals(parser.getName())) {
                    // Uses contains, so listpane or guidpane may appear anywhere in the path. A
                    // path containing both goes to the list pane because it is tested first, and
                    // doc elements under neither are not parsed into items.
                    if (reader.getPath().contains("listpane")) {
                        _listPane.add(new SearchResultsItemDao(reader));
                    } else if (reader.getPath().contains("guidpane")) {
                        _guidPane.add(new SearchResultsItemDao(reader));
                    }
                } else if (("item").equals(parser.getName())) {
                    if (reader.getPath().endsWith("seealso/item")) {
                        _seeAlsoItems.add(new SeeAlsoItemDao(reader));
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                reader.onEnd();
                break;
            case XmlPullParser.TEXT:
                if (!reader.isSkipping()) {
                    // Text inside skipped regions is ignored; if several cacheid texts occur, the
                    // last one wins.
                    if (reader.getPath().endsWith("documents/cacheid")) {
                        _cacheid = parser.getText();
                    }
                }
                break;
            }
            eventType = parser.next();
        }
    }
}
