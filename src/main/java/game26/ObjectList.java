/*
 * Wraps a Vector as an untyped list whose index-based get, set and removeAt ignore out-of-range
 * indexes instead of throwing; get returns null in that case. GameScene removes entries with
 * remove while it iterates and steps its index back after each removal.
 */
package game26;

import java.util.Vector;

/**
 * A Vector wrapper class that accepts any object type.
 */
public final class ObjectList {

	private Vector items = new Vector();

	/**
	 * The byte argument is not used; both constructors start with an empty list.
	 */
	public ObjectList(byte ignored) {
	}

	public ObjectList() {
	}

	public final void add(Object obj) {
		items.addElement(obj);
	}

	public final int size() {
		if (items == null)
			return 0;
		return items.size();
	}

	public final Object get(int index) {
		if (index < 0 || index >= items.size())
			return null;
		Object result = items.elementAt(index);
		return result;
	}

	public final void set(Object obj, int index) {
		if (index < 0 || index >= items.size())
			return;
		items.setElementAt(obj, index);
	}

	public final int indexOf(Object obj) {
		int result = items.indexOf(obj);
		return result;
	}

	public final void removeAt(int index) {
		if (index < 0 || index >= items.size())
			return;
		items.removeElementAt(index);
	}

	public final void remove(Object obj) {
		items.removeElement(obj);
	}

	public final void clear() {
		items.removeAllElements();
	}

	public final void addFirst(Object obj) {
		items.insertElementAt(obj, 0);
	}
}
