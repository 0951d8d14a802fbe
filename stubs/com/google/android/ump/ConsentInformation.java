package com.google.android.ump;

import app.consent.ConsentHelper;
import app.consent.ConsentManager;

// Stand-in for com.google.android.ump.ConsentInformation as the settings screen reads it
// (getConsentStatus, canRequestAds, reset, requesting, params, manager, formSource); the work is
// done by C2.a0_2.
public class ConsentInformation extends C2.a0_2 {
    public final Object lock = d;
    public boolean requesting;
    public final ConsentRequestParameters params = new ConsentRequestParameters();
    public final ConsentManager manager;
    public final FormSource formSource;

    public ConsentInformation(ConsentManager manager, ConsentHelper helper) {
        super(manager);
        this.manager = manager;
        this.formSource = new FormSource(helper.formRef);
        this.h = params;
    }

    public int getConsentStatus() {
        return b();
    }

    /** No form has to be shown: consent is not required (1) or already obtained (3). */
    public boolean canRequestAds() {
        return a();
    }

    public void setRequesting(boolean requesting) {
        synchronized (lock) {
            this.requesting = requesting;
        }
    }

    // The source of the privacy-options form (form = the loaded form, if any).
    public static final class FormSource {
        public final java.util.concurrent.atomic.AtomicReference form;

        FormSource(java.util.concurrent.atomic.AtomicReference form) {
            this.form = form;
        }
    }
}
