/*
 * Holds one zone's HTML text together with its date code and access info, read from a zone
 * element. parseContent collects the text, cleans it now with the given flags, and records the
 * remaining flags as pending so preprocess() can finish the cleaning later. parseFromXml first
 * reads the dud attribute to supply the date.
 */
package com.calvera.app.daos;

import app.html.OnlineLinksKt;

import xml.DocXmlReader;

import android.annotation.SuppressLint;

import com.calvera.online.utils.DateUtilsKt;

import java.time.LocalDate;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@SuppressLint("NewApi")
public class DocZoneContentDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = 7434341729589050800L;
	private long _dud;
	private String _htmlContent;
	private DocAccessInfoDao _accessInfo;
	private int _pendingPreprocessFlags;

	/**
	 * The date is stored as a date code through toDateCode.
	 */
	public DocZoneContentDao(LocalDate dateDoc, DocAccessInfoDao accessInfo,
			String content, int pendingPreprocessFlags) {
		_dud = DateUtilsKt.toDateCode(dateDoc);
		_accessInfo = accessInfo;
		_htmlContent = content;
		_pendingPreprocessFlags = pendingPreprocessFlags;
	}

	public static DocZoneContentDao parseFromXml(DocXmlReader reader,
			int preprocessFlags) throws IOException, XmlPullParserException {
		XmlPullParser parser = reader.getParser();
		// This default is used when the element has no dud attribute; the value, read or default,
		// is decoded as a year-day code.
		long dud = DateUtilsKt.toDateCode(LocalDate.ofYearDay(1910, 1));
		for (int a = 0; a < parser.getAttributeCount(); a++) {
			if ("dud".equals(parser.getAttributeName(a))) {
				dud = Long.valueOf(parser.getAttributeValue(a));
			}
		}
		return parseContent(reader, DateUtilsKt.fromYearDayCode(Long.valueOf(dud).intValue()),
				preprocessFlags);
	}

	/**
	 * Each TEXT or CDATA event overwrites content, so only the last text chunk before the closing
	 * tag is kept. Returns at the first end tag named like the opening element, or at the end of
	 * the document.
	 */
	public static DocZoneContentDao parseContent(DocXmlReader reader,
			LocalDate dateDoc, final int preprocessFlags) throws IOException, XmlPullParserException {
		XmlPullParser parser = reader.getParser();
		String firstElement = parser.getName();
		int eventType = parser.getEventType();
		DocAccessInfoDao accessInfo = null;
		String content = null;
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				reader.onStart();
				String name = parser.getName();
				if ("docAccessInfo".equals(name)) {
					accessInfo = new DocAccessInfoDao(reader);
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				reader.onEnd();
				if (firstElement.equals(parser.getName())) {
					// The pending flags are the complement of the applied ones within the two low
					// bits: applied 0 leaves 3 pending, 3 leaves 0, and 1 leaves 2.
					return new DocZoneContentDao(dateDoc, accessInfo, content, preprocessFlags ^ 3);
				}
			} else if (eventType == XmlPullParser.TEXT
					|| eventType == XmlPullParser.CDSECT) {
				content = parser.getText();
				if (preprocessFlags != 0) {
					content = OnlineLinksKt.cleanHtml(content, preprocessFlags);
				}
			}
			eventType = parser.next();
		}
		return new DocZoneContentDao(dateDoc, accessInfo, content, preprocessFlags ^ 3);
	}

	/**
	 * Any pending bit triggers a full cleanHtml pass with flags 3, after which nothing is pending.
	 */
	public void preprocess() {
		if (_pendingPreprocessFlags != 0) {
			_pendingPreprocessFlags = 3;
			_htmlContent = OnlineLinksKt.cleanHtml(_htmlContent, _pendingPreprocessFlags);
			_pendingPreprocessFlags = 0;
		}
	}

	public DocAccessInfoDao getAccessInfo() {
		return (_accessInfo == null) ? DocAccessInfoDao.ALWAYS_ACCESS
				: _accessInfo;
	}

	public String getHtmlContent() {
		return _htmlContent;
	}

	public long getDud() {
		return _dud;
	}

	public int getPendingPreprocessFlags() {
		return _pendingPreprocessFlags;
	}

	/**
	 * Uses the same version rule as DocInfoDao.getDudDate to choose between year-day and date-code
	 * decoding.
	 */
	public LocalDate getDate() {
		final int duddmy = Long.valueOf(_dud).intValue();
		if (getVersion() >= 40212000) {
			return DateUtilsKt.fromYearDayCode(duddmy);
		} else {
			return DateUtilsKt.fromDateCode(duddmy);
		}
	}

}
