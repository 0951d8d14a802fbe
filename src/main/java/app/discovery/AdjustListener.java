package app.discovery;

import app.playback.StationPlayer;
import slider.SliderListener;

public final class AdjustListener extends SliderListener {

  public AdjustListener(final int id, final int max, final String label, final int progress) {
    super(id, max, label, progress);
  }

  @Override
  public final void onProgress(final int value) {
    final PlayerController player;
    if ((player = StationPlayer.remoteRoute) != null) {
      // The slider value is scaled by 10, so 7 becomes 70. Nothing happens while remoteRoute is
      // null.
      player.seekTo(value * 10);
    }

  }

  @Override
  public final void onSeek(final int value) {
    final PlayerController player;
    if ((player = StationPlayer.remoteRoute) != null) {
      // The committed value gets the same scaling by 10 and is ignored when no remote route is
      // set.
      player.setPlayerVolume(value * 10);
    }

  }
}
