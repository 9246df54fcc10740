/*
 * Collects from-to integer pairs from an XML element: item tags go into one sorted map and
 * fragment tags into another, both keyed by from. Parsing stops at the end tag named like the
 * element the parser was on at entry.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.TreeMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Информация об отличиях редакций
 */
public class DiffDao extends AbstractDao implements Serializable {

    /**
     * TreeMap keeps keys ascending; a repeated from value replaces the earlier pair, e.g. items
     * (5→7) then (5→9) leave 5→9.
     */
    private TreeMap<Integer, Integer> _map;
    private TreeMap<Integer, Integer> _fragments;

    public DiffDao(DocXmlReader xml) throws IOException, XmlPullParserException {
        _map = new TreeMap<>();
        _fragments = new TreeMap<>();

        XmlPullParser xpp = xml.getParser();
        String name = xpp.getName();
        int eventType = xpp.getEventType();
        int to = 0, from = 0;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();

                    if ("item".equals(xpp.getName())) {
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            String tagName = xpp.getAttributeName(i);
                            if ("from".equals(tagName)) {
                                // Integer.valueOf throws NumberFormatException for a non-numeric
                                // value, which ends construction with that exception.
                                from = Integer.valueOf(xpp.getAttributeValue(i));
                            } else if ("to".equals(tagName)) {
                                to = Integer.valueOf(xpp.getAttributeValue(i));
                            }
                        }
                        putMapping(from, to);
                    } else if ("fragment".equals(xpp.getName())) {
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            String tagName = xpp.getAttributeName(i);
                            if ("from".equals(tagName)) {
                                from = Integer.valueOf(xpp.getAttributeValue(i));
                            } else if ("to".equals(tagName)) {
                                to = Integer.valueOf(xpp.getAttributeValue(i));
                            }
                        }
                        putFragment(from, to);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    // The parser must be positioned on this element's start tag on entry, since
                    // name is taken from it and compared here.
                    if (name.equals(xpp.getName())) {
                        return;
                    }
                    break;
            }
            // nextToken also delivers text, comments and whitespace, which the switch ignores.
            eventType = xpp.nextToken();
        }
    }

    private void putFragment(int from, int to) {
        _fragments.put(from, to);
    }

    private void putMapping(int from, int to) {
        _map.put(from, to);
    }

}
