/*
 * Abstract base for document storage. It holds a lazily created process-wide instance, which is
 * always an OfflineStorage built from DocumentLoader's context. It declares abstract persistence
 * operations for document info, zones, document lists, list cuts, CSS and history, and keeps three
 * weakly held listener slots. History views bypass the subclass and go to HistoryDatabase2.
 * Subclasses push a DocListDao to whichever listener is still reachable through the protected
 * notify methods, and they share one fair read/write lock through getLock.
 */
package com.calvera.app.storage;

import com.calvera.app.daos.RecentDocDao;
import com.calvera.app.daos.UpdatableItemDao;

import android.content.Context;

import com.calvera.app.daos.CSSDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocListDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.ListCutsDao;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.history.HistoryDatabase2;

import com.calvera.app.storage.dstmap.DstMapItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractDocStorage implements ContentSaver {
	
	private static AbstractDocStorage instance;
	/**
	 * Fair mode makes waiting threads acquire roughly in arrival order; this single instance is
	 * exposed to subclasses through getLock.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock(true);	
	/**
	 * clearCache only nulls this reference; repopulating it is left to subclasses.
	 */
	protected Map cache = null;
	/**
	 * Listeners are held weakly, so storage does not keep callbacks alive; once collected they
	 * read as null and notifications are skipped.
	 */
	private WeakReference documentListener = null;
	private WeakReference listListener = null;
	private WeakReference zoneListener = null;

	public static final AbstractDocStorage getInstance() {
		// Created on first access; later calls return the same OfflineStorage.
		if (instance == null) {
		    Context context = DocumentLoader.getInstance().getContext();
            instance = new OfflineStorage(context);
		}
		return instance;
	}
	
	public boolean isAvailable() {
		return true;
	}
	
	public abstract boolean isEmpty2();

	public void clearCache() {
		cache = null;
	}

	public abstract int[] getPageNumbers(String baseDocId, String baseDate, int zoneType);
	public abstract UpdatableItemDao.DocumentLocation getDocumentLocation(String baseDocId, String baseDate);
	
	/**
	 * Check validity of cache.
	 * @return True if cache items are valid.
	 */
	public boolean validate(DocumentCacheStorage documentCacheStorage, DocInfoDao docInfo) {		
		// Short-circuits: isCached is consulted only when checkValidity passes, and it is looked
		// up by the info's base display name, doc number and state.
		return checkValidity(documentCacheStorage, docInfo) && isCached(docInfo.getBaseDisplayName(), 
				docInfo.getDocNumber(), docInfo.getState());
	}
	
	protected abstract boolean checkValidity(DocumentCacheStorage limit, DocInfoDao docInfo);		
	public abstract boolean isCached(String displayName, String docNumber, String state);
	public abstract Set getDocumentIds();
	public abstract Set getZoneIds(String docId);
	public abstract DocInfoDao getDocInfo(String docId, String state, boolean cached);	
	public abstract void saveDocInfo(DocInfoDao docInfo);
	public abstract boolean removeDocInfo(String docId);
	public abstract DocZoneContentDao getZoneContent(DocInfoDao docInfo, DocZoneDao zone, boolean cached);
	public abstract long getDocTime(String docId, String state);
	public abstract boolean updateDocument(String docId, String state, boolean toggleOffline);
	public abstract boolean removeDocument(String docId, String state);
	public abstract DstMapItem getDocZone(String docId, String zone, int position);
    public abstract DstMapItem getZoneAt(String docId, String baseDate, int port);
	public abstract DstMapItem[] getZones(String docId, String baseDate, int[] types);
	public abstract DocListDao getDocList();
	public abstract DocListDao getRecentDocList();
	public abstract DocListDao getDocListDao();	
	public abstract boolean saveDocList(DocListDao docList);	
	public abstract LinkedList getQueue();
	public abstract ArrayList getCachedDocs();
	public abstract boolean removeDocList(DocListDao docList);
	public abstract ListCutsDao getListCuts();
	public abstract boolean saveListCuts(ListCutsDao listCuts);
    public abstract boolean setCss(CSSDao css);
    public abstract boolean updateDocList(DocListDao docList);
    public abstract boolean updateDocumentTime(String baseDocId, String state);

    public void update(String displayName, String docNumber) {
        // Re-reads the info uncached (cached=false) and saves it back, then refreshes its time;
        // displayName and docNumber are passed as the docId and state arguments.
        saveDocInfo(getDocInfo(displayName, docNumber, false));
        updateDocumentTime(displayName, docNumber);
    }

	public abstract void setVersion(int version);
    public abstract boolean saveHistory(ArrayList stack);
	public abstract CSSDao getCss();
	
	public final boolean addHistory(ArrayList historyItems) {
	    // Returns that database's insert outcome; the subclass's saveHistory is not involved.
	    return HistoryDatabase2.Companion.getInstance().insertViews(historyItems);
	}
	
	public final ArrayList<RecentDocDao> getHistory() {
	    return HistoryDatabase2.Companion.getInstance().getViews();
	}
		
	public void setDocumentListener(DocListCallback listListener) {
		// Replaces any previous listener; a null argument yields a reference to null, which the
		// getter treats as absent.
		documentListener = new WeakReference(listListener);
	}

	public final DocListCallback getDocumentListener() {
		return documentListener == null ? null : (DocListCallback) documentListener.get();
	}
	
	/**
	 * Always returns true, whether or not a live listener received the list.
	 */
	protected boolean notifyDocumentListener(DocListDao docList) {
		DocListCallback listener = getDocumentListener();
		if (listener != null) {
			listener.onDocList(docList);
		}
		return true;
	}

	public void setZoneListener(DocListHandler listener) {
		zoneListener = new WeakReference(listener);
	}

	public final DocListHandler getZoneListener() {
		return zoneListener == null ? null : (DocListHandler) zoneListener.get();
	}
	
	/**
	 * Same pattern as notifyDocumentListener, delivered through onDocListReady and always
	 * returning true.
	 */
	protected boolean notifyZoneListener(DocListDao docList) {
		DocListHandler listener = getZoneListener();
		if (listener != null) {
			listener.onDocListReady(docList);
		}
		return true;
	}

	public void setListListener(DocListReceiver listener) {
		listListener = new WeakReference(listener);
	}

	public final DocListReceiver getListListener() {
		return listListener == null ? null : (DocListReceiver) listListener.get();
	}

	/**
	 * Same pattern again, delivered through onDocListReceived and always returning true.
	 */
	protected boolean notifyListListener(DocListDao docList) {
		DocListReceiver listener = getListListener();
		if (listener != null) {
			listener.onDocListReceived(docList);
		}
		return true;
	}
	
	protected ReentrantReadWriteLock getLock() {
		return lock;
	}	
}
