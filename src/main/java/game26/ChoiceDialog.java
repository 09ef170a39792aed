/*
 * Runs a combine dialog in which slot 0 holds the result and the remaining slots hold materials,
 * each drawn beside an arrow. init lays out the panel, slots and buttons. onRelease handles button
 * actions by code: it opens a quantity prompt, stores the parsed quantity and sends the combine
 * request. applyItem then puts the result into slot 0 and starts the animation. The field state
 * goes 0 (choosing), then 1 (animating, input ignored), then 2 (done, with continue and close
 * buttons); update advances it and moves the effects.
 */
package game26;

public final class ChoiceDialog extends Screen
{
  private ObjectList buttons;
  private ObjectList effects = new ObjectList((byte) 0);
  private int left;
  private int top;
  private int width;
  private int height;
  private int selectedIndex;
  /**
   * Multiplier chosen through the prompt. render multiplies each shown item quantity by it, and it
   * is reset to 1 once applyItem has folded it into the items.
   */
  private short quantity = 1;
  public static ChoiceDialog instance;
  private int state = 0;
  
  private PromptDialog input;
  private ActionButton acceptButton;
  private ActionButton closeButton;
  private ActionButton confirmButton;
  private ActionButton retryButton;

  private int arrowSize;
  private InventoryItem[] items;
  private int[][] arrowPositions;
  private String[] lines;
  private int rowHeight;
  private int frameCounter = 0;
  private int animationEnd = 0;

  /**
   * Needs at least one slot; with an empty array it returns before any field is set.
   */
  public void init(String message, InventoryItem[] slotItems)
  {
    if (slotItems.length == 0) return;
    items = slotItems; //objects
    buttons = new ObjectList();

    acceptButton = new ActionButton(Strings.quantityLabel, 3, this);
    buttons.add(acceptButton);
    
    confirmButton = new ActionButton(Strings.combineLabel, 1, this);
    buttons.add(confirmButton);
    
    closeButton = new ActionButton(Strings.closeLabel, 0, this);
    buttons.add(closeButton);
    
    retryButton = new ActionButton(Strings.continueCombineLabel, 4, this);
    
    // Width is clamped to 190..210. For example, a 240-wide screen gives 210 with 28px slots, and
    // a 176-wide screen gives 190, where the slot size drops to 20.
    width = LoopCanvas.screenWidth;
    if (width > 210) width = 210;
    if (width < 190) width = 190;
    rowHeight = 40;
    arrowSize = 28;
    if (width < 210) arrowSize = 20;
    lines = Fonts.FontRenderer.wrap(message, width - 20);
    // One text row per wrapped line plus a title row, one 40px row per material beyond the first,
    // and a button row. Small screens add a second button row because the close button sits there.
    height = ((lines.length + 1) * PirateGame.lineHeight + (slotItems.length - 1) * rowHeight + ActionButton.defaultHeight + 40);
    if (PirateGame.isSmallScreen()) height += ActionButton.defaultHeight;
    left = (LoopCanvas.centerX - width / 2);
    top  = LoopCanvas.centerY - height / 2 - 5;

    int i = left + width / 2;
    int j = top + (lines.length + 1) * PirateGame.lineHeight + 15;
    arrowPositions = new int[slotItems.length][2]; //arrow position
    // The result slot sits a quarter width right of centre, vertically centred on the material
    // column. With three slots it lands at j+40, and the materials land at j+20 and j+60.
    arrowPositions[0][0] = (i + width / 4 - arrowSize / 2);
    arrowPositions[0][1] = (j + (slotItems.length - 1) * rowHeight / 2);
    
    for (int k = 1; k < slotItems.length; k++)
    {
      {
        arrowPositions[k][0] = (i - width / 4 - arrowSize / 2);
        arrowPositions[k][1] = (j + (k - 1) * rowHeight + rowHeight / 2);
      }
    }
    selectedIndex = 0;
    if (!PirateGame.isSmallScreen())
    {
      acceptButton.setLayout(left + width / 2 - ActionButton.defaultWidth / 2 - 10, top + height - ActionButton.defaultHeight / 2 - 5, null, acceptButton.label);
      confirmButton.setLayout(left + width / 2 + ActionButton.defaultWidth / 2 + 10, top + height - ActionButton.defaultHeight / 2 - 5, null, confirmButton.label);
      closeButton.setLayout(left + width - 10, top + 20, GameScreen.fontSmall, "");
    }
    else
    {
      acceptButton.setLayout(left + width / 2 - ActionButton.defaultWidth / 2 - 10, top + height - ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, acceptButton.label);
      // acceptButton is first in buttons, so hovering it matches selectedIndex 0.
      acceptButton.hovered = true;
      
      confirmButton.setLayout(left + width / 2 + ActionButton.defaultWidth / 2 + 10, top + height - ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, confirmButton.label);
      closeButton.setLayout(left + width / 2, top + height + ActionButton.defaultHeight / 2 - 10 - ActionButton.defaultHeight, null, closeButton.label);
      
      acceptButton.hovered = true;
      defaultButton = closeButton;
    }
    state = 0;
    quantity = 1;
  }

  public void applyItem(InventoryItem result, byte mode)
  {
    if ((items != null) && (items.length > 0))
    {
      // Both the result and the materials are marked dirty so that render hides them. update
      // clears the result's flag when the animation ends.
      items[0] = result;
      items[0].dirty = true;
      for (int i = 1; i < items.length; i++) {
        if (mode == 0) {
          // Mode 0 scales each material by the result's quantity (material 2, result 3 gives 6).
          // Any other mode uses the chosen quantity. The products are cast to short.
          items[i].quantity = (short)(items[i].quantity * items[0].quantity);
        } else {
          items[i].quantity = (short)(items[i].quantity * quantity);
        }
      }
    }
    state = 1;
  }

  public void onRelease(int action, int value)
  {
    switch (action) //button.action
    {
    case 0:
      // Close returns to the screen underneath, passing that screen's own predecessor. With none,
      // it reactivates the current screen.
      if (previousScreen != null) previousScreen.enter(previousScreen.previousScreen); else
        PirateGame.currentScreen.activate();
      break;
    case 1:
      if (quantity <= 0) PirateGame.showMessage(Strings.noCombineQuantityMessage);
      else {
        PirateGame.closeAllDialogs();
        PirateGame.showMessage(Strings.pleaseWaitMessage, true);
        // Sends the result slot's id and type with the chosen quantity. This dialog changes
        // nothing locally until applyItem is called.
        PacketSender2.getInstance().sendComplexAction((byte)1, (byte)1, items[0].id, items[0].type, quantity);
      }
      break;
    case 2:
      if (items[0] == null) break;
      short s;
      try {
        String str = input.inputField.getText();
        // Text that does not parse, or a value that is zero or negative after the short cast,
        // becomes 1. For example, 40000 casts to -25536 and so becomes 1.
        s = (short)Integer.parseInt(str);
        if (s <= 0) s = 1;
      } catch (Exception e) {
        s = 1;
      }
      quantity = s;
      PirateGame.closeAllDialogs();
      break;
    case 3:
      input = PirateGame.showPrompt(Strings.combineQuantityPrompt, new ActionButton(Strings.confirmLabel, 2, 0, this), Strings.combineMaterialLabel);
      
      PirateGame.currentDialog = input;
      break;
    case 4:
      PirateGame.closeAllDialogs();
      PacketSender2.getInstance().sendComplexAction((byte)1, (byte)4, (short)0, (byte)0, (short)0);
      break;
    default:
      super.onRelease(action, value);
    }
  }

  public void render(GraphicsWrapper gw)
  {
    if (previousScreen != null) previousScreen.render(gw);
    PirateGame.translateGraphics(gw);
    int i = top;
    InterfaceDrawer.drawFramedPanel(gw, LoopCanvas.centerX - width / 2, i, width, height, 0);
    PlayScreen.paintBackground(gw, 8 - PlayScreen.buttonRowX, 3 - PlayScreen.buttonRowY);
    gw.setClip(LoopCanvas.centerX - width / 2, 0, width, LoopCanvas.screenHeight);
    i += 12;
    gw.setColor(-2573687);
    gw.fillRoundRect(left + 10, i, width - 20, 16);
    i += 3;
    Fonts.fontMain.drawText(gw, Strings.combineMaterialLabel, left + width / 2, i, 2);
    i += PirateGame.lineHeight;
    for (int j = 0; j < lines.length; j++) {
      Fonts.FontRenderer.drawText(gw, lines[j], LoopCanvas.screenWidth / 2, i + 10, 2);
      
      i += PirateGame.lineHeight;
    }
    
    
    // The arrow image is loaded lazily, so it first appears one frame after loading. It is drawn
    // at the result slot's height between the two columns, and only while choosing.
    if(state == 0 ){
		if(InterfaceDrawer.uiSprite16 == null){
			InterfaceDrawer.uiSprite16 = ImageHolder.loadFromResource("/interface/muiten.png");
		} else {
			gw.drawImage(InterfaceDrawer.uiSprite16, (int)(left + width / 2), arrowPositions[0][1] + arrowSize / 2 , 3);
		}
    }
    for (int k = 0; k < arrowPositions.length; k++) {
      InterfaceDrawer.drawFrame(gw, arrowPositions[k][0], arrowPositions[k][1], arrowSize, arrowSize, (byte)1, 3);
      // Empty or dirty slots draw only their frame, which hides items during the animation.
      if ((items[k] != null) && (!items[k].dirty)) {
        items[k].drawDurability(gw, arrowPositions[k][0] + arrowSize / 2, arrowPositions[k][1] + arrowSize / 2, arrowSize - 1);
        items[k].drawWithLevel(gw, arrowPositions[k][0] + arrowSize / 2, arrowPositions[k][1] + arrowSize / 2, arrowSize, items[k].subtype, (short)(items[k].quantity * quantity));
      }
    }
    if (buttons != null)
      for (int m = 0; m < buttons.size(); m++) {
        ActionButton actionButton = (ActionButton)buttons.get(m);
        actionButton.draw(gw, actionButton.x, actionButton.y);
      }
    PirateGame.translateGraphics(gw);
    for (int m = 0; m < effects.size(); m++)
    {
      Unit effect = (Unit)effects.get(m);
      // Only effects with a non-negative layer are painted.
      if (effect.layer >= 0) effect.paint(gw);
    }
  }

  public void update()
  {
    if (previousScreen != null) previousScreen.update();
    // Keys and button hover are processed only when no dialog, such as the quantity prompt, is
    // open over this one.
    if (PirateGame.currentDialog == null) {
      activateSelected();
      updateHover();
    }
    // combine animation: effects fly from the material slots into the result slot
    if (state == 1)
    {
      frameCounter += 1;
      // animationEnd of 0 means the flight effects have not yet been spawned. Buttons are cleared
      // each frame until then, and quantity is reset so render does not multiply again after
      // applyItem.
      if (animationEnd == 0)
      {
        buttons.clear();
        quantity = 1;
        // frameCounter is incremented before this test and starts at 0, so the effects are spawned
        // on frame 10.
        if (frameCounter % 10 == 0) {
          for (int i = 1; i < arrowPositions.length; i++) {
            effects.add(GameScene2.createEffect((short)78, 0, arrowPositions[i][0] + arrowSize / 2, arrowPositions[i][1] + arrowSize / 2, arrowPositions[0][0] + arrowSize / 2, arrowPositions[0][1] + arrowSize / 2));
            items[i].dirty = true;
          }
          // The end frame leaves time for the flight. For example, width 210 gives 210/2/8 = 13,
          // so the animation ends 24 frames after spawning.
          animationEnd = (frameCounter + 11 + width / 2 / 8);
        }
      }
      else if (frameCounter >= animationEnd)
      {
        // A second effect plays on the result slot itself, with the same start and end point.
        effects.add(GameScene2.createEffect((short)53, 0, arrowPositions[0][0] + arrowSize / 2, arrowPositions[0][1] + arrowSize / 2, arrowPositions[0][0] + arrowSize / 2, arrowPositions[0][1] + arrowSize / 2));

        state = 2;
        frameCounter = 0;
        animationEnd = 0;
        quantity = 1;
        if ((items != null) && (items.length > 0)) items[0].dirty = false;
        buttons.clear();

        // The continue button replaces the original three buttons. On large screens only continue
        // is laid out, and the close button keeps its corner position from init.
        buttons.add(retryButton);
        buttons.add(closeButton);

        
        selectedIndex = 0;
        if (!PirateGame.isSmallScreen()) {
          retryButton.setLayout(left + width / 2, top + height - ActionButton.defaultHeight / 2 - 5, null, retryButton.label);
        }
        else {
          retryButton.setLayout(left + width / 2 - ActionButton.defaultWidth / 2 - 10 , top + height - 10 - ActionButton.defaultHeight, null, retryButton.label);
          retryButton.hovered = true;
          closeButton.setLayout(left + width / 2 + ActionButton.defaultWidth / 2 + 10, top + height - 10 - ActionButton.defaultHeight, null, closeButton.label);
        }
      }
    }
    for (int j = 0; j < effects.size(); j++) {
      Unit effect = (Unit)effects.get(j);
      effect.move();
      // Stepping back after removal keeps the element that shifts into index j from being skipped.
      if (effect.removed) { effects.remove(effect); j--;
      }
    }
  }

  public void activateSelected()
  {
    // Input is ignored while the combine animation plays.
    if (state == 1) {
      return;
    }
    if (buttons != null) {
      int i = buttons.size();
      // Up/down navigation with move groups 0 and 2 applies only on small screens. The index is
      // clamped to the button range.
      if ((PirateGame.isSmallScreen()) && (i > 0)) {
        int j = selectedIndex;
        if (PirateGame.isMoveGroupHeld(0)) { selectedIndex -= 1; PirateGame.releaseMoveGroup(0);
        }
        else if (PirateGame.isMoveGroupHeld(2)) { selectedIndex += 1; PirateGame.releaseMoveGroup(2);
        }
        selectedIndex = InterfaceDrawer.clamp(selectedIndex, i - 1, false);
        // A button with an empty label cannot be selected, so the selection falls back to the
        // first button.
        if (((ActionButton)buttons.get(selectedIndex)).label.length() == 0) selectedIndex = 0;
        // Hover is moved only when the selection actually changed, so exactly the selected button
        // is highlighted.
        if ((j != selectedIndex) && (PirateGame.isSmallScreen())) {
          for (int k = 0; k < i; k++) {
            ActionButton button = (ActionButton)buttons.get(k);
            if (k == selectedIndex) button.hovered = true; else {
              button.hovered = false;
            }
          }
        }
      }
    }
    if (PirateGame.keyHit[5]) {
      PirateGame.clearKeyHit(5);
      // Key 5 activates the selected button if the index is still in range after the button list
      // has changed.
      if ((buttons != null) && (selectedIndex < buttons.size())) ((ActionButton)buttons.get(selectedIndex)).activate();
    }
    handleBackKey();
  }

  public void updateHover()
  {
    if (state == 1) {
      return;
    }
    if (buttons != null) {
      // Each button updates its own hover and press state. Keyboard selection is handled
      // separately in activateSelected.
      for (int i = 0; i < buttons.size(); i++) {
        ((ActionButton)buttons.get(i)).update();
      }
      return;
    }
  }


  public static void doNothing()
  {
  }

  public static void initClass() {
    Loader.addValue(46);
    doNothing();
  }

  public static void clears()
  {
    // Drops the static reference so that the dialog can be collected.
    instance = null;
  }

  
  
  
  static 
  {
    Static.regClass(100);
    initClass();
  }
}
