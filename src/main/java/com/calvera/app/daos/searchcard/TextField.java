/*
 * A free-text search field. Its token is '!' when autocomplete is off, then a distance letter
 * (with a word count for WORDS), a comma and the text. With the defaults, the text "abc" encodes
 * as "b,abc".
 */
package com.calvera.app.daos.searchcard;

import xml.DocXmlReader;

import android.text.TextUtils;

import java.io.Serializable;

public class TextField extends Field implements Serializable {
    private static final long serialVersionUID = -8976971753303939968L;
    
    public enum Distance {NEAR, COLLOCATION, PARAGRAPH, DOCUMENT, WORDS}
    
    private String _text;
    private Distance _distance = Distance.NEAR;
    private boolean _autocomplete = true;
    private int _wordCount;
    
    public TextField(DocXmlReader reader) {
        super(reader);
    }

    @Override
    public String toQueryString() {
        // TextUtils.isEmpty treats both null and "" as empty, and either gives a null query.
        if (!TextUtils.isEmpty(_text)) {
            StringBuffer buffer = new StringBuffer();
            
            if (!_autocomplete) {
                // Without autocomplete
                buffer.append('!');
            }
            
            switch(_distance) {
            case NEAR:
                // In near
                buffer.append('b');
                break;
            case COLLOCATION:
                // In collocation
                buffer.append('w');
                break;
            case DOCUMENT:
                // In document
                buffer.append('d');
                break;
            case PARAGRAPH:
                // In paragraph
                buffer.append('p');
                break;
            case WORDS:
                // Within the given number of words
                buffer.append('t');
                // Appended as a decimal number, so five words gives "t5,abc"; an unset count gives
                // "t0".
                buffer.append(_wordCount);
                break;
            }
            
            buffer.append(',');
            
            buffer.append(_text);
            
            return buffer.toString();
        }
        
        return null;
    }
    
    public void setText(String text) {
        _text = text;
    }
}
