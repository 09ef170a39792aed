/*
 * Steps a spawned effect, projectile or particle system forward by one frame, and chooses its
 * behaviour from the kind value in one large switch in move(). Most kinds move x and y by
 * velocityX and velocityY. Many also spawn further effects through GameScene2.spawnEffect, or
 * bullets through BulletFactory.spawn, at fixed frames, and call onAttack() once frame reaches
 * lifetime. The particles list is the shared store of child objects: kinds fill it, step or age
 * each entry and drop entries in place, and many kinds keep running past lifetime until that list
 * is empty. A few kinds hand the whole frame to a helper method, and some end on wall-clock time
 * read from PirateGame.lastTimeMillis instead of on frame counts.
 */
package game26;

/**
 * move() relies on fields that this class does not declare, among them kind, frame, lifetime, x,
 * y, velocityX, velocityY, speed, facing and owner, and adds only the per-effect extras below.
 */
public final class Boss extends Unit {
    /**
     * Picks a sub-behaviour inside several kinds. For example, 3 turns on the trail in kind 6, 0
     * to 4 choose which coordinates move in kinds 73 and 74, 0 or 1 chooses the side in kind 102,
     * and the tens and units digits choose the follow-up in kind 127.
     */
    private byte variant = 0;
    /**
     * Child objects of this effect. Most kinds store MoveData here, but kinds 7, 96 and 126 store
     * Particle, so what a kind adds must match the cast that the same kind uses when it reads the
     * list back.
     */
    private ObjectList particles = new ObjectList();
    /**
     * Read only by kind 161, where it moves both the end of the random wobble (frame 20 - offsetX)
     * and the burst frame earlier by the same amount.
     */
    private int offsetX = 0;
    /**
     * Added to the burst frame in kind 161: with range 5 and offsetX 3 the burst fires on frame 20
     * + 5 - 3 = 22.
     */
    private int range;
    /**
     * Actor that several kinds follow, hover over or change. Most reads check it for null first,
     * and kinds 28 and 96 treat a target whose state is 4 as one they should stop following.
     */
    private Actor target;
    /**
     * Indexed by the current frame in kind 88, so while velocityY stays 0 it needs an entry for
     * every frame the effect lives. Kind 119 uses its length as the lifetime of each new particle.
     */
    private int[] frameOffsets;
    /**
     * Millisecond timestamp compared against PirateGame.lastTimeMillis by the time-limited kinds
     * 96, 130, 131, 150, 152 and 156.
     */
    private long startTime;
    /**
     * Time limit whose unit depends on the kind. Kind 96 compares raw milliseconds, kinds 130,
     * 131, 150 and 152 divide the elapsed time by 1000 (seconds), and kind 156 divides it by 100,
     * so duration 3 means 3000 ms in kind 130 but 300 ms in kind 156.
     */
    private int duration;
    /**
     * Sprite indices that kind 166 plays in order, one entry per call.
     */
    private int[] frameSequence;
    /**
     * Cursor into frameSequence. It is bumped before it is read, so the first call shows entry 1
     * when the cursor starts at 0.
     */
    private int frameIndex;

    // Advances the effect by one frame; the behaviour depends on the effect kind.
    public final void move() {
        // The frame counter goes up before any branch runs, so the first call already sees frame
        // 1, and a test such as frame == 1 fires on that first call.
        frame++;
        // Nothing follows the switch, so break and return inside it both end the call the same
        // way.
        switch (kind) {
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
                // Plain straight-line flight. The same branch serves every kind listed above it.
                x += velocityX;
                y += velocityY;
                // A targetX or targetY of 0 counts as having no stop point. Once past targetX, x
                // is clamped there and y drops 5 per frame until it is no longer above targetY +
                // 20. For example, with targetY 100 and y 110, y goes to 115 and then 120, and
                // then stops.
                if (x > targetX && targetX != 0 && targetY != 0) {
                    x = targetX;
                    if (y < targetY + 20) {
                        y += 5;
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 6:
                // Trail mode: each trail point ages by one per frame and is dropped when its age
                // reaches spriteSet.frameCount. The i-- after removeAt makes the loop revisit the
                // slot that the next entry has shifted into.
                if (variant == 3) {
                    for (int i = 0; i < particles.size(); i++) {
                        MoveData particle = (MoveData) particles.get(i);
                        particle.age++;
                        if (particle.age >= spriteSet.frameCount) {
                            particles.removeAt(i);
                            i--;
                        }
                    }
                    // A new trail point is laid at the current position on every third frame until
                    // lifetime, and none are laid when low graphics is on.
                    if (frame < lifetime && frame % 3 == 0 && !PirateGame.lowGraphic) {
                        MoveData particle = new MoveData(x, y);
                        particles.add(particle);
                    }
                }
                // Ballistic flight: speed acts as gravity and is added to velocityY after each
                // move.
                x += velocityX;
                y += velocityY;
                velocityY += speed;
                // Outside trail mode the effect ends at lifetime. In trail mode it waits until
                // every trail point has aged out, so the trail does not vanish abruptly.
                if (frame >= lifetime && (variant != 3 || particles.size() == 0)) {
                    if (kind == 128) {
                        GameScene2.spawnEffect((short) 92, 0, x / 100, y / 100, facing, owner);
                    }
                    onAttack();
                    return;
                }
                break;
            case 7:
                // Each Particle steps itself. When its own frame reaches its lifetime it is
                // removed and a kind-1 bullet is spawned at its screenX and screenY.
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.frame >= particle.lifetime) {
                        particles.remove(particle);
                        BulletFactory.spawn((short) 1, 0, particle.screenX, particle.screenY, facing, owner);
                        i--;
                    }
                }
                // Four shots, on frames 10, 13, 16 and 19. Each aims at a point 140 px to the side
                // of the effect, to the left when hero.lookDirection is 0. For example, x 500 with
                // lookDirection 0 gives targetX 360, so dx is -140 and dy is 0.
                if (frame == 10 || frame == 13 || frame == 16 || frame == 19) {
                    targetX = x + (hero.lookDirection == 0 ? -140 : 140);
                    targetY = y;
                    resetFacing();
                    int dx = targetX - x;
                    int dy = targetY - y;
                    // The atan2 result is turned into a sprite direction by directionFrame, and
                    // aimParticle sets up the shot's path from dx and dy.
                    int angle = MathUtil.atan2(dx, dy);
                    Particle particle = aimParticle(dx, dy, new Particle());
                    particle.angle = directionFrame(angle);
                    particles.add(particle);
                    BulletFactory.spawn((short) 3, 0, x, y, facing, owner);
                }
                // Ends only after lifetime has passed and every shot has reached the end of its
                // life and fired its bullet.
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 11:
                // This kind and every kind below that calls an update helper return straight away,
                // so that helper alone decides the movement and the moment to end.
                updateBullets();
                return;
            case 13:
                updateHomingShot();
                return;
            case 14:
            case 18:
                // Kinds 14 and 18 move only vertically.
                y += velocityY;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 15:
                // Three kind-16 bullets, on frames 5, 10 and 15, with the x offset mirrored when
                // facing is 0. Heights are measured from the hero: with hero.y 200 and height 60,
                // frames 5 and 15 spawn at 200 - 30 - 10 + 5 = 165 and frame 10 spawns at 175.
                if (frame == 5) {
                    int offset = 20;
                    if (facing == 0) {
                        offset = -20;
                    }
                    BulletFactory.spawn((short) 16, 1, x + offset, hero.y - hero.height / 2 - 10 + 5, facing, owner);
                }
                if (frame == 10) {
                    int offset = 30;
                    if (facing == 0) {
                        offset = -30;
                    }
                    BulletFactory.spawn((short) 16, 2, x + offset, hero.y - hero.height / 2 + 5, facing, owner);
                }
                if (frame == 15) {
                    int offset = 20;
                    if (facing == 0) {
                        offset = -20;
                    }
                    BulletFactory.spawn((short) 16, 1, x + offset, hero.y - hero.height / 2 - 10 + 5, facing, owner);
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 16:
            case 72:
                x += velocityX;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 17:
                // Outlives its lifetime by six frames.
                if (frame >= lifetime + 6) {
                    onAttack();
                    return;
                }
                break;
            case 21:
            case 105:
                ageBullets();
                return;
            case 22:
                updateAttack();
                return;
            case 23:
                updateDrain();
                return;
            case 24:
                updateSweep();
                return;
            case 25:
                updateBurst();
                return;
            case 27:
                updateSpreadShot();
                return;
            case 28:
                y += velocityY;
                // onAttack() is called here without a return, so on its final frame this kind
                // still spawns effects and snaps to the target below.
                if (frame >= lifetime) {
                    onAttack();
                }
                // Puffs of effect 50 appear on frames 3, 9 and 15, scattered horizontally around
                // x.
                if (frame % 6 == 3 && frame < 16) {
                    GameScene2.spawnEffect((short) 50, 0, x + MathUtil.nonZeroRandom(20), y, facing, owner);
                }
                // Rides on the target's middle while the target exists and its state is not 4;
                // otherwise it keeps the vertical drift applied above.
                if (target != null && target.state != 4) {
                    x = target.x;
                    y = target.y - target.height / 2;
                    return;
                }
                break;
            case 29:
                updateLaser();
                return;
            case 30:
            case 144:
            case 145:
                restartCycle();
                return;
            case 31:
                y += velocityY;
                // On frame 6 a single mode-1 particle with lifetime 10 is added. The loop below
                // keeps copying the effect's velocityY into it, so when frame 8 sets velocityY to
                // -25 the particle rises together with the effect.
                if (frame == 6) {
                    MoveData particle = new MoveData(x, y);
                    particle.velocityY = 0;
                    particle.mode = 1;
                    particle.variant = 0;
                    particle.lifetime = 10;
                    particles.add(particle);
                }
                if (frame == 8) {
                    velocityY = -25;
                }
                // Every particle steps and is removed once its age reaches its own lifetime.
                // Removal is by object, followed by i-- so that the shifted entry is not skipped.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.mode == 1) {
                        particle.velocityY = velocityY;
                    }
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                // On frames 2, 5 and 8 four mode-0 sparks are scattered around the effect, each
                // with an upward speed of -2 minus a random amount and a random colour from
                // particleSprite.colorCount.
                if (frame < 10 && frame % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        MoveData particle = new MoveData(x + MathUtil.nonZeroRandom(20), y - MathUtil.nextIntBelow(30) + 10);
                        particle.velocityY = -2 - MathUtil.nextIntBelow(4);
                        particle.mode = 0;
                        particle.variant = MathUtil.nextIntBelow(particleSprite.colorCount);
                        particle.lifetime = MathUtil.randomRange(12, 20);
                        particles.add(particle);
                    }
                }
                // Waits past lifetime until every spark and the rising particle have expired.
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 32:
                // Follows the target only from frame 6 on, so the first five frames move freely.
                if (target != null && frame > 5) {
                    x = target.x;
                    y = target.y;
                }
                // Bursts of four falling sparks, spawned about 72 px above y, on frames 1 and 2
                // and then on every frame where frame % 3 == 2 (5, 8, 11, ...) until lifetime.
                if (frame < lifetime && (frame % 3 == 2 || frame < 3)) {
                    for (int i = 0; i < 4; i++) {
                        MoveData particle = new MoveData(x + MathUtil.nonZeroRandom(20), y + MathUtil.nextIntBelow(30) - 72);
                        particle.velocityY = 2 + MathUtil.nextIntBelow(4);
                        particle.mode = 0;
                        particle.variant = MathUtil.nextIntBelow(particleSprite.colorCount);
                        particle.lifetime = MathUtil.randomRange(12, 20);
                        particles.add(particle);
                    }
                }
                // The effect's own motion stops at frame 5, and from then on mode-1 particles copy
                // the zero speed.
                if (frame == 5) {
                    velocityY = 0;
                }
                y += velocityY;
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.mode == 1) {
                        particle.velocityY = velocityY;
                    }
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 33:
                // Every fifth frame a kind-25 bullet leaves the owner 28 px to the facing side.
                // Since / binds tighter than <<, owner.height / 3 << 1 is two thirds of the
                // height: a height of 90 gives a spawn y of owner.y - gap - 60 + 10.
                if (frame % 5 == 0) {
                    int offset = 28;
                    if (facing == 0) {
                        offset = -28;
                    }
                    BulletFactory.spawn((short) 25, 2, owner.x + offset,
                            owner.y - owner.gap - (owner.height / 3 << 1) + 10, facing, owner);
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 35:
                // Kind 35 adds no motion and also waits for its particle list to empty.
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 36:
                // Moves on every frame up to and including lifetime, and ends one frame later
                // because the test is strictly greater.
                if (frame <= lifetime) {
                    x += velocityX;
                    y += velocityY;
                }
                if (frame > lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 37:
                updateChargeShots();
                return;
            case 38:
            case 138:
                updateSpawnTimer();
                return;
            case 39:
                // Hovers 20 px above the top of the target while the target exists.
                if (target != null) {
                    x = target.x;
                    y = target.y - target.height - 20;
                }
                // On ending it chains a follow-up: effect 40 with the same variant, or effect 175
                // when variant is 3. With a target, this goes above the target together with an
                // effect 108 at the target's middle; without one, it goes at the effect's own
                // position.
                if (frame > lifetime) {
                    onAttack();
                    if (target != null) {
                        if (variant != 3) {
                            GameScene2.spawnEffect((short) 40, variant, target.x,
                                    target.y - target.height - 20, target.id, target.type,
                                    variant, owner);
                        } else {
                            GameScene2.spawnEffect((short) 175, 0, target.x, target.y - target.height - 20,
                                    target.id, target.type, variant, owner);
                        }
                        GameScene2.spawnEffect((short) 108, 8, target.x, target.y - target.height / 2,
                                (byte) 0, owner);
                        return;
                    }
                    if (variant != 3) {
                        GameScene2.spawnEffect((short) 40, variant, x, y, facing, owner);
                        return;
                    }
                    GameScene2.spawnEffect((short) 175, 0, x, y, facing, owner);
                    return;
                }
                break;
            case 40:
                {
                    // Sits 20 px above the target's head. On frame 4 it drops an effect 38 onto
                    // the target's middle.
                    if (target != null) {
                        x = target.x;
                        y = target.y - target.height - 20;
                        if (frame == 4) {
                            GameScene2.spawnEffect((short) 38, 0, target.x, target.y - target.height / 2,
                                    facing, owner);
                        }
                    }
                    // tile is assigned inside the condition, so the map is read only on frame 4
                    // without low graphics. A tile value of 0 or 2, 85 px below, then allows the
                    // three effects 75 px below.
                    int tile;
                    if (frame == 4 && !PirateGame.lowGraphic
                            && ((tile = PirateGame.tileMap.tileAt(x, y + 85)) == 0 || tile == 2)) {
                        GameScene2.spawnEffect((short) 63, 0, x - 10, y + 75, facing, owner);
                        GameScene2.spawnEffect((short) 110, 0, x, y + 75, facing, owner);
                        GameScene2.spawnEffect((short) 63, 0, x + 10, y + 75, facing, owner);
                    }
                    if (frame > lifetime) {
                        onAttack();
                        return;
                    }
                    break;
                }
            case 41:
                // Variant 1 snaps onto the target on the first frame only and starts an effect 39
                // there.
                if (variant == 1 && frame == 1 && target != null) {
                    x = target.x;
                    y = target.y - target.height - 20;
                    GameScene2.spawnEffect((short) 39, 0, target.x, target.y - target.height - 20,
                            target.id, target.type, (byte) 0, owner);
                }
                if (frame > lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 44:
                // Every fourth frame a kind-35 bullet is fired from the hero, 25 px to the facing
                // side and two thirds of the hero's height up.
                if (frame % 4 == 0) {
                    int offset = 25;
                    if (facing == 0) {
                        offset = -25;
                    }
                    BulletFactory.spawn((short) 35, 0, hero.x + offset,
                            hero.y - hero.gap - (hero.height / 3 << 1) + 10, facing, owner);
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 47:
                // Ends as soon as every particle has expired, with no lifetime check, so an empty
                // list ends it on its first frame.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 48:
            case 50:
            case 120:
                // Particles step and gain one unit of downward speed per frame. None are removed
                // here; the effect ends on lifetime alone.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    particle.velocityY++;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 49:
                x += velocityX;
                y += velocityY;
                // On arrival it spawns effect 50 at the target's middle and passes the target to
                // linkTarget with mode 2 before ending.
                if (frame >= lifetime) {
                    GameScene2.spawnEffect((short) 50, 0, target.x, target.y - target.height / 2, facing,
                            owner);
                    linkTarget(2, target);
                    onAttack();
                    return;
                }
                break;
            case 51:
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 54:
                updateMovement();
                return;
            case 55:
                // Copies the target's position each frame while a target exists.
                if (target != null) {
                    x = target.x;
                    y = target.y;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 56:
                // On frame 3 a target whose state is not 4 is moved to this effect's position, and
                // its targetX and targetY are set to the same point. When the effect ends, the
                // target's teleporting flag is cleared.
                if (frame == 3 && target != null && target.state != 4) {
                    target.x = x;
                    target.y = y;
                    target.targetX = x;
                    target.targetY = y;
                }
                if (frame >= lifetime) {
                    target.teleporting = false;
                    onAttack();
                    return;
                }
                break;
            case 59:
                updateStrike();
                return;
            case 60:
            case 107:
                // Particles only step. They are never removed here, and the effect ends on
                // lifetime alone.
                for (int i = 0; i < particles.size(); i++) {
                    ((MoveData) particles.get(i)).step();
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 62:
                // Drops a particle on each odd frame up to lifetime - 20: variant 0 on frame 1,
                // variant 2 on frame lifetime - 20, variant 1 otherwise. With lifetime 31 that is
                // frames 1 to 11, with frame 11 getting variant 2. With an even lifetime, no
                // particle gets variant 2.
                if (frame <= lifetime - 20 && frame % 2 == 1) {
                    MoveData particle = new MoveData(x, y);
                    if (frame == 1) {
                        particle.variant = 0;
                    } else if (frame == lifetime - 20) {
                        particle.variant = 2;
                    } else {
                        particle.variant = 1;
                    }
                    particles.add(particle);
                }
                x += velocityX;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 69:
            case 83:
                // Ends on wall-clock time, startMillis plus cooldown, rather than on frames.
                // onAttack() is not followed by return here, so the bobbing below still runs on
                // the last call.
                if (PirateGame.lastTimeMillis - startMillis >= cooldown) {
                    onAttack();
                }
                // Each particle bobs between y -30 and 0, with its speed reversed at either bound.
                // For example, a speed of 3 at y 0 flips to -3 and the particle heads back up.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    if (particle.velocityY > 0 && particle.y >= 0
                            || particle.velocityY < 0 && particle.y <= -30) {
                        particle.velocityY = -particle.velocityY;
                    }
                    particle.y += particle.velocityY;
                }
                return;
            case 70:
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    if (particle.velocityY > 0 && particle.y >= 0
                            || particle.velocityY < 0 && particle.y <= -30) {
                        particle.velocityY = -particle.velocityY;
                    }
                    particle.y += particle.velocityY;
                }
                // Same bobbing as above. On frame 30 the target is placed at targetX, targetY.
                if (frame == 30) {
                    target.x = targetX;
                    target.y = targetY;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 73:
            case 74:
                // The variant chooses which coordinate pair is moved by speed each frame: 0, 1, 2
                // and 3 each move one of x, y and one of targetX, targetY, in opposite senses,
                // while 4 adds speed to both targetX and y. Any other variant moves nothing.
                if (variant == 3) {
                    x += speed;
                    targetY += speed;
                } else if (variant == 0) {
                    targetX -= speed;
                    y += speed;
                } else if (variant == 1) {
                    x -= speed;
                    targetY -= speed;
                } else if (variant == 2) {
                    targetX += speed;
                    y -= speed;
                } else if (variant == 4) {
                    targetX += speed;
                    y += speed;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 75:
            case 78:
                // Holds still for the first 10 frames, then flies.
                if (frame > 10) {
                    x += velocityX;
                    y += velocityY;
                }
                // Variant 1 makes no sparks. Variant 0 makes one spark per frame, and other
                // variants make randomRange(1, 4) sparks per frame, until lifetime + 10.
                if (variant != 1 && frame < lifetime + 10) {
                    int count = MathUtil.randomRange(1, 4);
                    if (variant == 0) {
                        count = 1;
                    }
                    for (int i = 0; i < count; i++) {
                        MoveData particle = new MoveData(x + MathUtil.nonZeroRandom(4), y + MathUtil.nonZeroRandom(4));
                        particle.variant = MathUtil.nextIntBelow(3);
                        particle.velocityY = -1 + MathUtil.nextIntBelow(3);
                        particle.velocityX = MathUtil.nonZeroRandom(2);
                        particle.lifetime = 8 + MathUtil.nextIntBelow(4);
                        particles.add(particle);
                    }
                }
                // Sparks fall under one unit of gravity per frame and are removed once their age
                // reaches their lifetime.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    particle.velocityY++;
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                // Ends only when both the extra 10 frames have passed and the sparks are gone.
                if (frame >= lifetime + 10 && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 76:
                // Like kind 47, this ends as soon as the list is empty, whatever the frame.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 79:
                y += velocityY;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 84:
                // After its lifetime each particle fades in steps: with lifetime 10 it switches to
                // variant 2 at age 12, to variant 3 at age 14, and is removed at age 16.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.age > particle.lifetime) {
                        if (particle.age - particle.lifetime == 2) {
                            particle.variant = 2;
                        }
                        if (particle.age - particle.lifetime == 4) {
                            particle.variant = 3;
                        }
                        if (particle.age - particle.lifetime == 6) {
                            particles.remove(particle);
                            i--;
                        }
                    }
                }
                if (particles.size() == 0 && frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 85:
                restartCycleAlt();
                return;
            case 87:
            case 128:
                // Ballistic flight with speed as gravity. For kind 128, x and y are kept in
                // hundredths, which is why they are divided by 100 when the landing effect is
                // spawned.
                x += velocityX;
                y += velocityY;
                velocityY += speed;
                if (frame >= lifetime) {
                    new StringBuffer("vo day 1 typesub = ").append(variant);
                    if (kind == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(variant);
                        // On landing, a variant above 20 gives effect 4 and any other variant
                        // gives effect 92.
                        if (variant > 20) {
                            GameScene2.spawnEffect((short) 4, 0, x / 100, y / 100, facing, owner);
                        } else {
                            GameScene2.spawnEffect((short) 92, 0, x / 100, y / 100, facing, owner);
                        }
                    }
                    onAttack();
                    return;
                }
                break;
            case 88:
                y += velocityY;
                // Starts falling at 3 per frame the first time frameOffsets holds 4 for the
                // current frame while the effect is still at rest. Once velocityY is non-zero the
                // array is no longer read.
                if (velocityY == 0 && frameOffsets[frame] == 4) {
                    velocityY = 3;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 93:
                // Falling sparks with one unit of gravity per frame. The effect ends once they
                // have all expired.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    particle.velocityY++;
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (frame > 0 && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 95:
                // Particles that climb more than 60 above their gravity value are reset to it,
                // which makes a repeating rise. This kind has no ending check of its own.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.y < particle.gravity - 60) {
                        particle.y = particle.gravity;
                    }
                }
                return;
            case 96:
                // Each Particle flies on its own velocity until its frame reaches its lifetime.
                // After that it is pinned to the target's middle, and the whole list is cleared
                // once the target is gone, is in state 4 or isOnScreen() holds.
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.frame++;
                    if (particle.frame < particle.lifetime) {
                        particle.x += particle.velocityX;
                        particle.y += particle.velocityY;
                    } else {
                        if (target != null) {
                            particle.velocityX = 0;
                            particle.velocityY = 0;
                            particle.x = target.x;
                            particle.y = target.y - target.height / 2;
                        }
                        if (target == null || target.state == 4 || target.isOnScreen()) {
                            particles.clear();
                            onAttack();
                        }
                    }
                }
                // On timeout every remaining particle bursts into three explosions.
                if (PirateGame.lastTimeMillis - startTime >= duration) {
                    for (int i = 0; i < particles.size(); i++) {
                        Particle particle = (Particle) particles.get(i);
                        for (int j = 0; j < 3; j++) {
                            GameScene2.spawnEffect((short) 4, 0, particle.x - 20 + j * 20, particle.y - 20 + j % 2 * 20,
                                    facing, owner);
                        }
                    }
                    particles.clear();
                    onAttack();
                    return;
                }
                break;
            case 97:
                // Flies on its velocity. On exactly frame lifetime it marks the target with effect
                // 35, then lingers five more frames.
                x += velocityX;
                y += velocityY;
                if (frame == lifetime && target != null) {
                    GameScene2.spawnEffect((short) 35, 0, target.x, target.y - target.height / 2, facing,
                            owner);
                }
                if (frame >= lifetime + 5) {
                    onAttack();
                    return;
                }
                break;
            case 98:
            case 99:
                // Every third frame until lifetime - 5 a short-lived particle appears near the
                // effect. Each particle is removed after five updates.
                if (frame % 3 == 0 && frame <= lifetime - 5) {
                    MoveData particle = new MoveData(x + MathUtil.nonZeroRandom(30), y + MathUtil.nonZeroRandom(10));
                    particles.add(particle);
                }
                // The end check runs before the particles age and does not return, so the aging
                // loop still runs on the final call.
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                }
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.age++;
                    if (particle.age >= 5) {
                        particles.remove(particle);
                        i--;
                    }
                }
                return;
            case 101:
            case 104:
                // Two bursts of randomRange(4, 7) rising particles, on frames 3 and 6.
                if (frame == 3 || frame == 6) {
                    int count = MathUtil.randomRange(4, 7);
                    for (int j = 0; j < count; j++) {
                        MoveData particle = new MoveData(x + MathUtil.nonZeroRandom(20), y + MathUtil.nonZeroRandom(10));
                        particle.lifetime = MathUtil.randomRange(8, 11);
                        particle.velocityY = -MathUtil.randomRange(5, 7);
                        particles.add(particle);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    // Removal needs age to pass lifetime, so each of these particles lasts one
                    // update longer than with the usual >= test.
                    if (particle.age > particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (particles.size() == 0 && frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 102:
                // Stays 14 px below the target's middle, 6 px to the right for variant 0 and 6 px
                // to the left otherwise.
                if (target != null) {
                    if (variant == 0) {
                        x = target.x + 6;
                    } else {
                        x = target.x - 6;
                    }
                    y = target.y - target.height / 2 + 14;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 103:
                // Clears the selection to -1 on frame 15.
                if (frame == 15) {
                    selected = -1;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 106:
                // While active, a target in state 4 is put back into state 2 with an action timer
                // of 10, on every frame.
                if (target != null && target.state == 4) {
                    target.state = 2;
                    target.actionTimer = 10;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 108:
                // Gravity is added only on even ages, so particles fall half as fast as in the
                // other gravity kinds.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    if (particle.age % 2 == 0) {
                        particle.velocityY++;
                    }
                    particle.step();
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 110:
            case 115:
                updateAimedShots();
                return;
            case 111:
                // Follows the target. Particle coordinates here are offsets from the effect, so
                // they rise away from it and are removed once above -210.
                if (target != null) {
                    x = target.x;
                    y = target.y;
                }
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.y < -210) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Three new rising particles appear on every odd frame.
                if (frame % 2 == 1) {
                    for (int j = 0; j < 3; j++) {
                        MoveData particle = new MoveData(MathUtil.nonZeroRandom(20), -5 + MathUtil.nextIntBelow(10));
                        particle.velocityY = -MathUtil.randomRange(12, 20);
                        particle.variant = MathUtil.nextIntBelow(particleSprite.colorCount);
                        particles.add(particle);
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 112:
                if (frame >= lifetime - 6) {
                    // Steps phase from 0 to 3 over the last frames. With lifetime 20: frames 15
                    // and 16 give 1, frames 17 and 18 give 2, and frames 19 and 20 give 3. Frame
                    // 14 still gives 0, the same as earlier frames.
                    phase = 3 - (lifetime - frame) / 2;
                } else {
                    phase = 0;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 113:
                // A single effect 63 with variant 3 marks the start on frame 1.
                if (frame == 1) {
                    GameScene2.spawnEffect((short) 63, 3, x, y, facing, owner);
                }
                // On frames 1 to 7 a ring of particles is emitted: 4 particles by default, 5 for
                // variant 1 and 8 for variant 2. They are spread 360 / count degrees apart, start
                // at a random step, and are turned 5 more degrees each frame.
                if (frame < 8) {
                    int count = 4;
                    int rotation = -1;
                    if (variant == 1) {
                        count = 5;
                        rotation = 0;
                    } else if (variant == 2) {
                        count = 8;
                    }
                    int spreadAngle = 360 / count;
                    int step = MathUtil.nextIntBelow(spreadAngle);
                    // Positions are kept in thousandths of a pixel.
                    for (int k = 0; k < count; k++) {
                        MoveData particle = new MoveData();
                        // The ring radius grows with frame: x uses frame * speed and y uses frame
                        // * (speed - 4), so the ring is squashed vertically for positive speed.
                        particle.x = x * 1000
                                + MathUtil.cos(MathUtil.normalizeAngle(step + spreadAngle * k) + frame * 5) * frame * speed;
                        particle.y = y * 1000
                                + MathUtil.sin(MathUtil.normalizeAngle(step + spreadAngle * k) + frame * 5) * frame * (speed - 4);
                        particle.mode = 0;
                        particle.flag = 1;
                        // Variant 2 highlights every even-indexed particle. Variant 1 highlights
                        // only index 0 through rotation, and variant 0 leaves rotation at -1 so
                        // nothing is highlighted.
                        if (variant == 2) {
                            if (k % 2 == 0) {
                                particle.variant = 1;
                            }
                        } else if (rotation == k) {
                            particle.variant = 1;
                        }
                        particles.add(particle);
                    }
                }
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.age++;
                    // Work is done only on a particle's first update. A mode-0 particle over a
                    // tile other than 0 or 2 is marked done and makes no effect; otherwise it
                    // leaves effect 66. Any particle may also leave an effect 110 when
                    // nextIntBelow(6) comes up 0.
                    if (particle.age == 1) {
                        if (particle.mode == 0) {
                            int tile;
                            if ((tile = PirateGame.tileMap.tileAt(particle.x / 1000, particle.y / 1000)) != 0
                                    && tile != 2) {
                                particle.done = true;
                            } else {
                                GameScene2.spawnEffect((short) 66, particle.variant == 1 ? 0 : 1, particle.x / 1000,
                                        particle.y / 1000, facing, owner);
                            }
                        }
                        if (MathUtil.nextIntBelow(6) == 0) {
                            GameScene2.spawnEffect((short) 110, particle.variant == 1 ? 0 : 1, particle.x / 1000,
                                    particle.y / 1000, facing, owner);
                        }
                    }
                    // Each sprite frame is shown for three updates, so a particle lives 3 *
                    // frameCount updates unless it was marked done.
                    if (particle.age / 3 >= particleSprite.frameCount || particle.done) {
                        particles.remove(particle);
                        i--;
                    }
                }
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 114:
                // Moves only horizontally.
                x += velocityX;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 116:
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.lifetime) {
                        particles.remove(particle);
                        i--;
                    }
                }
                // Two spawn streams: on frames where frame % 5 == 1, a long-lived particle
                // (randomRange(12, 18)) appears when nextIntBelow(2) gives 0, and on every frame
                // where frame % 4 == 1 a short-lived one (randomRange(4, 7)) appears.
                if (frame % 5 == 1 && frame < lifetime && MathUtil.nextIntBelow(2) == 0) {
                    MoveData particle = new MoveData();
                    particle.x = x + MathUtil.nonZeroRandom(10);
                    particle.y = y + MathUtil.nextIntBelow(20);
                    particle.velocityX = MathUtil.nonZeroRandom(3);
                    particle.velocityY = -MathUtil.randomRange(3, 7);
                    particle.lifetime = MathUtil.randomRange(12, 18);
                    particles.add(particle);
                }
                if (frame % 4 == 1 && frame < lifetime) {
                    MoveData particle = new MoveData();
                    particle.x = x + MathUtil.nonZeroRandom(15);
                    particle.y = y + MathUtil.nextIntBelow(20);
                    particle.velocityX = MathUtil.nonZeroRandom(3);
                    particle.velocityY = -MathUtil.randomRange(3, 7);
                    particle.lifetime = MathUtil.randomRange(4, 7);
                    particles.add(particle);
                }
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 117:
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 119:
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.lifetime) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Every third frame a particle moving 6 px per frame in the facing direction is
                // added, and its lifetime is the length of frameOffsets.
                if (frame % 3 == 0 && frame < lifetime) {
                    MoveData particle = new MoveData();
                    particle.x = x;
                    particle.y = y;
                    if (facing == 0) {
                        particle.velocityX = -6;
                    } else {
                        particle.velocityX = 6;
                    }
                    particle.lifetime = frameOffsets.length;
                    particles.add(particle);
                }
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 126:
                // A small state machine runs 0 to 1 to 2 to 3, with x and y in hundredths. The
                // checks run in the order 2, 1, 0, so a state entered during this call is acted on
                // only from the next call.
                for (int i = 0; i < particles.size(); i++) {
                    Particle particle = (Particle) particles.get(i);
                    particle.step();
                    if (particle.frame >= particle.lifetime) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // When the link particle added in state 1 has expired, the effect moves to state
                // 3. It adds one rising particle with lifetime 8 and spawns two effects 108, 4 px
                // either side of its position.
                if (state == 2 && particles.size() == 0) {
                    state = 3;
                    Particle particle = new Particle();
                    particle.angle = 1;
                    particle.lifetime = 8;
                    particle.x = x / 100;
                    particle.y = y / 100;
                    particle.velocityY = -4;
                    particles.add(particle);
                    GameScene2.spawnEffect((short) 108, 7, x / 100 - 4, y / 100, facing, owner);
                    GameScene2.spawnEffect((short) 108, 7, x / 100 + 4, y / 100, facing, owner);
                }
                // state 1 waits eight frames. It then draws a link from the owner's position, 15
                // px up, to the effect, and sets owner.giftReady.
                if (state == 1) {
                    phase++;
                    if (phase == 8) {
                        state = 2;
                        refX = owner.x;
                        refY = owner.y - 15;
                        Particle particle = new Particle();
                        int dx = x / 100 - refX;
                        int dy = y / 100 - refY;
                        particle.angle = 0;
                        linkPath(dx, dy, particle, refX, refY, x / 100, y / 100);
                        particles.add(particle);
                        owner.giftReady = true;
                    }
                }
                // state 0 flies ballistically until the apex, where velocityY is no longer
                // negative. It then stops, sets speed to 6, spawns effect 85 and starts the
                // state-1 count from 0.
                if (state == 0) {
                    x += velocityX;
                    y += velocityY;
                    velocityY += speed;
                    if (velocityY >= 0) {
                        velocityX = 0;
                        velocityY = 0;
                        speed = 6;
                        state = 1;
                        GameScene2.spawnEffect((short) 85, 0, x / 100, y / 100, 500, facing, owner);
                        phase = 0;
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 127:
                // On frames 1 to 3 the owner's actionTimer is held at 33 and it is turned to this
                // effect's facing.
                if (frame < 4) {
                    owner.actionTimer = 33;
                    owner.facing = facing;
                }
                x += velocityX;
                y += velocityY;
                if (frame >= lifetime) {
                    // On arrival the variant chooses the result. Variants of 20 or more spawn
                    // effect 128. Otherwise a units digit from 4 to 9, other than 7, sets the
                    // target's label: grunLabel for 10 to 19, gauLabel below 10. Every other
                    // variant spawns effect 128 for 10 to 19 or effect 126 below 10. For example,
                    // 14 gives grunLabel, 17 spawns 128 and 2 spawns 126.
                    if (variant >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(variant);
                        GameScene2.spawnEffect((short) 128, variant, x, y, (byte) 0, target);
                    } else if (variant % 10 > 3 && variant % 10 != 7) {
                        if (target != null) {
                            if (variant >= 10) {
                                target.label = Strings.grunLabel;
                            } else {
                                target.label = Strings.gauLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(variant);
                        if (variant >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(variant);
                            GameScene2.spawnEffect((short) 128, variant, x, y, (byte) 0, target);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(variant);
                            GameScene2.spawnEffect((short) 126, variant, x, y, (byte) 0, target);
                        }
                    }
                    onAttack();
                    return;
                }
                break;
            case 130:
                // Particle coordinates are offsets from the effect. Each moves on its own velocity
                // and is removed once it has risen to -60 or above.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.x += particle.velocityX;
                    particle.y += particle.velocityY;
                    if (particle.y <= -60) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Five new rising particles are added every 10th frame, each with a random mode
                // from 1 upward and a random variant.
                if (frame % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        MoveData particle = new MoveData();
                        particle.x = MathUtil.nonZeroRandom(15);
                        particle.y = 10 - MathUtil.nextIntBelow(40);
                        particle.mode = 1 + MathUtil.nextIntBelow(3);
                        particle.velocityY = -4;
                        particle.variant = MathUtil.nextIntBelow(12);
                        particles.add(particle);
                    }
                }
                // Keeps running while fewer than duration seconds have passed and a target exists;
                // otherwise it ends.
                if ((PirateGame.lastTimeMillis - startTime) / 1000L < duration && target != null) {
                    break;
                }
                onAttack();
                return;
            case 131:
            case 152:
                // Kinds 131 and 152 just wait on the same seconds-based timer and target check.
                if ((PirateGame.lastTimeMillis - startTime) / 1000L < duration && target != null) {
                    break;
                }
                onAttack();
                return;
            case 132:
                x += velocityX;
                // Variant 1 slows by 2 per frame while velocityX is at most 20, except that facing
                // 2 adds the 2 back, so that facing keeps a constant speed.
                if (variant == 1 && velocityX <= 20) {
                    velocityX -= 2;
                    if (facing == 2) {
                        velocityX += 2;
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 135:
                x += velocityX;
                // The speed is halved by integer division each frame. From 20 the effect moves 20,
                // 10, 5, 2, 1 and then stops, 38 px in total.
                velocityX /= 2;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 137:
                // Particles are carried by the effect's own velocityX rather than their own, and
                // are removed once their age reaches their lifetime.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.x += velocityX;
                    particle.age++;
                    if (particle.age >= particle.lifetime) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 140:
            case 167:
                // Each particle is re-placed around the effect when nextIntBelow(3) gives 0, which
                // makes the group jitter.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    if (MathUtil.nextIntBelow(3) == 0) {
                        particle.x = x + MathUtil.nonZeroRandom(3);
                        particle.y = y + MathUtil.nonZeroRandom(3);
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 143:
                // An upward speed loses 1 each frame until it reaches 0. From -5 the effect rises
                // 5, 4, 3, 2, 1 and then holds.
                y += velocityY;
                if (velocityY < 0) {
                    velocityY++;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 146:
                // Particles only step, and the effect ends on lifetime.
                for (int i = 0; i < particles.size(); i++) {
                    ((MoveData) particles.get(i)).step();
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 147:
                updateTracking();
                return;
            case 150:
                // Stays on the target's head until the seconds-based timer runs out or the target
                // is gone.
                if (target != null) {
                    x = target.x;
                    y = target.y - target.height;
                }
                if ((PirateGame.lastTimeMillis - startTime) / 1000L < duration && target != null) {
                    break;
                }
                onAttack();
                return;
            case 153:
                // Fixed timeline: phase 1 at frame 20, phase 2 at frame 40, a slow rise of 1 from
                // frame 50, and a rise of 2 from frame 60.
                if (frame == 20) {
                    phase = 1;
                } else if (frame == 40) {
                    phase = 2;
                } else if (frame == 50) {
                    velocityY = -1;
                } else if (frame == 60) {
                    velocityY = -2;
                }
                // Random sideways twitches: velocityX is set from randomSignedRange(1, 2) when
                // nextIntBelow(10) gives 0 before frame 50, and when nextIntBelow(6) gives 0 from
                // frame 50 on; otherwise it is 0.
                if (frame >= 50) {
                    if (MathUtil.nextIntBelow(6) == 0) {
                        velocityX = MathUtil.randomSignedRange(1, 2);
                    } else {
                        velocityX = 0;
                    }
                } else if (MathUtil.nextIntBelow(10) == 0) {
                    velocityX = MathUtil.randomSignedRange(1, 2);
                } else {
                    velocityX = 0;
                }
                // Particles wrap around horizontally within the visible screen.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.x < Stage.camera.x) {
                        particle.x += Screen.screenWidth;
                    } else if (particle.x > Stage.camera.x + Screen.screenWidth) {
                        particle.x -= Screen.screenWidth;
                    }
                    if (particle.age >= particle.lifetime) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // From frame 140 to 180 a row of falling particles is seeded across the screen at
                // 10 px spacing, each slot filled when nextIntBelow(4) gives 0. A screen 240 px
                // wide has 23 slots. At 5 px per frame, a lifetime of screenHeight / 5 lets them
                // cross about one screen height.
                if (frame >= 140 && frame <= 180) {
                    for (int i = 0; i < Screen.screenWidth / 10 - 1; i++) {
                        if (MathUtil.nextIntBelow(4) == 0) {
                            MoveData particle = new MoveData(Stage.camera.x + 5 + i * 10 + MathUtil.nextIntBelow(3), y);
                            particle.velocityY = 5;
                            particle.velocityX = MathUtil.nonZeroRandom(2);
                            particle.lifetime = Screen.screenHeight / 5 + MathUtil.nonZeroRandom(10);
                            particle.variant = MathUtil.nextIntBelow(9);
                            particles.add(particle);
                        }
                    }
                }
                x += velocityX;
                y += velocityY;
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 154:
            case 155:
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    // particle.mode serves as an angle here, advancing 30 per frame, while the
                    // orbit radius comes from speed. Since speed drops by 2 each frame, the
                    // particles spiral inwards.
                    particle.x = MathUtil.cos(MathUtil.normalizeAngle(particle.mode)) * speed / 1000 + x;
                    particle.y = MathUtil.sin(MathUtil.normalizeAngle(particle.mode)) * speed / 1000 + y;
                    particle.mode += 30;
                }
                speed -= 2;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 156:
                // Here duration is counted in units of 100 ms. onAttack() is not followed by
                // return, so the position and refY updates still run on the final call.
                if ((PirateGame.lastTimeMillis - startTime) / 100L >= duration || target == null) {
                    onAttack();
                }
                if (target != null) {
                    x = target.x;
                    y = target.y - target.height;
                }
                // refY drifts by velocityY, and an upward speed loses 1 each frame until it
                // reaches 0.
                refY += velocityY;
                if (velocityY < 0) {
                    velocityY++;
                    return;
                }
                break;
            case 157:
                x += velocityX;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 158:
                // Effect 108 is spawned behind the effect, offset by drift * 5, on every third
                // frame before frame 30 and on every frame from 30. From frame 30 a second one
                // appears on the opposite side as well.
                if (frame % 3 == 0 || frame >= 30) {
                    GameScene2.spawnEffect((short) 108, (byte) MathUtil.randomRange(7, 9), x - drift * 5, y + 5,
                            (byte) 0, owner);
                }
                if (frame >= 30) {
                    GameScene2.spawnEffect((short) 108, (byte) MathUtil.randomRange(7, 9), x + drift * 5, y - 5,
                            (byte) 0, owner);
                }
                // From frame 30 to 36 the effect speeds up upward by 3 and sideways by -drift each
                // frame.
                if (frame >= 30 && frame <= 36) {
                    velocityY -= 3;
                    velocityX -= drift;
                }
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.x < Stage.camera.x) {
                        particle.x += Screen.screenWidth;
                    } else if (particle.x > Stage.camera.x + Screen.screenWidth) {
                        particle.x -= Screen.screenWidth;
                    }
                    if (particle.age >= particle.lifetime) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Sets selected to 0 on frame 50.
                if (frame == 50) {
                    selected = 0;
                }
                // On frames 40 to 48 (even only) five effects 120 are placed at fifths of the
                // screen width from the left edge, or from the right edge when facing is 2. With a
                // width of 240, frame 44 puts one at camera.x + 20 + 2 * 48 = camera.x + 116.
                if (frame >= 40 && frame <= 48 && frame % 2 == 0 && !PirateGame.lowGraphic) {
                    int spawnX = Stage.camera.x + 20 + (frame - 40) / 2 * (Screen.screenWidth / 5);
                    if (facing == 2) {
                        spawnX = Stage.camera.x + Screen.screenWidth - 20 - (frame - 40) / 2 * (Screen.screenWidth / 5);
                    }
                    GameScene2.spawnEffect((short) 120, 0, spawnX, Stage.camera.y + 50, facing, owner);
                }
                // On frames 50, 52 and 54 three more effects 120 are placed at thirds of the
                // screen width, 20 px lower on screen than the first row.
                if (frame >= 50 && frame <= 54 && frame % 2 == 0) {
                    int spawnX = Stage.camera.x + 40 + (frame - 50) / 2 * (Screen.screenWidth / 3);
                    if (facing == 2) {
                        spawnX = Stage.camera.x + Screen.screenWidth - 20 - (frame - 50) / 2 * (Screen.screenWidth / 3);
                    }
                    GameScene2.spawnEffect((short) 120, 0, spawnX, Stage.camera.y + 30, facing, owner);
                }
                // From frame 40 to 90 falling particles are seeded just above the camera, using
                // the same slot pattern as kind 153.
                if (frame >= 40 && frame <= 90) {
                    for (int i = 0; i < Screen.screenWidth / 10 - 1; i++) {
                        if (MathUtil.nextIntBelow(4) == 0) {
                            MoveData particle = new MoveData(Stage.camera.x + 5 + i * 10 + MathUtil.nextIntBelow(3),
                                    Stage.camera.y - 10);
                            particle.velocityY = 5;
                            particle.velocityX = MathUtil.nonZeroRandom(2);
                            particle.lifetime = Screen.screenHeight / 5 + MathUtil.nonZeroRandom(10);
                            particle.variant = MathUtil.nextIntBelow(9);
                            particles.add(particle);
                        }
                    }
                }
                x += velocityX;
                y += velocityY;
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 160:
                // Each particle moves before its speed is updated, so a new vertical direction
                // takes effect on the following frame: downward 1 on frames 6 to 12, upward 1
                // otherwise.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.x += particle.velocityX;
                    particle.y += particle.velocityY;
                    if (frame >= 6 && frame <= 12) {
                        particle.velocityY = 1;
                    } else {
                        particle.velocityY = -1;
                    }
                    // After frame 10 the inner particles switch randomly between variants 2 and 3
                    // each frame, and the first and last are marked done.
                    if (frame > 10) {
                        if (i != 0 && i != particles.size() - 1) {
                            particle.variant = 2 + MathUtil.nextIntBelow(2);
                        } else {
                            particle.done = true;
                        }
                    } else if (frame > 14 && i == 1) {
                        particle.done = true;
                    }
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 161:
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    if (particle.age >= particle.lifetime) {
                        particles.removeAt(i);
                        i--;
                    }
                }
                // Before frame 20 - offsetX the sideways direction flips whenever nextIntBelow(4)
                // gives 0. After that, horizontal speed shrinks by 1 toward 0 each frame, and an
                // upward speed does the same.
                if (frame < 20 - offsetX) {
                    if (MathUtil.nextIntBelow(4) == 0) {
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
                // On the burst frame 7 to 9 particles are spawned. Their positions and speeds are
                // scaled by 100, so positions are in hundredths of a pixel.
                if (frame == 20 + range - offsetX) {
                    int count = 7 + MathUtil.nextIntBelow(3);
                    for (int j = 0; j < count; j++) {
                        MoveData particle = new MoveData();
                        particle.x = x * 100 + MathUtil.nonZeroRandom(200);
                        particle.y = y * 100 + MathUtil.nonZeroRandom(200);
                        particle.velocityX = MathUtil.nonZeroRandom(200);
                        particle.velocityY = MathUtil.nonZeroRandom(200);
                        particle.variant = 2 + MathUtil.nextIntBelow(2);
                        particle.lifetime = 6 + MathUtil.nextIntBelow(3);
                        particles.add(particle);
                    }
                }
                x += velocityX;
                y += velocityY;
                if (frame >= lifetime && particles.size() == 0) {
                    onAttack();
                    return;
                }
                break;
            case 162:
                // Vertical motion stops on frame 20. On frames 100, 105 and 110 an effect 10
                // appears at the target's middle.
                if (frame == 20) {
                    velocityY = 0;
                }
                if (frame == 100 || frame == 105 || frame == 110) {
                    GameScene2.spawnEffect((short) 10, 0, target.x,
                            target.y - target.gap - target.height / 2, facing, target);
                }
                // From frame 31 to 119 the target's gap grows with time: frame 95 gives (95 - 20)
                // / 10 = 7.
                if (frame > 30 && frame < 120) {
                    target.gap = (frame - 20) / 10;
                }
                y += velocityY;
                x += velocityX;
                // On frame 114 the effect jumps to the target in hundredths of a pixel and is
                // launched 50 to the target's facing side and 15 upward.
                if (frame == 114) {
                    x = target.x * 100;
                    y = (target.y - target.gap - target.height / 2) * 100;
                    velocityX = 50;
                    if (target.facing == 0) {
                        velocityX = -50;
                    }
                    velocityY = -15;
                }
                if (frame >= lifetime) {
                    // When the target is the current session, the menu is reset, the session's
                    // entities are cleared and all input is dropped, and then every particle in
                    // the scene is cleared.
                    if (target == GameScene2.session) {
                        Player.started = true;
                        PirateGame.mainMenuBar.menuState = 1;
                        PirateGame.mainMenuBar.setFont(PirateGame.fontSet);
                        PirateGame.mainMenuBar.menuSelection = 0;
                        GameScene2.session.clearEntities();
                        PirateGame.clearAllInput();
                    }
                    GameScene2.clearParticles();
                    onAttack();
                    return;
                }
                break;
            case 163:
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 164:
                {
                    // spriteIndex cycles 0, 1, 2.
                    spriteIndex++;
                    if (spriteIndex > 2) {
                        spriteIndex = 0;
                    }
                    boolean flag = true;
                    // Age 0 means a particle is still in flight. At lifetime each one flips to age
                    // 1, then ages until (age - 1) / 2 reaches 5, at age 11, and is removed. The
                    // effect ends on the first call where no particle has an age of 0 or more.
                    for (int i = 0; i < particles.size(); i++) {
                        MoveData particle = (MoveData) particles.get(i);
                        if (particle.age == 0) {
                            flag = false;
                            if (frame >= lifetime) {
                                particle.age = 1;
                            } else {
                                particle.x += particle.velocityX;
                                particle.y += particle.velocityY;
                            }
                        } else if (particle.age > 0) {
                            particle.age++;
                            if ((particle.age - 1) / 2 >= 5) {
                                particle.age = -1;
                                particles.remove(particle);
                                i--;
                            }
                            flag = false;
                        }
                    }
                    if (flag) {
                        onAttack();
                        return;
                    }
                    break;
                }
            case 165:
                // spriteIndex advances on every second global frame and wraps after 3. The effect
                // lasts only while the owner's actionState is 5.
                if (PirateGame.frameCounter % 2 == 0) {
                    spriteIndex++;
                }
                if (spriteIndex > 3) {
                    spriteIndex = 0;
                }
                if (owner.actionState != 5) {
                    onAttack();
                    return;
                }
                break;
            case 166:
                frameIndex++;
                // Reaching the end of frameSequence resets frameIndex to 0 and ends the effect.
                if (frameIndex >= frameSequence.length) {
                    frameIndex = 0;
                    onAttack();
                }
                if (frameIndex < frameSequence.length) {
                    spriteIndex = frameSequence[frameIndex];
                    return;
                }
                break;
            case 168:
                // Particles step under one unit of gravity per frame, and the effect ends on
                // lifetime.
                for (int i = 0; i < particles.size(); i++) {
                    MoveData particle = (MoveData) particles.get(i);
                    particle.step();
                    particle.velocityY++;
                }
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            case 175:
                {
                    // Same as kind 40, except that on frame 4 the ground check spawns a single
                    // effect 63 and a single effect 110 straight below, without the two side
                    // effects.
                    if (target != null) {
                        x = target.x;
                        y = target.y - target.height - 20;
                        if (frame == 4) {
                            GameScene2.spawnEffect((short) 38, 0, target.x, target.y - target.height / 2,
                                    facing, owner);
                        }
                    }
                    int tile;
                    if (frame == 4 && !PirateGame.lowGraphic
                            && ((tile = PirateGame.tileMap.tileAt(x, y + 85)) == 0 || tile == 2)) {
                        GameScene2.spawnEffect((short) 63, 0, x, y + 75, facing, owner);
                        GameScene2.spawnEffect((short) 110, 0, x, y + 75, facing, owner);
                    }
                    if (frame > lifetime) {
                        onAttack();
                        return;
                    }
                    break;
                }
            case 177:
                // Kind 177 moves only vertically.
                y += velocityY;
                if (frame >= lifetime) {
                    onAttack();
                    return;
                }
                break;
            default:
                // Kinds not listed add no motion of their own and end at lifetime.
                if (frame >= lifetime) {
                    onAttack();
                }
                break;
        }
    }
}
