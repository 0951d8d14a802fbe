/*
 * Sets grid span rules for the result list: String entries act as headers that fill a whole row,
 * and every other entry takes one cell. For sort orders 4, 5, 10 and 11, column positions are
 * counted from the nearest header above rather than from the start of the list.
 */
package app.ui2;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.ResultAdapter;

public final class HeaderSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

	public final ItemListFragment fragment;
	public final GridLayoutManager layoutManager;

	public HeaderSpanSizeLookup(ItemListFragment f, GridLayoutManager lm) {
		super();
		fragment = f;
		layoutManager = lm;
	}

	@Override
	public final int getSpanSize(int i) {
		ResultAdapter ra = fragment.adapter;
		int cols = layoutManager.F;
		return ra.items.get(i) instanceof String ? cols : 1;
	}

	@Override
	public final int getSpanIndex(int i, int cols) {
		ResultAdapter ra = fragment.adapter;
		if ((ra.sortOrder==4 || ra.sortOrder==5)
				||
			((ra.sortOrder==10 || ra.sortOrder==11))
		) {
			int p = i;
			while (p>=0) {
				// With 3 columns, a header at 2 and item 6 give (6-2-1)%3 = 0, the first cell of
				// the row. The header itself always gets 0.
				if (ra.items.get(p) instanceof String) return (i==p) ? 0 : (i-p-1) % cols; // headerItem
				--p;
			}
		}
		return (i % cols);
	}
}
