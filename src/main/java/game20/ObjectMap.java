/*
 * Wraps a Hashtable behind get, put, remove, clear and keys, so callers never reach the table
 * itself.
 */
package game20;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {
   private Hashtable table = new Hashtable();

   // the name argument is not used
   public ObjectMap(String name) {
      this.table = new Hashtable();
   }

   public ObjectMap() {
      this.table = new Hashtable();
   }

   public final Object get(Object key) {
      return this.table.get(key);
   }

   public final void clear() {
      this.table.clear();
   }

   public final Enumeration keys() {
      return this.table.keys();
   }

   /**
    * Another ObjectMap is first unwrapped to its table, so two maps are equal when their entries
    * match; any other argument is compared with the table directly.
    */
   public final boolean equals(Object other) {
      if (other instanceof ObjectMap) {
         other = ((ObjectMap) other).table;
      }
      return this.table.equals(other);
   }

   public final void put(Object key, Object value) {
      this.table.put(key, value);
   }

   public final void remove(Object key) {
      this.table.remove(key);
   }
}
