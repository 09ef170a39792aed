/*
 * Shows a centered 160x150 popup that stacks sprite layers, with a close button and two action
 * buttons. initLayout must run before drawing or setFrames, because it fills slotTable and sizes
 * frames to match. drawOverlay draws each layer at its table offset, picking the frame from
 * frames. setFrames fills frames from a server byte array and sets hasData, which controls the
 * last, animated layer. onPress closes the popups for action -1, or sends byte 0 or 1 through
 * PacketSender2 for the two action buttons.
 */
package game14;

public final class ChoiceMenu extends MessageBox {
   /**
    * Set by initLayout; drawOverlay reads columns 0 to 4 of each row and places each sprite
    * relative to (midX, baseY).
    */
   private int[][] slotTable;
   /**
    * Current frame per slotTable row, with the same length; row 0 stays 0 because setFrames writes
    * from index 1, and the last row ignores it.
    */
   private int[] frames;
   private Button rightArrow;

   private Button leftArrow;
   /**
    * True only after setFrames gets nonempty data with no zero byte; until then the last layer is
    * not drawn.
    */
   private boolean hasData = false;

   public final void initLayout() {
      this.width = 160;
      this.height = 150;
      this.x = GameLoopCanvas.centerX - this.width / 2;
      // Shifted up by half a button height so the buttons placed below the box still fit on
      // screen.
      this.y = GameLoopCanvas.centerY - this.height / 2 - Button.defaultHeight / 2;
      // each row: sprite id, frame count, x and y offset, anchor, extra value
      int[][] boxes = new int[][]{
         {
           50, 1, 0, -8, 33, -1
         }, {
        51, 2, 0, -103, 3, 0
      }, {
        52, 2, -12, -74, 3, 0
      }, {
        53, 2, 4, -58, 3, 0
      }, {
        54, 2, -30, -28, 3, 0
      }, {
        55, 2, 30, -28, 3, 0
      }, {
        56, 2, 10, -83, 3, 1
      }, {
        57, 2, 22, -53, 3, 1
      }, {
        58, 2, -19, -47, 3, 1
      }, {
        59, 2, 0, -25, 3, 1
      }, {
        60, 2, -18, -8, 3, 2
      }, {
        61, 2, 21, -12, 3, 2
      }, {
        62, 2, 0, -120, 3, 3
      }, {
        63, 3, 0, -8, 33, -1
      }
   };

      this.slotTable = boxes;
      // Cleared first so calling initLayout again does not add the buttons twice.
      this.children.removeAll();
      this.frames = new int[this.slotTable.length];
      // The action codes 0 and 1 given here come back to onPress and choose which byte is sent.
      this.rightArrow = new Button(TextResources.Decoration, 0, this);
      this.leftArrow = new Button(TextResources.ExchangeGift, 1, this);
      this.closeButton = new Button(TextResources.Close, -1, this);
      // On touch screens the buttons become children, drawn by drawOverlay; otherwise they are
      // only mapped to tabs.
      if (GameCanvas.touchScreen) {
         // Close button sits 13 px in from the top-right corner.
         this.closeButton.setLayout(this.x + this.width - 13, this.y + 13, InfoPanel.buttonA, "");
         this.children.add(this.closeButton);
         if (this.leftArrow != null) {
            // Both buttons sit one button height below the box, with centers defaultWidth + 4
            // apart around midX.
            this.leftArrow.setLayout(this.x + this.width / 2 - Button.defaultWidth / 2 - 2, this.y + this.height + Button.defaultHeight, (SpriteFrame)null, this.leftArrow.label);
            this.children.add(this.leftArrow);
         }

         if (this.rightArrow != null) {
            this.rightArrow.setLayout(this.x + this.width / 2 + Button.defaultWidth / 2 + 2, this.y + this.height + Button.defaultHeight, (SpriteFrame)null, this.rightArrow.label);
            this.children.add(this.rightArrow);
         }

         this.lowerTab = this.closeButton;
         this.topTab = this.leftArrow;
         this.extraTab = this.rightArrow;
      } else {
         this.leftTab = this.rightArrow;
         this.bottomTab = this.leftArrow;
         this.rightTab = this.closeButton;
      }

   }

   public final void onPress(int action, int selection) {
      switch(action) {
      case -1:
         GameCanvas.closePopups();
         break;
      case 0:
         PacketSender2.getInstance().sendByteH((byte)0);
         break;
      case 1:
         PacketSender2.getInstance().sendByteH((byte)1);
      }

   }

   public final void drawOverlay(Painter g) {
      GameCanvas.applyCamera(g);
      // Anchor line that the table's negative y offsets rise from, e.g. offset -103 draws at y +
      // 37.
      int baseY = this.y + 140;
      int midX = this.x + this.width / 2;
      // Frame is widened by 5 px on each side around targetWidth.
      this.drawFrame(g, this.x - 5, this.y, this.targetWidth + 10, this.height);

      for(int row = 0; row < this.slotTable.length; ++row) {
         SpriteFrame sprite = SpriteLoader.getSprite((short)this.slotTable[row][0], SpriteLoader.defaultBank, (short)9000);
         // The last row draws only when hasData, and cycles its frames with frameTick modulo its
         // frame count (3).
         if (row == this.slotTable.length - 1) {
            if (sprite != null && sprite.image != null && this.hasData) {
               // Frames are stacked vertically, so a 60 px sheet with 2 frames gives 30 px frames,
               // and frame 1 starts at source y 30.
               int frameHeight = sprite.frameHeight / this.slotTable[row][1];
               g.drawRegion(sprite.image, 0, GameCanvas.frameTick % this.slotTable[row][1] * frameHeight, sprite.frameWidth, frameHeight, 0, midX + this.slotTable[row][2], baseY + this.slotTable[row][3], this.slotTable[row][4]);
            }
         } else if (sprite != null && sprite.image != null) {
            int frameHeight = sprite.frameHeight / this.slotTable[row][1];
            // Source y comes from frames[row], the value setFrames stored.
            g.drawRegion(sprite.image, 0, this.frames[row] * frameHeight, sprite.frameWidth, frameHeight, 0, midX + this.slotTable[row][2], baseY + this.slotTable[row][3], this.slotTable[row][4]);
         }
      }

      GameCanvas.applyCamera(g);
      if (this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            Button button;
            (button = (Button)this.children.get(i)).draw(g, button.x, button.y);
         }
      }

      super.drawTabs(g);
   }

   public final void clearState() {
      super.clearState();
   }

   /**
    * data[i] goes to frames[i + 1]; bytes past the table are dropped but still count toward
    * hasData. Empty data returns early and leaves hasData unchanged. For example, [1, 2, 0] sets
    * frames 1 to 3 and hasData false.
    */
   public final void setFrames(byte[] data) {
      boolean allSet = true;
      if (data.length == 0) {
         return;
      }

      for(int i = 0; i < data.length; ++i) {
         if (i + 1 < this.frames.length) {
            this.frames[i + 1] = data[i];
         }

         if (data[i] == 0) {
            allSet = false;
         }
      }

      this.hasData = allSet;
   }
}
