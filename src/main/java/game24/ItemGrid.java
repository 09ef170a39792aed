/*
 * Draws and drives a scrollable grid of items in `columns` columns of square frameX cells. status
 * holds the selected cell index, with -1 meaning none. Keys (activateSlot) and pointer hits
 * (drawArrows) move it, and clampSelection or setItems(loadItems()) then rebuilds the action
 * buttons for the selected item. reset runs each frame: it steps the scroll physics, drops removed
 * selections and applies a one-shot pending selection. Subclasses hook in through loadItems,
 * createPrimaryButton, drawCellOverlay, drawExtras, onUpdate and onDraw, and the static current
 * points at the grid constructed last.
 */
package game24;

// 物品网格面板基类
public class ItemGrid extends InfoPanel {
  public ObjectList items = new ObjectList((byte) 0);

  /**
   * Passed to drawTooltip together with selectedItem.
   */
  public ObjectList previewItems = new ObjectList((byte) 0);

  /**
   * Holds the widgets that get input updates and are drawn while a dialog is open. In touch mode
   * setItems may replace it with the loaded list.
   */
  private ObjectList buttons = new ObjectList();

  public Item selectedItem;

  /**
   * pendingItem works with pendingSelect: reset consumes the flag once and moves status to the
   * item that matches both kind and itemId.
   */
  public static Item pendingItem;

  public static boolean pendingSelect;

  /**
   * When this is 101, start still selects the first cell even while the game is inactive.
   */
  public byte lastKey = 0;

  public ActionButton primaryButton;

  public ActionButton secondaryButton;

  public MessageBox inputField;

  /**
   * Every layout and index division uses this, so it must be non-zero while a grid is built, drawn
   * or navigated. resetFlags sets it to 5 and clears sets it to 0.
   */
  public static int columns;

  public static int counter;

  public ScrollPhysics scroll;

  public ScrollBar scrollBar = new ScrollBar();

  /**
   * When set, start sorts items once and then lowers the flag.
   */
  public static boolean pendingRefresh;

  /**
   * reset counts this down by one per frame until it reaches zero.
   */
  public int cooldown = 0;

  public static ItemGrid current;

  static {
    Static.regClass(80);
    cinitclone();
  }

  public static void resetFlags() {
    ItemGrid.pendingSelect = false;
    ItemGrid.columns = 5;
    ItemGrid.pendingRefresh = false;
  }

  public static void cinitclone() {
    IntegerRegistry.register(97);
    resetFlags();
  }

  public ItemGrid(String n, ObjectList il, int count, int x) {
    ItemGrid.current = this;
    this.label = n;
    this.items = il;
    // The grid is exactly `columns` cells wide, so any pointer x inside it maps to a column below
    // `columns`.
    this.buttonWidth = InfoPanel.frameX * ItemGrid.columns;
    this.titleX = x + InfoPanel.panelWidth / 2 - this.buttonWidth / 2 + 10;
    this.titleY = InfoPanel.panelTop + 32;
    this.tickCount = count;
    // The row count is rounded up. For count 12 and columns 5 there are 3 rows, so contentH is 3 *
    // frameX.
    int contentH = ((count - 1) / ItemGrid.columns + 1) * InfoPanel.frameX;
    // The scroll range is the content height minus the visible height, plus one speed of margin.
    this.scroll = new ScrollPhysics(this.titleX, this.titleY, this.buttonWidth,
        this.buttonHeight, contentH - this.buttonHeight + this.speed, true);
    // The scroll bar sits right of the grid, inset by half a speed at the top and shortened by two
    // speeds.
    this.scrollBar.setup(this.titleX + this.buttonWidth + this.speed,
        this.titleY + this.speed / 2, this.buttonHeight - (this.speed << 1));
  }

  @Override
  public final void start() {
    // Clearing ready hides the tooltip until a fresh timeout places it again.
    this.ready = false;
    this.timer = 0;
    if (ItemGrid.pendingRefresh) {
      this.items = Item.sortItems(this.items);
      ItemGrid.pendingRefresh = false;
    }
    // When active, the first cell is selected if any items exist; otherwise the selection is
    // cleared.
    if (Game.isActive()) {
      this.status = 0;
      if (this.items.size() > 0)
        setItems(loadItems());
    } else {
      this.status = -1;
      setItems(null);
      this.selectedItem = null;
      if (this.lastKey == 101) {
        this.status = 0;
        if (this.items.size() > 0)
          setItems(loadItems());
      }
    }
  }

  @Override
  public final void drawWidgets(Painter g) {
    Game.drawHeader(g);
    InterfaceDrawer.drawSlotFrame(g, this.titleX, this.titleY, this.buttonWidth,
        this.buttonHeight - this.speed, (byte) 0, 3);
    g.setClip(this.titleX - 1, this.titleY + 1, this.buttonWidth + 2,
        this.buttonHeight - 1 - this.speed);
    // After these translations, cell coordinates are content coordinates measured from the grid's
    // top-left, with the scroll offset already applied.
    g.translate(this.titleX, this.titleY);
    g.translate(0, -this.scroll.offset);
    for (int i = 0; i < this.items.size(); i++) {
      // Only rows that overlap the view are drawn: the row's bottom, top + frameX - 2, must reach
      // the offset and its top + 2 must not pass the offset plus the visible height. With frameX
      // 40 and offset 50, row 0 (bottom 38) is skipped and row 1 (top 40) is drawn.
      if (i / ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2
          + InfoPanel.frameX / 2 - 2 >= this.scroll.offset
          && i / ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2
              - InfoPanel.frameX / 2 + 2 <= this.scroll.offset
                  + (this.buttonHeight - 1 - this.speed)) {
        Item item = (Item) this.items.get(i);
        // Kinds 3, 102 and 103 get a cell-centred icon underneath the sprite.
        if (item.kind == 3 || item.kind == 102 || item.kind == 103)
          item.drawIcon(g,
              i % ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2,
              i / ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2,
              InfoPanel.frameX);
        item.drawSprite(g,
            i % ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2,
            i / ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX / 2,
            InfoPanel.frameX);
        if (item.kind == 4 && this.kind == 0)
          IconSheet.forId(item.icon).drawIcon(g,
              i % ItemGrid.columns * InfoPanel.frameX + 1,
              i / ItemGrid.columns * InfoPanel.frameX + 1,
              InfoPanel.frameX - 1);
        // The overlay hook is anchored at the cell's bottom-right corner.
        drawCellOverlay(g, item,
            i % ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX - 1,
            i / ItemGrid.columns * InfoPanel.frameX + InfoPanel.frameX - 1);
        // The selected cell gets a 1-pixel inset frame, plus a second one further in unless
        // highlighting is suppressed.
        if (this.status == i && MenuScreen.hasActiveFlag()) {
          g.setColor(-1);
          g.drawRect(i % ItemGrid.columns * InfoPanel.frameX + 1,
              i / ItemGrid.columns * InfoPanel.frameX + 1,
              InfoPanel.frameX - 2, InfoPanel.frameX - 2);
          if (!Game.highlightSuppressed)
            g.drawRect(i % ItemGrid.columns * InfoPanel.frameX + 2,
                i / ItemGrid.columns * InfoPanel.frameX + 2,
                InfoPanel.frameX - 4, InfoPanel.frameX - 4);
        }
      }
    }
    // 用空格子图填满最后一行
    if (this.tickCount % ItemGrid.columns != 0)
      for (int j = this.tickCount; j < this.tickCount
          + ItemGrid.columns - this.tickCount % ItemGrid.columns; j++)
        g.drawRegion(InterfaceDrawer.emptySlotSprite, 0, 0, InfoPanel.frameX - 1,
            InfoPanel.frameX - 1, 0,
            j % ItemGrid.columns * InfoPanel.frameX + 1,
            j / ItemGrid.columns * InfoPanel.frameX + 1, 0);
    g.setColor(-2701384);
    // These are columns - 1 vertical separators, spanning every row including empty filler cells.
    for (int k = 0; k < ItemGrid.columns - 1; k++)
      g.fillRect(InfoPanel.frameX + k * InfoPanel.frameX, 1, 1,
          InfoPanel.frameX * ((this.tickCount - 1) / ItemGrid.columns + 1));
    // These are rows + 1 horizontal lines, running from the top edge to the bottom of the last
    // row.
    for (int m = 0; m <= (this.tickCount - 1) / ItemGrid.columns + 1; m++)
      g.fillRect(1, InfoPanel.frameX * m, this.buttonWidth - 1, 1);
    Game.drawHeader(g);
    g.setColor(-9811158);
    g.drawRect(this.titleX, this.titleY + 2,
        0, this.buttonHeight - this.speed - 4);
    drawExtras(g, InfoPanel.panelLeft + 22,
        InfoPanel.panelTop + InfoPanel.panelHeight - 22);
    if (MenuScreen.hasActiveFlag()) {
      if (this.scroll.maxOffset > 0)
        this.scrollBar.draw(g);
      // The tooltip appears only after onTimeout has set ready and placed the popup.
      if (this.ready && this.selectedItem != null) {
        drawTooltip(g, this.selectedItem, this.previewItems, this.popupX,
            this.popupY, false, null, ShopMenu.selectedBonus);
        if (this.secondaryButton != null)
          this.secondaryButton.drawTop(g, this.secondaryButton.posX,
              this.secondaryButton.posY);
      }
      if (this.buttons != null && Game.isDialogOpen())
        for (int i1 = 0; i1 < this.buttons.size(); i1++) {
          ActionButton w = (ActionButton) this.buttons.get(i1);
          w.drawAt(g, w.posX, w.posY);
        }
      super.drawWidgets(g);
    }
  }

  public void drawCellOverlay(Painter painter, Item itm, int x, int y) {
  }

  public void drawExtras(Painter g, int x, int y) {
  }

  @Override
  public final void reset() {
    // Any scroll movement or dragging hides the tooltip. Only a still grid refreshes the
    // selection.
    int oldOffset = this.scroll.offset;
    this.scroll.step();
    this.scrollBar.updateThumb(this.scroll.offset, this.scroll.maxOffset);
    if (this.scroll.offset != oldOffset || this.scroll.dragging)
      this.ready = false;
    else if (this.selectedItem != null)
      refreshSelection();
    // When the selected item has been removed, the selection is dropped and status is clamped back
    // into range.
    if (this.selectedItem != null && this.selectedItem.removed) {
      this.selectedItem = null;
      clampSelection();
    }
    // The flag is consumed even when nothing matches, and a match is only looked for while
    // something is already selected.
    if (ItemGrid.pendingSelect) {
      ItemGrid.pendingSelect = false;
      if (this.selectedItem != null && ItemGrid.pendingItem != null) {
        for (int ii = 0; ii < this.items.size(); ii++) {
          Item itm = (Item) this.items.get(ii);
          if (itm.kind == ItemGrid.pendingItem.kind
              && itm.itemId == ItemGrid.pendingItem.itemId) {
            this.status = ii;
            this.onOpen();
            break;
          }
        }
      }
    }
    onUpdate();
    if (this.cooldown > 0)
      this.cooldown--;
  }

  public void onUpdate() {
  }

  @Override
  public final void activateSlot() {
    boolean moved = false;
    if (Game.isKeyPressed(0)) {
      // Pressing left in the first column hands focus away through setActiveValue(0) instead of
      // moving status.
      if (this.status % ItemGrid.columns == 0)
        MenuScreen.setActiveValue((byte) 0);
      else
        this.status--;
      Game.consumeKey(0);
      moved = true;
    } else if (Game.isKeyPressed(2)) {
      // Right is not bounded here; clampSelection pulls status back into range.
      this.status++;
      Game.consumeKey(2);
      moved = true;
    } else if (Game.isKeyPressed(1)) {
      if (this.status >= ItemGrid.columns)
        this.status -= ItemGrid.columns;
      Game.consumeKey(1);
      moved = true;
    } else if (Game.isKeyPressed(3)) {
      // Down only moves when the target index stays in range. With 12 items and 5 columns, index 6
      // moves to 11 but index 7 stays put.
      if (this.status < this.items.size() - ItemGrid.columns)
        this.status += ItemGrid.columns;
      Game.consumeKey(3);
      moved = true;
    }
    if (moved)
      clampSelection();
    super.activateSlot();
    handleKeys();
  }

  @Override
  public final void drawArrows() {
    this.scroll.updateX();
    if (Game.isMouseIn(this.titleX, this.titleY, this.buttonWidth, this.buttonHeight)) {
      // The cell index is column plus row times columns, and the row includes the scroll offset.
      // With frameX 40, titleX 100, titleY 60, offset 50 and the mouse at (185, 95), the column is
      // 2 and the row is 2, giving id 12.
      int id = (Game.mouseX
          - this.titleX) / InfoPanel.frameX + (
            Game.mouseY - this.titleY + this.scroll.offset
          ) / InfoPanel.frameX * ItemGrid.columns;
      int tot = this.items.size();
      if (id >= 0 && id < tot) {
        Game.mouseClicked = false;
        // Tapping the already-selected cell activates primaryButton, so a first tap selects and a
        // second tap acts.
        if (id == this.status) {
          new StringBuffer("menu perform id ").append(this.status);
          this.primaryButton.activate();
        } else {
          this.ready = false;
          this.status = id;
          setItems(loadItems());
        }
        if (!MenuScreen.hasActiveFlag())
          MenuScreen.setActiveValue((byte) 1);
      } else {
        // A hit inside the grid area but past the last item clears the selection.
        this.selectedItem = null;
        this.ready = false;
        this.status = -1;
        setItems(null);
      }
    }
    if (this.buttons != null)
      for (int j = 0; j < this.buttons.size(); j++)
        ((ActionButton) this.buttons.get(j)).updateInput();
    if (this.ready && this.secondaryButton != null)
      this.secondaryButton.updateInput();
    super.drawArrows();
  }

  public ObjectList loadItems() {
    return null;
  }

  public final void setItems(ObjectList lst) {
    // Every call first drops the old button references, so passing null leaves no buttons.
    this.moveImages = null;
    this.otherImages = null;
    this.buttons.clear();
    if (lst == null)
      return;
    ActionButton w = createPrimaryButton();
    if (w != null)
      lst.add(w);
    // With more than two entries, only primaryButton is shown, as a single entry point, instead of
    // the list itself.
    if (lst.size() > 2) {
      if (Game.touchMode) {
        this.primaryButton = InterfaceDrawer.placeWidget(this.primaryButton, 0);
        this.buttons.add(this.primaryButton);
        this.slotButton = this.primaryButton;
      } else {
        this.otherImages = this.primaryButton;
      }
      return;
    }
    if (Game.touchMode) {
      // In touch mode the list itself becomes buttons. Widget 0 becomes slotButton and widget 1
      // becomes pvpBars.
      this.buttons = lst;
      for (int i = 0; i < this.buttons.size(); i++) {
        ActionButton w2 = InterfaceDrawer.placeWidget((ActionButton)this.buttons.get(i), i);
        if (i == 0)
          this.slotButton = w2;
        if (i == 1)
          this.pvpBars = w2;
      }
    } else {
      // Without touch, the first two entries become otherImages and moveImages, and any others are
      // ignored.
      for (int i = 0; i < lst.size(); i++) {
        ActionButton w2 = (ActionButton) lst.get(i);
        if (i == 0)
          this.otherImages = w2;
        if (i == 1)
          this.moveImages = w2;
      }
    }
  }

  public ActionButton createPrimaryButton() {
    return null;
  }

  @Override
  public final void onTimeout() {
    // The popup goes one panel width to the right, just below the selected row in screen
    // coordinates (4 pixels past the row's bottom after scrolling).
    placePopup(this.selectedItem, this.titleX + InfoPanel.panelWidth,
        this.titleY
            + (this.status / ItemGrid.columns + 1) * InfoPanel.frameX
            - this.scroll.offset + 4);
    if (Game.touchMode)
      onDraw();
  }

  public void onDraw() {
  }

  @Override
  public final void onOpen() {
    Item item = (Item) this.items.get(this.status);
    // The item is swapped only when a selection already exists and differs, so this never starts a
    // selection from nothing.
    if (item != null && this.selectedItem != null && item != this.selectedItem) {
      this.selectedItem = item;
      this.ready = false;
    }
  }

  public final void clampSelection() {
    this.ready = false;
    // status is limited to the last item index, so with no items it can end up negative.
    this.status = InterfaceDrawer.clampIndex(this.status, this.items.size() - 1, false);
    // The scroll offset is aimed so the selected row's bottom sits mid-view. For status 11,
    // columns 5, frameX 40 and buttonHeight 120, that is 3 * 40 - 60 = 60.
    this.scroll.setOffset((this.status / ItemGrid.columns + 1) * InfoPanel.frameX - this.buttonHeight / 2);
    if (this.status >= 0)
      setItems(loadItems());
  }

  public static void clears() {
    pendingItem = null;
    pendingSelect = false;
    ItemGrid.columns = 0;
    ItemGrid.counter = 0;
    pendingRefresh = false;
    ItemGrid.current = null;
  }
}
