/*
 * Runs a sprite that trails a character found by spawnId, wanders to walkable points near it and
 * draws itself with that character's name. configure installs per-variant frame tables built by
 * initTables, so the tables must exist before any follower is configured. Each tick moves the
 * sprite, advances its path and calls pickWanderTarget, which calls setHitbox with a
 * distance-based value and picks a nearby target point. When TileMap.pathMode is 4, the sprite is
 * instead pinned beside the target's mount. A missing target is looked up again every 100th frame.
 */
package game16;

public final class Follower extends Mob {

    // ---- Animation frame tables ----
    public static int[][] walkSteps;
    private static int[][] runSteps;
    private static int[][] attackSteps;
    private static int[][] hitSteps;
    public static int[][] flySteps;
    private static int[] idleSteps;
    public static int[] moveDurations;

    static {
        Static.regClass(45);
        cinitclone();
    }

    /**
     * Each entry is a sprite-sheet row, which paint multiplies by the frame height (image height
     * divided by idleIndex). For every variant, idleIndex is one more than the largest value in
     * its tables. For example, walkSteps peaks at 8 and variant 0 uses 9. Rows above 0 are picked
     * by state, and row 0 is the idle sequence for variants 2 to 5 and 21.
     */
    public static void initTables() {
        walkSteps = new int[][]{
                new int[14],
                new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6},
                new int[]{7, 7, 7, 7, 7, 8, 8, 8},
                new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
        };
        // Indices 9 to 13 become 1, so row 0 reads nine 0s and then five 1s.
        walkSteps[0][9] = 1;
        walkSteps[0][10] = 1;
        walkSteps[0][11] = 1;
        walkSteps[0][12] = 1;
        walkSteps[0][13] = 1;

        runSteps = new int[][]{
                new int[14],
                new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3},
                new int[]{1, 1, 4, 4, 4, 4, 4, 4},
                new int[]{1, 1, 1, 1, 1, 1, 1, 1},
                new int[]{1, 1, 1, 1, 1, 1, 1, 1},
        };
        runSteps[0][9] = 1;
        runSteps[0][10] = 1;
        runSteps[0][11] = 1;
        runSteps[0][12] = 1;
        runSteps[0][13] = 1;

        attackSteps = new int[][]{
                new int[24],
                new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5},
                new int[12],
                new int[12],
                new int[12],
        };
        // Row 0 becomes six 0s, six 1s, six 2s and six 1s (24 frames), and rows 2 to 4 become
        // three 0s, three 1s, three 2s and three 1s.
        attackSteps[0][6] = 1;
        attackSteps[0][7] = 1;
        attackSteps[0][8] = 1;
        attackSteps[0][9] = 1;
        attackSteps[0][10] = 1;
        attackSteps[0][11] = 1;
        attackSteps[0][12] = 2;
        attackSteps[0][13] = 2;
        attackSteps[0][14] = 2;
        attackSteps[0][15] = 2;
        attackSteps[0][16] = 2;
        attackSteps[0][17] = 2;
        attackSteps[0][18] = 1;
        attackSteps[0][19] = 1;
        attackSteps[0][20] = 1;
        attackSteps[0][21] = 1;
        attackSteps[0][22] = 1;
        attackSteps[0][23] = 1;
        attackSteps[2][3] = 1;
        attackSteps[2][4] = 1;
        attackSteps[2][5] = 1;
        attackSteps[2][6] = 2;
        attackSteps[2][7] = 2;
        attackSteps[2][8] = 2;
        attackSteps[2][9] = 1;
        attackSteps[2][10] = 1;
        attackSteps[2][11] = 1;
        attackSteps[3][3] = 1;
        attackSteps[3][4] = 1;
        attackSteps[3][5] = 1;
        attackSteps[3][6] = 2;
        attackSteps[3][7] = 2;
        attackSteps[3][8] = 2;
        attackSteps[3][9] = 1;
        attackSteps[3][10] = 1;
        attackSteps[3][11] = 1;
        attackSteps[4][3] = 1;
        attackSteps[4][4] = 1;
        attackSteps[4][5] = 1;
        attackSteps[4][6] = 2;
        attackSteps[4][7] = 2;
        attackSteps[4][8] = 2;
        attackSteps[4][9] = 1;
        attackSteps[4][10] = 1;
        attackSteps[4][11] = 1;

        hitSteps = new int[][]{
                new int[18],
                new int[9],
                new int[9],
                new int[9],
                new int[9],
        };
        // Row 0 becomes six 0s, six 1s and six 2s, and rows 1 to 4 become three 0s, three 1s and
        // three 2s.
        hitSteps[0][6] = 1;
        hitSteps[0][7] = 1;
        hitSteps[0][8] = 1;
        hitSteps[0][9] = 1;
        hitSteps[0][10] = 1;
        hitSteps[0][11] = 1;
        hitSteps[0][12] = 2;
        hitSteps[0][13] = 2;
        hitSteps[0][14] = 2;
        hitSteps[0][15] = 2;
        hitSteps[0][16] = 2;
        hitSteps[0][17] = 2;
        hitSteps[1][3] = 1;
        hitSteps[1][4] = 1;
        hitSteps[1][5] = 1;
        hitSteps[1][6] = 2;
        hitSteps[1][7] = 2;
        hitSteps[1][8] = 2;
        hitSteps[2][3] = 1;
        hitSteps[2][4] = 1;
        hitSteps[2][5] = 1;
        hitSteps[2][6] = 2;
        hitSteps[2][7] = 2;
        hitSteps[2][8] = 2;
        hitSteps[3][3] = 1;
        hitSteps[3][4] = 1;
        hitSteps[3][5] = 1;
        hitSteps[3][6] = 2;
        hitSteps[3][7] = 2;
        hitSteps[3][8] = 2;
        hitSteps[4][3] = 1;
        hitSteps[4][4] = 1;
        hitSteps[4][5] = 1;
        hitSteps[4][6] = 2;
        hitSteps[4][7] = 2;
        hitSteps[4][8] = 2;

        flySteps = new int[][]{
                new int[10],
                new int[]{2, 2, 3, 3, 4, 4},
                new int[]{2, 2, 3, 3, 4, 4},
                new int[]{2, 2, 3, 3, 4, 4},
                new int[]{2, 2, 3, 3, 4, 4},
        };
        flySteps[0][5] = 1;
        flySteps[0][6] = 1;
        flySteps[0][7] = 1;
        flySteps[0][8] = 1;
        flySteps[0][9] = 1;

        // Nine 0s and then five 2s, used as the idle sequence for variant 0 only.
        idleSteps = new int[14];
        idleSteps[9] = 2;
        idleSteps[10] = 2;
        idleSteps[11] = 2;
        idleSteps[12] = 2;
        idleSteps[13] = 2;

        // Six 5s alternate with six 6s three times. Variant 21 with rosterSlide 55 or 56 uses this
        // as its idle sequence over a 7-row sheet.
        moveDurations = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
    }

    public static void cinitclone() {
        Loader.addValue(60);
        Follower.initTables();
    }

    /**
     * spawnId is set before configure because configure looks up the target by it.
     */
    public Follower(short rosterList, short spawnId, short rosterSlide, byte variant) {
        super();
        this.spawnId = spawnId;
        this.configure(rosterList, rosterSlide, variant);
    }

    public final void configure(short rosterList, short rosterSlide, byte variant) {
        this.rosterList = rosterList;
        this.variant = variant;
        this.rosterSlide = rosterSlide;
        this.spriteCols = -1;
        this.spriteRows = -1;
        this.labelAlpha = 5;
        // This is computed up front because snapToTarget reads it before the switch below assigns
        // the same value again.
        this.followOffset = (variant == 3 || variant == 5) ? 10 : (variant == 4 ? 15 : 0);
        this.currentTarget = Character2.findCharacter(this.spawnId, (byte) 0);
        if (this.currentTarget != null) {
            this.snapToTarget();
        }
        this.frameIndex = 0;
        this.patrolRadius = 10;
        this.state = 0;
        this.setHitbox(5, 5);
        this.shadowAlpha = 1;
        this.followOffset = 0;
        // Variant 2, and variant 21 unless rosterSlide is 55 or 56, break out to set idleIndex to
        // 5, while every other case returns. The default case leaves the frame tables as they
        // were.
        switch (this.variant) {
            case 0:
                this.avatarTick = walkSteps;
                this.avatarFrame = idleSteps;
                this.idleIndex = 9;
                return;
            case 1:
                this.avatarTick = Companion.frameTable;
                this.avatarFrame = Companion.frameTable[0];
                this.idleIndex = 9;
                return;
            case 2:
                this.avatarTick = runSteps;
                this.avatarFrame = runSteps[0];
                break;
            case 3:
            case 5:
                this.avatarTick = attackSteps;
                this.avatarFrame = attackSteps[0];
                this.idleIndex = 6;
                this.setHitbox(3, 3);
                this.yOffset = 10;
                this.shadowAlpha = -1;
                this.followOffset = 10;
                return;
            case 4:
                this.avatarTick = hitSteps;
                this.avatarFrame = hitSteps[0];
                this.idleIndex = 3;
                this.yOffset = 20;
                this.followOffset = 15;
                return;
            case 21:
                this.setHitbox(6, 6);
                this.avatarTick = flySteps;
                this.avatarFrame = flySteps[0];
                // Only rosterSlide 55 and 56 use a 7-row sheet with moveDurations as the idle
                // frames. Slide 56 also sets shadowAlpha to 0, while 55 keeps 1.
                if (this.rosterSlide != 55 && this.rosterSlide != 56) {
                    break;
                }
                this.idleIndex = 7;
                this.avatarFrame = moveDurations;
                if (this.rosterSlide == 56) {
                    this.shadowAlpha = 0;
                    return;
                }
                return;
            default:
                return;
        }
        this.idleIndex = 5;
    }

    @Override
    public final void paint(Painter painter) {
        Sprite sprite = ImageLoader.load(rosterSlide, ImageLoader.cache, (short) 1000);
        // The shadow is skipped in pathMode 4 and for variants 3 and 5, whose shadowAlpha is -1,
        // and it is drawn even before a target exists.
        if (TileMap.pathMode != 4 && this.shadowAlpha >= 0) {
            this.drawShadow(painter, this.posX, -3, this.shadowAlpha);
        }

        if (this.currentTarget == null) {
            return;
        }

        if (TileMap.pathMode == 4 && this.currentTarget.state == 4) {
            return;
        }

        // A state with no row in avatarTick falls back to row 0.
        int animGroup = this.state;
        if (animGroup > this.avatarTick.length - 1) {
            animGroup = 0;
        }

        // frameIndex is not advanced here, but it is wrapped to 0 if it runs past whichever
        // sequence is in use, which can happen when useIdleFrames flips.
        if (this.useIdleFrames && this.state == 0) {
            if (this.frameIndex > this.avatarFrame.length - 1) {
                this.frameIndex = 0;
            }
        } else if (this.frameIndex > this.avatarTick[animGroup].length - 1) {
            this.frameIndex = 0;
        }

        if (sprite.image == null) {
            // noop
        } else {
            // Metrics are computed once, on the first paint with a loaded image: spriteCols gets
            // the frame height and spriteRows the full width. A 90-pixel-tall sheet with idleIndex
            // 9 gives 10, so row 3 is cut from y 30.
            if (this.spriteRows < 0) {
                this.spriteCols = ScaledImage.getScaledHeight(sprite.image.image) / this.idleIndex;
                this.spriteRows = ScaledImage.getScaledWidth(sprite.image.image);
            }

            int row = (this.useIdleFrames && this.state == 0)
                    ? this.avatarFrame[this.frameIndex]
                    : this.avatarTick[animGroup][this.frameIndex];

            // State 4 draws no sprite but still gets the label. Facing 2 passes transform 2, and
            // every other facing passes 0.
            if (this.state != 4) {
                painter.drawRegion(sprite.image, 0, row * this.spriteCols,
                        this.spriteRows, this.spriteCols,
                        this.facing == 2 ? 2 : 0, this.posX,
                        this.posY - this.yOffset - this.currentTarget.bodyHeight / 10, 33);
            }
        }

        // The label sits above the frame by yOffset plus the frame height plus 11. Until the image
        // loads, spriteCols is -1, which lowers the label by one pixel.
        if (TileMap.pathMode != 4) {
            Draw.drawLabel(painter, this.currentTarget.name, this.posX,
                    this.posY - this.yOffset - 1 - this.spriteCols - 10,
                    2, (int) this.labelAlpha);
        }
    }

    public final void tick() {
        if (this.currentTarget == null) {
            // The lookup is retried only on frames divisible by 100, and a target that is found
            // gets the sprite snapped onto it.
            if (GameCanvas2.frameCounter % 100 == 0) {
                this.currentTarget = Character2.findCharacter(this.spawnId, (byte) 0);
                if (this.currentTarget != null) {
                    this.snapToTarget();
                }
            }
            return;
        }

        // The idle-frame choice is rolled only at the start of a state-0 cycle, with a 1-in-6
        // chance, so a sequence never switches mid-play.
        if (this.frameIndex == 0 && this.state == 0) {
            this.useIdleFrames = (MathUtil.nextInt(6) == 0);
        }

        this.posX += this.velX;
        this.posY += this.velY;

        this.updateMovement(true);

        this.moveAlongPath();

        // advanceQueue runs only when no path is active.
        if (this.pathQueue == null) {
            this.advanceQueue();
        }

        // In state 0 a new target is considered every tick, but in state 1 only once within 24 of
        // the current target point.
        if (this.state == 0) {
            this.pickWanderTarget();
        } else if (this.state == 1
                && Character2.distance(this.posX, this.posY, this.targetX, this.targetY) <= 24) {
            this.pickWanderTarget();
        }

        if (this.state != 0 && this.useIdleFrames) {
            this.useIdleFrames = false;
        }
    }

    private void pickWanderTarget() {
        // Nothing changes while the target's lockState is non-zero.
        if (this.currentTarget.lockState != 0) {
            return;
        }

        // With a mount, the sprite is placed 30 right of it when the mount faces 0 and 30 left
        // otherwise, one lower, with its target point set to that spot. State 1 drops to 0 whether
        // or not there is a mount.
        if (TileMap.pathMode == 4) {
            if (this.currentTarget.mount != null) {
                if (this.currentTarget.mount.facing == 0) {
                    this.posX = this.currentTarget.mount.posX + 30;
                } else {
                    this.posX = this.currentTarget.mount.posX - 30;
                }
                this.posY = this.currentTarget.mount.posY + 1;
                this.verticalSpeed = 5;
                this.targetX = this.posX;
                this.targetY = this.posY;
                this.facing = this.currentTarget.mount.facing;
            }

            if (this.state == 1) {
                this.state = 0;
            }
        } else {
            boolean wasSet = false;
            int distToTarget = Character2.distance(this.posX, this.posY,
                    this.currentTarget.posX, this.currentTarget.posY);
            int rand = MathUtil.nextInt(100);

            // The first matching check wins. Distance 300 gives setHitbox(14, 14), 200 gives 8,
            // and 120 gives walkSpeed. At 60 a roll below 25 matches, and at 30 only a roll below
            // 2 does. If nothing matches, the target point stays.
            if (distToTarget > 250) {
                this.setHitbox(14, 14);
                wasSet = true;
            }

            if (!wasSet && distToTarget > 150) {
                this.setHitbox(8, 8);
                wasSet = true;
            }

            if (!wasSet && distToTarget > 100) {
                this.setHitbox(this.walkSpeed, this.walkSpeed);
                wasSet = true;
            }

            if (!wasSet && rand < 2) {
                this.setHitbox(this.walkSpeed, this.walkSpeed);
                wasSet = true;
            }

            if (!wasSet && distToTarget > 48 && rand < 25) {
                this.setHitbox(this.walkSpeed, this.walkSpeed);
                wasSet = true;
            }

            if (wasSet) {
                // Up to ten random points near the target are tried, and one is accepted when
                // getWalkFlag returns 0 or 2. The tenth is accepted regardless, so the loop always
                // ends.
                int attempts = 0;
                int flag;
                do {
                    attempts++;
                    int newX = this.currentTarget.posX + MathUtil.nextSignedRange(12, 48);
                    int newY = this.currentTarget.posY + MathUtil.nextSignedRange(12, 24);

                    // In state 1, y is fixed 12 above the target for attempts 1 to 4 and 12 below
                    // from attempt 5 on.
                    if (this.state == 1) {
                        if (attempts < 5) {
                            newY = this.currentTarget.posY - 12;
                        } else {
                            newY = this.currentTarget.posY + 12;
                        }
                    }

                    flag = GameCanvas2.clockPanel.getWalkFlag(newX, newY);
                    if (flag == 0 || flag == 2 || attempts >= 10) {
                        this.targetX = newX;
                        this.targetY = newY;
                        return;
                    }
                } while (true);
            }
        }
    }

    /**
     * Places both the position and the target point on the target, raised by followOffset, and
     * marks the target followed. labelAlpha 0 is set for the player's own character and later
     * passed to drawLabel.
     */
    private void snapToTarget() {
        this.posX = this.currentTarget.posX;
        this.posY = this.currentTarget.posY - this.followOffset;
        this.targetX = this.currentTarget.posX;
        this.targetY = this.currentTarget.posY - this.followOffset;
        this.currentTarget.followed = true;
        if (this.currentTarget == GameScene2.playerState) {
            this.labelAlpha = 0;
        }
    }

    public final void startFollowing() {
        // States 2 and 4 are left alone, so their running animation is not restarted.
        if (this.state != 2 && this.state != 4) {
            this.state = 2;
            this.frameIndex = 0;
        }
    }

    /**
     * configure reads these arrays, so cinitclone or initTables must run again before another
     * follower is configured.
     */
    public static void clears() {
        walkSteps = null;
        runSteps = null;
        attackSteps = null;
        hitSteps = null;
        flySteps = null;
        idleSteps = null;
        moveDurations = null;
    }
}
