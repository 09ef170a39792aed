/*
 * Shows a panel, sized from RosterPanel.instance, with an item's cost and a scrollable list of its
 * received entries, plus a single close button. The constructor wraps each entry's "count name"
 * text once. paintBidHistory draws the first gridIndex entries, clipped to the list box and
 * shifted by the scroller. clearState applies scroll inertia and syncs the side bar. activateSlot
 * maps direction keys to button selection or row scrolling, and key 5 to activating the selected
 * button.
 */
package game14;

public final class ItemDetailScreen extends LayoutPanel
{
  private Button closeButton;
  private ObjectList bidButtons;
  private int selectedButton;
  private ChatMessage item;
  /**
   * Row index for key scrolling, clamped against gridIndex - 1.
   */
  private int scrollPosition = 0;
  private Scroller scrollBar;

  private int listHeight;
  private int listIndent;
  private ScrollBar bidHistoryBar = new ScrollBar();

  public ItemDetailScreen(byte variant, ChatMessage selected)
  {
    super(variant);
    bidButtons = new ObjectList();

    item = selected;

    // Wide rosters leave a 20-pixel margin, while narrow ones are matched exactly.
    if (RosterPanel.instance.width > 180)
      width = (RosterPanel.instance.width - 20);
    else {
      width = RosterPanel.instance.width;
    }
    height = RosterPanel.instance.height;
    x = (GameLoopCanvas.centerX - width / 2);
    y = (GameLoopCanvas.centerY - height / 2);
    selectedButton = 0;
    scrollPosition = 0;

    padding = 29;
    listIndent = 5;

    listHeight = (height - 80 - Button.defaultHeight);

    closeButton = new Button(TextResources.Close, -1, this);
    bidButtons.removeAll();
    bidButtons.add(closeButton);
    layoutRowsAt(0, bidButtons);

    // Scroll range is the rows' height minus the visible height plus both indents. For example, 10
    // rows with listHeight 150 give 290 - 150 + 10 = 150.
    int scrollRange = item.icon.gridIndex * padding - listHeight + (
      listIndent << 1);
    scrollBar = new Scroller(x + 10, y + 68, 
      width - 20 - listIndent, listHeight, scrollRange, true);

    bidHistoryBar.init(x + width - 10, y + 69, listHeight);

    // Text is wrapped for every entry in ticks, while paintBidHistory reads the first gridIndex
    // entries, so gridIndex must not exceed ticks.size().
    for (int i = 0; i < item.icon.ticks.size(); i++) {
      ItemLabelSprite component = (ItemLabelSprite)item.icon.ticks.get(i);
      Item sub = component;
      component.labels = 
        Fonts.wrapFont.wrapText(new StringBuffer().append(sub.count).append(" ").append(sub.baseName).toString(), 
        width - 70);
    }
  }

  public final void onPress(int actionCode, int itemId)
  {
    switch (actionCode)
    {
    // Code -1 comes from the close button and reopens the roster.
    case -1:
      RosterPanel.instance.open(GameCanvas.gameState);
      break;
    case 0:
      PacketSender2.getInstance().sendByteQ(
        (byte)item.key);
    }
  }

  public final void drawOverlay(Painter renderer)
  {
    if (parent != null) {
      parent.drawOverlay(renderer);
    }
    GameCanvas.applyCamera(renderer);

    int listX = x + 10;
    int listY = y + 38;

    WidgetRenderer.drawPanelBorder(renderer, x, y, width, height, 0);

    renderer.setColor(-805042);
    renderer.fillRoundRect(x + 10, y + 16, width - 20, 16);
    WidgetRenderer.drawOutlinedText(renderer, TextResources.RewardLabel, x + 
      width / 2, y + 18, 2, 6, 5);

    Fonts.FontRenderer.drawText(renderer, 
      new StringBuffer().append(TextResources.RubyConsume).append(" ").append(Hud.formatNumber(item.icon.cost)).append(" ").toString(), listX, listY, 0);

    Fonts.FontRenderer.drawText(renderer, TextResources.ReceivedLabel, 
      listX, listY + 14, 0);

    WidgetRenderer.drawBorderedBox(renderer, listX, listY + 30, width - 
      20 - listIndent, listHeight, (byte)0, 4);

    GameCanvas.applyCamera(renderer);

    // Clipping to the list box and translating by the scroll target hides entries outside the
    // window; applyCamera afterwards resets both.
    renderer.setClip(x + 10, y + 68, width - 20 - listIndent, listHeight);
    renderer.translate(0, -scrollBar.target);
    paintBidHistory(renderer, listX, y + 73);

    GameCanvas.applyCamera(renderer);

    GameCanvas.applyCamera(renderer);

    // The side bar is drawn only when there is something to scroll.
    if (scrollBar.maxPosition > 0) {
      bidHistoryBar.draw(renderer);
    }

    if (bidButtons != null) {
      for (int i = 0; i < bidButtons.size(); i++) {
        Button entry = (Button)bidButtons.get(i);
        entry.draw(renderer, entry.x, entry.y);
      }
    }
  }

  private void paintBidHistory(Painter renderer, int x, int y)
  {
    if (item == null) return;
    for (int i = 0; i < item.icon.gridIndex; i++)
    {
      ItemLabelSprite component = (ItemLabelSprite)item.icon.ticks.get(i);
      component.drawLabels(renderer, x + listIndent, y);
      y += padding;
    }
  }

  public final void clearState()
  {
    if (parent != null) {
      parent.clearState();
    }
    super.clearState();
    scrollBar.applyInertia();
    bidHistoryBar.updateScroll(scrollBar.target, scrollBar.maxPosition);
  }

  public final void activateSlot()
  {
    boolean scrollChanged;
    if (bidButtons != null)
    {
      int buttonsCount = bidButtons.size();
      if ((GameCanvas.canUseTouch()) && (buttonsCount > 0)) {
        int lastSelected = selectedButton;

        // Directions 0 and 2 move the button selection and are cleared after use so one press
        // moves one step. Hover is updated only when the selection actually changes.
        if (GameCanvas.isDirectionHeld(0)) {
          selectedButton -= 1;
          GameCanvas.clearDirectionKeys(0);
        } else if (GameCanvas.isDirectionHeld(2)) {
          selectedButton += 1;
          GameCanvas.clearDirectionKeys(2);
        }

        selectedButton = WidgetRenderer.clampIndex(selectedButton, 
          buttonsCount - 1, 
          false);

        if (lastSelected != selectedButton) {
          scrollChanged = GameCanvas.canUseTouch();
          if (scrollChanged) {
            for (int i = 0; i < buttonsCount; i++) {
              Button entry = (Button)bidButtons.get(i);
              if (i == selectedButton)
                entry.hovered = true;
              else {
                entry.hovered = false;
              }
            }

          }

        }

      }

    }

    int count = 0;

    // Directions 1 and 3 step the list by one row.
    if (GameCanvas.isDirectionHeld(1)) {
      scrollPosition -= 1;
      GameCanvas.clearDirectionKeys(1);
      count = 1;
    } else if (GameCanvas.isDirectionHeld(3)) {
      scrollPosition += 1;
      GameCanvas.clearDirectionKeys(3);
      count = 1;
    }

    if (count != 0) {
      scrollPosition = 
        WidgetRenderer.clampIndex(scrollPosition, item.icon.gridIndex - 1, 
        false);

      // Centres the chosen row; scrollPosition 4 with listHeight 150, for example, gives 5*29 - 75
      // = 70.
      scrollBar.setPosition((scrollPosition + 1) * padding - listHeight / 2);
    }

    // Key 5 is cleared first, then activates the selected button if the index is in range.
    if (GameCanvas.keyHeldStates[5]) {
      GameCanvas.clearKeyState(5);

      if (bidButtons != null)
      {
        scrollChanged = selectedButton < bidButtons.size();

        if (scrollChanged) {
          Button entry = 
            (Button)bidButtons.get(selectedButton);
          entry.activate();
        }
      }
    }

    updateSelection();
  }

  public final void handleSlotClicks()
  {
    super.handleSlotClicks();
    scrollBar.updateDrag();

    if (bidButtons != null)
    {
      for (int i = 0; i < bidButtons.size(); i++) {
        ((Button)bidButtons.get(i)).updateMouse();
      }
    }
  }

  public static void initStaticFields()
  {
  }

  public static void initStatics()
  {
    Loader.add(73);
    initStaticFields();
  }

  public static void clearStatics()
  {
  }

  static {
    Static.regClass(123);
    initStatics();
  }
}
