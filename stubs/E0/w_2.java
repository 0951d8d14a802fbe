package E0;

// Stand-in for the work runtime's serial task executor (an Executor).
public interface w_2 extends java.util.concurrent.Executor {
}
