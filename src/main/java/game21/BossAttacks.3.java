/*
 * Holds private setup routines for several attack patterns aimed at a target Character, each
 * assigning sprites, motion fields and inherited counters. None calls another, so a caller picks
 * one. The three that read target need it set first. spawnBlocks and layoutRing append Movers to
 * the shared particles list, while the rest set up a single moving body.
 */
package game21;

public final class BossAttacks extends Seeker {

    private Character target;
    private byte variant = 0;

    /**
     * Filled by spawnBlocks and layoutRing. Neither clears it, so calling them twice adds more
     * Movers.
     */
    private ObjectList particles = new ObjectList();
    private int animDelay = 0;

    private int[][] cells;
    private int extraCount;
    private int offsetY = 0;
    private int[] colors;

    private void resetLayout() {
        BattleScreen.startRain();

        Action2 dodge = new Action2((short) 9999, (short) 0x109);
        // Puts the target in state 2 with a dodge-action controller, so target must be non-null
        // here.
        target.state = 2;
        target.controller = new Controller(dodge, target, null);

        if (target == BattleScreen.localPlayer) {
            PlayerUnit.cinematicStarted = false;
        }

        // 加载4个精灵
        mainSprite = new AnimatedSprite(396, 20, 20);
        effectSprite = new AnimatedSprite(393, 110, 110);
        overlaySprite = new AnimatedSprite(394, 126, 41);
        extraSprite = new AnimatedSprite(395, 69, 32);

        lastMoveTime = MainCanvas.lastTickTime;
        scaleFactor = 190;
        // Keeps the pre-shift position: from (100, 50) spinRate is 100, spinLimit is 74, and the
        // body then moves to (70, -10).
        spinRate = posX;
        spinLimit = posY + 24;
        posX -= 30;
        posY -= 60;
        velY = -2;
        velX = 0;

        BattleScreen.spawnEffect((short) 163, 0, target.posX, target.posY, target.id, target.type,
                (byte) 0, target);
    }

    private void chooseShape() {
        mainSprite = new AnimatedSprite(388, 8, 7, 4);
        effectSprite = new AnimatedSprite(389, 11, 11, 2);
        turnRate = MathUtil.randomInt(2);

        int[][] cellTables = new int[4][];
        cellTables[0] = new int[] {
            1, 1, 1, 1,
            0, 1, 0, 1,
            1, 1, 1, 1,
            0, 1, 0, 1
        };
        cellTables[1] = new int[] {
            1, 1, 1, 1,
            0, 1, 0, 1
        };
        cellTables[2] = new int[] {
            1, 1, 1, 0, 1, 0,
            1, 1, 1, 0, 1, 0,
            1
        };
        cellTables[3] = new int[] {
            1, 1, 1, 0, 1, 0,
            1, 1, 1, 0, 1, 0,
            1, 1, 1, 0, 1, 0,
            1, 1, 1, 0, 1, 0,
            1
        };
        cells = cellTables;

        posX = target.posX + MathUtil.randomNonZero(10);
        posY = target.posY - (target.height / 2) - MathUtil.randomInt(10);
        velY = -2;
        velX = MathUtil.randomNonZero(3);
        animDelay = -3 + MathUtil.randomInt(6);
        // offsetY picks one of the four tables, and scale grows with its length. The tables hold
        // 16, 8, 13 and 25 entries, so index 2 gives extraCount 13 and scaleFactor 38.
        offsetY = MathUtil.randomInt(cells.length);
        extraCount = cells[offsetY].length;
        scaleFactor = 25 + cells[offsetY].length;

        // Only a zero roll marks idleTicks as -1 here. spawnBlocks does the opposite.
        if (MathUtil.randomInt(5) == 0) {
            idleTicks = -1;
        }
    }

    private void spawnBlocks() {
        mainSprite = new AnimatedSprite(388, 8, 7, 4);

        int i = 0;
        while (i < 4) {
            Mover p = new Mover();
            p.x = target.posX + MathUtil.randomNonZero(5);
            // Rows sit 10 apart from near the target's top, plus a 0 to 12 offset from
            // frameCounter % 5 times 3.
            p.y = target.posY - target.height + 3 + i * 10
                    + MathUtil.randomNonZero(3) + ((MainCanvas.frameCounter % 5) * 3);
            p.dx = -2 - MathUtil.randomInt(2);
            p.hitLeft = 0;
            // Direction 0 sends blocks rightward and records hitLeft 2. Otherwise they move left
            // with hitLeft 0.
            if (target.direction == 0) {
                p.dx = 2 + MathUtil.randomInt(2);
                p.hitLeft = 2;
            }
            // Pre-advances x by four steps, so dx -3 moves the start 12 left.
            p.x += p.dx << 2;

            if (MathUtil.randomInt(4) == 0) {
                p.hitRight = MathUtil.randomInt(4);
            } else {
                p.hitRight = 2 + MathUtil.randomInt(2);
            }

            p.dy = -1;
            particles.add(p);
            i++;
        }

        scaleFactor = 17;
        if (MathUtil.randomInt(5) != 0) {
            idleTicks = -1;
        }
    }

    private void layoutRing() {
        colors = new int[] { -1436848, -2322885, -462555, -12913881, -14176781,
                -15437743, -3595841 };
        maxSpeed = 40;
        scaleFactor = 20;
        idleTicks = -1;

        // 5个点按72度间隔排成一圈
        int angle = 270;
        int i = 0;
        while (i < 5) {
            Mover p = new Mover();
            // Each Mover keeps its own angle in hitLeft.
            p.hitLeft = angle;
            p.x = posX + (maxSpeed * MathUtil.cos(MathUtil.normalizeAngle(p.hitLeft))) / 1000;
            p.y = posY + (maxSpeed * MathUtil.sin(MathUtil.normalizeAngle(p.hitLeft))) / 1000;
            particles.add(p);
            angle += 72;
            i++;
        }

        if (stepX == 155) {
            mainSprite = new AnimatedSprite(220, 9, 9, 4);
        }
    }

    private void buildLookup() {
        modeCode = 1;
        // Facing 2 reverses the sweep direction.
        if (facing == 2) {
            modeCode = -1;
        }

        mainSprite = new AnimatedSprite(274, 23, 74, 3);
        turnRate = 0;
        velX = modeCode * 12;
        spinRate = posX;
        // The body starts 24 behind the direction of travel. With modeCode -1 and posX 100, posX
        // becomes 124 and velX is -12.
        posX = spinRate - (modeCode * 24);
        scaleFactor = 20;

        if (variant == 1) {
            effectSprite = new AnimatedSprite(273, 24, 24, 4);
            turnRate = 1;
        }

        // turnRate is set only when variant is 1, which selects the 20-entry table with values up
        // to 4 instead of the 23-entry table capped at 2.
        if (turnRate == 0) {
            cellTable = new int[] {
                1, 0, 1, 0, 1, 0, 0,
                1, 1, 2, 2, 2, 2, 2,
                2, 2, 2, 2, 2, 2, 2,
                2, 2
            };
        } else {
            cellTable = new int[] {
                1, 0, 1, 0, 1, 0, 0,
                1, 2, 2, 3, 3, 4, 4,
                4, 4, 4, 4, 4, 4
            };
        }
    }

}
