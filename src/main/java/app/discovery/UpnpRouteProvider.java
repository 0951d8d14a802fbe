/*
 * Discovers devices and creates a UpnpPlaybackSession for each requested route id. The constructor
 * starts a low-priority SearchTask thread, an SsdpListener thread and a CleanupHandler on its own
 * HandlerThread, which gets message 0 first. The static init() and shutdown() keep at most one
 * instance. init shuts down any previous instance and registers the new one through E_2; shutdown
 * stops the three workers and unregisters it.
 */
package app.discovery;

import android.content.IntentFilter;
import android.os.HandlerThread;

import com.solnera.vradio.MainActivity;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import s0.E_2;

import app.work.DeviceRegistry;

public final class UpnpRouteProvider extends s0.v_2 {

	public static final ArrayList<IntentFilter> filters = new ArrayList<>();
	public static UpnpRouteProvider instance;

	static {
		// One filter with the UPnP category, shared by every instance.
		final var filter = new IntentFilter();
		filter.addCategory("UPnP");
		filters.add(filter);
	}

	public final DeviceRegistry deviceRegistry = new DeviceRegistry(this);

	public final CleanupHandler controlHandler;
	public final SsdpListener notifyWorker;
	public final SearchTask searchWorker;

	public DatagramSocket socket = null;
	public volatile boolean running = false;

	public UpnpRouteProvider(final MainActivity context) {
		super(context, null);

		searchWorker = new SearchTask(this);
		final Thread ast = new Thread(searchWorker, "uast");
		ast.setPriority(Thread.MIN_PRIORITY);
		ast.start();

		notifyWorker = new SsdpListener(this);
		final Thread dt = new Thread(notifyWorker, "udt");
		dt.setPriority(Thread.NORM_PRIORITY);
		dt.start();

		final HandlerThread thread = new HandlerThread("udct");
		thread.start();
		controlHandler = new CleanupHandler(this, thread);
		controlHandler.sendEmptyMessage(0);
	}

	@Override
	public final s0.u_2 d(final String routeId) {
		return new UpnpPlaybackSession(this, routeId);
	}

	public static void init(final MainActivity mra) {
		shutdown(mra);
		E_2.d(mra);
		instance = new UpnpRouteProvider(mra);
		E_2.b();
		E_2.c().a(instance, false);
	}

	public static void shutdown(final MainActivity mra) {
		if (instance == null) return;
		instance.notifyWorker.running = false;
		// Closing the socket wakes a thread blocked receiving on it, so the listener can see
		// running cleared.
		if (instance.socket != null) instance.socket.close();
		// The permit released next lets a thread waiting on the channel go on and see running
		// cleared.
		instance.searchWorker.running = false;
		((Semaphore) instance.searchWorker.channel).release();
		((HandlerThread) instance.controlHandler.worker).quitSafely();
		E_2.d(mra);
		final UpnpRouteProvider provider = instance;
		if (provider == null) throw new IllegalArgumentException("providerInstance must not be null");
		E_2.b();
		E_2.c().i(provider);
		instance = null;
	}

	@Override
	public final void f(final s0.q_2 si) {
		if (si == null) return;
		running = si.b();
		// Each call with b() true adds one permit to the search worker's semaphore.
		if (running) ((Semaphore) searchWorker.channel).release();
	}

	public static String fetchText(final UpnpRouteProvider provider, URL url) throws IOException {
		HttpURLConnection con = (HttpURLConnection) (url).openConnection();
		con.setRequestMethod("GET");
		con.setRequestProperty("User-Agent", "Android UPnP/1.0");
		con.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml");
		con.setConnectTimeout(10000);

		// The body is read in 2048-byte chunks until read returns 0 or -1, then returned whole;
		// I/O errors propagate to the caller.
		try (var in = con.getInputStream()) {
			int bytesRead;
			var buffer = new byte[2048];
			var sb = new StringBuilder();
			while ((bytesRead = in.read(buffer)) > 0) sb.append(new String(buffer, 0, bytesRead));
			return sb.toString();
		}
	}
}
