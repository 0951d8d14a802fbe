package app.payload;

// Stand-in for datatransport's LogEventDropped.Reason as the store records errors, with the
// numbers stored in the database.
public enum PayloadError {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    public final int number;

    PayloadError(int number) {
        this.number = number;
    }
}
