/*
 * Immutable holder of a file's name, path, content type and bytes; the bytes are read back through
 * a new in-memory stream on each call.
 */
package com.calvera.app.daos;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Serializable;

public class FileDao extends AbstractDao implements Serializable {

    private static final long serialVersionUID = -3595614363729762459L;

    private final String _filename;
    private final String _filepath;
    private final String _contentType;
    private final byte[] _data;

    public FileDao(String filename, String filepath, String contentType, byte[] data) {
        super();
        this._filename = filename;
        this._filepath = filepath;
        this._contentType = contentType;
        this._data = data;
    }

    public FileDao(String filename, String filepath, String contentType) {
        // Without data the file has zero bytes, so getInputStream yields an empty stream.
        this(filename, filepath, contentType, new byte[0]);
    }

    public String getContentType() {
        return this._contentType;
    }

    public String getFilename() {
        return this._filename;
    }

    public String getFilepath() {
        return _filepath;
    }

    public InputStream getInputStream() {
        // Each call returns a separate stream starting at the first byte, so readers do not share
        // a position.
        return new ByteArrayInputStream(this._data);
    }

}
