/*
 * Wraps an LCDUI Graphics and passes each drawing call straight through to it, with a few fixed
 * choices. Text is anchored at its top-left corner, rounded rectangles use a 4-pixel arc, and
 * fillColorRect sets the colour before filling. The static scale divides the translation offsets;
 * the static initializer sets it to 1 and clears() sets it to 0.
 */
package game19;

import javax.microedition.lcdui.Graphics;

public final class ScreenGraphics
{
   /**
    * Must be assigned before any drawing method is called, since each one dereferences it.
    */
   public Graphics graphics;
   public static int scale;


   public final void setColor(int color) {
      this.graphics.setColor(color);
   }

   public final void translate(int dx, int dy) {
      this.graphics.translate(dx, dy);
   }

   public final void setClip(int x, int y, int width, int height) {
      this.graphics.setClip(x, y, width, height);
   }

   public final void fillRect(int x, int y, int width, int height) {
      this.graphics.fillRect(x, y, width, height);
   }

   public final void drawRect(int x, int y, int width, int height) {
      this.graphics.drawRect(x, y, width, height);
   }

   /**
    * The colour stays set on the Graphics for later calls.
    */
   public final void fillColorRect(int x, int y, int width, int height, int color) {
      this.setColor(color);
      this.fillRect(x, y, width, height);
   }

   public final void drawString(String text, int x, int y) {
      this.graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
   }

   public final void drawImage(GameImage image, int x, int y, int anchor) {
      this.graphics.drawImage(image.image, x, y, anchor);
   }

   public final void drawRegion(GameImage image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
      this.graphics.drawRegion(image.image, srcX, srcY, width, height, transform, x, y, anchor);
   }

   public final void fillRoundRect(int x, int y, int width, int height) {
      this.graphics.fillRoundRect(x, y, width, height, 4, 4);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      this.graphics.drawLine(x1, y1, x2, y2);
   }

   public final int getOffsetX() {
      // Integer division truncates: a translate X of 7 with scale 2 gives 3.
      return this.graphics.getTranslateX() / scale;
   }

   public final int getOffsetY() {
      return this.graphics.getTranslateY() / scale;
   }

   public static void initScale() {
      scale = 1;
   }

   public static void cinitclone() {
      IntRegistry.addValue(120);
      initScale();
   }

   public static void clears() {
      scale = 0;
   }

   static {
      Static.regClass(38);
      cinitclone();
   }
}
