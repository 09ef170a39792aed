/*
 * A base dialog that lists ChatEntry members in a clipped, scrollable area under a captioned
 * header, with a button row beneath. Subclasses fill in the hooks onCreate, onConfirm, onSelect,
 * onMemberClick and drawMember. onCommand routes button commands to these hooks or to server sends
 * for the selected member. openFrom runs onCreate, then refreshLayout, which rebuilds the slider
 * from the member count. Rows can be picked with direction keys in handleInput or by a tap in
 * release. Both paths update selectedRow, which paint uses for the highlight.
 */
package game16;

public class ListDialog extends ButtonGroup {
  public String title = "";
  public int listHeight = 0;
  public ItemList buttons = new ItemList();
  public Slider scrollBar;
  public ChatEntry selectedMember;
  /**
   * Counts frames of the highlight after a tap; it is set to 5 and decremented in tick.
   */
  private int flashTimer = 0;
  public int rowPadding = 5;
  public int selectedRow = 0;
  public int focusIndex;
  public ItemList members;
  public String caption = "";
  public Widget confirmButton;
  public Widget primaryButton;
  public Widget actionButton;
  public Widget cancelButton;
  public Widget deleteButton;
  public Widget closeButton;
  public Widget backButton;
  public int dragY;
  public boolean showingPortrait = false;
  public boolean clickScrolls = false;

  public ListDialog(byte type, ItemList members, String caption, int maxWidth, int maxHeight) {
    super(type);
    this.members = members;
    this.title = UiText.EmptyListMsg;
    this.caption = caption;
    // Width is the screen width less 30, capped at maxWidth; height is maxHeight, capped at the
    // screen height below the header.
    this.width = GameCanvas.screenWidth - 30;
    this.gap = 34;
    if(this.width > maxWidth) {
      this.width = maxWidth;
    }

    this.height = maxHeight;
    if(this.height > GameCanvas.screenHeight - GameCanvas2.headerHeight) {
      this.height = GameCanvas.screenHeight - GameCanvas2.headerHeight;
    }

    this.x = GameCanvas.centerX - this.width / 2;
    this.y = GameCanvas.centerY - this.height / 2;
    // The list area lies below the header, with 10 pixels and one button height reserved under it.
    this.listHeight = this.height - GameCanvas2.headerHeight - 10 - Widget.defaultHeight;
    this.confirmButton = new Widget(UiText.FunctionsTitle, 0, 0, this);
    this.primaryButton = new Widget(UiText.CloseButton, 2, 0, this);
    this.closeButton = new Widget(UiText.TeleportButton, -1, 0, this);
    this.backButton = new Widget(UiText.MenuButton, 100, 0, this);
    this.buttons.clear();
    this.buttons.add(this.confirmButton);
    // On pointer devices, the primary button is moved into the header's right end and drawn
    // separately as inlineButton. Otherwise it joins the button row beside the confirm button.
    if(GameCanvas2.hasPointerEvents) {
      this.primaryButton.configure(this.x + 20 + this.width - 40, this.y + GameCanvas2.headerHeight / 2 - 2 + 8, MenuPanel.fontNormal, "");
      super.inlineButton = this.primaryButton;
    } else {
      this.buttons.add(this.primaryButton);
    }

    this.focusIndex = 0;
    this.scrollBar = new Slider();
    this.layoutRowAt(0, this.buttons);
    // These three buttons are not laid out in the row; subclasses add them to popup menus.
    this.actionButton = new Widget(UiText.InfoButton, 4, 0, this);
    this.cancelButton = new Widget(UiText.ChatTab, 5, 0, this);
    this.deleteButton = new Widget(UiText.AddFriendButton, 6, 0, this);
    super.mainButton = this.primaryButton;
    super.lastButton = this.backButton;
    super.firstButton = this.confirmButton;
  }

  public void onCommand(int command, int arg) {
    switch(command) {
    // Commands -1, 4, 5 and 6 act on selectedMember and do nothing while it is null.
    case -1:
      if(this.selectedMember != null) {
        PacketSender.getInstance().sendInt(this.selectedMember.key);
      }

      return;
    case 0:
      this.onConfirm();
      return;
    case 1:
      this.onSelect();
      return;
    case 2:
      // Command 2 reopens the parent screen with its own parent as origin. Without a parent, it
      // resets the message box.
      if(super.parent != null) {
        super.parent.openFrom(super.parent.parent);
      } else {
        GameCanvas2.messageBox.initStatics();
      }

      return;
    case 4:
      if(this.selectedMember != null) {
        GameScene2.sendChat(this.selectedMember.name);
      }

      return;
    case 5:
      if(this.selectedMember != null) {
        GameCanvas2.worldMap.show(this.selectedMember.name, "", "", (byte)0, true);
        GameCanvas2.worldMap.setDialog(GameCanvas2.messageBox);
      }

      return;
    case 6:
      if(this.selectedMember != null) {
        PacketSender.getInstance().sendByteInt((byte)0, this.selectedMember.key);
      }

      return;
    // Command 100 falls through to default, which does nothing further.
    case 100:
      this.onSelect();
    default:
    }
  }

  public void onCreate() {
  }

  public void onConfirm() {
  }

  public void onSelect() {
  }

  public void onMemberClick(ChatEntry member) {
  }

  /**
   * Scroll range of the list; for example 8 members, gap 34, listHeight 120 and rowPadding 5 give
   * 272 - 120 + 10 = 162.
   */
  public void layoutScrollBar() {int contentHeight = this.members.size() * this.gap - this.listHeight + (this.rowPadding << 1);this.scrollBar = new Slider(this.x, this.y + GameCanvas2.headerHeight, this.width, this.listHeight, contentHeight, true);}

  public final void openFrom(Screen2 screen) {
    super.openFrom(screen);
    // The onCreate hook runs before refreshLayout, so members it adds are counted in the rebuilt
    // slider.
    this.onCreate();
    this.refreshLayout();
  }

  public void paint(Painter painter) {
    if(this.parent != null) {
      this.parent.paint(painter);
    }

    // While the world map opened by command 5 is the main screen, only the parent is painted.
    if(GameCanvas2.mainScreen == GameCanvas2.worldMap) {
      return;
    }

    GameCanvas2.setClipToScreen(painter);
    this.drawTitle(painter);
    // The clip starts rowPadding below the header so rows translated upward by the slider value
    // are cut at the list edge.
    painter.setClip(this.x, this.y + GameCanvas2.headerHeight + this.rowPadding, this.width, this.listHeight - this.rowPadding);
    painter.translate(0, -this.scrollBar.target);
    int rowX = this.x + 30;
    int rowY = this.y + GameCanvas2.headerHeight + 10;
    if(this.showingPortrait) {
      // The portrait animation advances one frame every 6 frames of frameCounter, wrapping at
      // frameCount.
      Dialog.animation.drawFrame(GameCanvas2.frameCounter / 6 % Dialog.animation.frameCount, this.x + this.width / 2, rowY + this.gap, 0, 3, painter);
    } else if(this.members.size() == 0) {

      Fonts.FontRenderer.drawText(painter, this.title, this.x + this.width / 2, this.y + this.height / 2, 2);
    } else {
      if(this.selectedRow >= 0) {
        // On touch devices the selected row is always highlighted; otherwise the highlight only
        // shows while flashTimer is positive.
        if(GameCanvas2.canUseTouch()) {
          this.drawRowBackground(painter, rowX, rowY - 2, this.width - 40);
        } else if(this.flashTimer > 0) {
          this.drawRowBackground(painter, rowX, rowY - 2, this.width - 40);
        }
      }

      for(int i = 0; i < this.members.size(); ++i) {
        this.drawMember(painter, (ChatEntry)this.members.get(i), rowX, rowY, i, this.width - 60);
        rowY += this.gap;
      }
    }

    GameCanvas2.setClipToScreen(painter);
    if(this.buttons != null) {
      for(int i = 0; i < this.buttons.size(); ++i) {
        Widget widget;
        (widget = (Widget)this.buttons.get(i)).draw(painter, widget.posX, widget.posY);
      }
    }

    if(super.inlineButton != null) {
      super.inlineButton.draw(painter, super.inlineButton.posX, super.inlineButton.posY);
    }
  }

  public void drawTitle(Painter painter) {
    this.drawBackground(painter, this.x, this.y, this.width, this.height);
    painter.setColor(-805042);
    painter.fillRoundRect(this.x + 20, this.y + GameCanvas2.headerHeight / 2 - 2, this.width - 40, 16);
    Fonts.centerFont.drawText(painter, this.caption, this.x + this.width / 2, this.y + GameCanvas2.headerHeight / 2, 2);
  }

  public void drawRowBackground(Painter painter, int left, int top, int rowWidth) {
    left -= 10;
    painter.setColor(-4147789);
    // The highlight starts half a padding right of the shifted left edge; with rowPadding 5 that
    // is 2 pixels. It spans one gap of height at selectedRow's offset.
    painter.fillRect(left + this.rowPadding / 2, top + this.selectedRow * this.gap, rowWidth - this.rowPadding / 2, this.gap);
  }

  public void drawMember(Painter painter, ChatEntry member, int rowX, int rowY, int index, int rowWidth) {
  }

  public void tick() {
    this.scrollBar.applySpring();
    if(this.parent != null) {
      this.parent.tick();
    }

    // The highlight only counts down while no popup or active dialog is showing, so it stays
    // visible under them.
    if(!GameCanvas2.popup.open && GameCanvas2.activeDialog == null && this.flashTimer > 0) {
      --this.flashTimer;
    }

  }

  public void handleInput() {
    if(this.buttons != null) {
      int count = this.buttons.size();
      if(GameCanvas2.canUseTouch() && count > 0) {
        int previous = this.focusIndex;
        if(GameCanvas2.isDirectionKeyHeld(0)) {
          --this.focusIndex;
          GameCanvas2.clearDirectionKeys(0);
        } else if(GameCanvas2.isDirectionKeyHeld(2)) {
          ++this.focusIndex;
          GameCanvas2.clearDirectionKeys(2);
        }

        this.focusIndex = Draw.clamp(this.focusIndex, count - 1, false);
        if(previous != this.focusIndex && GameCanvas2.canUseTouch()) {

          for(int i = 0; i < count; ++i) {
            Widget widget = (Widget)this.buttons.get(i);
            if(i == this.focusIndex) {
              widget.hovered = true;
            } else {
              widget.hovered = false;
            }
          }
        }
      }
    }

    int moved = 0;
    if(GameCanvas2.isDirectionKeyHeld(1)) {
      --this.selectedRow;
      GameCanvas2.clearDirectionKeys(1);
      moved = 1;
    } else if(GameCanvas2.isDirectionKeyHeld(3)) {
      ++this.selectedRow;
      GameCanvas2.clearDirectionKeys(3);
      moved = 1;
    }

    if(moved != 0) {

      this.selectedRow = Draw.clamp(this.selectedRow, this.members.size() - 1, false);
      // Scrolls so the selected row sits near the middle; for example row 3, gap 34 and listHeight
      // 120 give 4 * 34 - 60 = 76.
      this.scrollBar.setValue((this.selectedRow + 1) * this.gap - this.listHeight / 2);
    }

    if(GameCanvas2.keyHeld[5]) {
      GameCanvas2.clearHeldKey(5);
      if(null != this.buttons && this.focusIndex < this.buttons.size()) {
        ((Widget)this.buttons.get(this.focusIndex)).activate();
      }
    }

    this.refreshState();
  }

  public void release() {
    // The slider updates before the buttons and the row tap are handled.
    this.scrollBar.updateTick();
    super.release();
    if(null != this.buttons) {
      for(int i = 0; i < this.buttons.size(); ++i) {
        ((Widget)this.buttons.get(i)).handleInput();
      }
    }

    if(GameCanvas2.pointerClicked && this.members.size() > 0 && GameCanvas2.isPointerInside(this.x, this.y + GameCanvas2.headerHeight, this.width, this.listHeight)) {
      // The click is consumed so nothing else handles it in the same frame.
      GameCanvas2.pointerClicked = false;
      int row;
      // The row comes from the tap's depth into the scrolled list. For example pointerY 150, list
      // top 100, scroll 40 and gap 34 give 90 / 34 = row 2.
      if((row = (GameCanvas2.pointerY - (this.y + GameCanvas2.headerHeight) + this.scrollBar.target) / this.gap) >= 0 && row < this.members.size()) {
        if(this.clickScrolls) {
          // a tap near the right end of any row but the first goes to onMemberClick
          if(GameCanvas2.pointerX < this.x + 30 + (this.width - 60) + 15 && GameCanvas2.pointerX > this.x + 30 + (this.width - 60) - 15 && row > 0) {
            this.onMemberClick((ChatEntry)this.members.get(row));
            return;
          } else {
            this.selectedRow = row;
            this.onSelect();
            this.flashTimer = 5;
          }
        } else {
          this.selectedRow = row;
          this.onSelect();
          this.flashTimer = 5;
        }
      }
    }
  }

  public final void drawScrolled(Painter painter) {
    GameCanvas2.setClipToScreen(painter);
    // The clip begins at dragY rather than below the header.
    painter.setClip(this.x, this.y + this.dragY - 1, this.width, this.listHeight - this.rowPadding);
    painter.translate(0, -this.scrollBar.target);
  }

  public final void refreshLayout() {
    this.layoutScrollBar();
    if(!GameCanvas2.hasPointerEvents) {
      // Without pointer events an empty list sets selectedRow to -1, which paint treats as no
      // highlight. An index past the end is reset to 0.
      if(this.members.size() == 0) {
        this.selectedRow = -1;
      }

      if(this.selectedRow >= this.members.size()) {
        this.selectedRow = 0;
      }
    }

  }

}
