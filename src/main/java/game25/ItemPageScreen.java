/*
 * Shows a paged list of ChatItem entries, ten per page, in one of three modes chosen by kind (0, 3
 * or 4), each with its own heading, row text and server request. updatePageInfo recomputes the
 * paging state (pageIndex, pageCount, itemsOnPage) whenever the page changes, and every lookup
 * into items offsets the visible row by pageIndex * 10. Picking a row opens a tip panel of action
 * buttons. Those actions and the mode-switch buttons send requests through PacketSender3, while
 * next and previous page are handled locally. paintItem draws each row using
 * BattleScreen.pvpNewIcons, which the constructor loads if absent.
 */
package game25;

public final class ItemPageScreen extends SelectDialog {

     public static ItemPageScreen instance;
     private int pageCount;
     /**
      * Zero-based page on show; a byte, so onRelease casts the clamped result back.
      */
     private byte pageIndex;
     /**
      * Rows on the current page, at most 10; bounds the selection in pressKeyButton and the scroll
      * height in layoutScrollBar.
      */
     private int itemsOnPage;
     private Button nextButton;
     private Button prevButton;
     private Button actionButton1;
     private Button actionButton2;
     private Button actionButton3;
     private ObjectList buttons = new ObjectList();
     /**
      * Position in buttons of the button for the current mode, so onConfirm can leave it out;
      * stays 0 for any kind other than 3 or 4.
      */
     private int modeIndex;

     public ItemPageScreen(byte mode, ObjectList list) {
          super(mode, list, "", 190, 180);
          if (mode == 0)
               heading = GameText.wantedListLabel;
          else if (mode == 3)
               heading = GameText.wantedIssuedLabel;
          // pageIndex must be set before updatePageInfo, which reads it together with items.
          pageIndex = 0;
          // Row height in pixels; paint, paintRowBackground and layoutScrollBar all step rows by
          // this value.
          padding = 42;
          // title is the text painted centred when the list is empty.
          title = GameText.emptyListLabel;
          updatePageInfo();
          // kind, set by the superclass from mode, maps 0, 3 and 4 to positions 0, 1 and 2,
          // matching the order in which the three mode buttons are added below.
          switch (kind) {
               case 0:
                    modeIndex = 0;
                    break;
               case 3:
                    modeIndex = 1;
                    break;
               case 4:
                    modeIndex = 2;
                    break;
          }
          nextButton = new Button(GameText.nextPageLabel, 12, this);
          prevButton = new Button(GameText.previousPageLabel, 13, this);
          // The inherited action button takes id 20, the per-row action handled in onRelease.
          actionButton.actionId = 20;
          actionButton1 = new Button(GameText.listLabel, 14, this);
          actionButton2 = new Button(GameText.issuedLabel, 15, this);
          actionButton3 = new Button(GameText.receivedWantedLabel, 16, this);
          buttons.add(actionButton1);
          buttons.add(actionButton2);
          buttons.add(actionButton3);
          if (GameMain.hasPointerEvents) {
               // On pointer devices the close button sits 14 pixels in from the right edge and 10
               // pixels above originY, and is painted as the overlay.
               closeButton.configure((originX + 20 + width) - 34, originY - 10, HudPanel.normalFont, "");
               overlay = closeButton;
          }
          setItems(widgets);
          // paintItem draws from pvpNewIcons[3], so the icons are loaded here if no earlier screen
          // did.
          if (BattleScreen.pvpNewIcons == null)
               BattleScreen.loadPvpNewIcons();
     }

     /**
      * Page buttons change pageIndex locally. The mode buttons send a request for that list with
      * -1 and then also reach the superclass handler. The row action 20 sends the selected entry's
      * chatId and returns at once.
      */
     public final void onRelease(int actionId, int y) {
          boolean refresh = false;
          byte oldPage = pageIndex;
          switch (actionId) {
               case 12:
                    pageIndex++;
                    // Clamped to the last page; if the index did not move, e.g. pressing next on
                    // page 3 of 3, the last-page message shows and the superclass handler runs
                    // instead of a refresh.
                    pageIndex = (byte) InterfacePanel.clampIndex(pageIndex, pageCount - 1, false);
                    if (oldPage == pageIndex) {
                         GameMain.showDialog(GameText.lastPageMessage, new ObjectList(), true);
                    } else {
                         refresh = true;
                    }
                    break;
               case 13:
                    pageIndex--;
                    // Same clamp at the low end: previous on the first page leaves pageIndex at 0
                    // and shows the first-page message.
                    pageIndex = (byte) InterfacePanel.clampIndex(pageIndex, pageCount - 1, false);
                    if (oldPage == pageIndex) {
                         GameMain.showDialog(GameText.firstPageMessage, new ObjectList(), true);
                    } else {
                         refresh = true;
                    }
                    break;
               case 14:
                    PacketSender3.getInstance().sendByteShortE((byte) 0, (short) -1);
                    break;
               case 15:
                    PacketSender3.getInstance().sendByteShortE((byte) 3, (short) -1);
                    break;
               case 16:
                    PacketSender3.getInstance().sendWantedAction((byte) 4, (short) -1, (byte) 0);
                    break;
               case 20:
                    // Kind 0 sends request 1 and kind 3 sends request 5 for the selected entry;
                    // kind 4 sends nothing.
                    if (kind == 0) {
                         PacketSender3.getInstance().sendWantedAction((byte) 1, (short) selectedUnit.chatId, (byte) 0);
                         return;
                    }
                    if (kind == 3)
                         PacketSender3.getInstance().sendWantedAction((byte) 5, (short) selectedUnit.chatId, (byte) 0);
                    return;
          }
          // A new page restarts selection at row 0 and recomputes itemsOnPage before
          // clampSelection bounds the row.
          if (refresh == true) {
               selectedRow = 0;
               updatePageInfo();
               clampSelection();
          } else {
               super.onRelease(actionId, y);
          }
     }

     public final void onSelect() {
          // Nothing to pick from an empty list.
          if (items.size() == 0)
               return;
          // Row plus page offset gives the list index: row 3 on the second page (pageIndex 1)
          // reads items[13].
          selectedUnit = (ChatItem) items.get(selectedRow + (pageIndex * 10));
          if (selectedUnit != null) {
               ObjectList buttons = new ObjectList();
               buttons.add(actionButton);
               GameMain.tipPanel.show(buttons, 2, selectedUnit.owner.name);
          }
     }

     /**
      * Builds the menu from the row action, added only when a row resolves to an entry, then both
      * page buttons and the two mode buttons other than the current one; the header falls back to
      * the menu label.
      */
     public final void onConfirm() {
          ObjectList buttons = new ObjectList();
          String header = GameText.menuLabel;
          if (items.size() > 0) {
               selectedUnit = (ChatItem) items.get(selectedRow + (pageIndex * 10));
               if (selectedUnit != null) {
                    buttons.add(actionButton);
                    header = selectedUnit.owner.name;
               }
          }
          buttons.add(nextButton);
          buttons.add(prevButton);
          // list-mode buttons, except the one for the current mode
          for (int i = 0; i < this.buttons.size(); i++)
               if (i != modeIndex)
                    buttons.add(this.buttons.get(i));
          GameMain.tipPanel.show(buttons, 2, header);
     }

     public final void paint(Painter g) {
          if (background != null)
               background.paint(g);
          // Only the background is drawn while the game map is the active screen.
          if (GameMain.screenManager == GameMain.gameMap)
               return;
          GameMain.applyCameraOffset(g);
          paintTitle(g);
          // Clips to the list area and shifts drawing up by the scroll position, so rows scroll
          // between the header and the footer.
          g.setClip(originX, GameMain.headerHeight + originY + rowPadding, width, listHeight - (rowPadding));
          g.translate(0, -scrollBar.targetPosition);
          int x = originX + 30;
          int y = GameMain.headerHeight + originY + 10;
          // showAnimation takes precedence, showing a loading icon that advances one frame every 6
          // ticks; next comes the empty-list title, then the rows.
          if (showAnimation) {
               LoadingIcon.iconSprite.drawFrame((GameMain.frameCounter / 6) % LoadingIcon.iconSprite.frameCount, originX + (width / 2), y + (padding), 0, 3, g);
          } else if (items.size() == 0) {
               Fonts.FontRenderer.drawText(g, title, originX + (width / 2), originY + ((height - 20) / 2), 2);
          } else {
               if (selectedRow >= 0)
                    paintRowBackground(g, x, y - 2, width - 40);
               for (int i = 0; i < 10; i++) {
                    // Each of the ten rows is drawn only if it overlaps the visible list band,
                    // widened by one row height on each side, after removing the scroll offset.
                    if (((y - scrollBar.targetPosition + padding >= GameMain.headerHeight + originY) && (y - scrollBar.targetPosition - padding <= GameMain.headerHeight + listHeight + originY))) {
                         paintItem(g, (ChatItem) items.get(i + (pageIndex * 10)), x, y, i, width - 60);
                    }
                    y += padding;
               }
          }
          GameMain.applyCameraOffset(g);
          if (widgets != null)
               for (int i = 0; i < widgets.size(); i++) {
                    Button b = (Button) widgets.get(i);
                    b.drawAtOrigin(g, b.originX, b.originY);
               }
          if (overlay != null) {
               overlay.drawAtOrigin(g, overlay.originX, overlay.originY);
          }
     }

     /**
      * Draws one 39-pixel panel row: name, a mode-specific second line (name for kind 0, hint for
      * kind 3), experience, level and avatar; baseX undoes the 42-pixel text indent so icons can
      * be placed from the row's left edge.
      */
     public final void paintItem(Painter g, ChatItem unit, int x, int y, int row, int rowWidth) {
          if (unit == null)
               return;
          InterfacePanel.drawPanel(g, x + 1, y, width - 61, 39);
          x += 42;
          Fonts.boldFont.drawText(g, unit.owner.name, x, y + 1, 0);
          if (kind == 0)
               Fonts.FontRenderer.drawText(g, new StringBuffer().append(GameText.byLabel).append(": ").append(unit.name).toString(), x, y + (GameMain.lineHeight) - 2, 0);
          else if (kind == 3)
               Fonts.FontRenderer.drawText(g, new StringBuffer().append(GameText.receiveLabel).append(": ").append(unit.hint).toString(), x, y + (GameMain.lineHeight) - 2, 0);
          InterfacePanel.icon80.drawFrame(0, x - 1, y + (GameMain.lineHeight << 1) - 6, 0, 0, g);
          Fonts.FontRenderer.drawText(g, InterfacePanel.formatDecimal((long) unit.owner.experience), x + 12, y + (GameMain.lineHeight << 1) - 5, 0);
          int baseX = x - 42;
          // For kind 3 entries with alignment 1, a highlight image is drawn at the row's
          // horizontal centre.
          if (kind == 3) {
               if (unit.alignment == 1)
                    g.drawSprite(InterfacePanel.highlightImage130, ((width - 60) / 2) + baseX - 7, y + 1, 0);
          }
          // Kind 0 picks the 7x7 icon cell at y 14 for pendingState 0 and the cell at y 7
          // otherwise.
          if (kind == 0)
               if (unit.pendingState == 0)
                    g.drawRegion(BattleScreen.pvpNewIcons[3], 0, 14, 7, 7, 0, (baseX + width - 60) - 10 - 1, y + (GameMain.lineHeight << 1) - 3, 0);
               else
                    g.drawRegion(BattleScreen.pvpNewIcons[3], 0, 7, 7, 7, 0, (baseX + width - 60) - 10 - 1, y + (GameMain.lineHeight << 1) - 3, 0);
          Mob.drawAvatar(g, unit.owner.appearanceId, unit.owner.hairColor, unit.owner.skinTone, baseX + 21, y + (padding / 2) + 35 - 4, 0);
          g.drawRegion(BattleScreen.normalStatusIcon, 0, 22, 10, 11, 0, baseX + 11, y + (GameMain.lineHeight << 1) - 3, 0);
          Fonts.FontRenderer.drawText(g, new StringBuffer().append(unit.owner.level).toString(), baseX + 24, y + (GameMain.lineHeight << 1) - 5, 0);
     }

     public final void paintTitle(Painter g) {
          InterfacePanel.drawPanelBox(g, originX, originY - 20, width, height + 20, 1);
          Fonts.titleFont.drawText(g, heading, originX + (width / 2), originY + (GameMain.headerHeight / 2) + 3, 2);
          // pageIndex is zero-based, so the footer shows e.g. 2/3 on the second of three pages; an
          // empty list shows 1/1 because updatePageInfo forces pageCount to at least 1.
          Fonts.boldFont.drawText(g, new StringBuffer().append(GameText.pageLabel).append(pageIndex + 1).append("/").append(pageCount).toString(), originX + (width / 2), originY + height - (GameMain.headerHeight / 2) - 20, 2);
     }

     public final void paintRowBackground(Painter g, int originX, int y, int w) {
          g.setColor(-4840926);
          // The outline is offset by selectedRow row heights and inset one pixel: with padding 42,
          // row 2 spans y+85 to y+125.
          g.drawRect(originX, y + (selectedRow * padding) + 1, width - 60, padding - 2);
     }

     public final void pressKeyButton() {
          super.pressKeyButton();
          // Base key handling can move selectedRow past the rows on a short last page, so it is
          // clamped to itemsOnPage - 1.
          selectedRow = InterfacePanel.clampIndex(selectedRow, itemsOnPage - 1, false);
     }

     public final void updateButtons() {
          super.updateButtons();
     }

     // ten rows per page
     private void updatePageInfo() {
          // With 23 items, page index 2 leaves 3 rows, while index 0 leaves 23, which the clamp
          // limits to 10; pageCount is 2 full pages plus 1 partial page, so 3.
          itemsOnPage = items.size() - (pageIndex * 10);
          itemsOnPage = InterfacePanel.clampIndex(itemsOnPage, itemsOnPage >= 10 ? 10 : itemsOnPage, false);
          pageCount = (items.size() / 10) + (items.size() % 10 != 0 ? 1 : 0);
          if (pageCount == 0)
               pageCount = 1;
     }

     public final void layoutScrollBar() {
          // Scrollable range is the rows' total height beyond the list area, plus rowPadding above
          // and below.
          int sH = (itemsOnPage * padding) - listHeight + (rowPadding << 1);
          scrollBar = new Scrollbar(originX, originY + GameMain.headerHeight, width, listHeight, sH, true);
          // Centres the selected row: with padding 42 and row 0, the position is 42 - listHeight /
          // 2.
          scrollBar.setPosition(((selectedRow + 1) * padding) - (listHeight / 2));
     }

     public final void init(int mode, ObjectList objectlist) {
          originX = originX;
          super.init(mode, objectlist);
          originX = originX;
     }

     public static void clearStatics() {
          instance = null;
     }

     static {
          // Class loading registers the class and runs initClass.
          Static.regClass(112);
          initClass();
     }

     public static void initClass() {
          IntRegistry.add(122);
          initStatics();
     }

     public static void initStatics() {
     }

}
