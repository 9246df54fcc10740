/*
 * Keeps a document's working files in a private folder under the app cache, cache/temp/<random
 * UUID>, which the constructor creates. It writes serialized zone objects, the document-info
 * object and raw streams into that folder. Every path is built from tempDir, so all writes land in
 * that one folder. close or deleteTempDirAsync removes the folder on a background thread, and
 * deleteCacheTempAsync clears the shared temp root of all instances.
 */
package com.calvera.app.storage;

import android.content.Context;

import com.calvera.app.daos.DocInfoDao;
import com.calvera.app.daos.DocZoneContentDao;
import com.calvera.online.utils.FileUtilsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class DocumentCacheStorage implements ContentSaver {

    private Context context;
    private String tempDir;

    /**
     * Throws IOException when the cache dir is unavailable or the folder cannot be made; because
     * the name is a fresh UUID, mkdirs returning false signals a failure rather than an existing
     * folder.
     */
    public DocumentCacheStorage(Context context) throws IOException {
        this.context = context;

        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            throw new IOException("Internal cache dir is null");
        }

        String tempCacheDir = cacheDir.getAbsolutePath() + File.separator + "temp" + File.separator;
        tempDir = tempCacheDir + UUID.randomUUID().toString();

        File tmpDir = new File(tempDir);
        if (!tmpDir.mkdirs()) {
            throw new IOException("Unable to create temp dir " + tempDir);
        }
    }

    private String getDocInfoPath() {
        return getTempDir() + File.separator + "docInfo.dat";
    }

    private String getZonePath(String zonePid) {
        return getZonesDir() + File.separator + zonePid + ".dat";
    }

    /**
     * Zone files go in a zones subfolder, so zone "z1" maps to <tempDir>/zones/z1.dat.
     */
    private String getZonesDir() {
        return getTempDir() + File.separator + "zones";
    }

    /**
     * Deletes the whole temp root, which holds the folders of every instance, so any storage still
     * in use loses its files as well; the method returns at once while the thread does the work.
     */
    public static void deleteCacheTempAsync(final Context context) {
        new Thread() {
            @Override
            public void run() {
                File cache = context.getCacheDir();
                if (cache != null) {
                    String tempCacheDir = cache.getAbsolutePath() + File.separator + "temp";
                    File dir = new File(tempCacheDir);
                    FileUtilsKt.deleteRecursively(dir);
                }
            }
        }.start();
    }

    @Override
    public boolean saveContent(String fileName, String searchData, String zonePid, DocZoneContentDao docParts) {
        return FileUtilsKt.writeObjectToPath(getZonePath(zonePid), docParts);
    }

    public String getTempDir() {
        return tempDir;
    }

    public void deleteTempDirAsync() {
        new Thread() {
            @Override
            public void run() {
                File dir = new File(tempDir);
                FileUtilsKt.deleteRecursively(dir);
            }
        }.start();
    }

    /**
     * Drops this document's temporary folder.
     */
    public void close() {
        deleteTempDirAsync();
    }

    /**
     * fileName is resolved relative to the temp folder and may name a folder, which is then
     * removed with its contents.
     */
    public void deleteTempFile(String fileName) {
        File file = new File(getTempDir(), fileName);
        FileUtilsKt.deleteRecursively(file);
    }

    /**
     * Writes docInfoDao to docInfo.dat in the temp folder and returns the writer's result.
     */
    public boolean loadDocInfo(DocInfoDao docInfoDao) {
        return FileUtilsKt.writeObjectToPath(getDocInfoPath(), docInfoDao);
    }

    public File saveTempFile(String fileName, InputStream in) throws IOException {
        // A name such as "img/a/b.png" first gets its parent folders (img/a) made under tempDir;
        // an already existing parent counts as success, while a failed mkdirs throws.
        if (fileName.contains(File.separator)) {
            String dirs = fileName.substring(0, fileName.lastIndexOf(File.separator));
            File dirsFile = new File(tempDir + File.separator + dirs);
            boolean created = dirsFile.exists();
            if (!created) {
                created = dirsFile.mkdirs();
            }
            if (!created) {
                throw new IOException("Unable to build path " + dirs + " in " + tempDir);
            }
        }

        File file = new File(tempDir + File.separator + fileName);

        OutputStream out = null;
        // Copies in 1024-byte chunks until read returns -1; out is closed in finally even if a
        // write fails, while closing in is left to the caller.
        try {
            out = new FileOutputStream(file);

            int length;
            byte[] buffer = new byte[1024];
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
        return file;
    }
}
