/*
 * Pairs a Picture with its scaled width and height, stored as shorts, and can work out how many
 * square frames a vertical strip image holds; with the no-argument constructor the image stays
 * null, so both size methods do nothing.
 */
package game17;

public final class AnimationFrame {
   public Picture image;
   public short width;
   public short height;
   public short frameCount = -1;
   public long lastTime = -1L;
   public int frameIndex = 0;

   public AnimationFrame() {
   }

   public AnimationFrame(Picture picture) {
      this.image = picture;
      this.lastTime = 0L;
      this.width = (short)Picture.getScaledWidth(picture.image);
      this.height = (short)Picture.getScaledHeight(picture.image);
   }

   public final void refreshSize() {
      if(this.image != null) {
         this.width = (short)Picture.getScaledWidth(this.image.image);
         this.height = (short)Picture.getScaledHeight(this.image.image);
      }
   }

   public final void computeFrameCount() {
      if(this.image != null) {
         this.height = (short)Picture.getScaledHeight(this.image.image);
         this.width = (short)Picture.getScaledWidth(this.image.image);
         // E.g. an image 32 wide and 128 tall gives 4 frames, and a width of 0 gives 1.
         this.frameCount = this.width > 0?(short)(this.height / this.width):1;
      }

   }
}
