/*
 * Holds five public int arrays of fixed values, grouped under the names they are declared with,
 * holding six, twelve, twelve, two and one entries; the values in each array are in ascending
 * order.
 */
package com.dorvivio.android.font.nat.script;

public final class AttrIds {

    /**
     * The arrays are final only as references, so any caller can still overwrite their elements,
     * and every other reader sees that change.
     */
    public static final int[] themeAttrs = {
            2130969014,
            2130969117,
            2130969127,
            2130969204,
            2130969506,
            2130969669,
    };

    public static final int[] layoutAttrs = {
            2130969115,
            2130969122,
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969130,
            2130969134,
            2130969407,
            2130969458,
            2130969459,
            2130969668,
    };

    public static final int[] textAttrs = {
            2130968786,
            2130968992,
            2130969021,
            2130969045,
            2130969046,
            2130969047,
            2130969116,
            2130969118,
            2130969119,
            2130969120,
            2130969405,
            2130969406,
    };

    public static final int[] shapeAttrs = {
            2130969129,
            2130969443,
    };

    public static final int[] colorAttrs = {
            2130968654,
    };

}
