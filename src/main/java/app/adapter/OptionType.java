package app.adapter;

// Picks the label and icon resources for each option type
public final class OptionType {
    public final int iconRes;
    public final int labelRes;
    public boolean enabled;
    public final int type;

    /**
     * Only types 0 to 3 are accepted; any other type throws IllegalArgumentException.
     */
    public OptionType(int type, boolean enabled) {
        this.type = type;
        if (type == 0) {
            this.labelRes = 2131886910;
            this.iconRes = 2131231354;
        } else if (type == 1) {
            this.labelRes = 2131886924;
            this.iconRes = 2131231430;
        } else if (type == 2) {
            this.labelRes = 2131886918;
            this.iconRes = 2131231403;
        } else if (type == 3) {
            this.labelRes = 2131886912;
            this.iconRes = 2131231359;
        } else {
            throw new IllegalArgumentException();
        }
        // Enabled is the only field that stays mutable, so it can be toggled after construction.
        this.enabled = enabled;
    }
}
