/*
 * Holds the shared fields of a search request and the emptiness test over them; subclasses report
 * whether a keyphrase is present.
 */
package com.calvera.app.search;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class SearchCriteria implements Serializable {
    private static final long serialVersionUID = 1L;

    private String _baseNode;
    private String _cacheId;
    private String _mode;
    private String _quoteDst;
    private String _refCode;

    private boolean isEmptyQuery() {
        return TextUtils.isEmpty(_baseNode) && TextUtils.isEmpty(_cacheId);
    }

    /**
     * Null counts as empty, as does a criteria with no keyphrase and with both baseNode and
     * cacheId empty; mode and quoteDst are not consulted.
     */
    public static boolean isEmptyCriteria(SearchCriteria criteria) {
        if (criteria == null)
            return true;
        return criteria.isKeyphraseEmpty() && criteria.isEmptyQuery();
    }

    protected abstract boolean isKeyphraseEmpty();

    public String getBaseNode() {
        return _baseNode;
    }

    public String getCacheId() {
        return _cacheId;
    }

    public String getMode() {
        return _mode;
    }

    public String getQuoteDst() {
        return _quoteDst;
    }

    public String getRefCode() {
        return _refCode;
    }

    public void setBaseNode(String baseNode) {
        this._baseNode = baseNode;
    }

    public void setCacheId(String cacheId) {
        this._cacheId = cacheId;
    }

    public void setMode(String mode) {
        this._mode = mode;
    }

    public void setQuoteDst(String quoteDst) {
        this._quoteDst = quoteDst;
    }
}
