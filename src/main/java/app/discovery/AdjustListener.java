package app.discovery;

import app.playback.StationPlayer;
import androidx.media.VolumeProviderCompat;

public final class AdjustListener extends VolumeProviderCompat {

  public AdjustListener(final int control, final int max, final String controlId, final int volume) {
    super(control, max, controlId, volume);
  }

  @Override
  public final void onAdjustVolume(final int direction) {
    final PlayerController player;
    if ((player = StationPlayer.remoteRoute) != null) {
      // The direction (-1, 0 or +1) is scaled by 10, so one step up asks for +10. Nothing happens
      // while remoteRoute is null.
      player.requestUpdateVolume(direction * 10);
    }

  }

  @Override
  public final void onSetVolumeTo(final int volume) {
    final PlayerController player;
    if ((player = StationPlayer.remoteRoute) != null) {
      // The committed value gets the same scaling by 10 and is ignored when no remote route is
      // set.
      player.setPlayerVolume(volume * 10);
    }

  }
}
