/*
 * Parses an XML search response into a list of result entries plus the total count, by walking
 * parser events until END_DOCUMENT. Start and end tags are forwarded to the reader so that
 * reader.getPath() follows the current element, and each branch picks its field by the ending of
 * that path. Each listpane/doc start tag is handed to a new SearchResultsItemDao built from the
 * same reader, so that item reads from the parser where this loop stands. Once built, the
 * accessors expose the entries and the total.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TreeListEntriesDao extends AbstractDao implements Serializable {
    private static final long serialVersionUID = 119857962887580909L;
    private List<SearchResultsItemDao> _entries = null;
    private int _total;
    private String _cacheid;
    private String _div;
    private String _icon;
    private String _name;
    private String _title;
    private String _subtitle;
    private String _refCode;
    private String _refDst;
    
    public TreeListEntriesDao(DocXmlReader reader) throws IOException, XmlPullParserException {
        _entries = new ArrayList<SearchResultsItemDao>();
        
        XmlPullParser parser = reader.getParser();
        int eventType = parser.getEventType();
        // The loop starts from the parser's current event rather than advancing first, so a start
        // tag the parser already sits on is handled too.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Called before the path checks below, so that the reader has seen this tag
                    // when they test its path.
                    reader.onStart();
                    
                    // These are suffix matches, so any element path ending in these characters is
                    // accepted, at any depth.
                    if (reader.getPath().endsWith("query")) {
                        _refDst = parser.getAttributeValue(null, "refdst");
                    } else if (reader.getPath().endsWith("listpane/doc")) {
                        _entries.add(new SearchResultsItemDao(reader));
                    }
                    
                    break;
                case XmlPullParser.END_TAG:
                    reader.onEnd();
                    break;
                case XmlPullParser.TEXT:
                    // Text is ignored while the reader reports it is skipping.
                    if (!reader.isSkipping()) {
                        if (reader.getPath().endsWith("documents/total")) {
                            // Integer.valueOf throws NumberFormatException on text that is not a
                            // plain integer, such as padded whitespace, and that exception leaves
                            // the constructor.
                            _total = Integer.valueOf(parser.getText());
                        } else if (reader.getPath().endsWith("documents/cacheid")) {
                            _cacheid = parser.getText();
                        } else if (reader.getPath().endsWith("query/div")) {
                            _div = parser.getText();
                        } else if (reader.getPath().endsWith("query/icon")) {
                            _icon = parser.getText();
                        } else if (reader.getPath().endsWith("query/name")) {
                            _name = parser.getText();
                        } else if (reader.getPath().endsWith("query/title")) {
                            _title = parser.getText();
                        } else if (reader.getPath().endsWith("query/subtitle")) {
                            _subtitle = parser.getText();
                        }
                    }
                    
                    break;
            }
            
            eventType = parser.next();
        }      
    }

    /**
     * Returns the internal list itself as a raw List, so changes made by a caller show up in this
     * object.
     */
    public List getEntries() {
        return _entries;
    }
    
    public int getEntryCount() {
        return _entries.size();
    }
    
    public SearchResultsItemDao getEntry(int position) {
        return _entries.get(position);
    }
    
    public int getTotal() {
        return _total;
    }
    
    /**
     * An empty list gives false rather than an index error; otherwise the result is the first
     * entry's hasAct().
     */
    public boolean isFirstEntryMarked() {
        if (getEntryCount() > 0) {
            return getEntry(0).hasAct();
        } else {
            return false;
        }
    }
}
