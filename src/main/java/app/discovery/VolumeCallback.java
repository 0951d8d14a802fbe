/*
 * Sends the provider's current volume to StationPlayer.remoteRoute on every change, always
 * multiplied by 10; id is passed unchanged to the superclass.
 */
package app.discovery;

import app.playback.StationPlayer;
import androidx.media.VolumeProviderCompat;

public final class VolumeCallback extends VolumeProviderCompat.Callback {

  public VolumeCallback(final int id) {
    super(id);
  }

  @Override
  public final void onVolumeChanged(final VolumeProviderCompat volumeProvider) {
    final PlayerController player;
    // The static is read once, so the check and the call use the same route.
    if ((player = StationPlayer.remoteRoute) != null) {
      // The volume is scaled by 10, for example 12 to 120. With no remote route this does
      // nothing.
      player.setVolume(volumeProvider.getCurrentVolume() * 10);
    }

  }
}
