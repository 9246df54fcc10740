/*
 * Persists document lists, settings, per-document info and zone content as serialized files under
 * one or two storage roots: the app's internal files directory, plus the external files directory
 * when it is mounted. Reads search every root, while writes go to the primary root unless a
 * Versioned object reports a version below 999. The base class's read/write lock guards file
 * access, and several methods take it and then call helpers that take it again, so nested
 * acquisition must be allowed. An in-memory map of offline document locations is loaded lazily
 * from offlineDocs.dat and rewritten after each change. Page and zone lookups open a per-document
 * DstMapDatabase for each call and close it afterwards.
 */
package com.calvera.app.storage;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvera.app.daos.CSSDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocListDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.app.daos.DocZoneDao;
import com.calvera.app.daos.FavDocItemDao;
import com.calvera.app.daos.ListCutsDao;
import com.calvera.app.daos.RecentDocDao;
import com.calvera.app.daos.UpdatableItemDao;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.dstmap.DstMapDatabase;
import com.calvera.online.utils.FileUtilsKt;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.locks.Lock;

import com.calvera.app.storage.dstmap.DstMapItem;

public class OfflineStorage extends AbstractDocStorage {
    /**
     * Supplies the files directories, the default CSS and the per-document databases.
     */
    private final Context context;

    /**
     * Lazily loaded copies of info.dat and review.dat, consulted by removeDocument. removeDocList
     * and updateDocList replace them, and clearCache resets them to null.
     */
    private DocListDao infoDao, reviewDao;

    /**
     * Absolute root paths filled by getStorageRoots: index 0 is internal storage, index 1 (if
     * present) is external storage.
     */
    private List storageRoots = new ArrayList();

    /**
     * Reports storage availability to the loader's event listener only once, at construction, and
     * only if a listener is registered.
     */
    public OfflineStorage(Context context) {
        this.context = context;
        DocumentLoader instance = DocumentLoader.getInstance();
        DocumentLoader.EventListener el = instance.getEventListener();
        if (el != null)
            el.onStatus("storage_available", isAvailable());
    }

    /**
     * Class.cast passes null through and throws ClassCastException on a type mismatch; readObject
     * catches that exception, so a wrongly typed file reads as null.
     */
    private Object castTo(Object obj, Class cls) {
        return cls.cast(obj);
    }

    /**
     * Deletes the path only under the first root where it exists and then stops, so a copy under
     * the secondary root survives if the primary also has one. Returns false when storage is
     * unavailable or no root contains the path.
     */
    private boolean deleteInStorage(String baseName) {
        boolean success = false;

        Lock l = getLock().writeLock();
        l.lock();

        try {
            if (!isAvailable())
                return false;

            for (Object obj : getStorageRoots()) {
                String rootDir = (String) obj;
                String fileName = rootDir + File.separator + baseName;
                File f = new File(fileName);
                if (f.exists()) {
                    success = FileUtilsKt.deleteRecursively(f);
                    break;
                }
            }
        } finally {
            l.unlock();
        }

        return success;
    }

    /**
     * Deletes each root directory entirely; getStorageRoots keeps its cached paths, so later
     * writes reuse the same roots.
     */
    private void clearOfflineDirs() {
        Lock l = getLock().writeLock();
        l.lock();

        try {
            if (!isAvailable())
                return;

            for (Object obj : getStorageRoots()) {
                String rootDir = (String) obj;
                File offlineStorageDir = new File(rootDir);
                if (offlineStorageDir.exists()) {
                    // The random suffix is appended without a separator, e.g. ".../offlineStorage"
                    // becomes ".../offlineStorage-1234". This frees the original root path as soon
                    // as the rename succeeds, and the deletion then works on the renamed copy.
                    File dirToDelete = new File(rootDir + String.valueOf(new Random().nextInt()));
                    boolean success = offlineStorageDir.renameTo(dirToDelete);
                    if (!success) {
                        Log.d("CalveRa-App",
                                "failed rename offlineStorage directory to " + dirToDelete.getAbsolutePath());
                        // If the rename fails, the root is deleted where it stands instead.
                        FileUtilsKt.deleteRecursively(offlineStorageDir);
                    } else {
                        FileUtilsKt.deleteRecursively(dirToDelete);
                    }
                }
            }
        } finally {
            l.unlock();
        }
    }

    /**
     * Takes no lock; returns true as soon as any root contains the relative path.
     */
    private boolean existsInStorage(String baseName) {
        if (!isAvailable())
            return false;

        boolean exists = false;
        for (Object obj : getStorageRoots()) {
            String rootDir = (String) obj;
            String fileName = rootDir + File.separator + baseName;
            File f = new File(fileName);
            exists = f.exists();
            if (exists)
                break;
        }

        return exists;
    }

    @Override
    public LinkedList getQueue() {
        // Reads the recentQS.dat queue and keeps only String entries; the result is an empty list
        // when the file is missing or unreadable.
        LinkedList items = (LinkedList) readObject("recentQS.dat", LinkedList.class);

        LinkedList result = new LinkedList();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof String)
                    result.add(item);
            }
        }

        return result;
    }

    /**
     * Paths are relative to a root: <base>/<docNumber>, with docInfo.dat, zones/<rangeKey>.dat and
     * img beneath it.
     */
    private String basePath(String base, String docNumber) {
        return base + File.separator + docNumber;
    }

    private String docInfoPath(String base, String docNumber) {
        return basePath(base, docNumber) + File.separator + "docInfo.dat";
    }

    private String zoneContentPath(String base, String docNumber, String rangeKey) {
        return zonesDirPath(base, docNumber) + File.separator + rangeKey + ".dat";
    }

    @Override
    public DocListDao getDocListDao() {
        // Returns null when review.dat is missing or unreadable.
        return (DocListDao) readObject("review.dat", DocListDao.class);
    }

    @Override
    public boolean updateDocument(String base, String docNumber, boolean checkOnDisk) {
        // With checkOnDisk, the answer comes from whether docInfo.dat exists in any root;
        // otherwise it comes from whether the offline map has a key for (base, docNumber).
        if (checkOnDisk) {
            return existsInStorage(docInfoPath(base, docNumber));
        }
        if (!isAvailable())
            return false;

        Map map = offlineDocMap();
        UpdatableItemDao.DocumentLocation lookFor = new UpdatableItemDao.DocumentLocation(base, docNumber);
        return map.containsKey(lookFor);
    }

    @Override
    public boolean removeDocument(String base, String docNumber) {
        // Only checks membership and changes nothing: it returns true if the document appears in
        // either the review list or the info list, loading each list from disk the first time it
        // is needed.
        if (reviewDao == null)
            reviewDao = getDocListDao();
        if (infoDao == null)
            infoDao = getRecentDocList();
        return containsDoc(base, docNumber, reviewDao) || containsDoc(base, docNumber, infoDao);
    }

    private String docInfoFile(DocInfoDao doc) {
        return docInfoPath(doc.getBaseDisplayName(), doc.getDocNumber());
    }

    /**
     * Builds the same path as zoneContentPath, taking the range key from the zone object.
     */
    private String zoneContentFile(DocInfoDao doc, DocZoneDao zone) {
        return zonesDirPath(doc.getBaseDisplayName(), doc.getDocNumber())
                + File.separator + zone.getRangeKey() + ".dat";
    }

    private String imageDirPath(String base, String docNumber) {
        return basePath(base, docNumber) + File.separator + "img";
    }

    /**
     * Synchronized so roots are added only once. The list is filled only while storage is
     * available, so a call made while unavailable leaves it empty and a later call retries. Any
     * exception while probing external storage leaves the internal root as the only root.
     */
    private synchronized List getStorageRoots() {
        if (storageRoots.isEmpty() && isAvailable()) {
            File internalStorageDir = context.getFilesDir();
            final String offlineStorageSubDir = "offlineStorage";
            String df = File.separator;
            storageRoots.add(internalStorageDir.getAbsolutePath() + df + offlineStorageSubDir);
            try {
                if (FileUtilsKt.isExternalStorageMounted()) {
                    File externalStorageDir = context.getExternalFilesDir(null);
                    if (externalStorageDir != null)
                        storageRoots.add(externalStorageDir.getAbsolutePath() + df + offlineStorageSubDir);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return storageRoots;
    }

    private String zonesDirPath(String base, String docNumber) {
        return basePath(base, docNumber) + File.separator + "zones";
    }

    /**
     * A null list counts as not containing the document.
     */
    private static boolean containsDoc(String baseDisplayName, @NonNull String docNumber, DocListDao dao) {
        return dao != null && dao.containsDoc(baseDisplayName, docNumber);
    }

    // Preprocesses the loaded document if needed and writes it back in the background
    private DocInfoDao saveDocInfoAsync(DocInfoDao doc, boolean preload) {
        // Runs only when preload is requested and preprocessing is pending. The document is
        // preprocessed in place on the calling thread, then rewritten on a new thread whose result
        // is not checked. The same instance is returned whether or not this branch runs.
        if (preload && doc != null && doc.getPendingPreprocessFlags() != 0) {
            doc.preprocess();
            new Thread() {
                @Override
                public void run() {
                    saveDocInfo2(doc);
                }
            }.start();
        }
        return doc;
    }

    @Override
    protected boolean checkValidity(DocumentCacheStorage from, @NonNull DocInfoDao doc) {
        Lock l = getLock().writeLock();
        l.lock();
        try {
            DocumentCacheStorage oldDocument = new DocumentCacheStorage(context);
            String df = File.separator;
            File oldFile = new File(getPrimaryRoot() + df + basePath(doc.getBaseDisplayName(), doc.getDocNumber()));
            File backupFile = null;
            if (oldFile.exists()) {
                backupFile = new File(oldDocument.getTempDir() + df + "old");
                if (!oldFile.renameTo(backupFile))
                    return false;
            }
            if (getSecondaryRoot() != null) {
                oldFile = new File(getSecondaryRoot() + df + basePath(doc.getBaseDisplayName(), doc.getDocNumber()));
                if (oldFile.exists())
                    FileUtilsKt.deleteRecursively(oldFile);
            }
            File newFile = new File(from.getTempDir());
            oldFile = new File(getPrimaryRoot() + df + basePath(doc.getBaseDisplayName(), doc.getDocNumber()));
            // renameTo does not create missing parents, so <root>/<base> must exist before the
            // move.
            oldFile.getParentFile().mkdirs();
            if (!newFile.renameTo(oldFile)) {
                Log.e("CalveRa-App", "Unable to rename "
                        + newFile.getAbsolutePath() + " to " + oldFile.getAbsolutePath());
                // Puts the previous copy back when the new directory cannot be moved into place.
                if (backupFile != null)
                    backupFile.renameTo(oldFile);
                return false;
            }
            // The backup is discarded in the background, and only after the new copy has been
            // installed.
            oldDocument.deleteTempDirAsync();
            return true;
        } catch (IOException ex) {
            Log.e("CalveRa-App", "Unable to copy document", ex);
            return false;
        } finally {
            l.unlock();
        }
    }

    private boolean writeObject(String fileName, Object object) {
        Lock l = getLock().writeLock();
        l.lock();

        try {
            String dirPath = null;
            // Objects reporting a version below 999 go to the secondary root. When there is no
            // secondary root, dirPath stays null and the primary root is used, e.g. version 5 with
            // internal storage only is written to root 0.
            if (object instanceof Versioned && ((Versioned) object).getVersion() < 999) {
                // старое хранилище в приватной папке
                dirPath = getSecondaryRoot();
                Log.w("CalveRa-App", "writeObject(): legacy storage: " + fileName);
            }

            if (dirPath == null)
                dirPath = getPrimaryRoot();

            String path = dirPath + File.separator + fileName;
            return FileUtilsKt.writeObjectToPath(path, object);
        } finally {
            l.unlock();
        }
    }

    /**
     * Returns null when only the internal root exists.
     */
    String getSecondaryRoot() {
        List roots = getStorageRoots();
        return roots.size() >= 2 ? (String) roots.get(1) : null;
    }

    @Override
    public void saveDocInfo(DocInfoDao doc) {
        if (doc != null) {
            Lock l = getLock().writeLock();
            l.lock();
            try {
                deleteInStorage(zonesDirPath(doc.getBaseDisplayName(), doc.getDocNumber()));
                deleteInStorage(imageDirPath(doc.getBaseDisplayName(), doc.getDocNumber()));
                deleteInStorage(docInfoPath(doc.getBaseDisplayName(), doc.getDocNumber()));
            } finally {
                l.unlock();
            }
        }
    }

    /**
     * Any Throwable from reading or casting, including a missing file, is logged and turned into
     * null, so callers only need to handle null.
     */
    private Object readObject(String objectFileName, Class cls) {
        Lock l = getLock().readLock();
        l.lock();

        Object detail;
        try {
            detail = castTo(FileUtilsKt.readObjectFromDirs(objectFileName, getStorageRoots()), cls);
        } catch (Throwable th) {
            Log.w("CalveRa-App", "readObject(): failed to read " + objectFileName, th);
            detail = null;
        } finally {
            l.unlock();
        }

        return detail;
    }

    /**
     * Keeps only FavDocItemDao entries; returns an empty list when the file is absent.
     */
    ArrayList<FavDocItemDao> readFavDocs() {
        ArrayList items = (ArrayList) readObject("favdoc.dat", ArrayList.class);

        ArrayList result = new ArrayList();
        if (items != null) {
            for (Object item : items) {
                if (item instanceof FavDocItemDao)
                    result.add(item);
            }
        }

        return result;
    }

    @Override
    public ArrayList getCachedDocs() {
        ArrayList items = (ArrayList) readObject("bookmark.dat", ArrayList.class);
        if (items == null)
            return null;

        ArrayList result = new ArrayList();
        int count = items.size();
        for (int i = 0; i < count; ++i) {
            result.add(items.get(i));
        }

        return result;
    }

    @Override
    public CSSDao getCss() {
        Object obj = readObject("css.dat", CSSDao.class);
        if (obj == null) {
            // The default CSS is returned but not stored, so every call loads it again until
            // setCss writes one.
            CSSDao result = CSSDao.load(context);
            Log.i("CPCSS", "default");
            return result;
        }
        Log.i("CPCSS", "stored");
        return (CSSDao) obj;
    }

    @Override
    public DocListDao getDocList() {
        return (DocListDao) readObject("codex.dat", DocListDao.class);
    }

    /**
     * Requires storage to be available: with an empty roots list, get(0) throws
     * IndexOutOfBoundsException.
     */
    String getPrimaryRoot() {
        return (String) getStorageRoots().get(0);
    }

    /**
     * Loads offlineDocs.dat once into the base class's cache field; later calls return the same
     * concurrent map. Each stored location is keyed by a new location built from only its base and
     * document number, so a lookup such as (B, 7) finds the stored value (B, 7, version). Entries
     * of other types are skipped.
     */
    Map<UpdatableItemDao.DocumentLocation, UpdatableItemDao.DocumentLocation> offlineDocMap() {
        if (cache != null)
            return cache;

        Set<UpdatableItemDao.DocumentLocation> items = (Set) readObject("offlineDocs.dat", HashSet.class);
        cache = new ConcurrentHashMap<>(32);
        if (items != null) {
            for (Object o : items) {
                if (o instanceof UpdatableItemDao.DocumentLocation) {
                    UpdatableItemDao.DocumentLocation documentLocation =
                            (UpdatableItemDao.DocumentLocation) o;
                    UpdatableItemDao.DocumentLocation lookFor = new UpdatableItemDao.DocumentLocation(
                            documentLocation.getBase(), documentLocation.getDocNumber());
                    cache.put(lookFor, documentLocation);
                }
            }
        }

        return cache;
    }

    @Override
    @Nullable
    public DocInfoDao getDocInfo(String base, String docNumber, boolean preload) {
        Lock l = getLock().readLock();
        l.lock();
        DocInfoDao doc = null;

        try {
            doc = (DocInfoDao) readObject(docInfoPath(base, docNumber), DocInfoDao.class);
            if (doc != null) {
                for (Object root : getStorageRoots()) {
                    File file = new File((String) root, basePath(base, docNumber));
                    if (file.exists()) {
                        doc.setBaseURL("file://" + file.getAbsolutePath());
                        break;
                    }
                }
            }
            return saveDocInfoAsync(doc, preload);
        } finally {
            l.unlock();
        }
    }

    @Override
    public DocListDao getRecentDocList() {
        return (DocListDao) readObject("info.dat", DocListDao.class);
    }

    /**
     * Writing through writeObject routes the file by the document's version, as described there.
     */
    public boolean saveDocInfo2(DocInfoDao doc) {
        return writeObject(docInfoFile(doc), doc);
    }

    @Override
    public DocZoneContentDao getZoneContent(@NonNull DocInfoDao doc, @NonNull DocZoneDao zone,
                                            boolean preprocess) {
        Lock l = getLock().readLock();
        l.lock();

        DocZoneContentDao content;
        try {
            content = (DocZoneContentDao) readObject(zoneContentFile(doc, zone), DocZoneContentDao.class);

            if (preprocess && content != null && content.getPendingPreprocessFlags() != 0) {
                content.preprocess();
                new Thread() {
                    @Override
                    public void run() {
                        saveContent(doc.getBaseDisplayName(), doc.getDocNumber(), zone.getRangeKey(), content);
                    }
                }.start();
            }
        } finally {
            l.unlock();
        }

        return content;
    }

    @Override
    public long getDocTime(String base, String docNumber) {
        Lock l = getLock().readLock();
        l.lock();

        try {
            for (Object root : getStorageRoots()) {
                File file = new File((String) root, basePath(base, docNumber));
                if (file.exists())
                    return file.lastModified();
            }
        } finally {
            l.unlock();
        }

        return 0L;
    }

    @Override
    public int[] getPageNumbers(String baseDisplayName, String docNumber, int point) {
        int[] result;
        try (DstMapDatabase db = DstMapDatabase.create(context, baseDisplayName, docNumber)) {
            result = db.getMapDao().getDstsByPar(point);
        }

        return result;
    }

    /**
     * Keeps only RecentDocDao entries; returns an empty list when recent.dat is missing.
     */
    public ArrayList<RecentDocDao> readRecentDocs() {
        ArrayList items = (ArrayList) readObject("recent.dat", ArrayList.class);

        ArrayList result = new ArrayList();
        if (items != null) {
            result = new ArrayList();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                Object item = items.get(i);
                if (item instanceof RecentDocDao)
                    result.add(item);
            }
        }

        return result;
    }

    /**
     * A null list deletes recent.dat instead of writing an empty file.
     */
    public boolean saveRecentDocs(ArrayList expList) {
        Lock lock = getLock().writeLock();
        lock.lock();

        try {
            if (expList == null)
                return deleteInStorage("recent.dat");
            else
                return writeObject("recent.dat", expList);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public UpdatableItemDao.DocumentLocation getDocumentLocation(String base, String docNumber) {
        UpdatableItemDao.DocumentLocation k = new UpdatableItemDao.DocumentLocation(base, docNumber);
        Map map = offlineDocMap();
        return (UpdatableItemDao.DocumentLocation) map.get(k);
    }

    /**
     * A null list deletes the file. Otherwise data is written to a temp file, the old file is
     * deleted, and the temp file is renamed into place, so the old contents stay until a complete
     * new file exists. If any step fails the method returns false, and the temp file is removed in
     * every case.
     */
    boolean saveFavDocs(ArrayList favList) {
        boolean result = true;
        Lock l = getLock().writeLock();
        l.lock();

        try {
            if (favList == null) {
                result = deleteInStorage("favdoc.dat");
            } else {
                String localPath;
                if ((localPath = getPrimaryRoot()) == null)
                    return false;

                // Produces "favdoc.dat.tmp" in the primary root.
                String tempFile = String.format("%s.tmp", "favdoc.dat");
                result = writeObject(tempFile, favList);

                File tmp = new File(localPath + File.separator + tempFile);
                File dst = new File(localPath + File.separator + "favdoc.dat");

                if (result)
                    result = tmp.exists();
                if (result && dst.exists())
                    result = dst.delete();
                if (result)
                    result = tmp.renameTo(dst);
                if (tmp.exists())
                    tmp.delete();
            }
        } finally {
            l.unlock();
        }

        return result;
    }

    @Override
    public ListCutsDao getListCuts() {
        // A missing or unreadable file falls back to ListCutsDao.getDefault(), which is not saved.
        ListCutsDao listCuts = (ListCutsDao) readObject("listcuts.dat", ListCutsDao.class);
        if (listCuts == null)
            listCuts = ListCutsDao.getDefault();

        return listCuts;
    }

    /**
     * Persists the given map's values. Only after a successful write is the cached map replaced
     * with the new contents; it is left as is when the caller passed the cached map itself or the
     * write failed.
     */
    boolean saveOfflineDocMap(Map map) {
        Map old = offlineDocMap();
        if (writeObject("offlineDocs.dat", new HashSet(map.values()))) {
            if (old != map) {
                old.clear();
                old.putAll(map);
            }
            return true;
        }

        return false;
    }

    @Override
    public DstMapItem getDocZone(String baseDisplayName, String docNumber, int point) {
        DstMapItem result;
        try (DstMapDatabase db = DstMapDatabase.create(context, baseDisplayName, docNumber)) {
            // Looks up by destination point; the database is closed before returning.
            result = db.getMapDao().getByDst(point);
        }

        return result;
    }

    @Override
    public DstMapItem getZoneAt(String baseDisplayName, String docNumber, int offset) {
        DstMapItem result;
        try (DstMapDatabase db = DstMapDatabase.create(context, baseDisplayName, docNumber)) {
            // Returns the entry nearest to the given offset rather than an exact match.
            result = db.getMapDao().getNearestByPar(offset);
        }

        return result;
    }

    @Override
    public DstMapItem[] getZones(String baseDisplayName, String docNumber, int[] ranges) {
        DstMapItem[] result;
        try (DstMapDatabase db = DstMapDatabase.create(context, baseDisplayName, docNumber)) {
            ArrayList refs = new ArrayList();
            // query the ranges in chunks of 499
            for (int nFrom = 0; nFrom < ranges.length; nFrom += 499) {
                int nTo = Math.min(ranges.length, nFrom + 499);
                refs.addAll(Arrays.asList(
                        db.getMapDao().getByDsts(
                                Arrays.copyOfRange(ranges, nFrom, nTo)
                        )));
            }
            result = new DstMapItem[refs.size()];
            refs.toArray(result);
        }

        return result;
    }

    @Override
    public boolean saveHistory(ArrayList expList) {
        boolean result = true;
        Lock l = getLock().writeLock();
        l.lock();

        try {
            String localPath;
            if ((localPath = getPrimaryRoot()) == null)
                return false;

            String tempFile = String.format("%s.tmp", "bookmark.dat");
            result = writeObject(tempFile, expList);

            File tmp = new File(localPath + File.separator + tempFile);
            File dst = new File(localPath + File.separator + "bookmark.dat");

            if (result)
                result = tmp.exists();
            if (result && dst.exists())
                result = dst.delete();
            if (result)
                result = tmp.renameTo(dst);
            if (tmp.exists())
                tmp.delete();
        } finally {
            l.unlock();
        }

        return result;
    }

    @Override
    public boolean setCss(CSSDao CSSDao) {
        Lock l = getLock().writeLock();
        l.lock();

        try {
            // Null deletes css.dat, so getCss falls back to the default again.
            return CSSDao == null ? deleteInStorage("css.dat") : writeObject("css.dat", CSSDao);
        } finally {
            l.unlock();
        }
    }

    @Override
    public boolean saveDocList(DocListDao list) {
        // The document listener is notified only if the write to codex.dat succeeds.
        return writeObject("codex.dat", list) && notifyDocumentListener(list);
    }

    @Override
    public boolean removeDocList(DocListDao docList) {
        // The in-memory info list is replaced even if writing info.dat then fails.
        infoDao = docList;

        // The zone listener is notified only after info.dat is written successfully.
        return writeObject("info.dat", docList) && notifyZoneListener(docList);
    }

    @Override
    public boolean saveListCuts(ListCutsDao listCuts) {
        return writeObject("listcuts.dat", listCuts);
    }

    @Override
    public boolean updateDocList(DocListDao docList) {
        // The in-memory review list is replaced before the write. The list listener is notified
        // only if the write succeeds.
        reviewDao = docList;

        return writeObject("review.dat", docList) && notifyListListener(docList);
    }

    @Override
    public Set getDocumentIds() {
        Set result = new HashSet();
        if (!isAvailable()) {
            Log.e("CalveRa-App", "listBases(): External file system is not available");
            return result;
        }

        for (Object offlineStorageDir : getStorageRoots()) {
            File[] files = new File((String) offlineStorageDir).listFiles();
            if (files == null)
                continue;

            for (File file : files) {
                if (file.isDirectory() && !getZoneIds(file.getName()).isEmpty())
                    result.add(file.getName());
            }
        }

        return result;
    }

    @Override
    public Set getZoneIds(String docNum) {
        Set result = new HashSet();
        if (!isAvailable()) {
            Log.e("CalveRa-App", "listDocNums(): External file system is not available");
            return result;
        }

        for (Object offlineStorageDir : getStorageRoots()) {
            File[] files = new File((String) offlineStorageDir).listFiles();
            if (files == null)
                continue;

            for (File baseDir : files) {
                if (!baseDir.isDirectory() || !docNum.equals(baseDir.getName()))
                    continue;

                File[] docDirs = baseDir.listFiles();
                if (docDirs == null)
                    continue;

                for (File docDir : docDirs) {
                    // This single-argument lambda is a FileFilter, so dir is each child entry of
                    // the document directory, not the parent.
                    File[] zoneDirs = docDir.listFiles((dir) -> {
                        String[] contents = dir.list();
                        return dir.isDirectory() && "zones".equals(dir.getName()) && contents != null && contents.length > 0;
                    });
                    if (zoneDirs != null && zoneDirs.length > 0)
                        result.add(docDir.getName());
                }
            }
        }

        return result;
    }

    @Override
    public boolean updateDocumentTime(String baseDisplayName, String docNumber) {
        Map map = offlineDocMap();
        map.remove(new UpdatableItemDao.DocumentLocation(baseDisplayName, docNumber));

        return writeObject("offlineDocs.dat", new HashSet(map.values())) &&
                context.deleteDatabase(DstMapDatabase.buildFileName(baseDisplayName, docNumber));
    }

    @Override
    public void setVersion(int ver) {
        DocumentLoader instance = DocumentLoader.getInstance();
        DocumentLoader.ProgressSource ps = instance.getProgressSource();
        if (ps != null)
            ps.setProgress(ver);
    }

    @Override
    public boolean saveContent(
            String base, String docNumber, String handle, DocZoneContentDao content) {
        // Zone content is written to <base>/<docNumber>/zones/<handle>.dat under the root chosen
        // by writeObject.
        return writeObject(zoneContentPath(base, docNumber, handle), content);
    }

    @Override
    public void clearCache() {
        Lock l = getLock().writeLock();
        l.lock();

        try {
            infoDao = null;
            reviewDao = null;
            super.clearCache();

            clearOfflineDirs();
        } finally {
            l.unlock();
        }
    }

    @Override
    public boolean isCached(String baseDisplayName, String docNumber, String version) {
        UpdatableItemDao.DocumentLocation key = new UpdatableItemDao.DocumentLocation(baseDisplayName, docNumber);
        UpdatableItemDao.DocumentLocation value = new UpdatableItemDao.DocumentLocation(baseDisplayName, docNumber, version);

        Map map = offlineDocMap();
        map.put(key, value);
        return writeObject("offlineDocs.dat", new HashSet(map.values()));
    }

    @Override
    public boolean removeDocInfo(@NonNull String path) {
        Lock l = getLock().writeLock();
        l.lock();

        try {
            LinkedList items = getQueue();
            path = path.trim();

            int index = items.indexOf(path);

            if (index != -1)
                items.remove(index);

            if (items.size() == 42)
                items.remove();
            items.add(path);
            return writeObject("recentQS.dat", items);
        } finally {
            l.unlock();
        }
    }

    @Override
    public boolean isEmpty2() {
        // Resets the recent queue by writing an empty list over recentQS.dat.
        return writeObject("recentQS.dat", new LinkedList());
    }
}
