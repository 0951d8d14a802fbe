package app.time;

// Stand-in for datatransport Clock.
public class Clock {
}
