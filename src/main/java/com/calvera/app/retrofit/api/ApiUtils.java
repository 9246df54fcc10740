/*
 * Static helpers for the CalveRaApi calls. They classify Retrofit HTTP errors by status, prepare
 * the form and query maps, write a streamed body to a file and derive a file name from a
 * response's URL.
 */
package com.calvera.app.retrofit.api;

import com.calvera.app.search.KeyphraseCriteria;
import com.calvera.app.search.SearchCriteria;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class ApiUtils {
    public static boolean isNotFound(Throwable t) {
        return t instanceof HttpException &&
                (((HttpException) t).code() == 404);
    }

    public static boolean isHttpStatus(Throwable t, int status) {
        return t instanceof HttpException &&
                (((HttpException) t).code() == status);
    }

    public static void removeNullValues(Map<String, String> params) {
        while (params.values().remove(null)) ;
    }

    /**
     * Empty criteria leave both maps untouched. Otherwise the base node, cache id and mode go into
     * textF, and the reference code goes into params as dirRefFld, each only when non-null.
     */
    public static void fillSearchParams(SearchCriteria criteria, boolean disableQuery, Map<String, String> params, Map<String, String> textF) {
        if (SearchCriteria.isEmptyCriteria(criteria)) return;

        if (criteria.getBaseNode() != null) {
            textF.put("BASENODE", criteria.getBaseNode());
        }
        if(criteria.getCacheId() != null) {
            textF.put("cacheid", criteria.getCacheId());
        }
        if(criteria.getMode() != null) {
            textF.put("mode", criteria.getMode());
        }
        if(criteria.getRefCode() != null) {
            params.put("dirRefFld", criteria.getRefCode());
        }

        if (criteria instanceof KeyphraseCriteria) {
            KeyphraseCriteria kc = ((KeyphraseCriteria) criteria);
            if (!disableQuery) {
                // For a keyphrase of tax, textF7 becomes f,tax.
                textF.put("textF7", "f," + kc.getKeyphrase());
            }
        }
    }

    public static void copyStream(File file, InputStream is) throws IOException {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            int read;
            byte[] buffer = new byte[1024];
            while ((read = is.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
            }
            fos.flush();
        } finally {
            if (fos != null) {
                fos.close();
            }
        }
    }

    public static String getFileNameFromUrl(Response<ResponseBody> resp) {
        List<String> urlData = resp.raw().request().url().pathSegments();
        if (urlData == null || urlData.size() <= 0) {
            throw new IllegalArgumentException("Wrong URL: " + resp.raw().request().url());
        }

        String name = urlData.get(urlData.size() - 1);
        // For a last segment a:b*.pdf the result is ab.pdf; a URL with no path segments throws
        // instead.
        return name.replaceAll("[\\\\/:*?\"<>|]", "");
    }
}
