/*
 * Shows a playback dialog for one recording and drives FilePlaybackService through start-service
 * intents that carry an int "command" extra. Creating the dialog calls D0() on any fragment
 * already held in the service's static playerFragment slot, then puts this one there, so the slot
 * holds one instance at a time. onCreateView builds the controls and sends command 1 with the
 * file's location. sendSeek sends command 4 with a time. onDismiss clears the slot and stops the
 * service. The recording comes from the two-argument constructor and is first read in
 * onCreateView.
 */
package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.solnera.vradio.FilePlaybackService;
import com.solnera.vradio.R;

import app.media.effects.StringUtils;
import app.model.AudioFile;
import androidx.documentfile.provider.DocumentFile;
import app.ui.ProgressSeekListener;

import java.io.File;

import ui.PopupTitle;

public final class FilePlaybackDialog extends DialogFragment {
    /**
     * Directory searched by name for the recording when recordingInfo has no direct File. The
     * no-argument constructor leaves it null.
     */
    public final DocumentFile fallbackFile;
    public final AudioFile recordingInfo;
    public boolean started;
    /**
     * These view references are set in onCreateView and stay null before it runs.
     */
    public SeekBar seekBar;
    public TextView position;
    public TextView duration;
    public ImageView playButton;

    /**
     * Used when the framework re-creates the fragment. It leaves both the recording and the
     * fallback directory null.
     */
    public FilePlaybackDialog() {
        this.started = false;
        this.fallbackFile = null;
        this.recordingInfo = null;
    }

    public FilePlaybackDialog(DocumentFile storageFile, AudioFile audioFile) {
        this.started = false;
        this.fallbackFile = storageFile;
        this.recordingInfo = audioFile;
    }

    @Override // androidx.fragment.app.DialogFragment
    public final Dialog onCreateDialog(Bundle bundle) {
        // The slot is static, so it is shared by all dialog instances. The older holder gets D0()
        // before this one takes its place.
        DialogFragment previousDialog = FilePlaybackService.playerFragment;
        if (previousDialog != null) {
            previousDialog.D0();
        }
        FilePlaybackService.playerFragment = this;
        return new TransparentDialog(w0(), p0);
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void i0(Bundle bundle) {
        super.i0(bundle);
        // Only a re-created fragment, one with a non-null saved state, takes this path. Such an
        // instance comes from the no-argument constructor, so fallbackFile and recordingInfo are
        // both null.
        if (bundle != null) {
            E0(false, false);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Uri uri;
        Context context = layoutInflater.getContext();
        ViewGroup root = (ViewGroup) layoutInflater.inflate(R.layout.dialog_file_playback, (ViewGroup) null, false);
        PopupTitle popupTitle = (PopupTitle) root.findViewById(R.id.dialogTitle);
        AudioFile audioFile = this.recordingInfo;
        popupTitle.setTitle(audioFile.getNameWithoutExtension());
        popupTitle.setSubtitle(audioFile.getSubtitle(context));
        popupTitle.setRecordingExtension(audioFile.getUpperCaseExtension());
        SeekBar seekBar = (SeekBar) root.findViewById(R.id.seekBar);
        this.seekBar = seekBar;
        // The bar range is fixed at 0..100 here, whatever the recording's length.
        seekBar.setMax(100);
        this.seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this, 4, context));
        this.position = (TextView) root.findViewById(R.id.position);
        this.duration = (TextView) root.findViewById(R.id.duration);
        ImageView imageView = (ImageView) root.findViewById(R.id.play);
        this.playButton = imageView;
        // One listener class serves all six buttons, told apart by its int code: 0 play, 1 back
        // ten seconds, 2 forward ten seconds, 3 previous, 4 next, 5 the start button.
        imageView.setOnClickListener(new PlaybackControlListener(this, 0));
        View skipBackButton = root.findViewById(R.id.skip_minus_10_second);
        PlaybackControlListener skipBackListener = new PlaybackControlListener(this, 1);
        skipBackButton.setOnClickListener(skipBackListener);
        View skipForwardButton = root.findViewById(R.id.skip_plus_10_second);
        PlaybackControlListener skipForwardListener = new PlaybackControlListener(this, 2);
        skipForwardButton.setOnClickListener(skipForwardListener);
        View previousButton = root.findViewById(R.id.previous);
        PlaybackControlListener previousListener = new PlaybackControlListener(this, 3);
        previousButton.setOnClickListener(previousListener);
        View nextButton = root.findViewById(R.id.next);
        PlaybackControlListener nextListener = new PlaybackControlListener(this, 4);
        nextButton.setOnClickListener(nextListener);
        root.findViewById(R.id.startButton).setOnClickListener(new PlaybackControlListener(this, 5));
        // A direct File is used first. Otherwise the child named audioFile.name is looked up in
        // fallbackFile. If neither gives a result, uri stays null and is still put into the
        // intent.
        File file = audioFile.file;
        if (file != null) {
            uri = Uri.fromFile(file);
        } else {
            DocumentFile storageFile = this.fallbackFile;
            if (storageFile != null) {
                DocumentFile foundFile = StringUtils.findChildDocument(context, storageFile, audioFile.name, Boolean.FALSE);
                uri = foundFile != null ? foundFile.uri : null;
            } else {
                uri = null;
            }
        }
        // Command 1 hands the resolved location to the service, together with the name without
        // extension and the upper-case extension.
        Intent intent = new Intent(context, (Class<?>) FilePlaybackService.class);
        intent.putExtra("command", 1);
        intent.putExtra("fileName", audioFile.getNameWithoutExtension());
        intent.putExtra("extension", audioFile.getUpperCaseExtension());
        intent.putExtra("url", uri);
        context.startService(intent);
        return root;
    }

    @Override // androidx.fragment.app.DialogFragment
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // The slot is cleared only if it still points here. This way, dismissing an older dialog
        // after a newer one has registered does not unregister the newer one.
        if (this == FilePlaybackService.playerFragment) {
            FilePlaybackService.playerFragment = null;
        }
        // The service is stopped on every dismissal, whichever instance was registered.
        Context context = ((Dialog) dialogInterface).getContext();
        context.stopService(new Intent(context, (Class<?>) FilePlaybackService.class));
    }

    /**
     * Asks the service to seek. progressMs goes in the "time" extra with command 4. The method is
     * static, so it needs only a Context.
     */
    public static void sendSeek(Context context, int progressMs) {
        Intent intent = new Intent(context, (Class<?>) FilePlaybackService.class);
        intent.putExtra("command", 4);
        intent.putExtra("time", progressMs);
        context.startService(intent);
    }
}
