/*
 * Holds one group of cell offsets, which TileMap fills while reading a stream.
 */
package unnamed;

public final class CellGroup {
  public Offset[] cells;
}
