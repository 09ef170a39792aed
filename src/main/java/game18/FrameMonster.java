/*
 * A stationary or wandering monster whose look and behaviour are chosen from an ItemDefinition.
 * The static initializer builds shared per-type frame tables, and onAction later picks one table
 * and a frame count for this instance. Each tick, onReset runs specialMode effects, movement, home
 * snapping and trail effects. draw then renders the sprite-sheet frame given by
 * frameTable[state][animTick]. Until onAction has run, draw shows only a placeholder icon, and
 * onAction must not run between clears and a fresh initFrameTables call.
 */
package game18;

public final class FrameMonster extends Mob {

    /**
     * Each table has five rows indexed by animation state; an entry, picked by animTick, is the
     * frame number within the vertical sprite sheet, so every value must stay below the
     * frameDivisor that onAction pairs with the table.
     */
    public static int[][] framesType3;
    public static int[][] framesType1;
    public static int[][] framesType0;
    private static int[][] framesType2;
    public static int[][] framesLongCycle;
    public static int[][] framesType4;
    private static int[][] framesType5;
    private static int[][] framesType6;
    private static int[][] framesType9;
    private static int[][] framesType8;
    private static int[][] framesType10;
    private static int[][] framesType11;
    private static int[][] framesType14;
    public static int[][] framesType15;
    private static int[][] framesType16;
    private static int[][] framesType17;
    private static int[][] framesType18;
    public static int[][] framesType19;
    private static int[][] framesType20;
    public static int[][] framesPulse;
    /**
     * Set only for equipSlot 12; while true, draw forces jumpHeight to 30, so drawFrame lifts the
     * sprite 30 pixels.
     */
    private boolean flaming = false;

    /**
     * 0 means no extra effect, 1 emits effect 116 twice per 30 ticks and 2 emits effect 117 at
     * random; onAction can set it from typeId, equipSlot or offsetModel.
     */
    private byte specialMode = 0;

    /**
     * lastChangeTick and frameIndex drive the animated item icon drawn over a type 19 monster with
     * offsetModel 58.
     */
    private int lastChangeTick = 0;

    private int frameIndex = 0;

    private int drawOffsetY;

    /**
     * Stays false until onAction finishes; draw shows only the placeholder icon before that.
     */
    private boolean initialized;

    private int cost;

    private byte stackable;

    /**
     * A new int[n] starts as all zeros, so only the nonzero frame numbers are assigned. A frame
     * repeated k times in a row stays on screen for k consecutive animTick values; for example,
     * row 0 of framesType3 is {0,0,0,0,1,1}, which gives frame 0 for ticks 0 to 3 and frame 1 for
     * ticks 4 and 5.
     */
    public static void initFrameTables() {
        int[][] m = new int[5][];
        int[] m0 = new int[6];
        m0[4] = 1;
        m0[5] = 1;
        m[0] = m0;
        int[] m1 = new int[6];
        m1[0] = 1;
        m1[1] = 1;
        m1[4] = 2;
        m1[5] = 2;
        m[1] = m1;
        // Rows 3 and 4 hold a single repeated frame, so those states show a still image.
        m[3] = new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        m[4] = new int[] {4, 4, 4, 4, 4, 4};
        m[2] = new int[] {3, 3, 3, 3, 2, 2, 2, 2};
        framesType3 = m;
        int[][] m2 = new int[5][];
        int[] m20 = new int[8];
        m20[5] = 1;
        m20[6] = 1;
        m20[7] = 1;
        m2[0] = m20;
        int[] m21 = new int[6];
        m21[0] = 2;
        m21[1] = 2;
        m21[2] = 3;
        m21[3] = 3;
        m21[4] = 4;
        m21[5] = 4;
        m2[1] = m21;
        m2[3] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        m2[4] = new int[] {6, 6, 6, 6, 6, 6};
        m2[2] = new int[] {5, 5, 5, 5, 4, 4, 4, 4};
        framesType1 = m2;
        int[][] m3 = new int[5][];
        int[] m30 = new int[10];
        m30[7] = 1;
        m30[8] = 1;
        m30[9] = 1;
        m3[0] = m30;
        int[] m31 = new int[6];
        m31[0] = 1;
        m31[1] = 1;
        m31[2] = 1;
        m31[3] = 2;
        m31[4] = 2;
        m31[5] = 2;
        m3[1] = m31;
        m3[3] = new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        m3[4] = new int[] {4, 4, 4, 4, 4, 4};
        m3[2] = new int[] {3, 3, 3, 3, 2, 2, 2, 2};
        framesType0 = m3;
        int[][] m4 = new int[5][];
        int[] m40 = new int[8];
        m40[5] = 1;
        m40[6] = 1;
        m40[7] = 1;
        m4[0] = m40;
        m4[3] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        m4[4] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        m4[1] = new int[] {2, 2, 3, 3, 4, 4, 5, 5};
        m4[2] = new int[] {6, 6, 6, 6, 5, 5, 5, 5};
        framesType2 = m4;
        int[][] m5 = new int[5][];
        int[] m50 = new int[12];
        m50[7] = 1;
        m50[8] = 1;
        m50[9] = 1;
        m50[10] = 1;
        m50[11] = 1;
        m5[0] = m50;
        m5[3] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        m5[4] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        m5[1] = new int[] {2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
        m5[2] = new int[] {6, 6, 6, 6, 5, 5, 5, 5};
        framesLongCycle = m5;
        int[][] m6 = new int[5][];
        int[] m60 = new int[10];
        m60[7] = 1;
        m60[8] = 1;
        m60[9] = 1;
        m6[0] = m60;
        m6[3] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        m6[4] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        m6[2] = new int[] {5, 5, 5, 5, 4, 4, 4, 4};
        m6[1] = new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
        framesType4 = m6;
        int[][] m7 = new int[5][];
        int[] m70 = new int[10];
        m70[7] = 1;
        m70[8] = 1;
        m70[9] = 1;
        m7[0] = m70;
        m7[3] = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        m7[4] = new int[] {5, 5, 5, 5, 5, 5};
        m7[1] = new int[] {3, 3, 3, 3, 2, 2, 2, 2};
        m7[2] = new int[] {3, 3, 3, 3, 4, 4, 4, 4};
        framesType5 = m7;
        int[][] m8 = new int[5][];
        int[] m80 = new int[6];
        m80[4] = 1;
        m80[5] = 1;
        m8[0] = m80;
        m8[3] = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        m8[4] = new int[] {5, 5, 5, 5, 5, 5};
        m8[1] = new int[] {3, 3, 2, 2, 1, 1};
        m8[2] = new int[] {3, 3, 3, 3, 4, 4, 4, 4};
        framesType6 = m8;
        int[][] m9 = new int[5][];
        int[] m10 = new int[12];
        m10[8] = 1;
        m10[9] = 1;
        m10[10] = 1;
        m10[11] = 1;
        m9[0] = m10;
        int[] m11 = new int[6];
        m11[4] = 1;
        m11[5] = 1;
        m9[1] = m11;
        m9[3] = new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        m9[4] = new int[] {4, 4, 4, 4, 4, 4};
        m9[2] = new int[] {2, 2, 2, 3, 3, 3, 3};
        framesType9 = m9;
        // Rows 0 to 2 show frame 0 and rows 3 and 4 show frame 1, which fits the frameDivisor of 2
        // chosen for this type.
        framesType8 = new int[][] {new int[6], new int[6], new int[6], new int[] {1, 1, 1, 1, 1, 1}, new int[] {1, 1, 1, 1, 1, 1}};
        int[][] m12 = new int[5][];
        m12[0] = new int[6];
        int[] m13 = new int[6];
        m13[4] = 1;
        m13[5] = 1;
        m12[1] = m13;
        m12[3] = new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        m12[4] = new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        m12[2] = new int[] {1, 1, 1, 2, 2, 2};
        framesType10 = m12;
        int[][] m14 = new int[5][];
        int[] m15 = new int[8];
        m15[5] = 1;
        m15[6] = 1;
        m15[7] = 1;
        m14[0] = m15;
        m14[3] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        m14[4] = new int[] {6, 6, 6, 6, 6, 6};
        m14[2] = new int[] {5, 5, 5, 5, 4, 4, 4, 4};
        m14[1] = new int[] {2, 2, 3, 3, 4, 4, 3, 3};
        framesType11 = m14;
        int[][] m16 = new int[5][];
        // All five rows get the same 16-step cycle 0,1,2,3,2,1, so this type animates the same way
        // whatever its state.
        int[] m17 = new int[16];
        m17[4] = 1;
        m17[5] = 1;
        m17[6] = 1;
        m17[7] = 1;
        m17[8] = 2;
        m17[9] = 2;
        m17[10] = 3;
        m17[11] = 3;
        m17[12] = 2;
        m17[13] = 2;
        m17[14] = 1;
        m17[15] = 1;
        m16[0] = m17;
        int[] m18 = new int[16];
        m18[4] = 1;
        m18[5] = 1;
        m18[6] = 1;
        m18[7] = 1;
        m18[8] = 2;
        m18[9] = 2;
        m18[10] = 3;
        m18[11] = 3;
        m18[12] = 2;
        m18[13] = 2;
        m18[14] = 1;
        m18[15] = 1;
        m16[1] = m18;
        int[] m19 = new int[16];
        m19[4] = 1;
        m19[5] = 1;
        m19[6] = 1;
        m19[7] = 1;
        m19[8] = 2;
        m19[9] = 2;
        m19[10] = 3;
        m19[11] = 3;
        m19[12] = 2;
        m19[13] = 2;
        m19[14] = 1;
        m19[15] = 1;
        m16[2] = m19;
        int[] m20h = new int[16];
        m20h[4] = 1;
        m20h[5] = 1;
        m20h[6] = 1;
        m20h[7] = 1;
        m20h[8] = 2;
        m20h[9] = 2;
        m20h[10] = 3;
        m20h[11] = 3;
        m20h[12] = 2;
        m20h[13] = 2;
        m20h[14] = 1;
        m20h[15] = 1;
        m16[3] = m20h;
        int[] m21h = new int[16];
        m21h[4] = 1;
        m21h[5] = 1;
        m21h[6] = 1;
        m21h[7] = 1;
        m21h[8] = 2;
        m21h[9] = 2;
        m21h[10] = 3;
        m21h[11] = 3;
        m21h[12] = 2;
        m21h[13] = 2;
        m21h[14] = 1;
        m21h[15] = 1;
        m16[4] = m21h;
        framesType14 = m16;
        int[][] m22 = new int[5][];
        int[] m23 = new int[8];
        m23[5] = 1;
        m23[6] = 1;
        m23[7] = 1;
        m22[0] = m23;
        m22[3] = new int[] {8, 8, 8, 8, 8, 8, 8, 8, 8};
        m22[4] = new int[] {8, 8, 8, 8, 8, 8, 8, 8, 8};
        m22[1] = new int[] {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
        m22[2] = new int[] {4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
        framesType15 = m22;
        framesType16 = new int[][] {new int[8], new int[] {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, new int[] {3, 3, 3, 4, 4, 4, 4, 4}, new int[] {5, 5, 5, 5, 5, 5, 5, 5}, new int[] {5, 5, 5, 5, 5, 5, 5, 5}};
        int[][] m24 = new int[5][];
        int[] m25 = new int[8];
        m25[4] = 2;
        m25[5] = 2;
        m25[6] = 2;
        m25[7] = 2;
        m24[0] = m25;
        m24[1] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        m24[2] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        m24[3] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        m24[4] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        framesType17 = m24;
        int[][] m26 = new int[5][];
        int[] m27 = new int[8];
        m27[4] = 1;
        m27[5] = 1;
        m27[6] = 1;
        m27[7] = 1;
        m26[0] = m27;
        m26[1] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        m26[2] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        m26[3] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        m26[4] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        framesType18 = m26;
        framesType19 = new int[][] {new int[4], new int[4], new int[4], new int[4], new int[] {1, 1, 1, 1}};
        // Every entry is 0, and onAction pairs this table with frameDivisor 1, so the whole image
        // is one frame in all states.
        framesType20 = new int[][] {new int[4], new int[4], new int[4], new int[4], new int[4]};
        framesPulse = new int[][] {{1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1},
                {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}};
    }

    /**
     * The spawn point is stored in facingBias and facingBiasY as the home position that onReset
     * snaps back to. width and height are set to -1 so that drawFrame measures the sprite on first
     * use. If itemDef is not ready, onAction is skipped and must be called later, or draw keeps
     * showing the placeholder.
     */
    public FrameMonster(short id, int x, int y, ItemDefinition itemDef) {
        super(id, x, y);
        spawnTick = MainCanvas.lastTickMillis;
        kind = 1;
        race = 6;
        typeId = itemDef.itemId;
        this.id = id;
        facingBias = x;
        facingBiasY = y;
        this.x = x;
        this.y = y;
        facing = 0;

        height = -1;
        width = -1;
        speed = 5;
        drawOffsetY = 0;
        // In path mode 4 the monster moves slower and is given a raised draw offset.
        if (TileMap.pathMode == 4) {
            setSpeed(3, 3);
            drawOffsetY = -12;
        } else {
            setSpeed(4, 4);
        }
        aggroRange = 60;
        // idleDelay also acts as a phase for the specialMode 1 effect timer in onReset, so
        // monsters with different delays emit at different ticks.
        idleDelay = Trig.randomInRange(100, 150);
        restChance = 80;
        pathTimeout = 2000;
        leashRange = 30;
        if (itemDef.ready) {
            onAction(itemDef);
        }

        computeNameWidth();
    }

    /**
     * Picks the animation row from state, keeps animTick inside that row, and draws the marker,
     * the sprite, the path-mode trail, the held item icon and the overlay.
     */
    public final void draw(Canvas2D g) {
        if (!initialized) {
            g.drawImage(PanelRenderer.iconSprite46, x, y, 33);
            return;
        }
        SpriteFrame img = null;
        int anim = state;
        int row = anim;
        // A state beyond the table's rows falls back to row 0, except state 4, which keeps its own
        // row.
        if (anim > frameTable.length - 1 && state != 4) {
            row = 0;
        }
        // Wrapping animTick here keeps the frameTable lookup in drawFrame inside the row.
        if (animTick > frameTable[row].length - 1) {
            animTick = 0;
        }
        // A type 19 monster in state 4 is drawn here, before the dead check, and its jumpHeight is
        // cleared on every draw.
        if (monsterType == 19) {
            if (state == 4) {
                if (drawPriority >= 0) {
                    drawMarker(g, x, drawYOffset, drawPriority);
                }
                if ((img = SpriteCache.getSprite(offsetModel,
                                SpriteCache.sprites1000, (short) 1000)) != null
                        && img.image != null) {
                    drawFrame(g, img, row);
                }
            }
            jumpHeight = 0;
        }

        // Dead monsters stop here, so only the type 19 state 4 branch above still draws them.
        if (dead) {
            return;
        }

        drawIndicator(g, -4);
        // Trail effects show only in path mode 4 without low graphics; ticks / 2 gives frames 0 to
        // 2, matching onReset, which drops an effect once ticks / 2 exceeds 2.
        if (TileMap.pathMode == 4 && !MainCanvas.lowGraphic) {
            for (int i = 0; i < effects13.size(); i++) {
                MovingEntity ef = (MovingEntity) effects13.get(i);
                PlayerSprite.extraSheet1.drawFrame(ef.ticks / 2, ef.posX, ef.posY, ef.spriteX,
                        3,
                        g);
            }
        }
        img = SpriteCache.getSprite(offsetModel,
                SpriteCache.sprites1000, (short) 1000);
        // jumpHeight is reapplied on every draw, so a flaming monster always stays 30 pixels up.
        if (flaming) {

            jumpHeight = 30;

        }
        if (drawPriority >= 0) {
            drawMarker(g, x, drawYOffset, drawPriority);
        }
        if (img.image != null) {
            drawFrame(g, img, row);
            // A type 19 monster with model 58 shows the icon of the current tooltip item 30 pixels
            // above itself.
            if (monsterType == 19 && offsetModel == 58 && GameScene.tooltipState != null) {
                SpriteFrame itemImg = GameItem.loadImage(GameScene.tooltipState.parentCode);
                if (itemImg != null && itemImg.image != null) {
                    // A frameCount of -1 marks an image whose frames are not yet loaded.
                    if (itemImg.frameCount == -1) {
                        itemImg.load();
                    }
                    if (itemImg.frameCount <= 1) {
                        g.drawImage(itemImg.image, x, y - 30, 3);
                    } else {
                        // A frame advances once more than 3 ticks have passed, and the last frame
                        // is held for more than 15. With frameCount 4, frames 0 to 2 each last 4
                        // ticks and frame 3 lasts 16 ticks before the icon wraps back to 0.
                        int hold = 3;
                        if (frameIndex >= itemImg.frameCount - 1) {
                            hold = 15;
                        }
                        if (Trig.abs(MainCanvas.tickCounter - lastChangeTick) > hold) {
                            frameIndex++;
                            if (frameIndex >= itemImg.frameCount) {
                                frameIndex = 0;
                            }
                            lastChangeTick = MainCanvas.tickCounter;
                        }
                        // Icon frames are square, frameWidth on each side, and stacked vertically;
                        // frameIndex 2 with frameWidth 16 reads from y 32.
                        g.drawRegion(itemImg.image, 0, frameIndex * itemImg.frameWidth,
                                itemImg.frameWidth, itemImg.frameWidth, 0,
                                x, y - 30, 3);
                    }
                }
            }
        }
        drawOverlay(g);
    }

    /**
     * Uses width < 0 as the flag to measure the sheet once. Each frame is the scaled image height
     * divided by frameDivisor, so a 140-pixel sheet with divisor 7 gives 20-pixel frames, and a
     * table value of 3 reads from source y 60.
     */
    private void drawFrame(Canvas2D g, SpriteFrame img, int anim) {
        if (width < 0) {
            height = ScalableImage.getScaledHeight(img.image.image) / frameDivisor;
            width = ScalableImage.getScaledWidth(img.image.image);
        }
        int row = frameTable[anim][animTick];
        int mirror = 0;
        // Facing 2 draws the sheet mirrored, but an attackable monster, which is only type 19, is
        // never mirrored.
        if (facing == 2) {
            mirror = 2;
        }
        if (isAttackable()) {
            mirror = 0;
        }
        // In state 4, non-attackable monsters skip odd ageTicks during the last six ticks before
        // fadeTicks; with fadeTicks 40, ticks 35, 37 and 39 are not drawn.
        if (state == 4 && ageTicks >= fadeTicks - 6 && ageTicks % 2 != 0 && !isAttackable()) {
            // blink during the last ticks of state 4
        } else {
            g.drawRegion(img.image, 0, row * height, width, height, mirror, x,
                    y - jumpHeight - knockbackTicks, 33);
        }
    }

    // method overrides
    public final void onReset() {
        // The inherited update, jump, slide, respawn, death and animation steps run before the
        // behaviour below, which reads the state they leave.
        super.onReset();
        updateJump();
        slideX();
        updateRespawn();
        updateDeath();
        advanceAnim(false);
        // A monster in state 4 runs no effects and no movement, but home snapping and trail upkeep
        // still run.
        if (state != 4) {
            if (specialMode > 0) {
                if (specialMode == 1) {
                    // Variant 0 fires when (tickCounter + idleDelay) % 30 is 0 and variant 1 when
                    // it is 15. With idleDelay 120, tickCounter 30 gives variant 0 and tickCounter
                    // 45 gives variant 1. The effect spawns half the sprite height above the
                    // monster's feet.
                    if ((MainCanvas.tickCounter + idleDelay) % 30 == 0) {
                        GameScene.createEffect((short) 116,
                                0, this.x, this.y - this.height / 2, (byte) this.facing,
                                this);
                    }
                    if ((MainCanvas.tickCounter + idleDelay) % 30 == 15) {
                        GameScene.createEffect((short) 116,
                                1, this.x, this.y - this.height / 2, (byte) this.facing,
                                this);
                    }
                } else if (specialMode == 2) {
                    // In state 1 the chance per tick is 1 in 2; otherwise it is 1/4 × 1/2 = 1 in
                    // 8, with x jittered by Trig.randomNonZero(10).
                    if ((state == 1 || Trig.randomBelow(4) == 0) && Trig.randomBelow(2) == 0) {
                        GameScene.createEffect((short) 117,
                                0, this.x + Trig.randomNonZero(10), this.y, (byte) this.facing,
                                this);
                    }
                }
            }
            // States 2 and 3 get no movement update here.
            if (state != 3) {
                if (state != 2) {
                    // While stunned the counter drops by one each tick and the velocity is held at
                    // zero.
                    if (stunTicks > 0) {
                        stunTicks--;
                        dx = dy = 0;
                    } else {
                        // These types follow moveTarget through onDrag and are put back home when
                        // neither they nor their home lie near the viewport.
                        if (monsterType == 9 || monsterType == 8 || monsterType == 14 || monsterType == 20) {
                            if (moveTarget != null) {
                                onDrag(moveTarget.x, moveTarget.y);
                            }
                            if (!Actor.isNearViewportActor(this)
                                    && !Actor.isNearViewport(facingBias, facingBiasY, width, height)) {
                                // reset position to center
                                x = facingBias;
                                y = facingBiasY;
                            }
                        } else if (hasQueuedAction) {
                            // With a queued action, the monster wanders while flashTicks is
                            // positive and chases its target otherwise.
                            if (flashTicks > 0) {
                                idleWander();
                            } else {
                                chaseTarget();
                            }
                        } else {
                            wander();
                        }
                    }
                }
            }
        }
        // snap back to the home position
        if (monsterType == 9 || monsterType == 8 || monsterType == 14 || monsterType == 20) {
            // These types are pulled back home once they stray more than 50 from it, and type 19
            // is pinned to its home on every tick.
            if (Actor.distanceBetween(x, y, facingBias, facingBiasY) > 50) {
                x = facingBias;
                y = facingBiasY;
            }
        } else {
            if (monsterType == 19
                    && Actor.distanceBetween(x, y, facingBias, facingBiasY) != 0) {
                x = facingBias;
                y = facingBiasY;
            }
        }
        // The walk flag is read from the tile at the next position, x + dx, y + dy.
        setFlag(MainCanvas.tileMap.getWalkFlag(x + dx, y + dy));
        for (int i = 0; i < effects13.size(); i++) {
            MovingEntity ef = (MovingEntity) effects13.get(i);
            ef.ticks++;
            if (ef.ticks / 2 > 2) {
                // i is decremented so that the element moving into the removed slot is not
                // skipped; an effect is removed once ticks / 2 exceeds 2, at ticks 6.
                effects13.remove(ef);
                i--;
            }
        }
        // monster effect
        if (TileMap.pathMode == 4 && !MainCanvas.lowGraphic) {
            // A trail effect is added while in state 1 on every third animTick; spriteX records 2
            // when facing 2 and 0 otherwise, and draw passes it to extraSheet1.drawFrame.
            if (state == 1 && animTick % 3 == 0) {
                MovingEntity ef = new MovingEntity(x + dx, y + dy);
                ef.spriteX = facing == 2 ? 2 : 0;
                effects13.add(ef);
            }
        }
        faceTarget();

    }

    /**
     * equipSlot becomes monsterType, so the type numbers tested in draw and onReset are equip
     * slots. The switch chooses frameTable and frameDivisor, and later branches can override
     * earlier settings: typeId 121 gets specialMode 2 and, on slot 18, a drawYOffset of -6.
     */
    public final void onAction(ItemDefinition def) {
        monsterType = def.equipSlot;
        offsetModel = def.offsetModel;// model
        name = def.name;
        cost = def.cost;
        stackable = def.stackable;
        level = def.price;
        members = def.members;
        if (def.itemId == 75) {
            drawPriority = 2;
            drawYOffset = -12;
            drawOffsetY = -4;
        } else if (typeId >= 115 && typeId <= 119 || typeId >= 128 && typeId <= 131 || typeId >= 168
                && typeId <= 170 || typeId == 172) {
            this.specialMode = 1;
        } else if (typeId == 121) {
            this.specialMode = 2;
        } else if (typeId == 114) {
            drawYOffset = -2;
            drawPriority = 0;
        }
        switch (def.equipSlot) {
            case 3:
                frameDivisor = 5;
                frameTable = framesType3;
                break;
            case 1:
                frameDivisor = 7;
                frameTable = framesType1;
                break;
            case 0:
                frameDivisor = 5;
                frameTable = framesType0;
                break;
            case 2:
                frameDivisor = 8;
                frameTable = framesType2;
                break;
            case 4:
                frameDivisor = 7;
                frameTable = framesType4;
                if (offsetModel == 35) {
                    drawPriority = 2;
                    drawYOffset = -5;
                    this.specialMode = 1;
                }
                break;
            case 5:
                frameDivisor = 6;
                frameTable = framesType5;
                break;
            case 6:
                frameDivisor = 6;
                frameTable = framesType6;
                break;
            case 9:
                frameDivisor = 5;
                frameTable = framesType9;
                break;
            case 8:
                frameDivisor = 2;
                frameTable = framesType8;
                break;
            case 10:
                frameDivisor = 4;
                frameTable = framesType10;
                break;
            case 11:
                frameDivisor = 7;
                frameTable = framesType11;
                break;
            case 12:
                frameDivisor = 6;
                frameTable = framesType5;
                flaming = true;
                drawPriority = 0;
                break;
            case 14:
                frameDivisor = 4;
                frameTable = framesType14;
                drawPriority = 2;
                drawYOffset = -12;
                drawOffsetY = -4;
                if (offsetModel == 34) {
                    drawOffsetY = 0;
                    drawPriority = 2;
                    drawYOffset = -5;
                    specialMode = 2;
                } else if (offsetModel == 59) {
                    drawPriority = 1;
                    drawYOffset = -1;
                }
                break;
            case 15:
                frameDivisor = 9;
                frameTable = framesType15;
                drawYOffset = -1;
                drawPriority = 1;
                break;
            case 16:
                frameDivisor = 6;
                frameTable = framesType16;
                drawPriority = 3;
                drawOffsetY = -5;
                break;
            case 17:
                frameDivisor = 4;
                frameTable = framesType17;
                drawPriority = 0;
                drawYOffset = -1;
                if (typeId == 98) {
                    specialMode = 2;
                }
                break;
            case 18:
                frameDivisor = 4;
                frameTable = framesType18;
                drawPriority = 0;
                drawYOffset = -1;
                if (typeId == 121) {
                    drawYOffset = -6;
                    drawPriority = 2;
                }
                break;
            case 19:
                frameDivisor = 2;
                frameTable = framesType19;
                drawPriority = 0;
                drawYOffset = -1;
                if (offsetModel == 58) {
                    drawPriority = 2;
                    drawYOffset = -3;
                }
                break;
            case 20:
                frameDivisor = 1;
                frameTable = framesType20;
                drawPriority = 2;
                drawYOffset = -12;
                drawOffsetY = -4;
                break;
            case 21:
                // Slot 21 is faster and uses the Npc death tables instead of the static tables
                // here; models 55 and 56 use 7 frames and Npc.frameDelays.
                setSpeed(6, 6);
                frameTable = Npc.deathFrames;
                defaultFrames = Npc.deathFrames[0];
                drawPriority = 1;
                if (offsetModel == 55 || offsetModel == 56) {
                    frameDivisor = 7;
                    defaultFrames = Npc.frameDelays;
                    if (offsetModel == 56) {
                        drawPriority = 0;
                    }
                } else {
                    frameDivisor = 5;
                    drawYOffset = -2;
                }
                break;

            // These slots keep whatever frameTable and frameDivisor the instance already holds,
            // yet initialized is still set to true below.
            case 7:
            case 13:
            default:
                break;
        }
        initialized = true;
        new StringBuffer()
                .append("monster ").append(name).append(" nFrame ").append(frameDivisor).append(" type ").append(monsterType);
    }

    /**
     * draw and drawFrame rely on this to pin type 19 in place of mirroring and blinking.
     */
    public final boolean isAttackable() {
        if (monsterType == 19) {
            return true;
        }
        return false;
    }

    /**
     * Nulls every shared table. Instances keep the tables they already hold, but an onAction for
     * slots 0 to 20 before initFrameTables runs again would store null, and draw would then fail.
     */
    public static void clears() {
        framesType3 = null;
        framesType1 = null;
        framesType0 = null;
        framesType2 = null;
        framesLongCycle = null;
        framesType4 = null;
        framesType5 = null;
        framesType6 = null;
        framesType9 = null;
        framesType8 = null;
        framesType10 = null;
        framesType11 = null;
        framesType14 = null;
        framesType15 = null;
        framesType16 = null;
        framesType17 = null;
        framesType18 = null;
        framesType19 = null;
        framesType20 = null;
        framesPulse = null;
    }

    static {
        // Runs once when the class loads, so the tables exist before any constructor or onAction.
        Static.regClass(39);
        cinitclone();
    }

    /**
     * Public so that the tables can be rebuilt after clears.
     */
    public static void cinitclone() {
        Class229.add(48);
        initFrameTables();
    }
}
