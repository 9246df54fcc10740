/*
 * Spannable text block tagged with a DIV kind and an optional data string; fromClassName maps div
 * class names to those kinds.
 */
package com.calvera.online.html;

import android.text.SpannableStringBuilder;

public class ItemDivSpanned extends SpannableStringBuilder {

	private DIV div;
	private String data;

	ItemDivSpanned(DIV div) {
		super();
		this.div = div;
	}

	public DIV getDiv() {
		return div;
	}

	public void setData(String data) {
		this.data = data;
	}

	public enum DIV {
		NONE(""),
		PREFIX("T"),
		SUFFIX("TRNS"),
		NAME("TH"),
		SNIPPET("S"),
		QUOTE("C");

		private String _val;

		DIV(String val) {
			_val = val;
		}

		/**
		 * Both "TR" and "NS" map to SUFFIX; null or any unlisted class gives NONE.
		 */
		public static DIV fromClassName(String className) {
			if (null != className) {
				switch (className) {
					case "S":
						return SNIPPET;
					case "T":
						return PREFIX;
					case "C":
						return QUOTE;
					case "TR":
					case "NS":
						return SUFFIX;
					case "TH":
						return NAME;
				}
			}
			return NONE;
		}
	}
}
