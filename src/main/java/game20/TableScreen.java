/*
 * Shows a 160 by 150 panel of layered sprite slots whose frames come from bytes given to
 * setSlotData, plus decoration, exchange-gift and close buttons. initLayout must run first, since
 * it builds the slot table, allocates slotOffsets and places the buttons. The two labelled buttons
 * send byte 0 or 1 through PacketSender2, and close goes back.
 */
package game20;

public final class TableScreen extends Dialog {
   private int[][] slotTable;
   private int[] slotOffsets;
   private ActionButton rightButton5;
   private ActionButton leftButton5;
   private boolean hasData = false;

   public final void initLayout() {
      this.left = 160;
      this.top = 150;
      this.width = GameCanvas.centerX - this.left / 2;
      this.height = GameCanvas.centerY - this.top / 2 - ActionButton.defaultHeight / 2;
      // Each row: frame id, frame count, x offset, y offset, anchor; the last column is not read here
      this.slotTable = new int[][]{
         {50, 1, 0, -8, 33, -1},
         {51, 2, 0, -103, 3, 0},
         {52, 2, -12, -74, 3, 0},
         {53, 2, 4, -58, 3, 0},
         {54, 2, -30, -28, 3, 0},
         {55, 2, 30, -28, 3, 0},
         {56, 2, 10, -83, 3, 1},
         {57, 2, 22, -53, 3, 1},
         {58, 2, -19, -47, 3, 1},
         {59, 2, 0, -25, 3, 1},
         {60, 2, -18, -8, 3, 2},
         {61, 2, 21, -12, 3, 2},
         {62, 2, 0, -120, 3, 3},
         {63, 3, 0, -8, 33, -1}
      };
      // Children are rebuilt on each layout so repeated calls do not add buttons twice;
      // slotOffsets starts as all zeros, frame row 0 of each slot.
      this.children.clear();
      this.slotOffsets = new int[this.slotTable.length];
      this.rightButton5 = new ActionButton(GameText.decorationLabel, 0, this);
      this.leftButton5 = new ActionButton(GameText.exchangeGiftLabel, 1, this);
      this.primaryWidget = new ActionButton(GameText.closeLabel, -1, this);
      if (MainCanvas.hasSidePanel) {
         // With a side panel, close becomes an icon near the top-right corner, and the other two
         // sit side by side below the panel, on either side of its center.
         this.primaryWidget
            .setup(this.width + this.left - 13, this.height + 13, BattlePanel.closeIcon, "");
         this.children.add(this.primaryWidget);
         if (this.leftButton5 != null) {
            this.leftButton5
               .setup(
                  this.width + this.left / 2 - ActionButton.defaultWidth / 2 - 2,
                  this.height + this.top + ActionButton.defaultHeight,
                  null,
                  this.leftButton5.label
               );
            this.children.add(this.leftButton5);
         }

         if (this.rightButton5 != null) {
            this.rightButton5
               .setup(
                  this.width + this.left / 2 + ActionButton.defaultWidth / 2 + 2,
                  this.height + this.top + ActionButton.defaultHeight,
                  null,
                  this.rightButton5.label
               );
            this.children.add(this.rightButton5);
         }

         this.primaryButton = this.primaryWidget;
         this.centerButton = this.leftButton5;
         this.secondaryButton = this.rightButton5;
      } else {
         // Without a side panel, the decoration button takes the left soft key, exchange gift the
         // middle and close the right.
         this.leftButton = this.rightButton5;
         this.middleButton = this.leftButton5;
         this.rightButton = this.primaryWidget;
      }
   }

   public final void onMouseUp(int id, int value) {
      switch(id) {
      case -1:
         MainCanvas.goBack();
         break;
      // Ids 0 and 1 are passed on as that byte through sendByteH.
      case 0:
         PacketSender2.getInstance().sendByteH((byte)0);
         break;
      case 1:
         PacketSender2.getInstance().sendByteH((byte)1);
      }
   }

   public final void drawAll(Painter g) {
      MainCanvas.drawOverlays(g);
      // Slot positions are offsets from the panel's horizontal center and from a baseline 140
      // below its top edge.
      int baseY = this.height + 140;
      int midX = this.width + this.left / 2;
      drawScrollPanel(g, this.width - 5, this.height, this.targetWidth + 10, this.top);

      int i;
      for(i = 0; i < this.slotTable.length; ++i) {
         FrameRef frame;
         if ((frame = ImageLoader.getFrame((short)this.slotTable[i][0], ImageLoader.frameSheet, (short)9000)) != null) {
            if (i == this.slotTable.length - 1) {
               // The last slot animates and is only shown once all slots are filled
               if (frame.sprite != null && this.hasData) {
                  // Frames are stacked vertically, so the sheet height divided by the frame count
                  // gives one frame, and the slow counter cycles through them. For example, height
                  // 60 with 3 frames gives 20, and counter 7 picks row 7 % 3 = 1 at y 20.
                  int frameHeight = frame.height / this.slotTable[i][1];
                  g.drawRegion(
                     frame.sprite,
                     0,
                     MainCanvas.slowFrameCounter % this.slotTable[i][1] * frameHeight,
                     frame.width,
                     frameHeight,
                     0,
                     midX + this.slotTable[i][2],
                     baseY + this.slotTable[i][3],
                     this.slotTable[i][4]
                  );
               }
            } else if (frame.sprite != null) {
               // Other slots show the row held in slotOffsets, which must be below that row's
               // frame count; the first slot is never set by setSlotData and stays at row 0.
               int frameHeight = frame.height / this.slotTable[i][1];
               g.drawRegion(
                  frame.sprite,
                  0,
                  this.slotOffsets[i] * frameHeight,
                  frame.width,
                  frameHeight,
                  0,
                  midX + this.slotTable[i][2],
                  baseY + this.slotTable[i][3],
                  this.slotTable[i][4]
               );
            }
         }
      }

      MainCanvas.drawOverlays(g);
      if (this.children != null) {
         for(i = 0; i < this.children.size(); ++i) {
            ActionButton button;
            (button = (ActionButton)this.children.get(i)).draw(g, button.anchorX, button.anchorY);
         }
      }

      super.drawWidgets(g);
   }

   public final void tick() {
      super.tick();
   }

   public final void setSlotData(byte[] data) {
      if (data.length == 0) {
         return;
      } else {
         boolean allFilled = true;

         for(int i = 0; i < data.length; ++i) {
            if (i + 1 < this.slotOffsets.length) {
               // Byte i goes to slot i + 1; bytes past the table are dropped but still count
               // toward allFilled, and empty data leaves everything, hasData included, unchanged.
               this.slotOffsets[i + 1] = data[i];
            }

            if (data[i] == 0) {
               allFilled = false;
            }
         }

         // The animated last slot shows only when every byte is nonzero; for example, bytes 1, 0,
         // 1 keep it hidden.
         this.hasData = allFilled;
      }
   }
}
