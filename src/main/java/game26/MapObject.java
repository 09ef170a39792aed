/*
 * Holds an object's id, kind, position and height, plus three int arrays that the constructor
 * starts empty rather than null.
 */
package game26;

public final class MapObject {
   public short id;
   public byte kind;
   public int x;
   public int y;
   public int height;
   public int[] xs;
   public int[] ys;
   public int[] flags;

   public MapObject(short id, byte kind) {
      this.xs = new int[0];
      this.ys = new int[0];
      this.flags = new int[0];
      this.id = id;
      this.kind = kind;
   }

   public final void setCoords(int x, int y, int height) {
      this.x = x;
      this.y = y;
      this.height = height;
   }
}
