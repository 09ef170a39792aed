/*
 * Keeps a static seven-entry on/off table of block options that a popup edits and that canUse
 * consults for an option and a player name. init refills the table and lays out the panel.
 * drawAllSlots paints one checkbox row per option. activateSlot moves the inherited extraHeight
 * row index and flips the selected entry from keys, and updateSlotTimers flips a row hit by a
 * pointer release. Because the table is static it outlives the dialog: clears drops it, after
 * which canUse answers false until init runs again, and saveState persists only the last entry.
 */
package game10;

public final class BlockListPanel extends PopupDialog {
   /**
    * Shared by every instance and by the static checks; a value of 1 means on.
    */
   private static int[] toggles;
   private int rowHeight4;
   public static boolean warningShown;

   public static void resetWarning() {
      warningShown = false;
   }

   /**
    * Static setup run from the class initializer: records 124 in IntList and clears the one-time
    * warning flag.
    */
   public static void cinitclone() {
      IntList.addValue(124);
      resetWarning();
   }

   /**
    * Each call rebuilds toggles, so earlier choices are lost: entry 0 ends at 0 and entries 1 to 6
    * at 1.
    */
   public final void init() {
      toggles = new int[7];

      int i;
      for(i = 0; i < toggles.length; ++i) {
         if(i != 0) {
            toggles[i] = 1;
         }
      }

      // left holds the panel's horizontal size and width/height its top-left corner, centred on
      // FrameCanvas.centerX/centerY. Because left is fixed at 180, the check below always leaves
      // rowHeight at 20.
      this.left = 180;
      this.targetWidth = this.left;
      this.rowHeight4 = 24;
      this.rowHeight = 26;
      if(this.left < 210) {
         this.rowHeight = 20;
      }

      this.top = 190;
      this.width = FrameCanvas.centerX - this.left / 2;
      // The extra 10 pushes the panel 10 px below true centre.
      this.height = FrameCanvas.centerY - this.top / 2 + 10;
      if(GameCanvas.touchEnabled) {
         border = 28;
      }

      this.buttons = new ObjectList();
      // The done button carries action 15. Touch screens pin it beside the header's right edge,
      // while keyed devices place it through BoardPainter.placeButton as the close soft key.
      MenuItem2 doneButton = new MenuItem2(GameTexts.doneLabel, 15, this);
      if(GameCanvas.touchEnabled) {
         doneButton.setContent(this.width + this.left + 3, this.height - 5, InfoPanel2.headerPanel, "");
         this.closeTouchButton = doneButton;
      } else {
         doneButton = BoardPainter.placeButton(doneButton, 2);
         this.closeNavButton = doneButton;
      }

      this.buttons.add(doneButton);
   }

   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      // Rows start half a row below the top and step by rowHeight4 (24), so row i is drawn at
      // height + 12 + 24 * i.
      int rowY = this.height + this.rowHeight4 / 2;
      int rowX = this.width + 15;
      BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - currentWidth / 2, this.height - 7, currentWidth, this.top, 0);
      g.setClip(FrameCanvas.centerX - currentWidth / 2, 0, currentWidth, FrameCanvas.screenHeight);
      if(GameCanvas.isTouchAllowed()) {
         // highlight bar behind the selected row
         int highlightY = (rowY - this.rowHeight4 / 4) - 1;
         int highlightWidth = this.left - 36;
         int highlightX = rowX + 3;
         g.setColor(-2458);
         // The bar spans the row plus border on each side and sits extraHeight rows down; with
         // extraHeight 2 it lands 48 px below the first row's bar. It is painted before the rows
         // so text stays on top.
         g.fillRect(highlightX - border, highlightY + extraHeight * this.rowHeight4, highlightWidth + (border << 1), this.rowHeight4);
      }

      // Loops over the option labels but reads toggles[i], so blockOptions must have no more than
      // seven entries. The checkmark shows frame 2 when on and frame 1 when off.
      for(int i = 0; i < GameTexts.blockOptions.length; ++i) {
         int boxX = rowX + 5;
         Fonts.labelFont.drawText(g, GameTexts.blockOptions[i], boxX + 14, rowY, 0);
         g.drawRegion(BoardPainter.checkboxImage, 0, 0, 20, 20, 0, boxX, rowY + 6, 3);
         if(toggles[i] == 1) {
            BoardPainter.checkmarkSprite.drawFrame(2, boxX, rowY + 5, 0, 3, g);
         } else {
            BoardPainter.checkmarkSprite.drawFrame(1, boxX, rowY + 5, 0, 3, g);
         }

         rowY += this.rowHeight4;
      }

      this.paintFlash(g);
      GameCanvas.translateCamera(g);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
         }
      }

   }

   public final void activateSlot() {
      // Skill key 1 moves the selection up and 3 moves it down, clamped to rows 0..6. The keys are
      // cleared after each step so a held key moves one row per press. Key 5 flips the selected
      // entry.
      if(GameCanvas.isSkillHeld(1)) {
         if(extraHeight > 0) {
            --extraHeight;
         }

         GameCanvas.clearSkillKeys(1);
      } else if(GameCanvas.isSkillHeld(3)) {
         if(extraHeight < toggles.length - 1) {
            ++extraHeight;
         }

         GameCanvas.clearSkillKeys(3);
      } else if(GameCanvas.keyState[5]) {
         GameCanvas.clearKey(5);
         if(toggles[extraHeight] == 1) {
            toggles[extraHeight] = 0;
         } else {
            toggles[extraHeight] = 1;
         }
      }

   }

   public final void updateSlotTimers() {
      int rowY = this.height + 5;
      int rowX = this.width;

      // Hit-tests each row from height + 5 downward. The first row hit flips its toggle, consumes
      // the release, flashes its description from blockDescriptions and becomes the selected row.
      // The method then returns before super, so the base dialog does not also handle that
      // release.
      for(int i = 0; i < toggles.length; ++i) {
         if(GameCanvas.isPointerReleasedIn(rowX + 5, rowY, this.left - 25, this.rowHeight4)) {
            if(toggles[i] == 1) {
               toggles[i] = 0;
            } else {
               toggles[i] = 1;
            }

            GameCanvas.pointerReleased = false;
            this.setFlash(GameTexts.blockDescriptions[i]);
            extraHeight = i;
            return;
         }

         rowY += this.rowHeight4;
      }

      super.updateSlotTimers();
   }

   /**
    * A null table or an option outside 0..6 gives false. Worked case with the table as init leaves
    * it, [0,1,1,1,1,1,1]: canUse(3, n) returns false because entry 3 is on, while canUse(0, n)
    * skips both checks and ends in the last branch with true.
    */
   public static boolean canUse(int option, String name) {
      if(toggles == null) {
         return false;
      } else if(option >= 0 && option < toggles.length) {
         // the first toggle allows everything
         if(toggles[0] == 1) {
            return true;
         } else if(toggles[option] == 1) {
            return false;
         } else {
            // For option 1 with its entry off, once ItemDetailScreen is initialized the name is
            // refused only when it equals (by compareTo) the name of a pendingTraps entry. Before
            // that, the first call sends a packet (type 2, value 0) and sets warningShown, and
            // every call returns true.
            if(option == 1) {
               if(ItemDetailScreen.initialized) {
                  for(int i = 0; i < Player2.pendingTraps.size(); ++i) {
                     if(((SocialEntry)Player2.pendingTraps.get(i)).name.compareTo(name) == 0) {
                        return false;
                     }
                  }

                  return true;
               }

               if(!warningShown) {
                  PacketSender.getInstance().sendByteInt((byte)2, 0);
                  warningShown = true;
                  return true;
               }
            } else {
               if(toggles[option] == 0) {
                  return true;
               }

               return false;
            }

            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Writes a single byte holding the last toggle under "SUB_SPAM"; does nothing when the table is
    * absent.
    */
   public static void saveState() {
      if(toggles == null) {
         return;
      }

      byte[] data;
      (data = new byte[1])[0] = (byte)toggles[toggles.length - 1];
      MathUtil.writeFile("SUB_SPAM", data);
   }

   /**
    * With the table gone canUse returns false, and the option-1 packet may be sent again.
    */
   public static void clears() {
      toggles = null;
      warningShown = false;
   }

   static {
      // Registers id 4 before running the static setup.
      Static.regClass(4);
      cinitclone();
   }
}
