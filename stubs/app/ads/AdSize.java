package app.ads;

// Stand-in for the Mobile Ads AdSize (BANNER = 320 x 50 dp).
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
