package app.discovery;

import app.itemlist.ItemListener;
import app.playback.StationPlayer;
import app.slider.SliderListener;

public final class PositionListener extends ItemListener {

  public PositionListener(final int id) {
    super(id);
  }

  @Override
  public final void onSliderChanged(final SliderListener slider) {
    final MediaListener player;
    if ((player = StationPlayer.remoteRoute) != null) {
      // The slider value is scaled by 10, for example 12 to 120. With no remote route this does
      // nothing.
      player.setPosition(slider.value * 10);
    }

  }
}
