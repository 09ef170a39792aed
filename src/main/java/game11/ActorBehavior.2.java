/*
 * Configures one effect instance from its kind code in pathStep and its byte variant. It fills the
 * inherited animation slots sceneTop, sceneLeft, sceneRight and sceneBottom, the step budget
 * maxSteps, the frame pacing speedFactor, and the starting position and velocity. Every case ends
 * in return, so exactly one branch runs per call, and any field a branch leaves alone keeps its
 * earlier value. Many kinds hand off to spawn or layout helpers. Some queue follow-up effects
 * through EffectManager.addEffect or give the target character a new ActionEffect path. Because
 * branches read posX, posY, direction, follower, leader, target, minDistance, maxDistance and
 * variant, those must hold their intended values before setupState runs.
 */
package game11;

/**
 * Final subclass of SteeringBehavior; fields written here but not declared in this class, such as
 * sceneTop, maxSteps and velocityX, are inherited from it.
 */
public final class ActorBehavior extends SteeringBehavior {

    // Frame counters and animation state
    private byte variant = 0;
    /**
     * Child sprites created by this effect start out empty. Cases 11, 95, 111 and 146 add
     * SpriteState entries to this list directly.
     */
    private SpriteList bullets = new SpriteList();
    /**
     * Cases 13 and 20 set this to a random value, so several copies of the same effect do not all
     * begin on the same frame.
     */
    private int frameCounter = 0;
    /**
     * Cases 13, 27, 39, 40, 55, 56 and 175 test this for null before reading it. Cases 149 to 158
     * and 178 read it without a test, so it must be set before those kinds are configured.
     */
    private Character target;
    /**
     * Per-step frame table. Cases 88, 124, 125, 139 and 142 set maxSteps to its length, so the
     * effect lasts exactly one step per entry. Some tables contain -1 entries, as in cases 139 and
     * 152.
     */
    private int[] frameOffsets;
    /**
     * Jagged table used only by case 136: 20 rows, several of them empty and some holding three
     * indices, with maxSteps equal to the row count.
     */
    private int[][] frameTable3;
    /**
     * Ring spawn count, set to 4 or 8 by cases 30, 85, 144 and 145 and passed to spawnRing as the
     * last argument.
     */
    private int burstCount = 0;
    /**
     * Holds the variant value captured by the ring cases before spawnRing runs.
     */
    private int level;
    /**
     * Second spawnRing argument: 10 in cases 30, 85 and 145, and 15 in case 144.
     */
    private int originX;
    /**
     * Third spawnRing argument: 20 in most ring cases, 15 in case 145.
     */
    private int health;

    // Sets up sprites, timing and motion for the current effect type.
    private void setupState() {
        // Offset from the current position to the destination held in minDistance and maxDistance.
        // For example, minDistance 150 with posX 100 gives dx 50. Case 23 uses these values as
        // they are. Cases 13 and 27 recompute them after moving the destination onto the target.
        int dx = minDistance - posX, dy = maxDistance - posY;
        // Kind codes without a case, such as 43, 67, 94 and 165, match nothing and leave every
        // field unchanged.
        switch (pathStep) {
            // Pattern shared by many simple kinds: one animation, a speedFactor and a fixed
            // maxSteps budget.
            case 0:
                speedFactor = 2; maxSteps = 6;
                sceneTop = new Animation(3, 30, 50); return;
            case 1:
                speedFactor = 1; maxSteps = 4;
                sceneTop = new Animation(6, 38, 38); return;
            case 2:
                sceneTop = new Animation(195, 40, 27, 40, 27); sceneLeft = new Animation(32, 45, 45, 34, 34);
                maxSteps = 5; return;
            case 3:
                sceneTop = new Animation(18, 20, 21); speedFactor = 1; maxSteps = 4; return;
            case 4:
                sceneTop = new Animation(19, 50, 54, 35, 38);
                // A positive variant swaps in a different animation and queues a kind-47 effect
                // whose variant is one lower. Variant 2, for example, queues that effect with
                // variant 1.
                if (variant > 0) { sceneTop = new Animation(107, 50, 54, 38, 41); EffectManager.addEffect((short) 47, (byte)(variant - 1), posX, posY, direction, follower); }
                speedFactor = 1; maxSteps = 5; return;
            case 5:
                sceneTop = new Animation(21, 20, 21); speedFactor = 1; maxSteps = 4; return;
            case 6:
                unitScale = 100; sceneTop = new Animation(298, 24, 24, 6);
                // Layers build up with the variant: 1 adds sceneLeft, 2 also replaces sceneTop,
                // and 3 also adds sceneRight.
                if (variant == 1 || variant == 2 || variant == 3) {
                    if (variant == 2 || variant == 3) sceneTop = new Animation(299, 26, 26, 2);
                    sceneLeft = new Animation(27, 24, 24);
                    if (variant == 3) sceneRight = new Animation(326, 26, 26, 3);
                }
                if (follower != null) styleIndex = follower.hairStyle;
                speedFactor = 1; maxSteps = MathUtil.randomRange(12, 20);
                posX *= 100; posY *= 100; randomizeVelocity(); return;
            case 7:
                leader = follower; sceneTop = new Animation(12, 15, 15); unitScale = 24;
                maxSteps = 20; posY -= 6;
                // Direction 0 shifts the effect 20 units toward smaller x; any other direction
                // shifts it 20 units toward larger x.
                if (direction == 0) posX -= 20; else posX += 20;
                posY = leader.posY - leader.height / 2; return;
            case 8:
                sceneTop = new Animation(30, 38, 38); speedFactor = 2; maxSteps = 6; return;
            case 9:
                sceneTop = new Animation(34, 62, 64, 45, 46); speedFactor = 2; maxSteps = 6; return;
            case 10:
                sceneTop = new Animation(15 + MathUtil.random(3), 55, 55, 40, 40); speedFactor = 2; maxSteps = 6; return;
            case 11:
                // Shifting the random value left by one doubles it, so the overwritten variant is
                // 14 plus an even offset. From here on the variant serves as the animation id for
                // the child sprite.
                variant = (byte)(14 + (MathUtil.random(2) << 1));
                SpriteState hp = new SpriteState(); hp.x = posX; hp.y = posY; hp.maxHitPoints = 6;
                // Only id 14 gets the three-argument animation; other ids also pass the two
                // trailing size values.
                if (variant == 14) hp.sprite = new Animation(variant, 55, 55);
                else hp.sprite = new Animation(variant, 55, 55, 40, 40);
                // The child sprite is added to bullets before the kind-93 effect is queued.
                bullets.add(hp); speedFactor = 2; maxSteps = 6;
                EffectManager.addEffect((short) 93, 0, posX, posY, direction, follower); return;
            case 12:
                sceneTop = new Animation(36, 28, 28);
                if (variant == 1) { sceneTop = new Animation(106, 28, 28); EffectManager.addEffect((short) 36, 0, posX, posY, direction, follower); }
                speedFactor = 2; maxSteps = 6; return;
            case 13:
                if (target != null) { minDistance = target.posX; maxDistance = target.posY - target.height / 2; }
                dx = minDistance - posX; dy = maxDistance - posY;
                // Variants 3 to 5 get the larger layer set. Variants 1 and 2 add sceneLeft, and
                // for variant 2 also sceneRight, under a common sceneTop.
                if (variant == 3 || variant == 4 || variant == 5) {
                    sceneLeft = new Animation(69, 14, 48); sceneRight = new Animation(27, 24, 32);
                    sceneTop = new Animation(275, 35, 25);
                    if (variant == 4 || variant == 5) sceneTop = new Animation(318, 35, 25);
                    if (variant == 5) sceneLeft = new Animation(410, 3);
                } else {
                    if (variant == 1 || variant == 2) {
                        sceneLeft = new Animation(69, 14, 48);
                        if (variant == 2) sceneRight = new Animation(27, 24, 32);
                    }
                    sceneTop = new Animation(44, 25, 15);
                }
                // computeSize receives the refreshed offset and works with unitScale 12. The
                // random start frame uses sceneTop, which must already be assigned by the branch
                // above.
                speedFactor = 1; unitScale = 12; computeSize(dx, dy, null);
                frameCounter = MathUtil.random(sceneTop.frameCount); return;
            case 14:
                sceneTop = new Animation(42, 53, 48); velocityY = 4; maxSteps = 4; speedFactor = 2; return;
            case 15:
                leader = follower; maxSteps = 15; return;
            case 16:
                maxSteps = 3;
                if (variant < 0) sceneTop = new Animation(301, 80, 32, 3);
                else sceneTop = new Animation(300, 80, 25, 3);
                if (follower != null) styleIndex = follower.hairStyle;
                // The horizontal speed defaults to -4 and flips to +4 for direction 2. Cases 72,
                // 132 and 135 use the same sign rule, while case 114 flips on direction 0 instead.
                speedFactor = 2; velocityX = -4;
                if (direction == 2) velocityX = 4; return;
            case 17:
                // The lifetime comes straight from the variant, so variant 5 gives 5 steps.
                // Setting hitCount to -1 here and in many other cases marks the effect the same
                // way.
                sceneTop = new Animation(39, 53, 28); maxSteps = variant; hitCount = -1; return;
            case 18:
                sceneTop = new Animation(33, 62, 42, 40, 27); maxSteps = 10; speedFactor = 2; velocityY = -2; return;
            case 19:
                // Variants other than 0 and 1 skip both assignments, so the animation slots keep
                // whatever they held before.
                if (variant == 0) { sceneTop = new Animation(14, 55, 55); sceneLeft = new Animation(15, 55, 55, 40, 40); }
                else if (variant == 1) { sceneTop = new Animation(16, 55, 55, 40, 40); sceneLeft = new Animation(17, 55, 55, 40, 40); }
                maxSteps = 8; speedFactor = 2; return;
            case 20:
                sceneTop = new Animation(49, 70, 70, 50, 50); speedFactor = 2; maxSteps = 6;
                frameCounter = MathUtil.random(8); return;
            case 21:
                // Kinds 21 to 24 delegate entirely to helpers and set nothing else here.
                resetPlayer(); return;
            case 22:
                configureSpeeds(); return;
            case 23:
                unitScale = 14; initAppearance(); computeSize(dx, dy, null); return;
            case 24:
                initPosition(); return;
            case 25:
                if (variant == 4) { sceneTop = new Animation(281, 29, 50); }
                else {
                    sceneTop = new Animation(68, 28, 44);
                    if (variant == 1 || variant == 2 || variant == 3) {
                        sceneLeft = new Animation(69, 14, 48);
                        if (variant == 2 || variant == 3) sceneRight = new Animation(27, 24, 32);
                    }
                }
                // gridHeight sits 5 units to the side opposite the default. With posX 100 it is
                // 95, or 105 for direction 0.
                gridHeight = posX - 5;
                if (direction == 0) gridHeight = posX + 5;
                speedFactor = 2; maxSteps = 6;
                // Variant 3 shortens the life from 6 steps to 4.
                if (variant == 3) maxSteps = 4; return;
            case 26:
                if (variant == 2) sceneTop = new Animation(278, 70, 70);
                else if (variant == 3) sceneTop = new Animation(279, 70, 70);
                else if (variant == 4) sceneTop = new Animation(420, 70, 70);
                else sceneTop = new Animation(70, 52, 60, 36, 41);
                // Default frame table for this kind; variant 1 replaces both the table and the
                // step budget on the next line.
                speedFactor = 1; maxSteps = 6; frameOffsets = new int[] {0, 1, 2, 0, 3};
                if (variant == 1) { maxSteps = 4; frameOffsets = new int[] {0, 2, 0}; } return;
            case 27:
                // Unlike case 13, this aims at the target's base posY rather than its mid-height,
                // then recomputes the offset for computeSize.
                if (target != null) { minDistance = target.posX; maxDistance = target.posY; }
                dx = minDistance - posX; dy = maxDistance - posY;
                sceneTop = new Animation(72, 32, 60); sceneLeft = new Animation(27, 24, 32);
                speedFactor = 2; unitScale = 12; computeSize(dx, dy, null); return;
            case 28:
                speedFactor = 1; sceneTop = new Animation(9, 63, 21); maxSteps = 24;
                velocityY = -3;
                // When a leader exists, the start point snaps to the leader's mid-height before
                // the kind-50 effect is queued, so that effect uses the snapped position.
                if (leader != null) { posX = leader.posX; posY = leader.posY - leader.height / 2; }
                EffectManager.addEffect((short) 50, 0, posX, posY, direction, follower); return;
            case 29:
                // The start position is saved in gridHeight and stepX before any movement.
                gridHeight = posX; stepX = posY; maxSteps = 20;
                sceneTop = new Animation(74, 60, 74); sceneLeft = new Animation(75, 82, 25);
                sceneRight = new Animation(18, 20, 21); return;
            case 30:
                // The variant is saved in level, and positions are kept in thousandths in
                // gridHeight and stepX. posX 12 becomes 12000. spawnRing then gets (5, 10, 20, 0,
                // 4) from the fields set on the next line.
                level = variant; gridHeight = posX * 1000; stepX = posY * 1000; maxSteps = MathUtil.randomRange(4, 6);
                unitScale = 5; originX = 10; health = 20; burstCount = 4;
                spawnRing(unitScale, originX, health, 0, burstCount); return;
            case 31:
                spawnRain(); return;
            case 32:
                spawnSingleShot(); return;
            case 33:
                maxSteps = 8; leader = follower; return;
            case 34:
                sceneTop = new Animation(104, 30, 30); speedFactor = 2; maxSteps = 6; return;
            case 35:
                sceneTop = new Animation(89, 28, 44); speedFactor = 2; maxSteps = 6; return;
            case 36:
                if (variant == 1) sceneTop = new Animation(283, 22, 28); else sceneTop = new Animation(78, 22, 28);
                // Random sideways drift with a fixed upward speed of -3 and a random lifetime
                // between 7 and 12 steps.
                velocityX = MathUtil.randomSigned(2); velocityY = -3; maxSteps = MathUtil.randomRange(7, 12); return;
            case 37:
                // Like case 29, the origin is stored in gridHeight and stepX. Variant 1 chooses a
                // two-layer variant of sceneLeft plus a sceneRight.
                gridHeight = posX; stepX = posY; maxSteps = 20;
                sceneTop = new Animation(69, 14, 48);
                if (variant == 1) { sceneLeft = new Animation(103, 35, 19, 35, 19); sceneRight = new Animation(18, 20, 21); }
                else sceneLeft = new Animation(102, 35, 19); return;
            case 38:
                maxSteps = 5;
                if (variant == 1) sceneTop = new Animation(104, 30, 30);
                else if (variant == 2) sceneTop = new Animation(243, 36, 36);
                else if (variant == 3) sceneTop = new Animation(82, 30, 30);
                else sceneTop = new Animation(82, 30, 30); return;
            case 39:
                maxSteps = 8;
                // Places the effect 20 units above the target's head, using the target's posY
                // minus its height.
                if (target != null) { posX = target.posX; posY = target.posY - target.height - 20; }
                if (variant == 3) sceneTop = new Animation(25, 80, 40);
                else if (variant == 2) sceneTop = new Animation(328, 38, 27);
                else sceneTop = new Animation(95, 32, 27); return;
            case 40:
                maxSteps = 6;
                if (target != null) { posX = target.posX; posY = target.posY - target.height - 20; }
                if (variant == 2) { sceneTop = new Animation(328, 38, 27); sceneLeft = new Animation(329, 56, 31); }
                else { sceneTop = new Animation(95, 32, 27); sceneLeft = new Animation(97, 56, 31); }
                // sceneRight is the same for both variants; only the top and left layers depend on
                // the variant.
                sceneRight = new Animation(96, 28, 79, 1); return;
            case 41:
                maxSteps = 4; sceneTop = new Animation(93, 64, 48, 41, 31); return;
            case 42:
                maxSteps = 4; sceneTop = new Animation(98, 78, 70, 56, 50); return;
            case 44:
                maxSteps = 9; leader = follower; return;
            case 45:
                hitCount = -1; sceneTop = new Animation(168, 112, 69, 89, 55); maxSteps = 8; speedFactor = 2; return;
            case 46:
            // Kind codes 46 and 159 share the same helper.
            case 159: spawnAround(); return;
            case 47: spawnPairs(); return;
            case 48: spawnWave(); return;
            case 49: aimAtTarget(); return;
            case 50:
                spawnCluster(); return;
            case 51:
                leader = follower; maxSteps = 16;
                if (direction == 0) posX -= 20; else posX += 20;
                // As in case 7, leader is taken from follower and must be non-null, because its
                // posY and height are read here.
                posY = leader.posY - leader.height / 2;
                sceneLeft = new Animation(23, 24, 24); sceneTop = new Animation(27, 24, 24); return;
            case 52:
                sceneTop = new Animation(118, 62, 64, 47, 48); maxSteps = 8; speedFactor = 2;
                EffectManager.addEffect((short) 63, 0, posX, posY, direction, follower); return;
            case 53:
                sceneTop = new Animation(121, 32, 32); maxSteps = 12; speedFactor = 2; return;
            case 54: spawnOrbit(); return;
            case 55:
                sceneTop = new Animation(100, 15, 20); maxSteps = 10; speedFactor = 2;
                if (target != null) { posX = target.posX; posY = target.posY; } return;
            case 56:
                sceneTop = new Animation(8, 40, 47, 40, 47); maxSteps = 4;
                // Hides the target unless it is in state 4.
                if (target != null && target.state != 4) target.hidden = true; return;
            case 57:
                sceneTop = new Animation(107, 50, 54, 38, 41); maxSteps = 10; speedFactor = 2; return;
            case 58:
                sceneTop = new Animation(138, 62, 64, 47, 48); maxSteps = 8; speedFactor = 2;
                EffectManager.addEffect((short) 63, 0, posX, posY, direction, follower); return;
            case 59:
                spawnVolley(); return;
            case 60:
                spawnScatter(); return;
            case 61:
                speedFactor = 1; maxSteps = 4; sceneTop = new Animation(143, 38, 38); return;
            case 62:
                hitCount = -1;
                // The current map level selects which of two animations is used.
                if (MapRegion.currentLevel == 2) sceneTop = new Animation(154, 20, 15); else sceneTop = new Animation(151, 20, 15);
                // The lifetime grows with horizontal distance. A gap of 85 gives 85 / 10 = 8, plus
                // 20 = 28, and the next line bumps even results by one to 29.
                maxSteps = (MathUtil.abs(minDistance - posX) / 10) + 20;
                if (maxSteps % 2 == 0) maxSteps++; velocityX = 10;
                // The speed sign points toward minDistance: -10 when the destination lies at
                // smaller x.
                if (minDistance < posX) velocityX = -10; return;
            case 63:
                hitCount = -1;
                // Variants up to 2 get a random tickCounter; higher variants use the variant
                // itself.
                if (variant <= 2) { tickCounter = MathUtil.random(3); }
                else tickCounter = variant;
                sceneTop = new Animation(245, 25, 21, 3); maxSteps = MathUtil.randomRange(30, 50); return;
            case 64:
                if (variant == 1) sceneTop = new Animation(279, 70, 70);
                else if (variant == 2) sceneTop = new Animation(420, 70, 70);
                else sceneTop = new Animation(169, 52, 60, 40, 46);
                speedFactor = 1; maxSteps = 4; return;
            case 65:
                sceneTop = new Animation(171, 153, 84, 100, 54); speedFactor = 2; maxSteps = 8; hitCount = -1; return;
            case 66:
                hitCount = -1; sceneTop = new Animation(226, 13, 11, 3); maxSteps = MathUtil.randomRange(15, 20); return;
            case 68:
                sceneTop = new Animation(177, 48, 56, 40, 47); maxSteps = 8; speedFactor = 2;
                EffectManager.addEffect((short) 59, 0, posX, posY - 10, direction, follower); return;
            case 69:
                // Records the frame time in startTime and sets frameIndex to 3000 after the burst
                // is spawned.
                startTime = MainCanvas.lastFrameMillis; spawnBurst(2); frameIndex = 3000; return;
            case 70:
                maxSteps = 40; spawnBurst(5); return;
            case 71:
                sceneTop = new Animation(190, 30, 30); maxSteps = 6; speedFactor = 2; return;
            case 72:
                maxSteps = 3; sceneTop = new Animation(191, 60, 17); speedFactor = 2; velocityX = -3;
                if (direction == 2) velocityX = 3; return;
            case 73:
                // Steps needed to cover the horizontal gap at 2 units per step. A gap of 9 gives 9
                // / 2 = 4, plus 1 = 5. The extra step keeps the count at least 1 when the gap is
                // zero.
                unitScale = 2; maxSteps = (MathUtil.abs(minDistance - posX) / unitScale) + 1; return;
            case 74:
                // Same step count as case 73, with hitCount also set to -1.
                unitScale = 2; maxSteps = (MathUtil.abs(minDistance - posX) / unitScale) + 1; hitCount = -1; return;
            case 75:
                unitScale = 5; sceneTop = new Animation(192, 25, 25);
                sceneLeft = new Animation(51, 9, 9); sceneRight = new Animation(52, 5, 5);
                // Cases 75 and 78 build the same layers and differ only in unitScale, 5 against 8,
                // which computeSize uses with the raw offset.
                computeSize(minDistance - posX, maxDistance - posY, null); return;
            case 76: spawnBlocks(); return;
            case 77: speedFactor = 2; sceneTop = new Animation(85, 34, 34, 28, 28); maxSteps = 12; return;
            case 78:
                unitScale = 8; sceneTop = new Animation(192, 25, 25);
                sceneLeft = new Animation(51, 9, 9); sceneRight = new Animation(52, 5, 5);
                computeSize(minDistance - posX, maxDistance - posY, null); return;
            case 79:
                // The image is loaded on first use and cached in the static
                // InterfaceDrawer.cachedFontN. Later kind-79 effects share that one Animation
                // instead of loading it again.
                if (InterfaceDrawer.cachedFontN == null) {
                    InterfaceDrawer.cachedFontN = new Animation(TileSheet.loadScaled("/interface/levelup.png"), 115, 35);
                }
                sceneTop = InterfaceDrawer.cachedFontN; velocityY = -3;
                // Odd variants rise at -2 instead of -3. tickCounter keeps the variant.
                if (variant % 2 == 1) velocityY = -2; maxSteps = 18; tickCounter = variant; return;
            case 80: sceneTop = new Animation(11, 40, 50); maxSteps = 4; speedFactor = 2; return;
            case 81: sceneTop = new Animation(106, 28, 28); maxSteps = 6; speedFactor = 2; return;
            case 82: sceneTop = new Animation(198, 40, 40); sceneLeft = new Animation(85, 34, 34, 28, 28); maxSteps = 6; speedFactor = 2; return;
            case 83:
                spawnTriple(); return;
            case 84:
                spawnQuad(); return;
            case 85:
                level = variant; gridHeight = posX * 1000; stepX = posY * 1000; maxSteps = MathUtil.randomRange(4, 6);
                unitScale = 5; originX = 10; health = 20; burstCount = 4;
                // Same setup as case 30, except the fourth spawnRing argument is 10 and two
                // animation layers are added afterwards.
                spawnRing(unitScale, originX, health, 10, burstCount);
                sceneTop = new Animation(51, 9, 9); sceneLeft = new Animation(52, 5, 5); return;
            case 86:
                speedFactor = 2; maxSteps = 6; sceneTop = new Animation(84, 64, 40); return;
            case 87:
                unitScale = 100; sceneTop = new Animation(80, 30, 15); speedFactor = 2; maxSteps = MathUtil.randomRange(6, 12);
                // Uses the same hundredths scaling as case 6, with a different animation and a
                // lifetime between 6 and 12 steps.
                posX *= 100; posY *= 100; randomizeVelocity(); return;
            case 88:
                sceneTop = new Animation(46, 70, 100, 49, 70);
                // There are 21 entries, so the effect lives 21 steps and holds each frame for the
                // number of times it repeats. A kind-17 effect with a random value between 20 and
                // 30 is queued.
                frameOffsets = new int[] { 0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4 };
                maxSteps = frameOffsets.length; EffectManager.addEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, direction, follower); return;
            case 89:
                sceneTop = new Animation(34, 62, 64, 45, 46); maxSteps = 6; speedFactor = 2; return;
            case 90:
                if (variant == 1) sceneTop = new Animation(195, 40, 27, 40, 27);
                else sceneTop = new Animation(26, 40, 20);
                speedFactor = 2; maxSteps = 4; return;
            case 91: maxSteps = 4; frameOffsets = new int[] { 4, 3, 2, 0 }; sceneTop = new Animation(121, 32, 32); return;
            case 92: maxSteps = 4; frameOffsets = new int[] { 4, 4, 5, 5 }; sceneTop = new Animation(85, 34, 34, 28, 28); return;
            case 93:
                spawnShots(); return;
            case 95:
                // Spawns between 5 and 8 loose particles around the origin. Each stores its start
                // y in tileY and gets a random upward speed.
                int count = MathUtil.randomRange(5, 8);
                for (int i = 0; i < count; i++) {
                    SpriteState sprite = new SpriteState(MathUtil.randomSigned(20), MathUtil.random(10));
                    sprite.tileY = sprite.y; sprite.velocityY = -MathUtil.randomRange(2, 4); bullets.add(sprite);
                } return;
            case 96:
                spawnEffectRow(); return;
            case 97:
                spawnDebris(); return;
            case 98:
                sceneTop = new Animation(92, 64, 126, 45, 89, 1);
                sceneLeft = new Animation(99, 32, 32); maxSteps = 16; return;
            case 99:
                sceneTop = new Animation(201, 64, 50, 45, 35);
                sceneLeft = new Animation(202, 40, 92, 30, 69, 1);
                sceneRight = new Animation(99, 32, 32); maxSteps = 12; return;
            case 100:
                sceneTop = new Animation(144, 37, 55); speedFactor = 3; maxSteps = 6; return;
            case 101: spawnNearVolley(); return;
            case 102: aimAtTarget2(); return;
            case 103: shootAtTarget(); return;
            case 104: playEffect(); return;
            case 105: spawnPair(); return;
            case 106: maxSteps = 10; sceneTop = new Animation(101, 40, 47); return;
            case 107: spawnVolley(); return;
            case 108:
                // In low-graphics mode the effect is flagged finished, and the rest of the branch
                // still runs.
                if (MainCanvas.isLowGraphic()) finished = true;
                spawnSpread(); return;
            case 109:
                if (MainCanvas.isLowGraphic()) finished = true;
                // The lifetime equals the frame count times speedFactor. A 5-frame animation would
                // give 10 steps. It must be set after sceneTop is assigned.
                sceneTop = new Animation(223, 19, 15); speedFactor = 2; maxSteps = sceneTop.frameCount * speedFactor;
                posY -= sceneTop.frameHeight;
                // The origin is lifted by one frame height, and for direction 2 it is shifted left
                // by one frame width.
                if (direction == 2) posX -= sceneTop.frameWidth; return;
            case 110:
            case 115:
                if (MainCanvas.isLowGraphic()) finished = true;
                spawnVolley(); return;
            case 111:
                maxSteps = 60; sceneTop = new Animation(238, 30, 73);
                // sceneLeft must be assigned before the loop, because each particle's damage field
                // stores a random frame index drawn from its frameCount.
                sceneLeft = new Animation(67, 3, 25, 1);
                sceneRight = new Animation(239, 38, 22, 38, 22);
                for (int i = 0; i < 3; i++) {
                    SpriteState sprite = new SpriteState(MathUtil.randomSigned(20), -5 + MathUtil.random(10));
                    sprite.velocityY = -MathUtil.randomRange(12, 20); sprite.damage = MathUtil.random(sceneLeft.frameCount);
                    bullets.add(sprite);
                } return;
            case 112:
                hitCount = -1; sceneTop = new Animation(246, 49, 21, 35, 15, 4); maxSteps = 40; return;
            case 113:
                sceneTop = new Animation(252, 62, 64, 40, 41); sceneLeft = new Animation(174, 40, 40, 4);
                // Variant 2 widens unitScale from 12 to 14. heading starts at a random value below
                // 90.
                unitScale = 12; if (variant == 2) unitScale = 14; maxSteps = 10; heading = MathUtil.random(90); return;
            case 114:
                velocityX = 3; if (direction == 0) velocityX = -3;
                sceneTop = new Animation(259, 30, 14); maxSteps = 4; speedFactor = 2; return;
            case 116:
                if (variant == 1) hitCount = -1; sceneTop = new Animation(268, 24, 32);
                maxSteps = 20; return;
            case 117:
                hitCount = -1; sceneTop = new Animation(269, 24, 10);
                if (MathUtil.random(3) == 0) { tickCounter = 1; }
                maxSteps = MathUtil.randomRange(16, 30); return;
            case 118: sceneTop = new Animation(144, 37, 55); speedFactor = 3; maxSteps = 6; return;
            case 119: spawnShape(); return;
            case 120: spawnHalo(); return;
            case 121:
                frameOffsets = new int[] { -1448732, -659216, -198408, -1, -1 };
                // This kind sets only a five-entry table and a 16-step life; no animation is
                // assigned here.
                maxSteps = 16; return;
            case 122: maxSteps = 10; speedFactor = 2; sceneTop = new Animation(289, 60, 60, 3); return;
            case 123: maxSteps = 8; speedFactor = 2; sceneTop = new Animation(290, 60, 60, 4);
                // Variants above 3 are clamped to 3.
                if (variant > 3) variant = 3; return;
            case 124:
                sceneTop = new Animation(246, 49, 21, 4);
                // There are 28 entries: a short lead-in, a long hold on frame 5, then a lead-out.
                frameOffsets = new int[] { 3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3 };
                maxSteps = frameOffsets.length; hitCount = -1; return;
            case 125:
                // There are 18 entries that ramp up to frame 4, hold it, and ramp back down
                // symmetrically.
                frameOffsets = new int[] { 0, 1, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 2, 1, 0 };
                maxSteps = frameOffsets.length; sceneTop = new Animation(294, 57, 57, 3); return;
            case 126:
                spawnLargeAttack(); return;
            case 127: initChase(); return;
            case 128: initMediumAttack(); return;
            // Kinds 129 and 166 configure nothing.
            case 129: return;
            case 130:
                spawnDebris2(); return;
            case 131:
                sceneTop = new Animation(306, 38, 22, 3); return;
            case 132:
                sceneTop = new Animation(309, 78, 70, 4);
                // Variant 0 is a short, slow push of 4 steps at speed 6. Other variants give 16
                // steps at speed 16. The sign follows direction as in case 16.
                if (variant == 0) { maxSteps = 4; speedFactor = 1; velocityX = -6; if (direction == 2) velocityX = 6; }
                else { maxSteps = 16; speedFactor = 1; velocityX = -16; if (direction == 2) velocityX = 16; } return;
            case 133:
                if (variant == 1) sceneTop = new Animation(314, 96, 39);
                else sceneTop = new Animation(312, 121, 77);
                maxSteps = 30; hitCount = -1; return;
            case 134:
                sceneTop = new Animation(314, 96, 39); sceneLeft = new Animation(315, 77, 54, 3);
                maxSteps = 30; hitCount = -1; return;
            case 135:
                sceneTop = new Animation(320, 62, 44); maxSteps = 4; speedFactor = 2; velocityX = -20;
                if (direction == 2) velocityX = 20; return;
            case 136:
                sceneTop = new Animation(321, 52, 70, 3); speedFactor = 1;
                // There are 20 rows, with empty rows between groups, and maxSteps equals the row
                // count.
                frameTable3 = new int[][] {{0},{3},{},{},{},{1},{4},{},{},{},{2},{5},{},{3,2,1},{0,2,4},{3,5,4},{},{3,2,1},{0,2,4},{3,5,4}};
                maxSteps = frameTable3.length; return;
            case 137: spawnFragments(); return;
            case 138: maxSteps = 5; sceneTop = new Animation(243, 36, 36, 4); return;
            case 139:
                if (variant == 1) sceneTop = new Animation(407, 52, 199, 1);
                else sceneTop = new Animation(327, 38, 198, 1);
                // Variant 1 also gets a longer, 10-entry table than the 9-entry default.
                if (variant == 1) frameOffsets = new int[] { 0, 0, -1, 1, -1, 0, 0, -1, 1, 1 };
                else frameOffsets = new int[] { 0, 0, -1, 1, -1, 2, 2, -1, 3 };
                maxSteps = frameOffsets.length; return;
            case 140:
            case 167: spawnPairs2(); return;
            case 141:
                // The variant is copied into sPos and passed to the Animation constructor together
                // with a byte value of 2.
                sPos = variant; sceneTop = new Animation(335, 80, 80, (byte) 2, sPos);
                maxSteps = 8; speedFactor = 2; return;
            case 142:
                sceneTop = new Animation(46, 70, 100, 49, 70);
                if (variant == 1) frameOffsets = new int[] { 0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4 };
                else frameOffsets = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4 };
                maxSteps = frameOffsets.length; EffectManager.addEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, direction, follower); return;
            case 143:
                // Only variants 0 to 11 have an animation. Any other value finishes the effect at
                // once and leaves its fields unchanged. Variant 4, for example, maps to animation
                // id 342.
                if (variant < 0 || variant > 11) { finished = true; return; }
                sceneTop = new Animation(338 + variant, 1); maxSteps = 30;
                // The upward launch speed of -9 is varied by a random signed amount.
                velocityY = -9 + MathUtil.randomSigned(3); return;
            case 144:
                level = variant; hitCount = -1; gridHeight = posX * 1000; stepX = posY * 1000;
                // This is the larger ring: unitScale 7, originX 15, health 20 and 8 spawns, with
                // hitCount -1.
                maxSteps = MathUtil.randomRange(4, 6); unitScale = 7; originX = 15; health = 20; burstCount = 8;
                spawnRing(unitScale, originX, health, 0, burstCount); return;
            case 145:
                level = variant; hitCount = -1; gridHeight = posX * 1000; stepX = posY * 1000;
                // Same as case 30 except that health is 15 and hitCount is -1.
                maxSteps = MathUtil.randomRange(4, 6); unitScale = 5; originX = 10; health = 15; burstCount = 4;
                spawnRing(unitScale, originX, health, 0, burstCount); return;
            case 146:
                sceneTop = new Animation(85, 34, 34, 28, 28);
                // The first ring uses angle arguments 30, 150, 210 and 330. Starting at 30, it
                // adds 120 after i=0, 60 after i=1 and 120 after i=2. Its speed factor is 7, and
                // positions are in thousandths.
                for (int i = 0, a = 30; i < 4; i++) {
                    SpriteState sprite = new SpriteState(posX * 1000, posY * 1000);
                    sprite.velocityX = MathUtil.cos(a) * 7;
                    sprite.velocityY = MathUtil.sin(a) * 7; bullets.add(sprite);
                    if (i == 0 || i == 2) a += 120; else a += 60;
                }
                // The second ring uses evenly spaced angles 0, 90, 180 and 270 at the faster speed
                // factor 12.
                for (int i = 0, a = 0; i < 4; i++) {
                    SpriteState sprite = new SpriteState(posX * 1000, posY * 1000);
                    sprite.velocityX = MathUtil.cos(a) * 12;
                    sprite.velocityY = MathUtil.sin(a) * 12; bullets.add(sprite); a += 90;
                }
                maxSteps = 10; return;
            case 147: spawnBlocks2(); return;
            case 148: sceneTop = new Animation(312, 121, 77); maxSteps = 20; hitCount = -1; return;
            case 149: sceneTop = new Animation(327, 38, 198, 1); maxSteps = 4; speedFactor = 1;
                // Kinds 149 to 152 align vertically with the target at different heights: base,
                // head, mid-height, or 4 below the base.
                posY = target.posY; return;
            case 150: sceneTop = new Animation(367, 35, 14); maxSteps = 1000; speedFactor = 2;
                posY = target.posY - target.height; return;
            case 151: sceneTop = new Animation(87, 35, 35, 5); maxSteps = 5; speedFactor = 1;
                posY = target.posY - target.height / 2; return;
            case 152: sceneTop = new Animation(368, 56, 92); maxSteps = 1000;
                frameOffsets = new int[] { -1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1 };
                posY = target.posY + 4; return;
            case 153:
                sceneTop = new Animation(369, 37, 59); sceneLeft = new Animation(370, 14, 16);
                // Takes control of the target: it puts it in state 2 and replaces its path with an
                // ActionEffect built from Action(9999, 256). The effect then sits 3 units to the
                // side the target faces.
                sceneRight = new Animation(221, 5, 5, 4); maxSteps = 250; target.state = 2;
                Action a153 = new Action((short) 9999, (short) 256); target.path = new ActionEffect(a153, target, null);
                posX = target.posX + 3; if (target.direction == 0) posX = target.posX - 3; return;
            // Kinds 154 and 155 share layoutRing.
            case 154: case 155: layoutRing(); return;
            case 156:
                sceneTop = new Animation(381, 64, 35); velocityY = -6;
                // stepX is reset to 0, and the 1000-step budget effectively serves as a long
                // lifetime.
                posY = target.posY - target.height; stepX = 0; maxSteps = 1000; return;
            case 157:
                sceneTop = new Animation(382, 58, 80, 3); velocityX = MathUtil.random(3);
                if (direction == 0) velocityX = -velocityX;
                // Lifts the effect by twice the frame tick's last digit, so the lift ranges from 0
                // to 18. A frameTick of 37 gives 7 × 2 = 14.
                posY -= (MainCanvas.frameTick % 10) << 1; maxSteps = 15; stepCount = MathUtil.random(4);
                hitCount = -1; return;
            case 158:
                // The direction is copied from the target first, because the placement below
                // branches on it.
                direction = (byte) target.direction;
                sceneTop = new Animation(385, 15, 27); sceneLeft = new Animation(386, 12, 22);
                sceneRight = new Animation(221, 5, 5, 4); sceneBottom = new Animation(18, 20, 21);
                maxSteps = 130; target.state = 2;
                Action a158 = new Action((short) 9999, (short) 257);
                posY -= 15; target.path = new ActionEffect(a158, target, null);
                // The effect sits 25 units in front of the target, and gridHeight sits 14 units
                // back toward the target. moveCounter is +1, or -1 for direction 2.
                posX = target.posX + 25; gridHeight = posX - 14;
                if (direction == 0) { posX = target.posX - 25; gridHeight = posX + 14; }
                stepX = posY; moveCounter = 1;
                if (direction == 2) moveCounter = -1; return;
            case 160: spawnVolley2(); return;
            case 161: spawnWave2(); return;
            case 162: spawnMixedWave(); return;
            case 163:
                sceneTop = new Animation(392, 101, 44); hitCount = -1;
                // Origin for this kind: gridHeight is posX and stepX is 24 below posY. startTime
                // is taken from the current frame.
                maxSteps = 190; gridHeight = posX; stepX = posY + 24;
                startTime = MainCanvas.lastFrameMillis; return;
            // hitCount is set after spawnRing2 returns, so it overrides any value the helper set.
            case 164: spawnRing2(); hitCount = -1; return;
            case 166: return;
            case 168: spawnTypedWave(); return;
            case 169: chooseSprite(); return;
            case 170:
                sceneTop = new Animation(414, 8); maxSteps = 16; hitCount = -1; return;
            case 171:
                sceneTop = new Animation(408, 4); maxSteps = 8; speedFactor = 2; return;
            case 172:
                sceneTop = new Animation(402, 4); maxSteps = 12; return;
            case 173:
                sceneTop = new Animation(403, 2); maxSteps = 4; return;
            case 174:
                sceneTop = new Animation(411, 3); maxSteps = 12; return;
            case 175:
                maxSteps = 15;
                if (target != null) { posX = target.posX; posY = target.posY - target.height - 20; }
                sceneTop = new Animation(25, 80, 40);
                sceneLeft = new Animation(329, 56, 31); sceneRight = new Animation(238, 30, 73);
                // Four layers are set, and the position is pinned 20 above the target's head when
                // a target exists.
                sceneBottom = new Animation(195, 2); return;
            case 176:
                sceneTop = new Animation(71, 5); maxSteps = 5; return;
            case 177:
                // Variants other than 0 and 1 leave sceneTop unchanged. tickCounter is reset to 0.
                if (variant == 0) sceneTop = new Animation(TileSheet.loadScaled("/interface/pvp3_e.png"), 1);
                else if (variant == 1) sceneTop = new Animation(TileSheet.loadScaled("/interface/pvp4_e.png"), 1);
                velocityY = -3; if (variant % 2 == 1) velocityY = -2; maxSteps = 18; tickCounter = 0; return;
            case 178:
                sceneTop = new Animation(TileSheet.loadScaled("/eff/goal.png"), 4); maxSteps = 30;
                sceneRight = new Animation(TileSheet.loadScaled("/eff/khungthanh.png"), 1);
                sceneLeft = new Animation(TileSheet.loadScaled("/eff/ball.png"), 4);
                // The goal point is 200 units ahead and 30 above the target. computeSize is given
                // a vertical offset with up to 20 extra random lift.
                posX = target.posX; posY = target.posY; minDistance = posX + 200; maxDistance = posY - 30;
                velocityX = 5; velocityY = -1; unitScale = 10; computeSize(minDistance - posX, maxDistance - posY - MathUtil.random(20), null);
                // The target is put in move mode 2 and state 2, and its path is replaced by an
                // ActionEffect from Action(9999, 280).
                maxSteps = 40; target.moveMode = 2; target.state = 2;
                Action a178 = new Action((short) 9999, (short) 280); target.path = new ActionEffect(a178, target, null); return;
        }
    }

}
