// Stand-in for androidx.mediarouter.app.MediaRouteDialogFactory: a() = onCreateChooserDialogFragment,
// b() = onCreateControllerDialogFragment.
package androidx.mediarouter.app;

public class MediaRouteDialogFactory {
    public f_2 a() {
        return new f_2();
    }

    public r_2 b() {
        return new r_2();
    }
}
