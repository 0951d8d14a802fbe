package app.upload;

// Stand-in for datatransport's LogResponse: the wait before the next request, read from the
// server's JSON answer ("nextRequestWaitMillis").
public class UploadResponse {
    public final long waitMillis;

    public UploadResponse(long waitMillis) {
        this.waitMillis = waitMillis;
    }

    public static UploadResponse parse(java.io.Reader reader) throws java.io.IOException {
        android.util.JsonReader json = new android.util.JsonReader(reader);
        // A reply lacking nextRequestWaitMillis gives a wait of 0 here, while datatransport's
        // LogResponse.fromJson throws an IOException.
        long wait = 0;
        try {
            json.beginObject();
            while (json.hasNext()) {
                if ("nextRequestWaitMillis".equals(json.nextName())) {
                    wait = json.peek() == android.util.JsonToken.STRING ? Long.parseLong(json.nextString()) : json.nextLong();
                } else {
                    json.skipValue();
                }
            }
            json.endObject();
        } catch (IllegalStateException | NumberFormatException e) {
            throw new java.io.IOException(e);
        }
        return new UploadResponse(wait);
    }
}
