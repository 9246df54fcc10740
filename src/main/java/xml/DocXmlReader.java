package xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A pull parser over a server answer, standing on its root start tag, that keeps the path of open
 * tags. The DAOs move the parser themselves and report each start and end tag through onStart()
 * and onEnd(); the text that follows an end tag (before the next start tag) is marked as skipped.
 */
public class DocXmlReader {

    private final XmlPullParser _parser;
    private final ArrayList<String> _path = new ArrayList<String>();
    private boolean _skipping;

    public DocXmlReader(InputStream in, String encoding) throws XmlPullParserException, IOException {
        _parser = Xml.newPullParser();
        _parser.setInput(in, encoding);
        _parser.nextTag();
    }

    public DocXmlReader(String xml) throws XmlPullParserException, IOException {
        _parser = Xml.newPullParser();
        _parser.setInput(new StringReader(xml));
        _parser.nextTag();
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

    /**
     * The path follows the parser's depth, so a tag reported twice (by a DAO and by the nested DAO
     * it hands the tag to) is counted once, and an end tag a nested DAO consumed is not missed.
     */
    public void onStart() {
        truncate(_parser.getDepth() - 1);
        _path.add(_parser.getName());
        _skipping = false;
    }

    public void onEnd() {
        truncate(_parser.getDepth() - 1);
        _skipping = true;
    }

    private void truncate(int size) {
        while (_path.size() > Math.max(size, 0)) {
            _path.remove(_path.size() - 1);
        }
    }

    public boolean isSkipping() {
        return _skipping;
    }
}
