/*
 * Entity with a rank and a min/max range. DEFAULT is a shared instance with an empty title,
 * spanning 0 to Short.MAX_VALUE.
 */
package app.model;

public final class Placeholder extends Entity
{
	public static final Placeholder DEFAULT;
	public short maxValue;
	public short minValue;
	public short rank;
	public short id;

	static
	{
		Placeholder placeholder = new Placeholder();
		placeholder.rank = 0;
		placeholder.title = "";
		placeholder.maxValue = 32767;
		placeholder.minValue = 0;
		placeholder.kind = 0;
		DEFAULT = placeholder;
	}
}
