/*
 * Builds a map from base name to ListCutsItemDao by reading every item element until the document
 * ends. It also offers a default instance built from a fixed one-item document.
 */
package com.calvera.app.daos;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xml.DocXmlReader;

public class ListCutsDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = -6779792721126291983L;

	private HashMap<String, ListCutsItemDao> _listCuts = new HashMap<String, ListCutsItemDao>();

	public static ListCutsDao getDefault() {
		try {
			// The default holds a single item keyed "UNKNOWN". Any parsing failure is printed and
			// returns null instead of throwing.
			return new ListCutsDao(new DocXmlReader(
					"<listcuts>"
							+ "<item base=\"UNKNOWN\" bpT=\"255\" bpTT=\"4\" bpTR=\"50\" kpT=\"255\" kpTT=\"4\""
							+ " kpTR=\"50\" mRef=\"255\" cit=\"255\" snip=\"255\" mul=\"255\"/>"
							+ "</listcuts>"));
        } catch (Exception e) {
        	e.printStackTrace();
        	return null;
        }
	}
	
	public ListCutsDao(DocXmlReader parser) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = parser.getParser();
		int eventType = xpp.getEventType();
		// Unlike the item parsers, this loop runs to the end of the document instead of stopping
		// at a matching end tag.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				parser.onStart();
				String tagName = xpp.getName();
				if ("item".equals(tagName)) {
					ListCutsItemDao item = new ListCutsItemDao(parser);
					// Items are keyed by their base attribute, so a repeated base replaces the
					// earlier item, and an item without a base is stored under null.
					_listCuts.put(item.getBase(), item);
				}
				break;

			case XmlPullParser.END_TAG:
				parser.onEnd();
				break;

			case XmlPullParser.TEXT:
				break;
			default:
				break;
			}
			eventType = xpp.next();
		}
	}

	public HashMap getListCuts() {
		return _listCuts;
	}

}
