// Stand-in for androidx.media.VolumeProviderCompat (renamed): the remote volume of a media session
// (MediaSessionCompat.setPlaybackToRemote, z_2.w). Constructor (controlType, maxVolume, controlId,
// currentVolume); progress = the current volume; setCurrentValue = setCurrentVolume, which tells
// callback (items.ItemListener = VolumeProviderCompat.Callback); onSeek = onSetVolumeTo,
// onProgress = onAdjustVolume(direction).
package slider;

import android.media.VolumeProvider;

import items.ItemListener;

public abstract class SliderListener {
    public final int controlType;
    public final int maxVolume;
    public final String controlId;
    public int progress;
    public ItemListener callback;
    private VolumeProvider volumeProvider;

    public SliderListener(int controlType, int maxVolume, String controlId, int currentVolume) {
        this.controlType = controlType;
        this.maxVolume = maxVolume;
        this.controlId = controlId;
        this.progress = currentVolume;
    }

    public final void setCurrentValue(int currentVolume) {
        progress = currentVolume;
        getVolumeProvider().setCurrentVolume(currentVolume);
        if (callback != null) callback.onItem(this);
    }

    public void onSeek(int volume) {
    }

    public void onProgress(int direction) {
    }

    public final VolumeProvider getVolumeProvider() {
        if (volumeProvider == null) {
            volumeProvider = new VolumeProvider(controlType, maxVolume, progress) {
                @Override
                public void onSetVolumeTo(int volume) {
                    onSeek(volume);
                }

                @Override
                public void onAdjustVolume(int direction) {
                    onProgress(direction);
                }
            };
        }
        return volumeProvider;
    }
}
