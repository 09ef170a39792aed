package game12;

import javax.microedition.lcdui.Image;

public final class GameImage {

	public int width;
	public int height;

	public Image image;

	// stores the image size in logical units at the current scale
	public final void measure() {
		if (image != null) {
			width = scaledWidth(image);
			height = scaledHeight(image);
		}
	}

	// loads a resource from the /x<scale> folder; null if it cannot be loaded
	public static GameImage loadResource(String token) {
		GameImage img2 = new GameImage();
		try {
			// E.g. scale 2 and "/eff/n2.png" load "/x2/eff/n2.png". Any exception leaves image
			// null.
			img2.image = Image.createImage("/x" +  CanvasPainter.scale + token);
		} catch (Exception exc) {
		}
		if (img2.image == null) { return null; }

		return img2;
	}

	// loads an image by its full path; null if it cannot be loaded
	public static GameImage loadPath(String path) {
		GameImage img2 = new GameImage();
		try {
			img2.image = Image.createImage(path);
		} catch (Exception exc) {
		}
		if (img2.image == null) { return null; }
		return img2;
	}

	public static GameImage fromBytes(byte[] bytes) {
		GameImage img2 = new GameImage();
		// Unlike the loaders, failures here reach the caller instead of returning null.
		img2.image = Image.createImage(bytes, 0, bytes.length);
		return img2;
	}

	// image width divided by the current scale
	public static int scaledWidth(Image img2) {
		// Integer division truncates, e.g. 99 pixels at scale 2 gives 49.
		return img2.getWidth() / CanvasPainter.scale;
	}

	public static int scaledHeight(Image img2) {
		return img2.getHeight() / CanvasPainter.scale;
	}

}
