/*
 * Turns an HTML fragment into styled text blocks, one ItemDivSpanned per div kind. Parsing runs
 * entirely in the constructor, walking XmlPullParser tokens: div tags choose or create the current
 * block, text is appended to it, and span tags push style sets that are applied when they close.
 * Blocks of the same kind are merged, except QUOTE, which gets a new block for each div. The
 * static parse returns null for empty input or on a parse failure.
 */
package com.calvera.online.html;

import xml.DocXmlReader;

import app.html.IndexedStyles;
import app.html.PlainStyleSpan;
import app.html.StyleParser;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HtmlParser {
	/**
	 * Each open span pushes its styles together with the block length at the time it opened; the
	 * matching end tag pops them.
	 */
	private Stack<IndexedStyles> spanStack;
	private ItemDivSpanned currentDiv;
	private DocXmlReader reader;
	/**
	 * Blocks in creation order; findDiv and hasDiv scan this list.
	 */
	private ArrayList<ItemDivSpanned> divs = new ArrayList<>();

	public HtmlParser(DocXmlReader reader) throws IOException, XmlPullParserException {

		spanStack = new Stack<>();
		currentDiv = new ItemDivSpanned(ItemDivSpanned.DIV.NONE);
		this.reader = reader;
		// Parsing is done before the constructor returns, so an instance is either fully parsed or
		// construction throws.
		parseTokens();
	}

	public HtmlParser(String html) throws IOException, XmlPullParserException {
		// The added root element turns a fragment with several top-level tags into a single
		// document.
		this(new DocXmlReader("<html>" + html + "</html>"));
	}

	public static HtmlParser parse(String html) {
		HtmlParser parser = null;
		try {
			// Null or empty input returns null without parsing; parser and IO errors are printed
			// and also give null.
			if (!TextUtils.isEmpty(html)) {
				parser = new HtmlParser(html);
			}
		} catch (XmlPullParserException xmlPullParserException) {
			xmlPullParserException.printStackTrace();
		} catch (IOException iOException) {
			iOException.printStackTrace();
		}

		return parser;
	}

	/**
	 * Escapes the name with htmlEncode and wraps it in a TH div holding two nested spans, so a
	 * name such as A&B appears as A&amp;B.
	 */
	public static String wrapName(String htmlName) {
		return String.format("%s%s%s%s%s", "<div class=\"TH\">", "<span class=\"blk\"><span>",
				TextUtils.htmlEncode(htmlName), "</span></span>", "</div>");
	}

	private void trimTrailingNewline() {
		// Removes at most one trailing newline, and only from the current block.
		if (currentDiv.length() > 0 && currentDiv.charAt(currentDiv.length() - 1) == '\n') {
			currentDiv.delete(currentDiv.length() - 1, currentDiv.length());
		}
	}

	private void parseTokens() throws IOException, XmlPullParserException {
		XmlPullParser parser = reader.getParser();
		// Depth at the start; parsing ends at the first end tag whose depth is not above it.
		int openTagCount = parser.getDepth();
		int event = parser.getEventType();
		String divClazz = "";
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
				case XmlPullParser.START_TAG:
					reader.onStart();
					if ("div".equals(parser.getName())) {
						// Holds the class of the most recent div, not necessarily the enclosing
						// one, and later decides span styling.
						divClazz = parser.getAttributeValue(null, "class");
						ItemDivSpanned.DIV div = ItemDivSpanned.DIV.fromClassName(divClazz);
						// An existing block of the same kind is reused, so its text keeps growing;
						// a QUOTE div always starts a new block.
						if (hasDiv(div) && div != ItemDivSpanned.DIV.QUOTE) {
							currentDiv = findDiv(div);
						} else {
							currentDiv = new ItemDivSpanned(div);
							divs.add(currentDiv);
						}
						String data = parser.getAttributeValue(null, "data");
						currentDiv.setData(data);
					} else if ("span".equals(parser.getName())) {
						final String span = parser.getAttributeValue(null, "class");
						// The current block length marks where the span's styles will start.
						spanStack.push(StyleParser.parseStyles(currentDiv.length(), span));
					}
					break;
				case XmlPullParser.END_TAG:
					if ("span".equals(parser.getName()) && spanStack.size() > 0) {
						final IndexedStyles indexedStyles = spanStack.pop();
						for (Object span : indexedStyles.getStyles()) {
							final int start = indexedStyles.getIndex();
							if (span instanceof PlainStyleSpan) {
								if ("NS".equals(divClazz)) {
									// In an NS div a plain span becomes bold with a foreground
									// colour; elsewhere it gets a normal-style span.
									applySpan(start, new ForegroundColorSpan(0xde1a0dab));
									applySpan(start, new StyleSpan(Typeface.BOLD));
								} else {
									applySpan(start, new StyleSpan(Typeface.NORMAL));
								}
								// Plain spans after the first character get a newline at their
								// start, except in TR divs.
								if (start > 0 && !"TR".equals(divClazz)) {
									currentDiv.insert(start, "\n");
								}
							} else {
								applySpan(start, span);
							}
						}
					}
					reader.onEnd();
					// Returning here stops the loop before END_DOCUMENT; a document that ends
					// without reaching this level throws the exception below.
					if ((parser.getDepth() - openTagCount) <= 0) {
						trimTrailingNewline();
						return;
					}
					break;
				case XmlPullParser.ENTITY_REF:
				case XmlPullParser.TEXT:
					// Entity references and text are both appended as the parser reports them.
					final String text = parser.getText();
					if (text != null) {
						currentDiv.append(text);
					}
					break;
			}
			event = parser.nextToken();
		}

		throw new XmlPullParserException("No closing tag");
	}

	private void applySpan(int start, Object span) {
		// The span covers from its start to the block's current end, and SPAN_INCLUSIVE_EXCLUSIVE
		// lets text inserted at the start join it.
		currentDiv.setSpan(span, start, currentDiv.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	}

	/**
	 * Returns the first block of the given kind, or null when there is none.
	 */
	public ItemDivSpanned findDiv(ItemDivSpanned.DIV div) {
		for (ItemDivSpanned d : divs) {
			if (d.getDiv() == div) {
				return d;
			}
		}
		return null;
	}

	public boolean hasDiv(ItemDivSpanned.DIV div) {
		for (ItemDivSpanned d : divs) {
			if (d.getDiv() == div) {
				return true;
			}
		}
		return false;
	}
}
