package game25;

// A cached GameImage together with its scaled size and the number of square
// frames stacked in it.
public final class SpriteFrame {
	public GameImage image;
	// scaled width/height of image
	public short width, height;
	// number of square frames stacked vertically; -1 until computed
	public short frameCount = -1;
	public long timestamp = -1L;
	public int tag = 0;

	public SpriteFrame() {}

	// pair a GameImage with its size
	public SpriteFrame(GameImage img) {
		image = img;
		timestamp = 0L;
		// The casts to short wrap sizes above 32767.
		width = (short) GameImage.scaledWidth(img.image);
		height = (short) GameImage.scaledHeight(img.image);
	}

	// re-read width/height from the backing GameImage (no-op if null)
	public final void refreshSize() {
		if(image != null) {
			GameImage tmp = image;
			width = (short) GameImage.scaledWidth(tmp.image);
			height = (short) GameImage.scaledHeight(tmp.image);
		}
	}

	// re-read width/height and recompute frameCount as height / width;
	// a zero width yields 1. No-op if image is null.
	public final void refreshFrameCount() {
		if(image != null) {
			height = (short) GameImage.scaledHeight(image.image);
			width = (short) GameImage.scaledWidth(image.image);
			// For example a strip 32 px wide and 96 px tall gives 3 frames; integer division drops
			// any partial frame.
			frameCount = width > 0 ? (short) (height / width) : (short) 1;
		}
	}
}
