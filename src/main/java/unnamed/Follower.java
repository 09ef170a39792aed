/*
 * Keeps a sprite near a character looked up by ownerId and draws it with that character's name.
 * Static per-state frame tables are built once at class load. configure picks a table set, frame
 * count and speed by pattern. Each update moves the sprite, sometimes rolls an alternate idle
 * sequence, and calls chooseDestination, which aims near the owner and sets speed by distance.
 * drawWidgets then cuts the current frame from a vertical sprite strip, and a missing owner is
 * looked up again every 100 frames.
 */
package unnamed;

// Companion that follows its owner character around the map.
public final class Follower extends Npc {

    // Animation tables: one row of frame indices per state
    public static int[][] walkSteps;
    private static int[][] runSteps;
    private static int[][] idleTable;
    private static int[][] attackTable;
    public static int[][] deathTable;
    /**
     * Flat sequence used as avatarFrame for pattern 0.
     */
    private static int[] idleDelays;
    /**
     * Thirty-six entries for roster lists 55 and 56, alternating frames 5 and 6 in runs of six.
     */
    public static int[] deathDelays;

    static {
        Static.regClass(45);
        // Class load fills the tables, so they exist before the first constructor runs.
        cinitclone();
    }

    /**
     * Each table has five rows, and drawWidgets reads the row whose index is the state. Each entry
     * is a frame index in the sprite strip, repeated so a frame stays on screen for several
     * frameIndex steps; for example, walkSteps row 1 shows frames 3 to 6 for three steps each. The
     * largest index in each set is one below the frameCount configure pairs with it: 8 for
     * walkSteps (9), 4 for runSteps and deathTable (5), 5 for idleTable (6), 2 for attackTable
     * (3), 6 for deathDelays (7).
     */
    public static void initTables() {
        int[][] walk = new int[5][];
        // New int arrays start at zero, so only indices 9 to 13 need setting: frame 0 for nine
        // steps, then frame 1 for five.
        int[] walkRow0 = new int[14];
        walkRow0[9] = 1;
        walkRow0[10] = 1;
        walkRow0[11] = 1;
        walkRow0[12] = 1;
        walkRow0[13] = 1;
        walk[0] = walkRow0;
        walk[1] = new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
        walk[2] = new int[]{7, 7, 7, 7, 7, 8, 8, 8};
        walk[3] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        walk[4] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        walkSteps = walk;
        int[][] run = new int[5][];
        int[] runRow0 = new int[14];
        runRow0[9] = 1;
        runRow0[10] = 1;
        runRow0[11] = 1;
        runRow0[12] = 1;
        runRow0[13] = 1;
        run[0] = runRow0;
        run[1] = new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3};
        run[2] = new int[]{1, 1, 4, 4, 4, 4, 4, 4};
        run[3] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        run[4] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        runSteps = run;
        int[][] idle = new int[5][];
        int[] idleRow0 = new int[24];
        idleRow0[6] = 1;
        idleRow0[7] = 1;
        idleRow0[8] = 1;
        idleRow0[9] = 1;
        idleRow0[10] = 1;
        idleRow0[11] = 1;
        idleRow0[12] = 2;
        idleRow0[13] = 2;
        idleRow0[14] = 2;
        idleRow0[15] = 2;
        idleRow0[16] = 2;
        idleRow0[17] = 2;
        idleRow0[18] = 1;
        idleRow0[19] = 1;
        idleRow0[20] = 1;
        idleRow0[21] = 1;
        idleRow0[22] = 1;
        idleRow0[23] = 1;
        idle[0] = idleRow0;
        idle[1] = new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5};
        int[] idleRow2 = new int[12];
        idleRow2[3] = 1;
        idleRow2[4] = 1;
        idleRow2[5] = 1;
        idleRow2[6] = 2;
        idleRow2[7] = 2;
        idleRow2[8] = 2;
        idleRow2[9] = 1;
        idleRow2[10] = 1;
        idleRow2[11] = 1;
        idle[2] = idleRow2;
        int[] idleRow3 = new int[12];
        idleRow3[3] = 1;
        idleRow3[4] = 1;
        idleRow3[5] = 1;
        idleRow3[6] = 2;
        idleRow3[7] = 2;
        idleRow3[8] = 2;
        idleRow3[9] = 1;
        idleRow3[10] = 1;
        idleRow3[11] = 1;
        idle[3] = idleRow3;
        int[] idleRow4 = new int[12];
        idleRow4[3] = 1;
        idleRow4[4] = 1;
        idleRow4[5] = 1;
        idleRow4[6] = 2;
        idleRow4[7] = 2;
        idleRow4[8] = 2;
        idleRow4[9] = 1;
        idleRow4[10] = 1;
        idleRow4[11] = 1;
        idle[4] = idleRow4;
        idleTable = idle;
        int[][] attack = new int[5][];
        int[] attackRow0 = new int[18];
        attackRow0[6] = 1;
        attackRow0[7] = 1;
        attackRow0[8] = 1;
        attackRow0[9] = 1;
        attackRow0[10] = 1;
        attackRow0[11] = 1;
        attackRow0[12] = 2;
        attackRow0[13] = 2;
        attackRow0[14] = 2;
        attackRow0[15] = 2;
        attackRow0[16] = 2;
        attackRow0[17] = 2;
        attack[0] = attackRow0;
        int[] attackRow1 = new int[9];
        attackRow1[3] = 1;
        attackRow1[4] = 1;
        attackRow1[5] = 1;
        attackRow1[6] = 2;
        attackRow1[7] = 2;
        attackRow1[8] = 2;
        attack[1] = attackRow1;
        int[] attackRow2 = new int[9];
        attackRow2[3] = 1;
        attackRow2[4] = 1;
        attackRow2[5] = 1;
        attackRow2[6] = 2;
        attackRow2[7] = 2;
        attackRow2[8] = 2;
        attack[2] = attackRow2;
        int[] attackRow3 = new int[9];
        attackRow3[3] = 1;
        attackRow3[4] = 1;
        attackRow3[5] = 1;
        attackRow3[6] = 2;
        attackRow3[7] = 2;
        attackRow3[8] = 2;
        attack[3] = attackRow3;
        int[] attackRow4 = new int[9];
        attackRow4[3] = 1;
        attackRow4[4] = 1;
        attackRow4[5] = 1;
        attackRow4[6] = 2;
        attackRow4[7] = 2;
        attackRow4[8] = 2;
        attack[4] = attackRow4;
        attackTable = attack;
        int[][] death = new int[5][];
        int[] deathRow0 = new int[10];
        deathRow0[5] = 1;
        deathRow0[6] = 1;
        deathRow0[7] = 1;
        deathRow0[8] = 1;
        deathRow0[9] = 1;
        death[0] = deathRow0;
        death[1] = new int[]{2, 2, 3, 3, 4, 4};
        death[2] = new int[]{2, 2, 3, 3, 4, 4};
        death[3] = new int[]{2, 2, 3, 3, 4, 4};
        death[4] = new int[]{2, 2, 3, 3, 4, 4};
        deathTable = death;
        int[] delays = new int[14];
        delays[9] = 2;
        delays[10] = 2;
        delays[11] = 2;
        delays[12] = 2;
        delays[13] = 2;
        idleDelays = delays;
        deathDelays = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5,
                5, 5, 6, 6, 6, 6, 6, 6};
    }

    public static void cinitclone() {
        Bootstrap.ensure(60);
        initTables();
    }

    /**
     * ownerId is stored first because configure looks the owner up by it.
     */
    public Follower(short petKind, short ownerKey, short rosterType, byte patternParam) {
        ownerId = ownerKey;
        configure(petKind, rosterType, patternParam);
    }

    public final void configure(short petKind, short rosterType, byte patternParam) {
        kind = petKind;
        pattern = patternParam;
        rosterList = rosterType;
        bodyHeight = -1;
        frameWidth = -1;
        nameColor = 5;
        // This value serves only snapToOwner just below. It is reset to 0 afterwards and set again
        // per pattern in the switch.
        anchorY = pattern == 4 ? 15 : (pattern == 3 || pattern == 5 ? 10 : 0);
        // The owner may not exist yet; update then keeps retrying the lookup.
        owner = Character.findCharacter(ownerId, (byte) 0);
        if (owner != null) {
            snapToOwner();
        }

        frameIndex = 0;
        animSpeed = 10;
        state = 0;
        setSpeed(5, 5);
        shadowType = 1;
        anchorY = 0;
        // Cases that return keep their own frameCount. Case 2, and case 21 for other roster lists,
        // break to the shared frameCount of 5 at the end. Unlisted patterns return with no table
        // assigned here.
        switch (pattern) {
            case 0:
                avatarTick = walkSteps;
                avatarFrame = idleDelays;
                frameCount = 9;
                return;
            case 1:
                avatarTick = Monster2.animTableN;
                avatarFrame = Monster2.animTableN[0];
                frameCount = 9;
                return;
            case 2:
                avatarTick = runSteps;
                avatarFrame = runSteps[0];
                break;
            case 3:
            case 5:
                avatarTick = idleTable;
                avatarFrame = idleTable[0];
                frameCount = 6;
                setSpeed(3, 3);
                hitOffset = 10;
                shadowType = -1;
                anchorY = 10;
                return;
            case 4:
                avatarTick = attackTable;
                avatarFrame = attackTable[0];
                frameCount = 3;
                hitOffset = 20;
                anchorY = 15;
                return;
            case 21:
                setSpeed(6, 6);
                avatarTick = deathTable;
                avatarFrame = deathTable[0];
                // Roster lists 55 and 56 swap in the seven-frame deathDelays sequence; 56 also
                // uses shadow type 0 instead of 1.
                if (rosterList == 55 || rosterList == 56) {
                    frameCount = 7;
                    avatarFrame = deathDelays;
                    if (rosterList == 56) {
                        shadowType = 0;
                    }
                    return;
                }
                break;
            default:
                return;
        }
        frameCount = 5;
    }

    // Draws the follower sprite and the owner's name above it.
    public final void drawWidgets(Painter painter) {
        ImageEntry ig = ImageCache.get(rosterList, ImageCache.fireImages, (short) 1000);
        // The shadow is drawn before the owner check, so it shows even while the owner is missing.
        // Path mode 4 or a negative shadowType (patterns 3 and 5) skips it.
        if (GameMap.pathMode != 4 && shadowType >= 0) {
            drawShadow(painter, posX, -3, shadowType);
        }
        if (owner == null) return;
        if (GameMap.pathMode == 4 && owner.state == 4) return;
        int row = state;
        // A state beyond the table's rows falls back to row 0.
        if (row > this.avatarTick.length - 1) {
            row = 0;
        }

        // frameIndex wraps to 0 once past the end of the sequence about to be read: the flat
        // avatarFrame during alternate idle, or the state's row otherwise.
        if (altIdle && state == 0) {
            if (this.frameIndex > this.avatarFrame.length - 1) {
                frameIndex = 0;
            }
        } else if (this.frameIndex > this.avatarTick[row].length - 1) {
            frameIndex = 0;
        }

        if (ig.image != null) {
            int frame;
            // The -1 set by configure marks the strip as not yet measured. Frames are stacked
            // vertically, so a 270-pixel strip with frameCount 9 gives 30-pixel frames.
            if (this.frameWidth < 0) {
                this.bodyHeight = GameImage.scaledHeight(ig.image.image) / this.frameCount;
                this.frameWidth = GameImage.scaledWidth(ig.image.image);
            }

            if (this.altIdle && state == 0) {
                frame = this.avatarFrame[frameIndex];
            } else {
                frame = this.avatarTick[row][frameIndex];
            }

            // State 4 hides the sprite, but the name below is still drawn. Source y is frame times
            // bodyHeight, so frame 3 at 30 pixels reads from y 90. Facing 2 passes transform 2,
            // and a tenth of the owner's elevation lifts the sprite.
            if (this.state != 4) {
                painter.drawRegion(ig.image, 0, frame * this.bodyHeight, this.frameWidth, this.bodyHeight, this.facing == 2 ? 2 : 0, this.posX, this.posY - this.hitOffset - owner.elevation / 10, 33);
            }
        }

        if (GameMap.pathMode != 4) {
            // The name is placed bodyHeight plus 11 pixels above posY minus hitOffset, without the
            // elevation lift the sprite gets.
            InterfaceRenderer.drawTextOutline(painter, owner.name, this.posX, this.posY - this.hitOffset - 1 - this.bodyHeight - 10, 2, (int) nameColor);
        }

    }

    public final void update() {
        if (owner == null) {
            // Retry finding owner every 100 frames
            if (MainCanvas.frameCounter % 100 == 0) {
                owner = Character.findCharacter(ownerId, (byte) 0);
                if (owner != null) {
                    snapToOwner();
                }
            }
        } else {
            // Randomly decide sub-anim for idle; only when state==0
            if (this.frameIndex == 0 && this.state == 0) {
                // The roll happens only at the start of an idle cycle, so a chosen sequence plays
                // through; alternate idle has a 1 in 6 chance.
                if (MathUtil.randomBelow(6) == 0) {
                    altIdle = true;
                } else {
                    altIdle = false;
                }
            }

            // Position advances by the current velocity before the owner and movement checks run.
            this.posX += this.velX;
            this.posY += this.velY;

            invalidateOwnerIfMoved(true);
            tickMovement();
            if (this.path == null) {
                buildPath();
            }

            // Idle picks a destination every frame; state 1 does so only within 24 of its current
            // target, so a walk is not redirected midway.
            if (this.state == 0) {
                chooseDestination();
            } else if (this.state == 1 && Character.distance(posX, posY, targetX, targetY) <= 24) {
                chooseDestination();
            }

            // Alternate idle is cleared in any other state, so drawWidgets reads the state's row.
            if (this.state != 0) {
                altIdle = false;
            }

        }
    }

    // Picks a new target position near the owner, or sticks to the owner's mount in path mode 4.
    private void chooseDestination() {
        // While the owner's frozen is nonzero, target and speed stay unchanged.
        if (owner.frozen != 0) return;
        if (GameMap.pathMode == 4) {
            if (owner.mount != null) {
                // Mount facing 0 puts the follower 30 pixels to the right, any other facing 30 to
                // the left. Setting the target to the position means no walk starts.
                if (owner.mount.facing == 0) {
                    posX = owner.mount.posX + 30;
                } else {
                    posX = owner.mount.posX - 30;
                }
                posY = owner.mount.posY + 1;
                jumpHeight = 5;
                targetX = posX;
                targetY = posY;
                facing = owner.mount.facing;
            }

            if (state == 1) {
                state = 0;
            }
        } else {
            boolean moving = false;
            int dist = Character.distance(posX, posY, owner.posX, owner.posY);
            int roll = MathUtil.randomBelow(100);
            // Speed tiers are checked from far to near: over 250 uses 14, over 150 uses 8, over
            // 100 uses attackStyle. Closer than that, a roll below 2 moves anyway, and beyond 48 a
            // roll below 25 does; distance 60 with roll 10 moves, distance 40 with roll 10 stays.
            if (dist > 250) {
                setSpeed(14, 14);
                moving = true;
            }

            if (!moving && dist > 150) {
                setSpeed(8, 8);
                moving = true;
            }

            if (!moving && dist > 100) {
                setSpeed(attackStyle, attackStyle);
                moving = true;
            }

            if (!moving && roll < 2) {
                setSpeed(attackStyle, attackStyle);
                moving = true;
            }

            if (!moving && dist > 48 && roll < 25) {
                setSpeed(attackStyle, attackStyle);
                moving = true;
            }

            if (moving) {
                // Pick a random destination around the owner
                int attempts = 0;
                int x;
                int y;
                int tile;
                // Up to ten candidates around the owner are tried. The loop stops at tile value 0
                // or 2, and after the tenth attempt the last candidate is used whatever its tile.
                do {
                    attempts++;
                    x = owner.posX + MathUtil.randomSignedRange(12, 48);
                    y = owner.posY + MathUtil.randomSignedRange(12, 24);
                    // In state 1 the vertical offset is fixed: 12 above the owner for attempts 1
                    // to 4, 12 below from attempt 5.
                    if (state == 1) {
                        if (attempts < 5) {
                            y = owner.posY - 12;
                        } else {
                            y = owner.posY + 12;
                        }
                    }
                } while ((tile = MainCanvas.tileMap.getTile(x, y)) != 0
                        && tile != 2
                        && attempts < 10);

                targetX = x;
                targetY = y;
            }
        }
    }

    // Places the follower at the owner's position, offset by anchorY.
    private void snapToOwner() {
        // Target equals position, so no walk is pending right after the snap.
        posX = owner.posX;
        posY = owner.posY - anchorY;
        targetX = owner.posX;
        targetY = owner.posY - anchorY;
        owner.needsRedraw = true;
        // The local player's follower gets name color 0 instead of configure's 5.
        if (owner == GameWorld.localPlayer) {
            nameColor = 0;
        }
    }

    // Switches to state 2 unless already in state 2 or 4.
    public final void setMoveState() {
        // frameIndex resets so the new row starts at its first entry. States 2 and 4 are left
        // alone and keep their animation progress.
        if (state != 2 && state != 4) {
            state = 2;
            frameIndex = 0;
        }
    }

    /**
     * After this, initTables must run again before any Follower is configured or drawn, since
     * configure reads rows of these arrays.
     */
    public static void clears() {
        walkSteps = null;
        runSteps = null;
        idleTable = null;
        attackTable = null;
        deathTable = null;
        idleDelays = null;
        deathDelays = null;
    }
}
