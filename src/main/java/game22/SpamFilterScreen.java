package game22;

/**
 * Checkbox list of block options. The toggles are static so isBlocked works without this screen; 1
 * means checked.
 */
public final class SpamFilterScreen extends PopupPanel {
   /**
    * Null until init and again after clears; while null, isBlocked returns false.
    */
   private static int[] toggles;
   private int rowSpacing;
   public static boolean spamSent;

   static {
      Static.regClass(4);
      cinitclone();
   }

   public static void resetSpamSent() {
      spamSent = false;
   }

   public static void cinitclone() {
      IntList.add(124);
      resetSpamSent();
   }

   /**
    * Every init rebuilds the toggles, so earlier choices are discarded: index 0 starts off and
    * indexes 1 to 6 start on.
    */
   public final void init() {
      toggles = new int[7];

      // every filter except the first starts enabled
      for(int var1 = 0; var1 < toggles.length; ++var1) {
         if (var1 != 0) {
            toggles[var1] = 1;
         }
      }

      this.width = 180;
      this.maxWidth = this.width;
      this.rowSpacing = 24;
      this.rowHeight = 26;
      // The width is 180, so rowHeight always ends up 20.
      if (this.width < 210) {
         this.rowHeight = 20;
      }

      this.height = 190;
      this.x = GameCanvas.centerX - this.width / 2;
      this.y = GameCanvas.centerY - this.height / 2 + 10;
      if (MainCanvas.hasPointerEvents) {
         this.padding = 28;
      }

      this.items = new ObjectList();
      ButtonWidget var2 = new ButtonWidget(GameTextTable.doneLabel, 15, this);
      if (MainCanvas.hasPointerEvents) {
         var2.configure(this.x + this.width + 3, this.y - 5, GamePanel.buttonA, "");
         this.pvpIcons = var2;
      } else {
         var2 = InterfaceDrawer.positionWidget(var2, 2);
         this.cornerSpritesA = var2;
      }

      this.items.add(var2);
   }

   public final void drawInfo(Painter var1) {
      MainCanvas.resetClip(var1);
      // Rows start half a spacing below y, 12 px with a spacing of 24.
      int var2 = this.y + this.rowSpacing / 2;
      int var3 = this.x + 15;
      InterfaceDrawer.drawRect(var1, GameCanvas.centerX - this.currentWidth / 2, this.y - 7, this.currentWidth, this.height, 0);
      var1.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
      if (MainCanvas.shouldShowSoftKeys()) {
         // highlight bar behind the selected row
         int var6 = var2 - this.rowSpacing / 4 - 1;
         int var7 = this.width - 36;
         int var8 = var3 + 3;
         var1.setColor(-2458);
         var1.drawRect(var8 - this.padding, var6 + this.selectedRow * this.rowSpacing, var7 + (this.padding << 1), this.rowSpacing);
      }

      int var4;
      int var5;
      // The row count comes from blockOptions, but each row reads toggles[var5], so blockOptions
      // may hold at most 7 entries.
      for(var5 = 0; var5 < GameTextTable.blockOptions.length; ++var5) {
         var4 = var3 + 5;
         Fonts.regular.drawString(var1, GameTextTable.blockOptions[var5], var4 + 14, var2, 0);
         var1.drawRegion(InterfaceDrawer.checkboxSprite, 0, 0, 20, 20, 0, var4, var2 + 6, 3);
         if (toggles[var5] == 1) {
            InterfaceDrawer.checkMarks.drawIcon(2, var4, var2 + 5, 0, 3, var1);
         } else {
            InterfaceDrawer.checkMarks.drawIcon(1, var4, var2 + 5, 0, 3, var1);
         }

         var2 += this.rowSpacing;
      }

      this.drawFrame(var1);
      MainCanvas.resetClip(var1);
      if (this.items != null) {
         for(var4 = 0; var4 < this.items.size(); ++var4) {
            ButtonWidget var9;
            (var9 = (ButtonWidget)this.items.get(var4)).drawSprite(var1, var9.posX, var9.posY);
         }

      }
   }

   /**
    * Selection stops at rows 0 and 6 without wrapping. Key 5 flips the selected toggle.
    */
   public final void activateCurrent() {
      if (MainCanvas.isGroupPressed(1)) {
         if (this.selectedRow > 0) {
            --this.selectedRow;
         }

         MainCanvas.clearGroup(1);
      } else if (MainCanvas.isGroupPressed(3)) {
         if (this.selectedRow < toggles.length - 1) {
            ++this.selectedRow;
         }

         MainCanvas.clearGroup(3);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyPressedAt(5);
         if (toggles[this.selectedRow] == 1) {
            toggles[this.selectedRow] = 0;
         } else {
            toggles[this.selectedRow] = 1;
         }
      }

   }

   /**
    * Rows are hit-tested from y + 5 in 24 px bands. The first hit flips its toggle, consumes the
    * click and shows that row's description. It then returns without calling super, so no other
    * widget sees the click; blockDescriptions needs 7 entries.
    */
   public final void updateWidgets() {
      int var1 = this.y + 5;
      int var2 = this.x;

      for(int var3 = 0; var3 < toggles.length; ++var3) {
         if (MainCanvas.pointerIn(var2 + 5, var1, this.width - 25, this.rowSpacing)) {
            if (toggles[var3] == 1) {
               toggles[var3] = 0;
            } else {
               toggles[var3] = 1;
            }

            MainCanvas.pointerClicked = false;
            this.showNotice(GameTextTable.blockDescriptions[var3]);
            this.selectedRow = var3;
            return;
         }

         var1 += this.rowSpacing;
      }

      super.updateWidgets();
   }

   /**
    * Returns false for an index outside 0..6. A checked box 0 blocks every index. A checked own
    * box allows the index. Unchecked index 1 allows only names found in Hero.shop. Any other
    * unchecked index is blocked.
    */
   public static boolean isBlocked(int var0, String var1) {
      if (toggles == null) {
         return false;
      } else if (var0 >= 0 && var0 < toggles.length) {
         if (toggles[0] == 1) {
            return true;
         } else if (toggles[var0] == 1) {
            return false;
         } else if (var0 == 1) {
            if (ItemListScreen.ready) {
               // only names found in the list pass
               for(int var2 = 0; var2 < Hero.shop.size(); ++var2) {
                  if (((Message)Hero.shop.get(var2)).name.compareTo(var1) == 0) {
                     return false;
                  }
               }

               return true;
            } else {
               // Until the list is ready, index 1 is blocked. The request is sent once, until
               // clears resets spamSent.
               if (!spamSent) {
                  PacketSender3.getInstance().sendByteInt((byte)2, 0);
                  spamSent = true;
               }

               return true;
            }
         } else {
            return toggles[var0] == 0;
         }
      } else {
         return false;
      }
   }

   /**
    * Only the last toggle (index 6) is stored, as one byte; for example, checked gives {1}.
    */
   public static void sendSpamSetting() {
      if (toggles != null) {
         byte[] bytes = new byte[1];
         int[] values = toggles;
         bytes[0] = (byte) values[values.length - 1];
         MathUtils.saveBytes("SUB_SPAM", bytes);
      }
   }

   /**
    * Afterwards nothing is blocked until init runs again, and the list request may be sent again.
    */
   public static void clears() {
      toggles = null;
      spamSent = false;
   }
}
