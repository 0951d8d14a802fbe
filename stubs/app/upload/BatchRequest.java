package app.upload;

// Stand-in for datatransport cct BatchedLogRequest.
public class BatchRequest {
}
