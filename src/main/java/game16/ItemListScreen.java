/*
 * Shows a scrollable list of entries in a centred panel and lets the player pick one by tapping or
 * with the direction keys. open installs the list, sizes the panel and builds the buttons. After
 * that, update, updateContent and handleInput run each frame, and draw renders the rows inside the
 * clip and scroll offset that paintFrame sets. The selected row index lives in extraHeight, where
 * -1 means nothing is selected, and the click handler, key handler, refreshSelection and
 * handleAction all read it. The list is the static items18, so every instance shares it.
 */
package game16;

/// 道具查看界面面板。
public final class ItemListScreen extends Dialog {
  /// 当前展示的道具列表数据。
  public static ItemList items18;
  /**
   * Built by open with action 13; refreshSelection adds it to the buttons only while the selected
   * row has kind alignLeft.
   */
  private Widget confirmButton;

  /// 创建空的道具列表。
  public static void createItems() {
    items18 = new ItemList((byte) 0);
  }

  /// 初始化本类静态字段或必要资源。
  public static void cinitclone() {
    Loader.addValue(40);
    createItems();
  }

  /// 设置道具列表并刷新显示数据。
  public final void open(String title, ItemList list) {
    // Empties the list installed by the previous open before switching, so the previous caller's
    // list object is cleared too.
    items18.clear();
    items18 = list;
    // Here x and y hold the panel's width and height, and width and height hold its top-left
    // corner; the size is capped to the screen, keeping 26 pixels of vertical margin.
    x = 260;
    y = 180;
    if (x > GameCanvas.screenWidth) {
      x = GameCanvas.screenWidth;
    }
    if (y > GameCanvas.screenHeight - 26) {
      y = GameCanvas.screenHeight - 26;
    }
    // Centres the panel: on a 480x320 screen, width = 240 - 130 = 110 and height = 160 - 90 + 13 =
    // 83.
    width = GameCanvas.screenWidth / 2 - x / 2;
    height = GameCanvas.screenHeight / 2 - y / 2 + 13;
    rowHeight = 46;
    this.title = title;
    // The last argument is the total row height minus the visible list height (y - 60): five rows
    // give 5 * 46 - 120 = 110.
    scrollBar = new Slider(width, height + 38, x, y - 40,
        list.size() * rowHeight - (y - 60), false);
    confirmButton = new Widget(UiText.ReceiveGiftButton, 13, this);
    confirmButton = Draw.placeButton(confirmButton, 0);
    okButton = new Widget(UiText.CloseButton, -1, this);
    // Without pointer events, row 0 starts selected and refreshSelection builds the buttons. With
    // them, touch-capable devices also start on row 0, others start with no selection, and the
    // close button sits at the panel's top right.
    if (!GameCanvas2.hasPointerEvents) {
      extraHeight = 0;
      fireImages = okButton;
      okButton = Draw.placeButton(okButton, 2);
      refreshSelection();
    } else {
      if (GameCanvas2.canUseTouch()) {
        extraHeight = 0;
      } else {
        extraHeight = -1;
      }
      okButton.configure(width + x / 2 + 72, height - 14, MenuPanel.fontNormal,
          "");
      // Moved down 19 pixels when there is no header image, matching draw, which lifts the title
      // 19 pixels only when a header image exists.
      if (Draw.headerImage == null) {
        okButton.posY += 19;
      }
    }
    pvpIcons = okButton;
    buttons.addElement(okButton);
  }

  /// 处理菜单动作返回码。
  @Override
  public final void handleAction(int action, int value) {
    switch (action) {
      case -1:
        GameCanvas2.closeAllDialogs();
        break;
      // Sends the selected row index as one byte, so with no selection it sends (byte) -1.
      case 13:
        PacketSender.getInstance().sendByteOne((byte) extraHeight);
        break;
    }
  }

  /// 绘制面板、道具列表和按钮。
  @Override
  public final void draw(Painter painter) {
    Draw.drawFrame(painter, width, height, x, y, 0);
    if (Draw.headerImage == null) {
      Draw.drawText(painter, title, width + x / 2, height, 2, 0, 8);
    } else {
      Draw.drawText(painter, title, width + x / 2, height - 19, 2, 0, 8);
    }
    // 基础坐标和尺寸
    int baseX = width + 30;
    int baseY = height + 38;
    int baseW = x - 60;
    int baseH = rowHeight;
    // 设置列表裁剪区域
    paintFrame(painter);
    for (int i = 0; i < items18.size(); i++) {
      painter.setColor(-6124184);
      if (extraHeight == i) {
        painter.setColor(-4948685);
        // 绘制选中边框
        painter.fillRect(baseX - 1, baseY + 5 - 1, baseW + 2, baseH - 10 + 2);
        painter.setColor(-2044008);
      }
      painter.fillRect(baseX, baseY + 5, baseW, baseH - 10);
      painter.drawImage(Draw.iconSlotImage, baseX + 2 + 16, baseY + baseH / 2,
          3);
      // 获取图标ID
      TextLabel item;
      // The entry's pixelWidth is used as its icon sprite id; alignNone entries use sprite 19 and
      // show FinalAchievementTitle instead of their key and count.
      short spriteId = (item = (TextLabel) items18.get(i)).pixelWidth;
      if (item.kind == TextLabel.alignNone) {
        spriteId = 19;
      }
      Sprite spriteItem =
          ImageLoader.loadSprite(spriteId, ImageLoader.iconSheet, (short) 9000);
      if (spriteItem.image != null) {
        painter.drawImage(spriteItem.image, baseX + 2 + 16,
            baseY + baseH / 2, 3);
      }
      // 绘制文本背景
      painter.setColor(-3561096);
      if (extraHeight == i) {
        painter.setColor(-595792);
      }
      painter.fillRect(baseX + 40, baseY + 5 + 4, baseW - 44, 12);
      // 绘制简单文本
      if (item.kind == TextLabel.alignNone) {
        Fonts.fontTitle.drawText(painter, UiText.FinalAchievementTitle,
            baseX + 42, baseY + 9, 0);
      } else {
        Fonts.fontTitle.drawText(painter, item.key, baseX + 42, baseY + 9, 0);
        // The count is item.width and item.height joined by a slash, such as 3/10, drawn near the
        // row's right edge.
        Fonts.FontRenderer.drawText(
            painter, new StringBuffer(String.valueOf(item.width)).append("/")
                .append(item.height).toString(),
            baseX + baseW - 6, baseY + 9, 1);
      }
      // 仅在列表可见区域内绘制状态文本
      if (-scrollBar.target + baseY + 12 + 12 > height + 38 - 2
          && -scrollBar.target + baseY + 12 + 12 < height + 38 - 2 + y - 70) {
        // Scrolling text is tested first, so a kind-0 entry with a positive scrollWidth never
        // reaches the later branches.
        if (item.scrollWidth > 0 && item.kind == 0) {
          painter.setClip(baseX + 40, baseY + 5 + 12, baseW - 44, 20);
          // 文本随帧计数横向滚动
          Fonts.FontRenderer.drawText(painter, item.text, baseX + 55
              - GameCanvas2.frameCounter % item.scrollWidth, baseY + 12 + 12,
              0);
          // Restores the list clip that the narrow text clip replaced.
          paintFrame(painter);
        } else if (item.kind == TextLabel.alignLeft) {
          painter.drawRegion(Draw.buttonSheet, 0, 0, 28, 15, 0,
              baseX + baseW - 20, baseY + 30, 3);
          Fonts.fontButton.drawText(painter, UiText.ReceiveGiftButton,
              baseX + baseW - 30, baseY + 25, 1);
        } else if (item.kind == TextLabel.alignRight) {
          painter.drawRegion(Draw.buttonSheet, 0, 15, 28, 15, 0,
              baseX + baseW - 20, baseY + 30, 3);
          Fonts.fontLabel.drawText(painter, UiText.ReceivedLabel2,
              baseX + baseW - 30, baseY + 25, 1);
        } else if (item.kind == TextLabel.alignNone) {
          painter.drawRegion(Draw.buttonSheet, 0, 30, 28, 15, 0,
              baseX + baseW - 20, baseY + 30, 3);
          Fonts.fontLabel.drawText(painter, UiText.LockButton,
              baseX + baseW - 30, baseY + 25, 1);
        } else {
          Fonts.FontRenderer.drawText(painter, item.text,
              baseX + 42, baseY + 12 + 12, 0);
        }
      }
      baseY += baseH;
      // Separators go only between rows, never after the last one.
      if (i < items18.size() - 1) {
        // 绘制分割线
        painter.setColor(-2573687);
        painter.fillRect(baseX + 6, baseY - 1, baseW - 12, 2);
      }
    }
    GameCanvas2.setClipToScreen(painter);
    // 绘制按钮
    if (buttons != null) {
      for (int i = 0; i < buttons.size(); i++) {
        Widget button;
        (button = (Widget) buttons.get(i)).draw(painter, button.posX,
            button.posY);
      }
    }
  }

  /// 设置当前绘制裁剪区域。
  private void paintFrame(Painter painter) {
    GameCanvas2.setClipToScreen(painter);
    // The clip widens the list area by 2 pixels on each side; the translate shifts later drawing
    // up by the scroll target.
    painter.setClip(width + 30 - 2, height + 38 - 2, x - 60 + 4, y - 60);
    painter.translate(0, -scrollBar.target);
  }

  /// 每帧更新状态、输入和动画。
  @Override
  public final void update() {
    scrollBar.applySpring();
    updateContent();
    handleInput();
    if (GameCanvas2.hasPointerEvents) {
      // Any pointer movement drops the highlight until the next tap or key press.
      if (GameCanvas2.pointerMoved) {
        if (extraHeight != -1) {
          extraHeight = -1;
        }
      }
    }
  }

  /// 处理列表点击。
  @Override
  public final void updateContent() {
    scrollBar.updateTick();
    if (GameCanvas2.pointerClicked) {
      if (items18.size() > 0) {
        // 计算列表的坐标范围
        int baseX = width + 30;
        int baseY = height + 38;
        int baseW = x - 60;
        int baseH = y - 60;
        // 获取点击项的索引
        if (GameCanvas2.isPointerInside(baseX, baseY, baseW, baseH)) {
          int index;
          // Adding the scroll target maps the tap into content space: 100 pixels below the list
          // top with no scroll gives 100 / 46 = row 2.
          if ((index = (GameCanvas2.pointerY - baseY + scrollBar.target)
              / rowHeight) >= 0 && index < items18.size()) {
            if (((TextLabel) items18.get(index)).kind == TextLabel.alignLeft) {
              PacketSender.getInstance().sendByteOne((byte) index);
            }
            extraHeight = index;
          }
          GameCanvas2.pointerClicked = false;
        }
      }
    }
    super.updateContent();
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
      // Draw.clamp bounds the index against the last row; refreshSelection then rebuilds the
      // buttons for it.
      extraHeight = Draw.clamp(extraHeight, items18.size() - 1, false);
      refreshSelection();
      if (GameCanvas2.canUseTouch()) {
        // Puts the selected row's bottom at the middle of the view: row 3 gives 4 * 46 - 60 = 124.
        scrollBar.setValue((extraHeight + 1) * rowHeight - (y - 60) / 2);
      }
    }
    updateTip();
    if (!GameCanvas2.hasPointerEvents) {
      handleInputBase();
    }
  }

  /// 根据当前选中项重建按钮列表。
  private void refreshSelection() {
    buttons.removeAllElements();
    if (extraHeight >= 0) {
      if (extraHeight < items18.size()) {
        if (((TextLabel) items18.get(extraHeight)).kind == TextLabel.alignLeft) {
          hud = confirmButton;
          secondaryDialog = confirmButton;
          buttons.addElement(confirmButton);
        } else {
          hud = null;
          secondaryDialog = null;
        }
      }
    }
    // okButton always comes last; an out-of-range selection leaves hud and secondaryDialog
    // unchanged.
    buttons.addElement(okButton);
  }

  /// 释放道具列表。
  public static void clears() {
    items18 = null;
  }

  static {
    // Runs once on class load, so the shared list exists before any open.
    Static.regClass(1);
    cinitclone();
  }
}
