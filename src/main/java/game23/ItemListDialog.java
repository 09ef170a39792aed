/*
 * A dialog that shows items in a grid four cells wide, with a title, two widgets and a scroll bar
 * for long lists. `flags` picks the behaviour. With 0, command 14 sends its index to the server.
 * With `selectMode`, the player picks a cell, confirms in a second dialog, and command 16 sends
 * the source's item id, type and the chosen index. `renderIfVisible` and `updateSlots` compute
 * cell positions the same way, so a press lands on the cell that is drawn.
 */
package game23;

public final class ItemListDialog extends Dialog {
  private Monster3[] items;
  private int headerHeight = 22;
  private Gear source;
  /**
   * Compared against `flags`. It is 1 after static setup and 0 after `clears`.
   */
  private static byte selectMode;

  static {
  Static.regClass(8);
  cinitclone();
  }


  public static void initStatics() {
    selectMode = 1;
  }

  public static void cinitclone() {
    InitTrace.record(117);
    initStatics();
  }

  public ItemListDialog() {}

  public final void setup(byte flags, String title, Monster3[] items, String closeLabel,
          Gear source) {
    this.flags = flags;
    this.items = items;
    this.title = title;
    this.source = source;
    cellSize = 46;
    headerHeight = 22;
    width = 212;
    if (width > GameScreen.screenWidth) {
      width = GameScreen.screenWidth;
    }
    // Short lists shrink the dialog to fit. For example, 2 items give 2*46 + 28 = 120 px.
    if (items.length < 4) {
      width = items.length * 46 + 28;
    }
    // The height is one cell per grid row plus one extra for the header, capped at 200. For
    // example, 9 items give (8/4 + 2)*46 + 5 = 189.
    height = ((items.length - 1) / 4 + 2) * 46 + 5;
    if (height > 200) {
      height = 200;
    }
    targetWidth = width;
    x = GameScreen.centerX - width / 2;
    y = GameScreen.centerY - height / 2 - 5;
    // A scroll bar is made only for 12 or more items. Its range is the content height minus the
    // visible area (less 5). For example, 16 items give height 200 and visible area 200 - 22 - 11
    // - 10 = 157, so the range is 4*46 - 152 = 32.
    if (items.length / 4 >= 3) {
      int scrollHeight = height - headerHeight - headerHeight / 2 - 10;
      scrollBar = new ScrollBar(x, headerHeight + 10, width, scrollHeight, ((items.length - 1) / 4 + 1)
              * cellSize - (scrollHeight - 5), false);
    }
    // Command 14 on this widget reaches case 14 in `onRelease`.
    Widget titleWidget = new Widget(closeLabel, 14, 0, this);
    rosterList.add(titleWidget);
    backWidget = new Widget(GameText.closeLabel, 10, this);
    // In select mode the back widget carries command -1 instead of 10. Both go to
    // `super.onRelease`.
    if (flags == selectMode) {
      backWidget = new Widget(GameText.closeLabel, -1, this);
    }
    rosterList.add(backWidget);
    if (GameCanvas.isTouchAllowed()) {
      leftSoftKey = titleWidget;
      rightSoftKey = this.backWidget;
      backWidget = PanelRenderer.positionSlot(this.backWidget,
              2);
    }
    if (GameCanvas.touchEnabled) {
      backWidget.place(x + width - 20, y + 19, ItemPanel.headerFont, "");
    }
    PanelRenderer.positionSlot(titleWidget, 0);
    animWidth = width;
    // -1 means no cell is chosen, and case 14 in select mode rejects that with a notice.
    selectedIndex = -1;
  }
  @Override
  public final void onRelease(int commandId, int commandIndex) {
    switch (commandId) {
      // Sent by the confirm widget that case 14 builds. It forwards the chosen index as a byte and
      // then closes every dialog.
      case 16:
        if (this.source != null) {
          GameMessageSender.getInstance().sendShortTwoBytes(this.source.itemId,
                  this.source.type, (byte) selectedIndex);
        }
        GameCanvas.closeAllDialogs();
        break;
      case 14:
        // Sends the `commandIndex` it receives.
        if (flags == 0) {
          GameMessageSender.getInstance().sendByteOnlyI((byte) commandIndex);
        } else if (flags == selectMode) {
          if (selectedIndex < 0 || selectedIndex > this.items.length - 1) {
            GameCanvas.showNotice(GameText.noItemSelectedMsg);
            return;
          }
          // The confirmation text is filled with the chosen item's name and the source's
          // `baseName`.
          String[] temps = {this.items[selectedIndex].displayName, this.source.baseName};
          ObjectList tempCommands = new ObjectList();
          tempCommands.add(new Widget(GameText.confirmLabel, 16, this));
          GameCanvas.showDialog(StringUtil.format(GameText.takeFromFormat, temps),
                  tempCommands, true);
          break;
        }
        break;
      default:
        super.onRelease(commandId, commandIndex);
        break;
    }
  }
  @Override
  public final void renderIfVisible(ScaledGraphics g) {
    PanelRenderer.drawScrollPanel(g, GameScreen.centerX - animWidth / 2, y, animWidth,
            height, 0);

    GameCanvas.applyCamera(g);

    // Top of the grid area, below the header and a 10 px gap.
    int scrollOffsetY = y + headerHeight + 10;
    g.setColor(-805042);
    g.fillRoundRect(x + 20, y + 12, width - 40, 16);
    PanelRenderer.drawOutlinedText(g, title, x + width / 2,
            y + 15, 2, 6, 5);
    PanelRenderer.drawCornerFrame(g, x + 10, scrollOffsetY,
            width - 20, height - headerHeight - headerHeight / 2 - 10, (byte)0, 4);
    // Clips to the grid area, so rows translated by the scroll offset are cut at its top and
    // bottom.
    g.setClip(GameScreen.centerX - animWidth / 2, scrollOffsetY + 2, animWidth,
            height - headerHeight - headerHeight / 2 - 14);
    if (scrollBar != null) {
      g.translate(0, -scrollBar.target);
    }
    for (int i = 0; i < this.items.length; i++) {
      // only rows inside the scrolled view are drawn
      if (scrollBar == null || (i / 4 >= scrollBar.target / cellSize
              && i / 4 < (scrollBar.target + cellSize / 2) / cellSize + 4)) {
        // Cell center: column i % 4 and row i / 4, each step `cellSize`, offset 16 px from the
        // dialog's left edge.
        int tempX = x + 14 + cellSize / 2 + i % 4 * cellSize + 2;
        int tempY = scrollOffsetY + cellSize / 2 + i / 4 * cellSize + 5;
        Monster3 monster2 = this.items[i];
        int frames = 1;
        int skip = -8628420;
        // Cells with `scoreValue` 1, and the chosen cell in select mode, get frame style 2 and a
        // different name-strip color.
        if (monster2.scoreValue == 1 || (flags == selectMode && selectedIndex == i)) {
          frames = 2;
          skip = -14689466;
        }
        PanelRenderer.drawRoundedFrame(g, tempX - cellSize / 2, tempY - cellSize / 2, cellSize - 4, cellSize - 4, frames);
        if (monster2.iconIndex >= 0) {
          monster2.drawAt(g, tempX + 3, tempY - 8);
          // `scoreValue` 2 shows icon tile 4 in place of the `ownerId` number.
          if (monster2.scoreValue == 2) {
            iconSheet.drawTile(4, tempX - 9, tempY - 8, 0, 3, g);
          } else {
            Fonts.countFont.drawString(g, String.valueOf(monster2.ownerId), tempX - 13,
                    tempY - 12, 2);
          }
          g.setColor(skip);
          g.fillRoundRect(tempX - cellSize / 2 + 2, tempY + cellSize / 2 - 15, cellSize - 8, 10);
          Fonts.smallFont.drawString(g, monster2.displayName, tempX - 2, tempY + cellSize / 2 - 16, 2);
        }
      }
    }
    GameCanvas.applyCamera(g);

    for (int i = 0; i < this.rosterList.size(); i++) {
      Widget entry = (Widget) this.rosterList.get(i);
      entry.draw(g, entry.x, entry.y);
    }
  }
  @Override
  public final void onShow() {
    if (scrollBar != null) {
      scrollBar.applyMomentum();
    }
    if (closing) {
      updateClosing();
      return;
    }
    updateWidgets();
    if (GameCanvas.isTouchAllowed()) {
      activateSlot();
    }
    updateSlots();
  }
  @Override
  public final void activateSlot() {
    if (scrollBar != null) {
      if (GameCanvas.isMoveKeyDown(1)) {
        GameCanvas.releaseMoveKey(1);
        scrollBar.setPosition(scrollBar.position -
                GameCanvas.lineHeight);
      } else if (GameCanvas.isMoveKeyDown(3)) {
        GameCanvas.releaseMoveKey(3);
        scrollBar.setPosition(scrollBar.position +
                GameCanvas.lineHeight);
      }
    }
    if (flags == selectMode) {
      if (GameCanvas.isMoveKeyDown(0)) {
        GameCanvas.releaseMoveKey(0);
        if (selectedIndex > 0) {
          selectedIndex--;
        }
        if (selectedIndex == -1) {
          selectedIndex = 0;
        }
      } else if (GameCanvas.isMoveKeyDown(2)) {
        GameCanvas.releaseMoveKey(2);
        if (selectedIndex < this.items.length - 1) {
          selectedIndex++;
        }
      }
    }
    handleCommandKeys();
  }
  @Override
  public final void updateSlots() {
    if (scrollBar != null) {
      scrollBar.updateDrag();
    }
    if (flags == selectMode) {
      int yy = y + headerHeight + 10;
      for (int i = 0; i < this.items.length; i++) {
        int xx = x + 14 + i % 4 * cellSize + 2;
        int yy2 = yy + i / 4 * cellSize + 5 - (scrollBar != null ? scrollBar.target : 0);
        if (GameCanvas.isPressed(xx, yy2, cellSize, cellSize)) {
          selectedIndex = i;
        }
      }
    }
    super.updateSlots();
  }

  /**
   * After this, `selectMode` stays 0 until `initStatics` runs.
   */
  public static void clears() {
    selectMode = 0;
  }
}
