/*
 * Parses the response to a document-open request from a DocXmlReader into the document's base,
 * number, editions, zones, table of contents and side objects, then serves lookups over them. The
 * constructor reads the root element's attributes first. It then walks every following event to
 * the end of the stream and hands nested elements to the other Dao constructors, which advance the
 * same parser. Those constructors keep the reader's path in step through onStart and onEnd. Zone
 * text can be written out through an optional ContentSaver as it is read. The summary text (esse)
 * is stored raw with pending flags and is cleaned only when preprocess() is called.
 */
package com.calvera.app.daos;

import app.html.OnlineLinksKt;

import xml.DocXmlReader;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.calvera.app.storage.ContentSaver;
import com.calvera.app.storage.EditionTypeMigration;
import com.calvera.online.Base;
import com.calvera.online.utils.DateUtilsKt;

import java.time.LocalDate;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Содержит инфомрацию, полученную в ответ на запрос открытия документа
 */
@SuppressLint("NewApi")
public class DocInfoDao extends AbstractDao implements Serializable {
	private static final long serialVersionUID = 3366669192743764977L;
	private String _base;
	private String _baseURL;
	private String _docNumber;
	/**
	 * Taken from the docinfo diff attribute; the diff element is parsed separately into _diff.
	 */
	private String _docNumberDiff;
	private String _dst;
	private String _refParNum;
    private String _title;
    private String _led;
    private String _esse;
    private String _baseTitle;
    private String _theme;
    /**
     * Filled from the baseinfo volume attribute.
     */
    private String _divCode;
    private String _divTitle;
    private String _state;
    private String _header;
    /**
     * Raw date code from the root dud attribute; getDudDate decodes it according to the version.
     */
    private long _dud;
    private DocItemDao.DocTypeInList _dtil;
    private List<EditionItemDao> _editions;
    @Deprecated private String _baseNumber;
    private List<DocZoneDao> _zones;
    private boolean _canBeMonitored;
    private boolean _canEditionBeMonitored;
    private BalloonDao _balloon;
    /**
     * Non-zero while _esse still needs cleanHtml: it is set to 3 when esse text is read and
     * cleared by preprocess().
     */
    private int _pendingPreprocessFlags;
    private boolean _docControlPart;
    private EntryPointsDao _entryPoints;
    private DocAccessInfoDao _accessInfo;
    private List<ContentsItemDao> _contents;
    private DiffDao _diff;

    public EditionItemDao getEditionAt(final int index) {
        return _editions.get(index);
    }

    /**
     * Finds the edition whose Nd equals the open document number and returns its type. When that
     * type is null and isValid() holds, it returns the name mapped from the edition's status code
     * instead; an edition with a null type on an invalid document is passed over. isValid() can
     * add a placeholder zone as a side effect. Returns "-1" when nothing matches or there are no
     * editions.
     */
    public String getEditionNumber() {
        if (hasEditions()) {
            // Ищем редакцию, у которой НД совпадает с НД, который открыт в данный момент.
            for (EditionItemDao e : _editions) {
                if (e.getNd().equals(_docNumber)) {
                    final String aType = e.getType();
                    if (aType != null)
                        return aType;
                    else if (isValid())
                        return EditionTypeMigration.Companion.editionCodeToName(e.getStatusCode());
                }
            }
        }
        return "-1";
    }

    public List<EditionItemDao> getEditions() {
        return _editions;
    }

    public int getEditionCount() {
        return _editions.size();
    }

    public EntryPointsDao getEntryPoints() {
        return _entryPoints;
    }

    public String getEsse() {
        return _esse;
    }

    /**
     * Returns null for an empty zone list; getLastZone does the same.
     */
    public DocZoneDao getFirstZone() {
        if (_zones.size()>0)
            return _zones.get(0);
        else
            return null;
    }

    public String getHeader() {
        return _header;
    }

    public DocZoneDao getLastZone() {
        if (_zones.size()>0)
            return _zones.get(_zones.size()-1);
        else
            return null;
    }

    public long getDud() {
        return _dud;
    }

    public int getPendingPreprocessFlags() {
		return _pendingPreprocessFlags;
	}

    public String getRefParNum() {
        return _refParNum;
    }

    public String getState() {
        return _state;
    }

    public String getTitle() {
        return _title;
    }

    /**
     * The version decides how _dud is decoded: 40212000 or later reads it as a year-day code,
     * earlier versions as a date code. The long is narrowed to int first.
     */
    public LocalDate getDudDate() {
        final int duddmy = Long.valueOf(_dud).intValue();
        if (getVersion() >= 40212000) {
            return DateUtilsKt.fromYearDayCode(duddmy);
        } else {
            return DateUtilsKt.fromDateCode(duddmy);
        }
    }

    public DocZoneDao getZone(int index) {
    	return _zones.get(index);
    }

    /**
     * Scans in list order and returns the first zone whose inclusive start..end covers pos, or
     * null. With zones 0-99 and 100-199, pos 100 falls in the second zone and pos 99 in the first.
     */
    public DocZoneDao findZoneContaining(int pos) {
    	for (DocZoneDao zone:_zones) {
    		if (zone.containsPosition(pos)) {
    			return zone;
    		}
    	}
    	return null;
    }

    public int getZoneCount() {
    	return _zones.size();
    }
    
    public boolean hasEditions() {
        return (_editions!=null) && (_editions.size()>0);
    }

    public boolean hasEntryPoints() {
        // Needs a parsed epbar element with at least one fragment.
        return (_entryPoints != null) && _entryPoints.getFragmentTotal() > 0;
    }

    public boolean hasEsse() {
        return !TextUtils.isEmpty(_esse);
    }

    public boolean hasContents() {
        // _contents is created in the constructor, so this does not meet null after parsing.
        return !_contents.isEmpty();
    }

    /**
     * True when led is empty, since the effective number then falls back to _docNumber, or when
     * led equals _docNumber.
     */
    public boolean isLedSameAsDocNumber() {
        return TextUtils.equals(getEffectiveDocNumber(), _docNumber);
    }

    /**
     * _baseURL is not set by parsing; this setter is its only source.
     */
    public void setBaseURL(String baseURL) {
        _baseURL = baseURL;
    }

    public void setDst(String dst) {
        _dst = dst;
    }

    public void setRefParNum(String refParNum) {
        _refParNum = refParNum;
    }

    public DocInfoDao(DocXmlReader reader)
            throws IOException, XmlPullParserException {
        this(reader, null);
    }

    /**
     * The parser must sit on the root start tag, because its attributes are read before the first
     * next() call. contentSaver may be null, in which case zone text is parsed but not saved.
     */
    public DocInfoDao(DocXmlReader reader, ContentSaver contentSaver) throws IOException, XmlPullParserException {
        XmlPullParser parser = reader.getParser();
        int eventType;
        for (int a=0; a<parser.getAttributeCount(); a++) {
            String name = parser.getAttributeName(a);
            if ("dud".equals(name)) {
				// A non-numeric dud makes Long.valueOf throw NumberFormatException and aborts
				// parsing.
				_dud = Long.valueOf(parser.getAttributeValue(a));
			} else if ("led".equals(name)) {
				_led = parser.getAttributeValue(a);
			} else if ("state".equals(name)) {
				_state = parser.getAttributeValue(a);
			} else if ("canBeMonitored".equals(name)) {
                // Only "true" or "1" count as true; any other value, or a missing attribute,
                // leaves the flag false.
                _canBeMonitored = ("true".equals(parser.getAttributeValue(a))
                        || "1".equals(parser.getAttributeValue(a)));
            } else if ("canEditionBeMonitored".equals(name)) {
                _canEditionBeMonitored = ("true".equals(parser.getAttributeValue(a))
                        || "1".equals(parser.getAttributeValue(a)));
            } else if ("docControlPart".equals(name)) {
                _docControlPart = ("true".equals(parser.getAttributeValue(a))
                        || "1".equals(parser.getAttributeValue(a)));
            }
        }
        // The lists are created before the loop so the getters and the zone handling below see
        // empty lists, not null, for a response without those elements.
        _editions = new ArrayList<>();
        _zones = new ArrayList<>();
        _contents = new ArrayList<>();
        // Each start tag must be matched by onStart and each end tag by onEnd, so that
        // reader.getPath() reflects the current nesting for the suffix checks below.
        for (eventType = parser.next(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
            if (eventType == XmlPullParser.START_TAG) {
                reader.onStart();
                String name = parser.getName();
                if ("baseinfo".equals(name)) {
                    for (int a=0; a<parser.getAttributeCount(); a++) {
                        String aname = parser.getAttributeName(a);
                        if ("name".equals(aname)) {
                        	_base = parser.getAttributeValue(a);
                        } else if ("divTitle".equals(aname)) {
                        	_divTitle = parser.getAttributeValue(a);
                        } else if ("volume".equals(aname)) {
                        	_divCode = parser.getAttributeValue(a);
                        } else if ("baseTitle".equals(aname)) {
                        	_baseTitle = parser.getAttributeValue(a);
                        }
                    }
                } else if ("docinfo".equals(name)) {
                    for (int a=0; a<parser.getAttributeCount(); a++) {
                        final String aname = parser.getAttributeName(a);
                        if ("number".equals(aname)) {
                            _docNumber = parser.getAttributeValue(a);
                        } else if ("refParNum".equals(aname)) {
                            _refParNum = parser.getAttributeValue(a);
                        } else if ("dst".equals(aname)) {
                            _dst = parser.getAttributeValue(a);
                        } else if ("dtil".equals(aname)) {
                            // valueOf throws IllegalArgumentException for a name that is not in
                            // DocTypeInList.
                            _dtil = DocItemDao.DocTypeInList.valueOf(parser.getAttributeValue(a));
                        } else if ("diff".equals(aname)) {
                            _docNumberDiff = parser.getAttributeValue(a);
                        }
                    }
                } else if ("zone".equals(name)) {
                    // Only zones directly under a zones element are taken. parseContent then
                    // consumes the zone's text up to its closing tag with flags 0, so the content
                    // is not cleaned here and carries pending flags 3. getDudDate() relies on
                    // _dud, which the root attributes have already supplied.
                    if (reader.getPath().endsWith("zones/zone")) {
                        DocZoneDao zone = new DocZoneDao(reader);
                        _zones.add(zone);
                        DocZoneContentDao content = DocZoneContentDao.parseContent(reader, getDudDate(), 0);
                        // Saving happens only for non-empty HTML with a saver present. The key
                        // uses _base and _docNumber as read so far, so baseinfo and docinfo must
                        // come before the zones for the key to be complete.
                        if (!TextUtils.isEmpty(content.getHtmlContent()) && contentSaver != null) {
                            validate();
                            contentSaver.saveContent(_base, _docNumber, zone.getRangeKey(), content);
                        }
                    }
                } else if ("item".equals(name)) {
                    if (reader.getPath().endsWith("editions/item")) {
                        _editions.add(new EditionItemDao(reader));
                    }
                } else if ("treeItem".equals(name) &&
                        reader.getPath().contains("contents")) {
                    _contents.add(new ContentsItemDao(reader));
                } else if ("iline".equals(name)) {
                    _balloon = new BalloonDao(reader);
                } else if ("epbar".equals(name)) {
                    _entryPoints = new EntryPointsDao(reader);
                } else if ("docAccessInfo".equals(name)) {
                	_accessInfo = new DocAccessInfoDao(reader);
                } else if ("diff".equals(name)) {
                    _diff = new DiffDao(reader);
                }
            } else if (eventType == XmlPullParser.TEXT) {
                // Path suffixes are tested in the order esse, title, header; esse text also marks
                // the summary for cleaning in preprocess().
                if (reader.getPath().endsWith("esse")) {
                    _esse = parser.getText();
                    _pendingPreprocessFlags = 3;
                } else if (reader.getPath().endsWith("title")) {
                    _title = parser.getText();
                } else if (reader.getPath().endsWith("header")) {
                    _header = parser.getText();
                }
            } else if (eventType == XmlPullParser.END_TAG) {
                reader.onEnd();
            }
        }
        validate();
    }

    /**
     * Two objects are equal when they have the same class, the same _base and the same _docNumber,
     * with null matching null; all other fields are ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DocInfoDao other = (DocInfoDao)obj;
        if (_base == null) {
            if (other._base != null)
                return false;
        } else if (!_base.equals(other._base))
            return false;
        if (_docNumber == null) {
            return other._docNumber == null;
        }
        return _docNumber.equals(other._docNumber);
    }

    @Override
    protected boolean isValid() {
        // With restricted access and no zones, a placeholder zone 0-0 on page 0 is added, so a
        // zone exists after this runs. Validity itself requires a non-empty _base and a non-empty
        // _docNumber.
        if (!getAccessInfo().isAlways() && _zones.size() == 0) {
            _zones.add(new DocZoneDao(0, 0, 0));
        }
        return !TextUtils.isEmpty(_base) && !TextUtils.isEmpty(_docNumber);
    }

    public boolean isMonitorable() {
        return _canBeMonitored;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((_base == null) ? 0 : _base.hashCode());
        // Integer.parseInt throws NumberFormatException when _docNumber is null or not a decimal
        // int. For example, _base null and _docNumber "17" give 31*(31*1+0)+17 = 978.
        result = prime * result + Integer.parseInt(_docNumber);
        return result;
    }

    public boolean isEditionMonitorable() {
        return _canEditionBeMonitored;
    }

	/**
	 * Applies the balloon's pending cleanup if it has any. It then cleans _esse with cleanHtml
	 * flags 3 and clears the pending flags, so a second call leaves _esse alone.
	 */
	public void preprocess() {
		if (_balloon != null) {
			int preprocessFlags = _balloon.getPendingPreprocessFlags();
			if (preprocessFlags != 0) {
				_balloon.applyPreprocess();
			}
		}
		if (_pendingPreprocessFlags != 0) {
			_pendingPreprocessFlags = 3;
			_esse = OnlineLinksKt.cleanHtml(_esse, _pendingPreprocessFlags);
			_pendingPreprocessFlags = 0;
		}
	}

    public boolean isDocControlPart() {
        return _docControlPart;
    }

    public DocAccessInfoDao getAccessInfo() {
        // A missing docAccessInfo element means ALWAYS_ACCESS, so this does not return null.
        return (_accessInfo == null) ? DocAccessInfoDao.ALWAYS_ACCESS : _accessInfo;
    }

    public BalloonDao getBalloon() {
        return _balloon;
    }

    public String getBase() {
        return _base;
    }

    public String getBaseDisplayName() {
        return Base.Lookup.normalize(_base);
    }

    public String getBaseURL() {
        return _baseURL;
    }

    public List<ContentsItemDao> getContents() { return _contents; }

    public ContentsItemDao getContent(final int index) {
        return _contents.get(index);
    }

    public int getContentCount() {
        return _contents.size();
    }

    /**
     * Returns the edDate of the first edition whose Nd equals _docNumber, or null.
     * getCurrentEditionKind and getCurrentEditionType use the same match and return redDate and
     * the status code.
     */
    public String getCurrentEditionName() {
        for (int i = 0; i < getEditionCount(); i++) {
            final EditionItemDao item = getEditionAt(i);
            if (TextUtils.equals(item.getNd(), _docNumber))
                return item.getEdDate();
        }
        return null;
    }

    public String getCurrentEditionKind() {
        for (int i = 0; i < getEditionCount(); i++) {
            final EditionItemDao item = getEditionAt(i);
            if (TextUtils.equals(item.getNd(), _docNumber))
                return item.getRedDate();
        }
        return null;
    }

    public int getCurrentEditionType() {
        for (int i = 0; i < getEditionCount(); i++) {
            final EditionItemDao item = getEditionAt(i);
            if (TextUtils.equals(item.getNd(), _docNumber)) {
                return item.getStatusCode();
            }
        }
        // Fallback status code used when no edition matches.
        return 4;
    }

    public String getDocNumber() {
        return _docNumber;
    }

    public String getDocNumberDiff() {
        return _docNumberDiff;
    }

    /**
     * A non-empty led attribute overrides the document number.
     */
    public String getEffectiveDocNumber() {
        return TextUtils.isEmpty(_led) ? _docNumber : _led;
    }

    public String getDst() {
        return _dst;
    }

    public DocItemDao.DocTypeInList getDtil() {
        return _dtil;
    }
}
