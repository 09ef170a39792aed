/*
 * Runs the switch into live play. activate clears HUD, PvP, panel and scene state and notes the
 * start time. renderIfVisible draws a black loading screen. onShow does setup only while isRunning
 * and isReady are both true: it waits for the task queue and a warm-up count, then prunes
 * entities, resets the local player and companion, applies per-map setup chosen by
 * TileMap.pathMode and actionMode, starts the encounter view and sends messages to the server.
 * resetFlags and clearFlags restore the static flags to two different baselines.
 */
package game23;

public final class GameplayScreen extends Screen2 {
  /**
   * onShow does its setup only while both isRunning and isReady are true; activate clears
   * isRunning but leaves isReady as it was.
   */
  public static boolean isRunning = false;

  public static boolean isReady = false;

  /**
   * While true, onShow spends calls counting retryCounter before its setup; activate and
   * resetFlags set it, and onShow clears it once the count passes 10.
   */
  private static boolean warmingUp;

  public static boolean resetPending = false;

  /**
   * Taken from GameCanvas.lastTimeMillis in activate; onShow measures the 15-second queue wait
   * from it.
   */
  private long lastTickTime;

  private int frameCounter = 0;

  private int retryCounter = 0;

  /**
   * Copied into TileMap.cycleCounter during onShow setup; it stays -1 unless assigned elsewhere.
   */
  public byte facing = -1;

  /**
   * When non-null, passed to loginScreen.restore during onShow setup.
   */
  public byte[] savedState;

  /**
   * selectedSlot and actionParam are passed together to the encounter view's start call in onShow.
   */
  public static byte selectedSlot;

  /**
   * In onShow, 2 selects the map-edge walk and 1 selects the timed effect; other values do
   * neither.
   */
  public static byte actionMode;

  public static short actionParam;

  public static byte lastKey;

  /**
   * A byte, so repeated activate calls wrap it from 127 to -128.
   */
  private static byte tickCounter;

  static {
    // Registration runs before initClassState, so the flags hold the resetFlags baseline as soon
    // as the class loads.
    Static.regClass(138);
    initClassState();
  }

  /**
   * Class-load baseline: warmingUp true and lastKey -1. clearFlags instead sets them to false and
   * 0, and also zeroes selectedSlot and actionParam.
   */
  public static void resetFlags() {
    isRunning = false;
    isReady = false;
    warmingUp = true;
    resetPending = false;
    actionMode = 0;
    lastKey = -1;
    tickCounter = 0;
  }

  public static void initClassState() {
    IntCollector.add(135);
    resetFlags();
  }

  /**
   * Load stage 1 is set before super.activate, and stage 2 only after all HUD, PvP, panel and
   * dialog state is cleared. Clearing isRunning and setting warmingUp keeps onShow idle until
   * isRunning is true again, and then makes it wait out the warm-up.
   */
  public final void activate() {
    GameHud.menuState.reset();
    tickCounter++;
    isRunning = false;
    GameCanvas.messageBox.visible = false;
    warmingUp = true;
    GameScreen2.controlsEnabled = true;
    GameScreen2.paused = false;
    GameScreen2.inputLocked = false;
    GameScreen2.setLoadStage(1);
    super.activate();
    if (GameCanvas.lowGraphics)
      PanelRenderer.decorImage = null;
    // Starts the clock for the queue timeout checked in onShow.
    this.lastTickTime = GameCanvas.lastTimeMillis;
    if (PvpScreen.pending)
      PvpScreen.pending = false;
    GameCanvas.playerInfo.reset();
    GameScreen2.effects.reset();
    GameScreen2.overlays.reset();
    GameScreen2.pendingEvents.reset();
    GameScreen2.followMode = false;
    GameScreen2.followTarget = null;
    PvpScreen.matchState.reset();
    this.frameCounter = 0;
    this.retryCounter = 0;
    GameCanvas.shopView = null;
    GameScreen2.soundState = null;
    GameScreen2.hudElements.reset();
    // Cached map and preview images are dropped only when the login screen reports done.
    if (GameCanvas.loginScreen.isDone()) {
      PvpScreen.cachedImage = null;
      RunnerScene.tiles = null;
      PanelRenderer.mapPreview = null;
      PanelRenderer.mapPreviewSmall = null;
    }
    // State ids 988 to 995 select PvP mode 1, and 997, 999, 1000 and 1001 select mode 0. Any other
    // id, such as 996 or 998, leaves PvpScreen.mode unchanged.
    if (GameCanvas.loginScreen.stateId >= 988 && GameCanvas.loginScreen.stateId <= 995) {
      PvpScreen.mode = 1;
    } else if (GameCanvas.loginScreen.stateId == 999 ||
        GameCanvas.loginScreen.stateId == 997 ||
        GameCanvas.loginScreen.stateId == 1000 ||
        GameCanvas.loginScreen.stateId == 1001) {
      PvpScreen.mode = 0;
    }
    GameScreen2.setLoadStage(2);
    MenuView.instance = null;
    MenuScreen2.instance = null;
    ShopPanel4.instance = null;
    GroupPanel.instance = null;
    MessageScreen.instance = null;
    CraftPanel.instance = null;
    CraftPanel2.instance = null;
    TradeWindow.instance = null;
    ChoiceDialog.current = null;
    SkyScene.firstSegmentDone = false;
    resetPending = false;
  }

  public final void applyDefaults() {
    GameCanvas.menuOffset = 2;
  }

  /**
   * Clears the whole screen to black. With full graphics it draws the background and the loading
   * indicator 30 px from the bottom-right corner, then returns. Only in low-graphics mode does it
   * reach the animation, whose frame is frameCount modulo the animation's frame count; with 8
   * frames, frameCount 19 shows frame 3. Exceptions are printed and swallowed.
   */
  public final void renderIfVisible(ScaledGraphics g) {
    try {
      GameCanvas.applyCamera(g);
      g.setColor(0);
      g.fillRect(0, 0, GameScreen.screenWidth, GameScreen.screenHeight);
      if (!GameCanvas.lowGraphics)
        Background.draw(g, GameScreen.centerX);
      if (!GameCanvas.lowGraphics) {
        PanelRenderer.loadingIndicator.drawText(Background.image, GameScreen.screenWidth - 30, GameScreen.screenHeight - 30, 0, 3, g);
        return;
      }
      Dialog.animation.drawFrame(GameCanvas.frameCount % Dialog.animation.frameCount, GameScreen.screenWidth - Dialog.animation.offsetX, GameScreen.screenHeight - Dialog.animation.offsetY, 0, 3, g);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Always advances the background layers and frameCounter. The setup below runs only while
   * isRunning and isReady are both true, and it returns early during the queue wait and the
   * warm-up. An exception prints and skips the rest of that call.
   */
  public final void onShow() {
    try {
      Background.updateLayer(Background.state);
      Background.updateClouds();
      this.frameCounter++;
      if (isRunning && isReady) {
        // wait until the queue is short or 15 seconds have passed
        if (TaskQueue.pending.size() > 20 && (GameCanvas.lastTimeMillis - this.lastTickTime) / 1000L <= 15L)
          return;
        // Reached once the queue holds 20 or fewer tasks or the timeout has passed. Elapsed time
        // is cut to whole seconds, so 15999 ms counts as 15 and keeps waiting, while 16000 ms
        // proceeds.
        GameScreen2.setLoadStage(3);
        // Each warm-up call increments retryCounter and returns. The 11th call clears warmingUp
        // and the counter, so setup first runs on the 12th qualifying call.
        if (warmingUp) {
          this.retryCounter++;
          if (this.retryCounter > 10) {
            warmingUp = false;
            this.retryCounter = 0;
          }
          return;
        }
        // Removes null or offscreen characters in place; i-- makes the loop re-read the index the
        // next element shifted into.
        for (int i = 0; i < GameScreen2.entities.size(); i++) {
          Character2 chr = (Character2) GameScreen2.entities.get(i);
          if (chr == null || chr.offscreen) {
            GameScreen2.entities.remove(chr);
            i--;
          }
        }
        if (this.savedState != null)
          GameCanvas.loginScreen.restore(this.savedState);
        // Drops any pending path, targets and combat so the local player starts idle, with its
        // target set to its current position.
        GameScreen2.localPlayer.path = null;
        GameScreen2.localPlayer.moveTarget = null;
        GameScreen2.localPlayer.attackTarget = null;
        GameScreen2.localPlayer.state = 0;
        GameScreen2.localPlayer.resetCombat();
        GameScreen2.localPlayer.stepCount = 0;
        GameScreen2.localPlayer.targetX = GameScreen2.localPlayer.x;
        GameScreen2.localPlayer.targetY = GameScreen2.localPlayer.y;
        GameScreen2.setLoadStage(4);
        // The companion is looked up by the player's own id and snapped onto the player's
        // position, with speed, state and animation frame zeroed.
        if (GameScreen2.localPlayer.hasCompanion) {
          Character2 chr = Character2.findById(GameScreen2.localPlayer.id);
          if (chr != null) {
            int x = GameScreen2.localPlayer.x;
            int y = GameScreen2.localPlayer.y;
            chr.x = x;
            chr.y = y;
            chr.targetX = x;
            chr.targetY = y;
            chr.speed = 0;
            chr.state = 0;
            chr.frameIndex = 0;
          }
        }
        PvpScreen.leftSelected = -1;
        PvpScreen.rightSelected = -1;
        PvpScreen.offer.amount = 0;
        PvpScreen.offer.cost = 0;
        PvpScreen.offer.score = 0;
        PvpScreen.counterOffer.amount = 0;
        Player2.setLocked(false);
        // Picks a random spawn point and requests a path between it and the player's tile, passing
        // 200 as findPath's limit argument. Tile coordinates are pixel positions divided by
        // TileMap.tileSize.
        if (TileMap.pathMode == 3) {
          Player2.selectedTarget = TrigMath.randomBelow(Character2.spawnPoints.length);
          GameScreen2.localPlayer.path = GameCanvas.loginScreen.findPath(Character2.spawnPoints[Player2.selectedTarget][0], Character2.spawnPoints[Player2.selectedTarget][1], GameScreen2.localPlayer.x / TileMap.tileSize, GameScreen2.localPlayer.y /
              TileMap.tileSize, 200, GameScreen2.localPlayer);
        }
        // The first equipped item of kind 4 supplies the command used to refill the slot grid;
        // without one, every occupied cell is emptied. Path modes other than 4 fall to the else-if
        // branch instead.
        if (TileMap.pathMode == 4) {
          Equipment slot = null;
          for (int i = 0; i < Player2.equipList.size(); i++) {
            Equipment e = (Equipment) Player2.equipList.get(i);
            if (e.kind == 4) {
              slot = e;
              break;
            }
          }
          if (slot != null) {
            Command2 cmd = new Command2(slot.spellId, slot.level);
            cmd.delay = slot.delay;
            cmd.slot = slot.slotIndex;
            cmd.looping = false;
            // In each row, the first visited cell whose player has zero health receives the
            // command, and each later zero-health cell is emptied. For a three-column row the
            // visit order is 2, 1, 0, so column 2 wins when several cells qualify.
            for (int i = 0; i < Player2.slotGrid.length; i++) {
              boolean first = true;
              for (int j = 0; j < Player2.slotGrid[i].length; j++) {
                // columns 0 and 2 are visited in swapped order
                int k = j;
                if (j == 0) {
                  k = 2;
                } else if (k == 2) {
                  k = 0;
                }
                if ((Player2.slotGrid[i][k]).player != null && (Player2.slotGrid[i][k]).player.health == 0)
                  if (first) {
                    Player2.slotGrid[i][k].setPlayer(cmd, cmd.slot);
                    first = false;
                  } else {
                    (Player2.slotGrid[i][k]).player = null;
                  }
              }
            }
          } else {
            for (int i = 0; i < Player2.slotGrid.length; i++) {
              for (int j = 0; j < Player2.slotGrid[i].length; j++) {
                if ((Player2.slotGrid[i][j]).player != null)
                  (Player2.slotGrid[i][j]).player = null;
              }
            }
          }
        } else if (GameScreen2.viewMode == 0 &&
            TileMap.ready &&
            GameCanvas.loginScreen.stateId != 157 &&
            GameCanvas.loginScreen.stateId != 159 &&
            GameCanvas.loginScreen.stateId != 161) {
          // Reached only for path modes other than 4, in view mode 0, with the tile map ready and
          // outside states 157, 159 and 161.
          if (actionMode == 2) {
            // Within 100 px of either map edge, the player is put on the edge (x 0 or the last
            // tile column). A path is requested between its old x snapped down to a multiple of 24
            // and that edge tile, with limit 20; x 70 snaps to 48. If no path comes back or it is
            // longer than 20 steps, x returns to the snapped value and blockedMove is raised.
            if (GameScreen2.localPlayer.x < 100 || GameScreen2.localPlayer.x > GameCanvas.loginScreen.pixelWidth - 100) {
              int x = GameScreen2.localPlayer.x / 24 * 24;
              if (GameScreen2.localPlayer.x < 100) {
                GameScreen2.localPlayer.x = 0;
              } else {
                GameScreen2.localPlayer.x = GameCanvas.loginScreen.pixelWidth - TileMap.tileSize;
              }
              GameScreen2.localPlayer.targetX = GameScreen2.localPlayer.x;
              GameScreen2.localPlayer.targetY = GameScreen2.localPlayer.y;
              GameScreen2.localPlayer.path = GameCanvas.loginScreen.findPath(x / TileMap.tileSize, GameScreen2.localPlayer.y / TileMap.tileSize, GameScreen2.localPlayer.x / TileMap.tileSize, GameScreen2.localPlayer.y / TileMap.tileSize, 20, GameScreen2.localPlayer);
              GameScreen2.localPlayer.actionStep = 1;
              Player2.blockedMove = false;
              if (GameScreen2.localPlayer.path == null || GameScreen2.localPlayer.path.length > 20) {
                GameScreen2.localPlayer.x = x;
                Player2.blockedMove = true;
              }
            }
          } else if (actionMode == 1) {
            GameScreen2.addTimedEffect((short) 32, 0, GameScreen2.localPlayer.x, GameScreen2.localPlayer.y, GameScreen2.localPlayer.id, GameScreen2.localPlayer.type, (byte) GameScreen2.localPlayer.facing, GameScreen2.localPlayer);
          }
        }
        Player2.blockedMove = false;
        // The encounter view is created once and reused. It is started with selectedSlot and
        // actionParam, and finished at once when the minimap overlay is in state 1.
        if (GameCanvas.shopView == null)
          GameCanvas.shopView = new Encounter();
        GameCanvas.shopView.start(selectedSlot, actionParam);
        if (GameScreen2.minimapOverlay != null && GameScreen2.minimapOverlay.state == 1 &&
            GameCanvas.shopView != null)
          GameCanvas.shopView.finish();
        // Path modes 8 and 12 reset their scene to state 0 and drop any pending target.
        if (TileMap.pathMode == 8) {
          SkyScene.setState((byte) 0);
          SkyScene.updatePathTarget();
          Player2.pendingTarget = null;
        }
        if (TileMap.pathMode == 12) {
          GameLevel.setState((byte) 0);
          Player2.pendingTarget = null;
        }
        TileMap.cycleCounter = this.facing;
        GameCanvas.stateManager.activate();
        PvpScreen.hudFlags = 0;
        // Three quarters of the screen height, with the division first: a height of 322 gives 80 *
        // 3 = 240.
        GameCanvas.scrollOffset = GameScreen.screenHeight / 4 * 3;
        // The HUD row width is the map name's title-font width plus 20 px, never below 100.
        PvpScreen.hudRowWidth = Fonts.titleFont.getWidth(TileMap.getName(GameCanvas.loginScreen.stateId)) + 20;
        if (PvpScreen.hudRowWidth < 100)
          PvpScreen.hudRowWidth = 100;
        // Each tileGroups row holds a state id, a sub id, then the three moveTo arguments. Only
        // the first row matching the current state and sub id moves the player.
        if (TileMap.tileGroups != null && GameScreen2.viewMode == 0)
          for (int i = 0; i < TileMap.tileGroups.length; i++) {
            if (TileMap.tileGroups[i][0] == GameCanvas.loginScreen.stateId &&
                TileMap.tileGroups[i][1] == GameCanvas.loginScreen.subId) {
              GameScreen2.localPlayer.moveTo((byte) TileMap.tileGroups[i][2], (int) TileMap.tileGroups[i][3], (int) TileMap.tileGroups[i][4]);
              break;
            }
          }
        GameMessageSender.getInstance().sendShopItem();
        // The floating-text list is made only when missing. The tutorial flow resumes only at that
        // creation, and only when an action index is pending.
        if (GameScreen2.floatingTexts == null) {
          GameScreen2.floatingTexts = new ObjectList();
          if (GameScreen2.pendingActionIndex >= 0)
            TutorialHint.resumeFlow(false);
        }
        if (GameCanvas.loginScreen.stateId == 1 && GameScreen2.pendingActionIndex == 14) {
          GameScreen2.queueFloatingText(14, 0);
        }
        TileMap.unitNames = Fonts.captionFont.wrap(TileMap.getName(GameCanvas.loginScreen.stateId), 70);
        GameMessageSender.getInstance().sendEmptyAction3();
        if (GameCanvas.loginScreen.stateId == 130) {
          GameScreen2.localPlayer.poseIndex = 0;
          GameScreen2.localPlayer.facing = 0;
        } else if (GameCanvas.loginScreen.stateId == 129) {
          GameScreen2.localPlayer.poseIndex = 2;
          GameScreen2.localPlayer.facing = 2;
        }
        if (Player2.tradeState == 3)
          Player2.tradeState = 0;
        if (GameCanvas.loginScreen.isDone()) {
          Player2.commandIndex = 0;
          Player2.issuedCommand = 0;
        }
        // Village guide hints apply when energy is under 50. Each listed state id raises
        // spawnStage to a fixed step only if the step before it has not been passed, and the first
        // three also need lower energy (under 20, 30, 40). In state 17 with stage 1 and energy 25,
        // the stage becomes 2, villageGuideTexts[1] is shown and the byte 2 is sent.
        if (GameScreen2.localPlayer.energy < 50 && GameScreen2.spawnStage < GameText.villageGuideTexts.length) {
          boolean showHint = false;
          if (GameCanvas.loginScreen.stateId == 9 && GameScreen2.localPlayer.energy < 20 && GameScreen2.spawnStage <= 0) {
            showHint = true;
            GameScreen2.spawnStage = 1;
          } else if (GameCanvas.loginScreen.stateId == 17 && GameScreen2.spawnStage <= 1 && GameScreen2.localPlayer.energy < 30) {
            showHint = true;
            GameScreen2.spawnStage = 2;
          } else if (GameCanvas.loginScreen.stateId == 25 && GameScreen2.spawnStage <= 2 && GameScreen2.localPlayer.energy < 40) {
            showHint = true;
            GameScreen2.spawnStage = 3;
          } else if (GameCanvas.loginScreen.stateId == 33 && GameScreen2.spawnStage <= 3) {
            showHint = true;
            GameScreen2.spawnStage = 4;
          } else if (GameCanvas.loginScreen.stateId == 41 && GameScreen2.spawnStage <= 4) {
            showHint = true;
            GameScreen2.spawnStage = 5;
          } else if (GameCanvas.loginScreen.stateId == 49 && GameScreen2.spawnStage <= 5) {
            showHint = true;
            GameScreen2.spawnStage = 6;
          }
          // The upper bound keeps spawnStage - 1 a valid index into villageGuideTexts; showHint
          // guarantees the stage is at least 1.
          if (showHint && GameScreen2.spawnStage <= GameText.villageGuideTexts.length) {
            GameCanvas.showNotice(GameText.villageGuideTexts[GameScreen2.spawnStage - 1]);
            GameMessageSender.getInstance().sendByteArray((byte) 1, (byte) 8, new byte[] { (byte) GameScreen2.spawnStage });
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Zeroes every static flag and selection and leaves warmingUp false, so the warm-up wait is
   * skipped unless activate or resetFlags sets it again.
   */
  public static void clearFlags() {
    isRunning = false;
    isReady = false;
    warmingUp = false;
    resetPending = false;
    selectedSlot = 0;
    actionMode = 0;
    actionParam = 0;
    lastKey = 0;
    tickCounter = 0;
  }
}
