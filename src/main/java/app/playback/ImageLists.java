/*
 * A plain holder of two trees and a list, each created empty so a reader can fill them directly.
 */
package app.playback;

import java.util.ArrayList;

import app.model.TreeNode;

/** A backup as read from the server: the favourites, the user-station folders, the user stations. */
public final class ImageLists {
    public TreeNode favorites = new TreeNode();
    public TreeNode userStations = new TreeNode();
    public final ArrayList items = new ArrayList();
}
