/*
 * Holds the app's stylesheet text read from the android.css asset; load opens and closes the asset
 * and falls back to an empty stylesheet when it cannot be opened.
 */
package com.calvera.app.daos;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public final class CSSDao extends AbstractDao implements Serializable {

    private static final long   serialVersionUID = -1992507058289218415L;

    /**
     * A failure to open the asset returns an empty instance; the stream is closed in finally on
     * every path.
     */
    public static CSSDao load(Context context) {

        final CSSDao result;
        InputStream in = null;
        try {
            in = context.getAssets().open("android.css");
            result = new CSSDao(in);
        } catch (IOException e0) {
            e0.printStackTrace();
            return new CSSDao();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    private String _css;

    public CSSDao() {
        _css = "";
    }

    /**
     * Copies the stream in 1024-byte chunks and decodes it with the platform default charset; a
     * read error discards what was read and leaves the CSS empty. The stream is not closed here.
     */
    public CSSDao(InputStream in) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        final byte[] buff = new byte[1024];
        int len = 0;

        try {
            while ((len = in.read(buff)) != -1) {
                os.write(buff, 0, len);
            }

            _css = os.toString();
        } catch (IOException e) {
            _css = "";
        }
    }

    public String getCss() {
        return _css;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(_css);
    }
}
