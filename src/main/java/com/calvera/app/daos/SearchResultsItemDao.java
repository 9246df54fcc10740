/*
 * Reads one result document element into string fields, choosing the field for each text event by
 * the suffix of the reader's current path. It stops at the first end tag named like the element it
 * started on. The accessors turn the raw strings into an icon number and action checks.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchResultsItemDao extends AbstractDao implements Serializable {
    private static final long serialVersionUID = -3381517357818581100L;

    private String _base;

    private String _order;

    private String _nd;

    private String _dst;

    private String _icon;

    private String _extraHeader;

    private String _header;

    private String _act;

    private int _access;

    public SearchResultsItemDao(DocXmlReader reader) throws IOException,
            XmlPullParserException {
        XmlPullParser parser = reader.getParser();
        int eventType = parser.getEventType();
        // The parser is expected to sit on the element's start tag, and the end tag with this name
        // ends the loop.
        final String startTagName = parser.getName();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                reader.onStart();
                break;
            case XmlPullParser.END_TAG:
                reader.onEnd();
                if (parser.getName().equals(startTagName)) {
                    return;
                }
                break;
            case XmlPullParser.TEXT:
                if (reader.isSkipping()) {
                    break;
                }
                final String path = reader.getPath();
                if (path.endsWith("base")) {
                    _base = parser.getText();
                } else if (path.endsWith("order")) {
                    _order = parser.getText();
                } else if (path.endsWith("nd")) {
                    _nd = parser.getText();
                } else if (path.endsWith("dst")) {
                    _dst = parser.getText();
                } else if (path.endsWith("icon")) {
                    _icon = parser.getText();
                } else if (path.endsWith("extraheader")) {
                    _extraHeader = parser.getText();
                } else if (path.endsWith("header")) {
                    _header = parser.getText();
                } else if (path.endsWith("act")) {
                    _act = parser.getText();
                } else if (path.endsWith("access")) {
                    // Non-numeric access text makes parseInt throw NumberFormatException out of
                    // the constructor.
                    _access = Integer.parseInt(parser.getText());
                }
                break;
            }
            eventType = parser.next();
        }
    }

    public String getBase() {
        return _base;
    }

    public String getNd() {
        return _nd;
    }

    public String getDst() {
        return _dst;
    }

    public String getExtraHeader() {
        return _extraHeader;
    }

    public String getHeader() {
        return _header;
    }

    /**
     * Returns -1 when the icon text is missing or not an integer, since parseInt then throws
     * NumberFormatException; for example "12" gives 12 and null gives -1.
     */
    public int getIconId() {
        try {
            return Integer.parseInt(_icon);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * False for a null or empty act; isAlways further requires the exact, case-sensitive value
     * ALWAYS.
     */
    public boolean hasAct() {
        return !TextUtils.isEmpty(_act);
    }

    public boolean isAlways() {
        return "ALWAYS".equals(_act);
    }
}
