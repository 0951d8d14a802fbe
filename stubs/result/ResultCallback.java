package result;

// Stand-in for com.google.android.gms.common.api.ResultCallback / OnSuccessListener (accept) implemented by ActionCallback – verify.
public interface ResultCallback {
}
