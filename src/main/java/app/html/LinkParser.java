/*
 * Turns an online.cgi link href into a Link by collecting its query parameters into a map and
 * copying chosen keys into the Link's setters. Hrefs in the x-android-data form go to
 * OnlineLinksKt.parseQueryParams. Other hrefs go through the local scanner parseParams, whose
 * unparsed remainder is URL-decoded and scanned a second time. Hrefs without the fixed prefix
 * yield a Link whose only set field is href.
 */
package app.html;

import android.text.TextUtils;

import com.calvera.online.html.Link;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public abstract class LinkParser {

    public static Link parseLink(String linkHref) {
        Map<String, String> params = new HashMap<>();

        boolean isQueryForm = false;
        String pref = "http://app.example/cgi/online.cgi?";

        if (linkHref.startsWith(pref)) {
            String query = linkHref.substring(pref.length());

            // The x-android-data form reads its body from x-android-text and its destination from
            // dst, instead of from body and dstpar.
            if (query.startsWith("x-android-data")) {
                isQueryForm = true;

                params.putAll(OnlineLinksKt.parseQueryParams(linkHref));
            } else {
                // Text after the last separator that has no '=' comes back as the remainder. For
                // example, "a=1&b%3D2" stores a=1 first; the remainder then decodes to "b=2" and
                // the second pass stores b=2. A later put overwrites an earlier one for the same
                // key.
                query = parseParams(query, params);

                if (query.length() > 0) {
                    parseParams(urlDecode(query), params);
                }
            }
        }

        Link link = new Link();

        link.setBn(params.get("bn"));

        if (isQueryForm) {
            link.setBody(params.get("x-android-text"));
        } else {
            link.setBody(params.get("body"));
        }

        link.setDenied(params.get("denied"));

        if (isQueryForm) {
            link.setDst(params.get("dst"));
        } else {
            // dstpar takes precedence over dst when both are present.
            link.setDst((params.get("dstpar") == null) ? params.get("dst") : params.get("dstpar"));
        }

        link.setFld(params.get("fld"));
        link.setId(params.get("id"));
        link.setClazz(params.get("class"));
        link.setName(params.get("name"));
        link.setNb(params.get("base"));
        link.setNd(params.get("n"));
        link.setOff(params.get("off"));
        link.setP(params.get("p"));
        link.setR(params.get("r"));
        link.setRefType(params.get("REFTYPE"));
        link.setRefBase(params.get("REFBASE"));
        link.setRefDoc(params.get("REFDOC"));
        link.setRefField(params.get("REFFIELD"));
        link.setRefSegm(params.get("REFSEGM"));
        link.setRefPage(params.get("REFPAGE"));
        link.setHref(linkHref);
        link.setRefDST(params.get("REFDST"));
        link.setShowPage(params.get("showpage"));
        link.setMode(params.get("mode"));
        link.setMb(params.get("mb"));
        link.setDiv(params.get("div"));
        link.setRefIdx(params.get("REFIDX"));
        link.setContent(params.get("content"));
        link.setFolderId(params.get("folderid"));

        // A key made only of digits is taken as a rubric id, with its value. If several such keys
        // exist, the one the HashMap iterates last wins.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (TextUtils.isDigitsOnly(entry.getKey())) {
                link.setRubrId(entry.getKey());
                link.setRubrValue(entry.getValue());
            }
        }

        return link;
    }

    /**
     * Scans character by character: '=' ends a key, and '&' or '"' ends a value. A pair is stored
     * only when both a key and a non-empty value are pending. A trailing pair is stored at the
     * end; otherwise whatever is left in the buffer is returned, which is empty if everything was
     * consumed.
     */
    private static String parseParams(String query, Map<String, String> params) {
        String key = null;
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < query.length(); i++) {
            char ch = query.charAt(i);

            if (ch == '=') {
                key = buffer.toString();
                buffer.setLength(0);
            } else if (ch == '"' || ch == '&') {
                if (buffer.length() > 0) {
                    if (key != null) {
                        String value = buffer.toString();

                        params.put(urlDecode(key), urlDecode(value));

                        buffer.setLength(0);
                        key = null;
                    }
                }
            } else {
                buffer.append(ch);
            }
        }

        if (key != null) {
            String value = buffer.toString();

            params.put(urlDecode(key), urlDecode(value));

            buffer.setLength(0);
        }

        return buffer.toString();
    }

    /**
     * Trims the text, then decodes %XX escapes and '+' as UTF-8. A malformed escape makes decode
     * throw, and the trimmed raw text is returned instead.
     */
    private static String urlDecode(String value) {
        try {
            return URLDecoder.decode(value.trim(), "UTF-8");
        } catch (Exception e) {
            return value.trim();
        }
    }
}
