package u;

// Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer under its shrunk name (the
// Completer stand-in does the work): c = the future it completes.
public class h_2 extends androidx.concurrent.futures.CallbackToFutureAdapter.Completer {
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
