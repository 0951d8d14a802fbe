package com.google.android.gms.internal.cast;

// Stand-in for the Cast framework's internal analytics session listener: on a session transfer
// (i) it builds an event from its session state (g) with its factory (c) and gives it to its sink
// (a), which writes it to the Android log: nothing is reported anywhere.
public class v0_2 {
    public static final castutil.CastLog j = new castutil.CastLog("AnalyticsSession");

    /** Builds events for a session (b). */
    public static class EventFactory {
        public N0_2 b(w0 session) {
            return new N0_2(session);
        }
    }

    /** Takes built events (a(event, type)). */
    public static class Sink {
        public void a(O0_2 event, int eventType) {
            j.log("event %d, transfer type %d", eventType, event.transfer.transferType);
        }
    }

    public boolean i;
    public w0 g;
    public final EventFactory c = new EventFactory();
    public final Sink a = new Sink();

    /** Makes sure there is a session state for the events. */
    public void c() {
        if (g == null) {
            g = new w0();
        }
    }
}
