// Stand-in for androidx.work.Operation.State.SUCCESS's class (renamed): the state an operation is
// in once it has run.
package app.core;

public final class Success {
    Success() {
    }
}
