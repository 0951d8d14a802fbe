package app.playback2;

import android.content.Context;
import android.os.Parcelable;

/**
 * An application screen associated with a string key, a title and saved state.
 */
public interface ScreenEntry {

  /** Returns the associated screen. */
  Screen getScreen();

  /** Returns the associated title. */
  String getTitle(Context context);

  /** Returns the key of the associated screen. */
  String getKey();

  /** Returns saved state for the associated entry. */
  Parcelable getSavedState();
}
