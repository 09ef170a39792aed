/*
 * Shows a framed board of slot images, each with a required amount, and sends the panel's style
 * byte with choice 0 or 1 when one of its two buttons is pressed. setSlots must run first: it
 * positions the panel, allocates counts to match the slots, rebuilds the buttons and stops any
 * animation. setCounts fills counts from id/amount pairs and turns animating on only when every
 * slot reaches its requirement. While animating, reset spawns and moves particles, and drawPanel
 * swaps to the slots reserved for that state and adds a blinking overlay. The static defaultStyle,
 * 4 after class load and 0 after clears, picks between the tiled frame and drawFrame.
 */
package game13;

public final class BoardPanel extends Dialog {
   /**
    * Sent as the first byte of each choice, and compared with defaultStyle to choose how the frame
    * is drawn.
    */
   private byte style;
   /**
    * One row per slot: [0] image id, [1] frame count, [2] and [3] offsets from the panel centre,
    * [4] anchor, [5] required amount (negative means shown only while animating), [6] and [7]
    * offsets of the progress text.
    */
   private short[][] slots;
   /**
    * Amount held for each slot, indexed like slots; setCounts caps each entry at that slot's
    * required amount.
    */
   private byte[] counts;
   private Widget prevButton;
   private Widget nextButton;
   /**
    * Set only by setCounts once all slots are complete, and cleared by setSlots or by an empty id
    * list.
    */
   private boolean animating;
   /**
    * ActorAction effects spawned by reset while animating and drawn under the slots.
    */
   private ObjectList particles;
   private static byte defaultStyle;

   public BoardPanel() {
      this.style = 0;
      this.animating = false;
      this.particles = new ObjectList();
   }

   public BoardPanel(byte style) {
      this.style = 0;
      this.animating = false;
      this.particles = new ObjectList();
      this.style = style;
   }

   /**
    * Here posX and posY hold the panel size (220 by 200) while width and height hold its top-left
    * corner, so the panel is centred: with centerX 160 the left edge is 160 - 220/2 = 50.
    */
   public final void setSlots(short[][] slotData) {
      this.posX = 220;
      this.posY = 200;
      this.width = GameScreen2.centerX - this.posX / 2;
      this.height = GameScreen2.centerY - this.posY / 2;
      this.slots = slotData;
      this.buttons.clear();
      this.counts = new byte[this.slots.length];
      // Commands 0, 1 and -1 are the cases onDrag handles.
      this.prevButton = new Widget(GameStrings.decor, 0, this);
      this.nextButton = new Widget(GameStrings.exchangeGift, 1, this);
      this.mainButton = new Widget(GameStrings.close, -1, this);
      // With pointer input the buttons are placed on screen and tapped directly; otherwise they
      // are only linked to the dialog's soft-key slots.
      if(GameScreen.hasPointerEvents) {
         this.mainButton.configure(this.width + this.posX - 13, this.height + 11, CardPanel.smallSprite, "");
         this.buttons.add(this.mainButton);
         if(this.nextButton != null) {
            this.nextButton.configure(GameScreen.itemHeight - 3, GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, this.nextButton.text);
            this.buttons.add(this.nextButton);
         }

         if(this.prevButton != null) {
            this.prevButton.configure(GameScreen2.screenWidth - GameScreen.itemHeight + 3, GameScreen2.screenHeight - Widget.defaultHeight / 2 + 2, null, this.prevButton.text);
            this.buttons.add(this.prevButton);
         }

         this.headerButton = this.mainButton;
         this.nextButtonHeader = this.nextButton;
         this.prevButtonHeader = this.prevButton;
      } else {
         this.prevButtonLeft = this.prevButton;
         this.nextButtonLeft = this.nextButton;
         this.closeButtonLeft = this.mainButton;
      }

      // Particles from a previous board are dropped so a new board starts without animation.
      this.particles.clear();
      this.animating = false;
   }

   /**
    * Command -1 closes every dialog; commands 0 and 1 send the style with that choice byte.
    */
   public final void onDrag(int command, int value) {
      switch(command) {
      case -1:
         GameScreen.clearDialogs();
         break;
      case 0:
         MessageSender.getInstance().sendBytePairC(this.style, (byte)0);
         break;
      case 1:
         MessageSender.getInstance().sendBytePairC(this.style, (byte)1);
      default:
      }
   }

   public final void drawPanel(GfxContext g) {
      GameScreen.setupViewport(g);
      int centerY = this.height + this.posY / 2;
      int centerX = this.width + this.posX / 2;
      // Any style other than defaultStyle gets this hand-tiled frame; spriteSet127 entries 0 to 7
      // form the outer border, 8 the fill and 9 to 16 an inner trim ring.
      if(this.style != defaultStyle) {
         int left = this.width;
         int top = this.height;
         int frameWidth = this.posX;
         int frameHeight = this.posY;
         g.translate(left, top);
         // Corner and edge tiles are 25 pixels, so right and bottom are where the last tile
         // starts; a 220-wide frame gives right = 195.
         int right = frameWidth - 25;
         int bottom = frameHeight - 25;

         int pos;
         for(pos = 25; pos < right; pos += 25) {
            g.drawImage(PanelPainter.spriteSet127[6], pos, bottom, 0);
            g.drawImage(PanelPainter.spriteSet127[1], pos, 0, 0);
         }

         for(pos = 25; pos < bottom; pos += 25) {
            g.drawImage(PanelPainter.spriteSet127[3], 0, pos, 0);
            g.drawImage(PanelPainter.spriteSet127[4], right, pos, 0);
         }

         g.drawImage(PanelPainter.spriteSet127[7], right, bottom, 0);
         g.drawImage(PanelPainter.spriteSet127[5], 0, bottom, 0);
         g.drawImage(PanelPainter.spriteSet127[2], right, 0, 0);
         g.drawImage(PanelPainter.spriteSet127[0], 0, 0, 0);
         int innerRight = frameWidth - 20;
         int innerBottom = frameHeight - 20;
         // Clipping to the area 20 pixels inside the frame keeps the 36-pixel fill tiles, which do
         // not divide the inner size evenly, from spilling over the border.
         g.setClip(20, 20, innerRight - 20, innerBottom - 20);

         for(int y = 20; y < innerBottom; y += 36) {
            for(int x = 20; x < innerRight; x += 36) {
               g.drawImage(PanelPainter.spriteSet127[8], x, y, 0);
            }
         }

         // Resetting the viewport removes the fill clip, so the translation must be applied again.
         GameScreen.setupViewport(g);
         g.translate(left, top);
         // The trim ring sits 25 pixels inside the frame and uses 40-pixel tiles, so its edge
         // tiles start at 25 + 40 = 65.
         int trimRight = frameWidth - 25 - 40;
         int trimBottom = frameHeight - 25 - 40;

         for(pos = 65; pos < trimRight; pos += 40) {
            g.drawImage(PanelPainter.spriteSet127[15], pos, trimBottom, 0);
            g.drawImage(PanelPainter.spriteSet127[10], pos, 25, 0);
         }

         for(pos = 65; pos < trimBottom; pos += 40) {
            g.drawImage(PanelPainter.spriteSet127[12], 25, pos, 0);
            g.drawImage(PanelPainter.spriteSet127[13], trimRight, pos, 0);
         }

         g.drawImage(PanelPainter.spriteSet127[16], trimRight, trimBottom, 0);
         g.drawImage(PanelPainter.spriteSet127[14], 25, trimBottom, 0);
         g.drawImage(PanelPainter.spriteSet127[11], trimRight, 25, 0);
         g.drawImage(PanelPainter.spriteSet127[9], 25, 25, 0);
         g.translate(-left, -top);
      } else {
         this.drawFrame(g, this.width, this.height, this.posX, this.posY);
      }

      ImageHandle handle;
      int i;
      // Particles are drawn before the slots so the slot images cover them.
      if(this.animating) {
         for(i = 0; i < this.particles.size(); ++i) {
            ((ActorAction)this.particles.get(i)).draw(g);
         }
      }

      int frameY;
      int frameHeight;
      // Walking backwards draws slot 0 last, on top of any slot it overlaps.
      for(i = this.slots.length - 1; i >= 0; --i) {
         if((handle = ImageCache.getImage(this.slots[i][0], ImageCache.slotCategory, (short)9000)) != null && handle.image != null) {
            if(this.animating && this.slots[i][5] < 0) {
               // The image is a vertical strip of frames: a 120-pixel image with 3 frames gives
               // 40-pixel frames, and animFrame 7 selects frame 7 % 3 = 1 at y = 40.
               frameY = (frameHeight = handle.height / this.slots[i][1]) * (GameScreen.animFrame % this.slots[i][1]);
               g.drawRegion(handle.image, 0, frameY, handle.width, frameHeight, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
            } else if(!this.animating && this.slots[i][5] >= 0) {
               // Slots with more than two frames loop their animation regardless of the count.
               if(this.slots[i][1] > 2) {
                  frameY = (frameHeight = handle.height / this.slots[i][1]) * (GameScreen.animFrame % this.slots[i][1]);
                  g.drawRegion(handle.image, 0, frameY, handle.width, frameHeight, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
               } else {
                  frameHeight = handle.height / this.slots[i][1];
                  frameY = 0;
                  // two-frame slots show their second frame once complete
                  if(this.slots[i][1] == 2 && this.counts[i] == this.slots[i][5]) {
                     frameY = frameHeight;
                  }

                  g.drawRegion(handle.image, 0, frameY, handle.width, frameHeight, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
                  // Progress such as "1/3" appears only for requirements above 1 that are not yet
                  // met.
                  if(this.slots[i][5] > 1 && this.counts[i] < this.slots[i][5]) {
                     Fonts.font.drawText(g, (new StringBuffer()).append(String.valueOf(this.counts[i])).append("/").append(this.slots[i][5]).toString(), centerX + this.slots[i][2] + this.slots[i][6], centerY + this.slots[i][3] + this.slots[i][7], 2);
                  }
               }
            }
         }
      }

      // While animating, image 192 is cut into two frames that swap every two animation ticks and
      // is drawn twice, 141 pixels apart, around the panel centre.
      if(this.animating && (handle = ImageCache.getImage((short)192, ImageCache.frameCategory, (short)24000)) != null && handle.image != null) {
         frameHeight = handle.height / 2;
         centerY += -58;
         centerX -= 71;
         g.drawRegion(handle.image, 0, frameHeight * (GameScreen.animFrame / 2 % 2), handle.width, frameHeight, 0, centerX, centerY, 3);
         g.drawRegion(handle.image, 0, frameHeight * (GameScreen.animFrame / 2 % 2), handle.width, frameHeight, 0, centerX + 141, centerY, 3);
      }

      // Buttons keep screen coordinates, so the viewport is reset before rendering them.
      GameScreen.setupViewport(g);
      if(this.buttons != null) {
         for(i = 0; i < this.buttons.size(); ++i) {
            Widget button;
            (button = (Widget)this.buttons.get(i)).render(g, button.posX, button.posY);
         }
      }

      super.drawChildren(g);
   }

   public final void reset() {
      super.reset();
      // Every sixth frame while animating, randomBelow(5) new particles are placed at least 50
      // pixels inside the panel edges.
      if(this.animating && GameScreen.frameCounter % 6 == 0) {
         int count = MathUtil.randomBelow(5);

         for(int n = 0; n < count; ++n) {
            int x = MathUtil.randomRange(this.width + 50, this.width + this.posX - 50);
            int y = MathUtil.randomRange(this.height + 50, this.height + this.posY - 50);
            this.particles.add(new ActorAction(x, y));
         }
      }

      // All particles advance even after animation stops, so existing ones can still finish and be
      // removed.
      for(int i = 0; i < this.particles.size(); ++i) {
         ActorAction particle = (ActorAction)this.particles.get(i);
         Seeker seeker = particle;
         particle.advance();
         if(seeker.done) {
            this.particles.remove(seeker);
            // Stepping back after a removal keeps the element that moved into slot i from being
            // skipped.
            --i;
         }
      }

   }

   /**
    * Each amount fills matching slots in order, each capped at its requirement, until it runs out:
    * amount 5 for an id in two slots needing 3 and 4 gives counts 3 and 2. An empty id list stops
    * animation without touching counts.
    */
   public final void setCounts(short[] ids, byte[] amounts) {
      if(ids.length == 0) {
         this.animating = false;
      } else {
         for(int i = 0; i < ids.length; ++i) {
            for(int slot = 0; slot < this.slots.length; ++slot) {
               if(this.slots[slot][0] == ids[i]) {
                  if(amounts[i] > this.slots[slot][5]) {
                     this.counts[slot] = (byte)this.slots[slot][5];
                  } else {
                     this.counts[slot] = amounts[i];
                  }

                  // The part put into this slot is taken off the amount so a later slot with the
                  // same id only gets the rest.
                  amounts[i] -= this.counts[slot];
                  if(amounts[i] == 0) {
                     break;
                  }
               }
            }
         }

         // Completion needs every slot, matched or not, to reach its requirement; slots whose
         // requirement is negative pass at any count.
         boolean complete = true;

         for(int slot = 0; slot < this.slots.length; ++slot) {
            if(this.counts[slot] < this.slots[slot][5]) {
               complete = false;
               break;
            }
         }

         this.animating = complete;
      }
   }

   /**
    * After this, a style of 0 uses drawFrame and every other style uses the tiled frame.
    */
   public static void clears() {
      defaultStyle = 0;
   }

   static {
      Static.regClass(5);
      cinitclone();
   }

   public static void resetStyle() {
      defaultStyle = 4;
   }

   /**
    * Runs from the static initializer, so defaultStyle is 4 until clears is called.
    */
   public static void cinitclone() {
      IntValueHolder.addValue(95);
      resetStyle();
   }
}
