/*
 * Wraps a Vector as an ordered list whose index-based calls tolerate bad indices: an out-of-range
 * get returns null, and an out-of-range set or removal does nothing.
 */
package game21;

import java.util.Vector;

public final class ObjectList {

	private Vector elements = new Vector();

	/**
	 * The kind argument is ignored; both constructors give an empty list.
	 */
	public ObjectList(byte kind) {
	}

	public ObjectList() {

	}

	public final void add(Object element) {
		this.elements.addElement(element);
	}

	public final int size() {
		if (this.elements == null) {
			return 0;
		} else {
			return this.elements.size();
		}
	}

	public final Object get(int index) {
		if (index >= 0 && index < this.elements.size()) {
			return this.elements.elementAt(index);
		} else {
			return null;
		}
	}

	public final void set(Object element, int index) {
		if (index >= 0 && index < this.elements.size()) {
			this.elements.setElementAt(element, index);
		}
	}

	public final int indexOf(Object element) {
		return this.elements.indexOf(element);
	}

	public final void removeAt(int index) {
		if (index >= 0 && index < this.elements.size()) {
			this.elements.removeElementAt(index);
		}
	}

	/**
	 * Removes only the first element equal to the argument; a missing element leaves the list
	 * unchanged.
	 */
	public final void remove(Object element) {
		this.elements.removeElement(element);
	}

	public final void clear() {
		this.elements.removeAllElements();
	}

	/**
	 * Inserts at index 0, shifting every existing element up one place.
	 */
	public final void addFirst(Object element) {
		this.elements.insertElementAt(element, 0);
	}
}
