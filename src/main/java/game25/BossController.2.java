/*
 * Prepares one visual effect by switching on the inherited frameCounter, which acts here as an
 * effect code. For that code it sets the sprites, the step count, the frame weight, the velocity
 * and the start position. The mode field picks a variant within most codes, and a few codes
 * rewrite mode itself. Some codes also add particles to objectList, start a follow-up effect
 * through GameScreen.spawnEffect, or take over targetMob by setting its state and giving it a new
 * Controller. Many codes pass the whole setup to a helper method. The ring codes store level,
 * sampleCount and lastSample here so the ring's later steps can read them.
 */
package game25;

public final class BossController extends SteeringBody {

    /**
     * Variant selector read by most cases, starting at 0. Case 11 overwrites it with a sprite
     * index and case 123 caps it at 3. Cases 17, 63, 141 and 143 use it directly as a step count,
     * an attempt count, a facing value and a sprite offset.
     */
    private byte mode = 0;
    /**
     * Holds the particles that cases 11, 95, 111 and 146 create. This method only ever appends to
     * it, so running a particle case twice on one instance adds a second set.
     */
    private ObjectList objectList = new ObjectList();
    /**
     * Random start delay. Case 13 draws it from the head sprite's frame count and case 20 draws it
     * with a bound of 8.
     */
    private int dropDelay = 0;
    /**
     * Mob the effect aims at or attaches to. Cases 13, 27, 39, 40, 55, 56 and 175 check it for
     * null first. Cases 149 to 153, 156, 158 and 178 read it without a check, so it must be set
     * before those codes are configured.
     */
    private Mob targetMob;
    /**
     * Per-step frame script. Cases 88, 124, 125, 139 and 142 set maxSteps to its length, so each
     * entry lasts one step.
     */
    private int[] frameTable;
    /**
     * Used only by case 136: one list of values per step, where a list may be empty; the number of
     * lists becomes maxSteps.
     */
    private int[][] frameTable2;
    /**
     * This field, level, sampleCount and lastSample are written together by the ring cases 30, 85,
     * 144 and 145. They get the same values passed to spawnRing, and level copies mode.
     */
    private int debrisCount = 0;
    private int level;
    private int sampleCount;
    private int lastSample;

    // Sets up sprites, timing and motion for the current effect type.
    private void configureState() {
        // Offsets from the current position to the current target point, taken before any case
        // changes either one. Case 23 uses them as they are. Cases 13 and 27 recompute them after
        // reloading the target from targetMob.
        int diffX = targetX - posX;
        int diffY = targetY - posY;
        switch (frameCounter) {
            // Each code sets only the fields it needs. A field a case does not assign, such as
            // weight in case 2, keeps whatever value the object already had.
            case 0:
                weight = 2;
                maxSteps = 6;
                headSprite = new Sprite(3, 30, 50);
                break;
            case 1:
                weight = 1;
                maxSteps = 4;
                headSprite = new Sprite(6, 38, 38);
                break;
            case 2:
                headSprite = new Sprite(195, 40, 27, 40, 27);
                bodySprite = new Sprite(32, 45, 45, 34, 34);
                maxSteps = 5;
                break;
            case 3:
                headSprite = new Sprite(18, 20, 21);
                weight = 1;
                maxSteps = 4;
                break;
            case 4:
                headSprite = new Sprite(19, 50, 54, 35, 38);
                // A positive mode swaps in the alternate head sprite and starts effect 47 with
                // mode lowered by one, so mode 1 passes variant 0 and mode 3 passes variant 2.
                if (mode > 0) {
                    headSprite = new Sprite(107, 50, 54, 38, 41);
                    GameScreen.spawnEffect((short) 47, (byte) (mode - 1), posX, posY, facing, lastTarget);
                }
                weight = 1;
                maxSteps = 5;
                break;
            case 5:
                headSprite = new Sprite(21, 20, 21);
                weight = 1;
                maxSteps = 4;
                break;
            case 6:
                // A scale of 100 goes with the position being multiplied by 100 below, so a posX
                // of 12 becomes 1200.
                scale = 100;
                headSprite = new Sprite(298, 24, 24, 6);
                // Mode adds layers: mode 1 adds a body sprite, mode 2 also swaps the head, and
                // mode 3 adds a left sprite on top of that. Mode 0 keeps only the plain head.
                if (mode == 1 || mode == 2 || mode == 3) {
                    if (mode == 2 || mode == 3) {
                        headSprite = new Sprite(299, 26, 26, 2);
                    }
                    bodySprite = new Sprite(27, 24, 24);
                    if (mode == 3) {
                        leftSprite = new Sprite(326, 26, 26, 3);
                    }
                }
                // elapsed is copied from lastTarget's sprite only when a last target exists, so
                // with no last target it keeps its previous value.
                if (lastTarget != null) {
                    elapsed = lastTarget.sprite;
                }
                weight = 1;
                maxSteps = MathUtil.randomRange(12, 20);
                // The scaling happens before setupShapeTable is called, so any use it makes of
                // posX and posY sees the scaled values.
                posX *= 100;
                posY *= 100;
                setupShapeTable();
                break;
            case 7:
                // Needs a non-null lastTarget, because target.posY and target.height are read
                // below.
                target = lastTarget;
                headSprite = new Sprite(12, 15, 15);
                scale = 24;
                maxSteps = 20;
                posY -= 6;
                // Facing 0 moves the start 20 units to the left and any other facing moves it 20
                // to the right. posY is then reset to target.posY minus half the target's height,
                // which replaces the earlier shift of 6.
                if (facing == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = target.posY - target.height / 2;
                break;
            case 8:
                headSprite = new Sprite(30, 38, 38);
                weight = 2;
                maxSteps = 6;
                break;
            case 9:
                headSprite = new Sprite(34, 62, 64, 45, 46);
                weight = 2;
                maxSteps = 6;
                break;
            case 10:
                // The head sprite index is 15 plus the result of randomInt(3), so the three
                // variants share one size.
                headSprite = new Sprite(15 + MathUtil.randomInt(3), 55, 55, 40, 40);
                weight = 2;
                maxSteps = 6;
                break;
            case 11:
                // Mode is replaced by 14 plus twice a random value, so a result of 0 gives 14 and
                // 1 gives 16. The new mode then serves as the sprite index, and only 16 gets the
                // extra pair of size arguments.
                mode = (byte) (14 + (MathUtil.randomInt(2) << 1));
                MovingSprite sprite = new MovingSprite();
                sprite.x = posX;
                sprite.y = posY;
                // One particle starts at the effect's position with hitPoints 6 and is added to
                // objectList before follow-up effect 93 is started.
                sprite.hitPoints = 6;
                if (mode == 14) {
                    sprite.sprite = new Sprite(mode, 55, 55);
                } else {
                    sprite.sprite = new Sprite(mode, 55, 55, 40, 40);
                }
                objectList.add(sprite);
                weight = 2;
                maxSteps = 6;
                GameScreen.spawnEffect((short) 93, 0, posX, posY, facing, lastTarget);
                break;
            case 12:
                headSprite = new Sprite(36, 28, 28);
                // Only mode 1 swaps the sprite and starts effect 36. Every other mode keeps the
                // sprite set just above and spawns nothing.
                if (mode == 1) {
                    headSprite = new Sprite(106, 28, 28);
                    GameScreen.spawnEffect((short) 36, 0, posX, posY, facing, lastTarget);
                }
                weight = 2;
                maxSteps = 6;
                break;
            case 13:
                // The target point is reloaded from targetMob, aiming at half its height above its
                // posY. The offsets are then recomputed, because the ones taken at the top used
                // the old target point.
                if (targetMob != null) {
                    targetX = targetMob.posX;
                    targetY = targetMob.posY - targetMob.height / 2;
                }
                diffX = targetX - posX;
                diffY = targetY - posY;
                // Modes 3 to 5 use a three-layer look, with an alternate head for modes 4 and 5
                // and a two-argument body sprite for mode 5. Modes 1 and 2 add body layers to the
                // plain head 44, and any other mode shows only that head.
                if (mode == 3 || mode == 4 || mode == 5) {
                    bodySprite = new Sprite(69, 14, 48);
                    leftSprite = new Sprite(27, 24, 32);
                    headSprite = new Sprite(275, 35, 25);
                    if (mode == 4 || mode == 5) {
                        headSprite = new Sprite(318, 35, 25);
                    }
                    if (mode == 5) {
                        bodySprite = new Sprite(410, 3);
                    }
                } else {
                    if (mode == 1 || mode == 2) {
                        bodySprite = new Sprite(69, 14, 48);
                        if (mode == 2) {
                            leftSprite = new Sprite(27, 24, 32);
                        }
                    }
                    headSprite = new Sprite(44, 25, 15);
                }
                weight = 1;
                scale = 12;
                // fitScale receives the recomputed offsets, so it sees the target read from
                // targetMob, not the one stored before this call.
                fitScale(diffX, diffY, null);
                // Start delay drawn from the chosen head sprite's frame count, so it depends on
                // which mode branch ran above.
                dropDelay = MathUtil.randomInt(headSprite.frameCount);
                break;
            case 14:
                headSprite = new Sprite(42, 53, 48);
                velY = 4;
                maxSteps = 4;
                weight = 2;
                break;
            case 15:
                target = lastTarget;
                maxSteps = 15;
                break;
            case 16:
                maxSteps = 3;
                // A negative mode selects the taller sprite 301. Zero or a positive mode selects
                // 300.
                if (mode < 0) {
                    headSprite = new Sprite(301, 80, 32, 3);
                } else {
                    headSprite = new Sprite(300, 80, 25, 3);
                }
                if (lastTarget != null) {
                    elapsed = lastTarget.sprite;
                }
                weight = 2;
                // The speed is 4 either way. Only facing 2 gives a positive velX, and every other
                // facing gives -4.
                velX = -4;
                if (facing == 2) {
                    velX = 4;
                }
                break;
            case 17:
                headSprite = new Sprite(39, 53, 28);
                // The step count comes straight from mode, so mode 0 gives zero steps and mode 5
                // gives five.
                maxSteps = mode;
                turnCounter = -1;
                break;
            case 18:
                headSprite = new Sprite(33, 62, 42, 40, 27);
                maxSteps = 10;
                weight = 2;
                velY = -2;
                break;
            case 19:
                // Only modes 0 and 1 assign sprites here. Any other mode leaves the head and body
                // sprites as they were.
                if (mode == 0) {
                    headSprite = new Sprite(14, 55, 55);
                    bodySprite = new Sprite(15, 55, 55, 40, 40);
                } else if (mode == 1) {
                    headSprite = new Sprite(16, 55, 55, 40, 40);
                    bodySprite = new Sprite(17, 55, 55, 40, 40);
                }
                maxSteps = 8;
                weight = 2;
                break;
            case 20:
                headSprite = new Sprite(49, 70, 70, 50, 50);
                weight = 2;
                maxSteps = 6;
                dropDelay = MathUtil.randomInt(8);
                break;
            case 21:
                // Codes that only delegate leave sprites, steps and velocity to the called helper,
                // and this method sets nothing else for them.
                spawnBurst();
                break;
            case 22:
                spawnSparks();
                break;
            case 23:
                scale = 14;
                initSprites();
                fitScale(diffX, diffY, null);
                break;
            case 24:
                initPosition();
                break;
            case 25:
                if (mode == 4) {
                    headSprite = new Sprite(281, 29, 50);
                } else {
                    headSprite = new Sprite(68, 28, 44);
                    if (mode == 1 || mode == 2 || mode == 3) {
                        bodySprite = new Sprite(69, 14, 48);
                        if (mode == 2 || mode == 3) {
                            leftSprite = new Sprite(27, 24, 32);
                        }
                    }
                }
                // gait is placed 5 units behind the facing: with posX 100 it is 95, or 105 when
                // facing is 0.
                gait = posX - 5;
                if (facing == 0) {
                    gait = posX + 5;
                }
                weight = 2;
                maxSteps = 6;
                // Mode 3 shortens the run from 6 steps to 4.
                if (mode == 3) {
                    maxSteps = 4;
                }
                break;
            case 26:
                // Modes 2, 3 and 4 use 70 by 70 sprites. Any other mode uses the default sprite
                // with its extra size pair.
                if (mode == 2) {
                    headSprite = new Sprite(278, 70, 70);
                } else if (mode == 3) {
                    headSprite = new Sprite(279, 70, 70);
                } else if (mode == 4) {
                    headSprite = new Sprite(420, 70, 70);
                } else {
                    headSprite = new Sprite(70, 52, 60, 36, 41);
                }
                weight = 1;
                maxSteps = 6;
                frameTable = new int[]{0, 1, 2, 0, 3};
                // Mode 1 replaces both the step count and the frame script with a shorter one.
                if (mode == 1) {
                    maxSteps = 4;
                    frameTable = new int[]{0, 2, 0};
                }
                break;
            case 27:
                // Unlike case 13, this aims at targetMob's posY itself, with no height adjustment.
                if (targetMob != null) {
                    targetX = targetMob.posX;
                    targetY = targetMob.posY;
                }
                diffX = targetX - posX;
                diffY = targetY - posY;
                headSprite = new Sprite(72, 32, 60);
                bodySprite = new Sprite(27, 24, 32);
                weight = 2;
                scale = 12;
                fitScale(diffX, diffY, null);
                break;
            case 28:
                weight = 1;
                headSprite = new Sprite(9, 63, 21);
                maxSteps = 24;
                velY = -3;
                // The effect snaps onto the target's middle before effect 50 is started, so the
                // follow-up effect begins at that snapped position.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height / 2;
                }
                GameScreen.spawnEffect((short) 50, 0, posX, posY, facing, lastTarget);
                break;
            case 29:
                // gait and gaitY hold the start position for the later steps; case 37 sets them
                // the same way.
                gait = posX;
                gaitY = posY;
                maxSteps = 20;
                headSprite = new Sprite(74, 60, 74);
                bodySprite = new Sprite(75, 82, 25);
                leftSprite = new Sprite(18, 20, 21);
                break;
            case 30:
                // Ring setup: level takes the mode. gait and gaitY store the position times 1000,
                // so posX 40 gives 40000. The run lasts 4 to 6 steps, drawn with randomRange.
                level = mode;
                gait = posX * 1000;
                gaitY = posY * 1000;
                maxSteps = MathUtil.randomRange(4, 6);
                scale = 5;
                sampleCount = 10;
                lastSample = 20;
                debrisCount = 4;
                spawnRing(scale, sampleCount, lastSample, 0, debrisCount);
                break;
            case 31:
                spawnRain2();
                break;
            case 32:
                spawnSingle();
                break;
            case 33:
                maxSteps = 8;
                target = lastTarget;
                break;
            case 34:
                headSprite = new Sprite(104, 30, 30);
                weight = 2;
                maxSteps = 6;
                break;
            case 35:
                headSprite = new Sprite(89, 28, 44);
                weight = 2;
                maxSteps = 6;
                break;

            case 36:
                if (mode == 1) {
                    headSprite = new Sprite(283, 22, 28);
                } else {
                    headSprite = new Sprite(78, 22, 28);
                }
                // A random non-zero horizontal speed, together with an upward velY of -3 and a
                // random length of 7 to 12 steps.
                velX = MathUtil.randomNonZero(2);
                velY = -3;
                maxSteps = MathUtil.randomRange(7, 12);
                break;
            case 37:
                gait = posX;
                gaitY = posY;
                maxSteps = 20;
                headSprite = new Sprite(69, 14, 48);
                if (mode == 1) {
                    bodySprite = new Sprite(103, 35, 19, 35, 19);
                    leftSprite = new Sprite(18, 20, 21);
                } else {
                    bodySprite = new Sprite(102, 35, 19);
                }
                break;
            case 38:
                maxSteps = 5;
                if (mode == 1) {
                    headSprite = new Sprite(104, 30, 30);
                } else if (mode == 2) {
                    headSprite = new Sprite(243, 36, 36);
                } else if (mode == 3) {
                    headSprite = new Sprite(82, 30, 30);
                } else {
                    headSprite = new Sprite(82, 30, 30);
                }
                break;
            case 39:
                maxSteps = 8;
                // When targetMob exists, the effect sits 20 units above the top of the mob: its
                // posY minus its height minus 20.
                if (targetMob != null) {
                    posX = targetMob.posX;
                    posY = targetMob.posY - targetMob.height - 20;
                }
                if (mode == 3) {
                    headSprite = new Sprite(25, 80, 40);
                } else if (mode == 2) {
                    headSprite = new Sprite(328, 38, 27);
                } else {
                    headSprite = new Sprite(95, 32, 27);
                }
                break;
            case 40:
                maxSteps = 6;
                if (targetMob != null) {
                    posX = targetMob.posX;
                    posY = targetMob.posY - targetMob.height - 20;
                }
                if (mode == 2) {
                    headSprite = new Sprite(328, 38, 27);
                    bodySprite = new Sprite(329, 56, 31);
                } else {
                    headSprite = new Sprite(95, 32, 27);
                    bodySprite = new Sprite(97, 56, 31);
                }
                // The left sprite is the same for every mode. Only the head and body sprites
                // depend on mode 2.
                leftSprite = new Sprite(96, 28, 79, 1);
                break;
            case 41:
                maxSteps = 4;
                headSprite = new Sprite(93, 64, 48, 41, 31);
                break;
            case 42:
                maxSteps = 4;
                headSprite = new Sprite(98, 78, 70, 56, 50);
                break;
            case 44:
                maxSteps = 9;
                target = lastTarget;
                break;
            case 45:
                turnCounter = -1;
                headSprite = new Sprite(168, 112, 69, 89, 55);
                maxSteps = 8;
                weight = 2;
                break;
            case 46:
            case 159:
                drawHit();
                break;
            case 47:
                spawnSparks2();
                break;
            case 48:
                spawnDust();
                break;
            case 49:
                spawnCloud2();
                break;
            case 50:
                spawnBurst2();
                break;
            case 51:
                target = lastTarget;
                maxSteps = 16;
                // Uses the same 20-unit side offset as case 7 and likewise needs lastTarget to be
                // non-null.
                if (facing == 0) {
                    posX -= 20;
                } else {
                    posX += 20;
                }
                posY = target.posY - target.height / 2;
                bodySprite = new Sprite(23, 24, 24);
                headSprite = new Sprite(27, 24, 24);
                break;
            case 52:
                headSprite = new Sprite(118, 62, 64, 47, 48);
                maxSteps = 8;
                weight = 2;
                // Case 58 starts the same follow-up effect 63 with a different head sprite.
                GameScreen.spawnEffect((short) 63, 0, posX, posY, facing, lastTarget);
                break;
            case 53:
                headSprite = new Sprite(121, 32, 32);
                maxSteps = 12;
                weight = 2;
                break;
            case 54:
                followPlayer();
                break;
            case 55:
                headSprite = new Sprite(100, 15, 20);
                maxSteps = 10;
                weight = 2;
                if (targetMob != null) {
                    posX = targetMob.posX;
                    posY = targetMob.posY;
                }
                break;
            case 56:
                headSprite = new Sprite(8, 40, 47, 40, 47);
                maxSteps = 4;
                // A mob whose state is 4 is skipped, so only mobs in other states get teleporting
                // set.
                if (targetMob != null && targetMob.state != 4) {
                    targetMob.teleporting = true;
                }
                break;
            case 57:
                headSprite = new Sprite(107, 50, 54, 38, 41);
                maxSteps = 10;
                weight = 2;
                break;
            case 58:
                headSprite = new Sprite(138, 62, 64, 47, 48);
                maxSteps = 8;
                weight = 2;
                GameScreen.spawnEffect((short) 63, 0, posX, posY, facing, lastTarget);
                break;

            case 59:
                spawnPuff();
                break;
            case 60:
                spawnRow();
                break;
            case 61:
                weight = 1;
                maxSteps = 4;
                headSprite = new Sprite(143, 38, 38);
                break;
            case 62:
                turnCounter = -1;
                // The sprite depends on the global TileMap.currentLevel, not on mode.
                if (TileMap.currentLevel == 2) {
                    headSprite = new Sprite(154, 20, 15);
                } else {
                    headSprite = new Sprite(151, 20, 15);
                }
                // The step count grows by one for every 10 units of horizontal distance and is
                // forced to be odd. A distance of 55 gives 5 + 20 = 25 steps, and a distance of 60
                // gives 26, which becomes 27.
                maxSteps = MathUtil.abs(targetX - posX) / 10 + 20;
                if (maxSteps % 2 == 0) {
                    maxSteps++;
                }
                velX = 10;
                if (targetX < posX) {
                    velX = -10;
                }
                break;
            case 63:
                turnCounter = -1;
                // For mode 2 or lower, attempts is random from randomInt(3). A higher mode is used
                // directly as the attempt count.
                if (mode <= 2) {
                    attempts = MathUtil.randomInt(3);
                } else {
                    attempts = mode;
                }
                headSprite = new Sprite(245, 25, 21, 3);
                maxSteps = MathUtil.randomRange(30, 50);
                break;
            case 64:
                if (mode == 1) {
                    headSprite = new Sprite(279, 70, 70);
                } else if (mode == 2) {
                    headSprite = new Sprite(420, 70, 70);
                } else {
                    headSprite = new Sprite(169, 52, 60, 40, 46);
                }
                weight = 1;
                maxSteps = 4;
                break;
            case 65:
                headSprite = new Sprite(171, 153, 84, 100, 54);
                weight = 2;
                maxSteps = 8;
                turnCounter = -1;
                break;
            case 66:
                turnCounter = -1;
                headSprite = new Sprite(226, 13, 11, 3);
                maxSteps = MathUtil.randomRange(15, 20);
                break;
            case 68:
                headSprite = new Sprite(177, 48, 56, 40, 47);
                maxSteps = 8;
                weight = 2;
                GameScreen.spawnEffect((short) 59, 0, posX, posY - 10, facing, lastTarget);
                break;
            case 69:
                // The current time is recorded before initPhase runs, so the phase logic can
                // measure from this moment.
                lastTimeMs = GameMain.lastTimeMillis;
                initPhase(2);
                spriteFrame = 3000;
                break;
            case 70:
                maxSteps = 40;
                initPhase(5);
                break;
            case 71:
                headSprite = new Sprite(190, 30, 30);
                maxSteps = 6;
                weight = 2;
                break;
            case 72:
                maxSteps = 3;
                headSprite = new Sprite(191, 60, 17);
                weight = 2;
                velX = -3;
                if (facing == 2) {
                    velX = 3;
                }
                break;
            case 73:
                scale = 2;
                // Steps cover the horizontal distance at 2 units each, plus one. A distance of 30
                // gives 16 steps, and zero distance still gives one.
                maxSteps = MathUtil.abs(targetX - posX) / scale + 1;
                break;
            case 74:
                scale = 2;
                maxSteps = MathUtil.abs(targetX - posX) / scale + 1;
                turnCounter = -1;
                break;
            case 75:
                scale = 5;
                headSprite = new Sprite(192, 25, 25);
                bodySprite = new Sprite(51, 9, 9);
                leftSprite = new Sprite(52, 5, 5);
                // Cases 75 and 78 set the same three sprites and differ only in the scale passed
                // to fitScale along with the raw target offsets.
                fitScale(targetX - posX, targetY - posY, null);

                break;
            case 76:
                spawnWaveA();
                break;
            case 77:
                weight = 2;
                headSprite = new Sprite(85, 34, 34, 28, 28);
                maxSteps = 12;
                break;
            case 78:
                scale = 8;
                headSprite = new Sprite(192, 25, 25);
                bodySprite = new Sprite(51, 9, 9);
                leftSprite = new Sprite(52, 5, 5);
                fitScale(targetX - posX, targetY - posY, null);

                break;
            case 79:
                // The level-up image is loaded once and shared.
                if (InterfacePanel.levelUpIcon == null) {
                    InterfacePanel.levelUpIcon = new Sprite(GameImage.loadScaled("/interface/levelup.png"), 115, 35);
                }
                headSprite = InterfacePanel.levelUpIcon;
                velY = -3;
                // An odd positive mode rises more slowly at -2. A negative odd mode has a
                // remainder of -1 in Java, so it keeps -3.
                if (mode % 2 == 1) {
                    velY = -2;
                }
                maxSteps = 18;
                // The mode is also copied into attempts for the later steps.
                attempts = mode;
                break;
            case 80:
                headSprite = new Sprite(11, 40, 50);
                maxSteps = 4;
                weight = 2;
                break;
            case 81:
                headSprite = new Sprite(106, 28, 28);
                maxSteps = 6;
                weight = 2;
                break;
            case 82:
                headSprite = new Sprite(198, 40, 40);
                bodySprite = new Sprite(85, 34, 34, 28, 28);
                maxSteps = 6;
                weight = 2;
                break;
            case 83:
                spawnWaveB();
                break;
            case 84:
                chooseStyle();
                break;
            case 85:
                level = mode;
                gait = posX * 1000;
                gaitY = posY * 1000;
                maxSteps = MathUtil.randomRange(4, 6);
                scale = 5;
                sampleCount = 10;
                lastSample = 20;
                debrisCount = 4;
                // Same ring as case 30 except for a fourth argument of 10 instead of 0. Afterwards
                // the head and body sprites are set as well.
                spawnRing(scale, sampleCount, lastSample, 10, debrisCount);
                headSprite = new Sprite(51, 9, 9);
                bodySprite = new Sprite(52, 5, 5);
                break;
            case 86:
                weight = 2;
                maxSteps = 6;
                headSprite = new Sprite(84, 64, 40);
                break;
            case 87:
                scale = 100;
                headSprite = new Sprite(80, 30, 15);
                weight = 2;
                maxSteps = MathUtil.randomRange(6, 12);
                posX *= 100;
                posY *= 100;
                setupShapeTable();
                break;
            case 88:
                headSprite = new Sprite(46, 70, 100, 49, 70);
                // 21 entries give 21 steps. The frames 0 to 4 are held for 3, 3, 7, 3 and 5 steps.
                frameTable = new int[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 4, 4};
                maxSteps = frameTable.length;
                // Follow-up effect 17 gets a random mode between 20 and 30.
                GameScreen.spawnEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, facing, lastTarget);
                break;
            case 89:
                headSprite = new Sprite(34, 62, 64, 45, 46);
                maxSteps = 6;
                weight = 2;
                break;
            case 90:
                if (mode == 1) {
                    headSprite = new Sprite(195, 40, 27, 40, 27);
                } else {
                    headSprite = new Sprite(26, 40, 20);
                }
                weight = 2;
                maxSteps = 4;
                break;
            case 91:
                maxSteps = 4;
                frameTable = new int[]{4, 3, 2, 0};
                headSprite = new Sprite(121, 32, 32);
                break;
            case 92:
                maxSteps = 4;
                frameTable = new int[]{4, 4, 5, 5};
                headSprite = new Sprite(85, 34, 34, 28, 28);
                break;
            case 93:
                spawnSwarm();
                break;
            case 95:
                // Adds 5 to 8 particles at random offsets, each with an upward speed between 2 and
                // 4.
                int num = MathUtil.randomRange(5, 8);
                for (int a = 0; a < num; a++) {
                    MovingSprite rain = new MovingSprite(
                            MathUtil.randomNonZero(20), MathUtil.randomInt(10));
                    // maxSpeed keeps the particle's starting y, which velocityY will later move it
                    // away from.
                    rain.maxSpeed = rain.y;
                    rain.velocityY = -MathUtil.randomRange(2, 4);
                    objectList.add(rain);
                }
                break;
            case 96:
                spawnRain();
                break;
            case 97:
                spawnShards();
                break;
            case 98:
                headSprite = new Sprite(92, 64, 126, 45, 89, 1);
                bodySprite = new Sprite(99, 32, 32);
                maxSteps = 16;
                break;
            case 99:
                headSprite = new Sprite(201, 64, 50, 45, 35);
                bodySprite = new Sprite(202, 40, 92, 30, 69, 1);
                leftSprite = new Sprite(99, 32, 32);
                maxSteps = 12;
                break;
            case 100:
                headSprite = new Sprite(144, 37, 55);
                weight = 3;
                maxSteps = 6;
                break;
            case 101:
                spawnShortTrail();
                break;
            case 102:
                aimAtPlayer();
                break;
            case 103:
                attachToPlayer();
                break;
            case 104:
                spawnTrail();
                break;
            case 105:
                spawnWave();
                break;
            case 106:
                maxSteps = 10;
                headSprite = new Sprite(101, 40, 47);
                break;
            case 107:
                spawnPuff();
                break;
            case 108:
                // In low graphic mode arrived is set, yet the setup below still runs. The same
                // applies to cases 109, 110 and 115.
                if (GameMain.isLowGraphicMode()) {
                    arrived = true;
                }
                spawnDebris2();
                break;
            case 109:
                if (GameMain.isLowGraphicMode()) {
                    arrived = true;
                }
                headSprite = new Sprite(223, 19, 15);
                weight = 2;
                // The run lasts exactly one pass through the frames: 5 frames at weight 2 give 10
                // steps.
                maxSteps = headSprite.frameCount * weight;
                // The effect is lifted by one frame height and, for facing 2, shifted left by one
                // frame width.
                posY -= headSprite.frameHeight;
                if (facing == 2) {
                    posX -= headSprite.frameWidth;
                }
                break;
            case 110:
            case 115:
                if (GameMain.isLowGraphicMode()) {
                    arrived = true;
                }
                spawnPuff();
                break;
            case 111:
                maxSteps = 60;
                headSprite = new Sprite(238, 30, 73);
                bodySprite = new Sprite(67, 3, 25, 1);
                leftSprite = new Sprite(239, 38, 22, 38, 22);
                // Three particles rise fast, at 12 to 20 per step. Their damage field holds a
                // random frame index into bodySprite, so bodySprite must be assigned before this
                // loop.
                for (int a = 0; a < 3; a++) {
                    MovingSprite rain = new MovingSprite(
                            MathUtil.randomNonZero(20), -5 + MathUtil.randomInt(10));
                    rain.velocityY = -MathUtil.randomRange(12, 20);
                    rain.damage = MathUtil.randomInt(bodySprite.frameCount);
                    objectList.add(rain);
                }
                break;
            case 112:
                turnCounter = -1;
                headSprite = new Sprite(246, 49, 21, 35, 15, 4);
                maxSteps = 40;
                break;
            case 113:
                headSprite = new Sprite(252, 62, 64, 40, 41);
                bodySprite = new Sprite(174, 40, 40, 4);
                scale = 12;
                // Mode 2 uses a larger scale of 14 instead of 12. The starting angle is random
                // below 90.
                if (mode == 2) {
                    scale = 14;
                }
                maxSteps = 10;
                angle = MathUtil.randomInt(90);
                break;
            case 114:
                velX = 3;
                // Here facing 0 gives the negative direction, while cases 16, 72, 132 and 135 give
                // a positive speed only for facing 2.
                if (facing == 0) {
                    velX = -3;
                }
                headSprite = new Sprite(259, 30, 14);
                maxSteps = 4;
                weight = 2;
                break;
            case 116:
                // Only mode 1 clears turnCounter. Other modes keep its current value.
                if (mode == 1) {
                    turnCounter = -1;
                }
                headSprite = new Sprite(268, 24, 32);
                maxSteps = 20;
                break;
            case 117:
                turnCounter = -1;
                headSprite = new Sprite(269, 24, 10);
                // attempts is set to 1 only when randomInt(3) returns 0. Otherwise it keeps its
                // previous value.
                if (MathUtil.randomInt(3) == 0) {
                    attempts = 1;
                }
                maxSteps = MathUtil.randomRange(16, 30);
                break;
            case 118:
                headSprite = new Sprite(144, 37, 55);
                weight = 3;
                maxSteps = 6;
                break;
            case 119:
                buildRing();
                break;
            case 120:
                spawnTrailAlt();
                break;
            case 121:
                // Five fixed values with 16 steps. There is no head sprite in this case, and
                // frameTable holds these values rather than frame indices.
                frameTable = new int[]{-1448732, -659216, -198408, -1, -1};
                maxSteps = 16;
                break;
            case 122:
                maxSteps = 10;
                weight = 2;
                headSprite = new Sprite(289, 60, 60, 3);
                break;
            case 123:
                maxSteps = 8;
                weight = 2;
                headSprite = new Sprite(290, 60, 60, 4);
                // Modes above 3 are capped at 3, so mode 7 continues as mode 3.
                if (mode > 3) {
                    mode = 3;
                }
                break;
            case 124:
                headSprite = new Sprite(246, 49, 21, 4);
                // The frame script runs 3, 1 and 0, holds frame 5 for a long stretch, then plays 0
                // to 3. maxSteps follows its length.
                frameTable = new int[]{3, 1, 0, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 0, 1, 2, 3};
                maxSteps = frameTable.length;
                turnCounter = -1;
                break;
            case 125:
                // The unset slots 0 and 17 stay 0, so the table ramps 0 to 4, holds 4 for ten
                // steps, and ramps back down to 0 over 18 steps.
                int arr[] = new int[18];
                arr[1] = 1;
                arr[2] = 2;
                arr[3] = 3;

                arr[4] = 4;
                arr[5] = 4;
                arr[6] = 4;
                arr[7] = 4;

                arr[8] = 4;
                arr[9] = 4;
                arr[10] = 4;
                arr[11] = 4;
                arr[12] = 4;
                arr[13] = 4;

                arr[14] = 3;
                arr[15] = 2;
                arr[16] = 1;
                frameTable = arr;
                maxSteps = frameTable.length;
                headSprite = new Sprite(294, 57, 57, 3);
                break;
            case 126:
                spawnDebris();
                break;
            case 127:
                initChain();
                break;
            case 128:
                initScatterSmall();
                break;
            case 129:
                break;
            case 130:
                spawnDebris3();
                break;
            case 131:
                headSprite = new Sprite(306, 38, 22, 3);
                break;
            case 132:
                headSprite = new Sprite(309, 78, 70, 4);
                // Mode 0 gives a short push of 4 steps at speed 6. Any other mode gives 16 steps
                // at speed 16. In both, only facing 2 moves the effect right.
                if (mode == 0) {
                    maxSteps = 4;
                    weight = 1;
                    velX = -6;
                    if (facing == 2) {
                        velX = 6;
                    }
                } else {
                    maxSteps = 16;
                    weight = 1;
                    velX = -16;
                    if (facing == 2) {
                        velX = 16;
                    }
                }
                break;
            case 133:
                if (mode == 1) {
                    headSprite = new Sprite(314, 96, 39);
                } else {
                    headSprite = new Sprite(312, 121, 77);
                }
                maxSteps = 30;
                turnCounter = -1;
                break;
            case 134:
                headSprite = new Sprite(314, 96, 39);
                bodySprite = new Sprite(315, 77, 54, 3);
                maxSteps = 30;
                turnCounter = -1;
                break;
            case 135:
                headSprite = new Sprite(320, 62, 44);
                maxSteps = 4;
                weight = 2;
                velX = -20;
                if (facing == 2) {
                    velX = 20;
                }
                break;
            case 136:
                headSprite = new Sprite(321, 52, 70, 3);
                weight = 1;
                // Twenty rows give 20 steps. Some steps list one value, some list three, and empty
                // rows show nothing new.
                frameTable2 = new int[][]{
                    new int[]{0},
                    new int[]{3},
                    new int[]{},
                    new int[]{},
                    new int[]{},
                    new int[]{1},
                    new int[]{4},
                    new int[]{},
                    new int[]{},
                    new int[]{},
                    new int[]{2},
                    new int[]{5},
                    new int[]{},
                    new int[]{3, 2, 1},
                    new int[]{0, 2, 4},
                    new int[]{3, 5, 4},
                    new int[]{},
                    new int[]{3, 2, 1},
                    new int[]{0, 2, 4},
                    new int[]{3, 5, 4},
                };
                maxSteps = frameTable2.length;
                break;
            case 137:
                spawnRowAlt();
                break;
            case 138:
                maxSteps = 5;
                headSprite = new Sprite(243, 36, 36, 4);
                break;
            case 139:
                if (mode == 1) {
                    headSprite = new Sprite(407, 52, 199, 1);
                } else {
                    headSprite = new Sprite(327, 38, 198, 1);
                }
                if (mode == 1) {
                    // Both scripts use -1 entries between frames. Mode 1 has 10 entries and other
                    // modes have 9, and maxSteps follows the length.
                    frameTable = new int[]{0, 0, -1, 1, -1, 0, 0, -1, 1, 1};
                } else {
                    frameTable = new int[]{0, 0, -1, 1, -1, 2, 2, -1, 3};
                }
                maxSteps = frameTable.length;
                break;
            case 140:
            case 167:
                spawnPuffAlt();
                break;
            case 141:
                // The mode doubles as the facing value stored in facingByte and passed into the
                // sprite.
                facingByte = mode;
                headSprite = new Sprite(335, 80, 80, (byte) 2, facingByte);
                maxSteps = 8;
                weight = 2;
                break;
            case 142:
                headSprite = new Sprite(46, 70, 100, 49, 70);
                // Mode 1 holds frame 1 before ending on frame 4, for 15 steps. Other modes stay on
                // frame 0 for nine steps, for 11 in all.
                if (mode == 1) {
                    frameTable = new int[]{0, 0, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 4, 4};
                } else {
                    frameTable = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 4, 4};
                }
                maxSteps = frameTable.length;
                GameScreen.spawnEffect((short) 17, MathUtil.randomRange(20, 30), posX, posY, facing, lastTarget);
                break;
            case 143:
                // Only modes 0 to 11 are accepted. Anything else marks the effect as arrived and
                // returns at once, before any sprite is set.
                if (mode < 0 || mode > 11) {
                    arrived = true;
                    return;
                }
                // The sprite index runs from 338 for mode 0 to 349 for mode 11.
                headSprite = new Sprite(338 + (mode), 1);
                maxSteps = 30;
                velY = -9 + MathUtil.randomNonZero(3);
                break;
            case 144:
                level = mode;
                turnCounter = -1;
                gait = posX * 1000;
                gaitY = posY * 1000;
                maxSteps = MathUtil.randomRange(4, 6);
                // A larger ring than case 30: scale 7, 15 samples and 8 pieces of debris. It also
                // clears turnCounter.
                scale = 7;
                sampleCount = 15;
                lastSample = 20;
                debrisCount = 8;
                spawnRing(scale, sampleCount, lastSample, 0, debrisCount);
                break;
            case 145:
                level = mode;
                turnCounter = -1;
                gait = posX * 1000;
                gaitY = posY * 1000;
                maxSteps = MathUtil.randomRange(4, 6);
                // Like case 30 but with lastSample set to 15, and it clears turnCounter.
                scale = 5;
                sampleCount = 10;
                lastSample = 15;
                debrisCount = 4;
                spawnRing(scale, sampleCount, lastSample, 0, debrisCount);
                break;
            case 146:
                headSprite = new Sprite(85, 34, 34, 28, 28);
                // The first four particles start at the position times 1000, and the angle steps
                // by 120, 60, 120. That places them at 30, 150, 210 and 330, each moving at speed
                // 7.
                int anggleWave = 30;
                for (int a = 0; a < 4; a++) {
                    MovingSprite rain = new MovingSprite(
                            posX * 1000, (posY) * 1000);
                    rain.velocityX = MathUtil.cos(anggleWave) * 7;
                    rain.velocityY = MathUtil.sin(anggleWave) * 7;
                    objectList.add(rain);
                    if (a == 0 || a == 2) {
                        anggleWave += 120;
                    } else {
                        anggleWave += 60;
                    }
                }

                // The second set goes out at 0, 90, 180 and 270 at the faster speed 12.
                anggleWave = 0;
                for (int a = 0; a < 4; a++) {
                    MovingSprite rain = new MovingSprite(
                            posX * 1000, (posY) * 1000);
                    rain.velocityX = MathUtil.cos(anggleWave) * 12;
                    rain.velocityY = MathUtil.sin(anggleWave) * 12;
                    objectList.add(rain);
                    anggleWave += 90;
                }
                maxSteps = 10;
                break;
            case 147:
                initMotion();
                break;
            case 148:
                headSprite = new Sprite(312, 121, 77);
                maxSteps = 20;
                turnCounter = -1;
                break;
            case 149:
                headSprite = new Sprite(327, 38, 198, 1);
                maxSteps = 4;
                weight = 1;
                // This case and cases 150 to 153 and 156 read targetMob without a null check.
                posY = targetMob.posY;
                break;
            case 150:
                headSprite = new Sprite(367, 35, 14);
                // A very long run of 1000 steps, which cases 152 and 156 also use.
                maxSteps = 1000;
                weight = 2;
                posY = targetMob.posY - targetMob.height;
                break;
            case 151:
                headSprite = new Sprite(87, 35, 35, 5);
                maxSteps = 5;
                weight = 1;
                posY = targetMob.posY - targetMob.height / 2;
                break;
            case 152:
                headSprite = new Sprite(368, 56, 92);
                maxSteps = 1000;
                // The script starts with two -1 entries before frame 0. The effect sits 4 units
                // below targetMob's posY.
                frameTable = new int[]{-1, -1, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1};
                posY = targetMob.posY + 4;
                break;
            case 153:
                headSprite = new Sprite(369, 37, 59);
                bodySprite = new Sprite(370, 14, 16);
                leftSprite = new Sprite(221, 5, 5, 4);
                maxSteps = 250;
                // Takes over the mob: its state becomes 2 and it gets a new Controller built from
                // effect data 9999 and 256. Case 158 uses 257 and case 178 uses 280.
                targetMob.state = 2;
                EffectData effect = new EffectData((short) 9999, (short) 256);
                targetMob.controller = new Controller(effect,
                        targetMob, null);
                // The effect is placed 3 units in front of the mob: to the left when the mob's
                // facing is 0, otherwise to the right.
                posX = targetMob.posX + 3;
                if (targetMob.facing == 0) {
                    posX = targetMob.posX - 3;
                }
                break;
            case 154:
            case 155:
                spawnTrailPair();
                break;
            case 156:
                headSprite = new Sprite(381, 64, 35);
                velY = -6;
                posY = targetMob.posY - targetMob.height;
                gaitY = 0;
                maxSteps = 1000;
                break;
            case 157:
                headSprite = new Sprite(382, 58, 80, 3);
                velX = MathUtil.randomInt(3);
                if (facing == 0) {
                    velX = -velX;
                }
                // Lifts the start by twice the frame counter modulo 10, so frame 37 lifts it by
                // 14. The lift ranges from 0 to 18.
                posY -= (GameMain.frameCounter % 10) << 1;
                maxSteps = 15;
                frameOffset = MathUtil.randomInt(4);
                turnCounter = -1;
                break;
            case 158:
                // The effect takes the mob's facing, so the offsets below follow the mob's
                // direction.
                facing = (byte) targetMob.facing;
                headSprite = new Sprite(385, 15, 27);
                bodySprite = new Sprite(386, 12, 22);
                leftSprite = new Sprite(221, 5, 5, 4);
                rightSprite = new Sprite(18, 20, 21);
                maxSteps = 130;
                targetMob.state = 2;
                effect = new EffectData((short) 9999, (short) 257);
                posY -= 15;
                targetMob.controller = new Controller(effect,
                        targetMob, null);

                // With the mob at 100 and facing 0, posX is 75 and gait is 89. For other facings,
                // posX is 125 and gait is 111, so gait always lies 14 units nearer the mob.
                posX = targetMob.posX + 25;
                gait = posX - 14;
                if (facing == 0) {
                    posX = targetMob.posX - 25;
                    gait = posX + 14;
                }
                gaitY = posY;
                // phase is -1 only for facing 2, and 1 otherwise, including facing 0.
                phase = 1;
                if (facing == 2) {
                    phase = -1;
                }
                break;
            case 160:
                spawnBlocks();
                break;
            case 161:
                setupRandomPiece();
                break;
            case 162:
                initBoard();
                break;
            case 163:
                headSprite = new Sprite(392, 101, 44);
                turnCounter = -1;
                maxSteps = 190;
                gait = posX;
                // gait and gaitY keep an anchor 24 units below the start, and lastTimeMs records
                // when the effect began.
                gaitY = posY + 24;
                lastTimeMs = GameMain.lastTimeMillis;
                break;
            case 164:
                spawnRingBurst();
                turnCounter = -1;
                break;

            case 166:
                break;

            case 168:
                spawnWaveC();
                break;
            case 169:
                chooseStyleAlt();
                break;
            case 170:
                // These codes build the sprite from an index and a single count, with no size
                // arguments.
                headSprite = new Sprite(414, 8);
                maxSteps = 16;
                turnCounter = -1;
                break;
            case 171:
                headSprite = new Sprite(408, 4);
                maxSteps = 8;
                weight = 2;
                break;
            case 172:
                headSprite = new Sprite(402, 4);
                maxSteps = 12;
                break;
            case 173:
                headSprite = new Sprite(403, 2);
                maxSteps = 4;
                break;
            case 174:
                headSprite = new Sprite(411, 3);
                maxSteps = 12;
                break;
            case 175:
                maxSteps = 15;
                if (targetMob != null) {
                    posX = targetMob.posX;
                    posY = targetMob.posY - targetMob.height - 20;
                }
                headSprite = new Sprite(25, 80, 40);
                bodySprite = new Sprite(329, 56, 31);
                leftSprite = new Sprite(238, 30, 73);
                rightSprite = new Sprite(195, 2);
                break;
            case 176:
                headSprite = new Sprite(71, 5);
                maxSteps = 5;
                break;
            case 177:
                // Only modes 0 and 1 load an image. Other modes keep the current headSprite, while
                // the upward speed follows the same odd-mode rule as case 79.
                if (mode == 0) {
                    headSprite = new Sprite(GameImage.loadScaled("/interface/pvp3_e.png"), 1);
                } else if (mode == 1) {
                    headSprite = new Sprite(GameImage.loadScaled("/interface/pvp4_e.png"), 1);
                }
                velY = -3;
                if (mode % 2 == 1) {
                    velY = -2;
                }
                maxSteps = 18;
                attempts = 0;
                break;
            case 178:
                headSprite = new Sprite(GameImage.loadScaled("/eff/goal.png"), 4);
                maxSteps = 30;
                leftSprite = new Sprite(GameImage.loadScaled("/eff/khungthanh.png"), 1);
                bodySprite = new Sprite(GameImage.loadScaled("/eff/ball.png"), 4);
                posX = targetMob.posX;
                posY = targetMob.posY;
                // The aim point is 200 units right of targetMob and 30 units up. fitScale then
                // gets the vertical offset raised by a further random amount below 20.
                targetX = posX + 200;
                targetY = posY - 30;
                velX = 5;
                velY = -1;
                scale = 10;
                fitScale(targetX - posX, targetY - posY - MathUtil.randomInt(20), null);
                maxSteps = 40;
                // The mob is taken over like in case 153, and its subState is also set to 2.
                targetMob.subState = 2;
                targetMob.state = 2;
                effect = new EffectData((short) 9999, (short) 280);
                targetMob.controller = new Controller(effect,
                        targetMob, null);
                break;
            // Codes with no case here, such as 43, 67 or 94, leave every field untouched.
            default:
                break;
        }
    }

}
