/*
 * Plain holder for a group id, a count and a list of integer items.
 */
package app.model;

import java.util.ArrayList;

public final class Group {
    public int count;
    public int groupId;
    public final ArrayList<Integer> items = new ArrayList<>(0);
}
