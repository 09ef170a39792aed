/*
 * Abstract holder for a Vector of items supplied by a subclass.
 */
package game20;

import java.util.Vector;

public abstract class Component
{
	private final Vector items;
	
	protected Component( final Vector items )
	{
		this.items = items;
	}
}
