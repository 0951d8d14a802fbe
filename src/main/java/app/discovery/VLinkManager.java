/*
 * Runs one provider instance, held in the static instance field, which starts two SearchTask
 * threads and a handler thread when built. install tears down any previous instance, builds a new
 * one and registers it through E_2; shutdown stops the workers and unregisters it. The vast
 * worker's channel is a Semaphore that f releases whenever a request reports connected, and
 * shutdown releases it once more after clearing running. Each route id passed to d gets its own
 * VlinkPlaybackSession.
 */
package app.discovery;

import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.HandlerThread;

import com.solnera.vradio.MainActivity;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

import app.work.VLinkRegistry;
import s0.E_2;
import s0.q_2;
import s0.u_2;
import s0.v_2;
import com.solnera.vradio.R;

public final class VLinkManager extends v_2 {
  public static final ArrayList intentFilters;
  public static Uri resourceUri;
  public final VLinkRegistry registry;
  /**
   * Volatile so the value written in f is seen by other threads that read it without locking.
   */
  public volatile boolean connected = false;
  public final CleanupHandler controlHandler;

  public static VLinkManager instance;
  public final SearchTask vdtWorker;
  public final SearchTask vastWorker;

  static {
    IntentFilter filter = new IntentFilter();
    filter.addCategory("VLink");
    intentFilters = new ArrayList<>();
    VLinkManager.intentFilters.add(filter);
  }

  public VLinkManager(MainActivity main) {
    super(main, null);
    this.registry = new VLinkRegistry(this);

    this.vastWorker = new SearchTask(this, 1);
    Thread vastThread = new Thread(this.vastWorker, "vast");
    // The vast thread runs at the minimum thread priority (1), the vdt thread below at normal
    // priority (5).
    vastThread.setPriority(1);
    vastThread.start();

    this.vdtWorker = new SearchTask(this, 2);
    Thread vdtThread = new Thread(this.vdtWorker, "vdt");
    vdtThread.setPriority(5);
    vdtThread.start();

    HandlerThread controlThead = new HandlerThread("vdct");
    controlThead.start();
    this.controlHandler = new CleanupHandler(this, controlThead);
    this.controlHandler.sendEmptyMessage(0);
  }

  public static void install(MainActivity main) {
    // Shutting down first keeps at most one manager and its threads alive at a time.
    VLinkManager.shutdown(main);
    // The URI is built once and reused by later installs.
    if (VLinkManager.resourceUri == null) {
      // android.resource URI of a bundled resource
      Resources resources = main.getResources();
      VLinkManager.resourceUri = new Uri.Builder()
          .scheme("android.resource")
          .authority(resources.getResourcePackageName(R.drawable.ic_cast_artwork))
          .appendPath(resources.getResourceTypeName(R.drawable.ic_cast_artwork))
          .appendPath(resources.getResourceEntryName(R.drawable.ic_cast_artwork)).build();
    }

    E_2.d(main);
    VLinkManager manager = new VLinkManager(main);
    instance = manager;
    E_2.b();
    E_2.c().a(manager, false);
  }

  public static void shutdown(MainActivity main) {
    VLinkManager current = VLinkManager.instance;
    if (current != null) {
      current.vdtWorker.running = false;
      DatagramSocket socket = (DatagramSocket) VLinkManager.instance.vdtWorker.channel;
      // Closing the socket makes any receive blocked on it throw SocketException; a null socket is
      // skipped.
      if (socket != null) {
        socket.close();
      }

      VLinkManager.instance.vastWorker.running = false;
      ((Semaphore) VLinkManager.instance.vastWorker.channel).release();
      ((HandlerThread) VLinkManager.instance.controlHandler.worker).quitSafely();
      E_2.d(main);
      VLinkManager manager = VLinkManager.instance;
      if (manager == null) {
        throw new IllegalArgumentException("providerInstance must not be null");
      }
      E_2.b();
      E_2.c().i(manager);
      VLinkManager.instance = null;
    }

  }

  @Override
  public final void f(q_2 request) {
    if (request == null) {
      return;
    }

    this.connected = request.b();
    if (this.connected) {
      // wake the "vast" worker
      ((Semaphore) vastWorker.channel).release();
    }

  }

  @Override
  public final u_2 d(String routeId) {
    return new VlinkPlaybackSession(this, routeId);
  }
}
