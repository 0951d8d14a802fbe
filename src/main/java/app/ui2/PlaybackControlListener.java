/*
 * Turns clicks on the playback dialog's buttons into one action chosen by the index given at
 * construction: 0 sends command 2 to FilePlaybackService, 1 to 4 seek by -30, -5, +5 and +30, and
 * any other index calls the host's E0(false, false).
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.solnera.vradio.FilePlaybackService;

/**
 * Handles the playback dialog's buttons: a {@link FilePlaybackService} command, seeking and closing.
 */
public final class PlaybackControlListener
        implements View.OnClickListener {
    public final int action;
    public final FilePlaybackDialog host;

    public PlaybackControlListener(FilePlaybackDialog dialog, int action) {
        this.action = action;
        this.host = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                Context context = v.getContext();
                Intent intent = new Intent(context, FilePlaybackService.class);
                // The service reads this command number from the "command" extra of the intent
                // passed to startService.
                intent.putExtra("command", 2);
                context.startService(intent);
                break;
            }
            case 1:
                // Negative offsets seek backward and positive ones forward, so 1 to 4 run from the
                // largest step back to the largest step forward.
                FilePlaybackDialog.sendSeek(v.getContext(), -30);
                break;
            case 2:
                FilePlaybackDialog.sendSeek(v.getContext(), -5);
                break;
            case 3:
                FilePlaybackDialog.sendSeek(v.getContext(), 5);
                break;
            case 4:
                FilePlaybackDialog.sendSeek(v.getContext(), 30);
                break;
            default:
                host.E0(false, false);
                break;
        }
    }

}
