/*
 * Builds one edition entry from the element the shared pull parser is sitting on. Attributes are
 * read first, then the parser is advanced to that element's own end tag, keeping the last text
 * seen inside it. Equality and hashing use all eight parsed fields. The getters return a
 * placeholder for an empty edition date and also parse the status as a number.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import java.util.Objects;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xml.DocXmlReader;

public class EditionItemDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = -7012117949873888205L;

	private String _number;
	private String _nb;
	private String _nd;
	private String _status;
	private String _edDate;
	private String _type;
	private String _redDate;
	private String _text;

	/**
	 * The parser must be on the item's start tag. Attribute names are matched exactly, so the
	 * lower-case "reddate" fills _redDate and unknown attributes are ignored.
	 */
	public EditionItemDao(DocXmlReader parser) throws IOException,
			XmlPullParserException {
		XmlPullParser xpp = parser.getParser();
		for (int i = 0; i < xpp.getAttributeCount(); i++) {
			String attrName = xpp.getAttributeName(i);
			if ("number".equals(attrName)) {
				_number = xpp.getAttributeValue(i);
			} else if ("nb".equals(attrName)) {
				_nb = xpp.getAttributeValue(i);
			} else if ("nd".equals(attrName)) {
				_nd = xpp.getAttributeValue(i);
			} else if ("status".equals(attrName)) {
				_status = xpp.getAttributeValue(i);
			} else if ("edDate".equals(attrName)) {
				_edDate = xpp.getAttributeValue(i);
			} else if ("type".equals(attrName)) {
				_type = xpp.getAttributeValue(i);
			} else if ("reddate".equals(attrName)) {
				_redDate = xpp.getAttributeValue(i);
			}
		}
		int eventType = xpp.getEventType();
		// The name is captured before advancing so the loop can stop at the matching end tag and
		// leave the parser on it for the caller.
		String parentName = xpp.getName();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;

			case XmlPullParser.START_TAG:
				break;

			case XmlPullParser.END_TAG:
				// Every end tag is reported to the reader before the name check, so the reader's
				// path tracking also sees the item's own closing tag.
				parser.onEnd();
				if (parentName.equals(xpp.getName())) {
					return;
				}
				break;

			case XmlPullParser.TEXT:
				// Only the most recent text event is kept; if the content arrives in several
				// chunks, earlier ones are overwritten.
				_text = xpp.getText();
				break;
			default:
				break;
			}

			eventType = xpp.next();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EditionItemDao other = (EditionItemDao) obj;
		return Objects.equals(_number, other._number)
				&& Objects.equals(_nb, other._nb)
				&& Objects.equals(_nd, other._nd)
				&& Objects.equals(_status, other._status)
				&& Objects.equals(_edDate, other._edDate)
				&& Objects.equals(_text, other._text)
				&& Objects.equals(_type, other._type)
				&& Objects.equals(_redDate, other._redDate);
	}

	public String getEdDate() {
		// Null and empty both map to the "..." placeholder, so callers never receive a blank date.
		if (TextUtils.isEmpty(_edDate)) {
			return "...";
		}
		return _edDate;
	}

	@Override
	public int hashCode() {
		return Objects.hash(_number, _nb, _nd, _status, _edDate, _text, _type,
				_redDate);
	}

	public String getNb() {
		return _nb;
	}

	public String getNd() {
		return _nd;
	}

	public String getRedDate() {
		return _redDate;
	}

	public String getStatus() {
		return _status;
	}

	public int getStatusCode() {
		// Parses the raw status string; a missing or non-numeric status makes Integer.parseInt
		// throw NumberFormatException.
		return Integer.parseInt(getStatus());
	}

	public String getType() {
		return _type;
	}
}
