/*
 * Gates playback against buffering progress: onFrameWritten compares elapsedSeconds with a moving
 * threshold, releasing a one-shot readSignal that flush blocks on, and clearing the throttled flag
 * set by release, which then notifies listener.
 */
package app.media.stream;

import androidx.appcompat.widget.a_2;

import audio.player.AdSession;
import com.solnera.vradio.PlaybackService;

import java.util.concurrent.Semaphore;

public abstract class AbstractStream extends StreamLoader {

    public boolean open;
    public long position;
    public final long bufferAhead;
    public double threshold;
    public boolean throttled;
    public volatile Semaphore readSignal;

    public AbstractStream(PlaybackService service, a_2 config, AdSession adSession) {
        super(service, config, adSession);
        position   = 0;
        open       = true;
        throttled  = false;
        readSignal = new Semaphore(0);
        bufferAhead = config.b;
        threshold  = bufferAhead;
    }

    @Override
    public final void onFrameWritten() {
        if (open && elapsedSeconds > threshold) {
            // One-shot: nulling the semaphore makes later crossings and flush calls skip it.
            if (readSignal != null) { readSignal.release(); readSignal = null; }
            if (throttled) {
                throttled = false;
                listener.onChange(outputSink);
            }
        }
    }

    @Override public final boolean hasMoreFrames() { return open; }

    /**
     * Example: bufferAhead 5 and elapsedSeconds 12 give threshold 17.
     */
    @Override public final void release() { threshold = elapsedSeconds + bufferAhead; throttled = true; }

    @Override public final void flush() {
        // Local copy, since the volatile field may be nulled concurrently.
        Semaphore semaphore = readSignal;
        if (semaphore != null) semaphore.acquireUninterruptibly();
    }
}
