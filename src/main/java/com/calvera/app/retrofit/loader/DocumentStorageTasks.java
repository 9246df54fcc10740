/*
 * Turns calls on AbstractDocStorage, CacheDatabaseHelper, HistoryDatabase2 and FavStorage into
 * deferred Observables and Completables for DocumentLoader to schedule, so no storage work happens
 * until a subscription. Lookups of DocInfoDao, zone content and the cuts list tag their result
 * with Source.DOCUMENT_STORAGE. loadDocInfo and loadDocZoneContent use a page number parsed from
 * an anchor or dst to tie the result to a stored zone. upgradeStorage runs the migration steps
 * and, on failure, wipes the stores it touches before recording the target version.
 */
package com.calvera.app.retrofit.loader;

import android.util.Log;

import com.calvera.app.daos.AbstractDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.ListCutsDao;
import com.calvera.app.storage.AbstractDocStorage;
import com.calvera.app.storage.CacheDatabaseHelper;
import com.calvera.app.storage.FavStorage;
import com.calvera.app.storage.MigrationRunner;
import com.calvera.app.storage.history.HistoryDatabase2;

import app.html.DocPageUtils;

import com.calvera.app.storage.dstmap.DstMapItem;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Static factories for document-storage tasks. Each passes its storage call as a lambda to Observable.t
 * or Completable.f rather than making the call itself. Empty lookups fail with NoObjectException, so
 * callers can chain another source.
 */
abstract class DocumentStorageTasks {

    /**
     * Wraps AbstractDocStorage.removeDocInfo for the given key and emits the callable's return
     * value as is.
     */
    public static Observable checkStored(String docKey) {
        return Observable.fromCallable(() -> AbstractDocStorage.getInstance().removeDocInfo(docKey));
    }

    /**
     * Emits the Boolean returned by AbstractDocStorage.removeDocument for the base and number.
     * DocumentLoader.searchDocumentInfo uses it to pick its cached or local chain.
     */
    public static Observable isPresent(String baseGuid, String docNumber) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return AbstractDocStorage.getInstance().removeDocument(
                        baseGuid, docNumber);
            }
        });
    }

    public static Completable closeStorage() {
        return Completable.fromAction(() -> CacheDatabaseHelper.getInstance().clearCache());
    }

    public static Completable flushHistory() {
        return Completable.fromAction(
                () -> HistoryDatabase2.Companion.getInstance().clearAll()
        );
    }

    public static Completable removeDocInfo(DocInfoDao docInfo) {
        return Completable.fromAction(() -> AbstractDocStorage.getInstance().update(
                docInfo.getBaseDisplayName(), docInfo.getDocNumber()));
    }

    public static Observable loadStorage() {
        return Observable.fromCallable(()->AbstractDocStorage.getInstance().isEmpty2());
    }

    public static Observable openStorage() {
        return Observable.fromCallable(() -> AbstractDocStorage.getInstance().getCss());
    }

    /**
     * The third argument serves only as the anchor for the page lookup and in the error message.
     * The base name and number alone select the stored DocInfoDao.
     */
    public static Observable loadDocInfo(
            String baseName,
            String number,
            String anchor
    ) {
        return Observable.fromCallable(() -> {
            DocInfoDao docInfoDao = AbstractDocStorage.getInstance().
                    getDocInfo(baseName, number, true);
            if (docInfoDao != null) {
                docInfoDao.setSource(AbstractDao.Source.DOCUMENT_STORAGE);
            } else {
                throw new NoObjectException("Not stored DocInfoDao for base="
                        + baseName + " number=" + number + " dst=" + anchor);
            }
            // If the anchor yields a page number, say 3, the zone at page 3 of this document is
            // looked up and, when found, stored into docInfoDao as its location. With no number or
            // no zone, the DocInfoDao is returned without one.
            Integer pageNumber = DocPageUtils.parseLeadingInt(anchor);
            if (pageNumber != null) {
                DstMapItem p2 =
                        AbstractDocStorage.getInstance().getZoneAt(
                                docInfoDao.getBaseDisplayName(),
                                docInfoDao.getDocNumber(),
                                pageNumber);
                if (p2 != null) {
                    DocPageUtils.storeLocation(docInfoDao, p2);
                }
            }
            return docInfoDao;
        });
    }

    public static Observable loadDocZoneContent(
            DocInfoDao docInfoDao,
            DocZoneDao range
    ) {
        return Observable.fromCallable(() -> {
            DocZoneContentDao docZoneContent;
            // Both branches read the same zone content. A page number from dst that matches a
            // stored zone only adds the page anchor through DocPageUtils.insertPageAnchor.
            Integer pageNumber = DocPageUtils.parseLeadingInt(docInfoDao.getDst());
            if (pageNumber!=null) {
                DstMapItem p2 =
                    AbstractDocStorage.getInstance().getZoneAt(
                            docInfoDao.getBaseDisplayName(),
                            docInfoDao.getDocNumber(),
                            pageNumber);
                if( p2 != null) {
                    docZoneContent = DocPageUtils.insertPageAnchor(
                        docInfoDao,
                        range,
                        AbstractDocStorage.getInstance().getZoneContent(
                                docInfoDao, range, true)
                    );
                } else {
                    docZoneContent = AbstractDocStorage.getInstance().getZoneContent(
                            docInfoDao, range, true);
                }
            } else {
                docZoneContent = AbstractDocStorage.getInstance().getZoneContent(
                        docInfoDao, range, true);
            }

            // A null result from either path becomes NoObjectException, with base, number, dst and
            // zone key in the message.
            if (docZoneContent != null) {
                docZoneContent.setSource(AbstractDao.Source.DOCUMENT_STORAGE);
            } else {
                throw new NoObjectException("Not stored DocZoneContentDao for base="
                        + docInfoDao.getBaseDisplayName() + " number=" + docInfoDao.getDocNumber()
                        + " dst=" + docInfoDao.getDst() + " zone=" + range.getRangeKey());
            }
            return docZoneContent;
        });
    }

    public static Observable loadCutsList() {
        return Observable.fromCallable(
                () -> {
                    // The stored cuts list is tagged as coming from storage before it is emitted.
                    ListCutsDao listCutsDao = AbstractDocStorage.getInstance().getListCuts();
                    listCutsDao.setSource(AbstractDao.Source.DOCUMENT_STORAGE);
                    return listCutsDao;
                }
        );
    }

    /**
     * Emits the stored DstMapItem at pageIndex for the document. A missing zone fails with a
     * NoObjectException that carries no message.
     */
    public static Observable loadInfo(String baseName, String docNumber, int pageIndex) {
        return Observable.fromCallable(
                () -> {
                    DstMapItem cut = AbstractDocStorage.getInstance()
                            .getDocZone(baseName, docNumber, pageIndex);
                    if( cut != null) {
                        return cut;
                    }
                    throw new NoObjectException();
                }
        );
    }

    public static Observable loadAll() {
        return Observable.fromCallable(()->AbstractDocStorage.getInstance().getQueue());
    }

    /**
     * Runs MigrationRunner from fromVersion to toVersion and records the version that migrate()
     * returns, not toVersion itself.
     */
    public static Completable upgradeStorage(int fromVersion, int toVersion, List steps) {
        return Completable.fromAction(() -> {
            Log.d("CalveRa-App", "DocumentStorage upgrade started");
            MigrationRunner migrationRunner =
                    new MigrationRunner(fromVersion, toVersion, steps);
            int actualVersion = migrationRunner.migrate();
            AbstractDocStorage.getInstance().setVersion(actualVersion);
            Log.d("CalveRa-App", "DocumentStorage upgrade finished");
        }).doOnError(throwable -> {
            // On a failed upgrade all stored data is dropped and the target version is recorded
            Log.e("CalveRa-App", "DocumentStorage upgrade failed", throwable);
            // doOnError only adds these side effects; the error still reaches the subscriber
            // afterwards.
            AbstractDocStorage.getInstance().clearCache();
            CacheDatabaseHelper.getInstance().clearCache();
            FavStorage.getInstance().flush();
            AbstractDocStorage.getInstance().setVersion(toVersion);
        });
    }
}
