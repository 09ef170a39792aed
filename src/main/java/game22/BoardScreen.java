package game22;

/**
 * Board of slots read from slotData rows. [0] is the image id and [1] the frame count, which must
 * not be 0. [2] and [3] are the offset from the centre, and [4] is the anchor passed to
 * drawRegion. [5] is the required count, where negative marks an effects-only row. [6] and [7] are
 * the counter text offset.
 */
public final class BoardScreen extends PopupPanel {
   private byte slot = 0;
   private short[][] slotData;
   private byte[] slotCounts;
   private ButtonWidget prevButton;
   private ButtonWidget nextButton;
   private boolean effectsOn = false;
   private ObjectList particles = new ObjectList();
   /**
    * Starts at 4 and becomes 0 after clears. The slot equal to it gets the plain panel instead of
    * the tiled frame.
    */
   private static byte currentSlot;

   static {
      Static.regClass(5);
      cinitclone();
   }

   public static void resetCurrentSlot() {
      currentSlot = 4;
   }

   public static void cinitclone() {
      IntList.add(95);
      resetCurrentSlot();
   }

   public BoardScreen() {
   }

   public BoardScreen(byte var2) {
      this.slot = var2;
   }

   /**
    * Resets every count to zero and turns effects off. Rows need indexes 0 to 5, plus 6 and 7 when
    * a counter is drawn.
    */
   public final void setSlotData(short[][] var1) {
      this.width = 220;
      this.height = 200;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2;
      this.slotData = var1;
      this.items.clear();
      this.slotCounts = new byte[this.slotData.length];
      this.prevButton = new ButtonWidget(GameTextTable.decorationLabel, 0, this);
      this.nextButton = new ButtonWidget(GameTextTable.exchangeLabel, 1, this);
      this.button = new ButtonWidget(GameTextTable.closeLabel, -1, this);
      if (MainCanvas.hasPointerEvents) {
         this.button.configure(this.x + this.width - 13, this.y + 11, GamePanel.buttonA, "");
         this.items.add(this.button);
         if (this.nextButton != null) {
            // nextButton (id 1) sits at bottom left and prevButton (id 0) at bottom right.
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

   /**
    * Id -1 closes all screens. Ids 0 and 1 send this slot with that id as a byte.
    */
   public final void handleDrag(int var1, int var2) {
      switch(var1) {
      case -1:
         MainCanvas.closeAllScreens();
      default:
         break;
      case 0:
         PacketSender3.getInstance().sendByteByte(this.slot, (byte)0);
         break;
      case 1:
         PacketSender3.getInstance().sendByteByte(this.slot, (byte)1);
      }

   }

   public final void drawInfo(Painter var1) {
      MainCanvas.resetClip(var1);
      int var2 = this.y + this.height / 2;
      int var3 = this.x + this.width / 2;
      if (this.slot != currentSlot) {
         int var4 = this.x;
         int var5 = this.y;
         int var6 = this.width;
         int var7 = this.height;
         // outer frame: edges, corners and tiled background
         var1.translate(var4, var5);
         int var8 = var6 - 25;
         int var9 = var7 - 25;

         // Edges are tiled every 25 px. A width of 220 puts the right edge at 195 and the top and
         // bottom tiles at 25 to 175.
         for(int var10 = 25; var10 < var8; var10 += 25) {
            var1.drawImage(InterfaceDrawer.frameSprites[6], var10, var9, 0);
            var1.drawImage(InterfaceDrawer.frameSprites[1], var10, 0, 0);
         }

         for(int var10 = 25; var10 < var9; var10 += 25) {
            var1.drawImage(InterfaceDrawer.frameSprites[3], 0, var10, 0);
            var1.drawImage(InterfaceDrawer.frameSprites[4], var8, var10, 0);
         }

         var1.drawImage(InterfaceDrawer.frameSprites[7], var8, var9, 0);
         var1.drawImage(InterfaceDrawer.frameSprites[5], 0, var9, 0);
         var1.drawImage(InterfaceDrawer.frameSprites[2], var8, 0, 0);
         var1.drawImage(InterfaceDrawer.frameSprites[0], 0, 0, 0);
         int var11 = var6 - 20;
         int var12 = var7 - 20;
         var1.setClip(20, 20, var11 - 20, var12 - 20);

         // The background is tiled every 36 px inside a clip from 20 to width - 20, which is 180
         // px wide for a width of 220.
         for(int var13 = 20; var13 < var12; var13 += 36) {
            for(int var14 = 20; var14 < var11; var14 += 36) {
               var1.drawImage(InterfaceDrawer.frameSprites[8], var14, var13, 0);
            }
         }

         MainCanvas.resetClip(var1);
         // inner frame
         var1.translate(var4, var5);
         // The inner frame is inset 25 px with 40 px tiles. A width of 220 gives a right edge at
         // 155 and horizontal tiles at 65, 105 and 145.
         int var15 = var6 - 25 - 40;
         int var16 = var7 - 25 - 40;

         for(int var17 = 65; var17 < var15; var17 += 40) {
            var1.drawImage(InterfaceDrawer.frameSprites[15], var17, var16, 0);
            var1.drawImage(InterfaceDrawer.frameSprites[10], var17, 25, 0);
         }

         for(int var17 = 65; var17 < var16; var17 += 40) {
            var1.drawImage(InterfaceDrawer.frameSprites[12], 25, var17, 0);
            var1.drawImage(InterfaceDrawer.frameSprites[13], var15, var17, 0);
         }

         var1.drawImage(InterfaceDrawer.frameSprites[16], var15, var16, 0);
         var1.drawImage(InterfaceDrawer.frameSprites[14], 25, var16, 0);
         var1.drawImage(InterfaceDrawer.frameSprites[11], var15, 25, 0);
         var1.drawImage(InterfaceDrawer.frameSprites[9], 25, 25, 0);
         var1.translate(-var4, -var5);
      } else {
         this.drawPanel(var1, this.x, this.y, this.width, this.height);
      }

      if (this.effectsOn) {
         for(int var4 = 0; var4 < this.particles.size(); ++var4) {
            ((BoardView)this.particles.get(var4)).draw(var1);
         }
      }

      SpriteFrame var6;
      // Rows are drawn from last to first, so row 0 ends up on top.
      for(int var5 = this.slotData.length - 1; var5 >= 0; --var5) {
         if ((var6 = ImageCache.get(this.slotData[var5][0], ImageCache.backgroundSprite, (short)9000)) != null && var6.image != null) {
            int var9;
            // With effects on, only negative-count rows are drawn and they animate. With effects
            // off, only the others are drawn. The frame is frameTick % frames times the strip
            // height: a 120 px image with 4 frames at tick 9 shows the strip at y 30.
            if (this.effectsOn && this.slotData[var5][5] < 0) {
               var9 = var6.height / this.slotData[var5][1];
               var1.drawRegion(var6.image, 0, MainCanvas.frameTick % this.slotData[var5][1] * var9, var6.width, var9, 0, var3 + this.slotData[var5][2], var2 + this.slotData[var5][3], this.slotData[var5][4]);
            } else if (!this.effectsOn && this.slotData[var5][5] >= 0) {
               if (this.slotData[var5][1] > 2) {
                  var9 = var6.height / this.slotData[var5][1];
                  var1.drawRegion(var6.image, 0, MainCanvas.frameTick % this.slotData[var5][1] * var9, var6.width, var9, 0, var3 + this.slotData[var5][2], var2 + this.slotData[var5][3], this.slotData[var5][4]);
               } else {
                  int var8 = var6.height / this.slotData[var5][1];
                  int var7 = 0;
                  // two-frame slots show the second frame once filled
                  if (this.slotData[var5][1] == 2 && this.slotCounts[var5] == this.slotData[var5][5]) {
                     var7 = 1;
                  }

                  var1.drawRegion(var6.image, 0, var7 * var8, var6.width, var8, 0, var3 + this.slotData[var5][2], var2 + this.slotData[var5][3], this.slotData[var5][4]);
                  // The "n/m" counter shows only while the slot is short and needs more than one.
                  if (this.slotData[var5][5] > 1 && this.slotCounts[var5] < this.slotData[var5][5]) {
                     Fonts.regular.drawString(var1, (new StringBuffer(String.valueOf(this.slotCounts[var5]))).append("/").append(this.slotData[var5][5]).toString(), var3 + this.slotData[var5][2] + this.slotData[var5][6], var2 + this.slotData[var5][3] + this.slotData[var5][7], 2);
                  }
               }
            }
         }
      }

      // Two-frame effect that swaps every 2 ticks, drawn 71 px left and 70 px right of centre.
      if (this.effectsOn && (var6 = ImageCache.get((short)192, ImageCache.effectSprite, (short)24000)) != null && var6.image != null) {
         int var10 = var6.height / 2;
         var1.drawRegion(var6.image, 0, MainCanvas.frameTick / 2 % 2 * var10, var6.width, var10, 0, var3 - 71, var2 - 58, 3);
         var1.drawRegion(var6.image, 0, MainCanvas.frameTick / 2 % 2 * var10, var6.width, var10, 0, var3 + 70, var2 - 58, 3);
      }

      MainCanvas.resetClip(var1);
      if (this.items != null) {
         for(int var11 = 0; var11 < this.items.size(); ++var11) {
            ButtonWidget var13;
            (var13 = (ButtonWidget)this.items.get(var11)).drawSprite(var1, var13.posX, var13.posY);
         }
      }

      super.drawOverlay(var1);
   }

   public final void reset() {
      super.reset();
      // While effects are on, every sixth frame adds up to randomBelow(5) particles.
      if (this.effectsOn && MainCanvas.frameCounter % 6 == 0) {
         int var1 = MathUtils.randomBelow(5);
         int var2 = 0;

         for(int var3 = var1; var2 < var3; ++var2) {
            int var4 = MathUtils.randomInRange(this.x + 50, this.x + this.width - 50);
            int var5 = MathUtils.randomInRange(this.y + 50, this.y + this.height - 50);
            this.particles.add(new BoardView(var4, var5));
         }
      }

      BoardView var6;
      // The index steps back after a removal so the next particle is not skipped.
      for(int var7 = 0; var7 < this.particles.size(); ++var7) {
         var6 = (BoardView)this.particles.get(var7);
         var6.step();
         if (var6.finished) {
            this.particles.remove(var6);
            --var7;
         }
      }

   }

   /**
    * var1 holds ids and var2 the matching counts, and var2 is reduced in place. An empty var1 only
    * turns effects off. Matching slots fill in row order, each capped at its required count. For
    * example, 4 items for slots needing 3 and 2 give 3 and 1.
    */
   public final void applyCounts(short[] var1, byte[] var2) {
      int var3;
      if (var1.length == 0) {
         this.effectsOn = false;
      } else {
         for(var3 = 0; var3 < var1.length; ++var3) {
            for(int var4 = 0; var4 < this.slotData.length; ++var4) {
               if (this.slotData[var4][0] == var1[var3]) {
                  if (var2[var3] > this.slotData[var4][5]) {
                     this.slotCounts[var4] = (byte)this.slotData[var4][5];
                  } else {
                     this.slotCounts[var4] = var2[var3];
                  }

                  var2[var3] = (byte)(var2[var3] - this.slotCounts[var4]);
                  if (var2[var3] == 0) {
                     break;
                  }
               }
            }
         }

         // effects run only once every slot is full
         var3 = 1;

         // Rows with a negative required count always pass this check.
         for(int var5 = 0; var5 < this.slotData.length; ++var5) {
            if (this.slotCounts[var5] < this.slotData[var5][5]) {
               var3 = 0;
               break;
            }
         }

         this.effectsOn = var3 != 0;
      }

   }

   public static void clears() {
      currentSlot = 0;
   }
}
