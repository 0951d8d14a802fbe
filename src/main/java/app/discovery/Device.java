/*
 * Holds one UPnP renderer found by discovery and turns its description document into a
 * DeviceDescription. fetchDescription downloads the XML at location through the owning provider.
 * It pulls out the base URL, the display name, and the control URLs and versions of the
 * RenderingControl, AVTransport and ConnectionManager services using plain string searches. It
 * then fetches the RenderingControl service description to read the volume range. Control paths
 * are stored without leading slashes and the base URL without trailing ones, so getAvTransportUrl
 * and getRenderingUrl join them with one slash. lastSeen and kind feed the staleness check in
 * CleanupHandler.
 */
package app.discovery;

import android.os.SystemClock;
import android.webkit.URLUtil;

import java.net.URL;

import app.tasks.TextJoiner;

public final class Device {
    public String uuid;
    /**
     * 1 makes the device eligible for removal by CleanupHandler once lastSeen is more than 45 s
     * old. The one-argument constructor leaves it at 0, so those devices are never pruned.
     */
    public byte kind;
    public String location;
    /**
     * Milliseconds from SystemClock.elapsedRealtime, comparable only with that clock.
     */
    public long lastSeen;
    public final UpnpRouteProvider owner;

    public int priority;
    public DeviceDescription info;

    public Device(UpnpRouteProvider owner, String uuid, String location) {
        this.owner = owner;
        this.priority = 50;
        this.info = new DeviceDescription();
        this.uuid = uuid;
        this.kind = 1;
        this.location = location;
        this.lastSeen = SystemClock.elapsedRealtime();
    }

    public Device(UpnpRouteProvider owner) {
        this.owner = owner;
        this.priority = 50;
        this.info = new DeviceDescription();
    }

    // Get absolute AVTransport control URL
    public static String getAvTransportUrl(Device device) {
        return device.info.avTransportControlUrl.startsWith("http")
                ? device.info.avTransportControlUrl
                : TextJoiner.concat3(device.info.baseUrl, "/",
                device.info.avTransportControlUrl);
    }

    // Get absolute RenderingControl control URL
    public static String getRenderingUrl(Device device) {
        // Same join rule as getAvTransportUrl, applied to the RenderingControl path.
        return device.info.renderingControlUrl.startsWith("http")
                ? device.info.renderingControlUrl
                : TextJoiner.concat3(device.info.baseUrl, "/",
                device.info.renderingControlUrl);
    }

    // Fetch device description XML
    public static DeviceDescription fetchDescription(Device device) {
        UpnpRouteProvider owner = device.owner;
        // Any exception that no inner handler catches ends here, and the method returns null
        // instead of a partial description. Examples are a failed download or a missing closing
        // tag that makes substring throw.
        try {
            String scpdUrl;
            DeviceDescription info = new DeviceDescription();

            // Grab device xml for avtransport location
            String locUrl = device.location;
            URL url = new URL(locUrl);
            // The text is searched as a plain string, not parsed as XML, so tag spelling and case
            // must match exactly.
            String response = UpnpRouteProvider.fetchText(owner, url);

            // Grab base url
            String baseUrl = null;
            // scpdUrl briefly holds the URLBase open tag; it is reused later for the service
            // description URL.
            scpdUrl = "<URLBase>";
            int tagLoc = response.indexOf(scpdUrl);

            if (tagLoc >= 0) {
                String endTag = "</URLBase>";
                int startTag = tagLoc + scpdUrl.length();
                int endPos = response.indexOf(endTag, startTag);
                // If the closing tag is missing, endPos is -1, substring throws and the whole
                // fetch returns null.
                baseUrl = response.substring(startTag, endPos);
            } else {
                // Without a base url, fall back to the origin of the description URL
                String originUrl = url.getProtocol() + "://" + url.getHost()
                        + (url.getPort() != -1 ? ":" + url.getPort() : "");
                baseUrl = URLUtil.isValidUrl(originUrl) ? originUrl : locUrl;
            }

            // Strip trailing slash
            while (baseUrl.endsWith("/"))
                baseUrl = baseUrl.substring(0, baseUrl.length() - 1);

            // From here on baseUrl never ends in a slash, which the one-slash joins rely on.
            info.baseUrl = baseUrl;

            String friendlyNameStartTag = "<friendlyName>";
            String friendlyNameEndTag = "</friendlyName>";
            // There is no presence check here. If both friendlyName tags are absent, the start
            // works out to -1 + 14 = 13 and the end to -1, so substring throws and the method
            // returns null.
            int friendlyNameStartPos = response.indexOf(friendlyNameStartTag) + friendlyNameStartTag.length();
            int friendlyNameEndPos = response.indexOf(friendlyNameEndTag, friendlyNameStartPos);
            info.friendlyName = response.substring(friendlyNameStartPos, friendlyNameEndPos);

            // Sonos devices use their room name instead of the friendly name
            String manufacturerStartTag = "<manufacturer>";
            String manufacturerEndTag = "</manufacturer>";
            int manufacturerStartPos = response.indexOf(manufacturerStartTag);
            // Every search runs over the whole document, so the first manufacturer tag found is
            // the one used.
            if (manufacturerStartPos > 0) {
                manufacturerStartPos += manufacturerStartTag.length();
                int manufacturerEndPos = response.indexOf(manufacturerEndTag, manufacturerStartPos);

                info.manufacturer = response.substring(manufacturerStartPos, manufacturerEndPos);

                if (info.manufacturer.startsWith("Sonos")) {
                    String roomNameStartTag = "<roomName>";
                    String roomNameEndTag = "</roomName>";
                    int roomNameStartPos = response.indexOf(roomNameStartTag);
                    if (roomNameStartPos > 0) {
                        roomNameStartPos += roomNameStartTag.length();
                        int roomNameEndPos = response.indexOf(roomNameEndTag, roomNameStartPos);
                        info.friendlyName = response.substring(roomNameStartPos, roomNameEndPos);
                    }

                }
            }

            String modelDescStartTag = "<modelDescription>";
            String modelDescEndTag = "</modelDescription>";
            int modelDescStartPos = response.indexOf(modelDescStartTag);
            if (modelDescStartPos > 0) {
                modelDescStartPos += modelDescStartTag.length();
                int modelDescEndPos = response.indexOf(modelDescEndTag, modelDescStartPos);
                String modelDesc = response.substring(modelDescStartPos, modelDescEndPos);
            }

            String modelNameStartTag = "<modelName>";
            String modelNameEndTag = "</modelName>";
            int modelNameStartPos = response.indexOf(modelNameStartTag);
            if (modelNameStartPos > 0) {
                modelNameStartPos += modelNameStartTag.length();
                int modelNameEndPos = response.indexOf(modelNameEndTag, modelNameStartPos);
                String modelName = response.substring(modelNameStartPos, modelNameEndPos);
            }

            String modelNumberStartTag = "<modelNumber>";
            String modelNumberEndTag = "</modelNumber>";
            int modelNumberStartPos = response.indexOf(modelNumberStartTag);
            if (modelNumberStartPos > 0) {
                modelNumberStartPos += modelNumberStartTag.length();
                int modelNumberEndPos = response.indexOf(modelNumberEndTag, modelNumberStartPos);
                String modelNumber = response.substring(modelNumberStartPos, modelNumberEndPos);
            }

            // Renderer control version
            String renderingVersionStartTag = "<serviceType>urn:schemas-upnp-org:service:RenderingControl:";
            String renderingVersionEndTag = "</serviceType>";
            // The version is the text between the serviceType prefix and its closing tag; for
            // example, a trailing 1 before </serviceType> parses to 1. Non-numeric text leaves the
            // version as DeviceDescription set it.
            int renderingVersionStartPos = response.indexOf(renderingVersionStartTag);
            if (renderingVersionStartPos > 0) {
                renderingVersionStartPos = renderingVersionStartPos + renderingVersionStartTag.length();
                int renderingVersionEndPos = response.indexOf(renderingVersionEndTag, renderingVersionStartPos);

                if (renderingVersionEndPos > renderingVersionStartPos) {
                    try {
                        info.renderingControlVersion = Integer.parseInt(
                                response.substring(renderingVersionStartPos, renderingVersionEndPos));
                    } catch (NumberFormatException ignored) {
                    }
                }

                // Renderer control URL
                String rendererControlStartTag = "<controlURL>";
                String rendererControlEndTag = "</controlURL>";
                // The search starts just after this service's type, so it takes the first
                // controlURL that follows it in the document.
                int rendererControlStartPos = response.indexOf(rendererControlStartTag, renderingVersionStartPos);

                if (rendererControlStartPos > 0) {
                    rendererControlStartPos = rendererControlStartPos + rendererControlStartTag.length();
                    int rendererControlEndPos = response.indexOf(rendererControlEndTag, rendererControlStartPos);
                    info.renderingControlUrl = response.substring(rendererControlStartPos, rendererControlEndPos);

                    // Strip leading slash
                    while (info.renderingControlUrl.startsWith("/"))
                        info.renderingControlUrl = info.renderingControlUrl.substring(1);

                    // Set only when a controlURL was found, even if the version failed to parse.
                    info.hasRenderingControl = true;
                }
            }

            // AVTransport control version
            String avTransportVersionStartTag = "<serviceType>urn:schemas-upnp-org:service:AVTransport:";
            String avTransportVersionEndTag = "</serviceType>";
            // Parsed the same way as RenderingControl; hasAvTransport likewise depends only on
            // finding the controlURL.
            int avTransportVersionStartPos = response.indexOf(avTransportVersionStartTag);
            if (avTransportVersionStartPos > 0) {
                avTransportVersionStartPos = avTransportVersionStartPos + avTransportVersionStartTag.length();
                int avTransportVersionEndPos = response.indexOf(avTransportVersionEndTag, avTransportVersionStartPos);
                if (avTransportVersionEndPos > avTransportVersionStartPos) {
                    try {
                        info.avTransportVersion = Integer.parseInt(
                                response.substring(avTransportVersionStartPos, avTransportVersionEndPos));
                    } catch (NumberFormatException ignored) {
                    }
                }

                // AVTransport control URL
                String avTransportControlStartTag = "<controlURL>";
                String avTransportControlEndTag = "</controlURL>";
                int avTransportControlStartPos = response.indexOf(avTransportControlStartTag, avTransportVersionStartPos);

                if (avTransportControlStartPos > 0) {
                    avTransportControlStartPos = avTransportControlStartPos + avTransportControlStartTag.length();
                    int avTransportControlEndPos = response.indexOf(avTransportControlEndTag, avTransportControlStartPos);
                    info.avTransportControlUrl = response.substring(avTransportControlStartPos, avTransportControlEndPos);

                    // Strip leading slash
                    while (info.avTransportControlUrl.startsWith("/"))
                        info.avTransportControlUrl = info.avTransportControlUrl.substring(1);

                    info.hasAvTransport = true;
                }
            }

            // And while we're at it, the ConnectionManager control version and url
            String connVersionStartTag = "<serviceType>urn:schemas-upnp-org:service:ConnectionManager:";
            String connVersionEndTag = "</serviceType>";
            // Same pattern again, but no has-flag is set for this service.
            int connVersionStartPos = response.indexOf(connVersionStartTag);
            if (connVersionStartPos > 0) {
                connVersionStartPos = connVersionStartPos + connVersionStartTag.length();
                int connVersionEndPos = response.indexOf(connVersionEndTag, connVersionStartPos);

                if (connVersionEndPos > connVersionStartPos) {
                    try {
                        info.connectionManagerVersion = Integer.parseInt(
                                response.substring(connVersionStartPos, connVersionEndPos));
                    } catch (NumberFormatException ignored) {
                    }
                }

                // ConnectionManager control URL
                String connControlStartTag = "<controlURL>";
                String connControlEndTag = "</controlURL>";
                int connControlStartPos = response.indexOf(connControlStartTag, connVersionStartPos);

                if (connControlStartPos > 0) {
                    connControlStartPos = connControlStartPos + connControlStartTag.length();
                    int connControlEndPos = response.indexOf(connControlEndTag, connControlStartPos);
                    info.connectionManagerUrl = response.substring(connControlStartPos, connControlEndPos);

                    // Strip leading slash
                    while (info.connectionManagerUrl.startsWith("/"))
                        info.connectionManagerUrl = info.connectionManagerUrl.substring(1);
                }
            }

            // Volume capabilities schema description
            scpdUrl = "<serviceType>urn:schemas-upnp-org:service:RenderingControl:";
            // Finds the RenderingControl entry again and takes the first SCPDURL after it, which
            // is the service description that lists its state variables.
            int volScpdStartPos = response.indexOf(scpdUrl);
            if (volScpdStartPos > 0) {
                String scpdStartTag = "<SCPDURL>";
                String scpdEndTag = "</SCPDURL>";
                volScpdStartPos = response.indexOf(scpdStartTag, volScpdStartPos);
                if (volScpdStartPos > 0) {
                    volScpdStartPos = volScpdStartPos + scpdStartTag.length();
                    int volScpdEndPos = response.indexOf(scpdEndTag, volScpdStartPos);
                    if (volScpdEndPos > volScpdStartPos) {
                        scpdUrl = response.substring(volScpdStartPos, volScpdEndPos);

                        // Strip leading slash
                        while (scpdUrl.startsWith("/"))
                            scpdUrl = scpdUrl.substring(1);

                        // Prefix the base url when missing
                        if (!scpdUrl.startsWith(info.baseUrl))
                            scpdUrl = info.baseUrl + "/" + scpdUrl;

                        try {
                            response = UpnpRouteProvider.fetchText(owner, new URL(scpdUrl));

                            // If no Volume variable is named, indexOf gives -1 and the maximum
                            // search starts at the beginning of the document.
                            int volumeParamStartPos = response.indexOf("<name>Volume</name>");
                            String paramStartTag = "<maximum>";
                            String paramEndTag = "</maximum>";
                            int paramStartPos = response.indexOf(paramStartTag, volumeParamStartPos);
                            int paramEndPos = response.indexOf(paramEndTag, paramStartPos);
                            // Floored at 1, so a declared maximum of 0 is stored as 1.
                            info.maxVolume = Math.max(1,
                                    Integer.parseInt(response.substring(paramStartPos + paramStartTag.length(), paramEndPos)));

                            paramStartTag = "<step>";
                            paramEndTag = "</step>";
                            // The step search starts from the maximum tag, so it reads the first
                            // step that follows it.
                            paramStartPos = response.indexOf(paramStartTag, paramStartPos);
                            paramEndPos = response.indexOf(paramEndTag, paramStartPos);
                            info.volumeStep = Math.max(1,
                                    Integer.parseInt(response.substring(paramStartPos + paramStartTag.length(), paramEndPos)));

                        } catch (Exception ignored) {
                        }
                    }
                }
            }

            // Reaching here means the description itself parsed; only the volume lookup may have
            // failed silently.
            return info;
        } catch (Exception ignored) {
        }
        return null;
    }

}
