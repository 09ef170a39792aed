/*
 * Modal 160 by 120 panel, centred on the screen, that shows one ChatEntry's details above a single
 * close button. The constructor lays out the button and pre-wraps the entry's title and subtitle.
 * paint and tick run the parent screen first, so the panel draws and updates over it. Left and
 * right keys move a clamped selection, key 5 activates it, and pointer input goes to each widget.
 */
package game16;

public final class InfoPanel extends ButtonGroup {
  private ChatEntry saveSlot;
  private Widget closeButton;
  private ItemList buttons = new ItemList();
  private int selectedButton;

  public InfoPanel(byte kind, ChatEntry saveSlot) {
    super(kind);
    this.saveSlot = saveSlot;
    this.width = 160;
    this.height = 120;
    this.x = GameCanvas.centerX - this.width / 2;
    this.y = GameCanvas.centerY - this.height / 2;
    this.selectedButton = 0;
    this.closeButton = new Widget(UiText.CloseButton, -1, this);
    this.buttons.add(this.closeButton);
    // Offset 0 keeps the lone close button at the panel's bottom centre. The text is wrapped to
    // 160-20-32-15 = 93 pixels.
    this.layoutRowAt(0, this.buttons);
    saveSlot.details.wrappedText = Fonts.bodyFont
        .wrap((new StringBuffer(String.valueOf(saveSlot.details.titleText))).append(" ")
            .append(saveSlot.details.subtitleText).toString(), this.width - 20 - 32 - 15);
  }

  public final void onCommand(int command, int argument) {
    switch (command) {
      // Closing hands control to the auction room screen, opened with the message box as its
      // parent. No other command does anything.
      case -1:
        AuctionRoomScreen.instance.openFrom(GameCanvas2.messageBox);
      default:
    }
  }

  public final void paint(Painter painter) {
    if (this.parent != null) {
      this.parent.paint(painter);
    }

    GameCanvas2.setClipToScreen(painter);
    Draw.drawPanel(painter, this.x, this.y, this.width, this.height, 0);
    painter.setColor(-805042);
    painter.fillRoundRect(this.x + 10, this.y + 16, this.width - 20, 16);
    Draw.drawLabel(painter, UiText.InfoButton, this.x + this.width / 2, this.y + 18, 2, 6, 5);
    Draw.drawFrame(painter, this.x + 10, this.y + 40, this.width - 20, 32, (byte) 0, 4);
    if (this.saveSlot != null) {
      GameCanvas2.setClipToScreen(painter);
      this.saveSlot.details.drawDetails(painter, this.x + 10, this.y + 40);
    }

    GameCanvas2.setClipToScreen(painter);
    if (this.buttons != null) {
      for (int index = 0; index < this.buttons.size(); ++index) {
        Widget button;
        (button = (Widget) this.buttons.get(index)).draw(painter, button.posX, button.posY);
      }

    }
  }

  public final void tick() {
    super.tick();
    if (this.parent != null) {
      this.parent.tick();
    }

  }

  public final void handleInput() {
    int count;
    // Key navigation runs only when canUseTouch() holds and there is at least one button. Hover
    // flags are rewritten only when the clamped index actually changed.
    if (this.buttons != null && GameCanvas2.canUseTouch() && (count = this.buttons.size()) > 0) {
      int previousButton = this.selectedButton;
      if (GameCanvas2.isDirectionKeyHeld(0)) {
        --this.selectedButton;
        GameCanvas2.clearDirectionKeys(0);
      } else if (GameCanvas2.isDirectionKeyHeld(2)) {
        ++this.selectedButton;
        GameCanvas2.clearDirectionKeys(2);
      }

      this.selectedButton = Draw.clampIndex(this.selectedButton, count - 1, false);
      if (previousButton != this.selectedButton && GameCanvas2.canUseTouch()) {
        for (int index = 0; index < count; ++index) {
          Widget button = (Widget) this.buttons.get(index);
          if (index == this.selectedButton) {
            button.hovered = true;
          } else {
            button.hovered = false;
          }
        }
      }
    }

    // Key 5 is cleared before activating, so one press fires the selected button once.
    if (GameCanvas2.keyHeld[5]) {
      GameCanvas2.clearHeldKey(5);
      if (this.buttons != null && this.selectedButton < this.buttons.size()) {
        ((Widget) this.buttons.get(this.selectedButton)).activate();
      }
    }

    this.refreshFocus();
  }

  public final void handlePointer() {
    super.handlePointer();
    if (this.buttons != null) {
      for (int index = 0; index < this.buttons.size(); ++index) {
        ((Widget) this.buttons.get(index)).handleInput();
      }

    }
  }

  public static void clears() {
  }

  public static void resetStatics() {
  }  static {
    // Registers the class once at load; cinitclone then resets the empty static state.
    Static.regClass(109);
    cinitclone();
  }

  public static void cinitclone() {
    Loader.addValue(116);
    resetStatics();
  }
}
