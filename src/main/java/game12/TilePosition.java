package game12;

/**
 * Coordinates are in tile units; short limits them to -32768..32767.
 */
public final class TilePosition {
	public short tileX;
	// x/y - tile
	public short tileY;
	// layer
	public byte layer;
}
