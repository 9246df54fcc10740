/*
 * Builds a navigable tree from an XML response. Each element whose reader path ends in
 * treepane/nodes becomes a top-level NodeDao, which reads its attributes and recursively builds
 * children from deeper nodes elements until its own end tag. Text under fixed paths supplies the
 * query name, cache id, document total and titles. getSelectedBaseNode chooses and caches one node
 * to spotlight, and isValid expands every ancestor of that node through expandPathTo.
 */
package com.calvera.app.daos;

import xml.DocXmlReader;

import android.text.TextUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TreeListDao extends AbstractDao implements Serializable {
    public static class NodeDao implements Serializable {
        public enum Expansion {
            //@formatter:off
            UNDEFINED,
            COLLAPSED,
            EXPANDED
        }
        //@formatter:on

        private String _base;
        /**
         * Filled from the treeUID attribute; equals compares nodes by this value alone.
         */
        private String _baseNodeString;
        /**
         * Nodes start expanded; while parsing, only a collapsed attribute of exactly "1" changes
         * that.
         */
        private Expansion _expansion = Expansion.EXPANDED;
        private String _name;
        private int _ndoc;

        private List<NodeDao> _nodes = new ArrayList<NodeDao>();
        private String _text;
        private int _total;
        private boolean _selected;
        private boolean _united;
        private boolean _balloononly;

        public NodeDao(DocXmlReader reader) throws IOException,
                XmlPullParserException {
            XmlPullParser parser = reader.getParser();
            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                String attributeName = parser.getAttributeName(i);
                if ("base".equals(attributeName)) {
                    _base = parser.getAttributeValue(i);
                } else if ("name".equals(attributeName)) {
                    _name = parser.getAttributeValue(i);
                } else if ("ndoc".equals(attributeName)) {
                    // ndoc and total must be integers when present, or parseInt throws
                    // NumberFormatException.
                    _ndoc = Integer.parseInt(parser.getAttributeValue(i));
                } else if ("total".equals(attributeName)) {
                    _total = Integer.parseInt(parser.getAttributeValue(i));
                } else if ("treeUID".equals(attributeName)) {
                    _baseNodeString = parser.getAttributeValue(i);
                } else if ("collapsed".equals(attributeName)) {
                    if ("1".equals(parser.getAttributeValue(i))) {
                        _expansion = Expansion.COLLAPSED;
                    } else {
                        _expansion = Expansion.EXPANDED;
                    }
                } else if ("selected".equals(attributeName)) {
                    // Parsed as an integer, so "1" is true, "0" or "2" is false and non-numeric
                    // text throws; collapsed and balloononly instead compare the string with "1".
                    _selected = 1 == Integer.parseInt(parser.getAttributeValue(i));
                } else if ("united".equals(attributeName)) {
                    _united = 1 == Integer.parseInt(parser.getAttributeValue(i));
                } else if ("balloononly".equals(attributeName)) {
                    // Only the exact value "1" sets the flag; any other value leaves it false.
                    if ("1".equals(parser.getAttributeValue(i))) {
                        _balloononly = true;
                    }
                }
            }
            final int startDepth = parser.getDepth();
            final String startTagName = parser.getName();
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    reader.onStart();
                    final int depth = parser.getDepth();
                    // The loop's first event is this node's own start tag, at startDepth, and the
                    // depth check keeps that tag from being parsed as a child of itself. Deeper
                    // nodes tags become children, each returning after its own end tag.
                    if ((reader.getPath().endsWith("nodes")) && (depth != startDepth)) {
                        _nodes.add(new NodeDao(reader));
                    }
                    break;
                case XmlPullParser.END_TAG:
                    reader.onEnd();
                    // Child constructors consume their own end tags, so the first same-named end
                    // tag seen here is this node's.
                    if (startTagName.equals(parser.getName())) {
                        return;
                    }
                    break;
                case XmlPullParser.TEXT:
                    // Text directly inside this element overwrites _text, so the last such event
                    // wins.
                    _text = parser.getText();
                    break;
                }
                eventType = parser.next();
            }
        }

        public String getBaseNodeString() {
            return _baseNodeString;
        }

        public int getNdoc() {
            return _ndoc;
        }

        public int getTotal() {
            return _total;
        }

        public Expansion getExpansion() {
            return _expansion;
        }

        /**
         * Returns the first direct child with ndoc above 0; children with ndoc 0, 3 and 5 give the
         * second. Returns null when there are no children or none is populated.
         */
        public TreeListDao.NodeDao getFirstPopulatedChild() {
            if ((_nodes == null) || _nodes.isEmpty()) {
                return null;
            }
            for (final TreeListDao.NodeDao node : _nodes) {
                if ((node != null) && (node.getNdoc() > 0)) {
                    return node;
                }
            }
            return null;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof NodeDao)) {
                return false;
            }
            NodeDao other = (NodeDao) obj;

            return this._baseNodeString.equals(other._baseNodeString);
        }

        public String getDisplayText() {
            if (hasChildren()) {
                return _name;
            } else {
                return _text;
            }
        }

        public List getNodes() {
            return _nodes;
        }

        public boolean isSelected() {
            return _selected;
        }

        /**
         * Searches depth-first, parent before children, in document order: returns this node if
         * selected, otherwise the first selected node in the first subtree that has one, or null.
         */
        public TreeListDao.NodeDao findSelected() {
            if (isSelected()) {
                return this;
            } else if ((_nodes != null) && !_nodes.isEmpty()) {
                TreeListDao.NodeDao findSelected = null;

                for (final NodeDao node : _nodes) {
                    findSelected = node.findSelected();
                    if (findSelected != null) {
                        break;
                    }
                }
                return findSelected;
            }
            return null;
        }

        public boolean hasChildren() {
            return (_nodes != null) && !_nodes.isEmpty();
        }

        public boolean isNotBalloonOnly() {
            return !_balloononly;
        }

        public boolean isUnited() {
            return _united;
        }

        public void setExpansion(Expansion expansion) {
            this._expansion = expansion;
        }

        /**
         * Returns true when the target is this node or a descendant, matched by identity rather
         * than equals. Every ancestor on that path is set to EXPANDED, and the target itself is
         * left unchanged. For A containing B containing C with target C, C returns true, then B
         * and A are expanded. A null target matches nothing, so the whole tree is walked and false
         * is returned.
         */
        public boolean expandPathTo(Expansion expansion,
                NodeDao baseNode2Spotlight) {
            if (this == baseNode2Spotlight) {
                return true;
            }

            for (NodeDao nodeDao : (List<NodeDao>) getNodes()) {
                if (nodeDao.expandPathTo(expansion, baseNode2Spotlight)) {
                    this.setExpansion(Expansion.EXPANDED);
                    return true;
                }
            }
            return false;
        }
    }

    private String _cacheid;
    private List<NodeDao> _divs = null;
    private String _fromTitle = "";
    private String _fromArticle = "";
    private String _fromSubArticle = "";
    private String _mode;
    private String _name;

    private boolean _refinedTree = false;
    private NodeDao _selectedBaseNode;
    private int _totalAll;

    /**
     * Evaluated as a field initializer, which runs before the constructor body assigns _divs.
     */
    private boolean _isActualEdition = isActualEdition();

    @SuppressWarnings("unchecked")
    public TreeListDao(DocXmlReader reader) throws IOException,
            XmlPullParserException {
        _divs = new ArrayList<TreeListDao.NodeDao>();
        XmlPullParser parser = reader.getParser();

        int eventType = parser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
            case XmlPullParser.START_TAG:
                reader.onStart();
                if (reader.getPath().endsWith("treepane/nodes")) {
                    _divs.add(new NodeDao(reader));
                }
                break;
            case XmlPullParser.END_TAG:
                reader.onEnd();
                break;
            case XmlPullParser.TEXT:
                if (!reader.isSkipping()) {
                    if (reader.getPath().endsWith("query/name")) {
                        _name = parser.getText();
                    } else if (reader.getPath().endsWith("documents/cacheid")) {
                        _cacheid = parser.getText();
                    } else if (reader.getPath().endsWith("documents/totalAll")) {
                        _totalAll = Integer.parseInt(parser.getText());
                    } else if (reader.getPath().endsWith("documents/query/title")) {
                        _fromTitle = parser.getText();
                    } else if (reader.getPath().endsWith(
                            "documents/query/subtitles/title/value")) {
                        // The first subtitle value goes to _fromArticle and each later one
                        // overwrites _fromSubArticle; values A, B and C give article A and
                        // sub-article C.
                        if (TextUtils.isEmpty(_fromArticle)) {
                            _fromArticle = parser.getText();
                        } else {
                            _fromSubArticle = parser.getText();
                        }
                    }
                }
                break;
            }
            eventType = parser.next();
        }
    }

    /**
     * Returns false as soon as a top-level node is balloon-only, because walkNodes returns false
     * for every node. Returns true when there are no divs or none is balloon-only.
     */
    private boolean isActualEdition() {
        if (getDivs() != null) {
            for (NodeDao nodeDao : (List<NodeDao>) getDivs()) {
                if (!nodeDao.isNotBalloonOnly()) {
                    return walkNodes(nodeDao);
                }
            }
        }

        return true;
    }

    /**
     * Runs expandPathTo on each top-level node; only the subtree holding the spotlight node
     * changes, and a null spotlight expands nothing.
     */
    private void expandToSelected() {
        if (getDivs() != null) {
            NodeDao baseNode2Spotlight = getSelectedBaseNode();

            for (NodeDao nodeDao : (List<NodeDao>) getDivs()) {
                nodeDao.expandPathTo(NodeDao.Expansion.EXPANDED, baseNode2Spotlight);
            }
        }
    }

    public String getCacheid() {
        return _cacheid;
    }

    public List getDivs() {
        return _divs;
    }

    public int getDivCount() {
        return _divs.size();
    }

    public String getFromArticle() {
        return _fromArticle;
    }

    public String getFromSubArticle() {
        return _fromSubArticle;
    }

    public String getFromTitle() {
        return _fromTitle;
    }

    public String getMode() {
        return _mode;
    }

    public String getName() {
        return _name;
    }

    /**
     * Chooses in three steps. First, the first selected node found depth-first across the divs. If
     * that is missing or has ndoc 0, the first populated child of the first div with ndoc above 0
     * that has one. If there is still none, the first child of the first div with children. A
     * non-null result is cached; a null result is computed again on the next call.
     */
    public NodeDao getSelectedBaseNode() {
        if (_selectedBaseNode == null) {
            NodeDao spotlightNode = null;
            for (final NodeDao baseNode : _divs) {
                spotlightNode = baseNode.findSelected();
                if (spotlightNode != null) {
                    break;
                }
            }
            if (((spotlightNode == null) || (spotlightNode.getNdoc() == 0))
                    && !_divs.isEmpty()) {
                for (final NodeDao baseNode : _divs) {
                    if (baseNode.getNdoc() > 0) {
                        // Overwrites the earlier choice. If divs with ndoc above 0 exist but none
                        // has a populated child, the result is null and the last step decides; if
                        // no div has ndoc above 0, the earlier selected node is kept.
                        spotlightNode = baseNode.getFirstPopulatedChild();
                        if ((spotlightNode != null)
                                && (spotlightNode.getNdoc() > 0)) {
                            break;
                        }
                    }
                }
            }
            if ((spotlightNode == null) && !_divs.isEmpty()) {
                for (final NodeDao baseNode : _divs) {
                    if (baseNode.hasChildren()) {
                        spotlightNode = (NodeDao) baseNode.getNodes().get(0);
                        break;
                    }
                }
            }

            _selectedBaseNode = spotlightNode;
        }

        return _selectedBaseNode;
    }

    public int getTotalAll() {
        return _totalAll;
    }

    @Override
    protected boolean isValid() {
        // Expands the path to the spotlight node as a side effect and always reports valid.
        expandToSelected();
        return true;
    }

    public void setMode(String mode) {
        this._mode = mode;
    }

    public void setRefinedTree(boolean refinedTree) {
        this._refinedTree = refinedTree;
    }

    /**
     * Always returns false; because each recursive call returns false, the loop stops after the
     * first child, so only the chain of first children is visited.
     */
    private boolean walkNodes(NodeDao nodeDao) {
        if (nodeDao.hasChildren()) {
            for (NodeDao node : (List<NodeDao>) nodeDao.getNodes()) {
                if (!walkNodes(node)) {
                    break;
                }
            }
        }

        return false;
    }
}
