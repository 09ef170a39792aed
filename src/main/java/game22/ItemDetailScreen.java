/*
 * Shows a detail popup for one Message, sized from ItemPanel.instance. It lists the balance of
 * item.target and a scrollable list of its entries, each drawn as quantity and name wrapped to the
 * panel width. A single close button returns to ItemPanel. Keys move a button focus and a selected
 * row that scrolls the list. reset advances the drag scroller's momentum and copies its offset
 * into a separate indicator bar.
 */
package game22;

public final class ItemDetailScreen extends LayoutBase
{
  private DragScroller scrollbar;
  private Message item;
  private ButtonWidget closeButton;

  public static void resetStatics()
  {
  }

  /**
   * Holds only closeButton, so selectedButton can only ever clamp to 0.
   */
  private ObjectList actionButtons = new ObjectList();

  private int selectedButton;
  private int selectedRow = 0;
  private int listHeight;
  private int rowIndent;
  /**
   * Visual position indicator only; reset copies the drag scroller's offset and maximum into it
   * each frame.
   */
  private ScrollBar countdownBar = new ScrollBar();

  static
  {
    Static.regClass(123);
    cinitclone();
  }

  public static void cinitclone()
  {
    IntList.add(73);
    resetStatics();
  }

  /**
   * Needs ItemPanel.instance to exist. Panels wider than 180 px lose 20 px, e.g. 200 becomes 180
   * while 170 stays 170, and the popup is centred on screen.
   */
  public ItemDetailScreen(byte t, Message item)
  {
    super(t);

    this.item = item;
    if (ItemPanel.instance.width > 180) {
      width = (ItemPanel.instance.width - 20);
    } else {
      width = ItemPanel.instance.width;
    }
    height = ItemPanel.instance.height;
    originX = (GameCanvas.centerX - width / 2);
    originY = (GameCanvas.centerY - height / 2);
    selectedButton = 0;
    selectedRow = 0;
    gap = 29;
    rowIndent = 5;
    // Leaves 80 px for header and text plus one button height.
    listHeight = (height - 80 - ButtonWidget.defaultHeight);

    // Action code -1 routes to the case in handleDrag that returns to ItemPanel.
    closeButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);

    actionButtons.clear();
    actionButtons.add(closeButton);
    layoutItems(0, actionButtons);

    // Rows are 29 px apart plus an indent on both sides; e.g. 10 entries with listHeight 200 give
    // 290 - 200 + 10 = 100 px of scroll.
    int scrollRange = item.target.entryCount * gap - listHeight + (rowIndent << 1);

    scrollbar = new DragScroller(originX + 10, originY + 68, width - 20 - rowIndent, listHeight, scrollRange, true);

    countdownBar.setBounds(originX + width - 10, originY + 69, listHeight);
    for (int i = 0; i < item.target.entries.size(); i++)
    {
      TextBox2 entry = (TextBox2)item.target.entries.get(i);
      Item entryInfo = entry;

      String text = new StringBuffer().append(entryInfo.quantity).append(" ").append(entryInfo.name).toString();
      // Wrapped lines are stored on each entry so drawRows can render them without re-wrapping per
      // frame.
      entry.lines = Fonts.detailFont.wrapText(text, width - 70);
    }
  }

  /**
   * Code -1 goes back to ItemPanel via the chat box; code 0 sends the item key cut to a byte.
   */
  public final void handleDrag(int dragId, int arg)
  {
    switch (dragId)
    {
    case -1:
      ItemPanel.instance.enterFrom(MainCanvas.chatBox);
      return;

    case 0:
      PacketSender3.getInstance().sendByte20((byte)item.key);
      break;

    default:
      break;
    }
  }

  public final void drawInfo(Painter g)
  {
    if (previous != null) {
      previous.drawInfo(g);
    }
    MainCanvas.resetClip(g);
    int textX = originX + 10;
    int textY = originY + 38;
    int rowsY = originY + 73;

    InterfaceDrawer.drawPanelFrame(g, originX, originY, width, height, 0);
    g.setColor(-805042);
    g.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
    InterfaceDrawer.drawTextShadow8(g, GameTextTable.bonusLabel, originX + width / 2, originY + 18, 2, 6, 5);

    String quantityText = new StringBuffer().append(GameTextTable.quantityLabel).append(" ").append(GameMapScreen.formatNumber(item.target.balance)).append(" ").toString();
    Fonts.FontRenderer.drawText(g, quantityText, textX, textY, 0);
    Fonts.FontRenderer.drawText(g, GameTextTable.receivedLabel, textX, textY + 14, 0);
    InterfaceDrawer.drawPopupFrame(g, textX, textY + 30, width - 20 - rowIndent, listHeight, (byte)0, 4);

    MainCanvas.resetClip(g);
    // The clip limits row drawing to the list area; rows are laid out unscrolled and shifted up by
    // the scroll offset through the translation.
    g.setClip(originX + 10, originY + 68, width - 20 - rowIndent, listHeight);

    g.translate(0, -scrollbar.targetOffset);
    drawRows(g, originX + 10, rowsY);
    MainCanvas.resetClip(g);
    MainCanvas.resetClip(g);
    // The indicator bar is drawn only when the content is taller than the list area.
    if (scrollbar.maxOffset > 0) {
      countdownBar.draw(g);
    }
    if (actionButtons != null)
    {
      for (int i = 0; i < actionButtons.size(); i++)
      {
        ButtonWidget button = (ButtonWidget)actionButtons.get(i);
        button.drawButton(g, button.posX, button.posY);
      }
    }
  }

  private void drawRows(Painter g, int x, int y)
  {
    if (item == null) {
      return;
    }
    // Iterates entryCount rather than entries.size(), placing each entry 29 px below the last.
    for (int i = 0; i < item.target.entryCount; i++)
    {
      ((TextBox2)item.target.entries.get(i)).renderLines(g, x + rowIndent, y);
      y += gap;
    }
  }

  /**
   * Runs the underlying screen first, then applies scroll momentum before syncing the indicator,
   * so the bar reflects this frame's offset.
   */
  public final void reset()
  {
    if (previous != null) {
      previous.reset();
    }
    super.reset();
    scrollbar.applyMomentum();
    countdownBar.setValue(scrollbar.targetOffset, scrollbar.maxOffset);
  }

  /**
   * Key groups 0 and 2 move button focus and mark only the focused button hovered; groups 1 and 3
   * move the selected row and recentre the list on it, e.g. row 3 gives offset 116 - listHeight /
   * 2. Key 5 activates the focused button.
   */
  public final void activateCurrent()
  {
    if (actionButtons != null)
    {
      int buttonCount = actionButtons.size();
      if ((MainCanvas.shouldShowSoftKeys()) && (buttonCount > 0))
      {
        int previousButton = selectedButton;
        if (MainCanvas.isGroupPressed(0))
        {
          selectedButton -= 1;
          MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2))
        {
          selectedButton += 1;
          MainCanvas.clearGroup(2);
        }
        selectedButton = InterfaceDrawer.clamp(selectedButton, buttonCount - 1, false);
        if ((previousButton != selectedButton) && (MainCanvas.shouldShowSoftKeys()))
        {
          for (int i = 0; i < buttonCount; i++)
          {
            ButtonWidget button = (ButtonWidget)actionButtons.get(i);
            if (i == selectedButton)
            {
              button.hovered = true;
            }
            else
            {
              button.hovered = false;
            }
          }
        }
      }
    }

    boolean moved = false;
    if (MainCanvas.isGroupPressed(1))
    {
      selectedRow -= 1;
      MainCanvas.clearGroup(1);
      moved = true;
    } else if (MainCanvas.isGroupPressed(3))
    {
      selectedRow += 1;
      MainCanvas.clearGroup(3);
      moved = true;
    }
    if (moved)
    {
      selectedRow = InterfaceDrawer.clamp(selectedRow, item.target.entryCount - 1, false);
      scrollbar.setOffset((selectedRow + 1) * gap - listHeight / 2);
    }
    if (MainCanvas.keyPressed[5])
    {
      MainCanvas.clearKeyPressedAt(5);
      if ((actionButtons != null) && (selectedButton < actionButtons.size()))
      {
        ButtonWidget button = (ButtonWidget)actionButtons.get(selectedButton);
        button.activate();
      }
    }
    updateSelection();
  }

  public final void updateWidgets()
  {
    super.updateWidgets();
    scrollbar.updateDragPrimary();
    if (actionButtons != null)
    {
      for (int i = 0; i < actionButtons.size(); i++)
      {
        ButtonWidget button = (ButtonWidget)actionButtons.get(i);
        button.updateInput();
      }
    }
  }

  public static void clears() {}
}
