/*
 * Wraps a java.util.Vector as an ordered object list. get, set and removeAt ignore out-of-range
 * indexes, get returning null; add, addFirst, remove and indexOf pass straight to the Vector. The
 * byte constructor argument is ignored.
 */
package unnamed;

import java.util.Vector;

public final class ObjectList
{
	private Vector items;

	public ObjectList(byte flag)
	{
		items = new Vector();
	}

	public ObjectList()
	{
		items = new Vector();
	}

	public final void add(Object obj)
	{
		items.addElement(obj);
	}

	public final int size()
	{
		if (items == null)
		{
			return 0;
		}
		return items.size();
	}

	public final Object get(int index)
	{
		if (index >= 0 && index < items.size())
		{
			return items.elementAt(index);
		}
		return null;
	}

	public final void set(Object obj, int index)
	{
		if (index >= 0 && index < items.size())
		{
			items.setElementAt(obj, index);
		}
	}

	public final int indexOf(Object obj)
	{
		return items.indexOf(obj);
	}

	public final void removeAt(int index)
	{
		if (index >= 0 && index < items.size())
		{
			items.removeElementAt(index);
		}
	}

	/**
	 * Removes only the first element equal to obj; an absent object is ignored.
	 */
	public final void remove(Object obj)
	{
		items.removeElement(obj);
	}

	public final void clear()
	{
		items.removeAllElements();
	}

	public final void addFirst(Object obj)
	{
		items.insertElementAt(obj, 0);
	}
}
