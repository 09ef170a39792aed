/*
 * Wraps a Hashtable with get, put, remove, clear and key enumeration. It compares equal to another
 * table with the same entries, or directly to a Hashtable holding them.
 */
package game21;

import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyValueTable {
	private Hashtable map = new Hashtable();

	/**
	 * The string argument is ignored; both constructors start with an empty map.
	 */
	public KeyValueTable(String str) {
		this.map = new Hashtable();
	}

	public KeyValueTable() {
		this.map = new Hashtable();
	}

	public final Object get(Object obj) {
		return this.map.get(obj);
	}

	public final void clear() {
		this.map.clear();
	}

	public final Enumeration keys() {
		return this.map.keys();
	}

	public final boolean equals(Object obj) {
		if (obj instanceof KeyValueTable) {
			return this.map.equals(((KeyValueTable) obj).map);
		}
		return this.map.equals(obj);
	}

	public final void put(Object obj, Object obj2) {
		this.map.put(obj, obj2);
	}

	public final void remove(Object obj) {
		this.map.remove(obj);
	}
}
