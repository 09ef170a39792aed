/*
 * Keeps a LoadedImage together with its scaled width and height stored as shorts. The refresh
 * methods measure the current image again after it changes and do nothing while it is null, as it
 * is after the no-argument constructor. refreshSizeAndRatio also stores the integer ratio of
 * height to width.
 */
package game24;

public final class SpriteFrame {
	public LoadedImage image;
	public short width;
	public short height;
	public short ratio = -1;
	public long lastUsed = -1L;
	public int tick = 0;

	public SpriteFrame(LoadedImage image) {
		this.image = image;
		lastUsed = 0L;
		width = (short) LoadedImage.scaledWidth(image.image);
		height = (short) LoadedImage.scaledHeight(image.image);
	}

	public SpriteFrame() {
	}

	public final void refreshSize() {
		if (this.image != null) {
			this.width = (short) LoadedImage.scaledWidth(this.image.image);
			this.height = (short) LoadedImage.scaledHeight(this.image.image);
		}
	}

	public final void refreshSizeAndRatio() {
		if (this.image != null) {
			this.height = (short) LoadedImage.scaledHeight(this.image.image);
			this.width = (short) LoadedImage.scaledWidth(this.image.image);
			// Uses integer division, so a 30x100 image gives a ratio of 3; a width of 0 gives 1
			// instead of dividing by zero.
			this.ratio = (short) (this.width > 0 ? this.height / this.width : 1);
		}
	}
}
