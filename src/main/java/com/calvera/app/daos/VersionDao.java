/*
 * Reads the online version, cluster state and host id from attributes of any version element in a
 * server response, and formats them for display. The loop moves with nextToken() and forwards
 * start and end tags to the reader.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionDao extends AbstractDao implements Serializable {
    private String _versionOnline;
    /**
     * Cluster state and host id start empty, so a missing attribute prints as blank, while a
     * missing version_online is printed as "null" by String.format.
     */
    private String _clusterState = "";
    private String _hostId = "";
    
    public VersionDao(DocXmlReader reader) throws IOException, XmlPullParserException {
        XmlPullParser parser;
        int eventType;

        parser = reader.getParser();
        
        eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
              case XmlPullParser.START_TAG:
                reader.onStart();

                // A later version element overwrites values taken from an earlier one.
                if ("version".equals(parser.getName())) {
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        String name;

                        name = parser.getAttributeName(i);
                        if ("version_online".equals(name)) {
                            _versionOnline = parser.getAttributeValue(i);
                        } else if ("cluster_state".equals(name)) {
                            _clusterState = parser.getAttributeValue(i);
                        } else if ("hostid".equals(name)) {
                            _hostId = parser.getAttributeValue(i);
                        }
                    }
                }
                break;

              case XmlPullParser.END_TAG:
                reader.onEnd();
                break;
            }
            // nextToken() also reports comments, whitespace and similar tokens; the switch ignores
            // them and moves on.
            eventType = parser.nextToken();
        }
    }
    
    @Override
    public String toString() {
        // Gives three lines, for example "Version: x", "Cluster state: " and "Host Id: " when only
        // the version is present.
        return String.format("Version: %s\nCluster state: %s\nHost Id: %s",_versionOnline, _clusterState, _hostId);
    }
}
