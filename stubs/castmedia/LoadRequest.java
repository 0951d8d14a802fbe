package castmedia;

// Stand-in for com.google.android.gms.cast.MediaLoadRequestData.
public class LoadRequest {
}
