/*
 * An entry read from an element's attributes (name, level, label, rmark, canBeMonitored) plus the
 * first text or CDATA that follows; the numeric accessors convert the stored strings with
 * different failure behaviour, and equality and hashing use the same five values.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import com.calvera.app.retrofit.loader.DocumentLoader;

import xml.DocXmlReader;

import java.util.Objects;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Содержание
 */
public class ContentsItemDao extends AbstractDao implements Serializable {

    private static final long serialVersionUID = -3564737338169035795L;
    private String  _name;
    private String  _level;
    private String  _text;
    private String _label;
    private boolean _rmark;
    private boolean _canBeMonitored;

    public boolean isCanBeMonitored() {
        return _canBeMonitored;
    }

    /**
     * Null, empty or non-numeric labels give 0, e.g. "7" gives 7 and "7a" gives 0.
     */
    public int getLabelNumber() {
        int labelNumber = 0;
        try {
            if (!TextUtils.isEmpty(_label)) {
                labelNumber = Integer.parseInt(_label);
            }
        } catch (NumberFormatException e) {
            // ignore
        }

        return labelNumber;
    }

    /**
     * Unlike the label, there is no fallback: a missing or non-numeric level throws
     * NumberFormatException.
     */
    public int getLevelNumber() {
        return Integer.parseInt(_level);
    }

    /**
     * Takes the number before the first dash: "12-3" gives 12, a name without a dash gives 0, and
     * "ab-3" or "-3" report the parse failure to the loader's listener and give 0.
     */
    public int getNameNumber() {
        if (_name == null || _name.indexOf('-') < 0) {
            return 0;
        }
        try {
            return Integer.parseInt(_name.substring(0, _name.indexOf('-')));
        } catch (NumberFormatException e) {
            DocumentLoader.EventListener listener = DocumentLoader.getInstance().getEventListener();
            if (listener != null) {
                listener.onFailure(e);
            }
            return 0;
        }
    }

    public String getText() {
        return _text;
    }

    public boolean isRmark() {
        return _rmark;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ContentsItemDao dao = (ContentsItemDao)object;

        // _canBeMonitored is left out here and in hashCode, so two entries differing only in it
        // are equal.
        return _rmark == dao._rmark  &&
                Objects.equals(_name, dao._name) &&
                Objects.equals(_level, dao._level) &&
                Objects.equals(_text, dao._text) &&
                Objects.equals(_label, dao._label);
    }

    @Override
    public int hashCode() {
        return Objects.hash(_name, _level, _text, _label, _rmark);
    }

    @Override
    public String toString() {
        return this._text;
    }

    public ContentsItemDao(DocXmlReader xml) throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        int eventType = xpp.getEventType();
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String name = xpp.getAttributeName(i);
            if ("name".equals(name)) {
                _name = xpp.getAttributeValue(i);
            } else if ("level".equals(name)) {
                _level = xpp.getAttributeValue(i);
            } else if ("label".equals(name)) {
                _label = xpp.getAttributeValue(i);
            } else if ("rmark".equals(name)) {
                // Only "true" or "1" set the flag; any other value, or no attribute, leaves it
                // false.
                _rmark = "true".equals(xpp.getAttributeValue(i)) || "1".equals(xpp.getAttributeValue(i));
            } else if ("canBeMonitored".equals(name)) {
                _canBeMonitored = "true".equals(xpp.getAttributeValue(i)) || "1".equals(xpp.getAttributeValue(i));
            }
        }

        // Scans forward to the first text or CDATA event and stops on it, leaving the parser
        // positioned there for the caller.
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.TEXT || eventType == XmlPullParser.CDSECT) {
                _text = xpp.getText();
                break;
            }
            eventType = xpp.next();
        }
    }

}
