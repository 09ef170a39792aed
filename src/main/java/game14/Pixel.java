/*
 * Plain data holder pairing a horizontal offset with a level byte and a state byte.
 */
package game14;

public final class Pixel {

    public short offsetX;
    public byte level;
    public byte state;
}
