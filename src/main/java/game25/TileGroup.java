/*
 * Holds the tiles of one group, filled in by TileMap while reading.
 */
package game25;

public final class TileGroup {
  public Tile tiles[];
}
