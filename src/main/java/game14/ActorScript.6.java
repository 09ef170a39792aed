/*
 * Advances one scripted action by one tick. advance() first ends the script through onStart() when
 * its actor, target, is active again or has status 4. Otherwise it runs the superclass step and
 * branches on tickCount, which selects the action. Most branches hand off to a helper. The inline
 * branches fire GameScene2.playEffect at set values of steps, move target, target2 or the script's
 * own x/y, and call onStart() once steps reaches maxSteps, often also waiting for the particles
 * list to empty. The particles and trails lists, the effect list of hit ObjectInfo records, and
 * the isActorGone checks are the state the branches share.
 */
package game14;

/**
 * A SteeringAgent whose whole behaviour per tick is the switch in advance(). Fields such as steps,
 * maxSteps, tickCount, x, y, active and progress come from the superclass and are read and written
 * here.
 */
public final class ActorScript
        extends SteeringAgent {

    /**
     * Second character used as the aim point for effects and as the one pushed into movement
     * modes. Most branches that read its position check isActorGone(2) or isActorGone(3) first.
     */
    private GameCharacter      target2;
    /**
     * In this method it is read only as the second argument of effect 102, at the end of action
     * 28.
     */
    private int                effectParam;
    /**
     * Read only in action -1, where it is turned into a frame through frameForAngle.
     */
    private int                angle;
    /**
     * MovingSprite trail pieces used by actions 247 and 254. Each piece is aged by one frame per
     * tick and dropped once its frameCount reaches its fadeStep.
     */
    private ObjectList   trails;
    /**
     * Sprites owned by the running action. Most actions store MovingSprite objects here, but 247
     * and 254 store Particle shots, so the cast used when reading an entry depends on which action
     * filled the list. Many actions end only when this list is empty.
     */
    private ObjectList   particles;
    /**
     * Together with savedY2, written back into target's position at step 24 of action 219.
     */
    private int                savedX2;
    private int                savedY2;
    /**
     * Only its length is used here, as the lifetime in frames of the slash sprites in actions 249
     * and 252.
     */
    private int[][]            dropOffsets;

    /**
     * Steps the script once. Branches that return right after onStart() skip the rest of their
     * branch for that tick. Actions 219, 291 and 292 call onStart() without returning, so the rest
     * of their branch still runs in that tick.
     */
    public final void advance() {
        // the script ends at once when its actor is active again or in state 4
        if (target != null
                && (target.isActive() || target.status == 4)) {
            onStart();
            return;
        }
        // Runs only when the script was not ended above, and runs before the dispatch, so every
        // branch reads the state it leaves for this tick.
        super.advance();
        // dispatch on the current action id
        switch (tickCount) {
        // Steering action. It steers while steps is below maxSteps. It ends only once steps has
        // gone past maxSteps and every particle has aged out, so leftover particles keep it alive
        // for extra ticks.
        case -1:
            if (steps < maxSteps) {
                steerTowardTarget();
                // The frame is derived from the stored angle on every steering tick.
                unusedLimit = frameForAngle(angle);
            }
            if (particles.size() == 0
                    && steps > maxSteps)
                onStart();
            // Particles are indexed, and removal shifts later entries down.
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingSprite sprite;
                MovingSprite current = sprite = (MovingSprite) particles.get(i);
                sprite.frameCount++;
                // Integer division keeps a particle while frameCount is 7 or less (7 / 2 = 3). It
                // is removed on the tick frameCount becomes 8 (8 / 2 = 4 > 3).
                if (current.frameCount / 2 > 3) {
                    particles.remove(current);
                    // Stepping back one index makes the entry that moved into slot i get checked
                    // this tick as well.
                    i--;
                }
            }
            // Fires once, only on the tick where steps equals maxSteps exactly, 10 pixels below
            // the script's y.
            if (steps == maxSteps)
                GameScene2.playEffect((short) 108,
                        0,
                        x,
                        y + 10,
                        progress,
                        previousTarget);
            break;

        // Steers toward target2 every tick. No end check is made here.
        case 0:
            steerToward(target2);
            break;

        case 1: // '\001'
        case 37: // '%'
            updateProjectiles();
            break;

        case 2: // '\002'
            updateWave1();
            break;

        // Five ids share this helper, so a change to it affects all of them.
        case 3: // '\003'
        case 229: // '\345'
        case 262: // '\u0106'
        case 263: // '\u0107'
        case 264: // '\u0108'
            updateWave3();
            break;

        case 4: // '\004'
        case 230: // '\346'
            updateWave5();
            break;

        case 5: // '\005'
        case 231: // '\347'
            updateBulletsPhaseA();
            break;

        case 6: // '\006'
        case 232: // '\350'
            updateBulletsPhaseB();
            break;

        case 7: // '\007'
            updateArrowVolley();
            break;

        case 9: // '\t'
        case 53: // '5'
        case 163: // '\243'
            updateHomingHits();
            break;

        case 10: // '\n'
        case 234: // '\352'
            updateBossPhaseA();
            break;

        case 11: // '\013'
            updateTrackingShots();
            break;

        case 12: // '\f'
        case 188: // '\274'
        case 220: // '\334'
        case 293: // '\u0125'
            updateSpawnWave();
            break;

        case 13: // '\r'
        case 258: // '\u0102'
            updateBossPhaseB();
            break;

        case 14: // '\016'
        case 44: // ','
            updateSmokeEffects();
            break;

        case 15: // '\017'
        case 38: // '&'
            playPhaseTwo();
            break;

        case 16: // '\020'
        case 51: // '3'
            castSpells();
            break;

        // Does nothing until steps reaches maxSteps. It then frees target from busy, if target is
        // still present, and ends.
        case 17: // '\021'
        case 165: // '\245'
        case 166: // '\246'
            if (steps >= maxSteps) {
                // In this method, isActorGone(1) precedes reads of target, isActorGone(2) precedes
                // reads of target2, and isActorGone(3) precedes code that uses both.
                if (!isActorGone(1))
                    target.busy = false;
                onStart();
                return;
            }
            break;

        case 18: // '\022'
            updateHomingShots();
            break;

        case 19: // '\023'
            updateSwipeAttack();
            break;

        case 20: // '\024'
            updateDeathBlast();
            break;

        case 21: // '\025'
        case 33: // '!'
        case 176: // '\260'
            playTargetEffects();
            break;

        case 22: // '\026'
        case 98: // 'b'
            updateCharge();
            break;

        case 23: // '\027'
            updateExplosions2();
            break;

        case 24: // '\030'
        case 80: // 'P'
            // Hits land on three fixed steps, 2, 7 and 12. Each hit marks target as attacking and
            // plays effect 1 at (minY, maxX), each coordinate moved by randomNonZero(15).
            if (steps == 7
                    || steps == 2
                    || steps == 12) {
                if (!isActorGone(1))
                    target.attacking = true;
                GameScene2.playEffect((short) 1,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
                // Only id 24, not 80, adds effect 4 on target2. Its height is target2.posY minus a
                // random value up to three quarters of the height, minus 10. For height 42, 42 / 4
                // * 3 = 30, so randomRange(0, 30) is subtracted before the extra 10.
                if (tickCount == 24
                        && !isActorGone(2))
                    GameScene2.playEffect((short) 4,
                            0,
                            target2.posX + TrigMath.randomNonZero(15),
                            target2.posY - TrigMath.randomRange(0,
                                    target2.height / 4 * 3) - 10,
                            progress,
                            previousTarget);
            }
            // The end check comes after the hit block, so a hit at step 12 still fires on the
            // final tick when maxSteps is 12.
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 25: // '\031'
        case 235: // '\353'
            updateLaserSweep();
            break;

        case 26: // '\032'
        case 236: // '\354'
            updateDiveAttack();
            break;

        case 27: // '\033'
            // At the end it switches target2 to movement mode 0 and plays effect 36 at target2's
            // mid-height, both only if target2 is present. It then ends.
            if (steps >= maxSteps) {
                if (!isActorGone(2)) {
                    setMovementMode(0,
                            target2);
                    GameScene2.playEffect((short) 36,
                            0,
                            target2.posX,
                            target2.posY - target2.height / 2,
                            progress,
                            previousTarget);
                }
                onStart();
                return;
            }
            break;

        case 28: // '\034'
            // At the end it plays effect 102 through the longer playEffect overload. That overload
            // takes target2's typeId and kind plus effectParam, with null as the last argument.
            if (steps >= maxSteps) {
                if (!isActorGone(2)) {
                    setMovementMode(0,
                            target2);
                    short effectType3 = 102;
                    GameCharacter source3 = target2;
                    int paletteIndex3 = target2.kind;
                    GameScene2.playEffect(effectType3,
                            effectParam,
                            minY,
                            maxX,
                            source3.typeId,
                            paletteIndex3,
                            progress,
                            null);
                }
                onStart();
                return;
            }
            break;

        case 29: // '\035'
            updateMoveAndShoot();
            break;

        case 30: // '\036'
            // Ends with effect 3 placed at the script's own x/y rather than at minY/maxX.
            if (steps >= maxSteps) {
                GameScene2.playEffect((short) 3,
                        0,
                        x,
                        y,
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 31: // '\037'
        case 55: // '7'
        case 56: // '8'
        case 191: // '\277'
        case 223: // '\337'
            updateAimedShots();
            break;

        case 32: // ' '
            updateTrail();
            break;

        case 34: // '"'
            playPhaseThree();
            break;

        case 35: // '#'
            playPhaseFour();
            break;

        case 36: // '$'
            // At the end it puts target2 into movement mode 1 and finishes.
            if (steps >= maxSteps) {
                setMovementMode(1,
                        target2);
                onStart();
                return;
            }
            break;

        case 39: // '\''
            updateBalls();
            break;

        case 40: // '('
            updateEndingFlash();
            break;

        case 41: // ')'
            drawPhaseEffects();
            break;

        case 42: // '*'
            updateDashAttack();
            break;

        case 43: // '+'
            playPhaseOne();
            break;

        case 45: // '-'
            updateWaves2();
            break;

        case 46: // '.'
            // A plain timer action that only waits for maxSteps.
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 47: // '/'
        case 48: // '0'
            updateStartPhase();
            break;

        case 49: // '1'
        case 50: // '2'
            spawnEnemyShots();
            break;

        case 52: // '4'
        case 189: // '\275'
        case 221: // '\335'
        case 311: // '\u0137'
            updateHitSparks();
            break;

        case 54: // '6'
            updateEffects();
            break;

        case 57: // '9'
            updateTripleBurst();
            break;

        case 58: // ':'
            updateEffectsA();
            break;

        case 59: // ';'
        // Three ids that only wait out maxSteps.
        case 60: // '<'
        case 62: // '>'
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 61: // '='
            // Ends with effect 60 using parameter 2 at (minY, maxX).
            if (steps >= maxSteps) {
                GameScene2.playEffect((short) 60,
                        2,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 63: // '?'
        case 190: // '\276'
        case 222: // '\336'
        case 312: // '\u0138'
            updateShots();
            break;

        case 64: // '@'
        case 66: // 'B'
            updateFinalBlast();
            break;

        case 65: // 'A'
            // On the final tick it sets a timed random value, stacks effects 35, 21 and 107 on the
            // same point, puts target2 into movement mode 2, and ends.
            if (steps >= maxSteps) {
                setTimedRandomValue(3,
                        5,
                        10,
                        false);
                GameScene2.playEffect((short) 35,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                GameScene2.playEffect((short) 21,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                GameScene2.playEffect((short) 107,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                setMovementMode(2,
                        target2);
                onStart();
                return;
            }
            break;

        case 67: // 'C'
        case 68: // 'D'
        case 69: // 'E'
        case 194: // '\302'
            runBurstPattern();
            break;

        case 70: // 'F'
            // At step 4 the script moves 20 pixels along active and 10 up, recomputes its scaled
            // size from the new offset to (minY, maxX), and extends the action by 4 steps. With
            // active = -1 and x = 100, x becomes 80. Because the test is steps == 4, the extension
            // happens once.
            if (steps == 4) {
                x += active * 20;
                y -= 10;
                computeScaledSize(minY - x,
                        maxX - y,
                        null);
                maxSteps += 4;
            }
            if (steps >= maxSteps) {
                GameScene2.playEffect((short) 4,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 71: // 'G'
        case 72: // 'H'
        case 75: // 'K'
        case 92: // '\\'
        case 145: // '\221'
        case 146: // '\222'
        case 147: // '\223'
        case 148: // '\224'
            // Eight ids share one ending: one hit on target's behalf with a jittered effect 1,
            // then the action ends.
            if (steps >= maxSteps) {
                if (!isActorGone(1))
                    target.attacking = true;
                GameScene2.playEffect((short) 1,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 73: // 'I'
        case 78: // 'N'
            // Hits at steps 0 and 5 only, then the action waits for maxSteps.
            if (steps == 5
                    || steps == 0) {
                if (!isActorGone(1))
                    target.attacking = true;
                GameScene2.playEffect((short) 1,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
            }
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 74: // 'J'
            updateFinalBurst();
            break;

        case 76: // 'L'
            if (steps >= maxSteps) {
                GameScene2.playEffect((short) 8,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 77: // 'M'
            finishSequence();
            break;

        case 79: // 'O'
            // Same pattern as 73 and 78, but the second hit comes at step 6.
            if (steps == 6
                    || steps == 0) {
                if (!isActorGone(1))
                    target.attacking = true;
                GameScene2.playEffect((short) 1,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
            }
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 81: // 'Q'
        case 143: // '\217'
        case 149: // '\225'
            walkRight();
            break;

        case 82: // 'R'
        case 144: // '\220'
            walkLeft();
            break;

        case 83: // 'S'
        case 180: // '\264'
        case 212: // '\324'
            playCastEffects();
            break;

        case 84: // 'T'
        case 181: // '\265'
        case 213: // '\325'
        case 272: // '\u0110'
            rollDive();
            break;

        case 85: // 'U'
        case 182: // '\266'
            fireBullets();
            break;

        case 86: // 'V'
        case 183: // '\267'
        case 215: // '\327'
            animateBombThrow();
            break;

        case 87: // 'W'
        case 184: // '\270'
        case 216: // '\330'
            animateSpecialA();
            break;

        case 88: // 'X'
            playFinalBlastEffects();
            break;

        case 89: // 'Y'
            playRetreatEffects();
            break;

        case 90: // 'Z'
        case 91: // '['
            // The test is strictly greater, so these ids run one tick longer than the >= timers
            // before effect 3 and the end.
            if (steps > maxSteps) {
                GameScene2.playEffect((short) 3,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 93: // ']'
            updateFollower();
            break;

        case 94: // '^'
            runFlashPattern();
            break;

        case 95: // '_'
            runBouncingShots();
            break;

        case 96: // '`'
            runDropPattern();
            break;

        case 97: // 'a'
            runHomingSpawn();
            break;

        case 99: // 'c'
            // Plays effect 3 at steps 2 and 8. It ends one tick after maxSteps, resetting target2
            // to movement mode 0.
            if (steps == 2
                    || steps == 8)
                GameScene2.playEffect((short) 3,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
            if (steps > maxSteps) {
                setMovementMode(0,
                        target2);
                onStart();
                return;
            }
            break;

        case 100: // 'd'
            updateFirstWave();
            break;

        case 101: // 'e'
            updateSecondWave();
            break;

        case 102: // 'f'
            updateTargeting();
            break;

        case 103: // 'g'
            updateEntrance();
            break;

        case 104: // 'h'
            runChasePattern();
            break;

        case 105: // 'i'
        case 107: // 'k'
            // Like action 65, but with a single effect 35 at the script's own x/y, and target2 is
            // set to movement mode 1.
            if (steps >= maxSteps) {
                setTimedRandomValue(3,
                        5,
                        10,
                        false);
                GameScene2.playEffect((short) 35,
                        0,
                        x,
                        y,
                        progress,
                        previousTarget);
                setMovementMode(1,
                        target2);
                onStart();
                return;
            }
            break;

        case 106: // 'j'
            updateMissiles();
            break;

        case 108: // 'l'
            updateFormation();
            break;

        case 109: // 'm'
            runScatterPattern();
            break;

        case 110: // 'n'
            runHomingVolley();
            break;

        case 111: // 'o'
            runCirclePattern();
            break;

        case 112: // 'p'
        case 270: // '\u010E'
            updateCooldown();
            break;

        case 113: // 'q'
        case 150: // '\226'
        case 151: // '\227'
        case 152: // '\230'
        case 153: // '\231'
            updateSpread();
            break;

        case 114: // 'r'
            updateHoming();
            break;

        case 115: // 's'
            updateSwarm();
            break;

        case 116: // 't'
            updateClimax();
            break;

        case 117: // 'u'
            updateFinale();
            break;

        case 118: // 'v'
            updateReinforce();
            break;

        case 119: // 'w'
            updateBossFight();
            break;

        case 120: // 'x'
            updateBarrage();
            break;

        case 121: // 'y'
            drawEntities();
            break;

        case 122: // 'z'
            updateRingHoming();
            break;

        case 123: // '{'
        case 185: // '\271'
        case 217: // '\331'
            updateShootingPhase();
            break;

        case 124: // '|'
        case 186: // '\272'
        case 218: // '\332'
            playFrame();
            break;

        case 125: // '}'
        case 187: // '\273'
            updateSpecialB();
            break;

        case 126: // '~'
        case 192: // '\300'
            updateEffectsC();
            break;

        case 127: // '\177'
        case 193: // '\301'
        case 225: // '\341'
            updateBossAttack();
            break;

        case 128:
            // Jittered effect 8 at steps 0 and 8.
            if (steps == 0
                    || steps == 8)
                GameScene2.playEffect((short) 8,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 129:
        case 130:
            // Three jittered effect 8 hits, at steps 0, 8 and 14.
            if (steps == 0
                    || steps == 8
                    || steps == 14)
                GameScene2.playEffect((short) 8,
                        0,
                        minY + TrigMath.randomNonZero(15),
                        maxX + TrigMath.randomNonZero(15),
                        progress,
                        previousTarget);
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 131:
        case 132:
            drawIntro();
            break;

        case 133:
            updateProjectiles2();
            break;

        case 134:
        case 135:
            updateProjectilesAndParticles();
            break;

        case 136:
            updatePlayerPosition();
            break;

        case 137:
        case 138:
            updatePlayerAnimation();
            break;

        case 139:
            updateSweepShots();
            break;

        case 140:
            updateBurstShots();
            break;

        case 141:
            updateMultiShot();
            break;

        case 142:
            updateBurstParticles();
            break;

        case 154:
            updateFinishPhase();
            break;

        case 155:
            updateRetreat();
            break;

        case 156:
            playEarlyAttackEffects();
            break;

        case 157:
            animateProjectile();
            break;

        case 158:
        case 177:
            updateSpecialC();
            break;

        case 159:
            updateEffectsB();
            break;

        case 160:
            turnAround();
            break;

        case 161:
            animateSpecialC();
            break;

        case 162:
            updateSpecialA();
            break;

        case 164:
        // Animated particle stream. Each sprite advances, cycles an animation index kept in
        // fadeLimit, and is dropped once frameCount reaches its fadeStep. The action ends only
        // after maxSteps is reached and every sprite is gone.
        case 227:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingSprite sprite;
                (sprite = (MovingSprite) particles.get(i)).advanceFrame();
                // fadeLimit serves as the animation frame index here. It wraps to 0 at the frame
                // count of imageNorth for spriteFrame 0 and of imageEast otherwise.
                sprite.fadeLimit++;
                if (sprite.spriteFrame == 0) {
                    if (sprite.fadeLimit >= imageNorth.frameCount)
                        sprite.fadeLimit = 0;
                } else if (sprite.fadeLimit >= imageEast.frameCount)
                    sprite.fadeLimit = 0;
                // On a sprite's last frame there is a random chance, decided by randomBelow(2),
                // that target2 is put into movement mode 0.
                if (sprite.frameCount >= sprite.fadeStep) {
                    if (TrigMath.randomBelow(2) == 1)
                        setMovementMode(0,
                                target2);
                    particles.remove(sprite);
                    i--;
                }
            }

            // Spawns on every third step while at least 5 steps remain. With maxSteps 20 that
            // means steps 0, 3, 6, 9, 12 and 15, six sprites in all.
            if (steps <= maxSteps - 5
                    && steps % 3 == 0) {
                MovingSprite sprite;
                (sprite = new MovingSprite()).posX = x + active * 15;
                sprite.posY = y;
                sprite.velocityX = active * (5 + TrigMath.randomBelow(2));
                if (tickCount == 227)
                    sprite.velocityX = active * (5 + TrigMath.randomBelow(2));
                sprite.velocityY = TrigMath.randomNonZero(2);
                // The lifetime is 6 plus randomBelow(3) frames. spriteFrame is 0 when
                // randomBelow(3) returns 0 and 1 otherwise, which picks the image set.
                sprite.fadeStep = 6 + TrigMath.randomBelow(3);
                sprite.spriteFrame = TrigMath.randomBelow(3) == 0 ? 0 : 1;
                particles.add(sprite);
                // Spawn ticks also have a random chance of effect 108 on target2's mid-height,
                // only if target2 is present.
                if (TrigMath.randomBelow(2) == 0
                        && !isActorGone(2))
                    GameScene2.playEffect((short) 108,
                            1,
                            target2.posX,
                            target2.posY - target2.height / 2,
                            progress,
                            previousTarget);
            }

            if (steps >= maxSteps
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 167:
            updateRain();
            break;

        case 168:
            drawTargets();
            break;

        case 169:
        case 237:
            updateExplosions4();
            break;

        case 170:
        case 238:
            updateShots4();
            break;

        case 171:
        case 239:
            updateRain2();
            break;

        case 172:
        case 240:
            updateShots2();
            break;

        case 173:
            updateProjectiles3();
            break;

        case 174:
            updateHud();
            break;

        case 175:
            updateSparks();
            break;

        case 178:
            updatePhase();
            break;

        case 179:
        case 241:
            updateDebris();
            break;

        case 195:
            updateBursts();
            break;

        case 196:
            updateRings();
            break;

        case 197:
            updateLaser();
            break;

        case 198:
            updateMissiles2();
            break;

        case 199:
            updateViewport();
            break;

        case 200:
            updateBombs2();
            break;

        case 201:
            updateExplosions3();
            break;

        case 202:
            updateLinks();
            break;

        case 203:
            updateCursor();
            break;

        case 204:
            updateBombs3();
            break;

        case 205:
            updateWaves();
            break;

        case 206:
        case 207:
            updateSparks2();
            break;

        case 208:
            updateRings2();
            break;

        case 209:
        case 242:
            updateShots3();
            break;

        case 210:
        case 243:
            updateIntro();
            break;

        case 211:
        case 244:
            spawnRing();
            break;

        case 214:
        case 273:
            fireSpread();
            break;

        case 219:
            // Hit sequence on target2. Any step at or past maxSteps, or a missing actor, frees
            // target and calls onStart(), and the rest of this branch still runs in that tick.
            if (steps >= maxSteps
                    || isActorGone(3)) {
                target.busy = false;
                onStart();
            }
            // At steps 5 and 14, target jumps onto target2 when they are less than 160 apart. The
            // script is then placed 30 pixels to one side of target2.
            if (steps == 5
                || steps == 14) {
                if (GameCharacter.distance(target.posX,
                         target.posY,
                         target2.posX,
                         target2.posY)
                        < 160) {
                    target.posX = target2.posX;
                    target.posY = target2.posY;
                }
                target.busy = true;
                toggleDirection();
                // active becomes +1 when progress is 2 and -1 otherwise, and the script's x is
                // offset by it. With target2.posX = 200 and progress 2, x becomes 230.
                active = -1;
                if (progress == 2)
                    active = 1;
                target.moveDirection = progress;
                x = target2.posX + active * 30;
                y = target2.posY;
            }
            // Repositions at steps 9 and 19 the same way, but without the jump onto target2.
            if (steps == 9
                    || steps == 19) {
                target.busy = true;
                toggleDirection();
                active = -1;
                if (progress == 2)
                    active = 1;
                target.moveDirection = progress;
                x = target2.posX + active * 30;
                y = target2.posY;
            }
            // The four hit steps. Each plays effects 108, 36 and 25 near target2's mid-height and
            // pushes target2 into movement mode 1.
            if (steps == 6
                    || steps == 11
                    || steps == 15
                    || steps == 20) {
                // Effect 36 gets parameter 1 on steps 6 and 15 and 0 on steps 11 and 20.
                int flag2 = 0;
                if (steps == 6
                        || steps == 15)
                    flag2 = 1;
                GameScene2.playEffect((short) 108,
                        7,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                setTimedRandomValue(5,
                        5,
                        10,
                        true);
                GameScene2.playEffect((short) 36,
                        flag2,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                GameScene2.playEffect((short) 25,
                        4,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                setMovementMode(1,
                        target2);
            }
            // At step 24, target gets back the position held in savedX2/savedY2 and is freed.
            // Neither field is set in this method.
            if (steps == 24) {
                target.busy = false;
                target.posX = savedX2;
                target.posY = savedY2;
                break;
            }
            break;

        case 224:
        case 301:
            updateAttackSequence();
            break;

        case 226:
            runWavePattern();
            break;

        case 228:
        case 259:
        case 260:
        case 261:
            updateWave2();
            break;

        case 233:
            break;

        case 245:
        // Afterimage and teleport action. Sprites are afterimages that last fadeStep frames. They
        // are removed by index, with the index stepped back so the next entry is not skipped.
        case 251:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingSprite sprite;
                MovingSprite current = sprite = (MovingSprite) particles.get(i);
                sprite.frameCount++;
                if (current.frameCount >= current.fadeStep) {
                    particles.removeAt(i);
                    i--;
                }
            }

            // At step 6, target becomes busy and an afterimage is left 30 pixels ahead of it,
            // facing the way target faces.
            if (steps == 6
                    && !isActorGone(1)) {
                target.busy = true;
                MovingSprite sprite;
                (sprite = new MovingSprite(target.posX + active * 30,
                        target.posY - target.height / 2)).fadeStep = 6;
                sprite.spriteFrame = target.facing;
                particles.add(sprite);
            }
            // At step 7, target is moved 30 pixels behind target2 along active, and a second
            // afterimage is left 30 pixels further back. This happens only if previousTarget is
            // within 260 of target2. The distance is measured from previousTarget, not from
            // target.
            if (steps == 7
                    && GameCharacter.distance(previousTarget.posX,
                             previousTarget.posY,
                             target2.posX,
                             target2.posY) < 260
                    && !isActorGone(3)) {
                target.posX = target2.posX - active * 30;
                target.posY = target2.posY;
                MovingSprite sprite;
                (sprite = new MovingSprite(target.posX - active * 30,
                        target.posY - target.height / 2)).fadeStep = 6;
                sprite.spriteFrame = target.facing;
                particles.add(sprite);
            }
            if (steps == 8
                    && !isActorGone(1))
                target.busy = false;
            // For id 251 between steps 8 and 20, both characters share a rising lift of (steps -
            // 8) / 3 * 12. That gives 0 at steps 8 to 10, 12 at 11 to 13, and so on, up to 48 at
            // step 20.
            if (tickCount == 251
                    && steps >= 8
                    && steps <= 20
                    && !isActorGone(3)) {
                target.lift = (steps - 8) / 3 * 12;
                target2.lift = target.lift;
            }
            // Effect 10 is placed at target2's raised mid-point, so it follows the lift. Only
            // steps 9 and 15 also push target2 into movement mode 1.
            if (!isActorGone(2)
                    && (steps == 9
                        || steps == 12
                        || steps == 15
                        || steps == 18)) {
                GameScene2.playEffect((short) 10,
                        0,
                        target2.posX,
                        (target2.posY - target2.lift) - target2.height / 2,
                        progress,
                        previousTarget);
                if (steps == 9
                        || steps == 15)
                    setMovementMode(1,
                            target2);
            }
            if (steps >= maxSteps
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 246:
        // Falling bolts driven by a state in fadeLimit. State 0 falls until frameCount equals
        // fadeStep. State 1 rests for maxHitPoints frames. State 2 lasts 4 frames and state 3
        // lasts 2, after which the bolt is removed. The equality tests mean frameCount must pass
        // through each exact value.
        case 253:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingSprite sprite;
                (sprite = (MovingSprite) particles.get(i)).advanceFrame();
                if (sprite.fadeLimit == 0
                        && sprite.frameCount == sprite.fadeStep) {
                    // On landing, the bolt stops and borrows maxHitPoints as a random rest length
                    // of 16 to 24. It plays its impact effects, and hits its owner when it has
                    // one. The random extra bolts have no owner.
                    sprite.fadeLimit = 1;
                    sprite.velocityX = 0;
                    sprite.velocityY = 0;
                    sprite.maxHitPoints = TrigMath.randomRange(16, 24);
                    GameScene2.playEffect((short) 133,
                            1,
                            sprite.posX,
                            sprite.posY,
                            progress,
                            previousTarget);
                    GameScene2.playEffect((short) 59,
                            0,
                            sprite.posX,
                            sprite.posY + 5,
                            progress,
                            previousTarget);
                    if (sprite.owner != null)
                        setMovementMode(1,
                                sprite.owner);
                }
                if (sprite.fadeLimit == 1
                        && sprite.frameCount
                           == sprite.fadeStep + sprite.maxHitPoints) {
                    // frameCount is reset at each later state change, so the 4 and 2 frame counts
                    // start from zero.
                    sprite.fadeLimit = 2;
                    sprite.frameCount = 0;
                }
                if (sprite.fadeLimit == 2
                        && sprite.frameCount == 4) {
                    sprite.fadeLimit = 3;
                    sprite.frameCount = 0;
                }
                if (sprite.fadeLimit == 3
                        && sprite.frameCount == 2) {
                    particles.remove(sprite);
                    i--;
                }
            }

            // All bolts are spawned at once at step 12: one per victim in the effect list that can
            // still be found, plus a few random ones near target2.
            if (steps == 12) {
                for (int i = 0;
                        i < effect.size();
                        i++) {
                    ObjectInfo info;
                    GameCharacter victim;
                    if ((info = (ObjectInfo) effect.get(i)) != null
                            && (victim = GameCharacter.findCharacter((int) info.itemId,
                                    info.kind)) != null) {
                        MovingSprite bolt;
                        (bolt = new MovingSprite()).velocityY = TrigMath.randomRange(30,
                                40);
                        bolt.spriteFrame = TrigMath.randomRange(14, 26);
                        // Victim i's bolt stops at frame i + 4, so the landings are staggered one
                        // frame apart.
                        bolt.fadeStep = i + 4;
                        bolt.posX = victim.posX;
                        bolt.posY = victim.posY + TrigMath.randomBelow(5);
                        if (tickCount == 253) {
                            // Id 253 adds two side bolts at 25 pixels to the left (k = 0) and to
                            // the right (k = 1). They stop at frames i + 5 and i + 6 and use
                            // spriteFrame 10 higher.
                            for (int k = 0;
                                    k < 2;
                                    k++) {
                                MovingSprite sideBolt;
                                (sideBolt = new MovingSprite()).velocityY = TrigMath.randomRange(30,
                                        40);
                                sideBolt.spriteFrame = bolt.spriteFrame + 10;
                                sideBolt.fadeStep = i + 5 + k;
                                sideBolt.posX = victim.posX - 25 + k * 50;
                                sideBolt.posY = bolt.posY - sideBolt.velocityY * sideBolt.fadeStep;
                                sideBolt.fadeLimit = 0;
                                particles.add(sideBolt);
                            }

                        }
                        // The bolt starts velocityY × fadeStep above its landing point. With
                        // velocityY 35 and fadeStep 4, that is 140 pixels up.
                        bolt.posY += -bolt.velocityY * bolt.fadeStep;
                        bolt.fadeLimit = 0;
                        bolt.owner = victim;
                        particles.add(bolt);
                    }
                }

                // One to three extra bolts land within randomNonZero ranges of target2. They stop
                // after every victim bolt, at frame 4 + effect.size() + j.
                if (!isActorGone(1)) {
                    int count = TrigMath.randomRange(1,
                            3);
                    for (int j = 0;
                            j < count;
                            j++) {
                        MovingSprite bolt;
                        (bolt = new MovingSprite()).velocityY = TrigMath.randomRange(30,
                                40);
                        bolt.spriteFrame = TrigMath.randomRange(14, 26);
                        bolt.fadeStep = 4
                                     + effect.size()
                                     + j;
                        bolt.posX = target2.posX + TrigMath.randomNonZero(100);
                        bolt.posY = target2.posY + TrigMath.randomNonZero(80);
                        bolt.fadeLimit = 0;
                        // An extra bolt is kept only when the ruleSet cell at its landing point is
                        // 0. Otherwise it is dropped without being added.
                        if (GameCanvas.ruleSet.cellValue(bolt.posX,
                                bolt.posY) == 0) {
                            bolt.posY += -(bolt.velocityY * bolt.fadeStep) + TrigMath.randomBelow(5);
                            particles.add(bolt);
                        }
                    }

                }
            }
            if (steps >= maxSteps
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 247:
        // Aimed shots with smoke trails. The trails list ages MovingSprite pieces, and particles
        // holds Particle shots whose positions and velocities are in tenths of a pixel.
        case 254:
            for (int i = 0;
                    i < trails.size();
                    i++) {
                MovingSprite sprite;
                MovingSprite current = sprite = (MovingSprite) trails.get(i);
                sprite.frameCount++;
                if (current.frameCount >= current.fadeStep) {
                    trails.remove(current);
                }
            }

            for (int i = 0;
                    i < particles.size();
                    i++) {
                Particle shot;
                (shot = (Particle) particles.get(i)).step();
                // A shot emits 1 to 4 trail pieces per tick for 10 ticks past its lifetime and is
                // removed after that. Each piece is set one velocity step behind the shot, divided
                // back to pixels, with ±4 jitter.
                if (shot.ticks < shot.lifetime + 10) {
                    int count2 = TrigMath.randomRange(1,
                            4);
                    for (int k = 0;
                            k < count2;
                            k++) {
                        MovingSprite trail;
                        (trail = new MovingSprite(shot.positionX / 10
                                               + TrigMath.randomNonZero(4)
                                               - shot.velocityX / 10,
                                shot.positionY / 10
                                + TrigMath.randomNonZero(4)
                                - shot.velocityY / 10)).fadeStep = 4;
                        // For id 254, the first piece sometimes lives 5 frames instead of 4.
                        if (tickCount == 254)
                            if (k == 0
                                    && TrigMath.randomBelow(3) == 0)
                                trail.fadeStep = 5;
                        trails.add(trail);
                    }

                } else {
                    particles.remove(shot);
                }
                // The hit happens on the one tick where ticks equals lifetime. It pushes target2
                // and plays effect 8 at the shot's pixel position.
                if (shot.ticks == shot.lifetime
                        && !isActorGone(2)) {
                    setMovementMode(1,
                            target2);
                    GameScene2.playEffect((short) 8,
                            0,
                            shot.positionX / 10,
                            shot.positionY / 10,
                            progress,
                            previousTarget);
                    if (tickCount == 254)
                        GameScene2.playEffect((short) 108,
                                1,
                                shot.positionX / 10,
                                shot.positionY / 10 + TrigMath.randomNonZero(10),
                                progress,
                                previousTarget);
                }
            }

            // Two shots are fired, at steps 10 and 15, from the script toward target2's
            // mid-height. All coordinates are scaled by 10 to match Particle's fixed-point units.
            if (steps == 10
                    || steps == 15) {
                Particle origin = new Particle(x * 10,
                        y * 10);
                if (!isActorGone(2)) {
                    int dx = target2.posX - x;
                    Particle shot;
                    (shot = computeScaledSizeTo(dx * 10,
                            ((target2.posY - target2.height / 2) - y) * 10,
                            origin,
                            x * 10,
                            y * 10,
                            target2.posX * 10,
                            (target2.posY - target2.height / 2) * 10)).type = 0;
                    // type is 2 when target2 is to the right of the script and 0 otherwise. With x
                    // = 100 and target2.posX = 160, dx = 60, so the offset passed is 600 and type
                    // is 2.
                    if (dx > 0)
                        shot.type = 2;
                    particles.add(shot);
                }
            }
            if (steps >= maxSteps
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 248:
        case 255:
            // Leap and slam by target, run only while target is present. It is busy at step 6,
            // free at 7, and busy again at 11.
            if (!isActorGone(1)) {
                if (steps == 6
                        || steps == 11)
                    target.busy = true;
                if (steps == 7)
                    target.busy = false;
                // At step 12, target lands 5 pixels below target2 with a lift of 400, but only if
                // they are less than 260 apart.
                if (steps == 12
                        && GameCharacter.distance(target.posX,
                                 target.posY,
                                 target2.posX,
                                 target2.posY)
                        < 260) {
                    target.posX = target2.posX;
                    target.posY = target2.posY + 5;
                    target.lift = 400;
                }
                if (steps == 14) {
                    target.busy = false;
                    target.lift = 400;
                }
                // Lift drops by 80 on each of steps 15 to 19: 320, 240, 160, 80, then 0. Id 255's
                // paired effects are drawn at the lift value before each drop.
                if (steps >= 15
                        && steps <= 19) {
                    if (tickCount == 255) {
                        GameScene2.playEffect((short) 108,
                                5,
                                target.posX,
                                target.posY - target.lift,
                                progress,
                                previousTarget);
                        GameScene2.playEffect((short) 108,
                                5,
                                target.posX,
                                (target.posY - target.lift) + 40,
                                progress,
                                previousTarget);
                    }
                    if (target.lift >= 0)
                        target.lift -= 80;
                }
                // On landing at step 19, lift is forced to 0, target2 is pushed, and the impact
                // effects play. Effect 45 is drawn 25 pixels lower, and id 255 adds effect 54.
                if (steps == 19) {
                    target.lift = 0;
                    setMovementMode(1,
                            target2);
                    GameScene2.playEffect((short) 148,
                            0,
                            target.posX,
                            target.posY,
                            progress,
                            previousTarget);
                    if (tickCount == 255)
                        GameScene2.playEffect((short) 54,
                                12,
                                target.posX,
                                target.posY,
                                progress,
                                previousTarget);
                    GameScene2.playEffect((short) 45,
                            0,
                            target.posX,
                            target.posY + 25,
                            progress,
                            previousTarget);
                }
            }

            // Ends one tick after maxSteps.
            if (steps > maxSteps) {
                onStart();
                return;
            }
            break;

        case 249:
        // Slash sprites. Each is bound to a victim through owner and lives for dropOffsets.length
        // frames.
        case 252:
            for (int i = 0;
                    i < particles.size();
                    i++) {
                MovingSprite sprite;
                MovingSprite current = sprite = (MovingSprite) particles.get(i);
                sprite.frameCount++;
                // For id 252, the owner is lifted by (frameCount - 1) / 3 * 12. targetX holds that
                // value, which gives 0 on frames 1 to 3 and 12 on frames 4 to 6.
                if (tickCount == 252) {
                    current.targetX = (current.frameCount - 1)
                                 / 3
                                 * 12;
                    current.owner.lift = current.targetX;
                }
                // Effect 10 plays on the owner's raised mid-point on frames 1, 4, 7 and 10. Only
                // frames 1 and 7 push the owner into movement mode 1.
                if (current.frameCount == 1
                        || current.frameCount == 4
                        || current.frameCount == 7
                        || current.frameCount == 10) {
                    GameScene2.playEffect((short) 10,
                            0,
                            current.owner.posX,
                            (current.owner.posY - current.owner.lift) - current.owner.height / 2,
                            progress,
                            previousTarget);
                    if (current.frameCount == 1
                            || current.frameCount == 7)
                        setMovementMode(1,
                                current.owner);
                }
                if (current.frameCount >= current.fadeStep) {
                    particles.removeAt(i);
                    i--;
                }
            }

            if (steps == 7
                    && !isActorGone(1))
                target.busy = true;
            // At step 8, one slash is made per victim that can be found. spriteFrame is 0 or 2,
            // and maxHitPoints holds the side as -1 or +1.
            if (steps == 8) {
                for (int i = 0;
                        i < effect.size();
                        i++) {
                    ObjectInfo info;
                    GameCharacter victim;
                    if ((info = (ObjectInfo) effect.get(i)) != null
                            && (victim = GameCharacter.findCharacter((int) info.itemId,
                                    info.kind)) != null) {
                        MovingSprite slash;
                        (slash = new MovingSprite()).spriteFrame = TrigMath.randomBelow(2)
                                                                << 1;
                        slash.maxHitPoints = -1;
                        if (slash.spriteFrame == 2)
                            slash.maxHitPoints = 1;
                        // The slash starts 30 pixels off the victim. With spriteFrame 2,
                        // maxHitPoints is 1 and posX is victim.posX - 30. With spriteFrame 0, posX
                        // is victim.posX + 30.
                        int offset = 30
                                 * slash.maxHitPoints;
                        slash.posX = victim.posX - offset;
                        slash.fadeStep = dropOffsets.length;
                        slash.posY = victim.posY - victim.height / 2;
                        // fadeLimit gets a random start of 0, 3, 6 or 9.
                        slash.fadeLimit = TrigMath.randomBelow(4)
                                       * 3;
                        slash.owner = victim;
                        particles.add(slash);
                    }
                }
            }
            if (!isActorGone(2)
                    && (steps == 9
                        || steps == 12
                        || steps == 15
                        || steps == 18))
                TrigMath.randomBelow(2);
            // target stays busy from step 7 to step 20.
            if (steps == 20
                    && !isActorGone(1))
                target.busy = false;
            if (steps >= maxSteps
                    && particles.size() == 0) {
                onStart();
                return;
            }
            break;

        case 250:
            updateParticles();
            break;

        case 266:
            updateChainShots();
            break;

        case 267:
            updateRingShots();
            break;

        case 268:
            updatePhaseMove();
            break;

        case 269:
            updatePathShots();
            break;

        case 271:
            playChargeEffects();
            break;

        case 274:
        case 275:
            playBurstEffects();
            break;

        case 276:
            updateDropShots();
            break;

        case 277:
            updateSpreadShots();
            break;

        case 278:
        case 279:
            updateDebrisFall();
            break;

        case 280:
            // The script is held at x = minY and drifts down 5 pixels per tick while y is less
            // than maxX + 20.
            if (x > minY) {
                x = minY;
                if (y < maxX + 20)
                    y += 5;
            }
            // Effect 178 plays 55 pixels above maxX at step 15, and effect 119 plays on target at
            // step 10.
            if (steps == 15)
                GameScene2.playEffect((short) 178,
                        0,
                        minY,
                        maxX - 55,
                        progress,
                        previousTarget);
            if (steps == 10)
                GameScene2.playEffect((short) 119,
                        4,
                        target.posX + 20,
                        target.posY - target.height / 2 + 2,
                        progress,
                        previousTarget);
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 281:
            runChargePhase();
            break;

        case 282:
            animateSpecialB();
            break;

        case 283:
            updateHomingPhase();
            break;

        case 291:
            // Variant of action 219. It repositions at steps 0, 8, 15 and 25 without the jump onto
            // target2 or toggleDirection, and the reaching step check and onStart() do not return.
            if (steps >= maxSteps
                    || isActorGone(3)) {
                target.busy = false;
                onStart();
            }
            if (steps == 0
                    || steps == 8
                    || steps == 15
                    || steps == 25) {
                target.busy = true;
                active = -1;
                if (progress == 2)
                    active = 1;
                target.moveDirection = progress;
                x = target2.posX + active * 30;
                y = target2.posY;
                // Steps 8 and 15 add effect 119 just above target2's mid-height, 10 pixels along
                // active.
                if (steps == 8
                        || steps == 15)
                    GameScene2.playEffect((short) 119,
                            4,
                            target2.posX + active * 10,
                            target2.posY - target2.height / 2 - 5,
                            progress,
                            previousTarget);
            }
            // The same four hit steps as action 219, with effect 36's parameter 1 on steps 6 and
            // 15.
            if (steps == 6
                    || steps == 11
                    || steps == 15
                    || steps == 20) {
                int flag3 = 0;
                if (steps == 6
                        || steps == 15)
                    flag3 = 1;
                GameScene2.playEffect((short) 108,
                        7,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                setTimedRandomValue(5,
                        5,
                        10,
                        true);
                GameScene2.playEffect((short) 36,
                        flag3,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                GameScene2.playEffect((short) 25,
                        4,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                setMovementMode(1,
                        target2);
            }
            break;

        case 292:
            // Variant with an aerial arc. Repositioning at steps 0, 8, 15 and 25 includes the jump
            // onto target2 within 160 and a direction toggle.
            if (steps >= maxSteps
                    || isActorGone(3)) {
                target.busy = false;
                onStart();
            }
            if (steps == 0
                    || steps == 8
                    || steps == 15
                    || steps == 25) {
                if (GameCharacter.distance(target.posX,
                         target.posY,
                         target2.posX,
                         target2.posY)
                        < 160) {
                    target.posX = target2.posX;
                    target.posY = target2.posY;
                }
                target.busy = true;
                toggleDirection();
                active = -1;
                if (progress == 2)
                    active = 1;
                target.moveDirection = progress;
                x = target2.posX + active * 30;
                y = target2.posY;
            }
            // The arc runs after the step 15 reposition has set y to target2.posY. It rises 12,
            // 24, 36, 48 and 60 pixels on steps 15 to 19, 180 in all.
            if (steps >= 15
                    && steps <= 19) {
                y -= 12 * (steps - 14);
                target.busy = true;
            }
            // It falls by the same amounts on steps 20 to 24, so y is back at target2.posY by step
            // 24, before the step 25 reposition.
            if (steps >= 20
                    && steps <= 24) {
                y += 12 * (steps - 19);
                target.busy = true;
            }
            // Landing effect 172 plays 5 pixels below the script's y, at target2's x.
            if (steps == 25)
                GameScene2.playEffect((short) 172,
                        0,
                        target2.posX,
                        y + 5,
                        progress,
                        previousTarget);
            // The same hit steps and effects as actions 219 and 291.
            if (steps == 6
                    || steps == 11
                    || steps == 15
                    || steps == 20) {
                int flag4 = 0;
                if (steps == 6
                        || steps == 15)
                    flag4 = 1;
                GameScene2.playEffect((short) 108,
                        7,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                setTimedRandomValue(5,
                        5,
                        10,
                        true);
                GameScene2.playEffect((short) 36,
                        flag4,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                GameScene2.playEffect((short) 25,
                        4,
                        target2.posX - active * 5,
                        (target2.posY - target2.height / 2) + TrigMath.randomNonZero(10),
                        progress,
                        previousTarget);
                setMovementMode(1,
                        target2);
            }
            break;

        case 302:
            updateBossMovement();
            break;

        case 303:
            runFanPattern();
            break;

        case 313:
            updateRingShots2();
            break;

        case 401:
            break;

        case 402:
            advance2();
            break;

        // The ids from 10001 on use the same dispatch. Most go to helpers. The inline ones end on
        // elapsed time or on maxSteps.
        case 10001:
            updateBonusItems();
            break;

        case 10002:
            updatePlayerState();
            break;

        case 10003: // '\u2713'
        case 10017: // '\u2721'
        case 10020: // '\u2724'
        case 10021: // '\u2725'
        case 10022: // '\u2726'
        case 10026: // '\u272A'
            // These ids end on frame time rather than steps. The script finishes once
            // GameCanvas.lastFrameTime is at least turnSpeed past lastMoveTime.
            if (GameCanvas.lastFrameTime - lastMoveTime >= turnSpeed)
                onStart();
            break;

        case 10004: // '\u2714'
            spawnRings();
            break;

        case 10005: // '\u2715'
            updateTargeting2();
            break;

        case 10006: // '\u2716'
            updateHitEffects();
            break;

        case 10007: // '\u2717'
            updateExplosions();
            break;

        case 10008: // '\u2718'
            updateBombs();
            break;

        case 10009: // '\u2719'
            spawnBurst();
            break;

        case 10010: // '\u271A'
        case 10013: // '\u271D'
            updateStartBanner();
            break;

        case 10011: // '\u271B'
        case 10024: // '\u2728'
            updateEffectTimers();
            break;

        case 10012: // '\u271C'
            updateWave();
            break;

        case 10015: // '\u271F'
            moveBullets();
            break;

        case 10018: // '\u2722'
            updateParticles2();
            break;

        case 10019: // '\u2723'
            // target is held 15 pixels off along active for the whole action, and its offset is
            // reset to 0 just before the end.
            if (!isActorGone(1))
                target.offsetX = active * 15;
            if (steps >= maxSteps) {
                if (!isActorGone(1))
                    target.offsetX = 0;
                onStart();
                return;
            }
            break;

        case 10023: // '\u2727'
            updateAimedShots2();
            break;

        case 10025: // '\u2729'
            // Ends with effect 57 at (minY, maxX).
            if (steps >= maxSteps) {
                GameScene2.playEffect((short) 57,
                        0,
                        minY,
                        maxX,
                        progress,
                        previousTarget);
                onStart();
                return;
            }
            break;

        case 10027: // '\u272B'
            // A plain wait for maxSteps.
            if (steps >= maxSteps) {
                onStart();
                return;
            }
            break;

        case 10028: // '\u272C'
            updateSparks3();
            break;

        // Ids with no case, and 233 and 401, do nothing in this method, including no end check.
        case 10030:
            drawSpiral();
            break;
        }
    }
}
