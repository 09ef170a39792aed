/*
 * Plain holder for a spawn position and its kind byte.
 */
package game17;

public final class SpawnPoint {
   public short posX;
   public short posY;
   public byte kind;
}
