/*
 * Wraps a Vector as an ordered list whose index-based accessors ignore indices outside 0..size-1:
 * get returns null, while set and removeAt do nothing.
 */
package game16;

import java.util.Vector;

public final class ItemList
{
    private Vector elements = new Vector();
    
    /**
     * The byte argument is ignored, so both constructors build the same empty list.
     */
    public ItemList(final byte b) {
    }
    
    public ItemList() {
    }
    
    public final void add(final Object obj) {
        this.elements.addElement(obj);
    }
    
    public final int size() {
        // Returns 0 instead of failing if the backing vector is null.
        if (this.elements == null) {
            return 0;
        }
        return this.elements.size();
    }
    
    public final Object get(final int idx) {
        if (idx < 0 || idx >= this.elements.size()) {
            return null;
        }
        return this.elements.elementAt(idx);
    }
    
    public final void set(final Object obj, final int idx) {
        if (idx < 0 || idx >= this.elements.size()) {
            return;
        }
        this.elements.setElementAt(obj, idx);
    }
    
    public final int indexOf(final Object obj) {
        return this.elements.indexOf(obj);
    }

    public final void removeAt(final int idx) {
        if (idx < 0 || idx >= this.elements.size()) {
            return;
        }
        this.elements.removeElementAt(idx);
    }
    
    /**
     * Removes only the first element equal to obj, and does nothing if there is none.
     */
    public final void remove(final Object obj) {
        this.elements.removeElement(obj);
    }
    
    public final void clear() {
        this.elements.removeAllElements();
    }
    
    public final void addFirst(final Object obj) {
        this.elements.insertElementAt(obj, 0);
    }
}
