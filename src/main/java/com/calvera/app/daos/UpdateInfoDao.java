/*
 * Parses an update-information XML document into one UpdateInfoItemDao per info element. The outer
 * loop moves through events with next() and forwards start and end tags to the reader for path
 * tracking. At each info start tag it builds an item from the same reader. The item reads that
 * tag's attributes, then keeps pulling events until the end tag with the same name and catches
 * header and title text along the way. It returns with the parser on that end tag, so the outer
 * loop's next() resumes after the info element.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateInfoDao extends AbstractDao implements Serializable {
    private static final long serialVersionUID = 3088699710193383166L;
    
    private List<UpdateInfoItemDao> _infos;
    
    public UpdateInfoDao(DocXmlReader reader) throws IOException, XmlPullParserException {
        XmlPullParser parser = reader.getParser();
        
        _infos = new ArrayList<UpdateInfoItemDao>();
        
        int eventType;

        // Advancing before the loop means the event the parser was on at entry is never handled
        // here.
        eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    reader.onStart();

                    // Matches by element name, not by path, so an info element at any depth starts
                    // an item.
                    if ("info".equals(parser.getName())) {
                        // The item's constructor has already consumed everything up to and
                        // including the info end tag, and it has called reader.onEnd for that tag.
                        _infos.add(new UpdateInfoItemDao(reader));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    reader.onEnd();
                    break;
            }

            eventType = parser.next();
        }
    }
    
    public List<UpdateInfoItemDao> getInfos() {
        return _infos;
    }
    
    /**
     * One update record: its attributes come from the info tag, and its header and title come from
     * text inside the element.
     */
    public static class UpdateInfoItemDao implements Serializable {
        private static final long serialVersionUID = -4957538028025753803L;
            
        private String _base;
        private String _docNumber;
        private String _newDocNumber;
        private String _state;
        private String _type;
        private String _edDate;
        private String _redDate;
        private DocItemDao.DocTypeInList _dtil;
        private String _header;
        private String _title;
        
        /**
         * The parser must be on the info START_TAG, since attributes can only be read from a start
         * tag; unknown attributes are ignored and missing ones stay null.
         */
        public UpdateInfoItemDao(DocXmlReader reader) throws IOException, XmlPullParserException {
            XmlPullParser parser;
            int eventType;
            
            parser = reader.getParser();
            
             for (int i = 0; i < parser.getAttributeCount(); i++) {
                 String name;
                 
                 name = parser.getAttributeName(i);
                 
                 if ("base".equals(name)) {
                     _base = parser.getAttributeValue(i);
                 } else if ("n".equals(name)) {
                     _docNumber = parser.getAttributeValue(i);
                 } else if ("newn".equals(name)) {
                     _newDocNumber = parser.getAttributeValue(i);
                 } else if ("state".equals(name)) {
                     _state = parser.getAttributeValue(i);
                 } else if ("type".equals(name)) {
                     _type = parser.getAttributeValue(i);
                 } else if ("edDate".equals(name)) {
                     _edDate = parser.getAttributeValue(i);
                 } else if ("reddate".equals(name)) {
                     _redDate = parser.getAttributeValue(i);
                 } else if ("dtil".equals(name)) {
                     // valueOf throws IllegalArgumentException unless the attribute text matches a
                     // DocTypeInList constant exactly, case included.
                     _dtil = DocItemDao.DocTypeInList.valueOf(parser.getAttributeValue(i));
                 }
             }

             // The name is captured now because the parser moves on; it is later compared with end
             // tag names to find where this element stops.
             String rootElement = parser.getName();
             eventType = parser.getEventType();
             while (eventType != XmlPullParser.END_DOCUMENT) {
                 switch (eventType) {
                 case XmlPullParser.START_TAG:
                     reader.onStart();
                     break;
                 case XmlPullParser.END_TAG:
                     reader.onEnd();
                     
                     // The scan stops at the first end tag with the same name, so a nested element
                     // also named info would end the item early.
                     if (rootElement.equals(parser.getName())) {
                         return;
                     }

                     break;
              
                 case XmlPullParser.TEXT:
                     if (!reader.isSkipping()) {
                         // Each matching text event overwrites the field, so the last text seen
                         // under that path is kept.
                         if (reader.getPath().endsWith("header")) {
                             _header = parser.getText();
                         } else if (reader.getPath().endsWith("title")) {
                             _title = parser.getText();
                         }
                     }
                     
                     break;
                 }
                 eventType = parser.next();
             }
       }
        
        public String getBase() {
            return _base;
        }
    
        public String getDocNumber() {
            return _docNumber;
        }
    
        public DocItemDao.DocTypeInList getDocType() {
            return _dtil;
        }
        
        public String getEdDate() {
            return _edDate;
        }
        
        public String getHeader() {
            return _header;
        }
        
        public String getNewDocNumber() {
            return _newDocNumber;
        }
        
        public String getRedDate() {
            return _redDate;
        }
        
        public String getTitle() {
            return _title;
        }
        
        public String getType() {
            return _type;
        }
    }
}
