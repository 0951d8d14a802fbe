package u;

// Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer: c = the future it completes.
public class h_2 {
    public g c;
}
