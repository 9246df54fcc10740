/*
 * Reads an account element from a pull parser into login, email and full-name strings, walking
 * events until the end tag whose name matches the element the parser was on at entry.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AccountDao extends AbstractDao {

    private String _fullName;
    private String _email;
    private String _login;

    public String getEmail() {
        return _email;
    }

    public String getFullName() {
        return _fullName;
    }

    public String getLogin() {
        return _login;
    }

    public AccountDao(DocXmlReader xml) throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        int eventType = xpp.getEventType();
        // Expected to be the account element's own name; if the parser is not on a tag, this is
        // null and the loop runs to the end of the document.
        String name = xpp.getName();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();
                    break;
                case XmlPullParser.TEXT:
                    if (!xml.isSkipping()) {
                        // Text is matched by path suffix, so login, email and fio are taken at any
                        // depth under an account element; a later text event for the same tag
                        // overwrites the earlier one.
                        if (xml.getPath().endsWith("account/login")) {
                            _login = xpp.getText();
                        } else if (xml.getPath().endsWith("account/email")) {
                            _email = xpp.getText();
                        } else if (xml.getPath().endsWith("account/fio")) {
                            _fullName = xpp.getText();
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    if (xpp.getName().equals(name)) {
                        return;
                    }
                    break;
                default:
                    break;
            }
            eventType = xpp.next();
        }
    }

}
