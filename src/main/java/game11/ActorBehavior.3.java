/*
 * Prepares this steering behavior's fields for several effect kinds. Each private method sets
 * animations, a lifetime in maxSteps, velocities and a start position, and some fill the bullets
 * list with SpriteState entries. resetPlayer, initShapes and spawnBlocks read target, so target
 * must be set before they run. layoutRing places sprites on a circle around the current posX and
 * posY, and setupTiles chooses a path table from direction and variant.
 */
package game11;

// Sets up the actor's effect sprites, falling blocks, ring layout, tile path data and player reset.
public final class ActorBehavior extends SteeringBehavior
{
    private byte variant = 0;
    private ObjectList bullets = new ObjectList();
    private int    frameCounter = 0;
    private int    rowIndex   = 0;
    private int    extraCount;
    private Actor target;
    private int[][]    frameTable3;
    private int[]       colors;

    private void resetPlayer()
    {
        GameScene.initMarkers();
        final Action action = new Action((short) 9999, (short) 265);
        target.state = 2;
        target.path = new ActionEffect(action, target, null);
        final Actor localPlayer2;
        // The assignment keeps target in a local that the spawnEffect call below also uses;
        // spawnSet is cleared only when target is the local player.
        if ((localPlayer2 = target) == GameScene.localPlayer)
        {
            Hero2.spawnSet = false;
        }
        this.sceneTop = new Animation(396, 20, 20);
        this.sceneLeft = new Animation(393, 110, 110);
        this.sceneRight = new Animation(394, 126, 41);
        this.sceneBottom = new Animation(395, 69, 32);
        startTime = MainCanvas.lastFrameMillis;
        maxSteps = 190;
        // gridHeight and stepX keep the unshifted position before posX and posY move up and left,
        // so posX 100 leaves gridHeight 100 and posX 70.
        this.gridHeight = this.posX;
        this.stepX = this.posY + 24;
        this.posX -= 30;
        this.posY -= 60;
        this.velocityY = -2;
        this.velocityX = 0;
        GameScene.spawnEffect((short) 163, 0, localPlayer2.posX, localPlayer2.posY, localPlayer2.playerId, localPlayer2.actorType, (byte) 0, localPlayer2);
    }

    private void initShapes()
    {
        this.sceneTop = new Animation(388, 8, 7, 4);
        this.sceneLeft = new Animation(389, 11, 11, 2);
        this.tickCounter = MathUtil.nextInt(2);
        this.frameTable3 = new int[][] {
            {
                1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1
            }, {
                1, 1, 1, 1, 0, 1, 0, 1
            }, {
                1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1
            }, {
                1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1
            }
        };
        this.posX    = this.target.posX + MathUtil.nextSigned(10);
        // Starts above the target's vertical middle, raised by a further random amount from
        // nextInt(10).
        this.posY    = this.target.posY - this.target.height / 2 - MathUtil.nextInt(10);
        this.velocityY        = -2;
        this.velocityX        = MathUtil.nextSigned(3);
        this.frameCounter    = -3 + MathUtil.nextInt(6);
        // One of the four rows is picked at random and its length sets the lifetime: row 1 has 8
        // entries, giving maxSteps 33.
        this.rowIndex = MathUtil.nextInt(this.frameTable3.length);
        this.extraCount = this.frameTable3[this.rowIndex].length;
        this.maxSteps  = 25 + this.frameTable3[this.rowIndex].length;
        if (MathUtil.nextInt(5) == 0)
        {
            this.hitCount = -1;
        }
    }

    private void spawnBlocks()
    {
        this.sceneTop = new Animation(388, 8, 7, 4);
        // Four sprites are stacked 10 units apart, with an extra offset of 0 to 12 that depends on
        // the global frame counter.
        for (int n = 0; n < 4; ++n)
        {
            final SpriteState sprite;
            (sprite = new SpriteState()).x = this.target.posX + MathUtil.nextSigned(5);
            sprite.y = this.target.posY - this.target.height + 3 + n * 10 + MathUtil.nextSigned(3) + MainCanvas.frameCounter % 5 * 3;
            sprite.velocityX = -(2 + MathUtil.nextInt(2));
            sprite.hitPoints = 0;
            // Facing direction 0 sends the blocks the other way, and hitPoints 2 records that
            // case.
            if (this.target.direction == 0)
            {
                sprite.velocityX = 2 + MathUtil.nextInt(2);
                sprite.hitPoints = 2;
            }
            // Shifting left by two multiplies by 4, so velocityX -3 moves the start 12 units left.
            sprite.x += sprite.velocityX << 2;
            if (MathUtil.nextInt(4) == 0)
            {
                sprite.damage = MathUtil.nextInt(4);
            }
            else
            {
                sprite.damage = 2 + MathUtil.nextInt(2);
            }
            sprite.velocityY = -1;
            this.bullets.add(sprite);
        }
        this.maxSteps = 17;
        // Unlike initShapes, hitCount becomes -1 unless nextInt(5) returns 0.
        if (MathUtil.nextInt(5) != 0)
        {
            this.hitCount = -1;
        }
    }

    private void layoutRing()
    {
        this.colors = new int[] { -1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841 };
        this.unitScale = 40;
        this.maxSteps = 20;
        this.hitCount = -1;
        // five points spaced 72 degrees apart, starting at 270
        int n = 270;
        for (int i = 0; i < 5; ++i)
        {
            final SpriteState sprite;
            (sprite = new SpriteState()).hitPoints = n;
            int angleIndex = sprite.hitPoints;
            angleIndex = MathUtil.angleToIndex(angleIndex);
            // The trig value times unitScale is divided by 1000, making the ring radius follow
            // unitScale (40 here).
            sprite.x = MathUtil.cos(angleIndex) * this.unitScale / 1000 + this.posX;
            angleIndex = sprite.hitPoints;
            angleIndex = MathUtil.angleToIndex(angleIndex);
            sprite.y = MathUtil.sin(angleIndex) * this.unitScale / 1000 + this.posY;
            this.bullets.add(sprite);
            n += 72;
        }
        if (this.pathStep == 155)
        {
            this.sceneTop = new Animation(220, 9, 9, 4);
        }
    }

    private void setupTiles()
    {
        // moveCounter is the horizontal sign, -1 for direction 2 and 1 otherwise, used for both
        // speed and start offset.
        this.moveCounter = 1;
        if (this.direction == 2)
        {
            this.moveCounter = -1;
        }
        this.sceneTop = new Animation(274, 23, 74, 3);
        this.tickCounter = 0;
        this.velocityX = this.moveCounter * 12;
        this.gridHeight = this.posX;
        // gridHeight keeps the original x and the sprite starts 24 units behind it: posX 200
        // moving right starts at 176 with velocityX 12.
        this.posX = this.gridHeight - this.moveCounter * 24;
        this.maxSteps = 20;
        if (this.variant == 1)
        {
            this.sceneLeft = new Animation(273, 24, 24, 4);
            this.tickCounter = 1;
        }
        // tickCounter is 1 only in the variant 1 case, which selects the second path table.
        if (this.tickCounter == 0)
        {
            this.pathData = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2 };
        }
        else
        {
            this.pathData    = new int[] { 1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4 };
        }
    }
}
