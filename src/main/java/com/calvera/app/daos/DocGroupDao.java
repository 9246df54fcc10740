/*
 * A group of document entries read from XML: each items/item start tag adds a DocItemDao, text
 * under id, name and otherTitle fills the group's fields, and parsing stops at the end tag named
 * like the starting element. containsItem searches the entries, descending into nested groups, and
 * equality rests on id, name and entries while hashing uses the id alone.
 */
package com.calvera.app.daos;

import android.text.TextUtils;

import xml.DocXmlReader;

import doclist.DocEntry;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Таблица документов
 */
public class DocGroupDao extends AbstractDao implements Serializable, DocEntry {

    private static final long serialVersionUID = -1416283549011355963L;

    private String _id;
    protected String _name;
    /**
     * Created empty by the parser; the getter hands out this live list as a raw List.
     */
    private List<DocEntry> _docItems;
    protected boolean _isSection;

    /**
     * Transient, so it is dropped when the object is serialized.
     */
    transient private String otherTitle;

    public List getDocItems() {
        return _docItems;
    }

    public String getName() {
        return _name;
    }

    @Override
    public boolean equals(Object otherCtx) {
        if (this == otherCtx)
            return true;
        if (otherCtx == null)
            return false;
        if (getClass() != otherCtx.getClass())
            return false;
        DocGroupDao other = (DocGroupDao) otherCtx;
        if (_docItems == null) {
            if (other._docItems != null)
                return false;
        } else if (!_docItems.equals(other._docItems))
            return false;
        if (_id == null) {
            if (other._id != null)
                return false;
        } else if (!_id.equals(other._id))
            return false;
        if (_name == null) {
            if (other._name != null)
                return false;
        } else if (!_name.equals(other._name))
            return false;
        return true;
    }

    /**
     * Null base or number gives false. Items match when both base and number are equal; nested
     * groups are searched depth-first, so a match anywhere below returns true at once.
     */
    public boolean containsItem(String base, String docNum) {
        if (base == null || docNum == null) {
            return false;
        }
        if (_docItems != null) {
            for (DocEntry entry : _docItems) {
                if (entry instanceof DocItemDao) {
                    DocItemDao docItemDao = (DocItemDao) entry;
                    if (TextUtils.equals(base, docItemDao.getBase()) &&
                            TextUtils.equals(docNum, docItemDao.getDocNum())) {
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

    /**
     * Uses only _id, which agrees with equals because equal groups always have equal ids; a null
     * id hashes to 0.
     */
    @Override
    public int hashCode() {
        if (_id == null)
            return 0;
        else
            return _id.hashCode();
    }

    public DocGroupDao(DocXmlReader xml)
            throws IOException, XmlPullParserException {
        XmlPullParser xpp = xml.getParser();
        int eventType = xpp.getEventType();
        String name = xpp.getName();
        // Parsed groups always start as non-sections.
        _isSection = false;
        _docItems = new ArrayList<>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    xml.onStart();
                    // The item reader is handed the parser on the item start tag, and the loop
                    // continues from wherever it leaves the parser.
                    if (xml.getPath().endsWith("items/item")) {
                        _docItems.add(new DocItemDao(xml));
                    }
                    break;
                case XmlPullParser.TEXT:
                    if (!xml.isSkipping()) {
                        // Checks run in order, so a path ending in "id" is never tested against
                        // the later suffixes.
                        if (xml.getPath().endsWith("id")) {
                            _id = xpp.getText();
                        } else if (xml.getPath().endsWith("name")) {
                            _name = xpp.getText();
                        } else if (xml.getPath().endsWith("otherTitle")) {
                            // Collapses spaced dots into an ellipsis, e.g. "Part 1. . . 5" becomes
                            // "Part 1... 5".
                            otherTitle = xpp.getText().replaceAll("\\. \\. \\.", "...");
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    xml.onEnd();
                    if (xpp.getName().equals(name)) {
                        return;
                    }
                    break;
            }

            eventType = xpp.next();
        }
    }

}
