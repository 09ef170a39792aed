/*
 * Shows a paged list dialog of ten entries per page, in a mode chosen by its kind (0 and 3 set a
 * title and row text, and 0, 3 and 4 choose which action button to hide). An entry's position in
 * the whole list is selectedRow + pageIndex * 10, and onSelect, onConfirm and drawPanel all use
 * it. Page moves (actions 12 and 13) change pageIndex, recompute pageItemCount and pageCount
 * through updatePageInfo, and reset the selection. Action 20 sends the chosen entry's key, and
 * actions 14 to 16 send requests with -1. Scrolling and row clamping use pageItemCount, so it must
 * be kept current.
 */
package game19;

public final class InventoryPage extends ListDialog {
   private byte pageIndex;
   private int pageCount;
   private MenuItem nextButton;
   private MenuItem backButton9;
   private MenuItem sellButton;
   private MenuItem equipButton;
   private MenuItem discardButton;
   private ObjectList actionButtons = new ObjectList();
   /**
    * Index into actionButtons of the one button onConfirm leaves out: kind 0 hides sellButton, 3
    * hides equipButton, 4 hides discardButton, and any other kind keeps the default 0.
    */
   private int selectedActionIndex;
   /**
    * Number of rows on the current page, from 0 to 10, set only by updatePageInfo.
    */
   private int pageItemCount;
   public static InventoryPage instance;

   public InventoryPage(byte type, ObjectList items) {
      super(type, items, "", 190, 180);
      if(type == 0) {
         title = GameStrings.bagTitle;
      } else if(type == 3) {
         title = GameStrings.sellTitle;
      }

      pageIndex = 0;
      // Row height in pixels. Each drawn row, the highlight box and the scroll range are spaced by
      // it.
      panelHeight28 = 42;
      message = GameStrings.emptyMessage;
      updatePageInfo();
      switch(kind) {
      case 0:
         selectedActionIndex = 0;
         break;
      case 3:
         selectedActionIndex = 1;
         break;
      case 4:
         selectedActionIndex = 2;
      }

      // Despite the field names, backButton9 carries action 12, which moves to the next page, and
      // nextButton carries 13, which moves back.
      backButton9 = new MenuItem(GameStrings.nextPageLabel, 12, this);
      nextButton = new MenuItem(GameStrings.prevPageLabel, 13, this);
      // Reassigning the shared select button's action code routes its release to case 20 in
      // onRelease.
      selectButton.actionCode = 20;
      sellButton = new MenuItem(GameStrings.listLabel, 14, this);
      equipButton = new MenuItem(GameStrings.equipLabel, 15, this);
      discardButton = new MenuItem(GameStrings.discardLabel, 16, this);
      actionButtons.add(sellButton);
      actionButtons.add(equipButton);
      actionButtons.add(discardButton);
      if(GameMain.hasPointer) {
         // On pointer devices closeButton is placed near the panel's top right and drawn on its
         // own as primaryButton.
         closeButton.setLayout(elapsed + 20 + originX - 34, cursorX - 10, HudScreen.fontRegular, "");
         primaryButton = closeButton;
      }

      layoutRow(buttons);
      // drawEntry reads pvpNewIcons[3], so the icons are loaded here if no earlier code has loaded
      // them.
      if(PlayScreen.pvpNewIcons == null) {
         PlayScreen.loadPvpNewIcons();
      }

   }

   public final void onRelease(int actionId, int param) {
      boolean pageChanged = false;
      byte previousPage = pageIndex;
      switch(actionId) {
      case 12:
         ++pageIndex;
         // If the index after clampIndex equals the previous one, the page is treated as unchanged
         // and a notice list is shown instead of moving.
         pageIndex = (byte)UiRenderer.clampIndex(pageIndex, pageCount - 1, false);
         if(previousPage == pageIndex) {
            GameMain.showList(GameStrings.noNextPageMessage, new ObjectList(), true);
         } else {
            pageChanged = true;
         }
         break;
      case 13:
         --pageIndex;
         pageIndex = (byte)UiRenderer.clampIndex(pageIndex, pageCount - 1, false);
         if(previousPage == pageIndex) {
            GameMain.showList(GameStrings.noPrevPageMessage, new ObjectList(), true);
         } else {
            pageChanged = true;
         }
         break;
      case 14:
         // Actions 14 to 16 send their request and then, since pageChanged stays false, still
         // reach super.onRelease below.
         PacketSender2.getInstance().sendByteShortOp7((byte)0, (short)-1);
         break;
      case 15:
         PacketSender2.getInstance().sendByteShortOp7((byte)3, (short)-1);
         break;
      case 16:
         PacketSender2.getInstance().sendWantedAction((byte)4, (short)-1, (byte)0);
         break;
      case 20:
         // The opcode depends on kind (1 for kind 0, 5 for kind 3); for other kinds nothing is
         // sent.
         if(kind == 0) {
            PacketSender2.getInstance().sendWantedAction((byte)1, (short)selectedEntry.key, (byte)0);
         } else if(kind == 3) {
            PacketSender2.getInstance().sendWantedAction((byte)5, (short)selectedEntry.key, (byte)0);
         }
         // Returning here skips both the page refresh and super.onRelease.
         return;
      }

      if(pageChanged) {
         // The selection goes back to the first row of the new page. updatePageInfo runs before
         // refreshSelection so that pageItemCount already matches the new page.
         selectedRow = 0;
         updatePageInfo();
         refreshSelection();
      } else {
         super.onRelease(actionId, param);
      }

   }

   public final void onSelect() {
      if(entries.size() != 0) {
         // The page-relative row is mapped into the whole list: row 3 on the second page
         // (pageIndex 1) is entry 13.
         selectedEntry = (Contact)entries.get(selectedRow + pageIndex * 10);
         if(selectedEntry != null) {
            ObjectList menu = new ObjectList();
            menu.add(selectButton);
            GameMain.backupMenu.openMenu(menu, 2, selectedEntry.owner.name);
         }
      }

   }

   public final void onConfirm() {
      ObjectList menu = new ObjectList();
      String menuTitle = GameStrings.menuLabel;
      if(entries.size() > 0) {
         // Only entries.size() > 0 is checked here, so selectedRow is taken as already valid for
         // the current page.
         selectedEntry = (Contact)entries.get(selectedRow + pageIndex * 10);
         if(selectedEntry != null) {
            menu.add(selectButton);
            menuTitle = selectedEntry.owner.name;
         }
      }

      // The page buttons are added whether or not a row is chosen, so paging is always reachable
      // from this menu.
      menu.add(backButton9);
      menu.add(nextButton);

      for(int index = 0; index < actionButtons.size(); ++index) {
         if(index != selectedActionIndex) {
            menu.add(actionButtons.get(index));
         }
      }

      GameMain.backupMenu.openMenu(menu, 2, menuTitle);
   }

   public final void drawPanel(ScreenGraphics g) {
      if(name != null) {
         name.draw(g);
      }

      // Nothing else is drawn while the main screen is the login screen.
      if(GameMain.mainScreen != GameMain.loginScreen) {
         GameMain.topBarHeight(g);
         drawTitle(g);
         g.setClip(elapsed, cursorX + GameMain.topBarHeight + padding, originX, listHeight - padding);
         // Content is shifted up by the scroller's target, so rowY stays in unscrolled list
         // coordinates.
         g.translate(0, -scrollArea.target);
         int textX = elapsed + 30;
         int rowY = cursorX + GameMain.topBarHeight + 10;
         int index;
         if(animating) {
            // The loading animation advances one frame every 6 ticks: a frameCounter of 25 gives
            // frame 4, wrapped by the animation's frameCount.
            index = GameMain.frameCounter / 6 % DialogWidget.animation.frameCount;
            DialogWidget.animation.drawFrame(index, elapsed + originX / 2, rowY + panelHeight28, 0, 3, g);
         } else if(entries.size() != 0) {
            // The highlight is drawn before the rows, so row content is painted over it.
            if(selectedRow >= 0) {
               drawHighlight(g, textX, rowY - 2, originX - 40);
            }

            index = 0;

            while(true) {
               if(index >= 10) {
                  break;
               }

               // only rows inside the visible scroll window are drawn
               if(rowY - scrollArea.target + panelHeight28 >= GameMain.topBarHeight + cursorX && rowY - scrollArea.target - panelHeight28 <= GameMain.topBarHeight + listHeight + cursorX) {
                  // The loop always runs ten times; entries missing from a short last page reach
                  // drawEntry, which draws nothing for null.
                  Contact entry = (Contact)entries.get(index + pageIndex * 10);
                  drawEntry(g, entry, textX, rowY, index, originX - 60);
               }

               // Rows are spaced by panelHeight28, the same step drawHighlight uses, so the box
               // lines up with selectedRow.
               rowY += panelHeight28;
               ++index;
            }
         } else {
            Fonts.FontRenderer.drawText(g, message, elapsed + originX / 2, cursorX + (panelWidth29 - 20) / 2, 2);
         }

         GameMain.topBarHeight(g);
         if(buttons != null) {
            for(index = 0; index < buttons.size(); ++index) {
               MenuItem button = (MenuItem)buttons.get(index);
               button.drawAt(g, button.posX, button.posY);
            }
         }

         if(primaryButton != null) {
            primaryButton.drawAt(g, primaryButton.posX, primaryButton.posY);
         }
      }

   }

   public final void drawEntry(ScreenGraphics g, Contact entry, int x, int y, int row, int width) {
      if(entry != null) {
         UiRenderer.drawCornerFrame(g, x + 1, y, originX - 61, 39);
         // Text starts 42 px right of the frame's left edge, leaving room for the colour patch and
         // level badge drawn at left.
         x += 42;
         Fonts.textFont.drawText(g, entry.owner.name, x, y + 1, 0);
         // The second line depends on kind: the entry name for kind 0, avatarUrl after
         // receiveLabel for kind 3, and nothing otherwise.
         if(kind == 0) {
            Fonts.FontRenderer.drawText(g, GameStrings.nameLabel + ": " + entry.name, x, y + GameMain.rowHeight - 2, 0);
         } else if(kind == 3) {
            Fonts.FontRenderer.drawText(g, GameStrings.receiveLabel + ": " + entry.avatarUrl, x, y + GameMain.rowHeight - 2, 0);
         }

         UiRenderer.fontSet80.drawFrame(0, x - 1, y + (GameMain.rowHeight << 1) - 6, 0, 0, g);
         Fonts.FontRenderer.drawText(g, UiRenderer.formatScaled((long)entry.owner.experience), x + 12, y + (GameMain.rowHeight << 1) - 5, 0);
         int left = x - 42;
         if(kind == 3 && entry.visibility == 1) {
            g.drawImage(UiRenderer.sprite130, left + (originX - 60) / 2 - 7, y + 1, 0);
         }

         if(kind == 0) {
            // In kind 0, priority picks one of two 7x7 cells from the same sheet: source y 14 for
            // priority 0, y 7 for any other priority.
            if(entry.priority == 0) {
               g.drawRegion(PlayScreen.pvpNewIcons[3], 0, 14, 7, 7, 0, left + originX - 60 - 10 - 1, y + (GameMain.rowHeight << 1) - 3, 0);
            } else {
               g.drawRegion(PlayScreen.pvpNewIcons[3], 0, 7, 7, 7, 0, left + originX - 60 - 10 - 1, y + (GameMain.rowHeight << 1) - 3, 0);
            }
         }

         // left is the original x again, so the patch, coin and level number sit inside the 42 px
         // margin.
         Character.drawColorPatch(g, entry.owner.headColor, entry.owner.bodyColor, entry.owner.legColor, left + 21, y + panelHeight28 / 2 + 35 - 4, 0);
         g.drawRegion(PlayScreen.coinIcon, 0, 22, 10, 11, 0, left + 11, y + (GameMain.rowHeight << 1) - 3, 0);
         Fonts.FontRenderer.drawText(g, "" + entry.owner.levelNumber, left + 24, y + (GameMain.rowHeight << 1) - 5, 0);
      }

   }

   public final void drawTitle(ScreenGraphics g) {
      UiRenderer.drawWindowBackground(g, elapsed, cursorX - 20, originX, panelWidth29 + 20, 1);
      Fonts.titleFont.drawText(g, title, elapsed + originX / 2, cursorX + GameMain.topBarHeight / 2 + 3, 2);
      // The page label is one-based: pageIndex 0 of 3 pages reads "<pagePrefix>1/3".
      Fonts.textFont.drawText(g, GameStrings.pagePrefix + (pageIndex + 1) + "/" + pageCount, elapsed + originX / 2, cursorX + panelWidth29 - GameMain.topBarHeight / 2 - 20, 2);
   }

   public final void drawHighlight(ScreenGraphics g, int x, int y, int width) {
      g.setColor(-4840926);
      g.drawRect(x, y + selectedRow * panelHeight28 + 1, originX - 60, panelHeight28 - 2);
   }

   public final void activateSlot() {
      super.activateSlot();
      // After the superclass has run, the row is clamped against this page's item count rather
      // than the whole list.
      selectedRow = UiRenderer.clampIndex(selectedRow, pageItemCount - 1, false);
   }

   public final void updateSlots() {
      super.updateSlots();
   }

   public final void rebuildScrollArea() {
      // The range counts only the current page: 10 rows of 42 px with listHeight 300 and padding 5
      // give 420 - 300 + 10 = 130.
      int scrollRange = pageItemCount * panelHeight28 - listHeight + (padding << 1);
      scrollArea = new DragScroller(elapsed, cursorX + GameMain.topBarHeight, originX, listHeight, scrollRange, true);
      // Centres the selected row: row 0 with listHeight 300 gives 42 - 150 = -108.
      scrollArea.setPosition((selectedRow + 1) * panelHeight28 - listHeight / 2);
   }

   // pages hold 10 entries each; there is always at least one page
   private void updatePageInfo() {
      // Rows left from this page onward: 23 entries at pageIndex 2 give 3. At pageIndex 0 the same
      // list gives 23, and clampIndex is passed an upper bound of 10.
      pageItemCount = entries.size() - pageIndex * 10;
      pageItemCount = UiRenderer.clampIndex(pageItemCount, pageItemCount >= 10?10:pageItemCount, false);
      // This is a ceiling division: 23 entries give 2 + 1 = 3 pages and 20 give 2. An empty list
      // gives 0, which is raised to 1 below.
      pageCount = entries.size() / 10 + (entries.size() % 10 != 0?1:0);
      if(pageCount == 0) {
         pageCount = 1;
      }

   }

   public final void layoutButtonsAt(int offset, ObjectList items) {
      elapsed += 0;
      super.layoutButtonsAt(offset, items);
      elapsed -= 0;
   }

   public static void initStatics() {
   }

   static {
      Static.regClass(112);
      initClass();
   }

   public static void initClass() {
      IntRegistry.addValue(122);
      initStatics();
   }

   public static void clearStatics() {
      // Only the reference is dropped; this class never assigns instance itself.
      instance = null;
   }
}
