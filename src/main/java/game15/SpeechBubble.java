/*
 * Draws a speech bubble above an anchor point holding wrapped text, an animated icon or an item
 * avatar, and counts down how long it stays up. Calling setText, setIcon or setAvatar picks the
 * content and sets the size, the slide-in offset and the lifetime. setAnchor moves the bubble.
 * paint draws one frame: the border, fill, corners, tail and then the content. tick counts down
 * the lifetime and reports when the bubble may be removed. All bubbles share the static frames
 * array.
 */
package game15;

import game10.*;

public final class SpeechBubble extends PanelRenderer {
   private int anchorX;
   private int anchorY;
   private int slideOffset;
   private int height;
   public int width;
   private int lifetime;
   private short iconId;
   private String[] lines;
   public static ScaledImage[] frames;
   private boolean dismissable;
   // 0 = text, 1 = icon, 2 = avatar
   private byte mode;
   private ItemTemplate avatar;
   private int[] colors;

   static {
      Static.regClass(89);
      cinitclone();
   }

   public SpeechBubble() {
      this.anchorX = GameScreen2.centerX;
      this.anchorY = GameScreen2.centerY;
      this.dismissable = true;
      this.mode = 0;
      // colors[0] is the outer border colour and colors[1] is the inner fill colour, as paint uses
      // them.
      this.colors = new int[]{-13427660, -16788};
   }

   public static void allocFrames() {
      frames = new ScaledImage[2];
   }

   public static void cinitclone() {
      IntList.add(125);
      allocFrames();
   }

   public final void setText(String text, boolean flag) {
      this.dismissable = true;
      this.mode = 0;
      String trimmed = text.trim();
      this.width = Fonts.FontRenderer.measure(trimmed);
      // Width is clamped to 20..100 pixels, so text measuring 150 pixels is wrapped into 100-pixel
      // lines.
      if(this.width > 100) {
         this.width = 100;
      } else if(this.width < 20) {
         this.width = 20;
      }

      // The bubble starts 8 pixels below its resting place, and paint raises it by 2 each call, so
      // it settles after four paints.
      this.slideOffset = 8;
      this.lines = Fonts.FontRenderer.wrap(trimmed, this.width);
      this.height = this.lines.length * GameMain.lineHeight;
      // Text of one or two lines stays up for 100 ticks, and longer text stays up for 160.
      if(this.lines.length <= 2) {
         this.lifetime = 100;
      } else {
         this.lifetime = 160;
      }

   }

   public final void setIcon(short icon) {
      this.dismissable = true;
      this.mode = 1;
      this.width = 22;
      this.height = 22;
      this.slideOffset = 8;
      this.iconId = icon;
      this.lifetime = 200;
   }

   public final void setAvatar(short id, byte type, short count) {
      this.dismissable = true;
      this.mode = 2;
      this.width = 22;
      this.height = 22;
      this.slideOffset = 8;
      this.avatar = new ItemTemplate(type, id, id);
      this.avatar.currentCount = count;
      this.lifetime = 100;
   }

   public final void paint(Painter painter) {
      if(this.slideOffset > 0) {
         this.slideOffset -= 2;
      }

      try {
         // Subtracting the height puts the bubble's bottom edge at the anchor, plus any remaining
         // slide offset.
         int top = this.anchorY - this.height + this.slideOffset;
         int left = this.anchorX - this.width / 2;

         // outer border, then inner fill
         painter.setColor(this.colors[0]);
         // A wide rectangle and a tall one overlap into a plus shape, leaving 3-pixel notches that
         // the corner tiles fill.
         painter.fillRect(left - 3, top, this.width + 6, this.height);
         painter.fillRect(left, top - 3, this.width, this.height + 6);
         painter.setColor(this.colors[1]);
         painter.fillRect(left, top - 2, this.width, this.height + 4);
         painter.fillRect(left - 2, top, this.width + 4, this.height);

         // rounded corners and the pointer tail
         painter.drawRegion(frames[0], 0, 0, 3, 3, 0, left - 3, top - 3, 0);
         painter.drawRegion(frames[0], 0, 3, 3, 3, 0, left + this.width, top - 3, 0);
         painter.drawRegion(frames[0], 0, 9, 3, 3, 0, left - 3, top + this.height, 0);
         painter.drawRegion(frames[0], 0, 6, 3, 3, 0, left + this.width, top + this.height, 0);
         painter.drawImage(frames[1], left + this.width / 2 - 3, top + this.height + 2, 0);
         if(this.mode == 0) {
            if(this.lines != null) {
               for(int i = 0; i < this.lines.length; ++i) {
                  Fonts.FontRenderer.drawText(painter, this.lines[i], left + this.width / 2, top + 1 + i * GameMain.lineHeight, 2);
               }
            }
            return;
         }

         if(this.mode == 1) {
            SpriteHandle sprite;
            // A scale of -1 marks a loaded strip that has not been measured yet, so scale becomes
            // its height over 24; a 72-pixel strip gives 3.
            if((sprite = ImageLoader.load(this.iconId, ImageLoader.cacheType, (short)9000)).image != null && sprite.scale == -1) {
               SpriteHandle handle = sprite;
               if(sprite.image != null) {
                  handle.height = (short)ScaledImage.scaledHeight(handle.image.image);
                  handle.width = (short)ScaledImage.scaledWidth(handle.image.image);
                  handle.scale = (short)(handle.height / 24);
               }
            }

            int frameCount = sprite.scale + 1;
            if(frameCount == 0) {
               frameCount = 1;
            }

            // The frame advances every 8 counter steps; with scale 3 it cycles 0 to 3 and step 3
            // is drawn as frame 2.
            int frame = GameMain.frameCounter / 8 % frameCount;
            if(frame >= sprite.scale) {
               frame = sprite.scale - 1;
            }

            painter.drawRegion(sprite.image, 0, frame * 24, 24, 24, 0, left + this.width / 2, top + this.height / 2, 3);
            return;
         }

         if(this.mode == 2 && this.avatar != null) {
            this.avatar.drawSpriteDefault(painter, left + this.width / 2, top + this.height / 2, 22, (byte)0);
         }
      } catch (Exception e) {
         e.printStackTrace();
         return;
      }

   }

   public final void setAnchor(int x, int y) {
      this.anchorX = x;
      this.anchorY = y;
   }

   public final boolean tick() {
      --this.lifetime;
      // Every setter sets dismissable to true, so removal waits only for the lifetime to reach
      // zero.
      return this.lifetime <= 0 && this.dismissable;
   }

   public static void clears() {
      frames = null;
   }
}
