/*
 * Holds fixed tables of integers: int[] fields that list id values, and int fields named as
 * indexes whose values run from 0 to 73. Nothing here computes, reads or changes anything, so all
 * behaviour lies with callers, which would pair an array with an index and read array[index]. The
 * only rule the shown values impose is the language's own: an index must be at least 0 and below
 * the length of the array it is used with, or the read throws ArrayIndexOutOfBoundsException.
 * Every member is static and final, and no state belongs to an instance.
 */
package app.ui.attrs;

/**
 * Declared abstract with no constructor written, so it cannot be created with new and members are
 * read through the class name. The int fields are constant expressions, so reading one does not
 * trigger class initialization; the int[] fields are built once, in declaration order, when the
 * class is first initialized.
 */
public abstract class StyleableIds {

    /**
     * Each int field here is a compile-time constant, so javac copies its value into every class
     * that reads it; changing a value requires rebuilding those callers too. Values repeat freely
     * across names: indexA0 and indexA2 are both 3, and 0 alone is held by more than twenty
     * constants, so a value never points back to a single name.
     */
    public static final int indexA0 = 3;
    public static final int indexA2 = 3;
    public static final int indexA4 = 5;
    public static final int indexA5 = 5;
    public static final int indexA6 = 1;
    /**
     * A value of 53 or more can only address an array with more than 53 entries; in this class
     * that means attrIdsGroupEUpper (127), attrIdsZ1 (124), attrIdsC1 (123), attrIdsA1 (115),
     * attrIdsH2 (76) and attrIdsY6 (76).
     */
    public static final int indexA7 = 53;
    public static final int indexB0 = 4;
    public static final int indexB2 = 4;
    public static final int indexB3 = 0;
    public static final int indexB4 = 6;
    public static final int indexB5 = 6;
    public static final int indexB6 = 2;
    public static final int indexB7 = 54;
    public static final int indexC0 = 5;
    public static final int indexC2 = 5;
    public static final int indexC3 = 1;
    public static final int indexC4 = 7;
    public static final int indexC5 = 7;
    public static final int indexC6 = 3;
    public static final int indexC7 = 55;
    public static final int indexD0 = 6;
    public static final int indexD2 = 6;
    public static final int indexD3 = 2;
    public static final int indexD4 = 8;
    public static final int indexD5 = 8;
    public static final int indexD6 = 4;
    public static final int indexD7 = 56;
    public static final int indexE0 = 7;
    public static final int indexE3 = 3;
    public static final int indexE4 = 9;
    public static final int indexE5 = 9;
    public static final int indexE6 = 5;
    public static final int indexE7 = 57;
    public static final int indexF0 = 8;
    public static final int indexF2 = 0;
    public static final int indexF3 = 4;
    public static final int indexF4 = 10;
    public static final int indexF6 = 6;
    public static final int indexF7 = 58;
    public static final int indexG0 = 9;
    public static final int indexG2 = 1;
    public static final int indexG3 = 6;
    public static final int indexG4 = 11;
    public static final int indexG6 = 7;
    public static final int indexG7 = 59;
    /**
     * indexH through indexP take 1 to 9 while indexT through indexZ take 0 to 6, so the runs
     * overlap; two names with equal values mean the same slot only when read against the same
     * array.
     */
    public static final int indexH = 1;
    public static final int indexH0 = 10;
    public static final int indexH2 = 2;
    public static final int indexH3 = 7;
    public static final int indexH4 = 12;
    public static final int indexH5 = 2;
    public static final int indexH6 = 8;
    public static final int indexH7 = 60;
    public static final int indexI = 2;
    public static final int indexI0 = 11;
    public static final int indexI2 = 3;
    public static final int indexI3 = 8;
    public static final int indexI4 = 13;
    public static final int indexI5 = 3;
    public static final int indexI6 = 9;
    public static final int indexI7 = 61;
    public static final int indexJ = 3;
    public static final int indexJ0 = 12;
    public static final int indexJ2 = 4;
    public static final int indexJ3 = 9;
    public static final int indexJ4 = 14;
    public static final int indexJ5 = 4;
    public static final int indexJ6 = 10;
    /**
     * Steps from 61 at indexI7 straight to 64; no constant in this class holds 62 or 63.
     */
    public static final int indexJ7 = 64;
    public static final int indexK = 4;
    public static final int indexK0 = 13;
    public static final int indexK1 = 0;
    public static final int indexK2 = 5;
    public static final int indexK3 = 10;
    public static final int indexK4 = 15;
    public static final int indexK5 = 5;
    public static final int indexK6 = 11;
    public static final int indexK7 = 65;
    public static final int indexL = 5;
    public static final int indexL0 = 14;
    public static final int indexL1 = 1;
    public static final int indexL2 = 6;
    public static final int indexL4 = 16;
    public static final int indexL5 = 6;
    public static final int indexL6 = 12;
    public static final int indexL7 = 66;
    public static final int indexM = 6;
    public static final int indexM0 = 15;
    public static final int indexM2 = 7;
    public static final int indexM4 = 17;
    public static final int indexM6 = 13;
    public static final int indexM7 = 67;
    public static final int indexN = 7;
    public static final int indexN0 = 16;
    public static final int indexN2 = 8;
    public static final int indexN4 = 18;
    public static final int indexN6 = 14;
    public static final int indexN7 = 68;
    public static final int indexO = 8;
    public static final int indexO0 = 17;
    public static final int indexO1 = 0;
    public static final int indexO2 = 9;
    public static final int indexO3 = 0;
    public static final int indexO4 = 19;
    public static final int indexO6 = 15;
    public static final int indexO7 = 69;
    public static final int indexP = 9;
    public static final int indexP0 = 18;
    public static final int indexP2 = 10;
    public static final int indexP3 = 1;
    public static final int indexP4 = 20;
    public static final int indexP5 = 0;
    public static final int indexP6 = 16;
    public static final int indexP7 = 70;
    public static final int indexQ0 = 19;
    public static final int indexQ2 = 11;
    public static final int indexQ4 = 21;
    public static final int indexQ5 = 1;
    public static final int indexQ6 = 17;
    public static final int indexQ7 = 71;
    public static final int indexR0 = 20;
    public static final int indexR2 = 12;
    public static final int indexR3 = 0;
    public static final int indexR4 = 22;
    public static final int indexR5 = 2;
    public static final int indexR6 = 18;
    public static final int indexR7 = 72;
    public static final int indexS0 = 21;
    public static final int indexS2 = 13;
    public static final int indexS3 = 1;
    public static final int indexS4 = 23;
    public static final int indexS5 = 3;
    public static final int indexS6 = 19;
    /**
     * At 73 this is the largest index value in the class, so it needs an array of at least 74
     * entries; each of the six arrays listed with indexA7 meets that, and every shorter array
     * would throw on it.
     */
    public static final int indexS7 = 73;
    public static final int indexT = 0;
    public static final int indexT0 = 22;
    public static final int indexT1 = 0;
    public static final int indexT2 = 14;
    public static final int indexT4 = 24;
    public static final int indexT5 = 4;
    public static final int indexT6 = 20;
    public static final int indexU = 1;
    public static final int indexU0 = 23;
    public static final int indexU1 = 1;
    public static final int indexU2 = 15;
    public static final int indexU4 = 25;
    public static final int indexU5 = 5;
    public static final int indexU6 = 21;
    /**
     * Unlike the upper-case names ending in 7, which hold 53 to 73, this one and indexV7 and
     * indexW7 hold 0, 1 and 2, and the lower-case names ending in 7 hold 27 through 52, from
     * indexa7 = 27 to indexz7 = 52.
     */
    public static final int indexU7 = 0;
    public static final int indexV = 2;
    public static final int indexV0 = 24;
    public static final int indexV1 = 2;
    public static final int indexV2 = 16;
    public static final int indexV3 = 0;
    public static final int indexV4 = 26;
    public static final int indexV5 = 6;
    public static final int indexV6 = 22;
    public static final int indexV7 = 1;
    public static final int indexW = 3;
    public static final int indexW0 = 25;
    public static final int indexW2 = 19;
    public static final int indexW3 = 1;
    public static final int indexW4 = 27;
    public static final int indexW5 = 7;
    public static final int indexW6 = 23;
    public static final int indexW7 = 2;
    public static final int indexX = 4;
    public static final int indexX0 = 26;
    public static final int indexX2 = 20;
    public static final int indexX3 = 2;
    public static final int indexX4 = 28;
    public static final int indexX5 = 8;
    public static final int indexX6 = 24;
    public static final int indexY = 5;
    public static final int indexY0 = 27;
    public static final int indexY2 = 21;
    /**
     * Among names ending in 4, the values step from 28 at indexX4 to 31 here, so none of them
     * holds 29 or 30.
     */
    public static final int indexY4 = 31;
    public static final int indexY5 = 9;
    public static final int indexY6 = 25;
    public static final int indexZ = 6;
    public static final int indexZ0 = 28;
    public static final int indexZ3 = 0;
    public static final int indexZ4 = 32;
    public static final int indexZ6 = 26;
    public static final int indexa0 = 7;
    public static final int indexa1 = 29;
    public static final int indexa3 = 0;
    public static final int indexa4 = 1;
    public static final int indexa5 = 33;
    public static final int indexa7 = 27;
    public static final int indexb0 = 8;
    public static final int indexb1 = 30;
    public static final int indexb3 = 1;
    public static final int indexb4 = 2;
    public static final int indexb5 = 34;
    public static final int indexb7 = 28;
    public static final int indexc0 = 9;
    public static final int indexc1 = 31;
    public static final int indexc3 = 2;
    public static final int indexc5 = 35;
    public static final int indexc7 = 29;
    public static final int indexd0 = 10;
    public static final int indexd1 = 32;
    public static final int indexd3 = 3;
    public static final int indexd7 = 30;
    public static final int indexe0 = 11;
    public static final int indexe1 = 33;
    public static final int indexe4 = 0;
    public static final int indexe7 = 31;
    public static final int indexf0 = 12;
    public static final int indexf1 = 34;
    public static final int indexf3 = 1;
    public static final int indexf4 = 1;
    public static final int indexf7 = 32;
    public static final int indexg0 = 13;
    public static final int indexg1 = 35;
    public static final int indexg3 = 2;
    public static final int indexg4 = 2;
    public static final int indexg7 = 33;
    public static final int indexh0 = 14;
    public static final int indexh1 = 36;
    public static final int indexh3 = 3;
    public static final int indexh4 = 3;
    public static final int indexh7 = 34;
    public static final int indexi0 = 15;
    public static final int indexi1 = 37;
    public static final int indexi3 = 4;
    public static final int indexi4 = 4;
    public static final int indexi7 = 35;
    public static final int indexj0 = 16;
    public static final int indexj1 = 39;
    public static final int indexj3 = 5;
    public static final int indexj5 = 0;
    public static final int indexj6 = 0;
    public static final int indexj7 = 36;
    public static final int indexk0 = 17;
    public static final int indexk1 = 40;
    public static final int indexk3 = 7;
    public static final int indexk6 = 1;
    public static final int indexk7 = 37;
    public static final int indexl = 0;
    public static final int indexl0 = 18;
    public static final int indexl1 = 41;
    public static final int indexl2 = 0;
    public static final int indexl3 = 8;
    public static final int indexl6 = 2;
    public static final int indexl7 = 38;
    public static final int indexm = 1;
    public static final int indexm0 = 19;
    public static final int indexm2 = 1;
    public static final int indexm3 = 9;
    public static final int indexm6 = 3;
    public static final int indexm7 = 39;
    public static final int indexn = 2;
    public static final int indexn0 = 20;
    public static final int indexn2 = 2;
    public static final int indexn3 = 10;
    public static final int indexn5 = 0;
    public static final int indexn6 = 4;
    public static final int indexn7 = 40;
    public static final int indexo = 3;
    public static final int indexo0 = 21;
    public static final int indexo6 = 5;
    public static final int indexo7 = 41;
    public static final int indexp = 4;
    public static final int indexp0 = 23;
    public static final int indexp1 = 0;
    public static final int indexp3 = 0;
    public static final int indexp5 = 0;
    public static final int indexp6 = 6;
    public static final int indexp7 = 42;
    public static final int indexq = 5;
    public static final int indexq1 = 1;
    public static final int indexq2 = 0;
    public static final int indexq3 = 1;
    public static final int indexq6 = 7;
    public static final int indexq7 = 43;
    public static final int indexr = 6;
    public static final int indexr2 = 1;
    public static final int indexr3 = 2;
    public static final int indexr5 = 0;
    public static final int indexr6 = 8;
    public static final int indexr7 = 44;
    public static final int indexs = 7;
    public static final int indexs1 = 0;
    public static final int indexs2 = 2;
    public static final int indexs3 = 3;
    public static final int indexs6 = 9;
    public static final int indexs7 = 45;
    public static final int indext = 8;
    public static final int indext1 = 1;
    public static final int indext2 = 3;
    public static final int indext3 = 4;
    public static final int indext6 = 10;
    public static final int indext7 = 46;
    public static final int indexu0 = 0;
    public static final int indexu1 = 2;
    public static final int indexu2 = 4;
    public static final int indexu3 = 5;
    public static final int indexu6 = 12;
    public static final int indexu7 = 47;
    public static final int indexv3 = 6;
    public static final int indexv5 = 0;
    public static final int indexv6 = 14;
    public static final int indexv7 = 48;
    public static final int indexw = 0;
    public static final int indexw3 = 7;
    public static final int indexw4 = 1;
    public static final int indexw5 = 1;
    public static final int indexw7 = 49;
    public static final int indexx = 1;
    public static final int indexx0 = 0;
    public static final int indexx2 = 0;
    public static final int indexx3 = 8;
    public static final int indexx4 = 2;
    public static final int indexx5 = 2;
    public static final int indexx6 = 0;
    public static final int indexx7 = 50;
    public static final int indexy = 2;
    public static final int indexy0 = 1;
    public static final int indexy2 = 1;
    public static final int indexy3 = 9;
    public static final int indexy4 = 3;
    public static final int indexy5 = 3;
    public static final int indexy7 = 51;
    public static final int indexz0 = 2;
    public static final int indexz2 = 2;
    public static final int indexz4 = 4;
    public static final int indexz5 = 4;
    public static final int indexz6 = 0;
    public static final int indexz7 = 52;
    /**
     * Holds 29 ids in ascending order, so valid positions are 0 to 28. Its ids are not exclusive
     * to it: the run 2130903374 to 2130903379 also appears in attrIdsX7, and its first two ids,
     * 2130903124 and 2130903131, also open attrIdsGroupE.
     */
    public static final int[] attrIdsGroupA = new int[]{
            2130903124, 2130903131, 2130903132, 2130903374, 2130903375, 2130903376, 2130903377, 2130903378,
            2130903379, 2130903420, 2130903450, 2130903451, 2130903488, 2130903636, 2130903644, 2130903651,
            2130903652, 2130903656, 2130903676, 2130903701, 2130903846, 2130903981, 2130904046, 2130904066,
            2130904067, 2130904210, 2130904214, 2130904364, 2130904378
    };
    /**
     * A single entry, so only position 0 is valid. The same id also opens attrIdsE1 and attrIdsJ2
     * and is the first entry of attrIdsV4.
     */
    public static final int[] themeAttrIdsB = new int[]{
            16842931
    };
    /**
     * One entry; the same id is the first entry of attrIdsS0 and also appears in attrIdsZ1,
     * attrIdsA1, attrIdsC1, attrIdsY6 and attrIdsY7.
     */
    public static final int[] attrIdsGroupC = new int[]{
            16843071
    };
    /**
     * Zero length: any index read throws ArrayIndexOutOfBoundsException, while a loop over it runs
     * zero times. emptyIdsZ is a separate array object, so the two compare unequal with == even
     * though Arrays.equals reports them equal.
     */
    public static final int[] emptyIdsD = new int[]{
    };
    /**
     * Six entries, valid positions 0 to 5; five of the six ids are also in attrIdsGroupA, and only
     * 2130903287 is not.
     */
    public static final int[] attrIdsGroupE = new int[]{
            2130903124, 2130903131, 2130903287, 2130903636, 2130904214, 2130904378
    };
    /**
     * Two entries, so positions 0 and 1 are the only valid ones.
     */
    public static final int[] attrIdsGroupF = new int[]{
            2130903527, 2130903683
    };
    /**
     * Eight ids in ascending order; the first, 16842994, also appears in attrIdsG6 and attrIdsF8.
     */
    public static final int[] attrIdsGroupG = new int[]{
            16842994, 2130903199, 2130903202, 2130903835, 2130903836, 2130903976, 2130904145, 2130904153
    };
    /**
     * Same six values, in the same order, as attrIdsB6; each initializer builds its own array, so
     * == between them is false while Arrays.equals is true, and writing an element of one leaves
     * the other unchanged.
     */
    public static final int[] attrIdsGroupH = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    /**
     * Two entries; its second id, 16843161, is also the sole entry of attrIdsC6 and the first
     * entry of attrIdsGroupJ.
     */
    public static final int[] attrIdsGroupI = new int[]{
            16842960, 16843161
    };
    /**
     * Four entries; the last three, 16843849 to 16843851, are consecutive values.
     */
    public static final int[] attrIdsGroupJ = new int[]{
            16843161, 16843849, 16843850, 16843851
    };
    /**
     * Nine entries, valid positions 0 to 8; 2130903824 to 2130903826 are consecutive, and
     * 2130903488 recurs in many other arrays (see attrIdsH1).
     */
    public static final int[] attrIdsGroupK = new int[]{
            16842964, 16843919, 16844096, 2130903488, 2130903528, 2130903824, 2130903825, 2130903826,
            2130904200
    };
    /**
     * Four entries made of two consecutive pairs, 2130904190/2130904191 and 2130904195/2130904196.
     */
    public static final int[] attrIdsGroupU = new int[]{
            2130904190, 2130904191, 2130904195, 2130904196
    };
    /**
     * Three consecutive ids, so entry i is 2130903819 + i; position 2 holds 2130903821.
     */
    public static final int[] attrIdsGroupV = new int[]{
            2130903819, 2130903820, 2130903821
    };
    /**
     * Zero length like emptyIdsD; code that computes length - 1 on it gets -1, which is not a
     * valid position.
     */
    public static final int[] emptyIdsZ = new int[]{
    };
    /**
     * Four entries; the last two, 2130904361 and 2130904362, are consecutive.
     */
    public static final int[] attrIdsGroupAUpper = new int[]{
            16843033, 2130904177, 2130904361, 2130904362
    };
    /**
     * Four entries; 16843074 also appears in attrIdsE6, and the other three, 2130904355 to
     * 2130904357, are consecutive.
     */
    public static final int[] attrIdsGroupBUpper = new int[]{
            16843074, 2130904355, 2130904356, 2130904357
    };
    /**
     * Seven entries; its first id, 16842804, is also the first entry of attrIdsDUpper, attrIdsW0,
     * attrIdsS5, attrIdsT5, attrIdsT7, attrIdsY3 and attrIdsY7.
     */
    public static final int[] attrIdsGroupCUpper = new int[]{
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    /**
     * 22 entries, valid positions 0 to 21; it holds 2130903117 to 2130903121 in a row, then
     * 2130903466 to 2130903469 and 2130903471 to 2130903474, with 2130903470 absent here but
     * present in attrIdsG1.
     */
    public static final int[] attrIdsGroupDUpper = new int[]{
            16842804, 2130903117, 2130903118, 2130903119, 2130903120, 2130903121, 2130903466, 2130903467,
            2130903468, 2130903469, 2130903471, 2130903472, 2130903473, 2130903474, 2130903492, 2130903562,
            2130903600, 2130903610, 2130903731, 2130903828, 2130904265, 2130904325
    };
    /**
     * The longest array in the class, with 127 ids in ascending order, so valid positions are 0 to
     * 126 and every index constant here, the largest being 73, fits. Its opening run 2130903043 to
     * 2130903075 skips 2130903056, which appears in attrIdsK4 instead.
     */
    public static final int[] attrIdsGroupEUpper = new int[]{
            16842839, 16842926, 2130903043, 2130903044, 2130903045, 2130903046, 2130903047, 2130903048,
            2130903049, 2130903050, 2130903051, 2130903052, 2130903053, 2130903054, 2130903055, 2130903057,
            2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063, 2130903064, 2130903065,
            2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072, 2130903073,
            2130903074, 2130903075, 2130903081, 2130903085, 2130903086, 2130903087, 2130903088, 2130903115,
            2130903172, 2130903191, 2130903192, 2130903193, 2130903194, 2130903195, 2130903204, 2130903205,
            2130903233, 2130903244, 2130903300, 2130903301, 2130903302, 2130903304, 2130903305, 2130903306,
            2130903307, 2130903332, 2130903334, 2130903356, 2130903389, 2130903441, 2130903446, 2130903447,
            2130903456, 2130903461, 2130903479, 2130903480, 2130903484, 2130903485, 2130903487, 2130903651,
            2130903670, 2130903831, 2130903832, 2130903833, 2130903834, 2130903837, 2130903838, 2130903839,
            2130903840, 2130903841, 2130903842, 2130903843, 2130903844, 2130903845, 2130904016, 2130904017,
            2130904018, 2130904045, 2130904047, 2130904074, 2130904076, 2130904077, 2130904078, 2130904107,
            2130904112, 2130904114, 2130904115, 2130904164, 2130904165, 2130904227, 2130904288, 2130904290,
            2130904293, 2130904294, 2130904299, 2130904300, 2130904301, 2130904302, 2130904313, 2130904314,
            2130904381, 2130904382, 2130904384, 2130904385, 2130904427, 2130904442, 2130904443, 2130904444,
            2130904445, 2130904446, 2130904447, 2130904448, 2130904449, 2130904450, 2130904451
    };
    /**
     * 27 entries, valid positions 0 to 26; 2130903135 to 2130903151 run almost unbroken, skipping
     * only 2130903140.
     */
    public static final int[] attrIdsGroupFUpper = new int[]{
            2130903113, 2130903125, 2130903135, 2130903136, 2130903137, 2130903138, 2130903139, 2130903141,
            2130903142, 2130903143, 2130903144, 2130903145, 2130903146, 2130903147, 2130903148, 2130903149,
            2130903150, 2130903151, 2130903653, 2130903654, 2130903730, 2130903904, 2130903909, 2130903992,
            2130903994, 2130904425, 2130904426
    };
    /**
     * Ten entries; 2130904393 also appears in attrIdsM5Upper.
     */
    public static final int[] attrIdsGroupGUpper = new int[]{
            16843065, 2130903641, 2130903677, 2130903682, 2130903920, 2130904133, 2130904135, 2130904393,
            2130904396, 2130904403
    };
    /**
     * 17 entries; 2130903546 to 2130903552 are seven consecutive ids, and the tail 2130904008,
     * 2130904010, 2130904011 also appears in attrIdsGroupS and attrIdsB2.
     */
    public static final int[] attrIdsGroupQ = new int[]{
            2130903083, 2130903133, 2130903488, 2130903546, 2130903547, 2130903548, 2130903549, 2130903550,
            2130903551, 2130903552, 2130903645, 2130903914, 2130903980, 2130904008, 2130904010, 2130904011,
            2130904088
    };
    /**
     * Five entries; the last two, 2130904119 and 2130904127, make up the whole of attrIdsQ3, and
     * that pair recurs in many other arrays here, such as attrIdsGroupS, attrIdsW0 and attrIdsY6.
     */
    public static final int[] attrIdsR = new int[]{
            16843072, 2130903364, 2130903695, 2130904119, 2130904127
    };
    /**
     * 24 ids in ascending order; its first five entries, 16843039, 16843040, 16843840, 2130903133
     * and 2130903158, are also the first five entries of attrIdsG5Upper.
     */
    public static final int[] attrIdsGroupS = new int[]{
            16843039, 16843040, 16843840, 2130903133, 2130903158, 2130903159, 2130903160, 2130903161,
            2130903162, 2130903164, 2130903165, 2130903166, 2130903167, 2130903618, 2130903851, 2130903852,
            2130903853, 2130904008, 2130904010, 2130904011, 2130904015, 2130904119, 2130904127, 2130904132
    };
    /**
     * A single entry; only position 0 is valid.
     */
    public static final int[] attrIdsQ0 = new int[]{
            2130903095
    };
    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrIdsR0 = new int[]{
            2130904073, 2130904130
    };
    /**
     * 13 entries; it holds five of the seven consecutive ids 2130903380 to 2130903386 that
     * attrIdsF5Upper lists, lacking 2130903382 and 2130903385.
     */
    public static final int[] attrIdsS0 = new int[]{
            16843071, 16843072, 2130903208, 2130903209, 2130903210, 2130903212, 2130903213, 2130903214,
            2130903380, 2130903381, 2130903383, 2130903384, 2130903386
    };
    /**
     * Eleven ids from 2130903216 to 2130903226 with no gaps, so entry i equals 2130903216 + i; for
     * example position 4 holds 2130903220.
     */
    public static final int[] attrIdsT0 = new int[]{
            2130903216, 2130903217, 2130903218, 2130903219, 2130903220, 2130903221, 2130903222, 2130903223,
            2130903224, 2130903225, 2130903226
    };
    /**
     * Four entries; the last three, 2130903230 to 2130903232, are consecutive.
     */
    public static final int[] attrIdsV0 = new int[]{
            16843016, 2130903230, 2130903231, 2130903232
    };
    /**
     * 42 entries, valid positions 0 to 41; the seven smaller values come first and the rest follow
     * in ascending order.
     */
    public static final int[] attrIdsW0 = new int[]{
            16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130903236, 2130903237,
            2130903241, 2130903242, 2130903245, 2130903246, 2130903247, 2130903249, 2130903250, 2130903251,
            2130903252, 2130903253, 2130903254, 2130903255, 2130903260, 2130903261, 2130903262, 2130903264,
            2130903280, 2130903281, 2130903282, 2130903283, 2130903284, 2130903285, 2130903286, 2130903512,
            2130903642, 2130903657, 2130903662, 2130904091, 2130904119, 2130904127, 2130904141, 2130904315,
            2130904330
    };
    /**
     * Seven entries; 2130904116 and 2130904156 also appear in attrIdsZ2, while 2130904154 does
     * not.
     */
    public static final int[] attrIdsM1 = new int[]{
            2130903235, 2130903256, 2130903257, 2130903258, 2130904116, 2130904154, 2130904156
    };
    /**
     * Three entries, positions 0 to 2.
     */
    public static final int[] attrIdsN1 = new int[]{
            2130903678, 2130903680, 2130903681
    };
    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrIdsO1 = new int[]{
            2130903276, 2130903279
    };
    /**
     * Three entries; 2130903882 is also the sole entry of attrIdsI5.
     */
    public static final int[] attrIdsR1 = new int[]{
            2130903277, 2130903882, 2130904117
    };
    /**
     * 24 entries, valid positions 0 to 23; 2130903530 to 2130903537 are eight consecutive ids.
     */
    public static final int[] attrIdsV1 = new int[]{
            2130903291, 2130903292, 2130903293, 2130903387, 2130903530, 2130903531, 2130903532, 2130903533,
            2130903534, 2130903535, 2130903536, 2130903537, 2130903545, 2130903612, 2130903908, 2130904101,
            2130904103, 2130904201, 2130904364, 2130904366, 2130904367, 2130904374, 2130904377, 2130904380
    };
    public static final int[] attrIdsW1 = new int[]{
            2130903742, 2130903743
    };
    /**
     * Five entries; 16843173 also opens attrIdsZ1Upper and appears in attrIdsS4.
     */
    public static final int[] attrIdsX1 = new int[]{
            16843173, 16843551, 16844359, 2130903096, 2130903726
    };
    /**
     * Four entries; 16843015, 2130903196 and 2130903206 also appear in attrIdsA3, and 2130903207
     * does not.
     */
    public static final int[] attrIdsY1 = new int[]{
            16843015, 2130903196, 2130903206, 2130903207
    };
    /**
     * 124 ids in ascending order, valid positions 0 to 123. It shares a long run from 2130903747
     * upward with attrIdsA1, attrIdsC1 and attrIdsH2, but the runs are not identical, so the same
     * position can hold different ids across these arrays.
     */
    public static final int[] attrIdsZ1 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130903100, 2130903103,
            2130903153, 2130903154, 2130903155, 2130903228, 2130903369, 2130903370, 2130903465, 2130903580,
            2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586, 2130903587, 2130903588,
            2130903589, 2130903590, 2130903591, 2130903592, 2130903594, 2130903595, 2130903596, 2130903597,
            2130903598, 2130903632, 2130903747, 2130903748, 2130903749, 2130903750, 2130903751, 2130903752,
            2130903753, 2130903754, 2130903755, 2130903756, 2130903757, 2130903758, 2130903759, 2130903760,
            2130903761, 2130903762, 2130903763, 2130903764, 2130903765, 2130903766, 2130903767, 2130903768,
            2130903769, 2130903770, 2130903771, 2130903772, 2130903773, 2130903774, 2130903775, 2130903776,
            2130903777, 2130903778, 2130903779, 2130903780, 2130903781, 2130903782, 2130903783, 2130903784,
            2130903785, 2130903786, 2130903787, 2130903788, 2130903789, 2130903790, 2130903791, 2130903792,
            2130903794, 2130903795, 2130903799, 2130903800, 2130903801, 2130903802, 2130903803, 2130903804,
            2130903805, 2130903809, 2130903823, 2130903970, 2130903971, 2130904024, 2130904032, 2130904038,
            2130904068, 2130904069, 2130904070, 2130904406, 2130904408, 2130904410, 2130904432
    };
    /**
     * 115 entries, valid positions 0 to 114; unlike attrIdsZ1 it contains the five consecutive ids
     * 16842965 to 16842969, and it keeps the full run through 2130903765, 2130903781 and
     * 2130903788.
     */
    public static final int[] attrIdsA1 = new int[]{
            16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130903153, 2130903154, 2130903155,
            2130903228, 2130903268, 2130903269, 2130903270, 2130903271, 2130903272, 2130903366, 2130903369,
            2130903370, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584, 2130903585, 2130903586,
            2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592, 2130903594, 2130903595,
            2130903596, 2130903597, 2130903598, 2130903632, 2130903735, 2130903747, 2130903748, 2130903749,
            2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756, 2130903757,
            2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764, 2130903765,
            2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773,
            2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781,
            2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788, 2130903789,
            2130903790, 2130903791, 2130903792, 2130903794, 2130903795, 2130903799, 2130903800, 2130903801,
            2130903802, 2130903803, 2130903804, 2130903805, 2130903809, 2130903814, 2130903823
    };
    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrIdsB1 = new int[]{
            2130903372, 2130904037
    };
    /**
     * 123 entries, valid positions 0 to 122; compared with attrIdsZ1 it lacks 2130903765 and
     * 2130903788, so from those points on its positions no longer line up with that array.
     */
    public static final int[] attrIdsC1 = new int[]{
            16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130903100, 2130903103, 2130903153, 2130903154, 2130903155, 2130903228, 2130903365, 2130903369,
            2130903370, 2130903439, 2130903465, 2130903580, 2130903581, 2130903582, 2130903583, 2130903584,
            2130903585, 2130903586, 2130903587, 2130903588, 2130903589, 2130903590, 2130903591, 2130903592,
            2130903594, 2130903595, 2130903596, 2130903597, 2130903598, 2130903632, 2130903747, 2130903748,
            2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755, 2130903756,
            2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763, 2130903764,
            2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771, 2130903772, 2130903773,
            2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779, 2130903780, 2130903781,
            2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903789, 2130903790,
            2130903791, 2130903792, 2130903794, 2130903795, 2130903799, 2130903800, 2130903801, 2130903802,
            2130903803, 2130903804, 2130903805, 2130903809, 2130903823, 2130903970, 2130903971, 2130904024,
            2130904032, 2130904038, 2130904070, 2130904188, 2130904408, 2130904410
    };
    /**
     * Two entries, positions 0 and 1.
     */
    public static final int[] attrIdsD1 = new int[]{
            2130903725, 2130904199
    };
    /**
     * Seven entries; its first id is the sole entry of themeAttrIdsB.
     */
    public static final int[] attrIdsE1 = new int[]{
            16842931, 2130903739, 2130903740, 2130903741, 2130903793, 2130903807, 2130903808
    };
    /**
     * Eleven entries; 2130903414 to 2130903419 are consecutive, then 2130903421 to 2130903423
     * follow, with 2130903420 held by attrIdsGroupA instead.
     */
    public static final int[] attrIdsF1 = new int[]{
            2130903112, 2130903414, 2130903415, 2130903416, 2130903417, 2130903418, 2130903419, 2130903421,
            2130903422, 2130903423, 2130903916
    };
    /**
     * Eight entries; 2130903470 here is the id that attrIdsDUpper skips.
     */
    public static final int[] attrIdsG1 = new int[]{
            2130903110, 2130903111, 2130903152, 2130903299, 2130903470, 2130903617, 2130904163, 2130904336
    };
    /**
     * A single id, 2130903488, which also appears in attrIdsGroupA, attrIdsGroupK, attrIdsGroupQ,
     * attrIdsI1, attrIdsM1Upper, attrIdsE2Upper, attrIdsT4, attrIdsV4, attrIdsS5 and
     * attrIdsO5Upper.
     */
    public static final int[] attrIdsH1 = new int[]{
            2130903488
    };
    public static final int[] attrIdsI1 = new int[]{
            2130903290, 2130903488, 2130903538, 2130903539, 2130903642, 2130904141, 2130904146
    };
    /**
     * Two consecutive ids; the first, 2130903156, is also the sole entry of attrIdsN1Upper.
     */
    public static final int[] attrIdsJ1 = new int[]{
            2130903156, 2130903157
    };
    /**
     * 17 entries; its first id, 16842766, also opens attrIdsZ2, attrIdsJ4, attrIdsM5Upper and
     * attrIdsY6.
     */
    public static final int[] attrIdsM1Upper = new int[]{
            16842766, 2130903133, 2130903134, 2130903171, 2130903488, 2130903512, 2130903553, 2130903554,
            2130903642, 2130903655, 2130903906, 2130904064, 2130904091, 2130904119, 2130904127, 2130904141,
            2130904419
    };
    public static final int[] attrIdsN1Upper = new int[]{
            2130903156
    };
    public static final int[] attrIdsP1 = new int[]{
            2130903712, 2130903829
    };
    /**
     * Eight consecutive ids, so entry i is 2130903601 + i; position 7, the last valid one, holds
     * 2130903608.
     */
    public static final int[] attrIdsQ1 = new int[]{
            2130903601, 2130903602, 2130903603, 2130903604, 2130903605, 2130903606, 2130903607, 2130903608
    };
    /**
     * Ten entries; 2130903609 to 2130903611 are consecutive.
     */
    public static final int[] attrIdsR1Upper = new int[]{
            16844082, 16844083, 16844095, 16844143, 16844144, 2130903599, 2130903609, 2130903610, 2130903611,
            2130904415
    };
    public static final int[] attrIdsS1 = new int[]{
            16843017, 16843264, 2130903614
    };
    /**
     * Three entries; attrIdsX1Upper holds the same values without the middle one, so position 1
     * means 16842960 here but 16842961 there.
     */
    public static final int[] attrIdsW1Upper = new int[]{
            16842755, 16842960, 16842961
    };
    public static final int[] attrIdsX1Upper = new int[]{
            16842755, 16842961
    };
    /**
     * Twelve entries; the last four, 16844048 to 16844051, are consecutive.
     */
    public static final int[] attrIdsY1Upper = new int[]{
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051
    };
    public static final int[] attrIdsZ1Upper = new int[]{
            16843173, 16844052
    };
    /**
     * 14 entries; 2130903671 to 2130903674 are consecutive.
     */
    public static final int[] attrIdsA2 = new int[]{
            2130903098, 2130903168, 2130903190, 2130903388, 2130903409, 2130903671, 2130903672, 2130903673,
            2130903674, 2130904006, 2130904093, 2130904094, 2130904098, 2130904434
    };
    /**
     * Eight entries; seven of them also appear in attrIdsGroupS, and 2130904013 is the exception.
     */
    public static final int[] attrIdsB2 = new int[]{
            2130903851, 2130903852, 2130903853, 2130904008, 2130904010, 2130904011, 2130904013, 2130904015
    };
    /**
     * 19 entries; the first ten, 16843551 to 16843560, are consecutive, and attrIdsZ7 repeats most
     * of that run.
     */
    public static final int[] attrIdsC2 = new int[]{
            16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130903413, 2130903616, 2130903970, 2130903972, 2130904406, 2130904408,
            2130904410
    };
    /**
     * 21 entries; its first 16 match attrIdsF2 position by position, and it ends with 2130904436
     * to 2130904440.
     */
    public static final int[] attrIdsD2 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130903413, 2130903616, 2130903970, 2130903972, 2130904408, 2130904410, 2130904436,
            2130904437, 2130904438, 2130904439, 2130904440
    };
    /**
     * Twelve entries, positions 0 to 11; 2130904026 to 2130904029 are consecutive.
     */
    public static final int[] attrIdsE2 = new int[]{
            2130903413, 2130903465, 2130903616, 2130903723, 2130903972, 2130904024, 2130904026, 2130904027,
            2130904028, 2130904029, 2130904157, 2130904408
    };
    /**
     * Same length as attrIdsD2 and equal to it through position 15, but the tail is shifted by
     * one: position 16 is 2130904435 here and 2130904436 in attrIdsD2.
     */
    public static final int[] attrIdsF2 = new int[]{
            16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130903413, 2130903616, 2130903970, 2130903972, 2130904408, 2130904410, 2130904435,
            2130904436, 2130904437, 2130904438, 2130904439
    };
    /**
     * 13 entries; it contains three short consecutive runs, ending with 2130904429 to 2130904431.
     */
    public static final int[] attrIdsG2 = new int[]{
            2130903616, 2130903972, 2130903973, 2130903974, 2130903995, 2130903997, 2130903998, 2130904412,
            2130904413, 2130904414, 2130904429, 2130904430, 2130904431
    };
    /**
     * 76 entries, valid positions 0 to 75; within the shared run from 2130903747 it lacks
     * 2130903781, which attrIdsZ1 and attrIdsA1 include.
     */
    public static final int[] attrIdsH2 = new int[]{
            16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130903153, 2130903154, 2130903155, 2130903228, 2130903369, 2130903370, 2130903632, 2130903747,
            2130903748, 2130903749, 2130903750, 2130903751, 2130903752, 2130903753, 2130903754, 2130903755,
            2130903756, 2130903757, 2130903758, 2130903759, 2130903760, 2130903761, 2130903762, 2130903763,
            2130903764, 2130903765, 2130903766, 2130903767, 2130903768, 2130903769, 2130903770, 2130903771,
            2130903772, 2130903773, 2130903774, 2130903775, 2130903776, 2130903777, 2130903778, 2130903779,
            2130903780, 2130903782, 2130903783, 2130903784, 2130903785, 2130903786, 2130903787, 2130903788,
            2130903789, 2130903790, 2130903791, 2130903792, 2130903794, 2130903795, 2130903799, 2130903800,
            2130903801, 2130903802, 2130903803, 2130903804, 2130903805, 2130903809, 2130903823, 2130903905,
            2130903911, 2130903919, 2130903923
    };
    /**
     * Nine entries; 16843046 to 16843048 are consecutive.
     */
    public static final int[] attrIdsI2 = new int[]{
            16842927, 16842948, 16843046, 16843047, 16843048, 2130903451, 2130903459, 2130903912, 2130904139
    };
    /**
     * Four entries; its first id is the sole entry of themeAttrIdsB.
     */
    public static final int[] attrIdsJ2 = new int[]{
            16842931, 16842996, 16842997, 16843137
    };
    /**
     * Three entries; the last, 2130904402, is also the last entry of attrIdsM5Upper.
     */
    public static final int[] attrIdsK2 = new int[]{
            2130903675, 2130903679, 2130904402
    };
    /**
     * Two consecutive ids, positions 0 and 1.
     */
    public static final int[] attrIdsO2 = new int[]{
            16843436, 16843437
    };
    /**
     * Five entries; 2130903126 to 2130903129 are consecutive, followed by 2130903133.
     */
    public static final int[] attrIdsP2 = new int[]{
            2130903126, 2130903127, 2130903128, 2130903129, 2130903133
    };
    /**
     * Six consecutive ids, so entry i is 2130903854 + i; position 5 holds 2130903859.
     */
    public static final int[] attrIdsV2 = new int[]{
            2130903854, 2130903855, 2130903856, 2130903857, 2130903858, 2130903859
    };
    /**
     * Seven entries; 2130904149 to 2130904152 are consecutive.
     */
    public static final int[] attrIdsW2 = new int[]{
            16843296, 16843916, 2130903478, 2130904149, 2130904150, 2130904151, 2130904152
    };
    /**
     * 22 entries; 16843191 to 16843194 also open attrIdsO3.
     */
    public static final int[] attrIdsE2Upper = new int[]{
            16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130903133, 2130903134, 2130903397,
            2130903488, 2130903656, 2130903658, 2130903659, 2130903660, 2130903663, 2130903664, 2130904091,
            2130904119, 2130904127, 2130904202, 2130904203, 2130904379
    };
    public static final int[] attrIdsZ2 = new int[]{
            16842766, 2130903234, 2130904116, 2130904156
    };
    /**
     * Eleven entries; its last id, 2130904458, is the largest value in any array of this class.
     */
    public static final int[] attrIdsE3 = new int[]{
            16843277, 2130903133, 2130903426, 2130903427, 2130903428, 2130903429, 2130903987, 2130904075,
            2130904456, 2130904457, 2130904458
    };
    public static final int[] attrIdsO3 = new int[]{
            16843191, 16843192, 16843193, 16843194, 2130903693, 2130903705, 2130903706, 2130903713,
            2130903714, 2130903719
    };
    public static final int[] attrIdsZ3 = new int[]{
            16843237, 2130903211, 2130903236, 2130903238, 2130903239, 2130903240, 2130903241, 2130904091,
            2130904119, 2130904127, 2130904192, 2130904202, 2130904203
    };
    /**
     * Eleven entries; its last id, 2130904422, is also the last entry of attrIdsN3 and the sole
     * entry of attrIdsF6.
     */
    public static final int[] attrIdsA3 = new int[]{
            16843015, 2130903196, 2130903198, 2130903200, 2130903201, 2130903206, 2130903227, 2130903243,
            2130903516, 2130903523, 2130904422
    };
    public static final int[] attrIdsL3 = new int[]{
            2130904193, 2130904194
    };
    public static final int[] attrIdsM3 = new int[]{
            2130903452, 2130903457, 2130903458, 2130903460, 2130903732
    };
    /**
     * Both entries also appear in attrIdsA3.
     */
    public static final int[] attrIdsN3 = new int[]{
            2130903206, 2130904422
    };
    /**
     * Exactly the pair 2130904119 and 2130904127 that recurs across many arrays here.
     */
    public static final int[] attrIdsQ3 = new int[]{
            2130904119, 2130904127
    };
    /**
     * Seven entries in two consecutive runs, 2130904340 to 2130904343 and 2130904397 to
     * 2130904399.
     */
    public static final int[] attrIdsT3 = new int[]{
            2130904340, 2130904341, 2130904342, 2130904343, 2130904397, 2130904398, 2130904399
    };
    /**
     * Three entries; attrIdsY3 has the same last two, so the two arrays differ only at position 0.
     */
    public static final int[] attrIdsU3 = new int[]{
            16843958, 16844159, 2130903828
    };
    public static final int[] attrIdsY3 = new int[]{
            16842804, 16844159, 2130903828
    };
    public static final int[] attrIdsC4 = new int[]{
            2130903133, 2130903278, 2130903724
    };
    public static final int[] attrIdsD4 = new int[]{
            2130903847, 2130903849, 2130903980, 2130904211, 2130904365
    };
    /**
     * Six entries; five also appear in attrIdsK4, but 16843232 does not.
     */
    public static final int[] attrIdsJ4 = new int[]{
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * 23 entries, valid positions 0 to 22.
     */
    public static final int[] attrIdsK4 = new int[]{
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130903056, 2130903076, 2130903078, 2130903097, 2130903373,
            2130903663, 2130903664, 2130903993, 2130904134, 2130904387
    };
    /**
     * Nine entries; 16843052 to 16843057 are six consecutive ids.
     */
    public static final int[] attrIdsL4 = new int[]{
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130904063, 2130904204
    };
    /**
     * Six consecutive ids, so entry i is 2130903924 + i.
     */
    public static final int[] attrIdsM4 = new int[]{
            2130903924, 2130903925, 2130903926, 2130903927, 2130903928, 2130903929
    };
    public static final int[] attrIdsN4 = new int[]{
            2130903100, 2130903103, 2130903465, 2130903969, 2130903971, 2130904024, 2130904068, 2130904069,
            2130904070, 2130904408
    };
    public static final int[] attrIdsO4 = new int[]{
            2130903996, 2130903999
    };
    public static final int[] attrIdsP4 = new int[]{
            2130903107, 2130903410, 2130903735, 2130903930, 2130903970, 2130904142
    };
    /**
     * Two entries; 2130903736 also appears in attrIdsA8.
     */
    public static final int[] attrIdsQ4 = new int[]{
            2130903430, 2130903736
    };
    /**
     * Three consecutive ids, 2130904262 to 2130904264.
     */
    public static final int[] attrIdsR4 = new int[]{
            2130904262, 2130904263, 2130904264
    };
    public static final int[] attrIdsS4 = new int[]{
            16843093, 16843097, 16843173, 2130903850, 2130904119
    };
    /**
     * 16 entries, valid positions 0 to 15.
     */
    public static final int[] attrIdsT4 = new int[]{
            2130903079, 2130903133, 2130903488, 2130903691, 2130903692, 2130903697, 2130903698, 2130903702,
            2130903703, 2130903704, 2130903716, 2130903717, 2130903718, 2130903719, 2130903729, 2130903913
    };
    public static final int[] attrIdsU4 = new int[]{
            2130903635, 2130903700, 2130903915, 2130904008, 2130904013, 2130904015, 2130904119, 2130904127
    };
    /**
     * 44 entries, valid positions 0 to 43; 2130903707 to 2130903711 are consecutive.
     */
    public static final int[] attrIdsV4 = new int[]{
            16842931, 16842964, 16842973, 16843039, 2130903174, 2130903457, 2130903458, 2130903476,
            2130903488, 2130903635, 2130903692, 2130903694, 2130903696, 2130903697, 2130903698, 2130903699,
            2130903704, 2130903705, 2130903706, 2130903707, 2130903708, 2130903709, 2130903710, 2130903711,
            2130903715, 2130903717, 2130903719, 2130903720, 2130903913, 2130904119, 2130904127, 2130904205,
            2130904206, 2130904207, 2130904208, 2130904388
    };
    public static final int[] attrIdsD5 = new int[]{
            2130903275, 2130904260
    };
    /**
     * 19 entries; 2130904172 to 2130904176 are five consecutive ids.
     */
    public static final int[] attrIdsE5 = new int[]{
            2130903114, 2130903462, 2130903463, 2130903464, 2130903827, 2130903901, 2130903910, 2130903975,
            2130903985, 2130904001, 2130904092, 2130904172, 2130904173, 2130904174, 2130904175, 2130904176,
            2130904389, 2130904390, 2130904391
    };
    public static final int[] attrIdsF5 = new int[]{
            16843126, 16843465, 2130904005
    };
    public static final int[] attrIdsG5 = new int[]{
            2130904189
    };
    public static final int[] attrIdsH5 = new int[]{
            16842972, 16843551, 2130903781, 2130903970, 2130904432
    };
    public static final int[] attrIdsI5 = new int[]{
            2130903882
    };
    public static final int[] attrIdsK5 = new int[]{
            2130903921, 2130904424
    };
    public static final int[] attrIdsL5 = new int[]{
            2130904007, 2130904014
    };
    /**
     * Twelve entries; 2130903555 to 2130903559 are consecutive.
     */
    public static final int[] attrIdsM5 = new int[]{
            16842948, 16842987, 16842993, 2130903555, 2130903556, 2130903557, 2130903558, 2130903559,
            2130903737, 2130904090, 2130904162, 2130904178
    };
    public static final int[] attrIdsO5 = new int[]{
            2130903685
    };
    public static final int[] attrIdsQ5 = new int[]{
            2130903163
    };
    public static final int[] attrIdsS5 = new int[]{
            16842804, 16843087, 16843088, 2130903133, 2130903431, 2130903433, 2130903488, 2130903613,
            2130903643, 2130903980, 2130904202, 2130904203, 2130904363
    };
    /**
     * 29 entries, valid positions 0 to 28.
     */
    public static final int[] attrIdsT5 = new int[]{
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130903101, 2130903102,
            2130903116, 2130903123, 2130903133, 2130903280, 2130903363, 2130903432, 2130903619, 2130903635,
            2130903643, 2130903665, 2130903734, 2130904071, 2130904072, 2130904104, 2130904105, 2130904106,
            2130904209, 2130904218, 2130904421, 2130904433
    };
    /**
     * Ten entries from 2130903392 to 2130903402 with 2130903397 absent, which attrIdsE2Upper
     * holds.
     */
    public static final int[] attrIdsU5 = new int[]{
            2130903392, 2130903393, 2130903394, 2130903395, 2130903396, 2130903398, 2130903399, 2130903400,
            2130903401, 2130903402
    };
    /**
     * Eleven entries; its first seven, 2130903380 to 2130903386, are consecutive, so entry i for i
     * below 7 is 2130903380 + i.
     */
    public static final int[] attrIdsF5Upper = new int[]{
            2130903380, 2130903381, 2130903382, 2130903383, 2130903384, 2130903385, 2130903386, 2130904119,
            2130904127, 2130904202, 2130904203
    };
    public static final int[] attrIdsG5Upper = new int[]{
            16843039, 16843040, 16843840, 2130903133, 2130903158, 2130903391, 2130904119, 2130904127
    };
    /**
     * 30 entries, valid positions 0 to 29.
     */
    public static final int[] attrIdsM5Upper = new int[]{
            16842766, 16842788, 16843078, 16843486, 16843487, 2130903633, 2130903634, 2130903727, 2130903728,
            2130903922, 2130904337, 2130904338, 2130904339, 2130904344, 2130904345, 2130904346, 2130904350,
            2130904351, 2130904352, 2130904353, 2130904354, 2130904358, 2130904359, 2130904360, 2130904393,
            2130904394, 2130904395, 2130904400, 2130904401, 2130904402
    };
    /**
     * Three consecutive ids, 2130904159 to 2130904161.
     */
    public static final int[] attrIdsN5 = new int[]{
            2130904159, 2130904160, 2130904161
    };
    public static final int[] attrIdsO5Upper = new int[]{
            16843039, 2130903077, 2130903104, 2130903130, 2130903133, 2130903134, 2130903488, 2130903902,
            2130904119, 2130904127
    };
    public static final int[] attrIdsZ5 = new int[]{
            16842930, 16843126, 16843131, 16843362, 2130904046
    };
    /**
     * Two entries; 2130903371 is also the first entry of attrIdsB8.
     */
    public static final int[] attrIdsA6 = new int[]{
            16842960, 2130903371
    };
    /**
     * Same values and order as attrIdsGroupH, held in a separate array.
     */
    public static final int[] attrIdsB6 = new int[]{
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] attrIdsC6 = new int[]{
            16843161
    };
    public static final int[] attrIdsD6 = new int[]{
            2130903434
    };
    public static final int[] attrIdsE6 = new int[]{
            16843044, 16843045, 16843074, 2130904144, 2130904171, 2130904223, 2130904224, 2130904228,
            2130904347, 2130904348, 2130904349, 2130904392, 2130904404, 2130904405
    };
    public static final int[] attrIdsF6 = new int[]{
            2130904422
    };
    public static final int[] attrIdsG6 = new int[]{
            16842754, 16842994, 16843087
    };
    /**
     * 27 entries drawn from 2130904231 to 2130904259, which would be 29 values; 2130904253 and
     * 2130904256 are absent, so from position 22 on, entry i is no longer 2130904231 + i.
     */
    public static final int[] attrIdsH6 = new int[]{
            2130904231, 2130904232, 2130904233, 2130904234, 2130904235, 2130904236, 2130904237, 2130904238,
            2130904239, 2130904240, 2130904241, 2130904242, 2130904243, 2130904244, 2130904245, 2130904246,
            2130904247, 2130904248, 2130904249, 2130904250, 2130904251, 2130904252, 2130904254, 2130904255,
            2130904257, 2130904258, 2130904259
    };
    /**
     * 16 entries; 16842901 to 16842904 are consecutive.
     */
    public static final int[] attrIdsI6 = new int[]{
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130903600, 2130903610, 2130904265, 2130904325
    };
    public static final int[] attrIdsW6 = new int[]{
            2130904320
    };
    /**
     * 76 entries, valid positions 0 to 75, the same length as attrIdsH2.
     */
    public static final int[] attrIdsY6 = new int[]{
            16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130903179, 2130903180,
            2130903181, 2130903182, 2130903183, 2130903184, 2130903185, 2130903186, 2130903187, 2130903188,
            2130903189, 2130903403, 2130903404, 2130903405, 2130903406, 2130903407, 2130903408, 2130903411,
            2130903412, 2130903502, 2130903503, 2130903504, 2130903505, 2130903506, 2130903507, 2130903508,
            2130903509, 2130903517, 2130903518, 2130903519, 2130903520, 2130903521, 2130903522, 2130903524,
            2130903525, 2130903529, 2130903637, 2130903638, 2130903639, 2130903640, 2130903646, 2130903647,
            2130903648, 2130903649, 2130904019, 2130904020, 2130904021, 2130904022, 2130904023, 2130904034,
            2130904035, 2130904036, 2130904060, 2130904061, 2130904062, 2130904119, 2130904127, 2130904181,
            2130904182, 2130904183, 2130904184, 2130904185, 2130904186, 2130904187, 2130904215, 2130904216,
            2130904217
    };
    public static final int[] attrIdsT7 = new int[]{
            16842804, 2130903510, 2130903511
    };
    /**
     * 30 entries; 2130904368 to 2130904373 are consecutive.
     */
    public static final int[] attrIdsX7 = new int[]{
            16842927, 16843072, 2130903197, 2130903288, 2130903289, 2130903374, 2130903375, 2130903376,
            2130903377, 2130903378, 2130903379, 2130903846, 2130903848, 2130903903, 2130903913, 2130903978,
            2130903979, 2130904046, 2130904210, 2130904212, 2130904213, 2130904364, 2130904368, 2130904369,
            2130904370, 2130904371, 2130904372, 2130904373, 2130904375, 2130904376
    };
    public static final int[] attrIdsY7 = new int[]{
            16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130903133, 2130904140
    };
    /**
     * Twelve entries; most of them, 16843552 to 16843560, 16843770 and 16843840, also appear in
     * that order in attrIdsC2.
     */
    public static final int[] attrIdsZ7 = new int[]{
            16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130904406
    };
    public static final int[] attrIdsA8 = new int[]{
            16842960, 2130903122, 2130903367, 2130903368, 2130903482, 2130903736, 2130903967, 2130904024,
            2130904179, 2130904407, 2130904409
    };
    public static final int[] attrIdsB8 = new int[]{
            2130903371, 2130904084, 2130904085, 2130904086, 2130904087
    };
    /**
     * Five entries; its first, 16842752, is the smallest value in any array of this class.
     */
    public static final int[] attrIdsC8 = new int[]{
            16842752, 16842970, 2130904009, 2130904012, 2130904335
    };
    public static final int[] attrIdsD8 = new int[]{
            16842964, 2130903133, 2130903134
    };
    /**
     * A single entry; the same id opens attrIdsZ1, attrIdsA1, attrIdsC1, attrIdsH2 and attrIdsM5.
     */
    public static final int[] attrIdsE8 = new int[]{16842948};
    /**
     * Three entries; 16842994 and 16842995 are consecutive, and 16842994 also appears in
     * attrIdsGroupG and attrIdsG6.
     */
    public static final int[] attrIdsF8 = new int[]{
            16842960, 16842994, 16842995
    };
}
