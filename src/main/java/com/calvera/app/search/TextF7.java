package com.calvera.app.search;

import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.retrofit.api.ApiUtils;
import com.calvera.app.retrofit.api.DocumentApi;

import java.util.ArrayList;
import java.util.List;

import u5.h_2;
import u5.k_2;

public class TextF7 extends AbstractSearch {
    private DocInfoDao docInfo;

    public TextF7(DocInfoDao docInfo, KeyphraseCriteria criteria) {
        super(criteria);
        this.docInfo = docInfo;
    }

    /**
     * With entry points, docInfo is replaced and the listener learns of it. Without them, an empty
     * list with total 0 leads to onNoFragments rather than the end of the direction.
     */
    private k_2 onDocInfoLoaded(DocInfoDao docInfoDao) {
        if (docInfoDao.hasEntryPoints()) {
            this.docInfo = docInfoDao;
            notifyDocInfo(docInfoDao, docInfoDao.getSource());
            FragmentListDao listDao = this.docInfo.getEntryPoints().getFragmentList();
            applyFragments(listDao);
        } else {
            applyFragments(new FragmentListDao(new ArrayList(), 0));
        }
        return h_2.v(true);
    }

    private k_2 onLoadError(Throwable e) {
        // A 404 becomes an empty list with total 0, so the run ends in onNoFragments. Any other
        // error yields false, which ends the direction.
        if (ApiUtils.isHttpStatus(e, 404)) {
            applyFragments(new FragmentListDao(new ArrayList(), 0));
            return h_2.v(true);
        }
        return h_2.v(false);
    }

    private k_2 onFragmentsLoaded(FragmentListDao response) {
        applyFragments(response);
        return h_2.v(true);
    }

    @Override
    protected h_2 loadFragment(boolean prev, FragmentListDao.FragmentDao current, Integer start) {
        // With no current fragment, no points are sent and the search starts from start.
        return DocumentApi.searchNext(docInfo.getBaseDisplayName(), docInfo.getDocNumber(),
                null, prev, start, current != null ? current.getPoints() : null, getCriteria(), false,
                docInfo.getDocNumberDiff())
                .p((response) -> onFragmentsLoaded((FragmentListDao) response))
                .z(h_2.v(false));
    }

    @Override
    public void cancel() {
    }

    @Override
    h_2 fetchZoneContent(DocInfoDao info, DocZoneDao zone) {
        return DocumentApi.searchWithCriteria(info.getBaseDisplayName(), info.getDocNumber(), info.getDst(), zone.getRange(),
                getCriteria(), false, info.getDocNumberDiff());
    }

    @Override
    protected h_2 fetchFragments(boolean prev, List paragraphs) {
        // The first visible paragraph is the start point, so paragraphs must not be empty.
        return DocumentApi.searchDocuments(docInfo.getBaseDisplayName(), docInfo.getDocNumber(),
                null, null, true, (Integer) paragraphs.get(0), prev, getCriteria(), docInfo.getDocNumberDiff())
                .p((result) -> onDocInfoLoaded((DocInfoDao) result))
                .A((error) -> onLoadError((Throwable) error));
    }
}
