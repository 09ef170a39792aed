/*
 * Runs the match-search panel over the HUD, with two item slots and the buttons that send search,
 * cancel, leave and slot-use requests. setMode picks the status text, the widget list and the
 * key-navigation slots for each of the four modes. onRelease maps each button's action id to a
 * Connection2 request. activateSlot (keys) and updateSlots (pointer taps) move selectedSlot.
 * drawPanel and reset read the shared Hero.windows array, whose length must not exceed the two
 * entries of slotPositions.
 */
package game19;

public final class CharacterSelectScreen extends MenuScreen {
  public static CharacterSelectScreen instance;
  private String statusText;
  private ObjectList widgets;
  private Contact portrait;
  private int panelX;
  private int panelY;
  private int panelWidth;
  private int panelHeight;
  private int slotSize;
  private int selectedSlot;
  private int mode;
  private MenuItem backButton;
  private MenuItem confirmButton;
  private MenuItem retryButton;
  private MenuItem helpButton;
  /**
   * Centre points of the slots relative to the panel origin; updateSlots hit-tests a slotSize
   * square around each one.
   */
  private int[][] slotPositions;

  public CharacterSelectScreen() {
    this.statusText = "";
    this.widgets = new ObjectList();
    this.slotSize = 56;
    this.selectedSlot = -1;
    this.slotPositions = new int[][]{{190, 60}, {190, 125}};
    this.panelWidth = 240;
    this.panelHeight = 215;
    // Centres the panel, for example centerY 160 gives panelY 160 - 107 = 53, or 35 after the 18
    // px lift applied without a pointer.
    this.panelX = MainCanvas.centerX - this.panelWidth / 2;
    this.panelY = MainCanvas.centerY - this.panelHeight / 2;
    if(!GameMain.hasPointer) {
      this.panelY -= 18;
    }

    this.portrait = new Contact(GameView.localPlayer.id);
    this.portrait.name = GameView.localPlayer.name;
    this.portrait.owner = GameView.localPlayer;
    this.backButton = new MenuItem(GameStrings.closeLabel, -1, this);
    this.confirmButton = new MenuItem(GameStrings.searchLabel, 1, this);
    this.retryButton = new MenuItem(GameStrings.cancelSearchLabel, 2, this);
    this.helpButton = new MenuItem(GameStrings.openLabel, 3, this);
    if(GameMain.hasPointer) {
      // Confirm and retry share one position, which works because setMode only ever lists one of
      // them.
      this.confirmButton.setLayout(this.panelX + 190, this.panelY + 169, null, this.confirmButton.label);
      this.retryButton.setLayout(this.panelX + 190, this.panelY + 169, null, this.retryButton.label);
      this.backButton.setLayout(this.panelX + this.panelWidth - 13, this.panelY + 13, HudScreen.fontRegular, "");
    }
    else {
      UiRenderer.positionSlot(this.confirmButton, 0);
      UiRenderer.positionSlot(this.retryButton, 0);
      UiRenderer.positionSlot(this.backButton, 2);
      UiRenderer.positionSlot(this.helpButton, 1);
      // Key users start on the first slot, while pointer users keep -1 until they tap a slot.
      this.selectedSlot = 0;
    }

  }

  public final void setScrollAmount(int amount) {
    // Zero or negative amounts are ignored.
    if(amount > 0 && this.confirmButton != null) {
      this.confirmButton.setScroll(amount);
    }

  }

  public final void setMode(byte newMode) {
    this.widgets.clear();
    this.mode = newMode;
    // Modes 0 and 3 build the same search-ready setup, but only mode 0 also enters the screen from
    // the HUD.
    if(newMode == 0) {
      instance.enterFrom(GameMain.hud);
      // The status text goes to the static instance, so it only shows when this object is that
      // instance.
      instance.statusText = GameStrings.searchWhenReadyLabel;
      this.widgets.add(this.confirmButton);
      this.widgets.add(this.backButton);
      this.actionSlot = this.confirmButton;
      this.backSlot = this.backButton;
      this.upSlot = this.confirmButton;
      this.downSlot = this.backButton;
      // Clearing cooldown and hover makes the confirm button usable again after a cancelled or
      // finished search.
      this.confirmButton.cooldown = 0;
      this.confirmButton.hovered = false;
    }
    else if(newMode == 1) {
      instance.statusText = GameStrings.searchingForYouMessage;
      this.widgets.add(this.retryButton);
      this.widgets.add(this.backButton);
      this.actionSlot = this.retryButton;
      this.backSlot = this.backButton;
      this.upSlot = this.retryButton;
      this.downSlot = this.backButton;
    }
    else if(newMode == 2) {
      instance.statusText = GameStrings.enteringMatchLabel;
      // Mode 2 leaves the widget list empty and nulls every navigation slot, so nothing can be
      // pressed while entering the match.
      this.actionSlot = null;
      this.backSlot = null;
      this.upSlot = null;
      this.downSlot = null;
    }
    else if(newMode == 3) {
      instance.statusText = GameStrings.searchWhenReadyLabel;
      this.widgets.add(this.confirmButton);
      this.widgets.add(this.backButton);
      this.actionSlot = this.confirmButton;
      this.backSlot = this.backButton;
      this.upSlot = this.confirmButton;
      this.downSlot = this.backButton;
      this.confirmButton.cooldown = 0;
      this.confirmButton.hovered = false;
    }

  }

  public final void onRelease(int action, int value) {
    switch(action) {
      // Each case matches an action id given to a button in the constructor, and the byte sent
      // differs from the id for the cancel case (2 sends 3).
      case -1:
        Connection2.getInstance().sendByteOp11((byte)-1);
        GameMain.showPrompt(GameStrings.pleaseWaitMessage, true);
        break;
      case 1:
        Connection2.getInstance().sendByteOp11((byte)1);
        break;
      case 2:
        Connection2.getInstance().sendByteOp11((byte)3);
        break;
      case 3:
        // Needs selectedSlot to be a valid index, which holds because helpButton is only wired or
        // activated after a slot is chosen.
        if(Hero.windows[this.selectedSlot] != null) {
          Connection2.getInstance().sendShortWithZeroOp13(Hero.windows[this.selectedSlot].itemId);
        }
    }

    super.onRelease(action, value);
  }

  public final void drawPanel(ScreenGraphics g) {
    if(this.previous != null) {
      this.previous.drawPanel(g);
    }

    GameMain.drawOverlay(g);
    if(!GameMain.smallScreen) {
      UiRenderer.drawHeaderBackground(g, this.panelX, this.panelY, this.panelWidth, this.panelHeight);
    }

    if(GameMain.lowGraphics) {
      UiRenderer.drawScrollPanel(g, this.panelX + 22, this.panelY + 30, UiRenderer.panelWidth + 6, UiRenderer.panelHeight, 3);
    }
    else {
      UiRenderer.drawScrollPanel(g, this.panelX + 22, this.panelY + 30, UiRenderer.panelWidth, UiRenderer.panelHeight,
          3);
    }

    ItemPager.drawPanel(g, this.portrait, this.panelX + 22, this.panelY + 30, UiRenderer.panelWidth);
    UiRenderer.drawBorderedBox(g, this.panelX + 22, this.panelY + this.panelHeight - 22 - 5, this.panelWidth - 44, 20,
        (byte)1, 1);
    String text = this.statusText;
    int index;
    if(this.mode == 1) {
      // Adds 0 to 2 dots, changing every 6 frames: frameCounter 13 gives 13 / 6 = 2, 2 % 3 = 2, so
      // two dots.
      for(index = 0; index < GameMain.frameCounter / 6 % 3; ++index) {
        text = new StringBuffer(String.valueOf(text)).append(".").toString();
      }
    }

    Fonts.defaultFont.drawString(g, text, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - 12 - 6 - 5, 2);

    for(index = 0; index < Hero.windows.length; ++index) {
      if(GameMain.lowGraphics) {
        g.setColor(-8440780);
        // Draws a 54 px frame whose top-left is 27 px from the slot centre; the selection frame at
        // 28 px and 56 px sits one pixel outside it.
        g.drawRect(this.panelX + this.slotPositions[index][0] + 3 - 30, this.panelY + this.slotPositions[index][1] + 3 - 30, 54, 54);
        if(index == this.selectedSlot) {
          g.setColor(-6798);
          g.drawRect(this.panelX + this.slotPositions[index][0] + 2 - 30, this.panelY + this.slotPositions[index][1] + 2 - 30, 56, 56);
        }

        if(Hero.windows[index] != null) {
          Hero.windows[index].drawItem(g, this.panelX + this.slotPositions[index][0] + 1, this.panelY + this.slotPositions[index][1],
              this.slotSize);
        }
      }
      else {
        g.drawImage(UiRenderer.slotSprites[0], this.panelX + this.slotPositions[index][0], this.panelY + this.slotPositions[index][1], 3);
        if(Hero.windows[index] != null) {
          Hero.windows[index].drawItem(g, this.panelX + this.slotPositions[index][0] + 1, this.panelY + this.slotPositions[index][1],
              this.slotSize);
        }
        else {
          g.drawImage(UiRenderer.slotSprites[1], this.panelX + this.slotPositions[index][0], this.panelY + this.slotPositions[index][1], 3);
        }

        if(!GameMain.hasPointer && index == this.selectedSlot) {
          // Flips between two 70 px tall frames of the selection sprite every 4 frames, for
          // example frameCounter 5 picks source y 70.
          g.drawRegion(UiRenderer.slotSprites[4], 0, 70 * (GameMain.frameCounter / 4 % 2), 72, 70, 0,
              this.panelX + this.slotPositions[index][0], this.panelY + this.slotPositions[index][1], 3);
        }
      }
    }

    if(GameMain.hasPointer) {
      for(index = 0; index < this.widgets.size(); ++index) {
        MenuItem item;
        (item = (MenuItem)this.widgets.get(index)).drawAt(g, item.posX, item.posY);
      }
    }
    else {
      // Without a pointer the base class draws the slot-bound controls in place of the widget
      // list.
      super.drawPanel(g);
    }

  }

  public final void reset() {
    // The hover highlight is kept while the confirm button is still cooling down.
    if(this.confirmButton != null && this.confirmButton.cooldown == 0) {
      this.confirmButton.hovered = false;
    }

    if(this.previous != null) {
      this.previous.reset();
    }

    // Only slots with a positive timer tick their countdown; a timer is zeroed when ticking leaves
    // seconds at zero.
    for(int index = 0; index < Hero.windows.length; ++index) {
      if(Hero.windows[index] != null && Hero.windows[index].timer > 0) {
        // Only a countdown that runs out during this tick clears the timer.
        boolean keepTimer;
        Countdown countdown;
        if((countdown = Hero.windows[index].countdown).seconds > 0) {
          countdown.tick();
          keepTimer = countdown.seconds > 0;
        }
        else {
          keepTimer = true;
        }

        if(!keepTimer) {
          Hero.windows[index].timer = 0;
        }
      }
    }

  }

  public final void activateSlot() {
    boolean moved = false;
    if(GameMain.isActionDown(1)) {
      // Up never goes below 0 and down only steps from 0 or below, so with two slots the key
      // selection stays within 0..1 once set.
      if(this.selectedSlot > 0) {
        --this.selectedSlot;
      }

      GameMain.clearAction(1);
      moved = true;
    }
    else if(GameMain.isActionDown(3)) {
      if(this.selectedSlot <= 0) {
        ++this.selectedSlot;
      }

      GameMain.clearAction(3);
      moved = true;
    }

    // If up is pressed while nothing is selected (-1), moved is true but this check stops the
    // option slots from changing.
    if(moved && this.selectedSlot >= 0) {
      // The help action is offered only for an occupied slot.
      if(Hero.windows[this.selectedSlot] != null) {
        this.optionSlot = this.helpButton;
        this.fireSlot = this.helpButton;
      }
      else {
        this.optionSlot = null;
        this.fireSlot = null;
      }
    }

    super.activateSlot();
  }

  public final void updateSlots() {
    for(int index = 0; index < this.slotPositions.length; ++index) {
      // The hit box is slotSize wide around the centre, for example 190 - 28 = 162 to 218 on x.
      if(GameMain.pointerReleased && GameMain.isPointerInside(this.panelX + this.slotPositions[index][0] - this.slotSize / 2,
          this.panelY + this.slotPositions[index][1] - this.slotSize / 2, this.slotSize, this.slotSize)) {
        // Clearing the release flag means no later slot in this loop can claim the same tap.
        GameMain.pointerReleased = false;
        this.selectedSlot = index;
        if(Hero.windows[index] != null) {
          this.helpButton.activate();
        }
      }
    }

    for(int index = 0; index < this.widgets.size(); ++index) {
      ((MenuItem)this.widgets.get(index)).updateInput();
    }

    super.updateSlots();
  }

  public static void initStatics() {
  }

  /**
   * Registers its value and then sets up statics, the same two-step pattern as LoginScreen.
   */
  public static void cinitclone() {
    IntRegistry.addValue(80);
    initStatics();
  }

  public static void clears() {
    // Drops the shared screen reference.
    instance = null;
  }
  
  static {
    // Runs once at class load to register the class and set up its statics.
    Static.regClass(105);
    cinitclone();
  }
}
