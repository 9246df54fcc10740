/*
 * Collects the hints listed under the current element: it reads the integer limit attribute, then
 * walks every remaining event to the end of the document. Each element whose reader path ends in
 * values/smart is parsed by SearchHintDao's reader constructor, which consumes it through its end
 * tag. Each non-skipped text under values/item becomes a title-only hint, and hints are kept in
 * document order.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchHintsDao extends AbstractDao implements Serializable {
    private static final long serialVersionUID = -4878417251454384713L;

    private String _filter;
    private List<SearchHintDao> _hints = new ArrayList<SearchHintDao>();
    private int _limit;

    public SearchHintsDao(DocXmlReader xmlReader) throws IOException,
            XmlPullParserException {
        // attributes: limit
        XmlPullParser parser = xmlReader.getParser();
        int eventType = parser.getEventType();
        // A missing or non-numeric limit makes parseInt throw NumberFormatException, so
        // construction fails.
        _limit = Integer.parseInt(parser.getAttributeValue(null, "limit"));

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                xmlReader.onStart();
                if (xmlReader.getPath().endsWith("values/smart")) {
                    _hints.add(new SearchHintDao(xmlReader));
                }
                break;
            case XmlPullParser.END_TAG:
                xmlReader.onEnd();
                break;
            case XmlPullParser.TEXT:
                if ((!xmlReader.isSkipping())
                        && (xmlReader.getPath().endsWith("values/item"))) {
                    _hints.add(new SearchHintDao(parser.getText()));
                }
                break;
            }
            eventType = parser.next();
        }
    }

    public List getHints() {
        return _hints;
    }

    public int getLimit() {
        return _limit;
    }
}
