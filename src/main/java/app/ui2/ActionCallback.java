/*
 * Handles the two activity results that RecordingsFragment registers, picked by mode. Mode 0
 * receives the Boolean outcome of the media permission request; any other mode receives the Uri of
 * a newly created document and copies the fragment's exportSource file into it. The permission
 * branch keeps a persisted flag under "prdmfES" for denials where E.g.i returns false. The first
 * such denial only sets the flag, and a later one sends the user to the app's system details page.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.activity.result.ActivityResultCallback;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import androidx.fragment.app.FragmentActivity;
import app.playback.AdTimer;
import app.prefs.Prefs;

public final class ActionCallback implements ActivityResultCallback {
    public final int mode;
    public final RecordingsFragment fragment;

    public ActionCallback(RecordingsFragment recordingsFragment, int i) {
        this.mode = i;
        this.fragment = recordingsFragment;
    }

    @Override
    public final void onActivityResult(Object obj) {
        RecordingsFragment recordingsFragment;
        switch (this.mode) {
            case 0:
                Boolean bool = (Boolean) obj;
                recordingsFragment = this.fragment;
                String str = RecordingsFragment.MEDIA_PERMISSION;
                FragmentActivity activity = recordingsFragment.Q();
                if (activity != null) {
                    if (bool.booleanValue()) {
                        // On grant the flag is cleared and the list reloads with no saved
                        // position, so it starts at the top.
                        Prefs.of(activity).preferences.edit().putBoolean("prdmfES", false).apply();
                        recordingsFragment.reloadEntries(null);
                    } else if (!E.g.i(activity, str)) {
                        if (Prefs.of(activity).preferences.getBoolean("prdmfES", false)) {
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("package:" + activity.getPackageName()));
                            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK and 0x800000 is
                            // Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
                            intent.addFlags(268435456);
                            intent.addFlags(8388608);
                            recordingsFragment.C0(intent);
                        } else {
                            Prefs.of(activity).preferences.edit().putBoolean("prdmfES", true).apply();
                        }
                    }
                }
                return;
            default:
                Uri uri = (Uri) obj;
                recordingsFragment = this.fragment;
                Context context = recordingsFragment.S();
                if (context != null && uri != null) {
                    // "rwt" opens the document for reading and writing and truncates it, so any
                    // existing content is fully replaced; the three resources are closed in
                    // reverse order when the block ends.
                    try (ParcelFileDescriptor openFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "rwt");
                         FileOutputStream outputStream = new FileOutputStream(openFileDescriptor.getFileDescriptor());
                         FileInputStream fileInputStream = new FileInputStream(recordingsFragment.exportSource.file)) {
                        byte[] bArr = new byte[32768];
                        // Copies in 32 KiB chunks until read reports the end of the stream with
                        // -1.
                        while (true) {
                            int read = fileInputStream.read(bArr);
                            if (read <= 0) {
                                break;
                            }
                            outputStream.write(bArr, 0, read);
                        }
                        // Reached only when the whole copy finished without an exception.
                        AdTimer.tickActivities(1, true);
                    } catch (Exception unused) {
                        // export failures are ignored
                    }
                }
                return;
        }
    }
}
