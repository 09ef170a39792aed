/*
 * Wraps a Vector with bounds-checked access by index: get returns null, and set and removeAt do
 * nothing, when the index is outside 0 to size-1. The other methods pass straight to the Vector,
 * so removal by object takes the first equal element.
 */
package game22;

import java.util.Vector;

public final class ObjectList {
	private Vector items = new Vector();

	/**
	 * The flag is ignored, so both constructors give an empty list.
	 */
	public ObjectList(byte flag) {
	}

	public ObjectList() {
	}

	public void add(Object o) {
		items.addElement(o);
	}

	public int size() {
		if (items == null)
			return 0;
		else
			return items.size();
	}

	public Object get(int i) {
		if (i < 0 || i >= items.size())
			return null;
		else
			return items.elementAt(i);
	}

	public void set(Object o, int i) {
		if (i < 0 || i >= items.size())
            return;
        items.setElementAt(o, i);
	}

	public int indexOf(Object o) {
		return items.indexOf(o);
	}

	public void removeAt(int i) {
		if (i < 0 || i >= items.size())
            return;
        items.removeElementAt(i);
	}

	public void remove(Object o) {
		items.removeElement(o);
	}

	public void clear() {
		items.removeAllElements();
	}

	public void addFirst(Object o) {
		items.insertElementAt(o, 0);
	}
}
