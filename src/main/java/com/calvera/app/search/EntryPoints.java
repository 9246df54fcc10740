package com.calvera.app.search;

import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.retrofit.api.DocumentApi;

import java.util.List;

import u5.h_2;
import u5.k_2;

public class EntryPoints extends AbstractSearch {

    private DocInfoDao docInfo;

    /**
     * Конструктор модели проверки фрагментов документа
     */
    public EntryPoints(DocInfoDao docInfo, SearchCriteria criteria) {
        super(criteria);
        this.docInfo = docInfo;
    }


    /**
     * Uses the entry points already held in docInfo, without a request. It returns false when they
     * are absent or not accessible, which ends the direction.
     */
    private Boolean loadCurrentFragment() {
        if (docInfo.getEntryPoints() != null && docInfo.getEntryPoints().isAccessible()) {
            applyFragments(docInfo.getEntryPoints().getFragmentList());
            return true;
        }
        return false;
    }

    /**
     * Replaces the queue with the next batch returned by searchNext.
     */
    private k_2 applyFragmentsResult(FragmentListDao response) {
        applyFragments(response);
        return h_2.v(true);
    }

    @Override
    protected h_2 loadFragment(boolean prev, FragmentListDao.FragmentDao current, Integer start) {
        return DocumentApi.searchNext(docInfo.getBaseDisplayName(), docInfo.getDocNumber(),
                null, prev, start, current.getPoints(), getCriteria(), true, null)
                .p((response) -> applyFragmentsResult((FragmentListDao) response))
                .z(h_2.v(false));
    }

    @Override
    public void cancel() {
    }

    @Override
    h_2 fetchZoneContent(DocInfoDao info, DocZoneDao zone) {
        return DocumentApi.searchWithCriteria(info.getBaseDisplayName(), info.getDocNumber(), info.getDst(), zone.getRange(),
                getCriteria(), true, null);
    }

    @Override
    protected h_2 fetchFragments(boolean prev, List paragraphs) {
        // prev and paragraphs are ignored; the first batch always comes from docInfo.
        return h_2.t(this::loadCurrentFragment);
    }
}
