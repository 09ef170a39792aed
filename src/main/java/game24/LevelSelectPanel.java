package game24;

/**
 * This list is paged by levelIndex. Kind 15 is a reorder mode where each entry's extra holds its
 * position.
 */
public final class LevelSelectPanel extends ListPanel2 {
   private ActionButton increaseButton;
   private ActionButton decreaseButton;
   private ActionButton openButton;
   private ActionButton editButton;
   private ActionButton deleteButton;
   private byte levelIndex;
   public static LevelSelectPanel instance;
   private int lastAnimTime = 0;
   private int frameIndex = 0;

   static {
      Static.regClass(119);
      cinitclone();
   }

   /**
    * var4 is the zero-based page index and is shown to the user plus one.
    */
   public LevelSelectPanel(byte var1, ObjectList var2, String var3, byte var4) {
      super(var1, var2, var3, 200, 180);
      this.levelIndex = var4;
      this.increaseButton = new ActionButton(GameTexts.nextPageLabel, 12, this);
      this.decreaseButton = new ActionButton(GameTexts.previousPageLabel, 13, this);
      this.openButton = new ActionButton(GameTexts.updateLabel, 14, this);
      this.editButton = new ActionButton(GameTexts.sortLabel, 15, this);
      this.deleteButton = new ActionButton(GameTexts.doneLabel, 17, this);
      if (Game.touchMode) {
         ((ListPanel2)this).inputField.setLabel(this.x + 20 + this.width - 34, this.y - 10, InfoPanel.skinLeft, "");
         ((ListPanel2)this).rightButton = ((ListPanel2)this).inputField;
      }

      // Kind 15 replaces the default buttons with sort (action 15) and done (action 17). In touch
      // mode sort is reached only through centerButton.
      if (var1 == 15) {
         this.editButton = InterfaceDrawer.placeWidget(this.editButton, 0);
         this.deleteButton = InterfaceDrawer.placeWidget(this.deleteButton, 1);
         ((ListPanel2)this).centerButton = this.editButton;
         ((ListPanel2)this).leftButton = this.deleteButton;
         ((ListPanel2)this).buttons.clear();
         ((ListPanel2)this).buttons.add(((ListPanel2)this).inputField);
         if (!Game.touchMode) {
            ((ListPanel2)this).buttons.add(this.editButton);
         }

         ((ListPanel2)this).buttons.add(this.deleteButton);
      } else {
         this.layoutButtonsAt(Game.lineHeight + 12, ((ListPanel2)this).buttons);
      }

   }

   public final void onDrag(int var1, int var2) {
      switch(var1) {
      // Page requests return immediately and never reach super.onDrag.
      case 12:
         MessageSender.getInstance().sendThreeBytes((byte)3, ((ListPanel2)this).kind, (byte)(this.levelIndex + 1));
         return;
      case 13:
         MessageSender.getInstance().sendThreeBytes((byte)3, ((ListPanel2)this).kind, (byte)(this.levelIndex - 1));
         return;
      case 14:
         // This hides the host and sets showingAnimation, and it also skips super.onDrag.
         Game.panelHost.instance.hide();
         ((ListPanel2)this).showingAnimation = true;
         return;
      case 15:
         this.rebuildNumbers();
         break;
      // This swaps positions: the entry already holding position var2 takes the selected entry's
      // old position. For example, if the selection is at 4 and 1 is picked, the entry at 1 moves
      // to 4 and the selection gets 1, so positions stay unique.
      case 16:
         if (((ListPanel2)this).selectedItem != null) {
            int var3 = ((ListPanel2)this).selectedItem.extra;

            for(int var4 = 0; var4 < ((ListPanel2)this).items.size(); ++var4) {
               SocialEntry var5;
               if ((var5 = (SocialEntry)((ListPanel2)this).items.get(var4)).extra == var2) {
                  var5.extra = var3;
               }
            }

            ((ListPanel2)this).selectedItem.extra = var2;
         }
         break;
      case 17:
         // The list is sorted before it is sent so the message carries the new order.
         MathUtil.sortBySortKey(((ListPanel2)this).items);
         MessageSender.getInstance().sendMemberList(((ListPanel2)this).items);
         ((ListPanel2)this).inputField.activate();
      }

      super.onDrag(var1, var2);
   }

   /**
    * This offers one button per position, labelled 1..n. Each carries action 16 with the
    * zero-based position as its parameter. Nothing happens without a selection.
    */
   private void rebuildNumbers() {
      if (((ListPanel2)this).selectedItem != null) {
         ObjectList var1 = new ObjectList();
         int var2 = ((ListPanel2)this).items.size();

         for(int var3 = 0; var3 < var2; ++var3) {
            ActionButton var4 = new ActionButton(GameTexts.slotPositionPrefix + (var3 + 1), 16, var3, this);
            var1.add(var4);
         }

         Game.itemDialog.showMenu(var1, 2, GameTexts.sortLabel);
      }
   }

   /**
    * In kind 15 this opens the position picker. Otherwise the player's own entry gets no menu, and
    * a menu with no buttons is not shown.
    */
   public final void onSelect() {
      if (((ListPanel2)this).items.size() != 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         if (((ListPanel2)this).kind == 15) {
            this.rebuildNumbers();
         } else if (((ListPanel2)this).selectedItem != null && ((ListPanel2)this).selectedItem.key != GameScene.session.speciesId) {
            ObjectList var1 = new ObjectList();
            if (((ListPanel2)this).selectedItem.state == 1) {
               var1.add(((ListPanel2)this).selectButton);
            }

            if (((ListPanel2)this).kind == 2) {
               var1.add(((ListPanel2)this).closeButton);
            }

            if (var1.size() > 0) {
               Game.menuDialog.showMenu(var1, 2, ((ListPanel2)this).selectedItem.name);
            }
         }
      }
   }

   public final void onConfirm() {
      ObjectList var1 = new ObjectList();
      String var2 = GameTexts.menuLabel;
      if (((ListPanel2)this).items.size() > 0) {
         ((ListPanel2)this).selectedItem = (SocialEntry)((ListPanel2)this).items.get(((ListPanel2)this).selectedRow);
         if (((ListPanel2)this).selectedItem != null && !Game.touchMode) {
            var1.add(((ListPanel2)this).selectButton);
            var2 = ((ListPanel2)this).selectedItem.name;
         }
      }

      // Kinds 4, 6, 7, 11–14, 16 and 17 get page buttons. Kind 2 gets open (and close without
      // touch), and kind 15 gets sort.
      if (((ListPanel2)this).kind != 7 && ((ListPanel2)this).kind != 6 && ((ListPanel2)this).kind != 4 && ((ListPanel2)this).kind != 11 && ((ListPanel2)this).kind != 12 && ((ListPanel2)this).kind != 13 && ((ListPanel2)this).kind != 14 && ((ListPanel2)this).kind != 17 && ((ListPanel2)this).kind != 16) {
         if (((ListPanel2)this).kind == 2) {
            var1.add(this.openButton);
            if (!Game.touchMode) {
               var1.add(((ListPanel2)this).closeButton);
            }
         } else if (((ListPanel2)this).kind == 15) {
            var1.add(this.editButton);
         }
      } else {
         var1.add(this.increaseButton);
         var1.add(this.decreaseButton);
      }

      Game.menuDialog.showMenu(var1, 2, var2);
   }

   public final void paintRow(Painter var1, SocialEntry var2, int var3, int var4, int var5, int var6) {
      if (var2 == null) {
         return;
      }
      var1.setColor(-4942486);
      // Each row has a 28-pixel rank cell on the left and a body cell starting 32 pixels in.
      var1.fillRect(var3, var4 - 1, 28, 29);
      var1.fillRect(var3 + 32, var4 - 1, this.width - 32 - 60, 29);
      var1.setColor(-7373732);
      var1.fillRect(var3 + 1, var4, 26, 27);
      var1.fillRect(var3 + 32 + 1, var4, this.width - 34 - 60, 27);
      if (((ListPanel2)this).kind == 15) {
         Fonts.numberFont.drawText(var1, String.valueOf(var2.extra + 1), var3 + 14, var4 + 8, 2);
      } else if (var2.extra < 10) {
         // The medal sheet is loaded on first use. The row that triggers the load draws no rank
         // that frame.
         if (InterfaceDrawer.icon100 == null) {
            InterfaceDrawer.icon100 = new SpriteSheet(LoadedImage.loadResource("/interface/icontop.png"), 24, 24);
         } else if (var2.extra < 3) {
            InterfaceDrawer.icon100.drawFrame(var2.extra, var3 + 14, var4 + 14, 0, 3, var1);
         } else {
            InterfaceDrawer.icon100.drawFrame(3, var3 + 14, var4 + 14, 0, 3, var1);
         }
      } else {
         Fonts.numberFont.drawText(var1, String.valueOf(var2.extra + 1), var3 + 14, var4 + 8, 2);
      }

      var3 += 32;
      if (isSpecialType(((ListPanel2)this).kind)) {
         SpriteFrame var7;
         if ((var7 = Item2.getSmallIcon(var2.iconIndex)) != null && var7.image != null) {
            // A ratio of -1 means the frame count is not known yet.
            if (var7.ratio == -1) {
               var7.refreshSizeAndRatio();
            }

            // Frames are stacked vertically as squares of side width, so frame n starts at y = n *
            // width.
            if (var7.ratio <= 1) {
               var1.drawImage(var7.image, var3 + 10, var4 + 8, 3);
            } else {
               // the last frame is held longer than the others
               int var8 = 3;
               // frameIndex and lastAnimTime belong to the panel, so every animated row shares one
               // counter.
               if (this.frameIndex >= var7.ratio - 1) {
                  var8 = 15;
               }

               // abs keeps the timer advancing even if tick moves backwards.
               if (MathUtil.abs(Game.tick - this.lastAnimTime) > var8) {
                  ++this.frameIndex;
                  if (this.frameIndex >= var7.ratio) {
                     this.frameIndex = 0;
                  }

                  this.lastAnimTime = Game.tick;
               }

               var1.drawRegion(var7.image, 0, this.frameIndex % var7.ratio * var7.width, var7.width, var7.width, 0, var3 + 10, var4 + 8, 3);
            }
         }

         Fonts.font.drawText(var1, var2.name, var3 + 20, var4 + 2, 0);
         Fonts.shortFont.drawText(var1, var2.shortName, var3 + 2, var4 + 1 + Game.textOffset, 0);
      } else if (((ListPanel2)this).kind == 15) {
         String var10 = var2.name;
         if (var2.muted) {
            InterfaceDrawer.drawOutlinedText(var1, var10, var3 + 31 + 20, var4, 2, 0, 7);
         } else {
            Fonts.font.drawText(var1, var10, var3 + 30 + 20, var4, 2);
         }

         Fonts.shortFont.drawText(var1, var2.shortName, var3 + 25 + 25, var4 + Game.textOffset, 2);
      } else {
         String var9 = var2.name;
         InterfaceDrawer.icon77.drawFrame(var2.state, var3 + 25, var4 + 5, 0, 3, var1);
         if (var2.muted) {
            InterfaceDrawer.drawOutlinedText(var1, var9, var3 + 31, var4, 0, 0, 7);
         } else {
            Fonts.font.drawText(var1, var9, var3 + 30, var4, 0);
         }

         Fonts.shortFont.drawText(var1, var2.shortName, var3 + 25, var4 + Game.textOffset, 0);
         Character.drawPreview(var1, var2.posX, var2.posY, var2.posZ, var3 + 10, var4 + this.rowHeight / 2 + 32, 0);
      }

   }

   public final void paintHeader(Painter var1) {
      InterfaceDrawer.drawPanelFrame(var1, this.x, this.y - 20, this.width, this.height + 20, 1);
      Fonts.titleFont.drawText(var1, ((ListPanel2)this).heading, this.x + this.width / 2, this.y + Game.lineHeight / 2 + 3, 2);
      if (((ListPanel2)this).kind != 15) {
         // The page number is shown one-based.
         Fonts.font.drawText(var1, GameTexts.pagePrefix + (this.levelIndex + 1), this.x + this.width / 2, this.y + this.height - Game.lineHeight / 2 - 20, 2);
      }

   }

   /**
    * The cursor fills the same two cells as paintRow, one pixel wider.
    */
   public final void paintCursor(Painter var1, int var2, int var3, int var4) {
      var1.setColor(-4840926);
      var1.fillRect(var2, var3 + ((ListPanel2)this).selectedRow * this.rowHeight, 29, 30);
      var1.fillRect(var2 + 31, var3 + ((ListPanel2)this).selectedRow * this.rowHeight, this.width - 32 - 60 + 1, 30);
   }

   /**
    * Kinds 6 and 11–14 draw an item icon instead of a state icon and character preview.
    */
   public static boolean isSpecialType(byte var0) {
      return var0 == 6 || var0 == 11 || var0 == 12 || var0 == 14 || var0 == 13;
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      StaticInit.touch(49);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }
}
