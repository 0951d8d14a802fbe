// Stand-in for androidx.media.VolumeProviderCompat: the remote volume of a media session
// (MediaSessionCompat.setPlaybackToRemote, z_2.w). Constructor (controlType, maxVolume, controlId,
// currentVolume); setCurrentVolume tells callback. Callback's int is the shrinker's merged-class
// tag that the subclasses pass.
package androidx.media;

import android.media.VolumeProvider;

public abstract class VolumeProviderCompat {
    public final int controlType;
    public final int maxVolume;
    public final String controlId;
    private int currentVolume;
    public Callback callback;
    private VolumeProvider volumeProvider;

    /**
     * The argument order differs from the library, which takes the current volume before the
     * control id.
     */
    public VolumeProviderCompat(int controlType, int maxVolume, String controlId, int currentVolume) {
        this.controlType = controlType;
        this.maxVolume = maxVolume;
        this.controlId = controlId;
        this.currentVolume = currentVolume;
    }

    public final int getCurrentVolume() {
        return currentVolume;
    }

    public final void setCurrentVolume(int currentVolume) {
        this.currentVolume = currentVolume;
        getVolumeProvider().setCurrentVolume(currentVolume);
        if (callback != null) callback.onVolumeChanged(this);
    }

    public void onSetVolumeTo(int volume) {
    }

    public void onAdjustVolume(int direction) {
    }

    public final VolumeProvider getVolumeProvider() {
        if (volumeProvider == null) {
            // The control id is not passed to the framework provider, which the library does on
            // newer platforms.
            volumeProvider = new VolumeProvider(controlType, maxVolume, currentVolume) {
                @Override
                public void onSetVolumeTo(int volume) {
                    VolumeProviderCompat.this.onSetVolumeTo(volume);
                }

                @Override
                public void onAdjustVolume(int direction) {
                    VolumeProviderCompat.this.onAdjustVolume(direction);
                }
            };
        }
        return volumeProvider;
    }

    public abstract static class Callback {
        public final int kind;

        public Callback(int kind) {
            this.kind = kind;
        }

        public abstract void onVolumeChanged(VolumeProviderCompat provider);
    }
}
