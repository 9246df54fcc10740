/*
 * Reads one see-also item: the bold attribute, then the text, stopping at the first end tag named
 * like the starting element.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeeAlsoItemDao  extends AbstractDao implements Serializable {
    private String _bold;
    private String _text;

    public SeeAlsoItemDao(DocXmlReader reader) throws IOException,
            XmlPullParserException {
        // attrs: bold
        // nodes: text
        XmlPullParser parser = reader.getParser();

        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            final String attributeName = parser.getAttributeName(i);

            if ("bold".equals(attributeName)) {
                _bold = parser.getAttributeValue(i);
            }
        }

        // The first event is the item's own start tag, which falls through the switch; nested
        // start tags are not passed to the reader, only end tags are.
        int eventType = parser.getEventType();
        final String startTagName = parser.getName();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.END_TAG:
                reader.onEnd();
                if (startTagName.equals(parser.getName())) {
                    return;
                }
                break;
            case XmlPullParser.TEXT:
                // Each text event overwrites _text, so the last one before the end tag is kept.
                _text = parser.getText();
                break;
            }
            eventType = parser.next();
        }
    }

    public String getBold() {
        return _bold;
    }

    public String getText() {
        return _text;
    }
}
