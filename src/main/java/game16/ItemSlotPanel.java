/*
 * Shows items as one column of square cells with a scroll bar, and draws a detail box for the
 * selected item beside the column. Direction keys and taps change the index held in extraHeight.
 * Each change goes through selectItem, which stores the item and computes the box's clamped
 * position for draw. Tapping the selected cell again activates extraButton, and tapping outside
 * the panel activates okButton. Action 3 sends the selected item's key and category and closes all
 * dialogs.
 */
package game16;

/// 装备栏道具面板。
public final class ItemSlotPanel extends Dialog {
  /// 面板中展示的道具列表。
  ItemList items19;
  /**
   * Set by selectItem and drawn as the detail box; null hides the box.
   */
  private Item selected;
  /**
   * Result of Item.compareAttributes for the selected item, passed with it to
   * MenuPanel.drawItemCell.
   */
  private ItemList selectedIcon;
  private int tipX;
  private int tipY;
  private int tipWidth2 = 100;
  private int tipHeight = 40;
  /**
   * 0 puts the detail box left of the column; any other value puts it right.
   */
  int anchor;

  /// 处理菜单动作返回码。
  @Override
  public final void handleAction(int action, int value) {
    switch (action) {
      case 3:
        Item item;
        // Nothing is sent when the slot at extraHeight holds null.
        if ((item = (Item) items19.get(extraHeight)) != null) {
          PacketSender.getInstance().sendByteShortCmd(item.key,
              item.category);
          GameCanvas2.closeAllDialogs();
        }
        break;
      default:
        super.handleAction(action, value);
        break;
    }
  }

  /// 绘制道具格子、提示框和按钮。
  @Override
  public final void draw(Painter painter) {
    GameCanvas2.setClipToScreen(painter);
    Draw.drawBorder(painter, width - 2, height - 2, x + 2, y + 2, (byte) 1, 2);
    painter.setClip(width, height, x, y);
    painter.translate(0, -scrollBar.target);
    int i;
    // Draws from one row above the first visible row to two rows past the visible count: with
    // target 100, rowHeight 40 and y 200, rows 1 to 7 are drawn, and indices outside the list are
    // skipped.
    int n = (i = scrollBar.target / rowHeight - 1) + y / rowHeight + 2;
    for (; i < n; i++) {
      if (i < 0 || i >= items19.size()) {
        continue;
      }
      Item item;
      (item = (Item) items19.get(i)).drawSprite(painter,
          width + rowHeight / 2,
          height + rowHeight / 2 + i * rowHeight, rowHeight - 3);
      item.drawLevelBadge(painter, width + rowHeight / 2,
          height + rowHeight / 2 + i * rowHeight, rowHeight - 2);
      item.drawDecorations(painter, width + rowHeight / 2,
          height + rowHeight / 2 + i * rowHeight, rowHeight - 2, 1);
      // 格子的圆角边框
      int cellX = width + 1;
      int cellY = height + 1 + rowHeight / 2 - rowHeight / 2 + i * rowHeight;
      int cellW = rowHeight - 3;
      int cellH = rowHeight - 3;
      painter.setColor(-330796);
      painter.fillRect(cellX + 1, cellY - 1, cellW - 2, 1);
      painter.fillRect(cellX + 1, cellY + cellH, cellW - 2, 1);
      painter.fillRect(cellX - 1, cellY + 1, 1, cellH - 2);
      painter.fillRect(cellX + cellW, cellY + 1, 1, cellH - 2);
      painter.fillRect(cellX, cellY, 1, 1);
      painter.fillRect(cellX + cellW - 1, cellY, 1, 1);
      painter.fillRect(cellX, cellY + cellH - 1, 1, 1);
      painter.fillRect(cellX + cellW - 1, cellY + cellH - 1, 1, 1);
      if (i == extraHeight) {
        painter.setColor(-1);
        painter.drawRect(
            width + 1, height + rowHeight / 2 - rowHeight / 2 + 1
                + i * rowHeight,
            rowHeight - 4, rowHeight - 4);
        painter.setColor(-2423758);
        painter.drawRect(width,
            height + rowHeight / 2 - rowHeight / 2 + i * rowHeight,
            rowHeight - 2, rowHeight - 2);
      }
    }
    GameCanvas2.setClipToScreen(painter);
    if (selected != null) {
      MenuPanel.drawItemCell(painter, selected, selectedIcon, (byte) 0,
          tipX, tipY, tipWidth2, tipHeight, false, null, 0);
    }
    if (!GameCanvas2.popup.visible) {
      drawTooltip(painter);
    }
    // 绘制按钮
    if (buttons != null) {
      for (i = 0; i < buttons.size(); i++) {
        Widget button;
        (button = (Widget) buttons.get(i)).draw(painter, button.posX,
            button.posY);
      }
    }
  }

  /// 每帧更新状态、输入和动画。
  @Override
  public final void update() {
    if (scrollBar != null) {
      scrollBar.applySpring();
    }
    handleInput();
    updateContent();
  }

  /// 处理方向键选择。
  @Override
  public final void handleInput() {
    int i = 0;
    if (GameCanvas2.isDirectionKeyHeld(1)) {
      extraHeight--;
      GameCanvas2.clearDirectionKeys(1);
      i = 1;
    } else if (GameCanvas2.isDirectionKeyHeld(3)) {
      extraHeight++;
      GameCanvas2.clearDirectionKeys(3);
      i = 1;
    }
    if (i != 0) {
      extraHeight = Draw.clamp(extraHeight, items19.size() - 1, false);
      selectItem();
      // Scrolls so the selected cell's bottom edge sits at the panel's vertical middle.
      scrollBar.setValue((extraHeight + 1) * rowHeight - y / 2);
    }
    super.handleInput();
    updateTip();
  }

  /// 处理列表点击。
  @Override
  public final void updateContent() {
    scrollBar.updateTick();
    if (GameCanvas2.isPointerClicked(width, height, x, y)) {
      int index;
      if ((index = (GameCanvas2.pointerY - height + scrollBar.target)
          / rowHeight) == extraHeight) {
        extraButton.activate();
      } else if (index >= 0) {
        if (index < items19.size()) {
          extraHeight = index;
          selectItem();
        }
      }
      GameCanvas2.pointerClicked = false;
    }
    // Reached only by clicks not consumed above, so only a tap outside the panel activates
    // okButton.
    if (GameCanvas2.pointerClicked) {
      if (!GameCanvas2.isPointerInside(width, height, x, y)) {
        okButton.activate();
      }
    }
  }

  /// 根据当前选择刷新提示框内容和位置。
  public final void selectItem() {
    if (extraHeight >= 0) {
      if (extraHeight < items19.size()) {
        Item item;
        if ((item = (Item) items19.get(extraHeight)) != null) {
          selected = item;
          selectedIcon = Item.compareAttributes(selected);
          // 提示框默认在格子右侧，anchor 为 0 时放到左侧
          int offset = (rowHeight << 1) + tipWidth2 / 2;
          if (anchor == 0) {
            offset = -rowHeight - tipWidth2 / 2 - 2;
          }
          int centerX = width + offset;
          int top = height;
          int w = tipWidth2;
          int h = tipHeight;
          // selected was just set non-null, so the size always comes from panelWidth and
          // panelHeight.
          if (selected != null) {
            w = selected.panelWidth;
            h = selected.panelHeight;
          }
          // 限制在屏幕边距内
          tipX = centerX - w / 2;
          // The right clamp runs before the left one, so the left margin of 8 wins: on a 480-wide
          // screen, w 200 centred at 430 gives 330, then 480 - 200 - 8 = 272.
          if (tipX + w > GameCanvas.screenWidth - 8) {
            tipX = GameCanvas.screenWidth - w - 8;
          }
          if (tipX < 8) {
            tipX = 8;
          }
          tipY = top;
          // The bottom limit also leaves room for GameCanvas2.headerHeight.
          if (tipY + h > GameCanvas.screenHeight
              - GameCanvas2.headerHeight - 8) {
            tipY = GameCanvas.screenHeight - GameCanvas2.headerHeight
                - h - 8;
          }
          if (tipY < 8) {
            tipY = 8;
          }
        }
        // A null entry returns here and keeps the previous selection; only an out-of-range index
        // reaches the reset below.
        return;
      }
    }
    selected = null;
  }
}
