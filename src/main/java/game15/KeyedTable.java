/*
 * Wraps a Hashtable and forwards get, put, remove, clear and keys to it; the String constructor
 * ignores its argument, and equals compares the inner table with the given object.
 */
package game15;

import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyedTable {
	private Hashtable table = new Hashtable();

	public KeyedTable(String s) {
		table = new Hashtable();
	}

	public KeyedTable() {
		table = new Hashtable();
	}

	public final Object get(Object key) {
		return table.get(key);
	}

	public final void clear() {
		table.clear();
	}

	public final Enumeration keys() {
		return table.keys();
	}

	public final boolean equals(Object obj) {
		return table.equals(obj);
	}

	public final void put(Object key, Object value) {
		table.put(key, value);
	}

	public final void remove(Object key) {
		table.remove(key);
	}
}
