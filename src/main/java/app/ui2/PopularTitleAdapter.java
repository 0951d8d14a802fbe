package app.ui2;

import pager.TitledPagerAdapter;

/**
 * Supplies the three tab titles for the popular pager, looking each one up through the fragment by
 * resource id.
 */
final public class PopularTitleAdapter extends TitledPagerAdapter {
    public final PopularFragment popularFragment;
    
    public PopularTitleAdapter(PopularFragment popularFragment) {
        this.popularFragment = popularFragment;
    }
    
    @Override
    public final String getPageTitle(int position) {
        PopularFragment instance = popularFragment;

        switch (position) {
            case 0:
                return instance.X(2131886980);
                
            case 1:
                return instance.X(2131886353);
                
            case 2:
                return instance.X(2131886351);
                
            // Only positions 0 to 2 have titles; any other position gets null.
            default:
                return null;
        }
    }
}
