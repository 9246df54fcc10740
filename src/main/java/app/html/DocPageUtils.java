/*
 * Helpers for document HTML and page references. insertPageAnchor marks one paragraph inside a
 * zone's HTML with an icon block, using the paragraph number that storeLocation writes into
 * DocInfoDao as refParNum. The other helpers read numbers out of anchor ids such as "p12" and out
 * of strings such as "12,3". All methods are static and keep no state of their own.
 */
package app.html;

import android.text.TextUtils;

import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.DocZoneDao;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import org.jsoup.Jsoup;
import com.calvera.app.storage.dstmap.DstMapItem;

public abstract class DocPageUtils {

    private static final Pattern ANCHOR_PATTERN = Pattern.compile("p(\\d+)");

    private static final Pattern NUMBER_PATTERN = Pattern.compile("(\\d+)(,.*)?");

    /**
     * Returns content unchanged unless four things hold: refParNum parses as a positive int, the
     * zone from findZoneContaining equals zone, the HTML is non-empty, and an element with id
     * "p"+pageNo exists. A non-numeric refParNum ends in the caught NumberFormatException.
     * Example: refParNum "12" looks for id="p12", and the icon is prepended to the first such
     * element only.
     */
    public static DocZoneContentDao insertPageAnchor(DocInfoDao docInfo, DocZoneDao zone, DocZoneContentDao content) {
        if (content != null) {
            try {
                int pageNo = Integer.parseInt(docInfo.getRefParNum());
                DocZoneDao pageZone = docInfo.findZoneContaining(pageNo);
                if (zone.equals(pageZone)) {
                    String html = content.getHtmlContent();
                    if (!TextUtils.isEmpty(html)) {
                        if (pageNo > 0) {
                            Document doc = Jsoup.parse(html);
                            Elements elements = doc.getElementsByAttributeValue("id", "p" + pageNo);
                            Iterator<Element> iterator = elements.iterator();
                            if (iterator.hasNext()) {
                                iterator.next().prependChild(createRefIcon());
                                // Pretty printing is turned off so that writing the body back out
                                // does not reformat the original markup. Only the body's inner
                                // HTML is kept, which drops the html and head wrapper that
                                // Jsoup.parse adds.
                                doc.outputSettings().prettyPrint(false);
                                String content2 = doc.select("body").first().html();
                                return new DocZoneContentDao(content.getDate(), content.getAccessInfo(), content2, 0);
                            }
                        }
                    }
                }
            } catch (NumberFormatException ignored) {}
        }
        return content;
    }

    /**
     * The whole string must match: "p12" gives 12, while "12" or "p12a" give -1. More digits than
     * an int can hold make parseInt throw.
     */
    public static int parsePageAnchor(String anchor) {
        Matcher m = ANCHOR_PATTERN.matcher(anchor);
        if (m.matches()) {
            return Integer.parseInt(m.group(1));
        }
        return -1;
    }

    /**
     * Builds a new icon block on each call and detaches it from its throwaway document, so it can
     * be prepended into another tree.
     */
    private static Element createRefIcon() {
        Elements elements = Jsoup.parse("<div class=\"icons\"><div id=\"refimg\" class=\"icon pointer\"></div></div>")
                .select(".icons");
        Element icons = elements.first();
        icons.remove();
        return icons;
    }

    /**
     * Reads the digits before an optional comma tail: "12,3" and "12" give 12, while "12.3" and
     * "abc" give null. A number too large for an int also gives null, through the caught
     * exception.
     */
    public static Integer parseLeadingInt(String value) {
        if (value == null) {
            return null;
        }
        Matcher matcher = NUMBER_PATTERN.matcher(value);
        if (matcher.matches()) {
            String intPart = matcher.group(1);
            if (intPart == null) {
                return null;
            }
            try {
                return Integer.parseInt(intPart);
            } catch (NumberFormatException ignored) {}
        }
        return null;
    }

    public static void storeLocation(DocInfoDao docInfo, DstMapItem ref) {
        docInfo.setDst(String.valueOf(ref.getDst()));
        docInfo.setRefParNum(String.valueOf(ref.getPar()));
    }
}
