package app.upload;

// Stand-in for datatransport cct LogResponse (parse, waitMillis).
public class UploadResponse {
}
