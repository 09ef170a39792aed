/*
 * Advances one effect object by one tick. The value in tickCount picks one of many hard-coded
 * behaviours, and each one moves the position with the inherited step fields, updates a list of
 * owned particles (MovingSprite or MovingObject, cast per case), follows or acts on the target,
 * owner or partner characters, and spawns further effects through GameScene and Backdrop. Each
 * call first counts age up and then runs one case of the switch. A case ends itself by calling
 * onStart: usually when age reaches length, in some cases only once the particle list has emptied,
 * and in a few after a clock interval measured from startTime or spawnTime. Several cases run
 * scripts keyed to particular ages or to a phase counter, and some hand the whole tick to a helper
 * method.
 */
package game16;

/**
 * Extends SteeringAgent, whose inherited fields (x, y, stepX, stepY, targetX, targetY, age,
 * length, owner, direction and others) carry most of the state read below. The fields declared
 * here hold only what certain cases need on top of that.
 */
public final class AnimatedSprite2 extends SteeringAgent {
    /**
     * Generic stage or mode constant.
     */
    private byte variant = 0;

    /**
     * Particles and shots owned by the effect.
     */
    private ObjectList particles = new ObjectList();

    /**
     * Read only by case 161. The random sway there lasts while age is below 20 - frameIndex, and
     * the particle burst comes at age 20 + paletteSize - frameIndex.
     */
    private int frameIndex = 0;

    /**
     * Read only by case 161, where it pushes the burst past the end of the sway. With frameIndex 5
     * and paletteSize 8, the sway stops after age 14 and the burst comes at age 23.
     */
    private int paletteSize;

    /**
     * Character the effect follows.
     */
    private Character2 target;

    /**
     * Case 88 indexes it by age while stepY is still zero, so it needs an entry for each age
     * reached there, including index length, because the read comes before the end test. Case 119
     * uses its length as the maxTicks of each sprite it spawns.
     */
    private int[] frameDelays;

    /**
     * Subtracted from GameCanvas.clockMillis in cases 96, 130, 131, 150, 152 and 156. The
     * difference is elapsed milliseconds, and each case scales it differently before comparing it
     * with duration.
     */
    private long startTime;

    /**
     * The unit depends on the case: milliseconds in 96, whole seconds in 130, 131, 150 and 152
     * (elapsed / 1000), and tenths of a second in 156 (elapsed / 100). For example, a duration of
     * 3 ends case 130 only once 3000 ms have passed, since 2999 / 1000 is still 2.
     */
    private int duration;

    /**
     * Sequence of frameSelect values that case 166 plays, one entry per tick.
     */
    private int[] frames;

    /**
     * Position in frames for case 166. It is incremented before use, so frames[0] is shown only on
     * the tick the sequence wraps.
     */
    private int frameIndex2;

    /**
     * Runs per-frame motion and attack updates for the active effect.
     */
    public final void advance() {
        // Shared loop counter for the particle loops. Case 40 also reuses it to hold the terrain
        // value read from backPanel.
        int i;
        // Counted before the dispatch, so the first tick any case sees has age 1, and tests such
        // as age == 1 or age % 3 == 0 refer to ticks already counted.
        age++;
        // Most cases call onStart and then return once their end condition holds, and otherwise
        // fall out at break. Cases that hand off to a helper return right after it.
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
                // Straight-line motion by stepX and stepY. The clamp applies only when targetX and
                // targetY are both non-zero: once x passes targetX it is pinned there, and y gains
                // 5 per tick on top of stepY while it is below targetY + 20. With stepY 0, targetY
                // 100 and y 112, y goes to 117, then 122, and then stops growing.
                x += stepX;
                y += stepY;
                if (x > targetX && targetX != 0 && targetY != 0) {
                    x = targetX;
                    if (y < targetY + 20)
                        y += 5;
                }
                // Ends on the tick age reaches length; with length 12 that is the twelfth call.
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            // Ballistic arc in which stepY grows by speedDivisor after each move. Variant 3 also
            // leaves a trail: one sprite every third age while age is below length (none in
            // low-power mode), each dropped after config.lifetime ticks.
            case 6:
                if (variant == 3) {
                    // The list is changed while it is iterated, so i is stepped back after each
                    // removal and the entry now at index i is not skipped; every removal loop
                    // below does the same.
                    for (i = 0; i < particles.size(); i++) {
                        MovingSprite movingsprite = (MovingSprite) particles.get(i);
                        movingsprite.ticks++;
                        if (movingsprite.ticks >= config.lifetime) {
                            particles.removeAt(i);
                            i--;
                        }
                    }

                    if (age < length)
                        if (age % 3 == 0 && !GameCanvas.lowPower) {
                            MovingSprite movingsprite = new MovingSprite(x, y);
                            particles.add(movingsprite);
                        }
                }
                x += stepX;
                y += stepY;
                stepY += speedDivisor;
                // For variants other than 3 the particle test short-circuits, so they end as soon
                // as age reaches length; variant 3 also waits for its trail to empty.
                if (age >= length && (variant != 3 || particles.size() == 0)) {
                    if (tickCount == 128)
                        GameScene.addEffectShort((short) 92, 0, x / 100, y / 100, direction, owner);
                    onStart();
                    return;
                }
                break;
            // Fires four shots, at ages 10, 13, 16 and 19, and ends only when age has reached
            // length and every shot has been removed.
            case 7:
                MovingObject shot = null;
                // Each shot advances itself. Once its frame reaches startY it is dropped, and
                // effect 1 is spawned at its accelX and accelY.
                for (i = 0; i < particles.size(); i++) {
                    shot = (MovingObject) particles.get(i);
                    shot.advance();
                    if (shot.frame >= shot.startY) {
                        particles.remove(shot);
                        Backdrop.spawnEffect((short) 1, 0, shot.accelX, shot.accelY, direction, owner);
                        i--;
                    }
                }
                if (age == 10 || age == 13 || age == 16 || age == 19) {
                    // The aim point is 140 units from x at the same height: ahead when
                    // partner.side is non-zero, behind when it is 0. It is set before updateState,
                    // and the offset is measured afterwards, so dx and dy use the position as
                    // updateState leaves it. If x is unchanged, dx is 140 or -140 and dy is 0.
                    targetX = x + (partner.side != 0 ? 140 : -140);
                    targetY = y;
                    updateState();
                    int dx = targetX - x;
                    int dy = targetY - y;
                    // The angle of the offset chooses the shot's lifetime through lookupStep,
                    // while computeStep builds the shot from dx and dy.
                    int angleIndex = MathUtil.angle(dx, dy);
                    shot = computeStep(dx, dy, new MovingObject());
                    shot.lifetime = lookupStep(angleIndex);
                    particles.add(shot);
                    Backdrop.spawnEffect((short) 3, 0, x, y, direction, owner);
                }
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 11:
                updateSprites();
                return;
            case 13:
                updateTrackingAttack();
                return;
            // Vertical-only motion, ended by age.
            case 14:
            case 18:
                y += stepY;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 15:
                // Three spawns, at ages 5, 10 and 15, placed to the left when direction is 0. The
                // heights hang off the partner's middle: with posY 200 and height 60, the first
                // and third land at 165 and the second at 175, each 20 or 30 units to the side of
                // x.
                if (age == 5) {
                    int dx = 20;
                    if (direction == 0)
                        dx = -20;
                    Backdrop.spawnEffect((short) 16, 1, x + dx, (partner.posY - partner.height / 2) - 10 + 5, direction, owner);
                }
                if (age == 10) {
                    int dx = 30;
                    if (direction == 0)
                        dx = -30;
                    Backdrop.spawnEffect((short) 16, 2, x + dx, (partner.posY - partner.height / 2) + 5, direction, owner);
                }
                if (age == 15) {
                    int dx = 20;
                    if (direction == 0)
                        dx = -20;
                    Backdrop.spawnEffect((short) 16, 1, x + dx, (partner.posY - partner.height / 2) - 10 + 5, direction, owner);
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;

            case 16:
            case 72:
                x += stepX;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 17:
                // Stays six ticks past length before ending.
                if (age >= length + 6) {
                    onStart();
                    return;
                }
                break;
            case 21:
            case 105:
                updateSpinAttack();
                return;
            case 22:
                updateStage();
                return;
            case 23:
                updateBurstPhase();
                return;
            case 24:
                followTarget();
                return;
            case 25:
                updateShotsAndRespawn();
                return;
            case 27:
                updateSweepAttack();
                return;
            case 28:
                // Unlike most cases, reaching length calls onStart without returning, so the spawn
                // and follow steps below still run on that tick.
                y += stepY;
                if (age >= length)
                    onStart();
                // Spawns happen only at ages 3, 9 and 15, each at a random horizontal offset from
                // x.
                if (age % 6 == 3 && age < 16)
                    GameScene.addEffectShort((short) 50, 0, x + MathUtil.nextNonZero(20), y, direction, owner);
                // While the target exists and its state is not 4, the effect snaps to the target's
                // middle and returns. Otherwise it keeps the position that stepY gave it.
                if (target != null && target.state != 4) {
                    x = target.posX;
                    y = target.posY - target.height / 2;
                    return;
                }
                break;
            case 29:
                updateChargeAttack();
                return;
            case 30:
            case 144:
            case 145:
                updateCycleReset();
                return;
            case 31:
                y += stepY;
                // One mode-1 sprite is added at age 6 and tied to the effect: the loop below
                // copies stepY into its velocityY each tick. After age 8 sets stepY to -25, the
                // sprite moves with the effect until its 10 ticks run out.
                if (age == 6) {
                    MovingSprite movingsprite = new MovingSprite(x, y);
                    movingsprite.velocityY = 0;
                    movingsprite.mode = 1;
                    movingsprite.colorIndex = 0;
                    movingsprite.maxTicks = 10;
                    particles.add(movingsprite);
                }
                if (age == 8)
                    stepY = -25;
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.mode == 1)
                        movingsprite.velocityY = stepY;
                    if (movingsprite.ticks >= movingsprite.maxTicks) {
                        particles.remove(movingsprite);
                        i--;
                    }
                }

                // Ages 2, 5 and 8 each add four mode-0 sprites around the effect, twelve in all.
                // Each has a random negative velocityY and a colour drawn from spec.params.
                if (age < 10 && age % 3 == 2) {
                    for (i = 0; i < 4; i++) {
                        MovingSprite movingsprite = new MovingSprite(x + MathUtil.nextNonZero(20), y - MathUtil.nextInt(30) + 10);
                        movingsprite.velocityY = -2 - MathUtil.nextInt(4);
                        movingsprite.mode = 0;
                        movingsprite.colorIndex = MathUtil.nextInt(spec.params);
                        movingsprite.maxTicks = MathUtil.nextRange(12, 20);
                        particles.add(movingsprite);
                    }

                }
                // Ends only when age has reached length and both kinds of sprite have expired.
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 32:
                // Follows the target only after age 5, and stepY is zeroed on age 5 below, so the
                // opening ticks move by stepY alone.
                if (target != null && age > 5) {
                    x = target.posX;
                    y = target.posY;
                }
                // Emission runs on ages 1 and 2 and then on every age that leaves 2 when divided
                // by 3 (2, 5, 8, ...), while age is below length. Each batch is four sprites
                // placed between about 72 and 43 units above y, with positive velocityY.
                if (age < length && (age % 3 == 2 || age < 3)) {
                    for (i = 0; i < 4; i++) {
                        MovingSprite movingsprite = new MovingSprite(x + MathUtil.nextNonZero(20), y + MathUtil.nextInt(30) - 72);
                        movingsprite.velocityY = 2 + MathUtil.nextInt(4);
                        movingsprite.mode = 0;
                        movingsprite.colorIndex = MathUtil.nextInt(spec.params);
                        movingsprite.maxTicks = MathUtil.nextRange(12, 20);
                        particles.add(movingsprite);
                    }

                }
                if (age == 5)
                    stepY = 0;
                y += stepY;
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.mode == 1)
                        movingsprite.velocityY = stepY;
                    if (movingsprite.ticks >= movingsprite.maxTicks) {
                        particles.remove(movingsprite);
                        i--;
                    }
                }

                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 33:
                // Every fifth age spawns an effect at the owner, 28 units ahead (or behind when
                // direction is 0). The term owner.height / 3 << 1 parses as (height / 3) * 2,
                // because division binds tighter than the shift. Height 90 gives 60, so with posY
                // 300 and verticalSpeed 0 the spawn is at y 250.
                if (age % 5 == 0) {
                    int offX = 28;
                    if (direction == 0)
                        offX = -28;
                    Backdrop.spawnEffect((short) 25, 2, owner.posX + offX, (owner.posY - owner.verticalSpeed) - (owner.height / 3 << 1) + 10, direction, owner);
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 35:
                // Particles are not advanced here; the case only waits until length has passed and
                // the list is empty.
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 36:
                // Moves on ages up to and including length and ends one tick later, so it takes
                // one more step than the cases that test age >= length.
                if (age <= length) {
                    x += stepX;
                    y += stepY;
                }
                if (age > length) {
                    onStart();
                    return;
                }
                break;
            case 37:
                updateDiveAttack();
                return;
            case 38:
            case 138:
                spawnAimedShots();
                return;
            case 39:
                // Hovers 20 units above the top of the target each tick. Once age passes length it
                // calls onStart and then spawns a follow-up over the target with the target's
                // level and type: effect 40 carrying variant, or effect 175 for variant 3, plus
                // effect 108 at the target's middle. Without a target, the same choice is spawned
                // as a plain effect at the current position.
                if (target != null) {
                    x = target.posX;
                    y = (target.posY - target.height) - 20;
                }
                if (age > length) {
                    onStart();
                    if (target != null) {
                        if (variant != 3)
                            GameScene.addEffect((short) 40, variant, target.posX, (target.posY - target.height) - 20, target.level, target.type, variant, owner);
                        else
                            GameScene.addEffect((short) 175, 0, target.posX, (target.posY - target.height) - 20, target.level, target.type, variant, owner);
                        GameScene.addEffectShort((short) 108, 8, target.posX, target.posY - target.height / 2, (byte) 0, owner);
                    } else if (variant != 3)
                        GameScene.addEffectShort((short) 40, variant, x, y, direction, owner);
                    else
                        GameScene.addEffectShort((short) 175, 0, x, y, direction, owner);
                    return;
                }
                break;
            case 40:
                // Tracks the same point as case 39 and, at age 4, spawns effect 38 at the target's
                // middle.
                if (target != null) {
                    x = target.posX;
                    y = (target.posY - target.height) - 20;
                    if (age == 4)
                        GameScene.addEffectShort((short) 38, 0, target.posX, target.posY - target.height / 2, direction, owner);
                }
                // Also at age 4, outside low-power mode, the terrain 85 units below is read into
                // i. For terrain 0 or 2, three effects are placed 75 units below, at x - 10, x and
                // x + 10. Because of the && chain, terrainAt is called only when the earlier tests
                // pass.
                if (age == 4 && !GameCanvas.lowPower && ((i = GameCanvas.backPanel.terrainAt(x, y + 85)) == 0 || i == 2)) {
                    GameScene.addEffectShort((short) 63, 0, x - 10, y + 75, direction, owner);
                    GameScene.addEffectShort((short) 110, 0, x, y + 75, direction, owner);
                    GameScene.addEffectShort((short) 63, 0, x + 10, y + 75, direction, owner);
                }
                if (age > length) {
                    onStart();
                    return;
                }
                break;
            case 41:
                // Only variant 1 acts here, once at age 1 and only when there is a target: it
                // snaps above the target and spawns effect 39 there.
                if (variant == 1 && age == 1 && target != null) {
                    x = target.posX;
                    y = (target.posY - target.height) - 20;
                    GameScene.addEffect((short) 39, 0, target.posX, (target.posY - target.height) - 20, target.level, target.type, (byte) 0, owner);
                }
                if (age > length) {
                    onStart();
                    return;
                }
                break;
            case 44:
                // Same pattern as case 33, but every fourth age, 25 units to the side, and
                // anchored on partner instead of owner.
                if (age % 4 == 0) {
                    int offX = 25;
                    if (direction == 0)
                        offX = -25;
                    Backdrop.spawnEffect((short) 35, 0, partner.posX + offX, (partner.posY - partner.verticalSpeed) - (partner.height / 3 << 1) + 10, direction, owner);
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 47:
                // Ignores age and length: the case ends as soon as every sprite has used up its
                // maxTicks.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.ticks >= movingsprite.maxTicks) {
                        particles.remove(movingsprite);
                        i--;
                    }
                }

                if (particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 48:
            case 50:
            case 120:
                // Sprites fall: velocityY grows by one after each step, so each increase shows on
                // the next tick. No sprite is removed here, and the case ends on age alone.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    movingsprite.velocityY++;
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 49:
                // On the last tick it spawns effect 50 at the target's middle and calls
                // hitTarget(2, target). target is read without a null check, so this case needs a
                // target by then.
                x += stepX;
                y += stepY;
                if (age >= length) {
                    GameScene.addEffectShort((short) 50, 0, target.posX, target.posY - target.height / 2, direction, owner);
                    hitTarget(2, target);
                    onStart();
                    return;
                }
                break;
            case 51:
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 54:
                updateBeam();
                return;
            case 55:
                if (target != null) {
                    x = target.posX;
                    y = target.posY;
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 56:
                // At age 3, if the target is present and not in state 4, it is moved onto this
                // effect, with lastX and lastY set to the same point as posX and posY.
                if (age == 3 && target != null && target.state != 4) {
                    target.posX = x;
                    target.posY = y;
                    target.lastX = x;
                    target.lastY = y;
                }
                // Ending clears target.grabbed, so this case needs a target even when the move at
                // age 3 was skipped.
                if (age >= length) {
                    target.grabbed = false;
                    onStart();
                    return;
                }
                break;
            case 59:
                updateShotStates();
                return;
            case 60:
            case 107:
                // Steps every sprite but removes none; the end depends on age only.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 62:
                // Drops a sprite on odd ages up to length - 20 while x moves by stepX. The first
                // sprite gets colorIndex 0, the one at exactly length - 20 gets 2, and the rest
                // get 1. With length 31 the sprites come at ages 1, 3, ..., 11 and the age-11
                // sprite is colour 2; when length - 20 is even, such as 10, no sprite gets colour
                // 2.
                if (age <= length - 20 && age % 2 == 1) {
                    MovingSprite sprite = new MovingSprite(x, y);
                    if (age == 1)
                        sprite.colorIndex = 0;
                    else if (age == length - 20)
                        sprite.colorIndex = 2;
                    else
                        sprite.colorIndex = 1;
                    particles.add(sprite);
                }
                x += stepX;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 69:
            case 83:
                // Timed by spawnTime and lifeMillis instead of age. onStart is called without
                // returning, so the sprites still move on that tick, and the case always returns.
                if (GameCanvas.clockMillis - spawnTime >= lifeMillis)
                    onStart();
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    // Each sprite bobs between posY 0 and -30. The bound is checked before the
                    // move, so a sprite can overshoot by up to one step: with velocityY 3 and posY
                    // -2 it reaches 1 and only turns round on the next tick.
                    if (sprite.velocityY > 0 && sprite.posY >= 0 || sprite.velocityY < 0 && sprite.posY <= -30)
                        sprite.velocityY = -sprite.velocityY;
                    sprite.posY += sprite.velocityY;
                }

                return;
            case 70:
                // Same bobbing as cases 69 and 83, but ended by age.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    if (sprite.velocityY > 0 && sprite.posY >= 0 || sprite.velocityY < 0 && sprite.posY <= -30)
                        sprite.velocityY = -sprite.velocityY;
                    sprite.posY += sprite.velocityY;
                }

                // At age 30 the target is placed at targetX and targetY; target is read without a
                // null check here.
                if (age == 30) {
                    target.posX = targetX;
                    target.posY = targetY;
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 73:
            case 74:
                // variant picks which pair of coordinates moves by speedDivisor each tick. Variant
                // 3 adds it to x and targetY; 0 subtracts it from targetX and adds it to y; 1
                // subtracts it from x and targetY; 2 adds it to targetX and subtracts it from y; 4
                // adds it to both targetX and y. Any other variant leaves all four unchanged.
                if (variant == 3) {
                    x += speedDivisor;
                    targetY += speedDivisor;
                } else if (variant == 0) {
                    targetX -= speedDivisor;
                    y += speedDivisor;
                } else if (variant == 1) {
                    x -= speedDivisor;
                    targetY -= speedDivisor;
                } else if (variant == 2) {
                    targetX += speedDivisor;
                    y -= speedDivisor;
                } else if (variant == 4) {
                    targetX += speedDivisor;
                    y += speedDivisor;
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 75:
            case 78:
                // Holds still for the first 10 ages and then moves. Except for variant 1, sprites
                // are emitted every tick until age reaches length + 10: one per tick for variant
                // 0, otherwise a random count from nextRange(1, 4). Gravity is added after each
                // sprite's step.
                if (age > 10) {
                    x += stepX;
                    y += stepY;
                }
                if (variant != 1 && age < length + 10) {
                    int count = MathUtil.nextRange(1, 4);
                    if (variant == 0)
                        count = 1;
                    for (i = 0; i < count; i++) {
                        MovingSprite sprite = new MovingSprite(x + MathUtil.nextNonZero(4), y + MathUtil.nextNonZero(4));
                        sprite.colorIndex = MathUtil.nextInt(3);
                        sprite.velocityY = -1 + MathUtil.nextInt(3);
                        sprite.velocityX = MathUtil.nextNonZero(2);
                        sprite.maxTicks = 8 + MathUtil.nextInt(4);
                        particles.add(sprite);
                    }

                }
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    sprite.velocityY++;
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.remove(sprite);
                        i--;
                    }
                }

                // The extra 10 ticks past length give the last emitted sprites time to expire
                // before the case ends.
                if (age >= length + 10 && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 76:
                // Like case 47, this case ends once the sprite list is empty, whatever the age.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.remove(sprite);
                        i--;
                    }
                }

                if (particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 79:
                y += stepY;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 84:
                // After a sprite passes maxTicks, it takes colorIndex 2 two ticks later and 3
                // after four, and it is removed when ticks - maxTicks is exactly 6. These equality
                // tests depend on ticks passing through each of those values.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    if (sprite.ticks > sprite.maxTicks) {
                        if (sprite.ticks - sprite.maxTicks == 2)
                            sprite.colorIndex = 2;
                        if (sprite.ticks - sprite.maxTicks == 4)
                            sprite.colorIndex = 3;
                        if (sprite.ticks - sprite.maxTicks == 6) {
                            particles.remove(sprite);
                            i--;
                        }
                    }
                }

                if (particles.size() == 0 && age >= length) {
                    onStart();
                    return;
                }
                break;
            case 85:
                updateFallingShots();
                return;
            case 87:
            case 128:
                // Same arc as case 6, but positions are kept in hundredths, which is why the
                // spawns use x / 100 and y / 100. At the end only tickCount 128 spawns a
                // follow-up: effect 4 when variant is above 20, otherwise effect 92.
                x += stepX;
                y += stepY;
                stepY += speedDivisor;
                if (age >= length) {
                    new StringBuffer("vo day 1 typesub = ").append(variant);
                    if (tickCount == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant);
                        if (variant > 20)
                            GameScene.addEffectShort((short) 4, 0, x / 100, y / 100, direction, owner);
                        else
                            GameScene.addEffectShort((short) 92, 0, x / 100, y / 100, direction, owner);
                    }
                    onStart();
                    return;
                }
                break;
            case 88:
                y += stepY;
                // Stays still until the frameDelays entry for the current age equals 4, then moves
                // at 3 per tick. The array is no longer read once stepY is non-zero, because the
                // && short-circuits.
                if (stepY == 0 && frameDelays[age] == 4)
                    stepY = 3;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 93:
                // Gravity sprites; the case ends once all of them have expired.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    sprite.velocityY++;
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.remove(sprite);
                        i--;
                    }
                }

                if (age > 0 && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 95:
                // Sprites loop: any sprite more than 60 above its accelerationY is put back at it.
                // This case never calls onStart itself.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.posY < movingsprite.accelerationY - 60)
                        movingsprite.posY = movingsprite.accelerationY;
                }

                return;
            case 96:
                // Each object moves by dx and dy until its frame count reaches startY, then stays
                // on the target's middle. If the target is missing, in state 4 or removable, the
                // list is cleared and onStart is called; the loop then exits because size() is 0.
                for (i = 0; i < particles.size(); i++) {
                    MovingObject movingobject = (MovingObject) particles.get(i);
                    movingobject.frame++;
                    if (movingobject.frame < movingobject.startY) {
                        movingobject.x += movingobject.dx;
                        movingobject.y += movingobject.dy;
                    } else {
                        if (target != null) {
                            movingobject.dx = 0;
                            movingobject.dy = 0;
                            movingobject.x = target.posX;
                            movingobject.y = target.posY - target.height / 2;
                        }
                        if (target == null || target.state == 4 || target.isRemovable()) {
                            particles.clear();
                            onStart();
                        }
                    }
                }

                // Time limit in milliseconds. On expiry each remaining object bursts into three
                // effects, at (x - 20, y - 20), (x, y) and (x + 20, y - 20), since j % 2 lifts
                // only the middle one. The list is cleared before onStart.
                if (GameCanvas.clockMillis - startTime >= duration) {
                    for (i = 0; i < particles.size(); i++) {
                        MovingObject movingobject = (MovingObject) particles.get(i);
                        for (int j = 0; j < 3; j++)
                            GameScene.addEffectShort((short) 4, 0, (movingobject.x - 20) + j * 20, (movingobject.y - 20) + (j % 2) * 20, direction, owner);

                    }

                    particles.clear();
                    onStart();
                    return;
                }
                break;
            case 97:
                x += stepX;
                y += stepY;
                // Spawns effect 35 on the target exactly when age equals length, then keeps moving
                // for five more ticks before ending.
                if (age == length && target != null)
                    GameScene.addEffectShort((short) 35, 0, target.posX, target.posY - target.height / 2, direction, owner);
                if (age >= length + 5) {
                    onStart();
                    return;
                }
                break;
            case 98:
            case 99:
                // Adds one sprite every third age up to length - 5, and each is removed once its
                // own counter reaches 5 ticks. onStart is called without returning once age has
                // reached length and the list is empty, and the case always returns after the
                // loop.
                if (age % 3 == 0 && age <= length - 5) {
                    MovingSprite sprite = new MovingSprite(x + MathUtil.nextNonZero(30), y + MathUtil.nextNonZero(10));
                    particles.add(sprite);
                }
                if (age >= length && particles.size() == 0)
                    onStart();
                for (int i1 = 0; i1 < particles.size(); i1++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i1);
                    sprite.ticks++;
                    if (sprite.ticks >= 5) {
                        particles.remove(sprite);
                        i1--;
                    }
                }

                return;
            case 101:
            case 104:
                // Two bursts, at ages 3 and 6, each with a random count from nextRange(4, 7) of
                // sprites with negative velocityY. Removal here uses ticks > maxTicks, one tick
                // later than the >= test in most cases.
                if (age == 3 || age == 6) {
                    int amount = MathUtil.nextRange(4, 7);
                    for (i = 0; i < amount; i++) {
                        MovingSprite movingsprite = new MovingSprite(x + MathUtil.nextNonZero(20), y + MathUtil.nextNonZero(10));
                        movingsprite.maxTicks = MathUtil.nextRange(8, 11);
                        movingsprite.velocityY = -MathUtil.nextRange(5, 7);
                        particles.add(movingsprite);
                    }

                }
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.ticks > movingsprite.maxTicks) {
                        particles.remove(movingsprite);
                        i--;
                    }
                }

                if (particles.size() == 0 && age >= length) {
                    onStart();
                    return;
                }
                break;
            case 102:
                // Pinned 6 units right of the target for variant 0 and 6 units left for any other
                // variant, at the target's middle height plus 14.
                if (target != null) {
                    if (variant == 0)
                        x = target.posX + 6;
                    else
                        x = target.posX - 6;
                    y = target.posY - target.height / 2 + 14;
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 103:
                // Sets slot to -1 at age 15; otherwise the case just waits for length.
                if (age == 15)
                    slot = -1;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 106:
                // While the case runs, a target in state 4 is put back to state 2 with pose 10 on
                // every tick.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.pose = 10;
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 108:
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    // velocityY grows only on even tick counts, which gives half the gravity of
                    // the other falling cases.
                    if (movingsprite.ticks % 2 == 0)
                        movingsprite.velocityY++;
                    movingsprite.step();
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 110:
            case 115:
                updateShotStatesWithRetarget();
                return;
            case 111:
                // Follows the target. Sprite positions here are set from small random values that
                // do not use x or y, and a sprite is dropped once its posY is below -210.
                if (target != null) {
                    x = target.posX;
                    y = target.posY;
                }
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.posY < -210) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // On every odd age, adds three new sprites, each with a large negative velocityY
                // from nextRange(12, 20) and a colour drawn from spec.params.
                if (age % 2 == 1) {
                    for (i = 0; i < 3; i++) {
                        MovingSprite movingsprite = new MovingSprite(MathUtil.nextNonZero(20), -5 + MathUtil.nextInt(10));
                        movingsprite.velocityY = -MathUtil.nextRange(12, 20);
                        movingsprite.colorIndex = MathUtil.nextInt(spec.params);
                        particles.add(movingsprite);
                    }

                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            // Over the last six ages frame steps from 0 to 3, because (length - age) / 2
            // truncates: ages length - 6 through length give frames 0, 1, 1, 2, 2, 3, 3. Earlier
            // ages keep frame 0.
            case 112:
                // fade in over the last frames
                if (age >= length - 6)
                    frame = 3 - (length - age) / 2;
                else
                    frame = 0;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            // Builds a growing ring. On ages 1 to 7 it places amt sprites, spaced 360 / amt apart
            // from a random base angle and turned by age * 5, at a distance proportional to age.
            // Positions are in thousandths (x * 1000 plus the scaled cosine and sine), and the
            // vertical factor is speedDivisor - 4. Variant 1 gives 5 sprites with only the first
            // coloured, variant 2 gives 8 with every even index coloured, and other variants give
            // 4 with none coloured.
            case 113:
                if (age == 1)
                    GameScene.addEffectShort((short) 63, 3, x, y, direction, owner);
                if (age < 8) {
                    int amt = 4;
                    int colored = -1;
                    if (variant == 1) {
                        amt = 5;
                        colored = 0;
                    } else if (variant == 2)
                        amt = 8;
                    // The spacing is 90 for 4 sprites, 72 for 5 and 45 for 8, and the base angle
                    // comes from nextInt(startAngle), so each tick's ring starts at a different
                    // random offset within one spacing.
                    int startAngle = 360 / amt;
                    int angle = MathUtil.nextInt(startAngle);
                    for (i = 0; i < amt; i++) {
                        MovingSprite movingsprite = new MovingSprite();
                        movingsprite.posX = (x * 1000 + MathUtil.cos(MathUtil.normalizeAngle(angle + startAngle * i) + age * 5) * age * speedDivisor);
                        movingsprite.posY = y * 1000 + MathUtil.sin(MathUtil.normalizeAngle(angle + startAngle * i) + age * 5) * age * (speedDivisor - 4);
                        movingsprite.mode = 0;
                        movingsprite.style = 1;
                        if (variant == 2) {
                            if (i % 2 == 0)
                                movingsprite.colorIndex = 1;
                        } else if (colored == i)
                            movingsprite.colorIndex = 1;
                        particles.add(movingsprite);
                    }

                }
                // On a sprite's first tick, mode-0 sprites check the terrain at their point.
                // Terrain 0 or 2 spawns effect 66, using variant 0 for coloured sprites and 1
                // otherwise; any other terrain sets visible, which removes the sprite in the test
                // below on the same tick. A 1-in-6 roll also adds effect 110, chosen the same way.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.ticks++;
                    if (movingsprite.ticks == 1) {
                        if (movingsprite.mode == 0) {
                            int terrain = GameCanvas.backPanel.terrainAt(movingsprite.posX / 1000, movingsprite.posY / 1000);
                            int flame = movingsprite.colorIndex != 1 ? 1 : 0;
                            if (terrain == 0 || terrain == 2)
                                GameScene.addEffectShort((short) 66, flame, movingsprite.posX / 1000, movingsprite.posY / 1000, direction, owner);
                            else
                                movingsprite.visible = true;
                        }
                        if (MathUtil.nextInt(6) == 0) {
                            int smoke = movingsprite.colorIndex != 1 ? 1 : 0;
                            GameScene.addEffectShort((short) 110, smoke, movingsprite.posX / 1000, movingsprite.posY / 1000, direction, owner);
                        }
                    }
                    // Otherwise a sprite lasts until ticks / 3 reaches spec.limit; with limit 4
                    // that is tick 12.
                    if (movingsprite.ticks / 3 >= spec.limit || movingsprite.visible) {
                        particles.remove(movingsprite);
                        i--;
                    }
                }

                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 114:
                x += stepX;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 116:
                // Two emitters run while age is below length. On ages 1, 6, 11, ... a coin flip
                // adds a sprite lasting nextRange(12, 18) ticks, and on ages 1, 5, 9, ... a
                // shorter one lasting nextRange(4, 7) ticks. Both start near x, y with negative
                // velocityY.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.ticks >= movingsprite.maxTicks) {
                        particles.remove(movingsprite);
                        i--;
                    }
                }

                if (age % 5 == 1 && age < length && MathUtil.nextInt(2) == 0) {
                    MovingSprite movingsprite = new MovingSprite();
                    movingsprite.posX = x + MathUtil.nextNonZero(10);
                    movingsprite.posY = y + MathUtil.nextInt(20);
                    movingsprite.velocityX = MathUtil.nextNonZero(3);
                    movingsprite.velocityY = -MathUtil.nextRange(3, 7);
                    movingsprite.maxTicks = MathUtil.nextRange(12, 18);
                    particles.add(movingsprite);
                }
                if (age % 4 == 1 && age < length) {
                    MovingSprite movingsprite = new MovingSprite();
                    movingsprite.posX = x + MathUtil.nextNonZero(15);
                    movingsprite.posY = y + MathUtil.nextInt(20);
                    movingsprite.velocityX = MathUtil.nextNonZero(3);
                    movingsprite.velocityY = -MathUtil.nextRange(3, 7);
                    movingsprite.maxTicks = MathUtil.nextRange(4, 7);
                    particles.add(movingsprite);
                }
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 117:
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 119:
                // Every third age while age is below length, a sprite leaves x, y at 6 per tick,
                // leftward when direction is 0. It lives as many ticks as frameDelays has entries.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite movingsprite = (MovingSprite) particles.get(i);
                    movingsprite.step();
                    if (movingsprite.ticks >= movingsprite.maxTicks) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                if (age % 3 == 0 && age < length) {
                    MovingSprite movingsprite = new MovingSprite();
                    movingsprite.posX = x;
                    movingsprite.posY = y;
                    if (direction == 0)
                        movingsprite.velocityX = -6;
                    else
                        movingsprite.velocityX = 6;
                    movingsprite.maxTicks = frameDelays.length;
                    particles.add(movingsprite);
                }
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 126:
                // A four-step sequence held in phase. The checks run in the order 2, 1, 0, so a
                // phase entered on this tick does its first work on the next one: the phase-2 test
                // does not see the bolt fired in phase 1 on the same tick, and the switch to phase
                // 1 does not also bump frame.
                for (i = 0; i < particles.size(); i++) {
                    MovingObject movingobject = (MovingObject) particles.get(i);
                    movingobject.advance();
                    if (movingobject.frame >= movingobject.startY) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Phase 2 waits for the aimed bolt to finish. Phase 3 then adds a short upward
                // bolt (dy -4, done at frame 8) and two effects 4 units on either side, all at the
                // position divided by 100.
                if (phase == 2 && particles.size() == 0) {
                    phase = 3;
                    MovingObject bolt = new MovingObject();
                    bolt.lifetime = 1;
                    bolt.startY = 8;
                    bolt.x = x / 100;
                    bolt.y = y / 100;
                    bolt.dy = -4;
                    particles.add(bolt);
                    GameScene.addEffectShort((short) 108, 7, x / 100 - 4, y / 100, direction, owner);
                    GameScene.addEffectShort((short) 108, 7, x / 100 + 4, y / 100, direction, owner);
                }
                // Phase 1 counts frame up from 0. At 8 it aims a bolt between (hitX, hitY), 15
                // above the owner, and this effect's point in hundredths, using the offset dx, dy
                // through aimShot, and it sets owner.busy.
                if (phase == 1) {
                    frame++;
                    if (frame == 8) {
                        phase = 2;
                        hitX = owner.posX;
                        hitY = owner.posY - 15;
                        MovingObject bolt = new MovingObject();
                        int dx = x / 100 - hitX;
                        int dy = y / 100 - hitY;
                        bolt.lifetime = 0;
                        aimShot(dx, dy, bolt, hitX, hitY, x / 100, y / 100);
                        particles.add(bolt);
                        owner.busy = true;
                    }
                }
                // Phase 0 is a ballistic climb in hundredths. The top is the first tick when stepY
                // is no longer negative: motion stops there, speedDivisor becomes 6, a timed
                // effect 85 of 500 is spawned, and frame is reset for phase 1.
                if (phase == 0) {
                    x += stepX;
                    y += stepY;
                    stepY += speedDivisor;
                    if (stepY >= 0) {
                        stepX = 0;
                        stepY = 0;
                        speedDivisor = 6;
                        phase = 1;
                        GameScene.addTimedEffect((short) 85, 0, x / 100, y / 100, 500, direction, owner);
                        frame = 0;
                    }
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 127:
                // For ages 1 to 3 the owner is held in pose 33, facing this effect's direction.
                if (age < 4) {
                    owner.pose = 33;
                    owner.facing = direction;
                }
                x += stepX;
                y += stepY;
                // The follow-up depends on variant. From 20 up, effect 128 is spawned. Otherwise,
                // a last digit of 4, 5, 6, 8 or 9 only sets the target's soundId, to
                // SoundEffectOne from 10 up and SoundEffectTwo below; a last digit of 0 to 3 or 7
                // spawns effect 128 from 10 up and effect 126 below. For example, 14 selects
                // SoundEffectOne, 13 spawns 128 and 7 spawns 126. The spawns pass target where the
                // other cases pass owner.
                if (age >= length) {
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant);
                        GameScene.addEffectShort((short) 128, variant, x, y, (byte) 0, target);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target != null) {
                            if (variant >= 10)
                                target.soundId = GlobalResource.SoundEffectOne;
                            else
                                target.soundId = GlobalResource.SoundEffectTwo;
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(variant);
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant);
                            GameScene.addEffectShort((short) 128, variant, x, y, (byte) 0, target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant);
                            GameScene.addEffectShort((short) 126, variant, x, y, (byte) 0, target);
                        }
                    }
                    onStart();
                    return;
                }
                break;
            case 130:
                // Sprites move by their own velocity and are dropped once posY reaches -60 or
                // lower. Every tenth age adds five more at small offsets, with velocityY -4, a
                // mode from 1 upward and a random colour.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.posX += sprite.velocityX;
                    sprite.posY += sprite.velocityY;
                    if (sprite.posY <= -60) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                if (age % 10 == 0) {
                    for (i = 0; i < 5; i++) {
                        MovingSprite sprite = new MovingSprite();
                        sprite.posX = MathUtil.nextNonZero(15);
                        sprite.posY = 10 - MathUtil.nextInt(40);
                        sprite.mode = 1 + MathUtil.nextInt(3);
                        sprite.velocityY = -4;
                        sprite.colorIndex = MathUtil.nextInt(12);
                        particles.add(sprite);
                    }

                }
                // Keeps running while fewer than duration whole seconds have passed and a target
                // exists; the break skips the onStart below.
                if ((GameCanvas.clockMillis - startTime) / 1000L < duration && target != null)
                    break;
                onStart();
                return;
            case 131:
            case 152:
                // Same time and target test as case 130, with no other work.
                if ((GameCanvas.clockMillis - startTime) / 1000L < duration && target != null)
                    break;
                onStart();
                return;
            case 132:
                // For variant 1, while stepX is at most 20, it drops by 2 each tick, except for
                // direction 2, where the two changes cancel. Other variants move at a constant
                // stepX.
                x += stepX;
                if (variant == 1 && stepX <= 20) {
                    stepX -= 2;
                    if (direction == 2)
                        stepX += 2;
                }
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 135:
                // stepX halves after each move, truncating toward zero: starting from 40 the moves
                // are 40, 20, 10, 5, 2, 1 and then 0.
                x += stepX;
                stepX /= 2;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 137:
                // Sprites move by the effect's stepX instead of their own velocity and expire by
                // ticks; the effect itself does not move.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.posX += stepX;
                    sprite.ticks++;
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 140:
            case 167:
                // Each sprite has a 1-in-3 chance each tick to jump to a small random offset from
                // x, y.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    if (MathUtil.nextInt(3) == 0) {
                        sprite.posX = x + MathUtil.nextNonZero(3);
                        sprite.posY = y + MathUtil.nextNonZero(3);
                    }
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 143:
                // A negative stepY shrinks by one each tick toward 0: from -4 the moves are -4,
                // -3, -2, -1, 0.
                y += stepY;
                if (stepY < 0)
                    stepY++;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 146:
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 147:
                updateSpawnPhase();
                return;
            case 150:
                // Stays at the target's top and uses the whole-second timer of case 130.
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height;
                }
                if ((GameCanvas.clockMillis - startTime) / 1000L < duration && target != null)
                    break;
                onStart();
                return;
            case 153:
                // Scripted by age: frame 1 at age 20, frame 2 at 40, stepY -1 from 50 and -2 from
                // 60. stepX is re-rolled each tick, with a 1-in-10 chance of a small signed step
                // before age 50 and a 1-in-6 chance after.
                if (age == 20)
                    frame = 1;
                else if (age == 40)
                    frame = 2;
                else if (age == 50)
                    stepY = -1;
                else if (age == 60)
                    stepY = -2;
                if (age >= 50) {
                    if (MathUtil.nextInt(6) == 0)
                        stepX = MathUtil.nextSignedRange(1, 2);
                    else
                        stepX = 0;
                } else if (MathUtil.nextInt(10) == 0)
                    stepX = MathUtil.nextSignedRange(1, 2);
                else
                    stepX = 0;
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    // wrap particles horizontally around the visible area
                    if (sprite.posX < Camera.current.viewX)
                        sprite.posX += ScreenInfo.screenWidth;
                    else if (sprite.posX > Camera.current.viewX + ScreenInfo.screenWidth)
                        sprite.posX -= ScreenInfo.screenWidth;
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // From age 140 to 180, a row of sprites is seeded across the screen width at
                // 10-unit spacing, each slot with a 1-in-4 chance, at the effect's y; a
                // screenWidth of 240 gives 23 slots. Lifetimes are about screenHeight / 5 ticks at
                // velocityY 5.
                if (age >= 140 && age <= 180) {
                    for (i = 0; i < ScreenInfo.screenWidth / 10 - 1; i++)
                        if (MathUtil.nextInt(4) == 0) {
                            MovingSprite sprite = new MovingSprite(Camera.current.viewX + 5 + i * 10 + MathUtil.nextInt(3), y);
                            sprite.velocityY = 5;
                            sprite.velocityX = MathUtil.nextNonZero(2);
                            sprite.maxTicks = ScreenInfo.screenHeight / 5 + MathUtil.nextNonZero(10);
                            sprite.colorIndex = MathUtil.nextInt(9);
                            particles.add(sprite);
                        }

                }
                x += stepX;
                y += stepY;
                // Ends only after age reaches length and all the falling sprites have expired.
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 154:
            case 155:
                // Sprites circle x, y. Each sprite's mode is used as its angle and grows by 30
                // each tick, while the radius factor speedDivisor shrinks by 2 each tick.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.posX = MathUtil.cos(MathUtil.normalizeAngle(sprite.mode)) * speedDivisor / 1000 + x;
                    sprite.posY = MathUtil.sin(MathUtil.normalizeAngle(sprite.mode)) * speedDivisor / 1000 + y;
                    sprite.mode += 30;
                }

                speedDivisor -= 2;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 156:
                // Timer in tenths of a second. onStart is called without returning, so the follow
                // step and the hitY update still run on that tick before the break.
                if ((GameCanvas.clockMillis - startTime) / 100L >= duration || target == null)
                    onStart();
                if (target != null) {
                    x = target.posX;
                    y = target.posY - target.height;
                }
                // hitY moves by stepY, and a negative stepY shrinks by one each tick toward 0.
                hitY += stepY;
                if (stepY < 0)
                    stepY++;
                break;
            case 157:
                x += stepX;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 158:
                // Before age 30, effect 108 is spawned on every third age at an offset of -drift *
                // 5; from age 30 on, two are spawned each tick at mirrored offsets. From age 30 to
                // 36, stepY drops by 3 and stepX by drift each tick.
                if (age % 3 == 0 || age >= 30)
                    GameScene.addEffectShort((short) 108, (byte) MathUtil.nextRange(7, 9), x - drift * 5, y + 5, (byte) 0, owner);
                if (age >= 30)
                    GameScene.addEffectShort((short) 108, (byte) MathUtil.nextRange(7, 9), x + drift * 5, y - 5, (byte) 0, owner);
                if (age >= 30 && age <= 36) {
                    stepY -= 3;
                    stepX -= drift;
                }
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    if (sprite.posX < Camera.current.viewX)
                        sprite.posX += ScreenInfo.screenWidth;
                    else if (sprite.posX > Camera.current.viewX + ScreenInfo.screenWidth)
                        sprite.posX -= ScreenInfo.screenWidth;
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                // Sets slot to 0 at age 50.
                if (age == 50)
                    slot = 0;
                // On even ages 40 to 48 (not in low-power mode), five effects 120 are placed
                // screenWidth / 5 apart, starting from the left edge, or from the right edge when
                // direction is 2. With screenWidth 240 the left-side offsets from viewX are 20,
                // 68, 116, 164 and 212. Even ages 50 to 54 place three more, a third of the width
                // apart, 40 from the edge and at viewY + 30.
                if (age >= 40 && age <= 48 && age % 2 == 0 && !GameCanvas.lowPower) {
                    int wx = Camera.current.viewX + 20 + ((age - 40) / 2) * (ScreenInfo.screenWidth / 5);
                    if (direction == 2)
                        wx = (Camera.current.viewX + ScreenInfo.screenWidth) - 20 - ((age - 40) / 2) * (ScreenInfo.screenWidth / 5);
                    GameScene.addEffectShort((short) 120, 0, wx, Camera.current.viewY + 50, direction, owner);
                }
                if (age >= 50 && age <= 54 && age % 2 == 0) {
                    int wx = Camera.current.viewX + 40 + ((age - 50) / 2) * (ScreenInfo.screenWidth / 3);
                    if (direction == 2)
                        wx = (Camera.current.viewX + ScreenInfo.screenWidth) - 40 - ((age - 50) / 2) * (ScreenInfo.screenWidth / 3);
                    GameScene.addEffectShort((short) 120, 0, wx, Camera.current.viewY + 30, direction, owner);
                }
                // From age 40 to 90 the same row seeding as in case 153 runs, but it starts just
                // above the camera view (viewY - 10) instead of at the effect's y.
                if (age >= 40 && age <= 90) {
                    for (i = 0; i < ScreenInfo.screenWidth / 10 - 1; i++)
                        if (MathUtil.nextInt(4) == 0) {
                            MovingSprite sprite = new MovingSprite(Camera.current.viewX + 5 + i * 10 + MathUtil.nextInt(3), Camera.current.viewY - 10);
                            sprite.velocityY = 5;
                            sprite.velocityX = MathUtil.nextNonZero(2);
                            sprite.maxTicks = ScreenInfo.screenHeight / 5 + MathUtil.nextNonZero(10);
                            sprite.colorIndex = MathUtil.nextInt(9);
                            particles.add(sprite);
                        }

                }
                x += stepX;
                y += stepY;
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 160:
                // Sprites move by their velocity. velocityY is then set to 1 for ages 6 to 12 and
                // to -1 otherwise, so the new value applies on the next tick. After age 10, the
                // first and last sprites get visible set and the others take colorIndex 2 plus
                // nextInt(2).
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.posX += sprite.velocityX;
                    sprite.posY += sprite.velocityY;
                    if (age >= 6 && age <= 12)
                        sprite.velocityY = 1;
                    else
                        sprite.velocityY = -1;
                    if (age > 10) {
                        if (i == 0 || i == particles.size() - 1)
                            sprite.visible = true;
                        else
                            sprite.colorIndex = 2 + MathUtil.nextInt(2);
                    } else if (age > 14 && i == 1)
                        sprite.visible = true;
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 161:
                // Sway phase: while age is below 20 - frameIndex, stepX flips sign with a 1-in-4
                // chance each tick. After that, stepX and a negative stepY each move one step
                // toward 0 per tick.
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    if (sprite.ticks >= sprite.maxTicks) {
                        particles.removeAt(i);
                        i--;
                    }
                }

                if (age < 20 - frameIndex) {
                    if (MathUtil.nextInt(4) == 0)
                        stepX = -stepX;
                } else {
                    if (stepX > 0)
                        stepX--;
                    if (stepX < 0)
                        stepX++;
                    if (stepY < 0)
                        stepY++;
                }
                // At age 20 + paletteSize - frameIndex, a burst of 7 + nextInt(3) sprites is added
                // at x * 100 and y * 100, with velocities on the same hundredths scale.
                if (age == 20 + paletteSize - frameIndex) {
                    int amt = 7 + MathUtil.nextInt(3);
                    for (i = 0; i < amt; i++) {
                        MovingSprite sprite = new MovingSprite();
                        sprite.posX = x * 100 + MathUtil.nextNonZero(200);
                        sprite.posY = y * 100 + MathUtil.nextNonZero(200);
                        sprite.velocityX = MathUtil.nextNonZero(200);
                        sprite.velocityY = MathUtil.nextNonZero(200);
                        sprite.colorIndex = 2 + MathUtil.nextInt(2);
                        sprite.maxTicks = 6 + MathUtil.nextInt(3);
                        particles.add(sprite);
                    }

                }
                x += stepX;
                y += stepY;
                if (age >= length && particles.size() == 0) {
                    onStart();
                    return;
                }
                break;
            case 162:
                // Long scripted sequence that reads target without null checks, so target must
                // stay set. stepY stops at age 20. For ages 31 to 119, target.verticalSpeed is set
                // to (age - 20) / 10, which runs from 1 to 9. Effect 10 is spawned on the target
                // at ages 100, 105 and 110.
                if (age == 20)
                    stepY = 0;
                if (age == 100 || age == 105 || age == 110)
                    GameScene.addEffectShort((short) 10, 0, target.posX, (target.posY - target.verticalSpeed) - target.height / 2, direction, target);
                if (age > 30 && age < 120)
                    target.verticalSpeed = (age - 20) / 10;
                y += stepY;
                x += stepX;
                // At age 114 the effect jumps to the target's middle in hundredths and is thrown
                // sideways at 50 (leftward when the target faces 0), with stepY -15.
                if (age == 114) {
                    x = target.posX * 100;
                    y = (target.posY - target.verticalSpeed - target.height / 2) * 100;
                    stepX = 50;
                    if (target.facing == 0)
                        stepX = -50;
                    stepY = -15;
                }
                if (age >= length) {
                    // On the last tick, if the target is the player state, the menu group is set
                    // to mode 1 with the message box and cursor 0, the player's world is cleared
                    // and input is reset. clearSnow runs whatever the target is.
                    if (target == GameScene.playerState) {
                        Player2.initialized = true;
                        GameCanvas.menuGroup.mode = 1;
                        GameCanvas.menuGroup.setMessage(GameCanvas.messageBox);
                        GameCanvas.menuGroup.cursor = 0;
                        GameScene.playerState.clearWorld();
                        GameCanvas.resetInput();
                    }
                    GameScene.clearSnow();
                    onStart();
                    return;
                }
                break;
            case 163:
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 164:
                // frameSelect cycles through 0, 1 and 2. Sprites with ticks 0 move by their
                // velocity until age reaches length; then they get ticks 1 and count up, and each
                // is removed when (ticks - 1) / 2 reaches 5, which is at ticks 11, ten ticks
                // later. The case ends on the first tick where no sprite has ticks of 0 or more,
                // which includes an empty list.
                frameSelect++;
                if (frameSelect > 2)
                    frameSelect = 0;
                boolean isDone = true;
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    if (sprite.ticks == 0) {
                        isDone = false;
                        if (age >= length)
                            sprite.ticks = 1;
                        else {
                            sprite.posX += sprite.velocityX;
                            sprite.posY += sprite.velocityY;
                        }
                    } else if (sprite.ticks > 0) {
                        sprite.ticks++;
                        if ((sprite.ticks - 1) / 2 >= 5) {
                            sprite.ticks = -1;
                            particles.remove(sprite);
                            i--;
                        }
                        isDone = false;
                    }
                }

                if (isDone) {
                    onStart();
                    return;
                }
                break;
            case 165:
                // frameSelect advances on even global frame counts and cycles from 0 to 3. The
                // case ends once owner.role is no longer 5, with no age limit.
                if (GameCanvas.frameCounter % 2 == 0)
                    frameSelect++;
                if (frameSelect > 3)
                    frameSelect = 0;
                if (owner.role != 5) {
                    onStart();
                    return;
                }
                break;
            case 166:
                // frameIndex2 is bumped before the read. With three frames, the ticks show
                // frames[1] and frames[2], then the index wraps to 0 with onStart and shows
                // frames[0]. With an empty array the index resets, onStart runs and the guard
                // skips the read.
                frameIndex2++;
                if (frameIndex2 >= frames.length) {
                    frameIndex2 = 0;
                    onStart();
                }
                if (frameIndex2 < frames.length)
                    frameSelect = frames[frameIndex2];
                break;
            case 168:
                for (i = 0; i < particles.size(); i++) {
                    MovingSprite sprite = (MovingSprite) particles.get(i);
                    sprite.step();
                    sprite.velocityY++;
                }

                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            case 175:
                // Same as case 40, except that the age-4 terrain test, held in n, places two
                // effects at x instead of three.
                if (target != null) {
                    x = target.posX;
                    y = (target.posY - target.height) - 20;
                    if (age == 4)
                        GameScene.addEffectShort((short) 38, 0, target.posX, target.posY - target.height / 2, direction, owner);
                }
                int n;
                if (age == 4 && !GameCanvas.lowPower && ((n = GameCanvas.backPanel.terrainAt(x, y + 85)) == 0 || n == 2)) {
                    GameScene.addEffectShort((short) 63, 0, x, y + 75, direction, owner);
                    GameScene.addEffectShort((short) 110, 0, x, y + 75, direction, owner);
                }
                if (age > length) {
                    onStart();
                    return;
                }
                break;
            case 177:
                y += stepY;
                if (age >= length) {
                    onStart();
                    return;
                }
                break;
            default:
                // Values not listed above only wait for length, with no motion.
                if (age >= length)
                    onStart();
                break;
        }
    }

}
