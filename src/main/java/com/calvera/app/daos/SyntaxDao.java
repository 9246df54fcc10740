/*
 * Holds the originalQuery and correctedQuery attributes of the current element and a list of
 * mistakes, each with a type, a start and a length. The constructor reads the attributes, then
 * walks all remaining events to the end of the document. Every start tag whose reader path ends in
 * mistake becomes a MistakeDao, which reads only that tag's attributes and does not move the
 * parser, so this loop goes on to handle the mistake's end tag itself.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SyntaxDao extends AbstractDao implements Serializable {
    private ArrayList<SyntaxDao.MistakeDao> mistakes;

    private String originalQuery;
    private String correctedQuery;

    public SyntaxDao(DocXmlReader reader) throws IOException,
            XmlPullParserException {
        mistakes = new ArrayList<SyntaxDao.MistakeDao>();

        XmlPullParser parser = reader.getParser();

        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            final String attributeName = parser.getAttributeName(i);

            if ("originalQuery".equals(attributeName)) {
                originalQuery = parser.getAttributeValue(i);
            } else if ("correctedQuery".equals(attributeName)) {
                correctedQuery = parser.getAttributeValue(i);
            }
        }

        // Advances past the current event first, so the element this constructor starts on is not
        // passed to reader.onStart.
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                reader.onStart();
                if (reader.getPath().endsWith("mistake")) {
                    mistakes.add(new MistakeDao(reader));
                }
                break;
            case XmlPullParser.END_TAG:
                reader.onEnd();
                break;
            }
            eventType = parser.next();
        }
    }

    public String getCorrectedQuery() {
        return correctedQuery;
    }

    public SyntaxDao.MistakeDao getMistake(int index) {
        // An index outside 0 to getMistakeCount() minus 1 throws IndexOutOfBoundsException.
        return mistakes.get(index);
    }

    public String getOriginalQuery() {
        return originalQuery;
    }

    public int getMistakeCount() {
        return mistakes.size();
    }

    public static class MistakeDao implements Serializable {
        public static enum Type {
            WORD, CHARS, UNKNOWN
        };

        /**
         * Stays UNKNOWN when the type attribute is absent or is anything but the exact lower-case
         * word or chars; "Word", for instance, leaves it UNKNOWN.
         */
        private MistakeDao.Type type = MistakeDao.Type.UNKNOWN;
        private int start;
        private int length;

        public MistakeDao(DocXmlReader reader) {
            XmlPullParser parser = reader.getParser();

            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                String attributeName = parser.getAttributeName(i);
                if ("type".equals(attributeName)) {
                    String attributeValue = parser.getAttributeValue(i);
                    switch (attributeValue) {
                    case "word":
                        type = MistakeDao.Type.WORD;
                        break;
                    case "chars":
                        type = MistakeDao.Type.CHARS;
                        break;
                    }
                } else if ("start".equals(attributeName)) {
                    // start and length default to 0 when absent; non-numeric values make parseInt
                    // throw NumberFormatException.
                    start = Integer.parseInt(parser.getAttributeValue(i));
                } else if ("length".equals(attributeName)) {
                    length = Integer.parseInt(parser.getAttributeValue(i));
                }
            }
        }

        public int getLength() {
            return length;
        }

        public int getStart() {
            return start;
        }

        public MistakeDao.Type getType() {
            return type;
        }

    }
}
