/*
 * Runs an offering-altar popup that shows item slots filling toward required counts, then switches
 * to an animated ready state with sparkles once every slot is full. setSlots must run first: it
 * stores the slot table, sizes the panel and builds the close button and two action buttons.
 * applyCharges then fills the per-slot counts from item data and decides ready. drawAllSlots reads
 * the table and counts each frame, and onTick spawns and ages sparkles while ready. onMove sends
 * the panel's slotIndex with a 0 or 1 choice.
 */
package game10;

public final class OfferingAltarPanel extends PopupDialog {
   /**
    * Compared with slotIndex in drawAllSlots: a match draws the plain backdrop, and any other
    * value draws the tiled frame. cinitclone sets it to 4 and clears sets it to 0.
    */
   private static byte lastState;
   private byte slotIndex = 0;
   /**
    * One row per slot: [0] item and sprite id, [1] frame count, [2] and [3] offset from the panel
    * centre, [4] anchor, [5] required count (rows with a negative value draw only when ready), [6]
    * and [7] counter-text offset.
    */
   private short[][] slots;
   /**
    * Amount currently applied to each slot, zeroed by setSlots.
    */
   private byte[] slotCounts;
   private MenuItem2 rightButton;
   private MenuItem2 leftButton;
   private boolean ready = false;
   /**
    * Actors spawned by onTick while ready and removed once done.
    */
   private ObjectList sparkles = new ObjectList();

   public static void resetStatic() {
      lastState = 4;
   }

   public static void cinitclone() {
      IntList.addValue(95);
      resetStatic();
   }

   public OfferingAltarPanel() {}

   /**
    * slotIndex is sent with each action packet and compared with lastState when drawing.
    */
   public OfferingAltarPanel(byte index) {
      this.slotIndex = index;
   }

   /**
    * Also resets counts, sparkles and ready, so calling it again starts a fresh altar.
    */
   public final void setSlots(short[][] newSlots) {
      this.left = 220;
      this.top = 200;
      this.width = FrameCanvas.centerX - this.left / 2;
      this.height = FrameCanvas.centerY - this.top / 2;
      this.slots = newSlots;
      this.buttons.clear();
      this.slotCounts = new byte[this.slots.length];
      this.rightButton = new MenuItem2(GameTexts.decorationLabel, 0, this);
      this.leftButton = new MenuItem2(GameTexts.exchangeGiftLabel, 1, this);
      this.label = new MenuItem2(GameTexts.closeLabel, -1, this);
      // Touch places close near the top-right corner and the left/right buttons at the bottom
      // screen corners, inset by topOffset. Keyed devices use the same three as nav soft keys.
      if(GameCanvas.touchEnabled) {
         this.label.setContent(this.width + this.left - 13, this.height + 11, InfoPanel2.headerPanel, "");
         this.buttons.add(this.label);
         if(this.leftButton != null) {
            this.leftButton.setContent(GameCanvas.topOffset - 3, FrameCanvas.screenHeight - MenuItem2.defaultHeight / 2 + 2, (InfoPanel2)null, this.leftButton.text);
            this.buttons.add(this.leftButton);
         }

         if(this.rightButton != null) {
            this.rightButton.setContent(FrameCanvas.screenWidth - GameCanvas.topOffset + 3, FrameCanvas.screenHeight - MenuItem2.defaultHeight / 2 + 2, (InfoPanel2)null, this.rightButton.text);
            this.buttons.add(this.rightButton);
         }

         this.closeTouchButton = this.label;
         this.leftTouchButton = this.leftButton;
         this.rightTouchButton = this.rightButton;
      } else {
         this.rightNavButton = this.rightButton;
         this.leftNavButton = this.leftButton;
         this.closeNavButton = this.label;
      }

      this.sparkles.clear();
      this.ready = false;
   }

   /**
    * Action -1 closes; actions 0 and 1 send slotIndex plus that choice.
    */
   public final void onMove(int action, int value) {
      switch(action) {
      case -1:
         GameCanvas.closeDialogs();
         return;
      case 0:
         PacketSender.getInstance().sendTwoBytesD(this.slotIndex, (byte)0);
         return;
      case 1:
         PacketSender.getInstance().sendTwoBytesD(this.slotIndex, (byte)1);
      default:
      }
   }

   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      int centerY = this.height + this.top / 2;
      int centerX = this.width + this.left / 2;
      // The frame is built from 25 px edge tiles and four corners. With left 220 and top 200,
      // edgeRight is 195, giving top and bottom tiles at 25..175 (seven each) and side tiles at
      // 25..150 (six each).
      if(this.slotIndex != lastState) {
         int originX = this.width;
         int originY = this.height;
         int frameWidth = this.left;
         int frameHeight = this.top;
         g.translate(originX, originY);
         // outer frame edges and corners
         int edgeRight = frameWidth - 25;
         int edgeBottom = frameHeight - 25;
         for(int pos = 25; pos < edgeRight; pos += 25) {
            g.drawImage(BoardPainter.panelFrameImages[6], pos, edgeBottom, 0);
            g.drawImage(BoardPainter.panelFrameImages[1], pos, 0, 0);
         }

         for(int pos = 25; pos < edgeBottom; pos += 25) {
            g.drawImage(BoardPainter.panelFrameImages[3], 0, pos, 0);
            g.drawImage(BoardPainter.panelFrameImages[4], edgeRight, pos, 0);
         }

         g.drawImage(BoardPainter.panelFrameImages[7], edgeRight, edgeBottom, 0);
         g.drawImage(BoardPainter.panelFrameImages[5], 0, edgeBottom, 0);
         g.drawImage(BoardPainter.panelFrameImages[2], edgeRight, 0, 0);
         g.drawImage(BoardPainter.panelFrameImages[0], 0, 0, 0);
         // tiled background
         int fillRight = frameWidth - 20;
         int fillBottom = frameHeight - 20;
         // The clip keeps the 36 px background tiles inside a 20 px margin, 180 by 160 for a 220
         // by 200 panel.
         g.setClip(20, 20, fillRight - 20, fillBottom - 20);

         for(int y = 20; y < fillBottom; y += 36) {
            for(int x = 20; x < fillRight; x += 36) {
               g.drawImage(BoardPainter.panelFrameImages[8], x, y, 0);
            }
         }

         // The translation is rebuilt from the camera origin and shifted to the panel corner again
         // before the inner frame is drawn.
         GameCanvas.translateCamera(g);
         g.translate(originX, originY);
         // inner frame edges and corners
         int innerRight = frameWidth - 25 - 40;
         int innerBottom = frameHeight - 25 - 40;

         // The inner frame sits 25 px in and uses 40 px tiles. For 220 by 200, innerRight is 155
         // and innerBottom 135, so horizontal tiles fall at 65, 105 and 145 and vertical tiles at
         // 65 and 105.
         for(int pos = 65; pos < innerRight; pos += 40) {
            g.drawImage(BoardPainter.panelFrameImages[15], pos, innerBottom, 0);
            g.drawImage(BoardPainter.panelFrameImages[10], pos, 25, 0);
         }

         for(int pos = 65; pos < innerBottom; pos += 40) {
            g.drawImage(BoardPainter.panelFrameImages[12], 25, pos, 0);
            g.drawImage(BoardPainter.panelFrameImages[13], innerRight, pos, 0);
         }

         g.drawImage(BoardPainter.panelFrameImages[16], innerRight, innerBottom, 0);
         g.drawImage(BoardPainter.panelFrameImages[14], 25, innerBottom, 0);
         g.drawImage(BoardPainter.panelFrameImages[11], innerRight, 25, 0);
         g.drawImage(BoardPainter.panelFrameImages[9], 25, 25, 0);
         g.translate(-originX, -originY);
      } else {
         this.drawPanelBackdrop(g, this.width, this.height, this.left, this.top);
      }

      int frameHeightPx;
      SpriteRef sprite;
      // Sparkles are painted before the slots so the slots cover them.
      if(this.ready) {
         for(int i = 0; i < this.sparkles.size(); ++i) {
            ((Actor)this.sparkles.get(i)).paint(g);
         }
      }

      // Walks slots backwards so earlier rows are drawn last and appear on top. A slot whose
      // sprite is not yet available is skipped for this frame.
      for(int i = this.slots.length - 1; i >= 0; --i) {
         if((sprite = SpriteLoader.getSprite(this.slots[i][0], SpriteLoader.slotSheet, (short)9000)) != null && sprite.sprite != null) {
            if(this.ready && this.slots[i][5] < 0) {
               // Frames are stacked vertically in the sheet, and the frame index is tickQuarter %
               // frameCount. For example, 4 frames with tickQuarter 9 picks frame 1 at y =
               // sprite.height / 4.
               frameHeightPx = sprite.height / this.slots[i][1];
               g.drawRegion(sprite.sprite, 0, GameCanvas.tickQuarter % this.slots[i][1] * frameHeightPx, sprite.width, frameHeightPx, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
            } else if(!this.ready && this.slots[i][5] >= 0) {
               // Before ready, rows with more than two frames animate. Two-frame rows show frame 1
               // once the count reaches the requirement, and an "n/m" counter appears while a slot
               // needing more than one item is short.
               if(this.slots[i][1] > 2) {
                  frameHeightPx = sprite.height / this.slots[i][1];
                  g.drawRegion(sprite.sprite, 0, GameCanvas.tickQuarter % this.slots[i][1] * frameHeightPx, sprite.width, frameHeightPx, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
               } else {
                  frameHeightPx = sprite.height / this.slots[i][1];
                  int frame = 0;
                  if(this.slots[i][1] == 2 && this.slotCounts[i] == this.slots[i][5]) {
                     frame = 1;
                  }

                  g.drawRegion(sprite.sprite, 0, frame * frameHeightPx, sprite.width, frameHeightPx, 0, centerX + this.slots[i][2], centerY + this.slots[i][3], this.slots[i][4]);
                  if(this.slots[i][5] > 1 && this.slotCounts[i] < this.slots[i][5]) {
                     Fonts.labelFont.drawText(g, new StringBuffer(String.valueOf(this.slotCounts[i])).append("/").append(this.slots[i][5]).toString(), centerX + this.slots[i][2] + this.slots[i][6], centerY + this.slots[i][3] + this.slots[i][7], 2);
                  }
               }
            }
         }
      }

      // Ready only: a two-frame altar sprite that flips every two tickQuarter steps, drawn at two
      // points either side of centre.
      if(this.ready && (sprite = SpriteLoader.getSprite((short)192, SpriteLoader.altarSheet, (short)24000)) != null && sprite.sprite != null) {
         frameHeightPx = sprite.height / 2;
         g.drawRegion(sprite.sprite, 0, GameCanvas.tickQuarter / 2 % 2 * frameHeightPx, sprite.width, frameHeightPx, 0, centerX - 71, centerY - 58, 3);
         g.drawRegion(sprite.sprite, 0, GameCanvas.tickQuarter / 2 % 2 * frameHeightPx, sprite.width, frameHeightPx, 0, centerX + 70, centerY - 58, 3);
      }

      GameCanvas.translateCamera(g);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
         }
      }

      // The base dialog paints last, over the buttons.
      super.paintBase(g);
   }

   public final void onTick() {
      super.onTick();
      // On every sixth tick while ready, spawns MathUtil.randomBelow(5) sparkles at random points
      // at least 50 px inside the panel.
      if(this.ready && GameCanvas.tickCounter % 6 == 0) {
         int count = MathUtil.randomBelow(5);
         for(int n = 0; n < count; ++n) {
            int x = MathUtil.randomRange(this.width + 50, this.width + this.left - 50);
            int y = MathUtil.randomRange(this.height + 50, this.height + this.top - 50);
            this.sparkles.add(new Actor(x, y));
         }
      }

      // Advances each sparkle and removes finished ones, stepping i back so the element shifted
      // into that index is not skipped.
      for(int i = 0; i < this.sparkles.size(); ++i) {
         Actor sparkle = (Actor)this.sparkles.get(i);
         SteeringAgent agent = sparkle;
         sparkle.advance();
         if(agent.done) {
            this.sparkles.remove(agent);
            --i;
         }
      }

   }

   /**
    * Matches each item id against the slots in order, gives each matching slot up to its required
    * count and subtracts that from amounts in place, so the caller's array changes. It stops
    * scanning for that item once its amount reaches 0, and counts are overwritten, not added.
    * Example: amount 5 and two slots for that id each needing 3 gives the first slot 3 and the
    * second 2, so ready stays false. Empty itemIds only clears ready and keeps the counts.
    */
   public final void applyCharges(short[] itemIds, byte[] amounts) {
      if(itemIds.length == 0) {
         this.ready = false;
      } else {
         for(int i = 0; i < itemIds.length; ++i) {
            for(int slot = 0; slot < this.slots.length; ++slot) {
               if(this.slots[slot][0] == itemIds[i]) {
                  if(amounts[i] > this.slots[slot][5]) {
                     this.slotCounts[slot] = (byte)this.slots[slot][5];
                  } else {
                     this.slotCounts[slot] = amounts[i];
                  }

                  amounts[i] = (byte)(amounts[i] - this.slotCounts[slot]);
                  if(amounts[i] == 0) {
                     break;
                  }
               }
            }
         }

         boolean complete = true;

         // Ready only when every slot meets its requirement; rows with a negative requirement
         // always pass.
         for(int slot = 0; slot < this.slots.length; ++slot) {
            if(this.slotCounts[slot] < this.slots[slot][5]) {
               complete = false;
               break;
            }
         }

         this.ready = complete;
      }
   }

   /**
    * Only lastState changes, so an altar with slotIndex 0 then draws the plain backdrop.
    */
   public static void clears() {
      lastState = 0;
   }

   static {
      // Registers id 5 before running the static setup.
      Static.regClass(5);
      cinitclone();
   }
}
