/*
 * Holds two public ObjectList references; the two-argument constructor ends up storing the lists
 * it is given.
 */
package game20;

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
