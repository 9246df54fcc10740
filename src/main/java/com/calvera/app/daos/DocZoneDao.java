/*
 * Describes one zone of a document as a page number and a start..end position range, read from a
 * zone element's attributes or built directly. The range key, start-end,page, names the zone for
 * hashing and for content saving.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;

public class DocZoneDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = 5110127297144809041L;
	private int _page;
	private int _start;
	private int _end;

	/**
	 * Both ends are inclusive.
	 */
	public boolean containsPosition(int pos) {
        return _start <= pos && pos <= _end;
	}

    @Override
	public boolean equals(Object obj) {
		if (obj instanceof DocZoneDao) {
            final DocZoneDao otherDocZone = (DocZoneDao) obj;
            return otherDocZone._page == _page &&
                    otherDocZone._start == _start &&
                    otherDocZone._end == _end;
        }
        return false;
	}

    @Override
	public int hashCode() {
		// Consistent with equals, since the key is built from the same three fields; page 2 with
		// range 10-50 gives "10-50,2".
		return getRangeKey().hashCode();
	}

	public int getEnd() {
		return _end;
	}

    /**
     * Uses the absolute difference, so reversed bounds still give a positive length. A range of
     * 10-50 gives 40, although containsPosition accepts 41 positions.
     */
    public int getLength() {
    	return Math.abs(_end - _start);
    }

	public int getPage() {
		return _page;
	}

	public int getStart() {
		return _start;
	}

	public String getRange() {
		return _start + "-" + _end;
	}

	public String getRangeKey() {
		return getRange() + "," + _page;
	}

	/**
	 * Reads n, start and end from the current tag without advancing the parser. A missing
	 * attribute leaves 0, and a non-integer one throws NumberFormatException.
	 */
	public DocZoneDao(DocXmlReader reader) {
		XmlPullParser parser = reader.getParser();
        for (int a=0; a<parser.getAttributeCount(); a++) {
            final String name = parser.getAttributeName(a);
            if ("n".equals(name)) {
            	_page = Integer.valueOf(parser.getAttributeValue(a));
            } else if ("start".equals(name)) {
            	_start = Integer.valueOf(parser.getAttributeValue(a));
            } else if ("end".equals(name)) {
            	_end = Integer.valueOf(parser.getAttributeValue(a));
            }
        }
	}

    public DocZoneDao(int page, int start, int end) {
        _page = page;
        _start = start;
        _end = end;
    }
}
