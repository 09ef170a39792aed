/*
 * Shows a vertical list of InfoPanel2 pages and the selected page, plus a static list of floating
 * widgets that are painted and ticked over everything. In mode 0 focus is on the list: keys change
 * selectedIndex, which swaps currentPage. In mode 1 input goes to currentPage itself. Touch picks
 * pages by hit-testing the list column in updateSlotTimers, and the tab button either leaves the
 * screen or, with keys in mode 1, steps back to the list. All instances share the static state:
 * refreshPending asks the current page to run onBack once, and widgets holds the texts added by
 * addWidget.
 */
package game10;

public final class SelectionScreen extends MenuScreen
{
  public static boolean refreshPending;
  public ObjectList items = new ObjectList((byte) 0);
  public InfoPanel2 currentPage = null;
  private static ObjectList widgets;
  private MenuItem2 tabButton;
  public byte mode = 0;
  private byte stateCode;
  public int selectedIndex = 0;
  public boolean showBorder = false;
  public int offsetX = 0;
  
  public SelectionScreen(int xPos)
  {
    // filled but never read
    int[] order = new int[6];
    order[1] = 1;
    order[2] = 2;
    order[3] = 5;
    order[4] = 3;
    order[5] = 4;
    offsetX = xPos;
    this.stateCode = 0;
    this.tabButton = new MenuItem2(GameTexts.closeLabel, 0, this);
    if (GameCanvas.touchEnabled)
    {
      // Only with touch is the tab button given a position here. For panelWidth 120, x is offsetX
      // + 22 + 49 + 45, which is offsetX + 116.
      int x = this.offsetX + 22 + (InfoPanel2.panelWidth - 22)/2 - InfoPanel2.panelWidth/4*3/2 + InfoPanel2.panelWidth/4*3;
      this.tabButton.setContent(x, InfoPanel2.contentY + 7 + 8, InfoPanel2.headerPanel, "");
    }
    // The inherited fireImages and pvpIcons both point at the tab button from the start.
    this.fireImages = this.tabButton;
    this.pvpIcons = this.tabButton;
  }
  
  /**
   * With keys the screen starts on the list (mode 0) and rebuilds the inherited layout; with touch
   * it starts inside the page (mode 1). Both paths read items at selectedIndex, so a page must
   * already exist there.
   */
  public void open(MenuScreen parent)
  {
    if (!GameCanvas.touchEnabled)
    {
      this.mode = 0;
      selectCurrentPage();
      resetLayout();
    }
    else
    {
      this.mode = 1;

      selectCurrentPage();
      
      this.currentPage.updateStatus();
    }
    super.open(parent);
  }
  
  public void updateState()
  {
    GameCanvas.menuOffset = 2;
  }
  
  /**
   * Command 0 comes from the tab button. With touch it opens the parent with the parent's own
   * parent, and adds popup 16 when GameScene.cursorIcon is 16. With keys it does the same only
   * from mode 0; from mode 1 it just drops back to the list.
   */
  public void onMove(int command, int param)
  {
    switch (command)
    {
    case 0: 
      if (GameCanvas.touchEnabled)
      {
        this.parent.open(this.parent.parent);
        if (GameScene.cursorIcon == 16) {
          GameScene.addPopup(16, 1);
        }
      }
      else if (this.mode == 0)
      {
        this.parent.open(this.parent.parent);
      }
      else if (this.mode == 1)
      {
        this.mode = 0;
      }
      break;
    }
  }
  
  /**
   * Replaces the list but keeps any existing currentPage. Only when none is set does it take the
   * first page and reset selectedIndex to 0.
   */
  public void setItems(ObjectList itemList)
  {
    this.items = itemList;
    if ((currentPage == null) && (items.size() > 0))
    {
      currentPage = ((InfoPanel2)this.items.get(0));
      selectedIndex = 0;
    }
  }
  
  public void drawAllSlots(ScreenGraphics g)
  {
    if (this.parent != null) {
      this.parent.drawAllSlots(g);
    }
    GameCanvas.translateCamera(g);
    InfoPanel2.drawScreen(g, offsetX, this.showBorder, (byte)0);
    InfoPanel2.drawPlayerList(g, offsetX, items, selectedIndex);
    BattleView.drawChatButton(g, -BattleView.buttonBaseX + 8, 0);
    super.drawAllSlots(g);
    if (this.currentPage != null)
    {
      this.currentPage.drawAllSlots(g);
      // The tab button is drawn here only on touch screens whose current page is of kind 2.
      if ((currentPage.kind == 2) && (GameCanvas.touchEnabled)) {
        this.tabButton.draw(g, this.tabButton.centerX, this.tabButton.centerY);
      }
    }
    // Widgets that are null, hidden or paused are skipped, and onTick uses the same filter.
    for (int i = 0; i < widgets.size(); i++)
    {
      SteeringAgent sw;
      if (((sw = (SteeringAgent)widgets.get(i)) != null) && (!sw.hidden) && (!sw.paused)) {
        sw.paint(g);
      }
    }
  }
  
  /**
   * animTick counts ticks for InfoPanel2 and is reset to 0 whenever the keyboard selection
   * changes. Without touch, the tab label follows the mode: close in mode 0, back in mode 1. The
   * != compares references, so the label is reassigned only when a different string object is in
   * place.
   */
  public void onTick()
  {
    InfoPanel2.animTick += 1;
    if (this.parent != null) {
      this.parent.onTick();
    }
    if (GameCanvas.touchEnabled) {}
    else if (this.mode == 0)
    {
      if (this.tabButton.text != GameTexts.closeLabel) {
        this.tabButton.text = GameTexts.closeLabel;
      }
    }
    else if (this.mode == 1)
    {
      if (this.tabButton.text != GameTexts.backLabel) {
        this.tabButton.text = GameTexts.backLabel;
      }
    }
    if (this.currentPage != null)
    {
      this.currentPage.onShow();
      // The flag is cleared before onBack, so each request triggers onBack once.
      if (refreshPending)
      {
        refreshPending = false;
        this.currentPage.onBack();
      }
    }
    for (int i = 0; i < widgets.size(); i++)
    {
      SteeringAgent sw;
      if (((sw = (SteeringAgent)widgets.get(i)) != null) && (!sw.hidden) && (!sw.paused)) {
        sw.onTick();
      }
    }
  }
  
  /**
   * In mode 0, action keys 1 and 3 step the selection, and keys 0 or 2 enter the page as mode 1.
   * The index is passed through clampIndex with its true flag, and the page is swapped only when
   * the index changed. In mode 1 the page handles input, and if mode is 0 afterwards the inherited
   * layout is rebuilt for the list.
   */
  public void activateSlot()
  {
    int slotIdx;
    if (this.mode == 0)
    {
      slotIdx = this.selectedIndex;
      if (GameCanvas.isActionKeyHeld(1))
      {
        this.selectedIndex -= 1;
        GameCanvas.clearActionKey(1);
      }
      else if (GameCanvas.isActionKeyHeld(3))
      {
        this.selectedIndex += 1;
        GameCanvas.clearActionKey(3);
      }
      if ((GameCanvas.isActionKeyHeld(0)) || (GameCanvas.isActionKeyHeld(2)))
      {
        this.mode = 1;
        this.currentPage.updateStatus();
        GameCanvas.clearActionKey(0);
        GameCanvas.clearActionKey(2);
      }
      if (slotIdx != this.selectedIndex)
      {
        InfoPanel2.animTick = 0;
        this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, this.items.size() - 1, true);
        selectCurrentPage();
        resetLayout();
        this.currentPage.updateStatus();
      }
    }
    else
    {
      if (this.currentPage != null) {
        this.currentPage.activateSlot();
      }
      if (this.mode == 0) {
        resetLayout();
      }
    }
    super.activateSlot();

    finish();
  }
  
  /**
   * Hit-tests a pointer release against a column one rowHeight wide and items.size() rows tall.
   * The column normally starts at contentY + 36 minus half a row; if it would overflow the panel,
   * it is centred instead. With contentY 20 and rowHeight 30, sy is 41, so a release at y 100
   * gives row (100 - 41) / 30 = 1.
   */
  public void updateSlotTimers()
  {
    int sx = this.offsetX + 22 - InfoPanel2.rowHeight / 2;
    int sy = InfoPanel2.contentY + 36 - InfoPanel2.rowHeight / 2;
    if (sy + this.items.size() * InfoPanel2.rowHeight > InfoPanel2.contentY + InfoPanel2.panelHeight) {
      sy = InfoPanel2.contentY + InfoPanel2.panelHeight / 2 - this.items.size() * InfoPanel2.rowHeight / 2;
    }
    int ph = InfoPanel2.rowHeight;
    if (GameCanvas.isPointerReleasedIn(sx, sy, ph, ph * this.items.size()))
    {
      int idx = (GameCanvas.pointerY - sy) / InfoPanel2.rowHeight;
      int tc = this.items.size();
      if ((idx >= 0) && (idx < tc))
      {
        // Clears pointerReleased once a row is hit. Tapping the row that is already selected only
        // switches MenuScreen to mode 1 if it is not enabled.
        GameCanvas.pointerReleased = false;
        if (idx != this.selectedIndex)
        {
          this.selectedIndex = idx;
          selectCurrentPage();
          currentPage.updateStatus();
        }
        if (!MenuScreen.isEnabled()) {
          MenuScreen.setMode((byte)1);
        }
      }
    }
    if (this.currentPage != null) {
      this.currentPage.dispose();
    }
    super.updateSlotTimers();
  }
  
  /**
   * Relies on selectedIndex pointing at an existing page in items.
   */
  public void selectCurrentPage()
  {
    this.currentPage = ((InfoPanel2)this.items.get(this.selectedIndex));
  }
  
  /**
   * Clears the inherited moveImages and otherImages, points fireImages at the tab button, and
   * takes moveImages from the current page's getAction.
   */
  private void resetLayout()
  {
    this.moveImages = null;
    this.otherImages = null;
    this.fireImages = this.tabButton;
    if (this.currentPage != null) {
      this.moveImages = this.currentPage.getAction();
    }
  }
  
  /**
   * Wraps the text in a FloatingText and stores it at the index GameScene.findPendingIndex
   * returns. It appends only when that index equals the list size; otherwise the earlier slot is
   * overwritten.
   */
  public static void addWidget(String text, int x, int y, TileAnimation images, int timeout)
  {
    FloatingText ff = new FloatingText(text, x, y, 10, images, timeout);
    int idx;
    if ((idx = GameScene.findPendingIndex(widgets)) == widgets.size()) {
      widgets.add(ff);
    } else {
      widgets.set(ff, idx);
    }
  }

  /**
   * The range check compares mode with the page count, but the search matches panel.mode. Only the
   * first page whose mode equals it gets newItems, and if none matches nothing changes.
   */
  public void updatePage(byte mode, ObjectList newItems)
  {
    if ((mode < 0) || (mode >= items.size())) {
      return;
    }
    for (int i = 0; i < this.items.size(); i++)
    {
      InfoPanel2 panel = (InfoPanel2)this.items.get(i);
      if (panel.mode == mode)
      {
        panel.setItems(newItems);
        return;
      }
    }
  }
  
  /**
   * Leaves widgets null; resetStatics, which runs at class setup, builds a new empty list.
   */
  public static void clears()
  {
    refreshPending = false;
    widgets = null;
  }

  static { Static.regClass(106); cinitclone(); }


    public static void resetStatics()
    {
        refreshPending = false;
        widgets = new ObjectList((byte) 0);
    }
    /**
     * Runs from the static initializer after Static.regClass(106); it records 38 in IntList and
     * creates the widgets list.
     */
    public static void cinitclone()
    {
        IntList.addValue(38);
        resetStatics();
    }

}
