/*
 * Holds one group's tile cells, filled by SpriteSet while reading.
 */
package game22;

public final class PartGroup {
  public TileCell[] parts;
}
