package kotlinx.coroutines;

// Stand-in for kotlinx.coroutines.Deferred: a job that gives a value (see JobSupport). An interface
// in the library; a class here, as the code keeps a deferred as the JobSupport behind it.
public class Deferred extends JobSupport {
}
