/*
 * Scrollable popup that lists MenuItems pages stacked vertically, each rowHeight tall. Each page
 * shows a title sprite, a header, and its items split into a left and a right column, with a
 * separator below each page except the last. clearState is the per-frame update: it updates the
 * scrollbar, then handleSlotClicks closes the popup on a tap outside, then activateSlot moves
 * scrollOffset with up and down keys and scrolls to the chosen page. onPress closes popups for
 * action -1.
 */
package game14;

public final class MessageScreen extends MessageBox {
   /**
    * Holds MenuItems entries, cast in drawOverlay, one per vertical row.
    */
   public ObjectList pages = new ObjectList((byte)0);

   public final void onPress(int action, int slotIndex) {
      switch(action) {
      case -1:
         GameCanvas.closePopups();
         break;
      default:
      }

   }

   public final void drawOverlay(Painter g) {
      this.drawFrame(g, this.x, this.y, this.width, this.height);
      // Clip is inset 10 px horizontally and 8 px vertically; translating by the scroll offset
      // slides the rows under it.
      g.setClip(this.x + 10, this.y + 8, this.width - 20, this.height - 16);
      g.translate(0, -this.scrollBar.offset);
      int rowY = this.y;
      int rowX = this.x + 5;

      for(int page = 0; page < this.pages.size(); ++page) {
         MenuItems entry = (MenuItems)this.pages.get(page);
         // entry.count picks both the title sprite and the item layout below.
         WidgetRenderer.titleSprites.draw(entry.count, rowX + this.width / 2, rowY + 20, 0, 3, g);
         int itemCount = entry.items.length;
         int textY = rowY + 20 + 30;
         // Count 1 starts the text at rowY + 35 instead of rowY + 50.
         if (entry.count == 1) {
            textY = rowY + 35;
         }

         g.drawImage(WidgetRenderer.headerSprite, rowX + this.width / 2, rowY + this.rowHeight / 2 + 18, 3);

         for(int item = 0; item < itemCount; ++item) {
            // Count 2 draws a Crew caption above each value, with the first half of the items at a
            // quarter width and the rest at three quarters.
            if (entry.count == 2) {
               if (item < itemCount / 2) {
                  Fonts.leftColumnFont.drawString(g, TextResources.Crew, rowX + this.width / 4, textY - GameCanvas.lineHeight / 2, 2);
                  Fonts.leftColumnFont.drawString(g, entry.items[item], rowX + this.width / 4, textY + GameCanvas.lineHeight / 2, 2);
               } else {
                  Fonts.rightColumnFont.drawString(g, TextResources.Crew, rowX + this.width / 4 * 3, textY - GameCanvas.lineHeight / 2, 2);
                  Fonts.rightColumnFont.drawString(g, entry.items[item], rowX + this.width / 4 * 3, textY + GameCanvas.lineHeight / 2, 2);
               }
            } else if (item < itemCount / 2) {
               // selected 0 or 1 draws that column as outlined text; the two columns use different
               // outline colors.
               if (entry.selected == 0) {
                  WidgetRenderer.drawOutlinedText(g, entry.items[item], rowX + this.width / 4, textY + 30 * (item % (itemCount / 2)), 2, 6, 7);
               } else {
                  Fonts.leftColumnFont.drawString(g, entry.items[item], rowX + this.width / 4, textY + 30 * (item % (itemCount / 2)), 2);
               }
            } else if (entry.selected == 1) {
               WidgetRenderer.drawOutlinedText(g, entry.items[item], rowX + this.width / 4 * 3, textY + 30 * (item % (itemCount / 2)), 2, 4, 7);
            } else {
               Fonts.rightColumnFont.drawString(g, entry.items[item], rowX + this.width / 4 * 3, textY + 30 * (item % (itemCount / 2)), 2);
            }
         }

         // Separator of three 40 px steps; the third is cropped to 38x5.
         if (page < this.pages.size() - 1) {
            for(int segment = 0; segment < 3; ++segment) {
               if (segment == 2) {
                  g.drawRegion(WidgetRenderer.separatorSprite, 0, 0, 38, 5, 0, rowX + this.width / 2 - 60 + 80, rowY + this.rowHeight + 4, 0);
               } else {
                  g.drawImage(WidgetRenderer.separatorSprite, rowX + this.width / 2 - 60 + segment * 40, rowY + this.rowHeight + 4, 0);
               }
            }
         }

         rowY += this.rowHeight;
      }

      GameCanvas.applyCamera(g);
      // Touch screens get no drawn close tab.
      if (!GameCanvas.touchScreen && this.rightTab != null) {
         this.rightTab.draw(g, this.rightTab.x, this.rightTab.y);
      }

   }

   public final void clearState() {
      this.scrollBar.update();
      this.handleSlotClicks();
      this.activateSlot();
   }

   public final void activateSlot() {
      boolean moved = false;
      // Direction 1 moves up and 3 moves down; clearing the key makes each press move one page.
      if (GameCanvas.isDirectionHeld(1)) {
         --this.scrollOffset;
         GameCanvas.clearDirectionKeys(1);
         moved = true;
      } else if (GameCanvas.isDirectionHeld(3)) {
         ++this.scrollOffset;
         GameCanvas.clearDirectionKeys(3);
         moved = true;
      }

      if (moved) {
         // clampIndex bounds the offset against the last page index.
         this.scrollOffset = WidgetRenderer.clampIndex(this.scrollOffset, this.pages.size() - 1, false);
         if (GameCanvas.canUseTouch()) {
            // Centers the chosen row: offset 2, rowHeight 60 and height 136 scroll to 3*60 - 60 =
            // 120.
            this.scrollBar.scrollTo((this.scrollOffset + 1) * this.rowHeight - (this.height - 16) / 2);
         }
      }

      super.handleBaseInput();
   }

   public final void handleSlotClicks() {
      this.scrollBar.handlePointer();
      // Clearing pointerMoved consumes the tap so nothing else reacts to it.
      if (GameCanvas.pointerMoved && !GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
         GameCanvas.closePopups();
         GameCanvas.pointerMoved = false;
      }

   }
}
