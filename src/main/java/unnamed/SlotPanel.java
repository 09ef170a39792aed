/*
 * Shows a matchmaking panel with the local player's card, two character slots and search, cancel,
 * open and close buttons. setMode switches between idle, searching and in-match states by changing
 * the title, the visible widget list and the four navigation button fields; the same firstButton
 * serves modes 0 and 3. Button releases send a count code or the selected slot's character id
 * through MessageSender. update ticks slot countdown timers and update or draw delegate first to
 * parentMenu. Selection reaches selectedSlot by keys in triggerWidget or by pointer taps in
 * updateHover, and decides whether the open button can be reached.
 */
package unnamed;

public final class SlotPanel extends MenuPanel2 {
  public static SlotPanel instance;
  private String title = "";
  private ObjectList widgets = new ObjectList();
  private MessageEntry sprite;
  private int panelX;
  private int panelY;
  private int panelWidth54;
  private int panelHeight51;
  /**
   * Side of the square used both to draw slot icons and to hit-test taps around each slot centre.
   */
  private int iconSize = 56;
  /**
   * -1 means no slot chosen; only key navigation starts at slot 0.
   */
  private int selectedSlot = -1;
  private int mode;
  private Widget closeButton;
  private Widget firstButton;
  private Widget secondButton;
  private Widget thirdButton;
  /**
   * Slot centres relative to the panel origin; index i matches tradeSlots[i].
   */
  private int[][] slotPositions = new int[][]{{190, 60}, {190, 125}};

  static {
    Static.regClass(105);
    initStatics();
  }

  public SlotPanel() {
    this.panelWidth54 = 240;
    this.panelHeight51 = 215;
    this.panelX = GameLoop.centerX - this.panelWidth54 / 2;
    this.panelY = GameLoop.centerY - this.panelHeight51 / 2;
    // Without pointer events the panel is raised 18 px.
    if(!MainCanvas.hasPointerEvents) {
      this.panelY -= 18;
    }

    // Builds the card from GameWorld.localPlayer, so a local player must exist when the panel is
    // created.
    this.sprite = new MessageEntry(GameWorld.localPlayer.id);
    this.sprite.name = GameWorld.localPlayer.name;
    this.sprite.owner = GameWorld.localPlayer;
    this.closeButton = new Widget(TextResources.textClose, -1, this);
    this.firstButton = new Widget(TextResources.textSearch, 1, this);
    this.secondButton = new Widget(TextResources.textCancelSearch, 2, this);
    this.thirdButton = new Widget(TextResources.textOpen, 3, this);
    // Search and cancel share one spot because setMode puts only one of them in the widget list;
    // without a pointer, InterfaceRenderer places the buttons and the open button is added.
    if(MainCanvas.hasPointerEvents) {
      this.firstButton.configure(this.panelX + 190, this.panelY + 169, (AnimatedSprite)null, this.firstButton.label);
      this.secondButton.configure(this.panelX + 190, this.panelY + 169, (AnimatedSprite)null, this.secondButton.label);
      this.closeButton.configure(this.panelX + this.panelWidth54 - 13, this.panelY + 13, MenuPanel.imageSetA, "");
    } else {
      InterfaceRenderer.positionWidget(this.firstButton, 0);
      InterfaceRenderer.positionWidget(this.secondButton, 0);
      InterfaceRenderer.positionWidget(this.closeButton, 2);
      InterfaceRenderer.positionWidget(this.thirdButton, 1);
      this.selectedSlot = 0;
    }

  }

  /**
   * Only a positive slot value adds a ticker to the search button.
   */
  public final void selectButton(int slot) {
    if(slot > 0 && this.firstButton != null) {
      this.firstButton.addTicker(slot);
    }

  }

  /**
   * Modes 0 and 3 give the same buttons and reset the search button's cooldown and hover; mode 1
   * swaps in cancel; mode 2 leaves no buttons and clears navigation; any other value only clears
   * the widgets and stores the mode.
   */
  public final void setMode(byte newMode) {
    this.widgets.clear();
    this.mode = newMode;
    if(newMode == 0) {
      // Goes through the static instance, so instance must already be set before mode 0 is
      // applied.
      instance.drawWidgets(MainCanvas.chatPanel);
      instance.title = TextResources.msgPressSearch;
      this.widgets.add(this.firstButton);
      this.widgets.add(this.closeButton);
      this.bottomButton = this.firstButton;
      this.leftButton = this.closeButton;
      this.downButton = this.firstButton;
      this.rightButton = this.closeButton;
      this.firstButton.cooldown = 0;
      this.firstButton.hovered = false;
    } else if(newMode == 1) {
      instance.title = TextResources.msgSearchingForOpponent;
      this.widgets.add(this.secondButton);
      this.widgets.add(this.closeButton);
      this.bottomButton = this.secondButton;
      this.leftButton = this.closeButton;
      this.downButton = this.secondButton;
      this.rightButton = this.closeButton;
    } else if(newMode == 2) {
      instance.title = TextResources.msgInMatch;
      this.bottomButton = null;
      this.leftButton = null;
      this.downButton = null;
      this.rightButton = null;
    } else if(newMode == 3) {
      instance.title = TextResources.msgPressSearch;
      this.widgets.add(this.firstButton);
      this.widgets.add(this.closeButton);
      this.bottomButton = this.firstButton;
      this.leftButton = this.closeButton;
      this.downButton = this.firstButton;
      this.rightButton = this.closeButton;
      this.firstButton.cooldown = 0;
      this.firstButton.hovered = false;
    }

  }

  /**
   * Close sends -1 and shows a wait message, search sends 1, cancel sends 3, and open sends the
   * character id of the selected slot if it is filled.
   */
  public final void onRelease(int option, int parameter) {
    TradeSlot slot;
    switch(option) {
    case -1:
      MessageSender.getInstance().sendCount((byte)-1);
      MainCanvas.showWarning(TextResources.msgPleaseWait, true);
      break;
    case 1:
      MessageSender.getInstance().sendCount((byte)1);
      break;
    case 2:
      MessageSender.getInstance().sendCount((byte)3);
      break;
    case 3:
      if((slot = tradeSlots[this.selectedSlot]) != null) {
        MessageSender.getInstance().sendCharId(slot.charId);
      }
    }

    super.onRelease(option, parameter);
  }

  public final void drawWidgets(Painter graphics) {
    if(this.parentMenu != null) {
      this.parentMenu.drawWidgets(graphics);
    }

    MainCanvas.translateView(graphics);
    if(!MainCanvas.smallScreen) {
      InterfaceRenderer.drawMenuPanel(graphics, this.panelX, this.panelY, this.panelWidth54, this.panelHeight51);
    }

    // In low-graphics mode the side frame is drawn 6 px wider.
    if(MainCanvas.lowGraphic) {
      InterfaceRenderer.drawSideFrame(graphics, this.panelX + 22, this.panelY + 30, InterfaceRenderer.panelWidth + 6, InterfaceRenderer.panelHeight, 3);
    } else {
      InterfaceRenderer.drawSideFrame(graphics, this.panelX + 22, this.panelY + 30, InterfaceRenderer.panelWidth, InterfaceRenderer.panelHeight, 3);
    }

    SpriteRenderer.drawCard(graphics, this.sprite, this.panelX + 22, this.panelY + 30, InterfaceRenderer.panelWidth);
    InterfaceRenderer.drawSlotFrame(graphics, this.panelX + 22, this.panelY + this.panelHeight51 - 22 - 5, this.panelWidth54 - 44, 20, (byte)1, 1);
    String text = this.title;
    // frameCounter / 6 % 3 gives 0, 1 or 2 dots, each held for 6 frames, so the pattern repeats
    // every 18 frames.
    if(this.mode == 1) {
      // animated trailing dots while searching
      for(int i = 0; i < MainCanvas.frameCounter / 6 % 3; ++i) {
        text = text + ".";
      }
    }

    Fonts.titleFont.drawText(graphics, text, this.panelX + this.panelWidth54 / 2, this.panelY + this.panelHeight51 - 12 - 6 - 5, 2);

    for(int idx = 0; idx < tradeSlots.length; ++idx) {
      if(MainCanvas.lowGraphic) {
        // Offsets + 3 - 30 put a 54 px square from centre - 27 to centre + 27; the selected slot
        // gets a 56 px square one pixel further out.
        graphics.setColor(-8440780);
        graphics.drawRect(this.panelX + this.slotPositions[idx][0] + 3 - 30, this.panelY + this.slotPositions[idx][1] + 3 - 30, 54, 54);
        if(idx == this.selectedSlot) {
          graphics.setColor(-6798);
          graphics.drawRect(this.panelX + this.slotPositions[idx][0] + 2 - 30, this.panelY + this.slotPositions[idx][1] + 2 - 30, 56, 56);
        }

        if(tradeSlots[idx] != null) {
          tradeSlots[idx].drawIcon(graphics, this.panelX + this.slotPositions[idx][0] + 1, this.panelY + this.slotPositions[idx][1], this.iconSize);
        }
      } else {
        graphics.drawImage(InterfaceRenderer.hoverSprites[0], this.panelX + this.slotPositions[idx][0], this.panelY + this.slotPositions[idx][1], 3);
        if(tradeSlots[idx] != null) {
          tradeSlots[idx].drawIcon(graphics, this.panelX + this.slotPositions[idx][0] + 1, this.panelY + this.slotPositions[idx][1], this.iconSize);
        } else {
          graphics.drawImage(InterfaceRenderer.hoverSprites[1], this.panelX + this.slotPositions[idx][0], this.panelY + this.slotPositions[idx][1], 3);
        }

        if(!MainCanvas.hasPointerEvents && idx == this.selectedSlot) {
          // frameCounter / 4 % 2 picks the source row at y 0 or 70, so the highlight alternates
          // frames every 4 ticks.
          graphics.drawRegion(InterfaceRenderer.hoverSprites[4], 0, 70 * (MainCanvas.frameCounter / 4 % 2), 72, 70, 0, this.panelX + this.slotPositions[idx][0], this.panelY + this.slotPositions[idx][1], 3);
        }
      }
    }

    // With a pointer, only the mode's widgets are drawn here; otherwise the superclass draws the
    // buttons.
    if(MainCanvas.hasPointerEvents) {
      for(int idx = 0; idx < this.widgets.size(); ++idx) {
        Widget entry;
        entry = (Widget)this.widgets.get(idx);
        entry.draw(graphics, entry.x, entry.y);
      }

    } else {
      super.drawWidgets(graphics);
    }
  }

  public final void update() {
    // The search button's hover is dropped whenever its cooldown is zero.
    if(this.firstButton != null && this.firstButton.cooldown == 0) {
      this.firstButton.hovered = false;
    }

    if(this.parentMenu != null) {
      this.parentMenu.update();
    }

    for(int idx = 0; idx < tradeSlots.length; ++idx) {
      TradeSlot slot;
      if((slot = tradeSlots[idx]) != null && slot.activeCount > 0) {
        CountdownTimer timer;
        int result = -1;
        // Only a timer with seconds left is ticked; if that tick brings it to zero, activeCount is
        // cleared, while a timer already at zero leaves activeCount unchanged.
        if((timer = slot.timer).seconds > 0) {
          timer.tick();
          result = timer.seconds > 0 ? 1 : 0;
        }

        if(result == 0) {
          slot.activeCount = 0;
        }
      }
    }

  }

  public final void triggerWidget() {
    boolean hasMoved = false;
    // Key 1 moves left only above slot 0, and key 3 moves right only from -1 or 0, keeping the
    // index within the two slots.
    if(MainCanvas.isSkillKeyHeld(1)) {
      if(this.selectedSlot > 0) {
        --this.selectedSlot;
      }

      MainCanvas.clearSkillKeys(1);
      hasMoved = true;
    } else if(MainCanvas.isSkillKeyHeld(3)) {
      if(this.selectedSlot <= 0) {
        ++this.selectedSlot;
      }

      MainCanvas.clearSkillKeys(3);
      hasMoved = true;
    }

    // The open button becomes reachable by navigation only when the newly selected slot holds a
    // character.
    if(hasMoved && this.selectedSlot >= 0) {
      if(tradeSlots[this.selectedSlot] != null) {
        this.upButton = this.thirdButton;
        this.altButton = this.thirdButton;
      } else {
        this.upButton = null;
        this.altButton = null;
      }
    }

    super.triggerWidget();
  }

  public final void updateHover() {
    for(int idx = 0; idx < this.slotPositions.length; ++idx) {
      // The hit box is iconSize square centred on the slot, e.g. centre - 28 to centre + 28 for
      // 56; the click is consumed so later handlers in this frame do not see it.
      if(MainCanvas.pointerClicked && MainCanvas.isPointerWithin(this.panelX + this.slotPositions[idx][0] - this.iconSize / 2, this.panelY + this.slotPositions[idx][1] - this.iconSize / 2, this.iconSize, this.iconSize)) {
        MainCanvas.pointerClicked = false;
        this.selectedSlot = idx;
        if(tradeSlots[idx] != null) {
          this.thirdButton.activate();
        }
      }
    }

    for(int idx = 0; idx < this.widgets.size(); ++idx) {
      ((Widget)this.widgets.get(idx)).update();
    }

    super.updateHover();
  }

  /**
   * Has no body; initStatics calls it after registering its value.
   */
  public static void initStaticState() {
  }

  public static void initStatics() {
    Loader.addValue(80);
    initStaticState();
  }

  public static void clearStatics() {
    instance = null;
  }
}
