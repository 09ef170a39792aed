/*
 * Shows a scrollable popup list of shop items, with one action button per row whose label and
 * action code depend on the item's source category. The constructor builds these buttons into
 * itemViews, placing each by its row index times padding. drawWidgets paints the header, cursor
 * and visible rows through paintRow, and drawArrows handles per-frame input: soft keys, row
 * buttons and tap selection. Both read scroll offsets from scrollBar, which layoutList replaces.
 * setItemValueById updates an item in place, and onDrag action 8 sends a request carrying the item
 * id.
 */
package game24;

public final class ShopItemList extends ListPanel2
{
  private ObjectList itemViews = new ObjectList();
  /**
   * Width of the area the item source is drawn in, which paintRow uses to centre that drawing in
   * the row.
   */
  private int valueWidth = 53 + 40;
  /**
   * Taken from the first row button's boxWidth and stays zero when the list is empty; paintRow
   * only subtracts it in touch mode.
   */
  private int labelWidth = 0;
  /**
   * Scroll indicator drawn separately from the scrollBar physics; reset keeps its thumb in step
   * with the scroll offsets.
   */
  private ScrollBar scrollBarView = new ScrollBar();
  
  static 
  {
    Static.regClass(121);
    cinitclone();
  }
  
  public ShopItemList(ObjectList items)
  {
    super((byte)0, items, GameTexts.accumulateCollectLabel, 200, 180);
    // Outside touch mode the panel is capped at 160 wide and re-centred, so a width of 200 becomes
    // 160 with originX = centerX - 80.
    if (!Game.touchMode) {
      if (this.width > 160) {
        this.width = 160;
      }
      this.originX = (GameScreen.centerX - this.width / 2);
    }
    this.dropY = 35;
    this.padding = 53;
    // Visible list height below the header with a 10 px bottom margin; for example, a height of
    // 180 gives 180 - 35 - 10 = 135.
    this.contentHeight = (this.height - this.dropY - 10);
    // The inherited buttons are replaced: ok is added only without touch, and in touch mode the
    // input field becomes a positioned label instead of a button.
    this.buttons.clear();
    if (!Game.touchMode) {
      this.buttons.add(this.okButton);
    }
    if (Game.touchMode) {
      this.inputField.setLabel(this.originX + 20 + this.width - 36, this.originY + 16 + 8, InfoPanel.skinLeft, "");
    } else {
      this.buttons.add(this.inputField);
    }
    this.selectButton.actionType = 7;
    this.selectButton.actionParam = -1;
    // Each button carries its row index as its parameter. Category 0 maps to view (action 7),
    // category 1 to receive (action 8, centred), and any other category to received (action 9,
    // right-aligned).
    for (int i = 0; i < this.items.size(); i++)
    {
      ShopItem shopItem = (ShopItem)this.items.get(i);
      ActionButton actionButton;
  
      if (shopItem.source.category == 0)
      {
        actionButton = new ActionButton(GameTexts.viewLabel, 7, i, this);
      }
      else
      {
        if (shopItem.source.category == 1)
        {
          actionButton = new ActionButton(GameTexts.receiveLabel, 8, i, this);
          actionButton.setStyleCenter();
        }
        else
        {
          actionButton = new ActionButton(GameTexts.receivedLabel, 9, i, this);
          actionButton.setStyleRight();
        }
      }
      // Row i sits at originY + dropY + padding*i + 39; with dropY 35 and padding 53, row 2 lands
      // at originY + 180.
      actionButton.setLabel(this.originX + 110 + 40, this.originY + this.dropY + this.padding * i + 28 + 11, InterfaceDrawer.buttonSkin, actionButton.label);
      this.itemViews.add(actionButton);
      if (this.labelWidth == 0) {
        this.labelWidth = actionButton.boxWidth;
      }
    }
    setButtons(this.buttons);
    
    this.scrollBarView.setup(this.originX + this.width - 20 + this.itemPadding, this.originY + this.dropY - 1, this.contentHeight - this.itemPadding);
  }
  
  /**
   * Action 8 records the row and sends a request with the item id narrowed to short; every action
   * then continues to the superclass.
   */
  public final void onDrag(int action, int index)
  {
    switch (action)
    {
    case 8: 
      this.selectedRow = index;
      ShopItem shopItem = (ShopItem)this.items.get(this.selectedRow);
      MessageSender.getInstance().sendAccumulateCost((short)shopItem.source.itemId);
      break;
    }
    super.onDrag(action, index);
  }
  
  /**
   * Opens a popup holding only selectButton, configured in the constructor with action 7 and
   * parameter -1.
   */
  public final void onSelect()
  {
    if (this.items.size() == 0) {
      return;
    }
    this.selectedItem = ((ShopItem)this.items.get(this.selectedRow));
    if (this.selectedItem != null)
    {
      ObjectList list;
      (list = new ObjectList()).add(this.selectButton);
      Game.popupHost.showPanel(list, 2, GameTexts.itemWord);
    }
  }
  
  /**
   * Without touch, the menu popup carries the selected row's action button; in touch mode, or with
   * no items, the panel is empty.
   */
  public final void onConfirm()
  {
    ObjectList panelButtons = new ObjectList();
    String panelTitle = GameTexts.menuLabel;
    if (this.items.size() > 0)
    {
      this.selectedItem = ((ShopItem)this.items.get(this.selectedRow));
      if ((this.selectedItem != null) && (!Game.touchMode)) {
        panelButtons.add((ActionButton)this.itemViews.get(this.selectedRow));
      }
    }
    Game.popupHost.showPanel(panelButtons, 2, panelTitle);
  }

  /**
   * The parent is drawn first so this list overlays it, and that happens even when the closed
   * screen stops the rest.
   */
  public final void drawWidgets(Painter painter)
  {
    if (this.parent != null) {
      this.parent.drawWidgets(painter);
    }
    if (Game.currentScreen == Game.closedScreen) {
      return;
    }
    Game.drawBackground(painter);
    paintHeader(painter);
    this.inputField.drawAt(painter, this.inputField.posX, this.inputField.posY);
    
    int itemX = this.originX + 20;
    int itemY = this.originY + this.dropY;
    

    paintSelectionBar(painter);
    if (!this.showingAnimation)
    {
      if (this.selectedRow >= 0) {
        paintCursor(painter, itemX, itemY - 1, this.width - 40);
      }
      // Rows are laid out at padding intervals, and the visibility test keeps a one-row margin
      // above and below the content area.
      for (int i = 0; i < this.items.size(); i++)
      {
        // only rows that fall inside the visible content area are painted
        if ((itemY - this.scrollBar.targetOffset + this.padding >= this.dropY + this.originY) && (itemY - this.scrollBar.targetOffset - this.padding <= this.dropY + this.contentHeight + this.originY)) {
          paintRow(painter, (ShopItem)this.items.get(i), itemX, itemY, i, this.width - 40);
        }
        itemY += this.padding;
      }
    }
    else
    {
      // While animating, a spinner frame advances every 6 ticks and wraps by frameCount.
      Dialog.iconSprite.drawFrame(Game.animTick / 6 % Dialog.iconSprite.frameCount, this.originX + this.width / 2, itemY + this.padding, 0, 3, painter);
    }
    Game.drawBackground(painter);
    // The indicator appears only when content is taller than the view.
    if (this.scrollBar.maxOffset > 0) {
      this.scrollBarView.draw(painter);
    }
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++)
      {
        ActionButton button;
        (button = (ActionButton)this.buttons.get(i)).drawAt(painter, button.posX, button.posY);
      }
    }
    if (this.rightButton != null) {
      this.rightButton.drawAt(painter, this.rightButton.posX, this.rightButton.posY);
    }
  }
  
  public final void paintRow(Painter painter, ShopItem shopItem, int x, int y, int index, int rowWidth)
  {
    if (shopItem == null) {
      return;
    }
    painter.setColor(-2573687);
    painter.fillRect(x, y, rowWidth, 52 + 7);
    painter.setColor(-5271191);
    painter.fillRect(x + 2, y + 2, rowWidth - 4, 22);
    InterfaceDrawer.drawOutlinedText(painter, new StringBuffer().append(GameTexts.extolLabel).append(" :").toString(), this.originX + this.width / 2 - 2, y + 2, 1, 1, 7);
    
    Fonts.font.drawText(painter, new StringBuffer().append(MapScreen.formatCount(shopItem.source.value)).append("K").toString(), this.originX + this.width / 2 + 2, y + 2, 0);
    // Moves to the second text line of the row.
    y += 11;
    
    InterfaceDrawer.drawTextFont(painter, new StringBuffer().append(GameTexts.thresholdLabel).append(" ").append(MapScreen.formatCount(shopItem.source.itemId)).append("K ").append(GameTexts.extolLabel).toString(), x + rowWidth / 2, y + 2, 2, (byte)5);
    if (Game.touchMode) {
      ((ActionButton)this.itemViews.get(index)).drawAnimated(painter);
    }
    int itemX;
    if (Game.touchMode) {
      // Centres the source drawing; for example, with rowWidth 120 and no touch, (120-93)/2 = 13.
      // In touch mode with labelWidth 40 the result is (120-93-40-5)/2 = -9, which is clamped to
      // 0.
      itemX = (rowWidth - this.valueWidth - this.labelWidth - 5) / 2;
    } else {
      itemX = (rowWidth - this.valueWidth) / 2;
    }
    if (itemX < 0) {
      itemX = 0;
    }
    // The highlighted, clipped drawing is used only when the selected row's drawn band lies inside
    // the content area after scrolling; otherwise the source's selected flag is cleared.
    if ((this.selectedRow == index) && (y - this.scrollBar.targetOffset + 16 > this.originY + this.dropY) && (y - this.scrollBar.targetOffset + 16 + 29 < this.originY + this.dropY + this.contentHeight - this.itemPadding))
    {
      painter.setClip(x + itemX, y, this.valueWidth + 1, this.padding);
      shopItem.source.selected = true;
      shopItem.source.draw(painter, x + itemX, y + 2 + 14);
      paintSelectionBar(painter);
    }
    else
    {
      shopItem.source.selected = false;
      shopItem.source.draw(painter, x + itemX, y + 2 + 14);
    }
  }
  
  /**
   * The outline is 60 high, one pixel taller than the 59-high row fill, and is shifted down by
   * selectedRow*padding.
   */
  public final void paintCursor(Painter painter, int x, int y, int cursorWidth)
  {
    painter.setColor(-4840926);
    painter.drawRect(x - 1, y + this.selectedRow * this.padding, cursorWidth + 1, 52 + 8);
  }
  
  
  public final void paintHeader(Painter painter)
  {
    InterfaceDrawer.drawPanel(painter, this.originX, this.originY, this.width, this.height, 0);
    painter.setColor(-805042);
    painter.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
    InterfaceDrawer.drawOutlinedText(painter, this.heading, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
  }
  
  /**
   * Refreshes every item source, then syncs the indicator thumb with the current offsets.
   */
  public final void reset()
  {
    super.reset();
    for (int i = 0; i < this.items.size(); i++)
    {
      ShopItem shopItem = (ShopItem)this.items.get(i);
      shopItem.source.refresh();
    }
    this.scrollBarView.updateThumb(this.scrollBar.targetOffset, this.scrollBar.maxOffset);
  }
  
  public final void drawArrows()
  {
    this.scrollBar.updateX();
    if (Game.touchMode)
    {
      if (this.leftButton != null)
      {
        ActionButton leftButton;
        if ((leftButton = this.leftButton).isPositioned()) {
          leftButton.updateInput();
        } else if (Game.isPointerOver(0, GameScreen.screenHeight - Game.buttonHeight - 5, Game.buttonHalfWidth << 1, Game.buttonHeight + 10)) {
          leftButton.activate();
        }
      }
      if (this.rightButton != null)
      {
        ActionButton rightButton;
        if ((rightButton = this.rightButton).isPositioned()) {
          rightButton.updateInput();
        } else if (Game.isPointerOver(GameScreen.screenWidth - (Game.buttonHalfWidth << 1), GameScreen.screenHeight - Game.buttonHeight - 5, Game.buttonHalfWidth << 1, Game.buttonHeight + 10)) {
          rightButton.activate();
        }
      }
      if (this.centerButton != null)
      {
        ActionButton centerButton;
        if ((centerButton = this.centerButton).isPositioned()) {
          centerButton.updateInput();
        } else if (Game.isPointerOver(GameScreen.centerX - Game.buttonHalfWidth, GameScreen.screenHeight - Game.buttonHeight - 5, Game.buttonHalfWidth << 1, Game.buttonHeight + 10)) {
          centerButton.activate();
        }
      }
    }
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++) {
        ((ActionButton)this.buttons.get(i)).updateInput();
      }
    }
    int y;
    int itemX;
    for (int i = 0; i < this.itemViews.size(); i++)
    {
      // Row buttons get their hit position with the scroll offset subtracted, so taps follow the
      // scrolled rows.
      itemX = this.originX + 110 + 40;
      y = this.originY + this.dropY + this.padding * i + 28 - this.scrollBar.targetOffset;
      ((ActionButton)this.itemViews.get(i)).handleMouse(itemX, y);
    }
    if ((Game.pointerPressed) && (this.items.size() > 0) && (Game.wasPressedIn(this.originX, this.originY + this.dropY, this.width, this.contentHeight)))
    {
      // The press is consumed so later handlers in the same frame ignore it.
      Game.pointerPressed = false;
      
      // For example, with originY+dropY = 100, mouseY = 190, offset 20 and padding 53,
      // (190-100+20)/53 = 2, so the tap hits row 2.
      int itemIndex = (Game.mouseY - (this.originY + this.dropY) + this.scrollBar.targetOffset) / this.padding;
      if ((itemIndex >= 0) && (itemIndex < this.items.size())) {
        // first tap selects the row, a second tap on the selected row opens it
        if (this.selectedRow != itemIndex)
        {
          this.selectedRow = itemIndex;
          return;
        }
        onSelect();
      }
    }
  }
  
  /**
   * Maximum scroll is items*padding - contentHeight + 2; for example, 5 items with padding 53 and
   * contentHeight 135 give 132. The initial offset puts the selected row mid-view: row 2 gives
   * 3*53 - 67 = 92.
   */
  public final void layoutList()
  {
    int scroll = this.items.size() * this.padding - this.contentHeight + 2;
    this.scrollBar = new ScrollPhysics(this.originX + 20, this.originY + Game.buttonHeight, this.width - 40, this.contentHeight, scroll, true);
    this.scrollBar.setOffset((this.selectedRow + 1) * this.padding - this.contentHeight / 2);
  }
  
  /**
   * Only the first item with a matching id is changed; if nothing matches, nothing happens.
   */
  public final void setItemValueById(short id, int value)
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      ShopItem shopItem = (ShopItem)this.items.get(i);
      if (shopItem.source.itemId == id)
      {
        shopItem.source.value = value;
        break;
      }
    }
  }

  public static void initialize() {}

  /**
   * Runs from the static initializer after the class registration call.
   */
  public static void cinitclone()
  {
    IntegerRegistry.register(66);
    initialize();
  }

  /**
   * Drops the shared static reference so the list can be released.
   */
  public static void clears() { instance = null; }
  
  public static ShopItemList instance;
}
