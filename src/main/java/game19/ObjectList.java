/*
 * Wraps a Vector of untyped objects. get, set and removeAt check the index first: out-of-range
 * reads return null and out-of-range writes or removals do nothing instead of throwing.
 */
package game19;

import java.util.Vector;

public final class ObjectList {
   private Vector items = new Vector();

   public ObjectList(byte kind) {
   }

   public ObjectList() {
   }

   public final void add(Object value) {
      this.items.addElement(value);
   }

   public final int size() {
      return this.items == null?0:this.items.size();
   }

   public final Object get(int index) {
      return index >= 0 && index < this.items.size()?this.items.elementAt(index):null;
   }

   public final void set(Object value, int index) {
      if(index >= 0 && index < this.items.size()) {
         this.items.setElementAt(value, index);
      }

   }

   /**
    * Matches by equals and returns -1 when no element matches.
    */
   public final int indexOf(Object value) {
      return this.items.indexOf(value);
   }

   public final void removeAt(int index) {
      if(index >= 0 && index < this.items.size()) {
         this.items.removeElementAt(index);
      }

   }

   /**
    * Removes only the first element equal to value; if none matches, the list is unchanged.
    */
   public final void remove(Object value) {
      this.items.removeElement(value);
   }

   public final void clear() {
      this.items.removeAllElements();
   }

   /**
    * Inserts at index 0, shifting every existing element one place to the right.
    */
   public final void addFirst(Object value) {
      this.items.insertElementAt(value, 0);
   }
}
