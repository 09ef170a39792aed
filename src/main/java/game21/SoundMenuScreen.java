/*
 * Shows a sound settings panel with two checkbox rows, music (`GameFlags.enabled`) and effects
 * (`GameFlags.visible`), driven by keys or clicks. `extraHeight` is used as the highlighted row
 * index, 0 or 1, and drives both the highlight bar in `paint` and which flag the keys toggle.
 * Toggles change the flags straight away, but this class writes them to storage only when the
 * widget with id 12 is released, which then clears the overlay.
 */
package game21;

public final class SoundMenuScreen extends Dialog {
   @Override
   public final void onRelease(int id, int value) {
      switch (id) {
         case 12: {
            // Persist both sound toggles
            byte[] settings;
            (settings = new byte[2])[0] = (byte)(GameFlags.enabled ? 1 : 0);
            settings[1] = (byte)(GameFlags.visible ? 1 : 0);
            MathUtil.saveFile("MAIN_SOUND", settings);
            Dialog.clearOverlay();
            break;
         }
         default:
      }
   }

   @Override
   public final void paint(Painter g) {
      MainCanvas.resetClip(g);
      int top = this.y;
      int left = this.x + 20;
      PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.barWidth / 2, top, this.barWidth, this.height, 0);
      g.setClip(GameCanvas.centerX - this.barWidth / 2, 0, this.barWidth, GameCanvas.screenHeight);
      top += 12;
      g.setColor(-805042);
      g.fillRoundRect(this.x + 10, top, this.width - 20, 16);
      top += 3;
      PanelRenderer.drawOutlinedText(g, TextResources.SoundLabel, this.x + this.width / 2, top, 2, 6, 5);
      int rowY;
      if (MainCanvas.isVirtualKeysAllowed()) {
         int firstRowY = top + this.rowHeight;
         // The highlight bar moves down one `rowHeight` per step of `extraHeight`: row 0 at
         // `firstRowY`, row 1 one row lower.
         int highlightY = firstRowY - this.rowHeight / 4 - 1;
         int highlightX = left;
         g.setColor(-2458);
         g.fillRect(highlightX - this.rowHeight / 2 + this.margin / 2, highlightY + this.extraHeight * this.rowHeight, 58 + this.rowHeight - this.margin / 2, this.rowHeight);
      }

      g.drawImage(PanelRenderer.checkBoxSprite, left, (rowY = top + this.rowHeight) + 5, 3);
      Fonts.font.drawText(g, TextResources.MusicLabel, left + 12, rowY, 0);
      if (GameFlags.enabled) {
         PanelRenderer.checkMarkTexture.drawTexture(2, left, rowY + 5, 0, 3, g);
      }

      rowY += rowHeight;
      g.drawImage(PanelRenderer.checkBoxSprite, left, rowY + 5, 3);
      if (GameFlags.visible) {
         PanelRenderer.checkMarkTexture.drawTexture(2, left, rowY + 5, 0, 3, g);
      }

      Fonts.font.drawText(g, TextResources.EffectsLabel, left + 12, rowY, 0);
      if (this.components != null) {
         for (int index = 0; index < this.components.size(); index++) {
            Widget widget = (Widget)this.components.get(index);
            widget.draw(g, widget.posX, widget.posY);
         }
      }
   }

   @Override
   public final void tick() {
      this.tickMessage();
      if (this.closing) {
         this.shrink();
      } else {
         this.grow();
         if (MainCanvas.isVirtualKeysAllowed()) {
            this.handleKeyPress();
         }

         this.handleHover();
      }
   }

   public final void handleKeyPress() {
      if (MainCanvas.isGroupPressed(1)) {
         // Groups 1 and 3 keep `extraHeight` within 0..1. Decrementing stops at 0, and
         // incrementing happens only from 0 or below, so it never passes 1.
         if (this.extraHeight > 0) {
            this.extraHeight--;
         }

         MainCanvas.clearGroup(1);
      } else if (MainCanvas.isGroupPressed(3)) {
         if (this.extraHeight <= 0) {
            this.extraHeight++;
         }

         MainCanvas.clearGroup(3);
      } else if (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2)) {
         if (this.extraHeight == 0) {
            GameFlags.enabled = !GameFlags.enabled;
         } else if (this.extraHeight == 1) {
            GameFlags.visible = !GameFlags.visible;
         }

         MainCanvas.clearGroup(0);
         MainCanvas.clearGroup(2);
      } else if (MainCanvas.keyPressed[5]) {
         MainCanvas.clearKeyAt(5);
         if (this.components != null && this.selected < this.components.size()) {
            ((Widget)this.components.get(this.selected)).activate();
         }
      }

      this.refreshSelection();
   }

   public final void handleHover() {
      int top = this.y;
      int left = this.x;
      // Both unqualified and qualified `rowHeight` refer to the same field, so the offset is three
      // quarters of a row. The click targets are 80 pixels wide and start 15 pixels below the top,
      // with the effects row one `rowHeight` below the music row.
      int offset = rowHeight - this.rowHeight / 4;
      if (MainCanvas.isClickInArea(left + 10, top + 15 + offset, 80, this.rowHeight)) {
         GameFlags.enabled = !GameFlags.enabled;
      } else if (MainCanvas.isClickInArea(left + 10, top + 15 + offset + this.rowHeight, 80, this.rowHeight)) {
         GameFlags.visible = !GameFlags.visible;
      }

      super.handleHover();
   }
}
