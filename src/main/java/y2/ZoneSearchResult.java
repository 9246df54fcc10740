package y2;

import com.calvera.app.daos.FragmentListDao;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import app.html.DocPageUtils;

/**
 * The keyphrase search over one stored zone. load finds the paragraphs (elements with id "p" and
 * the paragraph number) whose text holds every word from SearchIndex.search.
 */
public class ZoneSearchResult {

    private final String html;
    private final Set words;
    private final List matchedIds = new ArrayList();

    public ZoneSearchResult(String html, Set words) {
        this.html = html;
        this.words = words;
    }

    /**
     * Fills matchedIds with one fragment a matching paragraph, in document order, numbered from
     * 1. Without words or html nothing matches.
     */
    public void load() {
        matchedIds.clear();
        if (html == null || words.isEmpty()) {
            return;
        }
        for (Element element : Jsoup.parse(html).getElementsByAttribute("id")) {
            int para = DocPageUtils.parsePageAnchor(element.id());
            if (para < 0) {
                continue;
            }
            String text = element.text().toLowerCase(Locale.ROOT);
            boolean matched = true;
            Iterator iterator = words.iterator();
            while (matched && iterator.hasNext()) {
                matched = text.contains((String) iterator.next());
            }
            if (matched) {
                matchedIds.add(new FragmentListDao.FragmentDao(para, para, para, 0, false, null,
                        matchedIds.size() + 1));
            }
        }
    }

    public List getMatchedIds() {
        return matchedIds;
    }

    public String getHtml() {
        return html;
    }
}
