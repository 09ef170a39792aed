/*
 * Wraps a Vector as an ordered list of objects, where index-based reads, writes and removals
 * ignore out-of-range indexes instead of throwing.
 */
package game20;

import java.util.Vector;

public final class ObjectList {
   private Vector items = new Vector();

   public ObjectList(byte b) {
   }

   public ObjectList() {
   }

   public final void add(Object item) {
      this.items.addElement(item);
   }

   public final int size() {
      return this.items == null?0:this.items.size();
   }

   public final Object get(int index) {
      // Returns null for an index below 0 or at or past size, so a null result can mean either a
      // stored null or a bad index.
      return index >= 0 && index < this.items.size()?this.items.elementAt(index):null;
   }

   public final void set(Object item, int index) {
      if(index >= 0 && index < this.items.size()) {
         this.items.setElementAt(item, index);
      }

   }

   public final int indexOf(Object item) {
      return this.items.indexOf(item);
   }

   public final void removeAt(int index) {
      if(index >= 0 && index < this.items.size()) {
         this.items.removeElementAt(index);
      }

   }

   public final void remove(Object item) {
      this.items.removeElement(item);
   }

   public final void clear() {
      this.items.removeAllElements();
   }

   public final void addFirst(Object item) {
      this.items.insertElementAt(item, 0);
   }
}
