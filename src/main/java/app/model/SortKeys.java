/*
 * Creates shared OrderBy instances, numbered 1 to 21, plus descriptive aliases that point at those
 * same objects. getAllAlarms passes sortKey1 to Collections.sort, so these act as comparators.
 * Each constant is created once when the class loads, and callers reuse it instead of constructing
 * new ones.
 */
package app.model;

import app.worker.OrderBy;

public abstract class SortKeys {
    public static final OrderBy sortKey1 = new OrderBy(1);
    public static final OrderBy sortKey2 = new OrderBy(2);
    public static final OrderBy sortKey3 = new OrderBy(3);
    public static final OrderBy sortKey4 = new OrderBy(4);
    public static final OrderBy sortKey5 = new OrderBy(5);
    public static final OrderBy sortKey6 = new OrderBy(6);
    public static final OrderBy sortKey7 = new OrderBy(7);
    public static final OrderBy sortKey8 = new OrderBy(8);
    public static final OrderBy sortKey9 = new OrderBy(9);
    public static final OrderBy sortKey10 = new OrderBy(10);
    public static final OrderBy sortKey11 = new OrderBy(11);
    public static final OrderBy sortKey12 = new OrderBy(12);
    public static final OrderBy sortKey13 = new OrderBy(13);
    public static final OrderBy sortKey14 = new OrderBy(14);
    public static final OrderBy sortKey15 = new OrderBy(15);
    public static final OrderBy sortKey16 = new OrderBy(16);
    public static final OrderBy sortKey17 = new OrderBy(17);
    public static final OrderBy sortKey18 = new OrderBy(18);
    public static final OrderBy sortKey19 = new OrderBy(19);
    public static final OrderBy sortKey20 = new OrderBy(20);
    public static final OrderBy sortKey21 = new OrderBy(21);
    /**
     * The aliases create no new instances; each refers to one of the numbered keys above.
     */
    public static final OrderBy byName = sortKey14;
    public static final OrderBy byPopularity = sortKey15;
    public static final OrderBy flagOrder = sortKey3;
    public static final OrderBy defaultOrder = sortKey17;
    public static final OrderBy secondStyleOrder = sortKey18;
    public static final OrderBy thirdStyleOrder = sortKey19;
    public static final OrderBy byMatchScore = sortKey21;
    public static final OrderBy byEditOrder = sortKey16;
    /**
     * The same object as byPopularity, so both orderings behave identically.
     */
    public static final OrderBy locationOrder = sortKey15;
}
