/*
 * Shows a scrollable grid of item slots, `columns` wide, and lets the player move a selection over
 * it with keys or a pointer. The constructor fixes the grid geometry and scroll range. Then
 * `tick`, `activateShortcut` and `updateHover` move `state` (the selected index) and the scroll
 * position, and `drawAll` paints only the rows in view. When the selection changes,
 * `getSelectedItems` and `setItems` rebuild the action buttons for it. After scrolling has been
 * still for a while, a popup is placed under the selected row. Subclasses fill in the empty hooks
 * to supply the buttons, extra drawing and per-tick work.
 */
package game20;

public class InventoryPanel extends BattlePanel {
  /**
   * `columns` is shared by every panel and is a divisor in the constructor, drawing and hit tests,
   * so `resetState` must have set it to 5 before a panel is built; after `clears` it is 0.
   */
  public static int columns, cellCount;
  public static boolean needsReload;
  public Item selectedItem;
  public static Item pendingItem;
  public static boolean pendingSelect;
  public ActionButton primaryButton3, secondaryButton2;
  public PromptDialog quantityDialog;
  public static InventoryPanel current;
  public ObjectList items = new ObjectList((byte) 0);
  public ObjectList extraItems = new ObjectList((byte) 0);
  private ObjectList buttons = new ObjectList();
  public byte inputEvent = 0;
  public Scroller scrollState;
  public ScrollBar scrollBar = new ScrollBar();
  public int delayTicks = 0;

  static {
    Static.regClass(80);
    registerAndReset();
  }

  public static void resetState() {
    InventoryPanel.pendingSelect = false;
    columns = 5;
    needsReload = false;
  }
  public static void registerAndReset() {
    IdRegistry.register(97);
    InventoryPanel.resetState();
  }
  public InventoryPanel(String title, ObjectList list, int count, int x) {
    super();
    current = this;
    label = title;
    items = list;
    // The scroll range counts full rows, rounded up. For example, 12 slots in 5 columns give
    // (11/5+1)=3 rows, so the content height is 3*panelX minus the visible height plus padding.
    gridWidth = panelX * columns;
    gridX = x + panelWidth32 / 2 - this.gridWidth / 2 + 10;
    gridY = panelTop + 32;
    unitLevel = count;
    // scrollable height of all rows beyond the visible area
    int rows = ((count - 1) / columns + 1) * panelX -
        this.gridHeight + gridPadding;
    scrollState = new Scroller(gridX, gridY, gridWidth, gridHeight,
        rows, true);
    scrollBar.init(gridX + gridWidth + gridPadding,
        gridY + this.gridPadding / 2, this.gridHeight - (this.gridPadding << 1));
  }
  public final void markActive() {
    idle = false;
    idleTicks = 0;
    // re-sort the list after it was changed
    if (InventoryPanel.needsReload) {
      items = Item.sortItems(this.items);
      InventoryPanel.needsReload = false;
    }
    if (MainCanvas.usesPointerInput()) {
      state = 0;
      if (items.size() > 0) {
        setItems(getSelectedItems());
      }
    } else {
      state = -1;
      setItems(null);
      selectedItem = null;
      if (inputEvent == 101) {
        state = 0;
        if (this.items.size() > 0) {
          setItems(getSelectedItems());
        }
      }
    }
  }
  public final void drawAll(Painter painter) {
    MainCanvas.beginPaint(painter);
    PanelRenderer.drawSlotFrame(painter, gridX, gridY,
        gridWidth, gridHeight - gridPadding, (byte) 0, 3);
    painter.setClipRect(
        gridX - 1, gridY + 1, gridWidth + 2,
        gridHeight - 1 - gridPadding);
    painter.translate(gridX, gridY);
    painter.translate(0, -scrollState.targetPosition);
    // Drawing happens in grid-local coordinates shifted up by the scroll offset, so item i sits at
    // column i%columns and row i/columns.
    for (int i2 = 0; i2 < items.size(); i2++) {
      // skip rows outside the visible area
      if ((i2 / columns) * panelX +
          (panelX / 2) + (panelX / 2) - 2 < scrollState.targetPosition ||
          (i2 / columns) * panelX +
          (panelX / 2) - (panelX / 2) + 2 > scrollState.targetPosition +
          gridHeight - 1 - gridPadding) {
        continue;
      }
      Item item;
      if ((item = (Item) items.get(i2)).category == 3 ||
          item.category == 102 || item.category == 103) {
        item.drawIcon(painter, (i2 % columns) * panelX + (panelX / 2),
            (i2 / columns) * panelX + (panelX / 2),
            panelX);
      }
      item.drawItem(painter, (i2 % columns) * panelX + (panelX / 2),
          (i2 / columns) * panelX + (panelX / 2),
          panelX);
      // Category 4 items overlay a buff icon looked up by their cooldown value, and only when
      // unitType is 0.
      if (item.category == 4 && unitType == 0) {
        BuffIcon.getById(item.cooldown).draw(painter,
            (i2 % columns) * panelX + 1, (i2 / columns) * panelX + 1,
            panelX - 1);
      }
      drawItemExtras(painter, item,
          (i2 % columns) * panelX + (panelX) - 1, (i2 / columns) * panelX + (panelX) - 1);
      // The highlight is drawn only while this panel is the active screen element. Compact mode
      // gets a single-pixel frame instead of a double one.
      if (state == i2 && ScreenState.isActiveSelected()) {
        painter.setColor(-1);
        painter.drawRect((i2 % columns) * panelX + 1,
            (i2 / columns) * panelX + 1, panelX - 2, panelX - 2);
        if (!MainCanvas.compactMode) {
          painter.drawRect((i2 % columns) * panelX + 2,
              (i2 / columns) * panelX + 2, panelX - 4, panelX - 4);
        }
      }
    }
    // Pads the last row with empty-slot sprites. For example, unitLevel 12 with 5 columns gives
    // 12%5=2, so slots 12, 13 and 14 are filled.
    if (unitLevel % columns != 0) { // fill empty grid slots
      for (int i = unitLevel; i < unitLevel + (columns - unitLevel % columns); i++) {
        painter.drawRegion(PanelRenderer.sprite11, 0, 0, panelX - 1, panelX - 1, 0,
            (i % columns) * panelX + 1, (i / columns) * panelX + 1, 0);
      }
    }
    painter.setColor(-2701384);
    // Draws columns-1 inner vertical lines, each as tall as all rows.
    for (int i = 0; i < columns - 1; i++) {
      // slot border
      painter.fillRect(panelX + (i * panelX), 1,
          1, panelX * ((unitLevel - 1) / columns + 1));
    }
    // The inclusive bound gives rows+1 horizontal lines, so both the top and bottom edges are
    // drawn.
    for (int i2 = 0; i2 <= (unitLevel - 1) / columns + 1; i2++) {
      // slot border
      painter.fillRect(1, (i2 * panelX),
          gridWidth - 1, 1);
    }
    // Called again so the overlay, popup and buttons are drawn outside the clip and translation
    // set for the grid.
    MainCanvas.beginPaint(painter);
    painter.setColor(-9811158);
    painter.drawRect(gridX, gridY + 2, 0, gridHeight - gridPadding - 4);
    drawOverlay(painter, panelY + 22, panelTop + panelHeight31 - 22);
    if (ScreenState.isActiveSelected()) {
      if (scrollState.maxPosition > 0) {
        scrollBar.draw(painter);
      }
      if (idle && selectedItem != null) {
        drawItemPopup(painter, selectedItem,
            extraItems,
            popupX, popupY,
            false, null, ShopTab.pendingValue);
        if (secondaryButton2 != null) {
          secondaryButton2.drawAt(painter, secondaryButton2.anchorX, secondaryButton2.anchorY);
        }
      }
      if (buttons != null
          && MainCanvas.isUiVisible()) {
        for (int i3 = 0; i3 < buttons.size(); i3++) {
          ActionButton button;
          (button = (ActionButton) buttons.get(i3)).drawButton(painter,
              button.anchorX, button.anchorY);
        }
      }
      super.drawAll(painter);
    }
  }
  public void drawItemExtras(Painter painter, Item item,
      int posX, int posY) {
  }
  public void drawOverlay(Painter painter, int leftX, int rightX) {
  }
  /**
   * Runs once per frame. Idle ticking only advances while the scroll offset is unchanged and not
   * being dragged, so any scroll movement resets the popup delay.
   */
  public final void tick() {
    int oldScrollY = scrollState.targetPosition;
    scrollState.stepPhysics();
    scrollBar.updateScroll(scrollState.targetPosition,
        scrollState.maxPosition);
    if ((scrollState.targetPosition == oldScrollY) &&
        !scrollState.dragging) {
      if (selectedItem != null) {
        tickIdle();
      }
    } else {
      idle = false;
    }
    // When the selected item reports itself selected, the selection is dropped and
    // `scrollToSelection` rebuilds the buttons for the current index.
    if (selectedItem != null && selectedItem.isSelected) {
      selectedItem = null;
      scrollToSelection();
    }
    // The pending request is consumed on this tick even when no entry matches it. It only applies
    // while an item is already selected.
    if (InventoryPanel.pendingSelect) {
      InventoryPanel.pendingSelect = false;
      if (this.selectedItem != null
          && InventoryPanel.pendingItem != null) {
        // select the entry matching the pending item
        for (int i = 0; i < this.items.size(); i++) {
          Item item;
          if ((item = (Item) this.items.get(i)).category == InventoryPanel.pendingItem.category &&
              item.itemId == InventoryPanel.pendingItem.itemId) {
            this.state = i;
            this.syncSelection();
            break;
          }
        }
      }
    }
    onUpdate();
    if (delayTicks > 0) {
      delayTicks--;
    }
  }
  public void onUpdate() {
  }
  /**
   * Left at column 0 hands focus to the screen element at index 0 instead of moving. Right has no
   * bound here and relies on the clamp in `scrollToSelection`.
   */
  public final void activateShortcut() {
    boolean stateChanged = false;
    if (MainCanvas.isKeyDown(0)) { // left
      if (state % columns == 0) {
        ScreenState.setActiveIndex((byte) 0);
      } else {
        state--;
      }
      MainCanvas.consumeKey(0);
      stateChanged = true;
    } else if (MainCanvas.isKeyDown(2)) { // right
      state++;
      MainCanvas.consumeKey(2);
      stateChanged = true;
    } else if (MainCanvas.isKeyDown(1)) { // up
      if (state >= columns) {
        state -= columns;
      }
      MainCanvas.consumeKey(1);
      stateChanged = true;
    } else if (MainCanvas.isKeyDown(3)) { // down
      // Down moves only when a full row lies below. With 12 items in 5 columns, index 6 goes to
      // 11, but index 7 stays because index 12 does not exist.
      if (state < items.size() - columns) {
        state += columns;
      }
      MainCanvas.consumeKey(3);
      stateChanged = true;
    }
    if (stateChanged) {
      scrollToSelection();
    }
    super.activateShortcut();
    refreshState();
  }
  public final void updateHover() {
    scrollState.updateOnTick();
    if (MainCanvas.isPointerInRect(gridX, gridY,
        gridWidth, gridHeight)) {
      // Maps the pointer to a slot index. For example, with panelX 40 and 5 columns, a pointer 85
      // right of and 30 below the grid origin, at scroll 50, gives 85/40=2 plus ((30+50)/40)*5=10,
      // so index 12.
      int i2 = (MainCanvas.pointerX - gridX) / panelX + ((MainCanvas
          .pointerY - gridY + scrollState.targetPosition) / panelX) *
          columns;
      if (i2 >= 0 && i2 < items.size()) {
        MainCanvas.pointerReleased = false;
        // A tap on the already selected slot runs its primary action. A tap on another slot only
        // selects it, so activation needs two taps.
        if (i2 == state) { // select
          new StringBuffer("menu perform id ").append(state);
          primaryButton3.activate();
        } else { // hover
          idle = false;
          state = i2;
          setItems(getSelectedItems());
        }
        if (!ScreenState.isActiveSelected()) {
          ScreenState.setActiveIndex((byte) 1);
        }
      } else { // nothing selected
        selectedItem = null;
        idle = false;
        state = -1;
        setItems(null);
      }
    }
    if (buttons != null) {
      for (int i = 0; i < buttons.size(); i++) {
        ((ActionButton) buttons.get(i)).handleInput();
      }
    }
    if (idle && secondaryButton2 != null) {
      secondaryButton2.handleInput();
    }
    super.updateHover();
  }
  public ObjectList getSelectedItems() {
    return null;
  }
  /**
   * Rebuilds the button layout from the given list, after appending the button from
   * `createPrimaryButton` if any. A null list just clears all buttons.
   */
  public final void setItems(ObjectList list) {
    moveImages = null;
    otherImages = null;
    buttons.clear();
    if (list == null) {
      return;
    }
    ActionButton btn;
    if ((btn = createPrimaryButton()) != null) {
      list.add(btn);
    }
    // With more than two entries, only `primaryButton3` is laid out, as the main button on mobile
    // or as `otherImages` otherwise.
    if (list.size() > 2) {
      if (MainCanvas.mobileLayout) {
        primaryButton3 = PanelRenderer.placeWidget(primaryButton3, 0);
        buttons.add(primaryButton3);
        mainButton = primaryButton3;
      } else {
        otherImages = primaryButton3;
      }
    } else {
      if (MainCanvas.mobileLayout) {
        // On mobile with two or fewer entries, the passed list itself becomes `buttons`, so the
        // next `setItems` call's clear empties that list.
        buttons = list;
        for (int i = 0; i < buttons.size(); i++) {
          ActionButton button = PanelRenderer.placeWidget(
              (ActionButton) buttons.get(i), i);
          if (i == 0) {
            mainButton = button;
          }
          if (i == 1) {
            pvpBars = button;
          }
        }
      } else {
        for (int i = 0; i < list.size(); i++) {
          ActionButton button = (ActionButton) list.get(i);
          if (i == 0) {
            otherImages = button;
          }
          if (i == 1) {
            moveImages = button;
          }
        }
      }
    }
  }
  public ActionButton createPrimaryButton() {
    return null;
  }
  /**
   * The popup is put to the right of the grid, level with the bottom of the selected row. For
   * example, index 7 in 5 columns gives row 1, so y is gridY + 2*panelX - scroll + 4.
   */
  public final void onIdleExpired() {
    // show the popup below the selected row
    placePopup(selectedItem,
        gridX + panelWidth32,
        gridY + ((state / columns + 1) * panelX) -
        scrollState.targetPosition + 4);
    if (MainCanvas.mobileLayout) {
      onDraw();
    }
  }
  public void onDraw() {
  }
  /**
   * Replaces `selectedItem` only when one is already set and the slot now holds a different item,
   * and restarts the idle delay.
   */
  public final void syncSelection() {
    Item item;
    if ((item = (Item) items.get(state)) != null &&
        selectedItem != null && item != selectedItem) {
      selectedItem = item;
      idle = false;
    }
  }
  public final void scrollToSelection() {
    idle = false;
    // `state` is limited against the last index before it is used for the scroll position. For
    // example, index 7, 5 columns, panelX 40 and gridHeight 200 give a position of 2*40-100=-20.
    state = PanelRenderer.clampOrWrap(state, items.size() - 1, false);
    // keep the selected row centered
    scrollState.setPosition((state / columns + 1) * panelX -
        this.gridHeight / 2);
    if (state >= 0) {
      setItems(getSelectedItems());
    }
  }
  /**
   * Unlike `resetState`, this sets `columns` to 0, so `resetState` must run again before another
   * panel is constructed.
   */
  public static void clears() {
    InventoryPanel.pendingItem = null;
    InventoryPanel.pendingSelect = false;
    columns = 0;
    cellCount = 0;
    needsReload = false;
    current = null;
  }
}
