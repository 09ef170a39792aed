/*
 * Wraps a Vector in a small list API used for the scene's sprite lists. The index-based get, set
 * and removeAt ignore out-of-range indices, with get returning null, and size reports 0 if the
 * vector is null.
 */
package game12;

import java.util.Vector;

public final class ObjectList {
    private Vector items = new Vector();

    /**
     * The byte argument is ignored.
     */
    public ObjectList(byte unused) {
    }

    public ObjectList() {
    }

    public final void add(Object element) {
        this.items.addElement(element);
    }

    public final int size() {
        return this.items == null ? 0 : this.items.size();
    }

    public final Object get(int index) {
        return index >= 0 && index < this.items.size() ? this.items.elementAt(index) : null;
    }

    public final void set(Object element, int index) {
        if (index >= 0 && index < this.items.size()) {
            this.items.setElementAt(element, index);
        }

    }

    public final int indexOf(Object element) {
        return this.items.indexOf(element);
    }

    public final void removeAt(int index) {
        if (index >= 0 && index < this.items.size()) {
            this.items.removeElementAt(index);
        }

    }

    /**
     * Removes only the first element that equals the argument.
     */
    public final void remove(Object element) {
        this.items.removeElement(element);
    }

    public final void clear() {
        this.items.removeAllElements();
    }

    public final void addFirst(Object element) {
        this.items.insertElementAt(element, 0);
    }
}
