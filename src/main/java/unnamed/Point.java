/*
 * An identifier paired with x and y, each a signed byte.
 */
package unnamed;

public final class Point {

    public short id;
    public byte x;
    public byte y;
}
