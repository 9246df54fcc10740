/*
 * Runs the keyphrase search on the server. fetchFragments calls DocumentApi.searchDocuments from
 * the first visible paragraph and uses the returned document's entry points as the first batch.
 * loadFragment fetches later batches with loadDocPage. Both calls pass the document's number diff
 * along with the criteria.
 */
package com.calvera.app.search;

import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FragmentListDao;
import com.calvera.app.retrofit.api.ApiUtils;
import com.calvera.app.retrofit.api.DocumentApi;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class TextF7 extends AbstractSearch {
    private DocInfoDao docInfo;

    public TextF7(DocInfoDao docInfo, KeyphraseCriteria criteria) {
        super(criteria);
        this.docInfo = docInfo;
    }

    /**
     * A result without entry points is applied as an empty list with total 0, which AbstractSearch
     * reports as no fragments.
     */
    private ObservableSource onDocInfoLoaded(DocInfoDao docInfoDao) {
        if (docInfoDao.hasEntryPoints()) {
            this.docInfo = docInfoDao;
            notifyDocInfo(docInfoDao, docInfoDao.getSource());
            FragmentListDao listDao = this.docInfo.getEntryPoints().getFragments();
            applyFragments(listDao);
        } else {
            applyFragments(new FragmentListDao(new ArrayList(), 0));
        }
        return Observable.just(true);
    }

    /**
     * An HTTP 404 counts as no matches and ends with onNoFragments; any other error yields false
     * and is reported as a direction end.
     */
    private ObservableSource onLoadError(Throwable e) {
        if (ApiUtils.isHttpStatus(e, 404)) {
            applyFragments(new FragmentListDao(new ArrayList(), 0));
            return Observable.just(true);
        }
        return Observable.just(false);
    }

    private ObservableSource onFragmentsLoaded(FragmentListDao response) {
        applyFragments(response);
        return Observable.just(true);
    }

    /**
     * A null current fragment is accepted here and sends no points.
     */
    @Override
    protected Observable loadFragment(boolean prev, FragmentListDao.FragmentDao current, Integer start) {
        return DocumentApi.loadDocPage(docInfo.getBaseDisplayName(), docInfo.getDocNumber(),
                null, prev, start, current != null ? current.getPoints() : null, getCriteria(), false,
                docInfo.getDocNumberDiff())
                .flatMap((response) -> onFragmentsLoaded((FragmentListDao) response))
                .switchIfEmpty(Observable.just(false));
    }

    @Override
    public void cancel() {
    }

    @Override
    Observable fetchZoneContent(DocInfoDao info, DocZoneDao zone) {
        return DocumentApi.loadDocZoneContent(info.getBaseDisplayName(), info.getDocNumber(), info.getDst(), zone.getRange(),
                getCriteria(), false, info.getDocNumberDiff());
    }

    /**
     * paragraphs must be non-empty, since its first entry is the search start.
     */
    @Override
    protected Observable fetchFragments(boolean prev, List paragraphs) {
        return DocumentApi.searchDocuments(docInfo.getBaseDisplayName(), docInfo.getDocNumber(),
                null, null, true, (Integer) paragraphs.get(0), prev, getCriteria(), docInfo.getDocNumberDiff())
                .flatMap((result) -> onDocInfoLoaded((DocInfoDao) result))
                .onErrorResumeNext((Function<Throwable, ObservableSource>) (error) -> onLoadError(error));
    }
}
