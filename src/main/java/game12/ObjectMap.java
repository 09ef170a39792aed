/*
 * Wraps a java.util.Hashtable behind put, get, remove, keys and clear with untyped keys and
 * values. As with Hashtable, put throws NullPointerException on a null key or value, and get
 * returns null for a missing key.
 */
package game12;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap
{
	private Hashtable map;

	public ObjectMap(String name)
	{
		map = new Hashtable();
	}

	public ObjectMap()
	{	
		map = new Hashtable();
	}

	public final Object get(Object key)
	{
		return map.get(key);
	}

	public final void clear()
	{
		map.clear();
	}

	public final Enumeration keys()
	{
		return map.keys();
	}

	public final boolean equals(Object obj)
	{
		return map.equals(obj);
	}

	public final void put(Object key, Object value)
	{
		map.put(key, value);
	}

	public final void remove(Object key)
	{
		map.remove(key);
	}
}
