/*
 * Handles drag reordering for three lists: the device tile adapter (kind 0), an item list fragment
 * of favorites or user stations (kind 1), and a titles collection (other kinds). g moves an entry
 * from the source position to the target position in the backing list and, for kinds other than 0,
 * in the stored tree, and it passes both positions to a_3.c. a calls the superclass and then saves
 * the new order. Kind 1 accepts only fragment types with ordinal 14, which saves favorites, or 21,
 * which saves user stations, and throws UnsupportedOperationException for any other.
 */
package app.ui2;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import app.adapter.DeviceTileAdapter;
import app.adapter.OptionType;
import app.model.Identifiable;
import app.model.ItemGroup;
import app.model.Listable;
import app.model.SimpleRecord;
import app.model.TreeNode;
import app.playback.CollectionRepository;
import app.playback.StationRepository;
import app.prefs.Prefs;

public final class ReorderCallback extends D0.y_2 {
	public final int kind;
	public final Object owner;
	public ReorderCallback(Object owner, int kind) {
		super();
		this.kind = kind; this.owner = owner;
	}
	private void onItemReleased(RecyclerView recyclerView, D0.q0 viewHolder, D0.q0 target, int direction) {}
	private void onItemSelected(RecyclerView recyclerView, D0.q0 viewHolder, D0.q0 target, int direction) {}
	private void onItemSwiped(RecyclerView recyclerView, D0.q0 viewHolder, D0.q0 target, int direction) {}
	@Override
	public void a(RecyclerView recyclerView, D0.q0 viewHolder) {
		switch (kind) {
			// Tile order is saved as the adapter's serialized string under npShortcutsArray.
			case 0: { super.a(recyclerView, viewHolder); Prefs.of(recyclerView.getContext()).preferences.edit().putString("npShortcutsArray", ((DeviceTileAdapter) owner).serialize()).apply(); break; }
			case 1: {
				super.a(recyclerView, viewHolder);
				Context ctx = recyclerView.getContext();
				ItemListFragment fragment = (ItemListFragment) owner;
				int ordinal = fragment.fragmentType.ordinal();
				if (ordinal != 14) {
					if (ordinal != 21) {
						throw new UnsupportedOperationException();
					}
					StationRepository.getInstance(ctx).saveUserStations(ctx, false);
				} else {
					StationRepository.getInstance(ctx).saveFavorites(ctx, false);
				}
				break;
			}
			default: { super.a(recyclerView, viewHolder); Context ctx = recyclerView.getContext(); CollectionRepository.getInstance(ctx).cache.save(ctx); break; }
		}
	}
	@Override
	public int d() {
		switch (kind) {
			case 0: return 3145728;
			case 1: return 3342336;
			default: return 3342336;
		}
	}
	@Override
	public void g(RecyclerView recyclerView, D0.q0 source, D0.q0 target) {
		switch (kind) {
			case 0: {
			int fromPosition = source.c();
			int toPosition = target.c();
			DeviceTileAdapter adapter = (DeviceTileAdapter) owner;
			adapter.a_3.c(fromPosition, toPosition);
			ArrayList entries = adapter.entries;
			// Removing and then inserting leaves the entry at toPosition: moving index 1 to 3 in
			// [A,B,C,D,E] gives [A,C,D,B,E].
			entries.add(toPosition, (OptionType) entries.remove(fromPosition));
			break;
		}
			case 1: {
			int from = source.c();
			int to = target.c();
			ItemListFragment fragment = (ItemListFragment) owner;
			fragment.adapter.a_3.c(from, to);
			Listable item = (Listable) fragment.items.remove(from);
			// after is read once the item is out of the list, so it is the entry that will sit
			// just before the item, or null at the top: moving index 3 to 1 in [A,B,C,D] gives
			// after A and the list [A,D,B,C].
			Listable after = to == 0 ? null : (Listable) fragment.items.get(to - 1);
			fragment.items.add(to, item);
			fragment.adapter.reload(fragment.sortStyle, fragment.items);

			int ordinal = fragment.fragmentType.ordinal();
			if (ordinal != 14) {
				if (ordinal != 21) {
					throw new UnsupportedOperationException();
				}
				// The same move is applied to the tree node at fragment.path, which places the
				// item after that neighbor.
				StationRepository.moveItem(StationRepository.getInstance(recyclerView.getContext()).userStations.findNode(fragment.path),
				                           item, after);
			} else {
				StationRepository.moveItem(StationRepository.getInstance(recyclerView.getContext()).favorites.findNode(fragment.path),
				                           item, after);
			}
		break;
	}
			default: {
			int from = source.c();
			int to = target.c();
			TitlesCollectionFragment fragment = (TitlesCollectionFragment) owner;
			Object moved = fragment.adapter.items.remove(from);
			fragment.adapter.items.add(to, moved);
			fragment.adapter.a_3.c(from, to);
			Identifiable item = (Identifiable) moved;

			// Here after is the entry that follows the moved one on screen, or null when the moved
			// entry lands last.
			Identifiable after;
			if (to == fragment.adapter.items.size() - 1) after = null;
			else after = (Identifiable) fragment.adapter.items.get(to + 1);

			CollectionRepository repository = CollectionRepository.getInstance(recyclerView.getContext());
			TreeNode node = ((TreeNode) repository.cache.root).findNode(fragment.pendingItems);
			ArrayList children = node.children;

			Object found = null;

			// A record is matched in children by its id, and a group by the child TreeNode whose
			// tag equals its title; if either the moved entry or its neighbor has no match,
			// NoSuchElementException is thrown.
			if (item instanceof SimpleRecord) {
				found = ((SimpleRecord) item).id;
				children.remove(found);
			} else if (item instanceof ItemGroup) {
				String id = ((ItemGroup) item).title;
				for (int n = 0; n < children.size(); ++n) {
					Object child = children.get(n);
					if (child instanceof TreeNode && ((TreeNode) child).tag.equals(id)) {
						found = child;
						break;
					}
				}
			}
			if (found == null) throw new NoSuchElementException();

			children.remove(found);
			// Insertion treats children as the reverse of the screen order. With screen [A,B,C]
			// and children [C,B,A], dragging C to the top gives after A; C is removed, A is found
			// at index 1 and C goes in at index 2, leaving [B,A,C]. An item moved to the end of
			// the screen goes to index 0.
			if (after == null) children.add(0, found);
			else {
				int index = -1;

				if (after instanceof SimpleRecord) {
					index = children.indexOf(((SimpleRecord) after).id);
				} else if (after instanceof ItemGroup) {
					String id = ((ItemGroup) after).title;
					for (int n = 0; n < children.size(); ++n) {
						Object child = children.get(n);
						if (child instanceof TreeNode && ((TreeNode) child).tag.equals(id)) {
							index = n;
							break;
						}
					}
				}
				if (index < 0) throw new NoSuchElementException();

				children.add(index + 1, found);
			}
		}
	}
}
@Override
public void h(RecyclerView recyclerView, D0.q0 viewHolder, D0.q0 target, int direction) {
	switch (kind) {

}

}
}
