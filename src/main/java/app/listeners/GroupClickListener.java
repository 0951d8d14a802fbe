/*
 * Both callbacks receive the ItemGroup itself rather than a list position.
 */
package app.listeners;

import app.model.ItemGroup;

/** The screen behind a list of folders (ResultAdapter.itemFragment): a tap opens one, a long press shows its popup. */
public interface GroupClickListener {
    void onGroupClick(ItemGroup group);

    void onGroupLongClick(ItemGroup group);
}
