// Stand-in for androidx.work.Operation: SUCCESS is the one success state; State.FAILURE holds the
// throwable an operation failed with.
package androidx.work;

public interface Operation {
    State.SUCCESS SUCCESS = new State.SUCCESS();

    abstract class State {
        State() {
        }

        public static final class SUCCESS extends State {
            SUCCESS() {
            }
        }

        public static final class FAILURE extends State {
            public final Throwable throwable;

            public FAILURE(Throwable throwable) {
                this.throwable = throwable;
            }
        }
    }
}
