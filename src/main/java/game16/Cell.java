/*
 * Holds a tile id with signed byte x and y offsets, as plain data.
 */
package game16;

public final class Cell {
   public short tileId;
   public byte offsetX;
   public byte offsetY;
}
