/*
 * ContentObserver whose kind picks the reaction to a change. Kinds 0 and 1 watch settings URIs and
 * refresh a volume control, on the activity or on the now-playing fragment, when a path under
 * /system/volume_ changes. Kind 2 requeries a CursorAdapter's cursor on any change.
 */
package app.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import androidx.cursoradapter.widget.CursorAdapter;
import app.ui2.NowPlayingFragment;
import com.solnera.vradio.MainActivity;

public final class SettingsObserver extends ContentObserver {

    public final int kind;
    public final Object target;

    //System settings
    public SettingsObserver(Object mainActivity, Handler handler, int kind) {
        super(handler);
        this.kind = kind;
        this.target = mainActivity;
    }


    //Cursor content changes
    public SettingsObserver(CursorAdapter holder) {

        // new Handler() binds to the calling thread's Looper, so change notifications are posted
        // to that thread; it must be built on a thread that has a Looper.
        super(new Handler());
        this.kind = 2;
        this.target = holder;

    }

    @Override
    public boolean deliverSelfNotifications() {

        switch (this.kind) {
            case 2:
                // Kind 2 also accepts self-change notifications, so its cursor is requeried for
                // those too.
                return true;
            default:
                return super.deliverSelfNotifications();
        }

    }

    @Override
    public void onChange(boolean z) {

        switch (this.kind) {
            case 2:
                CursorAdapter holder = (CursorAdapter) this.target;
                if (holder.autoRequery) {
                    Cursor cursor = holder.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        // dataValid takes requery's result, which is false when the requery
                        // failed.
                        holder.dataValid = holder.cursor.requery();
                    }
                }
                return;
            default:
                super.onChange(z);
                return;
        }

    }

    @Override
    public void onChange(boolean z, Uri uri) {
        switch (this.kind) {
            case 0:
                // The base implementation forwards to onChange(boolean), which for kind 0 reaches
                // ContentObserver's empty handler.
                super.onChange(z, uri);
                // Matches, for example, a path of /system/volume_music; other settings paths are
                // ignored.
                if (uri != null && uri.getPath().startsWith("/system/volume_")) {
                    ((MainActivity) this.target).updateVolumeBar();
                    break;
                }
                break;
            case 1:
                // For kind 1, onChange(boolean) reaches the superclass's empty handler, so only
                // the seek-bar refresh below has an effect.
                onChange(z);
                if (uri != null && uri.getPath().startsWith("/system/volume_")) {
                    NowPlayingFragment nowPlayingFragment = (NowPlayingFragment) this.target;
                    nowPlayingFragment.refreshSeekBar(nowPlayingFragment.T);
                    break;
                }
                break;
            default:
                // For kind 2, the superclass forwards to onChange(boolean), which is where the
                // requery happens.
                super.onChange(z, uri);
                break;
        }
    }

}
