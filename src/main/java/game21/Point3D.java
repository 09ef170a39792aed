/*
 * Holds integer x, y and z; the constructor takes z first.
 */
package game21;

public final class Point3D {

   public int posX;
   public int posY;
   public int posZ;


   public Point3D(int z, int x, int y) {
      this.posZ = z;
      this.posX = x;
      this.posY = y;
   }
}
