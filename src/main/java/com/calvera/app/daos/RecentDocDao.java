/*
 * Records a recently opened document: the position within it (destination, offset, paragraph),
 * edition beginning and type, view count, and a timestamp set at creation that can be overwritten.
 * The display name is the inherited one with quote characters trimmed.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import com.calvera.online.utils.StringUtils;

import doclist.DocEntry;

public class RecentDocDao extends DocItemDao implements DocEntry {

	private static final long serialVersionUID = 2801005909671157632L;

	private long _date;
	private String _dst;
	private int _offset;
	// параграф
	private String _par;
	private String _edBeginning;
	private String _edType;
	private int _numOfViews;

	public RecentDocDao(String base, String docNum, String offlineDocNum,
			String ed, String dst, int offset, String par, String iname,
			String edType, String edBeginning, String dName, DocTypeInList dtil) {
		super(base, docNum, offlineDocNum, ed, iname);
		// Starts at construction time in epoch milliseconds; setDate can replace it later.
		_date = System.currentTimeMillis();
		_dst = dst;
		_offset = offset;
		_par = par;
		_edType = edType;
		_edBeginning = edBeginning;
		setHeader(dName);
		setDtil(dtil);
	}

	public String getEdType() {
		return _edType;
	}

	public int getNumOfViews() {
		return _numOfViews;
	}

	public int getOffset() {
		return _offset;
	}

	public String getPar() {
		return _par;
	}

	public void setDate(long date) {
		_date = date;
	}

	public void setEdType(String _edType) {
		this._edType = _edType;
	}

	public void setNumOfViews(int numOfViews) {
		_numOfViews = numOfViews;
	}

	@Override
	public String getDisplayName() {
		String shortName = super.getDisplayName();
		// A null or empty inherited name gives null; otherwise StringUtils.trim is given the
		// double-quote character to strip.
		if (!TextUtils.isEmpty(shortName)) {
			shortName = StringUtils.trim(shortName, "\"");
			return shortName;
		} else {
			return null;
		}
	}

	public long getDate() {
		return _date;
	}

	public String getDst() {
		return _dst;
	}

	public String getEdBeginning() {
		return _edBeginning;
	}

}
