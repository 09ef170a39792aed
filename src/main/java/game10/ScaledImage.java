/*
 * Loads MIDP images from a path built with the current scale, from a plain path, or from bytes,
 * and reports sizes divided by ScreenGraphics.scale. width and height stay 0 until measure runs on
 * a loaded image.
 */
package game10;

import javax.microedition.lcdui.Image;

public final class ScaledImage {
	public Image image;
	public int width;
	public int height;

	public final void measure() {
		if (image != null) {
			width = scaledWidth(image);
			height = scaledHeight(image);
		}
	}

	public static ScaledImage loadFromResource(String resource) {
		ScaledImage scaledImage = new ScaledImage();
		try {
			// With scale 2 and "/eff/n2.png", the path read is "/x2/eff/n2.png". Any load failure
			// is swallowed and becomes a null return.
			scaledImage.image = Image.createImage(new StringBuffer("/x").append(ScreenGraphics.scale).append(resource).toString());
		} catch (Exception e) {
		}
		
		if (scaledImage.image == null) {
			return null;
		}
		return scaledImage;
	}

	public static ScaledImage loadFromPath(String path) {
		ScaledImage scaledImage = new ScaledImage();
		try {
			scaledImage.image = Image.createImage(path);
		} catch (Exception e) {
		}
		if (scaledImage.image == null) {
			return null;
		}
		return scaledImage;
	}

	public static ScaledImage loadFromBytes(byte[] bytes) {
		ScaledImage scaledImage = new ScaledImage();
		// No exception is caught here, so bad bytes throw, and the result is never null.
		scaledImage.image = Image.createImage(bytes, 0, bytes.length);
		return scaledImage;
	}

	public static int scaledWidth(Image image) {
		return image.getWidth() / ScreenGraphics.scale;
	}

	public static int scaledHeight(Image image) {
		return image.getHeight() / ScreenGraphics.scale;
	}
}
