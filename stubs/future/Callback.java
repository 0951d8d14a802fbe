package future;

/** Stand-in for CallbackToFutureAdapter.Completer under the name the code uses (app.futures.Callback does the work). */
public class Callback extends app.futures.Callback {
}
