/*
 * Animated companion that locates a character by location index, stays attached to it, wanders
 * around it and draws one frame of a vertically stacked sprite sheet each paint. The constructor
 * and spawnEffect pick a frame table, frame count and offsets from the mode. reset is the per-tick
 * update: it moves, advances frames and chooses new roam destinations through pickRoamTarget.
 * renderWidgets reads the resulting state, frameIndex and table to draw shadow, frame and label.
 * The static tables are built when the class loads and set to null by clears.
 */
package game12;

public final class Sprite
        extends Monster {
    public static int[][] idleFrames;
    private static int[][] walkFrames;
    private static int[][] runFrames;
    private static int[][] attackFrames;
    public static int[][] deathFrames;
    private static int[] idleStep;
    public static int[] pauseFrames;

    static {
        // Runs when the class loads, so the frame tables exist before any instance is built.
        Static.regClass(45);
        initStatics();
    }

    /**
     * Each row of a frame table is chosen by state and each entry is a sheet frame index per
     * frameIndex step. For example, idleFrames[0] shows frame 0 for nine steps and then frame 1
     * for five.
     */
    public static void initTables3() {
        idleFrames = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                {3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6},
                {7, 7, 7, 7, 7, 8, 8, 8},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 2},
                {2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
        walkFrames = new int[][]{{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                {1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3},
                {1, 1, 4, 4, 4, 4, 4, 4},
                {1, 1, 1, 1, 1, 1, 1, 1},
                {1, 1, 1, 1, 1, 1, 1, 1}};
        runFrames = new int[][]{{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1},
                {3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5},
                {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1},
                {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1},
                {0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}};
        attackFrames = new int[][]{{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2},
                {0, 0, 0, 1, 1, 1, 2, 2, 2},
                {0, 0, 0, 1, 1, 1, 2, 2, 2},
                {0, 0, 0, 1, 1, 1, 2, 2, 2},
                {0, 0, 0, 1, 1, 1, 2, 2, 2}};
        deathFrames = new int[][]{{0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                {2, 2, 3, 3, 4, 4},
                {2, 2, 3, 3, 4, 4},
                {2, 2, 3, 3, 4, 4},
                {2, 2, 3, 3, 4, 4}};
        // Row used in place of the table while sleeping in state 0 (mode 0).
        idleStep = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2};
        pauseFrames = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
    }

    public static void initStatics() {
        // initStatics is also the way to rebuild the tables after clears.
        Loader.addValue(60);
        Sprite.initTables3();
    }

    public Sprite(short npcId2, short locIndex2, short spriteId2, byte mode2) {
        this.locIndex = locIndex2;
        this.spawnEffect(npcId2, spriteId2, mode2);
    }

    /**
     * Reinitialises an existing object for a new effect. spriteStep is reset to -1 so
     * renderWidgets measures the new sprite on its next draw.
     */
    public final void spawnEffect(short npcId2, short spriteId2, byte mode2) {
        this.npcId = npcId2;
        this.mode = mode2;
        this.spriteId = spriteId2;
        this.spriteStep = -1;
        this.spriteWidth = -1;
        this.shadowSize = 5;
        // A missing target is retried later by reset every 100 ticks.
        this.target = Character2.findByType(this.locIndex, (byte) 0);
        if (this.target != null) {
            this.attachToTarget();
        }
        this.frameIndex = 0;
        this.moveSpeed = 10;
        this.state = 0;
        this.setHitbox(5, 5);
        this.direction = 1;
        this.baseOffset = 0;
        // Modes 2 and 21 fall out of the switch to the shared divisor of 5 below. Any unlisted
        // mode returns without assigning frameTable or frameRow.
        switch (this.mode) {
            case 0: {
                this.frameTable = idleFrames;
                this.frameRow = idleStep;
                this.frameDivisor = 9;
                return;
            }
            case 1: {
                this.frameTable = Monster3.swimFrames;
                this.frameRow = Monster3.swimFrames[0];
                this.frameDivisor = 9;
                return;
            }
            case 2: {
                this.frameTable = Sprite.walkFrames;
                this.frameRow = Sprite.walkFrames[0];
                break;
            }
            case 3:
            case 5: {
                this.frameTable = Sprite.runFrames;
                this.frameRow = Sprite.runFrames[0];
                this.frameDivisor = 6;
                this.setHitbox(3, 3);
                this.lift = 10;
                this.direction = -1;
                this.baseOffset = 10;
                // Attaches again because the earlier attach used baseOffset 0; this one places the
                // sprite 10 above the target.
                if (this.target != null) {
                    this.attachToTarget();
                }
                return;
            }
            case 4: {
                this.frameTable = Sprite.attackFrames;
                this.frameRow = Sprite.attackFrames[0];
                this.frameDivisor = 3;
                this.lift = 20;
                this.baseOffset = 15;
                // Attaches again so the new baseOffset of 15 applies.
                if (this.target != null) {
                    this.attachToTarget();
                }
                return;
            }
            case 21: {
                this.setHitbox(6, 6);
                this.frameTable = Sprite.deathFrames;
                this.frameRow = Sprite.deathFrames[0];
                // Sprites 55 and 56 use a 7-frame sheet and the pauseFrames row; other sprites
                // fall through to divisor 5.
                if (this.spriteId != 55 && this.spriteId != 56) break;
                this.frameDivisor = 7;
                this.frameRow = Sprite.pauseFrames;
                // Only sprite 56 switches direction to 0; 55 keeps 1.
                if (this.spriteId != 56) return;
                this.direction = 0;
                return;
            }
            default: {
                return;
            }
        }
        this.frameDivisor = 5;
    }

    @Override
    public final void renderWidgets(CanvasPainter painter) {
        SpriteHandle spriteHandle = SpriteCache.getSprite(this.spriteId, SpriteCache.fireImages, (short) 1000);
        // Modes 3 and 5 set direction to -1, which suppresses the shadow.
        if (WorldMap.pathMode != 4 && this.direction >= 0) {
            this.drawShadow(painter, this.posX, -3, this.direction);
        }
        if (this.target == null) {
            return;
        }
        if (WorldMap.pathMode == 4 && this.target.state == 4) {
            return;
        }
        int n = this.state;
        // States without a row fall back to row 0. For example, state 7 with a 5-row table uses
        // row 0.
        if (n > this.frameTable.length - 1) {
            n = 0;
        }
        // frameIndex wraps to 0 once past the end of the row being played, so advanceFrame may
        // overrun by one.
        if (this.sleeping && this.state == 0) {
            if (this.frameIndex > this.frameRow.length - 1) {
                this.frameIndex = 0;
            }
        } else if (this.frameIndex > this.frameTable[n].length - 1) {
            this.frameIndex = 0;
        }
        if (spriteHandle.sprite != null) {
            int frame;
            if (this.spriteStep < 0) {
                // The sheet height divided by the frame count gives one frame's height. For
                // example, a 90-pixel sheet with divisor 9 gives a 10-pixel step, and frame 3
                // starts at y 30.
                this.spriteStep = GameImage.scaledHeight(spriteHandle.sprite.image) / this.frameDivisor;
                this.spriteWidth = GameImage.scaledWidth(spriteHandle.sprite.image);
            }
            if (this.sleeping && this.state == 0) {
                frame = this.frameRow[this.frameIndex];
            } else {
                frame = this.frameTable[n][this.frameIndex];
            }
            // State 4 draws nothing but the label.
            if (this.state != 4) {
                // Copies one frame-high strip starting at frame times spriteStep, mirrored with
                // flag 2 when facingSide is 2. It is raised by lift and by a tenth of the target's
                // height2.
                painter.drawRegion(spriteHandle.sprite, 0, frame * this.spriteStep, this.spriteWidth, this.spriteStep, this.facingSide == 2 ? 2 : 0, this.posX, this.posY - this.lift - this.target.height2 / 10, 33);
            }
        }
        if (WorldMap.pathMode != 4) {
            // The label sits above the frame's top edge; shadowSize is 0 when following the
            // player.
            InterfaceRenderer.drawTextDimmed(painter, this.target.label, this.posX, this.posY - this.lift - 1 - this.spriteStep - 10, 2, (int) this.shadowSize);
        }
    }

    @Override
    public final void reset() {
        if (this.target == null) {
            // Without a target the search repeats only once every 100 ticks and the update is
            // otherwise skipped.
            if (MainCanvas.tickCounter % 100 == 0) {
                this.target = Character2.findByType(this.locIndex, (byte) 0);
                if (this.target != null) {
                    this.attachToTarget();
                }
            }
            return;
        }
        // Sleep is decided only at the start of an idle cycle, with a 1-in-6 chance, so a cycle
        // plays wholly from one row.
        if (this.frameIndex == 0 && this.state == 0) {
            if (MathUtil.nextInt(6) == 0) {
                this.sleeping = true;
            } else {
                this.sleeping = false;
            }
        }
        this.posX += this.velX;
        this.posY += this.velY;
        this.advanceFrame(true);
        this.moveToward();
        // Queued actions are taken only once the current path has been used up.
        if (this.path == null) {
            this.dequeueAction();
        }
        if (this.state == 0) {
            this.pickRoamTarget();
        } else if (this.state == 1 && Character2.distanceSquaredTo(this.posX, this.posY, this.destX, this.destY) <= 24) {
            this.pickRoamTarget();
        }
        // Sleeping applies only to state 0, so any other state clears it.
        if (this.state != 0 && this.sleeping) {
            this.sleeping = false;
        }
    }

    private void pickRoamTarget() {
        // A nonzero hidden flag on the target freezes roaming.
        if (this.target.hidden != 0) {
            return;
        }
        // In path mode 4 the sprite is pinned 30 pixels to one side of the target's owner, with
        // destination equal to position, and state 1 is dropped back to 0.
        if (WorldMap.pathMode == 4) {
            if (this.target.owner != null) {
                if (this.target.owner.facingSide == 0) {
                    this.posX = this.target.owner.posX + 30;
                } else {
                    this.posX = this.target.owner.posX - 30;
                }
                this.posY = this.target.owner.posY + 1;
                this.pauseTimer = 5;
                this.destX = this.posX;
                this.destY = this.posY;
                this.facingSide = this.target.owner.facingSide;
            }
            if (this.state == 1) {
                this.state = 0;
            }
            return;
        }
        // Squared distance to the target decides whether and with what setHitbox value to move.
        // For example, 200 fails the 250 test and matches 150, giving setHitbox(8, 8). At 60 it
        // moves only if the roll is under 25; at 40, only if under 2.
        int n = Character2.distanceSquaredTo(this.posX, this.posY, this.target.posX, this.target.posY);
        int n2 = MathUtil.nextInt(100);
        boolean bl = false;
        if (!bl && n > 250) {
            this.setHitbox(14, 14);
            bl = true;
        }
        if (!bl && n > 150) {
            this.setHitbox(8, 8);
            bl = true;
        }
        if (!bl && n > 100) {
            this.setHitbox(this.idleSpeed, this.idleSpeed);
            bl = true;
        }
        if (!bl && n2 < 2) {
            this.setHitbox(this.idleSpeed, this.idleSpeed);
            bl = true;
        }
        if (!bl && n > 48 && n2 < 25) {
            this.setHitbox(this.idleSpeed, this.idleSpeed);
            bl = true;
        }
        int tries = 0;
        if (bl) {
            int n3;
            int n4;
            int tile;
            // up to 10 tries for a free tile; the last pick is taken either way
            do {
                tries++;
                n3 = this.target.posX + MathUtil.nextSignedInRange(12, 48);
                n4 = this.target.posY + MathUtil.nextSignedInRange(12, 24);
                if (this.state == 1) {
                    // In state 1 the y offset is fixed at 12 above the target for the first four
                    // tries, then 12 below.
                    n4 = tries < 5 ? this.target.posY - 12 : this.target.posY + 12;
                }
            } while ((tile = MainCanvas.mapRenderer.getTileAt(n3, n4)) != 0 && tile != 2 && tries < 10);
            this.destX = n3;
            this.destY = n4;
        }
    }

    /**
     * Puts both position and destination at the target, raised by baseOffset, and sets the
     * target's followed flag.
     */
    private void attachToTarget() {
        this.posX = this.target.posX;
        this.posY = this.target.posY - this.baseOffset;
        this.destX = this.target.posX;
        this.destY = this.target.posY - this.baseOffset;
        this.target.followed = true;
        if (this.target == GameScene2.player) {
            this.shadowSize = 0;
        }
    }

    /**
     * Enters state 2 and restarts its frames unless already in state 2 or 4, so a running state-2
     * sequence is not restarted.
     */
    @Override
    public final void resetState() {
        if (this.state != 2 && this.state != 4) {
            this.state = 2;
            this.frameIndex = 0;
        }
    }

    /**
     * After this, spawnEffect and renderWidgets need initStatics to have run again.
     */
    public static void clears() {
        Sprite.idleFrames = null;
        Sprite.walkFrames = null;
        Sprite.runFrames = null;
        Sprite.attackFrames = null;
        Sprite.deathFrames = null;
        Sprite.idleStep = null;
        Sprite.pauseFrames = null;
    }
}
