/*
 * Groups Android attribute id arrays with index constants giving the position of one attribute
 * inside a matching array. Each array is sorted in ascending order, and callers pair an array with
 * the constants sharing its prefix, e.g. padAttrs with padAttrsIndex3 to reach padAttrs[3].
 */
package app.resources2;

@SuppressWarnings({"unused", "WeakerAccess"})
public abstract class StyleableAttrs {
	// A two-entry array with no index constants of its own.
	public static final int[] themeAttrs = {
			16843534, 2130904114
	};

	// Positions of single attributes inside the arrays below
	public static final int
			padAttrsIndex0 = 0,
			padAttrsIndex1 = 1,
			padAttrsIndex2 = 2,
			padAttrsIndex3 = 3,
			padAttrsIndex4 = 4,
			padAttrsIndex5 = 5;

	// Indices are only meaningful for the array with the same prefix: textAttrsIndex11 is the last
	// of the twelve textAttrs entries, while tintAttrsIndex0 is tintAttrs[0] even though that id
	// is also ringAttrs[4].
	public static final int
			textAttrsIndex0 = 0,
			textAttrsIndex1 = 1,
			textAttrsIndex2 = 2,
			textAttrsIndex3 = 3,
			textAttrsIndex4 = 4,
			textAttrsIndex5 = 5,
			textAttrsIndex6 = 6,
			textAttrsIndex7 = 7,
			textAttrsIndex8 = 8,
			textAttrsIndex9 = 9,
			textAttrsIndex10 = 10,
			textAttrsIndex11 = 11,
			tintAttrsIndex0 = 0,
			ringAttrsIndex0 = 0,
			ringAttrsIndex1 = 1,
			ringAttrsIndex2 = 2,
			ringAttrsIndex3 = 3,
			ringAttrsIndex4 = 4,
			ringAttrsCompactIndex0 = 0,
			ringAttrsCompactIndex1 = 1,
			ringAttrsCompactIndex2 = 2,
			ringAttrsCompactIndex3 = 3,
			viewAttrsIndex0 = 0,
			viewAttrsIndex1 = 1,
			viewAttrsIndex2 = 2,
			viewAttrsIndex3 = 3,
			viewAttrsIndex4 = 4,
			viewAttrsIndex5 = 5,
			viewAttrsIndex6 = 6,
			viewAttrsIndex7 = 7,
			viewAttrsIndex8 = 8,
			viewAttrsIndex9 = 9,
			viewAttrsIndex10 = 10,
			viewAttrsIndex11 = 11,
			viewAttrsIndex12 = 12,
			viewAttrsIndex13 = 13,
			viewAttrsIndex14 = 14,
			viewAttrsIndex15 = 15,
			viewAttrsIndex16 = 16,
			viewAttrsIndex17 = 17,
			viewAttrsIndex18 = 18,
			viewAttrsIndex19 = 19,
			viewAttrsIndex20 = 20,
			viewAttrsIndex21 = 21,
			viewAttrsIndex22 = 22,
			viewAttrsIndex23 = 23,
			viewAttrsIndex24 = 24,
			viewAttrsIndex25 = 25,
			viewAttrsIndex26 = 26,
			viewAttrsIndex27 = 27,
			viewAttrsIndex28 = 28,
			viewAttrsIndex29 = 29,
			viewAttrsIndex30 = 30,
			viewAttrsIndex31 = 31,
			viewAttrsIndex32 = 32,
			viewAttrsIndex33 = 33,
			viewAttrsIndex34 = 34,
			viewAttrsIndex35 = 35,
			chipAttrsIndex1 = 1,
			chipAttrsIndex2 = 2,
			dividerAttrsIndex2 = 2,
			dividerAttrsIndex3 = 3,
			switchAttrsIndex1 = 1,
			switchAttrsIndex2 = 2,
			switchAttrsIndex3 = 3,
			switchAttrsIndex4 = 4,
			switchAttrsIndex5 = 5,
			switchAttrsIndex6 = 6,
			frameAttrsIndex0 = 0,
			frameAttrsIndex1 = 1,
			frameAttrsIndex2 = 2,
			frameAttrsIndex3 = 3,
			frameAttrsIndex4 = 4,
			frameAttrsIndex5 = 5,
			frameAttrsIndex6 = 6,
			frameAttrsIndex7 = 7,
			frameAttrsIndex8 = 8,
			frameAttrsIndex9 = 9,
			frameAttrsAltIndex0 = 0,
			frameAttrsAltIndex1 = 1,
			frameAttrsAltIndex2 = 2,
			frameAttrsAltIndex3 = 3,
			frameAttrsAltIndex4 = 4,
			frameAttrsAltIndex5 = 5,
			frameAttrsAltIndex6 = 6,
			frameAttrsAltIndex7 = 7,
			frameAttrsAltIndex8 = 8,
			frameAttrsAltIndex9 = 9;

	// Twelve entries, matching textAttrsIndex0 to textAttrsIndex11.
	public static final int[] textAttrs = {
			16843250, 16843251, 16843252, 16843253, 16843254, 16843255, 2130903442, 2130903443, 2130903444,
			2130903448, 2130903984, 2130904048
	};

	// All six ids also occur in frameAttrs but at other positions, e.g. padAttrs[3] is
	// frameAttrs[5], so pad and frame indices are not interchangeable.
	public static final int[] padAttrs = {
			16843247, 16843248, 16843249, 2130903449, 2130904221, 2130904222
	};

	public static final int[] tintAttrs = {
			2130904423
	};

	public static final int[] ringAttrs = {
			16842930, 16843256, 2130903514, 2130903515, 2130904423
	};

	// Equals the first four entries of ringAttrs, so ringAttrsCompactIndex0 to 3 point at the same
	// ids as ringAttrsIndex0 to 3.
	public static final int[] ringAttrsCompact = {
			16842930, 16843256, 2130903514, 2130903515
	};

	// Thirty-six entries, one for each viewAttrsIndex constant from 0 to 35; inserting an id
	// shifts every later index.
	public static final int[] viewAttrs = {
			16842754, 16842765, 16842766, 16842994, 16843233, 16843238, 16843240, 16843241, 16843242,
			16843243, 16843244, 16843245, 16843246, 16843491, 16844124, 16844129, 2130903092, 2130903094,
			2130903435, 2130903438, 2130903499, 2130903501, 2130903615, 2130903656, 2130903661, 2130903690,
			2130903722, 2130903734, 2130904002, 2130904031, 2130904113, 2130904131, 2130904155, 2130904220,
			2130904364, 2130904441
	};

	public static final int[] bubbleAttrs = {
			16842994, 16843049, 16843050, 2130903093
	};

	// Holds the same four ids as bubbleAttrs.
	public static final int[] bubbleAttrsAlt = {
			16842994, 16843049, 16843050, 2130903093
	};

	// Only positions 1 and 2 have index constants.
	public static final int[] chipAttrs = {
			16843239, 2130903684, 2130904003
	};

	// Index constants exist only for positions 2 and 3.
	public static final int[] dividerAttrs = {
			16843039, 16843040, 2130903905, 2130903911
	};

	// Seventeen entries and no index constants.
	public static final int[] toolbarAttrs = {
			2130903229, 2130903445, 2130903481, 2130903486, 2130904050, 2130904051, 2130904052, 2130904053,
			2130904054, 2130904055, 2130904056, 2130904057, 2130904058, 2130904059, 2130904111, 2130904225,
			2130904226
	};

	// Seven entries; index constants cover positions 1 through 6.
	public static final int[] switchAttrs = {
			16842994, 16843062, 2130903084, 2130903918, 2130904110, 2130904143, 2130904417
	};

	public static final int[] frameAttrs = {
			16843247, 16843248, 16843249, 16843627, 16843628, 2130903449, 2130904221, 2130904222, 2130904229,
			2130904230
	};

	// Same ten ids in the same order as frameAttrs, so frameAttrsAltIndex values match
	// frameAttrsIndex values.
	public static final int[] frameAttrsAlt = {
			16843247, 16843248, 16843249, 16843627, 16843628, 2130903449, 2130904221, 2130904222, 2130904229,
			2130904230
	};
}
