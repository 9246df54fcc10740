/*
 * Runs the keyphrase search on locally stored document zones instead of the server. fetchFragments
 * reloads the document info from storage and queries the shared search index for matched ids.
 * runSearch then walks zones from a paragraph in the chosen direction, searching each zone when
 * first reached and caching its matches and content per zone. findFragment merges the matches
 * found so far into one sorted batch for applyFragments, wrapping back to the start point once
 * every zone has been searched.
 */
package com.calvera.app.search;

import com.calvera.app.daos.AbstractDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.storage.AbstractDocStorage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Observable;
import y2.SearchIndex;
import y2.ZoneSearchResult;

public class OfflineSearch extends AbstractSearch {


    /*
     * Индекс для поиска по документам в автономном режиме
     */
    private static SearchIndex searchIndex;

    private DocInfoDao docInfo;
    /**
     * Zone to its matched fragments: a missing key means the zone is not yet searched, and an
     * empty list means it has no matches.
     */
    private Map fragmentsByZone;
    /**
     * Filled only for zones with at least one match.
     */
    private Map contentByZone;
    /**
     * Paragraph where the current sweep began, -1 until findFragment sets it; collectFragments
     * puts a marker fragment there when wrapping.
     */
    private int startIndex = -1;
    private Set matchedIds;
    private volatile boolean cancelled;

    public OfflineSearch(DocInfoDao docInfo, KeyphraseCriteria criteria) {
        super(criteria);
        this.docInfo = docInfo;
        this.fragmentsByZone = new HashMap();
        this.contentByZone = new HashMap();
    }

    /**
     * Moves out of fragments, and returns, those behind startPara in the direction of travel.
     * Going forward from 50 with paras [10, 60, 30], 30 and 10 are removed and [60] stays.
     */
    private static List filterFragments(List fragments, boolean prevZone, int startPara) {
        List previous = new ArrayList();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            FragmentListDao.FragmentDao fragmentDao = (FragmentListDao.FragmentDao) fragments.get(i);
            if (prevZone && fragmentDao.getPara() > startPara) {
                previous.add((FragmentListDao.FragmentDao) (fragments.remove(i)));
            } else if (!prevZone && fragmentDao.getPara() < startPara) {
                previous.add((FragmentListDao.FragmentDao) (fragments.remove(i)));
            }
        }
        return previous;
    }

    /**
     * Wraps at the ends. With the last zone ending at 200, forward from 200 gives 0 and backward
     * from 0 gives 200. With no current fragment the result is 0.
     */
    private int nextIndex(boolean prevZone, FragmentListDao.FragmentDao current) {
        if (current != null) {
            int index = current.getPara() + (prevZone ? -1 : 1);

            if (index < 0)
                return docInfo.getLastZone().getEnd();
            else if (index > docInfo.getLastZone().getEnd())
                return 0;
            else
                return index;
        }
        return 0;
    }

    /**
     * A cache miss searches the zone and records its matches. Content is cached only for zones
     * with matches, so zones without matches are rebuilt from storage on each request.
     */
    private synchronized DocZoneContentDao getZoneContent(DocInfoDao info, DocZoneDao zone) {
        DocZoneContentDao zoneContent = (DocZoneContentDao) contentByZone.get(zone);
        if (zoneContent == null) {
            ZoneSearchResult zoneSearch = loadOffline(zone);
            if (zoneSearch != null) {
                zoneSearch.load();
                fragmentsByZone.put(zone, zoneSearch.getMatchedIds());
                zoneContent = createZoneContent(zoneSearch.getHtml());
                if (zoneSearch.getMatchedIds().size() > 0) {
                    contentByZone.put(zone, zoneContent);
                }
            } else {
                DocZoneContentDao document = AbstractDocStorage.getInstance().getZoneContent(info, zone, true);
                zoneContent = createZoneContent(document != null ? document.getHtmlContent() : null);
            }
        }
        return zoneContent;
    }

    /**
     * First paragraph past the zone in the direction of travel, wrapping like nextIndex; forward
     * from a zone spanning 100 to 149 gives 150.
     */
    private int nextZoneIndex(boolean prevZone, DocZoneDao prevZoneDao) {
        int index = prevZone ? prevZoneDao.getStart() - 1 : prevZoneDao.getEnd() + 1;
        if (index < 0) {
            return docInfo.getLastZone().getEnd();
        } else if (index > docInfo.getLastZone().getEnd()) {
            return 0;
        } else {
            return index;
        }
    }

    /**
     * Returns false only when the index cannot be created; otherwise matchedIds is refreshed for
     * the current keyphrase.
     */
    private boolean initCache() {
        if (searchIndex == null) {
            try {
                searchIndex = new SearchIndex();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }

        matchedIds = searchIndex.search(getKeyphrase());
        return true;
    }

    private String getKeyphrase() {
        if (getCriteria() instanceof KeyphraseCriteria) {
            return ((KeyphraseCriteria) getCriteria()).getKeyphrase().trim();
        }
        return "";
    }

    private DocZoneContentDao loadZoneContent(DocInfoDao info, DocZoneDao zone) {
        DocZoneContentDao zoneContent = getZoneContent(info, zone);
        return zoneContent;
    }

    /**
     * Fails when the document is not in storage. Passing the first visible paragraph as start
     * makes runSearch clear all zone caches before sweeping.
     */
    private Boolean loadDocument(boolean prevZone, List paragraphs) {
        DocInfoDao docInfoDao = AbstractDocStorage.getInstance().getDocInfo(docInfo.getBaseDisplayName(), docInfo.getDocNumber(), true);
        if (docInfoDao == null) {
            return false;
        }
        this.docInfo = docInfoDao;
        notifyDocInfo(docInfoDao, AbstractDao.Source.DOCUMENT_STORAGE);
        return initCache() && runSearch(prevZone, null, (Integer) paragraphs.get(0));
    }

    private Boolean searchFragment(boolean prevZone, FragmentListDao.FragmentDao current, Integer start) {
        return runSearch(prevZone, current, start);
    }

    private DocZoneContentDao createZoneContent(String htmlContent) {
        DocZoneContentDao zoneContent = new DocZoneContentDao(docInfo.getDudDate(), docInfo.getAccessInfo(), htmlContent, 0);
        zoneContent.setSource(AbstractDao.Source.DOCUMENT_STORAGE);
        return zoneContent;
    }

    /**
     * Null when the zone is not stored or the index cannot be created; matchedIds, once computed,
     * is reused for later zones.
     */
    private ZoneSearchResult loadOffline(DocZoneDao currentZone) {
        DocZoneContentDao document = AbstractDocStorage.getInstance().getZoneContent(docInfo, currentZone, true);
        if (document == null) {
            return null;
        }
        if (matchedIds != null || initCache()) {
            return new ZoneSearchResult(document.getHtmlContent(), matchedIds);
        }
        return null;
    }

    /**
     * True only when every zone has an entry and all are empty, that is, the whole document was
     * searched without a match.
     */
    private boolean isAllLoaded() {
        if (fragmentsByZone.size() < docInfo.getZoneCount())
            return false;

        Iterator iterator = fragmentsByZone.values().iterator();

        while (iterator.hasNext()) {
            List deque = (List) iterator.next();

            if (deque.size() > 0)
                return false;
        }

        return true;
    }

    /**
     * Before every zone is searched, matches behind searchFrom are dropped. Once all zones are
     * searched, those matches are kept and appended after a marker at startIndex. Going forward
     * from 50 with paras [10, 60, 30] and startIndex 40, the result is 60, 10, 30, 40. A total of
     * Integer.MAX_VALUE stops AbstractSearch from treating the batch as empty.
     */
    private FragmentListDao collectFragments(boolean prevZone, int fragment) {
        List fragments = new ArrayList();
        Iterator iterator = fragmentsByZone.values().iterator();
        while (iterator.hasNext()) {
            List fragmentsByZone = (List) iterator.next();
            fragments.addAll(fragmentsByZone);
        }

        if (fragmentsByZone.size() == this.docInfo.getZoneCount()) {
            List previous = filterFragments(fragments, prevZone, fragment);
            sortFragments(fragments, prevZone);
            previous.add(new FragmentListDao.FragmentDao(startIndex, startIndex, startIndex, 0, true, null, -1));
            sortFragments(previous, prevZone);
            fragments.addAll(previous);
        } else {
            filterFragments(fragments, prevZone, fragment);
            sortFragments(fragments, prevZone);
        }
        return new FragmentListDao(fragments, Integer.MAX_VALUE);
    }

    private FragmentListDao emptyFragments() {
        return new FragmentListDao(Collections.EMPTY_LIST, 0);
    }

    private static void sortFragments(List fragments, boolean prevZone) {
        Collections.sort(fragments, new Comparator() {
            public int compareFragments(FragmentListDao.FragmentDao lhs, FragmentListDao.FragmentDao rhs) {
                return prevZone ? rhs.getPara() - lhs.getPara() : lhs.getPara() - rhs.getPara();
            }

            @Override
            public int compare(Object lhs, Object rhs) {
                return compareFragments((FragmentListDao.FragmentDao) lhs, (FragmentListDao.FragmentDao) rhs);
            }
        });
    }

    /**
     * Each pass either returns, searches one unsearched zone, or moves startPara to the next zone.
     * It returns false when cancelled, when no zone contains startPara, or when a zone cannot be
     * searched.
     */
    private synchronized boolean findFragment(boolean prevZone, int startPara) {
        while (!cancelled) {
            if (startIndex < 0) {
                startIndex = startPara;
            }
            if (isAllLoaded()) {
                applyFragments(emptyFragments());
                return true;
            }
            DocZoneDao currentZone = docInfo.findZoneContaining(startPara);
            if (currentZone == null) {
                return false;
            }

            // searchFrom moves one paragraph past the current fragment, so that fragment is not
            // offered again.
            List fragments = (List) fragmentsByZone.get(currentZone);
            if (fragments != null && fragments.size() > 0) {
                int searchFrom = startPara;
                if (getCurrentFragment() != null) {
                    searchFrom = nextIndex(prevZone, getCurrentFragment());
                }
                FragmentListDao value = collectFragments(prevZone, searchFrom);
                if (value.getFragments().size() == 0) {
                    startPara = nextZoneIndex(prevZone, currentZone);
                } else {
                    applyFragments(value);
                    return true;
                }
            } else if (fragments == null) {
                // The zone is searched now, and the next pass finds its matches stored.
                ZoneSearchResult zoneSearch = loadOffline(currentZone);
                if (zoneSearch != null) {
                    zoneSearch.load();
                    fragmentsByZone.put(currentZone, zoneSearch.getMatchedIds());
                    if (zoneSearch.getMatchedIds().size() > 0) {
                        contentByZone.put(currentZone, createZoneContent(zoneSearch.getHtml()));
                    }
                } else {
                    return false;
                }
            } else if (fragments.size() == 0) {
                // A searched zone without matches sends the loop to the neighbouring zone.
                startPara = nextZoneIndex(prevZone, currentZone);
            }
        }
        return false;
    }

    /**
     * cancelled is reset first, so a cancel issued before this call has no effect. Caches survive
     * only when stepping on in the same direction from the current fragment.
     */
    public boolean runSearch(boolean prevZone, FragmentListDao.FragmentDao current, Integer start) {
        cancelled = false;

        int startPara = start != null ? start : nextIndex(prevZone, current);

        if (start != null || prevZone != directionPrev) {
            startIndex = -1;
            fragmentsByZone.clear();
            contentByZone.clear();
        }
        return findFragment(prevZone, startPara);
    }

    @Override
    public void cancel() {
        // findFragment reads this at the start of each pass, so a zone search already underway
        // finishes first.
        cancelled = true;
    }

    @Override
    protected Observable loadFragment(boolean prev, FragmentListDao.FragmentDao current, Integer start) {
        return Observable.fromCallable(() -> searchFragment(prev, current, start));
    }

    @Override
    Observable fetchZoneContent(DocInfoDao info, DocZoneDao zone) {
        return Observable.fromCallable(() -> loadZoneContent(info, zone));
    }

    @Override
    protected Observable fetchFragments(boolean prev, List paragraphs) {
        return Observable.fromCallable(() -> loadDocument(prev, paragraphs));
    }

    @Override
    public boolean isOffline() {
        return true;
    }
}
