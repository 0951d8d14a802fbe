/*
 * Abstract listener for this ad package that adds nothing to AdLoadListener.
 */
package ads.manager;

import ads.AdLoadListener;

public abstract class AdManagerListener extends AdLoadListener {
}
