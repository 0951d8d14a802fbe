package app.consent;

// Stand-in for the consent SDK's form-load task: loads a fresh form into the helper.
public class ConsentLoadTask implements Runnable {
    private final ConsentHelper helper;

    public ConsentLoadTask(ConsentHelper helper, int unused) {
        this.helper = helper;
    }

    @Override
    public void run() {
        helper.formRef.set(new ConsentForm());
    }
}
