/*
 * Plain record of a short frameIndex and two signed byte fields, dx and dy.
 */
package game21;

public final class Cell {
    public short frameIndex;

    public byte dx;

    public byte dy;


}
