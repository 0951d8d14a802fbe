package app.gesture;

// Stand-in for two library classes that the shrinker merged under one name: the Mobile Ads
// AdRequest.Builder (int) and androidx ContentInfoCompat.BuilderCompat31Impl (ClipData, source);
// and two consent SDK helpers: the form's failure listener (listener, 6), which tells the
// dismissed listener, and a holder filled once (8, false), whose get asks the provider it holds.
// (GestureDetectorCompat, which the shrinker merged in too, has its own stand-in.)
public class GestureHelper implements androidx.core.view.ContentInfoCompat.BuilderCompat {
    public Object value;
    public final android.os.Bundle extras = new android.os.Bundle();
    private android.view.ContentInfo.Builder content;

    /** AdRequest.Builder */
    public GestureHelper(int unused) {
    }

    /** The consent form's failure listener. */
    public GestureHelper(m3.OnReadyListener dismissed, int kind) {
        this.value = dismissed;
    }

    /** A provider holder, filled later (value). */
    public GestureHelper(int kind, boolean unused) {
    }

    /** The form could not be loaded: the dismissed listener is told. */
    public void onFailure(Object formError) {
        ((m3.OnReadyListener) value).onReady();
    }

    public Object get() {
        return ((provider.Provider) value).get();
    }

    /** ContentInfoCompat.Builder on API 31 and later */
    public GestureHelper(android.content.ClipData clip, int source) {
        this.content = new android.view.ContentInfo.Builder(clip, source);
        this.value = content;
    }

    public void setLinkUri(android.net.Uri link) {
        content.setLinkUri(link);
    }

    public void setExtras(android.os.Bundle extras) {
        content.setExtras(extras);
    }

    public androidx.core.view.ContentInfoCompat build() {
        return new androidx.core.view.ContentInfoCompat(content.build());
    }
}
