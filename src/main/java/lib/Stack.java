package lib;

import java.util.Vector;

/**
 * Holds the ids of the classes that registered static state, and the two entry points that
 * reset and re-initialize the state of one id.
 */
public abstract class Stack {
   protected final Vector ids;

   protected Stack(Vector ids) {
      this.ids = ids;
   }

   public abstract void cinitclones(int id);

   public abstract void clears(int id);
}
