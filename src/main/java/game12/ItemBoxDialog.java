/*
 * Popup that lays items out in a grid of four 46-pixel cells per row, with an action button and a
 * close button, and in one mode lets the user pick a single item. setUp sizes the panel from the
 * item count and adds a scroll bar for long lists. reset applies scroll inertia and slides the
 * panel; while it is open, it handles keys and then pointer hits. The mode passed to setUp is kept
 * in itemCount: mode 0 sends the action straight through MessageSender. The mode equal to
 * selectMode instead tracks a selected index in extraHeight, asks for confirmation and then sends
 * the choice together with the source card.
 */
package game12;

public final class ItemBoxDialog extends PopupDialog {
   /**
    * Entries shown in the grid in index order; index i sits at column i % 4 and row i / 4.
    */
   private Mob[] items;
   private int headerHeight = 22;
   /**
    * Card whose name appears in the confirmation text and whose index and kind are sent with the
    * choice; the send is skipped when it is null.
    */
   private Card source;
   /**
    * Mode value that enables selection; set to 1 at class set-up and to 0 by clears.
    */
   private static byte selectMode;

   public static void initSelectMode() {
      selectMode = (byte)1;
   }

   public static void cinitclone() {
      Loader.addValue(117);
      initSelectMode();
   }

   public final void setUp(byte mode, String title, Mob[] items, String actionLabel, Card source) {
      // itemCount holds the mode here, not a count.
      this.itemCount = mode;
      this.items = items;
      this.title = title;
      this.source = source;
      this.rowHeight = 46;
      this.headerHeight = 22;
      this.itemX = 212;
      if (this.itemX > GameScreen.screenWidth) {
         this.itemX = GameScreen.screenWidth;
      }

      // Short lists shrink the panel to fit, e.g. 3 items give 3 * 46 + 28 = 166 pixels wide.
      if (items.length < 4) {
         this.itemX = items.length * 46 + 14 + 14;
      }

      // One row per four items plus one extra row of height, capped at 200: 9 items give 8 / 4 + 2
      // = 4 rows and 4 * 46 + 5 = 189; 13 items give 5 rows and 235, which is capped to 200.
      int lines = (items.length - 1) / 4 + 2;
      this.itemY = lines * 46 + 5;
      if (this.itemY > 200) {
         this.itemY = 200;
      }

      this.maxWidth = this.itemX;
      this.itemWidth = GameScreen.centerX - this.itemX / 2;
      this.itemHeight = GameScreen.centerY - this.itemY / 2 - 5;
      // Lists of twelve or more items get a scroll bar whose range is the grid height minus the
      // visible height less 5; with 13 items the visible height is 200 - 22 - 11 - 10 = 157 and
      // the range is 4 * 46 - 152 = 32.
      if (items.length / 4 >= 3) {
         int viewHeight = this.itemY - this.headerHeight - this.headerHeight / 2 - 10;
         this.scrollBar = new ScrollPhysics(this.itemWidth, this.headerHeight + 10, this.itemX, viewHeight, ((items.length - 1) / 4 + 1) * this.rowHeight - (viewHeight - 5), false);
      }

      MenuEntry actionButton = new MenuEntry(actionLabel, 14, 0, this);
      this.buttons.add(actionButton);
      this.mainButton = new MenuEntry(GameStrings.closeLabel, 10, this);
      // In selection mode the close button gets id -1 instead of 10.
      if (mode == selectMode) {
         this.mainButton = new MenuEntry(GameStrings.closeLabel, -1, this);
      }

      this.buttons.add(this.mainButton);
      if (MainCanvas.isTouchMode()) {
         this.primaryButton = actionButton;
         this.secondaryButton = this.mainButton;
         this.mainButton = InterfaceRenderer.positionWidget(this.mainButton, 2);
      }

      if (MainCanvas.touchEnabled) {
         // With touch enabled, the close button is placed near the panel's top-right corner with
         // an empty label.
         this.mainButton.configure(this.itemWidth + this.itemX - 20, this.itemHeight + 19, ItemSlotPanel.fontSmall, "");
      }

      InterfaceRenderer.positionWidget(actionButton, 0);
      this.currentWidth = this.itemX;
      // extraHeight -1 means no item is selected yet.
      this.extraHeight = -1;
   }

   public final void renderWidgets(CanvasPainter painter) {
      InterfaceRenderer.drawPanel(painter, GameScreen.centerX - this.currentWidth / 2, this.itemHeight, this.currentWidth, this.itemY, 0);
      MainCanvas.drawDialogs(painter);
      int listTop = this.itemHeight + this.headerHeight + 10;
      CanvasPainter target = painter;
      target.setColor(-805042);
      target.fillRoundRect(this.itemWidth + 20, this.itemHeight + 12, this.itemX - 40, 16);
      InterfaceRenderer.drawTextOutlined(painter, this.title, this.itemWidth + this.itemX / 2, this.itemHeight + 15, 2, 6, 5);
      InterfaceRenderer.drawLevelBox(painter, this.itemWidth + 10, listTop, this.itemX - 20, this.itemY - this.headerHeight - this.headerHeight / 2 - 10, (byte)0, 4);
      // Clips drawing to the list box, so scrolled cells stay inside it.
      painter.setClip(GameScreen.centerX - this.currentWidth / 2, listTop + 2, this.currentWidth, this.itemY - this.headerHeight - this.headerHeight / 2 - 14);
      if (this.scrollBar != null) {
         painter.translate(0, -this.scrollBar.target);
      }

      // Only visible rows are drawn, e.g. with scroll target 50 the rows run from 50 / 46 = 1 up
      // to (50 + 23) / 46 + 4 = 5 exclusive, so rows 1 to 4.
      for(int i = 0; i < this.items.length; ++i) {
         // only rows inside the scrolled view are drawn
         if (this.scrollBar == null || i / 4 >= this.scrollBar.target / this.rowHeight && i / 4 < (this.scrollBar.target + this.rowHeight / 2) / this.rowHeight + 4) {
            // Cell centres step by rowHeight from the list's top-left; tickWidgets uses the same
            // positions less half a cell as the top-left corner of each hit box.
            int cellX = this.itemWidth + 14 + this.rowHeight / 2 + i % 4 * this.rowHeight + 2;
            int cellY = listTop + this.rowHeight / 2 + i / 4 * this.rowHeight + 5;
            Mob item = this.items[i];
            int boxStyle = 1;
            int labelColor = -8628420;
            // Cells whose kind9 is 1, and the selected cell in selection mode, use box style 2 and
            // the second label colour.
            if (item.kind9 == 1 || this.itemCount == selectMode && this.extraHeight == i) {
               boxStyle = 2;
               labelColor = -14689466;
            }

            InterfaceRenderer.drawDecoratedBox(painter, cellX - this.rowHeight / 2, cellY - this.rowHeight / 2, this.rowHeight - 4, this.rowHeight - 4, boxStyle);
            // Items with a negative timer get only the empty box; otherwise the item, then either
            // icon frame 4 (kind9 2) or its extra value, then a name label are drawn.
            if (item.timer >= 0) {
               item.drawAt(painter, cellX + 3, cellY - 8);
               if (item.kind9 == 2) {
                  PopupDialog.iconSprite.drawFrame(4, cellX - 9, cellY - 8, 0, 3, painter);
               } else {
                  Fonts.fontSmall.drawText(painter, new StringBuffer().append(item.extra).toString(), cellX - 13, cellY - 12, 2);
               }

               painter.setColor(labelColor);
               painter.fillRoundRect(cellX - this.rowHeight / 2 + 2, cellY + this.rowHeight / 2 - 15, this.rowHeight - 8, 10);
               Fonts.fontTiny.drawText(painter, item.name, cellX - 2, cellY + this.rowHeight / 2 - 16, 2);
            }
         }
      }

      MainCanvas.drawDialogs(painter);

      for(int i = 0; i < this.buttons.size(); ++i) {
         MenuEntry entry;
         (entry = (MenuEntry)this.buttons.get(i)).draw(painter, entry.x, entry.y);
      }

   }

   public final void reset() {
      if (this.scrollBar != null) {
         this.scrollBar.applyInertia();
      }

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
      if (this.scrollBar != null) {
         // Up and down keys scroll by one lineHeight rather than moving the selection.
         if (MainCanvas.isKeyPressed(1)) {
            MainCanvas.consumeKey(1);
            ScrollPhysics scroll = this.scrollBar;
            scroll.setOffset(scroll.offset - MainCanvas.lineHeight);
         } else if (MainCanvas.isKeyPressed(3)) {
            MainCanvas.consumeKey(3);
            ScrollPhysics scroll = this.scrollBar;
            scroll.setOffset(scroll.offset + MainCanvas.lineHeight);
         }
      }

      if (this.itemCount == selectMode) {
         if (MainCanvas.isKeyPressed(0)) {
            MainCanvas.consumeKey(0);
            // Moving left stops at 0 and from the unselected state -1 selects item 0; moving right
            // stops at the last item.
            if (this.extraHeight > 0) {
               --this.extraHeight;
            }

            if (this.extraHeight == -1) {
               this.extraHeight = 0;
            }
         } else if (MainCanvas.isKeyPressed(2)) {
            MainCanvas.consumeKey(2);
            if (this.extraHeight < this.items.length - 1) {
               ++this.extraHeight;
            }
         }
      }

      // updateBase runs the inherited key handling after the list keys.
      super.updateBase();
   }

   public final void tickWidgets() {
      if (this.scrollBar != null) {
         this.scrollBar.updateVertical();
      }

      if (this.itemCount == selectMode) {
         int listTop = this.itemHeight + this.headerHeight + 10;

         for(int i = 0; i < this.items.length; ++i) {
            int cellX = this.itemWidth + 14 + i % 4 * this.rowHeight + 2;
            // Hit boxes use the same grid as renderWidgets, shifted up by the scroll target; a hit
            // only changes the selection, and the inherited handling still runs afterwards.
            int cellY = listTop + i / 4 * this.rowHeight + 5 - (this.scrollBar != null ? this.scrollBar.target : 0);
            if (MainCanvas.isInside(cellX, cellY, this.rowHeight, this.rowHeight)) {
               this.extraHeight = i;
            }
         }
      }

      super.tickWidgets();
   }

   public final void onRelease(int id, int arg) {
      switch (id) {
         case 14:
            // Mode 0 sends the button's arg as a single byte and does nothing else.
            if (this.itemCount == 0) {
               MessageSender.getInstance().sendByteK((byte)arg);
               break;
            }

            if (this.itemCount == selectMode) {
               // A valid selection opens a confirmation naming the item and the source card, whose
               // confirm button carries id 16; with nothing selected a message is shown instead.
               if (this.extraHeight >= 0 && this.extraHeight <= this.items.length - 1) {
                  String[] names = new String[]{this.items[this.extraHeight].name, this.source.name};
                  ObjectList confirmButtons = new ObjectList();
                  confirmButtons.add(new MenuEntry(GameStrings.confirmLabel, 16, this));
                  MainCanvas.openDialog(TextUtil.format(GameStrings.chooseTakeFormat, names), confirmButtons, true);
                  break;
               }

               MainCanvas.showMessage(GameStrings.noGiftBoxItemMsg);
            }
            break;
         case 16:
            // Sends the source card's index and kind with the selected index as a byte, then
            // closes the sub-dialog even when source is null.
            if (this.source != null) {
               MessageSender.getInstance().sendByteShortByteAlt(this.source.index, this.source.kind, (byte)this.extraHeight);
            }

            MainCanvas.closeSubDialog();
            break;
         default:
            super.onRelease(id, arg);
      }

   }

   public static void clears() {
      // Sets the selection mode value to 0; initSelectMode restores 1.
      selectMode = 0;
   }

   static {
      Static.regClass(8);
      cinitclone();
   }
}
