package app.coroutines;

// Stand-in for kotlinx.coroutines.Job / JobSupport.
public class JobBase {
}
