/*
 * Wraps a Vector as an object list whose index-based get, set and removeAt ignore out-of-range
 * indexes, with get returning null for them; the other calls pass straight through.
 */
package game25;

import java.util.Vector;

public final class ObjectList {

	private Vector items;

	/**
	 * kind is not used; both constructors make the same empty list.
	 */
	public ObjectList(byte kind) {
		items = new Vector();
	}

	public ObjectList() {
		items = new Vector();
	}

	public final void add(Object item) {
		items.addElement(item);
	}

	public final int size() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	public final Object get(int idx) {
		if (idx >= 0 && idx < items.size()) {
			return items.elementAt(idx);
		}
		return null;
	}

	public final void set(Object item, int idx) {
		if (idx >= 0 && idx < items.size()) {
			items.setElementAt(item, idx);
		}
	}

	public final int indexOf(Object item) {
		return items.indexOf(item);
	}

	public final void removeAt(int idx) {
		if (idx >= 0 && idx < items.size()) {
			items.removeElementAt(idx);
		}
	}

	public final void remove(Object item) {
		items.removeElement(item);
	}

	public final void clear() {
		items.removeAllElements();
	}

	/**
	 * Existing elements move up one index.
	 */
	public final void addFirst(Object item) {
		items.insertElementAt(item, 0);
	}
}
