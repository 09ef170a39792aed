/*
 * Wraps a Vector as an untyped list whose index-based get, set and removeAt ignore out-of-range
 * indices instead of throwing, with get returning null for them.
 */
package game11;

import java.util.Vector;

public final class ObjectList {
    private Vector items = new Vector();

    /**
     * The byte argument is ignored, so both constructors start with the same empty list.
     */
    public ObjectList(byte b) {
    }

    public ObjectList() {
    }

    public void add(Object o) {
        this.items.addElement(o);
    }

    public int size() {
        return this.items == null ? 0 : this.items.size();
    }

    public Object get(int id) {
        if (id >= 0 && id < this.items.size()) {
            return this.items.elementAt(id);
        } else {
            return null;
        }
    }

    public void set(Object o, int id) {
        if (id >= 0 && id < this.items.size()) {
            this.items.setElementAt(o, id);
        }
    }

    public int indexOf(Object o) {
        // Matches by equals and returns -1 when the object is absent, as Vector.indexOf does.
        return this.items.indexOf(o);
    }

    public void removeAt(int id) {
        if (id >= 0 && id < this.items.size()) {
            this.items.removeElementAt(id);
        }
    }

    public void remove(Object o) {
        // Removes only the first matching element.
        this.items.removeElement(o);
    }

    public void clear() {
        this.items.removeAllElements();
    }

    /**
     * Inserts at index 0 and shifts every existing element up by one.
     */
    public void addFirst(Object o) {
        this.items.insertElementAt(o, 0);
    }
}
