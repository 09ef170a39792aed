/*
 * Effect setups for a Steering subclass, each tied to the character in target5. Each private
 * method loads sprite sheets and sets position, per-step motion and a step limit (maxSteps) for
 * one visual effect. pickShape picks a row from the cells patterns, spawnBlocks and spawnRing fill
 * the shared sprites list, and buildTable chooses an offsets table.
 */
package game23;

public final class ActorBehavior extends Steering {
    private byte variant = 0;
    private SpriteList sprites = new SpriteList();
    private int frameOffset = 0;
    private int frameIndex = 0;
    private int frameSpan2;
    private Character target5;
    private int[][] cells;
    private int[] colors;

    /**
     * Puts target5 into state 2 with a new command runner and unlocks input when it is the local
     * player, then loads four sheets and adds a projectile at the character.
     */
    private void setupPlayer() {
        GameScreen2.spawnSparks();
        var command = new Command2((short) 9999, (short) 265);
        target5.state = 2;
        target5.commandRunner = new CommandRunner(command, target5, null);
        if (target5 == GameScreen2.localPlayer) Player2.inputLocked = false;
        spriteA = new SpriteSheet(396, 20, 20);
        spriteB = new SpriteSheet(393, 110, 110);
        spriteC = new SpriteSheet(394, 126, 41);
        spriteD = new SpriteSheet(395, 69, 32);
        startTime = GameCanvas.lastTimeMillis;
        maxSteps = 190;
        // facingIndex and fadeTicks must read posX and posY before the shift below moves the
        // position up and left.
        facingIndex = posX;
        fadeTicks = posY + 24;
        posX -= 30;
        posY -= 60;
        moveY = -2;
        moveX = 0;
        GameScreen2.addProjectileExt((short) 163, 0, target5.x, target5.y, target5.id, target5.type, (byte) 0, target5);
    }

    private void pickShape() {
        spriteA = new SpriteSheet(388, 8, 7, 4);
        spriteB = new SpriteSheet(389, 11, 11, 2);
        centerX = TrigMath.randomBelow(2);
        // Four on/off patterns of lengths 16, 8, 13 and 25.
        cells = new int[][]{{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, {1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
        posX = target5.x + TrigMath.randomNonZero(10);
        posY = target5.y - (target5.bodyHeight / 2) - TrigMath.randomBelow(10);
        moveY = -2;
        moveX = TrigMath.randomNonZero(3);
        frameOffset = -3 + TrigMath.randomBelow(6);
        frameIndex = TrigMath.randomBelow(cells.length);
        frameSpan2 = cells[frameIndex].length;
        // The step limit grows with the chosen row, so row 0 gives 41 steps and row 3 gives 50.
        maxSteps = 25 + cells[frameIndex].length;
        var random = TrigMath.randomBelow(5);
        // When randomBelow(5) returns 0, modeIndex is set to -1.
        if (random == 0) modeIndex = -1;
    }

    private void spawnBlocks() {
        spriteA = new SpriteSheet(388, 8, 7, 4);
        for (var i = 0; i < 4; i++) {
            var sprite = new Sprite();
            sprite.x = target5.x + (TrigMath.randomNonZero(5));
            // Stacks the four blocks 10 apart down from the body top, plus a multiple of 3 that
            // cycles with frameCount.
            sprite.y = target5.y - target5.bodyHeight + 3 + i * 10 + (TrigMath.randomNonZero(3)) + ((GameCanvas.frameCount % 5) * 3);
            sprite.velocityX = -(2 + TrigMath.randomBelow(2));
            sprite.scaleX = 0;
            // Blocks drift left with scaleX 0 by default; facing 0 sends them right with scaleX 2.
            if (target5.facing == 0) {
                sprite.velocityX = 2 + TrigMath.randomBelow(2);
                sprite.scaleX = 2;
            }
            // Shifting by 2 multiplies by four, so a speed of 3 starts the block 12 pixels ahead.
            sprite.x += sprite.velocityX << 2;
            if (TrigMath.randomBelow(4) == 0) sprite.frame = TrigMath.randomBelow(4);
            else sprite.frame = 2 + TrigMath.randomBelow(2);
            sprite.velocityY = -1;
            sprites.add(sprite);
        }
        maxSteps = 17;
        // Here modeIndex becomes -1 unless randomBelow(5) returns 0, the reverse of pickShape.
        if (TrigMath.randomBelow(5) != 0) modeIndex = -1;
    }

    private void spawnRing() {
        colors = new int[]{0xffea1350, 0xffdc8e3b, 0xfff8f125, 0xff3af327, 0xff27adf3, 0xff147051, 0xffc921bf};
        turnRate = 40;
        maxSteps = 20;
        modeIndex = -1;
        // five sprites placed 72 degrees apart on a circle around the position
        var angle2 = 270;
        for (var j = 0; j < 5; j++) {
            var sprite = new Sprite();
            sprite.scaleX = angle2;
            // turnRate of 40 acts as the radius; the trig value times 40, divided by 1000, is the
            // offset from posX.
            sprite.x = TrigMath.cos(TrigMath.normalizeAngle(sprite.scaleX)) * turnRate / 1000 + posX;
            sprite.y = TrigMath.sin(TrigMath.normalizeAngle(sprite.scaleX)) * turnRate / 1000 + posY;
            sprites.add(sprite);
            angle2 += 72;
        }
        // Only tickCount 155 swaps in a different sheet.
        if (tickCount == 155) spriteA = new SpriteSheet(220, 9, 9, 4);
    }

    private void buildTable() {
        delay = 1;
        // delay acts as a direction sign, +1 or -1 when stance is 2.
        if (stance == 2) delay = -1;
        spriteA = new SpriteSheet(274, 23, 74, 3);
        centerX = 0;
        moveX = delay * 12;
        facingIndex = posX;
        // Starts 24 pixels behind facingIndex, against the 12-per-step motion.
        posX = facingIndex - delay * 24;
        maxSteps = 20;
        if (variant == 1) {
            spriteB = new SpriteSheet(273, 24, 24, 4);
            centerX = 1;
        }
        // centerX picks the offsets table: 23 entries, or 20 when variant is 1.
        if (centerX == 0) {
            offsets = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        } else {
            offsets = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        }
    }
}
