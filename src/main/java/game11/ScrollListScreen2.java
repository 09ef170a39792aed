/*
 * Lists entries in a scrolling panel, each with its count, an icon and its item strings split into
 * two columns, and a separator between entries. Key groups 1 and 3 move the selected index gap2
 * and, on touch-capable devices, scroll that row toward the middle. A click outside the panel
 * closes every screen. Here width and height hold the panel's left and top edges and x and y its
 * size.
 */
package game11;

public final class ScrollListScreen2 extends MessagePanel2 {
   public ObjectList rows3 = new ObjectList((byte)0);

   public final void onClick(int action, int arg) {
      switch(action) {
      case -1:
         MainCanvas.closeAllScreens();
      default:
         break;
      }

   }

   public final void draw(Painter painter) {
      this.drawScrollPanel(painter, this.width, this.height, this.x, this.y);
      // The clip is the panel inset by 10 horizontally and 8 vertically, and the translate shifts
      // all rows up by the scroll offset.
      painter.setClip(this.width + 10, this.height + 8, this.x - 20, this.y - 16);
      painter.translate(0, -this.scrollBar.scrollOffset);
      int rowY = this.height;
      int left = this.width + 5;

      for(int index = 0; index < this.rows3.size(); ++index) {
         ListEntry entry = (ListEntry) this.rows3.get(index);
         cachedFontAe.drawValue(entry.count, left + this.x / 2, rowY + 20, 0, 3, painter);
         int count = entry.items.length;
         // Item text starts 50 below the row top, or 35 when the entry's count is 1.
         int textY = rowY + 20 + 30;
         if(entry.count == 1) {
            textY = rowY + 35;
         }

         painter.drawImage(InterfaceDrawer.headerIconB, left + this.x / 2, rowY + this.rowHeight / 2 + 18, 3);

         // The first half of the items goes in the left column at a quarter of the width and the
         // rest in the right column at three quarters, stacked 30 apart. With 4 items, items 0 and
         // 2 sit at textY and items 1 and 3 at textY + 30.
         for(int itemIndex = 0; itemIndex < count; ++itemIndex) {
            // selected 2 puts crewLabel above every item; otherwise selected 0 outlines the left
            // column and selected 1 outlines the right one.
            if(entry.selected == 2) {
               if(itemIndex < count / 2) {
                  Fonts.fontWide.drawLabel(painter, GameText.crewLabel, left + this.x / 4, textY - MainCanvas.lineHeight / 2, 2);
                  Fonts.fontWide.drawLabel(painter, entry.items[itemIndex], left + this.x / 4, textY + MainCanvas.lineHeight / 2, 2);
               } else {
                  Fonts.fontNarrow.drawLabel(painter, GameText.crewLabel, left + this.x / 4 * 3, textY - MainCanvas.lineHeight / 2, 2);
                  Fonts.fontNarrow.drawLabel(painter, entry.items[itemIndex], left + this.x / 4 * 3, textY + MainCanvas.lineHeight / 2, 2);
               }
            } else if(itemIndex < count / 2) {
               if(entry.selected == 0) {
                  InterfaceDrawer.drawOutlinedText(painter, entry.items[itemIndex], left + this.x / 4, textY + 30 * (itemIndex % (count / 2)), 2, 6, 7);
               } else {
                  Fonts.fontWide.drawLabel(painter, entry.items[itemIndex], left + this.x / 4, textY + 30 * (itemIndex % (count / 2)), 2);
               }
            } else if(entry.selected == 1) {
               InterfaceDrawer.drawOutlinedText(painter, entry.items[itemIndex], left + this.x / 4 * 3, textY + 30 * (itemIndex % (count / 2)), 2, 4, 7);
            } else {
               Fonts.fontNarrow.drawLabel(painter, entry.items[itemIndex], left + this.x / 4 * 3, textY + 30 * (itemIndex % (count / 2)), 2);
            }
         }

         // No separator follows the last entry; the separator is three segments 40 apart, and the
         // third is cropped to 38 by 5 pixels.
         if(index < this.rows3.size() - 1) {
            for(int segment = 0; segment < 3; ++segment) {
               if(segment == 2) {
                  painter.drawImageRegion(InterfaceDrawer.headerIconA, 0, 0, 38, 5, 0, left + this.x / 2 - 60 + 80, rowY + this.rowHeight + 4, 0);
               } else {
                  painter.drawImage(InterfaceDrawer.headerIconA, left + this.x / 2 - 60 + segment * 40, rowY + this.rowHeight + 4, 0);
               }
            }
         }

         rowY += this.rowHeight;
      }

      MainCanvas.drawScene(painter);
      if(!MainCanvas.hasPointerEvents && this.rightOption != null) {
         this.rightOption.draw(painter, this.rightOption.posX, this.rightOption.posY);
      }

   }

   public final void onUpdate() {
      this.scrollBar.update();
      this.updateHover();
      this.triggerOption();
   }

   public final void triggerOption() {
      boolean moved = false;
      if(MainCanvas.isKeyGroupHeld(1)) {
         --this.gap2;
         MainCanvas.clearKeyGroup(1);
         moved = true;
      } else if(MainCanvas.isKeyGroupHeld(3)) {
         ++this.gap2;
         MainCanvas.clearKeyGroup(3);
         moved = true;
      }

      if(moved) {
         // gap2 goes through wrapClamp with the last row index as its bound before it is used to
         // scroll.
         this.gap2 = InterfaceDrawer.wrapClamp(this.gap2, this.rows3.size() - 1, false);
         if(MainCanvas.canShowTouchUi()) {
            // Places the bottom of row gap2 half the clip height below the view top; rowHeight
            // 100, gap2 2 and y 216 give 300 - 100 = 200.
            this.scrollBar.scrollTo((this.gap2 + 1) * this.rowHeight - (this.y - 16) / 2);
         }
      }

      super.handleInputSuper();
   }

   public final void updateHover() {
      this.scrollBar.refresh();
      // A click outside the panel rectangle closes all screens and is consumed so nothing else
      // handles it.
      if(MainCanvas.pointerClicked && !MainCanvas.isPointerAt(this.width, this.height, this.x, this.y)) {
         MainCanvas.closeAllScreens();
         MainCanvas.pointerClicked = false;
      }

   }
}
