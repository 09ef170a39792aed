/*
 * Builds a centred 160x150 popup that stacks sprites around one baseline and picks each sprite's
 * frame from byte data it receives. layout must run before drawing or setFrameData, because it
 * creates the sprite table, the frameIndex array and the three buttons. setFrameData writes frames
 * into frameIndex and sets hasData, which drawWidgets reads. The last sprite in the table cycles
 * on the global animation clock instead, and only while hasData is true. Button ids link the
 * widgets to onRelease: -1 closes the dialogs, and 0 and 1 send opcodes 0 and 1.
 */
package unnamed;

 public final class SoundPlayer extends PopupWindow {
   private int[][] spriteTable;
   /**
    * Holds the frame row to draw for each sprite, with the same length as spriteTable;
    * setFrameData never writes entry 0, so the first sprite stays on frame 0.
    */
   private int[] frameIndex;
   private Widget rightButton10;
   private Widget leftButton10;
   /**
    * Set only by setFrameData; it is true when the last non-empty frame array had no zero byte.
    */
   private boolean hasData = false;

   public final void layout() {
      this.width = 160;
      this.height = 150;
      this.x = GameLoop.centerX - this.width / 2;
      // The popup is raised by half a default widget height; with centerY 160 and a defaultHeight
      // of 20, y = 160 - 75 - 10 = 75.
      this.y = GameLoop.centerY - this.height / 2 - Widget.defaultHeight / 2;
      // per sprite: image id, frame count, x offset, y offset, anchor, group
      int[][] table = new int[][]{{50, 1, 0, -8, 33, -1}, {51, 2, 0, -103, 3, 0}, {52, 2, -12, -74, 3, 0}, {53, 2, 4, -58, 3, 0}, {54, 2, -30, -28, 3, 0}, {55, 2, 30, -28, 3, 0}, {56, 2, 10, -83, 3, 1}, {57, 2, 22, -53, 3, 1}, {58, 2, -19, -47, 3, 1}, {59, 2, 0, -25, 3, 1}, {60, 2, -18, -8, 3, 2}, {61, 2, 21, -12, 3, 2}, {62, 2, 0, -120, 3, 3}, {63, 3, 0, -8, 33, -1}};
      this.spriteTable = table;
      // Clearing first keeps a repeated layout from adding the buttons to children twice.
      this.children.clear();
      // A fresh array resets every sprite to frame 0 each time layout runs.
      this.frameIndex = new int[this.spriteTable.length];
      // The ids 0, 1 and -1 passed here are the buttonId values that onRelease switches on.
      this.rightButton10 = new Widget(TextResources.textDecorate, 0, this);
      this.leftButton10 = new Widget(TextResources.textExchange, 1, this);
      this.primaryButton = new Widget(TextResources.textClose, -1, this);
      if (MainCanvas.hasPointerEvents) {
         // The close button sits 13 pixels in from the top-right corner.
         this.primaryButton.configure(this.x + this.width - 13, this.y + 13, MenuPanel.imageSetA, "");
         this.children.add(this.primaryButton);
         if (this.leftButton10 != null) {
            // The two text buttons sit below the popup on either side of its centre line, with a
            // 2-pixel gap added to each side.
            this.leftButton10.configure(this.x + this.width / 2 - Widget.defaultWidth / 2 - 2, this.y + this.height + Widget.defaultHeight, null, this.leftButton10.label);
            this.children.add(this.leftButton10);
         }

         if (this.rightButton10 != null) {
            this.rightButton10.configure(this.x + this.width / 2 + Widget.defaultWidth / 2 + 2, this.y + this.height + Widget.defaultHeight, null, this.rightButton10.label);
            this.children.add(this.rightButton10);
         }

         this.slotButton = this.primaryButton;
         this.topButton = this.leftButton10;
         this.altButton = this.rightButton10;
      } else {
         // Without pointer events, no button is added to children, so the child loop in
         // drawWidgets draws nothing and the buttons are reached only through these slots.
         this.leftButton = this.rightButton10;
         this.bottomButton = this.leftButton10;
         this.rightButton = this.primaryButton;
      }

   }

   public final void onRelease(int buttonId, int actionId) {
      switch(buttonId) {
      case -1:
         MainCanvas.closeDialogs();
         return;
      case 0:
         MessageSender.getInstance().sendOpcode((byte)0);
         return;
      case 1:
         MessageSender.getInstance().sendOpcode((byte)1);
      default:
      }
   }

   public final void drawWidgets(Painter painter) {
      MainCanvas.translateView(painter);
      // Table offsets are added to this baseline, which is 140 below the top, so the mostly
      // negative y offsets place sprites upward from it.
      int baseY = this.y + 140;
      int centerX = this.x + this.width / 2;
      drawPopupFrame(painter, this.x - 5, this.y, this.maxWidth + 10, this.height);

      for(int i = 0; i < this.spriteTable.length; ++i) {
         CachedImage sprite = ImageCache.getImage((short)this.spriteTable[i][0], ImageCache.imagePack, (short)9000);

         int frameHeight;
         if (i == this.spriteTable.length - 1) {
            // the last sprite animates on its own, only once every frame is set
            if (sprite != null && sprite.image != null && this.hasData) {
               // Frames are stacked vertically, so frameHeight is the image height divided by the
               // frame count; a 60-pixel image with 3 frames gives 20, and animFrame 7 selects
               // frame 7 % 3 = 1 at source y 20.
               frameHeight = sprite.height / this.spriteTable[i][1];
               painter.drawRegion(sprite.image, 0, (MainCanvas.animFrame % this.spriteTable[i][1]) * frameHeight, sprite.width, frameHeight, 0, centerX + this.spriteTable[i][2], baseY + this.spriteTable[i][3], this.spriteTable[i][4]);
            }
         } else if (sprite != null && sprite.image != null) {
            frameHeight = sprite.height / this.spriteTable[i][1];
            // Here the stored frameIndex chooses the row, so frame 1 of a 2-frame sprite starts at
            // source y = frameHeight.
            painter.drawRegion(sprite.image, 0, this.frameIndex[i] * frameHeight, sprite.width, frameHeight, 0, centerX + this.spriteTable[i][2], baseY + this.spriteTable[i][3], this.spriteTable[i][4]);
         }
      }

      MainCanvas.translateView(painter);
      if (this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            Widget child = (Widget)this.children.get(i);
            child.draw(painter, child.x, child.y);
         }
      }

      super.drawWidgetsFrame(painter);
   }

   public final void update() {
      super.update();
   }

   /**
    * Byte i drives sprite i + 1, and bytes beyond the table are not stored but still count for
    * completeness; for example {1, 0, 1} sets frames 1 to 3 and leaves hasData false. An empty
    * array keeps the old frames and the old hasData.
    */
   public final void setFrameData(byte[] frames) {
      boolean complete = true;
      if (frames.length == 0) {
         return;
      }

      for(int i = 0; i < frames.length; ++i) {
         if (i + 1 < this.frameIndex.length) {
            this.frameIndex[i + 1] = frames[i];
         }

         if (frames[i] == 0) {
            complete = false;
         }
      }

      this.hasData = complete;
   }
}
