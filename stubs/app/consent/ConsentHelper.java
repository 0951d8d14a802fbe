package app.consent;

// Stand-in for the consent SDK's form loader (formRef = the loaded form, executor = where it
// loads).
public class ConsentHelper {
    public final java.util.concurrent.atomic.AtomicReference formRef = new java.util.concurrent.atomic.AtomicReference();
    public final java.util.concurrent.Executor executor;

    public ConsentHelper(java.util.concurrent.Executor executor) {
        this.executor = executor;
    }
}
