/*
 * Thin wrapper over a Vector whose index-based get, set and removeAt check bounds first:
 * out-of-range indices return null or change nothing instead of throwing.
 */
package game13;

import java.util.Vector;

public final class ObjectList {
   private Vector items = new Vector();

   /**
    * The mode byte is ignored, so both constructors build the same empty list.
    */
   public ObjectList(byte mode) {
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
      if(index >= 0 && index < this.items.size()) {
         this.items.setElementAt(element, index);
      }

   }

   public final int indexOf(Object element) {
      return this.items.indexOf(element);
   }

   /**
    * A negative index or one at or past size() is silently ignored.
    */
   public final void removeAt(int index) {
      if(index >= 0 && index < this.items.size()) {
         this.items.removeElementAt(index);
      }

   }

   public final void remove(Object element) {
      this.items.removeElement(element);
   }

   public final void clear() {
      this.items.removeAllElements();
   }

   /**
    * Inserts at index 0 and shifts every existing element up by one, so indices held from earlier
    * calls become stale.
    */
   public final void addFirst(Object element) {
      this.items.insertElementAt(element, 0);
   }
}
