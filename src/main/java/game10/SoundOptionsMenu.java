/*
 * Shows a popup with two checkbox rows that switch DisplayFlags.isEnabled (background music row)
 * and DisplayFlags.isVisible (effects row). Each tick grows or shrinks the popup, reads key input
 * when GameCanvas.isTouchAllowed() is true, and checks pointer releases. extraHeight is the
 * highlighted row, 0 or 1. Both flags are saved to storage only when action 12 arrives through
 * onMove.
 */
package game10;

public final class SoundOptionsMenu extends PopupDialog {
   public final void onMove(int action, int value) {
      switch(action) {
      case 12:
         // The two flags are packed into one byte each, music first and effects second, so
         // whatever reads "MAIN_SOUND" must use this order.
         byte[] settings = new byte[]{(byte)(DisplayFlags.isEnabled?1:0), (byte)(DisplayFlags.isVisible?1:0)};
         MathUtil.writeFile("MAIN_SOUND", settings);
         PopupDialog.close();
      default:
      }
   }

   public final void drawAllSlots(ScreenGraphics g) {
      GameCanvas.translateCamera(g);
      // y moves down the panel as each part is drawn: 12 pixels to the title bar, then 3 more to
      // the title text, then one rowHeight per checkbox row.
      int y = this.height;
      int x = this.width + 20;
      BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - this.currentWidth / 2, y, this.currentWidth, this.top, 0);
      g.setClip(FrameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, FrameCanvas.screenHeight);
      y += 12;
      g.setColor(-805042);
      g.fillRoundRect(this.width + 10, y, this.left - 20, 16);
      y += 3;
      BoardPainter.drawOutlinedText(g, GameTexts.soundLabel, this.width + this.left / 2, y, 2, 6, 5);
      int musicY = y + this.rowHeight;
      if(GameCanvas.isTouchAllowed()) {
         // highlight the selected row
         int rowY = musicY - this.rowHeight / 4 - 1;
         int rowWidth = 58 + this.rowHeight;
         g.setColor(-2458);
         g.fillRect(x - this.rowHeight / 2 + this.border / 2, rowY + this.extraHeight * this.rowHeight, rowWidth - this.border / 2, this.rowHeight);
      }

      g.drawImage(BoardPainter.checkboxImage, x, musicY + 5, 3);
      Fonts.regular.drawText(g, GameTexts.bgMusicLabel, x + 12, musicY, 0);
      if(DisplayFlags.isEnabled) {
         BoardPainter.iconSheet.drawCheck(2, x, musicY + 5, 0, 3, g);
      }

      int effectsY = musicY + this.rowHeight;
      g.drawImage(BoardPainter.checkboxImage, x, effectsY + 5, 3);
      if(DisplayFlags.isVisible) {
         BoardPainter.iconSheet.drawCheck(2, x, effectsY + 5, 0, 3, g);
      }

      Fonts.regular.drawText(g, GameTexts.effectsLabel, x + 12, effectsY, 0);
      if(this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuItem2 button = (MenuItem2)this.buttons.get(i);
            button.draw(g, button.centerX, button.centerY);
         }
      }

   }

   public final void onTick() {
      this.tickFlash();
      if(this.closing) {
         super.shrink();
      } else {
         super.grow();
         if(GameCanvas.isTouchAllowed()) {
            this.activateSlot();
         }

         this.updateSlotTimers();
      }
   }

   public final void activateSlot() {
      // Keys 1 and 3 move the highlight between the two rows. Keys 0 and 2 toggle the highlighted
      // row's flag. Otherwise key 5 activates the button at selectedOption. Each key is cleared
      // after use, so one press acts only once.
      if(GameCanvas.isSkillHeld(1)) {
         if(this.extraHeight > 0) {
            --this.extraHeight;
         }

         GameCanvas.clearSkillKeys(1);
      } else if(GameCanvas.isSkillHeld(3)) {
         // The increment happens only from 0, which keeps extraHeight within 0..1 and matches the
         // two drawn rows.
         if(this.extraHeight <= 0) {
             this.extraHeight++;
         }

         GameCanvas.clearSkillKeys(3);
      } else if(!GameCanvas.isSkillHeld(0) && !GameCanvas.isSkillHeld(2)) {
         if(GameCanvas.keyState[5]) {
            GameCanvas.clearKey(5);
            if(this.buttons != null && this.selectedOption < this.buttons.size()) {
               ((MenuItem2)this.buttons.get(this.selectedOption)).activate();
            }
         }
      } else {
          if(this.extraHeight == 0) {
             DisplayFlags.isEnabled = !DisplayFlags.isEnabled;
          } else if(this.extraHeight == 1) {
             DisplayFlags.isVisible = !DisplayFlags.isVisible;
          }

         GameCanvas.clearSkillKeys(0);
         GameCanvas.clearSkillKeys(2);
      }

      this.handleInput();
   }

   public final void updateSlotTimers() {
      int rowY = this.height;
      int rowX = this.width;
      // This repeats the layout math of drawAllSlots (height + 12 + 3, plus one row, minus a
      // quarter row), so the hit boxes sit over the drawn rows. With rowHeight 20 the music box
      // starts at height + 30. Change both methods together.
      rowY += 15 + this.rowHeight - this.rowHeight / 4;
      // Each hit box is 80 pixels wide from width + 10. The else makes one release toggle at most
      // one flag.
      if(GameCanvas.isPointerReleasedIn(rowX + 10, rowY, 80, this.rowHeight)) {
         DisplayFlags.isEnabled = !DisplayFlags.isEnabled;
      } else if(GameCanvas.isPointerReleasedIn(rowX + 10, rowY + this.rowHeight, 80, this.rowHeight)) {
         DisplayFlags.isVisible = !DisplayFlags.isVisible;
      }

      super.updateSlotTimers();
   }
}
