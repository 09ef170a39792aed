/*
 * Wraps a Vector as an ordered list whose index-based calls tolerate bad indices: get returns
 * null, and set or removeAt do nothing, when the index is outside 0..size-1. add appends, addFirst
 * inserts at index 0, and remove and indexOf match by equals through the Vector. The byte
 * constructor only delegates to the empty one.
 */
package game10;

import java.util.Vector;

public final class ObjectList {
    private Vector items = new Vector();

    public ObjectList(byte unused) {
        this();
    }

    public ObjectList() {
    }

    public final void add(Object item) {
        this.items.addElement(item);
    }

    public final int size() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object get(int index) {
        return index >= 0 && index < this.items.size() ? this.items.elementAt(index) : null;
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

    public final void clear() {
        this.items.removeAllElements();
    }

    public final void addFirst(Object item) {
        this.items.insertElementAt(item, 0);
    }
}
