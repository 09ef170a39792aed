/*
 * Builds an attack entity on top of SteeringAgent. Every constructor resets the same per-instance
 * defaults: empty bullet and sprite lists, a fresh frame table, index 0 and the active flag set.
 * It then copies in position, facing, tick count and, in most overloads, the owner, and calls
 * setupState last so that it sees all of those values. Class loading registers the class and fills
 * one color table that all instances share. The target-following constructor can stop early,
 * before setupState, when no actor is found.
 */
package game18;

public final class AttackPattern extends SteeringAgent {

    private byte variant;
    private ObjectList bullets;
    private ObjectList extraSprites;
    private int difficultyOffset;
    private int index;
    private int count;
    private Actor target;
    private boolean active;
    private int[] frameSequence;
    private int[][] frameSequences;
    private long startTime;
    private int duration;
    private int burstCount;
    private int[] frames;
    private int frameIndex;
    private static int[][] cache;
    private int[] colors;
    private int kind;
    private int burstSpeed;
    private int burstSpread;
    private static final byte PAT_TWO_STREAMS_C = 1;
    private static final byte PAT_SCATTER_M = 3;
    /**
     * Per-turn offset table set by onBarrel and onSlashStart. Its length is copied into turnLimit
     * or a bullet's parent, so there is one entry per turn.
     */
    private int[] stepOffsets;
    private int[] chainRamp;
    /**
     * Only onDebris writes this, storing the number of debris pieces it spawned (20, or 10 in low
     * graphics).
     */
    private int barrelIndex = 0;
    /**
     * Static, so it is shared by every instance and only reset through clears().
     */
    private static int[][] cachedTables = null;

    static {
        Static.regClass(56);
        // Runs once when the class loads, so cache is already filled before any instance is built.
        cinitclone();
    }

    public static void initColorPalette() {
        // Three rows of three ints each, shared by every instance; calling this again replaces the
        // whole table rather than editing it.
        cache = new int[][]{{-466912, -479160, -1}, {-9732096, -4133256, -1}, {-14369793, -4790017, -1}};
    }

    public static void cinitclone() {
        Class229.add(108);
        initColorPalette();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, int duration, byte facing, Actor owner) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        // Each value 0 to 4 appears three times in a row, so positions 0-2 give 0 and positions
        // 12-14 give 4.
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        this.duration = duration;
        // The start is the time of the last tick, not the current clock, so it lines up with the
        // game loop's time base; duration is measured from it.
        this.startTime = MainCanvas.lastTickMillis;
        this.anchorEntity = owner;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, byte facing, Actor owner) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        this.anchorEntity = owner;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(int x, int y) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        // This overload uses a fixed tick count of 169 and never assigns owner, duration or
        // startTime.
        this.tickCount = 169;
        this.variant = 0;
        this.posX = x;
        this.posY = y;
        this.facing = 0;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, int minX, int minY, byte facing, Actor owner) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        // minX and minY come straight from the caller here, while the targeting constructor takes
        // them from the target's position.
        this.minX = minX;
        this.minY = minY;
        this.facing = facing;
        this.anchorEntity = owner;
        this.speedTier = 1;
        this.setupState();
    }

    public AttackPattern(short tickCount, byte variant, int x, int y, short targetId, byte targetType, byte facing, Actor owner, int duration) {
        this.variant = 0;
        this.bullets = new ObjectList();
        this.extraSprites = new ObjectList();
        this.difficultyOffset = 0;
        this.index = 0;
        this.active = true;
        this.burstCount = 0;
        this.frames = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4};
        this.kind = 0;
        this.stepCounter = 0;
        this.tickCount = tickCount;
        this.variant = variant;
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        this.anchorEntity = owner;
        this.target = Actor.findActorAt((int) targetId, targetType);
        // no target to follow: the pattern ends at once
        if (this.target == null) {
            // Duration, speedTier and setupState are all skipped for such an instance, so it is
            // never fully set up.
            this.onStart();
            return;
        }
        this.duration = duration;
        this.startTime = MainCanvas.lastTickMillis;
        // The bounds are seeded with the target's current coordinates before updateTarget runs, so
        // it starts from where the target stands now.
        this.minX = this.target.x;
        this.minY = this.target.y;
        this.updateFlags();
        this.speedTier = 1;
        this.setupState();
    }

    // Sets up sprites, timers and motion for the effect type held in tickCount.
    private void setupState() {
        // Offset from the current position to minX and minY, taken before any case moves either
        // point; case 23 uses it as is, while cases 13 and 27 recompute it after retargeting.
        int dx = minX - posX;
        int dy = minY - posY;
        switch (tickCount) {
        case 0:
            speedTier = 2; turnLimit = 6; nodeNorth = new FrameSequence(3, 30, 50); break;
        case 1:
            speedTier = 1; turnLimit = 4; nodeNorth = new FrameSequence(6, 38, 38); break;
        case 2:
            nodeNorth = new FrameSequence(195, 40, 27, 40, 27); nodeEast = new FrameSequence(32, 45, 45, 34, 34); turnLimit = 5; break;
        case 3:
            nodeNorth = new FrameSequence(18, 20, 21); speedTier = 1; turnLimit = 4; break;
        case 4:
            nodeNorth = new FrameSequence(19, 50, 54, 35, 38);
            // A positive variant swaps in the alternate sprite and starts a type 47 companion
            // effect with variant minus one; for example, variant 2 gives the companion variant 1.
            if (this.variant > 0) {
                nodeNorth = new FrameSequence(107, 50, 54, 38, 41);
                GameScene.createEffect((short) 47, (byte) (this.variant - 1), posX, posY, facing, anchorEntity);
            }
            speedTier = 1; turnLimit = 5; break;
        case 5:
            nodeNorth = new FrameSequence(21, 20, 21); speedTier = 1; turnLimit = 4; break;
        case 6:
            // A scaleDivisor of 100 goes with multiplying posX and posY by 100 below, so this type
            // keeps its position in hundredths when setSpeed runs.
            scaleDivisor = 100; nodeNorth = new FrameSequence(298, 24, 24, 6);
            // The variant tiers stack: 1 to 3 add the east sprite, 2 and 3 also swap the north
            // sprite, and 3 alone adds a south sprite.
            if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                if (this.variant == 2 || this.variant == 3) nodeNorth = new FrameSequence(299, 26, 26, 2);
                nodeEast = new FrameSequence(27, 24, 24);
                if (this.variant == 3) nodeSouth = new FrameSequence(326, 26, 26, 3);
            }
            // Reuses the anchor's baseSprite when there is an anchor; without one the inherited
            // value is kept.
            if (anchorEntity != null) cooldown = anchorEntity.baseSprite;
            speedTier = 1; turnLimit = Trig.randomInRange(12, 20);
            posX *= 100; posY *= 100; setupSpeed(); break;
        case 7:
            targetEntity = anchorEntity; nodeNorth = new FrameSequence(12, 15, 15); scaleDivisor = 24;
            // Binds to the anchor and places the effect 20 px to its left when facing is 0 and to
            // its right otherwise, with posY ending at the anchor's vertical middle; anchorEntity
            // must be non-null here.
            turnLimit = 20; posY -= 6; if (facing == 0) posX -= 20; else posX += 20; posY = targetEntity.y - targetEntity.height / 2; break;
        case 8:
            nodeNorth = new FrameSequence(30, 38, 38); speedTier = 2; turnLimit = 6; break;
        case 9:
            nodeNorth = new FrameSequence(34, 62, 64, 45, 46); speedTier = 2; turnLimit = 6; break;
        case 10:
            nodeNorth = new FrameSequence((15 + Trig.randomBelow(3)), 55, 55, 40, 40); speedTier = 2; turnLimit = 6; break;
        case 11:
            // Variant becomes 14 plus twice the random draw and is then used as the sprite id; the
            // 14 sprite uses the three-argument constructor, and the other id uses the
            // five-argument form.
            this.variant = (byte) (14 + (Trig.randomBelow(2) << 1));
            MovingEntity particle = new MovingEntity();
            particle.posX = posX; particle.posY = posY; particle.spriteY = 6;
            if (this.variant == 14) particle.sprite = new FrameSequence(this.variant, 55, 55);
            else particle.sprite = new FrameSequence(this.variant, 55, 55, 40, 40);
            // The particle carries the sprite in bullets, so this case leaves nodeNorth unset.
            bullets.add(particle); speedTier = 2; turnLimit = 6; GameScene.createEffect((short) 93, 0, posX, posY, facing, anchorEntity); break;
        case 12:
            nodeNorth = new FrameSequence(36, 28, 28);
            if (this.variant == 1) {
                nodeNorth = new FrameSequence(106, 28, 28);
                GameScene.createEffect((short) 36, 0, posX, posY, facing, anchorEntity);
            }
            speedTier = 2; turnLimit = 6; break;
        case 13:
            // Aims at the target's vertical middle when there is a target; otherwise the existing
            // minX and minY stand.
            if (this.target != null) {
                this.minX = this.target.x;
                this.minY = this.target.y - this.target.height / 2;
            }
            // Recomputed because minX and minY may have just moved, which makes the offset taken
            // before the switch stale.
            dx = this.minX - posX;
            dy = this.minY - posY;
            // Variants 3 to 5 use three sprite slots with further swaps for 4 and 5, variants 1
            // and 2 use a lighter set, and any other value keeps only the base north sprite.
            if (this.variant == 3 || this.variant == 4 || this.variant == 5) {
                nodeEast = new FrameSequence(69, 14, 48);
                nodeSouth = new FrameSequence(27, 24, 32);
                nodeNorth = new FrameSequence(275, 35, 25);
                if (this.variant == 4 || this.variant == 5)
                    nodeNorth = new FrameSequence(318, 35, 25);
                if (this.variant == 5)
                    nodeEast = new FrameSequence(410, 3);
            } else if (this.variant == 1 || this.variant == 2) {
                nodeEast = new FrameSequence(69, 14, 48);
                if (this.variant == 2) nodeSouth = new FrameSequence(27, 24, 32);
                nodeNorth = new FrameSequence(44, 25, 15);
            } else {
                nodeNorth = new FrameSequence(44, 25, 15);
            }
            // In each case that calls fillScaleInfo, scaleDivisor is assigned before the call.
            speedTier = 1; scaleDivisor = 12;
            fillScaleInfo(dx, dy, null);
            // Must follow the sprite selection, because the range comes from the chosen
            // nodeNorth's frame count.
            difficultyOffset = Trig.randomBelow(nodeNorth.frameCount);
            break;
        case 14:
            nodeNorth = new FrameSequence(42, 53, 48); velY = 4; turnLimit = 4; speedTier = 2; break;
        case 15:
            targetEntity = anchorEntity; turnLimit = 15; break;
        case 16:
            turnLimit = 3;
            // A negative variant selects the taller sprite.
            if (this.variant < (byte) 0) nodeNorth = new FrameSequence(301, 80, 32, 3);
            else nodeNorth = new FrameSequence(300, 80, 25, 3);
            if (anchorEntity != null) cooldown = anchorEntity.baseSprite;
            // Moves left at 4 by default and right when facing is 2.
            speedTier = 2; velX = -4; if (facing == 2) velX = 4; break;
        case 17:
            nodeNorth = new FrameSequence(39, 53, 28);
            // The duration comes straight from variant, so a variant of 0 gives a turnLimit of 0.
            turnLimit = this.variant; pauseTicks = -1;
            break;
        case 18:
            nodeNorth = new FrameSequence(33, 62, 42, 40, 27); turnLimit = 10;
            speedTier = 2; velY = -2; break;
        case 19:
            if (this.variant == 0) {
                nodeNorth = new FrameSequence(14, 55, 55); nodeEast = new FrameSequence(15, 55, 55, 40, 40);
            } else if (this.variant == 1) {
                nodeNorth = new FrameSequence(16, 55, 55, 40, 40); nodeEast = new FrameSequence(17, 55, 55, 40, 40);
            }
            turnLimit = 8; speedTier = 2; break;
        case 20:
            nodeNorth = new FrameSequence(49, 70, 70, 50, 50); speedTier = 2; turnLimit = 6; difficultyOffset = Trig.randomBelow(8);
            break;
        case 21:
            spawnSwarm(); break;
        case 22:
            setupVelocity(); break;
        case 23:
            scaleDivisor = 14; initSprites(); fillScaleInfo(dx, dy, null); break;
        case 24:
            setupSpawn(); break;
        case 25:
            if (this.variant == 4) nodeNorth = new FrameSequence(281, 29, 50);
            else {
                nodeNorth = new FrameSequence(68, 28, 44);
                if (this.variant == 1 || this.variant == 2 || this.variant == 3) {
                    nodeEast = new FrameSequence(69, 14, 48);
                    if (this.variant == 2 || this.variant == 3) nodeSouth = new FrameSequence(27, 24, 32);
                }
            }
            // Records a reference x 5 px to the left of the start, or 5 px to the right when
            // facing is 0.
            boundsTop = posX - 5;
            if (facing == 0) boundsTop = posX + 5;
            speedTier = 2; turnLimit = 6; if (this.variant == 3) turnLimit = 4;
            break;
        case 26:
            if (this.variant == 2)
                nodeNorth = new FrameSequence(278, 70, 70);
            else if (this.variant == 3)
                nodeNorth = new FrameSequence(279, 70, 70);
            else if (this.variant == 4)
                nodeNorth = new FrameSequence(420, 70, 70);
            else
                nodeNorth = new FrameSequence(70, 52, 60, 36, 41);
            speedTier = 1; turnLimit = 6;
            // Builds the frame table {0, 1, 2, 0, 3}; variant 1 replaces it with {0, 2, 0} and
            // shortens turnLimit to 4.
            int[] sequence = new int[5];
            sequence[1] = 1;
            sequence[2] = 2;
            sequence[4] = 3;
            frameSequence = sequence;
            if (this.variant == 1) {
                turnLimit = 4;
                int[] shortSequence = new int[3];
                shortSequence[1] = 2;
                frameSequence = shortSequence;
            }
            break;
        case 27:
            // Unlike case 13, this aims at the target's y itself, not at its middle.
            if (this.target != null) {
                minX = this.target.x;
                minY = this.target.y;
            }
            dx = minX - posX;
            dy = minY - posY;
            nodeNorth = new FrameSequence(72, 32, 60);
            nodeEast = new FrameSequence(27, 24, 32);
            speedTier = 2; scaleDivisor = 12;
            fillScaleInfo(dx, dy, null);
            break;
        case 28:
            speedTier = 1;
            nodeNorth = new FrameSequence(9, 63, 21); turnLimit = 24; velY = -3;
            // Snaps to the middle of targetEntity when it is set, so the type 50 effect below
            // starts at that spot.
            if (this.targetEntity != null) {
                posX = this.targetEntity.x;
                posY = this.targetEntity.y - this.targetEntity.height / 2;
            }
            GameScene.createEffect((short) 50, 0, posX, posY, facing, anchorEntity);
            break;
        case 29:
            // Saves the start point in boundsTop and boundsRight as a fixed anchor.
            boundsTop = posX;
            boundsRight = posY;
            turnLimit = 20;
            nodeNorth = new FrameSequence(74, 60, 74);
            nodeEast = new FrameSequence(75, 82, 25);
            nodeSouth = new FrameSequence(18, 20, 21);
            break;
        case 30:
            // Ring setup: it keeps the variant in kind and the start point scaled by 1000, chooses
            // a random duration of 4 to 6, and stores the ring parameters before spawnRing(5, 10,
            // 20, 0, 4) uses them.
            kind = this.variant;
            boundsTop = posX * 1000;
            boundsRight = posY * 1000;
            turnLimit = Trig.randomInRange(4, 6);
            scaleDivisor = 5;
            burstSpeed = 10;
            burstSpread = 20;
            burstCount = 4;
            this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 0, burstCount);
            break;
        case 31:
            onPair3Shoot2(); break;
        case 32:
            onPair3Shoot(); break;
        case 33:
            turnLimit = 8; targetEntity = anchorEntity; break;
        case 34:
            nodeNorth = new FrameSequence(104, 30, 30); speedTier = 2; turnLimit = 6;
            break;
        case 35:
            nodeNorth = new FrameSequence(89, 28, 44); speedTier = 2; turnLimit = 6;
            break;
        case 36:
            if (this.variant == 1) nodeNorth = new FrameSequence(283, 22, 28);
            else nodeNorth = new FrameSequence(78, 22, 28);
            velX = Trig.randomNonZero(2); velY = -3;
            turnLimit = Trig.randomInRange(7, 12);
            break;
        case 37:
            boundsTop = posX;
            boundsRight = posY;
            turnLimit = 20; nodeNorth = new FrameSequence(69, 14, 48);
            if (this.variant == 1) {
                nodeEast = new FrameSequence(103, 35, 19, 35, 19);
                nodeSouth = new FrameSequence(18, 20, 21);
            } else nodeEast = new FrameSequence(102, 35, 19);
            break;
        case 38:
            turnLimit = 5;
            if (this.variant == 1) nodeNorth = new FrameSequence(104, 30, 30);
            else if (this.variant == 2) nodeNorth = new FrameSequence(243, 36, 36);
            else if (this.variant == 3) nodeNorth = new FrameSequence(82, 30, 30);
            else nodeNorth = new FrameSequence(82, 30, 30);
            break;
        case 39:
            turnLimit = 8;
            if (this.target != null) {
                posX = this.target.x;
                posY = this.target.y - this.target.height - 20;
            }
            if (this.variant == 3) nodeNorth = new FrameSequence(25, 80, 40);
            else if (this.variant == 2) nodeNorth = new FrameSequence(328, 38, 27);
            else nodeNorth = new FrameSequence(95, 32, 27);
            break;
        case 40:
            turnLimit = 6;
            if (this.target != null) {
                posX = this.target.x;
                posY = this.target.y - this.target.height - 20;
            }
            if (this.variant == 2) {
                nodeNorth = new FrameSequence(328, 38, 27);
                nodeEast = new FrameSequence(329, 56, 31);
            } else {
                nodeNorth = new FrameSequence(95, 32, 27);
                nodeEast = new FrameSequence(97, 56, 31);
            }
            nodeSouth = new FrameSequence(96, 28, 79, 1);
            break;
        case 41:
            turnLimit = 4; nodeNorth = new FrameSequence(93, 64, 48, 41, 31);
            break;
        case 42:
            turnLimit = 4; nodeNorth = new FrameSequence(98, 78, 70, 56, 50);
            break;
        case 44:
            turnLimit = 9; targetEntity = anchorEntity;
            break;
        case 45:
            pauseTicks = -1; nodeNorth = new FrameSequence(168, 112, 69, 89, 55);
            turnLimit = 8; speedTier = 2;
            break;
        case 46:
        // Types 46 and 159 share the same flash setup.
        case 159:
            onCharging(); break;
        case 47:
            onSide45DifShoot(); break;
        case 48:
            spawnBarrage(); break;
        case 49:
            aimTowardTarget(); break;
        case 50:
            spawnRain(); break;
        case 51:
            targetEntity = anchorEntity; turnLimit = 16;
            if (facing == 0) posX -= 20; else posX += 20;
            posY = targetEntity.y - targetEntity.height / 2;
            nodeEast = new FrameSequence(23, 24, 24);
            nodeNorth = new FrameSequence(27, 24, 24);
            break;
        case 52:
            nodeNorth = new FrameSequence(118, 62, 64, 47, 48); turnLimit = 8;
            speedTier = 2; GameScene.createEffect((short) 63, 0, posX, posY, facing, anchorEntity);
            break;
        case 53:
            nodeNorth = new FrameSequence(121, 32, 32); turnLimit = 12; speedTier = 2;
            break;
        case 54:
            setupAttack(); break;
        case 55:
            nodeNorth = new FrameSequence(100, 15, 20); turnLimit = 10; speedTier = 2;
            if (this.target != null) { posX = this.target.x; posY = this.target.y; }
            break;
        case 56:
            nodeNorth = new FrameSequence(8, 40, 47, 40, 47); turnLimit = 4;
            if (this.target != null) {
                if (this.target.state != 4) this.target.hidden = true;
            }
            break;
        case 57:
            nodeNorth = new FrameSequence(107, 50, 54, 38, 41); turnLimit = 10;
            speedTier = 2; break;
        case 58:
            nodeNorth = new FrameSequence(138, 62, 64, 47, 48); turnLimit = 8;
            speedTier = 2; GameScene.createEffect((short) 63, 0, posX, posY, facing, anchorEntity);
            break;
        case 59:
            spawnWave(); break;
        case 60:
            spawnScatter(); break;
        case 61:
            speedTier = 1; turnLimit = 4; nodeNorth = new FrameSequence(143, 38, 38);
            break;
        case 62:
            pauseTicks = -1;
            if (TileMap.currentLevel == 2)
                nodeNorth = new FrameSequence(154, 20, 15);
            else
                nodeNorth = new FrameSequence(151, 20, 15);
            // The duration grows with the horizontal distance to minX and is forced odd. For
            // example, a distance of 95 gives 9 + 20 = 29, which stays; a distance of 100 gives
            // 30, which becomes 31.
            turnLimit = (Trig.abs(this.minX - posX) / 10) + 20;
            if (this.turnLimit % 2 == 0) this.turnLimit++;
            // Moves at 10 px toward minX: left when minX is smaller than posX, otherwise right.
            velX = 10;
            if (this.minX < posX) velX = -10;
            break;
        case 63:
            pauseTicks = -1;
            // Variants 0 to 2, and negative ones, get a random stepCounter; higher variants use
            // the variant itself.
            if (this.variant <= 2) stepCounter = Trig.randomBelow(3);
            else stepCounter = this.variant;
            nodeNorth = new FrameSequence(245, 25, 21, 3);
            turnLimit = Trig.randomInRange(30, 50);
            break;
        case 64:
            if (this.variant == 1)
                nodeNorth = new FrameSequence(279, 70, 70);
            else if (this.variant == 2)
                nodeNorth = new FrameSequence(420, 70, 70);
            else
                nodeNorth = new FrameSequence(169, 52, 60, 40, 46);
            speedTier = 1; turnLimit = 4;
            break;
        case 65:
            nodeNorth = new FrameSequence(171, 153, 84, 100, 54); speedTier = 2;
            turnLimit = 8; pauseTicks = -1; break;
        case 66:
            pauseTicks = -1; nodeNorth = new FrameSequence(226, 13, 11, 3);
            turnLimit = Trig.randomInRange(15, 20);
            break;
        case 68:
            nodeNorth = new FrameSequence(177, 48, 56, 40, 47);
            turnLimit = 8; speedTier = 2;
            GameScene.createEffect((short) 59, 0, posX, posY - 10, facing, anchorEntity); break;
        case 69:
            // Stores the current tick time in slideOffsets before initMode(2) runs.
            seed = MainCanvas.lastTickMillis; spawnBurst(2);
            skin = 3000; break;
        case 70:
            turnLimit = 40; spawnBurst(5); break;
        case 71:
            nodeNorth = new FrameSequence(190, 30, 30); turnLimit = 6; speedTier = 2; break;
        case 72:
            turnLimit = 3; nodeNorth = new FrameSequence(191, 60, 17); speedTier = 2;
            velX = -3; if (facing == 2) velX = 3; break;
        case 73:
            scaleDivisor = 2;
            // Duration is half the horizontal distance plus one, so it is never below 1; for
            // example, a distance of 41 gives 20 + 1 = 21.
            turnLimit = 1 + Trig.abs(this.minX - posX) / scaleDivisor;
            break;
        case 74:
            scaleDivisor = 2;
            turnLimit = 1 + Trig.abs(this.minX - posX) / scaleDivisor;
            pauseTicks = -1;
            break;
        case 75:
            scaleDivisor = 5;
            nodeNorth = new FrameSequence(192, 25, 25);
            nodeEast = new FrameSequence(51, 9, 9);
            nodeSouth = new FrameSequence(52, 5, 5);
            fillScaleInfo(this.minX - posX, this.minY - posY, null);
            break;
        case 76:
            onCircularM(); break;
        case 77:
            speedTier = 2; nodeNorth = new FrameSequence(85, 34, 34, 28, 28);
            turnLimit = 12; break;
        case 78:
            scaleDivisor = 8;
            nodeNorth = new FrameSequence(192, 25, 25);
            nodeEast = new FrameSequence(51, 9, 9);
            nodeSouth = new FrameSequence(52, 5, 5);
            fillScaleInfo(this.minX - posX, this.minY - posY, null);
            break;
        case 79:
            // Loads the shared sprite once and keeps it in PanelRenderer.textureSlot81, so later
            // instances reuse the same object.
            if (PanelRenderer.textureSlot81 == null)
                PanelRenderer.textureSlot81 = new FrameSequence(ScalableImage.loadResource("/interface/levelup.png"), 115, 35);
            nodeNorth = PanelRenderer.textureSlot81;
            velY = -3;
            // Odd variants rise more slowly, at -2 instead of -3; the turnLimit of 18 on the same
            // line applies to every variant.
            if (this.variant % 2 == 1) velY = -2; turnLimit = 18;
            stepCounter = this.variant;
            break;
        case 80:
            nodeNorth = new FrameSequence(11, 40, 50); turnLimit = 4; speedTier = 2; break;
        case 81:
            nodeNorth = new FrameSequence(106, 28, 28); turnLimit = 6; speedTier = 2; break;
        case 82:
            nodeNorth = new FrameSequence(198, 40, 40); nodeEast = new FrameSequence(85, 34, 34, 28, 28);
            turnLimit = 6; speedTier = 2; break;
        case 83:
            onSideShoot90(); break;
        case 84:
            onQuadShoot(); break;
        case 85:
            kind = this.variant;
            boundsTop = posX * 1000;
            boundsRight = posY * 1000;
            turnLimit = Trig.randomInRange(4, 6);
            scaleDivisor = 5;
            burstSpeed = 10;
            burstSpread = 20;
            burstCount = 4;
            // Same ring as case 30 except that the fourth spawnRing argument is 10, and this case
            // also assigns two small sprites.
            this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 10,
                    burstCount);
            nodeNorth = new FrameSequence(51, 9, 9);
            nodeEast = new FrameSequence(52, 5, 5);
            break;
        case 86:
            speedTier = 2; turnLimit = 6;
            nodeNorth = new FrameSequence(84, 64, 40);
            break;
        case 87:
            scaleDivisor = 100;
            nodeNorth = new FrameSequence(80, 30, 15);
            speedTier = 2; turnLimit = Trig.randomInRange(6, 12);
            posX *= 100; posY *= 100; setupSpeed(); break;
        case 88:
            nodeNorth = new FrameSequence(46, 70, 100, 49, 70);
            // The 21 entries run 0 three times, 1 three times, 2 seven times, 3 three times and 4
            // five times; turnLimit is then set to 21 to match.
            int[] burstFrames = new int[21];
            burstFrames[3] = 1;
            burstFrames[4] = 1;
            burstFrames[5] = 1;
            burstFrames[6] = 2;
            burstFrames[7] = 2;
            burstFrames[8] = 2;
            burstFrames[9] = 2;
            burstFrames[10] = 2;
            burstFrames[11] = 2;
            burstFrames[12] = 2;
            burstFrames[13] = 3;
            burstFrames[14] = 3;
            burstFrames[15] = 3;
            burstFrames[16] = 4;
            burstFrames[17] = 4;
            burstFrames[18] = 4;
            burstFrames[19] = 4;
            burstFrames[20] = 4;
            frameSequence = burstFrames;
            turnLimit = frameSequence.length;
            GameScene.createEffect((short) 17, Trig.randomInRange(20, 30), posX, posY, facing, anchorEntity);
            break;
        case 89:
            nodeNorth = new FrameSequence(34, 62, 64, 45, 46);
            turnLimit = 6;
            speedTier = 2;
            break;
        case 90:
            if (this.variant == 1)
                nodeNorth = new FrameSequence(195, 40, 27, 40, 27);
            else
                nodeNorth = new FrameSequence(26, 40, 20);
            speedTier = 2;
            turnLimit = 4;
            break;
        case 91:
            turnLimit = 4;
            // Gives the sequence {4, 3, 2, 0}, one entry for each of the four turns.
            int[] countdown = new int[4];
            countdown[0] = 4;
            countdown[1] = 3;
            countdown[2] = 2;
            frameSequence = countdown;
            nodeNorth = new FrameSequence(121, 32, 32);
            break;
        case 92:
            turnLimit = 4;
            frameSequence = new int[]{4, 4, 5, 5};
            nodeNorth = new FrameSequence(85, 34, 34, 28, 28);
            break;
        case 93:
            spawnMixedBarrage(); break;
        case 95:
            int count = Trig.randomInRange(5, 8);
            for (int i = 0; i < count; i++) {
                // Each spark starts at a random offset; its starting posY is kept in its own
                // scaleDivisor, and it gets an upward velY of 2 to 4.
                MovingEntity spark = new MovingEntity(Trig.randomNonZero(20), Trig.randomBelow(10));
                spark.hitHeight = spark.posY;
                spark.velY = -Trig.randomInRange(2, 4);
                this.bullets.add(spark);
            }
            break;
        case 96:
            onShoot(); break;
        case 97:
            onDebris(); break;
        case 98:
            nodeNorth = new FrameSequence(92, 64, 126, 45, 89, 1);
            nodeEast = new FrameSequence(99, 32, 32);
            turnLimit = 16;
            break;
        case 99:
            nodeNorth = new FrameSequence(201, 64, 50, 45, 35);
            nodeEast = new FrameSequence(202, 40, 92, 30, 69, 1);
            nodeSouth = new FrameSequence(99, 32, 32);
            turnLimit = 12;
            break;
        case 100:
            nodeNorth = new FrameSequence(144, 37, 55);
            speedTier = 3;
            turnLimit = 6;
            break;
        case 101:
            onSummonSkeletons();
            break;
        case 102:
            onAiming();
            break;
        case 103:
            onBarrel();
            break;
        case 104:
            onSideShootS();
            break;
        case 105:
            onPairSideSpiralS();
            break;
        case 106:
            turnLimit = 10; nodeNorth = new FrameSequence(101, 40, 47);
            break;
        case 107:
            spawnWave(); break;
        case 108:
            // On low graphics arrived is set first, but the scatter spawn below still runs.
            if (MainCanvas.isLowGraphic()) arrived = true;
            onSideSpiralS();
            break;
        case 109:
            if (MainCanvas.isLowGraphic()) arrived = true;
            nodeNorth = new FrameSequence(223, 19, 15);
            speedTier = 2;
            // Duration is one pass over the frames at the chosen speed; the sprite is then raised
            // by its height and, when facing is 2, shifted left by its width.
            turnLimit = nodeNorth.frameCount * speedTier;
            posY -= nodeNorth.frameHeight;
            if (facing == 2) posX -= nodeNorth.frameWidth;
            break;
        case 110:
        case 115:
            if (MainCanvas.isLowGraphic()) arrived = true;
            spawnWave(); break;
        case 111:
            turnLimit = 60;
            nodeNorth = new FrameSequence(238, 30, 73);
            nodeEast = new FrameSequence(67, 3, 25, 1);
            nodeSouth = new FrameSequence(239, 38, 22, 38, 22);
            for (int i = 0; i < 3; i++) {
                // Three particles rise at 12 to 20 px per step; each starts at a random frame of
                // nodeEast, so nodeEast must be built first.
                particle = new MovingEntity(Trig.randomNonZero(20), -5 + Trig.randomBelow(10));
                particle.velY = -Trig.randomInRange(12, 20);
                particle.life = Trig.randomBelow(nodeEast.frameCount);
                this.bullets.add(particle);
            }
            break;
        case 112:
            pauseTicks = -1;
            nodeNorth = new FrameSequence(246, 49, 21, 35, 15, 4);
            turnLimit = 40;
            break;
        case 113:
            nodeNorth = new FrameSequence(252, 62, 64, 40, 41);
            nodeEast = new FrameSequence(174, 40, 40, 4);
            scaleDivisor = 12; if (this.variant == 2) scaleDivisor = 14;
            turnLimit = 10; heading = Trig.randomBelow(90);
            break;
        case 114:
            // Moves right at 3 by default and left when facing is 0.
            velX = 3; if (facing == 0) velX = -3;
            nodeNorth = new FrameSequence(259, 30, 14);
            turnLimit = 4; speedTier = 2; break;
        case 116:
            if (this.variant == 1) pauseTicks = -1;
            nodeNorth = new FrameSequence(268, 24, 32); turnLimit = 20;
            break;
        case 117:
            pauseTicks = -1;
            nodeNorth = new FrameSequence(269, 24, 10);
            // stepCounter becomes 1 only when the draw is 0; otherwise it keeps its prior value.
            if (Trig.randomBelow(3) == 0) stepCounter = 1;
            turnLimit = Trig.randomInRange(16, 30); break;
        case 118:
            nodeNorth = new FrameSequence(144, 37, 55);
            speedTier = 3;
            turnLimit = 6;
            break;
        case 119:
            spawnTypedBarrage(); break;
        case 120:
            spawnBlocks(); break;
        case 121:
            // The last two entries are both -1, so the final two of the five steps repeat the same
            // value.
            int[] colors = new int[5];
            colors[0] = -1448732;
            colors[1] = -659216;
            colors[2] = -198408;
            colors[3] = -1;
            colors[4] = -1;
            frameSequence = colors;
            turnLimit = 16;
            break;
        case 122:
            turnLimit = 10; speedTier = 2;
            nodeNorth = new FrameSequence(289, 60, 60, 3);
            break;
        case 123:
            turnLimit = 8; speedTier = 2;
            nodeNorth = new FrameSequence(290, 60, 60, 4);
            // Caps the variant at 3; lower values, including negatives, pass through unchanged.
            if (this.variant > 3) { this.variant = 3; }
            break;
        case 124:
            nodeNorth = new FrameSequence(246, 49, 21, 4);
            // The 28 entries run 3, 1, 0, then 5 twenty-one times, then 0, 1, 2, 3, and turnLimit
            // is set to 28 to match.
            int[] dashFrames = new int[28];
            dashFrames[0] = 3;
            dashFrames[1] = 1;
            dashFrames[3] = 5;
            dashFrames[4] = 5;
            dashFrames[5] = 5;
            dashFrames[6] = 5;
            dashFrames[7] = 5;
            dashFrames[8] = 5;
            dashFrames[9] = 5;
            dashFrames[10] = 5;
            dashFrames[11] = 5;
            dashFrames[12] = 5;
            dashFrames[13] = 5;
            dashFrames[14] = 5;
            dashFrames[15] = 5;
            dashFrames[16] = 5;
            dashFrames[17] = 5;
            dashFrames[18] = 5;
            dashFrames[19] = 5;
            dashFrames[20] = 5;
            dashFrames[21] = 5;
            dashFrames[22] = 5;
            dashFrames[23] = 5;
            dashFrames[25] = 1;
            dashFrames[26] = 2;
            dashFrames[27] = 3;
            frameSequence = dashFrames;
            turnLimit = frameSequence.length;
            pauseTicks = -1;
            break;
        case 125:
            // The 18 entries ramp 0 to 4, hold 4 for ten steps, then ramp 3 down to 0, giving a
            // symmetric pulse.
            int[] pulseFrames = new int[18];
            pulseFrames[1] = 1;
            pulseFrames[2] = 2;
            pulseFrames[3] = 3;
            pulseFrames[4] = 4;
            pulseFrames[5] = 4;
            pulseFrames[6] = 4;
            pulseFrames[7] = 4;
            pulseFrames[8] = 4;
            pulseFrames[9] = 4;
            pulseFrames[10] = 4;
            pulseFrames[11] = 4;
            pulseFrames[12] = 4;
            pulseFrames[13] = 4;
            pulseFrames[14] = 3;
            pulseFrames[15] = 2;
            pulseFrames[16] = 1;
            frameSequence = pulseFrames;
            turnLimit = frameSequence.length;
            nodeNorth = new FrameSequence(294, 57, 57, 3);
            break;
        case 126:
            buildTable(); break;
        case 127:
            buildRing(); break;
        case 128:
            onOpenBarrelI(); break;
        case 129:
            break;
        case 130:
            onDebris(); break;
        case 131:
            nodeNorth = new FrameSequence(306, 38, 22, 3); break;
        case 132:
            nodeNorth = new FrameSequence(309, 78, 70, 4);
            // Variant 0 is a short, slow push (4 steps at 6 px); any other variant is a long, fast
            // one (16 steps at 16 px); both move right only when facing is 2.
            if (this.variant == 0) {
                turnLimit = 4; speedTier = 1;
                velX = -6; if (facing == 2) velX = 6;
            } else {
                turnLimit = 16; speedTier = 1;
                velX = -16; if (facing == 2) velX = 16;
            }
            break;
        case 133:
            if (this.variant == 1)
                nodeNorth = new FrameSequence(314, 96, 39);
            else
                nodeNorth = new FrameSequence(312, 121, 77);
            turnLimit = 30;
            pauseTicks = -1;
            break;
        case 134:
            nodeNorth = new FrameSequence(314, 96, 39);
            nodeEast = new FrameSequence(315, 77, 54, 3);
            turnLimit = 30;
            pauseTicks = -1;
            break;
        case 135:
            nodeNorth = new FrameSequence(320, 62, 44);
            turnLimit = 4; speedTier = 2;
            velX = -20; if (facing == 2) velX = 20;
            break;
        case 136:
            nodeNorth = new FrameSequence(321, 52, 70, 3);
            speedTier = 1;
            // The 20 rows hold up to three indices per step; rows 13 to 15 repeat as 17 to 19, and
            // turnLimit equals the row count.
            int[][] steps = new int[20][];
            steps[0] = new int[1];
            steps[1] = new int[]{3};
            steps[2] = new int[0];
            steps[3] = new int[0];
            steps[4] = new int[0];
            steps[5] = new int[]{1};
            steps[6] = new int[]{4};
            steps[7] = new int[0];
            steps[8] = new int[0];
            steps[9] = new int[0];
            steps[10] = new int[]{2};
            steps[11] = new int[]{5};
            steps[12] = new int[0];
            steps[13] = new int[]{3 ,2, 1};
            steps[14] = new int[]{0, 2, 4};
            steps[15] = new int[]{3, 5, 4};
            steps[16] = new int[0];
            steps[17] = new int[]{3 ,2, 1};
            steps[18] = new int[]{0, 2, 4};
            steps[19] = new int[]{3, 5, 4};
            frameSequences = steps;
            turnLimit = frameSequences.length;
            break;
        case 137:
            onFireSpreadShoot(); break;
        case 138:
            turnLimit = 5;
            nodeNorth = new FrameSequence(243, 36, 36, 4);
            break;
        case 139:
            if (this.variant == 1)
                nodeNorth = new FrameSequence(407, 52, 199, 1);
            else
                nodeNorth = new FrameSequence(327, 38, 198, 1);
            if (this.variant == 1) {
                // Variant 1 uses the ten offsets 0, 0, -1, 1, -1, 0, 0, -1, 1, 1; any other
                // variant uses the nine offsets 0, 0, -1, 1, -1, 2, 2, -1, 3.
                int[] offsets = new int[10];
                offsets[2] = -1;
                offsets[3] = 1;
                offsets[4] = -1;
                offsets[7] = -1;
                offsets[8] = 1;
                offsets[9] = 1;
                frameSequence = offsets;
            } else {
                int[] offsets = new int[9];
                offsets[2] = -1;
                offsets[3] = 1;
                offsets[4] = -1;
                offsets[5] = 2;
                offsets[6] = 2;
                offsets[7] = -1;
                offsets[8] = 3;
                frameSequence = offsets;
            }
            turnLimit = frameSequence.length;
            break;
        case 140:
        case 167:
            onBlackSkullPairs(); break;
        case 141:
            // The variant becomes phase and is passed into the sprite constructor.
            phase = this.variant; nodeNorth = new FrameSequence(335, 80, 80, (byte) 2, phase);
            turnLimit = 8; speedTier = 2; break;
        case 142:
            nodeNorth = new FrameSequence(46, 70, 100, 49, 70);
            if (this.variant == 1) {
                // Variant 1 uses 0, 0, then 1 eleven times, then 4, 4 (15 entries); any other
                // variant uses nine 0s then 4, 4 (11 entries).
                int[] frames = new int[15];
                frames[2] = 1;
                frames[3] = 1;
                frames[4] = 1;
                frames[5] = 1;
                frames[6] = 1;
                frames[7] = 1;
                frames[8] = 1;
                frames[9] = 1;
                frames[10] = 1;
                frames[11] = 1;
                frames[12] = 1;
                frames[13] = 4;
                frames[14] = 4;
                frameSequence = frames;
            } else {
                int[] frames = new int[11];
                frames[9] = 4;
                frames[10] = 4;
                frameSequence = frames;
            }
            turnLimit = frameSequence.length;
            GameScene.createEffect((short) 17, Trig.randomInRange(20, 30),
                    posX, posY, facing, anchorEntity);
            break;
        case 143:
            // Only variants 0 to 11 map to sprite ids 338 to 349; any other value marks the effect
            // arrived and skips the setup.
            if (this.variant < (byte) 0 || this.variant > 11) {
                arrived = true; break;
            }
            nodeNorth = new FrameSequence(338 + this.variant, 1);
            turnLimit = 30; velY = -9 + Trig.randomNonZero(3);
            break;
        case 144:
            kind = this.variant;
            pauseTicks = -1;
            boundsTop = posX * 1000;
            boundsRight = posY * 1000;
            turnLimit = Trig.randomInRange(4, 6);
            scaleDivisor = 7;
            burstSpeed = 15;
            burstSpread = 20;
            burstCount = 8;
            this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 0,
                    burstCount);
            break;
        case 145:
            kind = this.variant;
            pauseTicks = -1;
            boundsTop = posX * 1000;
            boundsRight = posY * 1000;
            turnLimit = Trig.randomInRange(4, 6);
            scaleDivisor = 5;
            burstSpeed = 10;
            burstSpread = 15;
            burstCount = 4;
            this.spawnRing(scaleDivisor, burstSpeed, burstSpread, 0,
                    burstCount);
            break;
        case 146:
            nodeNorth = new FrameSequence(85, 34, 34, 28, 28);
            // Four slow shots at speed 7, starting from the position scaled by 1000; the angle
            // grows by 120 after shots 0 and 2 and by 60 otherwise, giving 30, 150, 210 and 330.
            byte shots = 4;
            int angle = 30;
            int shot = 0;
            while (shot < shots) {
                MovingEntity slowShot = new MovingEntity(
                        posX * 1000, posY * 1000);
                slowShot.velX = Trig.cos(angle) * 7;
                slowShot.velY = Trig.sin(angle) * 7;
                bullets.add(slowShot);
                if (shot != 0 && shot != 2)
                    angle += 60;
                else
                    angle += 120;
                shot++;
            }
            angle = 0;
            // Four fast shots at speed 12 along 0, 90, 180 and 270.
            for (shot = 0; shot < shots; shot++) {
                MovingEntity fastShot = new MovingEntity(
                        posX * 1000, posY * 1000);
                fastShot.velX = Trig.cos(angle) * 12;
                fastShot.velY = Trig.sin(angle) * 12;
                bullets.add(fastShot);
                angle += 90;
            }
            turnLimit = 10;
            break;
        case 147:
            buildTable(); break;
        case 148:
            nodeNorth = new FrameSequence(312, 121, 77);
            turnLimit = 20; pauseTicks = -1; break;
        case 149:
            nodeNorth = new FrameSequence(327, 38, 198, 1);
            turnLimit = 4; speedTier = 1;
            posY = this.target.y; break;
        case 150:
            nodeNorth = new FrameSequence(367, 35, 14);
            turnLimit = 1000; speedTier = 2;
            posY = this.target.y - this.target.height; break;
        case 151:
            nodeNorth = new FrameSequence(87, 35, 35, 5);
            turnLimit = 5; speedTier = 1;
            posY = this.target.y - this.target.height / 2; break;
        case 152:
            nodeNorth = new FrameSequence(368, 56, 92);
            turnLimit = 1000;
            int[] drift = new int[14];
            drift[0] = -1;
            drift[1] = -1;
            drift[6] = 1;
            drift[7] = 1;
            drift[8] = 1;
            drift[9] = 1;
            drift[10] = 1;
            drift[11] = 1;
            drift[12] = 1;
            drift[13] = 1;
            frameSequence = drift;
            posY = this.target.y + 4; break;
        case 153:
            nodeNorth = new FrameSequence(369, 37, 59);
            nodeEast = new FrameSequence(370, 14, 16);
            nodeSouth = new FrameSequence(221, 5, 5, 4);
            // Takes control of the target: its state is set to 2 and its path is replaced by a
            // Controller running action 256.
            turnLimit = 250; this.target.state = 2;
            Action holdAction = new Action((short) 9999, (short) 256);
            this.target.path = new Controller(holdAction, this.target, null);
            // Sits 3 px in front of the target: to the right, or to the left when the target's
            // facing is 0.
            posX = this.target.x + 3;
            if (this.target.facing == 0) posX = this.target.x - 3;
            break;
        case 154:
        case 155:
            buildRing(); break;
        case 156:
            nodeNorth = new FrameSequence(381, 64, 35);
            velY = -6; posY = this.target.y - this.target.height;
            boundsRight = 0; turnLimit = 1000; break;
        case 157:
            nodeNorth = new FrameSequence(382, 58, 80, 3);
            velX = Trig.randomBelow(3);
            if (facing == 0) velX = -velX;
            // Raises the start by twice the frame counter modulo 10, that is by 0 to 18 px, so
            // effects started on different ticks are staggered.
            posY -= (MainCanvas.tickCounter % 10) << 1;
            turnLimit = 15; seed = Trig.randomBelow(4);
            pauseTicks = -1;
            break;
        case 158:
            // Copies the target's facing before the facing checks below run.
            this.facing = (byte) this.target.facing;
            nodeNorth = new FrameSequence(385, 15, 27);
            nodeEast = new FrameSequence(386, 12, 22);
            nodeSouth = new FrameSequence(221, 5, 5, 4);
            nodeWest = new FrameSequence(18, 20, 21);
            turnLimit = 130; this.target.state = 2;
            Action carryAction = new Action((short) 9999, (short) 257);
            posY -= 15;
            // Hands the target a Controller running action 257, as case 153 does with action 256.
            this.target.path = new Controller(carryAction, this.target, null);
            // Starts 25 px to the target's right, or to its left when facing is 0; boundsTop sits
            // 14 px back toward the target, and maxX is 1, or -1 when facing is 2.
            posX = this.target.x + 25;
            boundsTop = posX - 14;
            if (facing == 0) {
                posX = this.target.x - 25;
                boundsTop = posX + 14;
            }
            boundsRight =  posY;
            maxX = 1;
            if (facing == 2) maxX = -1;
            break;
        case 160:
            spawnBlocks(); break;
        case 161:
            chooseShape(); break;
        case 162:
            initLayout(); break;
        case 163:
            nodeNorth = new FrameSequence(392, 101, 44);
            pauseTicks = -1;
            turnLimit = 190;
            boundsTop = posX; boundsRight = posY + 24;
            // Stores the start time, as case 69 does.
            seed = MainCanvas.lastTickMillis;
            break;
        case 164:
            onRainStar();
            pauseTicks = -1; break;
        case 166:
            break;
        case 168:
            spawnTypedBarrage(); break;
        case 169:
            onCircularS(); break;
        case 170:
            nodeNorth = new FrameSequence(414, 8);
            turnLimit = 16; pauseTicks = -1;
            break;
        case 171:
            nodeNorth = new FrameSequence(408, 4);
            turnLimit = 8; speedTier = 2; break;
        case 172:
            nodeNorth = new FrameSequence(402, 4);
            turnLimit = 12; break;
        case 173:
            nodeNorth = new FrameSequence(403, 2);
            turnLimit = 4; break;
        case 174:
            nodeNorth = new FrameSequence(411, 3);
            turnLimit = 12; break;
        case 175:
            turnLimit = 15;
            if (this.target != null) {
                posX = this.target.x;
                posY = this.target.y - this.target.height - 20;
            }
            nodeNorth = new FrameSequence(25, 80, 40);
            nodeEast = new FrameSequence(329, 56, 31);
            nodeSouth = new FrameSequence(238, 30, 73);
            nodeWest = new FrameSequence(195, 2);
            break;
        case 176:
            nodeNorth = new FrameSequence(71, 5);
            turnLimit = 5; break;
        case 177:
            // A variant other than 0 or 1 leaves nodeNorth as it was.
            if (this.variant == 0)
                nodeNorth = new FrameSequence(ScalableImage.loadResource("/interface/pvp3_e.png"), 1);
            else if (this.variant == 1)
                nodeNorth = new FrameSequence(ScalableImage.loadResource("/interface/pvp4_e.png"), 1);
            velY = -3;
            if (this.variant % 2 == 1) velY = -2; turnLimit = 18;
            stepCounter = 0;
            break;
        case 178:
        {
            nodeNorth = new FrameSequence(ScalableImage.loadResource("/eff/goal.png"), 4);
            turnLimit = 30;
            nodeSouth = new FrameSequence(ScalableImage.loadResource("/eff/khungthanh.png"), 1);
            nodeEast = new FrameSequence(ScalableImage.loadResource("/eff/ball.png"), 4);
            posX = this.target.x;
            posY = this.target.y ;
            // Aims 200 px right of and 30 px above the target; fillScaleInfo receives that offset
            // with an extra random lift of up to 19 px.
            minX = posX + 200;
            minY = posY - 30;
            velX = 5;
            velY = -1;
            scaleDivisor = 10;
            this.fillScaleInfo( minX - posX, minY - posY - Trig.randomBelow(20), null);
            turnLimit = 40;
            // Sets the target's sprite to 2 and its state to 2, then gives it a Controller running
            // action 280.
            this.target.mode = 2;
            this.target.state = 2;
            Action kickAction = new Action((short) 9999, (short) 280);
            this.target.path = new Controller(kickAction, this.target, null);
        }
        break;
        default:
            break;
        }
    }

    private void initLayout() {
        GameScene.spawnWeather();
        Action startAction = new Action((short) 9999, (short) 265);
        target.state = 2;
        target.path = new Controller(startAction, target, null);
        if (target == GameScene.localPlayer) {
            HeroUnit.introDone = false;
        }
        nodeNorth = new FrameSequence(396, 20, 20);
        nodeEast = new FrameSequence(393, 110, 110);
        nodeSouth = new FrameSequence(394, 126, 41);
        nodeWest = new FrameSequence(395, 69, 32);
        seed = MainCanvas.lastTickMillis;
        turnLimit = 190;
        // Saves the position before the shift (boundsRight is 24 below posY), then moves posX left
        // by 30 and posY up by 60.
        boundsTop = posX;
        boundsRight = posY + 24;
        posX -= 30;
        posY -= 60;
        velY = -2;
        velX = 0;
        GameScene.createEffectCopy((short) 163, 0, target.x, target.y, target.id, target.kind, (byte) 0, target);
    }

    private void chooseShape() {
        nodeNorth = new FrameSequence(388, 8, 7, 4);
        nodeEast = new FrameSequence(389, 11, 11, 2);
        spanX = Trig.randomBelow(2);
        // One of four on/off sequences is picked at random below.
        frameSequences = new int[][]{new int[]{1, 1, 1, 1, 0, 1, 0, 1, 1, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}, new int[]{1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1, 1, 1, 0, 1, 0, 1}};
        posX = target.x + Trig.randomNonZero(10);
        // Starts at the target's vertical midpoint and rises by a further 0 to 9.
        posY = target.y - target.height / 2 - Trig.randomBelow(10);
        velY = -2;
        velX = Trig.randomNonZero(3);
        difficultyOffset = -3 + Trig.randomBelow(6);
        index = Trig.randomBelow(frameSequences.length);
        count = frameSequences[index].length;
        // The pattern runs 25 ticks plus the sequence length, for example 25 + 8 = 33 for the
        // second sequence.
        turnLimit = 25 + frameSequences[index].length;
        if (Trig.randomBelow(5) == 0) {
            pauseTicks = -1;
        }
    }

    private void spawnBlocks() {
        int count;
        nodeNorth = new FrameSequence(388, 8, 7, 4);
        count = 0;
        while (true) {
            if (count >= 4) {
                break;
            }
            MovingEntity bullet;
            (bullet = new MovingEntity()).posX = target.x + Trig.randomNonZero(5);
            // The four rows sit 10 apart below target.y minus the target's height. Each gets a
            // random offset plus a tick-based offset from 0 to 12.
            bullet.posY = target.y - target.height + 3 + count * 10 + Trig.randomNonZero(3) + MainCanvas.tickCounter % 5 * 3;
            bullet.velX = -(2 + Trig.randomBelow(2));
            bullet.spriteX = 0;
            // When direction is 0 the bullet moves right and uses sprite column 2.
            if (target.direction == 0) {
                bullet.velX = 2 + Trig.randomBelow(2);
                bullet.spriteX = 2;
            }
            // Moves the bullet ahead by four ticks of velocity, so a velX of -3 shifts it 12 to
            // the left.
            bullet.posX += bullet.velX << 2;
            // One time in four life is 0 to 3; otherwise it is 2 or 3.
            if (Trig.randomBelow(4) == 0) {
                bullet.life = Trig.randomBelow(4);
            } else {
                bullet.life = 2 + Trig.randomBelow(2);
            }
            bullet.velY = -1;
            bullets.add(bullet);
            count++;
        }
        turnLimit = 17;
        if (Trig.randomBelow(5) != 0) {
            pauseTicks = -1;
        }
    }

    private void buildRing() {
        colors = new int[]{-1436848, -2322885, -462555, -12913881, -14176781, -15437743, -3595841};
        scaleDivisor = 40;
        turnLimit = 20;
        pauseTicks = -1;
        // Five entities spaced 72 degrees apart, starting at 270.
        int angle = 270;
        for (int n = 0; n < 5; n++) {
            MovingEntity bullet;
            (bullet = new MovingEntity()).spriteX = angle;
            // The Trig result is multiplied by scaleDivisor and divided by 1000. With 40, a value
            // of 1000 places the entity 40 units from posX.
            bullet.posX = Trig.cos(Trig.normalizeAngle(bullet.spriteX)) * scaleDivisor / 1000 + posX;
            bullet.posY = Trig.sin(Trig.normalizeAngle(bullet.spriteX)) * scaleDivisor / 1000 + posY;
            bullets.add(bullet);
            angle += 72;
        }
        if (tickCount == 155) {
            nodeNorth = new FrameSequence(220, 9, 9, 4);
        }
    }

    private void buildTable() {
        // maxX is the horizontal sign, -1 when facing is 2. velX becomes ±12 and posX starts 24
        // behind boundsTop.
        maxX = 1;
        if (facing == 2) {
            maxX = -1;
        }
        nodeNorth = new FrameSequence(274, 23, 74, 3);
        spanX = 0;
        velX = maxX * 12;
        boundsTop = posX;
        posX = boundsTop - maxX * 24;
        turnLimit = 20;
        if (variant == 1) {
            nodeEast = new FrameSequence(273, 24, 24, 4);
            spanX = 1;
        }
        if (spanX == 0) {
            this.routeSteps = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2};
        } else {
            this.routeSteps = new int[]{1, 0, 1, 0, 1, 0, 0, 1, 2, 2, 3, 3, 4, 4, 4, 4, 4, 4, 4, 4};
        }
    }

    /**
     * Draws exactly one effect type per call; most branches end with return, while those that
     * break out of the switch fall to the end of the method after drawing nothing or only part of
     * the picture, which is the intended quiet outcome for out-of-phase steps.
     */
    public final void paint(Canvas2D g) {
        // Every branch sits inside one try so that any runtime failure (bad cast, null sprite,
        // index past a table, division by a zero speedTier or frame count) ends this frame's
        // drawing without propagating to the caller.
        try {
            // tickCount is never changed here, so the same instance always takes the same branch;
            // several values share branches where their drawing is identical.
            switch (this.tickCount) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 8:
                case 10:
                case 12:
                case 18:
                case 24:
                case 28:
                case 34:
                case 36:
                case 41:
                case 42:
                case 53:
                case 55:
                case 57:
                case 61:
                case 71:
                case 77:
                case 80:
                case 81:
                case 86:
                case 89:
                case 90:
                case 114:
                case 118:
                case 135:
                case 143:
                case 150:
                case 171:
                    // Frame = stepCounter / speedTier % frameCount, so each frame is held for
                    // speedTier steps and the loop wraps. Example: speedTier 2 and 4 frames give
                    // frames 0,0,1,1,2,2,3,3 for steps 0 to 7 and frame 0 again at step 8.
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 2:
                    // A short flash above the body for the first four steps: stepCounter / 2 gives
                    // frames 0,0,1,1, drawn 5 units higher than the main sprite.
                    if (this.stepCounter < 4) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY - 5, 0, 3, g);
                    }
                    // nodeEast is drawn every step with stepCounter used directly as the frame, so
                    // this branch relies on stepCounter staying below nodeEast's frame count.
                    this.nodeEast.drawFrame(this.stepCounter, this.posX, this.posY, 0, 33, g);
                    return;
                case 6:
                    // Only variant 3 draws its projectiles here; positions are divided by 100, so
                    // this branch keeps posX, posY and entity positions in hundredths of a unit.
                    if (this.variant == 3) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            // Row-major frame selection: cooldown picks the row and the entity's
                            // ticks cycle within it. Example: frameStride 4, cooldown 2, ticks 7
                            // gives 2*4 + 7%4 = 11.
                            this.nodeSouth.drawIndexed(this.cooldown * this.nodeNorth.columns + entity.ticks % this.nodeNorth.columns, entity.posX / 100,
                                    entity.posY / 100, 0, 3, g);
                        }
                    }
                    // The body uses the same row layout as the projectiles, with the animation
                    // phase from stepCounter / speedTier instead of per-entity ticks.
                    this.nodeNorth.drawIndexed(this.cooldown * this.nodeNorth.columns + this.stepCounter / this.speedTier % this.nodeNorth.columns, this.posX / 100,
                            this.posY / 100, this.facing, 3, g);
                    if (this.nodeEast != null) {
                        // A random frame of nodeEast is laid over the body each paint, giving a
                        // flicker rather than a sequenced animation.
                        this.nodeEast.drawFrame(Trig.randomBelow(this.nodeEast.frameCount), this.posX / 100, this.posY / 100, this.facing, 3, g);
                        return;
                    }
                    break;
                case 7:
                    // Here bullets holds Bullet elements, and each one is drawn through spawnRing
                    // with its own frameIndex and position.
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Particle bullet = (Particle) this.bullets.get(i);
                        this.drawFrame(g, this.nodeNorth, bullet.frameIndex, bullet.positionX, bullet.positionY);
                    }
                    return;
                case 9:
                case 45:
                case 52:
                case 58:
                case 65:
                case 68:
                case 170:
                    // Same frame timing as the first group of types, differing only in passing 33
                    // instead of 3 as the fifth argument.
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 11:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        (entity = (MovingEntity) this.bullets.get(i)).sprite
                                .drawFrame(entity.ticks / this.speedTier % entity.sprite.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 13:
                    // Projectiles are drawn before the body so the body appears over them; the
                    // projectile layer is skipped entirely when nodeEast is null.
                    if (this.nodeEast != null) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeEast.drawFrame(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                        }
                    }
                    // The body and its overlay stop drawing once stepCounter passes turnLimit,
                    // while projectiles keep drawing.
                    if (this.stepCounter <= this.turnLimit) {
                        // difficultyOffset shifts the starting frame: with speedTier 1, 6 frames
                        // and offset 2, step 0 shows frame 2 and step 4 wraps to frame 0.
                        this.nodeNorth.drawFrame((this.stepCounter / this.speedTier + this.difficultyOffset) % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                        if (this.nodeSouth != null) {
                            this.nodeSouth.drawFrame(this.stepCounter % this.nodeSouth.frameCount, this.posX, this.posY, this.facing, 3, g);
                            return;
                        }
                    }
                    break;
                case 14:
                    // Only the first four steps draw anything; after that the branch breaks and
                    // the effect is invisible.
                    if (this.stepCounter < 4) {
                        this.nodeNorth.drawFrame(this.stepCounter / this.speedTier, this.posX, this.posY, 0, 33, g);
                        return;
                    }
                    break;
                case 16:
                    // Row comes from cooldown, column from the absolute value of variant, so
                    // negative variants reuse the same column as their positive counterparts.
                    this.nodeNorth.drawIndexed(this.cooldown * this.nodeNorth.columns + Trig.abs(this.variant), this.posX, this.posY, this.facing, 3, g);
                    return;
                case 17:
                    {
                        // Frame ramps up with the step, holds at 2, then runs back down after
                        // turnLimit.
                        int frame = this.stepCounter;
                        if (this.stepCounter >= this.turnLimit) {
                            // Countdown one frame every three steps: with turnLimit 10, steps
                            // 10-12 give frame 2, 13-15 frame 1, 16-18 frame 0.
                            frame = 2 - (this.stepCounter - this.turnLimit) / 3;
                        } else if (frame > 2) {
                            frame = 2;
                        }
                        this.nodeNorth.drawFrame(frame, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                case 19:
                    // The opening animation plays for steps 0 to 5 only, while nodeEast takes over
                    // from step 2.
                    if (this.stepCounter < 6) {
                        this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    }
                    if (this.stepCounter > 1) {
                        this.nodeEast.drawFrame(((this.stepCounter - 2) / this.speedTier) % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 20:
                    // difficultyOffset is passed in the slot where other branches pass facing, so
                    // it sets the sprite orientation for this type.
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.difficultyOffset, 3, g);
                    return;
                case 21:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // entity.life is used directly as the frame index, so each projectile's
                        // life value must stay within nodeNorth's frames.
                        this.nodeNorth.drawFrame(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    // A launch animation on nodeEast plays for the first six steps, drawn after
                    // the projectiles.
                    if (this.stepCounter < 6) {
                        this.nodeEast.drawFrame(this.stepCounter / this.speedTier % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 22:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeEast.drawFrame(entity.ticks / this.speedTier % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    // Projectiles keep drawing even after active turns false; only the body is
                    // hidden.
                    if (this.active) {
                        this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 23:
                    // boundsTop and boundsRight are passed as the drawing coordinates, so in this
                    // branch they hold a second anchor point separate from posX and posY.
                    if (this.stepCounter < 6) {
                        this.nodeSouth.drawFrame((this.stepCounter / this.speedTier + this.difficultyOffset) % this.nodeSouth.frameCount, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    if (this.stepCounter <= this.turnLimit) {
                        // Both the launcher and the body share the same difficultyOffset phase
                        // shift.
                        this.nodeNorth.drawFrame((this.stepCounter / this.speedTier + this.difficultyOffset) % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeEast.drawFrame(entity.ticks / this.speedTier % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 25:
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    // Variants other than 1, 2 and 3 show only the body; variant 2 additionally
                    // draws its projectiles.
                    if (this.variant != 1 && this.variant != 2 && this.variant != 3) {
                        break;
                    }
                    if (this.stepCounter < 4) {
                        // The muzzle flash uses boundsTop as x but the body's own posY as y.
                        this.nodeEast.drawFrame(this.stepCounter % this.nodeEast.frameCount, this.boundsTop, this.posY, this.facing, 3, g);
                    }
                    if (this.variant == 2) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeSouth.drawFrame(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                        }
                        return;
                    }
                    break;
                case 26:
                    // Two layers: the current entry of frameSequence and, one step behind, the
                    // previous entry drawn with facing swapped between 0 and 2.
                    if (this.stepCounter < this.frameSequence.length) {
                        this.nodeNorth.drawFrame(this.frameSequence[this.stepCounter], this.posX, this.posY, this.facing, 33, g);
                    }
                    // The trailing layer is drawn for steps 1 through frameSequence.length, so at
                    // the last step only the lagging mirrored frame remains.
                    if (this.stepCounter > 0 && this.stepCounter < this.frameSequence.length + 1) {
                        this.nodeNorth.drawFrame(this.frameSequence[this.stepCounter - 1], this.posX, this.posY, this.facing == 0 ? 2 : 0, 33, g);
                        return;
                    }
                    break;
                case 27:
                    if (this.stepCounter <= this.turnLimit) {
                        int frame;
                        // Frame grows every two steps but is capped at variant, so variant also
                        // sets how far the animation opens; variant 2 gives frames
                        // 0,0,1,1,2,2,2,...
                        if ((frame = this.stepCounter / 2) > this.variant) {
                            frame = this.variant;
                        }
                        this.nodeNorth.drawFrame(frame, this.posX, this.posY, this.facing, 3, g);
                    }
                    // Only variant 2 draws the projectile layer for this type.
                    if (this.variant == 2) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeEast.drawFrame(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                        }
                        return;
                    }
                    break;
                case 29:
                    // Steps 0 to 3 draw nodeNorth frames 0,0,1,1 at the second anchor point
                    // (boundsTop, boundsRight).
                    if (this.stepCounter >= 0 && this.stepCounter < 4) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    // The single-frame nodeEast body is shown strictly between step 1 and
                    // turnLimit.
                    if (this.stepCounter < this.turnLimit && this.stepCounter > 1) {
                        this.nodeEast.drawFrame(0, this.posX, this.posY, this.facing, 3, g);
                    }
                    // Projectiles are drawn on every step, regardless of the phase checks above.
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeSouth.drawFrame(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 30:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Movement hitbox;
                        // Null entries are skipped, so bullets may contain gaps without stopping
                        // the loop.
                        if ((hitbox = (Movement) this.bullets.get(i)) != null) {
                            int color = 0;
                            // Two consecutive segments share one color: segments 0 and 1 use
                            // colors[0], 2 and 3 use colors[1], and any segment beyond the table
                            // falls back to color 0.
                            if (i / 2 < this.colors.length) {
                                color = this.colors[i / 2];
                            }
                            g.setColor(color);
                            // Hitbox coordinates are stored in thousandths, so dividing by 1000
                            // converts them to drawing units; 12500 becomes 12.
                            g.drawLine(hitbox.left / 1000, hitbox.top / 1000, hitbox.right / 1000, hitbox.bottom / 1000);
                            // Active segments get a second line shifted one unit right, making
                            // them two units wide.
                            if (hitbox.active) {
                                g.drawLine(hitbox.left / 1000 + 1, hitbox.top / 1000, hitbox.right / 1000 + 1,
                                        hitbox.bottom / 1000);
                            }
                        }
                    }
                    return;
                case 31:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // spriteX picks the sprite: 1 uses nodeNorth advancing every two ticks, 0
                        // uses nodeEast offset by life; any other value draws nothing.
                        if ((entity = (MovingEntity) this.bullets.get(i)).spriteX == 1) {
                            this.nodeNorth.drawIndexed(entity.ticks / 2 % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 33, g);
                        } else if (entity.spriteX == 0) {
                            this.nodeEast.drawIndexed((entity.life + entity.ticks / 2) % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3,
                                    g);
                        }
                    }
                    return;
                case 32:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // The whole projectile pass is skipped when nodeNorth has no frames, which
                        // also avoids the modulo by zero.
                        if (this.nodeNorth.frameCount != 0) {
                            if (entity.spriteX == 1) {
                                // For spriteX 1 the frame is counted down from frameCount, so the
                                // nodeNorth animation runs in reverse compared with the 31 branch.
                                this.nodeNorth.drawIndexed((this.nodeNorth.frameCount - entity.ticks / 2 % this.nodeNorth.frameCount) % this.nodeNorth.frameCount, entity.posX, entity.posY,
                                        0, 33, g);
                            } else if (entity.spriteX == 0) {
                                this.nodeEast.drawIndexed((entity.life + entity.ticks / 2) % this.nodeEast.frameCount, entity.posX, entity.posY, 0,
                                        3, g);
                            }
                        }
                    }
                    return;
                case 35:
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 37:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeSouth.drawFrame(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    // Launcher frames 0,0,1,1,2,2 play at the second anchor point during steps 0
                    // to 5.
                    if (this.stepCounter >= 0 && this.stepCounter < 6) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    if (this.stepCounter < this.turnLimit && this.stepCounter > 1) {
                        int frame;
                        // The body frame climbs every two steps and holds at 2 until turnLimit.
                        if ((frame = this.stepCounter / 2) > 2) {
                            frame = 2;
                        }
                        this.nodeEast.drawFrame(frame, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 38:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 39:
                    {
                        int frame;
                        // After the first three steps the frame flickers randomly between 2 and 3
                        // when Trig.randomBelow(2) yields 0 or 1.
                        if ((frame = this.stepCounter) > 2) {
                            frame = 2 + Trig.randomBelow(2);
                        }
                        this.nodeNorth.drawFrame(frame, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                case 40:
                    // On even steps the whole beam is drawn; odd steps draw only the body frame 3,
                    // producing a blink.
                    if (this.stepCounter % 2 == 0) {
                        this.nodeEast.drawFrame(0, this.posX, this.posY + 12, this.facing, 3, g);
                    }
                    this.nodeNorth.drawFrame(3, this.posX, this.posY, this.facing, 3, g);
                    if (this.stepCounter % 2 == 0) {
                        if (this.variant != 1 && this.variant != 2) {
                            // The beam origin moves 14 units down per step from posY + 12; at step
                            // 4 it sits at posY + 68.
                            this.nodeSouth.drawIndexed(0, this.posX, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                            return;
                        }
                        // Variants 1 and 2 split the beam into two columns 12 units either side of
                        // posX; variant 2 uses frame 1 for the right column.
                        this.nodeSouth.drawIndexed(0, this.posX - 12, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                        if (this.variant == 2) {
                            this.nodeSouth.drawIndexed(1, this.posX + 12, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                            return;
                        }
                        this.nodeSouth.drawIndexed(0, this.posX + 12, this.posY + 12 + this.stepCounter * 14, this.facing, 33, g);
                        return;
                    }
                    break;
                case 46:
                case 159:
                    // The body blinks during steps 0 to 5, hidden whenever stepCounter % 3 == 2,
                    // and stays solid from step 6.
                    if (this.stepCounter % 3 <= 1 || this.stepCounter >= 6) {
                        this.nodeNorth.drawFrame(0, this.posX, this.posY, this.facing, 33, g);
                    }
                    if (this.stepCounter >= 2 && this.stepCounter <= 7) {
                        // nodeEast plays frames 0 for steps 2-4 and 1 for steps 5-7, 5 units below
                        // the body.
                        this.nodeEast.drawFrame((this.stepCounter - 2) / 3, this.posX, this.posY + 5, this.facing, 33, g);
                        return;
                    }
                    break;
                case 47:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.ticks / this.speedTier % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 48:
                case 50:
                    if (this.stepCounter < 10) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Entities with life below 2 use the nodeEast look and the rest use the
                        // nodeSouth look, both animated every two ticks.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life < 2) {
                            this.nodeEast.drawFrame(entity.ticks / 2 % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.drawFrame(entity.ticks / 2 % this.nodeSouth.frameCount, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 49:
                    // The whole effect is drawn through spawnRing, with spanX passed in the slot
                    // that the 7 branch fills with a bullet's frameIndex.
                    this.drawFrame(g, this.nodeNorth, this.spanX, this.posX, this.posY);
                    return;
                case 51:
                    // Both layers exist only before turnLimit; nodeNorth adds a random frame on
                    // top and is skipped when null.
                    if (this.stepCounter < this.turnLimit) {
                        this.nodeEast.drawFrame(this.stepCounter % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        if (this.nodeNorth != null) {
                            this.nodeNorth.drawFrame(Trig.randomBelow(this.nodeNorth.frameCount), this.posX, this.posY, this.facing, 3, g);
                            return;
                        }
                    }
                    break;
                case 54:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Variants 1, 3, 10, 11 and 12 show a fixed frame 3 for every projectile;
                        // the others choose a row of the sprite grid.
                        if (this.variant != 1 && this.variant != 3 && this.variant != 10 && this.variant != 11 && this.variant != 12) {
                            if (this.variant >= 4 && this.variant <= 7) {
                                // Variants 4 to 7 share one row chosen by spanX; with frameStride
                                // 3 and spanX 2 a projectile at tick 5 shows frame 6 + 2 = 8.
                                this.nodeNorth.drawIndexed(this.spanX * this.nodeNorth.columns + entity.ticks % this.nodeNorth.columns, entity.posX,
                                        entity.posY, this.facing, 3, g);
                            } else if (this.variant == 8) {
                                // Variant 8 alternates rows 2 and 3 by projectile index, so
                                // neighbouring projectiles look different.
                                this.nodeNorth.drawIndexed((2 + i % 2) * this.nodeNorth.columns + entity.ticks % this.nodeNorth.columns, entity.posX,
                                        entity.posY, this.facing, 3, g);
                            } else if (this.variant == 9) {
                                // Variant 9 does the same alternation but starting from row spanX.
                                this.nodeNorth.drawIndexed((this.spanX + i % 2) * this.nodeNorth.columns + entity.ticks % this.nodeNorth.columns,
                                        entity.posX, entity.posY, this.facing, 3, g);
                            } else {
                                this.nodeNorth.drawFrame(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing, 3, g);
                            }
                        } else {
                            this.nodeNorth.drawFrame(3, entity.posX, entity.posY, this.facing, 3, g);
                        }
                    }
                    // extraSprites are drawn only when nodeEast exists, every two ticks per frame.
                    if (this.nodeEast != null) {
                        for (int i = 0; i < this.extraSprites.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.extraSprites.get(i);
                            this.nodeEast.drawFrame(entity.ticks / 2 % this.nodeEast.frameCount, entity.posX, entity.posY, this.facing, 33, g);
                        }
                        return;
                    }
                    break;
                case 56:
                    // For steps 0 to 2 the effect shows frames 0, 1, 2 at (minX, minY).
                    if (this.stepCounter < 3) {
                        this.nodeNorth.drawFrame(this.stepCounter, this.minX, this.minY, this.facing, 33, g);
                        return;
                    }
                    // From step 3 the frames run back down at posX, posY: step 3 gives 2, step 4
                    // gives 1, step 5 gives 0, so this branch expects stepCounter to stop at 5.
                    this.nodeNorth.drawFrame(5 - this.stepCounter, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 59:
                case 107:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Each projectile's life value is its frame, with no sequence from
                        // stepCounter.
                        this.nodeNorth.drawFrame(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 60:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    // Variant 2 lets the nodeEast animation run its full length, while other
                    // variants cut it after six steps.
                    if (this.variant == 2) {
                        if (this.stepCounter < this.nodeEast.frameCount) {
                            this.nodeEast.drawFrame(this.stepCounter / this.speedTier % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                            return;
                        }
                        break;
                    }
                    if (this.stepCounter < 6) {
                        this.nodeEast.drawFrame(this.stepCounter / this.speedTier % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 62:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        int frame = (entity = (MovingEntity) this.bullets.get(i)).life;
                        // In the last steps (stepCounter above turnLimit - 4) every projectile
                        // shifts three frames ahead, e.g. life 1 becomes frame 4.
                        if (this.stepCounter > this.turnLimit - 4) {
                            frame += 3;
                        }
                        this.nodeNorth.drawFrame(frame, entity.posX, entity.posY, this.facing, 3, g);
                    }
                    return;
                case 63:
                    // Drawing for this type is delegated entirely to drawSelection.
                    this.drawSelection(g);
                    return;
                case 64:
                    // The same frame is drawn twice, once with 0 and once with 2 in the
                    // orientation slot, overlaying a mirrored pair.
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier, this.posX, this.posY, 0, 3, g);
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier, this.posX, this.posY, 2, 3, g);
                    return;
                case 66:
                    {
                        int frame = 0;
                        // Frame 1 for the first two steps, frame 0 in the middle, then a ramp near
                        // turnLimit.
                        if (this.stepCounter < 2) {
                            frame = 1;
                        } else if (this.stepCounter > this.turnLimit - 4) {
                            // With turnLimit 20: steps 17 and 18 give 2 - 1 = 1, steps 19 and 20
                            // give 2 - 0 = 2.
                            frame = 2 - (this.turnLimit - this.stepCounter) / 2;
                        }
                        // Each variant owns a row of three frames, so variant 2 uses frames 6 to
                        // 8.
                        this.nodeNorth.drawIndexed(this.variant * 3 + frame, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                case 69:
                case 70:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectiles are anchored to the target: x is the target's x and
                        // entity.posY serves as a vertical offset from the target's y.
                        this.nodeNorth.drawFrame(entity.life, this.target.x, this.target.y + entity.posY, this.facing, 33, g);
                    }
                    return;
                case 72:
                    this.nodeNorth.drawFrame(Trig.abs(this.variant), this.posX, this.posY, this.facing, 3, g);
                    return;
                case 73:
                    // The 73 and 74 types draw the same line from the agent to (minX, minY) and
                    // differ only in the color value passed.
                    g.setColor(0);
                    g.drawLine(this.posX, this.posY, this.minX, this.minY);
                    return;
                case 74:
                    g.setColor(-1);
                    g.drawLine(this.posX, this.posY, this.minX, this.minY);
                    return;
                case 75:
                case 78:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // life 0 selects nodeEast and any other life selects nodeSouth for each
                        // projectile.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life == 0) {
                            this.nodeEast.drawFrame(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.drawFrame(entity.ticks % this.nodeSouth.frameCount, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    // The body flickers between frames 0 and 1 every two steps until ten steps
                    // past turnLimit.
                    if (this.stepCounter < this.turnLimit + 10) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2 % 2, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    break;
                case 76:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Same split as the 75 branch but with nodeNorth for life 0 and nodeEast
                        // otherwise, and no body layer.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life == 0) {
                            this.nodeNorth.drawFrame(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeEast.drawFrame(entity.ticks % this.nodeEast.frameCount, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 79:
                    // Odd steps up to 6 draw nothing, so the sprite blinks three times and then
                    // stays visible from step 7.
                    if (this.stepCounter <= 6 && this.stepCounter % 2 != 0) {
                        break;
                    }
                    this.nodeNorth.drawFrame(this.spanX, this.posX, this.posY, 0, 3, g);
                    return;
                case 82:
                    // nodeEast runs three frames ahead of the step-derived phase; nodeNorth
                    // overlays only during the first four steps.
                    this.nodeEast.drawFrame((this.stepCounter / this.speedTier + 3) % this.nodeEast.frameCount, this.posX, this.posY, this.facing, 33, g);
                    if (this.stepCounter < 4) {
                        this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 83:
                    if (this.stepCounter < 6) {
                        // The hit flash is placed at half the target's height above its y.
                        this.nodeEast.drawFrame(this.stepCounter, this.target.x, this.target.y - this.target.height / 2, this.facing, 3,
                                g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Like the 69 branch, entity.posY is an offset from the target's y and
                        // entity.life is the frame.
                        this.nodeNorth.drawFrame(entity.life, this.target.x, this.target.y + entity.posY, this.facing, 33, g);
                    }
                    return;
                case 84:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // entity.spriteX fills the orientation slot, so each projectile carries
                        // its own orientation.
                        this.nodeNorth.drawFrame(entity.life, entity.posX, entity.posY, entity.spriteX, 3, g);
                    }
                    return;
                case 85:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Movement hitbox;
                        if ((hitbox = (Movement) this.bullets.get(i)) != null) {
                            // Each segment changes look with its counter: below 4 it is a
                            // nodeNorth sprite, 4 to 7 a nodeEast sprite, and from 8 a colored
                            // line as in the 30 branch.
                            if (hitbox.counter < 4) {
                                this.nodeNorth.drawFrame(hitbox.steps % this.nodeNorth.frameCount, hitbox.left / 1000, hitbox.top / 1000, 0, 3, g);
                            } else if (hitbox.counter < 8) {
                                this.nodeEast.drawFrame(hitbox.steps % this.nodeEast.frameCount, hitbox.left / 1000, hitbox.top / 1000, 0, 3, g);
                            } else {
                                int color = 0;
                                if (i / 2 < this.colors.length) {
                                    color = this.colors[i / 2];
                                }
                                g.setColor(color);
                                g.drawLine(hitbox.left / 1000, hitbox.top / 1000, hitbox.right / 1000, hitbox.bottom / 1000);
                                if (hitbox.active) {
                                    g.drawLine(hitbox.left / 1000 + 1, hitbox.top / 1000, hitbox.right / 1000 + 1,
                                            hitbox.bottom / 1000);
                                }
                            }
                        }
                    }
                    return;
                case 87:
                    // Always the third frame of the variant's three-frame row, with
                    // hundredths-scaled position.
                    this.nodeNorth.drawFrame(this.variant * 3 + 2, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    return;
                case 88:
                    // Frames are cut directly from nodeNorth's image: the source x is frame *
                    // width, so frame 3 with width 20 starts at x 60.
                    if (this.stepCounter < this.frameSequence.length && this.nodeNorth.getSource() != null) {
                        g.drawRegion(this.nodeNorth.getSource(), this.frameSequence[this.stepCounter] * this.nodeNorth.frameWidth, 0, this.nodeNorth.frameWidth,
                                this.nodeNorth.frameHeight, 0, this.posX, this.posY, 33);
                        return;
                    }
                    break;
                case 91:
                case 92:
                    // Steps past the end of frameSequence draw nothing.
                    if (this.stepCounter < this.frameSequence.length) {
                        this.nodeNorth.drawFrame(this.frameSequence[this.stepCounter], this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 93:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 96:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Particle bullet = (Particle) this.bullets.get(i);
                        // All bullets share one three-frame cycle advancing every three steps,
                        // ignoring their own ticks.
                        this.nodeNorth.drawFrame(this.stepCounter / 3 % 3, bullet.positionX, bullet.positionY, 0, 3, g);
                    }
                    return;
                case 97:
                    // Odd steps show nodeEast frame 0 and even steps nodeNorth frame 0.
                    if (this.stepCounter % 2 == 1) {
                        this.nodeEast.drawFrame(0, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    this.nodeNorth.drawFrame(0, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 98:
                    if (this.stepCounter < 12) {
                        // The opening animation runs frames 0 to 3, three steps each, for the
                        // first twelve steps.
                        this.nodeNorth.drawIndexed(this.stepCounter / 3, this.posX, this.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectiles cycle through a fixed five frames by their ticks, not by the
                        // sprite's frame count.
                        this.nodeEast.drawFrame(entity.ticks % 5, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 99:
                    if (this.stepCounter < 8) {
                        // Both layers share frames 0 to 3 at two steps each during the first eight
                        // steps.
                        this.nodeEast.drawIndexed(this.stepCounter / 2, this.posX, this.posY, 0, 33, g);
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY, 0, 33, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeSouth.drawFrame(entity.ticks % 5, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 101:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // The target is checked per projectile; with no target, no projectile is
                        // drawn.
                        if (this.target != null) {
                            // entity.ticks is used as the frame directly and the entity position
                            // is an offset from the target.
                            this.nodeNorth.drawFrame(entity.ticks, this.target.x + entity.posX, this.target.y + entity.posY, 0,
                                    3, g);
                        }
                    }
                    return;
                case 102:
                    // Three phases: frames from nodeNorth for steps 0-9, a three-frame nodeEast
                    // loop for steps 10-25, then a two-frame loop on frames 3 and 4.
                    if (this.stepCounter < 10) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2 % this.nodeNorth.frameCount, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    if (this.stepCounter < 26) {
                        this.nodeEast.drawFrame(this.stepCounter / 2 % 3, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    // At step 26 the frame is 3 + 13 % 2 = 4, at step 28 it is 3 + 14 % 2 = 3.
                    this.nodeEast.drawFrame(3 + this.stepCounter / 2 % 2, this.posX, this.posY, 0, 3, g);
                    return;
                case 103:
                    // Like the 91 branch, but reads stepOffsets and also rejects a negative
                    // stepCounter.
                    if (this.stepCounter < this.stepOffsets.length && this.stepCounter >= 0) {
                        this.nodeNorth.drawFrame(this.stepOffsets[this.stepCounter], this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 104:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // x is relative to Screen.cache.offsetX while y is used as stored, so
                        // these projectiles follow horizontal scrolling only.
                        this.nodeNorth.drawFrame(entity.ticks, Screen.cache.curX + entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 105:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.life, Screen.cache.curX + entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 106:
                    this.nodeNorth.drawFrame(this.stepCounter / 2 % this.nodeNorth.frameCount, this.posX, this.posY, 0, 33, g);
                    return;
                case 108:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        if ((entity = (MovingEntity) this.bullets.get(i)).spriteX != 0) {
                            // variant << 2 selects a row of four frames and life the column;
                            // spriteX chooses between nodeEast and nodeNorth.
                            this.nodeEast.drawIndexed(entity.life + (this.variant << 2), entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeNorth.drawIndexed(entity.life + (this.variant << 2), entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 109:
                    // Same timing as the first group but with 0 as the fifth argument.
                    this.nodeNorth.drawFrame(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 0, g);
                    return;
                case 110:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // score 1 picks nodeEast with three-frame rows (variant * 3), anything
                        // else nodeNorth with four-frame rows (variant << 2).
                        if ((entity = (MovingEntity) this.bullets.get(i)).score == 1) {
                            this.nodeEast.drawIndexed(this.variant * 3 + entity.life, entity.posX, entity.posY, 0, 3, g);
                        } else {
                            this.nodeNorth.drawIndexed((this.variant << 2) + entity.life, entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 111:
                    // Five copies of frame 0 are stacked upward, each one nodeNorth.height higher
                    // than the last, starting 5 units below posY.
                    for (int i = 0; i < 5; i++) {
                        // The orientation slot gets Trig.randomBelow(2) << 1, so each copy is
                        // randomly given 0 or 2, assuming randomBelow(2) returns 0 or 1.
                        this.nodeNorth.drawFrame(0, this.posX, this.posY - i * this.nodeNorth.frameHeight + 5, Trig.randomBelow(2) << 1, 33, g);
                    }
                    this.nodeSouth.drawFrame(this.stepCounter / 2 % this.nodeSouth.frameCount, this.posX, this.posY + 9, 0, 33, g);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectile positions are offsets from the agent's own position.
                        this.nodeEast.drawIndexed(entity.life, this.posX + entity.posX, this.posY + entity.posY, this.facing, 33, g);
                    }
                    return;
                case 112:
                    // A four-frame row per variant, column given by spanX.
                    this.nodeNorth.drawIndexed((this.variant << 2) + this.spanX, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 113:
                    // Iterating from the end means the first entries are drawn last and therefore
                    // appear on top.
                    for (int i = this.bullets.size() - 1; i >= 0; i--) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // life selects the row, ticks / 3 the column, and positions are stored in
                        // thousandths.
                        this.nodeEast.drawIndexed(entity.life * this.nodeEast.columns + entity.ticks / 3 % this.nodeEast.columns, entity.posX / 1000,
                                entity.posY / 1000, 0, 33, g);
                    }
                    // The opening animation plays one frame per three steps until the frames run
                    // out.
                    if (this.stepCounter / 3 < this.nodeNorth.frameCount) {
                        this.nodeNorth.drawFrame(this.stepCounter / 3, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 115:
                    this.nodeEast.drawFrame(0, this.posX, this.posY, 0, 33, g);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.life, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 116:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 117:
                    // Only at step turnLimit - 1 does frame 1 show; at turnLimit the frame is 0
                    // again, as on every other step.
                    if (this.stepCounter > this.turnLimit - 2 && this.stepCounter <= this.turnLimit) {
                        this.nodeNorth.drawFrame(this.turnLimit - this.stepCounter, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    this.nodeNorth.drawFrame(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 119:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Each projectile plays frameSequence by its own ticks and disappears once
                        // its ticks reach the table's length.
                        if ((entity = (MovingEntity) this.bullets.get(i)).ticks < this.frameSequence.length) {
                            this.nodeNorth.drawIndexed(this.frameSequence[entity.ticks], entity.posX, entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 120:
                    if (this.stepCounter < 10) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Entities with life below 2 use nodeEast and the rest nodeSouth;
                        // entity.speed picks the row within each grid.
                        if ((entity = (MovingEntity) this.bullets.get(i)).life < 2) {
                            this.nodeEast.drawIndexed(entity.speed * this.nodeEast.columns + entity.ticks / 2 % this.nodeEast.columns, entity.posX,
                                    entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.drawIndexed(entity.speed * this.nodeSouth.columns + entity.ticks / 2 % this.nodeSouth.columns, entity.posX,
                                    entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 121:
                    // spanX is rewritten here, during painting, as the current index into
                    // frameSequence.
                    this.spanX = this.stepCounter / 2;
                    // The index is clamped to the last entry, so after the table is exhausted the
                    // last color keeps showing; a table of 4 holds index 3 from step 6 on.
                    if (this.spanX >= this.frameSequence.length) {
                        this.spanX = this.frameSequence.length - 1;
                    }
                    // From step 10 odd steps skip the fill, so the screen flash flickers.
                    if (this.stepCounter >= 10 && this.stepCounter % 2 != 0) {
                        break;
                    }
                    // frameSequence holds colors in this branch, and the fill covers one screen
                    // from the cached screen offset.
                    g.setColor(this.frameSequence[this.spanX]);
                    g.fillRect(Screen.cache.curX, Screen.cache.curY, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    return;
                case 122:
                    this.nodeNorth.drawIndexed(this.stepCounter / this.speedTier, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 123:
                    this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + this.stepCounter / this.speedTier, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 124:
                    // An entry of 5 draws a special two-part frame straight from the image, two 30
                    // by 21 regions taken from x 0 and x 19 and placed 15 units either side of
                    // posX.
                    if (this.frameSequence[this.stepCounter] == 5) {
                        // If the image is missing the branch draws nothing for that step.
                        if (this.nodeNorth.getSource() != null) {
                            g.drawRegion(this.nodeNorth.getSource(), 0, 0, 30, 21, 0, this.posX - 15, this.posY, 3);
                            g.drawRegion(this.nodeNorth.getSource(), 19, 0, 30, 21, 0, this.posX + 15, this.posY, 3);
                            return;
                        }
                        break;
                    }
                    this.nodeNorth.drawIndexed(this.frameSequence[this.stepCounter], this.posX, this.posY, 0, 3, g);
                    return;
                case 125:
                    {
                        int x = this.posX;
                        // The sprite shakes horizontally during steps 0-2 and 11-13 by adding
                        // Trig.randomNonZero(3) to x.
                        if (this.stepCounter < 3 || this.stepCounter > 10 && this.stepCounter < 14) {
                            x += Trig.randomNonZero(3);
                        }
                        this.nodeNorth.drawIndexed(this.frameSequence[this.stepCounter], x, this.posY, 0, 33, g);
                        return;
                    }
                case 126:
                    // The body frame pair is spanX * 2, taking the second frame of the pair unless
                    // life is 0 or 3; positions are in hundredths.
                    if (this.life != 0 && this.life != 3) {
                        this.nodeNorth.drawFrame((this.spanX << 1) + 1, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    } else {
                        this.nodeNorth.drawFrame(this.spanX << 1, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    }
                    // nodeEast is drawn at the second anchor point only when spanX is 1, and then
                    // always frame 0.
                    if (this.spanX == 1) {
                        this.nodeEast.drawFrame(this.spanX / 2 % this.nodeEast.frameCount, this.boundsTop, this.boundsRight, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Particle bullet;
                        // Bullet frameIndex 0 draws an animated nodeEast sprite, 1 a static
                        // nodeSouth frame; other values draw nothing.
                        if ((bullet = (Particle) this.bullets.get(i)).frameIndex == 0) {
                            this.nodeEast.drawFrame(bullet.stepCount / 2 % this.nodeEast.frameCount, bullet.positionX, bullet.positionY, this.facing, 3, g);
                        }
                        if (bullet.frameIndex == 1) {
                            this.nodeSouth.drawFrame(0, bullet.positionX, bullet.positionY, this.facing, 3, g);
                        }
                    }
                    return;
                case 127:
                    {
                        int y = this.posY;
                        // The chain table lifts the sprite by its entry for the current step;
                        // steps past its end use posY unchanged.
                        if (this.stepCounter < this.chainRamp.length) {
                            y -= this.chainRamp[this.stepCounter];
                        }
                        // Only variant % 10 values 4, 5, 6, 8 and 9 alternate between the two
                        // frames of the pair every three steps; variant 14 alternates, variant 17
                        // does not.
                        if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                            this.nodeNorth.drawIndexed((this.spanX << 1) + this.stepCounter / 3 % 2, this.posX, y, 0, 3, g);
                            return;
                        }
                        this.nodeNorth.drawIndexed(this.spanX << 1, this.posX, y, 0, 3, g);
                        return;
                    }
                case 128:
                    this.nodeNorth.drawFrame(this.spanX << 1, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    return;
                case 130:
                    // Without a target nothing is drawn for this type.
                    if (this.target != null) {
                        for (int i = 0; i < this.bullets.size(); i++) {
                            MovingEntity entity = (MovingEntity) this.bullets.get(i);
                            this.nodeNorth.drawIndexed(entity.life, this.target.x + entity.posX, this.target.y + entity.posY, 0,
                                    33, g);
                        }
                        return;
                    }
                    break;
                case 131:
                    if (this.target != null) {
                        // Frames start at 3 and advance every two steps, wrapped by frameStride,
                        // just below the target's y.
                        this.nodeNorth.drawIndexed(3 + this.stepCounter / 2 % this.nodeNorth.columns, this.target.x, this.target.y + 4, 0, 33,
                                g);
                        return;
                    }
                    break;
                case 132:
                    // Variant 1 picks a random one of the first three frames in its row; other
                    // variants count down from column 3 as stepCounter rises.
                    if (this.variant == 1) {
                        this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + Trig.randomBelow(3), this.posX, this.posY, 0, 3, g);
                        return;
                    }
                    this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + (3 - this.stepCounter), this.posX, this.posY, 0, 3, g);
                    return;
                case 133:
                    {
                        int frame = 1;
                        // Frame 1 only between step 2 and turnLimit - 3; e.g. turnLimit 10 shows
                        // frame 1 for steps 2 to 7 and frame 0 otherwise.
                        if (this.stepCounter < 2 || this.stepCounter > this.turnLimit - 3) {
                            frame = 0;
                        }
                        this.nodeNorth.drawFrame(frame, this.posX, this.posY, 0, 3, g);
                        return;
                    }
                case 134:
                    // In the same middle window this type adds a random nodeEast frame from the
                    // variant's row, offset 38 left and 40 up.
                    if (this.stepCounter >= 2 && this.stepCounter <= this.turnLimit - 3) {
                        this.nodeNorth.drawFrame(1, this.posX, this.posY, 0, 3, g);
                        this.nodeEast.drawIndexed(this.variant * this.nodeEast.columns + Trig.randomBelow(3), this.posX - 38, this.posY - 40, 0, 0,
                                g);
                        return;
                    }
                    this.nodeNorth.drawFrame(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 136:
                    // Each step may stack several frames; the row for the step lists them in
                    // drawing order.
                    if (this.stepCounter < this.frameSequences.length) {
                        for (int i = 0; i < this.frameSequences[this.stepCounter].length; i++) {
                            this.nodeNorth.drawIndexed(this.frameSequences[this.stepCounter][i], this.posX, this.posY, 0, 3, g);
                        }
                        return;
                    }
                    break;
                case 137:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        this.nodeNorth.drawFrame(entity.ticks / 4 % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing, 33, g);
                    }
                    return;
                case 138:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // life << 2 chooses a row of four frames and ticks advance within it.
                        this.nodeNorth.drawIndexed((entity.life << 2) + entity.ticks % this.nodeNorth.frameCount, entity.posX, entity.posY, this.facing,
                                3, g);
                    }
                    return;
                case 139:
                    // A negative entry marks a step with nothing to draw.
                    if (this.frameSequence[this.stepCounter] >= 0) {
                        this.nodeNorth.drawIndexed(this.frameSequence[this.stepCounter], this.posX, this.posY, 0, 33, g);
                        return;
                    }
                    break;
                case 140:
                case 167:
                    {
                        // A random start offset rotates the drawing order; with three projectiles
                        // and offset 1 the slots run 1, 2, 0, so each is still drawn once.
                        int startOffset = Trig.randomBelow(2);
                        for (int i = 0; i < this.bullets.size(); i++) {
                            int slot;
                            // The overflow wraps to slot 0, which only occurs on the last
                            // iteration when the offset is 1.
                            if ((slot = i + startOffset) >= this.bullets.size()) {
                                slot = 0;
                            }
                            MovingEntity entity;
                            if ((entity = (MovingEntity) this.bullets.get(slot)).life == 1) {
                                // spanX is rewritten per projectile: frame 3 in the last steps
                                // after turnLimit - 2, otherwise a random frame from 0 to 2.
                                if (this.stepCounter > this.turnLimit - 2) {
                                    this.spanX = 3;
                                } else {
                                    this.spanX = Trig.randomBelow(3);
                                }
                                // Projectiles with life 1 are drawn only for type 140; type 167
                                // leaves them invisible.
                                if (this.tickCount == 140) {
                                    this.nodeNorth.drawIndexed(this.spanX, entity.posX, entity.posY, 0, 33, g);
                                }
                            } else {
                                if (this.stepCounter > this.turnLimit - 2) {
                                    this.spanX = 3;
                                } else {
                                    this.spanX = Trig.randomBelow(3);
                                }
                                int dx = 0;
                                int dy = 0;
                                // Type 167 offsets the other projectiles 10 units down and 10
                                // units forward, right for facing 0 and left for facing 2.
                                if (this.tickCount == 167) {
                                    if (this.facing == 0) {
                                        dx = 10;
                                    } else if (this.facing == 2) {
                                        dx = -10;
                                    }
                                    dy = 10;
                                }
                                this.nodeEast.drawIndexed(this.spanX, entity.posX + dx, entity.posY + dy, 0, 33, g);
                            }
                        }
                        return;
                    }
                case 141:
                    // Frames 2 and 3 of each four-step cycle use drawFlipped and frames 0 and 1
                    // use drawAlt.
                    if (this.stepCounter / this.speedTier % 4 > 1) {
                        this.nodeNorth.drawIndexed(this.stepCounter / this.speedTier % 4, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    this.nodeNorth.drawWrapped(this.stepCounter / this.speedTier % 4, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 142:
                    if (this.stepCounter < this.frameSequence.length && this.nodeNorth.getSource() != null) {
                        // Frame 4 draws only the lower part of the cell: with height 15 the source
                        // starts at row 15 - 7 = 8 and copies 7 rows.
                        if (this.frameSequence[this.stepCounter] == 4) {
                            g.drawRegion(this.nodeNorth.getSource(), this.frameSequence[this.stepCounter] * this.nodeNorth.frameWidth,
                                    this.nodeNorth.frameHeight - this.nodeNorth.frameHeight / 2, this.nodeNorth.frameWidth, this.nodeNorth.frameHeight / 2, 0, this.posX,
                                    this.posY, 33);
                            return;
                        }
                        g.drawRegion(this.nodeNorth.getSource(), this.frameSequence[this.stepCounter] * this.nodeNorth.frameWidth, 0, this.nodeNorth.frameWidth,
                                this.nodeNorth.frameHeight, 0, this.posX, this.posY, 33);
                        return;
                    }
                    break;
                case 146:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Positions are in thousandths and projectiles loop over frames 3, 4 and
                        // 5.
                        this.nodeNorth.drawFrame(3 + entity.ticks % 3, entity.posX / 1000, entity.posY / 1000, this.facing, 3, g);
                    }
                    return;
                case 147:
                    // Drawing for this type is delegated entirely to drawItems.
                    this.drawItems(g);
                    return;
                case 148:
                    this.nodeNorth.drawIndexed(0, this.posX, this.posY, 0, 3, g);
                    return;
                case 149:
                    this.nodeNorth.drawIndexed(this.stepCounter / this.speedTier % this.nodeNorth.frameCount, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 151:
                    this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + this.stepCounter / this.speedTier % this.nodeNorth.columns, this.posX, this.posY,
                            this.facing, 3, g);
                    return;
                case 152:
                    // The sequence loops with the modulo, and negative entries leave gaps in the
                    // loop.
                    if (this.frameSequence[this.stepCounter % this.frameSequence.length] >= 0) {
                        this.nodeNorth.drawFrame(this.frameSequence[this.stepCounter % this.frameSequence.length], this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    break;
                case 153:
                    this.nodeNorth.drawFrame(this.spanX, this.posX, this.posY, 0, 33, g);
                    // A random overlay frame from 0 to 3 sits 4 units above the body.
                    this.nodeEast.drawFrame(Trig.randomBelow(4), this.posX, this.posY - 4, 0, 33, g);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Each particle shows only when randomBelow(2) returns 0, and its frame is
                        // a random column of the four-frame row chosen by life.
                        if (Trig.randomBelow(2) == 0) {
                            this.nodeSouth.drawIndexed(Trig.randomBelow(4) + (entity.life << 2), entity.posX, entity.posY, this.facing, 3,
                                    g);
                        }
                    }
                    return;
                case 154:
                    // The color advances through the colors table one entry per step.
                    g.setColor(this.colors[this.stepCounter % this.colors.length]);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        MovingEntity next;
                        if (i < this.bullets.size() - 1) {
                            next = (MovingEntity) this.bullets.get(i + 1);
                        } else {
                            next = (MovingEntity) this.bullets.get(0);
                        }
                        g.drawLine(entity.posX, entity.posY, next.posX, next.posY);
                    }
                    return;
                case 155:
                    g.setColor(this.colors[this.stepCounter % this.colors.length]);
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // The frame mixes each entity's ticks modulo 9 with a shared step phase.
                        this.nodeNorth.drawIndexed(entity.ticks % 9 + this.stepCounter % this.nodeNorth.frameCount, entity.posX, entity.posY, 0, 3, g);
                    }
                    return;
                case 156:
                    // SharedState.currentFrame is a static value, so every agent of this type
                    // drawn in the same pass shows the same frame.
                    this.nodeNorth.drawFrame(MainCanvas.serverVariant, this.posX, this.posY + this.boundsRight, this.facing, 33, g);
                    return;
                case 157:
                    // Frames 0 to 2 loop every two steps until step 10, then frames 3, 4, ... play
                    // once at two steps each.
                    if (this.stepCounter >= 10) {
                        this.nodeNorth.drawIndexed(3 + (this.stepCounter - 10) / 2, this.posX, this.posY, this.facing, 33, g);
                        return;
                    }
                    this.nodeNorth.drawIndexed(this.stepCounter / 2 % 3, this.posX, this.posY, this.facing, 33, g);
                    return;
                case 158:
                    // A ground sprite shows at the second anchor point, shifted 3 units against
                    // direction, for the first 35 steps.
                    if (this.stepCounter < 35) {
                        this.nodeEast.drawFrame(0, this.boundsTop - this.maxX * 3, this.boundsRight + 12, this.facing, 33, g);
                    }
                    this.nodeNorth.drawFrame(this.stepCounter / 3 % this.nodeNorth.frameCount, this.posX, this.posY + 5, this.facing, 33, g);
                    if (this.stepCounter < 30) {
                        // A flame of random frames, 13 units against direction, rises one unit
                        // every eight steps for the first 30 steps.
                        this.nodeWest.drawFrame(Trig.randomBelow(4), this.boundsTop - this.maxX * 13, this.boundsRight + 6 - this.stepCounter / 8, this.facing,
                                3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        if (Trig.randomBelow(2) == 0) {
                            this.nodeSouth.drawIndexed(Trig.randomBelow(4) + (entity.life << 2), entity.posX, entity.posY, this.facing, 3,
                                    g);
                        }
                    }
                    return;
                case 160:
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        // Entities flagged dead are skipped; the rest use the variant's row with
                        // life as the column and spriteX as orientation.
                        if (!(entity = (MovingEntity) this.bullets.get(i)).dead) {
                            this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + entity.life, entity.posX, entity.posY, entity.spriteX, 3,
                                    g);
                        }
                    }
                    return;
                case 161:
                    // Phase one shows a static frame until step 20 - difficultyOffset; phase two
                    // then plays count entries of frameSequences[index]. With offset 5 and count
                    // 4, steps 15 to 18 use entries 0 to 3 and later steps show no body.
                    if (this.stepCounter < 20 - this.difficultyOffset) {
                        this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + this.spanX, this.posX, this.posY, 0, 3, g);
                    } else if (this.stepCounter < 20 + this.count - this.difficultyOffset) {
                        this.nodeEast.drawIndexed(this.variant * this.nodeEast.columns + this.frameSequences[this.index][this.stepCounter - (20 - this.difficultyOffset)], this.posX,
                                this.posY, 0, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        // Projectile positions are in hundredths in this branch.
                        this.nodeNorth.drawIndexed(this.variant * this.nodeNorth.columns + entity.life, entity.posX / 100, entity.posY / 100, 0, 3,
                                g);
                    }
                    return;
                case 162:
                    // The main body appears only for steps 116 to 164, with positions in
                    // hundredths.
                    if (this.stepCounter > 115 && this.stepCounter < 165) {
                        this.nodeNorth.drawFrame(this.stepCounter / 3 % this.nodeNorth.columns, this.posX / 100, this.posY / 100, this.facing, 3, g);
                    }
                    if (this.stepCounter >= 20 && this.stepCounter < 25) {
                        // For steps 20 to 24 the revealed height of nodeEast grows by 15 each step
                        // (30, 45, 60, 75, 90), and from step 25 it stays at 90.
                        if (this.nodeEast.getSource() != null) {
                            g.drawRegion(this.nodeEast.getSource(), 0, 0, this.nodeEast.frameWidth, 30 + (this.stepCounter - 20) * 15, 0, this.boundsTop,
                                    this.boundsRight, 33);
                        }
                    } else if (this.stepCounter >= 25 && this.nodeEast.getSource() != null) {
                        g.drawRegion(this.nodeEast.getSource(), 0, 0, this.nodeEast.frameWidth, 90, 0, this.boundsTop, this.boundsRight, 33);
                    }
                    // nodeSouth animates every three steps, 5 units below the second anchor point,
                    // throughout the sequence.
                    this.nodeSouth.drawFrame(this.stepCounter / 3 % this.nodeSouth.columns, this.boundsTop, this.boundsRight + 5, this.facing, 33, g);
                    // For the first 60 steps nodeWest shakes horizontally by
                    // Trig.randomNonZero(2).
                    if (this.stepCounter < 60) {
                        this.nodeWest.drawFrame(0, this.posX + Trig.randomNonZero(2), this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 163:
                    // A single looping animation, one frame per three steps, drawn 6 units above
                    // the second anchor point.
                    this.nodeNorth.drawFrame(this.stepCounter / 3 % this.nodeNorth.columns, this.boundsTop, this.boundsRight - 6, this.facing, 33, g);
                    return;
                // Types 164 and 166 draw nothing.
                case 164:
                    return;
                case 165:
                    // pathIndex is the frame, drawn at half the owner's height above the owner's
                    // position.
                    this.nodeNorth.drawFrame(this.pathIndex, this.anchorEntity.x, this.anchorEntity.y - this.anchorEntity.height / 2, 0, 3, g);
                    return;
                case 166:
                    return;
                case 168:
                    // Same layout as the 120 branch, with a ten-step opening animation.
                    if (this.stepCounter < 10) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    }
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity;
                        if ((entity = (MovingEntity) this.bullets.get(i)).life < 2) {
                            this.nodeEast.drawIndexed(entity.speed * this.nodeEast.columns + entity.ticks / 2 % this.nodeEast.columns, entity.posX,
                                    entity.posY, 0, 3, g);
                        } else {
                            this.nodeSouth.drawIndexed(entity.speed * this.nodeSouth.columns + entity.ticks / 2 % this.nodeSouth.columns, entity.posX,
                                    entity.posY, 0, 3, g);
                        }
                    }
                    return;
                case 169:
                    // Only the first ten steps draw, at frames 0 to 4.
                    if (this.stepCounter < 10) {
                        this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                        return;
                    }
                    break;
                case 172:
                    this.nodeNorth.drawIndexed(this.stepCounter / 3, this.posX, this.posY, 0, 33, g);
                    return;
                case 173:
                    this.nodeNorth.drawFrame(this.stepCounter / 2, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 174:
                    // Drawn at the owner's position rather than the agent's own.
                    this.nodeNorth.drawFrame(this.stepCounter / 2 % this.nodeNorth.frameCount, this.anchorEntity.x, this.anchorEntity.y, 0, 33, g);
                    return;
                case 175:
                    // The base layer is 83 units below posY with a random orientation each paint,
                    // and nodeSouth uses 17 as its fifth argument.
                    this.nodeWest.drawFrame(this.stepCounter / 2 % this.nodeWest.frameCount, this.posX, this.posY + 73 + 10, Trig.randomBelow(2) << 1, 33,
                            g);
                    this.nodeSouth.drawFrame(0, this.posX, this.posY, Trig.randomBelow(2) << 1, 17, g);
                    if (this.stepCounter % 2 == 0) {
                        this.nodeEast.drawFrame(0, this.posX, this.posY + 12, this.facing, 3, g);
                    }
                    this.nodeNorth.drawFrame(3, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 176:
                    // stepCounter is the frame directly, so the sprite must have a frame for every
                    // step this type runs.
                    this.nodeNorth.drawFrame(this.stepCounter, this.posX, this.posY, this.facing, 3, g);
                    return;
                case 177:
                    // Same blink pattern as the 79 branch.
                    if (this.stepCounter <= 6 && this.stepCounter % 2 != 0) {
                        break;
                    }
                    this.nodeNorth.drawFrame(this.spanX, this.posX, this.posY, 0, 3, g);
                    return;
                case 178:
                    // After step 15 an extra animation plays 50 units above (minX, minY).
                    if (this.stepCounter > 15) {
                        this.nodeNorth.drawFrame(this.stepCounter % this.nodeNorth.frameCount, this.minX, this.minY - 50, 0, 3, g);
                    }
                    this.nodeSouth.drawFrame(0, this.minX, this.minY, 0, 3, g);
                    this.nodeEast.drawFrame(this.stepCounter % this.nodeEast.frameCount, this.posX, this.posY, 0, 3, g);
                    return;
                // Any tickCount without a branch draws nothing.
                default:
                    return;
            }
        } catch (Exception e) {
            // The message buffer is built but not used; only the stack trace is printed, and paint
            // returns normally.
            new StringBuffer("loi End typeeff=").append(this.tickCount);
            e.printStackTrace();
        }
    }

    private void drawItems(Canvas2D canvas) {
        // When spanX is 1, each bullet is first drawn with a random nodeEast frame, if nodeEast
        // has images, and then its own frame on top.
        if (spanX == 1) {
            for (int i = 0; i < bullets.size(); i++) {
                MovingEntity entity = (MovingEntity) bullets.get(i);
                if (nodeEast != null && nodeEast.source != null) {
                    nodeEast.drawFrame(Trig.randomBelow(nodeEast.frameCount), entity.posX, entity.posY, 0, 3, canvas);
                }
                nodeNorth.drawFrame(6 + entity.life, entity.posX, entity.posY, 0, 3, canvas);
            }
        } else {
            for (int i = 0; i < bullets.size(); i++) {
                MovingEntity entity = (MovingEntity) bullets.get(i);
                nodeNorth.drawFrame(6 + entity.life, entity.posX, entity.posY, 0, 3, canvas);
            }
        }
        // The body frame is drawn only while stepCounter is below turnLimit.
        if (stepCounter < turnLimit) {
            nodeNorth.drawFrame(6 + routeSteps[stepCounter], posX, posY, facing, 3, canvas);
        }
    }

    private void drawSelection(Canvas2D canvas) {
        int frame = 0;
        // The first two steps use frame 1. Near the end the frame is 2 - remaining/2. For example,
        // with turnLimit 10, stepCounter 7 gives 2 - 3/2 = 1 and stepCounter 9 gives 2 - 0 = 2.
        if (stepCounter < 2) {
            frame = 1;
        } else if (stepCounter > turnLimit - 4) {
            frame = 2 - (turnLimit - stepCounter) / 2;
        }
        // Each spanX value owns a block of three frames.
        nodeNorth.drawFrame(spanX * 3 + frame, posX, posY, facing, 3, canvas);
    }

    public final void paintAt(Canvas2D canvas, int offsetX, int offsetY) {
        switch (tickCount) {
            case 95: {
                for (int i = 0; i < bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) bullets.get(i);
                    canvas.setColor(-1767416);
                    canvas.fillRect(bullet.posX + offsetX, bullet.posY + offsetY, 1, bullet.spriteX);
                }
                break;
            }
            case 100: {
                // The frame advances once every speedTier steps and wraps at otherImages. For
                // example, stepCounter 14, speedTier 4 and otherImages 3 give 14/4 = 3, and 3 % 3
                // = 0.
                nodeNorth.drawFrame(stepCounter / speedTier % nodeNorth.frameCount,
                        posX + offsetX, posY + offsetY, facing, 3, canvas);
                break;
            }
            case 144:
            case 145: {
                for (int i = 0; i < bullets.size(); i++) {
                    Movement hitbox = (Movement) bullets.get(i);
                    if (hitbox == null) {
                        continue;
                    }
                    // every two hitboxes share one color
                    int colorIndex = 0;
                    // Pairs beyond the end of colors fall back to color 0.
                    if (i / 2 < colors.length) {
                        colorIndex = colors[i / 2];
                    }
                    canvas.setColor(colorIndex);
                    // Hitbox edges are stored scaled by 1000, so they are divided down to pixels
                    // before the offset is added.
                    canvas.drawLine(offsetX + hitbox.left / 1000, offsetY + hitbox.top / 1000,
                            offsetX + hitbox.right / 1000, offsetY + hitbox.bottom / 1000);
                    // An active hitbox gets a second line one pixel to the right, which makes it
                    // look thicker.
                    if (hitbox.active) {
                        canvas.drawLine(offsetX + hitbox.left / 1000 + 1, offsetY + hitbox.top / 1000,
                                offsetX + hitbox.right / 1000 + 1, offsetY + hitbox.bottom / 1000);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    // Advances this effect by one frame according to its type.
    public final void step() {
        // Counted before dispatch. If the count starts at 0, the branches see 1 on the first call,
        // so a test such as stepCounter == 5 fires on the fifth call.
        stepCounter++;
        // tickCount chooses the behaviour here rather than counting anything. Kinds that share a
        // case label run identical code, and any value without a label falls to the default, which
        // only waits out turnLimit.
        switch (tickCount) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 8:
            case 9:
            case 10:
            case 12:
            case 19:
            case 20:
            case 26:
            case 34:
            case 42:
            case 45:
            case 46:
            case 52:
            case 53:
            case 57:
            case 58:
            case 61:
            case 63:
            case 64:
            case 65:
            case 66:
            case 68:
            case 71:
            case 77:
            case 80:
            case 81:
            case 82:
            case 86:
            case 89:
            case 90:
            case 91:
            case 92:
            case 100:
            case 109:
            case 118:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 133:
            case 134:
            case 136:
            case 139:
            case 141:
            case 148:
            case 149:
            case 151:
            case 159:
            case 170:
            case 171:
            case 178:
                // Straight-line movers: the velocity is added every frame with no gravity.
                posX += velX;
                posY += velY;
                // A stop point is active only when minX and minY are both nonzero. Once posX
                // passes minX it is clamped there, and posY sinks 5 per frame until it is at least
                // minY + 20. Example: minY 100 and posY 92 steps through 97, 102, 107, 112, 117,
                // 122, then stops because 122 is not below 120.
                if (posX > minX && minX != 0 && minY != 0) {
                    posX = minX;
                    if (posY < minY + 20) {
                        posY += 5;
                    }
                }
                // Ends on the frame stepCounter reaches turnLimit; the return leaves the method
                // right after onStart.
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 6:
                // Variant 3 leaves a trail. Every trail piece ages one tick per frame and is
                // removed at nodeSouth.maxTicks. A new piece is dropped at the current position
                // every third frame while the flight runs, unless low-graphics mode is on.
                if (variant == 3) {
                    for (int i = 0; i < this.bullets.size(); i++) {
                        MovingEntity entity = (MovingEntity) this.bullets.get(i);
                        entity.ticks++;
                        if (entity.ticks >= nodeSouth.frameCount) {
                            this.bullets.removeAt(i);
                            i--;
                        }
                    }
                    if (stepCounter < turnLimit && stepCounter % 3 == 0 && !MainCanvas.lowGraphic) {
                        MovingEntity entity = new MovingEntity(posX, posY);
                        this.bullets.add(entity);
                    }
                }
                // Ballistic arc: scaleDivisor is added to velY after each move, acting as a
                // constant downward acceleration, so the effect rises while velY is negative and
                // falls afterwards.
                posX += velX;
                posY += velY;
                velY += scaleDivisor;
                // For variant 3 the flight stops at turnLimit, but the effect stays until the last
                // trail piece has aged out; other variants end at once.
                if (stepCounter >= turnLimit && (this.variant != 3 || this.bullets.size() == 0)) {
                    if (tickCount == 128) {
                        GameScene.createEffect((short) 92, 0, posX / 100, posY / 100, facing, anchorEntity);
                    }
                    onStart();
                    return;
                }
                break;
            case 7:
                // Each Particle is stepped. Once its stepCount reaches its targetY it is dropped
                // and action 1 is spawned at its accelX/accelY. The i-- is needed because removal
                // shifts the later elements down one slot.
                for (int i = 0; i < this.bullets.size(); i++) {
                    Particle particle;
                    (particle = (Particle) this.bullets.get(i)).step();
                    if (particle.stepCount >= particle.targetY) {
                        this.bullets.remove(particle);
                        GameScene.createEffect((short) 1, 0, particle.accelX, particle.accelY, facing, anchorEntity);
                        i--;
                    }
                }
                // Four shots, at frames 10, 13, 16 and 19. The aim point is placed 140 pixels to
                // the left of posX when targetEntity.side is 0 and to the right otherwise, at the
                // same height. The offset handed to atan2Degrees is minX - posX and minY - posY,
                // read after updateFlags, and lookupSpeed turns the resulting angle into the
                // particle's frameIndex.
                if (stepCounter == 10 || stepCounter == 13 || stepCounter == 16 || stepCounter == 19) {
                    minX = posX + (targetEntity.facing == 0 ? -140 : 140);
                    minY = posY;
                    updateFlags();
                    int offsetX = minX - posX;
                    int offsetY = minY - posY;
                    int angle = Trig.atan2Degrees(offsetX, offsetY);
                    Particle shot;
                    (shot = fillScaleInfo(offsetX, offsetY, new Particle())).frameIndex = lookupSpeed(angle);
                    this.bullets.add(shot);
                    // Action 3 fires at the launch point together with each shot.
                    GameScene.createEffect((short) 3, 0, posX, posY, facing, anchorEntity);
                }
                // Ends only when turnLimit has passed and every launched particle has also
                // arrived.
                if (stepCounter >= turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 11:
                // Cases that delegate to a helper return straight away and run no turnLimit test
                // of their own; ending is left to the helper that is called.
                updateBullets();
                return;
            case 13:
                updateSwoopPhase();
                return;
            case 14:
            case 18:
                // Vertical-only movement for kinds 14 and 18.
                posY += velY;
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 15:
                // Three hits are staged at frames 5, 10 and 15, each placed in front of the
                // effect: the horizontal offset is negated when facing is 0. Frames 5 and 15 use
                // subtype 1 and a 20-pixel offset. Frame 10 uses subtype 2 and a 30-pixel offset,
                // and leaves out the extra -10, so it sits 10 pixels lower than the frame 15 hit.
                if (stepCounter == 5) {
                    int i = 20;
                    if (facing == 0) {
                        i = -20;
                    }
                    GameScene.createEffect((short) 16, 1, posX + i, (targetEntity.y - (targetEntity.height / 2)) - 10 + 5, facing, anchorEntity);
                }
                if (stepCounter == 10) {
                    int i = 30;
                    if (facing == 0) {
                        i = -30;
                    }
                    GameScene.createEffect((short) 16, 2, posX + i, (targetEntity.y - (targetEntity.height / 2)) + 5, facing, anchorEntity);
                }
                if (stepCounter == 15) {
                    int i = 20;
                    if (facing == 0) {
                        i = -20;
                    }
                    GameScene.createEffect((short) 16, 1, posX + i, (targetEntity.y - (targetEntity.height / 2)) - 10 + 5, facing, anchorEntity);
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 16:
            case 72:
                // Horizontal-only movement for kinds 16 and 72.
                posX += velX;
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 17:
                // Runs six frames past turnLimit before ending.
                if (stepCounter >= turnLimit + 6) {
                    onStart();
                    return;
                }
                break;
            case 21:
            case 105:
                ageSprites();
                return;
            case 22:
                advancePhase();
                return;
            case 23:
                updateEmitter();
                return;
            case 24:
                followTarget();
                return;
            case 25:
                updateTrailSprites();
                return;
            case 27:
                updateTargetLink();
                return;
            case 28:
                // Moves by velY, then rides on the target. Each frame after the move it is
                // re-pinned to the target's middle unless the target is null or in state 4, so
                // velY only shows once tracking stops.
                posY += velY;
                // onStart is called here without returning, so on the finishing frame the spawn
                // check and the re-pin below still run.
                if (stepCounter >= turnLimit) {
                    onStart();
                }
                // Effect 50 is spawned at frames 3, 9 and 15, shifted sideways by
                // Trig.randomNonZero(20).
                if (stepCounter % 6 == 3 && stepCounter < 16) {
                    GameScene.createEffect((short) 50, 0, posX + Trig.randomNonZero(20), posY, facing, anchorEntity);
                }
                if (this.target == null || this.target.state == 4) {
                    return;
                }
                posX = this.target.x;
                posY = this.target.y - (this.target.height / 2);
                return;
            case 29:
                updateLaunchBurst();
                return;
            case 30:
            case 144:
            case 145:
                updateResetCycle();
                return;
            case 31:
                posY += velY;
                // Frame 6 adds a single carrier piece. Speed 1 marks a piece whose velY is
                // overwritten from the parent's velY in the loop below, so it travels with the
                // effect; spriteY 10 is its lifetime in ticks.
                if (stepCounter == 6) {
                    MovingEntity piece;
                    (piece = new MovingEntity(posX, posY)).velY = 0;
                    piece.speed = 1;
                    piece.life = 0;
                    piece.spriteY = 10;
                    this.bullets.add(piece);
                }
                // From frame 8 the effect climbs 25 pixels per frame, and the speed-1 carrier
                // follows it through the link in the loop below.
                if (stepCounter == 8) {
                    velY = -25;
                }
                // Advances every piece and removes it once ticks reaches its spriteY lifetime; i--
                // keeps the index on the element that slid into the freed slot.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(i)).advance();
                    if (entity.speed == 1) {
                        entity.velY = velY;
                    }
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        i--;
                    }
                }
                // Debris bursts at frames 2, 5 and 8, four pieces each. Pieces are scattered above
                // the effect and given an upward velY. Each gets a random frame kind below
                // frameSet.kindCount and a lifetime from Trig.randomInRange(12, 20).
                if (stepCounter < 10 && stepCounter % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        MovingEntity piece;
                        (piece = new MovingEntity(posX + Trig.randomNonZero(20), (posY - Trig.randomBelow(30)) + 10)).velY = -2 - Trig.randomBelow(4);
                        piece.speed = 0;
                        piece.life = Trig.randomBelow(this.nodeEast.frameCount);
                        piece.spriteY = Trig.randomInRange(12, 20);
                        this.bullets.add(piece);
                    }
                }
                if (stepCounter >= turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 32:
                // Downward counterpart of case 31. From frame 6 the effect sits on
                // target.x/target.y. Debris spawns on frames 1 and 2 and on every frame where
                // stepCounter % 3 == 2 until turnLimit, starting about 72 pixels above the effect
                // and moving down.
                if (this.target != null && stepCounter > 5) {
                    posX = this.target.x;
                    posY = this.target.y;
                }
                if (stepCounter < turnLimit && (stepCounter % 3 == 2 || stepCounter < 3)) {
                    for (int i = 0; i < 4; i++) {
                        MovingEntity piece;
                        (piece = new MovingEntity(posX + Trig.randomNonZero(20), (posY + Trig.randomBelow(30)) - 72)).velY = 2 + Trig.randomBelow(4);
                        piece.speed = 0;
                        piece.life = Trig.randomBelow(this.nodeEast.frameCount);
                        piece.spriteY = Trig.randomInRange(12, 20);
                        this.bullets.add(piece);
                    }
                }
                // Vertical drift stops at frame 5, one frame before the target pin takes over.
                if (stepCounter == 5) {
                    velY = 0;
                }
                posY += velY;
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(i)).advance();
                    if (entity.speed == 1) {
                        entity.velY = velY;
                    }
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        i--;
                    }
                }
                if (stepCounter >= turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 33:
                // Every fifth frame spawns action 25 beside anchorEntity, 28 pixels in the facing
                // direction. The height term parses as (height / 3) << 1, two thirds of the
                // height, so a 60-pixel anchor with zero jumpHeight gets y - 40 + 10.
                if (stepCounter % 5 == 0) {
                    int i = 28;
                    if (facing == 0) {
                        i = -28;
                    }
                    GameScene.createEffect((short) 25, 2, anchorEntity.x + i, ((anchorEntity.y - anchorEntity.jumpHeight) - (anchorEntity.height / 3 << 1)) + 10, facing, anchorEntity);
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 35:
                // Nothing in this branch adds to bullets; it ends at turnLimit once the list is
                // empty.
                if (stepCounter >= turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 36:
                // Moves on every frame up to and including turnLimit and ends on the next one.
                // That is one frame later than the >= branches, and the last frame is spent
                // without moving.
                if (stepCounter <= turnLimit) {
                    posX += velX;
                    posY += velY;
                }
                if (stepCounter > turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 37:
                updateLaunchPhase();
                return;
            case 38:
            case 138:
                updateScatterSprites();
                return;
            case 39:
                // Hovers 20 pixels above the target's head each frame.
                if (this.target != null) {
                    posX = this.target.x;
                    posY = (this.target.y - this.target.height) - 20;
                }
                // When the hover ends, a follow-up takes over: kind 40 carrying this variant, or
                // kind 175 for variant 3. With a target, the follow-up is created through
                // spawnEffectCopy and given the target's id and kind, and effect 108 subtype 8
                // also fires at the target's middle. Without a target, the follow-up is placed at
                // this effect's last position.
                if (stepCounter > turnLimit) {
                    onStart();
                    if (this.target != null) {
                        if (this.variant != 3) {
                            GameScene.createEffectCopy((short) 40, this.variant, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.kind, this.variant, anchorEntity);
                        } else {
                            GameScene.createEffectCopy((short) 175, 0, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.kind, this.variant, anchorEntity);
                        }
                        GameScene.createEffect((short) 108, 8, this.target.x, this.target.y - (this.target.height / 2), (byte) 0, anchorEntity);
                        return;
                    } else {
                        if (this.variant != 3) {
                            GameScene.createEffect((short) 40, this.variant, posX, posY, facing, anchorEntity);
                            return;
                        }
                        GameScene.createEffect((short) 175, 0, posX, posY, facing, anchorEntity);
                        return;
                    }
                }
                break;
            case 40: {
                // Hovers over the target like case 39; on frame 4 it fires effect 38 at the
                // target's middle.
                if (this.target != null) {
                    posX = this.target.x;
                    posY = (this.target.y - this.target.height) - 20;
                    if (stepCounter == 4) {
                        GameScene.createEffect((short) 38, 0, this.target.x, this.target.y - (this.target.height / 2), facing, anchorEntity);
                    }
                }
                // Also on frame 4, unless low graphics is on, the terrain 85 pixels below is
                // probed. Only terrain types 0 and 2 get the three ground effects 75 pixels down:
                // kind 63 ten pixels to either side and kind 110 in the centre.
                if (stepCounter == 4 && !MainCanvas.lowGraphic) {
                    int i;
                    if ((i = MainCanvas.tileMap.getWalkFlag(posX, posY + 85)) == 0 || i == 2) {
                        GameScene.createEffect((short) 63, 0, posX - 10, posY + 75, facing, anchorEntity);
                        GameScene.createEffect((short) 110, 0, posX, posY + 75, facing, anchorEntity);
                        GameScene.createEffect((short) 63, 0, posX + 10, posY + 75, facing, anchorEntity);
                    }
                }
                if (stepCounter > turnLimit) {
                    onStart();
                    return;
                }
                break;
            }
            case 41:
                // Variant 1 snaps above the target on its first frame and hands over to a kind 39
                // effect copied with the target's id and kind; other variants only wait for
                // turnLimit to pass.
                if (variant == 1 && stepCounter == 1 && target != null) {
                    posX = target.x;
                    posY = target.y - target.height - 20;
                    GameScene.createEffectCopy((short) 39, 0, target.x, target.y - target.height - 20, target.id, target.kind, (byte) 0, anchorEntity);
                }
                if (stepCounter > turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 44:
                // Every fourth frame spawns action 35 beside targetEntity, 25 pixels in the facing
                // direction, at the same two-thirds-height point used by case 33.
                if (stepCounter % 4 == 0) {
                    int i = 25;
                    if (facing == 0) {
                        i = -25;
                    }
                    GameScene.createEffect((short) 35, 0, targetEntity.x + i, ((targetEntity.y - targetEntity.jumpHeight) - (targetEntity.height / 3 << 1)) + 10, facing, anchorEntity);
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 47:
                // Has no time limit: it ends as soon as the last child reaches its lifetime, and
                // if the list is already empty it ends on its first call.
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(j)).advance();
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        j--;
                    }
                }
                if (this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 48:
            case 50:
            case 120:
                // Children fall under one unit of gravity per frame. This branch never removes
                // them, so they last until the effect ends at turnLimit.
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(j)).advance();
                    entity.velY++;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 49:
                // Travels by its velocity. On the final frame it fires effect 50 at the target's
                // middle and applies action 2 to this.target before ending.
                posX += velX;
                posY += velY;
                if (stepCounter >= turnLimit) {
                    GameScene.createEffect((short) 50, 0, this.target.x, this.target.y - (this.target.height / 2), facing, anchorEntity);
                    applyAction(2, this.target);
                    onStart();
                    return;
                }
                break;
            case 51:
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 54:
                updateRingEffects();
                return;
            case 55:
                // Stays on the target's x/y point until turnLimit.
                if (this.target != null) {
                    posX = this.target.x;
                    posY = this.target.y;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 56:
                // On frame 3, a target that exists and is not in state 4 is moved to this effect's
                // position. Both x/y and targetX/targetY are overwritten, so all four agree on the
                // new point.
                if (stepCounter == 3 && this.target != null && this.target.state != 4) {
                    this.target.x = posX;
                    this.target.y = posY;
                    this.target.targetX = posX;
                    this.target.targetY = posY;
                }
                // At the end the target's hidden flag is cleared before onStart.
                if (stepCounter >= turnLimit) {
                    this.target.hidden = false;
                    onStart();
                    return;
                }
                break;
            case 59:
                updateTimedSprites();
                return;
            case 60:
            case 107:
                // Children only advance; there is no lifetime test here, so they stay until
                // turnLimit.
                for (int i = 0; i < this.bullets.size(); i++) {
                    ((MovingEntity) this.bullets.get(i)).advance();
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 62:
                // Lays a chain of segments while moving horizontally, one on each odd frame up to
                // turnLimit - 20. The first segment gets life 0, a segment spawned exactly on
                // turnLimit - 20 gets life 2, and the rest get life 1. Example: turnLimit 31
                // spawns on frames 1 to 11 with lives 0, 1, 1, 1, 1, 2; if turnLimit - 20 is even,
                // no segment gets life 2.
                if (stepCounter <= turnLimit - 20 && stepCounter % 2 == 1) {
                    MovingEntity segment = new MovingEntity(posX, posY);
                    if (stepCounter == 1) {
                        segment.life = 0;
                    } else if (stepCounter == turnLimit - 20) {
                        segment.life = 2;
                    } else {
                        segment.life = 1;
                    }
                    bullets.add(segment);
                }
                posX += velX;
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 69:
            case 83:
                // Ends by wall clock, once lastTickMillis - seed reaches skin. There is no return
                // here, so the children still move this frame.
                if (MainCanvas.lastTickMillis - seed >= skin) {
                    onStart();
                }
                // Each child bobs between local y 0 and -30. Velocity flips when moving in +y at
                // posY >= 0 or in -y at posY <= -30, and the check comes before the move. Example:
                // velY -4 from 0 reaches -32, flips, and heads back to -28, so the range can
                // overshoot by one step.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i);
                    if ((entity.velY > 0 && entity.posY >= 0) || (entity.velY < 0 && entity.posY <= -30)) {
                        entity.velY = -entity.velY;
                    }
                    entity.posY += entity.velY;
                }
                return;
            case 70:
                // Same bobbing as cases 69/83, but this one ends on turnLimit; at frame 30 the
                // target is moved to minX/minY.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i);
                    if ((entity.velY > 0 && entity.posY >= 0) || (entity.velY < 0 && entity.posY <= -30)) {
                        entity.velY = -entity.velY;
                    }
                    entity.posY += entity.velY;
                }
                if (stepCounter == 30) {
                    this.target.x = minX;
                    this.target.y = minY;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 73:
            case 74:
                // Each variant moves one coordinate of the pos corner and one of the min corner by
                // scaleDivisor per frame. Variant 3 grows posX and minY; 0 shrinks minX and grows
                // posY; 1 shrinks posX and minY; 2 grows minX and shrinks posY; 4 grows minX and
                // posY. Any other variant stays still.
                if (this.variant == 3) {
                    posX += scaleDivisor;
                    minY += scaleDivisor;
                } else if (this.variant == 0) {
                    minX -= scaleDivisor;
                    posY += scaleDivisor;
                } else if (this.variant == 1) {
                    posX -= scaleDivisor;
                    minY -= scaleDivisor;
                } else if (this.variant == 2) {
                    minX += scaleDivisor;
                    posY -= scaleDivisor;
                } else if (this.variant == 4) {
                    minX += scaleDivisor;
                    posY += scaleDivisor;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 75:
            case 78:
                // Holds still for the first 10 frames, then flies.
                if (stepCounter > 10) {
                    posX += velX;
                    posY += velY;
                }
                // Sparks are emitted every frame until turnLimit + 10, except for variant 1.
                // Variant 0 emits exactly one per frame, others Trig.randomInRange(1, 4). Each
                // spark falls under one unit of gravity per frame and is dropped when ticks reach
                // spriteY. The effect ends after turnLimit + 10 once none remain.
                if (this.variant != 1 && stepCounter < turnLimit + 10) {
                    int spawnCount = Trig.randomInRange(1, 4);
                    if (this.variant == 0) {
                        spawnCount = 1;
                    }
                    for (int i = 0; i < spawnCount; i++) {
                        MovingEntity entity = new MovingEntity(posX + Trig.randomNonZero(4), posY + Trig.randomNonZero(4));
                        entity.life = Trig.randomBelow(3);
                        entity.velY = -1 + Trig.randomBelow(3);
                        entity.velX = Trig.randomNonZero(2);
                        entity.spriteY = 8 + Trig.randomBelow(4);
                        bullets.add(entity);
                    }
                }
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(i)).advance();
                    entity.velY++;
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        i--;
                    }
                }
                if (stepCounter >= turnLimit + 10 && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 76:
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(j)).advance();
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        j--;
                    }
                }
                if (this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 79:
                posY += velY;
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 84:
                // After ticks passes spriteY, each child plays a short tail: life becomes 2 two
                // ticks later, 3 at four ticks, and it is removed at six. Example: spriteY 10
                // gives life 2 at ticks 12, life 3 at 14 and removal at 16.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(i)).advance();
                    if (entity.ticks > entity.spriteY) {
                        if (entity.ticks - entity.spriteY == 2) {
                            entity.life = 2;
                        }
                        if (entity.ticks - entity.spriteY == 4) {
                            entity.life = 3;
                        }
                        if (entity.ticks - entity.spriteY == 6) {
                            this.bullets.remove(entity);
                            i--;
                        }
                    }
                }
                if (this.bullets.size() == 0 && stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 85:
                updateRestartCycle();
                return;
            case 87:
            case 128:
                // Same arc as case 6 without the trail; the finishing effect gets posX / 100 and
                // posY / 100. Kind 128 spawns a finishing effect when it ends: kind 4 for a
                // variant above 20, otherwise kind 92.
                posX += velX;
                posY += velY;
                velY += scaleDivisor;
                if (stepCounter >= turnLimit) {
                    new StringBuffer("vo day 1 typesub = ").append(this.variant);
                    if (tickCount == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(this.variant);
                        if (this.variant > 20) {
                            GameScene.createEffect((short) 4, 0, posX / 100, posY / 100, facing, anchorEntity);
                        } else {
                            GameScene.createEffect((short) 92, 0, posX / 100, posY / 100, facing, anchorEntity);
                        }
                    }
                    onStart();
                    return;
                }
                break;
            case 88:
                posY += velY;
                // Starts falling at 3 per frame the first time frameSequence[stepCounter] is 4
                // while velY is still 0. stepCounter indexes the array directly, so the array must
                // be longer than the highest frame this branch reaches.
                if (velY == 0 && this.frameSequence[stepCounter] == 4) {
                    velY = 3;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 93:
                // Children fall under one unit of gravity per frame. The effect ends once all of
                // them have expired, tested only when stepCounter is above 0.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(i)).advance();
                    entity.velY++;
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        i--;
                    }
                }
                if (stepCounter > 0 && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 95:
                // Children loop vertically: once one is more than 60 above its hitHeight it is put
                // back at hitHeight. This branch never calls onStart itself.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i);
                    entity.advance();
                    if (entity.posY < entity.hitHeight - 60) {
                        entity.posY = entity.hitHeight;
                    }
                }
                return;
            case 96:
                // Homing projectiles: each particle flies straight for targetY steps, then is
                // parked on the target's middle. The whole volley is cleared and the effect ends
                // when the target is null, is in state 4, or isGone returns true.
                for (int i = 0; i < this.bullets.size(); i++) {
                    Particle particle = (Particle) this.bullets.get(i);
                    particle.stepCount++;
                    if (particle.stepCount < particle.targetY) {
                        particle.positionX += particle.velocityX;
                        particle.positionY += particle.velocityY;
                    } else {
                        if (this.target != null) {
                            particle.velocityX = 0;
                            particle.velocityY = 0;
                            particle.positionX = this.target.x;
                            particle.positionY = this.target.y - (this.target.height / 2);
                        }
                        if (this.target == null || this.target.state == 4 || this.target.isGone()) {
                            this.bullets.clear();
                            onStart();
                        }
                    }
                }
                // Timeout in raw milliseconds. Each remaining particle bursts into three kind 4
                // effects at x offsets -20, 0 and +20, with y offsets -20, 0 and -20, because k %
                // 2 * 20 adds 20 only for the middle one. Then the effect ends.
                if (MainCanvas.lastTickMillis - this.startTime >= this.duration) {
                    for (int i = 0; i < this.bullets.size(); i++) {
                        Particle particle = (Particle) this.bullets.get(i);
                        for (int k = 0; k < 3; k++) {
                            GameScene.createEffect((short) 4, 0, particle.positionX - 20 + (k * 20), particle.positionY - 20 + (k % 2 * 20), facing, anchorEntity);
                        }
                    }
                    this.bullets.clear();
                    onStart();
                    return;
                }
                break;
            case 97:
                // Flies, hits the target with effect 35 on exactly frame turnLimit, and lingers 5
                // more frames.
                posX += velX;
                posY += velY;
                if (stepCounter == turnLimit && this.target != null) {
                    GameScene.createEffect((short) 35, 0, this.target.x, this.target.y - (this.target.height / 2), facing, anchorEntity);
                }
                if (stepCounter >= turnLimit + 5) {
                    onStart();
                    return;
                }
                break;
            case 98:
            case 99:
                // Puffs are spawned every third frame up to turnLimit - 5 and each is removed
                // after 5 ticks. The last puff therefore expires by about turnLimit, when the
                // empty-list test can pass. onStart does not return here, so the aging loop still
                // runs that frame.
                if (stepCounter % 3 == 0 && stepCounter <= turnLimit - 5) {
                    MovingEntity puff = new MovingEntity(posX + Trig.randomNonZero(30), posY + Trig.randomNonZero(10));
                    this.bullets.add(puff);
                }
                if (stepCounter >= turnLimit && this.bullets.size() == 0) {
                    onStart();
                }
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(j);
                    entity.ticks++;
                    if (entity.ticks >= 5) {
                        this.bullets.remove(entity);
                        j--;
                    }
                }
                return;
            case 101:
            case 104:
                // Two bursts, at frames 3 and 6, of Trig.randomInRange(4, 7) pieces each, thrown
                // upward with velY set to -Trig.randomInRange(5, 7). Removal uses ticks > spriteY,
                // one tick later than the >= branches.
                if (stepCounter == 3 || stepCounter == 6) {
                    int j = Trig.randomInRange(4, 7);
                    int i = 0;
                    while (true) {
                        if (i >= j) {
                            break;
                        } else {
                            MovingEntity entity = new MovingEntity(posX + Trig.randomNonZero(20), posY + Trig.randomNonZero(10));
                            entity.spriteY = Trig.randomInRange(8, 11);
                            entity.velY = -Trig.randomInRange(5, 7);
                            this.bullets.add(entity);
                            i++;
                        }
                    }
                }
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity;
                    (entity = (MovingEntity) this.bullets.get(i)).advance();
                    if (entity.ticks > entity.spriteY) {
                        this.bullets.remove(entity);
                        i--;
                    }
                }
                if (this.bullets.size() == 0 && stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 102:
                // Sits beside the target, 6 pixels right for variant 0 and 6 left otherwise, and
                // 14 pixels below its middle.
                if (this.target != null) {
                    if (this.variant == 0) {
                        posX = this.target.x + 6;
                    } else {
                        posX = this.target.x - 6;
                    }
                    posY = this.target.y - (this.target.height / 2) + 14;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 103:
                if (stepCounter == 15) {
                    this.pauseTicks = -1;
                }
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 106:
                // Every frame the target is found in state 4, it is put into state 2 at frame 10.
                if (this.target != null && this.target.state == 4) {
                    this.target.state = 2;
                    this.target.frame = 10;
                }
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 108:
                // Children get one unit of gravity on even ticks only, half the fall rate of cases
                // 48/50/120.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i);
                    if (entity.ticks % 2 == 0) {
                        entity.velY++;
                    }
                    entity.advance();
                }
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 110:
            case 115:
                updateSwarmSprites();
                return;
            case 111:
                // Fountain on the target. Children are spawned at small offsets around 0 rather
                // than at posX/posY, given a fast upward velY from Trig.randomInRange(12, 20), and
                // removed once above -210. Three are added on every odd frame.
                if (this.target != null) {
                    posX = this.target.x;
                    posY = this.target.y;
                }
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i);
                    entity.advance();
                    if (entity.posY < -210) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }
                if (stepCounter % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        MovingEntity entity = new MovingEntity(Trig.randomNonZero(20), -5 + Trig.randomBelow(10));
                        entity.velY = -Trig.randomInRange(12, 20);
                        entity.life = Trig.randomBelow(this.nodeEast.frameCount);
                        this.bullets.add(entity);
                    }
                }
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 112:
                // Grows spanX over the last six frames as 3 - (turnLimit - stepCounter) / 2. With
                // turnLimit 20 it is 0 at frame 14, 1 at 15-16, 2 at 17-18 and 3 at 19-20; earlier
                // frames hold 0.
                if (stepCounter >= this.turnLimit - 6) {
                    this.spanX = 3 - ((this.turnLimit - stepCounter) / 2);
                } else {
                    this.spanX = 0;
                }
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 113:
                if (stepCounter == 1) {
                    GameScene.createEffect((short) 63, 3, posX, posY, facing, anchorEntity);
                }
                // Each frame before 8 adds n pieces on evenly spaced spokes: n is 4 by default, 5
                // for variant 1 and 8 for variant 2, so spokes are 90, 72 or 45 degrees apart.
                // They start from a random offset below that spacing and are turned a further 5
                // degrees per frame. The radius grows with stepCounter and is scaled by
                // scaleDivisor horizontally and scaleDivisor - 4 vertically, giving an ellipse;
                // positions are kept as posX * 1000 and read back with / 1000.
                if (stepCounter < 8) {
                    int n = 4;
                    int j = -1;
                    if (this.variant == 1) {
                        n = 5;
                        j = 0;
                    } else if (this.variant == 2) {
                        n = 8;
                    }
                    int spokeAngle = 360 / n;
                    int i = Trig.randomBelow(spokeAngle);
                    int k = 0;
                    while (true) {
                        if (k >= n) {
                            break;
                        } else {
                            MovingEntity entity = new MovingEntity();
                            entity.posX = (posX * 1000) + (Trig.cos(Trig.normalizeAngle(i + (spokeAngle * k)) + (stepCounter * 5)) * stepCounter * this.scaleDivisor);
                            entity.posY = (posY * 1000) + (Trig.sin(Trig.normalizeAngle(i + (spokeAngle * k)) + (stepCounter * 5)) * stepCounter * (this.scaleDivisor - 4));
                            entity.speed = 0;
                            entity.speed = 1;
                            // Highlighted pieces get life 1: every even spoke for variant 2, only
                            // spoke 0 for variant 1, and none by default, because j stays -1 and
                            // matches no spoke.
                            if (this.variant == 2) {
                                if (k % 2 == 0) {
                                    entity.life = 1;
                                }
                            } else if (j == k) {
                                entity.life = 1;
                            }
                            this.bullets.add(entity);
                            k++;
                        }
                    }
                }
                int index = 0;
                while (index < this.bullets.size()) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(index);
                    entity.ticks++;
                    // On a piece's first tick, a speed-0 piece over terrain type 0 or 2 spawns
                    // kind 66 (subtype 0 if highlighted, 1 otherwise); a piece over any other
                    // terrain is marked dead. Every piece also spawns kind 110 when
                    // Trig.randomBelow(6) returns 0.
                    if (entity.ticks == 1) {
                        if (entity.speed == 0) {
                            int terrainType;
                            if ((terrainType = MainCanvas.tileMap.getWalkFlag(entity.posX / 1000, entity.posY / 1000)) == 0 || terrainType == 2) {
                                GameScene.createEffect((short) 66, entity.life == 1 ? 0 : 1, entity.posX / 1000, entity.posY / 1000, facing, anchorEntity);
                            } else {
                                entity.dead = true;
                            }
                        }
                        if (Trig.randomBelow(6) == 0) {
                            GameScene.createEffect((short) 110, entity.life == 1 ? 0 : 1, entity.posX / 1000, entity.posY / 1000, facing, anchorEntity);
                        }
                    }
                    // A piece is removed when ticks / 3 reaches frameSet.maxTicks, three times
                    // that many ticks, or as soon as it is dead. The index-- followed by index++
                    // keeps the cursor on the element that moved into the freed slot.
                    if (entity.ticks / 3 >= nodeEast.frameCount || entity.dead) {
                        this.bullets.remove(entity);
                        index--;
                    }
                    index++;
                }
                if (stepCounter >= turnLimit && bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 114:
                posX += velX;
                if (stepCounter >= turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 116:
                // Two emitters feed the same list. When stepCounter % 5 == 1, a wider,
                // longer-lived piece (spriteY 12 to 18) is added on a random coin flip. When
                // stepCounter % 4 == 1, a narrower short-lived one (spriteY 4 to 7) is always
                // added. Both get an upward velY and a random sideways speed.
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(j);
                    entity.advance();
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.remove(entity);
                        j--;
                    }
                }
                if (stepCounter % 5 == 1 && stepCounter < turnLimit && Trig.randomBelow(2) == 0) {
                    MovingEntity entity = new MovingEntity();
                    entity.posX = posX + Trig.randomNonZero(10);
                    entity.posY = posY + Trig.randomBelow(20);
                    entity.velX = Trig.randomNonZero(3);
                    entity.velY = -Trig.randomInRange(3, 7);
                    entity.spriteY = Trig.randomInRange(12, 18);
                    this.bullets.add(entity);
                }
                if (stepCounter % 4 == 1 && stepCounter < this.turnLimit) {
                    MovingEntity entity = new MovingEntity();
                    entity.posX = posX + Trig.randomNonZero(15);
                    entity.posY = posY + Trig.randomBelow(20);
                    entity.velX = Trig.randomNonZero(3);
                    entity.velY = -Trig.randomInRange(3, 7);
                    entity.spriteY = Trig.randomInRange(4, 7);
                    this.bullets.add(entity);
                }
                if (stepCounter >= this.turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 117:
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            case 119:
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(j);
                    entity.advance();
                    if (entity.ticks >= entity.spriteY) {
                        this.bullets.removeAt(j);
                        j--;
                    }
                }
                // Every third frame launches a piece sideways at 6 per frame, left when facing is
                // 0. Its lifetime is frameSequence.length ticks.
                if (stepCounter % 3 == 0 && stepCounter < this.turnLimit) {
                    MovingEntity entity = new MovingEntity();
                    entity.posX = posX;
                    entity.posY = posY;
                    if (facing == 0) {
                        entity.velX = -6;
                    } else {
                        entity.velX = 6;
                    }
                    entity.spriteY = this.frameSequence.length;
                    this.bullets.add(entity);
                }
                if (stepCounter >= this.turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 126: {
                // Staged sequence driven by this.life. The stage tests below run in the order 2,
                // 1, 0, so a stage entered during this frame only starts running on the next
                // frame.
                for (int i = 0; i < this.bullets.size(); i++) {
                    Particle particle = (Particle) this.bullets.get(i);
                    particle.step();
                    if (particle.stepCount >= particle.targetY) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }
                // Stage 2 moves on once the travelling particle has arrived and been removed. It
                // then adds one final particle rising 4 per step for 8 steps and two kind 108
                // subtype 7 effects 4 pixels to either side, and marks stage 3.
                if (this.life == 2 && this.bullets.size() == 0) {
                    this.life = 3;
                    Particle particle = new Particle();
                    particle.frameIndex = 1;
                    particle.targetY = 8;
                    particle.positionX = posX / 100;
                    particle.positionY = posY / 100;
                    particle.velocityY = -4;
                    this.bullets.add(particle);
                    GameScene.createEffect((short) 108, 7, (posX / 100) - 4, posY / 100, facing, anchorEntity);
                    GameScene.createEffect((short) 108, 7, (posX / 100) + 4, posY / 100, facing, anchorEntity);
                }
                // Stage 1 counts spanX up to 8. It then records anchorEntity's x and y - 15 in
                // boundsTop/boundsRight, sends a frame-0 particle from that point to this effect
                // through fillScaleInfoRaw, and marks the anchor dead.
                if (this.life == 1) {
                    this.spanX++;
                    if (this.spanX == 8) {
                        this.life = 2;
                        this.boundsTop = this.anchorEntity.x;
                        this.boundsRight = this.anchorEntity.y - 15;
                        Particle particle = new Particle();
                        int dx = posX / 100 - this.boundsTop;
                        int dy = posY / 100 - this.boundsRight;
                        particle.frameIndex = 0;
                        fillParticle(dx, dy, particle, this.boundsTop, this.boundsRight, posX / 100, posY / 100);
                        this.bullets.add(particle);
                        this.anchorEntity.dead = true;
                    }
                }
                // Stage 0 arcs under scaleDivisor as gravity until velY turns non-negative at the
                // top of the arc. It then stops, sets scaleDivisor to 6, starts a timed kind 85
                // effect with 500 and resets spanX for stage 1.
                if (this.life == 0) {
                    posX += velX;
                    posY += velY;
                    velY += this.scaleDivisor;
                    if (velY >= 0) {
                        velX = 0;
                        velY = 0;
                        this.scaleDivisor = 6;
                        this.life = 1;
                        GameScene.createSpawnEffect((short) 85, 0, posX / 100, posY / 100, 500, facing, anchorEntity);
                        this.spanX = 0;
                    }
                }
                // The stages do not hold the effect open: it ends at turnLimit whichever stage it
                // has reached.
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            }

            case 127:
                // For the first three frames anchorEntity is forced to frame 33 and turned to this
                // effect's facing.
                if (stepCounter < 4) {
                    this.anchorEntity.frame = 33;
                    this.anchorEntity.facing = facing;
                }

                posX += velX;
                posY += velY;
                // On arrival the variant picks the outcome. 20 and up spawns kind 128 with the
                // variant. Otherwise a last digit of 4, 5, 6, 8 or 9 only sets the target's
                // localPlayer to a label: gruuSoundLabel for 10 and up, woofSoundLabel below. A
                // last digit of 0 to 3 or 7 spawns kind 128 for 10 and up and kind 126 below.
                // Example: 14 sets the gruu label, 13 spawns 128, 7 spawns 126.
                if (stepCounter >= this.turnLimit) {
                    if (this.variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(this.variant);
                        GameScene.createEffect((short) 128, this.variant, posX, posY, (byte) 0, this.target);
                    } else if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                        if (this.target != null) {
                            if (this.variant >= 10) {
                                this.target.label = UiText.gruuSoundLabel;
                            } else {
                                this.target.label = UiText.woofSoundLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(this.variant);
                        if (this.variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(this.variant);
                            GameScene.createEffect((short) 128, this.variant, posX, posY, (byte) 0, this.target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(this.variant);
                            GameScene.createEffect((short) 126, this.variant, posX, posY, (byte) 0, this.target);
                        }
                    }

                    onStart();
                    return;
                }
                break;

            case 130:
                // Children move by their own velocity and are removed once posY is -60 or less.
                // Five new ones start every tenth frame; their positions are set without adding
                // posX/posY, so they are offsets rather than world coordinates.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.posX += bullet.velX;
                    bullet.posY += bullet.velY;
                    if (bullet.posY <= -60) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }

                if (stepCounter % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        MovingEntity bullet = new MovingEntity();
                        bullet.posX = Trig.randomNonZero(15);
                        bullet.posY = 10 - Trig.randomBelow(40);
                        bullet.speed = 1 + Trig.randomBelow(3);
                        bullet.velY = -4;
                        bullet.life = Trig.randomBelow(12);
                        this.bullets.add(bullet);
                    }
                }

                // Lasts duration seconds of wall-clock time; a null target ends it on the next
                // frame.
                if ((MainCanvas.lastTickMillis - this.startTime) / 1000L < this.duration && this.target != null) {
                    break;
                }
                onStart();
                return;

            case 131:
            case 152:
                if ((MainCanvas.lastTickMillis - this.startTime) / 1000L < this.duration && this.target != null) {
                    break;
                }
                onStart();
                return;

            case 132:
                posX += velX;
                // Variant 1 accelerates in -x by 2 per frame while velX is at most 20. Facing 2
                // adds the 2 back, so only other facings actually speed up.
                if (this.variant == 1 && velX <= 20) {
                    velX -= 2;
                    if (facing == 2) {
                        velX += 2;
                    }
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 135:
                // Coasts with halving speed. velX 16 moves 16, 8, 4, 2, 1 and then 0, 31 pixels in
                // all; integer division brings a negative speed toward zero the same way.
                posX += velX;
                velX /= 2;
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 137:
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    // Children are moved by the parent's velX rather than their own and expire at
                    // spriteY ticks.
                    bullet.posX += velX;
                    ++bullet.ticks;
                    if (bullet.ticks >= bullet.spriteY) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 140:
            case 167:
                // Flicker: each frame, each child has a random chance to jump to a point near the
                // parent, offset by Trig.randomNonZero(3) on each axis.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    if (Trig.randomBelow(3) == 0) {
                        bullet.posX = posX + Trig.randomNonZero(3);
                        bullet.posY = posY + Trig.randomNonZero(3);
                    }
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 143:
                // A negative velY shrinks toward 0 by one per frame; a positive velY is left
                // unchanged.
                posY += velY;
                if (velY < 0) {
                    ++velY;
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 146:
                // Children only advance and are kept until turnLimit.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.advance();
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 147:
                updateTrailSprites();
                return;

            case 150:
                if (this.target != null) {
                    posX = this.target.x;
                    posY = this.target.y - this.target.height;
                }

                if ((MainCanvas.lastTickMillis - this.startTime) / 1000L < this.duration && this.target != null) {
                    break;
                }
                onStart();
                return;

            case 153:
                // Scripted stages: spanX steps to 1 at frame 20 and to 2 at frame 40, and the
                // effect starts rising at 1 per frame from frame 50 and 2 per frame from frame 60.
                if (stepCounter == 20) {
                    this.spanX = 1;
                } else if (stepCounter == 40) {
                    this.spanX = 2;
                } else if (stepCounter == 50) {
                    this.velY = -1;
                } else if (stepCounter == 60) {
                    this.velY = -2;
                }

                // Random sideways jitter from Trig.randomSignedInRange(1, 2). It is taken when
                // randomBelow(10) is 0 before frame 50 and when randomBelow(6) is 0 from then on;
                // on other frames velX is 0.
                if (stepCounter >= 50) {
                    if (Trig.randomBelow(6) == 0) {
                        velX = Trig.randomSignedInRange(1, 2);
                    } else {
                        velX = 0;
                    }
                } else if (Trig.randomBelow(10) == 0) {
                    velX = Trig.randomSignedInRange(1, 2);
                } else {
                    velX = 0;
                }
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.advance();

                    // wrap particles horizontally around the visible screen area
                    if (bullet.posX < Screen.cache.curX) {
                        bullet.posX += GameCanvas.screenWidth;
                    } else if (bullet.posX > Screen.cache.curX + GameCanvas.screenWidth) {
                        bullet.posX -= GameCanvas.screenWidth;
                    }

                    // A piece is dropped once its ticks reach spriteY; wrapping never removes a
                    // piece.
                    if (bullet.ticks >= bullet.spriteY) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }

                // From frame 140 to 180, each 10-pixel column across the view gets a falling piece
                // when randomBelow(4) is 0. There are screenWidth / 10 - 1 columns, so 23 on a
                // 240-pixel screen. Pieces fall at 5 per frame for about screenHeight / 5 ticks,
                // which covers roughly the screen height before they expire.
                if (stepCounter >= 140 && stepCounter <= 180) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (Trig.randomBelow(4) == 0) {
                            MovingEntity bullet = new MovingEntity(Screen.cache.curX + 5 + i * 10 + Trig.randomBelow(3), posY);
                            bullet.velY = 5;
                            bullet.velX = Trig.randomNonZero(2);
                            bullet.spriteY = GameCanvas.screenHeight / 5 + Trig.randomNonZero(10);
                            bullet.life = Trig.randomBelow(9);
                            this.bullets.add(bullet);
                        }
                    }
                }
                posX += velX;
                posY += velY;

                // Ends only after turnLimit, once every piece has expired.
                if (stepCounter >= this.turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 154:
            case 155:
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    // Children orbit the effect. speed is reused as each child's angle and grows
                    // 30 per frame, and scaleDivisor is the radius, shrinking 2 per frame, so the
                    // orbit spirals inward. The / 1000 brings the product back to posX units.
                    // Example: a radius of 40 falls to 20 after ten frames.
                    bullet.posX = Trig.cos(Trig.normalizeAngle(bullet.speed)) * this.scaleDivisor / 1000 + posX;
                    bullet.posY = Trig.sin(Trig.normalizeAngle(bullet.speed)) * this.scaleDivisor / 1000 + posY;
                    bullet.speed += 30;
                }

                this.scaleDivisor -= 2;
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 156:
                // Lasts duration tenths of a second, or ends when the target is null. onStart does
                // not return here, so the pin and the boundsRight update still run this frame.
                if ((MainCanvas.lastTickMillis - this.startTime) / 100L >= this.duration || this.target == null) {
                    onStart();
                }

                if (this.target != null) {
                    posX = this.target.x;
                    posY = this.target.y - this.target.height;
                }

                // boundsRight moves by velY, and a negative velY shrinks toward 0 by one per
                // frame.
                this.boundsRight += velY;
                if (velY < 0) {
                    velY++;
                    return;
                }
                break;

            case 157:
                posX += velX;
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 158:
                // Two trails of kind 108 with subtype 7 to 9, offset by maxX * 5 on opposite
                // sides. The first fires every third frame and on every frame from 30 onward; the
                // second fires only from frame 30 onward.
                if (stepCounter % 3 == 0 || stepCounter >= 30) {
                    GameScene.createEffect((short) 108, (byte) Trig.randomInRange(7, 9), posX - this.maxX * 5, posY + 5, (byte) 0, this.anchorEntity);
                }

                if (stepCounter >= 30) {
                    GameScene.createEffect((short) 108, (byte) Trig.randomInRange(7, 9), posX + this.maxX * 5, posY - 5, (byte) 0, this.anchorEntity);
                }

                // Frames 30 to 36 apply seven kicks, so velY gains -21 in total and velX gains -7
                // * maxX.
                if (stepCounter >= 30 && stepCounter <= 36) {
                    velY -= 3;
                    velX -= this.maxX;
                }

                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.advance();
                    if (bullet.posX < Screen.cache.curX) {
                        bullet.posX += GameCanvas.screenWidth;
                    } else if (bullet.posX > Screen.cache.curX + GameCanvas.screenWidth) {
                        bullet.posX -= GameCanvas.screenWidth;
                    }

                    if (bullet.ticks >= bullet.spriteY) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }

                if (stepCounter == 50) {
                    this.pauseTicks = 0;
                }

                // Frames 40, 42, 44, 46 and 48 place five kind 120 effects 50 pixels below the
                // view's origin y, stepping screenWidth / 5 across from the left edge, or from the
                // right edge when facing is 2. Example: a 240-pixel screen gives x offsets 20, 68,
                // 116, 164 and 212. Skipped in low-graphics mode.
                if (stepCounter >= 40 && stepCounter <= 48 && stepCounter % 2 == 0 && !MainCanvas.lowGraphic) {
                    int i = Screen.cache.curX + 20 + (stepCounter - 40) / 2 * (GameCanvas.screenWidth / 5);
                    if (facing == 2) {
                        i = Screen.cache.curX + GameCanvas.screenWidth - 20 - (stepCounter - 40) / 2 * (GameCanvas.screenWidth / 5);
                    }

                    GameScene.createEffect((short) 120, 0, i, Screen.cache.curY + 50, facing, this.anchorEntity);
                }

                // Frames 50, 52 and 54 place three more, 30 pixels below the view's origin y, at
                // screenWidth / 3 spacing: 40, 120 and 200 on a 240-pixel screen. These run even
                // in low-graphics mode.
                if (stepCounter >= 50 && stepCounter <= 54 && stepCounter % 2 == 0) {
                    int i = Screen.cache.curX + 40 + (stepCounter - 50) / 2 * (GameCanvas.screenWidth / 3);
                    if (facing == 2) {
                        i = Screen.cache.curX + GameCanvas.screenWidth - 40 - (stepCounter - 50) / 2 * (GameCanvas.screenWidth / 3);
                    }

                    GameScene.createEffect((short) 120, 0, i, Screen.cache.curY + 30, facing, this.anchorEntity);
                }

                // Same column spawner as case 153, but running from frame 40 to 90 and starting 10
                // pixels above the view's origin y.
                if (stepCounter >= 40 && stepCounter <= 90) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (Trig.randomBelow(4) == 0) {
                            MovingEntity bullet = new MovingEntity(Screen.cache.curX + 5 + i * 10 + Trig.randomBelow(3), Screen.cache.curY - 10);
                            bullet.velY = 5;
                            bullet.velX = Trig.randomNonZero(2);
                            bullet.spriteY = GameCanvas.screenHeight / 5 + Trig.randomNonZero(10);
                            bullet.life = Trig.randomBelow(9);
                            this.bullets.add(bullet);
                        }
                    }
                }

                posX += velX;
                posY += velY;
                if (stepCounter >= this.turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 160:
                // Children move by their own velocity, with velY set for the next frame: 1 during
                // frames 6 to 12 and -1 otherwise. After frame 10, inner children take a random
                // life of 2 or 3 and the first and last children are marked dead.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.posX += bullet.velX;
                    bullet.posY += bullet.velY;
                    if (stepCounter >= 6 && stepCounter <= 12) {
                        bullet.velY = 1;
                    } else {
                        bullet.velY = -1;
                    }

                    if (stepCounter > 10) {
                        if (i != 0 && i != this.bullets.size() - 1) {
                            bullet.life = 2 + Trig.randomBelow(2);
                        } else {
                            bullet.dead = true;
                        }
                    }
                    if (stepCounter > 14 && i == 1) {
                        bullet.dead = true;
                    }
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 161:
                // Children are spawned with positions of posX * 100 and posY * 100 plus random
                // offsets, and random velocities from Trig.randomNonZero(200).
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.advance();
                    if (bullet.ticks >= bullet.spriteY) {
                        this.bullets.removeAt(i);
                        i--;
                    }
                }

                // Before frame 20 - difficultyOffset, velX can reverse each frame when
                // randomBelow(4) is 0, making the effect zigzag. From then on velX, and velY while
                // negative, decay toward 0 by one per frame.
                if (stepCounter < 20 - this.difficultyOffset) {
                    if (Trig.randomBelow(4) == 0) {
                        velX = -velX;
                    }
                } else {
                    if (velX > 0) {
                        --velX;
                    }

                    if (velX < 0) {
                        ++velX;
                    }

                    if (velY < 0) {
                        ++velY;
                    }
                }

                // A single burst of 7 + randomBelow(3) pieces, with life 2 or 3 and short
                // lifetimes from 6 upward.
                if (stepCounter == 20 + this.count - this.difficultyOffset) {
                    int i = 7 + Trig.randomBelow(3);

                    for (int j = 0; j < i; j++) {
                        MovingEntity bullet = new MovingEntity();
                        bullet.posX = posX * 100 + Trig.randomNonZero(200);
                        bullet.posY = posY * 100 + Trig.randomNonZero(200);
                        bullet.velX = Trig.randomNonZero(200);
                        bullet.velY = Trig.randomNonZero(200);
                        bullet.life = 2 + Trig.randomBelow(2);
                        bullet.spriteY = 6 + Trig.randomBelow(3);
                        this.bullets.add(bullet);
                    }
                }

                posX += velX;
                posY += velY;
                if (stepCounter >= this.turnLimit && this.bullets.size() == 0) {
                    onStart();
                    return;
                }
                break;

            case 162:
                // Vertical drift stops at frame 20. From frame 31 to 119 the target's jumpHeight
                // is set to (stepCounter - 20) / 10, 1 at frame 31 rising to 9 at 119.
                if (stepCounter == 20) {
                    velY = 0;
                }

                // Effect 10 hits the target's middle, raised by its jumpHeight, at frames 100, 105
                // and 110.
                if (stepCounter == 100 || stepCounter == 105 || stepCounter == 110) {
                    GameScene.createEffect((short) 10, 0, this.target.x, this.target.y - this.target.jumpHeight - this.target.height / 2, facing, this.target);
                }

                if (stepCounter > 30 && stepCounter < 120) {
                    this.target.jumpHeight = (stepCounter - 20) / 10;
                }

                posY += velY;
                posX += velX;
                // At frame 114 the effect moves onto the target, scaled by 100, and is launched at
                // 50 per frame in the target's facing direction (negative when facing is 0) and 15
                // upward.
                if (stepCounter == 114) {
                    posX = this.target.x * 100;
                    posY = (this.target.y - this.target.jumpHeight - this.target.height / 2) * 100;
                    velX = 50;
                    if (this.target.facing == 0) {
                        velX = -50;
                    }

                    velY = -15;
                }

                if (stepCounter >= this.turnLimit) {
                    // When the target is the local player, finishing also sets HeroUnit.introDone,
                    // puts the game screen in menu mode 1 with state MainCanvas.gameState and
                    // cursor 0, and resets the player's animation and the input. The weather is
                    // cleared in every case.
                    if (this.target == GameScene.localPlayer) {
                        HeroUnit.introDone = true;
                        MainCanvas.screenMenu.mode = 1;
                        MainCanvas.screenMenu.openFrom(MainCanvas.gameState);
                        MainCanvas.screenMenu.selectedIndex = 0;
                        GameScene.localPlayer.resetAnim();
                        MainCanvas.resetInput();
                    }

                    GameScene.clearWeather();
                    onStart();
                    return;
                }
                break;

            case 163:
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 164: {
                // pathIndex cycles through 0, 1 and 2 on every frame.
                ++pathIndex;
                if (pathIndex > 2) {
                    pathIndex = 0;
                }
                boolean allFinished = true;

                // ticks holds each child's phase: 0 means moving, a positive value is a closing
                // count that runs until (ticks - 1) / 2 reaches 5 (ticks 11), and a negative value
                // means finished. Moving children switch to the closing count once stepCounter
                // reaches turnLimit. allFinished stays true only when no child is moving or closing,
                // and that ends the effect.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i);
                    if (entity.ticks == 0) {
                        allFinished = false;
                        if (stepCounter >= this.turnLimit) {
                            entity.ticks = 1;
                        } else {
                            entity.posX += entity.velX;
                            entity.posY += entity.velY;
                        }
                    } else if (entity.ticks > 0) {
                        ++entity.ticks;
                        if ((entity.ticks - 1) / 2 >= 5) {
                            entity.ticks = -1;
                            this.bullets.remove(entity);
                            i--;
                        }

                        allFinished = false;
                    }
                }

                if (allFinished) {
                    onStart();
                    return;
                }
                break;
            }

            case 165:
                // pathIndex advances on even global ticks only, so each value from 0 to 3 lasts
                // two frames. The effect ends as soon as anchorEntity.role is no longer 5.
                if (MainCanvas.tickCounter % 2 == 0) {
                    ++pathIndex;
                }

                if (pathIndex > 3) {
                    pathIndex = 0;
                }

                if (this.anchorEntity.role != 5) {
                    onStart();
                    return;
                }
                break;

            case 166:
                // frameIndex is bumped before use and copied into pathIndex while it is inside
                // frames. Once it passes the last entry it goes back to 0 and the effect ends.
                ++this.frameIndex;
                if (this.frameIndex >= this.frames.length) {
                    this.frameIndex = 0;
                    onStart();
                }

                if (this.frameIndex < this.frames.length) {
                    pathIndex = this.frames[this.frameIndex];
                    return;
                }
                break;

            case 168:
                // Children fall under one unit of gravity per frame until turnLimit.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity bullet = (MovingEntity) this.bullets.get(i);
                    bullet.advance();
                    ++bullet.velY;
                }

                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;

            case 175: {
                // Like case 40, but with a single pair of ground effects centred under the effect.
                if (this.target != null) {
                    posX = this.target.x;
                    posY = this.target.y - this.target.height - 20;
                    if (stepCounter == 4) {
                        GameScene.createEffect((short) 38, 0, this.target.x, this.target.y - this.target.height / 2, facing, this.anchorEntity);
                    }
                }

                int j;
                if (stepCounter == 4 && !MainCanvas.lowGraphic) {
                    j = MainCanvas.tileMap.getWalkFlag(posX, posY + 85);
                    if (j == 0 || j == 2) {
                        GameScene.createEffect((short) 63, 0, posX, posY + 75, facing, this.anchorEntity);
                        GameScene.createEffect((short) 110, 0, posX, posY + 75, facing, this.anchorEntity);
                    }
                }

                if (stepCounter > this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            }

            case 177: {
                posY += velY;
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            }
            default: {
                // Any kind without its own case label simply lasts until turnLimit.
                if (stepCounter >= this.turnLimit) {
                    onStart();
                    return;
                }
                break;
            }
        }
    }

    // Moves the pattern, steps its sprites and lays new rows of them along the route;
    // finishes once the route is done and all sprites are gone.
    private void updateTrailSprites() {
        posX += velX; posY += velY;
        // On steps 2, 4 and 6 the x position snaps back; for example, boundsTop 100 and maxX 2
        // give 100 - 48 = 52.
        if (stepCounter == 2 || stepCounter == 4 || stepCounter == 6) { posX = boundsTop - maxX * 24; }
        // From step 7, velX grows by 2 * maxX per step until it passes 20; with maxX 3 it goes 0,
        // 6, 12, 18, 24 and then stops growing.
        if (stepCounter >= 7 && velX <= 20) { velX += maxX << 1; }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity entity;
            (entity = (MovingEntity) bullets.get(i)).advance();
            if (spanX == 0 && entity.ticks == 2) { entity.life = 0; }
            // Here spriteY serves as the sprite's lifetime. After a removal, i is stepped back so
            // the element that shifted into slot i is not skipped.
            if (entity.ticks >= entity.spriteY) {
                bullets.remove(entity);
                i--;
            }
            i++;
        }
        // routeSteps is indexed by stepCounter, so new rows are laid only while the step is still
        // below turnLimit.
        if (stepCounter < turnLimit) {
            if (spanX == 1) {
                int nextOffset = 0;
                do {
                    int offset = nextOffset;
                    nextOffset = offset + 1;
                    // The loop runs for offsets 0 through routeSteps[stepCounter], so a value n
                    // lays a column of n + 1 sprites.
                    if (offset > routeSteps[stepCounter]) { break; }
                    MovingEntity piece; (piece = new MovingEntity()).posX = posX;
                    // The column is centred on posY, 20 apart; with n = 2 the offsets are -20, 0
                    // and +20.
                    piece.posY = posY - routeSteps[stepCounter] * 10 + (nextOffset - 1) * 20;
                    // Middle sprites live longer. n = 2 gives lifetimes 2, 4, 2; n = 3 gives 2, 4,
                    // 4, 2; n of 4 or more gives 2, 4, 6, 4, 2 and then 2 for the rest; n of 0 or
                    // 1 gives 2 everywhere.
                    if (routeSteps[stepCounter] >= 2) {
                        if (routeSteps[stepCounter] == 2) {
                            if (nextOffset - 1 == 1) { piece.spriteY = 4; }
                            else { piece.spriteY = 2; }
                        } else if (routeSteps[stepCounter] == 3) {
                            if (nextOffset - 1 == 1 || nextOffset - 1 == 2) { piece.spriteY = 4; }
                            else { piece.spriteY = 2; }
                        } else {
                            if (nextOffset - 1 == 2) { piece.spriteY = 6; }
                            else if (nextOffset - 1 == 1 || nextOffset - 1 == 3) { piece.spriteY = 4; }
                            else { piece.spriteY = 2; }
                        }
                    }
                    else { piece.spriteY = 2; }
                    bullets.add(piece);
                } while (true);
            }
            else if (routeSteps[stepCounter] == 2) {
                MovingEntity piece; (piece = new MovingEntity()).posX = posX;
                piece.posY = posY; piece.life = 1; piece.spriteY = 4;
                bullets.add(piece);
            }
        }
        // Finishing waits for both the end of the route and an empty list, so the trail fades out
        // before onStart.
        if (stepCounter >= turnLimit && bullets.size() == 0) { onStart(); }
    }

    // Ages the sprites and, for variants 2 and 3, drops a scattered one every other step.
    private void updateLaunchPhase() {
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity entity;
            (entity = (MovingEntity) bullets.get(i)).ticks++;
            // Launch sprites last 3 ticks.
            if (entity.ticks >= 3) {
                bullets.remove(entity);
                i--;
            }
            i++;
        }
        if (stepCounter >= turnLimit) {
            if (bullets.size() == 0) { onStart(); }
        }
        else if (variant == 2 || variant == 3) {
            if (stepCounter % 2 == 0) {
                // The scatter offsets come from Trig.randomNonZero with bounds 15 and 20.
                MovingEntity scatter = new MovingEntity(posX + Trig.randomNonZero(15), posY + Trig.randomNonZero(20));
                bullets.add(scatter);
            }
        }
    }

    // Flies the projectile toward the target, aiming on the first step, and hits the target on arrival.
    private void updateBurstSprites() {
        // The arrival step hits the target once and plays effect 25 for variant 1 or effect 8
        // otherwise, plus effect 93.
        if (stepCounter == turnLimit) {
            applyAction(1, target);
            if (variant == 1) { GameScene.createEffect((short) 25, 0, minX, minY, facing, anchorEntity); }
            else { GameScene.createEffect((short) 8, 0, minX, minY, facing, anchorEntity); }
            GameScene.createEffect((short) 93, 2, minX, minY, facing, anchorEntity);
        }
        if (stepCounter >= turnLimit) {
            if (bullets.size() == 0) { onStart(); }
        }
        else if (stepCounter > 0) {
            if (variant == 1) { MovingEntity trail = new MovingEntity(posX, posY); bullets.add(trail); }
            posX += velX; posY += velY;
        }
        // On step 1 the shot aims at the target's middle: the offset goes to fillScaleInfo with
        // divisor 14, and turnLimit grows by 2, so arrival comes two steps later.
        if (stepCounter == 1) {
            if (target != null) { minY = target.y - target.height / 2; }
            int dx = minX - posX; int dy = minY - posY;
            scaleDivisor = 14;
            fillScaleInfo(dx, dy, null);
            turnLimit += 2;
        }
        // Trail sprites last 4 ticks.
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity entity;
            (entity = (MovingEntity) bullets.get(i)).ticks++;
            if (entity.ticks >= 4) {
                bullets.remove(entity);
                i--;
            }
            i++;
        }
    }

    // Scatters a sprite near the pattern every other step and ages the sprites.
    private void updateScatterSprites() {
        if (stepCounter < turnLimit && stepCounter % 2 == 0) {
            MovingEntity scatter;
            (scatter = new MovingEntity()).posX = posX + Trig.randomNonZero(20);
            scatter.posY = posY + Trig.randomNonZero(20);
            // For pattern type 138, each scatter sprite gets a random life from
            // Trig.randomBelow(2).
            if (tickCount == 138) { scatter.life = Trig.randomBelow(2); }
            bullets.add(scatter);
        }
        // The test is strictly greater, so the finish check comes one step after turnLimit and
        // before this step's aging.
        if (stepCounter > turnLimit && bullets.size() == 0) { onStart(); }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity entity;
            (entity = (MovingEntity) bullets.get(i)).ticks++;
            if (entity.ticks >= 6) {
                bullets.remove(entity);
                i--;
            }
            i++;
        }
    }

    // Spawns widening rings of sprites; sprites on open tiles are kept apart and play
    // a second effect when they expire.
    private void updateRingEffects() {
        // onStart runs at turnLimit, but the rest of this step still runs.
        if (stepCounter >= turnLimit) { onStart(); }
        if (stepCounter == 0) {
            int degrees = 0; int i = 0;
            do {
                int current = i;
                i = current + 1;
                if (current >= 8) { break; }
                // Step 0 lays 8 sprites 45 degrees apart on an ellipse. Each offset is the Trig
                // value times the radius (45 across, 35 down) divided by 1000.
                MovingEntity entity; entity = new MovingEntity(posX + Trig.cos(degrees) * 45 / 1000, posY + Trig.sin(degrees) * 35 / 1000); bullets.add(entity);
                degrees += 45;
            } while (true);
        }
        int fx = 0;
        // Step 3 lays 12 sprites 30 degrees apart on a wider ellipse. Variants 11 and 12 also keep
        // those on tiles 0 or 2 in extraSprites and play effect 110 at each.
        if (stepCounter == 3) {
            int degrees = 0; int i = 0;
            do {
                int current = i;
                i = current + 1;
                if (current >= 12) { break; }
                MovingEntity entity; entity = new MovingEntity(posX + Trig.cos(degrees) * 75 / 1000, posY + Trig.sin(degrees) * 45 / 1000);
                bullets.add(entity);
                int tileType;
                if ((variant == 11 || variant == 12) && ((tileType = MainCanvas.tileMap.getWalkFlag(entity.posX, entity.posY)) == 0 || tileType == 2)) {
                    extraSprites.add(entity);
                    GameScene.createEffect((short) 110, 0, entity.posX, entity.posY, facing, anchorEntity);
                }
                degrees += 30;
            } while (true);
        }
        // Step 6 lays 24 sprites 15 degrees apart, except for variant 12. fx counts every sprite
        // of the ring, so effect 110 plays on even-numbered sprites, not on every second kept one.
        if (stepCounter == 6 && variant != 12) {
            int degrees = 0; int i = 0;
            do {
                int current = i;
                i = current + 1;
                if (current >= 24) { break; }
                ++fx;
                MovingEntity entity; entity = new MovingEntity(posX + Trig.cos(degrees) * 85 / 1000, posY + Trig.sin(degrees) * 55 / 1000); bullets.add(entity);
                int trapTile;
                if (variant == 11 && ((trapTile = MainCanvas.tileMap.getWalkFlag(entity.posX, entity.posY)) == 0 || trapTile == 2)) {
                    extraSprites.add(entity);
                    if (fx % 2 == 0) { GameScene.createEffect((short) 110, 0, entity.posX, entity.posY, facing, anchorEntity); }
                }
                degrees += 15;
            } while (true);
        }
        // Only variant 11 gets a fourth ring at step 10: 32 sprites 11 degrees apart, which covers
        // 352 degrees.
        if (stepCounter == 10 && variant == 11) {
            int degrees = 0; int i = 0;
            do {
                int current = i;
                i = current + 1;
                if (current >= 32) { break; }
                ++fx;
                MovingEntity entity; entity = new MovingEntity(posX + Trig.cos(degrees) * 115 / 1000, posY + Trig.sin(degrees) * 80 / 1000); bullets.add(entity);
                int tileType;
                if (variant == 11 && ((tileType = MainCanvas.tileMap.getWalkFlag(entity.posX, entity.posY)) == 0 || tileType == 2)) {
                    extraSprites.add(entity);
                    if (fx % 2 == 0) { GameScene.createEffect((short) 110, 0, entity.posX, entity.posY, facing, anchorEntity); }
                }
                degrees += 11;
            } while (true);
        }
        // Ring sprites leave bullets after 3 ticks.
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity entity;
            (entity = (MovingEntity) bullets.get(i)).ticks++;
            if (entity.ticks >= 3) {
                bullets.remove(entity);
                i--;
            }
            i++;
        }
        // fxTimer counts expiries within this step, so effect 63 plays for the 1st, 3rd and so on.
        // A sprite in both lists gains two ticks per call, so one made at call C reaches 8 at call
        // C + 5.
        int fxTimer = 0; int j = 0;
        while (j < extraSprites.size()) {
            MovingEntity spark;
            (spark = (MovingEntity) extraSprites.get(j)).ticks++;
            if (spark.ticks >= 8) {
                if (fxTimer % 2 == 0) { GameScene.createEffect((short) 63, 0, spark.posX, spark.posY, facing, anchorEntity); }
                ++fxTimer; extraSprites.remove(spark);
                j--;
            }
            j++;
        }
    }

    // Steps the ring sprites and, until the duration has passed, starts a new burst each cycle.
    private void updateResetCycle() {
        int i = 0;
        while (i < bullets.size()) {
            Movement ring;
            (ring = (Movement) bullets.get(i)).advance();
            if (stepCounter >= turnLimit) {
                bullets.remove(ring);
                i--;
            }
            i++;
        }
        if (stepCounter >= turnLimit) {
            // Once duration has elapsed since startTime, the pattern clears and ends. Otherwise it
            // restarts the step count with a turnLimit from Trig.randomInRange(4, 6) and fires
            // another burst.
            if (MainCanvas.lastTickMillis - startTime >= duration) {
                bullets.clear();
                onStart();
            }
            else {
                turnLimit = Trig.randomInRange(4, 6); stepCounter = 0;
                spawnRing(scaleDivisor, burstSpeed, burstSpread, 0, burstCount);
            }
        }
    }

    // Like updateResetCycle, but each new burst is started with a stagger of 10.
    private void updateRestartCycle() {
        int i = 0;
        while (i < bullets.size()) {
            Movement mv;
            (mv = (Movement) bullets.get(i)).advance();
            if (stepCounter >= turnLimit) {
                bullets.remove(mv);
                i--;
            }
            i++;
        }
        if (stepCounter >= turnLimit) {
            if (MainCanvas.lastTickMillis - startTime >= duration) {
                bullets.clear();
                onStart();
            }
            else {
                turnLimit = Trig.randomInRange(4, 6); stepCounter = 0;
                // The only difference from updateResetCycle is the fourth spawnRing argument, 10
                // instead of 0.
                spawnRing(scaleDivisor, burstSpeed, burstSpread, 10, burstCount);
            }
        }
    }

    // Flies the projectile toward the target with a sprite trail and hits the target on arrival.
    private void updateLaunchBurst() {
        if (stepCounter == turnLimit) {
            applyAction(1, target);
            GameScene.createEffect((short) 25, 0, minX, minY, facing, anchorEntity);
        }
        if (stepCounter >= turnLimit) {
            if (bullets.size() == 0) { onStart(); }
        }
        else if (stepCounter > 0) {
            // A trail sprite is left at the old position on every moving step and lasts 4 ticks;
            // the step-1 aiming below works as in updateBurstSprites.
            MovingEntity ringA;
            bullets.add(ringA = new MovingEntity(posX, posY));
            posX += velX;
            posY += velY;
        }
        if (stepCounter == 1) {
            if (target != null) { minY = target.y - target.height / 2; }
            int dx = minX - posX; int dy = minY - posY;
            scaleDivisor = 14;
            fillScaleInfo(dx, dy, null);
            turnLimit += 2;
        }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity ring;
            (ring = (MovingEntity) bullets.get(i)).ticks++;
            if (ring.ticks >= 4) {
                bullets.remove(ring);
                i--;
            }
            i++;
        }
    }

    // Moves the projectile, hitting the target and playing the impact effects when it arrives.
    private void updateSwoopPhase() {
        // The hit and its effects need a target here. Variant 5 uses effect frame 4 for effect 25
        // and frame 3 for effect 93.
        if (stepCounter == turnLimit && target != null) {
            applyAction(1, target);
            if (variant == 5) { GameScene.createEffect((short) 25, 4, minX, minY, facing, anchorEntity); }
            else { GameScene.createEffect((short) 25, 0, minX, minY, facing, anchorEntity); }
        }
        if (stepCounter >= turnLimit) {
            if (stepCounter == turnLimit && target != null) {
                int frame; if (variant == 5) { frame = 3; } else { frame = 0; }
                // Effect 93 plays at the projectile's own position rather than at minX and minY.
                GameScene.createEffect((short) 93, frame, posX, posY, facing, anchorEntity);
            }
            if (bullets.size() == 0) { onStart(); }
        }
        else {
            // Variant 0 leaves no trail, so its list stays empty and it finishes on the arrival
            // step.
            if (variant > 0) { bullets.add(new MovingEntity(posX, posY)); }
            posX += velX; posY += velY;
        }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity entity;
            (entity = (MovingEntity) bullets.get(i)).ticks++;
            if (entity.ticks >= 3) {
                bullets.remove(entity);
                i--;
            }
            i++;
        }
    }

    // Moves toward the target and plays the hit effects on it when arriving.
    private void updateTargetLink() {
        if (stepCounter == turnLimit) {
            applyAction(1, target);
            if (target != null) {
                // At arrival stepCounter equals turnLimit, so the frame is 0 only when turnLimit
                // is below 3: turnLimit 2 gives 0, and turnLimit 5 gives 1.
                GameScene.createEffect((short) 19, stepCounter / 3 == 0 ? 0 : 1, target.x, target.y - target.height / 2, facing, anchorEntity);
                GameScene.createEffect((short) 93, 0, target.x, target.y - target.height / 2, facing, anchorEntity);
                if (variant == 2) { GameScene.createEffect((short) 108, 6, target.x, target.y - target.height / 2, facing, anchorEntity); }
            }
        }
        if (stepCounter >= turnLimit) {
            if (bullets.size() == 0) { onStart(); }
        }
        else {
            // Variant 2 leaves two sprites, 16 above and 16 below the path, each lasting 3 ticks.
            if (variant == 2) {
                MovingEntity upperShadow;
                bullets.add(upperShadow = new MovingEntity(posX, posY - 16));
                MovingEntity lowerShadow;
                bullets.add(lowerShadow = new MovingEntity(posX, posY + 16));
            }
            posX += velX; posY += velY;
        }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity linkShadow;
            (linkShadow = (MovingEntity) bullets.get(i)).ticks++;
            if (linkShadow.ticks >= 3) {
                bullets.remove(linkShadow);
                i--;
            }
            i++;
        }
    }

    // Keeps the pattern on the target: at its middle for variant 0, above its head for variant 1.
    private void followTarget() {
        if (target != null) {
            posX = target.x;
            // Variant 0 sits at the target's middle and variant 1 sits 8 above its head; other
            // variants follow in x only.
            if (variant == 0) { posY = target.y - target.height / 2; }
            else if (variant == 1) { posY = target.y - target.height - 8; }
        }
        if (stepCounter >= turnLimit) { onStart(); }
    }

    // Steps the sprites, speeding up their fall each step.
    private void ageSprites() {
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity orb;
            (orb = (MovingEntity) bullets.get(i)).advance();
            // velY rises by one each step, so the fall speeds up. Sprites are never removed here,
            // and the pattern ends at turnLimit however many remain.
            orb.velY++;
            i++;
        }
        if (stepCounter >= turnLimit) { onStart(); }
    }

    // Lets the sprites fall until their stop time; those that stop on a blocked tile are removed.
    private void updateTimedSprites() {
        // pauseTicks is set to -1 once, at step 10.
        if (stepCounter == 10) {
            pauseTicks = -1;
        }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity timedSprite;
            (timedSprite = (MovingEntity) bullets.get(i)).advance();
            // The speed field is the landing tick: before it the sprite falls faster each step,
            // and at it the sprite stops.
            if (timedSprite.ticks < timedSprite.speed) {
                timedSprite.velY++;
            }
            else if (timedSprite.ticks == timedSprite.speed) {
                timedSprite.velX = 0;
                timedSprite.velY = 0;
                int timerTile;
                // Landing on any tile other than 0 or 2 sets ticks to 100, which forces removal
                // just below.
                if ((timerTile = MainCanvas.tileMap.getWalkFlag(timedSprite.posX, timedSprite.posY)) != 0 && timerTile != 2) { timedSprite.ticks = 100; }
            }
            if (timedSprite.ticks >= 100 || timedSprite.ticks >= timedSprite.spriteY) {
                bullets.remove(timedSprite);
                i--;
            }
            i++;
        }
        if (stepCounter >= turnLimit) { onStart(); }
    }

    // Like updateTimedSprites, but landed sprites may switch to a fading frame sequence,
    // and the pattern ends at step 80 at the latest.
    private void updateSwarmSprites() {
        if (stepCounter == 10) { pauseTicks = -1; }
        int i = 0;
        while (i < bullets.size()) {
            MovingEntity swarmSprite;
            (swarmSprite = (MovingEntity) bullets.get(i)).advance();
            // score 1 marks a fading sprite, whose life follows the remaining ticks. With spriteY
            // 20, tick 19 gives life 1, and out-of-range values are clamped to 2.
            if (swarmSprite.score == 1) {
                if (swarmSprite.ticks > swarmSprite.spriteY - 2) { swarmSprite.life = 2 - (swarmSprite.spriteY - swarmSprite.ticks); }
                if (swarmSprite.life > 2 || swarmSprite.life < 0) { swarmSprite.life = 2; }
            }
            if (swarmSprite.ticks < swarmSprite.speed) {
                swarmSprite.velY++;
            }
            else if (swarmSprite.ticks == swarmSprite.speed) {
                swarmSprite.velX = 0;
                swarmSprite.velY = 0;
                int swarmTile;
                if ((swarmTile = MainCanvas.tileMap.getWalkFlag(swarmSprite.posX, swarmSprite.posY)) != 0 && swarmTile != 2) { swarmSprite.ticks = 100; }
                else if (tickCount != 115 && Trig.randomBelow(2) == 0 && (swarmSprite.life == 2 || swarmSprite.life == 3)) {
                    swarmSprite.score = 1;
                    swarmSprite.life = 0;
                }
            }
            if (swarmSprite.ticks >= 100 || swarmSprite.ticks >= swarmSprite.spriteY) {
                bullets.remove(swarmSprite);
                i--;
            }
            i++;
        }
        // Step 80 ends the pattern even while sprites remain.
        if (stepCounter >= turnLimit && bullets.size() == 0 || stepCounter >= 80) { onStart(); }
    }

    // Moves the emitter, dropping sprites that sink as they age, and plays an effect at the destination.
    private void updateEmitter() {
        // The <= test means sprites still spawn, and the emitter still moves, on the arrival step.
        if (stepCounter <= turnLimit) {
            int i = 0;
            do {
                int current = i;
                i = current + 1;
                if (current >= 3) { break; }
                MovingEntity emitter;
                (emitter = new MovingEntity(posX + Trig.randomNonZero(4), posY + Trig.randomNonZero(4))).ticks = Trig.randomBelow(3);
                bullets.add(emitter);
            } while (true);
            posX += velX; posY += velY;
        }
        if (stepCounter == turnLimit) { GameScene.createEffect((short) 1, 0, minX, minY, facing, anchorEntity); }
        if (stepCounter >= turnLimit && bullets.size() == 0) { onStart(); }
        int j = 0;
        while (j < bullets.size()) {
            MovingEntity emitted;
            (emitted = (MovingEntity) bullets.get(j)).posY += 2;
            emitted.ticks++;
            if (emitted.ticks >= 4) {
                bullets.remove(emitted);
                j--;
            }
            j++;
        }
    }

    // === Bullet behavior ===

    private void updateBullets() {
        // Removing while indexing forward would skip an entry, so i-- re-checks the same index.
        // With three entries and the one at index 1 removed, the old index 2 shifts to 1 and is
        // examined next.
        for (int i = 0; i < bullets.size(); i++) {
            MovingEntity b = (MovingEntity) bullets.get(i);
            b.ticks++;
            // spriteY is this entry's lifetime here. Entries spawned below get 6, so each one is
            // removed on the call where its age reaches 6.
            if (b.ticks >= b.spriteY) {
                bullets.remove(b);
                i--;
            }
        }

        // Adds one entry on each call where stepCounter equals 2. Its sprite id depends on
        // variant, giving 1 for variant 0 and 2 for variant 1.
        if (stepCounter == 2) {
            MovingEntity spawned = new MovingEntity();
            spawned.posX = posX;
            spawned.posY = posY;
            spawned.spriteY = 6;
            spawned.sprite = new FrameSequence((variant + 1), 55, 55);
            bullets.add(spawned);
        }

        // Both conditions must hold, so the cycle does not end while any spawned entry is still
        // alive, even after turnLimit is reached.
        if (stepCounter >= turnLimit && bullets.size() == 0) {
            onStart();
        }
    }

    private void advancePhase() {
        if (active) {
            // On even steps this adds three entries near the agent, each with a random starting
            // age from Trig.randomBelow(3). Their ages differ, so they reach the limit of 6 in the
            // loop below at different calls.
            if ((stepCounter % 2) == 0) {
                for (int i = 0; i < 3; i++) {
                    MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(4), posY + Trig.randomNonZero(4));
                    b.ticks = Trig.randomBelow(3);
                    bullets.add(b);
                }
            }

            // The agent moves by velX/velY on every step up to and including 5, and velocity is
            // zeroed only after the move on step 5. Starting from step 0, that gives six moves.
            if (stepCounter <= 5) {
                posX += velX;
                posY += velY;
            }

            if (stepCounter == 5) {
                velY = 0;
                velX = 0;
            }

            // Step 10 re-arms the agent for steering: turnLimit 60, speed 4096, zero velocity, and
            // heading 180 when facing is 0. Any facing other than 0 keeps heading 0, since case 2
            // and default both leave it there.
            if (stepCounter == 10) {
                turnLimit = 60;
                scaleDivisor = 10000;
                speedTier = 2;
                heading = 0;
                switch (facing) {
                    case 0:
                        heading = 180;
                        break;
                    case 2:
                        heading = 0;
                        break;
                    default:
                        break;
                }
                speed = 4096;
                velX = 0;
                velY = 0;
                stuckCount = 0;
                // fixed-point direction, scaled down by 1024
                dx = ((speed * Trig.cos(heading)) >> 10);
                dy = ((speed * Trig.sin(heading)) >> 10);
            }
            // From step 10 on, every call steers toward target with the dx/dy set above.
            if (stepCounter >= 10) {
                advanceToward(target);
            }
        } else if (bullets.size() == 0) {
            onStart();
            GameScene.createEffect((short) 91, 0, posX, posY, facing, anchorEntity);
        }

        // Runs in both branches. Entries keep falling 2 units and ageing each call even while
        // inactive, which is what eventually empties the list for the branch above.
        for (int i = 0; i < bullets.size(); i++) {
            MovingEntity b = (MovingEntity) bullets.get(i);
            b.posY += 2;
            b.ticks++;
            if (b.ticks >= 6) {
                bullets.remove(b);
                i--;
            }
        }
    }

    public final void onStop() {
        // tickCount 22 defers the finish to advancePhase, which first lets entries expire and
        // emits its effect. Any other tickCount finishes immediately.
        if (tickCount == 22) {
            active = false;
            return;
        }
        onStart();
    }

    // === Lifecycle ===

    public final void onStart() {
        // stepCounter -1 also marks a fresh cycle for spawnRing, which clears leftover entries
        // when it sees it.
        arrived = true;
        stepCounter = -1;
    }

    // === Attack setup ===

    private void setupSpawn() {
        // Every variant takes the target's x. For y, with target y 100 and height 40, variant 0
        // gives 80 (y minus half the height) and variant 1 gives 100 - 40 - 8 = 52. Other variants
        // leave posY unchanged.
        posX = target.x;
        if (variant == 0) {
            nodeNorth = new FrameSequence(55, 32, 30);
            turnLimit = 6;
            speedTier = 1;
            posY = (target.y - (target.height / 2));
            return;
        }

        if (variant == 1) {
            nodeNorth = new FrameSequence(56, 28, 15);
            turnLimit = 8;
            speedTier = 2;
            posY = (target.y - target.height) - 8;
        }
    }

    private void initSprites() {
        nodeSouth = new FrameSequence(50, 48, 48, 32, 32);
        speedTier = 2;
        nodeNorth = new FrameSequence(0, 14, 14);
        nodeEast = new FrameSequence(52, 5, 5);
        // The current position is stored as the centre that spawnRing builds around. Position the
        // agent before calling this and before spawnRing.
        boundsTop = posX;
        boundsRight = posY;
    }

    private void setupVelocity() {
        switch (variant) {
            case 0:
                nodeNorth = new FrameSequence(51, 9, 9);
                nodeEast = new FrameSequence(52, 5, 5);
                break;
            case 1:
                nodeNorth = new FrameSequence(53, 9, 9);
                nodeEast = new FrameSequence(54, 5, 5);
                break;
        }

        // Horizontal speed comes from Trig.randomInRange(2, 7) and is negated when facing is 0.
        // Vertical velocity is always negative.
        velX = Trig.randomInRange(2, 7);
        if (facing == 0) {
            velX = -velX;
        }
        velY = -Trig.randomInRange(6, 10);
        turnLimit = 30;
    }

    private void spawnSwarm() {
        // In low-graphics mode nothing is spawned and the cycle ends immediately.
        if (MainCanvas.isLowGraphic()) {
            onStart();
            return;
        }
        speedTier = 2;
        nodeNorth = new FrameSequence(48, 12, 11);
        nodeEast = new FrameSequence(30, 38, 38);
        turnLimit = Trig.randomInRange(12, 16);
        int count = Trig.randomInRange(3, 7);
        for (int i = 0; i < count; i++) {
            MovingEntity spawned = new MovingEntity();
            spawned.posX = posX + Trig.randomNonZero(5);
            spawned.posY = posY + Trig.randomNonZero(7);
            // life is a random starting frame below nodeNorth.frameCount, so nodeNorth must be
            // assigned before the loop, as it is above.
            spawned.life = Trig.randomBelow(nodeNorth.frameCount);
            spawned.spriteX = Trig.randomBelow(2);
            spawned.velY = -Trig.randomInRange(6, 9);
            spawned.velX = Trig.randomInRange(1, 4);
            // Even indices get negated velX, so the group splits between both directions.
            if (i % 2 == 0) {
                spawned.velX = -spawned.velX;
            }
            bullets.add(spawned);
        }
    }

    private void setupSpeed() {
        int spread = 0;
        if (variant == 1) {
            spread = 50;
        }
        // Variant 1 shifts both bounds. The horizontal range becomes 200..500 instead of 150..400,
        // and the vertical range becomes -(750..1100) instead of -(700..1000).
        velX = Trig.randomSignedInRange((150 + spread), (400 + (spread << 1)));
        velY = -Trig.randomInRange((700 + spread), (1000 + (spread << 1)));
    }

    /**
     * The 180-degree span is split into count equal sectors. Each sector gets one projectile plus
     * a mirror about 180 degrees away, for 2*count entries in total. count must be nonzero,
     * because it divides 180.
     */
    private void spawnRing(int speedBase, int radiusMin, int radiusMax, int counterRange, int count) {
        if (stepCounter == -1) {
            bullets.clear();
        }
        colors = new int[count];
        int rangeMax = radiusMax;
        // If radiusMax is not above radiusMin, the upper bound becomes radiusMin + 1, so the range
        // passed to randomInRange is never empty.
        if (rangeMax <= radiusMin) {
            rangeMax = radiusMin + 1;
        }

        for (int i = 0; i < count; i++) {
            // Half the time a random column 0..2 is used, otherwise column 2, so column 2 is
            // picked most often.
            if (Trig.randomBelow(2) == 0) {
                colors[i] = cache[kind][Trig.randomBelow(3)];
                continue;
            }
            colors[i] = cache[kind][2];
        }

        for (int i = 0; i < count; i++) {
            Movement projectile = new Movement();
            // For count 6 each sector is 30 degrees: i=0 spans 5..25 and i=1 spans 35..55, leaving
            // 5 degrees at each edge. For count 36 the sector is 5, so at i=0 end 0 falls below
            // start 5 and is raised to 6.
            int startAngle = 5 + ((180 / count) * i);
            int endAngle = (((180 / count) + ((180 / count) * i)) - 5);
            if (endAngle <= startAngle) {
                endAngle = startAngle + 1;
            }
            int radius = Trig.randomInRange(radiusMin, rangeMax);
            int travelSpeed = Trig.randomInRange(speedBase, (speedBase + 3));
            int angle = Trig.randomInRange(startAngle, endAngle);
            int startOffset = Trig.randomInRange(13, 23);
            // Rings of exactly 8 start much farther out, at an offset of 50..70 instead of 13..23.
            if (count == 8) {
                startOffset = Trig.randomInRange(50, 70);
            }
            boolean forwardOnly = Trig.randomBelow(4) == 0;
            int angleDeg = Trig.normalizeAngle(angle % 360);
            // Direction components are sin for x and cos for y. The start point is the centre
            // minus direction times (radius + startOffset), and the end point is the centre minus
            // direction times startOffset. The velocity is direction times travelSpeed, so each
            // projectile moves from its outer point inward toward the centre.
            projectile.setBounds(boundsTop - Trig.sin(angleDeg) * (radius + startOffset), boundsRight - Trig.cos(angleDeg) * (radius + startOffset), boundsTop - Trig.sin(angleDeg) * startOffset, boundsRight - Trig.cos(angleDeg) * startOffset, Trig.sin(angleDeg) * travelSpeed, Trig.cos(angleDeg) * travelSpeed, forwardOnly);
            if (counterRange > 1) {
                projectile.counter = Trig.randomBelow(counterRange);
            }
            bullets.add(projectile);

            // second projectile on roughly the opposite side
            Movement mirror = new Movement();
            // The mirror's angle is the original plus 180, jittered by Trig.randomSignedInRange(2,
            // 5) and wrapped. It reuses the same radius, speed, offset and forwardOnly values.
            int mirrorAngle = Trig.normalizeAngle(((angleDeg + (180 + Trig.randomSignedInRange(2, 5))) % 360));
            mirror.setBounds(boundsTop - Trig.sin(mirrorAngle) * (radius + startOffset), boundsRight - Trig.cos(mirrorAngle) * (radius + startOffset), boundsTop - Trig.sin(mirrorAngle) * startOffset, boundsRight - Trig.cos(mirrorAngle) * startOffset, Trig.sin(mirrorAngle) * travelSpeed, Trig.cos(mirrorAngle) * travelSpeed, forwardOnly);
            if (counterRange > 1) {
                mirror.counter = Trig.randomBelow(counterRange);
            }
            bullets.add(mirror);
        }
    }

    private void spawnBurst(int count) {
        nodeNorth = new FrameSequence(179, 54, 25);
        for (int i = 0; i < count; i++) {
            MovingEntity spawned = new MovingEntity();
            spawned.posY = -Trig.randomBelow(30);
            spawned.velY = Trig.randomSignedInRange(3, 8);
            spawned.life = 3 + Trig.randomBelow(3);
            bullets.add(spawned);
        }
        // The old position is saved before the agent jumps onto the target. aimTowardTarget later
        // aims from the new position back toward minX/minY.
        minX = posX;
        minY = posY;
        posX = target.x;
        posY = target.y;
    }

    private void spawnWave() {
        turnLimit = Trig.randomInRange(24, 40);
        nodeNorth = new FrameSequence(139, 10, 10);
        int count = Trig.randomInRange(4, 8);
        turnLimit = Trig.randomInRange(34, 60);
        // tickCount selects a preset. 107 gives 3..5 entries with a short limit, 110 only swaps
        // sprites, and 115 gives 10..14 entries with a limit of 104..130. Any other value keeps
        // the defaults set above.
        if (tickCount == 107) {
            nodeNorth = new FrameSequence(162, 10, 20);
            count = Trig.randomInRange(3, 5);
            turnLimit = Trig.randomInRange(10, 16);
        } else if (tickCount == 110) {
            nodeNorth = new FrameSequence(227, 10, 10, 4);
            nodeEast = new FrameSequence(226, 13, 11, 3);
            turnLimit = Trig.randomInRange(34, 60);
        } else if (tickCount == 115) {
            count = Trig.randomInRange(10, 14);
            nodeNorth = new FrameSequence(262, 20, 15);
            nodeEast = new FrameSequence(261, 61, 33);
            turnLimit = Trig.randomInRange(104, 130);
        }
        for (int i = 0; i < count; i++) {
            MovingEntity spawned = new MovingEntity();
            spawned.posX = posX + Trig.randomNonZero(5);
            spawned.posY = posY + Trig.randomNonZero(7);
            spawned.life = Trig.randomBelow(nodeNorth.frameCount);
            int speed = Trig.randomInRange(12, 16);
            spawned.speed = speed;
            spawned.spriteX = Trig.randomBelow(2);
            spawned.velY = Trig.randomSignedInRange(2, 5) - 6;
            spawned.velX = Trig.randomBelow(5);
            // spriteY holds each entry's lifetime. It is turnLimit by default, while preset 115
            // replaces it with the entry's speed plus 70..100.
            spawned.spriteY = turnLimit;
            if (tickCount == 110) {
                spawned.life = Trig.randomBelow(4);
                spawned.spriteY = turnLimit;
            } else if (tickCount == 115) {
                spawned.posY -= 15;
                // Under preset 115 the first entry always takes frame 3, and the rest take a
                // random frame 0..2.
                if (i == 0) {
                    spawned.life = 3;
                } else {
                    spawned.life = Trig.randomBelow(3);
                }
                spawned.speed = Trig.randomInRange(8, 12);
                spawned.spriteY = spawned.speed + Trig.randomInRange(70, 100);
                spawned.velX = 1 + Trig.randomBelow(5);
                pauseTicks = -1;
            } else if (tickCount == 107) {
                spawned.spriteX = Trig.randomBelow(2);
                spawned.velY = Trig.randomSignedInRange(2, 5);
                spawned.velX = Trig.randomInRange(2, 5);
            }
            if (i % 2 == 0) {
                spawned.velX = -spawned.velX;
            }
            bullets.add(spawned);
        }
    }

    private void spawnScatter() {
        int count;
        turnLimit = Trig.randomInRange(10, 14);
        count = Trig.randomInRange(5, 9);
        // Variant 1 spawns fewer entries with a shorter limit, and variant 2 changes only the
        // sprites. Every other variant uses the sprites in the final branch with the defaults from
        // above.
        if (variant == 1) {
            count = Trig.randomInRange(3, 7);
            turnLimit = Trig.randomInRange(6, 10);
            nodeEast = new FrameSequence(79, 25, 25);
            nodeNorth = new FrameSequence(142, 10, 10);
        } else if (variant == 2) {
            nodeEast = new FrameSequence(87, 35, 35, 28, 28);
            nodeNorth = new FrameSequence(214, 8, 8);
        } else {
            nodeEast = new FrameSequence(141, 50, 54, 36, 39);
            nodeNorth = new FrameSequence(142, 10, 10);
        }
        for (int i = 0; i < count; i++) {
            MovingEntity b = new MovingEntity();
            b.posX = posX + Trig.randomNonZero(20);
            b.posY = posY + Trig.randomNonZero(20);
            b.life = Trig.randomBelow(nodeNorth.frameCount);
            b.spriteX = Trig.randomBelow(2);
            b.velY = Trig.randomSignedInRange(1, 4);
            b.velX = Trig.randomInRange(1, 4);
            if (i % 2 == 0) {
                b.velX = -b.velX;
            }
            bullets.add(b);
        }
    }

    private void setupAttack() {
        nodeNorth = new FrameSequence(27, 24, 32);
        turnLimit = 10;
        // This overwrites the field itself, so in low-graphics mode a variant of 4 or more stays 0
        // for all later calls on this agent.
        if (MainCanvas.isLowGraphic() && variant >= 4) {
            variant = (byte) 0;
        }
        if (variant == 1 || variant == 11 || variant == 12) {
            nodeNorth = new FrameSequence(99, 32, 32);
            nodeEast = new FrameSequence(138, 62, 64, 47, 48);
            turnLimit = 14;
        } else if (variant == 2) {
            nodeNorth = new FrameSequence(225, 24, 32);
        } else if (variant == 3) {
            nodeNorth = new FrameSequence(85, 34, 34, 28, 28);
        } else if (variant >= 4 && variant <= 7) {
            spanX = variant - 4;
            nodeNorth = new FrameSequence(273, 24, 24, 4);
        } else if (variant == 8) {
            nodeNorth = new FrameSequence(273, 24, 24, 4);
        } else if (variant == 9) {
            spanX = 2;
            nodeNorth = new FrameSequence(273, 24, 24, 4);
        } else if (variant == 10) {
            nodeNorth = new FrameSequence(99, 32, 32);
        } else if (variant == 13) {
            nodeNorth = new FrameSequence(104, 3);
        }

        // Every variant adds the same three entries, scattered around the current position.
        for (int j = 0; j < 3; j++) {
            MovingEntity bx = new MovingEntity(posX + Trig.randomNonZero(15), posY + Trig.randomNonZero(15));
            bullets.add(bx);
        }
    }

    private void spawnRain() {
        nodeNorth = new FrameSequence(113, 25, 25);
        nodeEast = new FrameSequence(52, 5, 5);
        turnLimit = 16;
        speedTier = 2;
        for (int k = 0; k < 10; k++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(5);
            b.velY = (-5) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            bullets.add(b);
        }
    }

    private void aimTowardTarget() {
        nodeNorth = new FrameSequence(112, 20, 14);
        scaleDivisor = 12;
        // The vector runs from the current position to the spot spawnBurst saved, so spawnBurst
        // must have run first. The offset is kept in locals, so the inherited dx and dy fields are
        // left unchanged.
        int tx = minX - posX;
        int ty = minY - posY;

        fillScaleInfo(tx, ty, null);
        // spanX is set from lookupSpeed applied to the vector's angle in degrees.
        spanX = (lookupSpeed(Trig.atan2Degrees(tx, ty)));
    }

    private void spawnBarrage() {
        if (variant == 1) {
            nodeNorth = new FrameSequence(107, 50, 54, 38, 41);
        } else {
            nodeNorth = new FrameSequence(108, 38, 38, 32, 32);
        }
        nodeEast = new FrameSequence(110, 5, 5);
        nodeSouth = new FrameSequence(109, 9, 9);
        turnLimit = 30;
        speedTier = 2;
        for (int i = 0; i < 30; i++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(5);
            b.velY = (-5) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            // When spanX is 1, the starting frame comes from nodeEast's frame count. Otherwise it
            // is below 2 + variant.
            if (spanX == 1) {
                b.life = Trig.randomBelow(nodeEast.frameCount);
            } else {
                b.life = Trig.randomBelow(2 + variant);
            }
            bullets.add(b);
        }
    }

    private void spawnMixedBarrage() {
        // Variant 1 forces the second sprite set and variant 2 forces the first. Any other variant
        // picks one at random, and only the second set gives entries a speed.
        if (variant == 1) {
            spanX = 1;
        } else if (variant == 2) {
            spanX = 0;
        } else {
            spanX = Trig.randomBelow(2);
        }

        if (spanX == 0) {
            nodeNorth = new FrameSequence(108, 38, 38, 32, 32);
            nodeEast = new FrameSequence(110, 5, 5);
            nodeSouth = new FrameSequence(109, 9, 9);
        } else {
            nodeNorth = new FrameSequence(113, 25, 25);
            nodeEast = new FrameSequence(221, 5, 5, 4);
            nodeSouth = new FrameSequence(220, 9, 9, 4);
        }
        turnLimit = 30;
        speedTier = 2;
        for (int i = 0; i < 30; i++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(6);
            b.velY = (-7) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            if (spanX == 1) {
                b.speed = Trig.randomBelow(9);
            }
            b.life = Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void spawnTypedBarrage() {
        // A nonzero variant is used directly as the type. Values other than 1 and 2 fall to the
        // final sprite set, and variant 0 picks a type 0..2 at random.
        if (variant != 0) {
            spanX = variant;
        } else {
            spanX = Trig.randomBelow(3);
        }

        if (spanX == 1) {
            nodeNorth = new FrameSequence(19, 5);
            nodeEast = new FrameSequence(110, 5, 5);
            nodeSouth = new FrameSequence(109, 9, 9);
        } else if (spanX == 2) {
            nodeNorth = new FrameSequence(50, 3);
            nodeEast = new FrameSequence(109, 9, 9);
            nodeSouth = new FrameSequence(220, 9, 9, 4);
        } else {
            nodeNorth = new FrameSequence(113, 25, 25);
            nodeEast = new FrameSequence(221, 5, 5, 4);
            nodeSouth = new FrameSequence(51, 9, 9);
        }

        turnLimit = 30;
        speedTier = 2;
        for (int i = 0; i < 30; i++) {
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
            b.velX = Trig.randomNonZero(6);
            b.velY = (-7) + Trig.randomNonZero(5);
            b.ticks = Trig.randomBelow(4);
            // Only type 1 gives entries a random speed below 9. Every type gives a random frame
            // below 3.
            if (spanX == 1) {
                b.speed = Trig.randomBelow(9);
            }
            b.life = Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void onCircularS() {
        // The mode drawn here (0, 1 or other) selects one of three sprites.
        spanX = Trig.randomBelow(3);
        if(spanX == 0){
            nodeNorth = new FrameSequence(108, 5);
        }else if(spanX == 1){
            nodeNorth = new FrameSequence(50, 3);
        }else{
            nodeNorth = new FrameSequence(113, 5);
        }
        turnLimit = 10;
    }

    private void onSide45DifShoot(){
        nodeNorth = new FrameSequence(78, 22, 28);
        // The two bullets travel in mirrored directions, (dx, -3) and (-dx, 3). The two-streams
        // variant adds the opposite diagonal pair, giving an X of four bullets.
        int dx = Trig.randomSignedInRange(1, 4);
        MovingEntity b = new MovingEntity(posX, posY);
        b.velX = dx;
        b.velY = -3;
        b.spriteY = Trig.randomInRange(7, 12);
        bullets.add(b);
        MovingEntity mirrored = new MovingEntity(posX, posY);
        mirrored.velX = -dx;
        mirrored.velY = 3;
        mirrored.spriteY = Trig.randomInRange(7, 12);
        bullets.add(mirrored);
        if(variant == PAT_TWO_STREAMS_C){
            b = new MovingEntity(posX, posY);
            b.velX = -dx;
            b.velY = -3;
            b.spriteY = Trig.randomInRange(10, 14);
            bullets.add(b);
            mirrored = new MovingEntity(posX, posY);
            mirrored.velX = dx;
            mirrored.velY = 3;
            mirrored.spriteY = Trig.randomInRange(10, 14);
            bullets.add(mirrored);
        }

    }

    private void onSpiral3P(){
        // In low graphics the routine hands off to onStart and returns before any particles are
        // created.
        if(MainCanvas.isLowGraphic()) {
            onStart();
            return;
        }
        if(variant == PAT_SCATTER_M){
            nodeNorth = new FrameSequence(109, 4);
        }else if(variant == 2){
            nodeNorth = new FrameSequence(110, 5, 5);
        }else if(variant == 1){
            nodeNorth = new FrameSequence(52, 5, 5);
        }else {
            nodeNorth = new FrameSequence(54, 5, 5);
        }
        int count = Trig.randomInRange(4, 7);
        for (int i = 0; i < count; i++) {
            // Each particle starts jittered around the origin, and its frame is drawn below
            // sprite.frameCount. The sprite must therefore be assigned first, which the variant
            // branch above does.
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(5), posY + Trig.randomNonZero(5));
            b.velX = Trig.randomSignedInRange(1, 5);
            b.velY = -7 + Trig.randomInRange(1, 4);
            b.spriteY = Trig.randomInRange(10, 14);
            b.life = Trig.randomBelow(nodeNorth.frameCount);
            bullets.add(b);
        }
    }

    private void onPair3Shoot(){
        turnLimit = 15;
        nodeNorth = new FrameSequence(66, 15, 55, 1);
        nodeEast = new FrameSequence(67, 3, 25, 1);
        // Raises the spawn point 150 units before the single bullet is placed. spanX is set to 30
        // and that same value becomes the bullet's spanY.
        posY -= 150;
        spanX = 30;
        MovingEntity b = new MovingEntity(posX, posY);
        b.velY = spanX;
        b.spriteX = 1;
        b.life = 0;
        b.spriteY = 10;
        bullets.add(b);
    }

    private void onPair3Shoot2(){
        turnLimit = 15;
        nodeNorth = new FrameSequence(66, 15, 55, 1);
        nodeEast = new FrameSequence(67, 3, 25, 1);
        for (int i = 0; i < 10; i++) {
            // The vertical offset iy - randomBelow(30) + 10 places particles from about 10 below
            // to 20 above the origin.
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(20),  posY - Trig.randomBelow(30) + 10);
            b.velY = -2 - Trig.randomBelow(4);
            b.spriteX = 0;
            b.life = Trig.randomBelow(nodeEast.frameCount);
            b.spriteY = Trig.randomInRange(12, 20);
            bullets.add(b);
        }
    }

    private void onQuadShoot(){
        nodeNorth = new FrameSequence(199, 30, 16);
        turnLimit = 10;
        for(int i = 0; i < 4; i++) {
            MovingEntity b = new MovingEntity();
            b.posX = posX + Trig.randomNonZero(10);
            b.posY = posY + Trig.randomNonZero(5);
            // ((i % 2) << 2) is 0 for even i and 4 for odd i, so the base horizontal span
            // alternates -2, 2, -2, 2 before jitter. Half the particles drift each way.
            b.velX = -2 + ((i % 2) << 2) + Trig.randomNonZero(2);
            b.velY = -1 + Trig.randomNonZero(3);
            b.life = Trig.randomBelow(2);
            b.spriteY = Trig.randomInRange(6, 10);
            bullets.add(b);
        }
    }

    private void onSideShoot90(){
        // Records the current global phase so later timing can be measured from spawn.
        seed = MainCanvas.lastTickMillis;
        nodeNorth = new FrameSequence(179, 54, 25);
        nodeEast = new FrameSequence(121, 32, 32);
        skin = 1000;
        for(int i = 0; i < 3; i++){
            MovingEntity b = new MovingEntity();
            // Unlike most routines, these particles get offsets only (ix left at its default, iy
            // negative). They are positioned relative to the agent rather than in absolute
            // coordinates.
            b.posY = -Trig.randomBelow(30);
            b.velY = Trig.randomSignedInRange(3, 8);
            b.life = 3 + Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void onCircularM(){
        nodeNorth = new FrameSequence(51, 9, 9);
        nodeEast = new FrameSequence(52, 5, 5);
        int c = Trig.randomInRange(25, 40);
        for(int i = 0; i < c; i++){
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(6), posY + Trig.randomNonZero(6));
            b.spriteY = Trig.randomInRange(20, 30);
            b.velX = Trig.randomSignedInRange(1, 6);
            b.velY = Trig.randomSignedInRange(1, 6);
            b.life = Trig.randomBelow(3);
            bullets.add(b);
        }
    }

    private void onSideSpiralS(){
        turnLimit = Trig.randomInRange(12, 18);
        nodeEast = new FrameSequence(220, 9, 9, 4);
        nodeNorth = new FrameSequence(221, 5, 5, 4);
        int count = Trig.randomInRange(8, 12);
        for(int i = 0; i< count; i++){
            MovingEntity b = new MovingEntity();
            b.posX = posX + Trig.randomNonZero(3);
            b.posY = posY + Trig.randomNonZero(5);
            b.life = Trig.randomBelow(4);
            b.spriteX = Trig.randomBelow(3);
            b.velY = Trig.randomSignedInRange(1, 4) - 5;
            b.velX = Trig.randomBelow(6);
            if(i % 2 == 0) b.velX = -b.velX;
            bullets.add(b);
        }
    }

    /**
     * Variant 0 anchors the spawn 60 left of screen center and any other variant 100 right of it,
     * always at height 40. onSideShootS uses the same placement.
     */
    private void onPairSideSpiralS(){
        if(variant == 0){
            posX = GameCanvas.screenWidth/2 - 60;
        }else{
            posX = GameCanvas.screenWidth/2 + 100;
        }
        posY = 40;
        turnLimit = Trig.randomInRange(16, 22);
        nodeNorth = new FrameSequence(139, 10, 10);
        int count = Trig.randomInRange(5, 9);
        for(int i = 0; i< count; i++){
            MovingEntity b = new MovingEntity();
            b.posX = posX + Trig.randomNonZero(5);
            b.posY = posY + Trig.randomNonZero(7);
            b.life = Trig.randomBelow(nodeNorth.frameCount);
            b.spriteX = Trig.randomBelow(2);
            b.velY = -Trig.randomInRange(6, 9);
            b.velX = Trig.randomInRange(1, 4);
            // Even-indexed particles have their horizontal span negated, so the spray splits to
            // both sides.
            if(i % 2 == 0) b.velX = -b.velX;
            bullets.add(b);
        }
    }

    private void onSideShootS(){
        if(variant == 0){
            posX = GameCanvas.screenWidth/2 - 60;
        }else{
            posX = GameCanvas.screenWidth/2 + 100;
        }
        posY = 40;
        nodeNorth = new FrameSequence(204, 7, 7);
        turnLimit = 12;
        for(int i = 0; i< 6; i++){
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(30), posY + Trig.randomNonZero(10));
            b.spriteY = Trig.randomInRange(8, 11);
            b.velY = -Trig.randomInRange(5, 7);
            bullets.add(b);
        }
    }

    private void onBarrel(){
        nodeNorth = new FrameSequence(210, 63, 75, 44, 52);
        // Twenty entries, one per turn, since turnLimit is set to the length. The values are 0 for
        // turns 0–1, 1 for 2–4, 2 for 5–14, 1 for 15–16 and 0 for 17–19, a rise, plateau and fall.
        stepOffsets = new int[20];
        stepOffsets[2] = 1;
        stepOffsets[3] = 1;
        stepOffsets[4] = 1;
        stepOffsets[5] = 2;
        stepOffsets[6] = 2;
        stepOffsets[7] = 2;
        stepOffsets[8] = 2;
        stepOffsets[9] = 2;
        stepOffsets[10] = 2;
        stepOffsets[11] = 2;
        stepOffsets[12] = 2;
        stepOffsets[13] = 2;
        stepOffsets[14] = 2;
        stepOffsets[15] = 1;
        stepOffsets[16] = 1;
        turnLimit = stepOffsets.length;
    }

    private void onSummonSkeletonsStart(){
        nodeNorth = new FrameSequence(207, 14, 14);
        nodeEast = new FrameSequence(78, 22, 28);
        turnLimit = 30;
        // Without a target the summon keeps its current position. With one, it sits 6 to the right
        // (variant 0) or left of the target, at mid-body height plus 14.
        if(target != null) {
            if (variant == 0)
                posX = target.x + 6;
            else
                posX = target.x - 6;
            posY = target.y - target.jumpHeight / 2 + 14;
        }
    }

    private void onSummonSkeletons(){
        nodeNorth = new FrameSequence(204, 7, 7);
        turnLimit = 12;
        for(int i = 0; i< 4; i++){
            MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(20), posY + Trig.randomNonZero(10));
            b.spriteY = Trig.randomInRange(8, 11);
            b.velY = -Trig.randomInRange(5, 7);
            bullets.add(b);
        }
    }

    private void onAiming(){
        speedTier = 18;
        // Scales the vector toward the target using speedTier 18. Because speedTier is set first,
        // changing the order would use a stale tier.
        fillScaleInfo(target.x - posX, target.y - posY, null);
        nodeNorth = new FrameSequence(10, 40, 47);
        nodeEast = new FrameSequence(183, 20, 54);
    }

    private void onShoot(){
        if(target != null) {
            // The agent is raised 25 before aiming. The aim point is the target's mid-body (y -
            // height / 2), corrected by the agent's own height relative to the target's
            // jumpHeight.
            posY -= 25;
            speedTier = 16;
            nodeNorth = new FrameSequence(188, 9, 16);
            Particle b = new Particle();
            b = fillParticle(target.x - posX, target.y - target.height / 2 - (posY - target.jumpHeight), b, posX, posY, target.x, target.y - target.height / 2);
            bullets.add(b);
        }else{
            // With no target there is nothing to aim at, so the agent is marked expired instead of
            // spawning a bullet.
            blocked = true;
        }
    }

    private void onCharging(){
        turnLimit = 8;
        // A tickCount of exactly 159 selects the alternate charging sprite. The secondary sprite
        // is the same either way.
        if(tickCount == 159) {
            nodeNorth = new FrameSequence(387, 24, 240);
            nodeEast = new FrameSequence(26, 40, 20);
        } else {
            nodeNorth = new FrameSequence(24, 15, 240);
            nodeEast = new FrameSequence(26, 40, 20);
        }
        GameScene.createEffect((short) 59, 0, posX, posY, facing, anchorEntity);
    }

    private void onBlackSkullPairs(){
        nodeNorth = new FrameSequence(283, 22, 28);
        // At tickCount 140 the secondary sprite is built without the trailing fourth argument used
        // otherwise.
        if(tickCount == 140)
            nodeEast = new FrameSequence(78, 22, 28);
        else
            nodeEast = new FrameSequence(78, 22, 28, 5);
        // The agent itself is jittered before the two bullets are placed, so their small offsets
        // are relative to the moved position.
        posX += Trig.randomNonZero(5);
        posY += Trig.randomNonZero(5);
        MovingEntity b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
        b.life = 0;
        bullets.add(b);
        b = new MovingEntity(posX + Trig.randomNonZero(3), posY + Trig.randomNonZero(3));
        b.life = 1;
        bullets.add(b);
        turnLimit = Trig.randomInRange(8, 20);
    }

    private void onFireSpreadShoot(){
        // Facing 2 gives velocityX 10, any other facing gives -10. The fire lines below extend 12
        // * velocityX, which is 120 units ahead.
        velX = -10;
        if(facing == 2)
            velX = 10;
        if(variant == 1)
            nodeNorth = new FrameSequence(423, 32, 60);
        else
            nodeNorth = new FrameSequence(322, 32, 60);
        speedTier = 1;
        turnLimit = 12;
        // Variant 0 spawns three rows at iy-15, iy and iy+15. Variant 1 spawns four rows at iy-21,
        // -7, +7 and +21. Each row is shifted back 6 per index against the facing direction, and
        // other variants spawn nothing.
        if(variant == 0) {
            for (int i = 0; i < 3; i++) {
                MovingEntity b = new MovingEntity(posX, posY - 15 + (i * 15));
                if(facing == 2){
                    b.posX -= (i * 6);
                }else{
                    b.posX += (i * 6);
                }
                b.spriteY = 12;
                bullets.add(b);
                // The effect line starts 10 units behind the bullet (relative to facing) and 17
                // above it.
                int z = b.posX;
                if(facing == 2){
                    z += 10;
                }else{
                    z -= 10;
                }
                GameScene.createEffectCopy((short) 62, 0, z, b.posY - 17, z + 12 * velX, b.posY - 17, facing, anchorEntity);
            }
        }else if(variant == 1){
            for (int i = 0; i < 4; i++) {
                MovingEntity b = new MovingEntity(posX, posY - 21 + (i * 14));
                if(facing == 2){
                    b.posX -= (i * 6);
                }else{
                    b.posX += (i * 6);
                }
                b.spriteY = 12;
                bullets.add(b);
                int z = b.posX;
                if(facing == 2){
                    z += 10;
                }else{
                    z -= 10;
                }
                GameScene.createEffectCopy((short) 62, 0, z, b.posY - 17, z + 12 * velX, b.posY - 17, facing, anchorEntity);
            }
        }
    }

    private void onDebris(){
        nodeNorth = new FrameSequence(307, 4, 5, 6);
        int count = 20;
        // Low graphics halves the piece count from 20 to 10, and barrelIndex records whichever
        // count was used.
        if(MainCanvas.isLowGraphic()) count /= 2;
        barrelIndex = count;
        for(int i = 0;i<count;i++){
            MovingEntity b = new MovingEntity();
            b.posX = Trig.randomNonZero(15);
            b.posY = 10 - Trig.randomBelow(40);
            b.spriteX = 1 + Trig.randomBelow(3);
            b.velY = -4;
            b.life = Trig.randomBelow(12);
            bullets.add(b);
        }
    }

    private void onOpenBarrel(){
        nodeNorth = new FrameSequence(302, 16);
        nodeEast = new FrameSequence(192, 25, 25);
        nodeSouth = new FrameSequence(303, 49, 25);
        turnLimit = 40;
        // Position is multiplied by 100 to match the velocityX and spanX values set next, which
        // are in the hundreds. Code that reads ix and iy after this must divide back.
        posX *= 100;
        posY *= 100;
        velX = Trig.randomSignedInRange(100, 300);
        spanX = -Trig.randomInRange(600, 700);
        speedTier = 50;
        // Only the ones digit of variant is kept, so for example variant 13 gives mode 3.
        spanX = variant % 10;
    }

    private void onOpenBarrelI(){
        nodeNorth = new FrameSequence(302, 16);
        turnLimit = Trig.randomInRange(10, 16);
        posX *= 100;
        posY *= 100;
        velX = Trig.randomSignedInRange(200, 500);
        spanX = -Trig.randomInRange(400, 600);
        speedTier = 50;
        spanX = variant % 10;
    }

    private void onScregChain(){
        nodeNorth = new FrameSequence(302, 16);
        turnLimit = 40;
        speedTier = 8;
        // Vertical start is the parent's mid-body plus 6. Facing, and the parent's showNames, are
        // set toward whichever side the target is on, with a 10-unit nudge that way.
        posY = anchorEntity.y - anchorEntity.jumpHeight / 2 + 6;
        spanX = variant % 10;
        anchorEntity.frame = 33;
        if(target.x < anchorEntity.x){
            facing = 0;
            anchorEntity.showNames = 0;
            posX -= 10;
        }else{
            facing = 2;
            anchorEntity.showNames = 2;
            posX += 10;
        }
        fillScaleInfo(target.x - posX, target.y - 10 - posY, null);
        // Keeps the ramp array at least one long so the write to index 0 below cannot fail.
        if(turnLimit <= 0)
            turnLimit = 1;
        // grows by 3 up to the middle, then shrinks by 3 without going below 0
        chainRamp = new int[this.turnLimit];
        // With turnLimit 40, j is 20 and the ramp climbs 3, 6, … up to 63 at index 20. It then
        // falls by 3 each turn to 6 at index 39.
        chainRamp[0] = 3;
        int j = turnLimit / 2;
        for(int i = 1; i < chainRamp.length; i++){
            if(i <= j){
                chainRamp[i] = chainRamp[i-1] + 3;
            }else{
                int h = chainRamp[i-1] - 3;
                if(h < 0) h = 0;
                chainRamp[i] = h;
            }
        }
    }

    private void onSlashStart(){
        turnLimit = 7;
        nodeNorth = new FrameSequence(274, 22, 74, 3);
        MovingEntity b = new MovingEntity();
        b.posX = posX;
        b.posY = posY;
        speedTier = 1;
        if(facing == 0) {
            b.velX = -6;
        }else {
            b.velX = 6;
        }
        // Variants 1 and 2 shorten turnLimit to their table lengths (5 and 4). The others keep 7,
        // which matches their seven-entry tables. The bullet's parent always equals the table
        // length.
        if(variant == 1) {
            stepOffsets = new int[]{3, 4, 4, 4, 3};
            turnLimit = 5;
        } else if(variant == 2) {
            stepOffsets = new int[]{3, 4, 4, 3};
            turnLimit = 4;
        }else if(variant == 3){
            stepOffsets = new int[]{0, 4, 2, 6, 2, 4, 0};
            if(facing == 0) {
                b.velX = -8;
            }else {
                b.velX = 8;
            }
        } else if(variant == 4) {
            stepOffsets = new int[]{3, 10, 5, 11, 5, 10, 3};
            if(facing == 0) {
                b.velX = -4;
            }else {
                b.velX = 4;
            }
        } else {
            stepOffsets = new int[]{0, 1, 2, 2, 2, 1, 0};
        }
        b.spriteY = stepOffsets.length;
        bullets.add(b);
    }

    private void onRainStar() {
        turnLimit = 25;
        speedTier = 5;
        for(int i = 0; i < 16; i++) {
            MovingEntity b = new MovingEntity();
            // Positions are scaled by 1000, so the spans computed here share that scale.
            b.posX = posX * 1000;
            b.posY = posY * 1000;
            // i * 225 / 10 uses integer division, giving 0, 22, 45, 67 … 337, so the 16 directions
            // are spaced about 22.5 units apart. Doubling the horizontal span stretches the ring
            // sideways.
            b.velX = 2 * Trig.cos(i * 225 / 10) * speedTier;
            b.velY = 1 * Trig.sin(i * 225 / 10) * speedTier;
            b.ticks = 0;
            bullets.add(b);
        }
    }

    /**
     * Drops the static cache so the next use starts empty. It affects every instance because the
     * field is static.
     */
    public static void clears() {
        cachedTables = null;
    }
}
