/*
 * Mutable, serializable holder for a link's attributes, all kept as strings and set one by one
 * through setters. Apart from getters, it offers only two derived checks: whether a denied value
 * is present, and whether the href lies outside a fixed address prefix.
 */
package com.calvera.online.html;

import android.text.TextUtils;

import java.io.Serializable;

public class Link implements Serializable {

	/**
	 * Serialized instances keep their compatibility only while this value and the field set stay
	 * unchanged; changing the value makes previously stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = -95336929187815616L;

	/**
	 * The only field isExternal reads; when it is null, the link counts as external.
	 */
	private String _href;

	private String _tid;

	private String _bn;

	private String _div;

	private String _id;
	private String _mb;
	private String _off;
	private String _p;
	private String _refDoc;
	private String _refIdx;
	private String _denied;
	private String _name;
	private String _nb;
	private String _clazz;
	private String _showPage;
	private String _body;

	private String _mode;
	private String _dst;
	private String _refBase;
	private String _refField;
	private String _refSegm;
	private String _refType;
	private String _refPage;
	private String _refDST;

	private String _fld;

	private String _content;

	private String _r;

	private String _folderId;

	private String _rubrId;
	private String _rubrValue;

	private String _nd;

	/**
	 * Setters store values exactly as given, with no validation, so getters can return null or
	 * empty strings.
	 */
	public void setDiv(String div) {
		_div = div;
	}

	public void setDst(String dst) {
		_dst = dst;
	}

	public void setFld(String fld) {
		_fld = fld;
	}

	public void setFolderId(String folderId) {
		_folderId = folderId;
	}

	public void setHref(String href) {
		_href = href;
	}

	public void setId(String id) {
		_id = id;
	}

	public void setMb(String mb) {
		_mb = mb;
	}

	public void setMode(String mode) {
		_mode = mode;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setNb(String nb) {
		_nb = nb;
	}

	public void setNd(String nd) {
		_nd = nd;
	}

	public void setOff(String off) {
		_off = off;
	}

	public void setP(String p) {
		_p = p;
	}

	public void setR(String r) {
		_r = r;
	}

	public void setRefBase(String refBase) {
		_refBase = refBase;
	}

	public void setRefDST(String refDST) {
		_refDST = refDST;
	}

	public void setRefDoc(String refDoc) {
		_refDoc = refDoc;
	}

	public void setRefField(String refField) {
		_refField = refField;
	}

	public void setRefIdx(String refIdx) {
		_refIdx = refIdx;
	}

	public void setRefPage(String refPage) {
		_refPage = refPage;
	}

	public void setRefSegm(String refSegm) {
		_refSegm = refSegm;
	}

	public void setRefType(String refType) {
		_refType = refType;
	}

	public void setRubrId(String rubrId) {
		_rubrId = rubrId;
	}

	public void setRubrValue(String rubrValue) {
		_rubrValue = rubrValue;
	}

	public void setShowPage(String showPage) {
		_showPage = showPage;
	}

	public String getContent() {
		return _content;
	}

	public String getDenied() {
		return _denied;
	}

	public String getDst() {
		return _dst;
	}

	public String getFld() {
		return _fld;
	}

	public String getFolderId() {
		return _folderId;
	}

	public String getHref() {
		return _href;
	}

	public String getMode() {
		return _mode;
	}

	public String getNb() {
		return _nb;
	}

	public String getNd() {
		return _nd;
	}

	public String getRefBase() {
		return _refBase;
	}

	public String getRefDST() {
		return _refDST;
	}

	public String getRefDoc() {
		return _refDoc;
	}

	public String getRefField() {
		return _refField;
	}

	public String getRefIdx() {
		return _refIdx;
	}

	public String getRefPage() {
		return _refPage;
	}

	public String getRefSegm() {
		return _refSegm;
	}

	public String getRefType() {
		return _refType;
	}

	public String getRubrId() {
		return _rubrId;
	}

	public String getRubrValue() {
		return _rubrValue;
	}

	public String getShowPage() {
		return _showPage;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so only a non-empty denied value returns
	 * true.
	 */
	public boolean hasDenied() {
		return !TextUtils.isEmpty(getDenied());
	}

	public void setBn(String bn) {
		_bn = bn;
	}

	public void setBody(String body) {
		_body = body;
	}

	public void setClazz(String clazz) {
		_clazz = clazz;
	}

	public void setContent(String content) {
		_content = content;
	}

	public void setDenied(String denied) {
		_denied = denied;
	}

	/**
	 * True for a link outside the app's documents: one without the online.cgi prefix, which
	 * LinkParser reads no parameters from. widget/BalloonView asks it.
	 */
	public boolean isExternal() {
		// The prefix match is exact and case-sensitive, so an href that differs only in letter
		// case or scheme counts as external.
		return _href == null || !_href.startsWith("http://app.example/cgi/online.cgi?");
	}
}
