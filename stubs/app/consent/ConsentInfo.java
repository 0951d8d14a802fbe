package app.consent;

// Stand-in for the consent SDK's ConsentInformation under the name the settings screen uses
// (getStatus, isRequestAllowed, requesting, params, manager, formSource); the work is done by
// C2.a0_2.
public class ConsentInfo extends C2.a0_2 {
    public final Object lock = d;
    public boolean requesting;
    public final app.request.ConsentParams params = new app.request.ConsentParams();
    public final ConsentManager manager;
    public final FormSource formSource;

    public ConsentInfo(ConsentManager manager, ConsentHelper helper) {
        super(manager);
        this.manager = manager;
        this.formSource = new FormSource(helper.formRef);
        this.h = params;
    }

    public int getStatus() {
        return b();
    }

    /** No form has to be shown: consent is not required (1) or already obtained (3). */
    public boolean isReady() {
        int status = b();
        return status == 1 || status == 3;
    }

    public boolean isRequestAllowed() {
        return a();
    }

    public void setRequesting(boolean requesting) {
        synchronized (lock) {
            this.requesting = requesting;
        }
    }

    public void clear() {
        reset();
    }

    // The source of the privacy-options form (form = the loaded form, if any).
    public static final class FormSource {
        public final java.util.concurrent.atomic.AtomicReference form;

        FormSource(java.util.concurrent.atomic.AtomicReference form) {
            this.form = form;
        }
    }
}
