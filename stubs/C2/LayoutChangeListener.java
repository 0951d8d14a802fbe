package C2;

// Stand-in for the consent SDK's ConsentInformation as ConsentCallback reads it (isGranted =
// canRequestAds); the work is done by C2.a0_2.
public abstract class LayoutChangeListener {
    public abstract boolean isGranted();
}
