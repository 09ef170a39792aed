/*
 * Wraps a java.util.Hashtable and forwards get, put, remove, clear and keys to it. The name
 * constructor argument is not kept.
 */
package game18;

import java.util.Enumeration;
import java.util.Hashtable;

public final class ObjectMap {

   private Hashtable map;


   public ObjectMap(String name) {
      this.map = new Hashtable();
      this.map = new Hashtable();
   }

   public ObjectMap() {
      this.map = new Hashtable();
      this.map = new Hashtable();
   }

   public final Object get(Object key) {
      return this.map.get(key);
   }

   public final void clear() {
      this.map.clear();
   }

   public final Enumeration keys() {
      return this.map.keys();
   }

   /**
    * Compares the wrapped tables when given another ObjectMap; otherwise it compares the table
    * with the argument directly.
    */
   public final boolean equals(Object other) {
      return this.map.equals(other instanceof ObjectMap ? ((ObjectMap) other).map : other);
   }

   /**
    * Hashtable throws NullPointerException for a null key or value, and putting an existing key
    * replaces its value.
    */
   public final void put(Object key, Object value) {
      this.map.put(key, value);
   }

   public final void remove(Object key) {
      this.map.remove(key);
   }
}
