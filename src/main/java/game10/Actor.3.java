package game10;

public final class Actor extends SteeringAgent {
    private byte variant = 0;
    private ObjectList particleList = new ObjectList();
    private int animFrame = 0;
    private int lastIndex = 0;
    private int interval;
    private Player3 target;
    private int[][] cellGrid;
    private int[] palette;

    /**
     * Puts the target into state 2 under a new Action2 controller, clearing Player2.started only
     * when the target is the local player. prevX and labelY are captured before posX and posY are
     * shifted 30 left and 60 up, so they hold the unshifted position.
     */
    private void resetLevel() {
        GameScene.startSnow();
        Action c = new Action((short) 9999, (short) 265);
        target.state = 2;
        target.controller = new Action2(c, target, null);
        if (target == GameScene.localPlayer) {
            Player2.started = false;
        }
        mainImage = new TileAnimation(396, 20, 20);
        effectImage = new TileAnimation(393, 110, 110);
        secondaryImage = new TileAnimation(394, 126, 41);
        flashImage = new TileAnimation(395, 69, 32);
        slideOffsets = GameCanvas.lastFrameTime;
        otherImages = 190;
        prevX = posX;
        labelY = posY + 24;
        posX -= 30;
        posY -= 60;
        speedY = -2;
        speedX = 0;
        GameScene.addEffect((short) 163, 0, target.x, target.y, target.id, target.kind, (byte) 0, target);
    }

    private void randomizeLayout() {
        mainImage = new TileAnimation(388, 8, 7, 4);
        effectImage = new TileAnimation(389, 11, 11, 2);
        shape = MathUtil.randomBelow(2);
        cellGrid = new int[][]{
            {1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1},
            {1, 1, 1, 1, 0, 1, 0, 1},
            {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1},
            {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}
        };
        // Spawns near the target: x is offset by MathUtil.randomNonZero(10), and y starts above
        // the target's vertical midpoint, raised further by a random amount.
        posX = target.x + MathUtil.randomNonZero(10);
        posY = target.y - target.height / 2 - MathUtil.randomBelow(10);
        speedY = -2;
        speedX = MathUtil.randomNonZero(3);
        animFrame = -3 + MathUtil.randomBelow(6);
        // The row chosen from cellGrid sets both interval and otherImages; for example, row 1 has
        // 8 entries, giving interval 8 and otherImages 33.
        lastIndex = MathUtil.randomBelow(cellGrid.length);
        interval = cellGrid[lastIndex].length;
        otherImages = 25 + cellGrid[lastIndex].length;
        // Here buttonPositions is set only when randomBelow(5) returns 0, the reverse of the test
        // in spawnBlocks.
        if (MathUtil.randomBelow(5) == 0) {
            buttonPositions = -1;
        }
    }

    private void spawnBlocks() {
        mainImage = new TileAnimation(388, 8, 7, 4);
        for (int i = 0; i < 4; i++) {
            MovingSprite c;
            (c = new MovingSprite()).x = target.x + MathUtil.randomNonZero(5);
            // The sprites are stacked 10 apart, starting 3 below the target's top edge, plus
            // jitter and a tick-based offset of tickCounter % 5 * 3.
            c.y = target.y - target.height + 3 + i * 10 + MathUtil.randomNonZero(3) + GameCanvas.tickCounter % 5 * 3;
            c.velocityX = -(2 + MathUtil.randomBelow(2));
            c.angle = 0;
            // By default a sprite moves left with angle 0; when facing is 0 it moves right with
            // angle 2 instead.
            if (target.facing == 0) {
                c.velocityX = 2 + MathUtil.randomBelow(2);
                c.angle = 2;
            }
            // Pushes the start point four steps along the velocity; for example, velocityX -3
            // moves it 12 to the left.
            c.x += c.velocityX << 2;
            if (MathUtil.randomBelow(4) == 0) {
                c.life = MathUtil.randomBelow(4);
            } else {
                c.life = 2 + MathUtil.randomBelow(2);
            }
            c.velocityY = -1;
            particleList.add(c);
        }
        otherImages = 17;
        if (MathUtil.randomBelow(5) != 0) {
            buttonPositions = -1;
        }
    }

    private void spawnCircleItems() {
        palette = new int[]{
            -1436848, -2322885, -462555,
            -12913881, -14176781, -15437743, -3595841
        };
        scale = 40;
        otherImages = 20;
        buttonPositions = -1;
        // five items spaced 72 degrees apart on a circle, starting at 270
        int angle = 270;
        for (int index = 0; index < 5; index++) {
            MovingSprite c;
            (c = new MovingSprite()).angle = angle;
            // Each item's position is the actor position plus the trig value times scale divided
            // by 1000, so scale 40 sets the circle's size.
            c.x = MathUtil.cos(MathUtil.normalizeAngle(c.angle)) * scale / 1000 + posX;
            c.y = MathUtil.sin(MathUtil.normalizeAngle(c.angle)) * scale / 1000 + posY;
            particleList.add(c);
            angle += 72;
        }
        // The image is swapped only when tickCount is exactly 155 at the time of the call.
        if (tickCount == 155) {
            mainImage = new TileAnimation(220, 9, 9, 4);
        }
    }

    private void buildTileTable() {
        // For example, with turnState 2 and posX 100, the result is direction -1, speedX -12,
        // prevX 100 and posX 124, placing the actor 24 behind its saved position.
        direction = 1;
        if (turnState == 2) {
            direction = -1;
        }
        mainImage = new TileAnimation(274, 23, 74, 3);
        shape = 0;
        speedX = direction * 12;
        prevX = posX;
        posX = prevX - direction * 24;
        otherImages = 20;
        // When variant is 1, shape switches to 1, which selects the second pvpPositions table
        // below.
        if (variant == 1) {
            effectImage = new TileAnimation(273, 24, 24, 4);
            shape = 1;
        }
        if (shape == 0) {
            pvpPositions = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        } else {
            pvpPositions = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        }
    }
}
