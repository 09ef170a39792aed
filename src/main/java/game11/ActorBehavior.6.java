/*
 * Drives one effect attached to an actor, one game tick per call: step() advances stepCount, then
 * the pattern chosen by pathStep moves the position by velocityX/velocityY, spawns scene or
 * background effects on scripted steps, and updates the bullets list of SpriteState or Mover
 * children. Most patterns end by calling onBegin() once stepCount reaches maxSteps, and many also
 * wait until bullets is empty. A few end on elapsed time measured from timer or timer2 instead.
 * Cases that hand off to a helper method such as updateSprites() or restartWave() return right
 * after the call, and this method makes no end check for them.
 */
package game11;

/**
 * Holds per-instance state for the patterns in step(). The element type of bullets depends on the
 * pattern: cases 7, 96 and 126 cast its entries to Mover, and every other case that reads it casts
 * to SpriteState.
 */
public final class ActorBehavior extends SteeringBehavior {
    /**
     * Sub-type selector that many patterns read. It turns on the trail in case 6 (value 3), picks
     * the direction of travel in cases 73/74 (values 0 to 4), picks the closing effect in case 39,
     * sets the ring size in case 113 and chooses the outcome in case 127. It starts at 0.
     */
    private byte variant = 0;
    /**
     * Child sprites or movers owned by this behaviour. Loops that remove an element while
     * iterating decrement i, so the element that shifts into the freed slot is not skipped.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Read only in case 161 of step(). It shifts both the end of the random jitter phase (20 -
     * frameCounter) and the burst step (20 + rowIndex - frameCounter). It starts at 0.
     */
    private int frameCounter = 0;
    /**
     * Read only in case 161 of step(), where it adds an extra delay before the spark burst.
     */
    private int rowIndex;
    /**
     * Actor the effect follows or acts on. Many cases test it for null, but cases 49, 56 (on its
     * last step), 70 and 162 read it unconditionally, so those patterns need it set.
     */
    private Actor target;
    /**
     * Case 88 reads sequence[stepCount] whenever velocityY is 0, so the array must cover every
     * step up to maxSteps. Case 119 uses its length as the lifetime of each sprite.
     */
    private int[] sequence;
    /**
     * Start time compared with MainCanvas.lastFrameMillis. Case 96 compares the raw difference
     * with frameIndex, cases 130, 131, 150 and 152 divide it by 1000 first, and case 156 divides
     * it by 100.
     */
    private long timer2;
    /**
     * Used as the time limit against timer2 in cases 96, 130, 131, 150, 152 and 156. Its unit
     * follows the divisor each case applies.
     */
    private int frameIndex;
    /**
     * Frame values played in order by case 166, one entry per tick, into animFrame.
     */
    private int[] frameSequence;
    /**
     * Position in frameSequence. Case 166 increments it before reading, and it is reset to 0 when
     * it runs off the end.
     */
    private int sequenceIndex;

    /**
     * Per-tick update: advances the step counter and runs the behaviour of the current pattern.
     * A pattern that is done hands over to onBegin().
     */
    public final void step() {
        // Incremented before the switch, so every check below sees the count that is already
        // advanced. A pattern that begins with stepCount 0 sees 1 on its first tick, which is what
        // the stepCount == 1 tests in cases 41, 62 and 113 match.
        stepCount++;
        // pathStep selects the pattern. Cases that call a helper return immediately, so the
        // maxSteps checks written here never run for them. The other cases end with break or
        // return after their own end check.
        switch (pathStep) {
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
                // Common movement block: advance by velocity and clamp at the boundary when one is set.
                posX += velocityX;
                posY += velocityY;
                // The clamp applies only when both minDistance and maxDistance are non-zero, so 0
                // in either one means no boundary. Once posX passes minDistance it is pinned
                // there, and posY is pushed down by 5 per tick while it is below maxDistance + 20.
                // For example, with maxDistance 100 the push stops once posY reaches 120 or more,
                // so posY ends at most at 124.
                if (posX > minDistance && minDistance != 0 && maxDistance != 0) {
                    posX = minDistance;
                    if (posY < maxDistance + 20) {
                        posY += 5;
                    }
                }
                // Using >= rather than == also ends a pattern whose maxSteps is 0 or was already
                // passed when it started.
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 6:
                // Variant 3 leaves a trail. Each trail sprite ages by one tick and is dropped once
                // its tickCount reaches sceneRight.lifetime.
                if (variant == 3) {
                    for (int i = 0; i < bullets.size(); i++) {
                        SpriteState sprite = (SpriteState) bullets.get(i);
                        sprite.tickCount++;
                        if (sprite.tickCount >= sceneRight.lifetime) {
                            bullets.removeAt(i);
                            i--;
                        }
                    }
                    // Adds a new trail sprite at the current position every third step while the
                    // pattern is still running, unless low-graphics mode is on. With maxSteps 12,
                    // sprites appear at steps 3, 6 and 9.
                    if (stepCount < maxSteps && stepCount % 3 == 0 && !MainCanvas.lowGraphic) {
                        SpriteState sprite = new SpriteState(posX, posY);
                        bullets.add(sprite);
                    }
                }
                posX += velocityX;
                posY += velocityY;
                // unitScale is added to velocityY each tick as a constant acceleration, so the
                // path bends into a parabola.
                velocityY += unitScale;
                // For variant 3 the pattern also waits until every trail sprite has expired, so
                // the trail fades out after the mover's time is up.
                if (stepCount >= maxSteps && (variant != 3 || bullets.size() == 0)) {
                    if (pathStep == 128) {
                        GameScene.spawnSceneEffect((short) 92, 0, posX / 100, posY / 100, direction, follower);
                    }
                    onBegin();
                    return;
                }
                break;
            case 7:
                // Each mover advances, and once its stepCount reaches its targetY it is dropped
                // and background effect 1 is spawned at its endX/endY.
                for (int i = 0; i < bullets.size(); i++) {
                    Mover mover = (Mover) bullets.get(i);
                    mover.advance();
                    if (mover.stepCount >= mover.targetY) {
                        bullets.remove(mover);
                        Background.spawnBackgroundEffect((short) 1, 0, mover.endX, mover.endY, direction, follower);
                        i--;
                    }
                }
                // Fires four shots, on steps 10, 13, 16 and 19. Each aims 140 units to one side of
                // the actor at the current height, using minDistance/maxDistance as the aim point.
                // The deltas are taken only after aimAtTarget() runs, so any change it makes to
                // those two fields is what gets used.
                if (stepCount == 10 || stepCount == 13 || stepCount == 16 || stepCount == 19) {
                    // The side comes from leader.side. For example, posX 500 aims at 360 when
                    // leader.side is 0, and at 640 otherwise.
                    minDistance = posX + (leader.side == 0 ? -140 : 140);
                    maxDistance = posY;
                    aimAtTarget();
                    int dx = minDistance - posX;
                    int dy = maxDistance - posY;
                    // The launch angle picks the mover's sprite frame through frameForAngle().
                    int angle = MathUtil.angleOf(dx, dy);
                    Mover mover = launchMover(dx, dy, new Mover());
                    mover.frame = frameForAngle(angle);
                    bullets.add(mover);
                    Background.spawnBackgroundEffect((short) 3, 0, posX, posY, direction, follower);
                }
                // The pattern waits for all four movers to land, not just for maxSteps.
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 11:
                updateSprites();
                return;
            case 13:
                updateTargetedPattern();
                return;
            case 14:
            case 18:
                // Moves only vertically, with no boundary clamp.
                posY += velocityY;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 15:
                // Spawns background effect 16 on steps 5, 10 and 15, in front of the actor. The x
                // offset turns negative when direction is 0. The middle one uses sub-type 2, sits
                // 30 units out instead of 20, and has a y that is 10 larger than the other two.
                if (stepCount == 5) {
                    int offset = 20;
                    if (direction == 0) {
                        offset = -20;
                    }
                    Background.spawnBackgroundEffect((short) 16, 1, posX + offset,
                            leader.posY - leader.height / 2 - 10 + 5, direction, follower);
                }
                if (stepCount == 10) {
                    int offset = 30;
                    if (direction == 0) {
                        offset = -30;
                    }
                    Background.spawnBackgroundEffect((short) 16, 2, posX + offset, leader.posY - leader.height / 2 + 5,
                            direction, follower);
                }
                if (stepCount == 15) {
                    int offset = 20;
                    if (direction == 0) {
                        offset = -20;
                    }
                    Background.spawnBackgroundEffect((short) 16, 1, posX + offset,
                            leader.posY - leader.height / 2 - 10 + 5, direction, follower);
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 16:
            case 72:
                posX += velocityX;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 17:
                // The pattern lingers 6 ticks past maxSteps before ending.
                if (stepCount >= maxSteps + 6) {
                    onBegin();
                    return;
                }
                break;
            case 21:
            case 105:
                ageBullets();
                return;
            case 22:
                updatePattern();
                return;
            case 23:
                emitBurst();
                return;
            case 24:
                followTarget();
                return;
            case 25:
                tickSpawnTimers();
                return;
            case 27:
                updateDoublePattern();
                return;
            case 28:
                // onBegin() is not followed by return here, so the effect spawn and the target
                // snap below still run on the final tick.
                posY += velocityY;
                if (stepCount >= maxSteps) {
                    onBegin();
                }
                // Effect 50 fires on steps 3, 9 and 15 (stepCount % 6 == 3 and below 16), with x
                // shifted by randomSigned(20).
                if (stepCount % 6 == 3 && stepCount < 16) {
                    GameScene.spawnSceneEffect((short) 50, 0, posX + MathUtil.randomSigned(20), posY, direction, follower);
                }
                // While the target exists and its state is not 4, the position snaps to the
                // target's mid-height. This overrides the velocity move made above.
                if (target != null && target.state != 4) {
                    posX = target.posX;
                    posY = target.posY - target.height / 2;
                    return;
                }
                break;
            case 29:
                updateAimedPattern();
                return;
            case 30:
            case 144:
            case 145:
                restartWave();
                return;
            case 31:
                // Rises or falls with velocityY. On step 6 one anchored sprite (param 1) is added.
                // Because param-1 sprites copy velocityY after each advance, from step 8 it moves
                // with the owner at -25. It is removed once its tickCount reaches maxHitPoints,
                // which is 10.
                posY += velocityY;
                if (stepCount == 6) {
                    SpriteState sprite = new SpriteState(posX, posY);
                    sprite.velocityY = 0;
                    sprite.param = 1;
                    sprite.damage = 0;
                    sprite.maxHitPoints = 10;
                    bullets.add(sprite);
                }
                if (stepCount == 8) {
                    velocityY = -25;
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.param == 1) {
                        sprite.velocityY = velocityY;
                    }
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                // Loose particles come in bursts of four on steps 2, 5 and 8. Each gets velocityY
                // of -2 minus randomBelow(4), a damage value drawn from
                // randomBelow(sceneLeft.frameCount), and a lifetime from randomRange(12, 20).
                // Param 0 keeps them from copying the owner's velocity.
                if (stepCount < 10 && stepCount % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        SpriteState sprite = new SpriteState(posX + MathUtil.randomSigned(20),
                                posY - MathUtil.randomBelow(30) + 10);
                        sprite.velocityY = -2 - MathUtil.randomBelow(4);
                        sprite.param = 0;
                        sprite.damage = MathUtil.randomBelow(sceneLeft.frameCount);
                        sprite.maxHitPoints = MathUtil.randomRange(12, 20);
                        bullets.add(sprite);
                    }
                }
                // Ends only after maxSteps and once every particle has expired.
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 32:
                // After step 5 the effect sticks to the target's position, and velocityY is zeroed
                // on that same step.
                if (target != null && stepCount > 5) {
                    posX = target.posX;
                    posY = target.posY;
                }
                // Bursts of four sprites appear on step 1 and on every step with remainder 2 mod 3
                // (2, 5, 8, ...) while before maxSteps. They start about 42 to 72 units above posY
                // and fall with velocityY of 2 plus randomBelow(4).
                if (stepCount < maxSteps && (stepCount % 3 == 2 || stepCount < 3)) {
                    for (int i = 0; i < 4; i++) {
                        SpriteState sprite = new SpriteState(posX + MathUtil.randomSigned(20),
                                posY + MathUtil.randomBelow(30) - 72);
                        sprite.velocityY = 2 + MathUtil.randomBelow(4);
                        sprite.param = 0;
                        sprite.damage = MathUtil.randomBelow(sceneLeft.frameCount);
                        sprite.maxHitPoints = MathUtil.randomRange(12, 20);
                        bullets.add(sprite);
                    }
                }
                if (stepCount == 5) {
                    velocityY = 0;
                }
                posY += velocityY;
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.param == 1) {
                        sprite.velocityY = velocityY;
                    }
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 33:
                // Every fifth step, background effect 25 is placed ahead of the follower's facing.
                // The y subtracts jumpVelocity and (height / 3 << 1), which is two thirds of the
                // height (40 for height 60), then adds 10.
                if (stepCount % 5 == 0) {
                    int offset = 28;
                    if (direction == 0) {
                        offset = -28;
                    }
                    Background.spawnBackgroundEffect((short) 25, 2, follower.posX + offset,
                            follower.posY - follower.jumpVelocity - (follower.height / 3 << 1) + 10, direction, follower);
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 35:
                // Nothing in this case adds to bullets. It only waits for maxSteps and for the
                // list to be empty.
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 36:
                // Moves through step maxSteps inclusive and ends one tick later (stepCount >
                // maxSteps), unlike the >= checks in most cases.
                if (stepCount <= maxSteps) {
                    posX += velocityX;
                    posY += velocityY;
                }
                if (stepCount > maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 37:
                updateLinearPattern();
                return;
            case 38:
            case 138:
                updateScatterPattern();
                return;
            case 39:
                // Hovers 20 units above the target's head. When the pattern is over it spawns a
                // closing effect: target effect 40 with the variant as sub-type, or 175 for
                // variant 3, plus effect 108 at the target's middle. Without a target, the same
                // 40-or-175 choice is spawned as a scene effect at the last position.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                }
                if (stepCount > maxSteps) {
                    onBegin();
                    if (target != null) {
                        if (variant != 3) {
                            GameScene.spawnTargetEffect((short) 40, variant, target.posX,
                                    target.posY - target.height - 20, target.facing, target.effectType,
                                    variant, follower);
                        } else {
                            GameScene.spawnTargetEffect((short) 175, 0, target.posX, target.posY - target.height - 20,
                                    target.facing, target.effectType, variant, follower);
                        }
                        GameScene.spawnSceneEffect((short) 108, 8, target.posX, target.posY - target.height / 2,
                                (byte) 0, follower);
                        return;
                    }
                    if (variant != 3) {
                        GameScene.spawnSceneEffect((short) 40, variant, posX, posY, direction, follower);
                        return;
                    }
                    GameScene.spawnSceneEffect((short) 175, 0, posX, posY, direction, follower);
                    return;
                }
                break;
            case 40: {
                // The same hover as case 39. On step 4, effect 38 is spawned at the target's
                // middle.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    if (stepCount == 4) {
                        GameScene.spawnSceneEffect((short) 38, 0, target.posX, target.posY - target.height / 2,
                                direction, follower);
                    }
                }
                // Also on step 4, unless low-graphics mode is on, the tile 85 units below is
                // probed. When its state is 0 or 2, three effects are placed 75 units down: a 110
                // in the centre, with a 63 10 units to each side.
                if (stepCount == 4 && !MainCanvas.lowGraphic) {
                    int tileState = MainCanvas.worldMap.tileStateAt(posX, posY + 85);
                    if (tileState == 0 || tileState == 2) {
                        GameScene.spawnSceneEffect((short) 63, 0, posX - 10, posY + 75, direction, follower);
                        GameScene.spawnSceneEffect((short) 110, 0, posX, posY + 75, direction, follower);
                        GameScene.spawnSceneEffect((short) 63, 0, posX + 10, posY + 75, direction, follower);
                    }
                }
                if (stepCount > maxSteps) {
                    onBegin();
                    return;
                }
                break;
            }
            case 41:
                // Only variant 1 snaps to the target, and only on step 1, where it spawns target
                // effect 39. Other variants just wait until stepCount is past maxSteps.
                if (variant == 1 && stepCount == 1 && target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    GameScene.spawnTargetEffect((short) 39, 0, target.posX, target.posY - target.height - 20,
                            target.facing, target.effectType, (byte) 0, follower);
                }
                if (stepCount > maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 44:
                // Mirrors case 33 but tracks the leader. It fires every fourth step, uses
                // background effect 35, and places it 25 units ahead.
                if (stepCount % 4 == 0) {
                    int offset = 25;
                    if (direction == 0) {
                        offset = -25;
                    }
                    Background.spawnBackgroundEffect((short) 35, 0, leader.posX + offset,
                            leader.posY - leader.jumpVelocity - (leader.height / 3 << 1) + 10, direction, follower);
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 47:
                // Ends as soon as the list is empty, whatever maxSteps is. A pattern that starts
                // with an empty list ends on its first tick.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                if (bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 48:
            case 50:
            case 120:
                // Sprites fall: after each advance their velocityY grows by 1. This case never
                // removes them and ends on maxSteps alone.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    sprite.velocityY++;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 49:
                // On the last step, effect 50 is spawned at the target's middle and applyMode(2,
                // target) runs before onBegin(), so the target must be set by then.
                posX += velocityX;
                posY += velocityY;
                if (stepCount >= maxSteps) {
                    GameScene.spawnSceneEffect((short) 50, 0, target.posX, target.posY - target.height / 2, direction,
                            follower);
                    applyMode(2, target);
                    onBegin();
                    return;
                }
                break;
            case 51:
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 54:
                spawnRingBursts();
                return;
            case 55:
                // Follows the target's position exactly, without a height offset.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 56:
                // On step 3, a target that exists and is not in state 4 is moved onto this
                // position. Both posX/posY and targetX/targetY are set so that they agree.
                if (stepCount == 3 && target != null && target.state != 4) {
                    target.posX = posX;
                    target.posY = posY;
                    target.targetX = posX;
                    target.targetY = posY;
                }
                // The target's hidden flag is cleared at the end, so this pattern needs a target.
                if (stepCount >= maxSteps) {
                    target.hidden = false;
                    onBegin();
                    return;
                }
                break;
            case 59:
                updateBulletLifetime();
                return;
            case 60:
            case 107:
                // Advances each sprite without removing any, and ends on maxSteps.
                for (int i = 0; i < bullets.size(); i++) {
                    ((SpriteState) bullets.get(i)).advance();
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 62:
                // Drops a sprite at the current position on every odd step up to maxSteps - 20.
                // Its damage marks where it sits in the row: 0 for the first (step 1), 2 for the
                // one dropped exactly at maxSteps - 20, and 1 otherwise. With maxSteps 31, sprites
                // drop at steps 1, 3, ..., 11, and step 11 gets 2. When maxSteps - 20 is even, no
                // sprite gets 2.
                if (stepCount <= maxSteps - 20 && stepCount % 2 == 1) {
                    SpriteState sprite = new SpriteState(posX, posY);
                    if (stepCount == 1) {
                        sprite.damage = 0;
                    } else if (stepCount == maxSteps - 20) {
                        sprite.damage = 2;
                    } else {
                        sprite.damage = 1;
                    }
                    bullets.add(sprite);
                }
                posX += velocityX;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 69:
            case 83:
                // Ends on elapsed time rather than steps, once lastFrameMillis - timer reaches
                // duration. onBegin() is not followed by return, so the bounce still runs on that
                // tick.
                if (MainCanvas.lastFrameMillis - timer >= duration) {
                    onBegin();
                }
                // Bounce each sprite vertically between 0 and -30.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    // A sprite reverses when it moves with positive velocityY at y >= 0, or with
                    // negative velocityY at y <= -30, so it can overshoot by less than one step.
                    // For example, with velocityY 3 from y -29 it climbs to 1, then flips to -3.
                    if (sprite.velocityY > 0 && sprite.y >= 0 || sprite.velocityY < 0 && sprite.y <= -30) {
                        sprite.velocityY = -sprite.velocityY;
                    }
                    sprite.y += sprite.velocityY;
                }
                return;
            case 70:
                // Uses the same bounce as cases 69/83. On step 30 the target is moved to the point
                // held in minDistance/maxDistance.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    if (sprite.velocityY > 0 && sprite.y >= 0 || sprite.velocityY < 0 && sprite.y <= -30) {
                        sprite.velocityY = -sprite.velocityY;
                    }
                    sprite.y += sprite.velocityY;
                }
                if (stepCount == 30) {
                    target.posX = minDistance;
                    target.posY = maxDistance;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 73:
            case 74:
                // Each variant moves one position axis and one bound by unitScale per tick.
                // Variants 3 and 1 shift posX and maxDistance together, by + and - respectively.
                // Variant 0 raises posY and lowers minDistance, variant 2 does the reverse, and
                // variant 4 raises both. Any other variant stays still.
                if (variant == 3) {
                    posX += unitScale;
                    maxDistance += unitScale;
                } else if (variant == 0) {
                    minDistance -= unitScale;
                    posY += unitScale;
                } else if (variant == 1) {
                    posX -= unitScale;
                    maxDistance -= unitScale;
                } else if (variant == 2) {
                    minDistance += unitScale;
                    posY -= unitScale;
                } else if (variant == 4) {
                    minDistance += unitScale;
                    posY += unitScale;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 75:
            case 78:
                // For the first 10 steps the actor holds its position before velocity is applied.
                if (stepCount > 10) {
                    posX += velocityX;
                    posY += velocityY;
                }
                // Every variant except 1 sprays particles until maxSteps + 10: one per tick for
                // variant 0, and randomRange(1, 4) per tick for the others. Each particle gets a
                // small random speed and a lifetime of 8 plus randomBelow(4).
                if (variant != 1 && stepCount < maxSteps + 10) {
                    int count = MathUtil.randomRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int n = 0; n < count; n++) {
                        SpriteState sprite = new SpriteState(posX + MathUtil.randomSigned(4),
                                posY + MathUtil.randomSigned(4));
                        sprite.damage = MathUtil.randomBelow(3);
                        sprite.velocityY = -1 + MathUtil.randomBelow(3);
                        sprite.velocityX = MathUtil.randomSigned(2);
                        sprite.maxHitPoints = 8 + MathUtil.randomBelow(4);
                        bullets.add(sprite);
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    // Gravity is applied after the move, so a particle's first step uses its
                    // initial speed.
                    sprite.velocityY++;
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                // Ends no earlier than 10 steps after maxSteps, and only once every particle has
                // expired.
                if (stepCount >= maxSteps + 10 && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 76:
                // The same as case 47: it ends as soon as every sprite has expired.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                if (bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 79:
                posY += velocityY;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 84:
                // After a sprite passes its maxHitPoints age it plays out: damage becomes 2 two
                // ticks later, 3 at four ticks, and it is removed at six. With maxHitPoints 10
                // that means damage 2 at tick 12, 3 at tick 14, and removal at tick 16.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount > sprite.maxHitPoints) {
                        if (sprite.tickCount - sprite.maxHitPoints == 2) {
                            sprite.damage = 2;
                        }
                        if (sprite.tickCount - sprite.maxHitPoints == 4) {
                            sprite.damage = 3;
                        }
                        if (sprite.tickCount - sprite.maxHitPoints == 6) {
                            bullets.remove(sprite);
                            i--;
                        }
                    }
                }
                if (bullets.size() == 0 && stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 85:
                restartWaveShifted();
                return;
            case 87:
            case 128:
                // A ballistic arc with unitScale as the per-tick acceleration. For case 128, the
                // impact effect is 4 when variant is above 20 and 92 otherwise. It is spawned at
                // posX / 100, posY / 100, so the position here is kept at 100 times scale.
                posX += velocityX;
                posY += velocityY;
                velocityY += unitScale;
                if (stepCount >= maxSteps) {
                    new StringBuffer("vo day 1 typesub = ").append(variant);
                    if (pathStep == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant);
                        if (variant > 20) {
                            GameScene.spawnSceneEffect((short) 4, 0, posX / 100, posY / 100, direction, follower);
                        } else {
                            GameScene.spawnSceneEffect((short) 92, 0, posX / 100, posY / 100, direction, follower);
                        }
                    }
                    onBegin();
                    return;
                }
                break;
            case 88:
                posY += velocityY;
                // The actor stays in place while velocityY is 0 until the sequence entry for the
                // current step is 4. It then moves by 3 per tick, starting on the next tick,
                // because posY was already updated this tick.
                if (velocityY == 0 && sequence[stepCount] == 4) {
                    velocityY = 3;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 93:
                // Ends once stepCount is above 0 and every falling sprite has expired. maxSteps is
                // not consulted.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    sprite.velocityY++;
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                if (stepCount > 0 && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 95:
                // A looping rise: a sprite more than 60 above its baseY is reset to baseY. This
                // case never calls onBegin().
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.y < sprite.baseY - 60) {
                        sprite.y = sprite.baseY;
                    }
                }
                return;
            case 96:
                // Each mover flies for targetY steps, then parks on the target's middle. Once
                // parked, a missing target, target state 4 or target.isActive() clears all movers
                // and ends the pattern.
                for (int i = 0; i < bullets.size(); i++) {
                    Mover mover = (Mover) bullets.get(i);
                    mover.stepCount++;
                    if (mover.stepCount < mover.targetY) {
                        mover.x += mover.dx;
                        mover.y += mover.dy;
                    } else {
                        if (target != null) {
                            mover.dx = 0;
                            mover.dy = 0;
                            mover.x = target.posX;
                            mover.y = target.posY - target.height / 2;
                        }
                        if (target == null || target.state == 4 || target.isActive()) {
                            bullets.clear();
                            onBegin();
                        }
                    }
                }
                // A separate timeout: once frameIndex has elapsed since timer2, every remaining
                // mover bursts into three effect-4 explosions, at offsets (-20,-20), (0,0) and
                // (20,-20) around it. The list is then cleared and the pattern ends.
                if (MainCanvas.lastFrameMillis - timer2 >= frameIndex) {
                    for (int i = 0; i < bullets.size(); i++) {
                        Mover mover = (Mover) bullets.get(i);
                        for (int j = 0; j < 3; j++) {
                            GameScene.spawnSceneEffect((short) 4, 0, mover.x - 20 + j * 20, mover.y - 20 + j % 2 * 20,
                                    direction, follower);
                        }
                    }
                    bullets.clear();
                    onBegin();
                    return;
                }
                break;
            case 97:
                // On exactly step maxSteps, effect 35 is spawned on the target. The pattern then
                // lingers until maxSteps + 5.
                posX += velocityX;
                posY += velocityY;
                if (stepCount == maxSteps && target != null) {
                    GameScene.spawnSceneEffect((short) 35, 0, target.posX, target.posY - target.height / 2, direction,
                            follower);
                }
                if (stepCount >= maxSteps + 5) {
                    onBegin();
                    return;
                }
                break;
            case 98:
            case 99:
                // Every third step up to maxSteps - 5, a sprite appears within randomSigned(30) in
                // x and randomSigned(10) in y of the actor. Each one lives 5 ticks through its own
                // tickCount. onBegin() is not followed by return, so ageing continues on the final
                // tick.
                if (stepCount % 3 == 0 && stepCount <= maxSteps - 5) {
                    SpriteState sprite = new SpriteState(posX + MathUtil.randomSigned(30),
                            posY + MathUtil.randomSigned(10));
                    bullets.add(sprite);
                }
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.tickCount++;
                    if (sprite.tickCount >= 5) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                return;
            case 101:
            case 104:
                // Two bursts, on steps 3 and 6, each of randomRange(4, 7) sprites shooting upward
                // at randomRange(5, 7). Removal uses a strict >, so each sprite lives one tick
                // longer than its maxHitPoints.
                if (stepCount == 3 || stepCount == 6) {
                    int count = MathUtil.randomRange(4, 7);
                    for (int n = 0; n < count; n++) {
                        SpriteState sprite = new SpriteState(posX + MathUtil.randomSigned(20),
                                posY + MathUtil.randomSigned(10));
                        sprite.maxHitPoints = MathUtil.randomRange(8, 11);
                        sprite.velocityY = -MathUtil.randomRange(5, 7);
                        bullets.add(sprite);
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount > sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                if (bullets.size() == 0 && stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 102:
                // Sits 14 units below the target's middle in y, shifted +6 in x for variant 0 and
                // -6 otherwise.
                if (target != null) {
                    if (variant == 0) {
                        posX = target.posX + 6;
                    } else {
                        posX = target.posX - 6;
                    }
                    posY = target.posY - target.height / 2 + 14;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 103:
                // Sets hitCount to -1 on step 15 and otherwise only waits for maxSteps.
                if (stepCount == 15) {
                    hitCount = -1;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 106:
                // On every tick, a target in state 4 is put back to state 2 with frame 10.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.frame = 10;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 108:
                // velocityY grows only when tickCount is even, so these sprites speed up at half
                // the rate of the other falling cases.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    if (sprite.tickCount % 2 == 0) {
                        sprite.velocityY++;
                    }
                    sprite.advance();
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 110:
            case 115:
                updateHomingBullets();
                return;
            case 111:
                // Sprites here use coordinates relative to the owner, starting near 0. They rise
                // at randomRange(12, 20) and are removed once y goes below -210. Three new ones
                // are added on every odd step.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY;
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.y < -210) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (stepCount % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        SpriteState sprite = new SpriteState(MathUtil.randomSigned(20), -5 + MathUtil.randomBelow(10));
                        sprite.velocityY = -MathUtil.randomRange(12, 20);
                        sprite.damage = MathUtil.randomBelow(sceneLeft.frameCount);
                        bullets.add(sprite);
                    }
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 112:
                // tickCounter ramps up over the last six steps. Integer division makes (maxSteps -
                // stepCount) / 2 run 3, 2, 2, 1, 1, 0, 0 from maxSteps - 6 to maxSteps, so
                // tickCounter runs 0, 1, 1, 2, 2, 3, 3.
                if (stepCount >= maxSteps - 6) {
                    tickCounter = 3 - (maxSteps - stepCount) / 2;
                } else {
                    tickCounter = 0;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 113:
                if (stepCount == 1) {
                    GameScene.spawnSceneEffect((short) 63, 3, posX, posY, direction, follower);
                }
                // For the first 7 steps a new ring is added each tick. It holds 4 sprites, or 5
                // for variant 1 with the first marked with damage 1, or 8 for variant 2 with every
                // even-indexed one marked.
                if (stepCount < 8) {
                    int count = 4;
                    int highlighted = -1;
                    if (variant == 1) {
                        count = 5;
                        highlighted = 0;
                    } else if (variant == 2) {
                        count = 8;
                    }
                    // Sprites spread evenly on a widening ring, in fixed point x1000.
                    int spacing = 360 / count;
                    // A random start angle within one gap, plus 5 per step, turns the ring. For
                    // example, count 8 gives spacing 45. The radius grows with stepCount times
                    // unitScale in x and times unitScale - 4 in y, so the ring is an ellipse.
                    int startAngle = MathUtil.randomBelow(spacing);
                    for (int n = 0; n < count; n++) {
                        SpriteState sprite = new SpriteState();
                        sprite.x = posX * 1000
                                + MathUtil.sinOf(MathUtil.wrapAngle(startAngle + spacing * n) + stepCount * 5)
                                        * stepCount * unitScale;
                        sprite.y = posY * 1000
                                + MathUtil.cosOf(MathUtil.wrapAngle(startAngle + spacing * n) + stepCount * 5)
                                        * stepCount * (unitScale - 4);
                        sprite.param = 0;
                        sprite.kind = 1;
                        if (variant == 2) {
                            if (n % 2 == 0) {
                                sprite.damage = 1;
                            }
                        } else if (highlighted == n) {
                            sprite.damage = 1;
                        }
                        bullets.add(sprite);
                    }
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.tickCount++;
                    // Each sprite is checked once, on its first tick. If its tile state is neither
                    // 0 nor 2 it is flagged visible and removed below. Otherwise effect 66 is
                    // spawned there. Effect 110 is also spawned when randomBelow(6) is 0.
                    if (sprite.tickCount == 1) {
                        if (sprite.param == 0) {
                            int tileState = MainCanvas.worldMap.tileStateAt(sprite.x / 1000, sprite.y / 1000);
                            if (tileState != 0 && tileState != 2) {
                                sprite.visible = true;
                            } else {
                                GameScene.spawnSceneEffect((short) 66, sprite.damage == 1 ? 0 : 1, sprite.x / 1000,
                                        sprite.y / 1000, direction, follower);
                            }
                        }
                        if (MathUtil.randomBelow(6) == 0) {
                            GameScene.spawnSceneEffect((short) 110, sprite.damage == 1 ? 0 : 1, sprite.x / 1000,
                                    sprite.y / 1000, direction, follower);
                        }
                    }
                    // Since tickCount / 3 is compared, a sprite lasts 3 times sceneLeft.lifetime
                    // ticks unless it is flagged earlier.
                    if (sprite.tickCount / 3 >= sceneLeft.lifetime || sprite.visible) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 114:
                // Moves only horizontally and ends on maxSteps.
                posX += velocityX;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 116:
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.remove(sprite);
                        i--;
                    }
                }
                // Two emitters work side by side. Every fifth step (1, 6, 11, ...) a larger
                // particle with lifetime randomRange(12, 18) appears when randomBelow(2) is 0.
                // Every fourth step (1, 5, 9, ...) a short one with lifetime randomRange(4, 7)
                // always appears.
                if (stepCount % 5 == 1 && stepCount < maxSteps && MathUtil.randomBelow(2) == 0) {
                    SpriteState sprite = new SpriteState();
                    sprite.x = posX + MathUtil.randomSigned(10);
                    sprite.y = posY + MathUtil.randomBelow(20);
                    sprite.velocityX = MathUtil.randomSigned(3);
                    sprite.velocityY = -MathUtil.randomRange(3, 7);
                    sprite.maxHitPoints = MathUtil.randomRange(12, 18);
                    bullets.add(sprite);
                }
                if (stepCount % 4 == 1 && stepCount < maxSteps) {
                    SpriteState sprite = new SpriteState();
                    sprite.x = posX + MathUtil.randomSigned(15);
                    sprite.y = posY + MathUtil.randomBelow(20);
                    sprite.velocityX = MathUtil.randomSigned(3);
                    sprite.velocityY = -MathUtil.randomRange(3, 7);
                    sprite.maxHitPoints = MathUtil.randomRange(4, 7);
                    bullets.add(sprite);
                }
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 117:
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 119:
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Every third step before maxSteps, a sprite launches horizontally at 6 per tick,
                // to negative x when direction is 0. It lives sequence.length ticks, so sequence
                // must be set for this pattern.
                if (stepCount % 3 == 0 && stepCount < maxSteps) {
                    SpriteState sprite = new SpriteState();
                    sprite.x = posX;
                    sprite.y = posY;
                    if (direction == 0) {
                        sprite.velocityX = -6;
                    } else {
                        sprite.velocityX = 6;
                    }
                    sprite.maxHitPoints = sequence.length;
                    bullets.add(sprite);
                }
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 126:
                // A three-phase shot. In phase 0 the actor flies ballistically until velocityY
                // stops being negative, then halts and moves to phase 1. Phase 1 counts
                // tickCounter to 8, then launches a mover at the follower and sets phase 2. When
                // that mover is gone, phase 3 launches a last rising mover. The checks run in the
                // order 2, 1, 0, so each phase change takes effect on the next tick.
                for (int i = 0; i < bullets.size(); i++) {
                    Mover mover = (Mover) bullets.get(i);
                    mover.advance();
                    if (mover.stepCount >= mover.targetY) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (phase == 2 && bullets.size() == 0) {
                    phase = 3;
                    Mover mover = new Mover();
                    mover.frame = 1;
                    mover.targetY = 8;
                    // posX/posY are held at 100 times scale here, hence the division by 100 when
                    // positions are passed to movers and effects.
                    mover.x = posX / 100;
                    mover.y = posY / 100;
                    mover.dy = -4;
                    bullets.add(mover);
                    GameScene.spawnSceneEffect((short) 108, 7, posX / 100 - 4, posY / 100, direction, follower);
                    GameScene.spawnSceneEffect((short) 108, 7, posX / 100 + 4, posY / 100, direction, follower);
                }
                if (phase == 1) {
                    tickCounter++;
                    if (tickCounter == 8) {
                        phase = 2;
                        // aimX/aimY record the follower's position at launch, 15 units up. Later
                        // movement by the follower does not change this shot's aim.
                        aimX = follower.posX;
                        aimY = follower.posY - 15;
                        Mover mover = new Mover();
                        int dx = posX / 100 - aimX;
                        int dy = posY / 100 - aimY;
                        mover.frame = 0;
                        setupMover(dx, dy, mover, aimX, aimY, posX / 100, posY / 100);
                        bullets.add(mover);
                        follower.targeted = true;
                    }
                }
                if (phase == 0) {
                    posX += velocityX;
                    posY += velocityY;
                    velocityY += unitScale;
                    if (velocityY >= 0) {
                        velocityX = 0;
                        velocityY = 0;
                        unitScale = 6;
                        phase = 1;
                        GameScene.spawnTimedEffect((short) 85, 0, posX / 100, posY / 100, 500, direction, follower);
                        tickCounter = 0;
                    }
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 127:
                // For the first three steps the follower is held on frame 33, facing this effect's
                // direction.
                if (stepCount < 4) {
                    follower.frame = 33;
                    follower.direction = direction;
                }
                posX += velocityX;
                posY += velocityY;
                if (stepCount >= maxSteps) {
                    // The outcome depends on variant. At 20 and above it spawns effect 128.
                    // Otherwise, when the last digit is 4, 5, 6, 8 or 9, the target gets a
                    // pendingMessage and no effect is spawned. Every remaining variant spawns 128
                    // when it is 10 or above and 126 below that. For example, 14 sets
                    // gruSoundLabel, 13 spawns 128, and 3 spawns 126.
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant);
                        GameScene.spawnSceneEffect((short) 128, variant, posX, posY, (byte) 0, target);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target != null) {
                            if (variant >= 10) {
                                target.pendingMessage = GameText.gruSoundLabel;
                            } else {
                                target.pendingMessage = GameText.barkSoundLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(variant);
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant);
                            GameScene.spawnSceneEffect((short) 128, variant, posX, posY, (byte) 0, target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant);
                            GameScene.spawnSceneEffect((short) 126, variant, posX, posY, (byte) 0, target);
                        }
                    }
                    onBegin();
                    return;
                }
                break;
            case 130:
                // Sprites rise by 4 per tick relative to the owner and are dropped at y <= -60.
                // Five new ones appear every tenth step.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.x += sprite.velocityX;
                    sprite.y += sprite.velocityY;
                    if (sprite.y <= -60) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (stepCount % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        SpriteState sprite = new SpriteState();
                        sprite.x = MathUtil.randomSigned(15);
                        sprite.y = 10 - MathUtil.randomBelow(40);
                        sprite.param = 1 + MathUtil.randomBelow(3);
                        sprite.velocityY = -4;
                        sprite.damage = MathUtil.randomBelow(12);
                        bullets.add(sprite);
                    }
                }
                // Runs until (lastFrameMillis - timer2) / 1000 reaches frameIndex, or ends at once
                // when there is no target. With frameIndex 3, it ends on the first tick where the
                // difference is 3000 or more.
                if ((MainCanvas.lastFrameMillis - timer2) / 1000L < frameIndex && target != null) {
                    break;
                }
                onBegin();
                return;
            case 131:
            case 152:
                // The same timed wait as case 130, with no motion or sprites.
                if ((MainCanvas.lastFrameMillis - timer2) / 1000L < frameIndex && target != null) {
                    break;
                }
                onBegin();
                return;
            case 132:
                // For variant 1, velocityX drops by 2 each tick while it is at most 20. When
                // direction is 2 the +2 cancels the drop, so velocityX stays unchanged.
                posX += velocityX;
                if (variant == 1 && velocityX <= 20) {
                    velocityX -= 2;
                    if (direction == 2) {
                        velocityX += 2;
                    }
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 135:
                // velocityX is halved after each move, so the travel dies away. Starting at 40,
                // the moves are 40, 20, 10, 5, 2, 1 and then 0.
                posX += velocityX;
                velocityX /= 2;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 137:
                // Sprites are carried by the owner's velocityX, not their own, and each expires at
                // its maxHitPoints.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.x += velocityX;
                    sprite.tickCount++;
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 140:
            case 167:
                // Jitter: each tick, a sprite for which randomBelow(3) is 0 snaps to within 3
                // units of the owner.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    if (MathUtil.randomBelow(3) == 0) {
                        sprite.x = posX + MathUtil.randomSigned(3);
                        sprite.y = posY + MathUtil.randomSigned(3);
                    }
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 143:
                // A negative velocityY grows by 1 each tick until it reaches 0, easing the rise to
                // a stop.
                posY += velocityY;
                if (velocityY < 0) {
                    velocityY++;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 146:
                // Advances each sprite without removal and ends on maxSteps.
                for (int i = 0; i < bullets.size(); i++) {
                    ((SpriteState) bullets.get(i)).advance();
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 147:
                advanceWave();
                return;
            case 150:
                // Sits on top of the target's head until the same timed limit as case 130 runs
                // out.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height;
                }
                if ((MainCanvas.lastFrameMillis - timer2) / 1000L < frameIndex && target != null) {
                    break;
                }
                onBegin();
                return;
            case 153:
                // A scripted timeline: tickCounter becomes 1 at step 20 and 2 at step 40,
                // velocityY becomes -1 at step 50 and -2 at step 60. Horizontal drift is random,
                // and from step 50 on it comes more often (randomBelow(6) instead of
                // randomBelow(10)).
                if (stepCount == 20) {
                    tickCounter = 1;
                } else if (stepCount == 40) {
                    tickCounter = 2;
                } else if (stepCount == 50) {
                    velocityY = -1;
                } else if (stepCount == 60) {
                    velocityY = -2;
                }
                if (stepCount >= 50) {
                    if (MathUtil.randomBelow(6) == 0) {
                        velocityX = MathUtil.randomBetween(1, 2);
                    } else {
                        velocityX = 0;
                    }
                } else if (MathUtil.randomBelow(10) == 0) {
                    velocityX = MathUtil.randomBetween(1, 2);
                } else {
                    velocityX = 0;
                }
                // Sprites wrap around horizontally within the visible screen.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    // pendingDialog.originX serves as the left edge here. For example, with
                    // screenWidth 240 and originX 100, a sprite at x 95 moves to 335.
                    if (sprite.x < BaseScreen2.pendingDialog.originX) {
                        sprite.x += GameView.screenWidth;
                    } else if (sprite.x > BaseScreen2.pendingDialog.originX + GameView.screenWidth) {
                        sprite.x -= GameView.screenWidth;
                    }
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Between steps 140 and 180 the effect rains. There is one column every 10 units
                // across the screen, each spawning when randomBelow(4) is 0, falling at 5 and
                // living about a fifth of the screen height in ticks. screenWidth 240 gives 23
                // columns.
                if (stepCount >= 140 && stepCount <= 180) {
                    for (int i = 0; i < GameView.screenWidth / 10 - 1; i++) {
                        if (MathUtil.randomBelow(4) == 0) {
                            SpriteState sprite = new SpriteState(
                                    BaseScreen2.pendingDialog.originX + 5 + i * 10 + MathUtil.randomBelow(3), posY);
                            sprite.velocityY = 5;
                            sprite.velocityX = MathUtil.randomSigned(2);
                            sprite.maxHitPoints = GameView.screenHeight / 5 + MathUtil.randomSigned(10);
                            sprite.damage = MathUtil.randomBelow(9);
                            bullets.add(sprite);
                        }
                    }
                }
                posX += velocityX;
                posY += velocityY;
                // Ends after maxSteps once the rain has cleared.
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 154:
            case 155:
                // Sprites circle the centre on a shrinking radius.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    // param holds each sprite's angle, and unitScale its radius after the
                    // sinOf/cosOf results are divided by 1000. The angle grows by 30 per tick and
                    // the radius shrinks by 2 per tick.
                    sprite.x = MathUtil.sinOf(MathUtil.wrapAngle(sprite.param)) * unitScale / 1000 + posX;
                    sprite.y = MathUtil.cosOf(MathUtil.wrapAngle(sprite.param)) * unitScale / 1000 + posY;
                    sprite.param += 30;
                }
                unitScale -= 2;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 156:
                // Ends when the elapsed time divided by 100 reaches frameIndex, or when there is
                // no target. With no return, the position and aimY updates still run on that tick.
                if ((MainCanvas.lastFrameMillis - timer2) / 100L >= frameIndex || target == null) {
                    onBegin();
                }
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height;
                }
                // aimY moves by velocityY, which climbs by 1 toward 0 while it is negative.
                aimY += velocityY;
                if (velocityY < 0) {
                    velocityY++;
                    return;
                }
                break;
            case 157:
                posX += velocityX;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 158:
                // Effect 108, with a sub-type from randomRange(7, 9), is placed behind the actor
                // every third step and on every step from 30 on. From step 30 a second one is
                // added in front. facingSign decides which side is which.
                if (stepCount % 3 == 0 || stepCount >= 30) {
                    GameScene.spawnSceneEffect((short) 108, (byte) MathUtil.randomRange(7, 9), posX - facingSign * 5,
                            posY + 5, (byte) 0, follower);
                }
                if (stepCount >= 30) {
                    GameScene.spawnSceneEffect((short) 108, (byte) MathUtil.randomRange(7, 9), posX + facingSign * 5,
                            posY - 5, (byte) 0, follower);
                }
                // Steps 30 to 36 are a take-off: velocityY drops by 3 and velocityX by facingSign
                // on each of these 7 ticks, so velocityY 0 ends at -21.
                if (stepCount >= 30 && stepCount <= 36) {
                    velocityY -= 3;
                    velocityX -= facingSign;
                }
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.x < BaseScreen2.pendingDialog.originX) {
                        sprite.x += GameView.screenWidth;
                    } else if (sprite.x > BaseScreen2.pendingDialog.originX + GameView.screenWidth) {
                        sprite.x -= GameView.screenWidth;
                    }
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                if (stepCount == 50) {
                    hitCount = 0;
                }
                // Effect 120 is placed at five points along the top on steps 40, 42, ..., 48, a
                // fifth of the screen apart. They start at the left edge plus 20, or at the right
                // edge minus 20 when direction is 2, and are skipped in low-graphics mode. With
                // width 240 the x offsets are 20, 68, 116, 164 and 212.
                if (stepCount >= 40 && stepCount <= 48 && stepCount % 2 == 0 && !MainCanvas.lowGraphic) {
                    int spawnX = BaseScreen2.pendingDialog.originX + 20
                            + (stepCount - 40) / 2 * (GameView.screenWidth / 5);
                    if (direction == 2) {
                        spawnX = BaseScreen2.pendingDialog.originX + GameView.screenWidth - 20
                                - (stepCount - 40) / 2 * (GameView.screenWidth / 5);
                    }
                    GameScene.spawnSceneEffect((short) 120, 0, spawnX, BaseScreen2.pendingDialog.originY + 50,
                            direction, follower);
                }
                // Three more are placed on steps 50, 52 and 54, a third of the screen apart, at
                // originY + 30. The left start is 40 units in, while the right start is 20 units
                // in.
                if (stepCount >= 50 && stepCount <= 54 && stepCount % 2 == 0) {
                    int spawnX = BaseScreen2.pendingDialog.originX + 40
                            + (stepCount - 50) / 2 * (GameView.screenWidth / 3);
                    if (direction == 2) {
                        spawnX = BaseScreen2.pendingDialog.originX + GameView.screenWidth - 20
                                - (stepCount - 50) / 2 * (GameView.screenWidth / 3);
                    }
                    GameScene.spawnSceneEffect((short) 120, 0, spawnX, BaseScreen2.pendingDialog.originY + 30,
                            direction, follower);
                }
                // Rain from just above the top of the view, from step 40 to step 90, as in case
                // 153.
                if (stepCount >= 40 && stepCount <= 90) {
                    for (int i = 0; i < GameView.screenWidth / 10 - 1; i++) {
                        if (MathUtil.randomBelow(4) == 0) {
                            SpriteState sprite = new SpriteState(
                                    BaseScreen2.pendingDialog.originX + 5 + i * 10 + MathUtil.randomBelow(3),
                                    BaseScreen2.pendingDialog.originY - 10);
                            sprite.velocityY = 5;
                            sprite.velocityX = MathUtil.randomSigned(2);
                            sprite.maxHitPoints = GameView.screenHeight / 5 + MathUtil.randomSigned(10);
                            sprite.damage = MathUtil.randomBelow(9);
                            bullets.add(sprite);
                        }
                    }
                }
                posX += velocityX;
                posY += velocityY;
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 160:
                // Sprites drift with their own velocity. velocityY is set to 1 from step 6 to 12
                // and to -1 otherwise. After step 10, the first and last sprites are flagged
                // visible and the inner ones get damage 2 + randomBelow(2).
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.x += sprite.velocityX;
                    sprite.y += sprite.velocityY;
                    if (stepCount >= 6 && stepCount <= 12) {
                        sprite.velocityY = 1;
                    } else {
                        sprite.velocityY = -1;
                    }
                    if (stepCount > 10) {
                        if (i != 0 && i != bullets.size() - 1) {
                            sprite.damage = 2 + MathUtil.randomBelow(2);
                        } else {
                            sprite.visible = true;
                        }
                    } else if (stepCount > 14 && i == 1) {
                        sprite.visible = true;
                    }
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 161:
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    if (sprite.tickCount >= sprite.maxHitPoints) {
                        bullets.removeAt(i);
                        i--;
                    }
                }
                // Before step 20 - frameCounter, velocityX flips when randomBelow(4) is 0. After
                // that, velocityX decays by 1 per tick toward 0, and velocityY does too while it
                // is negative.
                if (stepCount < 20 - frameCounter) {
                    if (MathUtil.randomBelow(4) == 0) {
                        velocityX = -velocityX;
                    }
                } else {
                    if (velocityX > 0) {
                        velocityX--;
                    }
                    if (velocityX < 0) {
                        velocityX++;
                    }
                    if (velocityY < 0) {
                        velocityY++;
                    }
                }
                // A burst on exactly step 20 + rowIndex - frameCounter: 7 + randomBelow(3) sparks
                // at 100 times the owner's position, with velocities from randomSigned(200) and
                // lifetimes of 6 + randomBelow(3).
                if (stepCount == 20 + rowIndex - frameCounter) {
                    int count = 7 + MathUtil.randomBelow(3);
                    for (int n = 0; n < count; n++) {
                        SpriteState sprite = new SpriteState();
                        sprite.x = posX * 100 + MathUtil.randomSigned(200);
                        sprite.y = posY * 100 + MathUtil.randomSigned(200);
                        sprite.velocityX = MathUtil.randomSigned(200);
                        sprite.velocityY = MathUtil.randomSigned(200);
                        sprite.damage = 2 + MathUtil.randomBelow(2);
                        sprite.maxHitPoints = 6 + MathUtil.randomBelow(3);
                        bullets.add(sprite);
                    }
                }
                posX += velocityX;
                posY += velocityY;
                if (stepCount >= maxSteps && bullets.size() == 0) {
                    onBegin();
                    return;
                }
                break;
            case 162:
                // A scripted sequence on target, which must be set. The owner stops moving
                // vertically at step 20. From step 31 to 119, target.jumpVelocity is (stepCount -
                // 20) / 10, giving 1 at step 31 and 9 at step 119. Effect 10 fires at steps 100,
                // 105 and 110 at the target's raised middle.
                if (stepCount == 20) {
                    velocityY = 0;
                }
                if (stepCount == 100 || stepCount == 105 || stepCount == 110) {
                    GameScene.spawnSceneEffect((short) 10, 0, target.posX,
                            target.posY - target.jumpVelocity - target.height / 2, direction, target);
                }
                if (stepCount > 30 && stepCount < 120) {
                    target.jumpVelocity = (stepCount - 20) / 10;
                }
                posY += velocityY;
                posX += velocityX;
                // On step 114 the owner jumps to the target at 100 times scale and is flung
                // sideways at 50 (negative when target.direction is 0) and upward at -15.
                if (stepCount == 114) {
                    posX = target.posX * 100;
                    posY = (target.posY - target.jumpVelocity - target.height / 2) * 100;
                    velocityX = 50;
                    if (target.direction == 0) {
                        velocityX = -50;
                    }
                    velocityY = -15;
                }
                if (stepCount >= maxSteps) {
                    // When the target is the local player, the menu bar is reattached to the
                    // current game state with selection 0, and the player's movement and input are
                    // reset. Markers are cleared in either case.
                    if (target == GameScene.localPlayer) {
                        Hero2.spawnSet = true;
                        MainCanvas.menuBar.menuState = 1;
                        MainCanvas.menuBar.attachState(MainCanvas.gameState);
                        MainCanvas.menuBar.selectedIndex = 0;
                        GameScene.localPlayer.stopMoving();
                        MainCanvas.resetInput();
                    }
                    GameScene.clearMarkers();
                    onBegin();
                    return;
                }
                break;
            case 163:
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 164: {
                // animFrame cycles through 0, 1 and 2.
                animFrame++;
                if (animFrame > 2) {
                    animFrame = 0;
                }
                boolean allDone = true;
                // tickCount acts as a phase: 0 means in flight, a positive value means fading, and
                // -1 means removed. Sprites in flight move until maxSteps, then start fading at 1.
                // Fading ends when (tickCount - 1) / 2 reaches 5, that is at tickCount 11. The
                // pattern ends when no sprite is in flight or fading, which includes an empty
                // list.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    if (sprite.tickCount == 0) {
                        allDone = false;
                        if (stepCount >= maxSteps) {
                            sprite.tickCount = 1;
                        } else {
                            sprite.x += sprite.velocityX;
                            sprite.y += sprite.velocityY;
                        }
                    } else if (sprite.tickCount > 0) {
                        sprite.tickCount++;
                        if ((sprite.tickCount - 1) / 2 >= 5) {
                            sprite.tickCount = -1;
                            bullets.remove(sprite);
                            i--;
                        }
                        allDone = false;
                    }
                }
                if (allDone) {
                    onBegin();
                    return;
                }
                break;
            }
            case 165:
                // animFrame advances every other global tick and wraps through 0 to 3. The pattern
                // lasts only while follower.actionState is 5.
                if (MainCanvas.globalTick % 2 == 0) {
                    animFrame++;
                }
                if (animFrame > 3) {
                    animFrame = 0;
                }
                if (follower.actionState != 5) {
                    onBegin();
                    return;
                }
                break;
            case 166:
                // frameSequence feeds animFrame one entry per tick. Once sequenceIndex reaches the
                // array length it wraps to 0 and the pattern ends.
                sequenceIndex++;
                if (sequenceIndex >= frameSequence.length) {
                    sequenceIndex = 0;
                    onBegin();
                }
                // After a wrap the index is 0, so the first entry is shown on the ending tick as
                // well. The break is reached only when the array is empty.
                if (sequenceIndex < frameSequence.length) {
                    animFrame = frameSequence[sequenceIndex];
                    return;
                }
                break;
            case 168:
                // Sprites fall with velocityY growing by 1 per tick. None are removed, and the
                // pattern ends on maxSteps.
                for (int i = 0; i < bullets.size(); i++) {
                    SpriteState sprite = (SpriteState) bullets.get(i);
                    sprite.advance();
                    sprite.velocityY++;
                }
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            case 175: {
                // The same as case 40, except that only two effects are placed under the actor,
                // both at posX.
                if (target != null) {
                    posX = target.posX;
                    posY = target.posY - target.height - 20;
                    if (stepCount == 4) {
                        GameScene.spawnSceneEffect((short) 38, 0, target.posX, target.posY - target.height / 2,
                                direction, follower);
                    }
                }
                if (stepCount == 4 && !MainCanvas.lowGraphic) {
                    int tileState = MainCanvas.worldMap.tileStateAt(posX, posY + 85);
                    if (tileState == 0 || tileState == 2) {
                        GameScene.spawnSceneEffect((short) 63, 0, posX, posY + 75, direction, follower);
                        GameScene.spawnSceneEffect((short) 110, 0, posX, posY + 75, direction, follower);
                    }
                }
                if (stepCount > maxSteps) {
                    onBegin();
                    return;
                }
                break;
            }
            case 177:
                // Moves only vertically and ends on maxSteps.
                posY += velocityY;
                if (stepCount >= maxSteps) {
                    onBegin();
                    return;
                }
                break;
            default:
                // Any pattern not listed simply waits for maxSteps.
                if (stepCount >= maxSteps) {
                    onBegin();
                }
                break;
        }
    }
}
