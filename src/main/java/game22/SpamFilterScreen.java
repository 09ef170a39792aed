/*
 * Lets the player switch seven message filters on and off, and answers through isBlocked whether a
 * message of a given type and sender should be hidden. The toggles are static, so every instance
 * and the static checks share them. init rebuilds them with defaults, and clears drops them, so
 * isBlocked lets everything through until init runs again. Keys change rows in activateCurrent and
 * pointer taps change them in updateWidgets. sendSpamSetting stores only the last toggle.
 */
package game22;

public final class SpamFilterScreen extends PopupPanel {
   /**
    * 1 means on and 0 means off. Index 0 blocks every type when on; the other indexes let their
    * own type through when on.
    */
   private static int[] toggles;
   private int rowSpacing;
   /**
    * Limits the list request in isBlocked to one send until resetSpamSent or clears runs.
    */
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

   public final void init() {
      toggles = new int[7];

      // every filter except the first starts enabled
      for(int i = 0; i < toggles.length; ++i) {
         if (i != 0) {
            toggles[i] = 1;
         }
      }

      this.width = 180;
      this.maxWidth = this.width;
      this.rowSpacing = 24;
      this.rowHeight = 26;
      // Width is fixed at 180 here, so rowHeight always ends at 20.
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
      ButtonWidget doneButton = new ButtonWidget(GameTextTable.doneLabel, 15, this);
      if (MainCanvas.hasPointerEvents) {
         // With pointer input the done button sits just right of the panel near its top edge.
         // Otherwise positionWidget places it.
         doneButton.configure(this.x + this.width + 3, this.y - 5, GamePanel.buttonA, "");
         this.pvpIcons = doneButton;
      } else {
         doneButton = InterfaceDrawer.positionWidget(doneButton, 2);
         this.cornerSpritesA = doneButton;
      }

      this.items.add(doneButton);
   }

   public final void drawInfo(Painter g) {
      MainCanvas.resetClip(g);
      int dy = this.y + this.rowSpacing / 2;
      int dx = this.x + 15;
      InterfaceDrawer.drawRect(g, GameCanvas.centerX - this.currentWidth / 2, this.y - 7, this.currentWidth, this.height, 0);
      g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
      if (MainCanvas.shouldShowSoftKeys()) {
         // highlight bar behind the selected row
         int rowY = dy - this.rowSpacing / 4 - 1;
         int rowWidth = this.width - 36;
         int rowX = dx + 3;
         g.setColor(-2458);
         g.drawRect(rowX - this.padding, rowY + this.selectedRow * this.rowSpacing, rowWidth + (this.padding << 1), this.rowSpacing);
      }

      int cx;
      int i;
      // The row count comes from blockOptions, but each row reads toggles[i], so blockOptions
      // may hold at most 7 entries.
      for(i = 0; i < GameTextTable.blockOptions.length; ++i) {
         cx = dx + 5;
         Fonts.regular.drawString(g, GameTextTable.blockOptions[i], cx + 14, dy, 0);
         g.drawRegion(InterfaceDrawer.checkboxSprite, 0, 0, 20, 20, 0, cx, dy + 6, 3);
         // Icon 2 marks an enabled filter and icon 1 a disabled one.
         if (toggles[i] == 1) {
            InterfaceDrawer.checkMarks.drawIcon(2, cx, dy + 5, 0, 3, g);
         } else {
            InterfaceDrawer.checkMarks.drawIcon(1, cx, dy + 5, 0, 3, g);
         }

         dy += this.rowSpacing;
      }

      this.drawFrame(g);
      MainCanvas.resetClip(g);
      if (this.items != null) {
         for(cx = 0; cx < this.items.size(); ++cx) {
            ButtonWidget item;
            (item = (ButtonWidget)this.items.get(cx)).drawSprite(g, item.posX, item.posY);
         }

      }
   }

   public final void activateCurrent() {
      // Group 1 moves up and group 3 moves down without wrapping, so the row stays within 0 to 6.
      // Key 5 flips the selected toggle.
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

   public final void updateWidgets() {
      int cy = this.y + 5;
      int cx = this.x;

      for(int i = 0; i < toggles.length; ++i) {
         // Row i covers 24 px from y+5+24i; for example, a tap at y+60 falls in row 2, which runs
         // from y+53 to y+77.
         if (MainCanvas.pointerIn(cx + 5, cy, this.width - 25, this.rowSpacing)) {
            if (toggles[i] == 1) {
               toggles[i] = 0;
            } else {
               toggles[i] = 1;
            }

            // Clearing the click keeps the same tap from being handled again, and the return skips
            // the panel's own handling.
            MainCanvas.pointerClicked = false;
            this.showNotice(GameTextTable.blockDescriptions[i]);
            this.selectedRow = i;
            return;
         }

         cy += this.rowSpacing;
      }

      super.updateWidgets();
   }

   public static boolean isBlocked(int type, String senderName) {
      // Before init or after clears nothing is blocked, and an out-of-range type is never blocked.
      if (toggles == null) {
         return false;
      } else if (type >= 0 && type < toggles.length) {
         if (toggles[0] == 1) {
            return true;
         } else if (toggles[type] == 1) {
            return false;
         } else if (type == 1) {
            if (ItemListScreen.ready) {
               // only names found in the list pass
               for(int i = 0; i < Hero.shop.size(); ++i) {
                  if (((Message)Hero.shop.get(i)).name.compareTo(senderName) == 0) {
                     return false;
                  }
               }

               return true;
            } else {
               if (!spamSent) {
                  PacketSender3.getInstance().sendByteInt((byte)2, 0);
                  spamSent = true;
               }

               return true;
            }
         } else {
            // Toggles hold only 0 or 1, so this blocks whenever it is reached.
            return toggles[type] == 0;
         }
      } else {
         return false;
      }
   }

   public static void sendSpamSetting() {
      if (toggles != null) {
         byte[] bytes = new byte[1];
         int[] values = toggles;
         // Saves only the last toggle, as one byte under SUB_SPAM.
         bytes[0] = (byte) values[values.length - 1];
         MathUtils.saveBytes("SUB_SPAM", bytes);
      }
   }

   public static void clears() {
      toggles = null;
      spamSent = false;
   }
}
