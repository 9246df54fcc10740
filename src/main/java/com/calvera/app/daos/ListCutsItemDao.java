/*
 * Reads one item's base name and ten integer limits from its attributes, then consumes tokens up
 * to the item's end tag. Each limit getter returns the stored value multiplied by a scale taken
 * from the document loader's counter, or by 3 when there is no counter. Because the scale is
 * fetched on every call, results can change between calls.
 */
package com.calvera.app.daos;

import com.calvera.app.retrofit.loader.DocumentLoader;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import xml.DocXmlReader;

public class ListCutsItemDao extends AbstractDao implements Serializable {

    private static final long serialVersionUID = -5791307319108955162L;

    private String _base;
    private int _bpT;
    private int _bpTT;
    private int _bpTR;
    private int _kpT;
    private int _kpTT;
    private int _kpTR;
    private int _mRef;
    private int _cit;
    private int _snip;
    private int _mul;

    public ListCutsItemDao(DocXmlReader parser) throws IOException,
            XmlPullParserException {
        XmlPullParser xpp = parser.getParser();
        int eventType = xpp.getEventType();
        String parentName = xpp.getName();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_DOCUMENT:
                break;

            case XmlPullParser.START_TAG:
                parser.onStart();
                // Matches the item start tag itself. All ten numeric attributes must be present
                // and numeric, or Integer.valueOf throws NumberFormatException.
                if (parser.getPath().endsWith("item")) {
                    // A null namespace means the attribute is looked up by name without checking
                    // its namespace.
                    _base = xpp.getAttributeValue(null, "base");
                    _bpT = Integer.valueOf(xpp.getAttributeValue(null, "bpT"));
                    _bpTT = Integer
                            .valueOf(xpp.getAttributeValue(null, "bpTT"));
                    _bpTR = Integer
                            .valueOf(xpp.getAttributeValue(null, "bpTR"));
                    _kpT = Integer.valueOf(xpp.getAttributeValue(null, "kpT"));
                    _kpTT = Integer
                            .valueOf(xpp.getAttributeValue(null, "kpTT"));
                    _kpTR = Integer
                            .valueOf(xpp.getAttributeValue(null, "kpTR"));
                    _mRef = Integer
                            .valueOf(xpp.getAttributeValue(null, "mRef"));
                    _cit = Integer.valueOf(xpp.getAttributeValue(null, "cit"));
                    _snip = Integer.valueOf(xpp.getAttributeValue(null, "snip"));
                    _mul = Integer.valueOf(xpp.getAttributeValue(null, "mul"));
                }
                break;

            case XmlPullParser.END_TAG:
                parser.onEnd();
                // Returns on the item's own end tag, so the enclosing ListCutsDao loop resumes
                // after it.
                if (xpp.getName().equals(parentName)) {
                    return;
                }
                break;

            case XmlPullParser.TEXT:
                break;
            default:
                break;
            }

            eventType = xpp.next();
        }
    }
    
    private int getScale() {
    	// Defaults to 3 when the loader has no counter; for example, a stored bpT of 255 then
    	// yields 765.
    	int scale = 3;
    	DocumentLoader.Counter counter = DocumentLoader.getInstance().getCounter();
    	if (counter != null) {
    		// The counter is queried again on every getter call, so values follow its current
    		// count.
    		scale = counter.count();
    	}
    	return scale;
    }

    public String getBase() {
        return _base;
    }

    public int getBpT() {
        return _bpT * getScale();
    }

    public int getBpTR() {
        return _bpTR * getScale();
    }

    public int getBpTT() {
        return _bpTT * getScale();
    }

    public int getCit() {
        return _cit * getScale();
    }

    public int getKpT() {
        return _kpT * getScale();
    }

    public int getKpTR() {
        return _kpTR * getScale();
    }

    public int getKpTT() {
        return _kpTT * getScale();
    }

    public int getSnip() {
        return _snip * getScale();
    }

}
