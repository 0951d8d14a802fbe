/*
 * Drives one networked UPnP media renderer from this handler's looper thread. Messages posted to
 * the handler start a station, stop playback, change volume or resynchronise state, and each
 * action is sent as a blocking SOAP POST through postSoapRequest. syncPlaybackState caches which
 * audio formats the renderer accepts and reads back what it is playing, and startStation uses
 * those cached entries to describe the stream it hands over. The current session, the local
 * artwork server and the renderer's Device record are shared by these methods. Results reach the
 * UI through intents to the UPnP playback service and a runnable posted to the main looper, and an
 * exception that escapes a message drops the renderer from the device registry.
 */
package app.discovery;

import app.prefs.Prefs;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.mediarouter.media.MediaRouteProvider;

import cast.UPnPPlaybackService;

import app.playback.StationPlayer;
import app.playback.StationRepository;

import app.model.AudioInfo;
import app.model.Label;
import app.model.Station2;

import app.media.stream.AudioDemuxer;
import app.media.stream.LiveServer;
import app.media.stream.PlaybackListener;

import audio.player.AdSession;
import audio.player.SessionListener;

import app.work.ComponentHolder;
import app.work.DeviceRegistry;

import app.tasks.StateRunnable;
import app.tasks.TextJoiner;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import com.solnera.vradio.R;

/**
 * Handles the message codes 1 to 5 for a single renderer and also receives session callbacks, so a
 * playback error comes back to it as a stop message.
 */
public final class UpnpRendererHandler extends Handler implements PlaybackListener, SessionListener {
    /**
     * Session for the stream last handed to the renderer by startStation. Its id is compared with
     * the playbackId of stop messages, so a stop aimed at an older session is ignored.
     */
    public AdSession playback;
    public final UpnpPlaybackSession host;
    /**
     * Holder of the local server socket that serves artwork for stations with a negative id. It is
     * closed and cleared before a new one is made and again on stop.
     */
    public ComponentHolder server;
    /**
     * Renderer record. Its info holds the control URLs, service versions and cached protocol
     * strings, and its priority field holds the volume last read back from the renderer.
     */
    public final Device rendererState;

    /**
     * No artwork server exists until startStation needs one for a station with a negative id.
     */
    public UpnpRendererHandler(UpnpPlaybackSession host, Looper looper, Device rendererState) {
        super(looper);
        this.server = null;
        this.host = host;
        this.rendererState = rendererState;
    }

    /**
     * Returns the first entry of a protocol list that begins with one of the prefixes, trying the
     * prefixes in array order. The entry ends at the next comma or, failing that, the next '<'.
     * For example, "...<Sink>http-get:*:audio/mpeg:X,http-get:..." with prefix
     * "http-get:*:audio/mpeg:" yields "http-get:*:audio/mpeg:X". Null means no prefix matched and
     * no terminator followed it, and callers treat null as "format not advertised".
     */
    public static String extractProtocolMatch(String response, String[] matches) {
        for (String match : matches) {
            int index = response.indexOf(match);
            if (index >= 0) {
                int commaIndex = response.indexOf(",", index);
                if (commaIndex > index) {
                    return response.substring(index, commaIndex);
                }
                int tagIndex = response.indexOf("<", index);
                if (tagIndex > index) {
                    return response.substring(index, tagIndex);
                }
            }
        }
        return null;
    }

    /**
     * Sends one SOAP action and returns the whole response body as text. Connection and HTTP
     * errors are thrown as IOException to the caller, and the connection is disconnected in every
     * case.
     */
    public static String postSoapRequest(URL requestUrl, String action, String requestBody) throws IOException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Android UPnP/1.0");
            connection.setRequestProperty("Content-Type", "text/xml;charset=\"utf-8\"");
            // The SOAPAction header must carry the quoted service URN plus "#Action". Callers
            // build it with the same service version they put in the body's namespace.
            connection.setRequestProperty("SOAPAction", action);
            connection.setConnectTimeout(10000);
            connection.setDoOutput(true);

            connection.getOutputStream().write(requestBody.getBytes(StandardCharsets.UTF_8));
            connection.getOutputStream().close();

            InputStream inputStream = connection.getInputStream();
            String responseBody;
            try {
                byte[] buffer = new byte[2048];
                StringBuilder responseText = new StringBuilder();
                while (true) {
                    int bytesRead = inputStream.read(buffer);
                    // A read of -1 at end of stream ends the loop; a read of 0 also ends it.
                    if (bytesRead <= 0) {
                        break;
                    }
                    responseText.append(new String(buffer, 0, bytesRead));
                }
                responseBody = responseText.toString();
            } catch (Throwable cause) {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable closeError) {
                        cause.addSuppressed(closeError);
                    }
                }
                throw cause;
            }
            inputStream.close();
            return responseBody;
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ignored) {}
            }
        }
    }

    @Override
    public boolean isLive() {
        MediaRouteProvider provider = this.host.provider;
        Context context = provider.context;
        if (Prefs.get(context).preferences.getBoolean("pref_key_use_mobile_data", true)) {
            return true;
        }
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return !(activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.getType() == 0);
    }

    @Override
    public void onTrackInfo(AdSession playback) {
    }

    @Override
    public long getDuration() {
        // Converts the preference in minutes to milliseconds. For example, 90 minutes gives
        // 5,400,000.
        return Prefs.get(this.host.provider.context).getDurationMinutes() * 60000L;
    }

    @Override
    public void onStart(AdSession playback) {
    }

    @Override
    public void onStop(AdSession playback) {
        // Looks up the segment at the current play position, if the session has a demuxer, and
        // sends its text to the playback service as "npInfo". The "c" extra is true when there is
        // no segment or the segment is flagged.
        AudioDemuxer demuxer = playback.demuxer;
        Label segment = demuxer == null ? null : demuxer.getSegmentAt(playback.playedSeconds());
        UpnpPlaybackSession journeyManager = this.host;
        MediaRouteProvider provider = journeyManager.provider;
        Intent service = new Intent(provider.context, UPnPPlaybackService.class);
        service.setAction("npInfo");
        service.putExtra("t", segment != null ? segment.getText() : null);
        service.putExtra("c", segment == null || segment.flagged);
        provider.context.startService(service);
    }

    @Override
    public void onError(AdSession playback, int errorCode, String extra) {
        // Posts a stop message tagged with this session's id rather than stopping directly. The
        // stop then runs on the handler thread, and only if this session is still the current one,
        // with the failure toast enabled.
        Message errorMessage = Message.obtain(null, 3);
        errorMessage.getData().putInt("playbackId", playback.id);
        errorMessage.getData().putBoolean("showFailedMessage", true);
        sendMessage(errorMessage);
    }

    public void onPlaybackWarning(AdSession playback, int warningType, String detail) {
    }

    @Override
    public void onPlaybackEnded(AdSession playback) {
    }

    @Override
    public void handleMessage(Message message) {
        try {
            Bundle data = message.getData();
            switch (message.what) {
                case 1:
                    syncPlaybackState();
                    break;
                case 2:
                    // When another start is already queued, this one is dropped, so a burst of
                    // station changes plays only the last one.
                    if (!hasMessages(2)) {
                        UpnpPlaybackSession previousSession = this.host;
                        MediaRouteProvider provider = previousSession.provider;
                        Context context = provider.context;
                        StationRepository stationRepository = StationRepository.getInstance(context);
                        int stationId = data.getInt("stationId");
                        Station2 station = stationRepository.getStation(context, stationId);
                        // A station id of 0 from the repository means nothing usable was found, so
                        // nothing is started.
                        if (station.stationId != 0) {
                            startStation(context, station);
                            break;
                        }
                    }
                    break;
                case 3:
                    // A stop is dropped while a start is queued, because startStation stops the
                    // old playback itself.
                    if (!hasMessages(2)) {
                        int currentTrackId = data.getInt("playbackId", -1);
                        // Without a playbackId the stop is unconditional. With one, it applies
                        // only when that id equals the current session's, so late errors from a
                        // replaced session are ignored.
                        if (currentTrackId == -1) {
                            stopPlayback(data.getBoolean("updateNotification", true));
                            if (data.getBoolean("showFailedMessage", false)) {
                                Toast.makeText(this.host.provider.context, R.string.renderer_failed, 0).show();
                                break;
                            }
                            break;
                        } else {
                            AdSession currentPlayback = this.playback;
                            if (currentPlayback != null && currentTrackId == currentPlayback.id) {
                                stopPlayback(data.getBoolean("updateNotification", true));
                                if (data.getBoolean("showFailedMessage", false)) {
                                    Toast.makeText(this.host.provider.context, R.string.renderer_failed, 0).show();
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    break;
                case 4:
                    Device currentRendererState = this.rendererState;
                    int currentVolume = currentRendererState.priority;
                    int maxVolume = currentRendererState.info.maxVolume;
                    int volumeStep = currentRendererState.info.volumeStep;
                    int requestedDelta = data.getInt("delta");
                    // The delta counts steps, not volume units, and the result is clamped to [0,
                    // maxVolume]. For example, volume 30, step 2, delta 3 gives 36; with delta -20
                    // it gives 30 - 40 = -10, which clamps to 0.
                    int adjustedVolume = Math.max(0, Math.min(maxVolume, currentVolume + (requestedDelta * volumeStep)));
                    setVolume(adjustedVolume);
                    break;
                case 5:
                    setVolume(data.getInt("v"));
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        } catch (Exception exception) {
            if (exception.getMessage() == null) {
                exception.getClass().toString();
            } else {
                exception.getMessage();
            }
            // Any exception that escapes a message removes this renderer from the shared list
            // under the list's own lock. The registry is refreshed only if the renderer was
            // actually still listed.
            DeviceRegistry registry = this.host.provider.deviceRegistry;
            Device rendererState = this.rendererState;
            boolean removed;
            synchronized ((ArrayList) registry.devices) {
                removed = ((ArrayList) registry.devices).remove(rendererState);
            }
            if (removed) {
                registry.refresh();
            }
        }
    }

    @Override
    public void onChange(AdSession playback) {
    }

    @Override
    public void release() {
    }

    /**
     * Refreshes volume first, then format support, then the renderer's current station and
     * transport state. Failures of the volume and format steps are swallowed. Failures of the
     * GetMediaInfo and GetTransportInfo calls propagate, which makes handleMessage drop the
     * renderer.
     */
    public final void syncPlaybackState() throws IOException {
        Device deviceState = this.rendererState;
        refreshVolume();

        try {
            String controlUrl = deviceState.info.connectionManagerUrl;
            String requestUrl = null;
            // A connection-manager URL that does not start with "http" is relative and is joined
            // to the device base URL with "/". With no URL at all, the format step is skipped.
            if (controlUrl != null) {
                if (controlUrl.startsWith("http")) {
                    requestUrl = deviceState.info.connectionManagerUrl;
                } else {
                    DeviceDescription deviceInfo = deviceState.info;
                    requestUrl = TextJoiner.concat3(deviceInfo.baseUrl, "/", deviceInfo.connectionManagerUrl);
                }
            }

            if (requestUrl != null) {
                int connectionManagerRevision = deviceState.info.connectionManagerVersion;
                URL url = new URL(requestUrl);
                String soapAction = "\"urn:schemas-upnp-org:service:ConnectionManager:" + connectionManagerRevision + "#GetProtocolInfo\"";
                String requestBody = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:GetProtocolInfo xmlns:u=\"urn:schemas-upnp-org:service:ConnectionManager:" + connectionManagerRevision + "\"/></s:Body></s:Envelope>";
                String response = postSoapRequest(url, soapAction, requestBody);

                // Each format keeps the first advertised entry among its prefixes, or null.
                // startStation picks its DIDL protocolInfo from these fields. If this request
                // fails, the values from an earlier sync stay as they were.
                deviceState.info.mpegProtocolInfo = extractProtocolMatch(response, new String[]{"http-get:*:audio/mpeg:"});
                deviceState.info.hlsProtocolInfo = extractProtocolMatch(response, new String[]{"http-get:*:application/vnd.apple.mpegURL:", "http-get:*:application/x-mpegURL:"});
                deviceState.info.aacProtocolInfo = extractProtocolMatch(response, new String[]{"http-get:*:audio/vnd.dlna.adts:", "http-get:*:audio/aac:", "http-get:*:audio/mp4:"});
                deviceState.info.oggProtocolInfo = extractProtocolMatch(response, new String[]{"http-get:*:audio/ogg:", "http-get:*:audio/x-ogg:", "http-get:*:application/ogg:", "http-get:*:audio/vorbis:"});
                deviceState.info.opusProtocolInfo = extractProtocolMatch(response, new String[]{"http-get:*:audio/opus:"});
                deviceState.info.flacProtocolInfo = extractProtocolMatch(response, new String[]{"http-get:*:audio/flac:"});
            }
        } catch (Exception ignored) {
        }

        UpnpPlaybackSession journeyManager = this.host;
        StationPlayer.loadPreferences(journeyManager.provider.context);
        // Stops after the format step when the reloaded StationPlayer.currentSource is 1, so no
        // media or transport query is made in that case.
        if (StationPlayer.currentSource == 1) {
            return;
        }

        int avTransportRevision = deviceState.info.avTransportVersion;
        URL avTransportUrl = new URL(Device.getAvTransportUrl(deviceState));
        String mediaInfoAction = TextJoiner.concatWithInt(avTransportRevision, "\"urn:schemas-upnp-org:service:AVTransport:", "#GetMediaInfo\"");
        String mediaInfoBody = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:GetMediaInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "\"><InstanceID>0</InstanceID></u:GetMediaInfo></s:Body></s:Envelope>";
        String mediaInfoResponse = postSoapRequest(avTransportUrl, mediaInfoAction, mediaInfoBody);

        Station2 playingStation = null;
        // Without a <CurrentURI> element nothing is identified, playingStation stays null, and no
        // transport query or state update follows.
        int currentUriIndex = mediaInfoResponse.indexOf("<CurrentURI>");
        MediaRouteProvider provider = journeyManager.provider;
        if (currentUriIndex >= 0) {
            // The item id written by startStation has the form vr<stationId>v<stream>
            String quotedStationId = " id=\"vr";
            int stationMarkerIndex = mediaInfoResponse.indexOf(" id=\"vr");
            String uriTerminator = "\"";
            // Some renderers return the metadata entity-escaped, so the raw-quote form is tried
            // first and then the "&quot;" form. The terminator changes with it.
            if (stationMarkerIndex <= 0) {
                quotedStationId = " id=&quot;vr";
                stationMarkerIndex = mediaInfoResponse.indexOf(" id=&quot;vr");
                uriTerminator = "&quot;";
            }

            // Parses the digits between the marker and the next "v". For example, ' id="vr123v2"'
            // gives station 123, and the text after that "v" up to the closing quote gives stream
            // 2. A malformed id throws NumberFormatException out of this method.
            if (stationMarkerIndex > 0) {
                int versionIndex = mediaInfoResponse.indexOf("v", stationMarkerIndex + quotedStationId.length());
                int stationId = Integer.parseInt(mediaInfoResponse.substring(stationMarkerIndex + quotedStationId.length(), versionIndex));

                // Id 0 is what startStation writes for stations with local artwork, so such a
                // station is found by matching the renderer's current URI against stored stream
                // URLs instead.
                if (stationId == 0) {
                    // 12 is the length of "<CurrentURI>", so the substring is the element's text.
                    String streamUri = mediaInfoResponse.substring(currentUriIndex + 12, mediaInfoResponse.indexOf("</CurrentURI>", currentUriIndex));
                    playingStation = StationRepository.getInstance(provider.context).findStationByStream(provider.context, streamUri);
                    if (playingStation != null) {
                        for (int index = 0; index < playingStation.streams.size(); ++index) {
                            if (playingStation.streams.get(index).payloadText().equals(streamUri)) {
                                // Rank is one-based here: a match at stream index 0 sets rank 1.
                                // This is the same numbering as the stream number parsed from the
                                // item id in the other branch.
                                playingStation.setRank((short) (index + 1));
                                break;
                            }
                        }
                    }
                } else {
                    playingStation = StationRepository.getInstance(provider.context).getStation(provider.context, stationId);
                    short streamIndex = Short.parseShort(mediaInfoResponse.substring(versionIndex + 1, mediaInfoResponse.indexOf(uriTerminator, versionIndex)));
                    playingStation.setRank(streamIndex);
                }
            }
        }

        // The transport state is queried only when a stored station was identified. Either way,
        // the repository's id-0 result is treated as no station.
        if (playingStation != null && playingStation.stationId != 0) {
            String transportInfoAction = TextJoiner.concatWithInt(avTransportRevision, "\"urn:schemas-upnp-org:service:AVTransport:", "#GetTransportInfo\"");
            String transportInfoBody = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:GetTransportInfo xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "\"><InstanceID>0</InstanceID></u:GetTransportInfo></s:Body></s:Envelope>";
            String transportInfoResponse = postSoapRequest(avTransportUrl, transportInfoAction, transportInfoBody);

            String transportState = "";
            int transportStateIndex = transportInfoResponse.indexOf("<CurrentTransportState>");
            if (transportStateIndex >= 0) {
                // A missing state or status element leaves an empty string. An empty status counts
                // as OK, so a renderer that reports only PLAYING is treated as playing.
                transportState = transportInfoResponse.substring(transportStateIndex + "<CurrentTransportState>".length(), transportInfoResponse.indexOf("</CurrentTransportState>"));
            }

            String transportStatus = "";
            int transportStatusIndex = transportInfoResponse.indexOf("<CurrentTransportStatus>");
            if (transportStatusIndex >= 0) {
                transportStatus = transportInfoResponse.substring(transportStatusIndex + "<CurrentTransportStatus>".length(), transportInfoResponse.indexOf("</CurrentTransportStatus>"));
            }

            boolean isPlaying = transportState.equalsIgnoreCase("PLAYING") && (transportStatus.equals("") || transportStatus.equalsIgnoreCase("OK"));
            // The station and the play flag are handed to the main thread through StateRunnable,
            // and the same state is sent to the playback service as "stationInfo".
            new Handler(Looper.getMainLooper()).post(new StateRunnable(this, playingStation, isPlaying ? 1 : 0, 3));

            Intent serviceIntent = new Intent(provider.context, UPnPPlaybackService.class);
            serviceIntent.setAction("stationInfo");
            serviceIntent.putExtra("state", isPlaying ? 1 : 0);
            serviceIntent.putExtra("stationId", playingStation.stationId);
            provider.context.startService(serviceIntent);
        }
    }

    /**
     * Reads the renderer's master volume into rendererState.priority and refreshes the registry.
     * It then sends the value, the maximum and the step to the playback service as "volumeInfo".
     * If the response has no <CurrentVolume>, the previous value is sent again. All failures are
     * swallowed, so callers never see an error from here.
     */
    public final void refreshVolume() {
        Device deviceState = this.rendererState;
        try {
            int rendererRevision = deviceState.info.renderingControlVersion;
            URL renderingUrl = new URL(Device.getRenderingUrl(deviceState));
            String soapAction = "\"urn:schemas-upnp-org:service:RenderingControl:" + rendererRevision + "#GetVolume\"";
            String requestBody = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:GetVolume xmlns:u=\"urn:schemas-upnp-org:service:RenderingControl:" + rendererRevision + "\"><InstanceID>0</InstanceID><Channel>Master</Channel></u:GetVolume></s:Body></s:Envelope>";
            String response = postSoapRequest(renderingUrl, soapAction, requestBody);

            int volumeTagIndex = response.indexOf("<CurrentVolume");
            try {
                if (volumeTagIndex >= 0) {
                    // The search starts at the tag name and skips to its '>', so the tag may carry
                    // attributes before the number.
                    int valueStartIndex = response.indexOf(">", volumeTagIndex) + 1;
                    int valueEndIndex = response.indexOf("</CurrentVolume>", valueStartIndex);
                    deviceState.priority = Integer.parseInt(response.substring(valueStartIndex, valueEndIndex));
                    this.host.provider.deviceRegistry.refresh();
                }

                UpnpPlaybackSession journeyManager = this.host;
                MediaRouteProvider provider = journeyManager.provider;
                Intent serviceIntent = new Intent(provider.context, UPnPPlaybackService.class);
                serviceIntent.setAction("volumeInfo");
                serviceIntent.putExtra("v", deviceState.priority);
                serviceIntent.putExtra("mv", deviceState.info.maxVolume);
                serviceIntent.putExtra("vs", deviceState.info.volumeStep);
                provider.context.startService(serviceIntent);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reports "playing" to the service before anything is sent, then stops any previous session
     * and hands the station's selected stream to the renderer with SetAVTransportURI followed by
     * Play. Every failure after that first intent is swallowed, so a failed start leaves no error
     * message.
     */
    public final void startStation(Context context, Station2 station) {
        Intent notifyIntent = new Intent(context, UPnPPlaybackService.class);
        notifyIntent.setAction("playStateInfo");
        notifyIntent.putExtra("state", 1);
        context.startService(notifyIntent);

        try {
            stopPlayback(false);
        } catch (Exception ignored) {
        }

        Device deviceState = this.rendererState;
        String manufacturer = deviceState.info.manufacturer;
        if (manufacturer == null) {
            manufacturer = "";
        }
        // Renderers whose manufacturer string starts with this prefix get one extra vendor HTTP
        // call before the URI is set, and its failure is ignored. A null manufacturer is treated
        // as empty so the prefix test cannot throw.
        if (manufacturer.startsWith("Yamaha")) {
            try {
                URL yamahaAutoplayUrl = new URL(deviceState.info.baseUrl + "/YamahaExtendedControl/v1/main/setInput?input=server&mode=autoplay_disabled");
                UpnpPlaybackSession sessionManager = this.host;
                UpnpRouteProvider.fetchText(sessionManager.provider, yamahaAutoplayUrl);
            } catch (Exception ignored) {
            }
        }

        AudioInfo stream = station.getSelectedStream();
        String streamPayloadUrl = stream.payloadText();
        short streamId = stream.streamId;
        AdSession session = new AdSession(station.stationId, station.name, stream, station.imageStyle);
        // The session is current before any SOAP call, so an error callback or stop message for it
        // matches even if the later calls fail.
        this.playback = session;

        String protocolInfo = deviceState.info.mpegProtocolInfo;
        // The cached MPEG entry from syncPlaybackState is the default, and the fixed string is
        // used only when none was cached.
        if (protocolInfo == null) {
            protocolInfo = "http-get:*:audio/mpeg:DLNA.ORG_PN=AVC_MP4_BL_L3L_SD_AAC;DLNA.ORG_OP=01;DLNA.ORG_CI=0;DLNA.ORG_FLAGS=01700000000000000000000000000000";
        }

        // An .m3u8 URL takes the cached HLS entry when one exists. Otherwise codec 2 to 5 take the
        // cached AAC, Ogg, Opus or FLAC entry respectively, and each keeps the default when its
        // entry is null. An .m3u8 URL without a cached HLS entry does not fall through to the
        // codec checks.
        if (streamPayloadUrl.contains(".m3u8") && deviceState.info.hlsProtocolInfo != null) {
            protocolInfo = deviceState.info.hlsProtocolInfo;
        } else if (stream.codec == 2) {
            if (deviceState.info.aacProtocolInfo != null) {
                protocolInfo = deviceState.info.aacProtocolInfo;
            }
        } else if (stream.codec == 3) {
            if (deviceState.info.oggProtocolInfo != null) {
                protocolInfo = deviceState.info.oggProtocolInfo;
            }
        } else if (stream.codec == 4) {
            if (deviceState.info.opusProtocolInfo != null) {
                protocolInfo = deviceState.info.opusProtocolInfo;
            }
        } else if (stream.codec == 5 && deviceState.info.flacProtocolInfo != null) {
            protocolInfo = deviceState.info.flacProtocolInfo;
        }

        // In stream mode 2 a local LiveServer is built around the session and becomes its demuxer,
        // and the renderer is given the local server's URL. If the server cannot be created, the
        // original stream URL is used.
        if (Prefs.get(context).getStreamMode() == 2) {
            androidx.appcompat.widget.a_2 sourceConfig = new androidx.appcompat.widget.a_2(station.getImageStyle(), false, 0);
            try {
                LiveServer liveServer = new LiveServer(this, sourceConfig, session);
                session.demuxer = liveServer;
                streamPayloadUrl = liveServer.url;
            } catch (IOException ignored) {
            }
        }

        int stationId = station.stationId;
        String stationName = station.name;
        String artUrl = TextJoiner.concatWithInt(stationId, "http://www.station-art.example/StatImage/", ".png");
        int artIndex = stationId;

        // Stations with a negative id get their artwork from a local server
        if (artIndex < 0) {
            if (this.server != null) {
                try {
                    ((ServerSocket) this.server.socketOrContext).close();
                } catch (IOException ignored) {
                }
                this.server = null;
            }

            try {
                ComponentHolder artServer = new ComponentHolder(station.getCachedBitmap(context), "us" + artIndex);
                artUrl = (String) artServer.target;
                this.server = artServer;
                artIndex = 0;
            } catch (IOException ignored) {
                artIndex = 0;
            }
        }

        int avTransportRevision = deviceState.info.avTransportVersion;
        // The URL is escaped once for the <CurrentURI> element. It is escaped twice for <res>,
        // because the DIDL document is itself text inside the envelope. For example, "a?x=1&y=2"
        // becomes "a?x=1&amp;y=2" in CurrentURI and "a?x=1&amp;amp;y=2" in res.
        String streamUrlForDidl = streamPayloadUrl.replace("&", "&amp;");
        String xmlSafeUrl = streamUrlForDidl.replace("&", "&amp;");

        // The title gets the same two levels: DIDL escaping, then envelope escaping of '&'. For
        // example, "R&B" becomes "R&amp;B" and then "R&amp;amp;B".
        String safeStationName = stationName.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        safeStationName = safeStationName.replace("&", "&amp;");

        try {
            URL avTransportUrl = new URL(Device.getAvTransportUrl(deviceState));
            String setUriAction = "\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "#SetAVTransportURI\"";
            String setUriBodyPrefix = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:SetAVTransportURI xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "\"><InstanceID>0</InstanceID><CurrentURI>%s</CurrentURI>";
            // The URL is inserted as a format argument, so '%' characters in it are not treated as
            // format directives.
            String setUriBody = String.format(setUriBodyPrefix, streamUrlForDidl);
            // The item id "vr<artIndex>v<streamId>" is the one syncPlaybackState parses to
            // recognise this station later. Changing its shape breaks that read-back.
            String setUriBodySuffix = "<CurrentURIMetaData>&lt;DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:sec=\"http://www.sec.co.kr/\"&gt;&lt;item id=\"vr" + artIndex + "v" + ((int) streamId) + "\" parentID=\"0\" restricted=\"0\"&gt;&lt;upnp:class&gt;object.item.audioItem&lt;/upnp:class&gt;&lt;dc:title&gt;" + safeStationName + "&lt;/dc:title&gt;&lt;dc:creator&gt;unknown&lt;/dc:creator&gt;&lt;upnp:albumArtURI&gt;" + artUrl + "&lt;/upnp:albumArtURI&gt;&lt;res protocolInfo=\"" + protocolInfo + "\" size=\"200000000\"&gt;" + xmlSafeUrl + "&lt;/res&gt;&lt;/item&gt;&lt;/DIDL-Lite&gt;</CurrentURIMetaData>";

            postSoapRequest(avTransportUrl, setUriAction, setUriBody + setUriBodySuffix + "</u:SetAVTransportURI></s:Body></s:Envelope>");

            String playAction = "\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "#Play\"";
            String playBody = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:Play xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "\"><InstanceID>0</InstanceID><Speed>1</Speed></u:Play></s:Body></s:Envelope>";
            postSoapRequest(avTransportUrl, playAction, playBody);

            // Volume is read back after Play so the service shows the renderer's level for the new
            // session.
            refreshVolume();
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends an absolute volume, then reads it back through refreshVolume. The volume shown is the
     * renderer's reported level, not the requested one. Failures are swallowed.
     */
    public final void setVolume(int desiredVolume) {
        Device deviceState = this.rendererState;
        try {
            int rendererRevision = deviceState.info.renderingControlVersion;
            URL renderingUrl = new URL(Device.getRenderingUrl(deviceState));
            String soapAction = "\"urn:schemas-upnp-org:service:RenderingControl:" + rendererRevision + "#SetVolume\"";
            String requestBodyFormat = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:SetVolume xmlns:u=\"urn:schemas-upnp-org:service:RenderingControl:" + rendererRevision + "\"><InstanceID>0</InstanceID><Channel>Master</Channel><DesiredVolume>%s</DesiredVolume></u:SetVolume></s:Body></s:Envelope>";
            String requestBody = String.format(requestBodyFormat, desiredVolume);
            postSoapRequest(renderingUrl, soapAction, requestBody);
            refreshVolume();
        } catch (Exception ignored) {
        }
    }

    /**
     * Local cleanup (closing the session and the artwork server, and the optional "not playing"
     * intent) happens before the SOAP Stop. So a renderer that cannot be reached still leaves
     * nothing local open, while the IOException from Stop still reaches the caller.
     */
    public final void stopPlayback(boolean updateNotification) throws IOException {
        AdSession currentPlayback = this.playback;
        if (currentPlayback != null) {
            currentPlayback.close();
        }

        ComponentHolder artServer = this.server;
        if (artServer != null) {
            try {
                ((ServerSocket) artServer.socketOrContext).close();
            } catch (IOException ignored) {
            }
            this.server = null;
        }

        if (updateNotification) {
            UpnpPlaybackSession journeyManager = this.host;
            MediaRouteProvider provider = journeyManager.provider;
            Intent serviceIntent = new Intent(provider.context, UPnPPlaybackService.class);
            serviceIntent.setAction("playStateInfo");
            serviceIntent.putExtra("state", 0);
            provider.context.startService(serviceIntent);
        }

        Device deviceState = this.rendererState;
        int avTransportRevision = deviceState.info.avTransportVersion;
        URL avTransportUrl = new URL(Device.getAvTransportUrl(deviceState));
        String stopAction = TextJoiner.concatWithInt(avTransportRevision, "\"urn:schemas-upnp-org:service:AVTransport:", "#Stop\"");
        String stopBodyFormat = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?><s:Envelope s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><u:Stop xmlns:u=\"urn:schemas-upnp-org:service:AVTransport:" + avTransportRevision + "\"><InstanceID>0</InstanceID></u:Stop></s:Body></s:Envelope>";
        // Instance 0 is used throughout, the same instance that startStation set and played.
        postSoapRequest(avTransportUrl, stopAction, stopBodyFormat);
    }
}
