package C2;

// Stand-in for the consent SDK's ConsentInformation (b() = consent status: 0 unknown, 1 not
// required, 2 required, 3 obtained; a() = canRequestAds; b = hub, d = lock, f = update
// requested, h = request parameters). No consent server exists, so an update finds consent not
// required.
public class a0_2 extends LayoutChangeListener {
    public final b_2 b;
    public final Object d = new Object();
    public boolean f;
    public g3.e_2 h;
    private int status;

    public a0_2(b_2 hub) {
        this.b = hub;
    }

    public int b() {
        synchronized (d) {
            return status;
        }
    }

    public boolean a() {
        int current = b();
        return current == 1 || current == 3;
    }

    @Override
    public boolean isGranted() {
        return a();
    }

    /** Records the answer of a consent-information update. */
    public void setStatus(int status) {
        synchronized (d) {
            this.status = status;
            f = false;
        }
    }

    public void reset() {
        setStatus(0);
    }
}
