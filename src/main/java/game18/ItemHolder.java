/*
 * Base class keeping the exact Vector object its subclass passes in.
 */
package game18;

import java.util.Vector;

public abstract class ItemHolder {
   private final Vector items;

   protected ItemHolder(Vector items) {
      this.items = items;
   }
}
