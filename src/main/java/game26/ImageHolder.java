/*
 * Wraps a MIDP Image together with its width and height divided by GraphicsWrapper.scale. Holders
 * can be built from a scale-specific resource folder, a plain path or a byte array.
 */
package game26;

import javax.microedition.lcdui.Image;

public final class ImageHolder {
    public Image image;
    public int width;
    public int height;

    public final void loadSize() {
        if (this.image != null) {
            this.width = scaledWidth(this.image);
            this.height = scaledHeight(this.image);
        }
    }

    public static ImageHolder loadFromResource(String resPath) {
        ImageHolder holder = new ImageHolder();
        try {
            // The path becomes "/x" + scale + resPath; with scale 2, "/eff/n2.png" becomes
            // "/x2/eff/n2.png". Any creation failure is swallowed and null is returned.
            holder.image = Image.createImage(new StringBuffer("/x").append(GraphicsWrapper.scale).append(resPath).toString());
        } catch (Exception e) {
        }
        return holder.image == null ? null : holder;
    }

    public static ImageHolder loadFromPath(String path) {
        ImageHolder holder = new ImageHolder();
        try {
            holder.image = Image.createImage(path);
        } catch (Exception e) {
        }
        return holder.image == null ? null : holder;
    }

    public static ImageHolder fromBytes(byte[] data) {
        ImageHolder holder = new ImageHolder();
        // Unlike the two loaders, this method lets creation errors propagate.
        holder.image = Image.createImage(data, 0, data.length);
        return holder;
    }

    public static int scaledWidth(Image image) {
        return image.getWidth() / GraphicsWrapper.scale;
    }

    public static int scaledHeight(Image image) {
        return image.getHeight() / GraphicsWrapper.scale;
    }
}
