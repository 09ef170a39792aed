/*
 * Draws a scrollable panel of TextLines entries, each as a counter sprite, a header sprite and its
 * lines split into left and right columns, with dividers between entries. Each tick updates the
 * scroll bar, closes the screen on a pointer release outside the panel, then lets keys 1 and 3
 * step a row index kept in extraHeight. The fields width and height serve as the panel's position,
 * and left and top as its size.
 */
package game20;

public final class PageListScreen extends Dialog {
   public ObjectList pages = new ObjectList((byte)0);

   public final void onMouseUp(int id, int value) {
      switch(id) {
      // Only id -1 acts, going back; the fall-through into default does nothing.
      case -1:
         MainCanvas.goBack();
      default:
      }
   }

   public final void drawAll(Painter g) {
      drawScrollPanel(g, this.width, this.height, this.left, this.top);
      // The clip is inset by 10 and 8 on each side so scrolled rows stay inside the panel border.
      g.setClipRect(this.width + 10, this.height + 8, this.left - 20, this.top - 16);
      // Rows are laid out in list coordinates, and the negative translate shifts them up by the
      // scroll offset.
      g.translate(0, -this.scrollBar.offset);
      int rowY = this.height;
      int baseX = this.width + 5;

      for(int i = 0; i < this.pages.size(); ++i) {
         TextLines entry = (TextLines)this.pages.get(i);
         counterTexture.drawTexture(entry.count, baseX + this.left / 2, rowY + 20, 0, 3, g);
         int lineCount = entry.lines.length;
         // Text starts 50 below the row top, or 35 when the counter is 1.
         int textY = rowY + 20 + 30;
         if (entry.count == 1) {
            textY = rowY + 35;
         }

         g.drawImage(headerSprite, baseX + this.left / 2, rowY + this.rowHeight / 2 + 18, 3);

         int j;
         for(j = 0; j < lineCount; ++j) {
            // With a counter of 2, every line gets the band label above it, all at the same
            // height: the first half in the left column, the rest in the right.
            if (entry.count == 2) {
               if (j < lineCount / 2) {
                  Fonts.leftFont
                     .drawText(g, GameText.bandLabel, baseX + this.left / 4, textY - MainCanvas.lineHeight / 2, 2);
                  Fonts.leftFont.drawText(g, entry.lines[j], baseX + this.left / 4, textY + MainCanvas.lineHeight / 2, 2);
               } else {
                  Fonts.rightFont
                     .drawText(g, GameText.bandLabel, baseX + this.left / 4 * 3, textY - MainCanvas.lineHeight / 2, 2);
                  Fonts.rightFont
                     .drawText(g, entry.lines[j], baseX + this.left / 4 * 3, textY + MainCanvas.lineHeight / 2, 2);
               }
            } else if (j < lineCount / 2) {
               if (entry.selectedIndex == 0) {
                  drawTextWithOutline(g, entry.lines[j], baseX + this.left / 4, textY + 30 * (j % (lineCount / 2)), 2, 6, 7);
               } else {
                  Fonts.leftFont.drawText(g, entry.lines[j], baseX + this.left / 4, textY + 30 * (j % (lineCount / 2)), 2);
               }
            } else if (entry.selectedIndex == 1) {
               drawTextWithOutline(g, entry.lines[j], baseX + this.left / 4 * 3, textY + 30 * (j % (lineCount / 2)), 2, 4, 7);
            } else {
               Fonts.rightFont.drawText(g, entry.lines[j], baseX + this.left / 4 * 3, textY + 30 * (j % (lineCount / 2)), 2);
            }
         }

         // Divider between entries
         if (i < this.pages.size() - 1) {
            // Three divider pieces start 60 left of center: two whole sprites 40 apart, then a 38
            // by 5 crop at +80.
            for(j = 0; j < 3; ++j) {
               if (j == 2) {
                  g.drawRegion(dividerSprite, 0, 0, 38, 5, 0, baseX + this.left / 2 - 60 + 80, rowY + this.rowHeight + 4, 0);
               } else {
                  g.drawImage(dividerSprite, baseX + this.left / 2 - 60 + j * 40, rowY + this.rowHeight + 4, 0);
               }
            }
         }

         rowY += this.rowHeight;
      }

      MainCanvas.drawOverlays(g);
      if (!MainCanvas.hasSidePanel && this.rightButton != null) {
         this.rightButton.draw(g, this.rightButton.anchorX, this.rightButton.anchorY);
      }
   }

   public final void tick() {
      this.scrollBar.tick();
      this.updateHover();
      this.activateShortcut();
   }

   public final void activateShortcut() {
      boolean moved = false;
      // Keys 1 and 3 step extraHeight down or up and consume the key.
      if (MainCanvas.isKeyHeld(1)) {
         --this.extraHeight;
         MainCanvas.consumeKey(1);
         moved = true;
      } else if (MainCanvas.isKeyHeld(3)) {
         ++this.extraHeight;
         MainCanvas.consumeKey(3);
         moved = true;
      }

      if (moved) {
         this.extraHeight = PanelRenderer.clampOrWrap(this.extraHeight, this.pages.size() - 1, false);
         if (MainCanvas.usesPointerInput()) {
            // Scrolls so the bottom of the chosen row sits half a clipped view down; for example,
            // rowHeight 100, index 2 and top 216 give 300 - 100 = 200.
            this.scrollBar.setScroll((this.extraHeight + 1) * this.rowHeight - (this.top - 16) / 2);
         }
      }

      // Base input handling runs every tick, whether or not the index moved.
      super.updateInputBase();
   }

   public final void updateHover() {
      this.scrollBar.update();
      // The flag is cleared so nothing else acts on the same release.
      if (MainCanvas.pointerReleased
         && !MainCanvas.isPointerInRect(this.width, this.height, this.left, this.top)) {
         MainCanvas.goBack();
         MainCanvas.pointerReleased = false;
      }
   }
}
