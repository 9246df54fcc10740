/*
 * Builds a search card from XML: each field element with a type of string, date or text becomes
 * the matching Field, stored by its pseudo name, and the card element supplies the div. Unlike
 * most readers here it consumes the stream to end of document, and isValid lets validate reject a
 * card with no fields or no div.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import com.calvera.app.daos.searchcard.DateField;
import com.calvera.app.daos.searchcard.Field;
import com.calvera.app.daos.searchcard.StringField;
import com.calvera.app.daos.searchcard.TextField;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Карточка поиска
 */
public class CardDao extends AbstractDao implements Serializable {

    private static final long serialVersionUID = 99285526852794992L;

    private String                   _div;
    private String                   _mode = "searchcard";
    /**
     * Keyed by pseudo, so a second field with the same pseudo replaces the first.
     */
    private HashMap<String, Field>   _fields = new HashMap<>();
    private String                   _refBase;
    private String                   _refDoc;
    private boolean                  _allEditions = true;

    public String getDiv() {
        return _div;
    }

    public Field getField(String pseudo) {
        return _fields.get(pseudo);
    }

    /**
     * Returns a fresh copy in HashMap iteration order, which is not the order the fields appeared
     * in.
     */
    public List<Field> getFields() {
        return new ArrayList<>(_fields.values());
    }

    public String getMode() {
        return _mode;
    }

    public String getRefBase() {
        return _refBase;
    }

    public String getRefDoc() {
        return _refDoc;
    }

    public boolean isAllEditions() {
        return _allEditions;
    }

    public void setMode(String mode) {
        _mode = mode;
    }

    public void setRefBase(String refBase) {
        _refBase = refBase;
    }

    public void setRefDoc(String refDoc) {
        _refDoc = refDoc;
    }

    public CardDao(DocXmlReader xml) throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();

                    String tagName = xpp.getName();
                    if ("field".equals(tagName)) {
                        for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                            if ("type".equals(xpp.getAttributeName(i))) {
                                String fieldType = xpp.getAttributeValue(i);
                                Field fragment = null;
                                // A field type outside string, date and text leaves fragment null
                                // and the element is skipped; the chosen Field is built from the
                                // reader while it is on this field tag.
                                if ("string".equals(fieldType)) {
                                    fragment = new StringField(xml);
                                } else if ("date".equals(fieldType)) {
                                    fragment = new DateField(xml);
                                } else if ("text".equals(fieldType)) {
                                    fragment = new TextField(xml);
                                }

                                if (fragment != null) {
                                    _fields.put(fragment.getPseudo(), fragment);
                                }
                            }
                        }
                    } else if ("card".equals(tagName)) {
                        for (int i = 0; i < xpp.getAttributeCount(); ++i) {
                            if ("div".equals(xpp.getAttributeName(i))) {
                                _div = xpp.getAttributeValue(i);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    break;
            }
            // nextToken also reports comments, whitespace and other raw tokens; the switch ignores
            // all but start and end tags.
            eventType = xpp.nextToken();
        }

    }

    /**
     * Builds a card directly from given fields, keyed by pseudo as in parsing; _div stays null, so
     * isValid reports false for such a card.
     */
    public CardDao(Field... fields) {
        for(Field field : fields)
            this._fields.put(field.getPseudo(), field);
    }

    @Override
    protected boolean isValid() {
        // Example: a card with two fields and div "main" passes; one with fields but an empty or
        // missing div fails.
        return (!_fields.isEmpty() && !TextUtils.isEmpty(_div));
    }
}
