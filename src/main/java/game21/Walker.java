/*
 * Drives a sprite that follows an entity found by spawnIndex and marks that entity with hasWalker.
 * The static initializer builds frame tables shared by every Walker. setup then chooses a table, a
 * frame count and offsets by type. tick moves the sprite and retries the lookup while no entity is
 * found. paint draws the current frame with the entity's name above it. pickWanderTarget picks
 * walk goals near the entity, calling setBounds with larger values as the distance grows, and in
 * pathMode 4 it pins the sprite beside the entity's mount.
 */
package game21;

public final class Walker extends Creature {
    /**
     * Each table has five rows indexed by state, and each row lists the sprite-sheet frame shown
     * per tick, so repeated entries hold one frame for several ticks.
     */
    public static int[][] stepsType0;
    private static int[][] stepsType2;
    private static int[][] stepsType3And5;
    private static int[][] stepsType4;
    public static int[][] stepsType21;
    /**
     * Alternative idle sequence for type 0, drawn instead of the state row while isDoor is set in
     * state 0.
     */
    private static int[] defaultSteps;
    /**
     * Idle sequence for type 21 variants 55 and 56; its frames 5 and 6 need the seven-frame sheet
     * those variants set.
     */
    public static int[] stepsType55;

    /**
     * Allocates fresh arrays on every call, so Walkers set up earlier keep references to the
     * previous arrays.
     */
    public static void buildTables() {
        stepsType0 = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                new int[]{3, 3, 3, 4, 4, 4, 5, 5, 5, 6, 6, 6},
                new int[]{7, 7, 7, 7, 7, 8, 8, 8},
                new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}, new int[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2}};
        stepsType2 = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1},
                new int[]{1, 1, 1, 2, 2, 2, 1, 1, 1, 3, 3, 3}, new int[]{1, 1, 4, 4, 4, 4, 4, 4},
                new int[]{1, 1, 1, 1, 1, 1, 1, 1}, new int[]{1, 1, 1, 1, 1, 1, 1, 1}};
        stepsType3And5 = new int[][]{
                new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 1, 1, 1, 1, 1, 1},
                new int[]{3, 3, 3, 3, 3, 3, 4, 4, 4, 4, 4, 4, 5, 5, 5, 5, 5, 5},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1}};
        stepsType4 = new int[][]{new int[]{0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2},
                new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2}};
        stepsType21 = new int[][]{new int[]{0, 0, 0, 0, 0, 1, 1, 1, 1, 1}, new int[]{2, 2, 3, 3, 4, 4},
                new int[]{2, 2, 3, 3, 4, 4}, new int[]{2, 2, 3, 3, 4, 4}, new int[]{2, 2, 3, 3, 4, 4}};
        defaultSteps = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 2, 2, 2, 2};
        stepsType55 = new int[]{5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6, 5, 5, 5, 5, 5,
                5, 6, 6, 6, 6, 6, 6};
    }

    /**
     * spawnIndex must be stored before setup, because setup looks up the followed entity by it.
     */
    public Walker(short id, short spawnIndex, short variant, byte type) {
        super();
        this.spawnIndex = spawnIndex;
        setup(id, variant, type);
    }

    /**
     * Types 2 and 21 (other than variants 55 and 56) break out of the switch to reach numFrames =
     * 5; the other listed types return with their own count, and unknown types leave animTable and
     * numFrames unchanged.
     */
    public final void setup(short id, short variant, byte type) {
        this.id = id;
        super.type = type;
        this.variant = variant;
        // A negative spriteWidth marks the frame size as unmeasured, so paint measures it from the
        // image on the first draw.
        spriteHeight = -1;
        spriteWidth = -1;
        nameStyle = 5;
        spriteSize = 0;
        // If no entity is found here, tick retries the lookup.
        target = Entities.lookup(spawnIndex, (byte) 0);
        if (target != null) {
            snapToTarget();
        }
        currentFrame = 0;
        moveSpeed = 10;
        state = 0;
        setBounds(5, 5);
        shadowSize = 1;
        switch (type) {
            case 0:
                animTable = stepsType0;
                animSequence = defaultSteps;
                numFrames = 9;
                return;
            case 1:
                animTable = Monster3.tableMagicA;
                animSequence = Monster3.tableMagicA[0];
                numFrames = 9;
                return;
            case 2:
                animTable = stepsType2;
                animSequence = stepsType2[0];
                break;
            case 3:
            case 5:
                animTable = stepsType3And5;
                animSequence = stepsType3And5[0];
                numFrames = 6;
                setBounds(3, 3);
                heightOffset = 10;
                // A negative shadowSize makes paint skip drawShadow.
                shadowSize = -1;
                spriteSize = 10;
                // Snaps again now that spriteSize is set, so the sprite sits that many units above
                // the entity.
                if (target != null) {
                    snapToTarget();
                }
                return;
            case 4:
                animTable = stepsType4;
                animSequence = stepsType4[0];
                numFrames = 3;
                heightOffset = 20;
                spriteSize = 15;
                if (target != null) {
                    snapToTarget();
                }
                return;
            case 21:
                setBounds(6, 6);
                animTable = stepsType21;
                animSequence = stepsType21[0];
                // Only variants 55 and 56 take stepsType55 and a seven-frame sheet; other variants
                // break to the five-frame default.
                if (variant != 55 && variant != 56) {
                    break;
                }
                numFrames = 7;
                animSequence = stepsType55;
                if (variant == 56) {
                    // A size of 0 still passes paint's shadowSize >= 0 check, so drawShadow is
                    // called with size 0.
                    shadowSize = 0;
                    return;
                }
                return;
            default:
                return;
        }
        numFrames = 5;
    }

    public final void paint(Painter painter) {
        ImageRef cachedEntry = SpriteCache.getImage(variant, SpriteCache.images, (short) 1000);
        // The shadow is drawn before the target check, so it appears even while no entity is
        // found.
        if (GameState.pathMode != 4 && shadowSize >= 0) {
            drawShadow(painter, posX, -3, shadowSize);
        }
        if (target == null) {
            return;
        }
        // In pathMode 4 the sprite is hidden while the followed entity is in state 4.
        if (GameState.pathMode == 4 && target.state == 4) {
            return;
        }
        // States beyond the table's last row draw row 0.
        int row = state;
        if (row > animTable.length - 1) {
            row = 0;
        }
        // Wraps currentFrame to fit whichever sequence is drawn; for example, index 14 on the
        // 14-entry defaultSteps becomes 0.
        if (isDoor && state == 0) {
            if (currentFrame > animSequence.length - 1) {
                currentFrame = 0;
            }
        } else if (currentFrame > animTable[row].length - 1) {
            currentFrame = 0;
        }
        if (cachedEntry.image != null) {
            if (spriteWidth < 0) {
                // The sheet holds numFrames frames stacked vertically, so a 60-pixel-tall sheet
                // with 3 frames (type 4) gives 20-pixel frames.
                spriteHeight = SpriteImage.scaledHeight(cachedEntry.image.image) / numFrames;
                spriteWidth = SpriteImage.scaledWidth(cachedEntry.image.image);
            }
            int animId;
            if (isDoor && state == 0) {
                animId = animSequence[currentFrame];
            } else {
                animId = animTable[row][currentFrame];
            }
            if (state != 4) {
                // Only facing 2 passes 2 as the direction argument; every other facing passes 0.
                int direction = facing == 2 ? 2 : 0;
                painter.drawRegion(cachedEntry.image, 0, animId * spriteHeight, spriteWidth, spriteHeight, direction,
                        posX, posY - heightOffset - target.altitude / 10, 33);
            }
        }
        if (GameState.pathMode != 4) {
            TextRenderer.drawEmbossedText(painter, target.name, posX, posY - heightOffset - 1 - spriteHeight - 10, 2,
                    (int) nameStyle);
        }
    }

    public final void tick() {
        if (target == null) {
            // While unresolved, the lookup is retried only on frames where frameCounter is a
            // multiple of 100.
            if (GameWorld.frameCounter % 100 == 0) {
                target = Entities.lookup(spawnIndex, (byte) 0);
                if (target != null) {
                    snapToTarget();
                }
            }
            return;
        }
        // At the start of an idle cycle, a randomInt(6) result of 0 makes this cycle play
        // animSequence instead of the state row.
        if (currentFrame == 0 && state == 0) {
            if (MathUtil.randomInt(6) == 0) {
                isDoor = true;
            } else {
                isDoor = false;
            }
        }
        posX += stepX;
        posY += stepY;
        updateMovement(true);
        chooseDirection();
        if (currentOrder == null) {
            takeNextOrder();
        }
        // Idle walkers call pickWanderTarget every tick; walkers in state 1 call it only once
        // within 24 units of their goal.
        if (state == 0) {
            pickWanderTarget();
        } else if (state == 1 && Entities.distance(posX, posY, targetX, targetY) <= 24) {
            pickWanderTarget();
        }
        // Leaving state 0 clears isDoor, so paint goes back to the state row.
        if (state != 0 && isDoor) {
            isDoor = false;
        }
    }

    private void pickWanderTarget() {
        int candidateY;
        if (target.stunned != 0) {
            return;
        }
        // In pathMode 4 with a mount, the sprite and its goal go 30 units beside the mount (posX +
        // 30 when the mount faces 0, else posX - 30), and state 1 drops to idle.
        if (GameState.pathMode == 4) {
            if (target.mount != null) {
                if (target.mount.facing == 0) {
                    posX = target.mount.posX + 30;
                } else {
                    posX = target.mount.posX - 30;
                }
                posY = target.mount.posY + 1;
                mountHeight = 5;
                targetX = posX;
                targetY = posY;
                facing = target.mount.facing;
            }
            if (state == 1) {
                state = 0;
            }
            return;
        }
        boolean moved = false;
        int dist = Entities.distance(posX, posY, target.posX, target.posY);
        int roll = MathUtil.randomInt(100);
        // The first matching check wins: beyond 250 units setBounds(14, 14), beyond 150 (8, 8),
        // beyond 100 boundsSize, else a roll under 2, else beyond 48 with a roll under 25; at
        // distance 60 with roll 10 the last check picks a new goal.
        if (dist > 250) {
            setBounds(14, 14);
            moved = true;
        }
        if (!moved && dist > 150) {
            setBounds(8, 8);
            moved = true;
        }
        if (!moved && dist > 100) {
            setBounds(boundsSize, boundsSize);
            moved = true;
        }
        if (!moved && roll < 2) {
            setBounds(boundsSize, boundsSize);
            moved = true;
        }
        if (!moved && dist > 48 && roll < 25) {
            setBounds(boundsSize, boundsSize);
            moved = true;
        }
        int attempts = 0;
        if (moved) {
            int candidateX;
            int collision;
            // Retry until the spot is walkable or ten attempts are used up
            do {
                ++attempts;
                candidateX = target.posX + MathUtil.randomSigned(12, 48);
                candidateY = target.posY + MathUtil.randomSigned(12, 24);
                // In state 1 the y offset is fixed: 12 above the entity for attempts 1 to 4, and
                // 12 below from attempt 5.
                if (state == 1) {
                    if (attempts < 5) {
                        candidateY = target.posY - 12;
                    } else {
                        candidateY = target.posY + 12;
                    }
                }
            } while ((collision = GameWorld.listScreen.getWalkFlag(candidateX, candidateY)) != 0 && collision != 2
                    && attempts < 10);
            // After ten attempts the last candidate is kept even when getWalkFlag returned neither
            // 0 nor 2.
            targetX = candidateX;
            targetY = candidateY;
        }
    }

    /**
     * Places the sprite and its goal spriteSize units above the entity, and uses name style 0
     * instead of 5 for the local player.
     */
    private void snapToTarget() {
        posX = target.posX;
        posY = target.posY - spriteSize;
        targetX = target.posX;
        targetY = target.posY - spriteSize;
        target.hasWalker = true;
        if (target == PlayerManager.localPlayer) {
            nameStyle = 0;
        }
    }

    /**
     * Restarts from frame 0 in state 2, except when already in state 2 or 4, so repeated calls do
     * not restart the animation.
     */
    public final void resetState9() {
        if (state != 2 && state != 4) {
            state = 2;
            currentFrame = 0;
        }
    }

    /**
     * After this, initStaticData must run again before any Walker is set up or painted.
     */
    public static void clears() {
        stepsType0 = null;
        stepsType2 = null;
        stepsType3And5 = null;
        stepsType4 = null;
        stepsType21 = null;
        defaultSteps = null;
        stepsType55 = null;
    }

    static {
        // Runs once at class load, so the tables exist before the first Walker is constructed.
        Static.regClass(45);
        initStaticData();
    }

    /**
     * Can be called again after clears to rebuild the tables.
     */
    public static void initStaticData() {
        Loader.init(60);
        buildTables();
    }
}
