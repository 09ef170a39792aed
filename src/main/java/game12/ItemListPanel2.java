/*
 * Shows a scrollable panel of reward rows, each a ChatMessage whose avatar's kind picks its action
 * entry: kind 0 gets a view entry (action 7), kind 1 a receive entry (action 8), and any other
 * kind a claimed entry (action 9). The constructor sizes the panel, builds one MenuEntry per item
 * into rowList and places the footer bar. Each tick, tickWidgets moves those entries with the
 * scroll offset and turns taps into row selection, while renderWidgets draws header, rows and
 * buttons through drawItem. Releasing action 8 sends an accumulate request for that row's avatar
 * id, and setValueById later updates one row's value.
 */
package game12;

public final class ItemListPanel2
  extends ListMenu
{
  public static ItemListPanel2 instance;

  /**
   * Width kept for the avatar drawing when drawItem centres it inside a row.
   */
  private int labelWidth = 93;
  
  /**
   * Holds one entry per item at the same index as items; onConfirm and drawItem look it up by row
   * index, so both lists must keep equal length.
   */
  private ObjectList rowList = new ObjectList();
  /**
   * Drawn only while the list can scroll; reset passes it the scroll target and maximum offset.
   */
  private ScrollBar footer = new ScrollBar();
  /**
   * Box width of the first built entry, 0 until then; in touch mode drawItem leaves this much room
   * for the button when centring the avatar.
   */
  private int buttonWidth = 0;
  
  public ItemListPanel2(ObjectList objectList)
  {
    super((byte)0, objectList, GameStrings.cumulativeAccumLabel, 200, 180);
    
    // Without touch the panel is capped at 160 wide and centred again on screen.
    if (!MainCanvas.touchEnabled)
    {
      if (this.width > 160) {
        this.width = 160;
      }
      this.originX = (GameScreen.centerX - this.width / 2);
    }
    this.rowY = 35;
    this.spacing = 53;
    // For example, a height of 180 gives 180 - 35 - 10 = 135 pixels of list area.
    this.listHeight = (this.height - this.rowY - 10);
    
    // With touch the close button is pinned to the top-right corner and left out of buttons, so
    // renderWidgets draws it directly.
    this.buttons.clear();
    if (!MainCanvas.touchEnabled) {
      this.buttons.add(this.okButton);
    }
    if (MainCanvas.touchEnabled) {
      this.closeButton.configure(this.originX + 20 + this.width - 36, this.originY + 16 + 8, IconSet.closeIcon, "");
    } else {
      this.buttons.add(this.closeButton);
    }
    // The single entry offered by onSelect.
    this.useButton.actionId = 7;
    this.useButton.actionParam = -1;
    for (int i = 0; i < this.items.size(); i++)
    {
      ChatMessage chatMessage = (ChatMessage)this.items.get(i);
      
      MenuEntry entry;
      if (chatMessage.avatar.kind == 0)
      {
        entry = new MenuEntry(GameStrings.viewLabel, 7, i, this);
      }
      else
      {
        if (chatMessage.avatar.kind == 1)
        {
          entry = new MenuEntry(GameStrings.receiveLabel, 8, i, this);
          entry.setPlainStyle();
        }
        else
        {
          entry = new MenuEntry(GameStrings.claimedLabel, 9, i, this);
          entry.setShadowStyle();
        }
      }
      // Initial place of the row button: for row 2, y = originY + 35 + 106 + 39 = originY + 180;
      // tickWidgets passes each entry a new y every tick that includes the scroll offset.
      entry.configure(this.originX + 150, this.originY + this.rowY + this.spacing * i + 28 + 11, InterfaceRenderer.spareTexture117, entry.label);
      this.rowList.add(entry);
      // Only the first entry sets the width; later entries leave it unchanged.
      if (this.buttonWidth == 0) {
        this.buttonWidth = entry.boxWidth;
      }
    }
    setButtons(this.buttons);
    this.footer.setBounds(this.originX + this.width - 20 + this.rowPadding, this.originY + this.rowY - 1, this.listHeight - this.rowPadding);
  }
  
  public final void onRelease(int i, int j)
  {
    // Only action 8 is handled here; it stores the row and sends the avatar id, cast to short, and
    // every action then reaches super.onRelease.
    switch (i)
    {
    case 8: 
      this.selectedRow = j;
      ChatMessage chatMessage = (ChatMessage)this.items.get(this.selectedRow);
      InboxContent.getInstance().sendAccumulate((short)chatMessage.avatar.id);
    }
    super.onRelease(i, j);
  }
  
  public final void onSelect()
  {
    // An empty list opens nothing.
    if (this.items.size() == 0) {
      return;
    }
    this.selectedItem = ((ChatMessage)this.items.get(this.selectedRow));
    if (this.selectedItem != null)
    {
      ObjectList objectList = new ObjectList();
      objectList.add(this.useButton);
      
      MainCanvas.menuPanelAlt.open(objectList, 2, GameStrings.infoLabel);
    }
  }
  
  public final void onConfirm()
  {
    ObjectList objectList = new ObjectList();
    
    // With touch or an empty list the menu still opens, but with no entries.
    String string = GameStrings.menuLabel;
    if (this.items.size() > 0)
    {
      this.selectedItem = ((ChatMessage)this.items.get(this.selectedRow));
      if ((this.selectedItem != null) && (!MainCanvas.touchEnabled)) {
        objectList.add((MenuEntry)this.rowList.get(this.selectedRow));
      }
    }
    MainCanvas.menuPanelAlt.open(objectList, 2, string);
  }
  
  public final void renderWidgets(CanvasPainter canvas)
  {
    // The parent is drawn first so this panel lies on top of it.
    if (this.parent != null) {
      this.parent.renderWidgets(canvas);
    }
    if (MainCanvas.currentScene == MainCanvas.worldScene) {
      return;
    }
    MainCanvas.renderFrame(canvas);
    drawHeader(canvas);
    this.closeButton.draw(canvas, this.closeButton.x, this.closeButton.y);
    
    int j = this.originX + 20;
    int k2 = this.originY + this.rowY;
    drawSelection(canvas);
    if (!this.showingImage)
    {
      if (this.selectedRow >= 0) {
        drawRowHighlight(canvas, j, k2 - 1, this.width - 40);
      }
      for (int i = 0; i < this.items.size(); i++)
      {
        // only rows inside the visible part of the list are drawn
        if ((k2 - this.scrollBar.target + this.spacing >= this.rowY + this.originY) && (k2 - this.scrollBar.target - this.spacing <= this.rowY + this.listHeight + this.originY)) {
          drawItem(canvas, (ChatMessage)this.items.get(i), j, k2, i, this.width - 40);
        }
        k2 += this.spacing;
      }
    }
    else
    {
      // The spinner advances one frame every 6 ticks; for example tick 40 with 4 frames gives 40 /
      // 6 = 6, 6 % 4 = 2.
      int x = MainCanvas.tickCounter / 6 % PopupDialog.spinnerSprite.frameCount;
      int y = this.originX + this.width / 2;
      int z = k2 + this.spacing;
      PopupDialog.spinnerSprite.draw(x, y, z, 0, 3, canvas);
    }
    MainCanvas.renderFrame(canvas);
    // A max offset of 0 means all rows fit, so the footer is hidden.
    if (this.scrollBar.maxOffset > 0) {
      this.footer.draw(canvas);
    }
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++)
      {
        MenuEntry button = (MenuEntry)this.buttons.get(i);
        button.draw(canvas, button.x, button.y);
      }
    }
    if (this.rightButton != null) {
      this.rightButton.draw(canvas, this.rightButton.x, this.rightButton.y);
    }
  }
  
  public final void drawItem(CanvasPainter canvas, ChatMessage item, int x, int y, int index, int width)
  {
    if (item == null) {
      return;
    }
    // Each row is a 59-high box with a 22-high band on top holding the value in K, then a line
    // with the avatar id in K.
    canvas.setColor(-2573687);
    
    canvas.fillRect(x, y, width, 59);
    canvas.setColor(-5271191);
    canvas.fillRect(x + 2, y + 2, width - 4, 22);
    
    String string = new StringBuffer(String.valueOf(GameStrings.extolLabel)).append(" :").toString();
    InterfaceRenderer.drawTextOutlined(canvas, string, this.originX + this.width / 2 - 2, y + 2, 1, 1, 7);
    
    string = new StringBuffer(String.valueOf(BattleScreen.formatNumberShort(item.avatar.value))).append("K").toString();
    ItemSlotPanel.fontSmall.draw(canvas, string, this.originX + this.width / 2 + 2, y + 2, 0);
    y += 11;
    
    string = new StringBuffer(String.valueOf(GameStrings.topUpAccumLabel)).append(" ").append(BattleScreen.formatNumberShort(item.avatar.id)).append("K ").append(GameStrings.extolLabel).toString();
    InterfaceRenderer.drawTextStyled(canvas, string, x + width / 2, y + 2, 2, (byte)5);
    if (MainCanvas.touchEnabled) {
      ((MenuEntry)this.rowList.get(index)).drawRegion(canvas);
    }
    int offsetCenter;
    if (MainCanvas.touchEnabled) {
      // Touch mode also takes off the button width plus a 5-pixel gap: width 120, label 93, button
      // 20 gives (120 - 93 - 20 - 5) / 2 = 1.
      offsetCenter = (width - this.labelWidth - this.buttonWidth - 5) / 2;
    } else {
      offsetCenter = (width - this.labelWidth) / 2;
    }
    // Narrow rows would give a negative offset, so the avatar starts at the row edge instead.
    if (offsetCenter < 0) {
      offsetCenter = 0;
    }
    x += offsetCenter;
    
    // The avatar is drawn hovered and clipped only for the selected row, and only while its area
    // after scrolling lies inside the visible list.
    if ((this.selectedRow == index) && (y + 16 - this.scrollBar.target > this.originY + this.rowY) && (y + 16 + 29 - this.scrollBar.target < this.originY + this.rowY + this.listHeight - this.rowPadding))
    {
      canvas.setClip(x, y, this.labelWidth + 1, this.spacing);
      
      item.avatar.hovered = true;
      item.avatar.draw(canvas, x, y + 2 + 14);
      drawSelection(canvas);
    }
    else
    {
      item.avatar.hovered = false;
      item.avatar.draw(canvas, x, y + 2 + 14);
    }
  }
  
  public final void drawRowHighlight(CanvasPainter canvas, int x, int y, int width)
  {
    canvas.setColor(-4840926);
    // The outline sits spacing * selectedRow below the list top and is 60 high, one pixel more
    // than the row box.
    canvas.drawRect(x - 1, y + this.spacing * this.selectedRow, width + 1, 60);
  }
  
  public final void drawHeader(CanvasPainter canvas)
  {
    InterfaceRenderer.drawPanel(canvas, this.originX, this.originY, this.width, this.height, 0);
    canvas.setColor(-805042);
    
    canvas.fillRoundRect(this.originX + 20, this.originY + 16, this.width - 40, 16);
    InterfaceRenderer.drawTextOutlined(canvas, this.titleText, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
  }
  
  public final void reset()
  {
    super.reset();
    // Each avatar is reset, then the footer takes the current scroll state.
    for (int i = 0; i < this.items.size(); i++) {
      ((ChatMessage)this.items.get(i)).avatar.reset();
    }
    this.footer.updateScroll(this.scrollBar.target, this.scrollBar.maxOffset);
  }
  
  public final void tickWidgets()
  {
    this.scrollBar.updateVertical();
    if (MainCanvas.touchEnabled)
    {
      if (this.leftButton != null) {
        if (this.leftButton.isPlaced()) {
          this.leftButton.update();
        } else if (MainCanvas.inRegion(0, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
          this.leftButton.activate();
        }
      }
      if (this.rightButton != null) {
        if (this.rightButton.isPlaced()) {
          this.rightButton.update();
        } else if (MainCanvas.inRegion(GameScreen.screenWidth - (MainCanvas.itemHeight << 1), GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
          this.rightButton.activate();
        }
      }
      if (this.centreButton != null) {
        if (this.centreButton.isPlaced()) {
          this.centreButton.update();
        } else if (MainCanvas.inRegion(GameScreen.centerX - MainCanvas.itemHeight, GameScreen.screenHeight - MainCanvas.headerHeight - 5, MainCanvas.itemHeight << 1, MainCanvas.headerHeight + 10)) {
          this.centreButton.activate();
        }
      }
    }
    if (this.buttons != null) {
      for (int i = 0; i < this.buttons.size(); i++) {
        ((MenuEntry)this.buttons.get(i)).update();
      }
    }
    for (int i = 0; i < this.rowList.size(); i++)
    {
      int j = this.originY + this.rowY + this.spacing * i + 28 - this.scrollBar.target;
      ((MenuEntry)this.rowList.get(i)).updateHover(this.originX + 150, j);
    }
    if ((MainCanvas.pointerClicked) && (this.items.size() > 0) && (MainCanvas.inBounds(this.originX, this.originY + this.rowY, this.width, this.listHeight)))
    {
      // The click is consumed so no other handler sees it.
      MainCanvas.pointerClicked = false;
      // For example pointerY 150, list top 100, target 56, spacing 53: (150 - 100 + 56) / 53 = 2,
      // the third row.
      int k = (MainCanvas.pointerY - (this.originY + this.rowY) + this.scrollBar.target) / this.spacing;
      if ((k >= 0) && (k < this.items.size())) {
        // the first tap selects a row, a second tap on it opens its menu
        if (this.selectedRow != k) {
          this.selectedRow = k;
        } else {
          onSelect();
        }
      }
    }
  }
  
  public final void updateScrollBar()
  {
    // For example 5 rows: 5 * 53 - 135 + 2 = 132 pixels of scroll.
    int scrollRange = this.items.size() * this.spacing - this.listHeight + 2;
    scrollBar = new ScrollPhysics(this.originX + 20, this.originY + MainCanvas.headerHeight, this.width - 40, this.listHeight, scrollRange, true);
    // Scrolls so the selected row's bottom edge sits mid-list: row 2 gives 3 * 53 - 67 = 92.
    scrollBar.setOffset((this.selectedRow + 1) * this.spacing - this.listHeight / 2);
  }
  
  public final void setValueById(short id, int value)
  {
    // Only the first avatar with a matching id is changed; an id with no match leaves every row
    // unchanged.
    for (int i = 0; i < this.items.size(); i++)
    {
      ChatMessage tempItem = (ChatMessage)this.items.get(i);
      if (tempItem.avatar.id != id) {
        continue;
      }
      tempItem.avatar.value = value;
      return;
    }
  }
  
  public static void initStatics() {}
  
  public static void cinitclone()
  {
    // Registers the value 66 with Loader before running initStatics.
    Loader.addValue(66);
    initStatics();
  }
  
  public static void clears()
  {
    // Drops the shared instance.
    instance = null;
  }
  
  static
  {
    // Registers class number 121 and runs cinitclone when the class loads.
    Static.regClass(121);cinitclone();
  }
}
