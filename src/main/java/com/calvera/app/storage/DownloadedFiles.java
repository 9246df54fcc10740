/*
 * Keeps each downloaded file's full bytes in memory under its name, in insertion order; put drains
 * a stream into one byte array.
 */
package com.calvera.app.storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Files of a download, by name, read into memory as they arrive.
 */
public class DownloadedFiles {
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    public void put(String name, InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // A repeated name replaces the earlier bytes but keeps its first position in the map.
        files.put(name, out.toByteArray());
    }
}
