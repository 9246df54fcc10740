/*
 * Criteria built from quote destination, base node, cache id and mode, without a keyphrase.
 */
package com.calvera.app.search;

import java.io.Serializable;

public class SimpleTreeCriteria extends SearchCriteria implements Serializable {
    private static final long serialVersionUID = -4292955008886737021L;

    public SimpleTreeCriteria(String quoteDst, String baseNode, String cacheId, String mode) {
        super();
        setQuoteDst(quoteDst);
        setBaseNode(baseNode);
        setCacheId(cacheId);
        setMode(mode);
    }

    /**
     * Returning false means isEmptyCriteria never treats this type as empty.
     */
    @Override
    protected boolean isKeyphraseEmpty() {
        return false;
    }
}
