package app.coroutines;

// Stand-in for kotlinx.coroutines' Deferred: a job that gives a value (see JobBase).
public class DeferredJob extends JobBase {
}
