/*
 * Wraps a Vector as an ordered object list. get, set and removeAt do nothing for an index outside
 * 0 to size-1, and get returns null there instead of throwing. add appends and addFirst inserts at
 * index 0.
 */
package game24;

import java.util.Vector;

public final class ObjectList {
    private Vector items;

    public ObjectList(byte flag) {
        this.items = new Vector();
    }

    public ObjectList() {
        this.items = new Vector();
    }

    public final void add(Object o) {
        this.items.addElement(o);
    }

    public final int size() {
        if (items == null) {
            return 0;
        } else {
            return this.items.size();
        }
    }

    /**
     * A null result can mean either an out-of-range index or a stored null.
     */
    public final Object get(int i) {
        if (i >= 0 && i < this.items.size()) {
            return this.items.elementAt(i);
        } else {
            return null;
        }
    }

    public final void set(Object o, int i) {
        if (i >= 0 && i < this.items.size()) {
            this.items.setElementAt(o, i);
        }
    }

    /**
     * Returns -1 when absent. The match uses equals, as Vector does.
     */
    public final int indexOf(Object o) {
        return this.items.indexOf(o);
    }

    public final void removeAt(int i) {
        if (i >= 0 && i < this.items.size()) {
            this.items.removeElementAt(i);
        }
    }

    /**
     * Removes only the first element that equals o. If none does, the list is unchanged.
     */
    public final void remove(Object o) {
        this.items.removeElement(o);
    }

    public final void clear() {
        this.items.removeAllElements();
    }

    public final void addFirst(Object o) {
        this.items.insertElementAt(o, 0);
    }
}
