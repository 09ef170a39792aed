/*
 * Wraps an MIDP Image with its width and height divided by GfxContext.scale. The path loaders
 * return null instead of throwing when the image cannot be created.
 */
package game13;

import javax.microedition.lcdui.Image;

public final class SizedImage {
	public Image image;
	public int width;
	public int height;

	/**
	 * Only fills width and height when an image is present; none of the loaders call it.
	 */
	public final void measure() {
		if (image != null) {
			width = scaledWidth(image);
			height = scaledHeight(image);
		}
	}

	public static SizedImage loadScaled(String path) {
		SizedImage result = new SizedImage();

		try {
			// The path gets the prefix "/x" plus the scale, so at scale 2 "/eff/n2.png" is read
			// from "/x2/eff/n2.png".
			result.image = Image.createImage(new StringBuffer().append("/x").append(GfxContext.scale).append(path).toString());
		} catch (Exception e) {
		}

		if (result.image == null) {
			return null;
		} else {
			return result;
		}
	}

	public static SizedImage load(String path) {
		SizedImage result = new SizedImage();
		try {
			result.image = Image.createImage(path);
		} catch (Exception e) {
		}

		if (result.image == null) {
			return null;
		} else {
			return result;
		}
	}

	/**
	 * Unlike the path loaders, this method lets exceptions from createImage propagate.
	 */
	public static SizedImage fromBytes(byte[] bytes) {
		SizedImage result;
		(result = new SizedImage()).image = Image.createImage(bytes, 0, bytes.length);
		return result;
	}

	public static int scaledWidth(Image image) {
		return image.getWidth() / GfxContext.scale;
	}

	public static int scaledHeight(Image image) {
		return image.getHeight() / GfxContext.scale;
	}
}
