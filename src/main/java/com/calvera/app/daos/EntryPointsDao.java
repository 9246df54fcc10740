/*
 * Reads an entry-points section from the shared pull parser. It records the attributes and text of
 * the selected search-bar entry element, hands any fragments element to FragmentListDao, and
 * collects comma-separated zone and position lists. Parsing ends on the end tag whose name matches
 * the starting element, where zones and positions are paired into EntryPoint objects. Getters
 * expose the selected entry's name, title and type check, and the fragment counts.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xml.DocXmlReader;

public class EntryPointsDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = -6380538315674421375L;

	private String _number;

	private int _count;

	private String _type;

	private String _name;

	private String _title;

	private ArrayList<EntryPoint> _firstEntryPoints;

	private FragmentListDao _fragments;

	/**
	 * The parser must be on the section's start tag. Zone and position arrays start empty, so a
	 * section without them yields an empty entry-point list.
	 */
	public EntryPointsDao(DocXmlReader parser) throws IOException,
			XmlPullParserException {
    	XmlPullParser xpp = parser.getParser();
        String[] _fEPZones = new String[0];
        String[] _fEPPos = new String[0];
        // Carries the selection from the start tag to the following text event, which supplies the
        // title.
        boolean isFirstEP = false;
        int eventType = xpp.getEventType();
        String parentName = xpp.getName();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;

            case XmlPullParser.START_TAG:
                parser.onStart();
                String tagName = xpp.getName();
                // The path check limits this to entry elements under searchbar/entryElements, so
                // like-named elements elsewhere are ignored.
                if (tagName.equals("entryElement") && parser.getPath().endsWith("searchbar/entryElements/entryElement")) {
                    for (int i = 0; i < xpp.getAttributeCount(); i++) {
                        if ("selected".equals(xpp.getAttributeName(i))) {
                           // Any non-zero "selected" value counts as selected, and a non-numeric
                           // one throws NumberFormatException. The inner loop then rereads all
                           // attributes of the same tag; if several elements are selected, the
                           // later one overwrites the fields.
                           if ( Integer.valueOf(xpp.getAttributeValue(i)) != 0) {
                                for (int j = 0; j < xpp.getAttributeCount(); j++) {
                                    String attributeName = xpp.getAttributeName(j);
                                    if ("number".equals(attributeName)) {
                                        _number = xpp.getAttributeValue(j);
                                    } else if ("count".equals(attributeName)) {
                                        _count = Integer.valueOf(xpp.getAttributeValue(j));
                                    } else if ("type".equals(attributeName)) {
                                        _type = xpp.getAttributeValue(j);
                                    } else if ("name".equals(attributeName)) {
                                        _name = xpp.getAttributeValue(j);
                                    }
                                }
                                isFirstEP = true;
                            }
                            // Stops scanning attributes once "selected" has been seen, whether or
                            // not it was non-zero.
                            break;
                        }
                    }
                } else if (tagName.equals("fragments")) {
                	// FragmentListDao consumes tokens up to the fragments end tag, so this loop
                	// resumes after it.
                	_fragments = new FragmentListDao(parser);
                }
                break;

            case XmlPullParser.END_TAG:
                parser.onEnd();
                tagName = xpp.getName();
                if (parentName.equals(tagName)) { 
                    // Pairs are built by index up to the shorter list. For example, zones "1,x,3"
                    // with positions "a,b" give only (1,"a"): "x" fails parsing and is skipped,
                    // and the third zone has no position.
                    _firstEntryPoints = new ArrayList<EntryPoint>();
                    for (int i = 0; i < _fEPZones.length && i < _fEPPos.length; i++) {
                        try {
                            _firstEntryPoints.add(new EntryPoint(Integer.parseInt(_fEPZones[i]), _fEPPos[i]));
                        } catch (NumberFormatException e) {
                        }
                    }
                    return;
                }
                break;

            case XmlPullParser.TEXT:
            	// Text is ignored while the reader reports that it is skipping.
            	if (!parser.isSkipping()) {
	                if (parser.getPath().endsWith("firstEPZones")) {
	                    _fEPZones = xpp.getText().split(",");
	                } else if (parser.getPath().endsWith("firstEPPos")) {
	                    _fEPPos = xpp.getText().split(",");
	                } else if (parser.getPath().endsWith("entryElement") && isFirstEP) {
	                    _title = xpp.getText();
	                    isFirstEP = false;
	                }
            	}
                break;
            default:
                break;
            }
            eventType = xpp.next();
        }
	}

	public int getFragmentTotal() {
		// Returns the total attribute declared on the fragments element, not the number of
		// fragments parsed, and 0 when there is no fragments element.
		return _fragments != null ? _fragments.getFragmentsTotal() : 0;
	}

	public FragmentListDao getFragments() {
		return _fragments;
	}

	public String getTitle() {
		return _title;
	}

	public String getName() {
		return _name;
	}

	public boolean hasFragments() {
		// Unlike getFragmentTotal, this checks the parsed list itself.
		return _fragments != null && _fragments.getFragments().size() > 0;
	}

	public boolean isTextType() {
		return TextUtils.equals("text", _type);
	}

	/**
	 * Fixed pair of a numeric zone and its position string.
	 */
	public static class EntryPoint implements Serializable {

		private static final long serialVersionUID = -8526447494818621771L;

		private int _zone;
		private String _pos;

		public EntryPoint(int zone, String pos) {
			_zone = zone;
			_pos = pos;
		}

	}

}
