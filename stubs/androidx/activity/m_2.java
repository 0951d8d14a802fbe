package androidx.activity;

/**
 * Stand-in for androidx.activity.FullyDrawnReporter (obfuscated name): once no reporter is left
 * it reports the activity fully drawn, one time; a(reporter) is its posted check.
 */
public class m_2 {
    private final Object lock = new Object();
    private final Runnable reportFullyDrawn;
    private int reporterCount;
    private boolean reportPosted;
    private boolean reportedFullyDrawn;

    public m_2(Runnable reportFullyDrawn) {
        this.reportFullyDrawn = reportFullyDrawn;
    }

    public static void a(m_2 reporter) {
        synchronized (reporter.lock) {
            reporter.reportPosted = false;
            if (reporter.reporterCount == 0 && !reporter.reportedFullyDrawn) {
                reporter.reportFullyDrawn.run();
                // AndroidX also runs and clears its report listeners at this point; this stub has
                // none to run.
                reporter.reportedFullyDrawn = true;
            }
        }
    }
}
