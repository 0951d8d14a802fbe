package app.lifecycle;

// Stand-in for the consent SDK's OnConsentInfoUpdateSuccessListener as the merged hub
// MultiActionHandler implements it (showConsentForm); the consent update task calls it through
// m3.OnReadyListener.onReady.
public interface LifecycleListener extends m3.OnReadyListener {
    void showConsentForm();

    @Override
    default void onReady() {
        showConsentForm();
    }
}
