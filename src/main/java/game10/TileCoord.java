/*
 * Plain holder for a tile's x and y indexes and its level.
 */
package game10;

public final class TileCoord {

   public short tileX;
   public short tileY;
   public byte level;
}
