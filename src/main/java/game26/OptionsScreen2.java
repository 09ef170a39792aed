/*
 * Shows two sound toggles backed by SoundSettings.soundOn and musicOn, with extraHeight holding
 * the selected row (0 or 1). Keyboard groups 1 and 3 move between the rows, groups 0 and 2 flip
 * the selected row's flag, and a pointer held inside either row flips that row's flag. Action 12
 * saves both flags as a two-byte "MAIN_SOUND" record and closes all dialogs.
 */
package game26;

/** Sound settings panel with two toggles. */
public final class OptionsScreen2 extends Dialog {
   public final void onRelease(int action, int value) {
      switch(action) {
      // Byte 0 holds soundOn and byte 1 holds musicOn, 1 for on, so both on gives {1, 1}; the case
      // then falls into the empty default.
      case 12:
         byte[] settings = new byte[2];
         settings[0] = (byte)(SoundSettings.soundOn?1:0);
         settings[1] = (byte)(SoundSettings.musicOn?1:0);
         MathUtil.writeRecord("MAIN_SOUND", settings);
         Dialog.closeAll();
      default:
      }
   }

   public final void render(GraphicsWrapper g) {
      PirateGame.translateGraphics(g);
      int y = this.posY;
      int x = this.posX + 20;
      // The frame and clip use currentWidth centred on the screen, so content outside the panel's
      // current width is not drawn.
      InterfaceDrawer.drawFramedPanel(g, LoopCanvas.centerX - this.currentWidth / 2, y, this.currentWidth, this.height, 0);
      g.setClip(LoopCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, LoopCanvas.screenHeight);
      y += 12;
      g.setColor(-805042);
      g.fillRoundRect(this.posX + 10, y, this.width - 20, 16);
      y += 3;
      InterfaceDrawer.drawOutlinedText(g, Strings.soundLabel, this.posX + this.width / 2, y, 2, 6, 5);
      y += this.rowHeight;
      if(PirateGame.isSelectPressed()) {
         // highlight the selected toggle row
         int rowY = y - this.rowHeight / 4 - 1;
         int rowWidth = 58 + this.rowHeight;
         g.setColor(-2458);
         g.fillRect(x - this.rowHeight / 2 + this.margin / 2, rowY + this.extraHeight * this.rowHeight, rowWidth - this.margin / 2, this.rowHeight);
      }

      g.drawImage(InterfaceDrawer.checkBoxImage, x, y + 5, 3);
      Fonts.normal.drawText(g, Strings.backgroundMusicLabel, x + 12, y, 0);
      // The tick sprite is drawn over the check box only while its flag is on.
      if(SoundSettings.soundOn) {
         InterfaceDrawer.iconSheet.drawSprite(2, x, y + 5, 0, 3, g);
      }

      y = y + this.rowHeight;
      g.drawImage(InterfaceDrawer.checkBoxImage, x, y + 5, 3);
      if(SoundSettings.musicOn) {
         InterfaceDrawer.iconSheet.drawSprite(2, x, y + 5, 0, 3, g);
      }

      Fonts.normal.drawText(g, Strings.effectsLabel, x + 12, y, 0);
      if(this.widgets != null) {
         for(int i = 0; i < this.widgets.size(); ++i) {
            ActionButton button;
            (button = (ActionButton)this.widgets.get(i)).draw(g, button.x, button.y);
         }

      }
   }

   public final void update() {
      this.tickTooltip();
      if(this.closing) {
         this.slideClose();
      } else {
         this.slideOpen();
         if(PirateGame.isSelectPressed()) {
            this.activateSelected();
         }

         this.updateHover();
      }
   }

   /**
    * extraHeight only moves between 0 and 1: group 1 lowers it when above 0, and group 3 raises it
    * only from 0 or below.
    */
   public final void activateSelected() {
      if(PirateGame.isMoveGroupHeld(1)) {
         if(this.extraHeight > 0) {
            --this.extraHeight;
         }

         PirateGame.releaseMoveGroup(1);
      } else if(PirateGame.isMoveGroupHeld(3)) {
         if(this.extraHeight <= 0) {
            ++this.extraHeight;
         }

         PirateGame.releaseMoveGroup(3);
      } else if(!PirateGame.isMoveGroupHeld(0) && !PirateGame.isMoveGroupHeld(2)) {
         if(PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if(this.widgets != null && this.selectedIndex < this.widgets.size()) {
               ((ActionButton)this.widgets.get(this.selectedIndex)).activate();
            }
         }
      } else {
         // Left or right flips the flag of the selected row, then both horizontal groups are
         // released.
         if(this.extraHeight == 0) {
            SoundSettings.soundOn = !SoundSettings.soundOn;
         } else if(this.extraHeight == 1) {
            SoundSettings.musicOn = !SoundSettings.musicOn;
         }

         PirateGame.releaseMoveGroup(0);
         PirateGame.releaseMoveGroup(2);
      }

      this.syncSelection();
   }

   public final void updateHover() {
      // Each hit box is 80 wide and one row tall; with rowHeight 24 the first starts at posY + 33
      // and the second at posY + 57.
      if(!PirateGame.isPointerHeldIn(this.posX + 10, this.posY + 15 + (this.rowHeight - this.rowHeight / 4), 80, this.rowHeight)) {
         if(PirateGame.isPointerHeldIn(this.posX + 10, this.posY + 15 + (this.rowHeight - this.rowHeight / 4) + this.rowHeight, 80, this.rowHeight)) {
            SoundSettings.musicOn = !SoundSettings.musicOn;
         }
      } else {
         SoundSettings.soundOn = !SoundSettings.soundOn;
      }

      super.updateHover();
   }
}
