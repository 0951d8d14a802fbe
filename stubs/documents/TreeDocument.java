package documents;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for androidx.documentfile's tree DocumentFile, under the name the code uses: a
 * document of a granted document tree, known by its URI.
 */
public final class TreeDocument {

    public final Context context;
    public final Uri treeUri;

    public TreeDocument(Context context, Uri treeUri) {
        this.context = context;
        this.treeUri = treeUri;
    }

    public static TreeDocument fromDocumentUri(Uri uri, Context context) {
        return new TreeDocument(context, uri);
    }
}
