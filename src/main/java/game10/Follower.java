/*
 * Drives a creature that attaches to the player found by its spawn code, stays near that player
 * and draws one sprite-sheet row per animation frame. The static timing tables map a frame index
 * to a sprite row, one table row per state. The static block builds them through cinitclone, and
 * clears drops them, so buildTimingTables must run again before another Follower is created. init
 * chooses the tables, row count and offsets from mode, onTick moves the creature and picks new
 * destinations, and drawAllSlots renders the current frame.
 */
package game10;

public final class Follower extends Creature {
    public static int[][] mainTiming;
    private static int[][] altTiming;
    private static int[][] climbTiming;
    private static int[][] fallTiming;
    public static int[][] attackTiming;
    private static int[] idleTiming;
    public static int[] deathTiming;

    static {
        Static.regClass(45);
        cinitclone();
    }

    public static void buildTimingTables() {
        // For example, in row 0 frames 0 to 8 show sprite row 0 and frames 9 to 13 show row 1.
        mainTiming = (new int[][]{
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
                { 3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6 },
                { 7, 7, 7, 7, 7, 8, 8, 8 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 },
                { 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 }
        });
        altTiming = (new int[][]{
                { 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
                { 1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3 },
                { 1, 1, 4, 4, 4, 4, 4, 4 },
                { 1, 1, 1, 1, 1, 1, 1, 1 },
                { 1, 1, 1, 1, 1, 1, 1, 1 }
        });
        climbTiming = (new int[][]{
                { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1 },
                { 3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1 }
        });
        fallTiming = (new int[][]{
                { 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2 },
                { 0, 0, 0, 1, 1, 1, 2, 2, 2 }
        });
        attackTiming = (new int[][]{
                { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 },
                { 2, 2, 3, 3, 4, 4 },
                { 2, 2, 3, 3, 4, 4 },
                { 2, 2, 3, 3, 4, 4 },
                { 2, 2, 3, 3, 4, 4 }
        });
        // A flat idle sequence of 14 frames: the first nine show row 0 and the last five show row
        // 2.
        idleTiming = new int[14];

        idleTiming[9] = 2;
        idleTiming[10] = 2;
        idleTiming[11] = 2;
        idleTiming[12] = 2;
        idleTiming[13] = 2;

        deathTiming = (new int[]{
                5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6
        });
    }

    public static void cinitclone() {
        IntList.addValue(60);
        buildTimingTables();
    }

    public Follower(short id, short spawnCode, short rosterSlide, byte mode) {
        this.spawnCode = spawnCode;
        init(id, rosterSlide, mode);
    }

    public final void init(short id, short rosterSlide, byte mode) {
        this.id = id;
        this.mode = mode;
        this.rosterSlide = rosterSlide;
        // A negative width tells drawAllSlots to measure the sprite on its first draw.
        height = -1;
        width = -1;
        nameStyle = 5;
        // This mode-based offset is set before snapToTarget so the first placement uses it: mode 4
        // starts 15 units above the target. It is then reset to 0 below, and only modes 3, 4 and 5
        // set it again.
        spawnOffset = mode == 4 ? 15 : (mode == 3 || mode == 5 ? 10 : 0);
        target = WorldUtil.findPlayer(spawnCode, (byte)0);
        if (target != null) {
            snapToTarget();
        }

        frame = 0;
        kind = 10;
        state = 0;
        setSize(5, 5);
        facing = 1;
        spawnOffset = 0;
        switch (mode) {
          case 0:
              avatarTick = mainTiming;
              avatarFrame = idleTiming;
              // rowCount divides the sprite sheet height into frame rows, so it must match the
              // sheet for this mode.
              rowCount = 9;
              return;
          case 1:
              avatarTick = Monster3.castFramesA;
              avatarFrame = Monster3.castFramesA[0];
              rowCount = 9;
              return;
          case 2:
              avatarTick = altTiming;
              avatarFrame = altTiming[0];
              // Break falls through to rowCount = 5. Case 21 does the same for roster values other
              // than 0x37 and 0x38. The default case returns without setting rowCount.
              break;
          case 3:
          case 5:
              avatarTick = climbTiming;
              avatarFrame = climbTiming[0];
              rowCount = 6;
              setSize(3, 3);
              heightOffset = 10;
              // A negative facing stops drawAllSlots from drawing the shadow.
              facing = -1;
              spawnOffset = 10;
              return;
          case 4:
              avatarTick = fallTiming;
              avatarFrame = fallTiming[0];
              rowCount = 3;
              heightOffset = 20;
              spawnOffset = 15;
              return;
          case 21:
              setSize(6, 6);
              avatarTick = attackTiming;
              avatarFrame = attackTiming[0];
              if (rosterSlide != 0x37 && rosterSlide != 0x38) break;
              rowCount = 7;
              avatarFrame = deathTiming;
              if (rosterSlide == 0x38) {
                  // Facing 0 still draws the shadow, because the shadow check is facing >= 0.
                  this.facing = 0;
                  return;
              }
              return;
          default:
              return;
        }

        rowCount = 5;
        return;
    }

    public final void drawAllSlots(ScreenGraphics g) {
        SpriteRef sprite = SpriteLoader.getSprite(rosterSlide, SpriteLoader.fireImages, (short)1000);
        if (MapRegion.pathMode != 4 && facing >= 0) {
            drawShadow(g, x, -3, facing);
        }

        if (target == null) {
            return;
        }

        if (MapRegion.pathMode == 4 && target.state == 4) {
            return;
        }

        int animIndex;

        // A state beyond the table's rows falls back to row 0 instead of indexing past the end.
        if ((animIndex = state) > avatarTick.length - 1) {
            animIndex = 0;
        }

        // Idle frames with randomStart read the flat avatarFrame sequence, and all other frames
        // read the state's row. In both cases the frame wraps to 0 once it passes the end.
        if (randomStart && state == 0) {
            if (frame > avatarFrame.length - 1) {
                frame = 0;
            }
        } else if (frame > avatarTick[animIndex].length - 1) {
            frame = 0;
        }

        if (sprite.sprite != null) {
            if (width < 0) {
                // Measured once. For example, a 90-pixel sheet with rowCount 9 gives 10-pixel
                // rows.
                height = ScaledImage.scaledHeight(sprite.sprite.image) / rowCount;
                width = ScaledImage.scaledWidth(sprite.sprite.image);
            }
            int row;
            if (randomStart && state == 0) {
                row = avatarFrame[frame];
            } else {
                row = avatarTick[animIndex][frame];
            }

            if (state != 4) {
                // Direction 2 mirrors the image. The body is raised by heightOffset plus a tenth
                // of the target's sprite height, and state 4 skips the body entirely.
                g.drawRegion(sprite.sprite, 0, row * height, width, height, direction == 2 ? 2 : 0, x, y - heightOffset - target.spriteHeight / 10, 33);
            }
        }
        if (MapRegion.pathMode != 4) {
            // The name is drawn even when the sprite has not loaded. In that case height is still
            // -1.
            TextRenderer.drawBorderedText(g, target.name, x, y - heightOffset - 1 - height - 10, 2, (int) nameStyle);
        }
    }

    public final void onTick() {
        if (target == null) {
            // Without a target, the lookup is retried only once every 100 ticks.
            if (GameState.tickCounter % 100 == 0) {
                target = WorldUtil.findPlayer(spawnCode, (byte)0);
                if (target != null) {
                    snapToTarget();
                }
            }
            return;
        }
        if (frame == 0 && state == 0) {
            // At the start of each idle cycle there is a 1-in-6 chance of playing the flat idle
            // sequence instead.
            if (RandomUtil.randomBelow(6) == 0) {
                randomStart = true;
            } else {
                randomStart = false;
            }
        }
        x += velocityX;
        y += velocityY;
        setMoving(true);
        moveTowardTarget();
        if (pendingTarget == null) {
            acquireTarget();
        }
        if (state == 0) {
            pickWanderTarget();
        } else if (state == 1 && WorldUtil.distance(x, y, destX, destY) <= 24) {
            pickWanderTarget();
        }
        if (state != 0 && randomStart) {
            randomStart = false;
        }
    }

    private void pickWanderTarget() {
        // A stunned target freezes destination choice.
        if (target.stunned != 0) {
            return;
        }
        boolean relocate = false;
        if (MapRegion.pathMode == 4) {
            // In path mode 4 the creature is placed 30 units beside the leader and one unit below
            // it. It goes on the +x side when the leader's direction is 0. Setting the destination
            // to the same spot stops any walking.
            if (target.leader != null) {
                if (target.leader.direction == 0) {
                    x = target.leader.x + 30;
                } else {
                    x = target.leader.x - 30;
                }
                y = 1 + target.leader.y;
                airHeight = 5;
                destX = x;
                destY = y;
                direction = target.leader.direction;
            }
            if (state == 1) {
                state = 0;
            }
            return;
        }
        int dist = WorldUtil.distance(x, y, target.x, target.y);
        int roll = RandomUtil.randomBelow(100);
        // These tiers are checked from far to near, so only the first match sets the size. For
        // example, a distance of 120 uses attackRange. A distance of 60 relocates only if roll <
        // 25. A distance of 40 relocates only if roll < 2.
        if (dist > 250) {
            setSize(14, 14);
            relocate = true;
        }

        if (!relocate && dist > 150) {
            setSize(8, 8);
            relocate = true;
        }

        if (!relocate && dist > 100) {
            setSize(attackRange, attackRange);
            relocate = true;
        }

        if (!relocate && roll < 2) {
            setSize(attackRange, attackRange);
            relocate = true;
        }

        if (!relocate && dist > 48 && roll < 25) {
            setSize(attackRange, attackRange);
            relocate = true;
        }

        int attempts = 0;
        int nx;
        int ny;
        int tile;
        if (relocate) {
            // pick a spot near the target, retrying up to 10 times until the tile type is 0 or 2
            do {
                attempts++;
                nx = target.x + RandomUtil.randomRangeSigned(12, 48);
                ny = target.y + RandomUtil.randomRangeSigned(12, 24);
                if (state == 1) {
                    // While moving, the first four attempts aim 12 units above the target and
                    // later attempts aim 12 units below.
                    if (attempts < 5) {
                        ny = target.y - 12;
                    } else {
                        ny = target.y + 12;
                    }
                }
            } while (((tile = GameState.worldScreen.tileAt(nx, ny)) != 0) && tile != 2 && attempts < 10);
            // If all ten attempts hit other tile types, the last candidate is still used.
            destX = nx;
            destY = ny;
        }
    }

    private void snapToTarget() {
        x = target.x;
        y = target.y - spawnOffset;
        destX = target.x;
        destY = target.y - spawnOffset;
        // Marks the player as claimed. The local player's follower gets name style 0 instead of
        // the default 5.
        target.claimed = true;
        if (target == Session.localPlayer) {
            nameStyle = 0;
        }
    }

    public final void setWaiting() {
        // Does nothing in states 2 and 4, so repeated calls do not restart the waiting animation.
        if (state != 2 && state != 4) {
            state = 2;
            frame = 0;
        }
    }

    public static void clears() {
        mainTiming = null;
        altTiming = null;
        climbTiming = null;
        fallTiming = null;
        attackTiming = null;
        idleTiming = null;
        deathTiming = null;
    }
}
