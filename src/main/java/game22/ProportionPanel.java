/*
 * Shows a settings pop-up with two sliders from 0 to 90 in steps of 10 and a two-way toggle, all
 * kept in static fields that outlive the panel. Keys (only with soft keys) pick a row and change
 * its value, and pointer presses or drags set a slider or the toggle directly. Done (action 4)
 * sets Hero.autoBuild, starts closing, clears the current player's two spells and flushes
 * settings.
 */
package game22;

public final class ProportionPanel extends PopupPanel {
   public static int secondValue;
   public static int firstValue;
   public static int toggleIndex;

   static {
      Static.regClass(7);
      staticInit();
   }

   /**
    * Defaults are 30 for both sliders and 0 for the toggle.
    */
   public static void initValues() {
      secondValue = 30;
      firstValue = 30;
      toggleIndex = 0;
   }

   public static void staticInit() {
      IntList.add(94);
      initValues();
   }

   public static void clearStatics() {
      firstValue = secondValue = toggleIndex = 0;
   }

   /**
    * Only action 4 is handled; other actions are ignored and are not passed to the superclass.
    */
   public final void handleDrag(int action, int arg) {
      switch (action) {
         case 4:
            Hero.autoBuild = true;
            this.closing = true;
            PlayerState.current.mainSpell = null;
            PlayerState.current.secondSpell = null;
            Logger.flushSettings();
      }
   }

   public final void drawInfo(Painter g) {
      MainCanvas.resetClip(g);
      int top = this.y;
      int left = this.x + 30;
      InterfaceDrawer.drawPanelFrame(
         g, GameCanvas.centerX - this.currentWidth / 2, top, this.currentWidth, this.height, 0
      );
      g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
      top += 12;
      g.setColor(-805042);
      g.fillRoundRect(this.x + 10, top, this.width - 20, 16);
      top += 3;
      InterfaceDrawer.drawTextShadow8(
         g, GameTextTable.settingsLabel, this.x + this.width / 2, top, 2, 6, 5
      );
      top += this.rowHeight;
      if (MainCanvas.shouldShowSoftKeys()) {
         // The highlight covers one rowHeight, moved down by extraHeight rows, and padding narrows
         // it from the left.
         int highlightTop = top - this.rowHeight / 4 - 1;
         int highlightWidth = 100 + this.rowHeight;
         int rowTop = highlightTop;
         g.setColor(-2458);
         g.fillRect(
            left - this.rowHeight / 2 + this.padding / 2,
            rowTop + this.extraHeight * this.rowHeight,
            highlightWidth - this.padding / 2,
            this.rowHeight
         );
      }

      // The two slider rows use stacked 10x10 icons from iconImages, at source y 0 and y 10.
      g.drawRegion(GameMapScreen.iconImages, 0, 0, 10, 10, 0, left + 4, top + 6, 3);
      GameMapScreen.drawPanelBar(g, (byte)1, firstValue * 10, 100, left + 10, top, 0, 12, 90, 1, false, 0, false, 0);
      top += this.rowHeight;
      g.drawRegion(GameMapScreen.iconImages, 0, 10, 10, 10, 0, left + 4, top + 6, 3);
      GameMapScreen.drawPanelBar(g, (byte)2, secondValue * 10, 100, left + 10, top, 0, 12, 90, 1, false, 0, false, 0);
      top += this.rowHeight;
      Fonts.labelFont.drawString(g, GameTextTable.priorityLabel, left, top, 0);
      // The toggle marker sits under the left icon (left+55) or the right one (left+85), depending
      // on toggleIndex.
      g.drawImage(InterfaceDrawer.infoBarSprite, left + 55 + 30 * toggleIndex, top + 6, 3);
      // The spinner sheet loads on the first draw that needs it, and the two toggle icons are
      // skipped on that frame.
      if (spinner == null) {
         spinner = new FrameSequence(Picture.loadFromResource("/interface/automphp.png"), 20, 20);
      } else {
         spinner.drawFrame(0, left + 55, top + 6, 0, 3, g);
         spinner.drawFrame(1, left + 85, top + 6, 0, 3, g);
      }

      this.drawFlash(g);
      if (this.items != null) {
         for (int i = 0; i < this.items.size(); i++) {
            ButtonWidget button;
            (button = (ButtonWidget)this.items.get(i)).drawButton(g, button.posX, button.posY);
         }
      }
   }

   public final void reset() {
      this.updateFlash();
      if (this.closing) {
         this.animateClose();
      } else {
         this.animateOpen();
         if (MainCanvas.shouldShowSoftKeys()) {
            this.activateCurrent();
         }

         this.updateWidgets();
      }
   }

   /**
    * Handles only one input per tick, then calls refreshValues every time, even when no key was
    * pressed.
    */
   public final void activateCurrent() {
      if (MainCanvas.isGroupPressed(1)) {
         if (this.extraHeight > 0) {
            this.extraHeight--;
         }

         MainCanvas.clearGroup(1);
      } else if (MainCanvas.isGroupPressed(3)) {
         if (this.extraHeight < 2) {
            this.extraHeight++;
         }

         MainCanvas.clearGroup(3);
      } else if (MainCanvas.isGroupPressed(0)) {
         this.adjustValue(-1);
         MainCanvas.clearGroup(0);
      } else if (MainCanvas.isGroupPressed(2)) {
         this.adjustValue(1);
         MainCanvas.clearGroup(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyPressedAt(5);
         if (this.items != null && this.selectedIndex < this.items.size()) {
            ((ButtonWidget)this.items.get(this.selectedIndex)).activate();
         }
      }

      this.refreshValues();
   }

   /**
    * Sliders move by 10 and stay between 0 and 90, so 90 plus 10 gives 90. Row 2 flips the toggle
    * 0→1→0 whichever way is pressed.
    */
   private void adjustValue(int delta) {
      if (this.extraHeight == 0) {
         firstValue += delta * 10;
         if (firstValue > 90) {
            firstValue = 90;
         }

         if (firstValue < 0) {
            firstValue = 0;
         }

         this.setFlashText(
            new StringBuffer(String.valueOf(GameTextTable.potionPriorityNames[0])).append(firstValue).append("%").toString()
         );
      } else if (this.extraHeight == 1) {
         secondValue += delta * 10;
         if (secondValue > 90) {
            secondValue = 90;
         }

         if (secondValue < 0) {
            secondValue = 0;
         }

         this.setFlashText(
            new StringBuffer(String.valueOf(GameTextTable.potionPriorityNames[1]))
               .append(secondValue)
               .append("%")
               .toString()
         );
      } else if (this.extraHeight == 2) {
         if (++toggleIndex > 1) {
            toggleIndex = 0;
         }

         this.setFlashText(GameTextTable.potionPriorityNames[2 + toggleIndex]);
      }
   }

   public final void updateWidgets() {
      int top = this.y;
      int left = this.x + 30;
      // Same top as the soft-key highlight, so the hit rows line up with what is drawn.
      top += 15 + this.rowHeight - this.rowHeight / 4;
      // pointerStartIn tests where the press began, so a drag that starts on a slider keeps
      // setting it.
      if (MainCanvas.pointerStartIn(left + 10, top, 90, this.rowHeight)) {
         if (MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
            int pointerX = MainCanvas.pointerX;
            // Rounds the pointer offset to a multiple of 10 with 90 as the limit; for example, an
            // offset of 40 gives (45/9)<<1 = 10, times 5 = 50.
            firstValue = InterfaceDrawer.clamp(((pointerX - (left + 10) + 5) / 9 << 1) * 5, 90, false);
            this.setFlashText(
               new StringBuffer(String.valueOf(GameTextTable.potionPriorityNames[0])).append(firstValue).append("%").toString()
            );
         }
      } else if (MainCanvas.pointerStartIn(left + 10, top + this.rowHeight, 90, this.rowHeight)) {
         if (MainCanvas.pointerPressed || MainCanvas.pointerDragged) {
            int pointerX = MainCanvas.pointerX;
            secondValue = InterfaceDrawer.clamp(((pointerX - (left + 10) + 5) / 9 << 1) * 5, 90, false);
            this.setFlashText(
               new StringBuffer(String.valueOf(GameTextTable.potionPriorityNames[1]))
                  .append(secondValue)
                  .append("%")
                  .toString()
            );
         }
      } else if (MainCanvas.pointerIn(left + 55 - 15, top + (this.rowHeight << 1), 60, this.rowHeight) && MainCanvas.pointerClicked) {
         if (MainCanvas.pointerX < left + 55 + 15) {
            toggleIndex = 0;
         } else {
            toggleIndex = 1;
         }

         // Consumes the click so later widgets do not react to it.
         MainCanvas.pointerClicked = false;
         this.setFlashText(GameTextTable.potionPriorityNames[2 + toggleIndex]);
      }

      super.updateWidgets();
   }
}
