/*
 * Drives playback on one device, found by uuid in the provider's DeviceRegistry. f() starts a
 * worker HandlerThread with a UpnpRendererHandler, queues message 1 and takes a wake lock and
 * Wi-Fi locks. i() queues a stop when the preference allows, quits the thread, stops the playback
 * service and releases the locks. Media intents and volume calls become handler messages: PLAY 2,
 * STOP 3, adjust 4 and set 5. Device.kind is set to 2 by f() and to 1 by e() and i(), each
 * followed by a registry refresh.
 */
package app.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;

import cast.UPnPPlaybackService;

import java.util.ArrayList;

import app.prefs.Prefs;

import app.work.DeviceRegistry;

public final class UpnpPlaybackSession extends s0.u_2 {

	public final Device route;
	public final UpnpRouteProvider provider;
	public final PowerManager.WakeLock wakeLock;
	public final WifiManager.WifiLock wifiLock, wifiLockFull;

	public UpnpRendererHandler handler;
	public HandlerThread thread;

	public UpnpPlaybackSession(final UpnpRouteProvider provider, final String uuid) {
		this.provider = provider;
		final DeviceRegistry registry = provider.deviceRegistry;
		Device found = null;
		synchronized (registry.devices) {
			for (final Object device : (ArrayList<?>) registry.devices) {
				if (((Device) device).uuid.equals(uuid)) {
					found = (Device) device;
					break;
				}
			}
			// unknown routes get a fresh device that is not added to the registry
			if (found == null) found = new Device((UpnpRouteProvider) registry.owner);
		}
		route = found;
		wakeLock = ((PowerManager) provider.a.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "vradio:up.pwl");
		// Not reference-counted, so one release in i() frees the lock however many times f()
		// acquired it.
		wakeLock.setReferenceCounted(false);
		final WifiManager wm = (WifiManager) provider.a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		// Below API 29 a WIFI_MODE_FULL lock is taken alongside the high-performance one; from 29
		// on it is null and skipped.
		if (Build.VERSION.SDK_INT < 29) {
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "vradio:up.wflf");
			wifiLock.setReferenceCounted(false);
		} else wifiLock = null;
		wifiLockFull = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "vradio:up.wfl");
		wifiLockFull.setReferenceCounted(false);
	}

	@Override
	public final boolean d(final Intent intent) {
		// Returns false before f(), after i(), and for an intent with no action; other unknown
		// actions are still sent, with code -1.
		if (handler == null || intent.getAction() == null) return false;
		var msg = Message.obtain();
		msg.setData(intent.getExtras());
		msg.what = switch (intent.getAction()) {
			case "android.media.intent.action.PLAY" -> 2;
			case "android.media.intent.action.STOP" -> 3;
			default -> -1;
		};
		handler.sendMessage(msg);
		return true;
	}

	@Override
	public final void e() {
		route.kind = 1;
		provider.deviceRegistry.refresh();
		provider.a.stopService(new Intent(provider.a, UPnPPlaybackService.class));
	}

	@Override
	public final void f() {
		final var route = this.route;
		try {
			thread = new HandlerThread("uot");
			thread.start();
			handler = new UpnpRendererHandler(this, thread.getLooper(), route);
			handler.sendEmptyMessage(1);
			route.kind = 2;
			provider.deviceRegistry.refresh();
		} catch (Exception exc) {}
		wakeLock.acquire();
		if (wifiLock != null) wifiLock.acquire();
		wifiLockFull.acquire();
	}

	@Override
	public final void g(int volume) {
		if (handler == null) return;
		final var msg = Message.obtain(null, 5);
		msg.getData().putInt("v", volume);
		// Earlier pending set-volume messages are dropped so only the latest absolute value is
		// sent. Relative changes in j() are not collapsed, since each delta counts.
		handler.removeMessages(msg.what);
		handler.sendMessage(msg);
	}

	@Override
	public final void i(final int reason) {
		route.kind = 1;
		provider.deviceRegistry.refresh();

		if (handler != null && Prefs.of(provider.a).prefs.getBoolean("pref_key_stop_remote_playback", true)) {
			final var msg = Message.obtain();
			msg.what = 3;
			msg.getData().putBoolean("updateNotification", false);
			handler.sendMessage(msg);
		}
		// quitSafely still handles the stop message queued above before the looper ends.
		if (thread != null) thread.quitSafely();

		thread = null;
		handler = null;

		provider.a.stopService(new Intent(provider.a, UPnPPlaybackService.class));
		wakeLock.release();
		if (wifiLock != null) wifiLock.release();
		wifiLockFull.release();
	}

	@Override
	public final void j(int delta) {
		if (handler == null) return;
		var msg = Message.obtain(null, 4);
		msg.getData().putInt("delta", delta);
		handler.sendMessage(msg);
	}
}
