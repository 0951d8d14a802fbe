/*
 * A plain mutable holder that is filled field by field. Until a field is set, the strings are
 * null, both has-flags are false, every service version is 1, maxVolume is 100 and volumeStep is
 * 1.
 */
package app.discovery;

/**
 * What a renderer's device description and protocol list say about it: its name, the control URLs
 * and versions of its services, the volume range, and the protocol info to send for each format
 * it plays (null when it lists none).
 */
public final class DeviceDescription {
    public String baseUrl;
    public String friendlyName;
    public String manufacturer;
    public boolean hasAvTransport, hasRenderingControl;
    public String avTransportControlUrl, renderingControlUrl, connectionManagerUrl;
    public int avTransportVersion = 1, renderingControlVersion = 1, connectionManagerVersion = 1;
    public int maxVolume = 100, volumeStep = 1;
    public String mpegProtocolInfo, hlsProtocolInfo, aacProtocolInfo, oggProtocolInfo, opusProtocolInfo, flacProtocolInfo;
}
