/*
 * Animates and moves one monster on the map, driven by per-type frame tables. The tables are built
 * once when the class loads, through initClassData and initFrameSets. The constructor places the
 * monster at its spawn point and, when the definition is loaded, applyTemplate picks a sheet cell
 * count and frame table from data.type. tick runs the behaviour chosen by state and type, then
 * pins stationary types near home and ages trail particles. paint and drawFrame choose the table
 * row by state and the column by animFrame, then slice that cell out of a vertically stacked
 * sprite sheet. clears nulls every table, so initFrameSets must run again before applyTemplate can
 * be used.
 */
package game16;

public final class MonsterSprite extends Mob
{
    /**
     * Each table has five rows indexed by state (0 to 4), and each row lists sprite-sheet cell
     * indices indexed by animFrame. Every value must stay below the frameCount that applyTemplate
     * pairs with the table. For example, frameSetType0 uses cells 0 to 4 with frameCount 5.
     */
    public static int frameSetType0[][];
    public static int frameSetType1[][];
    private static int frameSetType10[][];
    private static int frameSetType11[][];
    private static int frameSetType14[][];
    public static int frameSetType15[][];
    private static int frameSetType16[][];
    private static int frameSetType17[][];
    private static int frameSetType18[][];
    public static int frameSetType19[][];
    private static int frameSetType2[][];
    private static int frameSetType20[][];
    public static int frameSetType3[][];
    public static int frameSetType4[][];
    private static int frameSetType5[][];
    private static int frameSetType6[][];
    private static int frameSetType8[][];
    private static int frameSetType9[][];
    public static int frameSetShared[][];
    public static int frameSetSpecial[][];
    /**
     * Set only for data.type 12. While it is true, paint sets verticalSpeed to 30, and drawFrame
     * subtracts that from the draw y, so the sprite is drawn 30 pixels higher.
     */
    private boolean hasDelay;
    /**
     * 0 means no ambient effect. 1 (type 4 with subType 35) emits effect 116 twice per 30-frame
     * cycle. 2 (type 17 with typeId 98, or type 14 with subType 34) emits effect 117 at random.
     */
    private byte specialMode;
    /**
     * lastFrameTick and cycleFrame step the multi-cell icon that paint draws above type 19 /
     * subType 58 monsters.
     */
    private int lastFrameTick;
    private int cycleFrame;

    /**
     * Rows 3 and 4 usually repeat a single cell, so the dying and late states hold one pose.
     */
    public static void initFrameSets()
    {
        frameSetType3 = new int[5][];
        frameSetType3[0] = new int[] {0, 0, 0, 0, 1, 1};
        frameSetType3[1] = new int[] {1, 1, 0, 0, 2, 2};
        frameSetType3[2] = new int[] {3, 3, 3, 3, 2, 2, 2, 2};
        frameSetType3[3] = new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        frameSetType3[4] = new int[] {4, 4, 4, 4, 4, 4};
        frameSetType1 = new int[5][];
        frameSetType1[0] = new int[] {0, 0, 0, 0, 0, 1, 1, 1};
        frameSetType1[1] = new int[] {2, 2, 3, 3, 4, 4};
        frameSetType1[2] = new int[] {5, 5, 5, 5, 4, 4, 4, 4};
        frameSetType1[3] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        frameSetType1[4] = new int[] {6, 6, 6, 6, 6, 6};
        frameSetType0 = new int[5][];
        frameSetType0[0] = new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 1};
        frameSetType0[1] = new int[] {1, 1, 1, 2, 2, 2};
        frameSetType0[2] = new int[] {3, 3, 3, 3, 2, 2, 2, 2};
        frameSetType0[3] = new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        frameSetType0[4] = new int[] {4, 4, 4, 4, 4, 4};
        frameSetType2 = new int[5][];
        frameSetType2[0] = new int[] {0, 0, 0, 0, 0, 1, 1, 1};
        frameSetType2[1] = new int[] {2, 2, 3, 3, 4, 4, 5, 5};
        frameSetType2[2] = new int[] {6, 6, 6, 6, 5, 5, 5, 5};
        frameSetType2[3] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        frameSetType2[4] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        frameSetShared = new int[5][];
        frameSetShared[0] = new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1};
        frameSetShared[1] = new int[] {2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5};
        frameSetShared[2] = new int[] {6, 6, 6, 6, 5, 5, 5, 5};
        frameSetShared[3] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        frameSetShared[4] = new int[] {7, 7, 7, 7, 7, 7, 7, 7, 7, 7};
        frameSetType4 = new int[5][];
        frameSetType4[0] = new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 1};
        frameSetType4[1] = new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1};
        frameSetType4[2] = new int[] {5, 5, 5, 5, 4, 4, 4, 4};
        frameSetType4[3] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        frameSetType4[4] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        frameSetType5 = new int[5][];
        frameSetType5[0] = new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 1};
        frameSetType5[1] = new int[] {3, 3, 3, 3, 2, 2, 2, 2};
        frameSetType5[2] = new int[] {3, 3, 3, 3, 4, 4, 4, 4};
        frameSetType5[3] = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        frameSetType5[4] = new int[] {5, 5, 5, 5, 5, 5};
        frameSetType6 = new int[5][];
        frameSetType6[0] = new int[] {0, 0, 0, 0, 1, 1};
        frameSetType6[1] = new int[] {3, 3, 2, 2, 1, 1};
        frameSetType6[2] = new int[] {3, 3, 3, 3, 4, 4, 4, 4};
        frameSetType6[3] = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
        frameSetType6[4] = new int[] {5, 5, 5, 5, 5, 5};
        frameSetType9 = new int[5][];
        frameSetType9[0] = new int[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1};
        frameSetType9[1] = new int[] {0, 0, 0, 0, 1, 1};
        frameSetType9[2] = new int[] {2, 2, 2, 3, 3, 3, 3};
        frameSetType9[3] = new int[] {4, 4, 4, 4, 4, 4, 4, 4, 4, 4};
        frameSetType9[4] = new int[] {4, 4, 4, 4, 4, 4};
        frameSetType8 = new int[5][];
        // Rows created with new int[n] are all zeros by Java default, so states 0 to 2 of type 8
        // always show cell 0.
        frameSetType8[0] = new int[6];
        frameSetType8[1] = new int[6];
        frameSetType8[2] = new int[6];
        frameSetType8[3] = new int[] {1, 1, 1, 1, 1, 1};
        frameSetType8[4] = new int[] {1, 1, 1, 1, 1, 1};
        frameSetType10 = new int[5][];
        frameSetType10[0] = new int[6];
        frameSetType10[1] = new int[] {0, 0, 0, 0, 1, 1};
        frameSetType10[2] = new int[] {1, 1, 1, 2, 2, 2};
        frameSetType10[3] = new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        frameSetType10[4] = new int[] {3, 3, 3, 3, 3, 3, 3, 3, 3, 3};
        frameSetType11 = new int[5][];
        frameSetType11[0] = new int[] {0, 0, 0, 0, 0, 1, 1, 1};
        frameSetType11[1] = new int[] {2, 2, 3, 3, 4, 4, 3, 3};
        frameSetType11[2] = new int[] {5, 5, 5, 5, 4, 4, 4, 4};
        frameSetType11[3] = new int[] {6, 6, 6, 6, 6, 6, 6, 6, 6, 6};
        frameSetType11[4] = new int[] {6, 6, 6, 6, 6, 6};
        frameSetType14 = new int[5][];
        // Slots 0 to 3 keep their default 0, giving 0,0,0,0,1,1,1,1,2,2,3,3,2,2,1,1. All five rows
        // are identical, so the state never changes this animation.
        frameSetType14[0] = new int[16];
        frameSetType14[0][4] = 1;
        frameSetType14[0][5] = 1;
        frameSetType14[0][6] = 1;
        frameSetType14[0][7] = 1;
        frameSetType14[0][8] = 2;
        frameSetType14[0][9] = 2;
        frameSetType14[0][10] = 3;
        frameSetType14[0][11] = 3;
        frameSetType14[0][12] = 2;
        frameSetType14[0][13] = 2;
        frameSetType14[0][14] = 1;
        frameSetType14[0][15] = 1;
        frameSetType14[1] = new int[16];
        frameSetType14[1][4] = 1;
        frameSetType14[1][5] = 1;
        frameSetType14[1][6] = 1;
        frameSetType14[1][7] = 1;
        frameSetType14[1][8] = 2;
        frameSetType14[1][9] = 2;
        frameSetType14[1][10] = 3;
        frameSetType14[1][11] = 3;
        frameSetType14[1][12] = 2;
        frameSetType14[1][13] = 2;
        frameSetType14[1][14] = 1;
        frameSetType14[1][15] = 1;
        frameSetType14[2] = new int[16];
        frameSetType14[2][4] = 1;
        frameSetType14[2][5] = 1;
        frameSetType14[2][6] = 1;
        frameSetType14[2][7] = 1;
        frameSetType14[2][8] = 2;
        frameSetType14[2][9] = 2;
        frameSetType14[2][10] = 3;
        frameSetType14[2][11] = 3;
        frameSetType14[2][12] = 2;
        frameSetType14[2][13] = 2;
        frameSetType14[2][14] = 1;
        frameSetType14[2][15] = 1;
        frameSetType14[3] = new int[16];
        frameSetType14[3][4] = 1;
        frameSetType14[3][5] = 1;
        frameSetType14[3][6] = 1;
        frameSetType14[3][7] = 1;
        frameSetType14[3][8] = 2;
        frameSetType14[3][9] = 2;
        frameSetType14[3][10] = 3;
        frameSetType14[3][11] = 3;
        frameSetType14[3][12] = 2;
        frameSetType14[3][13] = 2;
        frameSetType14[3][14] = 1;
        frameSetType14[3][15] = 1;
        frameSetType14[4] = new int[16];
        frameSetType14[4][4] = 1;
        frameSetType14[4][5] = 1;
        frameSetType14[4][6] = 1;
        frameSetType14[4][7] = 1;
        frameSetType14[4][8] = 2;
        frameSetType14[4][9] = 2;
        frameSetType14[4][10] = 3;
        frameSetType14[4][11] = 3;
        frameSetType14[4][12] = 2;
        frameSetType14[4][13] = 2;
        frameSetType14[4][14] = 1;
        frameSetType14[4][15] = 1;
        frameSetType15 = new int[5][];
        // Row 0 becomes 0,0,0,0,0,1,1,1, since slots 0 to 4 stay 0.
        frameSetType15[0] = new int[8];
        frameSetType15[0][5] = 1;
        frameSetType15[0][6] = 1;
        frameSetType15[0][7] = 1;
        frameSetType15[1] = new int[] {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2};
        frameSetType15[2] = new int[] {4, 4, 5, 5, 5, 6, 6, 7, 7, 7};
        frameSetType15[3] = new int[] {8, 8, 8, 8, 8, 8, 8, 8, 8};
        frameSetType15[4] = new int[] {8, 8, 8, 8, 8, 8, 8, 8, 8};
        frameSetType16 = new int[][] {
            new int[8], new int[] {1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2}, new int[] {3, 3, 3, 4, 4, 4, 4, 4}, new int[] {5, 5, 5, 5, 5, 5, 5, 5}, new int[] {5, 5, 5, 5, 5, 5, 5, 5}
        };
        frameSetType17 = new int[5][];
        // Row 0 becomes 0,0,0,0,2,2,2,2. Rows 1 to 4 all share one ten-step cycle.
        frameSetType17[0] = new int[8];
        frameSetType17[0][4] = 2;
        frameSetType17[0][5] = 2;
        frameSetType17[0][6] = 2;
        frameSetType17[0][7] = 2;
        frameSetType17[1] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        frameSetType17[2] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        frameSetType17[3] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        frameSetType17[4] = new int[] {1, 1, 1, 2, 2, 3, 3, 3, 2, 2};
        frameSetType18 = new int[5][];
        frameSetType18[0] = new int[8];
        frameSetType18[0][4] = 1;
        frameSetType18[0][5] = 1;
        frameSetType18[0][6] = 1;
        frameSetType18[0][7] = 1;
        frameSetType18[1] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        frameSetType18[2] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        frameSetType18[3] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        frameSetType18[4] = new int[] {1, 1, 2, 2, 1, 1, 3, 3};
        // Rows 0 to 3 are all cell 0 and row 4 is all cell 1, so with frameCount 2 only the dying
        // state (state 4) shows the second cell.
        frameSetType19 = new int[][] {
            new int[4], new int[4], new int[4], new int[4], new int[] {1, 1, 1, 1}
        };
        // All zeros, and it is paired with frameCount 1, so the whole sheet is a single cell.
        frameSetType20 = new int[][] {
            new int[4], new int[4], new int[4], new int[4], new int[4]
        };
        frameSetSpecial = new int[][] {
            new int[] {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[] {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[] {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[] {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}, new int[] {1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1}
        };
    }

    /**
     * Starts every per-instance field at a fixed default. Type-specific values come only from
     * applyTemplate, which runs only when itemdef.loaded is true.
     */
    public MonsterSprite(short npcId, int x, int y, ItemDefinition itemdef)
    {
        super(npcId, x, y);
        hasDelay = false;
        specialMode = 0;
        lastFrameTick = 0;
        cycleFrame = 0;
        spawnTime = GameCanvas2.lastTimeMillis;
        type = 1;
        idleTicks = 6;
        typeId = itemdef.id;
        monsterId = npcId;
        // Home and current position both start at the spawn point, so the home clamps in tick
        // begin at distance zero.
        homeX = x;
        homeY = y;
        posX = x;
        posY = y;
        colorMode = 0;
        height = -1;
        // -1 marks the cell size as not yet measured. drawFrame fills it in from the first image
        // it draws.
        width = -1;
        walkSpeed = 5;
        yOffset = 0;
        // In path mode 4 the hitbox shrinks from 4x4 to 3x3 and yOffset becomes -12.
        if(TileMap.pathMode == 4)
        {
            setHitbox(3, 3);
            yOffset = -12;
        } else
        {
            setHitbox(4, 4);
        }
        aggroRange = 60;
        // Besides the idle length, this value offsets frameCounter in tick's specialMode 1 timing,
        // so monsters with different rolls emit their effects out of step.
        idleDuration = MathUtil.nextRange(100, 150);
        wanderChance = 80;
        followTimeout = 2000;
        attackRange = 30;
        // applyTemplate is the only shown code that sets initialized to true. Until it runs, paint
        // draws Draw.defaultImage instead of a frame.
        if(itemdef.loaded)
            applyTemplate(itemdef);
        // Runs after the template, so it sees the type-specific fields that applyTemplate set.
        initState();
    }

    /**
     * paint also wraps animFrame in place, so drawing keeps the animation index inside the current
     * row.
     */
    public final void paint(Painter g)
    {
        if(!initialized)
        {
            g.drawImage(Draw.defaultImage, posX, posY, 33);
        } else
        {
            int curFrame = state;
            // A state with no row falls back to row 0. State 4 is exempt and is always used as its
            // own row.
            if(state > frameTable.length - 1 && state != 4)
                curFrame = 0;
            // For example, type 3 in state 0 has a six-entry row, so animFrame 6 resets to 0.
            if(animFrame > frameTable[curFrame].length - 1)
                animFrame = 0;
            // Type 19 draws its dying frame here before the hidden check, and it always has
            // verticalSpeed forced to 0 so it never hovers.
            if(monsterType == 19)
            {
                if(state == 4)
                {
                    if(markerType >= 0)
                        drawMarker(g, posX, markerOffsetY, markerType);
                    Sprite frameSprite = ImageLoader.getImage(subType, ImageLoader.spriteCache, (short)1000);
                    if(frameSprite != null && frameSprite.image != null)
                        drawFrame(g, frameSprite, curFrame);
                }
                verticalSpeed = 0;
            }
            if(hidden)
                return;
            drawStatus(g, -4);
            // Trail particles are drawn only in path mode 4 without low graphics. ticks/2 picks
            // the particle frame, and tick removes a particle before that value passes 2.
            if(TileMap.pathMode == 4 && !GameCanvas2.lowGraphic)
            {
                int i = 0;
                while(i < visibleEffects.size()) 
                {
                    MovingSprite mover = (MovingSprite)visibleEffects.get(i);
                    Character.reserveSheet.drawParticle(mover.ticks / 2, mover.posX, mover.posY, mover.alpha, 3, g);
                    i++;
                }
            }
            Sprite frameSprite = ImageLoader.getImage(subType, ImageLoader.spriteCache, (short)1000);
            // Set before drawFrame reads verticalSpeed, which lifts the whole sprite.
            if(hasDelay)
                verticalSpeed = 30;
            if(markerType >= 0)
                drawMarker(g, posX, markerOffsetY, markerType);
            if(frameSprite.image != null)
            {
                drawFrame(g, frameSprite, curFrame);
                Sprite anomalyIcon;
                // The extra icon is drawn only for type 19 / subType 58, and only while
                // GameScene2.minimapState exists and its iconId resolves to an icon with an image.
                if(monsterType == 19 && subType == 58 && GameScene2.minimapState != null && (anomalyIcon = ItemTemplate.findIcon(GameScene2.minimapState.iconId)) != null && anomalyIcon.image != null)
                {
                    // A ratio of -1 means the ratio has not been computed yet, so it is calculated
                    // once on first use.
                    if(anomalyIcon.ratio == -1)
                        anomalyIcon.updateRatio();
                    if(anomalyIcon.ratio <= 1)
                    {
                        g.drawImage(anomalyIcon.image, posX, posY - 30, 3);
                    } else
                    {
                        // A multi-cell icon stacks square cells of side width vertically. Each
                        // cell advances after more than 3 frames, but the last cell holds for more
                        // than 15. For example, with ratio 4, cells 0 to 2 flick quickly, cell 3
                        // lingers, and then the icon wraps to 0.
                        int delay = 3;
                        if(cycleFrame >= anomalyIcon.ratio - 1)
                            delay = 15;
                        // Taking the absolute difference still lets the icon advance if
                        // frameCounter becomes smaller than lastFrameTick.
                        if(MathUtil.abs(GameCanvas2.frameCounter - lastFrameTick) > delay)
                        {
                            cycleFrame++;
                            if(cycleFrame >= anomalyIcon.ratio)
                                cycleFrame = 0;
                            lastFrameTick = GameCanvas2.frameCounter;
                        }
                        g.drawRegion(anomalyIcon.image, 0, cycleFrame * anomalyIcon.width, anomalyIcon.width, anomalyIcon.width, 0, posX, posY - 30, 3);
                    }
                }
            }
            paintInfo(g);
        }
    }

    /**
     * Cuts one cell out of the sprite sheet and draws it at the monster's position, lifted by
     * verticalSpeed and bounceCounter.
     */
    private void drawFrame(Painter g, Sprite frameSprite, int curFrame)
    {
        // Measured once, since width starts at -1. The cell height is the sheet height split
        // evenly by frameCount. For example, a 200-pixel sheet with frameCount 5 gives 40-pixel
        // cells, so frame 3 starts at source y 120.
        if(width < 0)
        {
            height = ScaledImage.getScaledHeight(frameSprite.image.image) / frameCount;
            width = ScaledImage.getScaledWidth(frameSprite.image.image);
        }
        int frame = frameTable[curFrame][animFrame];
        // colorMode 2 selects transform 2 and every other mode selects 0. The special type always
        // draws with 0.
        int palette = colorMode != 2 ? 0 : 2;
        if(isSpecialType())
            palette = 0;
        // blink during the last ticks of dying
        if(state == 4 && deathTicks >= deathDuration - 6 && deathTicks % 2 != 0 && !isSpecialType())
            return;
        g.drawRegion(frameSprite.image, 0, frame * height, width, height, palette, posX, posY - verticalSpeed - bounceCounter, 33);
    }

    /**
     * Order matters: the parent tick, fall, drift, despawn and dying updates run first, then
     * behaviour, then the home clamps, and only then is the position committed through
     * setLocation.
     */
    public final void tick()
    {
        super.tick();
        updateFall();
        applyDrift();
        checkDespawn();
        updateDying();
        setDying(false);
        // Dying monsters (state 4) skip both the effects and the movement, but still go through
        // the clamps and the particle aging below.
        if(state != 4)
        {
            if(specialMode > 0)
            {
                if(specialMode == 1)
                {
                    // Emissions fire at offsets 0 and 15 of each 30-frame cycle, with variant 0
                    // then variant 1. For example, idleDuration 120 fires variant 0 at
                    // frameCounter 30 and variant 1 at 45.
                    if((GameCanvas2.frameCounter + idleDuration) % 30 == 0)
                        GameScene2.addEffectShort((short)116, 0, posX, posY - height / 2, (byte)colorMode, this);
                    if((GameCanvas2.frameCounter + idleDuration) % 30 == 15)
                        GameScene2.addEffectShort((short)116, 1, posX, posY - height / 2, (byte)colorMode, this);
                } else
                if(specialMode == 2 && (state == 1 || MathUtil.nextInt(4) == 0) && MathUtil.nextInt(2) == 0)
                    GameScene2.addEffectShort((short)117, 0, posX + MathUtil.nextNonZero(10), posY, (byte)colorMode, this);
            }
            // States 2 and 3 also get no movement decision this tick.
            if(state != 3 && state != 2)
            {
                // A pause zeroes velocity each tick until pauseTicks runs out.
                if(pauseTicks > 0)
                {
                    pauseTicks--;
                    velX = 0;
                    velY = 0;
                } else
                if(monsterType == 9 || monsterType == 8 || monsterType == 14 || monsterType == 20)
                {
                    if(moveTarget != null)
                        moveTo(moveTarget.x, moveTarget.y);
                    // Stationary types snap back home only when neither they nor their home
                    // is on screen, so the jump is never seen.
                    if(!Character2.isOnScreen(this) && !Character2.isInView(homeX, homeY, width, height))
                    {
                        posX = homeX;
                        posY = homeY;
                    }
                } else
                if(talking)
                {
                    if(targetTimer > 0)
                        wanderTick();
                    else
                        chaseTarget();
                } else
                {
                    wander();
                }
            }
        }
        // These clamps run after the behaviour step and in every state. Stationary types reset to
        // home once they are more than 50 away, and type 19 resets on any offset at all.
        if(monsterType == 9 || monsterType == 8 || monsterType == 14 || monsterType == 20)
        {
            if(Character2.distance(posX, posY, homeX, homeY) > 50)
            {
                posX = homeX;
                posY = homeY;
            }
        } else
        if(monsterType == 19)
        {
            if(Character2.distance(posX, posY, homeX, homeY) != 0)
            {
                posX = homeX;
                posY = homeY;
            }
        }
        // The committed location is the current position plus this tick's velocity, passed through
        // clockPanel.locate.
        setLocation(GameCanvas2.clockPanel.locate(posX + velX, posY + velY));
        // A particle is removed once ticks reaches 6, because 6/2 is greater than 2. Decrementing
        // i re-checks the element that shifted into the freed slot.
        for(int i = 0; i < visibleEffects.size(); i++)
        {
            MovingSprite mover = (MovingSprite)visibleEffects.get(i);
            mover.ticks++;
            if(mover.ticks / 2 > 2)
            {
                visibleEffects.remove(mover);
                i--;
            }
        }

        // During state 1 in path mode 4, a new trail particle is added on every animFrame
        // divisible by 3. Its alpha is 2 when colorMode is 2, otherwise 0.
        if(TileMap.pathMode == 4 && !GameCanvas2.lowGraphic && state == 1 && animFrame % 3 == 0)
        {
            MovingSprite trail = new MovingSprite(posX + velX, posY + velY);
            trail.alpha = colorMode == 2 ? 2 : 0;
            visibleEffects.add(trail);
        }
        faceTarget();
    }

    /**
     * Copies the definition's stats and then configures drawing from data.type. subType comes from
     * data.price and is used as the sprite-sheet key in paint.
     */
    public final void applyTemplate(ItemDefinition data)
    {
        monsterType = data.type;
        subType = data.price;
        name = data.name;
        stat2 = data.stat2;
        hasStats = data.hasStats;
        stat1 = data.stat1;
        stackable = data.stackable;
        // Only the first matching branch of this chain applies. The case checks data.id, the
        // others check typeId, which the constructor copies from the same definition's id.
        if(data.id == 75)
        {
            markerType = 2;
            markerOffsetY = -12;
            yOffset = -4;
        } else
        if(typeId >= 115 && typeId <= 119 || typeId >= 128 && typeId <= 131 || typeId >= 168 && typeId <= 170 || typeId == 172)
            spriteVariant = 1;
        else
        if(typeId == 121)
            spriteVariant = 2;
        else
        if(typeId == 114)
        {
            markerOffsetY = -2;
            markerType = 0;
        }
        // Each case pairs frameCount, the number of cells in the sheet, with a frame table whose
        // indices fit it. A type with no case leaves frameCount and frameTable unchanged, yet
        // initialized still becomes true.
        switch(data.type)
        {
        case 0:
            frameCount = 5;
            frameTable = frameSetType0;
            break;

        case 10: // '\n'
            frameCount = 4;
            frameTable = frameSetType10;
            break;

        case 4: // '\004'
            frameCount = 7;
            frameTable = frameSetType4;
            if(subType == 35)
            {
                markerType = 2;
                markerOffsetY = -5;
                specialMode = 1;
            }
            break;

        case 15: // '\017'
            frameCount = 9;
            frameTable = frameSetType15;
            markerOffsetY = -1;
            markerType = 1;
            break;

        case 16: // '\020'
            frameCount = 6;
            frameTable = frameSetType16;
            markerType = 3;
            yOffset = -5;
            break;

        case 19: // '\023'
            frameCount = 2;
            frameTable = frameSetType19;
            markerType = 0;
            markerOffsetY = -1;
            if(subType == 58)
            {
                markerType = 2;
                markerOffsetY = -3;
            }
            break;

        case 21: // '\025'
            setHitbox(6, 6);
            // Type 21 borrows Follower's tables instead of one of this class's five-row sets.
            frameTable = Follower.flySteps;
            avatarFrame = Follower.flySteps[0];
            markerType = 1;
            if(subType == 55 || subType == 56)
            {
                frameCount = 7;
                avatarFrame = Follower.moveDurations;
                if(subType == 56)
                    markerType = 0;
            } else
            {
                frameCount = 5;
                markerOffsetY = -2;
            }
            break;

        case 17: // '\021'
            frameCount = 4;
            frameTable = frameSetType17;
            markerType = 0;
            markerOffsetY = -1;
            if(typeId == 98)
                specialMode = 2;
            break;

        case 18: // '\022'
            frameCount = 4;
            frameTable = frameSetType18;
            markerType = 0;
            markerOffsetY = -1;
            if(typeId == 121)
            {
                markerOffsetY = -6;
                markerType = 2;
            }
            break;

        // Type 12 shares type 5's table and cell count and differs only in the raised drawing set
        // through hasDelay.
        case 12: // '\f'
            frameCount = 6;
            frameTable = frameSetType5;
            hasDelay = true;
            markerType = 0;
            break;

        case 1: // '\001'
            frameCount = 7;
            frameTable = frameSetType1;
            break;

        case 2: // '\002'
            frameCount = 8;
            frameTable = frameSetType2;
            break;

        case 3: // '\003'
            frameCount = 5;
            frameTable = frameSetType3;
            break;

        case 5: // '\005'
            frameCount = 6;
            frameTable = frameSetType5;
            break;

        case 20: // '\024'
            frameCount = 1;
            frameTable = frameSetType20;
            markerType = 2;
            markerOffsetY = -12;
            yOffset = -4;
            break;

        case 14: // '\016'
            frameCount = 4;
            frameTable = frameSetType14;
            markerType = 2;
            markerOffsetY = -12;
            yOffset = -4;
            if(subType == 34)
            {
                yOffset = 0;
                markerType = 2;
                markerOffsetY = -5;
                specialMode = 2;
            } else
            if(subType == 59)
            {
                markerType = 1;
                markerOffsetY = -1;
            }
            break;

        case 6: // '\006'
            frameCount = 6;
            frameTable = frameSetType6;
            break;

        case 9: // '\t'
            frameCount = 5;
            frameTable = frameSetType9;
            break;

        case 8: // '\b'
            frameCount = 2;
            frameTable = frameSetType8;
            break;

        case 11: // '\013'
            frameCount = 7;
            frameTable = frameSetType11;
            break;
        }
        initialized = true;
        (new StringBuffer("monster ")).append(name).append(" nFrame ").append(frameCount).append(" type ").append(monsterType);
    }

    /**
     * drawFrame uses this to force palette 0 and to skip the death blink. It is true only for type
     * 19.
     */
    public final boolean isSpecialType()
    {
        if(monsterType == 19)
            return true;
        return false;
    }

    /**
     * Instances that have already run applyTemplate keep their own reference to a table. A
     * template applied after this call picks up null until initFrameSets runs again.
     */
    public static void clears()
    {
        frameSetType0 = null;
        frameSetType1 = null;
        frameSetType2 = null;
        frameSetShared = null;
        frameSetType3 = null;
        frameSetType4 = null;
        frameSetType5 = null;
        frameSetType6 = null;
        frameSetType8 = null;
        frameSetType9 = null;
        frameSetType10 = null;
        frameSetType11 = null;
        frameSetType14 = null;
        frameSetType15 = null;
        frameSetType16 = null;
        frameSetType17 = null;
        frameSetType18 = null;
        frameSetType19 = null;
        frameSetType20 = null;
        frameSetSpecial = null;
    }

    /**
     * Runs once when the class loads: it registers under 39, then builds the frame tables through
     * initClassData.
     */
    static 
    {
        Static.regClass(39);
        initClassData();
    }

    /**
     * Can be called again to rebuild the tables after clears.
     */
    public static void initClassData()
    {
        Loader.addValue(48);
        initFrameSets();
    }
}
