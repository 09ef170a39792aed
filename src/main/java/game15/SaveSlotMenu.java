/*
 * Shows a matchmaking window with the local player's portrait, a status line and two reward slots,
 * and sends the chosen action to the server through PacketSender2. setMode decides which buttons
 * are listed and which of them the base class binds to the confirm and cancel keys, while paint
 * draws the window, slots and listed buttons. handleKeys and updateHover both move the selected
 * slot, and a filled slot activates slotButton, which sends that reward's item id. reset ticks
 * each reward's countdown once per call and zeroes its remaining time when it runs out. setMode
 * reads the static instance, so that field must be set before modes are switched.
 */
package game15;

public final class SaveSlotMenu extends BaseScreen {
  public static SaveSlotMenu instance;
  private String title = "";
  private ObjectList items = new ObjectList();
  private ChatEntry portrait;
  private int originX;
  private int originY;
  private int width;
  private int height;
  private int iconSize = 56;
  private int selectedSlot = -1;
  private int mode;
  private Widget cancelButton;
  private Widget okButton;
  private Widget deleteButton;
  private Widget slotButton;
  /**
   * Slot centres relative to the window origin: slot 0 at (190, 60), slot 1 at (190, 125).
   */
  private int[][] slotPositions = new int[][]{{190, 60}, {190, 125}};

  static {
    Static.regClass(105);
    cinitclone();
  }

  /**
   * The window is 240 by 215 and centred, so originX = centerX-120 and originY = centerY-107,
   * moved up 18 more without touch. Without touch, buttons are placed by PanelRenderer and slot 0
   * starts selected; with touch nothing is selected until a slot is tapped.
   */
  public SaveSlotMenu() {
    width = 240;
    height = 174 + 41;
    originX = GameScreen2.centerX - width / 2;
    originY = GameScreen2.centerY - height / 2;
    if (!GameMain.touchEnabled) {
      originY -= 18;
    }

    portrait = new ChatEntry(GameScreen3.localPlayer.id);
    portrait.title = GameScreen3.localPlayer.name;
    portrait.owner = GameScreen3.localPlayer;
    cancelButton = new Widget(GameStrings.closeLabel, -1, this);
    okButton = new Widget(GameStrings.searchLabel, 1, this);
    deleteButton = new Widget(GameStrings.cancelSearchLabel, 2, this);
    slotButton = new Widget(GameStrings.openLabel, 3, this);
    if (GameMain.touchEnabled) {
      okButton.configure(originX + 190,
                         originY + 141 + 28, null, okButton.text);
      deleteButton.configure(originX + 190,
                             originY + 141 + 28, null, deleteButton.text);
      cancelButton.configure(originX + width - 9 - 4,
                             originY + 9 + 4, ItemPanel.headerFont, "");
    } else {
      PanelRenderer.placeWidget(okButton, 0);
      PanelRenderer.placeWidget(deleteButton, 0);
      PanelRenderer.placeWidget(cancelButton, 2);
      PanelRenderer.placeWidget(slotButton, 1);
      selectedSlot = 0;
    }
  }

  /**
   * Only positive states are queued onto the search button; zero or negative values are ignored.
   */
  public final void setOkState(int state) {
    if (state > 0 && okButton != null) {
      okButton.queueText(state);
    }
  }

  /**
   * The list is cleared first so each mode starts with no buttons. Modes 0 and 3 offer search and
   * close, mode 1 offers cancel-search and close, and mode 2 binds no keys and lists nothing; any
   * other value leaves the list empty with the old key bindings.
   */
  public final void setMode(byte newMode) {
    items.clear();
    mode = newMode;
    if (newMode == 0) {
      instance.paint(GameMain.hud);
      instance.title = GameStrings.pressSearchWhenReadyLabel;
      items.add(okButton);
      items.add(cancelButton);
      confirmWidget = okButton;
      cancelWidget = cancelButton;
      confirmKey = okButton;
      cancelKey = cancelButton;
      okButton.cooldown = 0;
      okButton.hovered = false;
    } else if (newMode == 1) {
      instance.title = GameStrings.searchingForYouMessage;
      items.add(deleteButton);
      items.add(cancelButton);
      confirmWidget = deleteButton;
      cancelWidget = cancelButton;
      confirmKey = deleteButton;
      cancelKey = cancelButton;
    } else if (newMode == 2) {
      instance.title = GameStrings.enteringMatchLabel;
      confirmWidget = null;
      cancelWidget = null;
      confirmKey = null;
      cancelKey = null;
    } else if (newMode == 3) {
      instance.title = GameStrings.pressSearchWhenReadyLabel;
      items.add(okButton);
      items.add(cancelButton);
      confirmWidget = okButton;
      cancelWidget = cancelButton;
      confirmKey = okButton;
      cancelKey = cancelButton;
      okButton.cooldown = 0;
      okButton.hovered = false;
    }
  }

  /**
   * Close sends -1 and shows a wait notice, search sends 1, cancel-search sends 3, and the slot
   * action sends the selected reward's item id only when that slot holds a reward.
   */
  public final void onRelease(int action, int value) {
    switch(action) {
    case -1:
      PacketSender2.getInstance().sendByteEleven((byte)-1);
      GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
      break;
    case 1:
      PacketSender2.getInstance().sendByteEleven((byte)1);
      break;
    case 2:
      PacketSender2.getInstance().sendByteEleven((byte)3);
      break;
    case 3:
      if (Player.rewards[selectedSlot] != null) {
        PacketSender2.getInstance().sendByteThirteen(Player.rewards[selectedSlot].itemId);
      }
    }

    super.onRelease(action, value);
  }

  public final void paint(Painter painter) {
    if (next != null) {
      next.paint(painter);
    }

    GameMain.applyCamera(painter);
    if (!GameMain.smallScreen) {
      PanelRenderer.drawInfoWindow(painter, originX, originY, width, height);
    }

    if (GameMain.lowGraphic) {
      PanelRenderer.drawInfoWindow(painter, originX + 18 + 4, originY + 24 + 6,
                                   PanelRenderer.panelWidth + 6, PanelRenderer.panelHeight, 3);
    } else {
      PanelRenderer.drawInfoWindow(painter, originX + 18 + 4, originY + 24 + 6,
                                   PanelRenderer.panelWidth, PanelRenderer.panelHeight, 3);
    }

    PageBrowser.drawPage(painter, portrait, originX + 18 + 4, originY + 24 + 6, PanelRenderer.panelWidth);
    PanelRenderer.drawFrame(painter, originX + 18 + 4,
                            originY + height - 22 - 5, width - 44, 20, (byte)1, 1);
    String text = title;
    // Adds 0, 1 or 2 dots, each count lasting 6 frames: at frame 50, 50/6 = 8 and 8 % 3 = 2 dots.
    if (mode == 1) {
      // animated trailing dots while searching
      for(int i = 0; i < GameMain.frameCounter / 6 % 3; ++i) {
        text = new StringBuffer(String.valueOf(text)).append(".").toString();
      }
    }

    Fonts.textFont.drawText(painter, text, originX + width / 2,
                            originY + height - 12 - 6 - 5, 2);

    for(int i = 0; i < Player.rewards.length; ++i) {
      if (GameMain.lowGraphic) {
        // The outline is drawn 30 pixels up and left of the slot centre at 54 pixels square, and
        // the selected slot gets a 56-pixel frame one pixel further out.
        painter.setColor(-8440780);
        painter.drawRect(originX + slotPositions[i][0] + 3 - 30,
                         originY + slotPositions[i][1] + 3 - 30, iconSize - 2, iconSize - 2);
        if (i == selectedSlot) {
          painter.setColor(-6798);
          painter.drawRect(originX + slotPositions[i][0] + 2 - 30,
                           originY + slotPositions[i][1] + 2 - 30, iconSize, iconSize);
        }

        if (Player.rewards[i] != null) {
          Player.rewards[i].drawIcon(painter, originX + slotPositions[i][0] + 1,
                                    originY + slotPositions[i][1], iconSize);
        }
      } else {
        painter.drawImage(PanelRenderer.tileSetA[0],
                          originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
        if (Player.rewards[i] != null) {
          Player.rewards[i].drawIcon(painter, originX + slotPositions[i][0] + 1,
                                    originY + slotPositions[i][1], iconSize);
        } else {
          painter.drawImage(PanelRenderer.tileSetA[1],
                            originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
        }

        if (!GameMain.touchEnabled && i == selectedSlot) {
          // Alternates between rows 0 and 70 of the highlight strip every 4 frames.
          painter.drawRegion(PanelRenderer.tileSetA[4], 0,
                             70 * (GameMain.frameCounter / 4 % 2), 72, 70,
                             0, originX + slotPositions[i][0], originY + slotPositions[i][1], 3);
        }
      }
    }

    if (GameMain.touchEnabled) {
      for(int i = 0; i < this.items.size(); ++i) {
        Widget widget;
        (widget = (Widget)this.items.get(i)).drawAt(painter, widget.posX, widget.posY);
      }

    } else {
      super.paint(painter);
    }
  }

  public final void reset() {
    if (okButton != null && okButton.cooldown == 0) {
      okButton.hovered = false;
    }

    if (next != null) {
      next.reset();
    }

    // Each reward with time left ticks once per call. When a tick brings seconds to zero the
    // remaining time is zeroed; a countdown already at zero gives -1 and leaves it as is.
    for(int i = 0; i < Player.rewards.length; ++i) {
      if (Player.rewards[i] != null && Player.rewards[i].remainingTime > 0) {
        Countdown countdown;
        int state1;
        if ((countdown = Player.rewards[i].countdown).seconds > 0) {
          countdown.tick();
          state1 = countdown.seconds > 0 ? 1 : 0;
        } else {
          state1 = -1;
        }

        // countdown just ran out
        if (state1 == 0) {
          Player.rewards[i].remainingTime = 0;
        }
      }
    }

  }

  /**
   * Direction 1 steps back only above slot 0, and direction 3 steps forward only from slot 0 or
   * below, so -1 becomes 0 and 0 becomes 1. After a move the left and right keys are bound to
   * slotButton only when the new slot holds a reward.
   */
  public final void handleKeys() {
    boolean moved = false;
    if (GameMain.isDirectionHeld(1)) {
      if (selectedSlot > 0) {
        --selectedSlot;
      }

      GameMain.releaseDirection(1);
      moved = true;
    } else if (GameMain.isDirectionHeld(3)) {
      if (selectedSlot <= 0) {
        ++selectedSlot;
      }

      GameMain.releaseDirection(3);
      moved = true;
    }

    if (moved && selectedSlot >= 0) {
      if (Player.rewards[selectedSlot] != null) {
        leftKey = slotButton;
        rightKey = slotButton;
      } else {
        leftKey = null;
        rightKey = null;
      }
    }

    super.handleKeys();
  }

  /**
   * Each hit box is an iconSize square centred on the slot, so slot 0 spans originX+162 to +218
   * and originY+32 to +88. The release is consumed on a hit, and the slot is selected even if
   * empty, but only a filled slot activates slotButton.
   */
  public final void updateHover() {
    for(int i = 0; i < slotPositions.length; ++i) {
      if (GameMain.pointerReleased &&
          GameMain.isPointerAt(originX + slotPositions[i][0] - iconSize / 2,
                               originY + slotPositions[i][1] - iconSize / 2, iconSize, iconSize)) {
        GameMain.pointerReleased = false;
        selectedSlot = i;
        if (Player.rewards[i] != null) {
          slotButton.activate();
        }
      }
    }

    for(int i = 0; i < items.size(); ++i) {
      ((Widget)items.get(i)).updateInput();
    }

    super.updateHover();
  }

  public static void initStatics() {}

  public static void cinitclone() {
    ClassInit.add(80);
    initStatics();
  }

  public static void clears() {
    instance = null;
  }
}
