/*
 * Shows a two-row settings panel whose checkboxes mirror AudioSettings.soundEnabled and
 * AudioSettings.musicEnabled, and lets either flag be flipped by keys or by a tap on its row. tick
 * drives the panel each frame: it slides the panel open or closed and, while open, polls keys
 * through activateShortcut and taps through updateHover. Action 12 saves both flags to storage and
 * dismisses the dialog. The extraHeight field serves as the keyboard cursor: 0 is the first row
 * and 1 is the second. drawAll uses extraHeight to place the highlight bar.
 */
package game20;

public final class SoundMenuScreen extends Dialog {

   public final void onMouseUp(int action, int value) {
      switch(action) {
      case 12:
         // Flags are stored as one byte each, 1 for on and 0 for off, with sound first and music
         // second, under the key "MAIN_SOUND".
         byte[] settings = new byte[2];
         settings[0] = (byte)(AudioSettings.soundEnabled?1:0);
         settings[1] = (byte)(AudioSettings.musicEnabled?1:0);
         MathUtil.writeBytes("MAIN_SOUND", settings);
         Dialog.dismissActive();
      default:
      }
   }

   public final void drawAll(Painter painter) {
      MainCanvas.drawHud(painter);
      int y = this.top;
      int x = this.left + 20;
      PanelRenderer.drawPanel(painter, GameCanvas.centerX - this.currentWidth / 2, y, this.currentWidth, this.height, 0);
      painter.setClipRect(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
      // The steps 12, then 3, then rowHeight move y from the panel top to the title bar, then to
      // the title text baseline, then to the first checkbox row.
      y += 12;
      painter.setColor(-805042);
      painter.fillRoundRect(this.left + 10, y, this.width - 20, 16);
      y += 3;
      PanelRenderer.drawTextWithOutline(painter, GameText.soundLabel, this.left + this.width / 2, y, 2, 6, 5);
      y += this.rowHeight;
      if(MainCanvas.usesPointerInput()) {
         painter.setColor(-2458);
         // The bar moves down one row for each step of extraHeight, so it sits on whichever row
         // activateShortcut will toggle.
         painter.fillRect(x - this.rowHeight / 2 + this.borderSize / 2, y - this.rowHeight / 4 - 1 + this.extraHeight * this.rowHeight, 58 + this.rowHeight - this.borderSize / 2, this.rowHeight);
      }

      painter.drawImage(PanelRenderer.checkBoxSprite, x, y + 5, 3);
      Fonts.bodyFont.draw(painter, GameText.bgmLabel, x + 12, y, 0);
      // The first row's check mark follows soundEnabled, although the label beside it is bgmLabel.
      if(AudioSettings.soundEnabled) {
         PanelRenderer.checkMarkTexture.draw(2, x, y + 5, 0, 3, painter);
      }

      y += this.rowHeight;
      painter.drawImage(PanelRenderer.checkBoxSprite, x, y + 5, 3);
      if(AudioSettings.musicEnabled) {
         PanelRenderer.checkMarkTexture.draw(2, x, y + 5, 0, 3, painter);
      }

      Fonts.bodyFont.draw(painter, GameText.effectsLabel, x + 12, y, 0);
      if(this.children != null) {
         ActionButton button;
         for(int i = 0; i < this.children.size(); ++i) {
            button = (ActionButton)this.children.get(i);
            button.draw(painter, button.anchorX, button.anchorY);
         }
      }

   }

   public final void tick() {
      this.updateToast();
      if(this.closing) {
         this.slideClose();
      } else {
         this.slideOpen();
         if(MainCanvas.usesPointerInput()) {
            this.activateShortcut();
         }

         this.updateHover();
      }
   }

   public final void activateShortcut() {
      // Keys 1 and 3 move the row cursor, and the checks keep extraHeight within 0..1. Keys 0 and
      // 2 toggle the flag of the current row. Key 5 activates the selected child button.
      if(MainCanvas.isPressed(1)) {
         if(this.extraHeight > 0) {
            --this.extraHeight;
         }

         MainCanvas.consumeKey(1);
      } else if(MainCanvas.isPressed(3)) {
         if(this.extraHeight <= 0) {
            ++this.extraHeight;
         }

         MainCanvas.consumeKey(3);
      } else if(!MainCanvas.isPressed(0) && !MainCanvas.isPressed(2)) {
         if(MainCanvas.keyPressed[5]) {
            MainCanvas.clearPressed(5);
            if(this.children != null && this.selectedIndex < this.children.size()) {
               ((ActionButton)this.children.get(this.selectedIndex)).activate();
            }
         }
      } else {
         if(this.extraHeight == 0) {
            AudioSettings.soundEnabled = !AudioSettings.soundEnabled;
         } else if(this.extraHeight == 1) {
            AudioSettings.musicEnabled = !AudioSettings.musicEnabled;
         }

         MainCanvas.consumeKey(0);
         MainCanvas.consumeKey(2);
      }

      this.refreshSelection();
   }

   public final void updateHover() {
      // The rows are hit-tested at an offset that matches drawAll. For example, with rowHeight 20
      // the first row starts at top+15+20-5 = top+30, the second starts at top+50, and each is 80
      // pixels wide starting at left+10.
      int rowY = this.top + 15 + this.rowHeight - this.rowHeight / 4;
      int left = this.left;
      if(MainCanvas.hitRect(left + 10, rowY, 80, this.rowHeight)) {
         AudioSettings.soundEnabled = !AudioSettings.soundEnabled;
      } else if(MainCanvas.hitRect(left + 10, rowY + this.rowHeight, 80, this.rowHeight)) {
         AudioSettings.musicEnabled = !AudioSettings.musicEnabled;
      }

      super.updateHover();
   }
}
