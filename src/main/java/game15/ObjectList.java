package game15;

import java.util.Vector;

/**
 * Ordered collection of game objects backed by a Vector.
 */
public final class ObjectList {

    /** Backing store for all elements. */
    private Vector items = new Vector();

    /**
     * The byte argument is ignored.
     */
    public ObjectList(byte b) {
    }

    public ObjectList() {
    }

    /** Appends an element at the end of the list. */
    public final void add(Object element) {
        items.addElement(element);
    }

    /** Returns the number of elements currently stored. */
    public final int size() {
        if (items == null) {
            return 0;
        }
        return items.size();

    }

    /** Returns the element at the given index, or null if out of range. */
    public final Object get(int index) {
        // Out-of-range reads return null, so callers that cast the result get null.
        if (index >= 0 && index < items.size()) {
            return items.elementAt(index);
        }
        return null;
    }

    /** Replaces the element at the given index, ignoring out-of-range calls. */
    public final void set(Object element, int index) {
        if (index >= 0 && index < items.size()) {
            items.setElementAt(element, index);
        }
    }

    /** Finds the index of the given element, or -1 if absent. */
    public final int indexOf(Object element) {
        return items.indexOf(element);
    }

    /** Removes the element at the given index, ignoring out-of-range calls. */
    public final void removeAt(int index) {
        if (index >= 0 && index < items.size()) {
            items.removeElementAt(index);
        }
    }

    /** Removes the first matching element, if present. */
    public final void remove(Object element) {
        // Vector.removeElement removes only the first element equal to this one.
        items.removeElement(element);
    }

    /** Removes all elements from the list. */
    public final void clear() {
        items.removeAllElements();
    }

    /** Inserts an element at the front of the list. */
    public final void addFirst(Object element) {
        // Every existing element shifts one index up.
        items.insertElementAt(element, 0);
    }
}
