package game26;

/**
 * Size and depth of one frame part.
 */
public final class FramePart {
	/**
	 * Short value storing part width.
	 */
	public short width;

	/**
	 * Short value storing part height.
	 */
	public short height;

	/**
	 * Byte value storing depth index.
	 */
	public byte depth;
}
