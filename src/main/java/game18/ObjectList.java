/*
 * Wraps a Vector as a list whose index operations check bounds. Out of range, get returns null,
 * and set and removeAt do nothing. Callers can therefore probe any index without catching
 * exceptions.
 */
package game18;

import java.util.Vector;

public final class ObjectList
{
    private Vector items;
    public ObjectList(final byte b) {
        this.items = new Vector();
    }
    public ObjectList() {
        this.items = new Vector();
    }
    public final void add(final Object obj) {
        this.items.addElement(obj);
    }
    public final int size() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }
    public final Object get(final int n) {
        if (n >= 0 && n < this.items.size()) {
            return this.items.elementAt(n);
        }
        return null;
    }
    public final void set(final Object obj, final int n) {
        if (n >= 0 && n < this.items.size()) {
            this.items.setElementAt(obj, n);
        }
    }
    public final int indexOf(final Object obj) {
        return this.items.indexOf(obj);
    }
    public final void removeAt(final int n) {
        if (n >= 0 && n < this.items.size()) {
            this.items.removeElementAt(n);
        }
    }
    /**
     * Matches by equals and removes only the first match. Later indices shift down by one, so
     * loops that remove while walking by index must step back.
     */
    public final void remove(final Object obj) {
        this.items.removeElement(obj);
    }
    public final void clear() {
        this.items.removeAllElements();
    }
    /**
     * Inserting at 0 shifts every existing index up by one.
     */
    public final void addFirst(final Object obj) {
        this.items.insertElementAt(obj, 0);
    }
}
