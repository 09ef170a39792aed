/*
 * A settings dialog with two levels and a two-way toggle, all held in static fields. Up and down
 * move the highlighted row among three rows. Left and right step the level by 10 within 0..90 or
 * flip the toggle. Presses on a bar set its level from the pointer's x position, and a press on
 * the toggle picks a side. Releasing command 4 sets `Player2.potionSettingsChanged`, nulls two
 * fields on the local player, starts closing and calls `ResourceLoader.savePotionSettings`.
 */
package game23;

public final class SliderPanel extends Dialog {
  /**
   * Levels are multiples of 10 from 0 to 90. `initValues` sets both to 30. `toggleState` is 0 or
   * 1.
   */
  public static int sfxVolume;
  public static int musicVolume;
  public static int toggleState;


  static {
  Static.regClass(7);
  cinitclone();
  }


  public static void initValues() {
    sfxVolume = 30;
    musicVolume = 30;
    toggleState = 0;
  }

  public static void cinitclone() {
    InitTrace.record(94);
    initValues();
  }

  public SliderPanel() {}

  /**
   * Only id 4 is handled. Other ids do nothing.
   */
  public final void onRelease(int id, int flags) {
    switch (id) {
      case 4:
        Player2.potionSettingsChanged = true;
        closing = true;
        GameScreen2.localPlayer.playerTitleMsg = null;
        GameScreen2.localPlayer.characterWord = null;
        ResourceLoader.savePotionSettings();
    }
  }

  public final void renderIfVisible(ScaledGraphics g) {
    GameCanvas.applyCamera(g);

    int tempY = this.y;
    int rowStartX = this.x + 30;
    PanelRenderer.drawScrollPanel(g, GameScreen.centerX - animWidth / 2, tempY,
            animWidth, this.height, 0);
    g.setClip(GameScreen.centerX - animWidth / 2, 0, animWidth, GameScreen.screenHeight);
    tempY += 12;
    g.setColor(-805042);
    g.fillRoundRect(this.x + 10, tempY, this.width - 20, 16);
    tempY += 3;
    PanelRenderer.drawOutlinedText(g, GameText.settingsLabel, this.x + this.width / 2, tempY, 2,
            6, 5);
    tempY += cellSize;
    if (GameCanvas.isTouchAllowed()) {
      // The highlight top is a quarter row above the first row's text. It moves down one
      // `cellSize` per `selectedIndex`, matching the press rows in `updateSlots`.
      int rowCenterY = tempY - cellSize / 4 - 1;
      int rowWidth = 100 + cellSize;
      // highlight behind the selected row
      g.setColor(-2458);
      g.fillRect(rowStartX - cellSize / 2 + highlightMargin / 2,
              rowCenterY + selectedIndex * cellSize, rowWidth - highlightMargin / 2, cellSize);
    }

    // The two rows use the 10x10 `barIcons` regions at y 0 and y 10.
    g.drawRegion(Hud.barIcons, 0, 0, 10, 10, 0, rowStartX + 4, tempY + 6, 3);
    Hud.drawBar(g, (byte) 1, musicVolume * 10, 100, rowStartX + 10, tempY, 0,
            12, 90, 1, false, 0, false, 0);
    tempY += cellSize;
    g.drawRegion(Hud.barIcons, 0, 10, 10, 10, 0, rowStartX + 4, tempY + 6, 3);
    Hud.drawBar(g, (byte) 2, sfxVolume * 10, 100, rowStartX + 10, tempY, 0,
            12, 90, 1, false, 0, false, 0);
    tempY += cellSize;

    Fonts.labelFont.drawString(g, GameText.priorityLabel, rowStartX, tempY, 0);
    // The marker sits under the first tile (x + 55) for state 0 and under the second (x + 85) for
    // state 1.
    g.drawImage(PanelRenderer.selectionMarker, rowStartX + 55 + 30 * toggleState, tempY + 6, 3);
    // The sheet is loaded on the first draw, and the two tiles appear from the next frame on.
    if (iconSheet != null) {
      iconSheet.drawTile(0, rowStartX + 55, tempY + 6, 0, 3, g);
      iconSheet.drawTile(1, rowStartX + 85, tempY + 6, 0, 3, g);
    } else {
      iconSheet = new SpriteSheet(LoadedImage.loadResource("/interface/automphp.png"), 20, 20);
    }
    drawOverlay(g);
    if (this.rosterList != null) {
      for (int i = 0; i < this.rosterList.size(); i++) {
        Widget entry = (Widget) this.rosterList.get(i);
        entry.draw(g, entry.x, entry.y);
      }
    }
  }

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
   * An else-if chain, so one call does at most one key action. `handleSoftKeys` still runs every
   * call.
   */
  public final void activateSlot() {
    if (GameCanvas.isMoveKeyDown(1)) {
      if (selectedIndex > 0) {
        selectedIndex--;
      }
      GameCanvas.releaseMoveKey(1);
    } else if (GameCanvas.isMoveKeyDown(3)) {
      if (selectedIndex < 2) {
        selectedIndex++;
      }
      GameCanvas.releaseMoveKey(3);
    } else if (GameCanvas.isMoveKeyDown(0)) {
      adjustValue(-1);
      GameCanvas.releaseMoveKey(0);
    } else if (GameCanvas.isMoveKeyDown(2)) {
      adjustValue(1);
      GameCanvas.releaseMoveKey(2);
    } else if (GameCanvas.keyTyped[5]) {
      GameCanvas.clearKeyTyped(5);
      if (this.rosterList != null && focusIndex < this.rosterList.size()) {
        Widget entry = (Widget) this.rosterList.get(focusIndex);
        entry.activate();
      }
    }
    handleSoftKeys();
  }

  /**
   * Levels change by 10 and are clamped to 0..90. For example, 90 plus 10 gives 100, which is
   * clamped back to 90. Row 2 flips the toggle 0 to 1 to 0 whatever the sign of `delta`.
   */
  private void adjustValue(int delta) {
    if (selectedIndex == 0) {
      musicVolume += delta * 10;
      if (musicVolume > 90) {
        musicVolume = 90;
      }
      if (musicVolume < 0) {
        musicVolume = 0;
      }
      showHint(String.valueOf(GameText.potionUseOptions[0]) + musicVolume + "%");
    } else if (selectedIndex == 1) {
      sfxVolume += delta * 10;
      if (sfxVolume > 90) {
        sfxVolume = 90;
      }
      if (sfxVolume < 0) {
        sfxVolume = 0;
      }
      showHint(String.valueOf(GameText.potionUseOptions[1]) + sfxVolume + "%");
    } else if (selectedIndex == 2) {
      toggleState++;
      if (toggleState > 1) {
        toggleState = 0;
      }
      showHint(GameText.potionUseOptions[2 + toggleState]);
    }
  }

  /**
   * Rows start a quarter `cellSize` above y + 15 + `cellSize`, the same place as the highlight in
   * the render. Each bar's hit area is the 90 px bar width starting at x + 40.
   */
  public final void updateSlots() {
    int tempY = this.y;
    int rowStartX = this.x + 30;
    tempY += 15;
    int rowCenterY = tempY + cellSize;
    rowCenterY -= cellSize / 4;
    if (GameCanvas.isPressInside(rowStartX + 10, rowCenterY, 90, cellSize)) {
      if (GameCanvas.pressActive || GameCanvas.dragging) {
        // Integer division snaps the pointer position to steps of 10. A pointer 40 px into the bar
        // gives (40 + 5)/9 = 5, which is 50. The value is then passed to
        // `PanelRenderer.clampIndex` with 90.
        musicVolume = (GameCanvas.pointerX - (rowStartX + 10) + 5) / 9 * 10;
        musicVolume = PanelRenderer.clampIndex(musicVolume, 90, false);
        showHint(String.valueOf(GameText.potionUseOptions[0]) + musicVolume + "%");
      }
    } else if (GameCanvas.isPressInside(rowStartX + 10, rowCenterY + cellSize, 90, cellSize)) {
      if (GameCanvas.pressActive || GameCanvas.dragging) {
        sfxVolume = (GameCanvas.pointerX - (rowStartX + 10) + 5) / 9 * 10;
        sfxVolume = PanelRenderer.clampIndex(sfxVolume, 90, false);
        showHint(String.valueOf(GameText.potionUseOptions[1]) + sfxVolume + "%");
      }
    } else if (GameCanvas.isPointerInside(rowStartX + 55 - 15, rowCenterY + cellSize * 2, 60, cellSize)
            && GameCanvas.releaseActive) {
      if (GameCanvas.pointerX < rowStartX + 55 + 15) {
        toggleState = 0;
      } else {
        toggleState = 1;
      }
      GameCanvas.releaseActive = false;
      showHint(GameText.potionUseOptions[2 + toggleState]);
    }
    super.updateSlots();
  }

  /**
   * All three values go to 0. `initValues` restores 30, 30 and 0.
   */
  public static void clears() {
    sfxVolume = 0;
    musicVolume = 0;
    toggleState = 0;
  }
}
