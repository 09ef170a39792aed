/*
 * Plain holder for a short x, y position and a byte kind, with no behaviour.
 */
package game25;

public final class Coord {
  public short x;
  public short y;
  public byte kind;
}
