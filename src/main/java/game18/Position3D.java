/*
 * Holds three integer coordinates set together by the constructor and publicly writable
 * afterwards.
 */
package game18;

public final class Position3D {
  public Position3D(int x, int y, int z) {
    posX = x;
    posY = y;
    posZ = z;
  }

  public int posY;
  public int posZ;
  public int posX;
}
