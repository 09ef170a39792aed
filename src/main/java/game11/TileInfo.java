/*
 * Plain holder of a short value and two bytes named red and green.
 */
package game11;

public final class TileInfo
{
  public short value;
  public byte red;
  public byte green;
}
