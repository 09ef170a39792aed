/*
 * Positions and animates a sprite that trails a character looked up by targetId. The static block
 * builds frame tables that every instance shares. setup picks a table, a default row and a frame
 * count by variant, then snaps onto the target if it is found. Each reset call moves the sprite,
 * lets the animation and path code run, and picks new destinations near the target; drawWidgets
 * then cuts the current frame out of a vertical sprite sheet. When TileMap.pathMode is 4 the
 * sprite instead keeps beside the target's leader, and no shadow or name label is drawn.
 */
package game24;

public final class Critter extends Mob
{

    /**
     * In each two-dimensional table the row is chosen by state and the column by frameTick, and
     * each entry is a frame index into the sprite sheet, so a row's length sets how many ticks
     * that state's cycle lasts.
     */
    public static int[][] walkTimings;

    private static int[][] walkSteps;

    private static int[][] attackTimings;

    private static int[][] climbTimings;

    public static int[][] dieTimings;

    /**
     * Used as frameRow for variant 0, so it is the sequence played when moving is set while state
     * is 0.
     */
    private static int[] idleFrames;

    /**
     * Used only by variant 21 with sprite 55 or 56; its indices reach 6, which is why those
     * sprites get seven frames.
     */
    public static int[] diveFrames;

    /**
     * Runs the registrations and fills the tables once, when the class loads.
     */
    static
    {
        Static.regClass(45);
        cinitclone();
    }

    public static void initTables10()
    {
        int walkTable[][] = {
            {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 
                1, 1, 1, 1
            }, {
                3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 
                6, 6
            }, {
                7, 7, 7, 7, 7, 8, 8, 8
            }, {
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2
            }, {
                2, 2, 2, 2, 2, 2, 2, 2, 2, 2
            }
        };
        walkTimings = walkTable;
        int stepTable[][] = {
            {
                0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 
                1, 1, 1, 1
            }, {
                1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 
                3, 3
            }, {
                1, 1, 4, 4, 4, 4, 4, 4
            }, {
                1, 1, 1, 1, 1, 1, 1, 1
            }, {
                1, 1, 1, 1, 1, 1, 1, 1
            }
        };
        walkSteps = stepTable;
        int attackTable[][] = {
            {
                0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 
                1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 
                1, 1, 1, 1
            }, {
                3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 
                4, 4, 5, 5, 5, 5, 5, 5
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 
                1, 1
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 
                1, 1
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 
                1, 1
            }
        };
        attackTimings = attackTable;
        int climbTable[][] = {
            {
                0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 
                1, 1, 2, 2, 2, 2, 2, 2
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2
            }, {
                0, 0, 0, 1, 1, 1, 2, 2, 2
            }
        };
        climbTimings = climbTable;
        int dieTable[][] = {
            {
                0, 0, 0, 0, 0, 1, 1, 1, 1, 1
            }, {
                2, 2, 3, 3, 4, 4
            }, {
                2, 2, 3, 3, 4, 4
            }, {
                2, 2, 3, 3, 4, 4
            }, {
                2, 2, 3, 3, 4, 4
            }
        };
        dieTimings = dieTable;
        int idleTable[] = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 
            2, 2, 2, 2
        };
        idleFrames = idleTable;
        int diveTable[] = {
            5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 
            6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 
            6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 
            6, 6, 6, 6, 6, 6
        };
        diveFrames = diveTable;
    }

    public static void cinitclone()
    {
        IntegerRegistry.register(60);
        initTables10();
    }

    /**
     * targetId is stored before setup because setup's character lookup reads it.
     */
    public Critter(short species, short targetCharacter, short sprite, byte variantId)
    {
        targetId = targetCharacter;
        setup(species, sprite, variantId);
    }

    /**
     * Sets frameWidth and frameHeight to -1 so the next draw measures them again from the current
     * sprite; this lets setup be called again to change an existing instance.
     */
    public final void setup(short species, short sprite, byte variantId)
    {
        speciesId = species;
        variant = variantId;
        spriteId = sprite;
        frameHeight = -1;
        frameWidth = -1;
        labelStyle = 5;
        frameTick = 0;
        kind = 10;
        state = 0;
        setHitSize(5, 5);
        shadowSize = 1;
        stopDistance = 0;
        // frameCount has to exceed the highest frame index in the chosen table, because
        // drawWidgets divides the sheet height by it; for example, attackTimings reaches 5, so
        // variants 3 and 5 use six frames.
        switch(variant)
        {
        default:
            break;

        case 1: // '\001'
            frameTable = Monster2.type15Frames;
            frameRow = Monster2.type15Frames[0];
            frameCount = 9;
            break;

        case 0: // '\0'
            frameTable = walkTimings;
            frameRow = idleFrames;
            frameCount = 9;
            break;

        case 2: // '\002'
            frameTable = walkSteps;
            frameRow = walkSteps[0];
            frameCount = 5;
            break;

        case 3: // '\003'
        case 5: // '\005'
            frameTable = attackTimings;
            frameRow = attackTimings[0];
            frameCount = 6;
            setHitSize(3, 3);
            bodyOffset = 10;
            shadowSize = -1;
            stopDistance = 10;
            break;

        case 4: // '\004'
            frameTable = climbTimings;
            frameRow = climbTimings[0];
            frameCount = 3;
            bodyOffset = 20;
            stopDistance = 15;
            break;

        case 21: // '\025'
            setHitSize(6, 6);
            frameTable = dieTimings;
            frameRow = dieTimings[0];
            // Sprites 55 and 56 play diveFrames, whose indices reach 6, so seven frames; sprite 56
            // also gets shadowSize 0.
            if(sprite == 55 || sprite == 56)
            {
                frameCount = 7;
                frameRow = diveFrames;
                if(sprite == 56)
                    shadowSize = 0;
            } else
            {
                frameCount = 5;
            }
            break;
        }
        // Found after the switch, so the snap uses this variant's stopDistance.
        target = Character.findCharacter(targetId, (byte)0);
        if(target != null)
            snapToTarget();
    }

    public final void drawWidgets(Painter painter)
    {
        SpriteFrame image = Sprites.loadSprite(spriteId, Sprites.fallbackSet, (short)1000);
        // Variants 3 and 5 set shadowSize to -1, so they draw no shadow.
        if(TileMap.pathMode != 4 && shadowSize >= 0)
            drawShadow(painter, posX, -3, shadowSize);
        if(target == null)
            return;
        if(TileMap.pathMode == 4 && target.state == 4)
            return;
        int row;
        // A state with no row in the table falls back to row 0, and frameTick goes back to 0 once
        // it passes the end of the row being played.
        if((row = state) > frameTable.length - 1)
            row = 0;
        if(moving && state == 0)
        {
            if(frameTick > frameRow.length - 1)
                frameTick = 0;
        } else
        if(frameTick > frameTable[row].length - 1)
            frameTick = 0;
        if(image.image != null)
        {
            // Measured only on the first draw after setup; for example, a sheet 180 high with
            // frameCount 9 gives frames 20 high, so frame 2 is cut starting at y 40.
            if(frameWidth < 0)
            {
                frameHeight = LoadedImage.scaledHeight(image.image.image) / frameCount;
                frameWidth = LoadedImage.scaledWidth(image.image.image);
            }
            int frame;
            if(moving && state == 0)
                frame = frameRow[frameTick];
            else
                frame = frameTable[row][frameTick];
            // Nothing is drawn in state 4; a direction of 2 passes flag 2 instead of 0. The sprite
            // is lifted by bodyOffset and by a tenth of the target's bodyHeight, so a bodyHeight
            // of 50 lifts it 5 more.
            if(state != 4)
                painter.drawRegion(image.image, 0, frame * frameHeight, frameWidth, frameHeight, direction != 2 ? 0 : 2, posX, (posY - bodyOffset) - target.bodyHeight / 10, 33);
        }
        // Puts the target's name 10 pixels above the top edge of the frame, using labelStyle (0
        // when snapToTarget found the session character, 5 otherwise).
        if(TileMap.pathMode != 4)
            InterfaceDrawer.drawTextGlow(painter, target.name, posX, ((posY - bodyOffset) - 1 - frameHeight) - 10, 2, labelStyle);
    }

    public final void reset()
    {
        // With no target, the lookup is retried only on ticks divisible by 100, and nothing else
        // happens that call.
        if(target == null)
        {
            if(Game.tick % 100 == 0)
            {
                target = Character.findCharacter(targetId, (byte)0);
                if(target != null)
                    snapToTarget();
            }
            return;
        }
        // moving is rolled only at the start of an idle cycle, so the alternate row is never
        // swapped in halfway through; when randomBelow(6) returns 0, the frameRow sequence plays.
        if(frameTick == 0 && state == 0)
        {
            if(MathUtil.randomBelow(6) == 0)
                moving = true;
            else
                moving = false;
        }
        posX += velocityX;
        posY += velocityY;
        updateAnimation(true);
        moveTowardTarget();
        if(path == null)
            takeNextTask();
        // When idle, a destination is considered every tick; in state 1 a new one is picked only
        // once the sprite is within 24 of its current target point.
        if(state == 0)
            chooseDestination();
        else
        if(state == 1 && Character.distance(posX, posY, targetX, targetY) <= 24)
            chooseDestination();
        // Only state 0 plays the alternate row, so moving is cleared in every other state.
        if(state != 0 && moving)
            moving = false;
    }

    private void chooseDestination()
    {
        // While the target's frozen field is non-zero, the current destination is kept.
        if(target.frozen != 0)
            return;
        if(TileMap.pathMode == 4)
        {
            if(target.leader != null)
            {
                // Sits 30 to the right of the leader when the leader's direction is 0 and 30 to
                // the left otherwise, and returns state 1 to idle.
                if(target.leader.direction == 0)
                    posX = target.leader.posX + 30;
                else
                    posX = target.leader.posX - 30;
                posY = target.leader.posY + 1;
                waitTicks = 5;
                targetX = posX;
                targetY = posY;
                direction = target.leader.direction;
            }
            if(state == 1)
                state = 0;
            return;
        }
        boolean relocate = false;
        int distance = Character.distance(posX, posY, target.posX, target.posY);
        int roll = MathUtil.randomBelow(100);
        // The first threshold that applies sets the values passed to setHitSize: beyond 250 gives
        // 14, beyond 150 gives 8, and beyond 100 gives walkSpeed. Closer than that, a roll under 2
        // triggers a move, or a roll under 25 when the distance is over 48. At a distance of 40
        // with a roll of 10, nothing changes.
        if(distance > 250)
        {
            setHitSize(14, 14);
            relocate = true;
        }
        if(!relocate && distance > 150)
        {
            setHitSize(8, 8);
            relocate = true;
        }
        if(!relocate && distance > 100)
        {
            setHitSize(walkSpeed, walkSpeed);
            relocate = true;
        }
        if(!relocate && roll < 2)
        {
            setHitSize(walkSpeed, walkSpeed);
            relocate = true;
        }
        if(!relocate && distance > 48 && roll < 25)
        {
            setHitSize(walkSpeed, walkSpeed);
            relocate = true;
        }
        int destY;
        if(relocate)
        {
            int attempts = 0;
            // pick random spots near the target until one is walkable or ten tries are used
            do
            {
                attempts++;
                int destX = target.posX + MathUtil.randomRangeSigned(12, 48);
                destY = target.posY + MathUtil.randomRangeSigned(12, 24);
                // In state 1 the vertical offset is fixed: 12 above the target on attempts 1 to 4,
                // then 12 below.
                if(state == 1)
                    if(attempts < 5)
                        destY = target.posY - 12;
                    else
                        destY = target.posY + 12;
                int tile = Game.map.getWalkable(destX, destY);
                // A tile value of 0 or 2 is accepted; on the tenth attempt the spot is used
                // whatever its tile, so the loop always ends.
                if(tile == 0 || tile == 2 || attempts >= 10)
                {
                    targetX = destX;
                    targetY = destY;
                    return;
                }
            } while(true);
        }
    }

    private void snapToTarget()
    {
        // The position and the destination are both set to the same spot, stopDistance above the
        // target.
        posX = target.posX;
        posY = target.posY - stopDistance;
        targetX = target.posX;
        targetY = target.posY - stopDistance;
        target.targetSet = true;
        // The session character's label uses style 0 instead of the default 5.
        if(target == GameScene.session)
            labelStyle = 0;
    }

    public final void retreat()
    {
        // Entering state 2 restarts the cycle; this does nothing while already in state 2 or in
        // state 4.
        if(state != 2 && state != 4)
        {
            state = 2;
            frameTick = 0;
        }
    }

    public static void clears()
    {
        // Variants other than 1 read these tables in setup or drawWidgets, so initTables10 has to
        // run again before such instances are set up or drawn.
        walkTimings = null;
        walkSteps = null;
        attackTimings = null;
        climbTimings = null;
        dieTimings = null;
        idleFrames = null;
        diveFrames = null;
    }
}
