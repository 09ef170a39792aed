package game18;

/**
 * Each frame table has one row per state; row 0 doubles as the idle timing row, and rows 1 and up
 * give sprite frame numbers for that state.
 */
public final class Npc extends Mob {
    public static int[][] idleFrames;
    private static int[][] walkFrames;
    private static int[][] attackFrames;
    private static int[][] castFrames;
    public static int[][] deathFrames;
    private static int[] idleTimings;
    public static int[] frameDelays;

    static {
        Static.regClass(45);
        initStatics();
    }

    //frame templates
    public static void buildTables() {
        // Frame numbers index vertical slices of the sheet, so they must stay below the
        // frameDivisor of every mode that uses the table.
        idleFrames = new int[][]{new int[14], {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6}, {7, 7, 7, 7, 7, 8, 8, 8},
                new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
        idleFrames[0][9] = 1;
        idleFrames[0][10] = 1;
        idleFrames[0][11] = 1;
        idleFrames[0][12] = 1;
        idleFrames[0][13] = 1;
        walkFrames = new int[][]{new int[14], {1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, {1, 1, 4, 4, 4, 4, 4, 4},
                new int[]{1, 1, 1, 1, 1, 1, 1, 1}, new int[]{1, 1, 1, 1, 1, 1, 1, 1}};
        walkFrames[0][9] = 1;
        walkFrames[0][10] = 1;
        walkFrames[0][11] = 1;
        walkFrames[0][12] = 1;
        walkFrames[0][13] = 1;
        attackFrames = new int[][]{new int[24], {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5}, new int[12],
                new int[12], new int[12]};
        attackFrames[0][6] = 1;
        attackFrames[0][7] = 1;
        attackFrames[0][8] = 1;
        attackFrames[0][9] = 1;
        attackFrames[0][10] = 1;
        attackFrames[0][11] = 1;
        attackFrames[0][12] = 2;
        attackFrames[0][13] = 2;
        attackFrames[0][14] = 2;
        attackFrames[0][15] = 2;
        attackFrames[0][16] = 2;
        attackFrames[0][17] = 2;
        attackFrames[0][18] = 1;
        attackFrames[0][19] = 1;
        attackFrames[0][20] = 1;
        attackFrames[0][21] = 1;
        attackFrames[0][22] = 1;
        attackFrames[0][23] = 1;
        attackFrames[2][3] = 1;
        attackFrames[2][4] = 1;
        attackFrames[2][5] = 1;
        attackFrames[2][6] = 2;
        attackFrames[2][7] = 2;
        attackFrames[2][8] = 2;
        attackFrames[2][9] = 1;
        attackFrames[2][10] = 1;
        attackFrames[2][11] = 1;
        attackFrames[3][3] = 1;
        attackFrames[3][4] = 1;
        attackFrames[3][5] = 1;
        attackFrames[3][6] = 2;
        attackFrames[3][7] = 2;
        attackFrames[3][8] = 2;
        attackFrames[3][9] = 1;
        attackFrames[3][10] = 1;
        attackFrames[3][11] = 1;
        attackFrames[4][3] = 1;
        attackFrames[4][4] = 1;
        attackFrames[4][5] = 1;
        attackFrames[4][6] = 2;
        attackFrames[4][7] = 2;
        attackFrames[4][8] = 2;
        attackFrames[4][9] = 1;
        attackFrames[4][10] = 1;
        attackFrames[4][11] = 1;
        castFrames = new int[][]{new int[18], new int[9], new int[9], new int[9], new int[9]};
        castFrames[0][6] = 1;
        castFrames[0][7] = 1;
        castFrames[0][8] = 1;
        castFrames[0][9] = 1;
        castFrames[0][10] = 1;
        castFrames[0][11] = 1;
        castFrames[0][12] = 2;
        castFrames[0][13] = 2;
        castFrames[0][14] = 2;
        castFrames[0][15] = 2;
        castFrames[0][16] = 2;
        castFrames[0][17] = 2;
        castFrames[1][3] = 1;
        castFrames[1][4] = 1;
        castFrames[1][5] = 1;
        castFrames[1][6] = 2;
        castFrames[1][7] = 2;
        castFrames[1][8] = 2;
        castFrames[2][3] = 1;
        castFrames[2][4] = 1;
        castFrames[2][5] = 1;
        castFrames[2][6] = 2;
        castFrames[2][7] = 2;
        castFrames[2][8] = 2;
        castFrames[3][3] = 1;
        castFrames[3][4] = 1;
        castFrames[3][5] = 1;
        castFrames[3][6] = 2;
        castFrames[3][7] = 2;
        castFrames[3][8] = 2;
        castFrames[4][3] = 1;
        castFrames[4][4] = 1;
        castFrames[4][5] = 1;
        castFrames[4][6] = 2;
        castFrames[4][7] = 2;
        castFrames[4][8] = 2;
        deathFrames = new int[][]{new int[10], {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}, {2, 2, 3, 3, 4, 4}};
        deathFrames[0][5] = 1;
        deathFrames[0][6] = 1;
        deathFrames[0][7] = 1;
        deathFrames[0][8] = 1;
        deathFrames[0][9] = 1;
        idleTimings = new int[14];
        idleTimings[9] = 2;
        idleTimings[10] = 2;
        idleTimings[11] = 2;
        idleTimings[12] = 2;
        idleTimings[13] = 2;
        // Delay row used only by sprite kinds 55 and 56 in mode 21.
        frameDelays = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6,
                6, 6, 6, 6, 6};

    }

    public static void initStatics() {
        Class229.add(60);
        buildTables();
    }

    public Npc(short spawnSlot, short npcId, short kind, byte mode) {
        this.npcId = npcId;
        sendEvent(spawnSlot, kind, mode);
    }

    //sets up npc at specified spawn slot w/ mode
    public final void sendEvent(short spawnSlot, short kind, byte mode) {
        this.spawnSlot = spawnSlot;
        this.mode = mode;
        this.spriteKind = kind;
        this.frameStep = -1;
        this.cachedWidth = -1;
        this.shadowSize = 5;
        // snapToSpawn runs here, before attackOffset is assigned below, so it uses whatever
        // attackOffset held before this call.
        this.entity = Actor.findActorAt(npcId, (byte) 0);
        if (this.entity != null) {
            snapToSpawn();
        }
        this.frameIndex = 0;
        this.kind = 10;
        this.state = 0;
        this.setSpeed(5, 5);
        this.drawPriority = 1;
        this.attackOffset = 0;
        // Mode values not listed leave frames, timings and frameDivisor as they were.
        switch (this.mode) {
            case 0:
                this.frames = idleFrames;
                this.timings = idleTimings;
                this.frameDivisor = 9;
                break;
            case 1:
                this.frames = FrameMonster.frameTable;
                this.timings = FrameMonster.frameTable[0];
                this.frameDivisor = 9;
                break;
            case 2:
                this.frames = walkFrames;
                this.timings = walkFrames[0];
                this.frameDivisor = 5;
                break;
            case 3:
            case 5:
                this.frames = attackFrames;
                this.timings = attackFrames[0];
                this.frameDivisor = 6;
                this.setSpeed(3, 3);
                this.heightOffset = 10;
                // A negative drawPriority suppresses the shadow in draw.
                this.drawPriority = -1;
                this.attackOffset = 10;
                break;
            case 4:
                this.frames = castFrames;
                this.timings = castFrames[0];
                this.frameDivisor = 3;
                this.heightOffset = 20;
                this.attackOffset = 15;
                break;
            case 21:
                this.setSpeed(6, 6);
                this.frames = deathFrames;
                this.timings = deathFrames[0];
                if (this.spriteKind == 55 || this.spriteKind == 56) {
                    this.frameDivisor = 7;
                    this.timings = frameDelays;
                    // Kind 56 keeps its shadow (priority 0 is still non-negative) but takes a
                    // lower priority than the default 1.
                    if (this.spriteKind == 56) this.drawPriority = 0;
                } else {
                    this.frameDivisor = 5;
                }
                break;
        }
    }

    // npc-specific draw, with mode-based frame selection and priority handling
    public final void draw(Canvas2D c) {
        ScalableImage sprite;
        final SpriteFrame img = SpriteCache.getSprite(this.spriteKind, SpriteCache.sprites1000, (short) 1000);
        if (TileMap.pathMode != 4 && this.drawPriority >= 0) {
            drawShadow(c, this.x, -3, this.drawPriority);
        }
        if (this.entity == null) {
            return;
        }
        if (TileMap.pathMode == 4 && this.entity.state == 4) {
            return;
        }
        int frameSet;
        // A state with no row of its own falls back to row 0.
        if ((frameSet = this.state) > frames.length-1) {
            frameSet = 0;
        }

        // An idle pause walks the timing row instead of frame row 0, so frameIndex wraps on that
        // row's length.
        if (this.idlePause && this.state == 0) {
            if (this.frameIndex > timings.length-1) {
                this.frameIndex = 0;
            }
        } else if (this.frameIndex > this.frames[frameSet].length-1) {
            this.frameIndex = 0;
        }

        if ((sprite = img.image) != null) {
            // cachedWidth below zero means not yet measured; both sizes are read once, on the
            // first draw with a loaded sprite.
            if (this.cachedWidth < 0) {
                // The sheet stacks frameDivisor frames vertically, e.g. a scaled height of 180
                // with divisor 9 gives 20 px per frame, so frame 3 starts at y 60.
                this.frameStep = ScalableImage.getScaledHeight(sprite.image) / frameDivisor;
                this.cachedWidth = ScalableImage.getScaledWidth(sprite.image);
            }

            int frame;
            if (this.idlePause &&  this.state == 0) {
                frame = this.timings[this.frameIndex];

            } else {
                frame = this.frames[frameSet][this.frameIndex];
            }
            // State 4 draws no sprite, but the name label below is still drawn.
            if (this.state != 4) {
                c.drawRegion(sprite, 0, frame * this.frameStep, this.cachedWidth, this.frameStep,
                        this.orientation == 2 ? 2 : 0, this.x,
                        this.y - this.heightOffset - this.entity.verticalSpeed / 10, 33);
            }
        }

        if (TileMap.pathMode != 4) {
            // The label sits about one frame height plus 11 px above the drawn position.
            PanelRenderer.drawStringWithBorder(c, this.entity.name, this.x,
                    this.y - this.heightOffset - 1 - this.frameStep - 10, 2, (int) this.shadowSize);
        }
    }

    // per-tick update: rebinds the owner actor when missing, otherwise moves and wanders
    public final void update() {
        if (this.entity == null) {
            // With no owner, the lookup is retried only once every 100 ticks.
            if (MainCanvas.tickCounter % 100 == 0) {
                this.entity = Actor.findActorAt(this.npcId, (byte) 0);
                if (this.entity != null) {
                    this.snapToSpawn();
                }
            }

        } else {

            // The pause is rolled only at the start of an idle cycle: it is set when
            // randomBelow(6) returns 0.
            if (this.frameIndex == 0 && this.state == 0) {
                if (Trig.randomBelow(6) == 0) {
                    this.idlePause = true;
                } else {
                    this.idlePause = false;
                }
            }
            this.x += this.dx;
            this.y += this.dy;
            this.updateMotion(true);
            advanceFrame();
            if (this.nextCommand == null) {
                this.pollNextCommand();
            }
            if (this.state == 0) {
                this.wander();
            } else if (this.state == 1 && Actor.distanceBetween(this.x, this.y, this.targetX, this.targetY) <= 24) {
                this.wander();
            }
            if (this.state != 0 && this.idlePause) {
                this.idlePause = false;
            }
        }
    }

    // npc wandering logic - adjust walk speed based on distance from the owner actor, pick a new target near it
    private void wander() {
        // No wandering while the owner is busy.
        if (this.entity.busyTicks != 0) {
            return;
        }
        // path mode 4: stay beside the owner's mount
        if (TileMap.pathMode == 4) {
            if (this.entity.mount != null) {
                if (this.entity.mount.facing == 0) {
                    // The NPC sits 30 px in front of or behind the mount depending on its facing;
                    // the target is set to the same spot so it does not walk away.
                    this.x = this.entity.mount.x + 30;
                } else {
                    this.x = this.entity.mount.x - 30;
                }

                this.y = this.entity.mount.y + 1;
                this.jumpHeight = 5;
                this.targetX = this.x;
                this.targetY = this.y;
                this.orientation = this.entity.mount.facing;
            }
            if (this.state == 1) {
                this.state = 0;
            }
            return;
        }
        // One roll serves both chance checks: a roll below 2 always moves, and rolls 2 to 24 move
        // only when more than 48 px from the owner.
        int moved = 0;
        int dist = Actor.distanceBetween(this.x, this.y, this.entity.x, this.entity.y);
        int roll = Trig.randomBelow(100);
        // Speed tiers by distance to the owner: over 250 px uses 14, over 150 uses 8, otherwise
        // the NPC's own speed.
        if (dist > 250) {
            this.setSpeed(14, 14);
            moved = 1;
        }
        if (moved == 0 && dist > 150) {
            this.setSpeed(8, 8);
            moved = 1;
        }
        if (moved == 0 && dist > 100) {
            this.setSpeed(this.speed, this.speed);
            moved = 1;
        }
        if (moved == 0 && roll < 2) {
            this.setSpeed(this.speed, this.speed);
            moved = 1;
        }
        if (moved == 0 && dist > 48 && roll < 25) {
            this.setSpeed(this.speed, this.speed);
            moved = 1;
        }
        int tries = 0;
        if (moved != 0) {
            int candX;
            int candY;
            int flag;
            // Up to 10 candidates are tried; flags 0 and 2 are accepted, and after the tenth try
            // the last candidate is kept even if unwalkable.
            do {
                ++tries;
                candX = this.entity.x + Trig.randomSignedInRange(12, 48);
                candY = this.entity.y + Trig.randomSignedInRange(12, 24);
                // While walking, the first four tries pin the target 12 px above the owner, later
                // tries 12 px below.
                if (this.state == 1) {
                    if (tries < 5) {
                        candY = this.entity.y - 12;
                    } else {
                        candY = this.entity.y + 12;
                    }
                }
            } while ((flag = MainCanvas.tileMap.getWalkFlag(candX, candY)) != 0 && flag != 2 && tries < 10);

            this.targetX = candX;
            this.targetY = candY;
        }
    }

    // positions npc near assigned actor with attack offset
    private void snapToSpawn() {
        this.x = this.entity.x;
        this.y = this.entity.y - this.attackOffset;
        this.targetX = this.entity.x;
        this.targetY = this.entity.y - this.attackOffset;
        this.entity.hasSpawned = true;
        // shadowSize also feeds the name label's border argument, so the local player's follower
        // uses 0 there too.
        if (this.entity == GameScene.localPlayer) {
            this.shadowSize = 0;
        }
    }

    public final void onHitHook() {
        // A hit while already in state 2 or 4 does not restart the animation.
        if (state != 2 && state != 4) {
            this.state = 2;
            this.frameIndex = 0;
        }
    }

    /**
     * After this, initStatics must run again before any Npc is built or drawn.
     */
    public static void clears() {
        idleFrames = null;
        walkFrames = null;
        attackFrames = null;
        castFrames = null;
        deathFrames = null;
        idleTimings = null;
        frameDelays = null;
    }
}
