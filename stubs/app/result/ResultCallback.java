package app.result;

/** Stand-in for an activity-result callback under the name the merged hub uses (accept = onActivityResult). */
public interface ResultCallback extends f.b_2 {
    void accept(Object result);

    @Override
    default void b(Object result) {
        accept(result);
    }
}
