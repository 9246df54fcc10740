package xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A pull parser over a server answer that keeps the path of open tags. The DAOs move the parser
 * themselves and report each start and end tag through onStart() and onEnd(); the text that
 * follows an end tag (before the next start tag) is marked as skipped.
 */
public class DocXmlReader {

    private final XmlPullParser _parser;
    private final ArrayList<String> _path = new ArrayList<String>();
    private boolean _skipping;

    public DocXmlReader(InputStream in, String encoding) throws XmlPullParserException {
        _parser = Xml.newPullParser();
        _parser.setInput(in, encoding);
    }

    public DocXmlReader(String xml) throws XmlPullParserException {
        _parser = Xml.newPullParser();
        _parser.setInput(new StringReader(xml));
    }

    public XmlPullParser getParser() {
        return _parser;
    }

    /** The open tags, outermost first, joined by "/". */
    public String getPath() {
        StringBuilder sb = new StringBuilder();
        for (String name : _path) {
            sb.append('/').append(name);
        }
        return sb.toString();
    }

    /** The innermost open tag, or "" outside any tag. */
    public String getTagName() {
        return _path.isEmpty() ? "" : _path.get(_path.size() - 1);
    }

    public void onStart() {
        _path.add(_parser.getName());
        _skipping = false;
    }

    public void onEnd() {
        if (!_path.isEmpty()) {
            _path.remove(_path.size() - 1);
        }
        _skipping = true;
    }

    public boolean isSkipping() {
        return _skipping;
    }
}
