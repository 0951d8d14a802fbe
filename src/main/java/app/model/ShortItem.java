package app.model;

public final class ShortItem extends Entity {
	public short code;
	public String label;

	public ShortItem() {
	}

	/**
	 * Sets the title and an empty label; the no-argument constructor leaves both unset.
	 */
	public ShortItem(short code, String name) {
		this.code = code;
		this.title = name;
		label = "";
	}
}
