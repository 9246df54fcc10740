/*
 * Steps through a document's entry points. The first list comes from the entry points already
 * attached to docInfo, and later batches are requested from DocumentApi.loadDocPage around the
 * current fragment's points.
 */
package com.calvera.app.search;

import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.retrofit.api.DocumentApi;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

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
     * Without entry points this yields false, which AbstractSearch reports as a direction end
     * rather than as no fragments.
     */
    private Boolean loadCurrentFragment() {
        if (docInfo.getEntryPoints() != null && docInfo.getEntryPoints().hasFragments()) {
            applyFragments(docInfo.getEntryPoints().getFragments());
            return true;
        }
        return false;
    }

    private ObservableSource applyFragmentsResult(FragmentListDao response) {
        applyFragments(response);
        return Observable.just(true);
    }

    /**
     * An empty response becomes false, so handleFetchResult reports a direction end; an emitted
     * list is applied and yields true.
     */
    @Override
    protected Observable loadFragment(boolean prev, FragmentListDao.FragmentDao current, Integer start) {
        return DocumentApi.loadDocPage(docInfo.getBaseDisplayName(), docInfo.getDocNumber(),
                null, prev, start, current.getPoints(), getCriteria(), true, null)
                .flatMap((response) -> applyFragmentsResult((FragmentListDao) response))
                .switchIfEmpty(Observable.just(false));
    }

    @Override
    public void cancel() {
    }

    @Override
    Observable fetchZoneContent(DocInfoDao info, DocZoneDao zone) {
        return DocumentApi.loadDocZoneContent(info.getBaseDisplayName(), info.getDocNumber(), info.getDst(), zone.getRange(),
                getCriteria(), true, null);
    }

    @Override
    protected Observable fetchFragments(boolean prev, List paragraphs) {
        return Observable.fromCallable(this::loadCurrentFragment);
    }
}
