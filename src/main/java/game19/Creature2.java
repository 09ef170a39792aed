/*
 * An effect body that trails a character found through ownerId and draws one frame of a vertically
 * stacked sprite sheet per tick. The class's static block fills the shared frame tables before any
 * instance exists. onEffect picks, by type, the rows, the alternate idle row and the sheet's frame
 * count. reset runs the per-tick logic: it moves by velocity, advances the frame, reacts to
 * commands and calls pickDestination to choose spots near the character. drawPanel then maps state
 * and frame through those tables to a strip of the sheet.
 */
package game19;

/**
 * An effect body that follows a target character, animated from shared
 * per-state frame tables.
 */
public final class Creature2 extends Mob {
    // ── Frame tables: one row of frame indices per state ──
    /** Frame rows for type 0. */
    public static int stepTable[][];
    /** Frame rows for type 2. */
    private static int fallTable[][];
    /** Frame rows for types 3 and 5. */
    private static int digTable[][];
    /** Frame rows for type 4. */
    private static int climbTable[][];
    /** Frame rows for type 21. */
    public static int floatTable[][];
    /** Alternate idle frames for type 0. */
    private static int idleTable[];
    /** Alternate idle frames for type 21 with graphic 55 or 56. */
    public static int sideFrames[];

    /**
     * Builds the shared frame tables. The outer index picks the state; the
     * inner arrays list the frame shown on each tick of that state.
     */
    public static void initTables6() {
        // Each row's length is the number of ticks in that state, since drawPanel wraps frame to 0
        // past the row's end. Row 0 shows frame 0 for nine ticks and then frame 1 for five. Every
        // value in a table stays below the frameCount that onEffect pairs with it, so the strip
        // never runs past the sheet: here the highest value is 8 against a count of 9.
        int[][] stepRows = new int[5][];

        stepRows[0] = new int[14];
        stepRows[0][9] = 1;
        stepRows[0][10] = 1;
        stepRows[0][11] = 1;
        stepRows[0][12] = 1;
        stepRows[0][13] = 1;
        stepRows[1] = new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6};
        stepRows[2] = new int[]{7, 7, 7, 7, 7, 8, 8, 8};
        stepRows[3] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        stepRows[4] = new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        stepTable = stepRows;
        // The highest frame here is 4, which matches the count of 5 set for type 2.
        int[][] fallRows = new int[5][];

        fallRows[0] = new int[14];
        fallRows[0][9] = 1;
        fallRows[0][10] = 1;
        fallRows[0][11] = 1;
        fallRows[0][12] = 1;
        fallRows[0][13] = 1;

        int[] fallRow1 = new int[12];

        fallRow1[0] = 1;
        fallRow1[1] = 1;
        fallRow1[2] = 1;
        fallRow1[3] = 2;
        fallRow1[4] = 2;
        fallRow1[5] = 2;
        fallRow1[6] = 1;
        fallRow1[7] = 1;
        fallRow1[8] = 1;
        fallRow1[9] = 3;
        fallRow1[10] = 3;
        fallRow1[11] = 3;
        fallRows[1] = fallRow1;

        int[] sparseRow2 = new int[8];

        sparseRow2[0] = 1;
        sparseRow2[1] = 1;
        sparseRow2[2] = 4;
        sparseRow2[3] = 4;
        sparseRow2[4] = 4;
        sparseRow2[5] = 4;
        sparseRow2[6] = 4;
        sparseRow2[7] = 4;
        fallRows[2] = sparseRow2;

        int[] fullRow3 = new int[8];

        fullRow3[0] = 1;
        fullRow3[1] = 1;
        fullRow3[2] = 1;
        fullRow3[3] = 1;
        fullRow3[4] = 1;
        fullRow3[5] = 1;
        fullRow3[6] = 1;
        fullRow3[7] = 1;
        fallRows[3] = fullRow3;
        fallRows[4] = new int[]{1, 1, 1, 1, 1, 1, 1, 1};
        fallTable = fallRows;
        // The values reach 5, which matches the count of 6 set for types 3 and 5; row 0 is 24
        // ticks long, the longest row in any table.
        int[][] dig = new int[5][];

        dig[0] = new int[24];
        dig[0][6] = 1;
        dig[0][7] = 1;
        dig[0][8] = 1;
        dig[0][9] = 1;
        dig[0][10] = 1;
        dig[0][11] = 1;
        dig[0][12] = 2;
        dig[0][13] = 2;
        dig[0][14] = 2;
        dig[0][15] = 2;
        dig[0][16] = 2;
        dig[0][17] = 2;
        dig[0][18] = 1;
        dig[0][19] = 1;
        dig[0][20] = 1;
        dig[0][21] = 1;
        dig[0][22] = 1;
        dig[0][23] = 1;

        int[] fullRow1 = new int[18];

        fullRow1[0] = 3;
        fullRow1[1] = 3;
        fullRow1[2] = 3;
        fullRow1[3] = 3;
        fullRow1[4] = 3;
        fullRow1[5] = 3;
        fullRow1[6] = 4;
        fullRow1[7] = 4;
        fullRow1[8] = 4;
        fullRow1[9] = 4;
        fullRow1[10] = 4;
        fullRow1[11] = 4;
        fullRow1[12] = 5;
        fullRow1[13] = 5;
        fullRow1[14] = 5;
        fullRow1[15] = 5;
        fullRow1[16] = 5;
        fullRow1[17] = 5;
        dig[1] = fullRow1;

        int[] row2 = new int[12];

        row2[3] = 1;
        row2[4] = 1;
        row2[5] = 1;
        row2[6] = 2;
        row2[7] = 2;
        row2[8] = 2;
        row2[9] = 1;
        row2[10] = 1;
        row2[11] = 1;
        dig[2] = row2;

        int[] row3 = new int[12];

        row3[3] = 1;
        row3[4] = 1;
        row3[5] = 1;
        row3[6] = 2;
        row3[7] = 2;
        row3[8] = 2;
        row3[9] = 1;
        row3[10] = 1;
        row3[11] = 1;
        dig[3] = row3;
        dig[4] = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
        digTable = dig;
        // The values reach only 2, for a sheet of 3 frames (type 4).
        int[][] climbRows = new int[5][];

        climbRows[0] = new int[18];
        climbRows[0][6] = 1;
        climbRows[0][7] = 1;
        climbRows[0][8] = 1;
        climbRows[0][9] = 1;
        climbRows[0][10] = 1;
        climbRows[0][11] = 1;
        climbRows[0][12] = 2;
        climbRows[0][13] = 2;
        climbRows[0][14] = 2;
        climbRows[0][15] = 2;
        climbRows[0][16] = 2;
        climbRows[0][17] = 2;
        climbRows[1] = new int[9];
        climbRows[1][3] = 1;
        climbRows[1][4] = 1;
        climbRows[1][5] = 1;
        climbRows[1][6] = 2;
        climbRows[1][7] = 2;
        climbRows[1][8] = 2;
        climbRows[2] = new int[9];
        climbRows[2][3] = 1;
        climbRows[2][4] = 1;
        climbRows[2][5] = 1;
        climbRows[2][6] = 2;
        climbRows[2][7] = 2;
        climbRows[2][8] = 2;
        climbRows[3] = new int[9];
        climbRows[3][3] = 1;
        climbRows[3][4] = 1;
        climbRows[3][5] = 1;
        climbRows[3][6] = 2;
        climbRows[3][7] = 2;
        climbRows[3][8] = 2;
        climbRows[4] = new int[9];
        climbRows[4][3] = 1;
        climbRows[4][4] = 1;
        climbRows[4][5] = 1;
        climbRows[4][6] = 2;
        climbRows[4][7] = 2;
        climbRows[4][8] = 2;
        climbTable = climbRows;
        // The values reach 4; the same rows also serve graphics 55 and 56, whose count of 7 is
        // larger, so they stay in range.
        int[][] floatRows = new int[5][];

        floatRows[0] = new int[10];
        floatRows[0][5] = 1;
        floatRows[0][6] = 1;
        floatRows[0][7] = 1;
        floatRows[0][8] = 1;
        floatRows[0][9] = 1;
        floatRows[1] = new int[6];
        floatRows[1][0] = 2;
        floatRows[1][1] = 2;
        floatRows[1][2] = 3;
        floatRows[1][3] = 3;
        floatRows[1][4] = 4;
        floatRows[1][5] = 4;
        floatRows[2] = new int[6];
        floatRows[2][0] = 2;
        floatRows[2][1] = 2;
        floatRows[2][2] = 3;
        floatRows[2][3] = 3;
        floatRows[2][4] = 4;
        floatRows[2][5] = 4;
        floatRows[3] = new int[6];
        floatRows[3][0] = 2;
        floatRows[3][1] = 2;
        floatRows[3][2] = 3;
        floatRows[3][3] = 3;
        floatRows[3][4] = 4;
        floatRows[3][5] = 4;
        floatRows[4] = new int[6];
        floatRows[4][0] = 2;
        floatRows[4][1] = 2;
        floatRows[4][2] = 3;
        floatRows[4][3] = 3;
        floatRows[4][4] = 4;
        floatRows[4][5] = 4;
        floatTable = floatRows;
        // Used in place of row 0 when useAltFrames is set; it matches row 0 except that its last
        // five ticks show frame 2 instead of frame 1.
        idleTable = new int[14];
        idleTable[9] = 2;
        idleTable[10] = 2;
        idleTable[11] = 2;
        idleTable[12] = 2;
        idleTable[13] = 2;
        // The highest value is 6, which fits the frame count of 7 set for graphics 55 and 56.
        sideFrames = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5,
                6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
    }

    // ── Static initializer: register the class and build the shared tables ──
    public static void initStatics() {
        IntRegistry.addValue(60);
        Creature2.initTables6();
    }

    static {
        // Runs once on class load, so the tables exist before the first constructor reaches
        // onEffect.
        Static.regClass(45);
        initStatics();
    }

    /**
     * Creates the effect body.
     *
     * @param slot     slot index
     * @param ownerIdx id of the character to follow
     * @param gfxId    graphic id
     * @param type     effect type (see {@link #onEffect})
     */
    public Creature2(short slot, short ownerIdx, short gfxId, byte type) {
        // This must be set before onEffect, because onEffect looks the character up by ownerId.
        ownerId = ownerIdx;
        onEffect(slot, gfxId, type);
    }

    /**
     * (Re)initializes the body: resolves the followed character and loads the
     * frame tables for the given type and graphic.
     */
    public final void onEffect(short slot, short gfxId, byte type) {
        slotId = slot;
        effectType = type;
        graphicId = gfxId;
        // The negative sizes make drawPanel measure the sheet again, which is needed because
        // graphicId may have just changed.
        frameHeight = -1;
        frameWidth = -1;
        labelStyle = 5;
        target = Character.findTarget(ownerId, (byte) 0);
        frame = 0;
        // The timer starts at 10.
        timer = 20 - 10;
        state = 0;
        setHitBox(5, 5);
        shadowSize = 1;
        followOffsetY = 0;
        // For a type not listed here, frameRows, altFrames and frameCount keep whatever values
        // they held before.
        switch (effectType) {
            case 0:
                frameRows = stepTable;
                altFrames = idleTable;
                frameCount = 9;
                break;

            case 1:
                frameRows = Monster3.type15Frames;
                altFrames = Monster3.type15Frames[0];
                frameCount = 9;
                break;

            case 2:
                frameRows = fallTable;
                altFrames = fallTable[0];
                // Five frames in the sheet.
                frameCount = 6 - 1;
                break;

            case 3:
            case 5:
                frameRows = digTable;
                altFrames = digTable[0];
                // Six frames; shadowSize -1 makes drawPanel skip the shadow.
                frameCount = 7 - 1;
                setHitBox(3, 3);
                drawOffsetY = 10;
                shadowSize = -1;
                followOffsetY = 10;
                break;

            case 4:
                frameRows = climbTable;
                altFrames = climbTable[0];
                frameCount = 4 - 1;
                drawOffsetY = 21 - 1;
                followOffsetY = 16 - 1;
                break;

            case 21:
                setHitBox(6, 6);
                frameRows = floatTable;
                altFrames = floatTable[0];
                if (graphicId == 55 || graphicId == 56) {
                    frameCount = 8 - 1;
                    altFrames = sideFrames;
                    if (graphicId == 56) {
                        shadowSize = 0;
                    }
                } else {
                    // Other type 21 graphics use five frames, matching floatTable's highest value
                    // of 4.
                    frameCount = 5;
                }
                break;
        }
        // Placed after the switch, so it uses this type's followOffsetY.
        if (target != null) {
            snapToTarget();
        }
    }

    /** Draws the shadow, the current animation frame and the followed character's label. */
    public final void drawPanel(ScreenGraphics drawer) {
        // The sprite's graphic may still be null; the frame is drawn only once it is present, but
        // the label is drawn either way.
        SpriteSlot sprite = SpriteCache.getSlot(graphicId, SpriteCache.cache, (short) 1000);
        // The shadow is drawn before the target check, so it shows even while no character has
        // been found.
        if (MapRegion.pathMode != 4 && shadowSize >= 0) {
            drawShadow(drawer, x, -3, shadowSize);
        }
        if (target == null) {
            return;
        }
        if (MapRegion.pathMode == 4 && target.state == 4) {
            return;
        }
        int animType = state;

        // If the state has no row in the table, row 0 is used.
        if (animType > frameRows.length - 1) {
            animType = 0;
        }
        // Wraps frame to the start of whichever row will be read, so a switch between the
        // alternate and the normal row can't index past the end.
        if (useAltFrames && state == 0) {
            if (frame > altFrames.length - 1) {
                frame = 0;
            }
        } else if (frame > frameRows[animType].length - 1) {
            frame = 0;
        }
        if (sprite.graphic != null) {
            // The sheet is measured once per graphic. For example, type 0 with a sheet 270 high
            // gives 270 / 9 = 30 per frame, and a table value of 3 starts the strip at y = 90.
            if (frameWidth < 0) {
                frameHeight = GameImage.scaledHeight(sprite.graphic.image) / frameCount;
                frameWidth = GameImage.scaledWidth(sprite.graphic.image);
            }
            int srcY;

            if (useAltFrames && state == 0) {
                srcY = altFrames[frame];
            } else {
                srcY = frameRows[animType][frame];
            }
            if (state != 4) {
                // A facing of 2 passes flip flag 2, otherwise 0. The body rises with the
                // character's elevation: an elevation of 50 lifts it 5 pixels. In state 4 no body
                // is drawn.
                drawer.drawRegion(sprite.graphic, 0, srcY * frameHeight, frameWidth, frameHeight, facing == 2 ? 2 : 0, x, y - drawOffsetY - target.elevation / 10, 33);
            }
        }
        if (MapRegion.pathMode != 4) {
            // The label sits above the frame: with y 200, drawOffsetY 0 and frameHeight 30 it is
            // drawn at y 159. Before the sheet is measured, frameHeight is -1.
            UiRenderer.drawTextBorder(drawer, target.label, x, y - drawOffsetY - 1 - frameHeight - 10, 2, (int) labelStyle);
        }
    }

    /**
     * Advances the follow logic: while no character is found, retries the lookup
     * every 100 frames; otherwise moves, animates and picks new destinations.
     */
    public final void reset() {
        if (target == null) {
            // While no character is found, the lookup is retried only on every hundredth frame
            // counter value, and nothing else in the tick runs.
            if (GameMain.frameCounter % 100 == 0) {
                target = Character.findTarget(ownerId, (byte) 0);
                if (target != null) {
                    snapToTarget();
                }
            }
            return;
        }
        // At the start of each idle cycle there is a 1 in 6 chance to use the alternate idle row
        // for the whole cycle.
        if (frame == 0 && state == 0) {
            if (MathUtil.randomBelow(6) == 0) {
                useAltFrames = true;
            } else {
                useAltFrames = false;
            }
        }
        x += velocityX;
        y += velocityY;
        advanceFrame(true);
        stepTowardTarget();
        if (command == null) {
            pollCommand();
        }
        if (state == 0) {
            pickDestination();
        } else if (state == 1) {
            // While moving, a new spot is chosen once the body is within 24 of the current one.
            if (Character.distanceBetween(x, y, destX, destY) <= 24) {
                pickDestination();
            }
        }
        // The alternate row applies only to state 0, so it is dropped as soon as the state
        // changes.
        if (state != 0 && useAltFrames) {
            useAltFrames = false;
        }
    }

    /**
     * Picks a new destination near the followed character, when it is far away
     * or by chance; in path mode 4 sticks beside the character's carrier instead.
     */
    private void pickDestination() {
        // A nonzero lockState on the character freezes destination choice.
        if (target.lockState != 0) {
            return;
        }
        // In path mode 4 the body is placed 30 pixels ahead of the carrier when the carrier's
        // facing is 0, and behind it otherwise, one pixel lower, with matching facing. A state 1
        // body is set back to idle even when there is no carrier.
        if (MapRegion.pathMode == 4) {
            if (target.carrier != null) {
                if (target.carrier.facing == 0) {
                    x = target.carrier.x + 30;
                } else {
                    x = target.carrier.x - 30;
                }
                y = target.carrier.y + 1;
                layer = 5;
                destX = x;
                destY = y;
                facing = target.carrier.facing;
            }
            if (state == 1) {
                state = 0;
            }
            return;
        }
        boolean moved = false;
        int distance = Character.distanceBetween(x, y, target.x, target.y);
        int roll = MathUtil.randomBelow(100);

        // The checks are tiered, and the first one that holds decides the hit box size passed on.
        // For example, distance 300 gives 14, 180 gives 8, and 120 gives defaultHitBox. At
        // distance 60 a move needs a roll below 25; at distance 40 it needs a roll below 2.
        if (distance > 250) {
            setHitBox(14, 14);
            moved = true;
        }
        if (!moved && distance > 150) {
            setHitBox(8, 8);
            moved = true;
        }
        if (!moved && distance > 100) {
            setHitBox(defaultHitBox, defaultHitBox);
            moved = true;
        }
        if (!moved && roll < 2) {
            setHitBox(defaultHitBox, defaultHitBox);
            moved = true;
        }
        if (!moved && distance > 48 && roll < 25) {
            setHitBox(defaultHitBox, defaultHitBox);
            moved = true;
        }
        int cnt = 0;
        if (moved) {
            int candidateX;
            int candidateY;
            int walkFlag;
            // Try up to 10 spots until one has walk flag 0 or 2
            do {
                cnt++;
                candidateX = target.x + MathUtil.randomSignedRange(12, 48);
                candidateY = target.y + MathUtil.randomSignedRange(12, 24);
                // In state 1 the random Y is replaced: tries 1 to 4 aim 12 above the character and
                // later tries aim 12 below it.
                if (state == 1) {
                    if (cnt < 5) {
                        candidateY = target.y - 12;
                    } else {
                        candidateY = target.y + 12;
                    }
                }
                walkFlag = GameMain.worldMap.getWalkFlag(candidateX, candidateY);
            } while (walkFlag != 0 && walkFlag != 2 && cnt < 10);
            destX = candidateX;
            destY = candidateY;
        }
    }

    /**
     * Puts the body and its destination on the character, raised by followOffsetY, and marks the
     * character as followed. Only the local player gets label style 0; any other keeps the 5 set
     * in onEffect.
     */
    private void snapToTarget() {
        x = target.x;
        y = target.y - followOffsetY;
        destX = target.x;
        destY = target.y - followOffsetY;
        target.followed = true;
        if (target == GameView.localPlayer) {
            labelStyle = 0;
        }
    }

    /**
     * Enters state 2 from frame 0, except when already in state 2 or 4, so repeated calls neither
     * restart the animation nor cut state 4 short.
     */
    public final void beginAction() {
        if (state != 2 && state != 4) {
            state = 2;
            frame = 0;
        }
    }

    /** Drops the shared frame tables. */
    public static void clears() {
        // After this, initTables6 must run again before onEffect is called for types 0 and 2 to
        // 21, because most of those types index the tables directly.
        Creature2.stepTable = null;
        Creature2.fallTable = null;
        Creature2.digTable = null;
        Creature2.climbTable = null;
        Creature2.floatTable = null;
        Creature2.idleTable = null;
        Creature2.sideFrames = null;
    }
}
