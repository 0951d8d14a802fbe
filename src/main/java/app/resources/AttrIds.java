/*
 * Holds two fixed arrays of attribute resource ids, shared as public static constants.
 */
package app.resources;

public abstract class AttrIds {
    public static final int[] attrIdsPrimary = new int[]{2130969286, 2130969747};
    public static final int[] attrIdsSecondary = new int[]{16842931, 2130969298, 2130969299, 2130969300, 2130969352, 2130969363, 2130969364};
}
