/*
 * Draws a vertical track outline with a 3-pixel-wide thumb placed at value/total of the free
 * travel. setBounds must run before setRatio, because it sets maxWidth. barWidth is static and
 * shared by every bar.
 */
package game21;

public final class HealthBar {

   private int left;
   private int top;
   private int height;
   private int color;
   private int fillWidth;
   private int maxWidth;
   private int scrollOffset = 0;
   public static int barWidth;
   private static int barWidthDefault;

   public final void setBounds(int x, int y, int h) {
      this.left = x;
      this.top = y;
      this.height = h;
      this.color = -7967666;
      barWidth = barWidthDefault;
      // The thumb starts at top+fillWidth. With h 100 and a 24-pixel thumb, it can travel 76
      // pixels and still end at the track bottom. This also resets barWidth to its default.
      this.maxWidth = h - barWidthDefault;
   }

   public final void draw(Painter g) {
      g.setColor(this.color);
      g.fillRect(this.left - 2, this.top - 1, 3, 1);
      g.fillRect(this.left - 3, this.top, 1, this.height - 1);
      g.fillRect(this.left + 1, this.top, 1, this.height - 1);
      g.fillRect(this.left - 2, this.top + this.height - 1, 3, 1);
      // With a zero or negative offset, the thumb keeps its top and is shortened by the offset's
      // size.
      if(this.scrollOffset <= 0) {
         g.fillRect(this.left - 2, this.top + this.fillWidth, 3, barWidth - MathUtil.abs(this.scrollOffset));
      } 
      else {
         // With a positive offset, the thumb is shortened from the top and pushed down by the same
         // amount. Its bottom therefore stays at top+maxWidth+barWidth, the track end.
         g.fillRect(this.left - 2, this.top + this.fillWidth + MathUtil.abs(this.scrollOffset), 3, barWidth - MathUtil.abs(this.scrollOffset));
      }
   }

   public final void setRatio(int value, int total) {
	   // A zero or negative total leaves the previous position unchanged.
	   if (total <= 0) 
		   return;

	   // Example with maxWidth 76: a value of 50 of 100 gives 38. A value of 200 gives 152, an
	   // excess of 76, an offset of 76/18 = 4 and a 20-pixel thumb.
	   this.fillWidth = value*this.maxWidth / total;
	   if (this.fillWidth >= 0 && this.fillWidth <= this.maxWidth) {
		   this.scrollOffset = 0;
	   } 
	   else {
		   // overshoot past either end shrinks the thumb, clamped to 12 pixels
		   if(this.fillWidth > this.maxWidth) {
			  this.scrollOffset = (this.fillWidth - this.maxWidth) / 18;
			  this.fillWidth = this.maxWidth;
		   }
		   if(this.fillWidth < 0) {
			  // Integer division truncates toward zero, so -38 gives an offset of -2.
			  this.scrollOffset = this.fillWidth / 18;
			  this.fillWidth = 0;
		   }
		   if(this.scrollOffset > 12) {
			   this.scrollOffset = 12;
		   } else if(this.scrollOffset < -12) {
			   this.scrollOffset = -12;
		   }
	   }
   	}
   
   static {
      Static.regClass(62);
      cinitclone();
   }

   public static void initScale() {
      barWidth = 24;
      barWidthDefault = barWidth;
   }

   public static void cinitclone() {
      InitTracker.mark(115);
      initScale();
   }

   public static void clears() {
      barWidth = 0;
      barWidthDefault = 0;
   }

}
