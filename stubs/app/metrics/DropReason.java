package app.metrics;

// Stand-in for datatransport LogEventDropped.Reason (MESSAGE_TOO_OLD).
public class DropReason {
}
