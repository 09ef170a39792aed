/*
 * Shows a bubble above an anchor point holding wrapped text, an animated item sprite or an item
 * card. Each setter picks the style, sizes the content box and sets a lifetime in ticks. drawPanel
 * draws a framed box with a tail and the content, and isExpired counts the lifetime down. The
 * padding starts at 8 and drops by 2 per draw, so the bubble slides up into place over four
 * frames.
 */
package game19;

public final class SpeechBubble extends UiRenderer {
   private int anchorX = MainCanvas.centerX;
   private int anchorY = MainCanvas.centerY;
   private int padding;
   private int contentHeight;
   public int contentWidth;
   private int lifetime;
   private short itemId;
   private String[] lines;
   public static GameImage[] sprites;
   private boolean ready = true;
   private byte style = 0;
   private Item avatar;
   /**
    * The first colour is used for the outline, the second for the fill.
    */
   private int[] colors = new int[]{-13427660, -16788};

   static {
      Static.regClass(89);
      cinitclone();
   }

   public static void initSprites() {
      sprites = new GameImage[2];
   }

   public static void cinitclone() {
      IntRegistry.addValue(125);
      initSprites();
   }

   public final void setText(String text, boolean flag) {
      this.ready = true;
      this.style = 0;
      String text1 = text.trim();
      this.contentWidth = Fonts.FontRenderer.textWidth(text1);
      // The width is clamped to 20..100, so text measuring 150 wide wraps into lines of at most
      // 100.
      if (this.contentWidth > 100) {
         this.contentWidth = 100;
      } else if (this.contentWidth < 20) {
         this.contentWidth = 20;
      }

      this.padding = 8;
      this.lines = Fonts.FontRenderer.wrapText(text1, this.contentWidth);
      this.contentHeight = this.lines.length * GameMain.rowHeight;
      // One or two lines get 100 ticks; three or more get 160.
      if (this.lines.length <= 2) {
         this.lifetime = 100;
      } else {
         this.lifetime = 160;
      }
   }

   public final void setItem(short itemId) {
      this.ready = true;
      this.style = 1;
      this.contentWidth = 22;
      this.contentHeight = 22;
      this.padding = 8;
      this.itemId = itemId;
      this.lifetime = 200;
   }

   public final void setAvatar(short id, byte typeId, short quantity) {
      this.ready = true;
      this.style = 2;
      this.contentWidth = 22;
      this.contentHeight = 22;
      this.padding = 8;
      this.avatar = new Item(typeId, id, id);
      this.avatar.quantity = quantity;
      this.lifetime = 100;
   }

   public final void drawPanel(ScreenGraphics g) {
      if (this.padding > 0) {
         this.padding -= 2;
      }

      try {
         // The bubble's bottom edge sits at anchorY plus padding: with anchorY 100, height 30 and
         // padding 6, the top is at 76.
         int y = this.anchorY - this.contentHeight + this.padding;
         int x = this.anchorX - this.contentWidth / 2;
         g.setColor(this.colors[0]);
         // Two overlapping rectangles make a cross that leaves 3-pixel corners open for the corner
         // sprites; the fill below is inset by one pixel to leave an outline.
         g.fillRect(x - 3, y, this.contentWidth + 6, this.contentHeight);
         g.fillRect(x, y - 3, this.contentWidth, this.contentHeight + 6);
         g.setColor(this.colors[1]);
         g.fillRect(x, y - 2, this.contentWidth, this.contentHeight + 4);
         g.fillRect(x - 2, y, this.contentWidth + 4, this.contentHeight);
         g.drawRegion(sprites[0], 0, 0, 3, 3, 0, x - 3, y - 3, 0);
         g.drawRegion(sprites[0], 0, 3, 3, 3, 0, x + this.contentWidth, y - 3, 0);
         g.drawRegion(sprites[0], 0, 9, 3, 3, 0, x - 3, y + this.contentHeight, 0);
         g.drawRegion(sprites[0], 0, 6, 3, 3, 0, x + this.contentWidth, y + this.contentHeight, 0);
         g.drawImage(sprites[1], x + this.contentWidth / 2 - 3, y + this.contentHeight + 2, 0);
         if (this.style == 0) {
            if (this.lines != null) {
               for (int i = 0; i < this.lines.length; ++i) {
                  Fonts.FontRenderer.drawText(g, this.lines[i], x + this.contentWidth / 2, y + 1 + i * GameMain.rowHeight, 2);
               }
            }
         } else if (this.style == 1) {
            SpriteSlot slot;
            // A scale of -1 marks an unmeasured slot: the sprite is measured once, and its height
            // divided by 24 is stored as the frame count, so a 72-pixel strip gives 3.
            if ((slot = SpriteCache.getSprite(this.itemId, SpriteCache.kind, (short)9000)).sprite != null && slot.scale == -1 && slot.sprite != null) {
               slot.spriteHeight = (short)GameImage.scaledHeight(slot.sprite.image);
               slot.spriteWidth = (short)GameImage.scaledWidth(slot.sprite.image);
               slot.scale = (short)(slot.spriteHeight / 24);
            }

            int frameCount;
            // This keeps the modulo below from dividing by zero.
            if ((frameCount = slot.scale + 1) == 0) {
               frameCount = 1;
            }

            // pick the animation frame from the global frame counter
            int frame;
            // The frame advances every 8 ticks and is clamped to the last frame index.
            if ((frame = GameMain.frameCounter / 8 % frameCount) >= slot.scale) {
               frame = slot.scale - 1;
            }

            g.drawRegion(slot.sprite, 0, frame * 24, 24, 24, 0, x + this.contentWidth / 2, y + this.contentHeight / 2, 3);
         } else if (this.style == 2 && this.avatar != null) {
            this.avatar.drawCardAt(g, x + this.contentWidth / 2, y + this.contentHeight / 2, 22, (byte)0);
            return;
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void setAnchor(int x, int y) {
      this.anchorX = x;
      this.anchorY = y;
   }

   public final boolean isExpired() {
      // Each call uses up one tick, so with a lifetime of 100, the hundredth call returns true.
      --this.lifetime;
      return this.lifetime <= 0 && this.ready;
   }

   public static void clears() {
      sprites = null;
   }
}
