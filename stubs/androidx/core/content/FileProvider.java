package androidx.core.content;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for androidx.core.content.FileProvider: d gives a content Uri (root "files", "cache"
 * or "root", then the path) for a file of the app, which the provider, declared in the manifest,
 * opens for reading.
 */
public class FileProvider extends ContentProvider {
    /** getUriForFile, under the authority that the manifest gives this provider. */
    public static Uri d(Context context, File file) {
        String authority;
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(new ComponentName(context, FileProvider.class), 0);
            authority = info.authority;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException("No FileProvider declared for " + context.getPackageName(), e);
        }
        String path = file.getAbsolutePath();
        String root = "root";
        String base = "";
        for (String[] r : new String[][]{{"files", context.getFilesDir().getAbsolutePath()}, {"cache", context.getCacheDir().getAbsolutePath()}}) {
            if (path.startsWith(r[1] + "/")) {
                root = r[0];
                base = r[1];
                break;
            }
        }
        return new Uri.Builder().scheme("content").authority(authority).appendPath(root)
                .appendEncodedPath(Uri.encode(path.substring(base.length() + 1), "/")).build();
    }

    private File fileFor(Uri uri) {
        String root = uri.getPathSegments().get(0);
        String rest = uri.getPath().substring(root.length() + 2);
        Context context = getContext();
        File base = "files".equals(root) ? context.getFilesDir() : "cache".equals(root) ? context.getCacheDir() : new File("/");
        return new File(base, rest);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only; the library's FileProvider
        // opens it in the mode asked for, such as "w" or "rw".
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        // The projection is ignored and both columns always come back; the library's FileProvider
        // returns only the requested ones among these two.
        MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        int dot = name.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return fileFor(uri).delete() ? 1 : 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }
}
