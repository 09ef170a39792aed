/*
 * Wraps a Hashtable and forwards lookups, insertions, removals, clearing, key enumeration and
 * equality to it, so the table is the object's only state.
 */
package game14;

import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyedTable {

	private Hashtable table;

	public KeyedTable() {
		this.table = new Hashtable();
	}

	public final Object get(Object key) {
		return this.table.get(key);
	}

	public final void clear() {
		this.table.clear();
	}

	public final Enumeration keys() {
		return this.table.keys();
	}

	public final boolean equals(Object other) {
		return this.table.equals(other);
	}

	/**
	 * Hashtable rejects a null key or value with a NullPointerException.
	 */
	public final void put(Object key, Object value) {
		this.table.put(key, value);
	}

	public final void remove(Object key) {
		this.table.remove(key);
	}

	public KeyedTable(String s) {
		this.table = new Hashtable();
	}
}
