/*
 * Shows a dialog listing auction rows, where each row holds an icon, a wrapped name, the current
 * bid, the bid count and a countdown, plus buttons that send price, buy and receive requests. The
 * constructor fixes the column offsets and builds three button lists that run parallel to items.
 * paintRow, handleSlotClicks and onConfirm look up buttons in those lists by row index, so the
 * lists must stay the same length as items. clearState counts down timers and advances the static
 * overlays that drawOverlay paints, and updateItemBid applies server bid updates by auction key.
 * The overlays list is shared by all instances: it is created in the static initializer and nulled
 * by clearStatics.
 */
package game14;

public final class AuctionScreen extends ListDialog
{
  public static AuctionScreen instance;

  /**
   * Price buttons per row, in the same order as items.
   */
  private ObjectList firstColumnButtons;
  private ObjectList secondColumnButtons;
  /**
   * Receive buttons per row; each is drawn in the same spot as that row's price button.
   */
  private ObjectList thirdColumnButtons;
  private static ObjectList overlays;
  /**
   * Start x of the four columns (name, price, bid count, time), measured from the dialog's left
   * edge.
   */
  private int[] columnOffsets = new int[4];
  /**
   * Stays 0 on touch screens. It becomes 10 otherwise, which also stops paintRow from drawing the
   * wrapped name lines.
   */
  private int rowTextOffset = 0;
  private int rowIconSize = 29;
  /**
   * Advanced in steps of 1000 ms by clearState, so the countdown keeps whole seconds and does not
   * drift with frame timing.
   */
  private long lastTickTime;
  /**
   * Wrapped name lines for each row, built once in the constructor and indexed like items.
   */
  private String[][] itemDescriptionLines;
  /**
   * With padding set to 38, a row takes padding + rowGap = 40 pixels, which is the pitch used for
   * drawing, hit-testing and scrolling.
   */
  private int rowGap = 2;

  public AuctionScreen(ObjectList items)
  {
    super((byte)0, items, "", 320, 200);

    firstColumnButtons = new ObjectList();
    secondColumnButtons = new ObjectList();
    thirdColumnButtons = new ObjectList();

    width = GameLoopCanvas.screenWidth - 148 - 40;

    int centerOffset = 0;
    // A narrow touch dialog is widened to 250. For example, width 212 gives centerOffset 19, and x
    // then shifts left by 19, so the extra width grows on the left side.
    if ((GameCanvas.touchScreen) && (width < 250)) {
      centerOffset = (250 - width) / 2;
      width = 250;
    }
    if (!GameCanvas.touchScreen)
    {
      width = GameLoopCanvas.screenWidth - 20;
      rowTextOffset = 10;
      y += 10;
    }

    columnOffsets[0] = 0;
    // The name column gets 3/9 of the width and the price and bid columns 2/9 each; `width / 9 <<
    // 1` is (width/9)*2. For width 270 the offsets are 0, 90, 150 and 210.
    columnOffsets[1] = (width / 9 * 3);
    columnOffsets[2] = (columnOffsets[1] + (width / 9 << 1));
    columnOffsets[3] = (columnOffsets[2] + (width / 9 << 1));

    x = (GameLoopCanvas.centerX - width / 2 - centerOffset);
    bottomY = 35;
    padding = 38;
    listHeight = height - bottomY - 10;
    emptyMessage = TextResources.EmptyList;
    lastTickTime = System.currentTimeMillis();

    // Routes the use button to onPress case 10, which opens InfoPanel2 for the selected row.
    useButton.actionCode = 10;

    buttons.removeAll();
    if (!GameCanvas.touchScreen) {
      buttons.add(okButton);
    }

    // On touch screens the input field sits at the right edge and takes its mouse updates in
    // handleSlotClicks. Otherwise it joins the buttons list.
    if (GameCanvas.touchScreen) {
      inputField.setLayout(x + width, y + 11 + 8, InfoPanel.buttonA, "");
    }
    else
    {
      buttons.add(inputField);
    }

    onItemsChanged(buttons);

    itemDescriptionLines = new String[this.items.size()][];
    // Each row gets three buttons with action codes 7, 8 and 9, and the row index as itemId, so
    // onPress can recover the row. Their y is y + bottomY + 40*i + 26; row 2, for example, lands
    // at y + 141.
    for (int i = 0; i < this.items.size(); i++)
    {
      ChatMessage entry = (ChatMessage)this.items.get(i);
      Button priceButton = new Button(TextResources.AuctionPrice, 7, i, this);
      priceButton.setLayout(x + columnOffsets[1] + 26 + 10, 
        y + bottomY + (padding + rowGap) * i + 26, 
        WidgetRenderer.resource117, priceButton.label);
      // colorG 1 marks a row where this player holds the top bid, as set by updateItemBid.
      if (entry.colorG == 1) {
        priceButton.setStyleAlt();
      }
      firstColumnButtons.add(priceButton);

      Button buyButton = new Button(TextResources.Buy, 8, i, this);
      buyButton.setLayout(x + columnOffsets[2] + 26 + 10, 
        y + bottomY + (padding + rowGap) * i + 26, 
        WidgetRenderer.resource117, buyButton.label);
      secondColumnButtons.add(buyButton);

      Button receiveButton = new Button(TextResources.Receive, 9, i, this);
      receiveButton.setLayout(x + columnOffsets[1] + 26 + 10, 
        y + bottomY + (padding + rowGap) * i + 26, 
        WidgetRenderer.resource117, receiveButton.label);
      receiveButton.setStyleHighlight();
      thirdColumnButtons.add(receiveButton);

      // The name is wrapped to the space left of the price column after the icon. With offset 90
      // this is 90 - 5 - 29 = 56 pixels.
      itemDescriptionLines[i] = Fonts.bodyFont.wrapText(entry.panel.baseName, 
        columnOffsets[1] - 5 - rowIconSize);
    }
  }

  /**
   * Codes 7, 8 and 9 send sub-commands 1, 3 and 2 with the auction key cut to a byte. Code 2 sends
   * a fixed command and code 10 opens the info panel. Every code is then passed on to the
   * superclass.
   */
  public final void onPress(int actionCode, int itemId)
  {
    // This lookup runs before the switch for every code, so itemId must be a valid row index even
    // for codes that ignore the entry.
    ChatMessage entry = (ChatMessage)items.get(itemId);

    switch (actionCode)
    {
    case 7:
      PacketSender2.getInstance().sendTwoBytesE((byte)1, (byte)entry.key);
      break;
    case 8:
      PacketSender2.getInstance().sendTwoBytesE((byte)3, (byte)entry.key);
      break;
    case 9:
      PacketSender2.getInstance().sendTwoBytesE((byte)2, (byte)entry.key);
      break;
    case 2:
      PacketSender2.getInstance().sendCmdType((byte)-91, (byte)4);
      break;
    case 10:
      ChatMessage item = 
        (ChatMessage)items.get(selectedRow);
      InfoPanel2 place = new InfoPanel2(variant, 
        item);
      place.show(this);
    }

    super.onPress(actionCode, itemId);
  }

  public final void onSelect()
  {
    // An empty list opens no menu.
    if (items.size() == 0) {
      return;
    }

    selectedCreature = ((ChatMessage)items.get(selectedRow));
    if (selectedCreature != null)
    {
      ObjectList entries = new ObjectList();
      entries.add(useButton);
      GameCanvas.menuControllerAlt.showOptions(entries, 2, 
        TextResources.Info);
    }
  }

  public final void onConfirm()
  {
    // The entries are added only on non-touch screens with a selected row: use, then receive if
    // the player is top bidder, then price and buy. In any other case the menu opens empty.
    ObjectList entries = new ObjectList();

    String promptMessage = TextResources.Menu;

    if (items.size() > 0) {
      selectedCreature = 
        ((ChatMessage)items.get(selectedRow));

      if ((selectedCreature != null) && (!GameCanvas.touchScreen)) {
        entries.add(useButton);
 
        if (selectedCreature.colorG == 1)
        {
          Button receiveButton = 
            (Button)thirdColumnButtons.get(selectedRow);
          entries.add(receiveButton);
        }
 
        Button priceButton = (Button)firstColumnButtons.get(selectedRow);
        Button buyButton = (Button)secondColumnButtons.get(selectedRow);
 
        entries.add(priceButton);
        entries.add(buyButton);
      }

    }

    GameCanvas.menuControllerAlt.showOptions(entries, 2, promptMessage);
  }

  public final void drawOverlay(Painter renderer)
  {
    // The parent is painted first so this dialog draws on top of it.
    if (parent != null) {
      parent.drawOverlay(renderer);
    }
    GameCanvas.applyCamera(renderer);

    paintHeader(renderer);

    inputField.draw(renderer, inputField.x, inputField.y);
    int listX = x + 10;
    int listY = y + bottomY;
    paintList(renderer);
    if (items.size() != 0)
    {
      if (selectedRow >= 0) {
        paintSelection(renderer, listX, listY - 1, width - 20);
      }
      for (int i = 0; i < items.size(); i++)
      {
        // Culling: a row is painted only if its scrolled y falls within one row height of the
        // visible list window.
        if (listY - scrollBar.target + padding >= y + 
          bottomY) {
          if (listY - scrollBar.target - padding <= y + 
            bottomY + listHeight) {
            paintRow(renderer, (ChatMessage)items.get(i), 
              listX, listY, i, 
              width - 20);
          }
        }
        listY += padding + rowGap;
      }
    }
    else
    {
      Fonts.FontRenderer.drawText(renderer, 
        emptyMessage, x + width / 2, y + (
        height - 20) / 2, 2);
    }
    GameCanvas.applyCamera(renderer);

    if (buttons != null)
    {
      for (int i = 0; i < buttons.size(); i++) {
        ((Button)buttons.get(i)).draw(renderer, 
          ((Button)buttons.get(i)).x, 
          ((Button)buttons.get(i)).y);
      }
    }

    if (rightButton != null)
    {
      rightButton.draw(renderer, rightButton.x, 
        rightButton.y);
    }

    InfoPanel.drawInfoPanel(renderer, GameLoopCanvas.screenWidth - 78, 
      4 + GameScene2.hudOffset);

    // Floating labels are drawn last, over everything, skipping any that are moving or blocked.
    for (int i = 0; i < overlays.size(); i++)
    {
      SteeringAgent entry = (SteeringAgent)overlays.get(i);
      if ((entry != null) && (!entry.moving) && (!entry.blocked)) {
        entry.draw(renderer);
      }
    }
  }

  public final void paintRow(Painter renderer, ChatMessage entry, int x, int y, int index, int width)
  {
    if (entry == null) {
      return;
    }
    // Draws the row frame, icon, name lines, bid price, bid count, countdown, touch buttons and
    // end marker.
    renderer.setColor(-2573687);
    WidgetRenderer.drawCornerFrame(renderer, x, y, width, padding);

    entry.panel.drawIcon(renderer, x + 4 + rowIconSize / 2, y + 4 + rowIconSize / 2, rowIconSize);

    // Name lines are drawn 12 pixels apart, on touch layouts only.
    if ((rowTextOffset == 0) && (itemDescriptionLines[index] != null)) {
      int textY = y + 5;
      for (int j = 0; j < itemDescriptionLines[index].length; j++)
      {
        Fonts.bodyFont.drawText(renderer, itemDescriptionLines[index][j], x + 2 + 33, textY, 0);
        textY += 12;
      }

    }

    int baseX = x;
    // Without touch, columns line up with the dialog's own x rather than the passed row x.
    if (!GameCanvas.touchScreen) {
      baseX = this.x;
    }

    WidgetRenderer.resource80.draw(8, baseX + columnOffsets[1] + 2, y + 2 + rowTextOffset, 0, 0, renderer);
    WidgetRenderer.drawShadowedTextStyled(renderer, new StringBuffer().append(entry.panel.bidPrice).toString(), baseX + columnOffsets[1] + 15, y + 3 + rowTextOffset, 0, (byte)5);

    Fonts font = Fonts.smallFont;
    if (GameCanvas.smallScreen) {
      font = Fonts.FontRenderer;
    }
    // timeLeft -1 means the auction is not yet open. Any other value is formatted as time.
    if (entry.panel.timeLeft == -1)
    {
      Fonts.lightFont.drawText(renderer, 
        TextResources.NotOpened, baseX + columnOffsets[3] + (width - columnOffsets[3]) / 2, y + 13, 2);
    }
    else
    {
      font.drawText(renderer, Hud.formatTime(entry.panel.timeLeft), 
        baseX + columnOffsets[3] + (width - columnOffsets[3]) / 2, y + 13, 
        2);
    }

    // With no bids, "---" replaces the count.
    if (entry.panel.bidCount > 0) {
      WidgetRenderer.resource80.draw(8, baseX + columnOffsets[2] + 2, y + 2 + rowTextOffset, 0, 0, renderer);
      WidgetRenderer.drawShadowedTextStyled(renderer, new StringBuffer().append(entry.panel.bidCount).toString(), baseX + columnOffsets[2] + 15, y + 3 + rowTextOffset, 0, (byte)5);
    }
    else
    {
      Fonts.FontRenderer.drawText(renderer, "---", 
        baseX + columnOffsets[2] + 26, y + 13, 2);
    }

    if (GameCanvas.touchScreen) {
      // The price button is shown while the timer runs or when someone else leads. The receive
      // button is shown once the timer stops and this player leads. The buy button is shown
      // whenever bids exist.
      if ((entry.panel.timeLeft > 0) || (entry.colorG == 0))
      {
        Button priceButton = (Button)firstColumnButtons.get(index);
        priceButton.drawFrame(renderer);
      }
      else if (entry.colorG == 1)
      {
        Button priceButton = (Button)thirdColumnButtons.get(index);
        priceButton.drawFrame(renderer);
      }
      if (entry.panel.bidCount > 0)
      {
        Button priceButton = (Button)secondColumnButtons.get(index);
        priceButton.drawFrame(renderer);
      }

    }

    // Marks ended auctions: timeLeft at or below 0, except the -1 not-opened state.
    if ((entry.panel.timeLeft <= 0) && (entry.panel.timeLeft != -1)) {
      renderer.drawImage(WidgetRenderer.sprite130, x + rowIconSize + 8, y + 1, 
        0);
    }
  }

  public final void paintSelection(Painter renderer, int x, int y, int width)
  {
    renderer.setColor(-4840926);
    // The highlight sits selectedRow*40 below the list top; row 3, for example, is at y + 120.
    renderer.fillRect(x - 1, y + selectedRow * (
      padding + rowGap), width + 1, padding + 
      1);
  }

  public final void paintHeader(Painter renderer)
  {
    WidgetRenderer.drawPanelBorder(renderer, x, y, width, height, 0);

    renderer.setColor(-805042);
    renderer.fillRoundRect(x + 5, y + 12, width - 10, 16);

    // Each title is centred over its column span. Touch screens get full labels and other screens
    // abbreviations; the time title is nudged 5 pixels left.
    WidgetRenderer.drawOutlinedText(renderer, 
      GameCanvas.touchScreen ? TextResources.ItemName : TextResources.ItemAbbrev, 
      x + columnOffsets[0] + (
      columnOffsets[1] - columnOffsets[0]) / 2, 
      y + 14, 2, 6, 5);

    WidgetRenderer.drawOutlinedText(renderer, 
      GameCanvas.touchScreen ? TextResources.AuctionPrice : TextResources.PriceAbbrev, 
      x + columnOffsets[1] + (
      columnOffsets[2] - columnOffsets[1]) / 2, 
      y + 14, 2, 6, 5);

    WidgetRenderer.drawOutlinedText(renderer, 
      GameCanvas.touchScreen ? TextResources.BuyoutPrice : TextResources.BuyoutAbbrev, 
      x + columnOffsets[2] + (
      columnOffsets[3] - columnOffsets[2]) / 2, 
      y + 14, 2, 6, 5);

    WidgetRenderer.drawOutlinedText(renderer, 
      GameCanvas.touchScreen ? TextResources.TimeRemaining : TextResources.TimeAbbrev, 
      x + columnOffsets[3] + (width - 
      columnOffsets[3]) / 2 - 5, y + 14, 2, 6, 5);
  }

  public final void handleSlotClicks()
  {
    scrollBar.updateDrag();
    if (GameCanvas.touchScreen)
    {
      int buttonHeight;
      // Soft keys that have no layout position fall back to hit boxes along the bottom edge,
      // 2*rowHeight wide: left corner, right corner and centre.
      if (leftButton != null) {
        if (leftButton.isPositioned()) {
          leftButton.updateMouse();
        } else {
          buttonHeight = GameLoopCanvas.screenHeight - 
            GameCanvas.topBarHeight - 5;

          if (GameCanvas.isPointerClickedIn(0, 
            buttonHeight, 
            GameCanvas.rowHeight << 1, 
            GameCanvas.topBarHeight + 10))
          {
            leftButton.activate();
          }
        }
      }
      if (rightButton != null) {
        if (rightButton.isPositioned()) {
          rightButton.updateMouse();
        } else {
          buttonHeight = GameLoopCanvas.screenHeight - 
            GameCanvas.topBarHeight - 5;

          if (GameCanvas.isPointerClickedIn(
            GameLoopCanvas.screenWidth - 
            (GameCanvas.rowHeight << 1), 
            buttonHeight, 
            GameCanvas.rowHeight << 1, 
            GameCanvas.topBarHeight + 10))
          {
            rightButton.activate();
          }
        }
      }
      if (centerButton != null) {
        if (centerButton.isPositioned()) {
          centerButton.updateMouse();
        } else {
          buttonHeight = GameLoopCanvas.screenHeight - 
            GameCanvas.topBarHeight - 5;

          if (GameCanvas.isPointerClickedIn(
            GameLoopCanvas.centerX - 
            GameCanvas.rowHeight, 
            buttonHeight, 
            GameCanvas.rowHeight << 1, 
            GameCanvas.topBarHeight + 10))
          {
            centerButton.activate();
          }

        }

      }

    }

    if (buttons != null)
    {
      for (int i = 0; i < buttons.size(); i++) {
        ((Button)buttons.get(i)).updateMouse();
      }

    }

    if (GameCanvas.touchScreen) {
      inputField.updateMouse();
    }

    // Row buttons take pointer input shifted by the scroll target. Price, and buy when bids exist,
    // respond only while timeLeft > 0. Receive responds only afterwards, when colorG is 1.
    for (int i = 0; i < items.size(); i++)
    {
      ChatMessage entry = (ChatMessage)items.get(i);

      if (entry.panel.timeLeft > 0)
      {
        Button priceButton = 
          (Button)firstColumnButtons.get(i);
        priceButton.updateMouseOffset(scrollBar.target);

        if (entry.panel.bidCount > 0)
        {
          Button buyButton = 
            (Button)secondColumnButtons.get(i);
          buyButton.updateMouseOffset(scrollBar.target);
        }

      }
      else if (entry.colorG == 1) {
        Button priceButton = 
          (Button)thirdColumnButtons.get(i);
        priceButton.updateMouseOffset(scrollBar.target);
      }
    }

    if ((GameCanvas.pointerMoved) && (items.size() > 0)
      && (GameCanvas.isPointerIn(x, y + bottomY, width, listHeight)))
    {
      // Clearing the flag consumes the tap so it is not handled twice.
      GameCanvas.pointerMoved = false;
      // For example, a tap 95 pixels below the list top with scroll 30 gives (95 + 30) / 40 = row
      // 3.
      int clickIndex = 
        (GameCanvas.pointerY - (
        y + bottomY) + scrollBar.target) / (
        padding + rowGap);

      if ((clickIndex >= 0) && (clickIndex < 
        items.size()))
      {
        // First tap selects the row, a second tap on the same row opens it
        if (selectedRow != clickIndex)
          selectedRow = clickIndex;
        else
          onSelect();
      }
    }
  }

  public final void rebuildList()
  {
    // The scroll range is total row height minus the visible height plus gap3. Starting the scroll
    // at (selectedRow+1)*40 - listHeight/2 centres the selected row.
    int contentHeight = items.size() * (padding + rowGap) - listHeight + gap3;
    scrollBar = new Scroller(x + 10, y + bottomY, width - 20, listHeight, contentHeight, true);
    scrollBar.setPosition((selectedRow + 1) * (padding + rowGap) - listHeight / 2);
  }

  public final void clearState()
  {
    super.clearState();

    // Only one second is taken off per call even after a longer stall. After 2500 ms, for example,
    // one call subtracts 1 and the next frame catches up.
    if (GameCanvas.lastFrameTime - lastTickTime >= 1000L) {
      lastTickTime += 1000L;

      for (int i = 0; i < items.size(); i++)
      {
        ChatMessage item = (ChatMessage)items.get(i);
        // Only positive timers count down, so they stop at 0 and the -1 state is left alone.
        if (item.panel.timeLeft > 0) {
          item.panel.timeLeft -= 1;
        }
      }
    }

    for (int i = 0; i < overlays.size(); i++) {
      SteeringAgent entry = (SteeringAgent)overlays.get(i);
      if ((entry != null) && (!entry.moving) && (!entry.blocked))
        entry.advance();
    }
  }

  public final void updateItemBid(byte auctionId, short bidderId, int price, int timeLeft)
  {
    new StringBuffer().append("id = ").append(auctionId).append(" Set new value dau gia = ").append(price).append(" time = ").append(timeLeft);
    // Updates the first row whose key matches and then stops; unknown ids are ignored. colorG and
    // the price button style follow whether the new top bidder is this player.
    for (int i = 0; i < items.size(); i++)
    {
      ChatMessage creature = (ChatMessage)items.get(i);
      if (creature.key == auctionId) {
        if (bidderId == GameScene2.session.selfId) {
          creature.colorG = 1;
          Button priceButton = (Button)firstColumnButtons.get(i);
          priceButton.setStyleAlt();
        } else {
          creature.colorG = 0;
          Button priceButton = (Button)firstColumnButtons.get(i);
          priceButton.resetStyle((byte)0);
        }
        creature.panel.bidPrice = price;
        creature.panel.timeLeft = timeLeft;
        return;
      }
    }
  }

  public static void addOverlay(String text, int x, int y, Animation sprite)
  {
    FloatingLabel label = new FloatingLabel(text, x, y, 10, sprite, 8);

    // A free slot from findFreeSlot is reused, and the label is appended only when that index
    // equals the list size.
    int slotIndex = GameScene2.findFreeSlot(overlays);
    if (slotIndex == overlays.size())
      overlays.add(label);
    else
      overlays.set(label, slotIndex);
  }

  public static void initOverlays()
  {
    overlays = new ObjectList();
  }

  /**
   * Registers loader entry 87 and creates the overlays list. The static block runs this on class
   * load.
   */
  public static void initStatics()
  {
    Loader.add(87);
    initOverlays();
  }

  public static void clearStatics()
  {
    // After this, overlays is null, so addOverlay, drawOverlay and clearState need initOverlays to
    // run again first.
    instance = null;
    overlays = null;
  }

  static {
    Static.regClass(122);
    initStatics();
  }
}
