/*
 * Settings panel with two volume bars and a two-way display mode choice, all kept in shared static
 * fields. Rows are focused with the up and down keys and changed with left and right, or set by
 * pointer. Pressing or dragging on a bar sets its volume from the pointer position, and clicking
 * an icon picks the mode. Each change shows a toast with the row's label and new value. The button
 * with id 4 closes the panel and clears session state.
 */
package game12;

public final class VolumePanel extends PopupDialog {
   /**
    * Volumes run from 0 to 90 in steps of 10, and the bars are drawn with ten times the value.
    */
   public static int effectsVolume;
   public static int musicVolume;
   /**
    * 0 or 1, selecting which of the two icons is marked.
    */
   public static int displayMode;

   public static void initStatics() {
      effectsVolume = 30;
      musicVolume = 30;
      displayMode = 0;
   }

   public static void cinitclone() {
      Loader.addValue(94);
      initStatics();
   }

   /**
    * Id 4 raises Player2.flagB, starts closing, clears both player spells and clears the account
    * session.
    */
   public final void onRelease(int id, int arg) {
      switch (id) {
         case 4:
            Player2.flagB = true;
            this.closing = true;
            GameScene2.player.spellA = null;
            GameScene2.player.spellB = null;
            Account.clearSession();
         default:
      }
   }

   public final void renderWidgets(CanvasPainter painter) {
      MainCanvas.drawDialogs(painter);
      int y = this.itemHeight;
      int left = this.itemWidth + 30;
      InterfaceRenderer.drawPanel(painter, GameScreen.centerX - this.currentWidth / 2, y, this.currentWidth, this.itemY, 0);
      painter.setClip(GameScreen.centerX - this.currentWidth / 2, 0, this.currentWidth, GameScreen.screenHeight);
      y += 12;
      painter.setColor(-805042);
      painter.fillRoundRect(this.itemWidth + 10, y, this.itemX - 20, 16);
      y += 3;
      InterfaceRenderer.drawTextOutlined(painter, GameStrings.settingsLabel, this.itemWidth + this.itemX / 2, y, 2, 6, 5);
      // Row baseline is top + 15 + rowHeight; tickWidgets hit boxes start a quarter row higher, in
      // line with the highlight drawn here.
      int rowY = y + this.rowHeight;
      if (MainCanvas.isTouchMode()) {
         // highlight behind the currently selected row
         y = rowY - this.rowHeight / 4 - 1;
         int highlightWidth = 100 + this.rowHeight;
         int highlightTop = y;
         int highlightLeft = left;
         CanvasPainter target = painter;
         target.setColor(-2458);
         // extraHeight (0..2) shifts the highlight down by whole rows.
         target.fillRect(highlightLeft - this.rowHeight / 2 + this.padding / 2, highlightTop + this.extraHeight * this.rowHeight, highlightWidth - this.padding / 2, this.rowHeight);
      }

      // Music bar first, then effects bar, then the mode icons, each one rowHeight apart.
      painter.drawRegion(BattleScreen.normalIcon, 0, 0, 10, 10, 0, left + 4, rowY + 6, 3);
      BattleScreen.drawStatBox(painter, (byte)1, 10 * musicVolume, 100, left + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
      rowY += this.rowHeight;
      painter.drawRegion(BattleScreen.normalIcon, 0, 10, 10, 10, 0, left + 4, rowY + 6, 3);
      BattleScreen.drawStatBox(painter, (byte)2, 10 * effectsVolume, 100, left + 10, rowY, 0, 12, 90, 1, false, 0, false, 0);
      rowY += this.rowHeight;
      Fonts.fontMedium.drawText(painter, GameStrings.priorityLabel, left, rowY, 0);
      // The mark sits under the icon at left + 55 or left + 85 according to displayMode.
      painter.drawImage(InterfaceRenderer.spareSprite9, left + 55 + 30 * displayMode, rowY + 6, 3);
      // Icons are loaded on first use and are not drawn on that call.
      if (PopupDialog.iconSprite == null) {
         PopupDialog.iconSprite = new SpriteAnimation(GameImage.loadResource("/interface/automphp.png"), 20, 20);
      } else {
         PopupDialog.iconSprite.drawFrame(0, left + 55, rowY + 6, 0, 3, painter);
         PopupDialog.iconSprite.drawFrame(1, left + 55 + 30, rowY + 6, 0, 3, painter);
      }

      this.renderExtras(painter);
      if (this.buttons != null) {
         for(int i = 0; i < this.buttons.size(); ++i) {
            MenuEntry entry;
            (entry = (MenuEntry)this.buttons.get(i)).draw(painter, entry.x, entry.y);
         }

      }
   }

   public final void reset() {
      this.updateToast();
      if (this.closing) {
         this.slideOut();
      } else {
         this.slideIn();
         if (MainCanvas.isTouchMode()) {
            this.handleKeyPrimary();
         }

         this.tickWidgets();
      }
   }

   public final void handleKeyPrimary() {
      if (MainCanvas.isKeyPressed(1)) {
         if (this.extraHeight > 0) {
            --this.extraHeight;
         }

         MainCanvas.consumeKey(1);
      } else if (MainCanvas.isKeyPressed(3)) {
         if (this.extraHeight < 2) {
            ++this.extraHeight;
         }

         MainCanvas.consumeKey(3);
      } else if (MainCanvas.isKeyPressed(0)) {
         this.adjustValue(-1);
         MainCanvas.consumeKey(0);
      } else if (MainCanvas.isKeyPressed(2)) {
         this.adjustValue(1);
         MainCanvas.consumeKey(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
            ((MenuEntry)this.buttons.get(this.selectedIndex)).activate();
         }
      }

      // refreshDisplay runs after every key pass, whether or not a value changed.
      this.refreshDisplay();
   }

   private void adjustValue(int delta) {
      if (this.extraHeight == 0) {
         // Key steps change a volume by 10 and clamp it to 0..90, e.g. 90 + 10 stays 90.
         musicVolume += 10 * delta;
         if (musicVolume > 90) {
            musicVolume = 90;
         }

         if (musicVolume < 0) {
            musicVolume = 0;
         }

         this.setToast(new StringBuffer().append(GameStrings.potionUsageOptions[0]).append(musicVolume).append("%").toString());
      } else if (this.extraHeight == 1) {
         effectsVolume += 10 * delta;
         if (effectsVolume > 90) {
            effectsVolume = 90;
         }

         if (effectsVolume < 0) {
            effectsVolume = 0;
         }

         this.setToast(new StringBuffer().append(GameStrings.potionUsageOptions[1]).append(effectsVolume).append("%").toString());
      } else if (this.extraHeight == 2) {
         // The mode row toggles for either direction, since delta is not used here.
         ++displayMode;
         if (displayMode > 1) {
            displayMode = 0;
         }

         this.setToast(GameStrings.potionUsageOptions[2 + displayMode]);
      }

   }

   public final void tickWidgets() {
      int top = this.itemHeight;
      int left = this.itemWidth + 30;
      int rowY = top + (15 + this.rowHeight - this.rowHeight / 4);
      int barX = left + 10;
      if (MainCanvas.isHoveredRect(barX, rowY, 90, this.rowHeight)) {
         if (MainCanvas.pointerPressed || MainCanvas.dragStarted) {
            // Pointer position maps to a volume in 9-pixel slots: a pointer 40 pixels into the bar
            // gives (40 + 5) / 9 * 10 = 50, and the result passes through clampValue with 90.
            musicVolume = InterfaceRenderer.clampValue((MainCanvas.pointerX - barX + 5) / 9 * 10, 90, false);
            this.setToast(new StringBuffer().append(GameStrings.potionUsageOptions[0]).append(musicVolume).append("%").toString());
         }
      } else if (MainCanvas.isHoveredRect(barX, rowY + this.rowHeight, 90, this.rowHeight)) {
         if (MainCanvas.pointerPressed || MainCanvas.dragStarted) {
            effectsVolume = InterfaceRenderer.clampValue((MainCanvas.pointerX - barX + 5) / 9 * 10, 90, false);
            this.setToast(new StringBuffer().append(GameStrings.potionUsageOptions[1]).append(effectsVolume).append("%").toString());
         }
      } else if (MainCanvas.isClickedRect(left + 55 - 15, rowY + (this.rowHeight << 1), 60, this.rowHeight) && MainCanvas.pointerClicked) {
         if (MainCanvas.pointerX < left + 55 + 15) {
            displayMode = 0;
         } else {
            displayMode = 1;
         }

         MainCanvas.pointerClicked = false;
         this.setToast(GameStrings.potionUsageOptions[2 + displayMode]);
      }

      super.tickWidgets();
   }

   public static void clears() {
      // Resets all three to 0, unlike initStatics, which sets both volumes to 30.
      effectsVolume = 0;
      musicVolume = 0;
      displayMode = 0;
   }

   static {
      Static.regClass(7);
      cinitclone();
   }
}
