/*
 * Wraps a Vector as a list with bounds checks. get returns null, and set and removeAt do nothing,
 * for an index outside 0..size-1. The byte given to the tagged constructor is ignored. remove
 * drops the first equal element and indexOf returns -1 when the item is absent.
 */
package game17;

import java.util.Vector;

public final class ObjectList {
    private Vector items;

    public ObjectList(byte tag) {
        this();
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
        if (index < 0 || index >= items.size()) {
            return null;
        }
        return items.elementAt(index);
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

    public final void remove(Object item) {
        items.removeElement(item);
    }

    public final void clear() {
        items.removeAllElements();
    }

    public final void addFirst(Object item) {
        items.insertElementAt(item, 0);
    }
}
