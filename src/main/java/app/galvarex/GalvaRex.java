/*
 * Collects keyed int, float and string entries, each type in its own pair of key and value arrays
 * with a separate count of filled slots. Each add method appends at the end, so entries keep
 * insertion order and a repeated key is stored again rather than replaced.
 */
package app.galvarex;

import java.util.Arrays;

/**
 * Holds int, float, string and boolean values by int key in parallel arrays that grow as needed.
 */
public class GalvaRex {

    /**
     * Slot i of each key array pairs with slot i of its value array; only indexes below the
     * matching count hold entries.
     */
    int[] intKeys = new int[10];
    int[] intValues = new int[10];
    int intCount = 0;
    int[] floatKeys = new int[10];
    float[] floatValues = new float[10];
    int floatCount = 0;
    int[] stringKeys = new int[5];
    String[] stringValues = new String[5];
    int stringCount = 0;
    int[] boolKeys = new int[4];
    boolean[] boolValues = new boolean[4];
    int boolCount = 0;

    public void addFloat(int key, float value) {
        // When the arrays are full, both are doubled together so they stay the same length; the
        // float arrays grow from 10 to 20 on the eleventh add and to 40 on the twenty-first.
        if (floatCount >= floatKeys.length) {
            floatKeys = Arrays.copyOf(floatKeys, floatKeys.length * 2);
            floatValues = Arrays.copyOf(floatValues, floatValues.length * 2);
        }
        floatKeys[floatCount] = key;
        floatValues[floatCount++] = value;
    }

    public void addInt(int key, int value) {
        if (intCount >= intKeys.length) {
            intKeys = Arrays.copyOf(intKeys, intKeys.length * 2);
            intValues = Arrays.copyOf(intValues, intValues.length * 2);
        }
        intKeys[intCount] = key;
        intValues[intCount++] = value;

    }

    public void addString(int key, String value) {
        if (stringCount >= stringKeys.length) {
            stringKeys = Arrays.copyOf(stringKeys, stringKeys.length * 2);
            stringValues = Arrays.copyOf(stringValues, stringValues.length * 2);
        }
        stringKeys[stringCount] = key;
        stringValues[stringCount++] = value;

    }

    /**
     * Reports only the four counts, not any keys or values.
     */
    @Override
    public String toString() {
        return "GalvaRex{" +
                "mCountInt=" + intCount +
                ", mCountFloat=" + floatCount +
                ", mCountString=" + stringCount +
                ", mCountBoolean=" + boolCount +
                '}';
    }
}
