/*
 * A settings dialog with three rows of icon choices. The static `selections` array holds one
 * chosen column per row, and it is shared by every instance. `renderIfVisible` draws the rows and
 * a marker under each chosen cell. `activateSlot` moves the highlighted row and steps the choice
 * in it, and `updateSlots` sets a choice from a press on a cell. Releasing command 6 sets
 * `Player2.pickupSettingsChanged`, starts closing and calls `ResourceLoader.savePickupSettings`.
 */
package game23;

public final class ChoicePanel extends Dialog {
  /**
   * Icon tile indexes for each row, drawn with `iconSheet.drawTile`. Row lengths are 4, 4 and 2
   * once `initialize` runs, and they are the bounds for each entry of `selections`.
   */
  private int[][] options;
  /**
   * One column index per row. It starts as three zeros. `clears` sets it to null, and only
   * `initSelections` creates it again.
   */
  public static int[] selections;
  private int rowHeight;

  static {
  Static.regClass(6);
  // Class id 6 is registered before the static fields are set up.
  cinitclone();
  }


  public static void initSelections() {
    selections = new int[3];
  }

  public static void cinitclone() {
    InitTrace.record(118);
    initSelections();
  }

  public ChoicePanel() {}

  /**
   * Only id 6 is handled here. Any other id does nothing, because there is no default case and no
   * call to the superclass.
   */
  public final void onRelease(int id, int flags) {
    switch (id) {
      case 6:
        Player2.pickupSettingsChanged = true;
        closing = true;
        ResourceLoader.savePickupSettings();
    }
  }

  public final void initialize() {
    options = new int[][]{{5, 7, 8, 6}, {5, 1, 2, 6}, {5, 6}};
    font = Fonts.FontRenderer;
    resetLayout();
    rosterList = new ObjectList();
    Widget closeWidget = new Widget(GameText.doneLabel, 6, this);
    rosterList.add(closeWidget);
    this.centerSoftKey = closeWidget;

    // The width follows the screen but is kept within 190..210. For example, a 240 px screen gives
    // 210 and a 176 px screen gives 190.
    width = GameScreen.screenWidth;
    if (width > 210) {
      width = 210;
    }
    if (width < 190) {
      width = 190;
    }
    targetWidth = width;
    animWidth = 5;
    this.rowHeight = 28;
    cellSize = 26;
    // Narrower panels use 20 px cells, so a four-cell row takes 80 px instead of 104.
    if (width < 210) {
      cellSize = 20;
    }
    height = 160;
    // The panel is centered horizontally and sits 5 px above the vertical center.
    x = GameScreen.centerX - width / 2;
    y = GameScreen.centerY - height / 2 - 5;
    if (GameCanvas.touchEnabled) {
      highlightMargin = 28;
    }
    moveFocus(-2, false);
  }

  /**
   * The panel is drawn at `animWidth` around the screen center, and the clip is set to the same
   * width. Contents outside the animated width are cut off while it opens.
   */
  public final void renderIfVisible(ScaledGraphics g) {
    GameCanvas.applyCamera(g);

    int rowCenterY;
    int tempY = this.y;
    int rowStartX = this.x + 15;
    PanelRenderer.drawScrollPanel(g, GameScreen.centerX - animWidth / 2, tempY,
            animWidth, this.height, 0);
    g.setClip(GameScreen.centerX - animWidth / 2, 0, animWidth, GameScreen.screenHeight);
    tempY += 12;
    g.setColor(-805042);
    g.fillRoundRect(this.x + 10, tempY, this.width - 20, 16);
    tempY += 3;
    PanelRenderer.drawOutlinedText(g, GameText.settingsLabel, this.x + this.width / 2, tempY, 2,
            6, 5);
    tempY += this.rowHeight;
    if (GameCanvas.isTouchAllowed()) {
      // The highlight top sits a quarter row above the text baseline, minus 1. With `rowHeight` 28
      // it is `tempY` - 8, shifted down 28 px for each selected row.
      rowCenterY = tempY - this.rowHeight / 4 - 1;
      int rowWidth = this.width - 36;
      // highlight behind the selected row
      g.setColor(-2458);
      g.fillRect(rowStartX + 3 - highlightMargin, rowCenterY + selectedIndex * this.rowHeight,
              rowWidth + (highlightMargin << 1), this.rowHeight);
    }
    for (int i = 0; i < options.length; i++) {
      // Here `rowCenterY` holds the x center of the current cell. It starts 70 px right of the row
      // start and advances by `cellSize` for each column. The row label is drawn 14 px to the left
      // of the first cell.
      rowCenterY = rowStartX + 70;
      Fonts.labelFont.drawString(g, GameText.itemCategoryNames[i], rowCenterY - 14, tempY, 1);
      for (int j = 0; j < options[i].length; j++) {
        if (j == selections[i]) {
          g.drawImage(PanelRenderer.selectionMarker, rowCenterY, tempY + 6, 3);
        }
        // In the frame where the sheet is loaded, the cell being drawn gets no tile. Later cells
        // in that frame draw normally.
        if (iconSheet == null) {
          // the icon sheet is loaded on the first draw
          iconSheet = new SpriteSheet(
                  LoadedImage.loadResource("/interface/automphp.png"), 20, 20);
        } else {
          iconSheet.drawTile(options[i][j], rowCenterY, tempY + 6, 0, 3, g);
        }
        rowCenterY += cellSize;
      }
      tempY += this.rowHeight;
    }
    drawOverlay(g);
    if (this.rosterList != null) {
      for (int i = 0; i < this.rosterList.size(); i++) {
        Widget entry = (Widget) this.rosterList.get(i);
        entry.draw(g, entry.x, entry.y);
      }
    }
  }

  /**
   * Runs the opening step first. While closing, it returns before any input is read, so a closing
   * dialog ignores keys and presses.
   */
  public final void onShow() {
    updateOpening();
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

  /**
   * Each branch releases its key and returns, so one call does at most one action. Holding a key
   * therefore gives a single step. Up and down move the row within 0..2. Left and right go through
   * `changeSelection`.
   */
  public final void activateSlot() {
    if (GameCanvas.isMoveKeyDown(1)) {
      if (selectedIndex > 0) {
        selectedIndex--;
      }
      GameCanvas.releaseMoveKey(1);
      return;
    }
    if (GameCanvas.isMoveKeyDown(3)) {
      if (selectedIndex < 2) {
        selectedIndex++;
      }
      GameCanvas.releaseMoveKey(3);
      return;
    }
    if (GameCanvas.isMoveKeyDown(0)) {
      changeSelection(-1);
      GameCanvas.releaseMoveKey(0);
      return;
    }
    if (GameCanvas.isMoveKeyDown(2)) {
      changeSelection(1);
      GameCanvas.releaseMoveKey(2);
      return;
    }
    if (GameCanvas.keyTyped[5]) {
      GameCanvas.clearKeyTyped(5);
      if (this.rosterList != null && focusIndex < this.rosterList.size()) {
        Widget entry = (Widget) this.rosterList.get(focusIndex);
        entry.activate();
      }
    }
  }

  /**
   * The new value is clamped to the row's option count. For example, in row 2 (two options) a
   * selection of 1 plus 1 gives 2, which is clamped back to 1. Then the hint text for that row and
   * column is shown.
   */
  private void changeSelection(int delta) {
    selections[selectedIndex] = selections[selectedIndex] + delta;
    if (selections[selectedIndex] > options[selectedIndex].length - 1) {
      selections[selectedIndex] = options[selectedIndex].length - 1;
    }
    if (selections[selectedIndex] < 0) {
      selections[selectedIndex] = 0;
    }
    showHint(GameText.pickupOptions[selectedIndex][selections[selectedIndex]]);
  }

  /**
   * The hit areas repeat the render geometry: the first row sits at y + 15 + `rowHeight`, and
   * cells start at x + 85. Each area is `cellSize` wide around the cell center and one row high
   * around `tempY` + 6.
   */
  public final void updateSlots() {
    int tempY = this.y;
    int rowStartX = this.x + 15;
    tempY += 15;
    tempY += this.rowHeight;
    for (int i = 0; i < options.length; i++) {
      for (int j = rowStartX + 70, k = 0; k < options[i].length; k++) {
        if (GameCanvas.isPressed(j - cellSize / 2, tempY + 6 - this.rowHeight / 2,
                cellSize, this.rowHeight)) {
          // The first cell hit wins. Clearing `releaseActive` consumes the press, and the early
          // return skips `super.updateSlots` for that frame.
          selections[i] = k;
          GameCanvas.releaseActive = false;
          showHint(GameText.pickupOptions[i][k]);
          return;
        }
        j += cellSize;
      }
      tempY += this.rowHeight;
    }
    super.updateSlots();
  }

  /**
   * After this, `selections` stays null until `initSelections` runs again.
   */
  public static void clears() {
    selections = null;
  }
}
