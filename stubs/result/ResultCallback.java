package result;

// Stand-in for com.google.android.gms.common.api.ResultCallback / OnSuccessListener (accept) implemented by ActionCallback – verify.
// ActionCallback is also handed to Fragment.u0 as an activity-result callback, so b passes the result to accept.
public interface ResultCallback extends f.b_2 {
    void accept(Object result);

    @Override
    default void b(Object result) {
        accept(result);
    }
}
