/*
 * Holds the positioned parts of one frame, which SpriteData fills during parsing.
 */
package game21;

public final class SpriteFrame {
  public PositionData[] parts;
}
