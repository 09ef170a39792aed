/*
 * Wraps a SizedImage together with its scaled size, read through SizedImage. updateScale also
 * stores the height-to-width ratio as an integer, for example 4 for a 32×128 strip, or 1 when the
 * width is 0. Sizes are narrowed to short.
 */
package game13;

public final class ImageHandle {
   public SizedImage image;
   public short width;
   public short height;
   public short scale = -1;
   public long timestamp = -1;
   public int frameIndex = 0;

   public ImageHandle() {
   }

   public ImageHandle(SizedImage image) {
      this.image = image;
      this.timestamp = 0L;
      this.width = (short)SizedImage.scaledWidth(image.image);
      this.height = (short)SizedImage.scaledHeight(image.image);
   }

   public final void refreshSize() {
      if (this.image != null) {
         this.width = (short)SizedImage.scaledWidth(this.image.image);
         this.height = (short)SizedImage.scaledHeight(this.image.image);
      }
   }

   public final void updateScale() {
      if (this.image != null) {
         this.height = (short)SizedImage.scaledHeight(this.image.image);
         this.width = (short)SizedImage.scaledWidth(this.image.image);
         this.scale = this.width > 0 ? (short)(this.height / this.width) : 1;
      }
   }
}
