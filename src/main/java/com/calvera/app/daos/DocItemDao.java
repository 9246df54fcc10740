/*
 * Holds one document entry of a document list: its name, base, document number, summary, edition
 * and header. The entry is built either directly or from the XML element the parser currently sits
 * on. Equality and hashing use only the base and the document number, the same pair that
 * DocListDao.containsDoc matches on.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import doclist.DocEntry;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Информация о документе, возникающего в списке документов
 */
public class DocItemDao extends AbstractDao implements Serializable, DocEntry {
	private static final long serialVersionUID = -6139775501469464001L;
	private String _base;
	private String _name;
	private String _rubr;
	private String _summary;
	private String _docNum;
    private String _docNumOffline;
	private String _edition;
    private String _header;
    private DocTypeInList _dtil;

    public enum DocTypeInList {
	    none, error, d, v1, v2, n1, n2, not_used
    }

    public DocItemDao(String name, String base, String docNum, String summary, String edition) {
    	this._name = name;
    	this._base = base;
    	this._docNum = docNum;
    	this._summary = summary;
    	this._edition = edition;
    }
    
    /**
     * Matches on base and docNum, with null equal to null. Because the check uses instanceof,
     * subclasses can compare equal; hashCode below uses the same two fields.
     */
    @Override
    public boolean equals(Object obj) {
	    if (this == obj)
		    return true;
	    if (obj == null)
		    return false;
	    if (!(obj instanceof DocItemDao))
		    return false;
	    DocItemDao other = (DocItemDao) obj;
	    if (this.getBase() == null) {
		    if (other.getBase() != null)
			    return false;
	    } else if (!this.getBase().equals(other.getBase()))
		    return false;
	    if (this.getDocNum() == null) {
		    if (other.getDocNum() != null)
			    return false;
	    } else if (!this.getDocNum().equals(other.getDocNum()))
		    return false;
	    return true;

    }

    public String getBase() {
    	return _base;
    }

    @Override
    public int hashCode() {
	    final int prime = 31;
	    int result = 1;
	    result = prime * result + ((this.getBase() == null) ? 0 : this.getBase().hashCode());
	    result = prime * result + ((this.getDocNum() == null) ? 0 : this.getDocNum().hashCode());
	    return result;
    }

	public String getDocNum() {
    	return _docNum;
    }

    /**
     * Falls back to the online number when no offline number was set; nothing in this class
     * assigns _docNumOffline.
     */
    public String getOfflineDocNum() {
	    return (_docNumOffline == null) ? _docNum : _docNumOffline;
    }

    public DocTypeInList getDtil() {
        return _dtil;
    }

    public String getEdition() {
    	return _edition;
    }

    public String getHeader() {
        return _header;
    }

    public String getSummary() {
    	return _summary;
    }

    @Override
    public String getEditionValue() {
    	return getEdition();
    }

    @Override
    public String getDisplayName() {
    	return getName();
    }

    public String getName() {
    	return _name;
    }

    public String getRubr() { return _rubr; }

    public void setBase(String base) {
        _base = base;
    }

    public void setDtil(DocTypeInList s) {
        _dtil = s;
    }

    public void setEdition(String edition) {
        _edition = edition;
    }

    public void setHeader(String header) {
        _header = header;
    }

    public void setName(String name) {
        _name = name;
    }
    /**
     * Starts from the parser's current event, so the opening tag itself goes through onStart. Text
     * is taken only while the reader is not skipping, and is routed by the path ending: name,
     * rubr, base or docNum. A later text under the same path replaces an earlier one. Parsing
     * stops at the first end tag whose name matches the opening element and leaves the parser on
     * it for the caller's next() call.
     */
    public DocItemDao(DocXmlReader reader) throws IOException,
			XmlPullParserException {
		XmlPullParser parser = reader.getParser();
		int eventType = parser.getEventType();
		String firstElement = parser.getName();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				reader.onStart();
			} else if (eventType == XmlPullParser.TEXT) {
				if (!reader.isSkipping()) {
					if (reader.getPath().endsWith("name")) {
						this._name = parser.getText();
					} else if (reader.getPath().endsWith("rubr")) {
						this._rubr = parser.getText();
					} else if (reader.getPath().endsWith("base")) {
						this._base = parser.getText();
					} else if (reader.getPath().endsWith("docNum")) {
						this._docNum = parser.getText();
					}
				}
			} else if (eventType == XmlPullParser.END_TAG) {
				reader.onEnd();
				if (parser.getName().equals(firstElement)) {
					return;
				}
			}
			eventType = parser.next();
		}
	}
}
