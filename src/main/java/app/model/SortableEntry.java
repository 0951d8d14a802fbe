/*
 * Entity that groups child entries. DEFAULT is a shared empty group with an empty children list
 * and a range from 0 to 32767.
 */
package app.model;

import java.util.ArrayList;
import java.util.Collections;

public final class SortableEntry extends Entity {
	public static final SortableEntry DEFAULT;
	public short rank;
	public short id;
	public ArrayList children;
	public int count;
	public short maxValue;
	public short minValue;

	static {
		SortableEntry sortable = new SortableEntry();
		sortable.rank = 0;
		sortable.title = "";
		sortable.maxValue = 32767;
		sortable.minValue = 0;
		sortable.children = new ArrayList(0);
		sortable.count = 0;
		sortable.kind = 0;
		DEFAULT = sortable;
	}

	/**
	 * sortType 2 sorts the groups by sortKey2 and each group's children by sortKey4. Type 3 uses
	 * sortKey15 for both and any other value uses sortKey14. Every item must be a SortableEntry
	 * with a non-null children list.
	 */
	public static void sortBy(ArrayList items, int sortType) {
		switch (sortType) {
			case 2:
				Collections.sort(items, SortKeys.sortKey2);
				for (Object group : items)
					Collections.sort(((SortableEntry) group).children,
							SortKeys.sortKey4);
				return;
			case 3:
				Collections.sort(items, SortKeys.sortKey15);
				for (Object group : items)
					Collections.sort(((SortableEntry) group).children,
							SortKeys.sortKey15);
				return;
			default:
				Collections.sort(items, SortKeys.sortKey14);
				for (Object group : items)
					Collections.sort(((SortableEntry) group).children,
							SortKeys.sortKey14);
				return;
		}
	}
}
