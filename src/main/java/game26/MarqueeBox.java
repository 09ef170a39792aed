/*
 * Shows a row of sign icons that slides back and forth when it is wider than the 93-unit view. The
 * constructor decides from count whether the row overflows. update moves scroll each tick, and
 * draw shifts the icons by that scroll.
 */
package game26;

public class MarqueeBox {
   public int posX;
   public int posY;
   public byte type;
   public short count;
   public ObjectList items;
   private int scroll;
   public boolean overflowing;
   private boolean reverse;
   private int tick;
   private int speed;
   private int maxScroll;
   private int cellSize;
   private int viewWidth;
   private int pauseTicks;
   private boolean paused;
   private int pauseEnd;

   public MarqueeBox() {
   }

   public MarqueeBox(int posY, byte type, short count) {
      this.items = new ObjectList();
      this.overflowing = false;
      this.reverse = false;
      this.speed = 1;
      this.maxScroll = 0;
      this.cellSize = 29;
      this.viewWidth = 93;
      this.pauseTicks = 20;
      this.paused = false;
      this.posY = posY;
      this.type = type;
      this.count = count;
      // Each cell is 29 wide plus a 3-unit gap, minus the trailing gap. Three items give 93 and
      // fit exactly; four give 125 and a maxScroll of 32.
      int contentWidth = (this.cellSize + 3) * this.count - 3;
      this.scroll = 0;
      this.tick = 0;
      this.reverse = false;
      if (contentWidth > this.viewWidth) {
         this.maxScroll = contentWidth - this.viewWidth;
         this.overflowing = true;
         return;
      }

      this.overflowing = false;
   }

   public void draw(GraphicsWrapper g, int x, int y) {
      // Rows that don't scroll draw only the first three slots and skip null items.
      if (this.overflowing && this.count > 3) {
         for (int i = 0; i < this.count; ++i) {
            ((SignEntity) this.items.get(i)).drawIcon(g, x - this.scroll + (this.cellSize + 3) * i + this.cellSize / 2, y + this.cellSize / 2, this.cellSize);
         }
         return;
      }

      for (int i = 0; i < 3; ++i) {
         SignEntity item;
         if ((item = (SignEntity) this.items.get(i)) != null) {
            item.drawIcon(g, x + (this.cellSize + 3) * i + this.cellSize / 2, y + this.cellSize / 2, this.cellSize);
         }
      }
   }

   public void update() {
      if (this.overflowing) {
         ++this.tick;
         if (this.paused) {
            if (this.tick <= this.pauseEnd) {
               return;
            }

            this.paused = false;
         }

         // Motion starts after the first 10 ticks; at each end the direction flips and scrolling
         // stops for 20 ticks.
         if (this.tick > 10) {
            if (!this.reverse) {
               this.scroll += this.speed;
            } else {
               this.scroll -= this.speed;
            }
         }

         // The bound is checked after moving, so scroll overshoots by up to speed before turning,
         // for example reaching 33 when maxScroll is 32.
         if (this.scroll > this.maxScroll || this.scroll < 0) {
            this.reverse = !this.reverse;
            this.paused = true;
            this.pauseEnd = this.tick + this.pauseTicks;
            return;
         }
      } else {
         this.scroll = 0;
         this.tick = 0;
         this.paused = false;
      }
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      Loader.addValue(14);
      initStatics();
   }

   public static void clears() {
   }

   static {
      Static.regClass(14);
      cinitclone();
   }
}
