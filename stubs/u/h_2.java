package u;

// Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer (app.futures.Callback does the
// work): c = the future it completes.
public class h_2 extends app.futures.Callback {
    public final g c = new g();

    @Override
    public boolean set(Object result) {
        c.set(result);
        return super.set(result);
    }

    @Override
    public boolean setException(Throwable t) {
        c.setException(t);
        return super.setException(t);
    }
}
