package images;

// Stand-in for Play services' WebImage: an image address with its size (0 when unknown).
public class RemoteImage {
    public final android.net.Uri url;
    public final int width;
    public final int height;

    public RemoteImage(android.net.Uri url, int width, int height) {
        if (url == null) {
            throw new IllegalArgumentException("url cannot be null");
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width and height must not be negative");
        }
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
