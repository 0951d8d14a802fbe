package common;

// Stand-in for cast internal reporter.
public class QueueReporter {
}
