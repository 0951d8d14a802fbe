package m3;

// Stand-in for the consent SDK's OnConsentInfoUpdateSuccessListener.
public interface OnReadyListener {
    void onReady();
}
