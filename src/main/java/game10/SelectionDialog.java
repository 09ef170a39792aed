/*
 * Shows a centred combine panel with a wrapped message, one result slot on the right, the
 * remaining items stacked in a left column, and a row of buttons. setup must run first because it
 * builds the buttons, the slot positions and the layout that drawing and ticking read. Button
 * presses come back through onMove, which either sends purchase requests, opens a quantity text
 * box or closes the panel. assignItem puts the result in slot 0 and moves state from 0 to 1. In
 * state 1, onTick runs a fly-in animation and then switches to state 2, which shows a "next"
 * button and a close button.
 */
package game10;

public final class SelectionDialog extends MenuScreen {

  // === Instance fields ===
  private int height;
  private int top;
  private int left;
  private String[] lines;
  private ObjectList buttons;
  private Item[] items;
  private int[][] itemPositions;
  private int width;
  private int itemSize;
  private int itemSpacing;
  /**
   * Quantity factor. It scales the displayed material durability, is sent with the confirm
   * request, and is reset to 1 by setup, by case 2 on bad input and by the animation.
   */
  private short multiplier;
  private Dialog inputDialog;
  /**
   * 0 means waiting for a combine, 1 means the animation is running, and 2 means the result has
   * been revealed. Button input is ignored while this is 1.
   */
  private int state;
  /**
   * Ticks counted while state is 1. timeout is the tick at which the result is revealed, and 0
   * means the launch has not been scheduled yet.
   */
  private int timer;
  private int timeout;
  /**
   * Index into buttons for key-driven focus. It is reset whenever the button list is rebuilt.
   */
  private int selectedIndex;
  /**
   * Animation agents that are advanced and pruned in onTick and painted last in drawAllSlots. It
   * is created here so both loops can run before setup.
   */
  private ObjectList effects;
  private MenuItem2 cancelButton;
  private MenuItem2 confirmButton;
  private MenuItem2 closeButton;
  private MenuItem2 singleButton;

  public static SelectionDialog instance;

  // === Constructor ===
  public SelectionDialog() {
    this.effects = new ObjectList((byte) 0);
      this.multiplier = 1;
    this.state = 0;
    this.timer = 0;
    this.timeout = 0;
  }

  // === Static initializer ===
  static {
    Static.regClass(100);
    initStatics();
  }

  // === Methods ===
  public final void setup(String message, Item[] newItems) {
    // An empty array leaves every earlier field untouched, because slot 0 must exist as the result
    // slot.
    if (newItems.length == 0) {
      return;
    }

    this.items = newItems;
    // Only cancel, confirm and close are listed at first. singleButton is built now but is added
    // only when the result is revealed.
    this.buttons = new ObjectList();
    this.cancelButton = new MenuItem2(GameTexts.quantityLabel, 3, this);
    this.buttons.add(this.cancelButton);
    this.confirmButton = new MenuItem2(GameTexts.combineLabel, 1, this);
    this.buttons.add(this.confirmButton);
    this.closeButton = new MenuItem2(GameTexts.closeLabel, 0, this);
    this.buttons.add(this.closeButton);
    this.singleButton = new MenuItem2(GameTexts.combineNextLabel, 4, this);
    // Width is clamped to 190..210. A 240-pixel screen gives 210 with 28-pixel slots, and a
    // 176-pixel screen gives 190 with 20-pixel slots.
    this.width = FrameCanvas.screenWidth;
    if (this.width > 210) {
      this.width = 210;
    }

    if (this.width < 190) {
      this.width = 190;
    }

    this.itemSpacing = 40;
    this.itemSize = 28;
    if (this.width < 210) {
      this.itemSize = 20;
    }

    this.lines = Fonts.FontRenderer.wrap(message, this.width - 20);
    // With 2 wrapped lines and 3 items, this is 3 line heights plus 80 for item spacing, one
    // button height and a 40-pixel margin. Touch mode adds a second button row.
    this.height = (this.lines.length + 1) * GameCanvas.lineHeight + (newItems.length - 1) * this.itemSpacing + MenuItem2.defaultHeight + 40;
    if (GameCanvas.isTouchAllowed()) {
      this.height += MenuItem2.defaultHeight;
    }

    this.left = FrameCanvas.centerX - this.width / 2;
    this.top = FrameCanvas.centerY - this.height / 2 - 5;
    int centerX = this.left + this.width / 2;
    int itemsTop = this.top + (this.lines.length + 1) * GameCanvas.lineHeight + 15;
    this.itemPositions = new int[newItems.length][2];
    // Slot 0 sits a quarter width right of centre and halfway down the left column. With 3 items
    // it is at itemsTop+40, level with the midpoint of the rows at +20 and +60.
    this.itemPositions[0][0] = centerX + this.width / 4 - this.itemSize / 2;
    this.itemPositions[0][1] = itemsTop + (newItems.length - 1) * this.itemSpacing / 2;

    for(int index = 1; index < newItems.length; ++index) {
      // Material slots sit a quarter width left of centre, 40 pixels apart, with the first half a
      // spacing below itemsTop.
      this.itemPositions[index][0] = centerX - this.width / 4 - this.itemSize / 2;
      this.itemPositions[index][1] = itemsTop + (index - 1) * this.itemSpacing + this.itemSpacing / 2;
    }

    this.selectedIndex = 0;
    // Without touch, cancel and confirm share the bottom row and close becomes an empty-text
    // header icon at the top right. With touch, the row moves up one button height, close sits
    // centred below it and becomes the default button.
    if (!GameCanvas.isTouchAllowed()) {
      this.cancelButton.setContent(this.left + this.width / 2 - MenuItem2.defaultWidth / 2 - 10, this.top + this.height - MenuItem2.defaultHeight / 2 - 5, null, this.cancelButton.text);
      this.confirmButton.setContent(this.left + this.width / 2 + MenuItem2.defaultWidth / 2 + 10, this.top + this.height - MenuItem2.defaultHeight / 2 - 5, null, this.confirmButton.text);
      this.closeButton.setContent(this.left + this.width - 10, this.top + 20, InfoPanel2.headerPanel, "");
    } else {
      this.cancelButton.setContent(this.left + this.width / 2 - MenuItem2.defaultWidth / 2 - 10, this.top + this.height - MenuItem2.defaultHeight / 2 - 10 - MenuItem2.defaultHeight, null, this.cancelButton.text);
      this.cancelButton.hovered = true;
      this.confirmButton.setContent(this.left + this.width / 2 + MenuItem2.defaultWidth / 2 + 10, this.top + this.height - MenuItem2.defaultHeight / 2 - 10 - MenuItem2.defaultHeight, null, this.confirmButton.text);
      this.closeButton.setContent(this.left + this.width / 2, this.top + this.height + MenuItem2.defaultHeight / 2 - 10 - MenuItem2.defaultHeight, null, this.closeButton.text);
      this.cancelButton.hovered = true;
      this.defaultButton = this.closeButton;
    }

    this.state = 0;
    this.multiplier = 1;
  }

  /**
   * Replaces slot 0 with the result and locks it, so drawAllSlots hides it until the reveal. In
   * mode 0 each material's durability is multiplied by the result's durability, and otherwise by
   * multiplier. The short cast wraps any overflow. State becomes 1 even when no items are set.
   */
  public final void assignItem(Item item, byte mode) {
    if (this.items != null && this.items.length > 0) {
      this.items[0] = item;
      this.items[0].locked = true;

      for(int index = 1; index < this.items.length; ++index) {
        if (mode == 0) {
          // For example, a material durability of 3 with a result durability of 5 gives 15.
          this.items[index].durability = (short)(this.items[index].durability * this.items[0].durability);
        } else {
          this.items[index].durability = (short)(this.items[index].durability * this.multiplier);
        }
      }
    }

    this.state = 1;
  }

  /**
   * Action codes match the ones given to the buttons in setup: 0 close, 1 confirm, 2 quantity-box
   * confirm, 3 the quantity-labelled button, and 4 the single button. Any other code goes to the
   * superclass.
   */
  public final void onMove(final int action, final int param) {
    switch (action) {
      case 0: {
        // Returns to the parent screen by reopening it with its own parent. Without a parent, the
        // player info screen is shown instead.
        if (this.parent != null) {
          this.parent.open(this.parent.parent);
          return;
        }
        GameCanvas.playerInfo.show();
        return;
      }
      case 1: {
        // Closes the dialogs and shows a wait message before sending the result's code and kind
        // with the chosen multiplier.
        if (this.multiplier > 0) {
          GameCanvas.closeDialogs();
          GameCanvas.showConfirm(GameTexts.pleaseWaitMessage, true);
          PacketSender.getInstance().buyForGold((byte)1, (byte)1, this.items[0].code, this.items[0].kind, this.multiplier);
          return;
        }
        GameCanvas.showNotice(GameTexts.noCombineQuantityMessage);
        return;
      }
      case 2: {
        if (this.items[0] == null) {
          return;
        }
        short multiplier;
        try {
          // Text that does not parse throws and falls back to 1, as does any value at or below 0.
          // This includes values that turn negative after the short cast: 40000 becomes -25536,
          // which is then replaced by 1.
          if ((multiplier = (short)Integer.parseInt(this.inputDialog.inputField.getText())) <= 0) {
            multiplier = 1;
          }
        }
        catch (Exception ex) {
          multiplier = 1;
        }
        this.multiplier = multiplier;
        GameCanvas.closeDialogs();
        return;
      }
      case 3: {
        // The text box's confirm button carries action 2, so its press comes back here to read the
        // typed quantity.
        this.inputDialog = GameCanvas.createTextBox(GameTexts.combineQuantityPrompt, new MenuItem2(GameTexts.confirmLabel, 2, 0, this), GameTexts.combineMaterialLabel);
        GameCanvas.dialog = this.inputDialog;
        return;
      }
      case 4: {
        GameCanvas.closeDialogs();
        PacketSender.getInstance().buyForGold((byte)1, (byte)4, (short)0, (byte)0, (short)0);
        return;
      }
      default: {
        super.onMove(action, param);
        return;
      }
    }
  }

  /**
   * The parent is drawn first so this panel overlays it. Then come the frame, header band, title,
   * wrapped lines, the arrow in state 0, the slots and the buttons, with the effects drawn last.
   */
  public final void drawAllSlots(ScreenGraphics g) {
    if (this.parent != null) {
      this.parent.drawAllSlots(g);
    }

    GameCanvas.translateCamera(g);
    int y = this.top;
    BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - this.width / 2, y, this.width, this.height, 0);
    BattleView.drawChatButton(g, -BattleView.buttonBaseX + 8, -BattleView.buttonBaseY + 3);
    // Clips drawing to the panel's column for the full screen height.
    g.setClip(FrameCanvas.centerX - this.width / 2, 0, this.width, FrameCanvas.screenHeight);
    y += 12;
    g.setColor(-2573687);
    g.fillRoundRect(this.left + 10, y, this.width - 20, 16);
    y += 3;
    Fonts.titleFont.drawText(g, GameTexts.combineMaterialLabel, this.left + this.width / 2, y, 2);
    y += GameCanvas.lineHeight;

    int index;
    for(index = 0; index < this.lines.length; ++index) {
      Fonts.FontRenderer.drawText(g, this.lines[index], FrameCanvas.screenWidth / 2, y + 10, 2);
      y += GameCanvas.lineHeight;
    }

    if (this.state == 0) {
      // The arrow is loaded lazily. The frame that loads it skips drawing, and later frames draw
      // it between the two columns.
      if (BoardPainter.arrowImage == null) {
        BoardPainter.arrowImage = ScaledImage.loadFromResource("/interface/muiten.png");
      } else {
        g.drawImage(BoardPainter.arrowImage, this.left + this.width / 2, this.itemPositions[0][1] + this.itemSize / 2, 3);
      }
    }

    for(index = 0; index < this.itemPositions.length; ++index) {
      BoardPainter.drawCardFrame(g, this.itemPositions[index][0], this.itemPositions[index][1], this.itemSize, this.itemSize, (byte)1, 3);
      // Locked items are hidden: slot 0 until the reveal, and each material once its effect
      // launches. The shown durability is scaled, so 3 with a multiplier of 4 is drawn as 12.
      if (this.items[index] != null && !this.items[index].locked) {
        this.items[index].drawGrade(g, this.itemPositions[index][0] + this.itemSize / 2, this.itemPositions[index][1] + this.itemSize / 2, this.itemSize - 1);
        this.items[index].drawItem(g, this.itemPositions[index][0] + this.itemSize / 2, this.itemPositions[index][1] + this.itemSize / 2, this.itemSize, this.items[index].grade, (short)(this.items[index].durability * this.multiplier));
      }
    }

    if (this.buttons != null) {
      for(index = 0; index < this.buttons.size(); ++index) {
        MenuItem2 button = (MenuItem2)this.buttons.get(index);
        button.draw(g, button.centerX, button.centerY);
      }
    }

    GameCanvas.translateCamera(g);

    for(index = 0; index < this.effects.size(); ++index) {
      SteeringAgent effect;
      // Only agents whose turnState is non-negative are painted. Finished ones are removed in
      // onTick.
      if ((effect = (SteeringAgent)this.effects.get(index)).turnState >= 0) {
        effect.paint(g);
      }
    }

  }

  /**
   * The parent ticks first. Button input is handled only while no other dialog is open.
   */
  public final void onTick() {
    if (this.parent != null) {
      this.parent.onTick();
    }

    if (GameCanvas.dialog == null) {
      this.activateSlot();
      this.updateSlotTimers();
    }

    // Combine animation: effects fly to the result slot, then the result is revealed
    if (this.state == 1) {
      ++this.timer;
      // While timeout is 0, the buttons are cleared on every tick. On the first tick count that is
      // a multiple of 10, one effect is launched from each material toward slot 0 and that
      // material is locked. The reveal is then scheduled: at width 210 it comes at 10+11+13 = tick
      // 34, and at width 190 at tick 32.
      if (this.timeout == 0) {
        this.buttons.clear();
        this.multiplier = 1;
        if (this.timer % 10 == 0) {
          for(int index = 1; index < this.itemPositions.length; ++index) {
            this.effects.add(GameScene.makeEffect((short)78, 0, this.itemPositions[index][0] + this.itemSize / 2, this.itemPositions[index][1] + this.itemSize / 2, this.itemPositions[0][0] + this.itemSize / 2, this.itemPositions[0][1] + this.itemSize / 2));
            this.items[index].locked = true;
          }

          this.timeout = this.timer + 11 + this.width / 2 / 8;
        }
      } else if (this.timer >= this.timeout) {
        // The reveal plays an effect on slot 0, unlocks the result, sets state 2 and replaces the
        // buttons with the single button and the close button.
        this.effects.add(GameScene.makeEffect((short)53, 0, this.itemPositions[0][0] + this.itemSize / 2, this.itemPositions[0][1] + this.itemSize / 2, this.itemPositions[0][0] + this.itemSize / 2, this.itemPositions[0][1] + this.itemSize / 2));
        this.state = 2;
        this.timer = 0;
        this.timeout = 0;
        this.multiplier = 1;
        if (this.items != null && this.items.length > 0) {
          this.items[0].locked = false;
        }

        this.buttons.clear();
        this.buttons.add(this.singleButton);
        this.buttons.add(this.closeButton);
        this.selectedIndex = 0;
        if (!GameCanvas.isTouchAllowed()) {
          this.singleButton.setContent(this.left + this.width / 2, this.top + this.height - MenuItem2.defaultHeight / 2 - 5, null, this.singleButton.text);
        } else {
          this.singleButton.setContent(this.left + this.width / 2 - MenuItem2.defaultWidth / 2 - 10, this.top + this.height - 10 - MenuItem2.defaultHeight, null, this.singleButton.text);
          this.singleButton.hovered = true;
          this.closeButton.setContent(this.left + this.width / 2 + MenuItem2.defaultWidth / 2 + 10, this.top + this.height - 10 - MenuItem2.defaultHeight, null, this.closeButton.text);
        }
      }
    }

    // Every agent advances once per tick. Finished agents are removed and the index steps back, so
    // the next agent is not skipped.
    for(int index = 0; index < this.effects.size(); ++index) {
      SteeringAgent effect;
      (effect = (SteeringAgent)this.effects.get(index)).advance();
      if (effect.finished) {
        this.effects.remove(effect);
        --index;
      }
    }

  }

  /**
   * Skipped during the animation. In touch mode, skill keys 0 and 2 step the selection, which is
   * clamped by clampIndex to the last button. An empty-text button falls back to index 0, and
   * hover flags follow the new selection. Key 5 activates the selected button, and handleCommon
   * runs afterwards.
   */
  public final void activateSlot() {
    if (this.state == 1) {
      return;
    }

    if (this.buttons != null) {
      int count = this.buttons.size();
      if (GameCanvas.isTouchAllowed() && count > 0) {
        int previousIndex = this.selectedIndex;
        if (GameCanvas.isSkillHeld(0)) {
          --this.selectedIndex;
          GameCanvas.clearSkillKeys(0);
        } else if (GameCanvas.isSkillHeld(2)) {
          ++this.selectedIndex;
          GameCanvas.clearSkillKeys(2);
        }

        this.selectedIndex = BoardPainter.clampIndex(this.selectedIndex, count - 1, false);
        if (((MenuItem2)this.buttons.get(this.selectedIndex)).text.length() == 0) {
          this.selectedIndex = 0;
        }

        if (previousIndex != this.selectedIndex && GameCanvas.isTouchAllowed()) {
          for(int index = 0; index < count; ++index) {
            MenuItem2 button = (MenuItem2)this.buttons.get(index);
            if (index == this.selectedIndex) {
              button.hovered = true;
            } else {
              button.hovered = false;
            }
          }
        }
      }
    }

    if (GameCanvas.keyState[5]) {
      GameCanvas.clearKey(5);
      // This bounds check matters because the list shrinks from 3 buttons to 2 when the result is
      // revealed.
      if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
        ((MenuItem2)this.buttons.get(this.selectedIndex)).activate();
      }
    }

    this.handleCommon();
  }

  /**
   * Lets each button process its own input, except during the animation.
   */
  public final void updateSlotTimers() {
    if (this.state == 1) {
      return;
    }

    if (this.buttons != null) {
      for(int index = 0; index < this.buttons.size(); ++index) {
        ((MenuItem2)this.buttons.get(index)).updateInput();
      }

    }
  }

  public static void initHook() {
  }
  /**
   * Runs from the static initializer after regClass, registering a value with IntList before
   * calling the empty hook.
   */
  public static void initStatics() {
    IntList.addValue(46);
    initHook();
  }
  public static void clearInstance() {
    instance = null;
  }

}
