package app.coroutines;

// Stand-in for kotlinx.coroutines Deferred/JobSupport (onCompletion) – Maven Central.
public class DeferredJob {
}
