package images;

// Stand-in for com.google.android.gms.common.images.WebImage (uri, w, h).
public class RemoteImage {
}
