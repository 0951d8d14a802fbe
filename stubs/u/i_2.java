package u;

// Stand-in for androidx.concurrent CallbackToFutureAdapter.Resolver: attaches the work to a completer.
public interface i_2 {
    /**
     * Resolver.attachCompleter in androidx declares throws Exception; this method does not, so an
     * implementation cannot throw a checked exception.
     */
    Object c(h_2 completer);
}
