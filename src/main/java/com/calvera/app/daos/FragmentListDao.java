/*
 * Turns a fragments element into an ordered list of FragmentDao entries plus the declared total,
 * or wraps an existing list. The list constructor reads the total attribute, then walks tokens and
 * hands each fragment start tag to FragmentDao. FragmentDao reads that fragment's attributes and
 * text and consumes tokens up to its own end tag. Both parsers stop on the end tag matching the
 * name they started on, leaving the shared reader there for the caller.
 */
package com.calvera.app.daos;

import java.util.Collections;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xml.DocXmlReader;

public class FragmentListDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = -200534307721890246L;

	private List<FragmentDao> _fragments = new ArrayList<FragmentDao>();

	private int _fragmentsTotal;

	/**
	 * The parser must be on the fragments start tag. A non-numeric total throws
	 * NumberFormatException, and a missing one leaves the total at 0.
	 */
	public FragmentListDao(DocXmlReader parser) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = parser.getParser();
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			if ("total".equals(xpp.getAttributeName(i))) {
				_fragmentsTotal = Integer
						.parseInt(xpp.getAttributeValue(i));
			}
		}
		String tagName = xpp.getName();
		int eventType = xpp.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				parser.onStart();
				if ("fragment".equals(xpp.getName())) {
					_fragments.add(new FragmentDao(parser));
				}
				break;

			case XmlPullParser.END_TAG:
				parser.onEnd();
				if (tagName.equals(xpp.getName())) return;
				break;

			case XmlPullParser.TEXT:
				break;
			default:
				break;
			}

			// nextToken passes finer-grained tokens, such as comments, through the switch, where
			// they fall to the default case.
			eventType = xpp.nextToken();
		}
	}

	public List getFragments() {
		// Callers get a read-only view, so they cannot add or remove fragments through it.
		return Collections.unmodifiableList(_fragments);
	}

	public int getFragmentsTotal() {
		return _fragmentsTotal;
	}

	/**
	 * Copies the given elements into the internal list; the total is taken as given, not
	 * recounted.
	 */
	public FragmentListDao(List list, int total) {
		_fragments.addAll(list);
		_fragmentsTotal = total;
	}

	public static class FragmentDao implements Serializable {

		private static final long serialVersionUID = 4972789315423668194L;

		private int _para;
		private int _paraStart;
		private int _paraEnd;
		private int _off;
		private String _event;
		private String _points;
		private int _number;

		/**
		 * endSeries sets the event marker that isEndSeries checks; otherwise the event stays null.
		 */
		public FragmentDao(int paraStart, int para, int paraEnd, int off,
				boolean endSeries, String points, int number) {
			_paraStart = paraStart;
			_para = para;
			_paraEnd = paraEnd;
			_off = off;
			if (endSeries) {
				_event = "END_SERIES";
			}
			_points = points;
			_number = number;
		}

		public int getNumber() {
			return _number;
		}

		public int getPara() {
			return _para;
		}

		public int getParaEnd() {
			return _paraEnd;
		}

		public int getParaStart() {
			return _paraStart;
		}

		public String getPoints() {
			return _points;
		}

		public boolean isEndSeries() {
			// Only the exact value "END_SERIES" marks an end of series, whether it came from the
			// event attribute or the endSeries flag.
			return "END_SERIES".equals(_event);
		}

		public FragmentDao(DocXmlReader parser) throws IOException,
				XmlPullParserException {
        	XmlPullParser xpp = parser.getParser();
        	boolean paraStartEquals = true;;	// атрибут paraStart не указан
	        for (int i = 0; i < xpp.getAttributeCount(); i++) {
	            String name = xpp.getAttributeName(i);
	            String value = xpp.getAttributeValue(i);
	            switch (name) {
	            // A non-numeric number becomes -1, while bad para, off, paraEnd or paraStart
	            // values throw NumberFormatException.
	            case "number" : try {
	            		_number = Integer.parseInt(value);
	            	} catch (NumberFormatException e) {
	            		_number = -1;
	            	}
	                break;
	            case "para":
	                _para = Integer.parseInt(value);
	                break;
	            case "off" : 
	            	_off = Integer.parseInt(value);
	            	break;
	            case "paraEnd":
	                _paraEnd = Integer.parseInt(value);
	                break;
	            case "paraStart":
	                _paraStart = Integer.parseInt(value);
	                paraStartEquals = false; // paraStart указан явно
	                break;
	            case "event":
	                _event = value;
	                break;
	            default:
	                break;
	            }
	        }
	        if(paraStartEquals) {
	        	// если атрибут paraStart не указан, paraStart берётся равным para
	        	_paraStart = _para;
	        }
	        String tagName = xpp.getName();
	        int eventType = xpp.getEventType();
	        while (eventType != XmlPullParser.END_DOCUMENT) {
	            switch (eventType) {
	            case XmlPullParser.START_DOCUMENT:
	                break;
	
	            case XmlPullParser.START_TAG:
	            	// Nested start tags are reported so the reader's path stays in step with the
	            	// matching onEnd calls.
	            	parser.onStart();
	                break;
	
	            case XmlPullParser.END_TAG:
	            	parser.onEnd();
	                if (tagName.equals(xpp.getName())) {
	                    return;
	                }
	                break;
	
	            case XmlPullParser.TEXT:
	            case XmlPullParser.CDSECT:
	                // Text content fills _points; when it arrives in several chunks, only the last
	                // is kept.
	                _points = xpp.getText();
	                break;
	            default:
	                break;
	            }
	            eventType = xpp.next();
	        }
        }
    }
}
