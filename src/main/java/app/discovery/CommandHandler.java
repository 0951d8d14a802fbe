/*
 * Serves two roles, chosen by the constructor. In mode 0 it runs on a session's worker looper. It
 * turns each message into a fixed 4096-byte little-endian frame and writes it to a socket, one
 * message at a time under a shared semaphore. A write error or a closeSocket request closes the
 * socket and removes the session's entry from the VLinkRegistry. In mode 1 it updates route state
 * on pif for route events, then fans each event out to every observer of each still-live router
 * through dispatchMessage. The owner, target and pending fields hold different types in each mode,
 * and each mode casts them back.
 */
package app.discovery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import R.b_2;

import s0.B_2;
import s0.E_2;
import s0.H_2;
import s0.Q_2;
import s0.S_2;
import s0.f_2;
import s0.x_2;
import s0.y_2;

import app.work.VLinkRegistry;

public final class CommandHandler extends Handler {

	/**
	 * 0 for the socket writer built by the four-argument constructor, 1 for the event fan-out;
	 * handleMessage switches on it.
	 */
	public final int mode;

	public final Object owner, target;
	public final Serializable pending;

	public CommandHandler(final VlinkPlaybackSession owner, final Looper looper, final Socket target, final Semaphore pending) {
		super(looper);
		mode = 0;
		this.owner = owner;
		this.target = target;
		this.pending = pending;
	}

	public CommandHandler(final f_2 owner) {
		// The no-argument super binds to the calling thread's looper, so this constructor must run
		// on a thread that has one.
		super();
		mode = 1;
		this.owner = owner;
		// Scratch list that is filled with each message's observers and emptied after dispatch.
		this.target = new ArrayList<y_2>();
		// Routes added by 0x0108 events, held until a 0x0106 event passes them to r.
		this.pending = new ArrayList<B_2>();
	}

	public static void dispatchMessage(final y_2 owner, final int what, final Object obj, final int arg1) {
		final E_2 router = owner.a;
		final x_2 callback = owner.b;
		// The high byte picks the event group, e.g. 0x0203 & 0xff00 = 0x0200; the full code then
		// picks the callback.
		switch (what & 0xff00) {
			case 0x0100: {
				// 0x0106 and 0x0108 carry a pair of the previous and the new route
				final boolean paired = what == 0x0108 || what == 0x0106;
				final B_2 route = paired ? (B_2) ((b_2) obj).b : (B_2) obj;
				final B_2 previous = paired ? (B_2) ((b_2) obj).a : null;
				if (route == null) break;
				boolean deliver = true;
				// An event reaches the observer when bit 0x2 of owner.d is set or route.h(owner.c)
				// is true. Otherwise it is dropped except in one case: a 0x0106 with arg1 3, a
				// non-null E_2.c().u whose d is set, a new route whose d() is true and a previous
				// route whose d() is false.
				if ((owner.d & 2) == 0 && !route.h(owner.c)) {
					final H_2 params = E_2.c().u;
					deliver = params != null && params.d && route.d() && what == 0x0106 && arg1 == 3 && previous != null && !previous.d();
				}
				if (!deliver) break;
				switch (what) {
					case 0x0101:
						callback.d(route);
						break;
					case 0x0102:
						callback.f(route);
						break;
					case 0x0103:
						callback.e(route);
						break;
					case 0x0104:
						callback.k(route);
						break;
					case 0x0106:
						callback.h(router, route, arg1);
						break;
					case 0x0107:
						callback.j(router, route, arg1);
						break;
					case 0x0108:
						callback.h(router, route, arg1);
				}
				break;
			}
			case 0x0200: {
				switch (what) {
					case 0x0201:
						callback.a();
						break;
					case 0x0202:
						callback.c();
						break;
					case 0x0203:
						callback.b();
				}
				break;
			}
			case 0x0300:
				if (what == 0x0301) callback.l((H_2) obj);
		}
	}

	/**
	 * Queues an event with the given code and object on this handler's own looper.
	 */
	public void send(final int what, final Object active) {
		obtainMessage(what, active).sendToTarget();
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (mode) {
			case 0: {
				final Socket socket = (Socket) target;
				final var player = (VlinkPlaybackSession) owner;
				final var channel = (Semaphore) pending;
				try {
					try {
						// Blocks until the shared semaphore has a permit. The finally below gives
						// it back, so frames are written one at a time and none is written before
						// the first permit arrives.
						channel.acquire();
						final Bundle bundle = msg.getData();
						// The buffer is never trimmed: bb.array() writes all 4096 bytes,
						// zero-padded after the code byte and payload. A payload that does not fit
						// throws BufferOverflowException, which ends with the socket being closed
						// below.
						var bb = ByteBuffer.allocate(4096).order(ByteOrder.LITTLE_ENDIAN);
						bb.put((byte) msg.what);
						switch (msg.what) {
							case CommandHandler.WHAT_SWITCH: {
								final int i = bundle.getInt("stationId");
								bb.putInt(i);
								// A negative stationId is followed by three length-prefixed UTF-8
								// strings; a stationId of 0 or more is followed by a two-byte
								// streamId. Missing extras read as 0, so an empty bundle sends
								// code 2, four zero bytes and a zero short.
								if (i < 0) {
									byte[] arr = bundle.getString("stationName", "").getBytes(StandardCharsets.UTF_8);
									bb.putInt(arr.length);
									bb.put(arr);
									arr = bundle.getString("stationStream", "").getBytes(StandardCharsets.UTF_8);
									bb.putInt(arr.length);
									bb.put(arr);
									arr = bundle.getString("stationWebsite", "").getBytes(StandardCharsets.UTF_8);
									bb.putInt(arr.length);
									bb.put(arr);
								} else bb.putShort(bundle.getShort("streamId"));
								break;
							}
							case CommandHandler.WHAT_SET_VOLUME:
								bb.putInt(bundle.getInt("v"));
								break;
							case CommandHandler.WHAT_ADJUST_VOLUME:
								bb.putInt(bundle.getInt("delta"));
						}

						new DataOutputStream(socket.getOutputStream()).write(bb.array());
						// Throwing after the write reuses the error path, so a closeSocket request
						// sends its frame, then closes the socket and removes the entry.
						if (bundle.getBoolean("closeSocket", false)) throw new Exception("");
					} catch (Exception exc) {
						exc.getMessage();
						try {
							socket.close();
						} catch (Exception exc1) {
							exc1.getMessage();
						} finally {
							// In finally, so the entry is removed whether or not close()
							// succeeded.
							VLinkRegistry.removeEntry(player.owner.registry, player.target);
						}
					}
				} finally {
					channel.release();
				}
				break;
			}
			case 1: {
				final int what = msg.what, arg1 = msg.arg1;
				final Object obj = msg.obj;
				final var pif = (f_2) owner;
				// Checked before the switch, so a 0x0103 event for a route whose c equals that of
				// pif.e() calls p(true) before the per-code handling.
				if ((what == 0x0103) && pif.e().c.equals(((B_2) obj).c))
					pif.p(true);
				final var pending = (ArrayList<B_2>) this.pending;
				switch (what) {
					case 0x0101: {
						pif.s.q((B_2) obj);
						break;
					}
					case 0x0102: {
						pif.s.r((B_2) obj);
						break;
					}
					case 0x0103: {
						final S_2 provider = pif.s;
						final B_2 route = (B_2) obj;
						// Acts only when route.c() is not pif.s; then the index that l returns
						// selects the element of r passed to x, and a negative index does nothing.
						if (route.c() != provider) {
							final int index = provider.l(route);
							if (index >= 0) provider.x((Q_2) provider.r.get(index));
						}
						break;
					}
					case 0x0108: {
						final var route = (B_2) ((b_2) obj).b;
						// Kept so that a later 0x0106 can pass it to r once the new route's d() is
						// true and pif.v is set.
						pending.add(route);
						pif.s.q(route);
						pif.s.s(route);
						break;
					}
					case 0x0106: {
						final var route = (B_2) ((b_2) obj).b;
						pif.s.s(route);
						if (pif.v != null && route.d()) {
							for (B_2 route1 : pending) pif.s.r(route1);
							pending.clear();
						}
					}
				}
				final var observers = (ArrayList<y_2>) target;
				try {
					// Walks the weak references backwards so that removing a cleared one does not
					// shift the entries still to visit.
					for (var i = pif.i.size() - 1; i >= 0; --i) {
						final E_2 router = (E_2) ((WeakReference<?>) pif.i.get(i)).get();
						if (router == null) pif.i.remove(i);
						else observers.addAll(router.b);
					}
					for (var observer : observers) dispatchMessage(observer, what, obj, arg1);
				} finally {
					// Cleared in finally so the scratch list holds no observers between messages,
					// even if a callback throws.
					observers.clear();
				}
			}
		}
	}

	/**
	 * One-byte command codes written first in each frame; they match the what values that
	 * VlinkPlaybackSession sends.
	 */
	static final int WHAT_SWITCH = 2;
	static final int WHAT_STOP = 3;
	static final int WHAT_SET_VOLUME = 5;
	static final int WHAT_ADJUST_VOLUME = 4;
}
