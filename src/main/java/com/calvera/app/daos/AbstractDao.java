/*
 * Base for the XML-backed data objects: it records where an instance came from and offers a
 * validation hook, where subclasses override isValid and callers invoke validate to report and
 * throw on a failed check.
 */
package com.calvera.app.daos;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.Versioned;

import java.io.Serializable;


public abstract class AbstractDao extends Versioned implements Serializable {

    public enum Source {
        CACHE,
        DOCUMENT_STORAGE,
        ONLINE
    }

    private static final long serialVersionUID = -4335964060827133101L;

    /**
     * Java deserialization leaves this null rather than ONLINE, since field initializers are not
     * rerun.
     */
    private transient Source _source = Source.ONLINE;

    public void validate() {

        if (!isValid()) {
            DaoInvalidException e = new DaoInvalidException("Malformed xml");
            DocumentLoader.EventListener listener = DocumentLoader.getInstance()
                    .getEventListener();
            if (listener != null) {
                listener.onFailure(e);
            }
            throw e;
        }

    }

    public Source getSource() {
        return _source;
    }

    protected boolean isValid() {
        return true;
    }

    public void setSource(Source _source) {
        this._source = _source;
    }
}
