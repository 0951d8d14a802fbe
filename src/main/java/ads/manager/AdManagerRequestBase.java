/*
 * Abstract request base that hands null to its callback adapter parent.
 */
package ads.manager;

import ads.LoadCallbackAdapter;

public abstract class AdManagerRequestBase extends LoadCallbackAdapter {

    protected AdManagerRequestBase() {
        super(null);
    }

}
