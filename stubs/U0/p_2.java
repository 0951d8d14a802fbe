package U0;

import java.util.concurrent.atomic.AtomicBoolean;

// Stand-in for the work runtime's cancellation listener: marks the flag when the future ends.
public class p_2 implements Runnable {
    private final AtomicBoolean flag;

    public p_2(AtomicBoolean flag, int kind) {
        this.flag = flag;
    }

    @Override
    public void run() {
        flag.set(true);
    }
}
