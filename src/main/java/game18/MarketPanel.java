/*
 * Lists MessageEntry rows with a name, text, an icon frame chosen by displayMode, a pending marker
 * and separators. It owns action buttons whose menu codes 15 to 26 are handled in onDrag. Most
 * server cases send a packet keyed by the selected entry's id, then remove that entry locally,
 * clamp the selection and close all menus. onConfirm offers the primary button and, for rows after
 * the first, moveUpButton, whose code 18 removes the entry through onItemClick. The static
 * drawItemCell draws the same content as a standalone framed cell sized by cellWidth and
 * cellHeight.
 */
package game18;

public final class MarketPanel extends ListDialog {
  /**
   * Code 15 acts on the selected entry; on keypad devices it is the only control besides close,
   * and onSelect triggers it.
   */
  private Button primaryButton;
  public Button buyButton;
  public Button deleteButton4;
  public Button moveUpButton;
  public Button renameButton2;
  public Button lockButton;
  public Button inspectButton;
  public Button dropButton;
  public Button useButton;
  public Button equipButton;
  public Button unequipButton;
  public Button splitButton;
  /**
   * Static, so every constructor call replaces it; it carries code 19.
   */
  public static Button sharedButton;
  public static FrameSequence itemIcon;
  public static ScalableImage markerImage;
  /**
   * Cell size for drawItemCell: 120 by 40 after initStatic and 0 after clears.
   */
  public static int cellWidth;
  public static int cellHeight;
  
  public MarketPanel(ObjectList items) {
    super((byte)-3, items, UiText.eventsLabel, 180, 180);
    // On keypad devices the list also gives up one button height, because the control row sits
    // below it; layoutList then sizes the scroller from this height.
    listAreaHeight = height - MainCanvas.topBarHeight - 10;
    if (!MainCanvas.hasPointerEvents) {
      listAreaHeight -= Button.BUTTON_HEIGHT;
    }
    layoutList();
    
    primaryButton = new Button(UiText.viewLabel, 15, this);
    buyButton = new Button(UiText.addFriendLabel, 16, this);
    deleteButton4 = new Button(UiText.acceptLabel, 17, this);
    moveUpButton = new Button(UiText.deleteLabel, 18, this);
    sharedButton = new Button(UiText.acceptLabel, 19, this);
    renameButton2 = new Button(UiText.acceptLabel, 20, this);
    lockButton = new Button(UiText.acceptLabel, 21, this);
    inspectButton = new Button(UiText.infoLabel, 22, this);
    dropButton = new Button(UiText.viewLabel, 23, this);
    useButton = new Button(UiText.acceptLabel, 24, this);
    // Both buttons share code 25, and their sub values (0 and 1) select the first byte of the
    // packet in onDrag.
    equipButton = new Button(UiText.acceptLabel, 25, 0, this);
    unequipButton = new Button(UiText.cancelLabel, 25, 1, this);
    splitButton = new Button(UiText.acceptLabel, 26, this);
    controls.clear();
    if (!MainCanvas.hasPointerEvents) {
      controls.add(primaryButton);
    }
    // On pointer devices close acts as the right soft widget; on keypad devices it joins the
    // control row.
    if (MainCanvas.hasPointerEvents) {
      rightWidget = closeButton;
    } else {
      controls.add(closeButton);
    }
    lowerWidget = closeButton;
    topWidget = primaryButton;
    focusIndex = 0;
    doubleClickSelect = true;
    layoutButtons(0, controls);
  }

  @Override public final void onLayout() {
    // Keypad focus returns to the first control before relayout.
    if (!MainCanvas.hasPointerEvents) {
      focusIndex = 0;
    }
    layoutButtons(0, controls);
  }
  
  /**
   * Code 2 recounts ready items, then reopens the parent (with the parent's own parent) or
   * activates the game state, returning before super.onDrag. Every case that returns also skips
   * super; cases 22, 24, 25 and 26 break and reach it.
   */
  public final void onDrag(int type, int sub) {
    switch (type) {
    case 2: 
      GameScene.countReadyItems();
      if (parent != null) {
        parent.openFrom(parent.parent);
        return;
      }
      MainCanvas.gameState.activate();
      return;
    case 15: 
      // selectedItem is refreshed only for an in-range row; otherwise the previous selectedItem is
      // used.
      if (selectedRow >= 0 && selectedRow < items.size()) {
        selectedItem = (MessageEntry)items.get(selectedRow);
      }
      if (selectedItem != null) {
        selectedItem.performAction();
      }
      return;
    case 16: 
      if (selectedItem != null) {
        // The entry is removed locally right after sending, so the list changes without waiting
        // for a reply.
        OutgoingPackets.getInstance().sendByteInt(
            (byte) 3, selectedItem.id);
        items.remove(selectedItem);
        clampSelection();
        MainCanvas.closeAll();
      }
      return;
    case 17: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendByteShortIfType(
            (byte) 4, (short) selectedItem.id);
        items.remove(selectedItem);
        clampSelection();
        MainCanvas.closeAll();
      }
      return;
    case 18: 
      // No null check is needed here because onItemClick ignores null.
      onItemClick(selectedItem);
      MainCanvas.closeAll();
      return;
    case 19: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendByteShortByte(
            (byte) 1, (short) selectedItem.id, selectedItem.subtype);
        items.remove(selectedItem);
        clampSelection();
        MainCanvas.closeAll();
      }
      return;
    case 20: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendComplexItem(
            (byte) 6, (short) selectedItem.id, (byte) 0, 1, "");
        items.remove(selectedItem);
        clampSelection();
        MainCanvas.closeAll();
      }
      return;
    case 21: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendByteShortIfType((byte) 6, (short) selectedItem.id);
        items.remove(selectedItem);
        clampSelection();
        MainCanvas.closeAll();
      }
      return;
    case 22: 
      if (selectedItem != null) {
        GameScene.sendChat(selectedItem.name);
        SummaryPanel.selectedPokemon = selectedItem;
      }
      break;
    case 23: 
      if (selectedItem != null && MainCanvas.currentScreen != MainCanvas.chatPanel) {
        MainCanvas.chatPanel.addMessage(selectedItem.name, "", "", (byte) 0, true);
        MainCanvas.chatPanel.openFrom(MainCanvas.currentScreen);
      }
      return;
    case 24: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendTypedPayload(
            (byte) 12, "", (short) selectedItem.id, (byte) 0);
      }
      break;
    case 25: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendByteShortByteD(
            (byte) (sub == 0 ? 1 : 2), (short) selectedItem.id, selectedItem.subtype);
        MainCanvas.closeAll();
      }
      break;
    case 26: 
      if (selectedItem != null) {
        OutgoingPackets.getInstance().sendSudoCmd(
            (byte) 18, selectedItem.name, (short) selectedItem.id);
      }
      break;
    }
    super.onDrag(type, sub);
  }
  



  public final void onSelect() {
    primaryButton.performAction();
  }
  
  public final void onConfirm() {
    
    // No menu opens for an empty list or for an entry whose id matches the local player.
    if (items.size() == 0) {
      return;
    }
    if ((selectedRow >= 0) && (selectedRow < items.size())) {
      selectedItem = ((MessageEntry)items.get(selectedRow));
      if ((selectedItem != null) && (selectedItem.id != GameScene.localPlayer.id)) {
        ObjectList contextButtons = new ObjectList();
        contextButtons.add(primaryButton);
        // Row 0 gets no moveUp option, matching paintRow, which omits the arrow icon on row 0.
        if (selectedRow != 0)
          contextButtons.add(moveUpButton);
        MainCanvas.secondaryListMenu.openMenu(contextButtons, 2, selectedItem.name);
      }
    }
  }
  
  /**
   * x is the cell's centre; the icon sits 15 pixels in, and the text line sits at one and a half
   * line heights (lineHeight 12 gives 6 * 3 = 18).
   */
  public static void drawItemCell(Canvas2D canvas, int x, int y, MessageEntry entry)
  {
    if (entry == null)
      return;
    int left = x - cellWidth / 2;
    PanelRenderer.drawFramedBox(canvas, left, y, cellWidth, cellHeight, (byte)1, 2);
    itemIcon.drawFrame(entry.displayMode, left + 15, y + cellHeight / 2, 0, 3, canvas);
    Fonts.statusFont.drawText(canvas, entry.name, left + 30, y + MainCanvas.lineHeight / 2, 0);
    Fonts.FontRenderer.drawText(canvas, entry.text, left + 35, y + MainCanvas.lineHeight / 2 * 3, 0);
  }
  
  /**
   * The name sits at the row top, the text one line below, and the icon 10 pixels in, centred
   * vertically in the row pitch.
   */
  public final void paintRow(Canvas2D canvas, MessageEntry entry, int x, int y, int index, int width) {
    if (entry == null)
      return;
    String label = entry.name;
    Fonts.statusFont.drawText(canvas, label, x + 25, y, 0);
    Fonts.FontRenderer.drawText(canvas, entry.text, x + 30, y + MainCanvas.lineHeight, 0);
    itemIcon.drawFrame(entry.displayMode, x + 10, y + spacing / 2, 0, 3, canvas);
    
    if (entry.pending) {
      // The pending marker is drawn 8 pixels right of and 8 pixels above the icon centre.
      canvas.drawImage(markerImage, x + 10 + 8, y + spacing / 2 - 8, 3);
    }
    

    // separator line below every row except the last
    if (index < items.size() - 1) {
      // Two overlapping fills form the separator: a 2-pixel band at y + spacing - 4 and a 4-pixel
      // band inset by 1 at y + spacing - 5.
      canvas.setColor(PanelRenderer.palette[4]);
      canvas.fillRect(x + 4, y - 6 + 3 + spacing - 1, width - 8, 2);
      canvas.fillRect(x + 4 + 1, y - 6 + 3 + spacing - 2, width - 8 - 2, 4);
    }
    
    // On pointer devices, rows after the first show an arrow at the right edge.
    if ((index != 0) && (MainCanvas.hasPointerEvents)) {
      canvas.drawImage(PanelRenderer.iconSprite10, x + width, y + spacing / 2, 3);
    }
  }
  
  /**
   * Clears the pending flag. For type 2 it also removes the first chat tab whose text equals the
   * entry name and clamps the active tab to the new count. It then removes the entry, fixes the
   * selection and recounts ready items.
   */
  public final void onItemClick(MessageEntry entry) {
    if (entry != null) {
      if (entry.pending) {
        entry.pending = false;
      }
      
      if (entry.type == 2) {
        ChatPanel chat = MainCanvas.chatPanel;
        String name = entry.name;
        for (int i = 0; i < chat.tabs.size(); i++) {
          if (((MessagePanel)chat.tabs.get(i)).text.compareTo(name) == 0) {
            chat.tabs.removeAt(i);
            break;
          }
        }
        chat.activeIndex = PanelRenderer.clamp(
            chat.activeIndex, chat.tabs.size() - 1, false);
      }
      
      items.remove(entry);
      clampSelection();
      // With a keyboard, selectedRow is also kept within the last valid index after removal.
      if (MainCanvas.keyboardAvailable()) {
        selectedRow = PanelRenderer.clamp(selectedRow, items.size() - 1, false);
      }
      GameScene.countReadyItems();
    }
  }
  



  /**
   * Resets all statics so initStatic or the class initializer can set them again.
   */
  public static void clears() {
    sharedButton = null;
    itemIcon = null;
    markerImage = null;
    cellWidth = 0;
    cellHeight = 0;
  }
  
  public static void initStatic() {
    cellWidth = 120;
    cellHeight = 40;
  }
  
  public static void cinitclone() {
    Class229.add(79);
    initStatic();
  }
  
  static {
	Static.regClass(116);
	cinitclone();

  }
}
