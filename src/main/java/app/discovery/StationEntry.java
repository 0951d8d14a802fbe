/*
 * Mutable record of one registry entry: its address, identifiers, volume and state flags, with no
 * behaviour.
 */
package app.discovery;

import java.net.InetAddress;

public final class StationEntry {

	public int volume;
	public long timestamp;
	public InetAddress address;
	public byte flags;
	public String url, name, uuid;
	public int priority;
	public int stationId;
}
