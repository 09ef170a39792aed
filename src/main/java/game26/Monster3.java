/*
 * A map monster that takes its look and behaviour from an item definition, draws itself from a
 * sprite sheet whose frames are stacked vertically, and steps its movement and effects once per
 * tick. The constructor places it at its home point and calls loadType when the definition is
 * already loaded. loadType picks a frame table and a frame count from the definition kind; until
 * it has run, render shows only a loading sprite. update runs the shared Mob timers, then spawns
 * effects, moves, pins stationary kinds to home and ages a trail list that render draws. All
 * instances share static frame tables that are built in the class initializer and dropped by
 * clears.
 */
package game26;

public final class Monster3 extends Mob {

    /**
     * Selects periodic particle spawning in update: 0 spawns nothing, 1 spawns alternating effect
     * 116 variants, 2 spawns random effect 117 bursts. Only loadType sets it above 0.
     */
    private byte effectKind;
    /**
     * Set only by kind 12 in loadType. While it is true, render lifts the sprite by 30 pixels
     * through hoverOffset.
     */
    private boolean shielded;

    static {
        // Registration runs before the frame tables are built, and both happen before any
        // constructor can call loadType, which reads those tables.
        Static.regClass(39);
        cinitclone();
    }

    public Monster3(short id, int worldX, int worldY, ItemDefinition itemDefinition) {
        super(id, worldX, worldY);
        shielded = false;
        effectKind = 0;
        lastAnimTick = 0;
        animIndex = 0;
        lastTimeMillis = PirateGame.lastTimeMillis;
        type = 1;
        idleTicks = 6;
        // loadType compares spawnId against fixed id ranges, so it has to be assigned before
        // loadType runs below.
        this.spawnId = itemDefinition.id;
        super.id = id;
        this.homeX = worldX;
        this.homeY = worldY;
        super.x = worldX;
        super.y = worldY;
        facing = 0;
        height = -1;
        width = -1;
        nameOffset = 5;
        yOffset = 0;
        // Mode 4 gives a smaller 3x3 footprint and raises the sprite by 12 pixels; every other
        // mode uses 4x4.
        if (WorldMap.modeB == 4) {
            setSize(3, 3);
            yOffset = -12;
        } else {
            setSize(4, 4);
        }
        leashRadius = 60;
        // The random 100 to 150 value also offsets the effectKind 1 spawn timing in update, so
        // monsters created together do not emit on the same tick.
        maxIdleTicks = MathUtil.randomRange(100, 150);
        wanderChance = 80;
        timeoutMs = 2000;
        chaseRange = 30;
        // When the definition is not loaded yet, loadType must be called later. render keeps
        // showing the loading sprite until then.
        if (itemDefinition.loaded) {
            loadType(itemDefinition);
        }
        initState();
    }

    public final void render(GraphicsWrapper graphics) {
        if (!loaded) {
            graphics.drawImage(InterfaceDrawer.loadingSprite, super.x, super.y, 33);
            return;
        }
        // States beyond the table's last row fall back to row 0, except state 4. Every table has
        // five rows, so state 4 indexes row 4 directly.
        int anim = state > avatarTick.length - 1 && state != 4 ? 0 : state;
        // Frame rows differ in length, so a frameIndex carried over from a longer row wraps to 0
        // instead of running past the end of the array.
        if (frameIndex > avatarTick[anim].length - 1) {
            frameIndex = 0;
        }
        // Kind 19 draws its state 4 effect and sprite before the hidden check, so it stays visible
        // even while hidden.
        if (monsterType == 19) {
            if (state == 4) {
                if (effectIndex >= 0) {
                    drawEffect(graphics, super.x, targetY, effectIndex);
                }
                ModelRef modelRef = Cache.lookup(rosterSlide, Cache.modelKind, (short) 1000);
                if (modelRef != null && modelRef.model != null) {
                    drawSprite(graphics, modelRef, anim);
                }
            }
            // hoverOffset is rebuilt on every frame: it is cleared here for kind 19 and raised
            // again below when shielded.
            hoverOffset = 0;
        }
        if (!hidden) {
            drawMarker(graphics, -4);
            // Trail marks are stored in inventory by update. Each one is drawn with frame age/2,
            // which is 0 to 2 because update removes marks once age/2 passes 2.
            if (WorldMap.modeB == 4 && !PirateGame.lowGraphic) {
                for (int j = 0; j < super.inventory.size(); j++) {
                    MoveData moveData = (MoveData) super.inventory.get(j);
                    Character.spareSpriteA.draw(moveData.age / 2, moveData.x, moveData.y, moveData.colorIndex, 3, graphics);
                }
            }
            ModelRef modelRef = Cache.lookup(rosterSlide, Cache.modelKind, (short) 1000);
            if (shielded) {
                hoverOffset = 30;
            }
            if (effectIndex >= 0) {
                drawEffect(graphics, super.x, targetY, effectIndex);
            }
            if (modelRef.model != null) {
                drawSprite(graphics, modelRef, anim);
                ModelRef modelRef2;
                // For kind 19 with model 58, the sprite of the item held in
                // GameScene2.minimapState is drawn 30 pixels above the monster.
                if (monsterType == 19 && rosterSlide == 58 && GameScene2.minimapState != null
                        && (modelRef2 = Item.findSprite(GameScene2.minimapState.itemId)) != null && modelRef2.model != null) {
                    // A scale of -1 means the frame count has not been computed yet; updateScale
                    // fills it in once.
                    if (modelRef2.scale == -1) {
                        modelRef2.updateScale();
                    }
                    if (modelRef2.scale <= 1) {
                        graphics.drawImage(modelRef2.model, super.x, super.y - 30, 3);
                    } else {
                        // Each frame holds for more than 3 ticks, and the last frame holds for
                        // more than 15. With scale 4, frames 0, 1 and 2 advance after 4 ticks
                        // each, while frame 3 waits 16 ticks before wrapping to 0.
                        int delay = animIndex >= modelRef2.scale - 1 ? 15 : 3;
                        if (MathUtil.abs(PirateGame.frameCounter - lastAnimTick) > delay) {
                            animIndex++;
                            if (animIndex >= modelRef2.scale) {
                                animIndex = 0;
                            }
                            lastAnimTick = PirateGame.frameCounter;
                        }
                        // The item sheet holds square frames stacked vertically, so frame n starts
                        // at y = n * width.
                        graphics.drawRegion(modelRef2.model, 0, animIndex * modelRef2.width, modelRef2.width,
                                modelRef2.width, 0, super.x, super.y - 30, 3);
                    }
                }
            }
            drawOverlay(graphics);
        }
    }

    private void drawSprite(GraphicsWrapper graphics, ModelRef modelRef, int anim) {
        // The size is computed once, from the first model drawn: the sheet height divided by
        // frameDivisor gives one frame's height. For example, a 120-pixel sheet with frameDivisor
        // 6 gives 20-pixel frames.
        if (width < 0) {
            height = ImageHolder.scaledHeight(modelRef.model.model) / frameDivisor;
            width = ImageHolder.scaledWidth(modelRef.model.model);
        }
        // The frame table maps each tick of the animation to a row of the sheet, so repeated
        // entries hold a frame for several ticks.
        int frame = avatarTick[anim][frameIndex];
        // Facing 2 selects drawRegion transform 2, and isDead forces transform 0. The same facing
        // test also sets trail mark colour in update.
        int flip = facing == 2 ? 2 : 0;
        if (isDead()) {
            flip = 0;
        }
        // During state 4 the sprite blinks: it is drawn only on even deathTimer ticks, and
        // steadily in the last 6 ticks before deathDuration. Kinds for which isDead is true never
        // blink.
        if (state != 4 || deathTimer >= deathDuration - 6 || deathTimer % 2 == 0 || isDead()) {
            graphics.drawRegion(modelRef.model, 0, frame * height, width, height, flip, super.x,
                    super.y - hoverOffset - knockbackTimer, 33);
        }
    }

    public final void update() {
        super.update();
        updateIdle();
        updateTimers();
        checkDespawn();
        updateDeath();
        // Hidden is cleared on every tick, so any hiding has to be reapplied by other code before
        // render runs.
        setHidden(false);
        if (state != 4) {
            if (effectKind > 0) {
                if (effectKind == 1) {
                    // Variants 0 and 1 alternate every 15 ticks. With maxIdleTicks 120,
                    // frameCounter 30 gives 150 % 30 = 0, which spawns variant 0, and frameCounter
                    // 45 gives 165 % 30 = 15, which spawns variant 1.
                    if ((PirateGame.frameCounter + maxIdleTicks) % 30 == 0) {
                        GameScene2.spawnEffect((short) 116, 0, super.x, super.y - height / 2, (byte) facing, this);
                    }
                    if ((PirateGame.frameCounter + maxIdleTicks) % 30 == 15) {
                        GameScene2.spawnEffect((short) 116, 1, super.x, super.y - height / 2, (byte) facing, this);
                    }
                } else if (effectKind == 2 && (state == 1 || MathUtil.nextIntBelow(4) == 0)
                        && MathUtil.nextIntBelow(2) == 0) {
                    // This branch fires with chance 1/2 per tick in state 1 and 1/8 in other
                    // states. The spawn x is shifted by MathUtil.nonZeroRandom(10).
                    GameScene2.spawnEffect((short) 117, 0, super.x + MathUtil.nonZeroRandom(10), super.y, (byte) facing, this);
                }
            }
            // Movement decisions are skipped in states 2 and 3, so velocity keeps whatever value
            // those states left.
            if (state != 3 && state != 2) {
                // While pauseTicks counts down, velocity is zeroed on every tick and no chase or
                // wander runs.
                if (pauseTicks > 0) {
                    pauseTicks--;
                    velocityX = 0;
                    velocityY = 0;
                } else if (monsterType == 9 || monsterType == 8
                        || monsterType == 14 || monsterType == 20) {
                    // Kinds 8, 9, 14 and 20 do not travel. After moveTo, they are put back at home
                    // whenever neither their current box nor their home box is blocked.
                    if (target != null) {
                        moveTo(target.height, target.width);
                    }
                    if (!Character2.isBlocked(this) && !Character2.isBlocked(homeX, homeY, width, height)) {
                        super.x = homeX;
                        super.y = homeY;
                    }
                } else if (hasPendingMove) {
                    if (retreatTicks > 0) {
                        moveTowardsTarget();
                    } else {
                        chaseTarget();
                    }
                } else {
                    wander();
                }
            }
        }
        if (monsterType == 9 || monsterType == 8
                || monsterType == 14 || monsterType == 20) {
            // Even in states 2, 3 and 4, the stationary kinds are snapped back home once they
            // drift more than 50 units away.
            if (Character2.distance(super.x, super.y, homeX, homeY) > 50) {
                super.x = homeX;
                super.y = homeY;
            }
        } else if (monsterType == 19 && Character2.distance(super.x, super.y, homeX, homeY) != 0) {
            // Kind 19 is returned to its home point whenever it has moved at all.
            super.x = homeX;
            super.y = homeY;
        }
        // The tile flag is read at the position after this tick's velocity is applied, not at the
        // current position.
        setTileFlag(PirateGame.worldMap.getTileFlag(super.x + velocityX, super.y + velocityY));
        // i is decremented after a removal, so the mark that shifts into slot i is still aged on
        // this pass.
        for (int i = 0; i < super.inventory.size(); i++) {
            MoveData moveData = (MoveData) super.inventory.get(i);
            MoveData moveData2 = moveData;
            moveData2.age++;
            // A mark is dropped when its age reaches 6, since 6 / 2 = 3 > 2. That keeps the drawn
            // frames in render between 0 and 2.
            if (moveData2.age / 2 > 2) {
                super.inventory.remove(moveData2);
                i--;
            }
        }
        // A new mark is added only while walking in mode 4 with full graphics, on every third
        // frameIndex. Its colour follows facing.
        if (WorldMap.modeB == 4 && !PirateGame.lowGraphic && state == 1 && frameIndex % 3 == 0) {
            MoveData moveData = new MoveData(
                super.x + velocityX,
                super.y + velocityY);
            moveData.colorIndex = facing == 2 ? 2 : 0;
            super.inventory.add(moveData);
        }
        faceTarget();
    }

    /**
     * Copies the definition's display fields, applies special cases by id, then picks the frame
     * table and frames per sheet by kind. Kinds without a case, such as 7 and 13, keep the
     * frameDivisor and avatarTick they already had.
     */
    public final void loadType(ItemDefinition itemDefinition) {
        monsterType = itemDefinition.kind;
        rosterSlide = itemDefinition.model;
        name = itemDefinition.name;
        cost = itemDefinition.cost;
        stackable = itemDefinition.stackable;
        sizeX = itemDefinition.sizeX;
        category = itemDefinition.category;
        // Only the first matching id rule applies. The kind switch below runs afterwards and can
        // overwrite effectIndex, targetY and yOffset set here.
        if (itemDefinition.id == 75) {
            effectIndex = 2;
            targetY = -12;
            yOffset = -4;
        } else if (spawnId >= 115 && spawnId <= 119 || spawnId >= 128 && spawnId <= 131
                || spawnId >= 168 && spawnId <= 170 || spawnId == 172) {
            fxKind = 1;
        } else if (spawnId == 121) {
            fxKind = 2;
        } else if (spawnId == 114) {
            targetY = -2;
            effectIndex = 0;
        }
        // frameDivisor must equal the number of frames stacked in the sheet, because drawSprite
        // divides the sheet height by it.
        switch (itemDefinition.kind) {
            case 0:
                frameDivisor = 5;
                avatarTick = walkFramesC;
                break;
            case 1:
                frameDivisor = 7;
                avatarTick = walkFramesB;
                break;
            case 2:
                frameDivisor = 8;
                avatarTick = walkFramesD;
                break;
            case 3:
                frameDivisor = 5;
                avatarTick = walkFramesA;
                break;
            case 4:
                frameDivisor = 7;
                avatarTick = walkFramesF;
                // Model 35 of kind 4 also emits the alternating effect 116 pair every 15 ticks.
                if (rosterSlide == 35) {
                    effectIndex = 2;
                    targetY = -5;
                    effectKind = 1;
                }
                break;
            case 5:
                frameDivisor = 6;
                avatarTick = hurtFrames;
                break;
            case 6:
                frameDivisor = 6;
                avatarTick = attackFrames;
                break;
            case 8:
                frameDivisor = 2;
                avatarTick = deadFrames;
                break;
            case 9:
                frameDivisor = 5;
                avatarTick = idleFrames;
                break;
            case 10:
                frameDivisor = 4;
                avatarTick = castFrames;
                break;
            case 11:
                frameDivisor = 7;
                avatarTick = dashFrames;
                break;
            case 12:
                frameDivisor = 6;
                avatarTick = hurtFrames;
                // Kind 12 is the only kind that sets shielded, which adds the 30-pixel lift in
                // render.
                shielded = true;
                effectIndex = 0;
                break;
            case 14:
                frameDivisor = 4;
                avatarTick = jumpFrames;
                effectIndex = 2;
                targetY = -12;
                yOffset = -4;
                // Model 34 replaces the kind's default offsets and switches on random effect 117
                // bursts. Model 59 only changes the effect slot and height.
                if (rosterSlide == 34) {
                    yOffset = 0;
                    effectIndex = 2;
                    targetY = -5;
                    effectKind = 2;
                } else if (rosterSlide == 59) {
                    effectIndex = 1;
                    targetY = -1;
                }
                break;
            case 15:
                frameDivisor = 9;
                avatarTick = spinFrames;
                targetY = -1;
                effectIndex = 1;
                break;
            case 16:
                frameDivisor = 6;
                avatarTick = hitFrames;
                effectIndex = 3;
                yOffset = -5;
                break;
            case 17:
                frameDivisor = 4;
                avatarTick = floatFrames;
                effectIndex = 0;
                targetY = -1;
                if (spawnId == 98) {
                    effectKind = 2;
                }
                break;
            case 18:
                frameDivisor = 4;
                avatarTick = swimFrames;
                effectIndex = 0;
                targetY = -1;
                if (spawnId == 121) {
                    targetY = -6;
                    effectIndex = 2;
                }
                break;
            case 19:
                frameDivisor = 2;
                avatarTick = pauseFrames;
                effectIndex = 0;
                targetY = -1;
                if (rosterSlide == 58) {
                    effectIndex = 2;
                    targetY = -3;
                }
                break;
            case 20:
                frameDivisor = 1;
                avatarTick = stillFrames;
                effectIndex = 2;
                targetY = -12;
                yOffset = -4;
                break;
            case 21:
                // Kind 21 enlarges the footprint to 6x6 and takes its frames from Npc. Models 55
                // and 56 use the Npc swim frame with 7 frames per sheet; other models use 5.
                setSize(6, 6);
                avatarTick = Npc.flyFrames;
                avatarFrame = Npc.flyFrames[0];
                effectIndex = 1;
                if (rosterSlide == 55 || rosterSlide == 56) {
                    frameDivisor = 7;
                    avatarFrame = Npc.swimFrames;
                    if (rosterSlide == 56) {
                        effectIndex = 0;
                    }
                } else {
                    frameDivisor = 5;
                    targetY = -2;
                }
                break;
        }
        // Setting loaded here lets render leave the loading sprite and start drawing the sheet.
        loaded = true;
        new StringBuffer("monster ").append(name).append(" nFrame ").append(frameDivisor).append(" type ").append(monsterType);
    }

    /**
     * True only for kind 19. That disables sprite flipping and death blinking in drawSprite.
     */
    public final boolean isDead() {
        if (monsterType == 19) {
            return true;
        }
        return false;
    }

    /**
     * Frame tables are shared by all instances. Each has five rows indexed by state, and each row
     * lists the sheet frame to show on each tick.
     */
    public static int[][] walkFramesA;
    public static int[][] walkFramesB;
    public static int[][] walkFramesC;
    private static int[][] walkFramesD;
    private int lastAnimTick;
    public static int[][] walkFramesE;
    public static int[][] walkFramesF;
    private static int[][] hurtFrames;
    private static int[][] attackFrames;
    private static int[][] idleFrames;
    private static int[][] deadFrames;
    private static int[][] castFrames;
    private static int[][] dashFrames;
    private static int[][] jumpFrames;
    public static int[][] spinFrames;
    private static int[][] hitFrames;
    private static int[][] floatFrames;
    private static int[][] swimFrames;
    public static int[][] pauseFrames;
    private static int[][] stillFrames;
    public static int[][] blinkFrames;

    private int animIndex;

    /**
     * Builds every table. It has to run again after clears before any instance calls loadType or
     * render.
     */
    public static void initFrameTables() {
        walkFramesA = (new int[][] {
        new int[] { 0, 0, 0, 0, 1, 1 }, new int[] { 1, 1, 0, 0, 2, 2 }, new int[] { 3, 3, 3, 3, 2, 2, 2, 2 }, new int[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }, new int[] { 4, 4, 4, 4, 4, 4 }
        });
        walkFramesB = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 2, 2, 3, 3, 4, 4 }, new int[] { 5, 5, 5, 5, 4, 4, 4, 4 }, new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 }, new int[] { 6, 6, 6, 6, 6, 6 }
        });
        walkFramesC = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 1, 1, 1, 2, 2, 2 }, new int[] { 3, 3, 3, 3, 2, 2, 2, 2 }, new int[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }, new int[] { 4, 4, 4, 4, 4, 4 }
        });
        walkFramesD = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 2, 2, 3, 3, 4, 4, 5, 5 }, new int[] { 6, 6, 6, 6, 5, 5, 5, 5 }, new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 }, new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 }
        });
        walkFramesE = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1 }, new int[] { 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5 }, new int[] { 6, 6, 6, 6, 5, 5, 5, 5 }, new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 }, new int[] { 7, 7, 7, 7, 7, 7, 7, 7, 7, 7 }
        });
        walkFramesF = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 2, 2, 2, 3, 3, 3, 4, 4, 4, 1, 1, 1 }, new int[] { 5, 5, 5, 5, 4, 4, 4, 4 }, new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 }, new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 }
        });
        hurtFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 3, 3, 3, 3, 2, 2, 2, 2 }, new int[] { 3, 3, 3, 3, 4, 4, 4, 4 }, new int[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 }, new int[] { 5, 5, 5, 5, 5, 5 }
        });
        attackFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 1, 1 }, new int[] { 3, 3, 2, 2, 1, 1 }, new int[] { 3, 3, 3, 3, 4, 4, 4, 4 }, new int[] { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 }, new int[] { 5, 5, 5, 5, 5, 5 }
        });
        idleFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1 }, new int[] { 0, 0, 0, 0, 1, 1 }, new int[] { 2, 2, 2, 3, 3, 3, 3 }, new int[] { 4, 4, 4, 4, 4, 4, 4, 4, 4, 4 }, new int[] { 4, 4, 4, 4, 4, 4 }
        });
        // Rows created as new int[6] hold frame 0 for six ticks. Only states 3 and 4 switch to
        // frame 1.
        deadFrames = (new int[][] {
        new int[6], new int[6], new int[6], new int[] { 1, 1, 1, 1, 1, 1 }, new int[] { 1, 1, 1, 1, 1, 1 }
        });
        castFrames = (new int[][] {
        new int[6], new int[] { 0, 0, 0, 0, 1, 1 }, new int[] { 1, 1, 1, 2, 2, 2 }, new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 }, new int[] { 3, 3, 3, 3, 3, 3, 3, 3, 3, 3 }
        });
        dashFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 2, 2, 3, 3, 4, 4, 3, 3 }, new int[] { 5, 5, 5, 5, 4, 4, 4, 4 }, new int[] { 6, 6, 6, 6, 6, 6, 6, 6, 6, 6 }, new int[] { 6, 6, 6, 6, 6, 6 }
        });
        // All five rows are identical, so this kind animates the same way in every state.
        jumpFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }
        });
        spinFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 0, 1, 1, 1 }, new int[] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2 }, new int[] { 4, 4, 5, 5, 5, 6, 6, 7, 7, 7 }, new int[] { 8, 8, 8, 8, 8, 8, 8, 8, 8 }, new int[] { 8, 8, 8, 8, 8, 8, 8, 8, 8 }
        });
        hitFrames = (new int[][] {
        new int[8], new int[] { 1, 1, 1, 2, 2, 2, 3, 3, 3, 2, 2, 2 }, new int[] { 3, 3, 3, 4, 4, 4, 4, 4 }, new int[] { 5, 5, 5, 5, 5, 5, 5, 5 }, new int[] { 5, 5, 5, 5, 5, 5, 5, 5 }
        });
        floatFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 2, 2, 2, 2 }, new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 }, new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 }, new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 }, new int[] { 1, 1, 1, 2, 2, 3, 3, 3, 2, 2 }
        });
        swimFrames = (new int[][] {
        new int[] { 0, 0, 0, 0, 1, 1, 1, 1 }, new int[] { 1, 1, 2, 2, 1, 1, 3, 3 }, new int[] { 1, 1, 2, 2, 1, 1, 3, 3 }, new int[] { 1, 1, 2, 2, 1, 1, 3, 3 }, new int[] { 1, 1, 2, 2, 1, 1, 3, 3 }
        });
        // Only state 4 shows frame 1; every other state holds frame 0 for four ticks.
        pauseFrames = (new int[][] {
        new int[4], new int[4], new int[4], new int[4], new int[] { 1, 1, 1, 1 }
        });
        stillFrames = (new int[][] {
        new int[4], new int[4], new int[4], new int[4], new int[4]
        });
        blinkFrames = (new int[][] {
        new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }, new int[] { 1, 1, 1, 1, 2, 2, 3, 3, 2, 2, 1, 1 }
        });
    }

    /**
     * Called from the static initializer; it registers value 48 with Loader and then builds the
     * frame tables.
     */
    public static void cinitclone() {
        Loader.addValue(48);
        initFrameTables();
    }

    /**
     * Drops every shared table. Until initFrameTables runs again, loadType would hand instances a
     * null frame table.
     */
    public static void clears() {
        walkFramesA = null;
        walkFramesB = null;
        walkFramesC = null;
        walkFramesD = null;
        walkFramesE = null;
        walkFramesF = null;
        hurtFrames = null;
        attackFrames = null;
        idleFrames = null;
        deadFrames = null;
        castFrames = null;
        dashFrames = null;
        jumpFrames = null;
        spinFrames = null;
        hitFrames = null;
        floatFrames = null;
        swimFrames = null;
        pauseFrames = null;
        stillFrames = null;
        blinkFrames = null;
    }
}
