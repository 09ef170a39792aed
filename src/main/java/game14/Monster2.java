/*
 * Builds per-state animation tables shared by every instance, configures one monster's look from
 * an ItemDef, runs its per-tick behaviour and draws it. Each table has five rows, indexed by the
 * monster's state, and each row lists, per animation tick, which frame of a vertical sprite strip
 * to show. setSpawn picks a table and a matching frameCount, and drawFrame divides the strip
 * height by that count to find one frame's height. clearState advances timers, movement and the
 * effects list of trail particles; drawOverlay renders those particles, the body, an optional item
 * overlay and the health bar. The static initializer builds the tables before any instance exists,
 * and clears drops them.
 */
package game14;

public final class Monster2 extends Monster {
    /**
     * Set only by category 12 in setSpawn; while true, drawOverlay lifts the body 30 pixels
     * through hoverOffset.
     */
    private boolean shielded = false;

    /**
     * 0 spawns nothing, 1 emits effect 116 on a fixed 15-tick rhythm, 2 emits effect 117 at
     * random; set in setSpawn by category and sprite or id.
     */
    private byte effectMode = 0;
    /**
     * Index of the current square frame in the item overlay strip, wrapped against the overlay's
     * scale.
     */
    private int overlayFrame = 0;
    /**
     * GameCanvas.frameCount when overlayFrame last advanced; the gap to the current count decides
     * when it moves on.
     */
    private int overlayFrameTime = 0;
    /**
     * Row r of each table serves state r, and entry t of that row is the strip frame index shown
     * at frameTick t.
     */
    public static int[][] walkFramesA;
    public static int[][] walkFramesB;
    public static int[][] walkFramesC;
    private static int[][] type2Frames;
    public static int[][] attackFramesB;
    public static int[][] attackFramesC;
    private static int[][] hurtFrames;
    private static int[][] type6Frames;
    private static int[][] type9Frames;
    private static int[][] idleFrames;
    private static int[][] type10Frames;
    private static int[][] castFrames;
    private static int[][] bossFramesA;
    public static int[][] bossFramesB;
    private static int[][] bossFramesC;
    private static int[][] flyFrames;
    private static int[][] type18Frames;
    public static int[][] type19Frames;
    private static int[][] staticFrames;
    public static int[][] summonFrames;

    /**
     * Each table's largest index is one below the frameCount that setSpawn pairs with it. For
     * example, walkFramesC goes up to 4 with frameCount 5, and type2Frames goes up to 7 with
     * frameCount 8, so lookups stay inside the strip. Unset entries of a new int[] are 0, so each
     * sparse row starts on frame 0.
     */
    public static void initFrameTables() {
        // Row 0 works out to {0,0,0,0,1,1}: frame 0 for four ticks, then frame 1 for two, then the
        // row repeats.
        int[][] table = new int[5][];
        int[] walkRowA = new int[6];
        walkRowA[5] = 1;
        walkRowA[4] = 1;
        table[0] = walkRowA;
        walkRowA = new int[6];
        walkRowA[1] = 1;
        walkRowA[0] = 1;
        walkRowA[5] = 2;
        walkRowA[4] = 2;
        table[1] = walkRowA;
        table[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
        table[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        table[4] = new int[]{4, 4, 4, 4, 4, 4};
        walkFramesA = table;
        table = new int[5][];
        int[] walkRowB = new int[8];
        walkRowB[7] = 1;
        walkRowB[6] = 1;
        walkRowB[5] = 1;
        table[0] = walkRowB;
        table[1] = new int[]{2, 2, 3, 3, 4, 4};
        table[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
        table[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        table[4] = new int[]{6, 6, 6, 6, 6, 6};
        walkFramesB = table;
        table = new int[5][];
        int[] walkRowC = new int[10];
        walkRowC[9] = 1;
        walkRowC[8] = 1;
        walkRowC[7] = 1;
        table[0] = walkRowC;
        table[1] = new int[]{1, 1, 1, 2, 2, 2};
        table[2] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
        table[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        table[4] = new int[]{4, 4, 4, 4, 4, 4};
        walkFramesC = table;
        table = new int[5][];
        int[] type2Row = new int[8];
        type2Row[7] = 1;
        type2Row[6] = 1;
        type2Row[5] = 1;
        table[0] = type2Row;
        table[1] = new int[]{2, 2, 3, 3, 4, 4, 5, 5};
        table[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
        table[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        table[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        type2Frames = table;
        table = new int[5][];
        int[] attackRowB = new int[12];
        attackRowB[11] = 1;
        attackRowB[10] = 1;
        attackRowB[9] = 1;
        attackRowB[8] = 1;
        attackRowB[7] = 1;
        table[0] = attackRowB;
        table[1] = new int[]{2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
        table[2] = new int[]{6, 6, 6, 6, 5, 5, 5, 5};
        table[3] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        table[4] = new int[]{7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        attackFramesB = table;
        table = new int[5][];
        int[] attackRowC = new int[10];
        attackRowC[9] = 1;
        attackRowC[8] = 1;
        attackRowC[7] = 1;
        table[0] = attackRowC;
        table[1] = new int[]{2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
        table[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
        table[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        table[4] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        attackFramesC = table;
        table = new int[5][];
        int[] hurtRow = new int[10];
        hurtRow[9] = 1;
        hurtRow[8] = 1;
        hurtRow[7] = 1;
        table[0] = hurtRow;
        table[1] = new int[]{3, 3, 3, 3, 2, 2, 2, 2};
        table[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
        table[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        table[4] = new int[]{5, 5, 5, 5, 5, 5};
        hurtFrames = table;
        table = new int[5][];
        int[] type6Row = new int[6];
        type6Row[5] = 1;
        type6Row[4] = 1;
        table[0] = type6Row;
        table[1] = new int[]{3, 3, 2, 2, 1, 1};
        table[2] = new int[]{3, 3, 3, 3, 4, 4, 4, 4};
        table[3] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        table[4] = new int[]{5, 5, 5, 5, 5, 5};
        type6Frames = table;
        table = new int[5][];
        int[] type9Row = new int[12];
        type9Row[11] = 1;
        type9Row[10] = 1;
        type9Row[9] = 1;
        type9Row[8] = 1;
        table[0] = type9Row;
        type9Row = new int[6];
        type9Row[5] = 1;
        type9Row[4] = 1;
        table[1] = type9Row;
        table[2] = new int[]{2, 2, 2, 3, 3, 3, 3};
        table[3] = new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        table[4] = new int[]{4, 4, 4, 4, 4, 4};
        type9Frames = table;
        // Frames 0 and 1 only, matching frameCount 2 for category 8: rows 0 to 2 hold frame 0 and
        // rows 3 and 4 hold frame 1.
        idleFrames = new int[][]{new int[6], new int[6], new int[6],
                {1, 1, 1, 1, 1, 1}, {1, 1, 1, 1, 1, 1}};
        table = new int[5][];
        int[] type10Row = new int[6];
        table[0] = type10Row;
        type10Row = new int[6];
        type10Row[5] = 1;
        type10Row[4] = 1;
        table[1] = type10Row;
        table[2] = new int[]{1, 1, 1, 2, 2, 2};
        table[3] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        table[4] = new int[]{3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        type10Frames = table;
        table = new int[5][];
        int[] sharedRow = new int[8];
        sharedRow[7] = 1;
        sharedRow[6] = 1;
        sharedRow[5] = 1;
        table[0] = sharedRow;
        table[1] = new int[]{2, 2, 3, 3, 4, 4, 3, 3};
        table[2] = new int[]{5, 5, 5, 5, 4, 4, 4, 4};
        table[3] = new int[]{6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        table[4] = new int[]{6, 6, 6, 6, 6, 6};
        castFrames = table;
        // All five rows share {0,0,0,0,1,1,1,1,2,2,3,3,2,2,1,1}, so category 14 plays the same
        // 16-tick cycle whatever its state.
        table = new int[5][];
        sharedRow = new int[16];
        sharedRow[15] = 1;
        sharedRow[14] = 1;
        sharedRow[13] = 2;
        sharedRow[12] = 2;
        sharedRow[11] = 3;
        sharedRow[10] = 3;
        sharedRow[9] = 2;
        sharedRow[8] = 2;
        sharedRow[7] = 1;
        sharedRow[6] = 1;
        sharedRow[5] = 1;
        sharedRow[4] = 1;
        table[0] = sharedRow;
        sharedRow = new int[16];
        sharedRow[15] = 1;
        sharedRow[14] = 1;
        sharedRow[13] = 2;
        sharedRow[12] = 2;
        sharedRow[11] = 3;
        sharedRow[10] = 3;
        sharedRow[9] = 2;
        sharedRow[8] = 2;
        sharedRow[7] = 1;
        sharedRow[6] = 1;
        sharedRow[5] = 1;
        sharedRow[4] = 1;
        table[1] = sharedRow;
        sharedRow = new int[16];
        sharedRow[15] = 1;
        sharedRow[14] = 1;
        sharedRow[13] = 2;
        sharedRow[12] = 2;
        sharedRow[11] = 3;
        sharedRow[10] = 3;
        sharedRow[9] = 2;
        sharedRow[8] = 2;
        sharedRow[7] = 1;
        sharedRow[6] = 1;
        sharedRow[5] = 1;
        sharedRow[4] = 1;
        table[2] = sharedRow;
        sharedRow = new int[16];
        sharedRow[15] = 1;
        sharedRow[14] = 1;
        sharedRow[13] = 2;
        sharedRow[12] = 2;
        sharedRow[11] = 3;
        sharedRow[10] = 3;
        sharedRow[9] = 2;
        sharedRow[8] = 2;
        sharedRow[7] = 1;
        sharedRow[6] = 1;
        sharedRow[5] = 1;
        sharedRow[4] = 1;
        table[3] = sharedRow;
        sharedRow = new int[16];
        sharedRow[15] = 1;
        sharedRow[14] = 1;
        sharedRow[13] = 2;
        sharedRow[12] = 2;
        sharedRow[11] = 3;
        sharedRow[10] = 3;
        sharedRow[9] = 2;
        sharedRow[8] = 2;
        sharedRow[7] = 1;
        sharedRow[6] = 1;
        sharedRow[5] = 1;
        sharedRow[4] = 1;
        table[4] = sharedRow;
        bossFramesA = table;
        table = new int[5][];
        int[] bossRowB = new int[8];
        bossRowB[7] = 1;
        bossRowB[6] = 1;
        bossRowB[5] = 1;
        table[0] = bossRowB;
        table[1] = new int[]{1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
        table[2] = new int[]{4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
        table[3] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
        table[4] = new int[]{8, 8, 8, 8, 8, 8, 8, 8, 8};
        bossFramesB = table;
        // Row 0 is eight zeros, so state 0 shows a still first frame.
        bossFramesC = new int[][]{
                new int[8],
                {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2},
                {3, 3, 3, 4, 4, 4, 4, 4},
                {5, 5, 5, 5, 5, 5, 5, 5},
                {5, 5, 5, 5, 5, 5, 5, 5},
        };
        table = new int[5][];
        int[] flyRow = new int[8];
        flyRow[7] = 2;
        flyRow[6] = 2;
        flyRow[5] = 2;
        flyRow[4] = 2;
        table[0] = flyRow;
        table[1] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        table[2] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        table[3] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        table[4] = new int[]{1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        flyFrames = table;
        table = new int[5][];
        int[] type18Row = new int[8];
        type18Row[7] = 1;
        type18Row[6] = 1;
        type18Row[5] = 1;
        type18Row[4] = 1;
        table[0] = type18Row;
        table[1] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        table[2] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        table[3] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        table[4] = new int[]{1, 1, 2, 2, 1, 1, 3, 3};
        type18Frames = table;
        // Only row 4 moves off frame 0. drawOverlay draws category 19 separately in state 4, which
        // is the row holding frame 1.
        type19Frames = new int[][]{
                new int[4],
                new int[4],
                new int[4],
                new int[4],
                {1, 1, 1, 1},
        };
        // Every row is frame 0, matching frameCount 1 for category 20.
        staticFrames = new int[][]{new int[4], new int[4], new int[4], new int[4], new int[4]};
        // Not assigned by setSpawn here; each row cycles frames 1 to 3 over 12 ticks.
        summonFrames = new int[][]{{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1},
                {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
    }

    /**
     * Registers loader entry 48 first, then fills the tables.
     */
    public static void initStatics() {
        Loader.add(48);
        initFrameTables();
    }

    static {
        // Runs once when the class loads, so the tables exist before the constructor can call
        // setSpawn.
        Static.regClass(39);
        initStatics();
    }

    /**
     * Sets home and current position to (x, y) and takes targetId from def.id. Size and body
     * offset depend on the path mode. Full configuration happens only if def is already loaded;
     * otherwise initialized stays as the base class left it, and drawOverlay shows a placeholder.
     */
    public Monster2(short type, int x, int y, ItemDef def) {
        super(type, x, y);
        spawnTime = GameCanvas.lastFrameTime;
        kind = 1;
        animDelay = 6;
        targetId = def.id;
        typeId = type;
        homeX = x;
        homeY = y;
        posX = x;
        posY = y;
        facing = 0;
        // Negative frame size signals drawFrame to measure the sprite strip on first draw.
        frameHeight = -1;
        frameWidth = -1;
        baseFrame = 5;
        bodyOffset = 0;
        // Path mode 4 gets a 3x3 size and lifts the body by 12; every other mode uses 4x4.
        if (TileMap.pathMode == 4) {
            super.setSize(3, 3);
            this.bodyOffset = -12;
        } else {
            super.setSize(4, 4);
        }

        roamRadius = 60;
        // A random 100 to 150. clearState adds it to the frame counter, so effect timing differs
        // between monsters.
        idleDelay = TrigMath.randomRange(100, 150);
        wanderRange = 80;
        this.longDelay = 2000;
        this.shortDelay = 30;
        if (def.loaded) {
            this.setSpawn(def);
        }

        // Runs after setSpawn, so any reset sees the category and tables already chosen.
        this.resetMovement();
    }

    /**
     * Draws a placeholder sprite until setSpawn has run. After that it picks the animation row,
     * keeps frameTick inside it and draws shadow, particles, body, the optional item overlay and
     * the health bar. Hidden monsters still get the category 19 death frame.
     */
    public final void drawOverlay(Painter painter) {
        if (!initialized) {
            painter.drawImage(WidgetRenderer.cachedSprite46, posX, posY, 33);
        } else {
            SpriteFrame frame;
            int row;
            // States beyond the table fall back to row 0; state 4 is never remapped. With five
            // rows, state 6 draws row 0.
            if ((row = state) > frameTable.length - 1 && state != 4) {
                row = 0;
            }

            // Rows have different lengths, so a tick valid in one state can overrun the next. A
            // tick of 12 from a 14-entry row restarts at 0 when the row has 8 entries.
            if (frameTick > frameTable[row].length - 1) {
                frameTick = 0;
            }

            // Category 19 draws its body here only in state 4 and always resets hoverOffset, so an
            // earlier lift does not carry over.
            if (category == 19) {
                if (state == 4) {
                    if (this.shadowSize >= 0) {
                        this.drawShadow(painter, posX, shadowOffset, this.shadowSize);
                    }

                    if ((frame = SpriteLoader.loadFrame(spriteId, SpriteLoader.cache, (short) 1000))
                            != null && frame.image != null) {
                        drawFrame(painter, frame, row);
                    }
                }

                this.hoverOffset = 0;
            }

            // The next two lines take the particles that clearState creates and ages. frameCount /
            // 2 gives sheet frames 0 to 2, and spriteFrame holds the facing chosen at creation.
            if (!this.hidden) {
                drawStatusIcon(painter, -4);
                if (TileMap.pathMode == 4 && !GameCanvas.lowGraphic) {
                    for (int i = 0; i < this.effects.size(); ++i) {
                        MovingSprite particle = (MovingSprite) this.effects.get(i);
                        Unit.spareSheetA.drawFrame(particle.frameCount / 2, particle.x, particle.y,
                                particle.spriteFrame, 3, painter);
                    }
                }

                frame = SpriteLoader.loadFrame(spriteId, SpriteLoader.cache, (short) 1000);
                // hoverOffset is never reset here for other categories, so once set to 30 it stays
                // for shielded monsters.
                if (this.shielded) {
                    this.hoverOffset = 30;
                }

                if (this.shadowSize >= 0) {
                    this.drawShadow(painter, posX, shadowOffset, this.shadowSize);
                }

                // The overlay below appears only for category 19 with sprite 58 while GameScene2
                // has an active item, drawn 30 pixels above the monster.
                if (frame.image != null) {
                    drawFrame(painter, frame, row);
                    if (category == 19 && spriteId == 58 && GameScene2.activeItem != null) {
                        SpriteFrame overlay;
                        if ((overlay = Item2.findRecord(GameScene2.activeItem.recordId)) != null
                                && overlay.image != null) {
                            // A scale of -1 means not yet computed; refreshScale fills it before
                            // the value is used as a frame count.
                            if (overlay.scale == -1) {
                                overlay.refreshScale();
                            }

                            // A scale of 0 or 1 means a single image, drawn whole with no timer.
                            if (overlay.scale <= 1) {
                                painter.drawImage(overlay.image, posX, posY - 30, 3);
                            } else {
                                // the overlay frames are stacked vertically and advanced on a timer
                                int delay;
                                // The last overlay frame is held for 15 ticks and the others for
                                // 3, then the sequence wraps to 0. The hold and the wrap both use
                                // the overlay's scale.
                                if (this.overlayFrame >= overlay.scale - 1) {
                                    delay = 15;
                                } else {
                                    delay = 3;
                                }

                                // The absolute difference handles a frame counter that has moved
                                // backwards. With scale 4, frames 0 to 2 each advance after more
                                // than 3 counts, frame 3 after more than 15, and frame 3 then
                                // wraps to 0.
                                if (TrigMath.absValue(GameCanvas.frameCount - this.overlayFrameTime)
                                        > delay) {
                                    ++this.overlayFrame;
                                    if (this.overlayFrame >= overlay.scale) {
                                        this.overlayFrame = 0;
                                    }

                                    this.overlayFrameTime = GameCanvas.frameCount;
                                }

                                // Overlay frames are square: each is frameWidth tall, so frame n
                                // starts at y = n * frameWidth.
                                painter.drawRegion(overlay.image, 0, this.overlayFrame * overlay.frameWidth,
                                        overlay.frameWidth, overlay.frameWidth, 0, posX, posY
                                                - 30, 3);
                            }
                        }
                    }
                }

                drawHealthBar(painter);
            }
        }
    }

    /**
     * Draws one frame of the vertical strip chosen by frameTable[row][frameTick]. The frame's top
     * edge is the index times frameHeight.
     */
    private void drawFrame(Painter painter, SpriteFrame frame, int row) {
        // First call only. For example, a 40-wide, 200-tall strip with frameCount 5 gives 40x40
        // frames. This stays fixed even if setSpawn later changes frameCount.
        if (this.frameWidth < 0) {
            this.frameHeight = SpriteImage.unscaledHeight(frame.image.image) / this.frameCount;
            this.frameWidth = SpriteImage.unscaledWidth(frame.image.image);
        }

        int frameIndex = frameTable[row][frameTick];
        // Facing 2 passes transform 2 to drawRegion; category 19 always draws untransformed.
        int transform = this.facing == 2 ? 2 : 0;
        if (isSpecialType()) {
            transform = 0;
        }

        // blinks during the last frames of the death animation
        if (state != 4 || this.deathTimer < this.deathDuration - 6 || this.deathTimer % 2 == 0
                || isSpecialType()) {
            // In state 4, once deathTimer reaches deathDuration - 6, odd timer values skip the
            // draw. With a duration of 30, ticks 24 onward draw only on even values.
            painter.drawRegion(frame.image, 0, frameIndex * this.frameHeight, this.frameWidth, this.frameHeight,
                    transform, posX, posY - this.hoverOffset - this.bounceTimer, 33);
        }
    }

    /**
     * Per-tick update. It runs the base and bookkeeping steps, emits effects, then moves the
     * monster by category. It then pulls it back toward home, applies the tile underneath, ages
     * and spawns trail particles, and finally calls chase.
     */
    public final void clearState() {
        super.clearState();
        this.updateHealth();
        this.updateTimers();
        this.checkRespawn();
        this.dissolve();
        this.setVisible(false);
        // Dead monsters (state 4) skip effects and movement but still get the home checks, tile
        // update and particle aging below.
        if (this.state != 4) {
            if (this.effectMode > 0) {
                if (this.effectMode == 1) {
                    // Checks 0 and 15 on the same modulo 30 split the cycle, so variants 0 and 1
                    // alternate every 15 frames from mid-body height.
                    if ((GameCanvas.frameCount + this.idleDelay) % 30 == 0) {
                        GameScene2.spawnEffect((short) 116, 0, posX, posY - this.frameHeight
                                / 2, (byte) this.facing, this);
                    }

                    if ((GameCanvas.frameCount + this.idleDelay) % 30 == 15) {
                        GameScene2.spawnEffect((short) 116, 1, posX, posY - this.frameHeight
                                / 2, (byte) this.facing, this);
                    }
                } else if (this.effectMode == 2) {
                    // Walking (state 1) always passes the first gate, other states pass one time
                    // in four; then a coin flip. A walker therefore emits about half the time, and
                    // others about one time in eight.
                    if (this.state == 1 || TrigMath.randomBelow(4) == 0) {
                        if (TrigMath.randomBelow(2) == 0) {
                            GameScene2.spawnEffect((short) 117, 0, posX
                                    + TrigMath.randomNonZero(10), posY, (byte) this.facing, this);
                        }
                    }
                }
            }

            if (this.state != 3 && this.state != 2) {
                // States 2 and 3 do no movement. A pause freezes the monster and zeroes its
                // offset. Categories 8, 9, 14 and 20 step only toward moveTarget and return to
                // home when not blocked; all others patrol, follow a path or wander.
                if (this.pauseTicks > 0) {
                    --this.pauseTicks;
                    this.offsetX = this.offsetY = 0;
                } else if (category != 9 && category != 8 && category != 14 && category != 20) {
                    if (this.targetQueued) {
                        if (this.pathStep > 0) {
                            patrol();
                        } else {
                            this.followPath();
                        }
                    } else {
                        wander();
                    }
                } else {
                    // moveTarget may be null, in which case only the home reset below applies.
                    if (moveTarget != null) {
                        this.moveTowards(moveTarget.targetX, moveTarget.targetY);
                    }

                    if (!Character.isBlocked(this) && !Character.isBlockedArea(homeX,
                            homeY, this.frameWidth, this.frameHeight)) {
                        posX = homeX;
                        posY = homeY;
                    }
                }
            }
        }

        // Mobile category 19 snaps home whenever it is anywhere off home. The stationary
        // categories 8, 9, 14 and 20 snap home only after drifting more than 50 away.
        if (category != 9 && category != 8 && category != 14 && category != 20) {
            if (category == 19 && Character.gapBetween(posX, posY, homeX, homeY) != 0) {
                posX = homeX;
                posY = homeY;
            }
        } else if (Character.gapBetween(posX, posY, homeX, homeY) > 50) {
            posX = homeX;
            posY = homeY;
        }

        // Uses the drawn position including offset, so the tile reflects where the monster
        // appears.
        this.applyTile(GameCanvas.ruleSet.tileAt(posX + this.offsetX, posY + this.offsetY));
        int i = 0;

        // Each particle ages by one per tick and is removed once frameCount / 2 exceeds 2, at
        // frameCount 6. The --i after removal cancels the i++, so the element shifted into slot i
        // is not skipped.
        while (i < this.effects.size()) {
            MovingSprite particle = (MovingSprite) this.effects.get(i);
            if (++particle.frameCount / 2 > 2) {
                this.effects.remove(particle);
                --i;
            }
            i++;
        }

        // New trail particles appear every third walking tick, only in path mode 4 with full
        // graphics, at the current drawn position.
        if (TileMap.pathMode == 4 && !GameCanvas.lowGraphic && this.state == 1
                && this.frameTick % 3 == 0) {
            MovingSprite trail;
            (trail = new MovingSprite(this.posX + this.offsetX, this.posY
                    + this.offsetY)).spriteFrame = this.facing == 2 ? 2 : 0;
            this.effects.add(trail);
        }

        // Runs last, after position and tile have been settled for this tick.
        this.chase();
    }

    /**
     * Copies display and trade fields from def. It applies per-id shadow tweaks, then picks
     * frameCount and frameTable by category so that frameCount matches the table's highest frame
     * plus one. Finally it marks the monster initialized so drawOverlay stops showing the
     * placeholder.
     */
    public final void setSpawn(ItemDef def) {
        category = def.category;
        spriteId = def.stackValue;
        name = def.name;
        expiry = def.expiry;
        hasOptions = def.hasOptions;
        cost = def.cost;
        stackable = def.stackable;
        // The chain stops at the first match. def.id 75 gets the shadow settings, and then
        // targetId picks variant 1 for ids 115 to 119, 128 to 131, 168 to 170 and 172, or variant
        // 2 for 121. Id 114 gets its own shadow.
        if (def.id == 75) {
            shadowSize = 2;
            shadowOffset = -12;
            bodyOffset = -4;
        } else if (targetId >= 115 && targetId <= 119 || targetId >= 128 && targetId <= 131 || targetId >= 168 && targetId <= 170 || targetId == 172) {
            variant = 1;
        } else if (targetId == 121) {
            variant = 2;
        } else if (targetId == 114) {
            shadowOffset = -2;
            shadowSize = 0;
        }

        // Category settings run after the id tweaks above and can overwrite shadowSize and
        // shadowOffset. For targetId 121, case 18 then sets its shadow again.
        switch (def.category) {
            case 0:
                frameCount = 5;
                frameTable = walkFramesC;
                break;
            case 1:
                frameCount = 7;
                frameTable = walkFramesB;
                break;
            case 2:
                frameCount = 8;
                frameTable = type2Frames;
                break;
            case 3:
                frameCount = 5;
                frameTable = walkFramesA;
                break;
            case 4:
                frameCount = 7;
                frameTable = attackFramesC;
                if (spriteId == 35) {
                    shadowSize = 2;
                    shadowOffset = -5;
                    this.effectMode = 1;
                }
                break;
            case 5:
                frameCount = 6;
                frameTable = hurtFrames;
                break;
            case 6:
                frameCount = 6;
                frameTable = type6Frames;
                break;
            case 7:
            case 13:
            default:
                break;
            // Categories 7, 13 and any unlisted value change neither frameCount nor frameTable
            // here, yet are still marked initialized below.
            case 8:
                frameCount = 2;
                frameTable = idleFrames;
                break;
            case 9:
                frameCount = 5;
                frameTable = type9Frames;
                break;
            case 10:
                frameCount = 4;
                frameTable = type10Frames;
                break;
            case 11:
                frameCount = 7;
                frameTable = castFrames;
                break;
            case 12:
                frameCount = 6;
                frameTable = hurtFrames;
                this.shielded = true;
                shadowSize = 0;
                break;
            case 14:
                frameCount = 4;
                frameTable = bossFramesA;
                shadowSize = 2;
                shadowOffset = -12;
                bodyOffset = -4;
                if (spriteId == 34) {
                    bodyOffset = 0;
                    shadowSize = 2;
                    shadowOffset = -5;
                    this.effectMode = 2;
                } else if (spriteId == 59) {
                    shadowSize = 1;
                    shadowOffset = -1;
                }
                break;
            case 15:
                frameCount = 9;
                frameTable = bossFramesB;
                shadowOffset = -1;
                shadowSize = 1;
                break;
            case 16:
                frameCount = 6;
                frameTable = bossFramesC;
                shadowSize = 3;
                bodyOffset = -5;
                break;
            case 17:
                frameCount = 4;
                frameTable = flyFrames;
                shadowSize = 0;
                shadowOffset = -1;
                if (targetId == 98) {
                    this.effectMode = 2;
                }
                break;
            case 18:
                frameCount = 4;
                frameTable = type18Frames;
                shadowSize = 0;
                shadowOffset = -1;
                if (targetId == 121) {
                    shadowOffset = -6;
                    shadowSize = 2;
                }
                break;
            case 19:
                frameCount = 2;
                frameTable = type19Frames;
                shadowSize = 0;
                shadowOffset = -1;
                if (spriteId == 58) {
                    shadowSize = 2;
                    shadowOffset = -3;
                }
                break;
            case 20:
                frameCount = 1;
                frameTable = staticFrames;
                shadowSize = 2;
                shadowOffset = -12;
                bodyOffset = -4;
                break;
            // Uses tables from Creature and also sets frameRow. Sprites 55 and 56 use hopFrames
            // with 7 frames, and 56 gets no shadow. Every other sprite uses 5 frames with shadow
            // offset -2.
            case 21:
                super.setSize(6, 6);
                frameTable = Creature.climbFrames;
                frameRow = Creature.climbFrames[0];
                shadowSize = 1;
                if (spriteId == 55 || spriteId == 56) {
                    frameCount = 7;
                    frameRow = Creature.hopFrames;
                    if (spriteId == 56) {
                        shadowSize = 0;
                    }
                } else {
                    frameCount = 5;
                    shadowOffset = -2;
                }
        }

        // Set after all category fields, so a draw that sees initialized also sees the table and
        // frame count.
        initialized = true;
        new StringBuffer("monster ").append(name).append(" nFrame ").append(
                frameCount).append(" type ").append(category);
    }

    /**
     * True only for category 19. drawFrame then skips the facing transform and the death blink.
     */
    public final boolean isSpecialType() {
        if (category == 19) {
            return true;
        }
        return false;
    }

    /**
     * Nulls every shared table. Any setSpawn or draw that reads the tables needs initFrameTables
     * to run again first.
     */
    public static void clears() {
        walkFramesA = null;
        walkFramesB = null;
        walkFramesC = null;
        type2Frames = null;
        attackFramesB = null;
        attackFramesC = null;
        hurtFrames = null;
        type6Frames = null;
        type9Frames = null;
        idleFrames = null;
        type10Frames = null;
        castFrames = null;
        bossFramesA = null;
        bossFramesB = null;
        bossFramesC = null;
        flyFrames = null;
        type18Frames = null;
        type19Frames = null;
        staticFrames = null;
        summonFrames = null;
    }
}
