/*
 * Centred dialog for one ChatEntry with at most one action button, chosen from kind and the
 * entry's extraA and extraB flags, followed by a close button along the screen bottom. Each action
 * sends a request through PacketSender keyed by the entry's key, and most actions then open the
 * shared message box. paint draws the parent first, then either a frame built from tiles, edges
 * and corners on key devices or one background image on pointer devices, then the buttons and the
 * owner's content.
 */
package game16;

public final class MainMenu extends ButtonGroup {
  private ChatEntry saveSlot;
  private Widget closeButton;
  private Widget savePosButton;
  private Widget loadPosButton;
  private Widget factoryButton;
  private Widget removeButton;
  private ItemList buttons = new ItemList();
  private int selectedButton;
  private int dateY;

  public MainMenu(byte kind, ChatEntry saveSlot) {
    super(kind);
    this.saveSlot = saveSlot;
    this.width = Draw.menuWidth;
    this.height = Draw.menuHeight;
    this.x = GameCanvas.centerX - this.width / 2;
    this.y = GameCanvas.centerY - this.height / 2;
    this.selectedButton = 0;
    this.closeButton = new Widget(UiText.CloseButton, -1, this);
    this.savePosButton = new Widget(UiText.ReceiveButton, 0, this);
    this.loadPosButton = new Widget(UiText.CancelButton, 1, this);
    this.factoryButton = new Widget(UiText.OptionsButton, 2, this);
    this.removeButton = new Widget(UiText.Delete, 3, this);
    this.buttons.clear();
    // Branches are tested in order, so at most one action is added. Kind 5 with extraA 0 gets the
    // load button even when extraB is 1, and kind 4 with extraA 1 gets the factory button.
    if (kind == 1) {
      this.buttons.add(this.savePosButton);
    } else if ((kind == 5 || kind == 4) && saveSlot.extraA == 0) {
      this.buttons.add(this.loadPosButton);
    } else if (kind == 4 && saveSlot.extraA == 1) {
      this.buttons.add(this.factoryButton);
    } else if (kind == 5 && saveSlot.extraB == 1) {
      this.buttons.add(this.removeButton);
    }

    this.buttons.add(this.closeButton);
    this.layoutRow(this.buttons);
    // updateDate runs only when dateCode is still 0; dateY is always computed. For
    // example, with height 155 and dateCode 40: 35 + (93 - 35)/2 + 20 - 7 = 77.
    if (this.saveSlot.owner.dateCode == 0) {
      this.saveSlot.owner.updateDate();
    }
    this.dateY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2
        + this.saveSlot.owner.dateCode / 2 - 7;
    // A date code above 52 moves the content 3 pixels higher.
    if (this.saveSlot.owner.dateCode > 52) {
      this.dateY -= 3;
    }

  }

  public final void onCommand(int command, int argument) {
    switch (command) {
      // Command numbers match the ids passed to the Widget constructors: -1 is close and 0 to 3
      // are the action buttons.
      case -1:
        PagedItemScreen.instance.openFrom(GameCanvas2.messageBox);
        break;
      case 0:
        PacketSender.getInstance().sendByteShortCmdC((byte) 2, (short) this.saveSlot.key);
        GameCanvas2.messageBox.open();
        break;
      case 1:
        // Commands 1 and 2 reuse this dialog's kind. The remove command always sends kind 5 and,
        // unlike the others, does not open the message box.
        PacketSender.getInstance().sendWantedAction(this.kind, (short) this.saveSlot.key, (byte) 1);
        GameCanvas2.messageBox.open();
        break;
      case 2:
        PacketSender.getInstance().sendWantedAction(this.kind, (short) this.saveSlot.key, (byte) 2);
        GameCanvas2.messageBox.open();
        break;
      case 3:
        PacketSender.getInstance().sendWantedAction((byte) 5, (short) this.saveSlot.key, (byte) 3);
    }

  }

  public final void paint(Painter painter) {
    if (this.parent != null) {
      this.parent.paint(painter);
    }

    GameCanvas2.setClipToScreen(painter);
    int left = this.x;
    int top = this.y;
    if (!GameCanvas2.hasPointerEvents) {
      int frameWidth = this.width;
      int frameHeight = this.height;
      // The frame is drawn in panel-local coordinates after translating to x and y, and each block
      // undoes its translation afterwards.
      painter.translate(left, top);
      int innerRight = frameWidth - 30;
      int innerBottom = frameHeight - 30;
      int tile = 0;
      // Interior floor tiles are laid on a 30-pixel grid inside a 30-pixel border, cycling through
      // floorTiles. A 160-wide panel gets columns at 30, 60, 90 and 120.
      for (int row = 30; row < innerBottom; row += 30) {
        for (int column = 30; column < innerRight; column += 30) {
          painter.drawImage(Draw.floorTiles[tile], column, row, 0);
          ++tile;
          if (tile >= Draw.floorTiles.length) {
            tile = 0;
          }
        }
      }

      int edge = 0;
      int edgeX = 30;
      // Top and bottom edges step by each piece's scaled width, and the sides step by scaled
      // height, so pieces of different sizes butt together. The index wraps to reuse the set.
      while (edgeX < innerRight) {
        painter.drawImage(Draw.bottomEdge[edge], edgeX, innerBottom, 0);
        painter.drawImage(Draw.topEdge[edge], edgeX, 0, 0);
        edgeX += ScaledImage.getScaledWidth(Draw.topEdge[edge].image);
        ++edge;
        if (edge >= Draw.topEdge.length) {
          edge = 0;
        }
      }

      int sideEdge = 0;
      int edgeY = 30;
      while (edgeY < innerBottom) {
        painter.drawImage(Draw.leftEdge[sideEdge], 0, edgeY, 0);
        painter.drawImage(Draw.rightEdge[sideEdge], innerRight, edgeY, 0);
        edgeY += ScaledImage.getScaledHeight(Draw.leftEdge[sideEdge].image);
        ++sideEdge;
        if (sideEdge >= Draw.leftEdge.length) {
          sideEdge = 0;
        }
      }

      // Corners are drawn after the edges so they cover the edge ends.
      painter.drawImage(Draw.corners[3], innerRight, innerBottom, 0);
      painter.drawImage(Draw.corners[2], 0, innerBottom, 0);
      painter.drawImage(Draw.corners[1], innerRight, 0, 0);
      painter.drawImage(Draw.corners[0], 0, 0, 0);
      painter.translate(-left, -top);
      painter.translate(left, top);
      painter.drawImage(Draw.titleImage, this.width / 2, (this.height << 2) / 31, 3);
      painter.setColor(-3757444);
      // Each box is filled twice: first in the outer colour, then in the inner colour, offset one
      // pixel down and to the right.
      painter.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
      painter.fillRect(15, 100, this.width - 32, 16);
      painter.setColor(-5995930);
      painter.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
      painter.fillRect(16, 101, this.width - 32, 14);
      painter.drawImage(Draw.ornaments[13], this.width / 2, 94, 3);
      painter.drawImage(Draw.ornaments[14], 23, 130, 3);
      painter.drawImage(Draw.ornaments[16], 7, 93, 0);
      painter.drawRegion(Draw.ornaments[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
      painter.drawImage(Draw.ornaments[15], 102, 145, 3);
      painter.drawImage(Draw.ornaments[17], 48, 144, 3);
      painter.translate(-left, -top);
    } else {
      painter.drawImage(Draw.backgroundImage, left, top, 0);
    }

    if (this.buttons != null) {
      for (int index = 0; index < this.buttons.size(); ++index) {
        Widget button;
        (button = (Widget) this.buttons.get(index)).draw(painter, button.posX, button.posY);
      }
    }

    int contentX = this.x;
    int contentY = this.y;
    int contentWidth = this.width;
    // Owner content is drawn in panel-local coordinates on the centre column, at the dateY height
    // set in the constructor.
    if (this.saveSlot != null && this.saveSlot.owner != null) {
      painter.translate(contentX, contentY);
      this.saveSlot.owner.drawContent(painter, contentWidth / 2, this.dateY, false);
      Draw.drawLabel(painter, this.saveSlot.owner.statusIcon, contentWidth / 2, 103, 2, 0, 8);
      ItemDefinition.drawGoldLabel(painter, this.saveSlot.owner.goldAmount, contentWidth / 2 + 4);
      painter.translate(-contentX, -contentY);
    }

  }

  public final void tick() {
    if (this.parent != null) {
      this.parent.tick();
    }

    super.tick();
  }

  public final void handleInput() {
    int count;
    // Key handling matches InfoPanel. Left and right move a clamped selection when canUseTouch()
    // holds, and key 5, cleared first, activates the selected button once.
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
    // Registers the class at load, then cinitclone resets the empty static state.
    Static.regClass(108);
    cinitclone();
  }

  public static void cinitclone() {
    Loader.addValue(103);
    resetStatics();
  }
}
