package app.ads.loader;

/**
 * 开屏广告的加载回调
 */
public abstract class AppOpenAdLoader extends ads.BaseLoadCallback {
}
