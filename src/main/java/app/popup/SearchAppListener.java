/*
 * Acts on one track from a popup menu, chosen by mode. It can open a search-results URL for the
 * track, ask a specific app to play it by search, or copy its display name to the clipboard. It
 * can also post a CollectionTask with code 0 or 1 to the CollectionRepository worker handler.
 * Every branch dismisses the popup at the end. The first four turn any exception into a
 * no_app_to_open toast instead of letting it escape.
 */
package app.popup;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatPopupWindow;

import app.model.TrackItem;
import app.playback.CollectionRepository;
import app.playback.CollectionTask;
import com.solnera.vradio.R;

import java.net.URLEncoder;

public final class SearchAppListener implements View.OnClickListener
{
    /**
     * 0 opens a web search, 1 sends a play-from-search intent and 2 copies to the clipboard. 3
     * posts a CollectionTask with code 0, and any other value posts one with code 1.
     */
    public final int mode;
    public final TrackItem query;
    public final AppCompatPopupWindow popup;

    public SearchAppListener(final AppCompatPopupWindow popup, final TrackItem query, final int mode) {
        this.mode = mode;
        this.popup = popup;
        this.query = query;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.mode) {
            case 0: {
                final TrackItem query = this.query;
                final AppCompatPopupWindow popup = this.popup;
                final Context context = view.getContext();
                try {
                    final Intent intent = new Intent("android.intent.action.VIEW");
                    // The display name is form-encoded into the query string, so Blue Sky - Live
                    // becomes Blue+Sky+-+Live. The encoder's checked exception and a missing
                    // handler for the VIEW intent both land in the catch.
                    intent.setData(Uri.parse("https://www.youtube.com/results?search_query=" + URLEncoder.encode(query.getDisplayName(), "UTF-8")));
                    context.startActivity(intent);
                }
                catch (Exception ex) {
                    Toast.makeText(context, R.string.no_app_to_open, 1).show();
                }
                popup.dismiss();
                return;
            }
            case 1: {
                final TrackItem query2 = this.query;
                final AppCompatPopupWindow popup2 = this.popup;
                final Context context2 = view.getContext();
                try {
                    final Intent intent2 = new Intent("android.media.action.MEDIA_PLAY_FROM_SEARCH");
                    // Limiting the intent to one package makes startActivity throw when that app
                    // is not installed. The catch then shows a toast, and no chooser appears.
                    intent2.setPackage("com.spotify.music");
                    intent2.putExtra("query", query2.getDisplayName());
                    context2.startActivity(intent2);
                }
                catch (Exception ex2) {
                    Toast.makeText(context2, R.string.no_app_to_open, 1).show();
                }
                popup2.dismiss();
                return;
            }
            case 2: {
                final TrackItem query3 = this.query;
                final AppCompatPopupWindow popup3 = this.popup;
                final Context context3 = view.getContext();
                try {
                    ((ClipboardManager)context3.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText((CharSequence)"title", (CharSequence)query3.getDisplayName()));
                    // Newer Android versions show their own confirmation for clipboard copies
                    if (Build.VERSION.SDK_INT < 33) {
                        Toast.makeText(context3, R.string.search_app_missing, 1).show();
                    }
                }
                catch (Exception ex3) {
                    Toast.makeText(context3, R.string.no_app_to_open, 1).show();
                }
                popup3.dismiss();
                return;
            }
            case 3: {
                final TrackItem query4 = this.query;
                final AppCompatPopupWindow popup4 = this.popup;
                final Context context4 = view.getContext();
                try {
                    final CollectionRepository instance = CollectionRepository.getInstance(context4);
                    // The task runs later on the repository's worker handler, so onClick returns
                    // before it finishes. Only failures in getInstance or in posting are caught
                    // here.
                    instance.workerHandler.post(new CollectionTask(instance, query4, context4, 0));
                }
                catch (Exception ex4) {
                    Toast.makeText(context4, R.string.no_app_to_open, 1).show();
                }
                popup4.dismiss();
                return;
            }
            default: {
                final AppCompatPopupWindow popup5 = this.popup;
                final Context context5 = view.getContext();
                final CollectionRepository instance2 = CollectionRepository.getInstance(context5);
                // Same as case 3 but with task code 1 and no try block around it.
                instance2.workerHandler.post(new CollectionTask(instance2, this.query, context5, 1));
                popup5.dismiss();
                return;
            }
        }
    }
}
