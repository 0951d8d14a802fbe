/*
 * Pairs a title with a list of items; the list is stored as passed.
 */
package app.model;

import java.util.List;

public final class ItemGroup implements Listable, Identifiable
{
	public final List items;
	public final String title;

	public ItemGroup( String title , List items )
	{
		this.items = items;
		this.title = title;
	}

}
