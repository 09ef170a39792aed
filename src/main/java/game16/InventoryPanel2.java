/*
 * A centred panel that shows a level line and a scrollable list of labelled entries taken from one
 * ChatEntry's target, with a single close button. Its size comes from EquipmentPanel.instance, and
 * closing hands that panel back to the message box. Each frame, tick eases the slider and copies
 * its position into the footer bar. handleInput moves button focus and a row cursor, and paint
 * draws the rows offset by the slider's current value inside a clipped box.
 */
package game16;

public final class InventoryPanel2 extends ButtonGroup {
  private Slider scrollBar;
  private ChatEntry party;
  private Widget closeButton;
  private ItemList buttons = new ItemList();
  private int selectedIndex;
  private int scrollOffset = 0;
  private int listHeight;
  private int rowPadding;
  private ProgressBar footer = new ProgressBar();

  static {
    Static.regClass(110);
    cinitclone();
  }

  public InventoryPanel2(byte type, ChatEntry entry) {
    super(type);
    this.party = entry;
    // A width of 200 becomes 180, while a width of 180 or less is used unchanged.
    if(EquipmentPanel.instance.width > 180) {
      this.width = EquipmentPanel.instance.width - 20;
    } else {
      this.width = EquipmentPanel.instance.width;
    }

    this.height = EquipmentPanel.instance.height;
    this.x = GameCanvas.centerX - this.width / 2;
    this.y = GameCanvas.centerY - this.height / 2;
    this.selectedIndex = 0;
    this.scrollOffset = 0;
    this.gap = 29;
    this.rowPadding = 5;
    // The 80 pixels cover the title strip, the two text lines and margins above the list box,
    // which starts at y + 68.
    this.listHeight = this.height - 80 - Widget.defaultHeight;
    this.closeButton = new Widget(UiText.CloseButton, -1, this);
    this.buttons.clear();
    this.buttons.add(this.closeButton);
    this.layoutRowAt(0, this.buttons);
    // Scroll range of the list; for example 10 entries, gap 29, listHeight 150 and rowPadding 5
    // give 290 - 150 + 10 = 150.
    int contentHeight = entry.target.count * this.gap - this.listHeight + (this.rowPadding << 1);
    this.scrollBar = new Slider(this.x + 10, this.y + 68, this.width - 20 - this.rowPadding, this.listHeight, contentHeight, true);
    // The footer bar sits at the right edge of the list box and later mirrors the slider through
    // setScroll in tick.
    this.footer.setBounds(this.x + this.width - 10, this.y + 69, this.listHeight);

    // wrap "count name" of every entry to the panel width
    for(int i = 0; i < entry.target.items.size(); ++i) {
      MultiLineLabel label = (MultiLineLabel)entry.target.items.get(i);
      label.lines = Fonts.wrapFont.wrap(String.valueOf(new StringBuffer(String.valueOf(label.count)).append(" ").append(label.name)), this.width - 70);
    }

  }

  public final void onCommand(int command, int arg) {
    switch(command) {
    case -1:
      // Command -1 comes from the close button and returns EquipmentPanel to the message box.
      EquipmentPanel.instance.setDialog(GameCanvas2.messageBox);
      return;
    case 0:
      // The party key is narrowed to a byte before sending, so keys above 127 wrap.
      PacketSender.getInstance().sendByteOneCmd((byte)this.party.key);
      return;
    default:
    }
  }

  public final void paint(Painter painter) {
    // The parent screen is painted first so this panel is layered over it.
    if(this.parent != null) {
      this.parent.paint(painter);
    }

    GameCanvas2.setClipToScreen(painter);
    int textX = this.x + 10;
    int textY = this.y + 38;
    Draw.drawPanel(painter, this.x, this.y, this.width, this.height, 0);
    painter.setColor(-805042);
    painter.fillRoundRect(this.x + 10, this.y + 16, this.width - 20, 16);
    Draw.drawTitleText(painter, UiText.PanelTitle, this.x + this.width / 2, this.y + 18, 2, 6, 5);

    Fonts.FontRenderer.drawText(painter, String.valueOf((new StringBuffer(String.valueOf(UiText.LevelPrefix))).append(" ").append(GameScreen2.formatNumber(this.party.target.level)).append(" ").append(UiText.ExtolLabel)), textX, textY, 0);
    Fonts.FontRenderer.drawText(painter, UiText.ReceivedLabel, textX, textY + 14, 0);
    Draw.drawBox(painter, textX, textY + 30, this.width - 20 - this.rowPadding, this.listHeight, (byte)0, 4);
    GameCanvas2.setClipToScreen(painter);
    painter.setClip(this.x + 10, this.y + 68, this.width - 20 - this.rowPadding, this.listHeight);
    // Shifting the origin up by the slider value scrolls the rows; the clip set just before keeps
    // them inside the list box.
    painter.translate(0, -this.scrollBar.target);
    // Rows start at y + 73, which is 5 pixels below the clip top at y + 68.
    this.drawRows(painter, this.x + 10, this.y + 73);
    GameCanvas2.setClipToScreen(painter);
    GameCanvas2.setClipToScreen(painter);
    // The footer bar is only drawn when the content is taller than the box.
    if(this.scrollBar.maxValue > 0) {
      this.footer.draw(painter);
    }

    if(this.buttons != null) {

      for(int i = 0; i < this.buttons.size(); ++i) {
        Widget widget;
        (widget = (Widget)this.buttons.get(i)).draw(painter, widget.posX, widget.posY);
      }
    }

  }

  private void drawRows(Painter painter, int left, int top) {

    if (party == null) return;
    
    // Rows drawn follow target.count, and the label for each index is read from target.items.
    for(int i = 0; i < this.party.target.count; ++i) {
      ((MultiLineLabel)this.party.target.items.get(i)).drawLabel(painter, left + this.rowPadding, top);
      top += this.gap;
    }

  }

  public final void tick() {
    if(super.parent != null) {
      super.parent.tick();
    }

    super.tick();
    this.scrollBar.applySpring();
    this.footer.setScroll(this.scrollBar.target, this.scrollBar.maxValue);
  }

  public final void handleInput() {
    if(this.buttons != null) {
      int count = this.buttons.size();
      if(GameCanvas2.canUseTouch() && count > 0) {
        int previous = this.selectedIndex;
        if(GameCanvas2.isDirectionKeyHeld(0)) {
          --this.selectedIndex;
          GameCanvas2.clearDirectionKeys(0);
        } else if(GameCanvas2.isDirectionKeyHeld(2)) {
          ++this.selectedIndex;
          GameCanvas2.clearDirectionKeys(2);
        }

        // Focus is kept within the button row by Draw.clamp against count - 1.
        this.selectedIndex = Draw.clamp(this.selectedIndex, count - 1, false);
        // Hover flags are only rewritten when focus moved, so the focused button is the only one
        // marked hovered.
        if(previous != this.selectedIndex && GameCanvas2.canUseTouch()) {

          for(int i = 0; i < count; ++i) {
            Widget widget = (Widget)this.buttons.get(i);
            if(i == this.selectedIndex) {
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
      --this.scrollOffset;
      GameCanvas2.clearDirectionKeys(1);
      moved = 1;
    } else if(GameCanvas2.isDirectionKeyHeld(3)) {
      ++this.scrollOffset;
      GameCanvas2.clearDirectionKeys(3);
      moved = 1;
    }

    if(moved != 0) {

      this.scrollOffset = Draw.clamp(this.scrollOffset, this.party.target.count - 1, false);
      // Centres the cursor row in the box; for example offset 4, gap 29 and listHeight 150 give 5
      // * 29 - 75 = 70.
      this.scrollBar.setValue((this.scrollOffset + 1) * this.gap - this.listHeight / 2);
    }

    // Key 5 is consumed before the focused button is activated, so one press triggers it once.
    if(GameCanvas2.keyHeld[5]) {
      GameCanvas2.clearHeldKey(5);
      if(null != this.buttons && this.selectedIndex < this.buttons.size()) {
        ((Widget)this.buttons.get(this.selectedIndex)).activate();
      }
    }

    this.refreshState();
  }

  public final void release() {
    super.release();
    // The slider is updated here before each button processes its own input.
    this.scrollBar.updateTick();
    if(null != this.buttons) {
      for(int i = 0; i < this.buttons.size(); ++i) {
        ((Widget)this.buttons.get(i)).handleInput();
      }
    }

  }
  public static void initialize(){}
  public static void cinitclone(){Loader.addValue(75);initialize();}public static void clears(){}
}
