/*
 * Holds the Vector a subclass passes in, keeping that reference rather than a copy.
 */
package game10;

import java.util.Vector;

public abstract class ItemList2 
{
	private final Vector items;

	protected ItemList2(Vector itemSet) {
		items = itemSet;
	}
}
