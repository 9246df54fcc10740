/*
 * Parses a document list response into its title and a list of groups, and answers whether a given
 * base and document number appear in it. The groups are built by DocGroupDao. When the response
 * holds exactly one group, that group's items replace it so the list is flat.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import android.text.TextUtils;

import doclist.DocEntry;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DocListDao extends AbstractDao implements Serializable {

	private static final long serialVersionUID = -1424930333073183717L;
	private String _title;
	private List<DocEntry> _items;

	/**
	 * Returns false if any argument or the item list is null. Otherwise it checks plain items by
	 * base and number and delegates to each group's containsItem.
	 */
	public boolean containsDoc(String base, String docNum) {
		if ((base != null) && (docNum != null) && (_items != null)) {
			for (DocEntry entry : _items) {
				if (entry instanceof DocItemDao) {
					DocItemDao docItem = (DocItemDao) entry;
					if (TextUtils.equals(base, docItem.getBase())
							&& TextUtils.equals(docNum, docItem.getDocNum())) {
						return true;
					}
				} else if (entry instanceof DocGroupDao) {
					if (((DocGroupDao) entry).containsItem(base, docNum)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public List getItems() {
		return _items;
	}

	public DocListDao(DocXmlReader reader) throws IOException,
			XmlPullParserException {
		XmlPullParser parser = reader.getParser();
		int eventType = parser.getEventType();
		_items = new ArrayList<DocEntry>();
		// onStart and onEnd keep the reader's path aligned while group parsing advances the same
		// parser.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				reader.onStart();
				if ("info".equals(parser.getName())) {
					for (int a = 0; a < parser.getAttributeCount(); a++) {
						if ("name".equals(parser.getAttributeName(a))) {
							this._title = parser.getAttributeValue(a);
						}
					}
				} else if ("group".equals(parser.getName())) {
					_items.add(new DocGroupDao(reader));
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				reader.onEnd();
			}
			eventType = parser.next();
		}
		if (_items.size() == 1) {
			/*
			 * Если в списке документов только 1 группа, то считаем, что
			 * пользователь открыл список, а список уже является группой,
			 * поэтому пропускаем лишнюю вложенность.
			 */
			DocEntry entry = _items.get(0);
			if (entry instanceof DocGroupDao) {
				_items.clear();
				_items.addAll(((DocGroupDao) entry).getDocItems());
			}
		}
	}

	@Override
	protected boolean isValid() {
		// An empty list, checked after flattening, counts as invalid.
		return !_items.isEmpty();
	}
}
