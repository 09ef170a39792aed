/*
 * Holds the array of frame sizes that make up one group.
 */
package game11;

public final class SegmentGroup {
    public FrameSize[] segments;

    public SegmentGroup() {
    }
}
