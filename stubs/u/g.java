package u;

// Stand-in for androidx.concurrent CallbackToFutureAdapter's SafeFuture (app.async.ObservableFuture
// does the work): runs its listeners once done.
public class g extends app.async.ObservableFuture {
}
