package castmedia;

// Stand-in for Cast's MediaMetadata: the media type, its values in a Bundle and its images.
public class CastMetadata {
    public final int mediaType;
    public final android.os.Bundle bundle = new android.os.Bundle();
    public final java.util.ArrayList<images.RemoteImage> images = new java.util.ArrayList<>();

    public CastMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    /** Checks a key against the value type given: 1 text, 2 int. */
    public static void checkKeyType(int type, String key) {
        if (android.text.TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("null and empty keys are not allowed");
        }
        Integer known = KEY_TYPES.get(key);
        if (known != null && known != type) {
            throw new IllegalArgumentException("Value for " + key + " must be of type " + known);
        }
    }

    private static final java.util.HashMap<String, Integer> KEY_TYPES = new java.util.HashMap<>();

    static {
        // Only the title key is typed here; Cast's MediaMetadata also type-checks its other known
        // keys.
        KEY_TYPES.put("com.google.android.gms.cast.metadata.TITLE", 1);
    }
}
