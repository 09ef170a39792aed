/*
 * A modal panel drawn over the previous screen that lists the entries of PlayerUnit.dropList, with
 * two counters in a header row above them. updateLayout fits the panel height to the list and
 * builds the SliderState scroll region. paint, tick, handleKeyPress and handleHover all read that
 * region, so updateLayout must run before any of them. Keys or taps move selectedIndex; the fire
 * key or a qualifying tap sends the chosen entry's posX through MessageSender. One shared instance
 * is kept by getInstance until clearInstance drops it.
 */
package game21;

public final class ShopPanel3 extends BaseScreen
{
  /**
   * Starts as the screen size minus a 10-pixel margin; the constructor then caps it at 180.
   */
  private int width = GameCanvas.screenWidth - 10;
  private int height = GameCanvas.screenHeight - 10;
  private int x;
  private int y;
  private int lineHeight;
  private int selectedIndex;
  private static ShopPanel3 instance;
  private SliderState scrollRegion;
  private Widget titleLabel;

  public static ShopPanel3 getInstance()
  {
    if (instance == null)
      instance = new ShopPanel3();
    return instance;
  }

  public ShopPanel3()
  {
    if (this.width > 180)
      this.width = 180;
    if (this.height > 240)
      this.height = 240;
    // Centres the panel; for example, centerX 120 and width 180 give x = 30.
    this.x = (GameCanvas.centerX - this.width / 2);
    this.y = (GameCanvas.centerY - this.height / 2);
    // Rows are taller on pointer devices, presumably to make them easier to tap.
    this.lineHeight = 24;
    if (!MainCanvas.hasPointerEvents)
      this.lineHeight = 20;
    this.titleLabel = new Widget(TextResources.CloseLabel, 0, this);
    // The close widget is positioned only with pointer input; without it, paint draws the soft
    // keys instead.
    if (MainCanvas.hasPointerEvents)
      this.titleLabel.configure(this.x - 14 + this.width, this.y + 14, CardPanel.bodyFont, "");
    this.fireImages = (this.pvpIcons = this.titleLabel);
  }

  public final void onRelease(int commandId, int extra)
  {
    switch (commandId)
    {
    // Command 0 is the id given to the close widget, so closing activates the game state screen.
    case 0:
      MainCanvas.gameState.activate();
    }
  }

  public final void updateLayout()
  {
    // shrink the panel to fit the list plus the header rows
    if (this.height > (PlayerUnit.dropList.size() + 2) * this.lineHeight + this.lineHeight / 4)
      this.height = ((PlayerUnit.dropList.size() + 2) * this.lineHeight + this.lineHeight / 4);
    int left = this.x;
    int top = this.y + (MainCanvas.headerHeight << 1);
    int regionWidth = this.width;
    int regionHeight = this.height - (MainCanvas.headerHeight << 1);
    // Content height minus visible height; with 10 entries, lineHeight 24, height 240 and
    // headerHeight 20, this gives 240 - 200 = 40.
    int maxScroll = PlayerUnit.dropList.size() * this.lineHeight - (this.height - (MainCanvas.headerHeight << 1));
    int enabled = 1;
    this.scrollRegion = new SliderState(left, top, regionWidth, regionHeight, maxScroll, enabled != 0);
  }

  public final void paint(Painter painter)
  {
    int first = 0;
    int iconHalfWidth = 0;
    int last = 0;
    if (this.previous != null)
      this.previous.paint(painter);
    MainCanvas.resetClip(painter);
    PanelRenderer.drawBlueBorder(painter, this.x, this.y, this.width, this.height);
    int rowY = this.y + this.lineHeight;
    // In low-graphics mode no texture is drawn, so a fixed half-width of 25 still spaces the two
    // counters.
    if (!MainCanvas.lowGraphic)
      iconHalfWidth = PanelRenderer.spareTexture102.width / 2;
    else
      iconHalfWidth = 25;
    if (!MainCanvas.lowGraphic)
    {
      PanelRenderer.spareTexture104.draw(0, this.x + this.width / 2 - iconHalfWidth - 12, rowY, 0, 3, painter);
      PanelRenderer.spareTexture104.draw(1, this.x + this.width / 2 + iconHalfWidth + 12, rowY, 0, 3, painter);
      PanelRenderer.spareTexture102.draw((MainCanvas.worldMode == 0 ? 0 : 1), this.x + this.width / 2, rowY, 0, 3, painter);
    }
    else
    {
      Fonts.titleFont.drawText(painter, TextResources.ProficiencyLabel, this.x + this.width / 2, rowY, 2);
    }
    // The counters sit 1 pixel right of and 5 pixels above the side icon positions.
    Fonts.countFont.drawText(painter, new StringBuffer().append(BattleScreen.localPlayer.viewMode).toString(), this.x + this.width / 2 - iconHalfWidth - 12 + 1, rowY - 5, 2);
    Fonts.valueFont.drawText(painter, new StringBuffer().append(PlayerUnit.unusedCounter).toString(), this.x + this.width / 2 + iconHalfWidth + 12 + 1, rowY - 5, 2);
    // Skips one and a quarter rows, which matches the quarter row added in updateLayout.
    rowY += this.lineHeight + this.lineHeight / 4;
    if (PlayerUnit.dropList != null)
    {
      // Clipping stops scrolled rows from painting over the header.
      painter.setClip(this.x, rowY - this.lineHeight / 4, this.width, this.height - (MainCanvas.headerHeight << 1) - this.lineHeight / 4);
      if (this.scrollRegion.maxPosition != 0)
        painter.translate(0, -this.scrollRegion.target);
      // only draw the rows that can be visible at the current scroll position
      if ((first = this.scrollRegion.target / this.lineHeight - 2) < 0)
        first = 0;
      // rowY is moved down rather than translated; for example, target 120 with lineHeight 24
      // gives first = 3, so rowY skips 72 pixels.
      rowY += first * this.lineHeight;
      // One panel's worth of rows plus one; with height 240 and lineHeight 24, that is 11 rows
      // from first, capped at the list size.
      if ((last = this.height / this.lineHeight + 1 + first) >= PlayerUnit.dropList.size())
        last = PlayerUnit.dropList.size();
      for (int row = first; row < last; row++)
      {
        Point3D entry = (Point3D)PlayerUnit.dropList.get(row);
        Fonts.titleFont.drawText(painter, new StringBuffer().append(Item.itemDefs[entry.posX].weight).append(": ").toString(), this.x + 80, rowY - 4, 1);
        boolean selected = false;
        // The highlight is shown only where virtual keys are allowed.
        if ((row == this.selectedIndex) && (MainCanvas.isVirtualKeysAllowed()))
        {
          selected = true;
        }
        MainGameScreen.drawShopRow(painter, this.x + 80, rowY - 4, this.width - 90, entry.posY, entry.posZ, selected);
        rowY += this.lineHeight;
      }
    }
    // Lifts the list clip so the corner image and the close control can draw outside it.
    MainCanvas.resetClip(painter);
    if ((!MainCanvas.lowGraphic) && (PanelRenderer.blueBorderImages != null))
      painter.drawImage(PanelRenderer.blueBorderImages[8], this.x + this.width - 36, this.y + this.height - 36, 0);
    if (MainCanvas.hasPointerEvents)
      this.titleLabel.draw(painter, this.titleLabel.posX, this.titleLabel.posY);
    else
      super.paintSoftKeys(painter);
  }

  public final void tick()
  {
    if (this.scrollRegion.maxPosition > 0)
      this.scrollRegion.applyVelocity();
    // Ticking the underlying screen keeps it running while the panel is open.
    if (this.previous != null)
      this.previous.tick();
  }

  public final void handleKeyPress()
  {
    boolean moved = false;
    if (MainCanvas.isGroupPressed(1))
    {
      this.selectedIndex -= 1;
      moved = true;
      // Clearing the group means each press moves the selection by only one row.
      MainCanvas.clearGroup(1);
    }
    else if (MainCanvas.isGroupPressed(3))
    {
      this.selectedIndex += 1;
      moved = true;
      MainCanvas.clearGroup(3);
    }
    else if (MainCanvas.keyPressed[5])
    {
      // The key is cleared before sending, so one press sends one request.
      MainCanvas.clearKeyAt(5);
      selectItem(this.selectedIndex);
    }
    if (moved)
    {
      this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, PlayerUnit.dropList.size() - 1, false);
      if (this.scrollRegion.maxPosition > 0)
        this.scrollRegion.setPosition(this.selectedIndex * this.lineHeight - this.scrollRegion.range / 2);
    }
    super.handleKeyPress();
  }

  public final void handleHover()
  {
    if (this.scrollRegion.maxPosition > 0)
      this.scrollRegion.sampleMain();
    super.handleHover();
    int listTop;
    if (MainCanvas.pointerTapped)
    {
      listTop = this.y + (this.lineHeight << 1) - this.lineHeight / 2;
      if (MainCanvas.isPointerInArea(this.x, this.y, this.width, this.height))
      {
        // Integer division truncates toward zero, so taps above listTop are rejected separately.
        // With y=40 and lineHeight=24, listTop is 76; pointerY 130 at target 0 gives
        // (130-76)/24 = row 2.
        int row = (MainCanvas.pointerY - (listTop - this.scrollRegion.target)) / this.lineHeight;
        // Row 0 itself can come from a tap up to one row above listTop, so the pointerY check is
        // what rejects those taps.
        if ((row >= 0) && (MainCanvas.pointerY >= listTop - this.scrollRegion.target) && (row < PlayerUnit.dropList.size()))
        {
          this.selectedIndex = row;
          // A tap sends only while unusedCounter is positive, whereas the fire key sends whatever
          // the counter is.
          if (PlayerUnit.unusedCounter > 0)
            selectItem(this.selectedIndex);
        }
        // The tap is consumed only when it lands inside the panel; a tap outside is left for other
        // handlers.
        MainCanvas.pointerTapped = false;
      }
    }
  }

  private static void selectItem(int index)
  {
    // Out-of-range indexes, including any index on an empty list, send nothing.
    if ((index >= 0) && (index < PlayerUnit.dropList.size()))
    {
      Point3D entry = (Point3D)PlayerUnit.dropList.get(index);
      // posX is narrowed to a short for the message.
      MessageSender.getInstance().sendZeroByteShortCode49((short)entry.posX);
    }
  }

  public static void init()
  {
  }

  public static void staticInit()
  {
    // Loads resource 50, then runs init.
    Loader.load(50);
    init();
  }

  public static void clearInstance()
  {
    // The next getInstance call builds a fresh panel with the default size and selection.
    instance = null;
  }

  static
  {
    // Runs once when the class loads: it registers id 124, then calls staticInit.
    Static.regClass(124);
    staticInit();
  }
}
