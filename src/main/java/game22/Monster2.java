/*
 * Monster2 is a monster sprite whose look and behaviour are chosen by the category of an
 * ItemDefinition. onNotify copies the definition's fields, pairs a shared frame table with a strip
 * size, and marks the monster initialized; until then drawInfo draws only a placeholder image. On
 * each tick, reset runs the inherited knockback, respawn, death and frame steps. It then moves the
 * monster by chasing, roaming or wandering, or keeps categories 8, 9, 14 and 20 near their home
 * point, and ages a short trail of entries that drawInfo turns into particles. The static frame
 * tables are built when the class loads, and clears drops them, so initFrameTables must run again
 * before another onNotify.
 */
package game22;

public final class Monster2 extends Monster {
 /**
  * Each frame table has five rows, one per state value 0 to 4, and each entry is a slot number in
  * the monster's vertical sprite strip. Repeating a slot keeps it on screen for several
  * consecutive frameIndex values. The largest slot in each table is one below the frameTicks that
  * onNotify pairs with it: walkFramesA reaches slot 4 and gets frameTicks 5, so drawFrame cuts the
  * strip into five frames.
  */
 public static int[][] idleFramesA;
  public static int[][] idleFramesB;
  public static int[][] walkFramesA;
  private static int[][] walkFramesB;
  public static int[][] walkFramesC;
  public static int[][] attackFramesA;
  private static int[][] attackFramesB;
  private static int[][] attackFramesC;
  private static int[][] hurtFrames;
  private static int[][] spawnFrames;
  private static int[][] deathFrames;
  private static int[][] castFrames;
  private static int[][] bossFrames;
  public static int[][] flyFrames;
  private static int[][] shieldFrames;
  private static int[][] slimeFrames;
  private static int[][] ghostFrames;
  public static int[][] mushroomFrames;
  private static int[][] statueFrames;
  public static int[][] sleepFrames;
  /**
   * Set only for category 12; drawInfo then lifts the sprite by setting altitude to 30.
   */
  private boolean enraged = false;
  /**
   * Chooses the ambient effects in reset: 1 spawns effect 116 in two alternating variants, 2
   * spawns effect 117 at random, and 0 spawns nothing.
   */
  private byte effectMode = 0;
  /**
   * frameCounter value at the last step of the equipped-item icon animation drawn over a category
   * 19 monster in region 58.
   */
  private int lastFrameTick3 = 0;
  /**
   * Current cell of that icon animation, wrapped to 0 once it reaches the icon's ratio.
   */
  private int frameIndex12 = 0;

  
static {
		// Runs at class load, so the tables exist before any constructor or onNotify reads them.
		Static.regClass(39);
		cinitclone();
	}

  public static void initFrameTables() {
	      // Rows within a table differ in length. drawInfo wraps frameIndex to 0 when it passes
	      // the end of the current row, so each row loops on its own length.
	      int[][] frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 1, 1};
	      frames[1] = new int[]{1, 1, 0, 0, 2, 2};
	      frames[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
	      frames[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	      frames[4] = new int[]{4, 4, 4, 4, 4, 4};
	      idleFramesA = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{2, 2, 3, 3, 4, 4};
	      frames[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
	      frames[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
	      frames[4] = new int[]{6, 6, 6, 6, 6, 6};
	      idleFramesB = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{1, 1, 1, 2, 2, 2};
	      frames[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
	      frames[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	      frames[4] = new int[]{4, 4, 4, 4, 4, 4};
	      walkFramesA = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
	      frames[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
	      frames[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
	      frames[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
	      walkFramesB = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
	      frames[1] = new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
	      frames[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
	      frames[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
	      frames[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
	      walkFramesC = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
	      frames[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
	      frames[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
	      frames[4] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
	      attackFramesA = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
	      frames[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
	      frames[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	      frames[4] = new int[]{5, 5, 5, 5, 5, 5};
	      attackFramesB = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 1, 1};
	      frames[1] = new int[]{3, 3, 2, 2, 1, 1};
	      frames[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
	      frames[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	      frames[4] = new int[]{5, 5, 5, 5, 5, 5};
	      attackFramesC = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
	      frames[1] = new int[]{0, 0, 0, 0, 1, 1};
	      frames[2] = new int[]{2, 2, 2, 3, 3, 3, 3};
	      frames[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
	      frames[4] = new int[]{4, 4, 4, 4, 4, 4};
	      hurtFrames = frames;
	      // The new int[6] rows are all zero, so states 0 to 2 show slot 0 and states 3 and 4 show
	      // slot 1, which fits frameTicks 2 for category 8.
	      spawnFrames = new int[][]{new int[6], new int[6], new int[6], {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}};
	      frames = new int[5][];
	      frames[0] = new int[6];
	      frames[1] = new int[]{0, 0, 0, 0, 1, 1};
	      frames[2] = new int[]{1, 1, 1, 2, 2, 2};
	      frames[3] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
	      frames[4] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
	      deathFrames = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{2, 2, 3, 3, 4, 4, 3, 3};
	      frames[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
	      frames[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
	      frames[4] = new int[]{6, 6, 6, 6, 6, 6};
	      castFrames = frames;
	      frames = new int[5][];
	      // All five rows hold the same 16-step loop, so a category 14 monster animates the same
	      // way in every state.
	      frames[0] = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
	      frames[1] = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
	      frames[2] = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
	      frames[3] = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
	      frames[4] = new int[]{0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1};
	      bossFrames = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 0, 1, 1, 1};
	      frames[1] = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
	      frames[2] = new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
	      frames[3] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
	      frames[4] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
	      flyFrames = frames;
	      // Row 0 is eight zeros, holding slot 0 in state 0.
	      shieldFrames = new int[][]{new int[8], {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, {3, 3, 3, 4, 4, 4, 4, 4},
	          {5, 5, 5, 5, 5, 5, 5, 5}, {5, 5, 5, 5, 5, 5, 5, 5}};
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 2, 2, 2, 2};
	      frames[1] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
	      frames[2] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
	      frames[3] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
	      frames[4] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
	      slimeFrames = frames;
	      frames = new int[5][];
	      frames[0] = new int[]{0, 0, 0, 0, 1, 1, 1, 1};
	      frames[1] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
	      frames[2] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
	      frames[3] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
	      frames[4] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
	      ghostFrames = frames;
	      // Only state 4 shows slot 1; every other state holds slot 0.
	      mushroomFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], {1, 1, 1, 1}};
	      // Every entry is slot 0, which matches frameTicks 1, so the whole strip image is a
	      // single frame.
	      statueFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
	      // Every row holds the same 12-step loop.
	      sleepFrames = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1},
	          {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1},
	          {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
  }

  /**
   * Registers the class value with IntList and builds the tables. It is called from the static
   * block and can be called again after clears to rebuild them.
   */
  public static void cinitclone() {
    IntList.add(48);
    initFrameTables();
  }

  /**
   * Sets both the home point (direction, homeY) and the current position to x, y. If the
   * definition is not yet loaded, onNotify is left for later, and until it runs the monster stays
   * uninitialized and drawInfo shows the placeholder.
   */
  public Monster2(short id, int x,
		  int y,
		  ItemDefinition definition) {
    super((short)id, x, y);
    this.lastUpdate = MainCanvas.lastTimeMillis;
    this.kind = 1;
    this.appearance = 6;
    this.typeId = definition.itemId;
    this.id = (short)id;
    this.direction = x;
    this.homeY = y;
    this.posX = x;
    this.posY = y;
    this.moveDir = 0;
    // Negative sizes tell drawFrame to measure the strip on its first draw.
    this.height = -1;
    this.width = -1;
    this.baseFrame = 5;
    this.yOffset = 0;
    // In pathMode 4 the monster gets the slower speed 3 and is drawn 12 pixels higher.
    if (TileMap.pathMode == 4) {
      this.setSpeed(3, 3);
      this.yOffset = -12;
    } else {
      this.setSpeed(4, 4);
    }

    this.aggroRange = 60;
    // Random for each monster; reset also adds it to frameCounter, so the effect spawns of
    // different monsters fall on different frames.
    this.chaseDelay = MathUtils.randomInRange(100, 150);
    this.wanderRange = 80;
    this.giveUpTime = 2000;
    this.attackRange = 30;
    if (definition.loaded) {
      this.onNotify(definition);
    }

    this.computeLabelWidth();
  }

  public final void drawInfo(Painter g) {
    if (!this.initialized) {
      g.drawImage(InterfaceDrawer.spriteSlot46, this.posX, this.posY, 33);
    } else {
      // The state picks the table row. A state beyond the table falls back to row 0, except state
      // 4, which keeps its row even if the table is shorter.
      int row = this.state;
      if (row > this.frameTable.length - 1 && this.state != 4) {
        row = 0;
      }

      // After a state change, frameIndex may point past a shorter row, so it wraps to 0 here
      // before drawFrame reads it.
      if (this.frameIndex > this.frameTable[row].length - 1) {
        this.frameIndex = 0;
      }

      SpriteFrame frame;
      // A category 19 monster in state 4 is drawn here even when hidden, and its altitude is reset
      // to 0 in any state.
      if (this.gender == 19) {
        if (this.state == 4) {
          if (this.facing >= 0) {
            drawShadowLayer(g, this.posX, this.layer, this.facing);
          }

          if ((frame = ImageCache.getFrame(this.regionId, ImageCache.frames, (short)1000)) != null && frame.image != null) {
            this.drawFrame(g, frame, row);
          }
        }

        this.altitude = 0;
      }

      if (!this.hidden) {
        this.renderStatus(g, -4);
        // Each trail entry added by reset becomes particles at its stored position. ticks / 2 is
        // passed as the stage, and hitPoints carries the 0 or 2 direction flag.
        if (TileMap.pathMode == 4 && !MainCanvas.lowGraphics) {
          for (int i = 0; i < this.effects21.size(); ++i) {
            SpriteState effect = (SpriteState)this.effects21.get(i);
            PlayerSprite.reserveSheetA.spawnParticles(effect.ticks / 2, effect.x, effect.y, effect.hitPoints, 3, g);
          }
        }

        frame = ImageCache.getFrame(this.regionId, ImageCache.frames, (short)1000);
        // drawFrame subtracts altitude from posY, so category 12 sprites appear 30 pixels higher.
        if (this.enraged) {
          this.altitude = 30;
        }

        if (this.facing >= 0) {
          drawShadowLayer(g, this.posX, this.layer, this.facing);
        }

        SpriteFrame icon;
        if (frame.image != null) {
          this.drawFrame(g, frame, row);
          // Draws the equipped item's small icon 30 pixels above a category 19 monster in region
          // 58, once its own frame has been drawn.
          if (this.gender == 19 && this.regionId == 58 && WorldScreen.equippedItem != null
              && (icon = Item2.getIconSmall(WorldScreen.equippedItem.itemId)) != null
              && icon.image != null) {
            // The icon image is read as ratio square cells, width by width, stacked vertically. A
            // ratio of -1 is refreshed first, so the comparison below uses a measured value.
            if (icon.ratio == -1) {
              icon.refreshSizeAndRatio();
            }

            if (icon.ratio <= 1) {
              g.drawImage(icon.image, this.posX, this.posY - 30, 3);
            } else {
              // hold the last frame longer before the animation restarts
              int delay;
              if (this.frameIndex12 >= icon.ratio - 1) {
                delay = 15;
              } else {
                delay = 3;
              }

              // With ratio 4, cells 0 to 2 each advance once frameCounter has moved more than 3
              // since the last step, and cell 3 waits for more than 15 before wrapping to 0. abs
              // lets a step still fire if frameCounter falls below the stored tick.
              if (MathUtils.abs(MainCanvas.frameCounter - this.lastFrameTick3) > delay) {
                ++this.frameIndex12;
                if (this.frameIndex12 >= icon.ratio) {
                  this.frameIndex12 = 0;
                }

                this.lastFrameTick3 = MainCanvas.frameCounter;
              }

              g.drawRegion(icon.image, 0, this.frameIndex12 * icon.width, icon.width, icon.width, 0, this.posX,
                  this.posY - 30, 3);
            }
          }
        }

        this.drawHeadIcons(g);
      }
    }
  }

  /**
   * height is the strip height divided by frameTicks, so slot n starts at y = n * height. For
   * example, a 100-pixel strip with frameTicks 5 gives 20-pixel frames and puts slot 3 at y 60.
   * The sizes are computed once, on the first draw.
   */
  private void drawFrame(Painter g, SpriteFrame frame, int row) {
    if (this.width < 0) {
      this.height = Picture.scaledHeight(frame.image.image) / this.frameTicks;
      this.width = Picture.scaledWidth(frame.image.image);
    }

    int slot = this.frameTable[row][this.frameIndex];
    // Transform 2 is used when moveDir is 2, but category 19 (canDrag) is always drawn with
    // transform 0.
    int transform = this.moveDir == 2 ? 2 : 0;
    if (this.canDrag()) {
      transform = 0;
    }

    // blink during the last ticks of the death animation
    if (this.state != 4 || this.deadTicks < this.deathDuration - 6 || this.deadTicks % 2 == 0 || this.canDrag()) {
      // With deathDuration 20, the sprite draws on every tick up to deadTicks 13, then only on
      // even ticks 14, 16 and 18; category 19 never blinks. The vertical position subtracts
      // altitude and knockbackTimer to lift the sprite.
      g.drawRegion(frame.image, 0, slot * this.height, this.width, this.height, transform, this.posX,
          this.posY - this.altitude - this.knockbackTimer, 33);
    }
  }

  /**
   * Runs once per tick: the inherited knockback, respawn, death and frame-advance steps come
   * first, then effects and movement, which are skipped in state 4.
   */
  public final void reset() {
    super.reset();
    this.tickKnockback();
    this.applyKnockback();
    this.checkRespawn();
    this.updateDeath();
    this.advanceFrame(false);
    SpriteState effect;
    Monster2 monster;
    if (this.state != 4) {
      if (this.effectMode > 0) {
        monster = this;
        if (this.effectMode == 1) {
          // With chaseDelay 120, variant 0 spawns when frameCounter is 30 ((30 + 120) % 30 = 0)
          // and variant 1 when it is 45 (165 % 30 = 15). The two variants alternate every 15
          // frames.
          if ((MainCanvas.frameCounter + this.chaseDelay) % 30 == 0) {
            WorldScreen.spawnEffect((short)116, 0,
                this.posX, this.posY - this.height / 2, (byte)this.moveDir, this);
          }

          if ((MainCanvas.frameCounter + monster.chaseDelay) % 30 == 15) {
            WorldScreen.spawnEffect((short)116, 1,
                monster.posX, monster.posY - monster.height / 2, (byte)monster.moveDir, monster);
          }
        } else if (monster.effectMode == 2 && (monster.state == 1 || MathUtils.randomBelow(4) == 0) && MathUtils.randomBelow(2) == 0) {
          WorldScreen.spawnEffect((short)117, 0,
              monster.posX + MathUtils.randomSigned(10), monster.posY, (byte)monster.moveDir, monster);
        }
      }

      // States 2 and 3 skip movement entirely. While pauseTimer counts down, velocity is held at
      // zero.
      if (this.state != 3 && this.state != 2) {
        if (this.pauseTimer > 0) {
          --this.pauseTimer;
          this.velX = 0;
          this.velY = 0;
        } else if (this.gender != 9 && this.gender != 8 && this.gender != 14 && this.gender != 20) {
          if (this.pathQueued) {
            if (this.stunTimer > 0) {
              this.roam();
            } else {
              this.chaseTarget();
            }
          } else {
            this.wander();
          }
        } else {
          // Categories 8, 9, 14 and 20 move only when dragged toward trade's target. Once both the
          // monster and its home point are out of view, it is put back at (direction, homeY).
          if (this.trade != null) {
            this.handleDrag(this.trade.targetX, this.trade.targetY);
          }

          if (!Creature4.isOnScreen(this)
              && !Creature4.isInView(this.direction,
            		  this.homeY, this.width, this.height)) {
            this.posX = this.direction;
            this.posY = this.homeY;
          }
        }
      }
    }

    // Category 19 is pinned to its home point every tick. Categories 8, 9, 14 and 20 are pulled
    // back only when Creature4.distance from home exceeds 50.
    if (this.gender != 9 && this.gender != 8 && this.gender != 14 && this.gender != 20) {
      if (this.gender == 19) {
        if (Creature4.distance(this.posX,
        		this.posY, this.direction,
        		this.homeY) != 0) {
          this.posX = this.direction;
          this.posY = this.homeY;
        }
      }
    } else if (Creature4.distance(this.posX, this.posY, this.direction, this.homeY) > 50) {
      this.posX = this.direction;
      this.posY = this.homeY;
    }

    // The proposed next position, current position plus velocity, goes through
    // friendPanel.resolveMove, and the result is passed to handleMoveInput.
    this.handleMoveInput(MainCanvas.friendPanel.resolveMove(this.posX + this.velX, this.posY + this.velY));
    monster = this;

    int i;
    // Ages the trail entries. An entry is removed once ticks / 2 exceeds 2, that is when ticks
    // reaches 6, and i steps back so the entry that slides into its place is not skipped.
    for (i = 0; i < monster.effects21.size(); ++i) {
      effect = (SpriteState)monster.effects21.get(i);
      SpriteState current = effect;
      ++effect.ticks;
      if (current.ticks / 2 > 2) {
        monster.effects21.remove(current);
        --i;
      }
    }

    // In pathMode 4 with full graphics and state 1, a new entry is added at the next position on
    // every third frameIndex. Its hitPoints stores the same 2 or 0 flag that drawFrame uses for
    // moveDir 2.
    if (TileMap.pathMode == 4 && !MainCanvas.lowGraphics && monster.state == 1 && monster.frameIndex % 3 == 0) {
      (effect = new SpriteState(monster.posX + monster.velX, monster.posY + monster.velY)).hitPoints = monster.moveDir == 2 ? 2 : 0;
      monster.effects21.add(effect);
    }

    updateFacing5();
  }

  public final void onNotify(ItemDefinition definition) {
    // category becomes gender, which reset, drawInfo and canDrag test to choose the movement and
    // drawing rules.
    this.gender = definition.category;
    this.regionId = definition.shortValue;
    this.name = definition.name;
    this.hpCap = definition.price;
    this.hasOptions = definition.hasOptions;
    this.level = definition.stackLimit;
    this.forcedSlot = definition.flags;
    // itemId 75 takes precedence over the typeId ranges below, because only one branch of this
    // chain runs.
    if (definition.itemId == 75) {
      this.facing = 2;
      this.layer = -12;
      this.yOffset = -4;
    } else if (this.typeId >= 115 && this.typeId <= 119 || this.typeId >= 128 && this.typeId <= 131
        || this.typeId >= 168 && this.typeId <= 170 || this.typeId == 172) {
      this.specialMode = 1;
    } else if (this.typeId == 121) {
      this.specialMode = 2;
    } else if (this.typeId == 114) {
      this.layer = -2;
      this.facing = 0;
    }

    // Each case pairs a frame table with its strip size frameTicks, and some cases also set
    // facing, layer and yOffset, replacing values set by the chain above. A category with no case,
    // such as 7 or 13, leaves frameTable and frameTicks as they were.
    switch (definition.category) {
      case 0:
        this.frameTicks = 5;
        this.frameTable = walkFramesA;
        break;
      case 1:
        this.frameTicks = 7;
        this.frameTable = idleFramesB;
        break;
      case 2:
        this.frameTicks = 8;
        this.frameTable = walkFramesB;
        break;
      case 3:
        this.frameTicks = 5;
        this.frameTable = idleFramesA;
        break;
      case 4:
        this.frameTicks = 7;
        this.frameTable = attackFramesA;
        // Region 35 turns on the alternating 116 effects in reset.
        if (this.regionId == 35) {
          this.facing = 2;
          this.layer = -5;
          this.effectMode = 1;
        }
        break;
      case 5:
        this.frameTicks = 6;
        this.frameTable = attackFramesB;
        break;
      case 6:
        this.frameTicks = 6;
        this.frameTable = attackFramesC;
        break;
      case 8:
        this.frameTicks = 2;
        this.frameTable = spawnFrames;
        break;
      case 9:
        this.frameTicks = 5;
        this.frameTable = hurtFrames;
        break;
      case 10:
        this.frameTicks = 4;
        this.frameTable = deathFrames;
        break;
      case 11:
        this.frameTicks = 7;
        this.frameTable = castFrames;
        break;
      case 12:
        this.frameTicks = 6;
        this.frameTable = attackFramesB;
        this.enraged = true;
        this.facing = 0;
        break;
      case 14:
        this.frameTicks = 4;
        this.frameTable = bossFrames;
        this.facing = 2;
        this.layer = -12;
        this.yOffset = -4;
        // Region 34 cancels the vertical offset and turns on the random 117 effects; region 59
        // only changes facing and layer.
        if (this.regionId == 34) {
          this.yOffset = 0;
          this.facing = 2;
          this.layer = -5;
          this.effectMode = 2;
        } else if (this.regionId == 59) {
          this.facing = 1;
          this.layer = -1;
        }
        break;
      case 15:
        this.frameTicks = 9;
        this.frameTable = flyFrames;
        this.layer = -1;
        this.facing = 1;
        break;
      case 16:
        this.frameTicks = 6;
        this.frameTable = shieldFrames;
        this.facing = 3;
        this.yOffset = -5;
        break;
      case 17:
        this.frameTicks = 4;
        this.frameTable = slimeFrames;
        this.facing = 0;
        this.layer = -1;
        // typeId 98 also turns on the random 117 effects.
        if (this.typeId == 98) {
          this.effectMode = 2;
        }
        break;
      case 18:
        this.frameTicks = 4;
        this.frameTable = ghostFrames;
        this.facing = 0;
        this.layer = -1;
        if (this.typeId == 121) {
          this.layer = -6;
          this.facing = 2;
        }
        break;
      case 19:
        this.frameTicks = 2;
        this.frameTable = mushroomFrames;
        this.facing = 0;
        this.layer = -1;
        if (this.regionId == 58) {
          this.facing = 2;
          this.layer = -3;
        }
        break;
      case 20:
        this.frameTicks = 1;
        this.frameTable = statueFrames;
        this.facing = 2;
        this.layer = -12;
        this.yOffset = -4;
        break;
      case 21:
        // Uses Creature2's sequences and the faster speed 6. Regions 55 and 56 switch to a 7-frame
        // strip with dieSequence as idle frames, and region 56 also faces 0.
        this.setSpeed(6, 6);
        this.frameTable = Creature2.attackSequences;
        this.idleFrames = Creature2.attackSequences[0];
        this.facing = 1;
        if (this.regionId != 55 && this.regionId != 56) {
          this.frameTicks = 5;
          this.layer = -2;
        } else {
          this.frameTicks = 7;
          this.idleFrames = Creature2.dieSequence;
          if (this.regionId == 56) {
            this.facing = 0;
          }
        }
    }

    // Set last, so drawInfo stops drawing the placeholder only after frameTable and frameTicks are
    // in place.
    this.initialized = true;
    (new StringBuffer("monster ")).append(this.name).append(" nFrame ").append(this.frameTicks)
        .append(" type ").append(this.gender);
  }

  /**
   * True only for category 19; drawFrame uses it to drop the mirror transform and the death blink.
   */
  public final boolean canDrag() {
    if (gender == 19)
    	return true;
    return false;
  }
  
  /**
   * Nulls every frame table. Monsters already notified keep their own frameTable references, but a
   * later onNotify would assign null, so initFrameTables must run again before it.
   */
  public static void clears() {
	    idleFramesA = null;
	    idleFramesB = null;
	    walkFramesA = null;
	    walkFramesB = null;
	    walkFramesC = null;
	    attackFramesA = null;
	    attackFramesB = null;
	    attackFramesC = null;
	    hurtFrames = null;
	    spawnFrames = null;
	    deathFrames = null;
	    castFrames = null;
	    bossFrames = null;
	    flyFrames = null;
	    shieldFrames = null;
	    slimeFrames = null;
	    ghostFrames = null;
	    mushroomFrames = null;
	    statueFrames = null;
	    sleepFrames = null;
	  }
}
