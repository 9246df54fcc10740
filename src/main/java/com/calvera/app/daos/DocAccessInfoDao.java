/*
 * Reads access data for a document: attributes act, access and base come from the start tag, text
 * under an order element is kept, and parsing stops at the matching end tag. ALWAYS_ACCESS is a
 * shared ready-made instance whose act is ALWAYS and access 0.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Доступ к документу
 */
public class DocAccessInfoDao extends AbstractDao implements Serializable {

    private static final long serialVersionUID = -2391762533415884067L;
    /**
     * Both isAlways and isOpenAccess return true for this instance; its order is null.
     */
    public static final DocAccessInfoDao ALWAYS_ACCESS = new DocAccessInfoDao("ALWAYS", 0, null);

    private String _act;
    private int _access;
    private String _base;
    private String _order;

    public int getAccess() {
        return _access;
    }

    public boolean isAlways() {
        return "ALWAYS".equals(_act);
    }

    /**
     * Open means an access level of exactly 0, which is also the value when the attribute is
     * absent.
     */
    public boolean isOpenAccess() {
        return getAccess() == 0;
    }

    public DocAccessInfoDao(DocXmlReader xml)
            throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        int eventType = xpp.getEventType();
        String name = xpp.getName();
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String tagName = xpp.getAttributeName(i);
            if ("act".equals(tagName)) {
                _act = xpp.getAttributeValue(i);
            } else if ("access".equals(tagName)) {
                // parseInt throws NumberFormatException on a non-numeric access value.
                _access = Integer.parseInt(xpp.getAttributeValue(i));
            } else if ("base".equals(tagName)) {
                _base = xpp.getAttributeValue(i);
            }
        }
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();
                    break;
                case XmlPullParser.TEXT:
                    // Any path ending in "order" matches, at whatever depth.
                    if (xml.getPath().endsWith("order")) {
                        _order = xpp.getText();
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    if (name.equals(xpp.getName())) {
                        return;
                    }
                    if (xml.getPath().endsWith("order")) {
                        _order = xpp.getText();
                    }
                    break;
            }

            eventType = xpp.next();
        }
    }

    /**
     * Used only for the constant above; _base stays null.
     */
    private DocAccessInfoDao(String act, int access, String order) {
        this._act = act;
        this._access = access;
        this._order = order;
    }

}
