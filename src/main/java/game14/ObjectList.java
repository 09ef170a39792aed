/*
 * Vector wrapper whose index-taking get, set and removeAt ignore out-of-range indexes instead of
 * throwing; get returns null for them. remove(Object) drops only the first equal element.
 */
package game14;

import java.util.Vector;

public final class ObjectList {
	private Vector items = new Vector();

	/**
	 * The byte argument is ignored; both constructors start an empty list.
	 */
	public ObjectList(byte unused)
	{
	}

	public ObjectList()
	{
	}

	public final void add(Object item) {
		this.items.addElement(item);
	}

	public final int size() {
		return this.items == null?0:this.items.size();
	}

	public final Object get(int index) {
		return index >= 0 && index < this.items.size()?this.items.elementAt(index):null;
	}

	public final void set(Object item, int index) {
		if(index >= 0 && index < this.items.size()) {
			this.items.setElementAt(item, index);
		}

	}

	public final int indexOf(Object item) {
		return this.items.indexOf(item);
	}

	public final void removeAt(int index) {
		if(index >= 0 && index < this.items.size()) {
			this.items.removeElementAt(index);
		}

	}

	public final void remove(Object item) {
		this.items.removeElement(item);
	}

	public final void removeAll() {
		this.items.removeAllElements();
	}

	public final void addFirst(Object item) {
		this.items.insertElementAt(item, 0);
	}
}
