/*
 * Lists SocialEntry rows 30 px high. Its view action opens a PlayerDetailPage for the selected
 * row, and its update action sends command 17. An update sets cooldownTicks to 40, and onUpdate
 * counts it down by one per update. While it is positive, draw shows a spinner instead of the
 * rows, and a pull-down can't start another update. cooldownTicks is static, so all instances
 * share it; resetTimer, resetCooldown and clears each set it to 0.
 */
package game11;

public final class ShopPanel2 extends PanelBase {
  private Button buyButton;
  private Button sellButton;
  private int itemCount;
  public static int cooldownTicks;

  static {
    // Class initialisation runs cinitclone, which leaves cooldownTicks at 0.
    Static.regClass(94);
    cinitclone();
  }

  public static void resetCooldown() {
    cooldownTicks = 0;
  }

  public static void cinitclone() {
    IntList.add(91);
    resetCooldown();
  }

  public ShopPanel2(String name) {
    super(name, (byte)4);
  }

  public final void setBounds(int x, int y, int width, int height, int depth, int margin) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.depth = depth;
    this.margin = margin;
    // The scrollbar gets lines.size()*30 - height, which is negative when the rows fit: 5 rows in
    // 200 px give -50.
    rowHeight = 30;
    this.scrollBar = new Scrollbar(x, y, width, height, this.lines.size() * rowHeight - height, true);
    this.buyButton = new Button(GameText.viewLabel, 0, this);
    this.sellButton = new Button(GameText.updateLabel, 1, this);
    // Key-only devices get view and update as otherImages and moveImages. The view button is also
    // the default button.
    if (!MainCanvas.hasPointerEvents) {
      this.otherImages = this.buyButton;
      this.moveImages = this.sellButton;
    }

    this.defaultButton = this.buyButton;
  }

  public final void resetTimer() {
    cooldownTicks = 0;
  }

  public final void onClick(int action, int value) {
    switch(action) {
      case 0:
        // Nothing opens unless the selection is a valid row.
        if(this.selectedIndex >= 0 && this.selectedIndex < this.lines.size()) {
          SocialEntry entry = (SocialEntry)this.lines.get(this.selectedIndex);
          MainCanvas.openPage(new PlayerDetailPage(entry));
        }
        break;
      case 1:
        CommandSender.getInstance().sendTypedCommand((byte)17, "", 0, (byte)0);
        cooldownTicks = 40;
    }
  }

  public final void draw(Painter painter) {
    painter.setClip(this.x - this.depth, this.y - 2, this.width + (this.depth << 1), this.height + 2);
    painter.translate(0, -this.scrollBar.target);
    this.itemCount = 0;
    if (this.lines != null) {
      this.itemCount = this.lines.size();
    }

    // While the cooldown runs, only the spinner is drawn, advancing one frame every 6 frames, and
    // super.draw is skipped.
    if(cooldownTicks > 0) {
      MessagePanel2.spinnerSprite.drawFrame(MainCanvas.frameCounter / 6 % MessagePanel2.spinnerSprite.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, painter);
    } else {
      for(int i = 0; i <= this.itemCount; ++i) {
        if (i < this.lines.size() && i >= 0) {
          SocialEntry entry = (SocialEntry)this.lines.get(i);
          int rowY = this.y + i * this.rowHeight;
          // The local player's own row uses kind 5 and the second colour; all other rows use kind
          // 4.
          int rowKind = (entry.name.compareTo(GameScene.localPlayer.name) == 0 ? 5 : 4);
          this.drawEntryRow(painter, (byte)rowKind, (byte)-1, 0, this.rowHeight - 2, rowY, i == this.selectedIndex);
          int textX = this.x - 2;
          int rowWidth = this.width + 4;
          painter.drawImage(InterfaceDrawer.tabIconE, textX + rowWidth - 47, rowY - 1 + 2, 0);
          int color;
          switch(rowKind) {
            case 4:
              color = -6790581;
              break;
            default:
              color = -12537804;
          }

          painter.setColor(color);
          painter.fillRect(textX + rowWidth - 51, rowY - 1 + 17, 22, 9);
          painter.drawImage(InterfaceDrawer.tabIconF, textX + rowWidth - 28, rowY - 1 + 1, 0);
          InterfaceDrawer.drawOutlinedText(painter, entry.name, this.x + (this.depth << 1) + 16, rowY + this.depth / 2, 0, 0, 7);
          Fonts.labelFont.drawText(painter, SocialEntry.typeName(entry.flags), this.x + (this.depth << 1) + 16 + 6, rowY + MainCanvas.lineHeight - 1, 0);
          Fonts.chatFont.drawText(painter, new StringBuffer(String.valueOf(entry.ticks)).toString(), this.x - 2 + this.width + 4 - 40, rowY + 15, 2);
          Fonts.tinyFont.drawText(painter, new StringBuffer(String.valueOf(entry.posZ)).toString(), this.x - 2 + this.width + 4 - 15, rowY + 7, 2);
          Actor.drawStyled(painter, entry.styleA, entry.styleB, entry.styleC, this.x + (this.depth << 1) + 2, rowY + this.depth + 45, 2);
          InterfaceDrawer.cachedFontJ.drawSlotIcon(entry.slot, this.x + (this.depth << 1) + 16 + 1, rowY + this.depth + MainCanvas.lineHeight, 0, 3, painter);
        }
      }

      super.draw(painter);
    }
  }

  public final void onUpdate() {
    this.scrollBar.step();
    if(cooldownTicks > 0) {
      --cooldownTicks;
    }
  }

  public final void triggerOption() {
    int previous = this.selectedIndex;
    if (MainCanvas.keyDown[2]) {
      MainCanvas.releaseKeyDown(2);
      if(this.selectedIndex > 0) {
        --this.selectedIndex;
      }
    } else if (MainCanvas.keyDown[8]) {
      MainCanvas.releaseKeyDown(8);
      if(this.selectedIndex < this.lines.size() - 1) {
        ++this.selectedIndex;
      }
    }

    // Every row is selectable. The view scrolls so the selection sits a quarter of the height
    // below the top: row 6 with height 240 gives 180 - 60 = 120.
    if (previous != this.selectedIndex) {
      PanelBase panel;
      int i1 = (panel = this).selectedIndex * panel.rowHeight - panel.height / 4;
      panel.scrollBar.setPosition(i1);
    }

    super.triggerOption();
    this.updateSelection();
  }

  public final void updateHover() {
    this.scrollBar.updatePrimary();
    int i;
    if (MainCanvas.pointerClicked && this.lines.size() > 0 && MainCanvas.isPointerAt(this.x, this.y, this.width, this.height)) {
      MainCanvas.pointerClicked = false;
      // A tap picks row (pointerY - y + target) / 30; 70 px down with target 50 gives row 4. It
      // opens that row's details at once through the view button.
      if ((i = (MainCanvas.pointerY - this.y + this.scrollBar.target) / this.rowHeight) >= 0 && i < this.lines.size()) {
        this.selectedIndex = i;
        this.buyButton.activate();
      }
    }

    // pulling the list down past one row requests a refresh
    if(MainCanvas.pointerReleased && this.scrollBar.target < -this.rowHeight && cooldownTicks <= 0) {
      this.sellButton.activate();
      MainCanvas.pointerReleased = false;
    }

  }

  public final void updateScrollLimit() {
    int i;
    // maxPosition follows the rows' overflow, and drops to 0 when all rows fit.
    if ((i = this.lines.size() * this.rowHeight - this.height) > 0) {
      this.scrollBar.maxPosition = i;
    } else {
      this.scrollBar.maxPosition = 0;
    }
  }

  public static void clears() {
    cooldownTicks = 0;
  }
}
