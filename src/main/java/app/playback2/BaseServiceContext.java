package app.playback2;

import android.content.ContextWrapper;

/**
 * Context wrapper created without a base context.
 */
public abstract class BaseServiceContext extends ContextWrapper {

  /**
   * The constructor passes a null base, so context calls fail until a base is attached.
   */
  public static final int DEFAULT_VALUE = 0;

  protected BaseServiceContext() {
    super(null);
  }

}
