/*
 * Loads the tree once from the preference string in the constructor and keeps it in root. Edits to
 * root reach storage only when save writes root.toString() back, through an asynchronous apply.
 */
package app.cache;

import android.content.Context;

import app.model.TreeNode;
import app.prefs.Prefs;

/**
 * The titles collection's tree: folders (TreeNode) and the Long ids of saved titles (rows of the
 * Collection table), kept in the preferences under "titlesCollection".
 */
public final class ActivityHolder {
    public TreeNode root;

    public ActivityHolder(Context context) {
        root = TreeNode.parse(Prefs.get(context).prefs.getString("titlesCollection", ""), false);
    }

    public final void save(Context context) {
        Prefs.get(context).prefs.edit().putString("titlesCollection", root.toString()).apply();
    }
}
