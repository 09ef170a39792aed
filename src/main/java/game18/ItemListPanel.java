/*
 * Shows a scrollable dialog of MessageEntry rows, each with an icon, a caption giving its spend
 * amount, and a row button. The button's label and menu code come from the entry's icon kind: 0
 * gives view (7), 1 gives receive (8), and anything else gives claimed (9). The constructor builds
 * one button per item in item order, so index i in rowButtons matches index i in items for
 * paintRow, onConfirm, setSlotActive and updateWidgets. onDrag opens a detail screen for code 7
 * and sends the entry id for codes 8 and 9, then passes the event to the superclass.
 */
package game18;

public final class ItemListPanel extends ListDialog {
  /**
   * Set from the constructor's second argument and shown in the header through formatNumber, next
   * to the currency label.
   */
  private int amount = 0;
  private ObjectList rowButtons = new ObjectList();
  /**
   * Width of the first row button, taken once in the constructor; it stays 0 when there are no
   * items, and paintRow then centres the icon as if no button existed.
   */
  private int buttonWidth = 0;
  private ScrollBar scrollIndicator = new ScrollBar();
  /**
   * Icon box width, used both to centre the icon in paintRow and as the clip width for the
   * selected row.
   */
  private int iconWidth = 93;
  public static ItemListPanel instance;

  static {
    Static.regClass(115);
    cinitclone();
  }
  
  public ItemListPanel(ObjectList c, int r) {
    super((byte)0, c, UiText.rubySpendLabel, 200, 180);
    amount = r;
    // Without pointer input the dialog is capped at 160 wide and centred again on the screen.
    if (!MainCanvas.hasPointerEvents) {
      if (width > 160) {
        width = 160;
      }
      
      left = GameCanvas.centerX - width / 2;
    }
    // highlightRow is the list's top offset under the header and spacing is the row pitch; if
    // height is 180, listAreaHeight is 180 - 55 - 10 = 115.
    highlightRow = 55;
    spacing = 53;
    listAreaHeight = height - highlightRow - 10;
    
    // Controls are rebuilt: keypad devices get OK plus close in the control row, while pointer
    // devices get only the close button, placed at the header's top-right corner (left + width -
    // 16, top + 24).
    controls.clear();
    if (!MainCanvas.hasPointerEvents) {
      controls.add(okButton);
    }
    
    if (MainCanvas.hasPointerEvents) {
      closeButton.configure(
          left + 20 + width - 36,
          top + 16 + 8,
          InfoPanel.fontSmall, 
          "");
    } else {
      controls.add(closeButton);
    }
    // Param -1 tells onDrag case 7 to keep the current selectedRow instead of taking a row index
    // from the button.
    detailButton.menuCode = 7;
    detailButton.menuParam = -1;
    for (int i = 0; i < items.size(); i++) {
    Button b = null;
    MessageEntry q = (MessageEntry)items.get(i);
      if (q.icon.kind == 0) {
        b = new Button(UiText.viewLabel, 7, i, this);
        }
        else if (q.icon.kind == 1) {
      b = new Button(UiText.receiveLabel, 8, i, this);
          b.setShadowMode();
          }
        else {
          b = new Button(UiText.claimedLabel, 9, i, this);
        b.setAccentMode();
          }
      
      // The button's y uses the list origin without scroll; updateWidgets uses the same formula
      // minus the scroll target, so row 2 sits at top + 55 + 106 + 28 = top + 189 before
      // scrolling.
      b.configure(left + 150, top + highlightRow + spacing * i + 28, PanelRenderer.textureSlot117, b.label);
      rowButtons.add(b);
          if (buttonWidth == 0) {
              buttonWidth = b.width;
            }
        }
      layoutRow(controls);
        scrollIndicator.setBounds(left + width - 20 + rowMargin, top + highlightRow - 1, listAreaHeight - rowMargin);
    }

  /**
   * Switches row i's button to the claimed state (label, code 9, accent), the same state the
   * constructor gives entries whose icon kind is above 1.
   */
  public final void setSlotActive(byte i) {
    Button b = (Button)rowButtons.get(i);
    b.label = UiText.claimedLabel;
    b.menuCode = 9;
    b.setAccentMode();
  }
  
  /**
   * Row buttons pass their own index as sub, so codes 8 and 9 select that row before sending;
   * every case then falls through to super.onDrag.
   */
  @Override public final void onDrag(int type, int sub) {
    MessageEntry q;
    switch (type) {
    case 7: 
      if (sub != -1) {
        selectedRow = sub;
      }
      q = (MessageEntry)items.get(selectedRow);
      new AuctionDetailScreen(kind, q).openFrom(MainCanvas.gameState);
      break;
    case 8: case 9: 
      selectedRow = sub;
      q = (MessageEntry)items.get(selectedRow);
      // The id is cast to byte, so only its low 8 bits are sent.
      OutgoingPackets.getInstance().sendByteTwenty((byte) q.id);
      break;
    }
    super.onDrag(type, sub);
    }
  
  /**
   * Does nothing on an empty list; otherwise opens a one-entry menu holding only detailButton,
   * whose code 7 opens the detail screen for the selected row.
   */
  public final void onSelect() {
    if (items.size() == 0) {
      return;
    }
    selectedItem = (MessageEntry)items.get(selectedRow);
    if (selectedItem != null) {
      ObjectList menuItems = new ObjectList();
      menuItems.add(detailButton);
      MainCanvas.secondaryListMenu.openMenu(menuItems, 2, UiText.infoLabel);
      }
    }

  /**
   * Always opens the menu, even when it is empty; only keypad devices get the selected row's own
   * button in it, because pointer devices tap row buttons directly.
   */
  public final void onConfirm() { 
      ObjectList arr = new ObjectList();
      String title = UiText.menuLabel; byte layout = 2;
      if (items.size() > 0) {
        selectedItem = (MessageEntry)items.get(selectedRow);
        if (selectedItem != null && !MainCanvas.hasPointerEvents) {
          arr.add((Button)rowButtons.get(selectedRow));
        }
        }
      MainCanvas.secondaryListMenu.openMenu(arr, layout, title);
  }

  public final void draw(Canvas2D canvas) {
    // The parent is painted first so this dialog overlays it; when the chat panel is current, only
    // the parent is drawn.
    if (parent != null) {
      parent.draw(canvas);
    }
    if (MainCanvas.currentScreen == MainCanvas.chatPanel) {
      return;
    }
    MainCanvas.resetClipToScreen(canvas);
    paintHeader(canvas);
    
      closeButton.draw(canvas, closeButton.posX, closeButton.posY);
    
    int x = left + 20;
    int y = top + highlightRow;
    paintHighlight(canvas);
    // While showPortrait is set, the list is replaced by an animated icon frame that advances once
    // every 6 ticks.
    if (!showPortrait) {
      if (selectedRow >= 0) {
        paintSelection(canvas, x, y - 1, width - 40);
        }
      for (int i = 0; i < items.size(); i++) {
        // A row is painted if any part of it lies within one spacing of the list area after
        // scrolling; with top 0, target 0 and listAreaHeight 115, row 3 at y = 214 passes because
        // 161 <= 170.
        if (y - scrollBar.target + spacing >= highlightRow + top && 
            y - scrollBar.target - spacing <= highlightRow + listAreaHeight + top) {
          paintRow(canvas, (MessageEntry)items.get(i), x, y, i, width - 40);
          }
        y += spacing;
        }
      }
    else {
      DialogPanel.iconSheet.drawFrame(MainCanvas.tickCounter / 6 % DialogPanel.iconSheet.frameCount, left + width / 2, y + spacing, 0, 3, canvas);
      }
    MainCanvas.resetClipToScreen(canvas);
    
      // The scroll indicator appears only when the content is taller than the list area.
      if (scrollBar.maxValue > 0) {
      scrollIndicator.draw(canvas);
      }
    
      if (controls != null) {
      for (int i = 0; i < controls.size(); i++) {
      Button b = (Button)controls.get(i);
        b.draw(canvas, b.posX, b.posY);
        }
      }
    
      if (rightWidget != null) {
        rightWidget.draw(canvas, rightWidget.posX, rightWidget.posY);
      }
    }

  
  /**
   * Each row is a 48-pixel box with an 11-pixel title band holding the spend caption built from
   * the icon's originY; on pointer devices the row's button frame is drawn on top.
   */
  public final void paintRow(
      Canvas2D canvas, MessageEntry slot, 
      int x, int y, int i, int width) {
    if (slot == null) {
      return;
  }
    canvas.setColor(-2573687);
    canvas.fillRect(x, y, width, 48);
    canvas.setColor(-5271191);
    canvas.fillRect(x + 2, y + 2, width - 4, 11);
    PanelRenderer.drawStringStyled(canvas, (new StringBuffer()).append(UiText.rubySpendLabel).append(" ").append(MapScreen.formatNumber(slot.icon.originY)).append(" ").append(UiText.rubyCurrency).toString(), 
        x + width / 2, y + 2, 2, (byte) 5);
    if (MainCanvas.hasPointerEvents) {
      Button b = (Button)rowButtons.get(i);
      b.drawFrame(canvas);
    }
    // Centres the icon in the space left of the button; with a row width of 160 and a button width
    // of 40 that gives (160 - 93 - 40 - 5) / 2 = 11, and the result is never negative.
    int x2=0;
    if (MainCanvas.hasPointerEvents)
        x2=(width-iconWidth-buttonWidth-5)/2;
        else
        x2=(width-iconWidth)/2;
      if (x2<0) x2=0;
    // Only the selected row whose icon band (y + 16 to y + 45 after scroll) lies fully inside the
    // list area is clipped to the icon box and drawn as overflowing; draw resets the clip after
    // the loop.
    if (selectedRow == i && 
        y - scrollBar.target + 16 > top + highlightRow && 
        y - scrollBar.target + 16 + 29 < top + highlightRow + listAreaHeight - rowMargin) {
      canvas.setClip(x+x2, y, iconWidth+1, spacing);
      slot.icon.overflowing = true;
      slot.icon.draw(canvas, x+x2, y + 2 + 14);
    paintHighlight(canvas);
    return;
  }
    // All other rows draw their icon without overflow.
    slot.icon.overflowing = false;
      slot.icon.draw(canvas, x+x2, y + 2 + 14);
    }
  
  /**
   * The outline is 49 tall so it just encloses the 48-pixel row box, and it is offset by
   * selectedRow * spacing from the list origin.
   */
  @Override public final void paintSelection(Canvas2D canvas, int x, int y, int w) {
    canvas.setColor(-4840926);
    canvas.drawRect(x - 1, y + selectedRow * spacing, w + 1, 49);
  }

  @Override public final void paintHeader(Canvas2D canvas) {
    PanelRenderer.drawCurvedFrame(canvas, left, top, width, height, 0);

    // A rounded title bar holds the title text; below it the currency label ends just left of
    // centre and the amount starts just right of it.
    canvas.setColor(-805042);
    canvas.fillRoundRect(left + 20, top + 16, width - 40, 16);
    
    PanelRenderer.drawGlowText(canvas, emptyText, left + width / 2, top + 18, 2, 6, 5);
    
    String val = (new StringBuffer()).append(UiText.rubyCurrency).append(" :").toString();
    PanelRenderer.drawGlowText(canvas, val, left + width / 2 - 2, top + 37, 1, 1, 7);
    Fonts.statusFont.drawText(canvas, MapScreen.formatNumber(amount), left + width / 2 + 2, top + 38, 0);
  }

  /**
   * After the base reset, each entry's icon is updated and the indicator thumb is synced to the
   * scroll target and range.
   */
  public final void onReset() {
    super.onReset();
    for (int i = 0; i < items.size(); i++) {
      ((MessageEntry)items.get(i)).icon.update();
    }
    
    scrollIndicator.updateThumb(scrollBar.target, scrollBar.maxValue);
  }

  /**
   * Scroll dragging is tracked first. On pointer devices each soft widget takes direct input when
   * it has a position; otherwise a tap in its bottom-bar zone (left corner, right corner or
   * centre, two row heights wide) triggers its action.
   */
  public final void updateWidgets() {
    scrollBar.trackDragPrimary();
    Button b;
    if (MainCanvas.hasPointerEvents) {
      if (leftWidget != null) {
        if (leftWidget.hasPosition()) {
          leftWidget.handleInput();
        } else if (MainCanvas.isClickedIn(0, 
            GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, 
            MainCanvas.rowHeight << 1, 
            MainCanvas.topBarHeight + 10)) {
          leftWidget.performAction();
          }
        }
      
      if (rightWidget != null) {
        if (rightWidget.hasPosition()) {
          rightWidget.handleInput();
        } else if (MainCanvas.isClickedIn(
            GameCanvas.screenWidth - (MainCanvas.rowHeight << 1), 
            GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, 
            MainCanvas.rowHeight << 1, 
            MainCanvas.topBarHeight + 10)) {
          rightWidget.performAction();
        }
      }
      
      if (centerWidget != null) {
        if (centerWidget.hasPosition()) {
          centerWidget.handleInput();
        } else if (MainCanvas.isClickedIn(
            GameCanvas.centerX - MainCanvas.rowHeight, 
            GameCanvas.screenHeight - MainCanvas.topBarHeight - 5, 
            MainCanvas.rowHeight << 1, 
            MainCanvas.topBarHeight + 10)) {
          centerWidget.performAction();
        }
      }
    }
    if (controls != null) {
      for (int i = 0; i < controls.size(); i++) {
        b = (Button)controls.get(i);
        b.handleInput();
      }
    }
    // Row buttons are hit-tested at their scrolled position each frame, so they follow the list as
    // it scrolls.
    for (int i = 0; i < rowButtons.size(); i++) {
      int y = top + highlightRow + spacing * i + 28 - scrollBar.target;
      b = (Button)rowButtons.get(i);
      b.handleInputAt(left + 150, y);
    }
    
    // The tap is consumed so it is not handled again. The row index is the scrolled offset divided
    // by spacing, so a tap 120 pixels below the list top with no scroll hits row 2.
    if (MainCanvas.pointerTapped && items.size() > 0 && 
        MainCanvas.isPointerIn(left, top + highlightRow, width, listAreaHeight)) {
      MainCanvas.pointerTapped = false;
      int row = (MainCanvas.pointerY - (top + highlightRow) + scrollBar.target) / spacing;
      if (row >= 0 && row < items.size()) {
        // first tap selects the row, a tap on the selected row opens it
        if (selectedRow != row) {
        selectedRow = row; return; }
        onSelect();
    }
    }
    }

  /**
   * The scroll range is the content height minus the visible height plus 2: 4 rows with a height
   * of 115 give 212 - 115 + 2 = 99, and 2 rows give a negative value. The start value places the
   * selected row near the middle of the list.
   */
  @Override public final void layoutList() {
    int v = items.size() * spacing - listAreaHeight + 2;
    scrollBar = new DragScroller(left + 20, top + highlightRow, width - 40, listAreaHeight, v, true);
    scrollBar.setValue((selectedRow + 1) * spacing - listAreaHeight / 2);
  }
  public static void initStatic() {
  }

  public static void cinitclone() {
    Class229.add(110);
    initStatic();
  }

  
  /**
   * Drops the static instance reference.
   */
  public static void clears() {
	instance = null;

  }
}
