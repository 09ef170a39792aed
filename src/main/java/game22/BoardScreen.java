/*
 * Shows a popup board of item slots, each described by one row of slotData, and tracks how many
 * items each row holds. setSlotData must run first: it sizes and centres the panel, allocates one
 * count per row and builds the close button and the two action buttons. applyCounts then fills the
 * per-row counts and turns effects on only when every row has reached its required count. drawInfo
 * draws either the full-state rows or the empty-state rows to match, and reset spawns and ages
 * particles while effects are on. The static currentSlot is set to 4 at class load and to 0 by
 * clears, and it decides whether drawInfo uses the tiled frame or the plain panel.
 */
package game22;

public final class BoardScreen extends PopupPanel {
   /**
    * Sent with each action in handleDrag and compared with currentSlot to choose the frame style.
    */
   private byte slot = 0;
   /**
    * One row per slot: [0] image id, [1] number of stacked frames in the sprite, [2] and [3]
    * offsets from the panel centre, [4] drawing anchor, [5] required count, [6] and [7] offsets of
    * the count text. A negative [5] marks a row that is drawn only while effects are on.
    */
   private short[][] slotData;
   /**
    * Parallel to slotData; holds each row's placed count, which applyCounts caps at the row's [5].
    */
   private byte[] slotCounts;
   private ButtonWidget prevButton;
   private ButtonWidget nextButton;
   /**
    * Set to true only when applyCounts finds every row full.
    */
   private boolean effectsOn = false;
   /**
    * BoardView instances, drawn and stepped only while effects are on.
    */
   private ObjectList particles = new ObjectList();
   private static byte currentSlot;

   static {
      // Runs once at class load and leaves currentSlot at 4.
      Static.regClass(5);
      cinitclone();
   }

   public static void resetCurrentSlot() {
      // Slot 4 is the board drawn with the plain panel until clears runs.
      currentSlot = 4;
   }

   public static void cinitclone() {
      IntList.add(95);
      resetCurrentSlot();
   }

   public BoardScreen() {
   }

   public BoardScreen(byte slot) {
      this.slot = slot;
   }

   /**
    * Must be called before drawInfo or applyCounts, which index slotData and slotCounts. Calling
    * it again drops the old counts, the particles and the effects state.
    */
   public final void setSlotData(short[][] layout) {
      this.width = 220;
      this.height = 200;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2;
      this.slotData = layout;
      this.items.clear();
      // The new array starts every count at zero.
      this.slotCounts = new byte[this.slotData.length];
      this.prevButton = new ButtonWidget(GameTextTable.decorationLabel, 0, this);
      this.nextButton = new ButtonWidget(GameTextTable.exchangeLabel, 1, this);
      this.button = new ButtonWidget(GameTextTable.closeLabel, -1, this);
      // With pointer input the buttons get screen positions and join items, which are drawn and
      // hit-tested. Otherwise they are bound to the soft keys and are not placed.
      if (MainCanvas.hasPointerEvents) {
         this.button.configure(this.x + this.width - 13, this.y + 11, GamePanel.buttonA, "");
         this.items.add(this.button);
         if (this.nextButton != null) {
            // The next button sits near the bottom-left corner and the previous button near the
            // bottom-right.
            this.nextButton.configure(MainCanvas.itemHeight - 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, this.nextButton.label);
            this.items.add(this.nextButton);
         }

         if (this.prevButton != null) {
            this.prevButton.configure(GameCanvas.screenWidth - MainCanvas.itemHeight + 3, GameCanvas.screenHeight - ButtonWidget.defaultHeight / 2 + 2, null, this.prevButton.label);
            this.items.add(this.prevButton);
         }

         super.pvpIcons = this.button;
         super.pvpLabel = this.nextButton;
         super.pvpBars = this.prevButton;
      } else {
         super.leftKeyButton = this.prevButton;
         super.rightKeyButton = this.nextButton;
         super.cornerSpritesA = this.button;
      }

      this.particles.clear();
      this.effectsOn = false;
   }

   public final void handleDrag(int id, int value) {
      switch(id) {
      // Id -1 comes from the close button and falls through into default, which only breaks.
      case -1:
         MainCanvas.closeAllScreens();
      default:
         break;
      // Ids 0 and 1 come from the two action buttons and send this board's slot followed by 0 or
      // 1.
      case 0:
         PacketSender3.getInstance().sendByteByte(this.slot, (byte)0);
         break;
      case 1:
         PacketSender3.getInstance().sendByteByte(this.slot, (byte)1);
      }

   }

   public final void drawInfo(Painter g) {
      MainCanvas.resetClip(g);
      int centerY = this.y + this.height / 2;
      int centerX = this.x + this.width / 2;
      // Any board other than currentSlot gets a hand-tiled frame. For 220 by 200, the outer edges
      // tile every 25 px up to right 195 and bottom 175, the corners sit at 0 and at those ends,
      // and 36 px background tiles fill the clip from 20 to 200 across and 20 to 180 down.
      if (this.slot != currentSlot) {
         int frameX = this.x;
         int frameY = this.y;
         int frameWidth = this.width;
         int frameHeight = this.height;
         // outer frame: edges, corners and tiled background
         g.translate(frameX, frameY);
         int right = frameWidth - 25;
         int bottom = frameHeight - 25;

         for(int tx = 25; tx < right; tx += 25) {
            g.drawImage(InterfaceDrawer.frameSprites[6], tx, bottom, 0);
            g.drawImage(InterfaceDrawer.frameSprites[1], tx, 0, 0);
         }

         for(int ty = 25; ty < bottom; ty += 25) {
            g.drawImage(InterfaceDrawer.frameSprites[3], 0, ty, 0);
            g.drawImage(InterfaceDrawer.frameSprites[4], right, ty, 0);
         }

         g.drawImage(InterfaceDrawer.frameSprites[7], right, bottom, 0);
         g.drawImage(InterfaceDrawer.frameSprites[5], 0, bottom, 0);
         g.drawImage(InterfaceDrawer.frameSprites[2], right, 0, 0);
         g.drawImage(InterfaceDrawer.frameSprites[0], 0, 0, 0);
         int fillRight = frameWidth - 20;
         int fillBottom = frameHeight - 20;
         g.setClip(20, 20, fillRight - 20, fillBottom - 20);

         for(int ty = 20; ty < fillBottom; ty += 36) {
            for(int tx = 20; tx < fillRight; tx += 36) {
               g.drawImage(InterfaceDrawer.frameSprites[8], tx, ty, 0);
            }
         }

         MainCanvas.resetClip(g);
         // inner frame
         g.translate(frameX, frameY);
         // The inner frame is inset 25 px and uses 40 px pieces. For 220 by 200, innerRight is 155
         // and innerBottom is 135, so the top and bottom edge pieces sit at 65, 105 and 145.
         int innerRight = frameWidth - 25 - 40;
         int innerBottom = frameHeight - 25 - 40;

         for(int tx = 65; tx < innerRight; tx += 40) {
            g.drawImage(InterfaceDrawer.frameSprites[15], tx, innerBottom, 0);
            g.drawImage(InterfaceDrawer.frameSprites[10], tx, 25, 0);
         }

         for(int ty = 65; ty < innerBottom; ty += 40) {
            g.drawImage(InterfaceDrawer.frameSprites[12], 25, ty, 0);
            g.drawImage(InterfaceDrawer.frameSprites[13], innerRight, ty, 0);
         }

         g.drawImage(InterfaceDrawer.frameSprites[16], innerRight, innerBottom, 0);
         g.drawImage(InterfaceDrawer.frameSprites[14], 25, innerBottom, 0);
         g.drawImage(InterfaceDrawer.frameSprites[11], innerRight, 25, 0);
         g.drawImage(InterfaceDrawer.frameSprites[9], 25, 25, 0);
         g.translate(-frameX, -frameY);
      } else {
         this.drawPanel(g, this.x, this.y, this.width, this.height);
      }

      // Particles are drawn before the slot images, so the slots cover them.
      if (this.effectsOn) {
         for(int i = 0; i < this.particles.size(); ++i) {
            ((BoardView)this.particles.get(i)).draw(g);
         }
      }

      SpriteFrame sprite;
      // Rows are drawn from last to first, so row 0 ends up on top.
      for(int row = this.slotData.length - 1; row >= 0; --row) {
         // A missing sprite or image skips the row for this frame only.
         if ((sprite = ImageCache.get(this.slotData[row][0], ImageCache.backgroundSprite, (short)9000)) != null && sprite.image != null) {
            int stripHeight;
            // Rows with [5] below zero appear only with effects on and always animate. Rows with
            // [5] of zero or more appear only with effects off. [1] must be non-zero because it
            // divides the sprite height.
            if (this.effectsOn && this.slotData[row][5] < 0) {
               // Example: a 96 px sprite with 3 frames gives 32 px strips, and at frameTick 7 the
               // strip starts at 7 % 3 * 32 = 32.
               stripHeight = sprite.height / this.slotData[row][1];
               g.drawRegion(sprite.image, 0, MainCanvas.frameTick % this.slotData[row][1] * stripHeight, sprite.width, stripHeight, 0, centerX + this.slotData[row][2], centerY + this.slotData[row][3], this.slotData[row][4]);
            } else if (!this.effectsOn && this.slotData[row][5] >= 0) {
               // Sprites with more than two frames animate whatever the count.
               if (this.slotData[row][1] > 2) {
                  stripHeight = sprite.height / this.slotData[row][1];
                  g.drawRegion(sprite.image, 0, MainCanvas.frameTick % this.slotData[row][1] * stripHeight, sprite.width, stripHeight, 0, centerX + this.slotData[row][2], centerY + this.slotData[row][3], this.slotData[row][4]);
               } else {
                  int stripHeight = sprite.height / this.slotData[row][1];
                  int frame = 0;
                  // two-frame slots show the second frame once filled
                  if (this.slotData[row][1] == 2 && this.slotCounts[row] == this.slotData[row][5]) {
                     frame = 1;
                  }

                  g.drawRegion(sprite.image, 0, frame * stripHeight, sprite.width, stripHeight, 0, centerX + this.slotData[row][2], centerY + this.slotData[row][3], this.slotData[row][4]);
                  // The n/m text, for example 1/3, shows only for rows needing more than one item
                  // and disappears once the row is full.
                  if (this.slotData[row][5] > 1 && this.slotCounts[row] < this.slotData[row][5]) {
                     Fonts.regular.drawString(g, (new StringBuffer(String.valueOf(this.slotCounts[row]))).append("/").append(this.slotData[row][5]).toString(), centerX + this.slotData[row][2] + this.slotData[row][6], centerY + this.slotData[row][3] + this.slotData[row][7], 2);
                  }
               }
            }
         }
      }

      // A two-frame effect sprite whose frames alternate every two ticks: ticks 0 and 1 show frame
      // 0, ticks 2 and 3 show frame 1. It is drawn once on each side of the centre.
      if (this.effectsOn && (sprite = ImageCache.get((short)192, ImageCache.effectSprite, (short)24000)) != null && sprite.image != null) {
         int stripHeight = sprite.height / 2;
         g.drawRegion(sprite.image, 0, MainCanvas.frameTick / 2 % 2 * stripHeight, sprite.width, stripHeight, 0, centerX - 71, centerY - 58, 3);
         g.drawRegion(sprite.image, 0, MainCanvas.frameTick / 2 % 2 * stripHeight, sprite.width, stripHeight, 0, centerX + 70, centerY - 58, 3);
      }

      MainCanvas.resetClip(g);
      // Buttons are drawn last so they stay above the board.
      if (this.items != null) {
         for(int j = 0; j < this.items.size(); ++j) {
            ButtonWidget widget;
            (widget = (ButtonWidget)this.items.get(j)).drawSprite(g, widget.posX, widget.posY);
         }
      }

      super.drawOverlay(g);
   }

   /**
    * Runs every frame. While effects are on, every sixth frameCounter adds randomBelow(5)
    * particles at random points at least 50 px inside the panel, for example x between x+50 and
    * x+170 for the 220 px width. Every particle then steps, and finished ones are removed.
    */
   public final void reset() {
      super.reset();
      if (this.effectsOn && MainCanvas.frameCounter % 6 == 0) {
         int count = MathUtils.randomBelow(5);
         int i = 0;

         for(int limit = count; i < limit; ++i) {
            int px = MathUtils.randomInRange(this.x + 50, this.x + this.width - 50);
            int py = MathUtils.randomInRange(this.y + 50, this.y + this.height - 50);
            this.particles.add(new BoardView(px, py));
         }
      }

      BoardView particle;
      for(int i = 0; i < this.particles.size(); ++i) {
         particle = (BoardView)this.particles.get(i);
         particle.step();
         if (particle.finished) {
            // Stepping i back keeps the particle that moves into this index from being skipped.
            this.particles.remove(particle);
            --i;
         }
      }

   }

   /**
    * itemIds holds ids and counts the matching counts, and counts is reduced in place. An empty
    * itemIds only turns effects off. Matching slots fill in row order, each capped at its required
    * count. For example, 4 items for slots needing 3 and 2 give 3 and 1.
    */
   public final void applyCounts(short[] itemIds, byte[] counts) {
      int i;
      if (itemIds.length == 0) {
         // Rows keep their earlier counts in this case.
         this.effectsOn = false;
      } else {
         for(i = 0; i < itemIds.length; ++i) {
            for(int row = 0; row < this.slotData.length; ++row) {
               // A match overwrites the row's count rather than adding to it. Once an item's count
               // is used up, later rows with the same id keep their old counts.
               if (this.slotData[row][0] == itemIds[i]) {
                  if (counts[i] > this.slotData[row][5]) {
                     this.slotCounts[row] = (byte)this.slotData[row][5];
                  } else {
                     this.slotCounts[row] = counts[i];
                  }

                  counts[i] = (byte)(counts[i] - this.slotCounts[row]);
                  if (counts[i] == 0) {
                     break;
                  }
               }
            }
         }

         // effects run only once every slot is full
         i = 1;

         // i is reused as a flag. Rows with a negative [5] never hold effects off, because their
         // count is never below it.
         for(int row = 0; row < this.slotData.length; ++row) {
            if (this.slotCounts[row] < this.slotData[row][5]) {
               i = 0;
               break;
            }
         }

         this.effectsOn = i != 0;
      }

   }

   public static void clears() {
      // Makes slot 0 the board drawn with the plain panel; every other slot gets the tiled frame.
      currentSlot = 0;
   }
}
