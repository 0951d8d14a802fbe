/*
 * Holds a name paired with an int array, stored as passed.
 */
package app.model;

public final class NamedInts
{
	public final String name;
	public final int[] values;

	public NamedInts( String name , int[] values )
	{
		this.name = name;
		this.values = values;
	}
}
