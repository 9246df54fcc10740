/*
 * Builds a popup note from its XML element: attributes set a type and mode, text or CDATA under
 * ilineTextFull and ilineOther fills two strings, and parsing stops at the end tag named like the
 * starting element. Parsed text is marked as pending, and applyPreprocess later runs the HTML
 * cleanup on it once.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;
import app.html.OnlineLinksKt;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Балун-пояснение
 */
public class BalloonDao extends AbstractDao implements Serializable {

    private static final long serialVersionUID = -7956990753480305682L;

    private String _fullText;
    private String _otherText;
    private String _extraText;
    private int _type;
    private int _mode;
    /**
     * 0 means nothing to clean; the constructor sets 1 whenever it stores either text.
     */
    private int _pendingPreprocessFlags;

    public String getExtraText() {
        return _extraText;
    }

    public String getFullText() {
        return _fullText;
    }

    public String getOtherText() {
        return _otherText;
    }

    public int getPendingPreprocessFlags() {
        return _pendingPreprocessFlags;
    }

    public int getType() {
        return _type;
    }

    /**
     * Runs cleanHtml with flag value 3 on each non-null text, then resets the flag to 0 so repeat
     * calls leave the text untouched; an instance with no parsed text is left as is.
     */
    public void applyPreprocess() {
        if (_pendingPreprocessFlags != 0) {
            _pendingPreprocessFlags = 3;
            if (_fullText != null) {
                _fullText = OnlineLinksKt.cleanHtml(_fullText, _pendingPreprocessFlags);
            }
            if (_otherText != null) {
                _otherText = OnlineLinksKt.cleanHtml(_otherText, _pendingPreprocessFlags);
            }
            _pendingPreprocessFlags = 0;
        }
    }

    public boolean hasExtraText() {
        return !TextUtils.isEmpty(_extraText);
    }

    /**
     * True if either the full or the other text is non-empty; null and "" both count as empty.
     */
    public boolean hasText() {
        return !TextUtils.isEmpty(_fullText) || !TextUtils.isEmpty(_otherText);
    }

    public BalloonDao(DocXmlReader xml) throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        // Attributes are read first, while the parser still sits on the balloon start tag.
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String name = xpp.getAttributeName(i);
            if ("type".equals(name)) {
                // Either spelling maps to 1, so type="yellow" and type="1" both give 1; any other
                // value gives 0, as does a missing attribute.
                switch (xpp.getAttributeValue(i)) {
                case "yellow":
                case "1":
                    _type = 1;
                    break;
                default:
                    _type = 0;
                }
            } else if ("mode".equals(name)) {
                switch (xpp.getAttributeValue(i)) {
                case "open":
                case "1":
                    _mode = 1;
                    break;
                default:
                    _mode = 0;
                }
            }
        }

        String name = xpp.getName();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();
                    break;
                case XmlPullParser.TEXT:
                case XmlPullParser.CDSECT:
                    if (!xml.isSkipping()) {
                        // Matched on the reader's tag name alone rather than a full path, so the
                        // text is taken at any depth.
                        if (xml.getTagName().equals("ilineTextFull")) {
                            _fullText = xpp.getText();
                            _pendingPreprocessFlags = 1;
                        } else if (xml.getTagName().equals("ilineOther")) {
                            _otherText = xpp.getText();
                            _pendingPreprocessFlags = 1;
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    if (name.equals(xpp.getName())) {
                        return;
                    }
                    break;
            }

            eventType = xpp.next();
        }
    }
}
