/*
 * Maps type codes 0 to 3 to a fixed pair of string and drawable resources. Any other code throws
 * IllegalArgumentException, so no instance exists for an unknown type. Only enabled can change
 * after construction.
 */
package app.adapter;

import com.solnera.vradio.R;

// Picks the label and icon resources for each option type
public final class OptionType {
    public final int iconRes;
    public final int labelRes;
    public boolean enabled;
    public final int type;

    public OptionType(int type, boolean enabled) {
        this.type = type;
        if (type == 0) {
            this.labelRes = R.string.title_equalizer;
            this.iconRes = R.drawable.ic_equalizer;
        } else if (type == 1) {
            this.labelRes = R.string.title_sleep_timer;
            this.iconRes = R.drawable.ic_sleep_timer;
        } else if (type == 2) {
            this.labelRes = R.string.title_recent;
            this.iconRes = R.drawable.ic_sort_by_time;
        } else if (type == 3) {
            this.labelRes = R.string.title_favorites;
            this.iconRes = R.drawable.ic_option_other;
        } else {
            throw new IllegalArgumentException();
        }
        this.enabled = enabled;
    }
}
