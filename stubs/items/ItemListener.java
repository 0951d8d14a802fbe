// Stand-in for androidx.media.VolumeProviderCompat.Callback (renamed): told by
// VolumeProviderCompat.setCurrentVolume with the provider whose volume changed (onItem =
// onVolumeChanged). The int is the shrinker's merged-class tag that the subclasses pass.
package items;

import androidx.media.VolumeProviderCompat;

public abstract class ItemListener {
    public final int kind;

    public ItemListener(int kind) {
        this.kind = kind;
    }

    public abstract void onItem(VolumeProviderCompat provider);
}
