/*
 * Mutable integer point whose constructor takes z first, then x and y.
 */
package game19;

public final class Point3D {

   public int x;
   public int y;
   public int z;


   public Point3D(int z, int x, int y) {
      this.z = z;
      this.x = x;
      this.y = y;
   }
}
