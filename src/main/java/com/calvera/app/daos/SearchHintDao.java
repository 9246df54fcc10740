/*
 * Represents one search hint, built either from a bare title or from an XML element whose comment,
 * base, doc and ref attributes fill the subtitle and link fields and whose text becomes the title.
 * The XML constructor consumes parser events up to the element's own end tag, passing start and
 * end tags to the reader so its path stays in step. Equality and hashing both go through the
 * lower-cased toString.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchHintDao extends AbstractDao implements Serializable {
    private String _base;
    private String _doc;
    private String _ref;
    private String _title;
    private String _subtitle;

    private boolean isRecent;

    /**
     * Title-only hint: the other fields become empty strings, so isComplete is false and toString
     * returns the title.
     */
    public SearchHintDao(String title) {
        _title = title;
        _subtitle = "";
        _base = "";
        _doc = "";
        _ref = "";
    }

    public SearchHintDao(DocXmlReader reader) throws IOException,
            XmlPullParserException {
        /*
         * attrs: comment,
         * base,
         * doc,
         * ref
         */
        XmlPullParser parser = reader.getParser();

        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String attributeName = parser.getAttributeName(i);

            if ("comment".equals(attributeName)) {
                _subtitle = parser.getAttributeValue(i);
            } else if ("base".equals(attributeName)) {
                _base = parser.getAttributeValue(i);
            } else if ("doc".equals(attributeName)) {
                _doc = parser.getAttributeValue(i);
            } else if ("ref".equals(attributeName)) {
                _ref = parser.getAttributeValue(i);
            }
        }

        // Captured before the loop, whose first event is this element's own start tag; the loop
        // returns at the first end tag with the same name.
        final String startTagName = parser.getName();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                reader.onStart();
                break;
            case XmlPullParser.END_TAG:
                reader.onEnd();
                if (startTagName.equals(parser.getName())) {
                    return;
                }
                break;
            case XmlPullParser.TEXT:
                // Each text event overwrites the title, so the last text seen before the end tag
                // wins.
                _title = parser.getText();
                break;
            }
            eventType = parser.next();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Compares case-folded toString values under Locale.US, so any object with a matching
        // toString is equal, a plain String included. Every complete hint has toString "", so all
        // complete hints equal one another.
        return this.toString().toLowerCase(Locale.US).equals(
                o.toString().toLowerCase(Locale.US));
    }

    public String getBase() {
        return _base;
    }

    @Override
    public int hashCode() {
        return this.toString().toLowerCase(Locale.US).hashCode();
    }

    public String getDoc() {
        return _doc;
    }

    public String getRef() {
        return _ref;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    public String getTitle() {
        return _title;
    }

    public boolean isComplete() {
        return (!TextUtils.isEmpty(_base)) && (!TextUtils.isEmpty(_doc))
                && (!TextUtils.isEmpty(_ref));
    }

    @Override
    public String toString() {
        if (this.isComplete()) {
            return "";
        } else {
            return _title;
        }
    }
}
