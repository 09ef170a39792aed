/*
 * Shows a bubble popup above a screen point, holding wrapped text, an animated sprite looked up by
 * item id, or a drawn Item, and counts down its lifetime. One of setText, setItem or setSprite
 * picks the mode, the box size and the lifetime. setPosition moves the anchor, which starts at the
 * canvas centre. Each frame the caller draws with drawAllSlots and polls isExpired, which also
 * ticks the countdown. loadIcons only allocates two empty slots, so icons[0] (a corner strip) and
 * icons[1] (the pointer) must be filled elsewhere before drawing.
 */
package game10;

public final class Tooltip extends BoardPainter {
   private int originX;
   private int originY;
   /**
    * Pixels the box is drawn below its resting place. It starts at 8 and drops by 2 per draw, so
    * the box settles after four frames.
    */
   private int slideOffset;
   private int contentHeight;
   public int contentWidth;
   private int lifetime;
   private short itemId;
   private String[] lines;
   public static ScaledImage[] icons;
   private boolean active;
   /**
    * 0 draws text, 1 draws a sprite by item id, 2 draws the Item held in sprite.
    */
   private byte mode;
   private Item sprite;
   private int[] colors2;

   static {
      Static.regClass(89);
      cinitclone();
   }

   public Tooltip() {
      this.originX = FrameCanvas.centerX;
      this.originY = FrameCanvas.centerY;
      this.active = true;
      this.mode = 0;
      this.colors2 = new int[]{-13427660, -16788};
   }

   public static void loadIcons() {
      icons = new ScaledImage[2];
   }

   public static void cinitclone() {
      IntList.addValue(125);
      loadIcons();
   }

   public final void setText(String text, boolean flag) {
      this.active = true;
      this.mode = 0;
      String trimmed = text.trim();
      // Width is clamped to 20..100 pixels, and the text is wrapped at that width. For example,
      // text measuring 150 pixels gets a 100-pixel box over two or more lines.
      this.contentWidth = Fonts.FontRenderer.measureWidth(trimmed);
      if (this.contentWidth > 100) {
         this.contentWidth = 100;
      } else if (this.contentWidth < 20) {
         this.contentWidth = 20;
      }

      this.slideOffset = 8;
      this.lines = Fonts.FontRenderer.wrap(trimmed, this.contentWidth);
      this.contentHeight = this.lines.length * GameCanvas.lineHeight;
      // One or two lines stay for 100 ticks, and longer text stays for 160.
      if (this.lines.length <= 2) {
         this.lifetime = 100;
      } else {
         this.lifetime = 160;
      }

   }

   public final void setItem(short id) {
      this.active = true;
      this.mode = 1;
      this.contentWidth = 22;
      this.contentHeight = 22;
      this.slideOffset = 8;
      this.itemId = id;
      this.lifetime = 200;
   }

   public final void setSprite(short id, byte type, short durability) {
      this.active = true;
      this.mode = 2;
      this.contentWidth = 22;
      this.contentHeight = 22;
      this.slideOffset = 8;
      this.sprite = new Item(type, id, id);
      this.sprite.durability = durability;
      this.lifetime = 100;
   }

   public final void drawAllSlots(ScreenGraphics graphics) {
      if (this.slideOffset > 0) {
         this.slideOffset -= 2;
      }

      ScreenGraphics g = graphics;

      try {
         // The box sits entirely above the anchor point, pushed down by the current slide offset.
         int top = this.originY - this.contentHeight + this.slideOffset;
         int left = this.originX - this.contentWidth / 2;
         // Two crossing rectangles in the outline colour, then two inset by one pixel in the fill
         // colour, leave a one-pixel outline with notched corners that the corner images cover.
         g.setColor(this.colors2[0]);
         g.fillRect(left - 3, top, this.contentWidth + 6, this.contentHeight);
         g.fillRect(left, top - 3, this.contentWidth, this.contentHeight + 6);
         g.setColor(this.colors2[1]);
         g.fillRect(left, top - 2, this.contentWidth, this.contentHeight + 4);
         g.fillRect(left - 2, top, this.contentWidth + 4, this.contentHeight);
         // rounded corners taken from a 3x12 strip, then the pointer below the box
         g.drawRegion(icons[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
         g.drawRegion(icons[0], 0, 3, 3, 3, 0, left + this.contentWidth, top - 3, 0);
         g.drawRegion(icons[0], 0, 9, 3, 3, 0, left - 3, top + this.contentHeight, 0);
         g.drawRegion(icons[0], 0, 6, 3, 3, 0, left + this.contentWidth, top + this.contentHeight, 0);
         g.drawImage(icons[1], left + this.contentWidth / 2 - 3, top + this.contentHeight + 2, 0);

         if (this.mode != 0) {
            if (this.mode == 1) {
               SpriteRef ref;
               // A frameCount of -1 marks a loaded sprite that has not been measured yet. On first
               // use, frameCount becomes the image height divided by 24, so a 72-pixel-tall image
               // gives 3.
               if ((ref = SpriteLoader.getSprite(this.itemId, SpriteLoader.spriteKind, (short)9000)).sprite != null && ref.frameCount == -1) {
                  SpriteRef loaded = ref;
                  if (ref.sprite != null) {
                     // animation frames are stacked vertically, 24 pixels each
                     loaded.height = (short)ScaledImage.scaledHeight(loaded.sprite.image);
                     loaded.width = (short)ScaledImage.scaledWidth(loaded.sprite.image);
                     loaded.frameCount = (short)(loaded.height / 24);
                  }
               }

               int frame;
               // Uses frameCount + 1 as the modulus, and 1 when that is 0. With 3 frames,
               // tickCounter/8 % 4 runs 0..3, and 3 is clamped to 2, so the last frame shows twice
               // as long.
               if ((frame = ref.frameCount + 1) == 0) {
                  frame = 1;
               }

               if ((frame = GameCanvas.tickCounter / 8 % frame) >= ref.frameCount) {
                  frame = ref.frameCount - 1;
               }

               g.drawRegion(ref.sprite, 0, frame * 24, 24, 24, 0, left + this.contentWidth / 2, top + this.contentHeight / 2, 3);
               return;
            }

            if (this.mode == 2 && this.sprite != null) {
               this.sprite.drawItemDefault(g, left + this.contentWidth / 2, top + this.contentHeight / 2, 22, (byte)0);
               return;
            }
            return;
         }

         if (this.lines != null) {
            for(int i = 0; i < this.lines.length; ++i) {
               Fonts.FontRenderer.drawText(g, this.lines[i], left + this.contentWidth / 2, top + 1 + i * GameCanvas.lineHeight, 2);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void setPosition(int x, int y) {
      this.originX = x;
      this.originY = y;
   }

   public final boolean isExpired() {
      // Every call decrements, so polling once per frame is what runs the countdown. Once lifetime
      // reaches zero, every later call returns true while active is set.
      --this.lifetime;
      if (this.lifetime <= 0 && this.active) {
         return true;
      } else {
         return false;
      }
   }

   public static void clears() {
      // After this, icons must be allocated and filled again before any tooltip is drawn.
      icons = null;
   }
}
