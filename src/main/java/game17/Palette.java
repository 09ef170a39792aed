/*
 * Holds five byte colour components. The constructor takes shade first, then red, green, blue and
 * alpha.
 */
package game17;

public final class Palette {
	public byte red;
	public byte green;
	public byte blue;
	public byte alpha;
	public byte shade;

	public Palette(byte byte1, byte byte2, byte byte3, byte byte4, byte byte5) {
		this.shade = byte1;
		this.red = byte2;
		this.green = byte3;
		this.blue = byte4;
		this.alpha = byte5;
	}
}
