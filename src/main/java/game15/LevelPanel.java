package game15;

/**
 * A paged list of ranked entries. Kind 15 is an ordering mode in which each entry's priority is
 * chosen and the whole list is sent back.
 */
public final class LevelPanel extends ListPanel {
   private Widget prevButton;
   private Widget nextButton;
   private Widget deleteButton;
   private Widget pickButton;
   private Widget clearButton;
   private byte level;
   private int lastFrameTime = 0;
   private int frameIndex = 0;
   public static LevelPanel instance;

   public LevelPanel(byte var1, ObjectList var2, String var3, byte var4) {
      super(var1, var2, var3, 200, 180);
      // The page index is zero-based; the footer shows it plus one.
      this.level = var4;
      this.prevButton = new Widget(GameStrings.nextPageLabel, 12, this);
      this.nextButton = new Widget(GameStrings.previousPageLabel, 13, this);
      this.deleteButton = new Widget(GameStrings.updateLabel, 14, this);
      this.pickButton = new Widget(GameStrings.sortLabel, 15, this);
      this.clearButton = new Widget(GameStrings.doneLabel, 17, this);
      if (GameMain.touchEnabled) {
         // On touch, the close button sits above the top-right corner and also acts as the right
         // soft key.
         this.closeButton.configure(this.originX + 20 + this.width - 34, this.originY - 10, ItemPanel.headerFont, "");
         this.rightButton = this.closeButton;
      }

      // Kind 15 replaces the button set: pick is the centre soft key and done is the left one.
      // Pick is only listed without touch.
      if (var1 == 15) {
         this.pickButton = PanelRenderer.placeWidget(this.pickButton, 0);
         this.clearButton = PanelRenderer.placeWidget(this.clearButton, 1);
         this.centerButton = this.pickButton;
         this.leftButton = this.clearButton;
         this.buttons.clear();
         this.buttons.add(this.closeButton);
         if (!GameMain.touchEnabled) {
            this.buttons.add(this.pickButton);
         }

         this.buttons.add(this.clearButton);
      } else {
         this.layoutCardsAt(GameMain.menuBarHeight + 12, this.buttons);
      }

   }

   public final void onRelease(int var1, int var2) {
      switch(var1) {
      case 12:
         // Codes 12 and 13 request page level + 1 or level - 1 and return without the base
         // handling.
         PacketSender2.getInstance().sendThreeBytes((byte)3, this.kind, (byte)(this.level + 1));
         return;
      case 13:
         PacketSender2.getInstance().sendThreeBytes((byte)3, this.kind, (byte)(this.level - 1));
         return;
      case 14:
         // This opens the level panel and shows the waiting animation in place of the rows.
         GameMain.hud.levelPanel.activate();
         this.showingPreview = true;
         return;
      case 15:
         this.addRowButtons();
         break;
      case 16:
         // swap priorities with the entry that already holds the chosen one
         if (this.selectedItem != null) {
            int var3 = this.selectedItem.priority;

            for(int var4 = 0; var4 < this.items.size(); ++var4) {
               ChatEntry var5;
               if ((var5 = (ChatEntry)this.items.get(var4)).priority == var2) {
                  var5.priority = var3;
               }
            }

            this.selectedItem.priority = var2;
         }
         break;
      case 17:
         // The list is sorted before it is sent, and the panel then closes.
         MathUtil.sortItems(this.items);
         PacketSender2.getInstance().sendPartList(this.items);
         this.closeButton.activate();
      }

      // This runs for codes 15, 16, 17 and any unknown code.
      super.onRelease(var1, var2);
   }

   /**
    * This offers one position per entry, labelled 1 to n. Each sends code 16 with its zero-based
    * index. Nothing happens without a selected entry.
    */
   private void addRowButtons() {
      if (this.selectedItem != null) {
         ObjectList var1 = new ObjectList();
         int var2 = this.items.size();

         for(int var3 = 0; var3 < var2; ++var3) {
            Widget var4 = new Widget(GameStrings.rankPositionLabel + (var3 + 1), 16, var3, this);
            var1.add(var4);
         }

         GameMain.mapOverlay.showMenu(var1, (byte)2, GameStrings.sortLabel);
      }
   }

   public final void onSelect() {
      if (this.items.size() == 0) {
         return;
      }

      this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
      // Kind 15 goes straight to the position menu. Other kinds give no menu for the local
      // player's own entry, nor when it would be empty.
      if (this.kind == 15) {
         this.addRowButtons();
      } else if (this.selectedItem != null && this.selectedItem.entryId != GameScreen3.localPlayer.id) {
         ObjectList var1 = new ObjectList();
         if (this.selectedItem.state == 1) {
            var1.add(this.infoButton);
         }

         if (this.kind == 2) {
            var1.add(this.cancelButton);
         }

         if (var1.size() > 0) {
            GameMain.miniMap.showMenu(var1, (byte)2, this.selectedItem.title);
         }
      }

   }

   public final void onConfirm() {
      ObjectList var1 = new ObjectList();
      String var2 = GameStrings.menuLabel;
      if (this.items.size() > 0) {
         this.selectedItem = (ChatEntry)this.items.get(this.selectedRow);
         if (this.selectedItem != null && !GameMain.touchEnabled) {
            var1.add(this.infoButton);
            var2 = this.selectedItem.title;
         }
      }

      // The page buttons belong to kinds 4, 6, 7, 11 to 14, 16 and 17. Kind 2 gets update, plus
      // cancel without touch. Kind 15 gets sort.
      if (this.kind != 7 && this.kind != 6 && this.kind != 4 && this.kind != 11 && this.kind != 12 && this.kind != 13 && this.kind != 14 && this.kind != 17 && this.kind != 16) {
         if (this.kind == 2) {
            var1.add(this.deleteButton);
            if (!GameMain.touchEnabled) {
               var1.add(this.cancelButton);
            }
         } else if (this.kind == 15) {
            var1.add(this.pickButton);
         }
      } else {
         var1.add(this.prevButton);
         var1.add(this.nextButton);
      }

      GameMain.miniMap.showMenu(var1, (byte)2, var2);
   }

   public final void paintRow(Painter var1, ChatEntry var2, int var3, int var4, int var5, int var6) {
      if (var2 != null) {
         var1.setColor(-4942486);
         var1.fillRect(var3, var4 - 1, 28, 29);
         var1.fillRect(var3 + 32, var4 - 1, this.width - 32 - 60, 29);
         var1.setColor(-7373732);
         var1.fillRect(var3 + 1, var4, 26, 27);
         var1.fillRect(var3 + 32 + 1, var4, this.width - 34 - 60, 27);
         // Kind 15 shows the one-based priority. Otherwise priorities 0 to 2 get their own icon, 3
         // to 9 share icon 3, and 10 and up show a number.
         if (this.kind == 15) {
            Fonts.numberFont.drawText(var1, var2.priority + 1 + "", var3 + 14, var4 + 8, 2);
         } else if (var2.priority < 10) {
            if (PanelRenderer.icon100 == null) {
               // On the first call the sheet is only loaded, so that row's icon appears from the
               // next frame.
               PanelRenderer.icon100 = new TileSprite(ScaledImage.loadResource("/interface/icontop.png"), 24, 24);
            } else if (var2.priority < 3) {
               PanelRenderer.icon100.drawTile(var2.priority, var3 + 14, var4 + 14, 0, 3, var1);
            } else {
               PanelRenderer.icon100.drawTile(3, var3 + 14, var4 + 14, 0, 3, var1);
            }
         } else {
            Fonts.numberFont.drawText(var1, var2.priority + 1 + "", var3 + 14, var4 + 8, 2);
         }

         var3 += 32;
         // Special kinds show the colour icon, title and subtitle in place of the state icon.
         if (isSpecialKind(this.kind)) {
            SpriteHandle var7;
            if ((var7 = ItemDef.lookupIcon(var2.nickColor)) != null && var7.image != null) {
               // A scale of -1 means the frame count has not been worked out yet. A count of 1 or
               // less is drawn as a still image.
               if (var7.scale == -1) {
                  var7.updateScale();
               }

               if (var7.scale <= 1) {
                  var1.drawImage(var7.image, var3 + 10, var4 + 8, 3);
               } else {
                  // advance the animated icon; the last frame is held longer
                  int var8 = 3;
                  if (this.frameIndex >= var7.scale - 1) {
                     var8 = 15;
                  }

                  if (MathUtil.abs(GameMain.frameCounter - this.lastFrameTime) > var8) {
                     ++this.frameIndex;
                     if (this.frameIndex >= var7.scale) {
                        this.frameIndex = 0;
                     }

                     this.lastFrameTime = GameMain.frameCounter;
                  }

                  // The frames are square and stacked downwards. With a width of 20, frame 2
                  // starts at y 40.
                  var1.drawRegion(var7.image, 0, var7.width * (this.frameIndex % var7.scale), var7.width, var7.width, 0, var3 + 10, var4 + 8, 3);
               }
            }

            Fonts.textFont.drawText(var1, var2.title, var3 + 20, var4 + 2, 0);
            Fonts.FontRenderer.drawText(var1, var2.subtitle, var3 + 2, var4 + 1 + GameMain.lineHeight, 0);
         } else {
            String var9;
            if (this.kind == 15) {
               var9 = var2.title;
               if (var2.hidden) {
                  PanelRenderer.drawOutlinedText(var1, var9, var3 + 31 + 20, var4, 2, 0, 7);
               } else {
                  Fonts.textFont.drawText(var1, var9, var3 + 30 + 20, var4, 2);
               }

               Fonts.FontRenderer.drawText(var1, var2.subtitle, var3 + 25 + 25, var4 + GameMain.lineHeight, 2);
            } else {
               var9 = var2.title;
               PanelRenderer.icon77.drawTile(var2.state, var3 + 25, var4 + 5, 0, 3, var1);
               if (var2.hidden) {
                  PanelRenderer.drawOutlinedText(var1, var9, var3 + 31, var4, 0, 0, 7);
               } else {
                  Fonts.textFont.drawText(var1, var9, var3 + 30, var4, 0);
               }

               Fonts.FontRenderer.drawText(var1, var2.subtitle, var3 + 25, var4 + GameMain.lineHeight, 0);
               Character2.drawCropped(var1, var2.cropX, var2.cropY, var2.cropWidth, var3 + 10, var4 + this.padding / 2 + 32, 0);
            }
         }

      }
   }

   public final void paintTitle(Painter var1) {
      PanelRenderer.drawPanel(var1, this.originX, this.originY - 20, this.width, this.height + 20, 1);
      Fonts.headerFont.drawText(var1, this.title, this.originX + this.width / 2, this.originY + GameMain.menuBarHeight / 2 + 3, 2);
      if (this.kind != 15) {
         Fonts.textFont.drawText(var1, GameStrings.pagePrefix + (this.level + 1), this.originX + this.width / 2, this.originY + this.height - GameMain.menuBarHeight / 2 - 20, 2);
      }

   }

   public final void paintRowBackground(Painter var1, int var2, int var3, int var4) {
      var1.setColor(-4840926);
      // This fills both cells of the selected row, matching the rank and body boxes in paintRow.
      var1.fillRect(var2, var3 + this.selectedRow * this.padding, 29, 30);
      var1.fillRect(var2 + 31, var3 + this.selectedRow * this.padding, this.width - 32 - 60 + 1, 30);
   }

   /**
    * These kinds show a colour icon and title in place of the state icon.
    */
   public static boolean isSpecialKind(byte var0) {
      return var0 == 6 || var0 == 11 || var0 == 12 || var0 == 14 || var0 == 13;
   }

   public static void clearStatics() {
      instance = null;
   }

   public static void registerStatics() {
      IntList.add(49);
      initStatics();
   }

   public static void initStatics() {
   }

   static {
      Static.regClass(119);
      registerStatics();
   }
}
