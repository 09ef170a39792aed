/*
 * Holds the frame parts of one group, filled by LayoutData.
 */
package game18;

public final class FrameGroup {
    public FrameInfo[] parts;
}
