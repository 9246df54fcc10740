/*
 * Extends a document list item with favourites data: edition beginning and type, a name extracted
 * from HTML, user input, a storage key and position, and bookmarks kept in page order. The edition
 * is hidden for a set of special edition types. As with bookmarks, the storage key can be set only
 * once.
 */
package com.calvera.app.daos;

import com.calvera.online.html.HtmlParser;
import com.calvera.online.html.ItemDivSpanned;
import com.calvera.online.utils.PathSegment;

import java.util.ArrayList;

public class FavDocItemDao extends DocItemDao {

	private static final long serialVersionUID = 632543756799103133L;

	private String _edBeginning;
	private String _edType;
	private String _originalDocName;
	private String _userInput;
	private int roomPosition;

	private long roomKeyId;

	private ArrayList<FavBookmarkDao> _bookmarks = new ArrayList<FavBookmarkDao>();

	public FavDocItemDao(String base, String docNum, String offlineDocNum,
			String iname, String edBeginning, String edType, String dName,
			DocTypeInList dtil) {
		super(null, docNum, offlineDocNum, base, iname);
		setNameFromHtml(dName);
		_edType = edType;
		_edBeginning = edBeginning;
		setHeader(dName);
		setDtil(dtil);
	}

	public String getEdBeginning() {
		return _edBeginning;
	}

	public String getEdType() {
		return _edType;
	}

	public String getOriginalDocName() {
		return _originalDocName;
	}

	public long getRoomKeyId() {
		return roomKeyId;
	}

	public int getRoomPosition() {
		return roomPosition;
	}

	public boolean isNotSpecialEdType() {
		// The edition types "v1", "v", "d1" and "n" are special; null or any other value is not.
		return !"v1".equals(_edType) && !"v".equals(_edType) && !"d1".equals(_edType) && !"n".equals(_edType);
	}

	public boolean hasDefaultBookmark(){
		// True only when the first bookmark is the default one, which addDefaultBookmark places at
		// index 0.
		return _bookmarks != null && _bookmarks.size() > 0 && _bookmarks.get(0) != null && _bookmarks.get(0).isDefaultBookmark();
	}

	public String getUserInput() {
		return _userInput;
	}

	public void setUserInput(String userInput) {
		_userInput = userInput;
	}

	public void setOriginalDocName(String originalDocName) {
		this._originalDocName = originalDocName;
	}

	public void setRoomKeyId(final long roomKeyId) {
		if (this.roomKeyId != 0) {
			throw new IllegalStateException("Non null roomKeyId can not be rewritten!");
		}
		this.roomKeyId = roomKeyId;
	}

	public void setRoomPosition(int roomPosition) {
		this.roomPosition = roomPosition;
	}

	public boolean setNameFromHtml(String html) {
		boolean success = true;
		String name;
		final HtmlParser parser = HtmlParser.parse(html);
		// Uses the NAME div's text wrapped by HtmlParser.wrapName. If parsing fails or there is no
		// such div, the raw html becomes the name and false is returned.
		if (parser != null && parser.hasDiv(ItemDivSpanned.DIV.NAME)) {
			name = HtmlParser.wrapName(parser.findDiv(ItemDivSpanned.DIV.NAME).toString());
		} else {
			success = false;
			name = html;
		}
		setOriginalDocName(name);
		return success;
	}

	@Override
	public String getEdition() {
		if (isNotSpecialEdType())
			return super.getEdition();
		else
			return null;
	}

	public void addBookmark(FavBookmarkDao bookmark) {
		PathSegment ps = new PathSegment(bookmark.getPar());
		// Inserts before the first bookmark with a higher page number, so bookmarks on equal pages
		// keep insertion order. For example, pages [1,3] plus a page-2 bookmark give [1,2,3], and
		// a further page-3 bookmark goes after the existing 3.
		for(int i = 0; i < _bookmarks.size(); i++) {
			PathSegment boomarkSegment = new PathSegment(_bookmarks.get(i).getPar());
			int pageNumber = boomarkSegment.getPageNumber();
			if(pageNumber > ps.getPageNumber()) {
				_bookmarks.add(i, bookmark);
				return;
			}
		}
		_bookmarks.add(bookmark);
	}

	public void addDefaultBookmark(){
		// Goes straight to index 0 without page ordering, so hasDefaultBookmark finds it.
		_bookmarks.add(0, new FavBookmarkDao("", "0", 0, "p0"));
	}

	public ArrayList<FavBookmarkDao> getBookmarks() {
		return _bookmarks != null ? _bookmarks : new ArrayList<FavBookmarkDao>();
	}
}
