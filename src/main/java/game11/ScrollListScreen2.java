package game11;

public final class ScrollListScreen2 extends MessagePanel2 {
   public ObjectList rows3 = new ObjectList((byte)0);

   public final void onClick(int var1, int var2) {
      switch(var1) {
      case -1:
         MainCanvas.closeAllScreens();
      default:
         break;
      }

   }

   public final void draw(Painter var1) {
      // Here width and height are the panel corner and x and y its size. The clip is inset 10 px
      // left and right and 8 px top and bottom.
      this.drawScrollPanel(var1, this.width, this.height, this.x, this.y);
      var1.setClip(this.width + 10, this.height + 8, this.x - 20, this.y - 16);
      // Shifting by the scroll offset moves every row, while the clip keeps them inside the panel.
      var1.translate(0, -this.scrollBar.scrollOffset);
      int var2 = this.height;
      int var3 = this.width + 5;

      for(int var4 = 0; var4 < this.rows3.size(); ++var4) {
         ListEntry var5 = (ListEntry) this.rows3.get(var4);
         cachedFontAe.drawValue(var5.count, var3 + this.x / 2, var2 + 20, 0, 3, var1);
         int var6 = var5.items.length;
         int var7 = var2 + 20 + 30;
         // A single-count entry starts its items 15 px higher.
         if(var5.count == 1) {
            var7 = var2 + 35;
         }

         var1.drawImage(InterfaceDrawer.headerIconB, var3 + this.x / 2, var2 + this.rowHeight / 2 + 18, 3);

         // The first half of the items goes in the left column and the rest in the right. With an
         // even count, item i shares a line with item i + n/2.
         for(int var8 = 0; var8 < var6; ++var8) {
            // Style 2 puts a crew label above each item. Style 0 outlines the left column and
            // style 1 the right.
            if(var5.selected == 2) {
               if(var8 < var6 / 2) {
                  Fonts.fontWide.drawLabel(var1, GameText.crewLabel, var3 + this.x / 4, var7 - MainCanvas.lineHeight / 2, 2);
                  Fonts.fontWide.drawLabel(var1, var5.items[var8], var3 + this.x / 4, var7 + MainCanvas.lineHeight / 2, 2);
               } else {
                  Fonts.fontNarrow.drawLabel(var1, GameText.crewLabel, var3 + this.x / 4 * 3, var7 - MainCanvas.lineHeight / 2, 2);
                  Fonts.fontNarrow.drawLabel(var1, var5.items[var8], var3 + this.x / 4 * 3, var7 + MainCanvas.lineHeight / 2, 2);
               }
            } else if(var8 < var6 / 2) {
               if(var5.selected == 0) {
                  InterfaceDrawer.drawOutlinedText(var1, var5.items[var8], var3 + this.x / 4, var7 + 30 * (var8 % (var6 / 2)), 2, 6, 7);
               } else {
                  Fonts.fontWide.drawLabel(var1, var5.items[var8], var3 + this.x / 4, var7 + 30 * (var8 % (var6 / 2)), 2);
               }
            } else if(var5.selected == 1) {
               InterfaceDrawer.drawOutlinedText(var1, var5.items[var8], var3 + this.x / 4 * 3, var7 + 30 * (var8 % (var6 / 2)), 2, 4, 7);
            } else {
               Fonts.fontNarrow.drawLabel(var1, var5.items[var8], var3 + this.x / 4 * 3, var7 + 30 * (var8 % (var6 / 2)), 2);
            }
         }

         // The separator is drawn only between entries. It has three segments 40 px apart, and the
         // last is cropped to 38x5.
         if(var4 < this.rows3.size() - 1) {
            for(int var9 = 0; var9 < 3; ++var9) {
               if(var9 == 2) {
                  var1.drawImageRegion(InterfaceDrawer.headerIconA, 0, 0, 38, 5, 0, var3 + this.x / 2 - 60 + 80, var2 + this.rowHeight + 4, 0);
               } else {
                  var1.drawImage(InterfaceDrawer.headerIconA, var3 + this.x / 2 - 60 + var9 * 40, var2 + this.rowHeight + 4, 0);
               }
            }
         }

         var2 += this.rowHeight;
      }

      MainCanvas.drawScene(var1);
      if(!MainCanvas.hasPointerEvents && this.rightOption != null) {
         this.rightOption.draw(var1, this.rightOption.posX, this.rightOption.posY);
      }

   }

   public final void onUpdate() {
      this.scrollBar.update();
      this.updateHover();
      this.triggerOption();
   }

   public final void triggerOption() {
      boolean var1 = false;
      if(MainCanvas.isKeyGroupHeld(1)) {
         // gap2 is the selected entry, bounded by wrapClamp against the last row index.
         --this.gap2;
         MainCanvas.clearKeyGroup(1);
         var1 = true;
      } else if(MainCanvas.isKeyGroupHeld(3)) {
         ++this.gap2;
         MainCanvas.clearKeyGroup(3);
         var1 = true;
      }

      if(var1) {
         this.gap2 = InterfaceDrawer.wrapClamp(this.gap2, this.rows3.size() - 1, false);
         if(MainCanvas.canShowTouchUi()) {
            // Scrolls so the selected row's bottom edge sits mid-view. With gap2 0, rowHeight 60
            // and y 200, that gives 60 - 92 = -32.
            this.scrollBar.scrollTo((this.gap2 + 1) * this.rowHeight - (this.y - 16) / 2);
         }
      }

      super.handleInputSuper();
   }

   public final void updateHover() {
      this.scrollBar.refresh();
      // A tap outside the panel closes every screen.
      if(MainCanvas.pointerClicked && !MainCanvas.isPointerAt(this.width, this.height, this.x, this.y)) {
         MainCanvas.closeAllScreens();
         MainCanvas.pointerClicked = false;
      }

   }
}
