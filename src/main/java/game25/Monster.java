/*
 * Defines a world monster built from an ItemDefinition2. The constructor sets its position, home
 * point and wander defaults, and when the definition is loaded, configure copies its fields and
 * picks a frame count and one of the shared static frame tables by type. Each tick, onTick runs
 * the inherited updates, emits type-specific effects, moves the monster and ages its trail
 * particles. render then draws the current table cell, shadow, particles and an optional overlay.
 * The static initializer builds the tables, and clears drops them, so initTables11 must run again
 * before monsters are configured.
 */
package game25;

public final class Monster extends Creature
{
    /**
     * Set by configure for type 12; while true, render sets verticalOffset to 30, lifting the
     * sprite.
     */
    private boolean elevated;
    /**
     * 0 emits nothing; 1 makes onTick spawn effect 116 in two phases half of a 30-tick cycle
     * apart; 2 spawns effect 117 at a random horizontal offset near the monster's feet.
     */
    private byte effectKind;
    /**
     * Value of GameMain.frameCounter when overlayFrame last advanced; render measures overlay
     * timing from it.
     */
    private int overlayFrameTime;
    /**
     * Current cell of the overlay drawn above type 19 monsters with roster slide 58; it wraps to 0
     * after the overlay's last cell.
     */
    private int overlayFrame;

    /**
     * Entry n of a row is the sprite cell shown at animTick n, so a repeated value holds that cell
     * for several ticks; e.g. row 0 {0,0,0,0,1,1} shows cell 0 for four ticks and then cell 1 for
     * two.
     */
    public static int hopDurations[][];
    public static int walkDurations[][];
    public static int idleDurations[][];
    private static int runDurations[][];
    public static int attackDurations[][];
    public static int jumpDurations[][];
    private static int hurtDurations[][];
    private static int deathDurations[][];
    private static int castDurations[][];
    private static int blinkDurations[][];
    private static int stunDurations[][];
    private static int flyDurations[][];
    private static int spawnDurations[][];
    public static int swimDurations[][];
    private static int healDurations[][];
    private static int shieldDurations[][];
    private static int chargeDurations[][];
    public static int fallDurations[][];
    private static int sleepDurations[][];
    public static int climbDurations[][];

    /**
     * Width and height start at -1 so renderFrame measures them from the first sprite it draws.
     * configure runs only when the definition is loaded; otherwise nothing here marks the monster
     * configured, and render draws the slot image instead.
     */
    public Monster(short index, int x, int y, ItemDefinition2 def)
    {
        super(index, x, y);
        elevated = false;
        effectKind = 0;
        overlayFrameTime = 0;
        overlayFrame = 0;
        spawnTime = GameMain.lastTimeMillis;
        kind = 1;
        hopTicks = 6;
        targetId = def.id;
        objectId = index;
        homeX = x;
        homeY = y;
        posX = x;
        posY = y;
        facing = 0;
        height = -1;
        width = -1;
        spriteScale = 5;
        shadowOffset = 0;
        // Mode 4 passes 3, 3 to setSize and moves shadowOffset to -12; every other mode uses 4, 4.
        if (TileMap.modeFlag == 4)
        {
            setSize(3, 3);
            shadowOffset = -12;
        } else
        {
            setSize(4, 4);
        }
        range = 60;
        // onTick adds this value to the frame counter, so effect pulses of different monsters fall
        // on different ticks.
        patrolTicks = MathUtil.randomRange(100, 150);
        idleChance = 80;
        timeoutMs = 2000;
        attackRange = 30;
        // targetId already holds def.id at this point, which configure's id range checks rely on.
        if (def.loaded)
        {
            configure(def);
        }
        initMonster();
    }

    /**
     * The static initializer calls this when the class loads; it also rebuilds the tables after
     * clears.
     */
    public static void initStatics()
    {
        IntRegistry.add(48);
        initTables11();
    }

    // Per-state frame sequences, one row per animation state.
    public static void initTables11()
    {
        // Used for type 3 with frameCount 5, so cells 0 to 4 each map to a fifth of the sprite
        // height.
        hopDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 1, 1
            }, new int[] {
                1, 1, 0, 0, 2, 2
            }, new int[] {
                3, 3, 3, 3, 2, 2, 2, 2
            }, new int[] {
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4
            }, new int[] {
                4, 4, 4, 4, 4, 4
            }
        });
        // Used for type 1 with frameCount 7, matching the highest cell, 6.
        walkDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                2, 2, 3, 3, 4, 4
            }, new int[] {
                5, 5, 5, 5, 4, 4, 4, 4
            }, new int[] {
                6, 6, 6, 6, 6, 6, 6, 6, 6, 6
            }, new int[] {
                6, 6, 6, 6, 6, 6
            }
        });
        // Used for type 0 with frameCount 5.
        idleDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                1, 1, 1, 2, 2, 2
            }, new int[] {
                3, 3, 3, 3, 2, 2, 2, 2
            }, new int[] {
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4
            }, new int[] {
                4, 4, 4, 4, 4, 4
            }
        });
        // Used for type 2 with frameCount 8, cells 0 to 7.
        runDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                2, 2, 3, 3, 4, 4, 5, 5
            }, new int[] {
                6, 6, 6, 6, 5, 5, 5, 5
            }, new int[] {
                7, 7, 7, 7, 7, 7, 7, 7, 7, 7
            }, new int[] {
                7, 7, 7, 7, 7, 7, 7, 7, 7, 7
            }
        });
        attackDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 
                1, 1
            }, new int[] {
                2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 
                4, 5, 5, 5
            }, new int[] {
                6, 6, 6, 6, 5, 5, 5, 5
            }, new int[] {
                7, 7, 7, 7, 7, 7, 7, 7, 7, 7
            }, new int[] {
                7, 7, 7, 7, 7, 7, 7, 7, 7, 7
            }
        });
        // Used for type 4 with frameCount 7.
        jumpDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 
                1, 1
            }, new int[] {
                5, 5, 5, 5, 4, 4, 4, 4
            }, new int[] {
                6, 6, 6, 6, 6, 6, 6, 6, 6, 6
            }, new int[] {
                6, 6, 6, 6, 6, 6, 6, 6, 6, 6
            }
        });
        // Shared by types 5 and 12, both with frameCount 6.
        hurtDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                3, 3, 3, 3, 2, 2, 2, 2
            }, new int[] {
                3, 3, 3, 3, 4, 4, 4, 4
            }, new int[] {
                5, 5, 5, 5, 5, 5, 5, 5, 5, 5
            }, new int[] {
                5, 5, 5, 5, 5, 5
            }
        });
        // Used for type 6 with frameCount 6; row 1 steps backward from cell 3 to cell 1.
        deathDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 1, 1
            }, new int[] {
                3, 3, 2, 2, 1, 1
            }, new int[] {
                3, 3, 3, 3, 4, 4, 4, 4
            }, new int[] {
                5, 5, 5, 5, 5, 5, 5, 5, 5, 5
            }, new int[] {
                5, 5, 5, 5, 5, 5
            }
        });
        // Used for type 9 with frameCount 5.
        castDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 
                1, 1
            }, new int[] {
                0, 0, 0, 0, 1, 1
            }, new int[] {
                2, 2, 2, 3, 3, 3, 3
            }, new int[] {
                4, 4, 4, 4, 4, 4, 4, 4, 4, 4
            }, new int[] {
                4, 4, 4, 4, 4, 4
            }
        });
        // The new int[6] rows are all zeros, so states 0 to 2 hold cell 0 and states 3 and 4 hold
        // cell 1; type 8 uses this table with frameCount 2.
        blinkDurations = (new int[][] {
            new int[6], new int[6], new int[6], new int[] {
                1, 1, 1, 1, 1, 1
            }, new int[] {
                1, 1, 1, 1, 1, 1
            }
        });
        // Used for type 10 with frameCount 4; row 0 holds cell 0 throughout.
        stunDurations = (new int[][] {
            new int[6], new int[] {
                0, 0, 0, 0, 1, 1
            }, new int[] {
                1, 1, 1, 2, 2, 2
            }, new int[] {
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3
            }, new int[] {
                3, 3, 3, 3, 3, 3, 3, 3, 3, 3
            }
        });
        // Used for type 11 with frameCount 7; row 1 swings between cells 2, 3 and 4.
        flyDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                2, 2, 3, 3, 4, 4, 3, 3
            }, new int[] {
                5, 5, 5, 5, 4, 4, 4, 4
            }, new int[] {
                6, 6, 6, 6, 6, 6, 6, 6, 6, 6
            }, new int[] {
                6, 6, 6, 6, 6, 6
            }
        });
        // All five rows are the same 0, 1, 2, 3, 2, 1 ping-pong, so for type 14 (frameCount 4) the
        // state never changes the animation.
        spawnDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 
                3, 3, 2, 2, 1, 1
            }, new int[] {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 
                3, 3, 2, 2, 1, 1
            }, new int[] {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 
                3, 3, 2, 2, 1, 1
            }, new int[] {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 
                3, 3, 2, 2, 1, 1
            }, new int[] {
                0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 
                3, 3, 2, 2, 1, 1
            }
        });
        // Used for type 15 with frameCount 9, whose highest cell is 8.
        swimDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 0, 1, 1, 1
            }, new int[] {
                1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 
                2, 2
            }, new int[] {
                4, 4, 5, 5, 5, 6, 6, 7, 7, 7
            }, new int[] {
                8, 8, 8, 8, 8, 8, 8, 8, 8
            }, new int[] {
                8, 8, 8, 8, 8, 8, 8, 8, 8
            }
        });
        // Used for type 16 with frameCount 6; row 0 holds cell 0 for eight ticks.
        healDurations = (new int[][] {
            new int[8], new int[] {
                1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 
                2, 2
            }, new int[] {
                3, 3, 3, 4, 4, 4, 4, 4
            }, new int[] {
                5, 5, 5, 5, 5, 5, 5, 5
            }, new int[] {
                5, 5, 5, 5, 5, 5, 5, 5
            }
        });
        // Used for type 17 with frameCount 4; rows 1 to 4 are identical.
        shieldDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 2, 2, 2, 2
            }, new int[] {
                1, 1, 1, 2, 2, 3, 3, 3, 2, 2
            }, new int[] {
                1, 1, 1, 2, 2, 3, 3, 3, 2, 2
            }, new int[] {
                1, 1, 1, 2, 2, 3, 3, 3, 2, 2
            }, new int[] {
                1, 1, 1, 2, 2, 3, 3, 3, 2, 2
            }
        });
        // Used for type 18 with frameCount 4.
        chargeDurations = (new int[][] {
            new int[] {
                0, 0, 0, 0, 1, 1, 1, 1
            }, new int[] {
                1, 1, 2, 2, 1, 1, 3, 3
            }, new int[] {
                1, 1, 2, 2, 1, 1, 3, 3
            }, new int[] {
                1, 1, 2, 2, 1, 1, 3, 3
            }, new int[] {
                1, 1, 2, 2, 1, 1, 3, 3
            }
        });
        // Used for type 19 with frameCount 2: states 0 to 3 hold cell 0, and state 4 holds cell 1.
        fallDurations = (new int[][] {
            new int[4], new int[4], new int[4], new int[4], new int[] {
                1, 1, 1, 1
            }
        });
        // All zeros, matching type 20's frameCount of 1, so only cell 0 is ever drawn.
        sleepDurations = (new int[][] {
            new int[4], new int[4], new int[4], new int[4], new int[4]
        });
        climbDurations = (new int[][] {
            new int[] {
                1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 
                1, 1
            }, new int[] {
                1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 
                1, 1
            }, new int[] {
                1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 
                1, 1
            }, new int[] {
                1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 
                1, 1
            }, new int[] {
                1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 
                1, 1
            }
        });
    }

    /**
     * The state picks a table row and animTick picks a cell. Type 19 in state 4 is drawn first
     * through a null-checked lookup. Unless hidden is set, the full pass then draws, in order,
     * state extras, mode-4 trail particles, shadow, body, overlay and effects.
     */
    public final void render(Painter painter)
    {
        if (!configured)
        {
            painter.drawSprite(InterfacePanel.slotImage46, posX, posY, 33);
            return;
        }
        int i;
        // States past the last row fall back to row 0, except state 4, which keeps its own row;
        // every table built in initTables11 has five rows, so for those tables state 4 is the last
        // row.
        if ((i = state) > avatarTick.length - 1 && state != 4)
        {
            i = 0;
        }
        // Wrapping animTick makes a row loop; e.g. with hop row 0 of six entries, animTick 6
        // becomes 0.
        if (animTick > avatarTick[i].length - 1)
        {
            animTick = 0;
        }
        if (monsterType == 19)
        {
            if (state == 4)
            {
                if (spriteVariant >= 0) {
                    drawShadow(painter, posX, labelOffset, spriteVariant);
                }
                SpriteFrame frame;
                // The frame is looked up by roster slide with key 1000 and is drawn only if both
                // the frame and its image exist.
                if ((frame = ImageCache.getFrame(rosterSlide, ImageCache.frames, (short)1000)) != null && frame.image != null) {
                    renderFrame(painter, frame, i);
                }
            }
            // Type 19 is reset to no vertical lift on every render.
            verticalOffset = 0;
        }
        if (!hidden)
        {
            renderState(painter, -4);
            // Particles are drawn only in mode 4 without low graphics, the same conditions under
            // which onTick creates them; age / 2 selects effect frame 0, 1 or 2.
            if (TileMap.modeFlag == 4 && !GameMain.lowGraphic)
            {
                for (int p = 0; p < effects24.size(); p++)
                {
                    MovingSprite particle = (MovingSprite)effects24.get(p);
                    Unit.effectC.drawEffect(particle.age / 2, particle.x, particle.y, particle.frame, 3, painter);
                }

            }
            SpriteFrame frame = ImageCache.getFrame(rosterSlide, ImageCache.frames, (short)1000);
            // Nothing in this pass resets the offset for non-type-19 monsters, so once set it also
            // lifts later draws.
            if (elevated) {
                verticalOffset = 30;
            }
            if (spriteVariant >= 0) {
                drawShadow(painter, posX, labelOffset, spriteVariant);
            }
            if (frame.image != null)
            {
                renderFrame(painter, frame, i);
                SpriteFrame frame2;
                // Shown only for type 19 with roster slide 58 while GameScreen.minimapFlag is set
                // and its item has a sprite with an image; it is drawn 30 pixels above the
                // monster.
                if (monsterType == 19 && rosterSlide == 58 && GameScreen.minimapFlag != null && (frame2 = ItemDefinition.getSprite(GameScreen.minimapFlag.itemId)) != null && frame2.image != null)
                {
                    // A frame count of -1 means it has not been computed yet, so it is filled on
                    // first use.
                    if (frame2.frameCount == -1)
                    {
                        frame2.refreshFrameCount();
                    }
                    if (frame2.frameCount <= 1)
                    {
                        painter.drawSprite(frame2.image, posX, posY - 30, 3);
                    } else
                    {
                        // The last frame is held longer before the overlay loops.
                        int j;
                        // This compares against the overlay's own frame count.
                        if (overlayFrame >= frame2.frameCount - 1)
                        {
                            j = 15;
                        } else
                        {
                            j = 3;
                        }
                        // A step happens once the counter has moved more than j ticks: with j = 3
                        // each cell shows for at least 4 counter ticks, and the last cell for at
                        // least 16; abs also lets a counter that moved backward trigger a step.
                        if (MathUtil.abs(GameMain.frameCounter - overlayFrameTime) > j)
                        {
                            overlayFrame++;
                            if (overlayFrame >= frame2.frameCount)
                            {
                                overlayFrame = 0;
                            }
                            overlayFrameTime = GameMain.frameCounter;
                        }
                        // Cells are squares of width by width stacked vertically; cell 2 of a
                        // 16-pixel-wide strip is read from y = 32.
                        painter.drawRegion(frame2.image, 0, overlayFrame * frame2.width, frame2.width, frame2.width, 0, posX, posY - 30, 3);
                    }
                }
            }
            drawEffects(painter);
        }
    }

    /**
     * Requires frameCount, set by configure, to be nonzero. Cell height is the scaled image height
     * divided by frameCount: a 140-pixel strip with frameCount 7 gives 20-pixel cells, so cell 3
     * is read from y = 60.
     */
    private void renderFrame(Painter painter, SpriteFrame frame, int i)
    {
        if (width < 0)
        {
            height = GameImage.scaledHeight(frame.image.image) / frameCount;
            width = GameImage.scaledWidth(frame.image.image);
        }
        int j;
        int k = avatarTick[i][j = animTick];
        // Facing 2 uses transform 2 and every other facing uses 0; type 19 monsters always use 0.
        if ((j = facing) == 2)
        {
            j = 2;
        } else
        {
            j = 0;
        }
        if (isHidden())
        {
            j = 0;
        }
        // In state 4, once deathTicks reaches deathFrames - 6 the body is drawn only on even
        // deathTicks, so it flickers; with deathFrames 20, ticks 14 and 16 draw while 15 and 17
        // skip. Type 19 always draws.
        if (state != 4 || deathTicks < deathFrames - 6 || deathTicks % 2 == 0 || isHidden())
        {
            // The draw point is raised by verticalOffset and bounceCount.
            painter.drawRegion(frame.image, 0, k * height, width, height, j, posX, posY - verticalOffset - bounceCount, 33);
        }
    }

    /**
     * Inherited and per-tick updates run first. Effects and movement run only outside state 4,
     * while home anchoring, terrain, particle ageing and aimAtPlayer run in every state.
     */
    public final void onTick()
    {
        super.onTick();
        updateVerticalOffset();
        updateHealth();
        checkExpiry();
        updateDeath();
        updateFacing(false);
        if (state != 4)
        {
            if (effectKind > 0)
            {
                if (effectKind == 1)
                {
                    // Adding patrolTicks shifts each monster's phase; with patrolTicks 110 and
                    // frameCounter 10 the sum is 120, so variant 0 fires, and variant 1 fires 15
                    // counter ticks later.
                    if ((GameMain.frameCounter + this.patrolTicks) % 30 == 0)
                    {
                        GameScreen.addTargetEffect((short)116, 0, this.posX, this.posY - this.height / 2, (byte)this.facing, this);
                    }
                    if ((GameMain.frameCounter + this.patrolTicks) % 30 == 15)
                    {
                        GameScreen.addTargetEffect((short)116, 1, this.posX, this.posY - this.height / 2, (byte)this.facing, this);
                    }
                } else
                if ((this.effectKind == 2))
                {
                    // Short-circuit evaluation means that in state 1 only the second random draw
                    // applies, while other states must pass both draws, so they emit less often.
                    if ((this.state == 1 || MathUtil.randomInt(4) == 0) && MathUtil.randomInt(2) == 0)
                    {
                        GameScreen.addTargetEffect((short)117, 0, this.posX + MathUtil.randomNonZero(10), this.posY, (byte)this.facing, this);
                    }
                }
            }
            // States 2 and 3 skip movement entirely.
            if (state != 3 && state != 2)
            {
                // The monster is held still, with both velocities zeroed, until pauseTicks runs
                // out.
                if (pauseTicks > 0)
                {
                    pauseTicks--;
                    velY = 0;
                    velX = 0;
                } else
                if (monsterType == 9 || monsterType == 8 || monsterType == 14 || monsterType == 20)
                {
                    // Types 9, 8, 14 and 20 do not walk: a pending path point is passed to
                    // onRelease, and the monster jumps home only when neither it nor its home area
                    // is on screen.
                    if (path != null)
                    {
                        onRelease(path.x, path.y);
                    }
                    if (!Mob.isOnScreen(this) && !Mob.isOnScreen(homeX, homeY, width, height))
                    {
                        posX = homeX;
                        posY = homeY;
                    }
                } else
                if (hasPendingTask)
                {
                    // A pending task runs wanderStep while focusTimer is positive and followTask
                    // once focusTimer is no longer positive.
                    if (focusTimer > 0)
                    {
                        wanderStep();
                    } else
                    {
                        followTask();
                    }
                } else
                {
                    moveTowardTarget();
                }
            }
        }
        // Runs in every state, including 4: the listed types snap home when more than 50 units
        // away, and type 19 is kept exactly on its home point.
        if (monsterType == 9 || monsterType == 8 || monsterType == 14 || monsterType == 20)
        {
            if (Mob.distance(posX, posY, homeX, homeY) > 50)
            {
                posX = homeX;
                posY = homeY;
            }
        } else
        if (monsterType == 19)
        {
            if (Mob.distance(posX, posY, homeX, homeY) != 0)
            {
                posX = homeX;
                posY = homeY;
            }
        }
        // Terrain is sampled at the next position, posX + velX and posY + velY, not the current
        // one.
        setTerrain(GameMain.friendList.tileAt(posX + velX, posY + velY));
        // Each particle ages by one per tick and is dropped once age / 2 exceeds 2, that is at age
        // 6; the index steps back after a removal so the following particle is not skipped.
        for (int p = 0; p < this.effects24.size(); p++)
        {
            MovingSprite particle = (MovingSprite)this.effects24.get(p);
            MovingSprite particle2 = particle;
            particle.age++;
            if (particle2.age / 2 > 2)
            {
                this.effects24.remove(particle2);
                p--;
            }
        }

        // A new particle is left at the next position every third animTick while in state 1; it
        // uses frame 2 when facing 2 and frame 0 for any other facing.
        if (TileMap.modeFlag == 4 && !GameMain.lowGraphic && this.state == 1 && this.animTick % 3 == 0)
        {
            MovingSprite particle;
            (particle = new MovingSprite(this.posX + this.velX, this.posY + this.velY)).frame = this.facing == 2 ? 2 : 0;
            this.effects24.add(particle);
        }
        aimAtPlayer();
    }

    /**
     * Types missing from the switch, such as 7 and 13, keep their previous frameCount and table
     * but are still marked configured. The shared tables must have been built when this runs,
     * since avatarTick points straight at them.
     */
    public final void configure(ItemDefinition2 def)
    {
        monsterType = def.type;
        rosterSlide = def.value;
        name = def.name;
        weight = def.weight;
        stackable = def.stackable;
        cost = def.cost;
        members = def.members;
        // Only one of these id cases applies, with id 75 checked first; type cases below may then
        // overwrite spriteVariant and labelOffset set here.
        if (def.id == 75)
        {
            spriteVariant = 2;
            labelOffset = -12;
            shadowOffset = -4;
        } else
        if (targetId >= 115 && targetId <= 119 || targetId >= 128 && targetId <= 131 || targetId >= 168 && targetId <= 170 || targetId == 172)
        {
            colorVariant = 1;
        } else
        if (targetId == 121)
        {
            colorVariant = 2;
        } else
        if (targetId == 114)
        {
            labelOffset = -2;
            spriteVariant = 0;
        }
        switch (def.type)
        {
        case 0: // '\0'
            frameCount = 5;
            avatarTick = idleDurations;
            break;

        case 1: // '\001'
            frameCount = 7;
            avatarTick = walkDurations;
            break;

        case 2: // '\002'
            frameCount = 8;
            avatarTick = runDurations;
            break;

        case 3: // '\003'
            frameCount = 5;
            avatarTick = hopDurations;
            break;

        case 4: // '\004'
            frameCount = 7;
            avatarTick = jumpDurations;
            if (rosterSlide == 35)
            {
                spriteVariant = 2;
                labelOffset = -5;
                effectKind = (byte)1;
            }
            break;

        case 5: // '\005'
            frameCount = 6;
            avatarTick = hurtDurations;
            break;

        case 6: // '\006'
            frameCount = 6;
            avatarTick = deathDurations;
            break;

        case 8: // '\b'
            frameCount = 2;
            avatarTick = blinkDurations;
            break;

        case 9: // '\t'
            frameCount = 5;
            avatarTick = castDurations;
            break;

        case 10: // '\n'
            frameCount = 4;
            avatarTick = stunDurations;
            break;

        case 11: // '\013'
            frameCount = 7;
            avatarTick = flyDurations;
            break;

        // Type 12 reuses the hurt table and also sets elevated, which lifts the sprite in render.
        case 12: // '\f'
            frameCount = 6;
            avatarTick = hurtDurations;
            elevated = true;
            spriteVariant = 0;
            break;

        case 14: // '\016'
            frameCount = 4;
            avatarTick = spawnDurations;
            spriteVariant = 2;
            labelOffset = -12;
            shadowOffset = -4;
            if (rosterSlide == 34)
            {
                shadowOffset = 0;
                spriteVariant = 2;
                labelOffset = -5;
                effectKind = (byte)2;
            } else
            if (rosterSlide == 59)
            {
                spriteVariant = 1;
                labelOffset = -1;
            }
            break;

        case 15: // '\017'
            frameCount = 9;
            avatarTick = swimDurations;
            labelOffset = -1;
            spriteVariant = 1;
            break;

        case 16: // '\020'
            frameCount = 6;
            avatarTick = healDurations;
            spriteVariant = 3;
            shadowOffset = -5;
            break;

        case 17: // '\021'
            frameCount = 4;
            avatarTick = shieldDurations;
            spriteVariant = 0;
            labelOffset = -1;
            if (targetId == 98)
            {
                effectKind = (byte)2;
            }
            break;

        case 18: // '\022'
            frameCount = 4;
            avatarTick = chargeDurations;
            spriteVariant = 0;
            labelOffset = -1;
            if (targetId == 121)
            {
                labelOffset = -6;
                spriteVariant = 2;
            }
            break;

        case 19: // '\023'
            frameCount = 2;
            avatarTick = fallDurations;
            spriteVariant = 0;
            labelOffset = -1;
            if (rosterSlide == 58)
            {
                spriteVariant = 2;
                labelOffset = -3;
            }
            break;

        case 20: // '\024'
            frameCount = 1;
            avatarTick = sleepDurations;
            spriteVariant = 2;
            labelOffset = -12;
            shadowOffset = -4;
            break;

        // Uses MobSprite's tables rather than one built here; roster slides 55 and 56 get seven
        // cells and a different start frame.
        case 21: // '\025'
            setSize(6, 6);
            avatarTick = MobSprite.deathFrames2;
            avatarFrame = MobSprite.deathFrames2[0];
            spriteVariant = 1;
            if (rosterSlide == 55 || rosterSlide == 56)
            {
                frameCount = 7;
                avatarFrame = MobSprite.frameIndices;
                if (rosterSlide == 56)
                {
                    spriteVariant = 0;
                }
            } else
            {
                frameCount = 5;
                labelOffset = -2;
            }
            break;
        }
        configured = true;
        new StringBuffer("monster ").append(name).append(" nFrame ").append(frameCount).append(" type ")
                .append(monsterType);
    }

    /**
     * Type 19 is the only case reporting true; renderFrame then draws it every tick and without
     * the facing transform.
     */
    public final boolean isHidden()
    {
        if (monsterType == 19)
        {
            return true;
        }
        return false;
    }

    /**
     * Both configure and render read these arrays, so initTables11 must run again before either is
     * used after this call.
     */
    public static void clears()
    {
        hopDurations = null;
        walkDurations = null;
        idleDurations = null;
        runDurations = null;
        attackDurations = null;
        jumpDurations = null;
        hurtDurations = null;
        deathDurations = null;
        castDurations = null;
        blinkDurations = null;
        stunDurations = null;
        flyDurations = null;
        spawnDurations = null;
        swimDurations = null;
        healDurations = null;
        shieldDurations = null;
        chargeDurations = null;
        fallDurations = null;
        sleepDurations = null;
        climbDurations = null;
    }

    /**
     * Runs when the class loads: it registers 39 with Static and then builds the tables through
     * initStatics.
     */
    static 
    {
        Static.regClass(39);
        initStatics();
    }
}
