/*
 * Holds one saved bookmark of a favourite document: name, destination, offset and paragraph, plus
 * the creation time and a storage key that can be assigned once. Identity rests on the paragraph
 * alone, so two bookmarks on the same paragraph are equal whatever their other values.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import java.io.Serializable;

public class FavBookmarkDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = 7123909150082684514L;

	private String _bookmarkName;
	private String _dst;
	private int _offset;
	private String _par;

	private long _dateAdded;
	private long roomKeyId;

	public FavBookmarkDao(String bookmarkName, String dst, int offset,
			String par) {
		_bookmarkName = bookmarkName;
		_dst = dst;
		_offset = offset;
		_par = par;

		// Creation time, in epoch milliseconds.
		_dateAdded = System.currentTimeMillis();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		FavBookmarkDao other = (FavBookmarkDao) obj;
		return TextUtils.equals(_par, other._par);
	}

	public long getDateAdded() {
		return _dateAdded;
	}

	@Override
	public int hashCode() {
		// equals compares _par only, so the hash is taken from _par alone.
		return (_par == null) ? 0 : _par.hashCode();
	}

	public String getDst() {
		return _dst;
	}

	public String getBookmarkName() {
		return _bookmarkName;
	}

	public int getOffset() {
		return _offset;
	}

	public String getPar() {
		return _par;
	}

	public long getRoomKeyId() {
		return roomKeyId;
	}

	public boolean isDefaultBookmark() {
		// Matches exactly the values that FavDocItemDao.addDefaultBookmark passes: destination
		// "0", offset 0, paragraph "p0".
		return TextUtils.equals("0", _dst) && 0 == _offset
				&& TextUtils.equals("p0", _par);
	}

	public void setRoomKeyId(final long roomKeyId) {
		// Zero means unassigned. Once a non-zero key is set, any later call throws, even with the
		// same value.
		if (this.roomKeyId != 0) {
			throw new IllegalStateException(
					"Non null roomKeyId can not be rewritten!");
		}
		this.roomKeyId = roomKeyId;
	}
}
