/*
 * Holds an array of offset parts that sprite data parsing fills.
 */
package game16;

public final class FrameGroup {
    public Offset[] parts;

    public FrameGroup() {
    }
}
