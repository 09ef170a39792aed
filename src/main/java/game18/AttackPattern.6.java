/*
 * Animates many kinds of timed effect, one call of step per frame, and the integer in tickCount
 * picks the behaviour. Each branch moves the effect through its position and velocity fields. It
 * may also spawn, age and drop child sprites in the bullets list, pin itself to a target actor, or
 * fire follow-up effects and actions through GameScene and ActionSpawner. A branch finishes by
 * calling onStart. Most do this once stepCounter reaches turnLimit; some wait for the child list
 * to drain or for a wall-clock duration to pass. stepCounter is bumped before the switch, so every
 * frame-number test inside a branch compares against the already incremented count.
 */
package game18;

/**
 * Keeps the per-instance state that the tickCount branches of step read and write. Most branches
 * share the bullets list but store different element types in it: MovingEntity in most cases,
 * Particle in cases 7, 96 and 126.
 */
public final class AttackPattern extends SteeringAgent {
    /**
     * Sub-kind selector that several branches fork on. For example, 3 turns on the trail in case
     * 6, and it picks one of five corner drifts in cases 73/74, the side in case 102, the spoke
     * count in case 113 and the follow-up effect in cases 39 and 127.
     */
    private byte variant = 0;
    /**
     * Child sprites owned by this effect. Branches add to it, advance or age each element and drop
     * it when its tick count reaches its lifetime, and many branches wait for it to be empty
     * before they end.
     */
    private ObjectList bullets = new ObjectList();
    /**
     * Subtracted from both frame thresholds in case 161, so a larger value shortens the random
     * zigzag phase and brings the burst forward by the same number of frames.
     */
    private int difficultyOffset = 0;
    /**
     * Extra frames added to the burst frame in case 161 only: the burst fires at 20 + count -
     * difficultyOffset, so count 5 and offset 2 gives frame 23.
     */
    private int count;
    /**
     * Actor this effect follows, moves or reports to. Most branches check it for null before use,
     * and several treat state 4 as a reason to stop tracking or to finish.
     */
    private Actor target;
    /**
     * Per-frame values indexed directly by stepCounter in case 88; its length also sets each
     * child's lifetime in case 119.
     */
    private int[] frameSequence;
    /**
     * Clock reading compared with MainCanvas.lastTickMillis. The elapsed millis is used raw in
     * case 96, divided by 1000 in cases 130, 131, 150 and 152, and divided by 100 in case 156.
     */
    private long startTime;
    /**
     * Length of the clock-based branches, in whatever unit each branch divides elapsed time into:
     * milliseconds in case 96, seconds in 130/131/150/152, tenths of a second in 156.
     */
    private int duration;
    /**
     * Sequence played by case 166, which copies one entry per frame into pathIndex.
     */
    private int[] frames;
    /**
     * Cursor into frames for case 166; set back to 0 when it runs past the end of the array.
     */
    private int frameIndex;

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
                        MovingEntity movingEntity = (MovingEntity) this.bullets.get(i);
                        MovingEntity movingEntity2 = movingEntity;
                        movingEntity.ticks++;
                        if (movingEntity2.ticks >= nodeSouth.maxTicks) {
                            this.bullets.removeAt(i);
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
                        GameScene.spawnEffect((short) 92, 0, posX / 100, posY / 100, facing, anchorEntity);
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
                        ActionSpawner.spawnAction((short) 1, 0, particle.accelX, particle.accelY, facing, anchorEntity);
                        i--;
                    }
                }
                // Four shots, at frames 10, 13, 16 and 19. The aim point is placed 140 pixels to
                // the left of posX when targetEntity.side is 0 and to the right otherwise, at the
                // same height. The offset handed to atan2Degrees is minX - posX and minY - posY,
                // read after updateFlags, and lookupSpeed turns the resulting angle into the
                // particle's frameIndex.
                if (stepCounter == 10 || stepCounter == 13 || stepCounter == 16 || stepCounter == 19) {
                    minX = posX + (targetEntity.side == 0 ? -140 : 140);
                    minY = posY;
                    updateFlags();
                    int score = minX - posX;
                    int y = minY - posY;
                    int j = Trig.atan2Degrees(score, y);
                    Particle obj;
                    (obj = fillScaleInfo(score, y, new Particle())).frameIndex = lookupSpeed(j);
                    this.bullets.add(obj);
                    // Action 3 fires at the launch point together with each shot.
                    ActionSpawner.spawnAction((short) 3, 0, posX, posY, facing, anchorEntity);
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
                    ActionSpawner.spawnAction((short) 16, 1, posX + i, (anchorEntity.y - (targetEntity.height / 2)) - 10 + 5, facing, anchorEntity);
                }
                if (stepCounter == 10) {
                    int i = 30;
                    if (facing == 0) {
                        i = -30;
                    }
                    ActionSpawner.spawnAction((short) 16, 2, posX + i, (targetEntity.y - (targetEntity.height / 2)) + 5, facing, anchorEntity);
                }
                if (stepCounter == 15) {
                    int i = 20;
                    if (facing == 0) {
                        i = -20;
                    }
                    ActionSpawner.spawnAction((short) 16, 1, posX + i, (targetEntity.y - (targetEntity.height / 2)) - 10 + 5, facing, anchorEntity);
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
                    GameScene.spawnEffect((short) 50, 0, posX + Trig.randomNonZero(20), posY, facing, anchorEntity);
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
                    MovingEntity obj;
                    (obj = new MovingEntity(posX, posY)).velY = 0;
                    obj.speed = 1;
                    obj.life = 0;
                    obj.spriteY = 10;
                    this.bullets.add(obj);
                }
                // From frame 8 the effect climbs 25 pixels per frame, and the speed-1 carrier
                // follows it through the link in the loop below.
                if (stepCounter == 8) {
                    velY = -25;
                }
                // Advances every piece and removes it once ticks reaches its spriteY lifetime; i--
                // keeps the index on the element that slid into the freed slot.
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(i)).advance();
                    if (obj.speed == 1) {
                        obj.velY = velY;
                    }
                    if (obj.ticks >= obj.spriteY) {
                        this.bullets.remove(obj);
                        i--;
                    }
                }
                // Debris bursts at frames 2, 5 and 8, four pieces each. Pieces are scattered above
                // the effect and given an upward velY. Each gets a random frame kind below
                // frameSet.kindCount and a lifetime from Trig.randomInRange(12, 20).
                if (stepCounter < 10 && stepCounter % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        MovingEntity obj;
                        (obj = new MovingEntity(posX + Trig.randomNonZero(20), (posY - Trig.randomBelow(30)) + 10)).velY = -2 - Trig.randomBelow(4);
                        obj.speed = 0;
                        obj.life = Trig.randomBelow(this.frameSet.kindCount);
                        obj.spriteY = Trig.randomInRange(12, 20);
                        this.bullets.add(obj);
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
                        MovingEntity obj;
                        (obj = new MovingEntity(posX + Trig.randomNonZero(20), (posY + Trig.randomBelow(30)) - 72)).velY = 2 + Trig.randomBelow(4);
                        obj.speed = 0;
                        obj.life = Trig.randomBelow(this.frameSet.kindCount);
                        obj.spriteY = Trig.randomInRange(12, 20);
                        this.bullets.add(obj);
                    }
                }
                // Vertical drift stops at frame 5, one frame before the target pin takes over.
                if (stepCounter == 5) {
                    velY = 0;
                }
                posY += velY;
                for (int i = 0; i < this.bullets.size(); i++) {
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(i)).advance();
                    if (obj.speed == 1) {
                        obj.velY = velY;
                    }
                    if (obj.ticks >= obj.spriteY) {
                        this.bullets.remove(obj);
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
                    ActionSpawner.spawnAction((short) 25, 2, anchorEntity.x + i, ((anchorEntity.y - anchorEntity.jumpHeight) - (anchorEntity.height / 3 << 1)) + 10, facing, anchorEntity);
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
                updateBurstSprites();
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
                            GameScene.spawnEffectCopy((short) 40, this.variant, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.kind, this.variant, anchorEntity);
                        } else {
                            GameScene.spawnEffectCopy((short) 175, 0, this.target.x, (this.target.y - this.target.height) - 20, this.target.id, this.target.kind, this.variant, anchorEntity);
                        }
                        GameScene.spawnEffect((short) 108, 8, this.target.x, this.target.y - (this.target.height / 2), (byte) 0, anchorEntity);
                        return;
                    } else {
                        if (this.variant != 3) {
                            GameScene.spawnEffect((short) 40, this.variant, posX, posY, facing, anchorEntity);
                            return;
                        }
                        GameScene.spawnEffect((short) 175, 0, posX, posY, facing, anchorEntity);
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
                        GameScene.spawnEffect((short) 38, 0, this.target.x, this.target.y - (this.target.height / 2), facing, anchorEntity);
                    }
                }
                // Also on frame 4, unless low graphics is on, the terrain 85 pixels below is
                // probed. Only terrain types 0 and 2 get the three ground effects 75 pixels down:
                // kind 63 ten pixels to either side and kind 110 in the centre.
                if (stepCounter == 4 && !MainCanvas.lowGraphic) {
                    int i;
                    if ((i = MainCanvas.terrain.terrainAt(posX, posY + 85)) == 0 || i == 2) {
                        GameScene.spawnEffect((short) 63, 0, posX - 10, posY + 75, facing, anchorEntity);
                        GameScene.spawnEffect((short) 110, 0, posX, posY + 75, facing, anchorEntity);
                        GameScene.spawnEffect((short) 63, 0, posX + 10, posY + 75, facing, anchorEntity);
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
                    GameScene.spawnEffectCopy((short) 39, 0, target.x, target.y - target.height - 20, target.id, target.kind, (byte) 0, anchorEntity);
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
                    ActionSpawner.spawnAction((short) 35, 0, targetEntity.x + i, ((targetEntity.y - targetEntity.jumpHeight) - (targetEntity.height / 3 << 1)) + 10, facing, anchorEntity);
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
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(j)).advance();
                    if (obj.ticks >= obj.spriteY) {
                        this.bullets.remove(obj);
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
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(j)).advance();
                    obj.velY++;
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
                    GameScene.spawnEffect((short) 50, 0, this.target.x, this.target.y - (this.target.height / 2), facing, anchorEntity);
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
                    MovingEntity i = new MovingEntity(posX, posY);
                    if (stepCounter == 1) {
                        i.life = 0;
                    } else if (stepCounter == turnLimit - 20) {
                        i.life = 2;
                    } else {
                        i.life = 1;
                    }
                    bullets.add(i);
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
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(j)).advance();
                    if (obj.ticks >= obj.spriteY) {
                        this.bullets.remove(obj);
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
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(i)).advance();
                    if (obj.ticks > obj.spriteY) {
                        if (obj.ticks - obj.spriteY == 2) {
                            obj.life = 2;
                        }
                        if (obj.ticks - obj.spriteY == 4) {
                            obj.life = 3;
                        }
                        if (obj.ticks - obj.spriteY == 6) {
                            this.bullets.remove(obj);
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
                            GameScene.spawnEffect((short) 4, 0, posX / 100, posY / 100, facing, anchorEntity);
                        } else {
                            GameScene.spawnEffect((short) 92, 0, posX / 100, posY / 100, facing, anchorEntity);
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
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(i)).advance();
                    obj.velY++;
                    if (obj.ticks >= obj.spriteY) {
                        this.bullets.remove(obj);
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
                // when the target is null, is in state 4, or isTargetable returns true.
                for (int i = 0; i < this.bullets.size(); i++) {
                    Particle particle = (Particle) this.bullets.get(i);
                    Particle current = particle;
                    particle.stepCount++;
                    if (current.stepCount < current.targetY) {
                        current.positionX += current.velocityX;
                        current.positionY += current.velocityY;
                    } else {
                        if (this.target != null) {
                            current.velocityX = 0;
                            current.velocityY = 0;
                            current.positionX = this.target.x;
                            current.positionY = this.target.y - (this.target.height / 2);
                        }
                        if (this.target == null || this.target.state == 4 || this.target.isTargetable()) {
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
                            GameScene.spawnEffect((short) 4, 0, particle.positionX - 20 + (k * 20), particle.positionY - 20 + (k % 2 * 20), facing, anchorEntity);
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
                    GameScene.spawnEffect((short) 35, 0, this.target.x, this.target.y - (this.target.height / 2), facing, anchorEntity);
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
                    MovingEntity obj = new MovingEntity(posX + Trig.randomNonZero(30), posY + Trig.randomNonZero(10));
                    this.bullets.add(obj);
                }
                if (stepCounter >= turnLimit && this.bullets.size() == 0) {
                    onStart();
                }
                for (int j = 0; j < this.bullets.size(); j++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(j);
                    MovingEntity movingEntity = entity;
                    entity.ticks++;
                    if (movingEntity.ticks >= 5) {
                        this.bullets.remove(movingEntity);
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
                    MovingEntity obj;
                    (obj = (MovingEntity) this.bullets.get(i)).advance();
                    if (obj.ticks > obj.spriteY) {
                        this.bullets.remove(obj);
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
                        entity.life = Trig.randomBelow(this.frameSet.kindCount);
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
                    GameScene.spawnEffect((short) 63, 3, posX, posY, facing, anchorEntity);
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
                    int j2 = 360 / n;
                    int i = Trig.randomBelow(j2);
                    int k = 0;
                    while (true) {
                        if (k >= n) {
                            break;
                        } else {
                            MovingEntity entity = new MovingEntity();
                            entity.posX = (posX * 1000) + (Trig.cos(Trig.normalizeAngle(i + (j2 * k)) + (stepCounter * 5)) * stepCounter * this.scaleDivisor);
                            entity.posY = (posY * 1000) + (Trig.sin(Trig.normalizeAngle(i + (j2 * k)) + (stepCounter * 5)) * stepCounter * (this.scaleDivisor - 4));
                            entity.speed = 0;
                            entity.drawMode = 1;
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
                    MovingEntity current = entity;
                    entity.ticks++;
                    // On a piece's first tick, a speed-0 piece over terrain type 0 or 2 spawns
                    // kind 66 (subtype 0 if highlighted, 1 otherwise); a piece over any other
                    // terrain is marked dead. Every piece also spawns kind 110 when
                    // Trig.randomBelow(6) returns 0.
                    if (current.ticks == 1) {
                        if (current.speed == 0) {
                            int terrainType;
                            if ((terrainType = MainCanvas.terrain.terrainAt(current.posX / 1000, current.posY / 1000)) == 0 || terrainType == 2) {
                                GameScene.spawnEffect((short) 66, current.life == 1 ? 0 : 1, current.posX / 1000, current.posY / 1000, facing, anchorEntity);
                            } else {
                                current.dead = true;
                            }
                        }
                        if (Trig.randomBelow(6) == 0) {
                            GameScene.spawnEffect((short) 110, current.life == 1 ? 0 : 1, current.posX / 1000, current.posY / 1000, facing, anchorEntity);
                        }
                    }
                    // A piece is removed when ticks / 3 reaches frameSet.maxTicks, three times
                    // that many ticks, or as soon as it is dead. The index-- followed by index++
                    // keeps the cursor on the element that moved into the freed slot.
                    if (current.ticks / 3 >= frameSet.maxTicks || current.dead) {
                        this.bullets.remove(current);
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
                    GameScene.spawnEffect((short) 108, 7, (posX / 100) - 4, posY / 100, facing, anchorEntity);
                    GameScene.spawnEffect((short) 108, 7, (posX / 100) + 4, posY / 100, facing, anchorEntity);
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
                        fillScaleInfoRaw(dx, dy, particle, this.boundsTop, this.boundsRight, posX / 100, posY / 100);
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
                        GameScene.spawnEffectTimed((short) 85, 0, posX / 100, posY / 100, 500, facing, anchorEntity);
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
                        GameScene.spawnEffect((short) 128, this.variant, posX, posY, (byte) 0, this.target);
                    } else if (this.variant % 10 > 3 && this.variant % 10 != 7) {
                        if (this.target != null) {
                            if (this.variant >= 10) {
                                this.target.localPlayer = UiText.gruuSoundLabel;
                            } else {
                                this.target.localPlayer = UiText.woofSoundLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(this.variant);
                        if (this.variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(this.variant);
                            GameScene.spawnEffect((short) 128, this.variant, posX, posY, (byte) 0, this.target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(this.variant);
                            GameScene.spawnEffect((short) 126, this.variant, posX, posY, (byte) 0, this.target);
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
                advanceAndSpawnSprites();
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
                    if (bullet.posX < DisplayCache.origin.x) {
                        bullet.posX += GameCanvas.screenWidth;
                    } else if (bullet.posX > DisplayCache.origin.x + GameCanvas.screenWidth) {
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
                            MovingEntity bullet = new MovingEntity(DisplayCache.origin.x + 5 + i * 10 + Trig.randomBelow(3), posY);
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
                    GameScene.spawnEffect((short) 108, (byte) Trig.randomInRange(7, 9), posX - this.maxX * 5, posY + 5, (byte) 0, this.anchorEntity);
                }

                if (stepCounter >= 30) {
                    GameScene.spawnEffect((short) 108, (byte) Trig.randomInRange(7, 9), posX + this.maxX * 5, posY - 5, (byte) 0, this.anchorEntity);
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
                    if (bullet.posX < DisplayCache.origin.x) {
                        bullet.posX += GameCanvas.screenWidth;
                    } else if (bullet.posX > DisplayCache.origin.x + GameCanvas.screenWidth) {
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
                    int i = DisplayCache.origin.x + 20 + (stepCounter - 40) / 2 * (GameCanvas.screenWidth / 5);
                    if (facing == 2) {
                        i = DisplayCache.origin.x + GameCanvas.screenWidth - 20 - (stepCounter - 40) / 2 * (GameCanvas.screenWidth / 5);
                    }

                    GameScene.spawnEffect((short) 120, 0, i, DisplayCache.origin.y + 50, facing, this.anchorEntity);
                }

                // Frames 50, 52 and 54 place three more, 30 pixels below the view's origin y, at
                // screenWidth / 3 spacing: 40, 120 and 200 on a 240-pixel screen. These run even
                // in low-graphics mode.
                if (stepCounter >= 50 && stepCounter <= 54 && stepCounter % 2 == 0) {
                    int i = DisplayCache.origin.x + 40 + (stepCounter - 50) / 2 * (GameCanvas.screenWidth / 3);
                    if (facing == 2) {
                        i = DisplayCache.origin.x + GameCanvas.screenWidth - 20 - (stepCounter - 50) / 2 * (GameCanvas.screenWidth / 3);
                    }

                    GameScene.spawnEffect((short) 120, 0, i, DisplayCache.origin.y + 30, facing, this.anchorEntity);
                }

                // Same column spawner as case 153, but running from frame 40 to 90 and starting 10
                // pixels above the view's origin y.
                if (stepCounter >= 40 && stepCounter <= 90) {
                    for (int i = 0; i < GameCanvas.screenWidth / 10 - 1; i++) {
                        if (Trig.randomBelow(4) == 0) {
                            MovingEntity bullet = new MovingEntity(DisplayCache.origin.x + 5 + i * 10 + Trig.randomBelow(3), DisplayCache.origin.y - 10);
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
                    } else if (stepCounter > 14 && i == 1) {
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
                    GameScene.spawnEffect((short) 10, 0, this.target.x, this.target.y - this.target.jumpHeight - this.target.height / 2, facing, this.target);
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
                        MainCanvas.gameScreen.menuMode = 1;
                        MainCanvas.gameScreen.setState(MainCanvas.gameState);
                        MainCanvas.gameScreen.cursor = 0;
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
                boolean flag = true;

                // ticks holds each child's phase: 0 means moving, a positive value is a closing
                // count that runs until (ticks - 1) / 2 reaches 5 (ticks 11), and a negative value
                // means finished. Moving children switch to the closing count once stepCounter
                // reaches turnLimit. flag stays true only when no child is moving or closing, and
                // that ends the effect.
                for (int i1 = 0; i1 < this.bullets.size(); i1++) {
                    MovingEntity entity = (MovingEntity) this.bullets.get(i1);
                    if (entity.ticks == 0) {
                        flag = false;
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
                        }

                        flag = false;
                    }
                }

                if (flag) {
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
                // frameIndex is bumped before use and copied into pathIndex while it is below
                // frames.length - 1. Once it passes frames.length it goes back to 0 and the effect
                // ends.
                ++this.frameIndex;
                if (this.frameIndex > this.frames.length) {
                    this.frameIndex = 0;
                    onStart();
                }

                if (this.frameIndex < this.frames.length - 1) {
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
                        GameScene.spawnEffect((short) 38, 0, this.target.x, this.target.y - this.target.height / 2, facing, this.anchorEntity);
                    }
                }

                int j;
                if (stepCounter == 4 && !MainCanvas.lowGraphic) {
                    j = MainCanvas.terrain.terrainAt(posX, posY + 85);
                    if (j == 0 || j == 2) {
                        GameScene.spawnEffect((short) 63, 0, posX, posY + 75, facing, this.anchorEntity);
                        GameScene.spawnEffect((short) 110, 0, posX, posY + 75, facing, this.anchorEntity);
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

}
