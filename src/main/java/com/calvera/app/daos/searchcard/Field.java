/*
 * Abstract base for search-card fields, holding a number and a pseudo name. These come from the
 * attributes of the element the parser is on, or are passed in directly. Subclasses supply the
 * query encoding.
 */
package com.calvera.app.daos.searchcard;

import xml.DocXmlReader;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public abstract class Field implements Serializable {
    private static final long serialVersionUID = -4206065296487855309L;

    private String _number;
    private String _pseudo;
    
    /**
     * The parser must be on a start tag; attributes other than num and pseudo are ignored, and a
     * missing one leaves its field null.
     */
    public Field(DocXmlReader reader) {
        XmlPullParser parser = reader.getParser();
        
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String attName = parser.getAttributeName(i);
            if ("num".equals(attName)) {
                _number = parser.getAttributeValue(i);
            } else if ("pseudo".equals(attName)) {
                _pseudo = parser.getAttributeValue(i);
            }
        }
    }
    
    /**
     * The arguments are in the order pseudo then number, the opposite of RubricField's
     * constructor.
     */
    public Field(String pseudo, String number) {
        _pseudo = pseudo;
        _number = number;
    }

    public abstract String toQueryString();

    public String getNumber() {
        return _number;
    }
    
    public String getPseudo() {
        return _pseudo;
    }
}
