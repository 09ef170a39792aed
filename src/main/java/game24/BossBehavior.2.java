/*
 * Sets up the starting state of an effect object whose setup is chosen by the inherited tickCount.
 * The single method, setActionState, switches on tickCount and fills in inherited fields such as
 * the sprite sheets lineA to lineD, speed, direction, stepX and stepY, scaleDivisor, turns, wait
 * and sweepAngle. Many cases branch on level, and some place the object next to target7, target or
 * lastTarget. Some cases add Particle2 children to objects, build lookup tables in pattern or
 * frameSets, take over target7's action, or hand the whole setup to a helper. The object's
 * position, side, level and targets must be set before the call, because many cases read them.
 */
package game24;

/**
 * Effect object that extends Steering and keeps a few private fields that only some tickCount
 * cases use; most of its state is inherited.
 */
public final class BossBehavior extends Steering {
    /**
     * Selects a variant inside many cases. It is a byte, so odd negative values give level % 2 ==
     * -1. Case 11 overwrites it with a sprite id, and case 123 clamps it to at most 3.
     */
    private byte level = 0;
    /**
     * Child particles created during setup: the back particle in case 11, the clouds in case 95,
     * the water drops in case 111 and the eight radial particles in case 146.
     */
    private ObjectList objects = new ObjectList();
    /**
     * Holds a random value: a frame index below lineA.frameCount in case 13, or a value from
     * randomBelow(8) in case 20.
     */
    private int difficulty = 0;
    /**
     * Entity that several cases aim at, stand on or take control of. Cases 149 to 158 and 178 read
     * it without a null check, so it must be set before those kinds are configured.
     */
    private Entity target7;
    /**
     * Per-step integer table built by cases 26, 88, 91, 92, 121, 124, 125, 139, 142 and 152.
     * Several of these set speed to its length, so the table size also fixes that value.
     */
    private int[] pattern;
    /**
     * Table of frame-index groups built only by case 136. Entries may be empty, hold one index, or
     * hold three.
     */
    private int[][] frameSets;
    /**
     * Ring setting passed to spawnRing and also stored here: 4 in cases 30, 85 and 145, and 8 in
     * case 144.
     */
    private int phase7 = 0;
    /**
     * Copy of level taken by the ring cases before spawnRing runs.
     */
    private int kind;
    /**
     * Horizontal ring setting, 10 or 15, passed to spawnRing and stored alongside phase7.
     */
    private int anchorX;
    /**
     * Vertical ring setting, 20 or 15, passed to spawnRing and stored alongside phase7.
     */
    private int anchorY;

    /**
     * Only the case matching tickCount runs; an unmatched value such as 43, 67 or 94 falls to
     * default and changes nothing. Most cases leave any field they do not assign at its earlier
     * value, so a sheet or step set before the call can stay in place.
     */
    private void setActionState() {
        // Both offsets are measured once, before any case moves the object or retargets thresholdX
        // and offsetY. Only case 23 uses them; cases 13 and 27 measure again after updating the
        // target point.
        int deltaX = thresholdX - posX;
        int deltaY = offsetY - posY;
        switch (tickCount) {
        case 0:
            direction = 2;
            // 3 << 1 gives a speed of 6.
            speed = 3 << 1;
            lineA = new SpriteSheet(3, 10 * 3, 10 * 5);
            break;
        case 1:
            direction = 1;
            speed = 4;
            lineA = new SpriteSheet(6, 38, 38);
            break;
        case 2:
            lineA = new SpriteSheet(195, 40, 27, 40, 27);
            lineB = new SpriteSheet(32, 45, 45, 34, 34);
            speed = 5;
            break;
        case 3:
            lineA = new SpriteSheet(18, 20, 21);
            direction = 1;
            speed = 4;
            break;
        case 4:
            lineA = new SpriteSheet(19, 50, 54, 35, 38);
            // A positive level swaps in the other sheet and spawns effect 47 with level - 1, so
            // level 1 passes 0.
            if (level > 0) {
                lineA = new SpriteSheet(107, 50, 54, 38, 41);
                GameScene.addEffectSimple((short) 47, (byte) (level - 1), posX, posY, side, lastTarget);
            }
            direction = 1;
            speed = 5;
            break;
        case 5:
            lineA = new SpriteSheet(21, 20, 21);
            direction = 1;
            speed = 4;
            break;
        case 6:
            // The position below is multiplied by 100, the same factor stored here. Keep the two
            // in step if either one changes.
            scaleDivisor = 100;
            lineA = new SpriteSheet(298, 24, 24, 6);
            // Levels 2 and 3 replace the default lineA, levels 1 to 3 add lineB, and level 3 also
            // adds lineC. Any other level keeps only the default sheet.
            if (level == 1 || level == 2 || level == 3) {
                if (level == 2 || level == 3) {
                    lineA = new SpriteSheet(299, 26, 26, 2);
                }
                lineB = new SpriteSheet(27, 24, 24);
                if (level == 3) {
                    lineC = new SpriteSheet(326, 26, 26, 3);
                }
            }
            // When there is no lastTarget, ticksLeft keeps whatever value it already had.
            if (lastTarget != null) {
                ticksLeft = lastTarget.effectDuration;
            }
            direction = 1;
            speed = MathUtil.randomRange(12, 20);
            // Scaling happens after speed is chosen and before randomizeSpeed runs.
            posX *= 100;
            posY *= 100;
            randomizeSpeed();
            break;
        case 7:
            // lastTarget becomes the target and is dereferenced below, so it must be non-null for
            // this kind.
            target = lastTarget;
            lineA = new SpriteSheet(12, 15, 15);
            scaleDivisor = 24;
            speed = 20;
            posY -= 6;
            // The object is pushed 20 pixels to the left when side is 0 and 20 to the right
            // otherwise. Its height is then set to the middle of the target's body.
            if (side == 0) {
                posX -= 20;
            } else {
                posX += 20;
            }
            posY = target.posY - target.height / 2;
            break;
        case 8:
            lineA = new SpriteSheet(30, 38, 38);
            direction = 2;
            speed = 6;
            break;
        case 9:
            lineA = new SpriteSheet(34, 62, 64, 45, 46);
            direction = 2;
            speed = 6;
            break;
        case 10:
            lineA = new SpriteSheet(15 + MathUtil.randomBelow(3), 55, 55, 40, 40);
            direction = 2;
            speed = 6;
            break;
        case 11:
            // If randomBelow(2) yields 0 or 1, level becomes 14 or 16. The value is then used as
            // the sprite id of the back particle, and 14 takes the shorter SpriteSheet form.
            level = (byte) (14 + (MathUtil.randomBelow(2) << 1));
            Particle2 backParticle = new Particle2();
            backParticle.posX = posX;
            backParticle.posY = posY;
            backParticle.scale = 6;
            if (level == 14) {
                backParticle.renderer = new SpriteSheet(level, 55, 55);
            } else {
                backParticle.renderer = new SpriteSheet(level, 55, 55, 40, 40);
            }
            objects.add(backParticle);
            direction = 2;
            speed = 6;
            GameScene.addEffectSimple((short) 93, 0, posX, posY, side, lastTarget);
            break;
        case 12:
            lineA = new SpriteSheet(36, 28, 28);
            if (level == 1) {
                lineA = new SpriteSheet(106, 28, 28);
                GameScene.addEffectSimple((short) 36, 0, posX, posY, side, lastTarget);
            }
            direction = 2;
            speed = 6;
            break;
        case 13:
            // When target7 exists, the object aims at the middle of its height. Otherwise the
            // earlier thresholdX and offsetY stay in use.
            if (target7 != null) {
                thresholdX = target7.posX;
                offsetY = target7.posY - target7.height / 2;
            }
            // The offsets are measured again here because thresholdX and offsetY may have just
            // changed, which makes the deltaX and deltaY taken at entry out of date.
            int newDeltaX = thresholdX - posX;
            int newDeltaY = offsetY - posY;
            // Levels 3 to 5 use three sheets, with 4 and 5 switching lineA and 5 switching lineB;
            // levels 1 and 2 add lineB, and level 2 also adds lineC. Every other level uses lineA
            // alone.
            if (level == 3 || level == 4 || level == 5) {
                lineB = new SpriteSheet(69, 14, 48);
                lineC = new SpriteSheet(27, 24, 32);
                lineA = new SpriteSheet(275, 35, 25);
                if (level == 4 || level == 5) {
                    lineA = new SpriteSheet(318, 35, 25);
                }
                if (level == 5) {
                    lineB = new SpriteSheet(410, 3);
                }
            } else if (level == 1 || level == 2) {
                lineB = new SpriteSheet(69, 14, 48);
                if (level == 2) {
                    lineC = new SpriteSheet(27, 24, 32);
                }
                lineA = new SpriteSheet(44, 25, 15);
            } else {
                lineA = new SpriteSheet(44, 25, 15);
            }
            direction = 1;
            scaleDivisor = 12;
            computeViewport(newDeltaX, newDeltaY, null);
            // This must follow the lineA choice above, because the random index is bounded by the
            // frame count of the sheet actually chosen.
            difficulty = MathUtil.randomBelow(lineA.frameCount);
            break;
        case 14:
            lineA = new SpriteSheet(42, 53, 48);
            stepY = 4;
            speed = 4;
            direction = 2;
            break;
        case 15:
            target = lastTarget;
            speed = 15;
            break;
        case 16:
            speed = 3;
            // Only a negative level picks the taller sheet.
            if (level < 0) {
                lineA = new SpriteSheet(301, 80, 32, 3);
            } else {
                lineA = new SpriteSheet(300, 80, 25, 3);
            }
            if (lastTarget != null) {
                ticksLeft = lastTarget.effectDuration;
            }
            direction = 2;
            // The horizontal step is -4 unless side is 2, in which case it is +4.
            stepX = -4;
            if (side == 2) {
                stepX = 4;
            }
            break;
        case 17:
            lineA = new SpriteSheet(39, 53, 28);
            // Speed is taken straight from level here, so a level of 0 gives a speed of 0.
            speed = level;
            sweepAngle = -1;
            break;
        case 18:
            lineA = new SpriteSheet(33, 62, 42, 40, 27);
            speed = 10;
            direction = 2;
            stepY = -2;
            break;
        case 19:
            // Only levels 0 and 1 assign sheets; any other level keeps the sheets already present.
            if (level == 0) {
                lineA = new SpriteSheet(14, 55, 55);
                lineB = new SpriteSheet(15, 55, 55, 40, 40);
            } else if (level == 1) {
                lineA = new SpriteSheet(16, 55, 55, 40, 40);
                lineB = new SpriteSheet(17, 55, 55, 40, 40);
            }
            speed = 8;
            direction = 2;
            break;
        case 20:
            lineA = new SpriteSheet(49, 70, 70, 50, 50);
            direction = 2;
            speed = 6;
            difficulty = MathUtil.randomBelow(8);
            break;
        case 21:
            spawnRandomShots();
            break;
        case 22:
            initVelocity();
            break;
        case 23:
            scaleDivisor = 14;
            initSprites();
            // This uses the entry-time deltaX and deltaY, which are correct here because nothing
            // in this case moves the object first.
            computeViewport(deltaX, deltaY, null);
            break;
        case 24:
            initLevelMode();
            break;
        case 25:
            // Level 4 uses a single sheet. Every other level uses lineA, levels 1 to 3 add lineB,
            // and levels 2 and 3 add lineC.
            if (level == 4) {
                lineA = new SpriteSheet(281, 29, 50);
            } else {
                lineA = new SpriteSheet(68, 28, 44);
                if (level == 1 || level == 2 || level == 3) {
                    lineB = new SpriteSheet(69, 14, 48);
                    if (level == 2 || level == 3) {
                        lineC = new SpriteSheet(27, 24, 32);
                    }
                }
            }
            // turns is set 5 pixels from posX: 5 to the left normally, or 5 to the right when side
            // is 0.
            turns = posX - 5;
            if (side == 0) {
                turns = posX + 5;
            }
            direction = 2;
            speed = 6;
            if (level == 3) {
                speed = 4;
            }
            break;
        case 26:
            if (level == 2) {
                lineA = new SpriteSheet(278, 70, 70);
            } else if (level == 3) {
                lineA = new SpriteSheet(279, 70, 70);
            } else if (level == 4) {
                lineA = new SpriteSheet(420, 70, 70);
            } else {
                lineA = new SpriteSheet(70, 52, 60, 36, 41);
            }
            direction = 1;
            speed = 6;
            // With index 3 left at 0, the table is {0, 1, 2, 0, 3}. Level 1 replaces it with {0,
            // 0, 2} and lowers speed to 4.
            int[] frameOrder = new int[5];
            frameOrder[1] = 1;
            frameOrder[2] = 2;
            frameOrder[4] = 3;
            pattern = frameOrder;
            if (level == 1) {
                speed = 4;
                pattern = new int[3];
                pattern[1] = 2;
            }
            break;
        case 27:
            // Unlike case 13, this aims at target7's posY itself rather than the middle of its
            // height.
            if (target7 != null) {
                thresholdX = target7.posX;
                offsetY = target7.posY;
            }
            newDeltaX = thresholdX - posX;
            newDeltaY = offsetY - posY;
            lineA = new SpriteSheet(72, 32, 60);
            lineB = new SpriteSheet(27, 24, 32);
            direction = 2;
            scaleDivisor = 12;
            computeViewport(newDeltaX, newDeltaY, null);
            break;
        case 28:
            direction = 1;
            lineA = new SpriteSheet(9, 63, 21);
            speed = 24;
            stepY = -3;
            // The object snaps to the middle of target's height when target exists. Effect 50 is
            // then spawned at whichever position results.
            if (target != null) {
                posX = target.posX;
                posY = target.posY - target.height / 2;
            }
            GameScene.addEffectSimple((short) 50, 0, posX, posY, side, lastTarget);
            break;
        case 29:
            // The starting position is recorded in turns and wait before anything else changes.
            turns = posX;
            wait = posY;
            speed = 20;
            lineA = new SpriteSheet(74, 60, 74);
            lineB = new SpriteSheet(75, 82, 25);
            lineC = new SpriteSheet(18, 20, 21);
            break;
        case 30:
            kind = level;
            // The starting point is stored 1000 times finer in turns and wait. spawnRing then
            // receives the ring settings, which are also kept in fields.
            turns = posX * 1000;
            wait = posY * 1000;
            speed = MathUtil.randomRange(4, 6);
            scaleDivisor = 5;
            anchorX = 10;
            anchorY = 20;
            phase7 = 4;
            spawnRing(scaleDivisor, anchorX, anchorY, 0, phase7);
            break;
        case 31:
            spawnRain();
            break;
        case 32:
            spawnSingle();
            break;
        case 33:
            speed = 8;
            target = lastTarget;
            break;
        case 34:
            lineA = new SpriteSheet(104, 30, 30);
            direction = 2;
            speed = 6;
            break;
        case 35:
            lineA = new SpriteSheet(89, 28, 44);
            direction = 2;
            speed = 6;
            break;
        case 36:
            if (level == 1) {
                lineA = new SpriteSheet(283, 22, 28);
            } else {
                lineA = new SpriteSheet(78, 22, 28);
            }
            stepX = MathUtil.randomNonZero(2);
            stepY = -3;
            // 70 / 10 and 120 / 10 are integer constants, so the range passed is 7 to 12.
            speed = MathUtil.randomRange(70 / 10, 120 / 10);
            break;
        case 37:
            turns = posX;
            wait = posY;
            speed = 20;
            lineA = new SpriteSheet(69, 14, 48);
            if (level == 1) {
                lineB = new SpriteSheet(103, 35, 19, 35, 19);
                lineC = new SpriteSheet(18, 20, 21);
            } else {
                lineB = new SpriteSheet(102, 35, 19);
            }
            break;
        case 38:
            speed = 5;
            if (level == 1) {
                lineA = new SpriteSheet(104, 30, 30);
            } else if (level == 2) {
                lineA = new SpriteSheet(243, 36, 36);
            } else if (level == 3) {
                lineA = new SpriteSheet(82, 30, 30);
            } else {
                lineA = new SpriteSheet(82, 30, 30);
            }
            break;
        case 39:
            speed = 8;
            if (target7 != null) {
                posX = target7.posX;
                // The object is placed 20 pixels above the top of target7 when it exists.
                posY = target7.posY - target7.height - 20;
            }
            if (level == 3) {
                lineA = new SpriteSheet(25, 80, 40);
            } else if (level == 2) {
                lineA = new SpriteSheet(328, 38, 27);
            } else {
                lineA = new SpriteSheet(95, 32, 27);
            }
            break;
        case 40:
            speed = 6;
            if (target7 != null) {
                posX = target7.posX;
                posY = target7.posY - target7.height - 20;
            }
            if (level == 2) {
                lineA = new SpriteSheet(328, 38, 27);
                lineB = new SpriteSheet(329, 56, 31);
            } else {
                lineA = new SpriteSheet(95, 32, 27);
                lineB = new SpriteSheet(97, 56, 31);
            }
            // Both level branches share this third sheet.
            lineC = new SpriteSheet(96, 28, 79, 1);
            break;
        case 41:
            speed = 4;
            lineA = new SpriteSheet(93, 64, 48, 41, 31);
            break;
        case 42:
            speed = 4;
            lineA = new SpriteSheet(98, 78, 70, 56, 50);
            break;
        case 44:
            speed = 9;
            target = lastTarget;
            break;
        case 45:
            sweepAngle = -1;
            lineA = new SpriteSheet(168, 112, 69, 89, 55);
            speed = 8;
            direction = 2;
            break;
        case 46:
        case 159:
            spawnPickups();
            break;
        case 47:
            spawnPairs();
            break;
        case 48:
            spawnFlock();
            break;
        case 49:
            aimAtTarget();
            break;
        case 50:
            spawnBurst();
            break;
        case 51:
            target = lastTarget;
            speed = 16;
            if (side == 0) {
                posX -= 20;
            } else {
                posX += 20;
            }
            posY = target.posY - target.height / 2;
            lineB = new SpriteSheet(23, 24, 24);
            lineA = new SpriteSheet(27, 24, 24);
            break;
        case 52:
            lineA = new SpriteSheet(118, 62, 64, 47, 48);
            speed = 8;
            direction = 2;
            GameScene.addEffectSimple((short) 63, 0, posX, posY, side, lastTarget);
            break;
        case 53:
            lineA = new SpriteSheet(121, 32, 32);
            speed = 12;
            direction = 2;
            break;
        case 54:
            spawnWave();
            break;
        case 55:
            lineA = new SpriteSheet(100, 15, 20);
            speed = 10;
            direction = 2;
            if (target7 != null) {
                posX = target7.posX;
                posY = target7.posY;
            }
            break;
        case 56:
            lineA = new SpriteSheet(8, 40, 47, 40, 47);
            speed = 4;
            // The object marks target7 as flagged, but not when target7 is missing or its state is
            // 4.
            if (target7 == null || target7.state == 4) {
                break;
            }
            target7.flagged = true;
            break;
        case 57:
            lineA = new SpriteSheet(107, 50, 54, 38, 41);
            speed = 10;
            direction = 2;
            break;
        case 58:
            lineA = new SpriteSheet(138, 62, 64, 47, 48);
            speed = 8;
            direction = 2;
            GameScene.addEffectSimple((short) 63, 0, posX, posY, side, lastTarget);
            break;
        case 59:
            spawnScatter();
            break;
        case 60:
            spawnSpray();
            break;
        case 61:
            direction = 1;
            speed = 4;
            lineA = new SpriteSheet(143, 38, 38);
            break;
        case 62:
            sweepAngle = -1;
            if (TileMap.currentTheme == 2) {
                lineA = new SpriteSheet(154, 20, 15);
            } else {
                lineA = new SpriteSheet(151, 20, 15);
            }
            // Speed grows with the horizontal distance and is then forced to be odd. For example,
            // a distance of 40 gives 4 + 20 = 24, which becomes 25, and a distance of 55 gives 25,
            // which stays 25.
            speed = MathUtil.abs(thresholdX - posX) / 10 + 20;
            if (speed % 2 == 0) {
                speed++;
            }
            stepX = 10;
            // The step of 10 points toward thresholdX.
            if (thresholdX < posX) {
                stepX = -10;
            }
            break;
        case 63:
            sweepAngle = -1;
            // Levels up to 2 pick a variant from randomBelow(3); higher levels use level itself as
            // the variant.
            if (level <= 2) {
                variant = MathUtil.randomBelow(3);
            } else {
                variant = level;
            }
            lineA = new SpriteSheet(245, 25, 21, 3);
            speed = MathUtil.randomRange(30, 50);
            break;
        case 64:
            if (level == 1) {
                lineA = new SpriteSheet(279, 70, 70);
            } else if (level == 2) {
                lineA = new SpriteSheet(420, 70, 70);
            } else {
                lineA = new SpriteSheet(169, 52, 60, 40, 46);
            }
            direction = 1;
            speed = 4;
            break;
        case 65:
            lineA = new SpriteSheet(171, 153, 84, 100, 54);
            direction = 2;
            speed = 8;
            sweepAngle = -1;
            break;
        case 66:
            sweepAngle = -1;
            lineA = new SpriteSheet(226, 13, 11, 3);
            speed = MathUtil.randomRange(15, 20);
            break;
        case 68:
            lineA = new SpriteSheet(177, 48, 56, 40, 47);
            speed = 8;
            direction = 2;
            GameScene.addEffectSimple((short) 59, 0, posX, posY - 10, side, lastTarget);
            break;
        case 69:
            slideOffsets = Game.currentTime;
            // jitter is assigned after initEmitter(2) returns, so this value is the one left in
            // place.
            initEmitter(2);
            jitter = 3000;
            break;
        case 70:
            // Speed is set before initEmitter(5) is called.
            speed = 40;
            initEmitter(5);
            break;
        case 71:
            lineA = new SpriteSheet(190, 30, 30);
            speed = 6;
            direction = 2;
            break;
        case 72:
            speed = 3;
            lineA = new SpriteSheet(191, 60, 17);
            direction = 2;
            stepX = -3;
            if (side == 2) {
                stepX = 3;
            }
            break;
        case 73:
            scaleDivisor = 2;
            // The +1 keeps speed at 1 or more when the object already sits at thresholdX. For
            // example, a distance of 9 gives 9 / 2 + 1 = 5.
            speed = MathUtil.abs(thresholdX - posX) / scaleDivisor + 1;
            break;
        case 74:
            scaleDivisor = 2;
            speed = MathUtil.abs(thresholdX - posX) / scaleDivisor + 1;
            sweepAngle = -1;
            break;
        case 75:
            // There is no break here, so case 75 continues into case 78 with scaleDivisor 5 and
            // shares its sheets and viewport setup.
            scaleDivisor = 5;
        case 78:
            lineA = new SpriteSheet(192, 25, 25);
            lineB = new SpriteSheet(51, 9, 9);
            lineC = new SpriteSheet(52, 5, 5);
            // Only a direct entry with tickCount 78 changes the divisor to 8. A fall-through from
            // 75 keeps 5.
            if (tickCount == 78) {
                scaleDivisor = 8;
            }
            computeViewport(thresholdX - posX, offsetY - posY, null);
            break;
        case 76:
            spawnCloud();
            break;
        case 77:
            direction = 2;
            lineA = new SpriteSheet(85, 34, 34, 28, 28);
            speed = 12;
            break;
        case 79:
            // The level-up sheet is loaded once into the shared static icon81 and reused by every
            // later object of this kind.
            if (InterfaceDrawer.icon81 == null) {
                InterfaceDrawer.icon81 = new SpriteSheet(ImageLoader.load("/interface/levelup.png"), 115, 35);
            }
            lineA = InterfaceDrawer.icon81;
            stepY = -3;
            // Odd positive levels rise by 2 per step and others by 3. An odd negative level gives
            // -1 here, so it takes the 3 branch.
            if (level % 2 == 1) {
                stepY = -2;
            }
            speed = 18;
            variant = level;
            break;
        case 80:
            lineA = new SpriteSheet(11, 40, 50);
            speed = 4;
            direction = 2;
            break;
        case 81:
            lineA = new SpriteSheet(106, 28, 28);
            speed = 6;
            direction = 2;
            break;
        case 82:
            lineA = new SpriteSheet(198, 40, 40);
            lineB = new SpriteSheet(85, 34, 34, 28, 28);
            speed = 6;
            direction = 2;
            break;
        case 83:
            spawnSparks();
            break;
        case 84:
            spawnBurst2();
            break;
        case 85:
            kind = level;
            turns = posX * 1000;
            wait = posY * 1000;
            speed = MathUtil.randomRange(4, 6);
            scaleDivisor = 5;
            anchorX = 10;
            anchorY = 20;
            phase7 = 4;
            spawnRing(scaleDivisor, anchorX, anchorY, 10, phase7);
            lineA = new SpriteSheet(51, 9, 9);
            lineB = new SpriteSheet(52, 5, 5);
            break;
        case 86:
            direction = 2;
            speed = 6;
            lineA = new SpriteSheet(84, 64, 40);
            break;
        case 87:
            scaleDivisor = 100;
            lineA = new SpriteSheet(80, 30, 15);
            direction = 2;
            speed = MathUtil.randomRange(6, 12);
            // The same scaling by 100 as case 6, matched by scaleDivisor = 100.
            posX *= 100;
            posY *= 100;
            randomizeSpeed();
            break;
        case 88:
            lineA = new SpriteSheet(46, 70, 100, 49, 70);
            // The table fills as zeros at 0 to 2, ones at 3 to 5, twos at 6 to 12, threes at 13 to
            // 15 and fours at 16 to 20. That is 21 entries, so speed becomes 21.
            int[] progressPattern = new int[21];
            for (int i = 3; i < 6; i++) {
                progressPattern[i] = 1;
            }
            for (int i = 6; i < 13; i++) {
                progressPattern[i] = 2;
            }
            for (int i = 13; i < 16; i++) {
                progressPattern[i] = 3;
            }
            for (int i = 16; i < progressPattern.length; i++) {
                progressPattern[i] = 4;
            }
            pattern = progressPattern;
            speed = pattern.length;
            GameScene.addEffectSimple((short) 17, MathUtil.randomRange(20, 30), posX, posY, side, lastTarget);
            break;
        case 89:
            lineA = new SpriteSheet(34, 62, 64, 45, 46);
            speed = 6;
            direction = 2;
            break;
        case 90:
            if (level == 1) {
                lineA = new SpriteSheet(195, 40, 27, 40, 27);
            } else {
                lineA = new SpriteSheet(26, 40, 20);
            }
            direction = 2;
            speed = 4;
            break;
        case 91:
            speed = 4;
            // The size is 4, and the last slot stays 0, giving {4, 3, 2, 0}.
            int[] eyePattern = new int[1 + 1 + 1 + 1];
            eyePattern[0] = 4;
            eyePattern[1] = 3;
            eyePattern[2] = 2;
            pattern = eyePattern;
            lineA = new SpriteSheet(121, 32, 32);
            break;
        case 92:
            speed = 4;
            // The sums give {4, 4, 5, 5}.
            pattern = new int[] { 0 + 1 + 1 + 1 + 1, 1 + 1 + 1 + 1, 2 + 1 + 1 + 1, 2 + 1 + 1 + 1 };
            lineA = new SpriteSheet(85, 34, 34, 28, 28);
            break;
        case 93:
            spawnKind();
            break;
        case 95:
            int cloudCount = MathUtil.randomRange(5, 8);
            for (int i = 0; i < cloudCount; i++) {
                // Each particle's duration is set to its own starting posY, and it is given an
                // upward velocity.
                Particle2 cloudParticle = new Particle2(MathUtil.randomNonZero(10 * 2), MathUtil.randomBelow(10));
                cloudParticle.duration = cloudParticle.posY;
                cloudParticle.velocityY = (-MathUtil.randomRange(2, 4));
                objects.add(cloudParticle);
            }
            break;
        case 96:
            fireAtPlayer();
            break;
        case 97:
            aimAtPlayer();
            break;
        case 98:
            lineA = new SpriteSheet(92, 64, 126, 45, 89, 1);
            lineB = new SpriteSheet(99, 32, 32);
            speed = 16;
            break;
        case 99:
            lineA = new SpriteSheet(201, 64, 50, 45, 35);
            lineB = new SpriteSheet(202, 40, 92, 30, 69, 1);
            lineC = new SpriteSheet(99, 32, 32);
            speed = 12;
            break;
        case 100:
            lineA = new SpriteSheet(144, 37, 55);
            direction = 3;
            speed = 6;
            break;
        case 101:
            followPlayer();
            break;
        case 102:
            spawnWave2();
            break;
        case 103:
            setupLeftRow();
            break;
        case 104:
            spawnFlock2();
            break;
        case 105:
            initSequence();
            break;
        case 106:
            speed = 10;
            lineA = new SpriteSheet(101, 40, 47);
            break;
        case 107:
            spawnScatter();
            break;
        case 108:
            // When effects are reduced, the object is marked blocked but the spawn still runs.
            if (Game.isEffectReduced()) {
                blocked = true;
            }
            spawnRipple();
            break;
        case 110:
        case 115:
            if (Game.isEffectReduced()) {
                blocked = true;
            }
            spawnScatter();
            break;
        case 109:
            if (Game.isEffectReduced()) {
                blocked = true;
            }
            lineA = new SpriteSheet(223, 19, 15);
            direction = 2;
            // These lines read the sheet's size, so they must come after lineA is assigned. For
            // example, a frame count of 3 with direction 2 gives a speed of 6. The object is
            // raised by one frame height, and when side is 2 it is shifted left by one frame
            // width.
            speed = lineA.frameCount * direction;
            posY -= lineA.frameHeight;
            if (side == 2) {
                posX -= lineA.frameWidth;
            }
            break;
        case 111:
            speed = 60;
            lineA = new SpriteSheet(238, 30, 73);
            lineB = new SpriteSheet(67, 3, 25, 1);
            lineC = new SpriteSheet(239, 38, 22, 38, 22);
            // Each drop's alpha indexes a frame of lineB, so lineB must be assigned before this
            // loop.
            for (int i = 0; i < 3; i++) {
                Particle2 waterParticle = new Particle2(MathUtil.randomNonZero(10 * 2),
                        -5 + MathUtil.randomBelow(10));
                waterParticle.velocityY = (-MathUtil.randomRange(12, 20));
                waterParticle.alpha = MathUtil.randomBelow(lineB.frameCount);
                objects.add(waterParticle);
            }
            break;
        case 112:
            sweepAngle = -1;
            lineA = new SpriteSheet(246, 49, 21, 35, 15, 4);
            speed = 40;
            break;
        case 113:
            lineA = new SpriteSheet(252, 62, 64, 40, 41);
            lineB = new SpriteSheet(174, 40, 40, 4);
            scaleDivisor = 12;
            // Level 2 uses a divisor of 14; every other level uses 12.
            if (level == 2) {
                scaleDivisor = 14;
            }
            speed = 10;
            heading = MathUtil.randomBelow(90);
            break;
        case 114:
            stepX = 3;
            // The step is +3 unless side is 0, in which case it is -3.
            if (side == 0) {
                stepX = -3;
            }
            lineA = new SpriteSheet(259, 30, 14);
            speed = 4;
            direction = 2;
            break;
        case 116:
            if (level == 1) {
                sweepAngle = -1;
            }
            lineA = new SpriteSheet(268, 24, 32);
            speed = 20;
            break;
        case 117:
            sweepAngle = -1;
            lineA = new SpriteSheet(269, 24, 10);
            if (MathUtil.randomBelow(3) == 0) {
                variant = 1;
            }
            speed = MathUtil.randomRange(16, 30);
            break;
        case 118:
            lineA = new SpriteSheet(144, 37, 55);
            direction = 3;
            speed = 6;
            break;
        case 119:
            createRing();
            break;
        case 120:
            spawnVariant();
            break;
        case 121:
            // ARGB colours
            pattern = new int[5];
            pattern[0] = -1448732;
            pattern[0 + 1] = -659216;
            pattern[1 + 1] = -198408;
            pattern[2 + 1] = -1;
            pattern[3 + 1] = -1;
            speed = 16;
            break;
        case 122:
            speed = 10;
            direction = 2;
            lineA = new SpriteSheet(289, 60, 60, 3);
            break;
        case 123:
            speed = 8;
            direction = 2;
            lineA = new SpriteSheet(290, 60, 60, 4);
            // Levels above 3 are clamped to 3, so later reads of level see at most 3.
            if (level > 3) {
                level = 3;
            }
            break;
        case 124:
            lineA = new SpriteSheet(246, 49, 21, 4);
            int[] regPattern = new int[28];
            // The table comes out as {3, 1, 0}, then 5 at indices 3 to 23, then 0 at 24 and {1, 2,
            // 3} at 25 to 27. That is 28 entries, so speed is 28.
            regPattern[0] = 3;
            regPattern[1] = 1;
            int s = 3;
            for (int i = s; i < 24; i++) {
                regPattern[i] = 5;
            }
            s = 25;
            regPattern[s] = 1;
            regPattern[s + 1] = 2;
            regPattern[s + 2] = 3;
            pattern = regPattern;
            speed = pattern.length;
            sweepAngle = -1;
            break;
        case 125:
            // The table rises 0, 1, 2, 3, holds 4 at indices 4 to 13, then falls 3, 2, 1, 0. That
            // is 18 entries, so speed is 18.
            regPattern = new int[18];
            regPattern[1] = 1;
            regPattern[2] = 2;
            regPattern[3] = 3;
            s = 4;
            for (int i = s; i < 14; i++) {
                regPattern[i] = 4;
            }
            s = 14;
            regPattern[s] = 3;
            regPattern[s + 1] = 2;
            regPattern[s + 2] = 1;
            pattern = regPattern;
            speed = pattern.length;
            lineA = new SpriteSheet(294, 57, 57, 3);
            break;
        case 126:
            spawnRadial();
            break;
        case 127:
            initShape();
            break;
        case 128:
            initChaseTrail();
            break;
        case 129:
            break;
        case 130:
            spawnBarrage();
            break;
        case 131:
            lineA = new SpriteSheet(306, 38, 22, 3);
            break;
        case 132:
            lineA = new SpriteSheet(309, 78, 70, 4);
            // Level 0 moves slowly with a step of ±6. Any other level uses speed 16 with a step of
            // ±16. The sign is positive only when side is 2.
            if (level == 0) {
                speed = 4;
                direction = 1;
                stepX = -6;
                if (side == 2) {
                    stepX = 6;
                }
            } else {
                speed = 16;
                direction = 1;
                stepX = -16;
                if (side == 2) {
                    stepX = 16;
                }
            }
            break;
        case 133:
            if (level == 1) {
                lineA = new SpriteSheet(314, 96, 39);
            } else {
                lineA = new SpriteSheet(312, 121, 77);
            }
            speed = 30;
            sweepAngle = -1;
            break;
        case 134:
            lineA = new SpriteSheet(314, 96, 39);
            lineB = new SpriteSheet(315, 77, 54, 3);
            speed = 30;
            sweepAngle = -1;
            break;
        case 135:
            lineA = new SpriteSheet(320, 62, 44);
            speed = 4;
            direction = 2;
            stepX = -20;
            if (side == 2) {
                stepX = 20;
            }
            break;
        case 136:
            lineA = new SpriteSheet(321, 52, 70, 3);
            direction = 1;
            // There are 20 groups, some empty, some with one index and some with three, and speed
            // becomes 20. Groups 13 to 15 repeat as 17 to 19.
            frameSets = new int[20][];
            frameSets[0] = new int[1];
            frameSets[0 + 1] = new int[] { 3 };
            frameSets[1 + 1] = new int[0];
            frameSets[2 + 1] = new int[0];
            frameSets[3 + 1] = new int[0];
            frameSets[4 + 1] = new int[] { 1 };
            frameSets[5 + 1] = new int[] { 4 };
            frameSets[6 + 1] = new int[0];
            frameSets[7 + 1] = new int[0];
            frameSets[8 + 1] = new int[0];
            frameSets[9 + 1] = new int[] { 2 };
            frameSets[10 + 1] = new int[] { 5 };
            frameSets[11 + 1] = new int[0];
            frameSets[12 + 1] = new int[] { 3, 2, 1 };
            frameSets[13 + 1] = new int[] { 0, 2, 4 };
            frameSets[14 + 1] = new int[] { 3, 5, 4 };
            frameSets[15 + 1] = new int[0];
            frameSets[16 + 1] = new int[] { 3, 2, 1 };
            frameSets[17 + 1] = new int[] { 0, 2, 4 };
            frameSets[18 + 1] = new int[] { 3, 5, 4 };
            speed = frameSets.length;
            break;
        case 137:
            spawnOverlay();
            break;
        case 138:
            speed = 5;
            lineA = new SpriteSheet(243, 36, 36, 4);
            break;
        case 139:
            if (level == 1) {
                lineA = new SpriteSheet(407, 52, 199, 1);
            } else {
                lineA = new SpriteSheet(327, 38, 198, 1);
            }
            // Level 1 builds {0, 0, -1, 1, -1, 0, 0, -1, 1, 1}, with 10 entries. Other levels
            // build {0, 0, -1, 1, -1, 2, 2, -1, 3}, with 9 entries. Speed follows the length.
            if (level == 1) {
                int[] keyPattern = new int[1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1];
                keyPattern[2] = -1;
                keyPattern[2 + 1] = 1;
                keyPattern[3 + 1] = -1;
                keyPattern[7] = -1;
                keyPattern[8] = 1;
                keyPattern[9] = 1;
                pattern = keyPattern;
            } else {
                int[] keyPattern = new int[1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1];
                keyPattern[2] = -1;
                keyPattern[2 + 1] = 1;
                keyPattern[3 + 1] = -1;
                keyPattern[4 + 1] = 2;
                keyPattern[6] = 2;
                keyPattern[7] = -1;
                keyPattern[8] = 3;
                pattern = keyPattern;
            }
            speed = pattern.length;
            break;
        case 140:
        case 167:
            spawnSharedEffect();
            break;
        case 141:
            // level is copied into the inherited phase and passed on to the sheet.
            phase = level;
            lineA = new SpriteSheet(335, 80, 80, (byte) 2, phase);
            speed = 8;
            direction = 2;
            break;
        case 142:
            lineA = new SpriteSheet(46, 70, 100, 49, 70);
            // Level 1 gives 15 entries: zeros at 0 and 1, ones at 2 to 12 and fours at 13 and 14.
            // Other levels give 11 entries: zeros up to index 8 and fours at 9 and 10.
            if (level == 1) {
                int[] phasePattern = new int[15];
                phasePattern[2] = 1;
                phasePattern[2 + 1] = 1;
                phasePattern[3 + 1] = 1;
                phasePattern[4 + 1] = 1;
                phasePattern[5 + 1] = 1;
                phasePattern[6 + 1] = 1;
                phasePattern[7 + 1] = 1;
                phasePattern[8 + 1] = 1;
                phasePattern[9 + 1] = 1;
                phasePattern[10 + 1] = 1;
                phasePattern[11 + 1] = 1;
                phasePattern[12 + 1] = 4;
                phasePattern[13 + 1] = 4;
                pattern = phasePattern;
            } else {
                int[] phasePattern = new int[11];
                phasePattern[9] = 4;
                phasePattern[10] = 4;
                pattern = phasePattern;
            }
            speed = pattern.length;
            GameScene.addEffectSimple((short) 17, MathUtil.randomRange(20, 30), posX, posY, side, lastTarget);
            break;
        case 143:
            // Only levels 0 to 11 are accepted, giving sheet ids 338 to 349. Any other level sets
            // blocked and leaves the sheets untouched.
            if (level < 0 || level > 11) {
                blocked = true;
                break;
            }
            lineA = new SpriteSheet(338 + level, 1);
            speed = 30;
            stepY = -9 + MathUtil.randomNonZero(3);
            break;
        case 144:
            kind = level;
            sweepAngle = -1;
            turns = posX * 1000;
            wait = posY * 1000;
            speed = MathUtil.randomRange(4, 6);
            scaleDivisor = 7;
            anchorX = 15;
            anchorY = 20;
            phase7 = 8;
            spawnRing(scaleDivisor, anchorX, anchorY, 0, phase7);
            break;
        case 145:
            kind = level;
            sweepAngle = -1;
            turns = posX * 1000;
            wait = posY * 1000;
            speed = MathUtil.randomRange(4, 6);
            scaleDivisor = 5;
            anchorX = 10;
            anchorY = 15;
            phase7 = 4;
            spawnRing(scaleDivisor, anchorX, anchorY, 0, phase7);
            break;
        case 146:
            lineA = new SpriteSheet(85, 34, 34, 28, 28);
            // The first four particles move at 7 times the unit vector along 30, 150, 210 and 330
            // degrees, because the step alternates between +120 and +60. The next four move at 12
            // times the unit vector along 0, 90, 180 and 270 degrees. Their starting positions use
            // the same 1000-times scale as turns and wait.
            int angle = 30;
            for (int i = 0; i < 4; i++) {
                Particle2 p = new Particle2(posX * 1000, posY * 1000);
                p.velocityX = MathUtil.cos(angle) * 7;
                p.velocityY = MathUtil.sin(angle) * 7;
                objects.add(p);
                if (i == 0 || i == 2) {
                    angle += 120;
                } else {
                    angle += 60;
                }
            }

            angle = 0;
            for (int i = 0; i < 4; i++) {
                Particle2 p = new Particle2(posX * 1000, posY * 1000);
                p.velocityX = MathUtil.cos(angle) * 12;
                p.velocityY = MathUtil.sin(angle) * 12;
                objects.add(p);
                angle += 90;
            }
            speed = 10;
            break;
        case 147:
            buildWeights();
            break;
        case 148:
            lineA = new SpriteSheet(312, 121, 77);
            speed = 20;
            sweepAngle = -1;
            break;
        case 149:
            lineA = new SpriteSheet(327, 38, 198, 1);
            speed = 4;
            direction = 1;
            // This reads target7 without a null check, so it must be set.
            posY = target7.posY;
            break;
        case 150:
            lineA = new SpriteSheet(367, 35, 14);
            speed = 1000;
            direction = 2;
            posY = target7.posY - target7.height;
            break;
        case 151:
            lineA = new SpriteSheet(87, 35, 35, 5);
            speed = 5;
            direction = 1;
            posY = target7.posY - target7.height / 2;
            break;
        case 152:
            lineA = new SpriteSheet(368, 56, 92);
            speed = 1000;
            // The size is 14: -1 at indices 0 and 1, 0 at 2 to 5 and 1 at 6 to 13.
            int[] tornadoPattern = new int[2 + 4 + 8];
            tornadoPattern[0] = -1;
            tornadoPattern[0 + 1] = -1;
            tornadoPattern[2 + 4] = 1;
            tornadoPattern[2 + 4 + 1] = 1;
            tornadoPattern[2 + 4 + 1 + 1] = 1;
            tornadoPattern[2 + 4 + 1 + 1 + 1] = 1;
            tornadoPattern[2 + 4 + 1 + 1 + 1 + 1] = 1;
            tornadoPattern[2 + 4 + 1 + 1 + 1 + 1 + 1] = 1;
            tornadoPattern[2 + 4 + 1 + 1 + 1 + 1 + 1 + 1] = 1;
            tornadoPattern[2 + 4 + 1 + 1 + 1 + 1 + 1 + 1 + 1] = 1;
            pattern = tornadoPattern;
            posY = target7.posY + 4;
            break;
        case 153:
            lineA = new SpriteSheet(369, 37, 59);
            lineB = new SpriteSheet(370, 14, 16);
            lineC = new SpriteSheet(221, 5, 5, 4);
            speed = 250;
            // The object takes over target7 by setting its state to 2 and replacing its action
            // with a new EventHolder built from the 9999 and 256 event.
            target7.state = 2;
            ActionEvent ra = new ActionEvent((short) 9999, (short) 256);
            target7.action = new EventHolder(ra, target7, null);
            posX = target7.posX + 3;
            // The object sits 3 pixels to the right of target7, or 3 to the left when target7
            // faces 0.
            if (target7.facing == 0) {
                posX = target7.posX - 3;
            }
            break;
        case 154:
        case 155:
            attachToTarget();
            break;
        case 156:
            lineA = new SpriteSheet(381, 64, 35);
            stepY = -6;
            posY = target7.posY - target7.height;
            wait = 0;
            speed = 1000;
            break;
        case 157:
            lineA = new SpriteSheet(382, 58, 80, 3);
            // The horizontal step is 0 to 2 and is negated when side is 0. The object is raised by
            // twice frameCounter % 10; for example, a counter of 37 raises it by 14.
            stepX = MathUtil.randomBelow(3);
            if (side == 0) {
                stepX = -stepX;
            }
            posY -= (Game.frameCounter % 10) << 1;
            speed = 15;
            moveCount = MathUtil.randomBelow(4);
            sweepAngle = -1;
            break;
        case 158:
            // side is copied from target7's facing before the placement below reads it.
            side = (byte) target7.facing;
            lineA = new SpriteSheet(385, 15, 27);
            lineB = new SpriteSheet(386, 12, 22);
            lineC = new SpriteSheet(221, 5, 5, 4);
            lineD = new SpriteSheet(18, 20, 21);
            speed = 130;
            target7.state = 2;
            ActionEvent ra2 = new ActionEvent((short) 9999, (short) 257);
            posY -= 15;
            target7.action = new EventHolder(ra2, target7, null);
            // The object is placed 25 pixels beside target7, with turns 14 pixels back toward it.
            // For example, with target7 at x 100 it goes to 125 with turns 111, or to 75 with
            // turns 89 when side is 0.
            posX = target7.posX + 25;
            turns = posX - 14;
            if (side == 0) {
                posX = target7.posX - 25;
                turns = posX + 14;
            }
            wait = posY;
            // bias is +1 unless side is 2, in which case it is -1.
            bias = 1;
            if (side == 2) {
                bias = -1;
            }
            break;
        case 160:
            spawnTrail();
            break;
        case 161:
            spawnGlow();
            break;
        case 162:
            resetState();
            break;
        case 163:
            lineA = new SpriteSheet(392, 101, 44);
            sweepAngle = -1;
            speed = 190;
            turns = posX;
            // The start point is recorded 24 pixels below the current posY, and slideOffsets gets
            // the current time.
            wait = posY + 24;
            slideOffsets = Game.currentTime;
            break;
        case 164:
            spawnStreak();
            sweepAngle = -1;
            break;
        case 166:
            break;
        case 168:
            spawnShards();
            break;
        case 169:
            initVariant();
            break;
        case 170:
            lineA = new SpriteSheet(414, 8);
            speed = 16;
            sweepAngle = -1;
            break;
        case 171:
            lineA = new SpriteSheet(408, 4);
            speed = 8;
            direction = 2;
            break;
        case 172:
            lineA = new SpriteSheet(402, 4);
            speed = 12;
            break;
        case 173:
            lineA = new SpriteSheet(403, 2);
            speed = 4;
            break;
        case 174:
            lineA = new SpriteSheet(411, 3);
            speed = 12;
            break;
        case 175:
            speed = 15;
            if (target7 != null) {
                posX = target7.posX;
                posY = target7.posY - target7.height - 20;
            }
            lineA = new SpriteSheet(25, 80, 40);
            lineB = new SpriteSheet(329, 56, 31);
            lineC = new SpriteSheet(238, 30, 73);
            lineD = new SpriteSheet(195, 2);
            break;
        case 176:
            lineA = new SpriteSheet(71, 5);
            speed = 5;
            break;
        case 177:
            // Only levels 0 and 1 load an image; any other level keeps the earlier lineA. The step
            // parity rule matches case 79, but variant is always 0 here.
            if (level == 0) {
                lineA = new SpriteSheet(ImageLoader.load("/interface/pvp3_e.png"), 1);
            } else if (level == 1) {
                lineA = new SpriteSheet(ImageLoader.load("/interface/pvp4_e.png"), 1);
            }
            stepY = -3;
            if (level % 2 == 1) {
                stepY = -2;
            }
            speed = 18;
            variant = 0;
            break;
        case 178:
            lineA = new SpriteSheet(ImageLoader.load("/eff/goal.png"), 4);
            speed = 30;
            lineC = new SpriteSheet(ImageLoader.load("/eff/khungthanh.png"), 1);
            lineB = new SpriteSheet(ImageLoader.load("/eff/ball.png"), 4);
            posX = target7.posX;
            posY = target7.posY;
            // The aim point is 200 pixels to the right of and 30 pixels above target7. The
            // vertical offset passed to computeViewport is made up to 19 pixels higher at random.
            thresholdX = posX + 200;
            offsetY = posY - 30;
            stepX = 5;
            stepY = -1;
            scaleDivisor = 10;
            computeViewport(thresholdX - posX, offsetY - posY - MathUtil.randomBelow(20), null);
            speed = 40;
            // target7 is given pose 2 and state 2, and its action is replaced with the 9999 event
            // whose second value is 56 * 5, which is 280.
            target7.pose = 2;
            target7.state = 2;
            ActionEvent baf = new ActionEvent((short) 9999, (short) (56 * 5));
            target7.action = new EventHolder(baf, target7, null);
            break;
        // Any tickCount with no case leaves every field exactly as it was.
        default:
            break;
        }
    }

}
