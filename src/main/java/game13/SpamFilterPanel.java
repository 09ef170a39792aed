/*
 * Holds the chat blocking toggles as a static array shared by the panel and by isBlocked, which
 * decides for each incoming message type and sender whether to drop it. init creates the toggles
 * and the done button; until it runs, and after clears, isBlocked lets every message through. Keys
 * and taps change the selected row and flip toggles. sendSpamSetting stores only the last toggle
 * as a one-byte record.
 */
package game13;

public final class SpamFilterPanel extends Dialog {
   /**
    * One 0 or 1 per message type; entry 0 set to 1 blocks everything, and for the other types 1
    * means allow.
    */
   private static int[] spamLevels;
   /**
    * Row pitch used for drawing, tapping and the selection bar.
    */
   private int rowHeight18;
   /**
    * Makes isBlocked send its one-off request only once until reset.
    */
   public static boolean spamWarned;

   public static void resetWarned() {
      spamWarned = false;
   }

   public static void cinitclone() {
      IntValueHolder.addValue(124);
      resetWarned();
   }

   public final void init() {
      spamLevels = new int[7];

      for(int i = 0; i < spamLevels.length; ++i) {
         // Starts with entry 0 off and entries 1 to 6 on, so nothing is blocked.
         spamLevels[i] = i != 0?1:0;
      }

      this.posX = 180;
      this.maxWidth = this.posX;
      this.rowHeight18 = 24;
      this.rowHeight = 26;
      // With posX fixed at 180 this always sets rowHeight to 20.
      if(this.posX < 210) {
         this.rowHeight = 20;
      }

      this.posY = 190;
      this.width = GameScreen2.centerX - this.posX / 2;
      this.height = GameScreen2.centerY - this.posY / 2 + 10;
      if(GameScreen.hasPointerEvents) {
         this.borderSize = 28;
      }

      // Only the done button, with command 15, is in the list: placed as an icon in pointer mode,
      // attached to soft-key slot 2 otherwise.
      this.buttons = new ObjectList();
      Widget doneButton = new Widget(GameStrings.done, 15, this);
      if(GameScreen.hasPointerEvents) {
         doneButton.configure(this.width + this.posX + 3, this.height - 5, CardPanel.smallSprite, "");
         this.headerButton = doneButton;
      } else {
         doneButton = PanelPainter.attachSlot(doneButton, 2);
         this.closeButtonLeft = doneButton;
      }

      this.buttons.add(doneButton);
   }

   public final void drawPanel(GfxContext g) {
      GameScreen.setupViewport(g);
      int rowY = this.height + this.rowHeight18 / 2;
      int left = this.width + 15;
      PanelPainter.drawBackdrop(g, GameScreen2.centerX - this.frameWidth / 2, this.height - 7, this.frameWidth, this.posY, 0);
      g.setClip(GameScreen2.centerX - this.frameWidth / 2, 0, this.frameWidth, GameScreen2.screenHeight);
      if(GameScreen.isLayoutVisible()) {
         // highlight bar behind the selected row
         int highlightY = rowY - this.rowHeight18 / 4 - 1;
         int highlightWidth = this.posX - 36;
         int highlightX = left + 3;
         g.setColor(-2458);
         // extraHeight is the selected row, so row 3 puts the bar 3 * 24 = 72 pixels below the
         // first row.
         g.fillRect(highlightX - this.borderSize, highlightY + this.extraHeight * this.rowHeight18, highlightWidth + (this.borderSize << 1), this.rowHeight18);
      }

      // Rows follow blockOptions, so that array must not be longer than spamLevels.
      for(int i = 0; i < GameStrings.blockOptions.length; ++i) {
         int boxX = left + 5;
         Fonts.font.drawText(g, GameStrings.blockOptions[i], boxX + 14, rowY, 0);
         g.drawRegion(PanelPainter.cachedSprite31, 0, 0, 20, 20, 0, boxX, rowY + 6, 3);
         // Toggle state 2 is drawn for an entry of 1 and state 1 for 0.
         if(spamLevels[i] == 1) {
            PanelPainter.widget74.drawToggle(2, boxX, rowY + 5, 0, 3, g);
         } else {
            PanelPainter.widget74.drawToggle(1, boxX, rowY + 5, 0, 3, g);
         }

         rowY += this.rowHeight18;
      }

      this.drawFloatingMessage(g);
      GameScreen.setupViewport(g);
      int i;
      if(this.buttons != null) {
         for(i = 0; i < this.buttons.size(); ++i) {
            Widget button;
            (button = (Widget)this.buttons.get(i)).render(g, button.posX, button.posY);
         }

      }
   }

   /**
    * Move keys 1 and 3 move the selected row within 0 to 6 without wrapping, and key 5 flips the
    * toggle on that row.
    */
   public final void activateSlot() {
      if(GameScreen.isMoveKeyHeld(1)) {
         if(this.extraHeight > 0) {
            --this.extraHeight;
         }

         GameScreen.clearMoveKeys(1);
      } else if(GameScreen.isMoveKeyHeld(3)) {
         if(this.extraHeight < spamLevels.length - 1) {
            ++this.extraHeight;
         }

         GameScreen.clearMoveKeys(3);
      } else if(GameScreen.keyHeld[5]) {
         GameScreen.clearKeyHold(5);
         if(spamLevels[this.extraHeight] == 1) {
            spamLevels[this.extraHeight] = 0;
         } else {
            spamLevels[this.extraHeight] = 1;
         }
      }

   }

   public final void drawSlotIcons() {
      int rowY = this.height + 5;
      int left = this.width;

      // A tap on a row flips it, shows its description and selects it, then returns before the
      // inherited tap handling runs.
      for(int i = 0; i < spamLevels.length; ++i) {
         if(GameScreen.isTappedIn(left + 5, rowY, this.posX - 25, this.rowHeight18)) {
            if(spamLevels[i] == 1) {
               spamLevels[i] = 0;
            } else {
               spamLevels[i] = 1;
            }

            // Clearing the tap stops it from also being handled by other controls in the same
            // frame.
            GameScreen.pointerTap = false;
            this.setFloatingMessage(GameStrings.blockDescriptions[i]);
            this.extraHeight = i;
            return;
         }

         rowY += this.rowHeight18;
      }

      super.drawSlotIcons();
   }

   /**
    * Returns true to drop a message. Types outside 0 to 6 are never blocked; for type 1 with its
    * toggle off, only senders whose name is in Player.expBag get through, and before
    * RecordListView is initialized every such message is dropped.
    */
   public static boolean isBlocked(int type, String sender) {
      if(spamLevels == null) {
         return false;
      } else if(type >= 0 && type < spamLevels.length) {
         // Entry 0 overrides all other toggles.
         if(spamLevels[0] == 1) {
            return true;
         } else if(spamLevels[type] == 1) {
            return false;
         } else if(type == 1) {
            if(RecordListView.initialized) {
               for(int i = 0; i < Player.expBag.size(); ++i) {
                  if(((ChatEntry)Player.expBag.get(i)).name.compareTo(sender) == 0) {
                     return false;
                  }
               }

               return true;
            } else {
               // Sends the request at most once until clears or resetWarned sets the flag back.
               if(!spamWarned) {
                  MessageSender.getInstance().sendByteInt((byte)2, 0);
                  spamWarned = true;
               }

               return true;
            }
         } else if(spamLevels[type] == 0) {
            return true;
         } else {
            return false;
         }
      } else {
         return false;
      }
   }

   /**
    * Only the last toggle is written, as one byte under "SUB_SPAM"; nothing is written before
    * init.
    */
   public static void sendSpamSetting() {
      if(spamLevels == null) {
      } else {
         byte[] record = new byte[]{(byte)spamLevels[spamLevels.length - 1]};
         MathUtil.writeRecord("SUB_SPAM", record);
      }
   }

   /**
    * With the array null, isBlocked allows everything until init runs again.
    */
   public static void clears() {
      spamLevels = null;
      spamWarned = false;
   }

   static {
      Static.regClass(4);
      cinitclone();
   }
}
