/*
 * Holds a station's id, rank, slot and name; equality and hashing use the id alone.
 */
package app.model;

public final class Station {
	public int id, rank, slot;
	public String name;
	
	@Override
	public final boolean equals(Object o) {
		return (o instanceof Station) && ((Station) o).id == this.id;
	}
	
	@Override
	public final int hashCode() {
		return id;
	}
	
	public Station(int id, String name) {
		this.id = id;
		this.name = name;
	}
	
	public Station() {}
}
