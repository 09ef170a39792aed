/*
 * Runs a sideways-scrolling scene built from five Mover2 lists. init() creates the lists and
 * derives layout from screen size. update() advances the scroll, spawns, animates and expires
 * entries, and sends move keys and end-of-time messages through MessageSender. draw() renders the
 * sloped ground strip, the entries, the player panel and the HUD from that same shared static
 * state. altMode switches both update() and draw() to a variant where the strip slopes the other
 * way and the player moves by itself. clears() nulls the lists, so init() must run again before
 * update() or draw().
 */
package game13;

public final class RedlineScene {

  // Scene state; set up by init().
  public static SizedImage[] images;
  public static ObjectList bonuses;
  public static ObjectList hazards;
  public static ObjectList enemies;
  public static ObjectList pickups;
  public static ObjectList floaters;
  public static int spawnRate;
  /**
   * Vertical anchor for the ground strip, hazards and floaters; init() leaves it unchanged.
   */
  public static int baseY;
  /**
   * Only ever decreases by scrollStep per update; draw() uses it modulo 48, so the tile strip
   * wraps every 48-pixel tile width.
   */
  private static int scrollOffset;
  /**
   * Derived from scrollOffset at a 5/24 ratio, which is 10 pixels per 48-pixel tile and matches
   * the 10-pixel step between columns.
   */
  private static int bobOffset;
  /**
   * Round length in the units of GameScreen3.lastClockMillis; remaining time is timeLeft minus the
   * time elapsed since startTime.
   */
  public static int timeLeft;
  /**
   * Number of upcoming draw() calls that render nothing, set by resumeScene().
   */
  private static int pauseTicks;
  /**
   * Countdown in updates before the time-up message can be sent again.
   */
  public static int endDelay;
  public static long startTime;
  /**
   * Base y for spawned enemies: (h / 5) << 2 equals four fifths of the height rounded down, e.g. h
   * 320 gives 64 * 4 = 256.
   */
  public static int spawnBaseX;
  public static int spawnSpread;
  public static int scrollStep;
  /**
   * Frame row table indexed by each entry's maxY; entries expire or deactivate once maxY reaches
   * its length of 5.
   */
  private static int[] frameCycle;
  public static boolean altMode;
  public static int groundY;
  /**
   * Cooldown in updates after an enemy spawn, during which no new enemy can appear.
   */
  private static int spawnTimer;

  /**
   * Layout values come from GameScreen2 screen sizes read at call time, and the static initializer
   * calls this at class load, so those sizes need to be set before that.
   */
  public static void init() {
    bonuses = new ObjectList((byte) 0);
    hazards = new ObjectList((byte) 0);
    enemies = new ObjectList((byte) 0);
    pickups = new ObjectList((byte) 0);
    floaters = new ObjectList((byte) 0);
    pauseTicks = 0;
    endDelay = 0;
    spawnBaseX = (GameScreen2.screenHeight / 5) << 2;
    spawnSpread = GameScreen2.screenWidth / 3;
    scrollStep = 6;
    frameCycle = new int[]{2, 0, 1, 2, 3};
    altMode = false;
    // Row for the HUD timer bar and slot icons, 20 pixels above the bottom edge.
    groundY = GameScreen2.screenHeight - 20;
    spawnTimer = 0;
  }

  /**
   * Always records the mode on the local player. Mode 1 also spawns one enemy at the right edge in
   * the player's target lane, and mode 2 sets mazeState to 2 and resets the lane counter.
   */
  public static void setMode(byte mode) {
    GameWorld.localPlayer.pendingMode = mode;
    if (mode == 1) {
      Mover2 entry = new Mover2();
      entry.width = GameWorld.localPlayer.laneTarget;
      entry.x = GameScreen2.screenWidth + 48;
      // Same formula update() uses for spawns: each lane sits 24 px lower. With w 480, h 320 and
      // lane 2: 256 + 48 - (480 - 160) / 48 * 10 = 256 + 48 - 60 = 244.
      entry.y = spawnBaseX + entry.width * 24 - (GameScreen2.screenWidth - spawnSpread) / 48 * 10;
      // Picks the body image used by drawEntry, images[3 + originY].
      entry.originY = MathUtil.randomBelow(2);
      enemies.add(entry);
    } else if (mode == 2) {
      Player2.mazeState = 2;
      GameWorld.localPlayer.laneCounter = 0;
    }
  }

  public static void draw(GfxContext g) {
    int i;
    // For pauseTicks frames after resumeScene(), nothing is drawn at all.
    if (pauseTicks > 0) {
      pauseTicks--;
      return;
    } else if (altMode) {
      if (GameScreen3.slotA != null) {
        GameScreen3.slotA.draw(g);
      }
      if (images == null) {
        loadImages();
      }
      // Two extra columns keep the right edge covered after the strip shifts left by up to 47 px;
      // e.g. width 240 gives 7 columns spanning 336 px.
      int columns = GameScreen2.screenWidth / 48 + 2;
      // scrollOffset is never positive, and Java's remainder keeps its sign, so originX stays
      // between -47 and 0.
      int originX = 0 + scrollOffset % 48;
      int originY = baseY + bobOffset % 10;
      for (i = 0; i < columns; i++) {
        // In this mode the backdrop columns step 10 px down per column, matching the downward
        // ground slope.
        g.drawRegion(images[2], 0, 0, 48, 128, 2, originX + i * 48, originY - 128 + i * 10, 0);
      }
      // i becomes a running tile counter across all columns, so i % 3 picks one of three source
      // offsets and staggers the tile pattern between columns.
      i = 0;
      for (int col = 0; col < columns; col++) {
        g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, originX + col * 48, originY + col * 10 - 6, 0);
        // Stacks 24-px tiles below the top tile until the column reaches the screen bottom; the
        // bound adds col * 10 because each column starts 10 px lower.
        for (int row = 0; row <= (GameScreen2.screenHeight - originY + col * 10 + 6) / 24; row++) {
          i++;
          g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, originX + col * 48, originY + col * 10 - 6 + (row + 1) * 24, 0);
        }
        i++;
      }
      for (i = 0; i < bonuses.size(); i++) {
        Mover2 entry = (Mover2) bonuses.get(i);
        // Bonuses are placed relative to the strip origin, so they scroll with the ground; originY
        // selects their 24-px animation row.
        g.drawRegion(images[7], 0, entry.originY * 24, 24, 24, 0, originX + entry.x, originY + entry.y - 24, 0);
      }
      for (i = 0; i < hazards.size(); i++) {
        Mover2 entry = (Mover2) hazards.get(i);
        if (entry.active) {
          // Hazards are drawn only while active, at their start point plus the speed and accel
          // offsets accumulated in updateHazards().
          g.drawRegion(images[7], 0, entry.originY * 24, 24, 24, 0, entry.speedX + entry.x + entry.accelX, entry.speedY + entry.y + entry.accelY, 0);
        }
      }
      for (i = 0; i < floaters.size(); i++) {
        Mover2 entry = (Mover2) floaters.get(i);
        g.drawRegion(images[6], 0, frameCycle[entry.maxY] * 48, 48, 48, 0, entry.x + entry.speedX, entry.y + entry.speedY - 3, 33);
      }
      // Drawn after every entry list in this mode, so the player panel sits on top.
      GameWorld.localPlayer.drawPanel(g);
    } else {
      if (images == null) {
        loadImages();
      }
      if (GameScreen3.slotA != null) {
        GameScreen3.slotA.draw(g);
      }
      int columns = GameScreen2.screenWidth / 48 + 2;
      int originX = 0 + scrollOffset % 48;
      int originY = baseY + bobOffset % 10;
      for (i = 0; i < columns; i++) {
        // In the normal mode the backdrop steps 10 px up per column, so the strip rises to the
        // right.
        g.drawImage(images[2], originX + i * 48, originY - 128 - i * 10, 0);
      }
      i = 0;
      for (int col = 0; col < columns; col++) {
        g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, originX + col * 48, originY - col * 10 - 6, 0);
        for (int row = 0; row <= (GameScreen2.screenHeight - originY + col * 10 + 6) / 24; row++) {
          i++;
          g.drawRegion(images[5], i % 3 * 24, 0, 48, 24, 0, originX + col * 48, originY - col * 10 - 6 + (row + 1) * 24, 0);
        }
        i++;
      }
      for (i = 0; i < bonuses.size(); i++) {
        Mover2 entry = (Mover2) bonuses.get(i);
        g.drawRegion(images[0], 0, entry.originY * 24, 24, 24, 0, originX + entry.x, originY + entry.y - 24, 0);
      }
      for (i = 0; i < hazards.size(); i++) {
        Mover2 entry = (Mover2) hazards.get(i);
        if (entry.active) {
          g.drawRegion(images[1], 0, entry.originY * 24, 24, 24, 0, entry.speedX + entry.x + entry.accelX, entry.speedY + entry.y + entry.accelY, 0);
        }
      }
      for (i = 0; i < enemies.size(); i++) {
        Mover2 entry = (Mover2) enemies.get(i);
        if (entry.width < GameWorld.localPlayer.laneCurrent) {
          drawEntry(g, entry);
        }
      }
      for (i = 0; i < floaters.size(); i++) {
        Mover2 entry = (Mover2) floaters.get(i);
        g.drawRegion(images[6], 0, frameCycle[entry.maxY] * 48, 48, 48, 0, entry.x + entry.speedX, entry.y + entry.speedY - 3, 33);
      }
      GameWorld.localPlayer.drawPanel(g);
      for (i = 0; i < enemies.size(); i++) {
        Mover2 entry = (Mover2) enemies.get(i);
        if (entry.width >= GameWorld.localPlayer.laneCurrent) {
          drawEntry(g, entry);
        }
      }
      for (i = 0; i < pickups.size(); i++) {
        Mover2 entry = (Mover2) pickups.get(i);
        // Pickups use raw x and y because update() moves them through advance() and not through
        // speed offsets.
        g.drawRegion(images[6], 0, frameCycle[entry.maxY] * 48, 48, 48, 0, entry.x, entry.y, 33);
      }
      // The timer bar and key slot row appear only while PacketHandler.menuItems is set.
      if (PacketHandler.menuItems != null) {
        g.setColor(0);
        g.drawRect(GameScreen2.centerX - 40 - 1, groundY - 20 - 1, 81, 8);
        // Remaining time; it is clamped at 0 only when tutorialFlag is 1, otherwise a negative
        // value reaches drawCardPanel.
        i = (int) ((long) timeLeft - (GameScreen3.lastClockMillis - startTime));
        if (i <= 0 && GameWorld.localPlayer.tutorialFlag == 1) {
          i = 0;
        }
        BattleScreen.drawCardPanel(g, (byte) 1, i, timeLeft, GameScreen2.centerX - 40, groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
        // Centers the slot row on an odd count: 5 items with dotSize 16 start at centerX - 32,
        // giving offsets -32, -16, 0, 16, 32.
        int dotsX = GameScreen2.centerX - PacketHandler.menuItems.length / 2 * BattleScreen.dotSize;
        int length = PacketHandler.menuItems.length;
        for (int slot = 0; slot < length; slot++) {
          // first and last slots use the end-cap frames
          int frameX = BattleScreen.dotSize;
          // With a single slot, index 0 wins and it gets the first cap frame.
          if (slot == 0) {
            frameX = 0;
          } else if (slot == length - 1) {
            frameX = BattleScreen.dotSize << 1;
          }
          SizedImage frame = UiSprites.slotFrame;
          int size = BattleScreen.dotSize;
          g.drawRegion(frame, frameX, 0, size, size, 0, dotsX + slot * BattleScreen.dotSize - BattleScreen.dotSize / 2,
              groundY - BattleScreen.dotSize / 2, 0);
          g.drawImage(PacketHandler.menuItems[slot], dotsX + slot * BattleScreen.dotSize, groundY, 3);
          // Slots up to and including pressCount get the mark overlay; update() raises pressCount
          // on each move it sends.
          if (slot <= Player2.pressCount) {
            SizedImage mark = UiSprites.slotMark;
            int markSize = BattleScreen.dotSize;
            g.drawRegion(mark, 0, 0, markSize, markSize, 0, dotsX + slot * BattleScreen.dotSize - BattleScreen.dotSize / 2,
                groundY - BattleScreen.dotSize / 2, 0);
          }
        }
      }
      if (GameScreen3.touchControls) {
        g.drawImage(BattleScreen.moveSprites[0], BattleScreen.moveX, BattleScreen.moveY, 3);
        for (i = 0; i < 4; i++) {
          // An arrow is highlighted only during the few updates after handleTouch() sets
          // selectTimer, and only for the direction that maps to the selected key.
          if (BattleScreen.selectTimer > 0 && GameWorld.hud.directionOrder[i] == BattleScreen.selectedTarget) {
            BattleScreen.drawMoveArrow(g, i);
          }
        }
      }
    }
  }

  /**
   * Layers the body image, a two-frame loop that swaps rows 2 and 3 every 3 frames, and, while
   * active, an overlay frame from frameCycle that shifts 3 px right per step.
   */
  private static void drawEntry(GfxContext g, Mover2 entry) {
    if (images == null) {
      loadImages();
    }
    g.drawImage(images[3 + entry.originY], entry.x + entry.speedX, entry.y + entry.speedY + 10, 33);
    g.drawRegion(images[6], 0, (2 + GameScreen3.frameCounter / 3 % 2) * 48, 48, 48, 0, entry.x + entry.speedX - 24 + 6, entry.y + entry.speedY + 14, 33);
    if (entry.active) {
      g.drawRegion(images[6], 0, frameCycle[entry.maxY] * 48, 48, 48, 0, entry.x + entry.speedX - 24 + entry.maxY * 3, entry.y + entry.speedY + 14, 33);
    }
  }

  /**
   * Fills eight slots: index 5 shares the b03 ground tile and the others load redline0 to redline7
   * minus 5. Because clears() nulls images, the next draw reloads them.
   */
  private static void loadImages() {
    images = new SizedImage[8];
    for (int i = 0; i < images.length; i++) {
      if (i == 5) {
        images[i] = SizedImage.loadScaled("/bg/b03.png");
      } else {
        images[i] = SizedImage.loadScaled("/bg/redline" + i + ".png");
      }
    }
  }

  public static void update() {
    int i;
    Actor3 player;
    // The alternate mode has no key input, enemies, pickups or time-up message; the player moves
    // on its own.
    if (altMode) {
      if (GameScreen3.slotA != null) {
        GameScreen3.slotA.update();
      }
      scrollOffset -= scrollStep;
      // Positive here, unlike the normal branch: scrollOffset -48 gives bobOffset -10, so the
      // strip descends to the right.
      bobOffset = scrollOffset * 5 / 24;
      updateBonuses();
      updateHazards();
      if (MathUtil.randomBelow(10) == 0) {
        Mover2 floater = new Mover2();
        floater.x = 0 + MathUtil.randomBelow(GameScreen2.screenWidth);
        // x / 24 * 5 places the floater on the slope, about 10 px per 48 px of x.
        floater.y = baseY + floater.x / 24 * 5;
        floaters.add(floater);
      }
      for (i = 0; i < floaters.size(); i++) {
        Mover2 entry = (Mover2) floaters.get(i);
        entry.speedX -= scrollStep;
        entry.speedY = entry.speedX * 5 / 24;
        if (GameScreen3.frameCounter % 2 == 0) {
          // The frame advances on every other update, so a floater lasts about ten updates before
          // maxY reaches 5 and it is removed.
          entry.maxY++;
        }
        if (entry.maxY >= frameCycle.length) {
          floaters.remove(entry);
          // Stepping i back revisits the element that shifted into the removed slot, so none is
          // skipped.
          i--;
        }
      }
      player = GameWorld.localPlayer;
      player.velX = 3;
      // Every tenth frame, when randomBelow(4) returns 0, vertical speed toggles between 0 and 1,
      // giving an irregular drift.
      if (GameScreen3.frameCounter % 10 == 0 && MathUtil.randomBelow(4) == 0) {
        if (player.velY == 0) {
          player.velY = 1;
        } else {
          player.velY = 0;
        }
      }
      player.posY += player.velY;
      player.posX += player.velX;
      if (player.mount != null) {
        // The mount follows the player; it shakes while moving vertically and emits dust on three
        // different frame rates.
        player.mount.setPosition(player.posX, player.posY, 0, (byte) player.facing);
      }
      if (player.velY != 0 && player.mount != null) {
        player.mount.shake();
      }
      if (GameScreen3.frameCounter % 8 == 0 && player.mount != null) {
        player.mount.spawnDust(player.posX, player.posY, -1, (byte) player.facing, -3);
      }
      if (player.mount != null && MathUtil.randomBelow(4) == 0) {
        player.mount.spawnDust(player.posX, player.posY, 0, (byte) (player.facing == 0 ? 2 : 0), -3);
      }
      if (GameScreen3.frameCounter % 6 == 0 && player.mount != null) {
        player.mount.spawnDust(player.posX, player.posY, 2, (byte) player.facing, -3);
      }
      if (player.mount != null) {
        player.mount.update();
      }
      player.updateBlink();
      player.autoAttack(player.keyHeldAllow);
      // Once mazeState is 12 and the player is within 50 px of the right edge, the message is sent
      // and mazeState moves to 22, so it is sent only once.
      if (Player2.mazeState == 12 && player.posX > GameScreen2.screenWidth - 50) {
        MessageSender.getInstance().sendBytePairA((byte) 2, (byte) 0);
        Player2.mazeState = 22;
      }
    } else {
      if (GameScreen3.slotA != null) {
        GameScreen3.slotA.update();
      }
      // Counts down the arrow highlight set by handleTouch().
      if (BattleScreen.selectTimer > 0) {
        BattleScreen.selectTimer--;
      }
      scrollOffset -= scrollStep;
      // Negated so the strip rises to the right: scrollOffset -48 gives -(-240) / 24 = 10.
      bobOffset = -(scrollOffset * 5) / 24;
      updateBonuses();
      updateHazards();
      for (i = 0; i < pickups.size(); i++) {
        Mover2 entry = (Mover2) pickups.get(i);
        // Pickups move on their own dx and dy, copied from the player velocity when created, and
        // expire once they finish frameCycle.
        entry.advance();
        if (GameScreen3.frameCounter % 2 == 0) {
          entry.maxY++;
        }
        if (entry.maxY >= frameCycle.length) {
          pickups.remove(entry);
          i--;
        }
      }
      for (i = 0; i < floaters.size(); i++) {
        Mover2 entry = (Mover2) floaters.get(i);
        entry.speedX -= scrollStep;
        entry.speedY = -(entry.speedX * 5) / 24;
        if (GameScreen3.frameCounter % 2 == 0) {
          entry.maxY++;
        }
        if (entry.maxY >= frameCycle.length) {
          floaters.remove(entry);
          i--;
        }
      }
      // After each spawn, 70 updates must pass; spawning also needs mazeState 0 and
      // randomBelow(80) returning 0.
      if (spawnTimer > 0) {
        spawnTimer--;
      } else if (MathUtil.randomBelow(80) == 0 && Player2.mazeState == 0) {
        spawnTimer = 70;
        Mover2 enemy = new Mover2();
        enemy.width = GameWorld.localPlayer.laneTarget;
        enemy.x = GameScreen2.screenWidth + 48;
        enemy.y = spawnBaseX + enemy.width * 24 - (GameScreen2.screenWidth - spawnSpread) / 48 * 10;
        enemy.originY = MathUtil.randomBelow(2);
        enemies.add(enemy);
      }
      for (i = 0; i < enemies.size(); i++) {
        Mover2 entry = (Mover2) enemies.get(i);
        entry.speedX -= scrollStep;
        entry.speedY = -(entry.speedX * 5) / 24;
        // The active overlay advances every third frame and switches off after 5 steps; inactive
        // enemies restart from frame 0 when randomBelow(4) returns 0.
        if (entry.active) {
          if (GameScreen3.frameCounter % 3 == 0) {
            entry.maxY++;
            if (entry.maxY >= frameCycle.length) {
              entry.active = false;
            }
          }
        } else if (MathUtil.randomBelow(4) == 0) {
          entry.maxY = 0;
          entry.active = true;
        }
        // Spawned at x = w + 48, an enemy is removed once x + speedX < -24, i.e. 24 px past the
        // left edge.
        if (entry.speedX < -(GameScreen2.screenWidth + 72)) {
          enemies.remove(entry);
          i--;
        }
      }
      GameWorld.localPlayer.updateAnimation();
      // At most one move key is handled per update, checked in order 1, 2, 3, 0. Each sends (0,
      // key), clears that key and counts the press.
      if (GameScreen3.isMoveKeyHeld(1)) {
        MessageSender.getInstance().sendBytePairA((byte) 0, (byte) 1);
        GameScreen3.clearMoveKeys(1);
        Player2.pressCount++;
      } else if (GameScreen3.isMoveKeyHeld(2)) {
        MessageSender.getInstance().sendBytePairA((byte) 0, (byte) 2);
        GameScreen3.clearMoveKeys(2);
        Player2.pressCount++;
      } else if (GameScreen3.isMoveKeyHeld(3)) {
        MessageSender.getInstance().sendBytePairA((byte) 0, (byte) 3);
        GameScreen3.clearMoveKeys(3);
        Player2.pressCount++;
      } else if (GameScreen3.isMoveKeyHeld(0)) {
        MessageSender.getInstance().sendBytePairA((byte) 0, (byte) 0);
        GameScreen3.clearMoveKeys(0);
        Player2.pressCount++;
      }
      // In mazeState 1 or 11, trail particles are scattered around the player and inherit the
      // player's velocity.
      if (Player2.mazeState == 1 || Player2.mazeState == 11) {
        if (MathUtil.randomBelow(3) == 0) {
          Mover2 trail = new Mover2();
          trail.x = GameWorld.localPlayer.posX + 10 + MathUtil.randomNonZero(30);
          trail.y = GameWorld.localPlayer.posY + 18 + MathUtil.randomNonZero(4);
          trail.dx = GameWorld.localPlayer.velX;
          trail.dy = GameWorld.localPlayer.velY;
          pickups.add(trail);
        }
      }
      if (MathUtil.randomBelow(10) == 0) {
        Mover2 floater = new Mover2();
        floater.x = 0 + MathUtil.randomBelow(GameScreen2.screenWidth);
        floater.y = baseY - floater.x / 24 * 5;
        floaters.add(floater);
      }
      // While no mode is pending, a time-up message (0, 10) is sent once remaining time reaches 0.
      // endDelay then holds off a resend for 40 updates if the state has not changed.
      if (GameWorld.localPlayer.pendingMode == 0) {
        if (endDelay > 0) {
          endDelay--;
        } else if ((long) timeLeft - (GameScreen3.lastClockMillis - startTime) <= 0L) {
          MessageSender.getInstance().sendBytePairA((byte) 0, (byte) 10);
          endDelay = 40;
        }
      }
    }
  }

  /**
   * Hazards animate through 7 rows of 24 px, three steps each, while sliding 3 px left per update
   * along the slope. When a cycle ends they restart only if randomBelow(100) returns 0, otherwise
   * they stop.
   */
  private static void updateHazards() {
    int i;
    for (i = 0; i < hazards.size(); i++) {
      Mover2 entry = (Mover2) hazards.get(i);
      entry.steps++;
      // An inactive hazard at x 0 is parked at baseY with zero offsets, ready for its next start.
      if (entry.x == 0 && !entry.active) {
        entry.x = 0;
        entry.y = baseY;
        entry.speedX = 0;
        entry.speedY = 0;
      }
      if (entry.active) {
        if (entry.steps % 3 == 0) {
          entry.originY++;
        }
        entry.speedX -= 3;
        entry.speedY = -(entry.speedX * 5) / 24;
      } else if (MathUtil.randomBelow(100) == 0) {
        entry.active = true;
        entry.x = 0;
        entry.y = baseY;
        entry.speedX = 0;
        entry.speedY = 0;
      }
      // originY runs 0 to 6 and wraps at 7, matching the seven frame rows read in draw().
      if (entry.originY >= 7) {
        entry.originY = 0;
        if (MathUtil.randomBelow(100) == 0) {
          entry.active = true;
          entry.x = 0;
          entry.y = baseY;
          entry.speedX = 0;
          entry.speedY = 0;
        } else {
          entry.active = false;
        }
      }
    }
  }

  /**
   * Bonuses stay in place and only animate. An inactive bonus starts when randomBelow(5) returns
   * 0, and after each 7-frame cycle it keeps going when randomBelow(3) returns 0.
   */
  private static void updateBonuses() {
    for (int i = 0; i < bonuses.size(); i++) {
      Mover2 entry = (Mover2) bonuses.get(i);
      entry.steps++;
      if (entry.active) {
        if (entry.steps % 3 == 0) {
          entry.originY++;
        }
      } else if (MathUtil.randomBelow(5) == 0) {
        entry.active = true;
      }
      if (entry.originY >= 7) {
        entry.originY = 0;
        if (MathUtil.randomBelow(3) == 0) {
          entry.active = true;
        } else {
          entry.active = false;
        }
      }
    }
  }

  /**
   * Accepts taps inside a square of side 4 * pointRadius centered on the move pad. The pointer
   * angle maps to a direction: (45,135] gives 3, (135,225] gives 0, (225,315] gives 2, and
   * anything else gives 1.
   */
  public static void handleTouch() {
    if (GameScreen3.pointerTap && GameScreen3.isPointerAt(BattleScreen.moveX - 2 * BattleScreen.pointRadius, BattleScreen.moveY - 2 * BattleScreen.pointRadius, BattleScreen.pointRadius << 2, BattleScreen.pointRadius << 2)) {
      int direction;
      int angle = MathUtil.atan2(GameScreen3.pointerX - BattleScreen.moveX, GameScreen3.pointerY - BattleScreen.moveY);
      if (angle > 45 && angle <= 135) {
        direction = 3;
      } else if (angle > 135 && angle <= 225) {
        direction = 0;
      } else if (angle > 225 && angle <= 315) {
        direction = 2;
      } else {
        direction = 1;
      }
      // Clears the tap so one touch selects once, then holds the mapped key so the next update()
      // sends it; selectTimer 3 keeps its arrow lit briefly.
      GameScreen3.clearKeyHolds();
      GameScreen3.pointerDown = true;
      GameScreen3.pointerTap = false;
      BattleScreen.selectedTarget = GameWorld.hud.directionOrder[direction];
      BattleScreen.selectTimer = 3;
      GameScreen3.keyHeld[BattleScreen.selectedTarget] = true;
    }
  }

  /**
   * Rebuilds the layout and makes the next five draw() calls render nothing.
   */
  public static void resumeScene() {
    PacketHandler.setupLayout(true);
    pauseTicks = 5;
  }

  /**
   * Nulls the lists and frameCycle; update() and draw() would fail until init() runs again.
   */
  public static void clears() {
    images = null;
    bonuses = null;
    hazards = null;
    enemies = null;
    pickups = null;
    floaters = null;
    spawnRate = 0;
    baseY = 0;
    scrollOffset = 0;
    bobOffset = 0;
    timeLeft = 0;
    pauseTicks = 0;
    endDelay = 0;
    startTime = 0L;
    spawnBaseX = 0;
    spawnSpread = 0;
    scrollStep = 0;
    frameCycle = null;
    altMode = false;
    groundY = 0;
    spawnTimer = 0;
  }

  static {
    Static.regClass(21);
    cinitclone();
  }

  public static void cinitclone() {
    IntValueHolder.addValue(89);
    init();
  }
}
