/*
 * Pairs two ObjectList references in public fields. The two-argument constructor stores the given
 * lists, and the empty constructor leaves both null.
 */
package game18;

public final class ListPair {

   public ObjectList first;
   public ObjectList second;


   public ListPair(ObjectList first, ObjectList second) {
      this.first = new ObjectList();
      this.second = new ObjectList();
      this.first = first;
      this.second = second;
   }

   public ListPair() {
   }
}
