/*
 * Wraps a Vector as an object list whose index-based calls ignore out-of-range indices instead of
 * throwing: get returns null, while set and removeAt do nothing.
 */
package game23;

import java.util.Vector;

public final class ObjectList {
    private Vector items;

    public ObjectList(byte unused) {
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

    public final Object get(int index) {
        if (index >= 0 && index < items.size()) {
            return items.elementAt(index);
        }
        return null;
    }

    public final void set(Object item, int index) {
        if (index >= 0 && index < items.size()) {
            items.setElementAt(item, index);
        }
    }

    public final int indexOf(Object item) {
        return items.indexOf(item);
    }

    public final void removeAt(int index) {
        if (index >= 0 && index < items.size()) {
            items.removeElementAt(index);
        }
    }

    /**
     * Removes only the first element equal to the argument, and the list can hold duplicates
     * because add does not check for them.
     */
    public final void remove(Object item) {
        items.removeElement(item);
    }

    public final void clear() {
        items.removeAllElements();
    }

    /**
     * Inserting at index 0 shifts every existing element up by one position.
     */
    public final void addFirst(Object item) {
        items.insertElementAt(item, 0);
    }
}
