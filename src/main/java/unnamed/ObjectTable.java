package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Thin wrapper around a standard Java Hashtable.
 */
public final class ObjectTable
{
	/**
	 * Each constructor replaces the table created here.
	 */
	private Hashtable table = new Hashtable();	
	
	/**
	 * The name argument is not kept.
	 */
	public ObjectTable(String unusedName)
	{
		table = new Hashtable();
	}
	
	public ObjectTable()
	{
		table = new Hashtable();
	}


	/**
	 * Returns the object associated with the key.
	 * 
	 * Params:
	 *   key - the key in the hashtable
	 * Returns: the value to which the key is mapped in the hashtable; null if the key is not mapped to any value in the hashtable.
	 */
	public final Object get(Object key)
	{
		return table.get(key);
	}
	

	/**
	 * Clears this hashtable.
	 */
	public final void clear()
	{
		table.clear();
	}

	
	/**
	 * Returns an enumeration of the keys in this hashtable.
	 * 
	 * Returns: an enumeration of the keys in this hashtable.
	 */
	public final Enumeration keys()
	{
		return table.keys();
	}

	
	/**
	 * Compares the wrapped hashtable with the given object.
	 * 
	 * Params:
	 * 	 value - the object to compare with.
	 * Returns: true if the argument is this table or the wrapped hashtable equals the argument; false otherwise.
	 */
	public final boolean equals(Object value)
	{
		// Hashtable.equals matches only a Map, so passing another ObjectTable
		// returns false; this instance is matched directly.
		return value == this || table.equals(value);
	}


	/**
	 * Maps the specified key to the specified value in this hashtable. Neither the key nor the value can be null.
	 * 
	 * The value can be retrieved by calling the get method with a key that is equal to the original key.
	 * 
	 * Params:
	 *   key - the hashtable key.
	 *   value - the value.
	 * Throws: 
	 *   NullPointerException - if the key or value is null.
	 */
	public final void put(Object key, Object value)
	{
		table.put(key, value);
	} 						


	/**
	 * Removes the key (and its corresponding value) from this hashtable. This method does nothing if the key is not in the hashtable.
	 * 
	 * Params:
	 * 	key - the key that needs to be removed.
	 */
	public final void remove(Object key)
	{
		table.remove(key);
	}
}
