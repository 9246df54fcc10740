/*
 * Reads a list to the end of the document: each d element becomes an item built from its d and t
 * attributes, and an info element's pos attribute gives the most relevant index. Items keep
 * document order.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DictDao extends AbstractDao implements Serializable {

    private static final long              serialVersionUID = -4622220655495630776L;

    private LinkedList<DictItemDao>    _items            = new LinkedList<>();
    private int                            _mostRelevantIndex;

    /**
     * Returns the live list, so callers' changes affect this object.
     */
    public LinkedList getItems() {
        return _items;
    }

    public int getMostRelevantIndex() {
        return _mostRelevantIndex;
    }

    public DictDao(DocXmlReader xml) throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();

                    String tagName = xpp.getName();
                    if ("d".equals(tagName)) {
                        _items.add(new DictItemDao(xml));
                    } else if ("info".equals(tagName)) {
                        for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                            if ("pos".equals(xpp.getAttributeName(i))) {
                                // Integer.valueOf throws NumberFormatException on a non-numeric
                                // pos; without an info element the index stays 0.
                                _mostRelevantIndex = Integer.valueOf(xpp.getAttributeValue(i));
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    break;
            }
            eventType = xpp.nextToken();
        }
    }

    /**
     * Plain holder for one entry; it does not extend AbstractDao, so it has no source or
     * validation.
     */
    public static class DictItemDao implements Serializable {

        private static final long serialVersionUID = 8674363046230707705L;
        private String    _text;
        private String _fullText;

        public String getFullText() {
            return _fullText;
        }

        public String getText() {
            return _text;
        }

        /**
         * Joins the two attributes with an underscore when the full text is non-empty: d="cat",
         * t="feline" gives "cat_feline"; with t missing or empty it gives just "cat".
         */
        public String getCombinedText() {
            if (!TextUtils.isEmpty(_fullText)) {
                return _text + "_" + _fullText;
            } else {
                return _text;
            }
        }

        /**
         * Reads only the attributes of the current start tag and does not advance the parser.
         */
        public DictItemDao(DocXmlReader xml) {
            XmlPullParser xpp = xml.getParser();
            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                String name = xpp.getAttributeName(i);
                if ("d".equals(name)) {
                    _text = xpp.getAttributeValue(i);
                } else if ("t".equals(name)) {
                    _fullText = xpp.getAttributeValue(i);
                }
            }
        }

        public DictItemDao(String text, String fullText) {
            _text = text;
            _fullText = fullText;
        }
    }

}
