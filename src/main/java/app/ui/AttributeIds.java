package app.ui;

/**
 * Groups of attribute resource ids held as int arrays.
 */
public abstract class AttributeIds {

    public static final int[] attrIdsBase = new int[]{
            2130968656,
            2130969216,
            2130969811,
            2130969995
    };

    public static final int[] attrIdsSingle = new int[]{
            2130969811
    };

    /**
     * Shares three ids with attrIdsBase and swaps one of them for another.
     */
    public static final int[] attrIdsExtended = new int[]{
            2130968656,
            2130968874,
            2130969216,
            2130969811
    };

    public static final int[] attrIdsPlayback = new int[]{
            2130969013,
            2130969014,
            2130969015,
            2130969943,
            2130969955
    };
}
