/*
 * Drives playback on one VLinkManager registry entry, matched by name, over a TCP socket. f()
 * creates an unconnected Socket and a zero-permit Semaphore and hands both to a ConsentTask thread
 * and to a CommandHandler on a worker HandlerThread, so queued commands are written only after a
 * permit is released. Media intents and volume calls become handler messages with the
 * CommandHandler codes. i() ends the session by stopping or closing the socket, quitting the
 * thread, stopping the playback service and releasing the Wi-Fi locks. target.flags is set to 2 by
 * f() and to 1 by e() or i(), each followed by a registry refresh.
 */
package app.discovery;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.HandlerThread;
import android.os.Message;

import cast.VLinkPlaybackService;

import app.consent.ConsentTask;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import app.prefs.Prefs;

import app.work.VLinkRegistry;

public final class VlinkPlaybackSession extends s0.u_2 {

	public final VLinkManager owner;
	public final StationEntry target;
	public final WifiManager.WifiLock wifiLock, wifiLockFull;

	public CommandHandler handler;
	public HandlerThread thread;

	public VlinkPlaybackSession(final VLinkManager owner, final String name) {
		super();
		this.owner = owner;
		final VLinkRegistry registry = owner.registry;
		StationEntry found = null;
		synchronized (registry.entries) {
			for (final Object entry : (ArrayList<?>) registry.entries) {
				if (((StationEntry) entry).name.equals(name)) {
					found = (StationEntry) entry;
					break;
				}
			}
			// unknown routes get a fresh entry that is not added to the registry
			if (found == null) found = new StationEntry();
		}
		target = found;
		final WifiManager wm = (WifiManager) owner.a.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (Build.VERSION.SDK_INT < 29) {
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "vradio:vl.wflf");
			wifiLock.setReferenceCounted(false);
		} else wifiLock = null;
		wifiLockFull = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "vradio:vl.wfl");
		wifiLockFull.setReferenceCounted(false);
	}

	@Override
	public final boolean d(final Intent intent) {
		if (handler == null || intent.getAction() == null) return false;
		final var msg = Message.obtain();
		// The intent's extras become the message bundle, which CommandHandler reads for stationId
		// and the station strings.
		msg.setData(intent.getExtras());
		msg.what = switch (intent.getAction()) {
			case "android.media.intent.action.PLAY" -> CommandHandler.WHAT_SWITCH;
			case "android.media.intent.action.STOP" -> CommandHandler.WHAT_STOP;
			default -> -1;
		};
		handler.sendMessage(msg);
		return true;
	}

	@Override
	public final void e() {
		target.flags = 1;
		owner.registry.refresh();
		owner.a.stopService(new Intent(owner.a, VLinkPlaybackService.class));
	}

	@Override
	public final void f() {
		try {
			final var wifiPermission = new Semaphore(0);
			final var socket = new Socket();
			new Thread(new ConsentTask(this, socket, wifiPermission, 11), "vimt").start();
			thread = new HandlerThread("vot");
			thread.start();
			handler = new CommandHandler(this, thread.getLooper(), socket, wifiPermission);
			final var msg = Message.obtain();
			// Code 1 is queued first, so its one-byte frame is written before any later command.
			msg.what = 1;
			handler.sendMessage(msg);
			target.flags = 2;
			owner.registry.refresh();
		} catch (Exception ignored) {}
		if (wifiLock != null) wifiLock.acquire();
		wifiLockFull.acquire();
	}

	@Override
	public final void g(int volume) {
		if (handler == null) return;
		final var msg = Message.obtain();
		msg.what = CommandHandler.WHAT_SET_VOLUME;
		msg.getData().putInt("v", volume);
		handler.removeMessages(msg.what);
		handler.sendMessage(msg);
	}

	@Override
	public final void i(final int reason) {
		target.flags = 1;
		owner.registry.refresh();
		if (handler != null) {
			// With the preference on, which is the default, a stop frame is queued with
			// closeSocket, so the handler closes the socket and removes the entry after writing
			// it. Otherwise the socket is closed here at once.
			if (Prefs.of(owner.a).prefs.getBoolean("pref_key_stop_remote_playback", true)) {
				final var msg = Message.obtain();
				msg.what = CommandHandler.WHAT_STOP;
				msg.getData().putBoolean("closeSocket", true);
				handler.sendMessage(msg);
			} else try {
				((Socket) handler.target).close();
			} catch (IOException ignored) {}
		}
		// quitSafely still handles the queued stop before the looper ends.
		if (thread != null) thread.quitSafely();
		thread = null;
		handler = null;
		owner.a.stopService(new Intent(owner.a, VLinkPlaybackService.class));
		if (wifiLock != null) wifiLock.release();
		wifiLockFull.release();
	}

	@Override
	public final void j(int delta) {
		if (handler == null) return;
		// The local volume is clamped to 0..100, e.g. 95 + 10 gives 100 and 3 - 5 gives 0, while
		// the raw delta is still sent.
		target.volume = Math.max(0, Math.min(target.volume + delta, 100));
		var msg = Message.obtain();
		msg.what = CommandHandler.WHAT_ADJUST_VOLUME;
		msg.getData().putInt("delta", delta);
		handler.sendMessage(msg);
	}
}
