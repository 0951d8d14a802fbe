/*
 * Runs playback commands on its looper, each carrying an AdSession in msg.obj. The commands start,
 * stop, release, resume, pause and seek a session, attach its HTTP helper, and set looping,
 * equalizer bands, gain and the sleep timer. Gain, bands, timer and looping are kept as fields, so
 * a session started later inherits them in case 1. Results go back to the service through its
 * messenger: code 6 after state changes, 16 for track info, 3 for errors and -2 for text. lock
 * serialises helper attachment, teardown and release.
 */
package app.playback2;

import app.ui2.BackgroundTask;

import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;

import com.solnera.vradio.PlaybackService;

import app.model.AudioInfo;
import app.model.Label;

import audio.player.AdSession;
import audio.player.CodecAudioPlayer;
import audio.player.AudioProgram;
import audio.player.SessionListener;
import audio.player.FadeRamp;
import audio.player.StreamHolder;
import audio.player.HttpHelper;
import audio.player.AudioCommand;

import app.media.stream.AudioDemuxer;
import app.media.stream.StreamLoader;

public final class PlaybackHandler extends Handler implements SessionListener {

  public final PlaybackService service;

  public final Object lock = new Object();
  public int gain = 0;
  public int[] equalizerBands = new int[5];
  public FadeRamp sleepTimer = null;
  public boolean looping = false;

  public PlaybackHandler(Looper looper, PlaybackService service) {
    super(looper);
    this.service = service;
  }

  @Override
  public final void handleMessage(Message msg) {
    // Cases 5, 6, 7, 9 and 101 to 104 accept a null session; cases 1, 3 and 8 read its fields
    // directly.
    final AdSession session = (AdSession)msg.obj;
    switch (msg.what) {
      case 1: {
        // "fi" is in seconds: a value of 30 sets a deadline 30000 ms after the current
        // elapsedRealtime, with second argument 0 where case 103 uses 1.
        int fadeTime = msg.getData().getInt("fi");
        final AudioDemuxer demuxer = session.demuxer;
        final StreamHolder holder = session.holder;
        if ((demuxer != null) && (holder != null)) {
          // sync properties between service state and holder.
          holder.gainPercent = this.gain;
          CodecAudioPlayer player = holder.codecPlayer;
          if (player != null) {
            // Gain percent becomes a multiplier: 0 gives 1.0, 50 gives 1.5 and -100 gives 0.0.
            player.gain = this.gain / 100.0F + 1.0F;
          }
          // The handler, holder and player share one array instance; case 101 replaces the
          // reference rather than editing the array.
          holder.eqBands = this.equalizerBands;
          if (player != null) {
            player.eqBands = this.equalizerBands;
            player.eqDirty = true;
          }
          if (fadeTime > 0) {
            this.sleepTimer = new FadeRamp(fadeTime * 1000L + SystemClock.elapsedRealtime(), 0);
          }
          // A timer left from an earlier message is applied to the new session too; once expired
          // it is applied one last time and then dropped.
          if (this.sleepTimer != null) {
            session.setFade(this.sleepTimer);
            if (this.sleepTimer.isExpired()) {
              this.sleepTimer = null;
            }
          }
          StreamHolder current = session.holder;
          if (current != null) {
            current.alarm = this.looping;
            CodecAudioPlayer currentPlayer = current.codecPlayer;
            if (currentPlayer != null) {
              currentPlayer.alarmStream = this.looping;
              currentPlayer.codecHandler.post(new AudioProgram(currentPlayer, 3));
            }
          }
          // run the session on a dedicated thread.
          Thread spt = new Thread(new BackgroundTask(this, demuxer, holder, session, 8));
          spt.setName("spt");
          spt.setPriority(Thread.MAX_PRIORITY);
          spt.start();
        } else {
          // A start without a demuxer or holder throws on this handler's thread.
          throw new IllegalStateException();
        }
        break;
      }
      case 2:
        this.stopSession(session);
        this.releaseResources(session);
        break;
      case 3: {
        synchronized (this.lock) {
          StreamHolder holder = session.holder;
          // Attaches a helper only once: this is skipped when one is already present or the
          // session has no settings.
          if ((holder != null) && (holder.httpHelper == null) && (session.settings != null)) {
            HttpHelper duration = new HttpHelper(this, this.service, session);
            StreamHolder target = session.holder;
            if ((target != null) && (target.httpHelper == null)) {
              target.httpHelper = duration;
            }
            CodecAudioPlayer player;
            // Only a suspended player is restarted here; a running one is left alone.
            if ((target != null) && ((player = target.codecPlayer) != null) && player.suspended) {
              // resume a paused player
              CodecAudioPlayer resumed = target.codecPlayer;
              if (resumed != null) {
                resumed.startPlayback();
              }
            }
          }
        }
        break;
      }
      case 4:
        this.stopSession(session);
        break;
      case 5:
        if ((session != null) && (session.holder != null)) {
          CodecAudioPlayer player = session.holder.codecPlayer;
          if (player != null) {
            player.startPlayback();
            this.sendPaused(session);
          }
        }
        break;
      case 6:
        if ((session != null) && (session.holder != null)) {
          CodecAudioPlayer player = session.holder.codecPlayer;
          if (player != null) {
            // Only an active player is marked suspended and has its AudioTrack paused, but code 6
            // is sent either way.
            if (player.active) {
              player.suspended = true;
              AudioTrack track = player.track;
              if (track != null) {
                track.pause();
              }
            }
            this.sendPaused(session);
          }
        }
        break;
      case 7: {
        // seek to position...
        long start = msg.getData().getLong("s");
        if (session == null) {
          break;
        }
        StreamHolder holder = session.holder;
        // Notifications are sent only when seekTo reports success; an unknown or failed seek sends
        // nothing.
        if ((holder != null) && holder.seekTo(start)) {
          this.sendPaused(session);
          this.sendTrackInfo(session);
        }
        break;
      }
      case 8:
        if (session.holder != null) {
          CodecAudioPlayer player = session.holder.codecPlayer;
          if ((player != null) && (!player.suspended)) {
            player.startPlayback();
            // While looping, the service also receives code 102 with this session.
            if (this.looping) {
              final Message message = Message.obtain(null, 102, session);
              try {
                this.service.messenger.send(message);
              } catch (RemoteException e2) {
              }
            }
            this.sendPaused(session);
          }
        }
        break;
      case 9:
        // Stored even with no session, so the next case 1 copies it into the new holder and
        // player.
        this.looping = msg.getData().getBoolean("r");
        if (session != null) {
          if (session.demuxer instanceof StreamLoader) {
            ((StreamLoader) session.demuxer).options.a = this.looping;
          }
          StreamHolder holder = session.holder;
          if (holder != null) {
            holder.alarm = this.looping;
            CodecAudioPlayer player = holder.codecPlayer;
            if (player != null) {
              player.alarmStream = this.looping;
              player.codecHandler.post(new AudioProgram(player, 3));
            }
          }
        }
        break;
      case 101: {
        // getIntArray returns null when "b" is missing, and that null is stored and propagated.
        int[] equalizerBands = msg.getData().getIntArray("b");
        this.equalizerBands = equalizerBands;
        if (session != null) {
          StreamHolder holder = session.holder;
          // The field was already updated, so state changes even when this throws for a session
          // without a holder.
          if (holder == null) {
            throw new IllegalStateException();
          }
          holder.eqBands = equalizerBands;
          CodecAudioPlayer player = holder.codecPlayer;
          if (player != null) {
            player.eqBands = equalizerBands;
            player.eqDirty = true;
          }
        }
        break;
      }
      case 102: {
        // getInt defaults to 0 when "a" is missing, which resets the gain multiplier to 1.0.
        final int gain = msg.getData().getInt("a");
        this.gain = gain;
        if (session != null) {
          StreamHolder holder = session.holder;
          if (holder == null) {
            throw new IllegalStateException();
          }
          holder.gainPercent = gain;
          CodecAudioPlayer player = holder.codecPlayer;
          if (player != null) {
            player.gain = gain / 100.0F + 1.0F;
          }
        }
        break;
      }
      case 103:
        // "st" goes straight in as FadeRamp's first argument, the slot case 1 fills with an
        // elapsedRealtime deadline in milliseconds.
        sleepTimer = new FadeRamp(msg.getData().getLong("st"), 1);
        if (session != null) {
          session.setFade(sleepTimer);
          if ((sleepTimer != null) && sleepTimer.isExpired()) {
            sleepTimer = null;
          }
        }
        break;
      case 104:
        // Clears both the stored timer and the session's fade, so a later start does not inherit
        // it.
        sleepTimer = null;
        if (session != null) {
          session.setFade(null);
        }
        break;
      default:
        super.handleMessage(msg);
    }
  }

  public final void sendPaused(final AdSession session) {
    // Skip the notification while a start message is pending.
    if (this.hasMessages(1)) {
      return;
    }
    final Message message = Message.obtain(null, 6, session);
    try {
      this.service.messenger.send(message);
    } catch (RemoteException ignored) {
    }
  }

  public final void sendTrackInfo(final AdSession session) {
    // With no demuxer or no segment at the played position, the message carries null text and "c"
    // set to true.
    final Label track = (session.demuxer == null) ? (null)
        : session.demuxer.getSegmentAt(session.playedSeconds());
    final Message message = Message.obtain(null, 16, session);
    message.getData().putString("t", (track == null) ? (null) : (track.getText()));
    message.getData().putBoolean("c", (track == null) ? (true) : (track.flagged));
    try {
      this.service.messenger.send(message);
    } catch (RemoteException e) {
    }
  }

  public final void sendErrorState(AdSession session, final int errorCode, final String errorMessage) {
    // Teardown happens before the pending-start check, so the session is stopped and released even
    // when no notification is sent.
    stopSession(session);
    releaseResources(session);
    // Skip the notification while a start message is pending.
    if (this.hasMessages(1)) {
      return;
    }
    Message message = Message.obtain(null, 3, session);
    final Bundle data = message.getData();
    data.putInt("clientId", 0);
    data.putInt("stationId", session.sessionType);
    AudioInfo streamInfo = session.info;
    // A short of -1 stands for a session without stream info.
    data.putShort("streamId", (streamInfo == null) ? ((short) -1) : (streamInfo.streamId));
    data.putInt("ec", errorCode);
    data.putString("em", errorMessage);
    // Send the {@link Message} to the client
    try {
      this.service.messenger.send(message);
    } catch (RemoteException e) {
    }
  }

  public final void reportError(final String error, boolean restart) {
    final PlaybackService svc = this.service;
    // Long.MIN_VALUE marks that no recording start time is set, the same value stopSession writes.
    svc.recordingStartTime = restart ? SystemClock.elapsedRealtime() : Long.MIN_VALUE;
    // The broadcast runs before the null check, so a null error still broadcasts state true.
    svc.broadcastRecordingState(error == null);
    if (error == null) {
      return;
    }
    // Code -2 carries no session; both int arguments are 0 and the text travels in the bundle.
    final Message message = Message.obtain(null, -2, 0, 0);
    Bundle data = message.getData();
    data.putString("text", error);
    try {
      svc.messenger.send(message);
    } catch (RemoteException e) {
    }
  }

  public final void stopSession(final AdSession session) {
    synchronized (this.lock) {
      // Helper teardown and resetting the recording time happen only while the service reports
      // that it is recording.
      if (!service.isRecording()) {
        return;
      }
      final StreamHolder holder = session.holder;
      if (holder != null) {
        final HttpHelper duration = holder.httpHelper;
        if (duration != null) {
          Handler handler = duration.handler;
          if (handler != null) {
            // The command is posted before quitSafely, which still runs messages already due
            // before the looper stops.
            handler.post(new AudioCommand(duration, 0));
          }
          HandlerThread thread = duration.handlerThread;
          if (thread != null) {
            thread.quitSafely();
          }
          // Cleared so that case 3 can attach a fresh helper later.
          holder.httpHelper = null;
        }
      }
      this.service.recordingStartTime = Long.MIN_VALUE;
      this.service.broadcastRecordingState(true);
    }
  }

  public final void releaseResources(final AdSession session) {
    synchronized (lock) {
      if (session != null) {
        // Close related resources.
        session.close();
      }
    }
  }

  @Override
  public final void onPlaybackEnded(final AdSession session) {
    // A session without a demuxer gets no release and no notifications.
    if (session.demuxer != null) {
      session.demuxer.release();
      if (this.looping) {
        // While looping, the service receives code 101 with the ended session.
        final Message message = Message.obtain(null, 101, session);
        try {
          this.service.messenger.send(message);
        } catch (RemoteException e) {
        }
      }
      this.sendPaused(session);
    }
  }

  @Override
  public final void onError(AdSession session, final int errorCode, final String errorMessage) {
    // An error always tears the session down through sendErrorState before any report.
    this.sendErrorState(session, errorCode, errorMessage);
  }

  @Override
  public final void onTrackInfo(final AdSession session) {
    this.sendTrackInfo(session);
  }

}
