/*
 * ActorBehavior is a Chaser subclass whose private setup methods each configure the inherited
 * sprites, position, velocity and maxSteps for one effect tied to the target actor. setupWorld,
 * chooseShape and addBlocks all read target, so it must be set before any of them runs.
 * chooseShape picks a row of branchTable that sets the step counts, and addBlocks and createRing
 * fill the particles list with Mover objects. buildTable derives a direction sign and picks a
 * pixels sequence.
 */
package unnamed;

public final class ActorBehavior extends Chaser {
    private byte variant = 0;
    private ObjectList particles = new ObjectList();
    private int phaseOffset = 0;
    private int offsetY4 = 0;
    private int rangeCount;
    private Actor target;
    private int[][] branchTable;
    private int[] colors;

    private void setupWorld() {
        GameWorld.initSnow();
        EffectData fx = new EffectData((short) 0x270F, (short) 0x109);
        target.state = 2;
        target.dialog = new Dialog(fx, target, null);
        if (target == GameWorld.localPlayer) {
            Hero.introShown = false;
        }
        upSprite = new Sprite(396, 20, 20);
        downSprite = new Sprite(393, 110, 110);
        leftSprite = new Sprite(394, 126, 41);
        rightSprite = new Sprite(395, 69, 32);
        seed = MainCanvas.lastFrameTime;
        maxSteps = 190;
        // width and height keep the start point (posY lowered by 24) before posX and posY are
        // moved up and left by 30 and 60.
        width = posX;
        height = posY + 24;
        posX -= 30;
        posY -= 60;
        velY = -2;
        velX = 0;
        // The spawned entity takes its position, id and kind from target, not from this actor's
        // shifted position.
        GameWorld.spawnEntity((short) 0xA3, 0, target.posX, target.posY, target.id, target.kind, (byte) 0, target);
    }

    private void chooseShape() {
        upSprite = new Sprite(388, 8, 7, 4);
        downSprite = new Sprite(389, 11, 11, 0x2);
        lastStep = MathUtil.randomBelow(0x2);
        branchTable = new int[][]{{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
        posX = target.posX + MathUtil.randomNonZero(2 * 5);
        posY = target.posY - target.bodyHeight / 2 - MathUtil.randomBelow(2 * 5);
        velY = -2;
        velX = MathUtil.randomNonZero(0x3);

        phaseOffset = -3 + MathUtil.randomBelow(2 * 3);

        // pick one of the patterns at random
        offsetY4 = MathUtil.randomBelow(branchTable.length);
        // The row length drives both counters, so maxSteps is 25 plus 16, 8, 13 or 25 depending on
        // the row, e.g. row 1 gives 33.
        rangeCount = branchTable[offsetY4].length;
        maxSteps = 25 + branchTable[offsetY4].length;
        if (MathUtil.randomBelow(0x5) == 0) {
            zoom = -1;
        }
    }

    private void addBlocks() {
        upSprite = new Sprite(388, 8, 7, 4);
        int trajectoryLen = 0x4;
        for (int i = 0; i < trajectoryLen; i++) {
            Mover pvex = new Mover();
            pvex.x = target.posX + MathUtil.randomNonZero(0x5);
            // Movers are stacked 10 apart from near the top of the target's body, and frameCounter
            // % 5 * 3 shifts the whole stack by 0 to 12.
            pvex.y = target.posY - target.bodyHeight + 0x3 + i * (0x8 + 0x2) + MathUtil.randomNonZero(0x3) + MainCanvas.frameCounter % 0x5 * 0x3;
            pvex.velocityX = -(0x2 + MathUtil.randomBelow(0x2));
            pvex.frameCount = 0;
            // A target facing 0 flips the movers to move right and sets their frameCount to 2.
            if (target.facing == 0) {
                pvex.velocityX = 0x2 + MathUtil.randomBelow(0x2);
                pvex.frameCount = 0x2;
            }
            // The shift by 2 moves x four velocity steps ahead, e.g. velocityX -3 moves it 12
            // left.
            pvex.x += pvex.velocityX << 2;
            if (MathUtil.randomBelow(0x4) == 0) {
                pvex.width = MathUtil.randomBelow(0x4);
            } else {
                pvex.width = 0x2 + MathUtil.randomBelow(0x2);
            }
            pvex.velocityY = -1;
            particles.add(pvex);
        }
        maxSteps = 17;
        if (MathUtil.randomBelow(0x5) != 0) {
            zoom = -1;
        }
    }

    // places five movers on a circle around (posX, posY), 72 apart
   private void createRing() {
        colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
        scale = 40;
        maxSteps = 20;
        zoom = -1;
        int theta = 270;
        for (int i = 0; i < 5; i++) {
            Mover pvex = new Mover();
            // frameCount holds each mover's angle, starting at 270 and growing by 72.
            pvex.frameCount = theta;
            pvex.x = MathUtil.cos(MathUtil.normalizeAngle(pvex.frameCount)) * scale / 1000 + posX;
            pvex.y = MathUtil.sin(MathUtil.normalizeAngle(pvex.frameCount)) * scale / 1000 + posY;

            particles.add(pvex);
            theta += 72;
        }
        // The sprite is replaced only when tickCount is exactly 155.
        if (tickCount == 155) {
            upSprite = new Sprite(220, 9, 9, 4);
        }
    }

    private void buildTable() {
        // bgColor works as a sign: +1, or -1 when direction is 2.
        bgColor = 0x1;
        if (direction == 0x2) {
            bgColor = -1;
        }
        upSprite = new Sprite(274, 0x17, 74, 0x3);
        lastStep = 0;
        velX = bgColor * 12;
        width = posX;
        // posX starts 24 behind the saved start, against the motion, e.g. posX 100 with sign +1
        // becomes 76 with velX 12.
        posX = width - bgColor * 24;
        maxSteps = 20;
        if (variant == 1) {
            downSprite = new Sprite(273, 0x18, 24, 0x4);
            lastStep = 0x1;
        }
        // lastStep is 1 only for variant 1, which picks the second pixels sequence.
        if (lastStep == 0) {
            pixels = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        } else {
            pixels = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        }
    }

   }
