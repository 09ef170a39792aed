/*
 * Shows a panel built from a table of stacked image strips, with two action buttons and a close
 * button. initLayout must run before the other methods: it sizes the panel, gives values one slot
 * per layout row and wires the buttons either as pointer items or as soft-key options. setItemData
 * fills values from incoming bytes, which pick the strip each row draws, and sets hasData only
 * when every byte is nonzero. draw paints the panel, then each row's strip, and draws the last row
 * only once hasData is set.
 */
package game11;

public final class ItemGridScreen extends MessagePanel2 {
   private int[][] rows2;
   private int[] values;
   private Button rightButton;
   private Button leftButton;
   private boolean hasData = false;

   public final void initLayout() {
      // Here x and y hold the panel's size and width and height its top-left corner; for example,
      // width = centerX - 80 centers the 160-wide panel horizontally.
      this.x = 160;
      this.y = 150;
      this.width = GameView.centerX - this.x / 2;
      this.height = GameView.centerY - this.y / 2 - Button.defaultHeight / 2;
      // Each row gives a frame id, the number of equal strips that frame is cut into, x and y
      // offsets from the panel anchor, and the value passed last to drawImageRegion.
      int[][] layout = new int[][]{{50, 1, 0, -8, 33, -1}, {51, 2, 0, -103, 3, 0}, {52, 2, -12, -74, 3, 0}, {53, 2, 4, -58, 3, 0}, {54, 2, -30, -28, 3, 0}, {55, 2, 30, -28, 3, 0}, {56, 2, 10, -83, 3, 1}, {57, 2, 22, -53, 3, 1}, {58, 2, -19, -47, 3, 1}, {59, 2, 0, -25, 3, 1}, {60, 2, -18, -8, 3, 2}, {61, 2, 21, -12, 3, 2}, {62, 2, 0, -120, 3, 3}, {63, 3, 0, -8, 33, -1}};
      this.rows2 = layout;
      this.items.clear();
      this.values = new int[this.rows2.length];
      this.rightButton = new Button(GameText.decorationLabel, 0, this);
      this.leftButton = new Button(GameText.exchangeGiftLabel, 1, this);
      this.closeButton = new Button(GameText.closeLabel, -1, this);
      if(MainCanvas.hasPointerEvents) {
         this.closeButton.place(this.width + this.x - 13, this.height + 13, InfoPanel.frameTop, "");
         this.items.add(this.closeButton);
         if(this.leftButton != null) {
            this.leftButton.place(this.width + this.x / 2 - Button.defaultWidth / 2 - 2, this.height + this.y + Button.defaultHeight, (String)null, this.leftButton.label);
            this.items.add(this.leftButton);
         }

         if(this.rightButton != null) {
            this.rightButton.place(this.width + this.x / 2 + Button.defaultWidth / 2 + 2, this.height + this.y + Button.defaultHeight, (String)null, this.rightButton.label);
            this.items.add(this.rightButton);
         }

         this.sideOptionA = this.closeButton;
         this.topOption = this.leftButton;
         this.sideOptionB = this.rightButton;
      } else {
         // Without pointer events the buttons become soft-key options, with rightButton on the
         // left key, leftButton in the center and close on the right.
         this.leftOption = this.rightButton;
         this.centerOption = this.leftButton;
         this.rightOption = this.closeButton;
      }

   }

   public final void onClick(int action, int arg) {
      switch(action) {
      case -1:
         MainCanvas.closeAllScreens();
      default:
         break;
      // Actions 0 and 1 each send their own number as the byte through sendByteTen, while -1
      // closes every screen.
      case 0:
         CommandSender.getInstance().sendByteTen((byte)0);
         break;
      case 1:
         CommandSender.getInstance().sendByteTen((byte)1);
      }

   }

   public final void draw(Painter painter) {
      MainCanvas.drawScene(painter);
      int centerY = this.height + 140;
      int centerX = this.width + this.x / 2;
      this.drawScrollPanel(painter, this.width - 5, this.height, this.maxPanelWidth + 10, this.y);

      int n;
      FrameInfo frame;
      for(int row = 0; row < this.rows2.length; ++row) {
         frame = ImageCache.getFrame((short)this.rows2[row][0], ImageCache.frameCache, (short)9000);
         if(row == this.rows2.length - 1) {
            if(frame != null && frame.frame != null && this.hasData) {
               // The last row cycles its strips with the global frame slot; with 4 strips and
               // frameSlot 6 it shows strip 2.
               n = frame.height / this.rows2[row][1];
               painter.drawImageRegion(frame.frame, 0, MainCanvas.frameSlot % this.rows2[row][1] * n, frame.width, n, 0, centerX + this.rows2[row][2], centerY + this.rows2[row][3], this.rows2[row][4]);
            }
         } else if(frame != null && frame.frame != null) {
            // Strip height is frame height over strip count; with height 60, 2 strips and
            // values[row] = 1, the source region starts at y 30.
            n = frame.height / this.rows2[row][1];
            painter.drawImageRegion(frame.frame, 0, this.values[row] * n, frame.width, n, 0, centerX + this.rows2[row][2], centerY + this.rows2[row][3], this.rows2[row][4]);
         }
      }

      MainCanvas.drawScene(painter);
      Button button;
      if(this.items != null) {
         for(n = 0; n < this.items.size(); ++n) {
            (button = (Button)this.items.get(n)).draw(painter, button.posX, button.posY);
         }
      }

      super.drawSlots(painter);
   }

   public final void onUpdate() {
      super.onUpdate();
   }

   public final void setItemData(byte[] data) {
      boolean allSet = true;
      if(data.length == 0) {
         // An empty array returns early and keeps the previous hasData.
         return;
      }

      // data[i] lands in values[i + 1], so row 0 keeps its initial strip 0, and bytes past the
      // last row are dropped but still checked for zero. Example: {1, 2, 0} sets rows 1 to 3 and
      // leaves hasData false.
      for(int index = 0; index < data.length; ++index) {
         if(index + 1 < this.values.length) {
            this.values[index + 1] = data[index];
         }

         if(data[index] == 0) {
            allSet = false;
         }
      }

      this.hasData = allSet;
   }
}
