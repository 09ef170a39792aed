/*
 * Holds a left and a top offset as shorts plus a byte kind, with no logic.
 */
package game18;

public final class FrameInfo {
    public short left;

    public short top;

    public byte kind;

    public FrameInfo() {
    }
}
