/*
 * Drives one timed effect per instance: advance() is called once per tick, bumps stepCount, then
 * branches on type to move the effect, run its child sprites or particles, and spawn follow-up
 * effects through GameScreen and Background. The shots list holds the children, and their class
 * depends on the branch. mode picks a variant within a branch. arenaTarget is the entity many
 * branches follow. Most branches end by calling onArrive once stepCount reaches maxSteps, often
 * also waiting for shots to empty. A few end on wall-clock time measured from startTime against
 * duration2. frameTable and animFrames must be filled before the branches that index them run.
 */
package game25;

public final class BossController extends SteeringBody {
    /**
     * Variant selector within a type. It is read by types 6, 39, 41, 73/74, 75/78, 102, 113, 127
     * and 132, and passed on to createEffect by type 39, so one type can behave several ways.
     */
    private byte mode = 0;
    /**
     * Child sprites owned by this effect. Most branches hold MovingSprite here, while types 7, 96
     * and 126 hold Particle, so the casts in each case depend on only that type ever filling the
     * list. Many branches finish only once the list is empty.
     */
    private ObjectList shots = new ObjectList();
    /**
     * Used only by type 161. It shortens the velocity-flipping stage, which ends at step 20 -
     * density, and it moves the burst earlier.
     */
    private int density = 0;
    /**
     * Used only by type 161, where the burst fires at step 20 + pinY - density. For example,
     * density 0 and pinY 5 gives a burst at step 25.
     */
    private int pinY;
    /**
     * Entity that many branches pin their position to. Most reads check it for null first, and a
     * state of 4 is treated as a reason to stop following (type 28) or to restore it (type 106).
     */
    private BaseEntity arenaTarget;
    /**
     * Type 88 reads it at index stepCount on every tick until maxSteps, so it needs more than
     * maxSteps entries. Type 119 uses its length as each sprite's lifetime.
     */
    private int[] frameTable;
    /**
     * Wall-clock start in milliseconds, compared against GameMain.lastTimeMillis by the
     * time-limited types 96, 130, 131, 150, 152 and 156.
     */
    private long startTime;
    /**
     * Time limit whose unit depends on type. Type 96 compares raw milliseconds, types
     * 130/131/150/152 divide the elapsed time by 1000 (seconds), and type 156 divides by 100
     * (tenths). For example, duration2 = 3 ends type 131 after 3000 ms but ends type 156 after 300
     * ms.
     */
    private int duration2;
    /**
     * Frame sequence played by type 166; each entry is copied into animFrame as animIndex
     * advances.
     */
    private int[] animFrames;
    /**
     * Cursor into animFrames for type 166. It is reset to 0 when it runs past the array's length.
     */
    private int animIndex;

    // Per-frame update; the behaviour depends on the effect type.
    public final void advance() {
        // Incremented before dispatch, so the first call sees stepCount 1. Checks such as
        // stepCount == 1 fire on the first tick, and stepCount >= maxSteps fires on the
        // maxSteps-th call; with maxSteps 10, onArrive runs on the tenth call.
        stepCount++;
        // Nothing follows the switch, so return and break end the call the same way. Branches that
        // call onArrive without returning keep running the rest of that branch on the finishing
        // tick.
        switch (type) {
            // Straight-line movers. Each tick adds velX to the horizontal position and velY to the
            // vertical one, and they end after exactly maxSteps ticks.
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
                posWideValue += velX;
                posY += velY;
                // The cap applies only when both turnRate and turnLimit are nonzero, and only to
                // rightward overshoot. For example, with turnRate 300, turnLimit 200, x 305 and y
                // 210, x is pinned to 300 and y drops by 5 per tick until it reaches 220.
                if (posWideValue > turnRate && turnRate != 0 && turnLimit != 0) {
                    posWideValue = turnRate;
                    if (posY < turnLimit + 20) {
                        posY += 5;
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Ballistic arc: after moving, velY grows by scale each tick, so a negative start
            // velocity rises, peaks and falls. Mode 3 also leaves a trail of short-lived sprites
            // behind.
            case 6:
                if (mode == 3) {
                    // Each trail sprite ages one per tick and is dropped once its age reaches
                    // leftSprite.frameCount, which is the length of its animation.
                    for (int i = 0; i < shots.size(); i++) {
                        MovingSprite p = (MovingSprite) shots.get(i);
                        MovingSprite mp = p;
                        p.age++;
                        if (mp.age >= leftSprite.frameCount) {
                            shots.removeAt(i);
                            i--;
                        }
                    }
                    // A trail sprite is added every third step while the effect is still running.
                    // None are added in low-graphics mode, and none after maxSteps, so the list
                    // can drain.
                    if (stepCount < maxSteps && stepCount % 3 == 0 && !GameMain.lowGraphic) {
                        MovingSprite p = new MovingSprite(posWideValue, posY);
                        shots.add(p);
                    }
                }
                posWideValue += velX;
                posY += velY;
                velY += scale;
                // In mode 3 the effect lingers past maxSteps until the last trail sprite has
                // expired; other modes stop at maxSteps.
                if (stepCount >= maxSteps && (mode != 3 || shots.size() == 0)) {
                    if (type == 128) {
                        GameScreen.spawnEffect((short) 92, 0, posWideValue / 100, posY / 100, dir, lastTarget);
                    }
                    onArrive();
                    return;
                }
                break;
            // Each particle is advanced, and once its ticks reach its startY it is removed and a
            // backdrop effect is left at its width/height coordinates. The i-- keeps the index on
            // the element that slid into the freed slot.
            case 7:
                for (int i = 0; i < shots.size(); i++) {
                    Particle p;
                    (p = (Particle) shots.get(i)).advance();
                    if (p.ticks >= p.startY) {
                        shots.remove(p);
                        Background.spawnBackdropEffect((short) 1, 0, p.width, p.height, dir, lastTarget);
                        i--;
                    }
                }
                // Fires one particle at each of steps 10, 13, 16 and 19. turnRate/turnLimit are
                // reused as the aim point, 140 units to one side depending on caster.direction and
                // at the same height. For example, direction 0 gives dx = -140 and dy = 0, and
                // atan2 of that offset picks the particle's ageLimit through frameFor.
                if (stepCount == 10 || stepCount == 13 || stepCount == 16 || stepCount == 19) {
                    turnRate = posWideValue + (caster.direction == 0 ? -140 : 140);
                    turnLimit = posY;
                    updateFacing();
                    int dx = turnRate - posWideValue;
                    int dy = turnLimit - posY;
                    int angle = MathUtil.atan2(dx, dy);
                    Particle p;
                    (p = fitScale(dx, dy, new Particle())).ageLimit = frameFor(angle);
                    shots.add(p);
                    Background.spawnBackdropEffect((short) 3, 0, posWideValue, posY, dir, lastTarget);
                }
                // Finishes only when maxSteps has passed and every launched particle has expired,
                // so a late particle can hold the effect open.
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // The branches that call a single method return right after it; their timing and
            // finish are decided inside that method.
            case 11:
                updateParticles();
                return;
            case 13:
                updateType13();
                return;
            // Vertical-only movers, ending after maxSteps ticks.
            case 14:
            case 18:
                posY += velY;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Three backdrop effects at steps 5, 10 and 15, offset sideways by 20, 30 and 20
            // toward dir (negative when dir is 0). For example, at step 10 with caster.posY 100
            // and height 40, y = 100 - 20 + 5 = 85; step 5 starts from lastTarget.posY instead and
            // sits 10 higher.
            case 15:
                if (stepCount == 5) {
                    int decal = 20;
                    if (dir == 0) {
                        decal = -20;
                    }
                    Background.spawnBackdropEffect((short) 16, 1, posWideValue + decal,
                            caster.posY - caster.height / 2 - 10 + 5, dir, lastTarget);
                }
                if (stepCount == 10) {
                    int decal = 30;
                    if (dir == 0) {
                        decal = -30;
                    }
                    Background.spawnBackdropEffect((short) 16, 2, posWideValue + decal,
                            caster.posY - caster.height / 2 + 5, dir, lastTarget);
                }
                if (stepCount == 15) {
                    int decal = 20;
                    if (dir == 0) {
                        decal = -20;
                    }
                    Background.spawnBackdropEffect((short) 16, 1, posWideValue + decal,
                            caster.posY - caster.height / 2 - 10 + 5, dir, lastTarget);
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Horizontal-only movers, ending after maxSteps ticks.
            case 16:
            case 72:
                posWideValue += velX;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Stands still and lingers six ticks past maxSteps before finishing.
            case 17:
                if (stepCount >= maxSteps + 6) {
                    onArrive();
                    return;
                }
                break;
            case 21:
            case 105:
                ageAllShots();
                return;
            case 22:
                updateType22();
                return;
            case 23:
                runSpreadCharge();
                return;
            case 24:
                followSource();
                return;
            case 25:
                updateIdleCycle();
                return;
            case 27:
                runTwinShot();
                return;
            // Falls by velY. onArrive here is not followed by a return, so on the finishing tick
            // the spawn and follow steps below still run. Effects are spawned at steps 3, 9 and
            // 15, randomly jittered sideways.
            case 28:
                posY += velY;
                if (stepCount >= maxSteps) {
                    onArrive();
                }
                if (stepCount % 6 == 3 && stepCount < 16) {
                    GameScreen.spawnEffect((short) 50, 0, posWideValue + MathUtil.randomNonZero(20), posY, dir,
                            lastTarget);
                }
                // While the target exists and is not in state 4, the position snaps to the
                // target's mid-height each tick, overriding the fall applied above.
                if (arenaTarget != null && arenaTarget.state != 4) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY - arenaTarget.height / 2;
                    return;
                }
                break;
            case 29:
                updateType29();
                return;
            case 30:
            case 144:
            case 145:
                updateIdleCycleAlt();
                return;
            // Rising puff. At step 6 a frame-1 sprite with lifetime 10 is created, and its
            // vertical velocity is kept equal to velY. At step 8 velY jumps to -25, so the whole
            // column shoots upward.
            case 31:
                posY += velY;
                if (stepCount == 6) {
                    MovingSprite p;
                    (p = new MovingSprite(posWideValue, posY)).velocityY = 0;
                    p.frame = 1;
                    p.damage = 0;
                    p.hitPoints = 10;
                    shots.add(p);
                }
                if (stepCount == 8) {
                    velY = -25;
                }
                // Sprites are stepped, frame-1 sprites copy the current velY, and any sprite whose
                // age has reached its hitPoints is removed. The i-- keeps the index on the element
                // that slid into the freed slot.
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.frame == 1) {
                        p.velocityY = velY;
                    }
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                // At steps 2, 5 and 8 (below 10 with remainder 2), four frame-0 sparks are added
                // near the centre, drifting up by 2 to 5 per tick with lifetimes between 12 and
                // 20. That makes twelve sparks in total.
                if (stepCount < 10 && stepCount % 3 == 2) {
                    for (int i = 0; i < 4; i++) {
                        MovingSprite p;
                        (p = new MovingSprite(posWideValue + MathUtil.randomNonZero(20),
                                posY - MathUtil.randomInt(30) + 10)).velocityY = -2 - MathUtil.randomInt(4);
                        p.frame = 0;
                        p.damage = MathUtil.randomInt(bodySprite.frameSize);
                        p.hitPoints = MathUtil.randomRange(12, 20);
                        shots.add(p);
                    }
                }
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Mirror of type 31: sparks start about 72 above the centre and fall. After step 5 the
            // effect also pins itself to arenaTarget's feet.
            case 32:
                if (arenaTarget != null && stepCount > 5) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY;
                }
                // Spark batches come at steps 1 and 2 (below 3), then at every step with remainder
                // 2 (5, 8, 11, ...) while stepCount is below maxSteps, so the list drains only
                // after spawning stops.
                if (stepCount < maxSteps && (stepCount % 3 == 2 || stepCount < 3)) {
                    for (int i = 0; i < 4; i++) {
                        MovingSprite p;
                        (p = new MovingSprite(posWideValue + MathUtil.randomNonZero(20),
                                posY + MathUtil.randomInt(30) - 72)).velocityY = 2 + MathUtil.randomInt(4);
                        p.frame = 0;
                        p.damage = MathUtil.randomInt(bodySprite.frameSize);
                        p.hitPoints = MathUtil.randomRange(12, 20);
                        shots.add(p);
                    }
                }
                // At step 5 velY is zeroed, so from then on the frame-1 sprites copy a zero
                // velocity.
                if (stepCount == 5) {
                    velY = 0;
                }
                posY += velY;
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.frame == 1) {
                        p.velocityY = velY;
                    }
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Every fifth step a backdrop effect is placed 28 units in front of lastTarget, at
            // about two-thirds of its height. Division binds tighter than the shift, so with
            // height 60 the term is (60 / 3) << 1 = 40 and y = posY - verticalOffset - 30.
            case 33:
                if (stepCount % 5 == 0) {
                    int decal = 28;
                    if (dir == 0) {
                        decal = -28;
                    }
                    Background.spawnBackdropEffect((short) 25, 2, lastTarget.posX + decal,
                            lastTarget.posY - lastTarget.verticalOffset - (lastTarget.height / 3 << 1) + 10, dir,
                            lastTarget);
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Shots are neither added nor stepped here, so this branch finishes on the first tick
            // at or past maxSteps on which the list is empty.
            case 35:
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Moves through step maxSteps inclusive and finishes one tick later, at maxSteps + 1,
            // unlike the group-0 movers that stop at maxSteps.
            case 36:
                if (stepCount <= maxSteps) {
                    posWideValue += velX;
                    posY += velY;
                }
                if (stepCount > maxSteps) {
                    onArrive();
                    return;
                }
                break;
            case 37:
                runAimedVolley();
                return;
            case 38:
            case 138:
                spawnRandomShots();
                return;
            // Hovers 20 units above arenaTarget's head. Once stepCount exceeds maxSteps it
            // finishes and chains a follow-up: type 40 with the same mode, or type 175 when mode
            // is 3.
            case 39:
                if (arenaTarget != null) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY - arenaTarget.height - 20;
                }
                if (stepCount > maxSteps) {
                    onArrive();
                    // With a target, the follow-up is made with createEffect, which also receives
                    // the target's index and kind, and an extra effect is spawned at its
                    // mid-height. Without a target, the follow-up is spawned at the effect's own
                    // last position.
                    if (arenaTarget != null) {
                        if (mode != 3) {
                            GameScreen.createEffect((short) 40, mode, arenaTarget.posX,
                                    arenaTarget.posY - arenaTarget.height - 20, arenaTarget.index, arenaTarget.kind,
                                    mode, lastTarget);
                        } else {
                            GameScreen.createEffect((short) 175, 0, arenaTarget.posX,
                                    arenaTarget.posY - arenaTarget.height - 20, arenaTarget.index, arenaTarget.kind,
                                    mode, lastTarget);
                        }
                        GameScreen.spawnEffect((short) 108, 8, arenaTarget.posX,
                                arenaTarget.posY - arenaTarget.height / 2, (byte) 0, lastTarget);
                        return;
                    }
                    if (mode != 3) {
                        GameScreen.spawnEffect((short) 40, mode, posWideValue, posY, dir, lastTarget);
                        return;
                    }
                    GameScreen.spawnEffect((short) 175, 0, posWideValue, posY, dir, lastTarget);
                    return;
                }
                break;
            // Pinned above the target. At step 4 an effect is spawned on the target's body, and
            // the ground 85 units below is probed.
            case 40:
                {
                    if (arenaTarget != null) {
                        posWideValue = arenaTarget.posX;
                        posY = arenaTarget.posY - arenaTarget.height - 20;
                        if (stepCount == 4) {
                            GameScreen.spawnEffect((short) 38, 0, arenaTarget.posX,
                                    arenaTarget.posY - arenaTarget.height / 2, dir, lastTarget);
                        }
                    }
                    int tile;
                    // Short-circuit order means queryAt runs only at step 4 and only outside
                    // low-graphics mode. When it returns 0 or 2, three effects are spawned 75
                    // units below, at -10, 0 and +10 sideways.
                    if (stepCount == 4 && !GameMain.lowGraphic
                            && ((tile = GameMain.friendList.queryAt(posWideValue, posY + 85)) == 0 || tile == 2)) {
                        GameScreen.spawnEffect((short) 63, 0, posWideValue - 10, posY + 75, dir, lastTarget);
                        GameScreen.spawnEffect((short) 110, 0, posWideValue, posY + 75, dir, lastTarget);
                        GameScreen.spawnEffect((short) 63, 0, posWideValue + 10, posY + 75, dir, lastTarget);
                    }
                    if (stepCount > maxSteps) {
                        onArrive();
                        return;
                    }
                    break;
                }
            // In mode 1 only, on the very first tick, the effect snaps above the target and
            // creates a type-39 effect there; other modes just wait past maxSteps.
            case 41:
                if (mode == 1 && stepCount == 1 && arenaTarget != null) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY - arenaTarget.height - 20;
                    GameScreen.createEffect((short) 39, 0, arenaTarget.posX, arenaTarget.posY - arenaTarget.height - 20,
                            arenaTarget.index, arenaTarget.kind, (byte) 0, lastTarget);
                }
                if (stepCount > maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Like type 33 but anchored on caster: every fourth step a backdrop effect is placed
            // 25 units in front of caster at about two-thirds of its height.
            case 44:
                if (stepCount % 4 == 0) {
                    int decal = 25;
                    if (dir == 0) {
                        decal = -25;
                    }
                    Background.spawnBackdropEffect((short) 35, 0, caster.posX + decal,
                            caster.posY - caster.verticalOffset - (caster.height / 3 << 1) + 10, dir, lastTarget);
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Ends as soon as no sprite is left, whatever stepCount is, so an empty list on the
            // first tick ends the effect at once.
            case 47:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                if (shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Sprites fall under gravity: velocityY grows by one each tick after stepping. Nothing
            // is removed here, and the effect ends purely on maxSteps.
            case 48:
            case 50:
            case 120:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    p.velocityY++;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Moves each tick. On the final tick it reads arenaTarget without a null check, spawns
            // an effect on the target's body and calls applyTurn(2, arenaTarget), so a target must
            // be set by then.
            case 49:
                posWideValue += velX;
                posY += velY;
                if (stepCount >= maxSteps) {
                    GameScreen.spawnEffect((short) 50, 0, arenaTarget.posX, arenaTarget.posY - arenaTarget.height / 2,
                            dir, lastTarget);
                    applyTurn(2, arenaTarget);
                    onArrive();
                    return;
                }
                break;
            case 51:
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            case 54:
                spawnRingBurst();
                return;
            // Pinned to the target's feet (posX, posY) every tick until maxSteps.
            case 55:
                if (arenaTarget != null) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // At step 3, unless the target is missing or in state 4, the target is moved to this
            // effect's position, and its targetX/targetY are set to the same point. At the end
            // teleporting is cleared on arenaTarget, which is read without a null check.
            case 56:
                if (stepCount == 3 && arenaTarget != null && arenaTarget.state != 4) {
                    arenaTarget.posX = posWideValue;
                    arenaTarget.posY = posY;
                    arenaTarget.targetX = posWideValue;
                    arenaTarget.targetY = posY;
                }
                if (stepCount >= maxSteps) {
                    arenaTarget.teleporting = false;
                    onArrive();
                    return;
                }
                break;
            case 59:
                updateFadingShots();
                return;
            // Sprites are stepped but never removed here; the effect ends on maxSteps.
            case 60:
            case 107:
                for (int i = 0; i < shots.size(); i++) {
                    ((MovingSprite) shots.get(i)).step();
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // A sprite is dropped on every odd step up to maxSteps - 20 while the effect moves
            // sideways. The first gets damage 0, the one at exactly maxSteps - 20 gets 2, and the
            // others get 1. For example, maxSteps 31 spawns at steps 1, 3, ..., 11, with step 11
            // taking 2; an even maxSteps - 20 never spawns a 2.
            case 62:
                if (stepCount <= maxSteps - 20 && stepCount % 2 == 1) {
                    MovingSprite p = new MovingSprite(posWideValue, posY);
                    if (stepCount == 1) {
                        p.damage = 0;
                    } else if (stepCount == maxSteps - 20) {
                        p.damage = 2;
                    } else {
                        p.damage = 1;
                    }
                    shots.add(p);
                }
                posWideValue += velX;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Timed by lifeTime milliseconds since spawnTime rather than by maxSteps. onArrive is
            // not followed by a return, so the bounce still runs on the finishing tick.
            case 69:
            case 83:
                if (GameMain.lastTimeMillis - spawnTime >= lifeTime) {
                    onArrive();
                }
                // Bounce each sprite between y = 0 and y = -30.
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    // The direction flips before the move, so a sprite can overshoot a bound by up
                    // to one step. For example, y -1 with velocityY 3 moves to 2, then flips and
                    // returns to -1.
                    if ((p = (MovingSprite) shots.get(i)).velocityY > 0 && p.y >= 0
                            || p.velocityY < 0 && p.y <= -30) {
                        p.velocityY = -p.velocityY;
                    }
                    p.y += p.velocityY;
                }
                return;
            // Same bounce as types 69/83. At step 30 arenaTarget, read without a null check, is
            // moved to the point stored in turnRate/turnLimit.
            case 70:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    if ((p = (MovingSprite) shots.get(i)).velocityY > 0 && p.y >= 0
                            || p.velocityY < 0 && p.y <= -30) {
                        p.velocityY = -p.velocityY;
                    }
                    p.y += p.velocityY;
                }
                if (stepCount == 30) {
                    arenaTarget.posX = turnRate;
                    arenaTarget.posY = turnLimit;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // turnRate/turnLimit serve as a second coordinate pair here, and mode picks which axis
            // of each pair moves by scale and in which direction. Modes 0 and 2 move them apart or
            // together diagonally. A mode outside 0 to 4 moves nothing.
            case 73:
            case 74:
                if (mode == 3) {
                    posWideValue += scale;
                    turnLimit += scale;
                } else if (mode == 0) {
                    turnRate -= scale;
                    posY += scale;
                } else if (mode == 1) {
                    posWideValue -= scale;
                    turnLimit -= scale;
                } else if (mode == 2) {
                    turnRate += scale;
                    posY -= scale;
                } else if (mode == 4) {
                    turnRate += scale;
                    posY += scale;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // The effect holds still for the first 10 steps, then moves. Unless mode is 1, sparks
            // are emitted every tick until maxSteps + 10: one per tick in mode 0, otherwise
            // between 1 and 4.
            case 75:
            case 78:
                if (stepCount > 10) {
                    posWideValue += velX;
                    posY += velY;
                }
                if (mode != 1 && stepCount < maxSteps + 10) {
                    int count = MathUtil.randomRange(1, 4);
                    if (mode == 0) {
                        count = 1;
                    }
                    // Each spark gets a random sideways speed, an initial vertical speed from -1
                    // to 1, and a lifetime from 8 to 11. The loop below adds one to velocityY per
                    // tick, so every spark arcs downward.
                    for (int j = 0; j < count; j++) {
                        MovingSprite p;
                        (p = new MovingSprite(posWideValue + MathUtil.randomNonZero(4),
                                posY + MathUtil.randomNonZero(4))).damage = MathUtil.randomInt(3);
                        p.velocityY = -1 + MathUtil.randomInt(3);
                        p.velocityX = MathUtil.randomNonZero(2);
                        p.hitPoints = 8 + MathUtil.randomInt(4);
                        shots.add(p);
                    }
                }
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    p.velocityY++;
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                // The ending waits both for the extended emission window to close and for the last
                // spark to expire.
                if (stepCount >= maxSteps + 10 && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Same as type 47: stepped sprites expire at hitPoints, and the effect ends whenever
            // the list is empty.
            case 76:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                if (shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Vertical-only mover, ending after maxSteps ticks.
            case 79:
                posY += velY;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Once a sprite's age passes its hitPoints it goes through two more stages before
            // removal. For example, with hitPoints 10, age 12 sets damage 2, age 14 sets damage 3,
            // and age 16 removes it; only exact ages trigger these changes.
            case 84:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age > p.hitPoints) {
                        if (p.age - p.hitPoints == 2) {
                            p.damage = 2;
                        }
                        if (p.age - p.hitPoints == 4) {
                            p.damage = 3;
                        }
                        if (p.age - p.hitPoints == 6) {
                            shots.remove(p);
                            i--;
                        }
                    }
                }
                if (shots.size() == 0 && stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            case 85:
                runAimedShot();
                return;
            // Same ballistic arc as type 6, without a trail. The position is divided by 100 when
            // spawning, so type 128 keeps its coordinates in hundredths.
            case 87:
            case 128:
                posWideValue += velX;
                posY += velY;
                velY += scale;
                if (stepCount >= maxSteps) {
                    new StringBuffer("vo day 1 typesub = ").append(mode);
                    if (type == 128) {
                        new StringBuffer("vo day 2 typesub = ").append(mode);
                        // The follow-up depends on mode: above 20 it spawns type 4, otherwise type
                        // 92. For example, mode 20 gives 92 and mode 21 gives 4.
                        if (mode > 20) {
                            GameScreen.spawnEffect((short) 4, 0, posWideValue / 100, posY / 100, dir, lastTarget);
                        } else {
                            GameScreen.spawnEffect((short) 92, 0, posWideValue / 100, posY / 100, dir, lastTarget);
                        }
                    }
                    onArrive();
                    return;
                }
                break;
            // The effect starts at rest and begins falling at 3 per tick on the first step whose
            // frameTable entry is 4. Because velY is then nonzero, the check never fires again.
            case 88:
                posY += velY;
                if (velY == 0 && frameTable[stepCount] == 4) {
                    velY = 3;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // stepCount is at least 1 after the increment, so this finishes as soon as the last
            // falling sprite expires, regardless of maxSteps.
            case 93:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    p.velocityY++;
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                if (stepCount > 0 && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Each sprite that climbs more than 60 above its baseY jumps back to baseY, looping
            // forever. This branch never calls onArrive.
            case 95:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.y < p.baseY - 60) {
                        p.y = p.baseY;
                    }
                }
                return;
            // Each particle travels by its velocity for startY ticks. After that it locks onto the
            // target's mid-height with zero velocity, or, if the target is missing, in state 4 or
            // inactive, the whole list is cleared and the effect finishes.
            case 96:
                for (int i = 0; i < shots.size(); i++) {
                    Particle p = (Particle) shots.get(i);
                    Particle ep = p;
                    p.ticks++;
                    if (ep.ticks < ep.startY) {
                        ep.positionX += ep.velocityX;
                        ep.positionY += ep.velocityY;
                    } else {
                        if (arenaTarget != null) {
                            ep.velocityX = 0;
                            ep.velocityY = 0;
                            ep.positionX = arenaTarget.posX;
                            ep.positionY = arenaTarget.posY - arenaTarget.height / 2;
                        }
                        if (arenaTarget == null || arenaTarget.state == 4 || arenaTarget.isInactive()) {
                            shots.clear();
                            onArrive();
                        }
                    }
                }
                // Once duration2 milliseconds have passed, every remaining particle leaves three
                // effects in a shallow arc before the effect ends. The offsets are x -20, 0, +20
                // and y -20, 0, -20, because j % 2 * 20 is 0, 20, 0.
                if (GameMain.lastTimeMillis - startTime >= duration2) {
                    for (int i = 0; i < shots.size(); i++) {
                        Particle p = (Particle) shots.get(i);
                        for (int j = 0; j < 3; j++) {
                            GameScreen.spawnEffect((short) 4, 0, p.positionX - 20 + j * 20,
                                    p.positionY - 20 + j % 2 * 20, dir, lastTarget);
                        }
                    }
                    shots.clear();
                    onArrive();
                    return;
                }
                break;
            // Moves each tick and spawns an effect on the target exactly at maxSteps, then lingers
            // five more ticks before finishing.
            case 97:
                posWideValue += velX;
                posY += velY;
                if (stepCount == maxSteps && arenaTarget != null) {
                    GameScreen.spawnEffect((short) 35, 0, arenaTarget.posX, arenaTarget.posY - arenaTarget.height / 2,
                            dir, lastTarget);
                }
                if (stepCount >= maxSteps + 5) {
                    onArrive();
                    return;
                }
                break;
            // Every third step up to maxSteps - 5, a sprite appears at a random spot around the
            // centre. Each lives exactly 5 ticks, so the list is empty by about maxSteps and the
            // effect can end.
            case 98:
            case 99:
                if (stepCount % 3 == 0 && stepCount <= maxSteps - 5) {
                    MovingSprite p = new MovingSprite(posWideValue + MathUtil.randomNonZero(30),
                            posY + MathUtil.randomNonZero(10));
                    shots.add(p);
                }
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                }
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    MovingSprite mp = p;
                    p.age++;
                    if (mp.age >= 5) {
                        shots.remove(mp);
                        i--;
                    }
                }
                return;
            // Two bursts, at steps 3 and 6, each of 4 to 7 sprites thrown upward at 5 to 7 per
            // tick. Removal uses age greater than hitPoints, so each sprite lasts one tick longer
            // than in the >= branches.
            case 101:
            case 104:
                if (stepCount == 3 || stepCount == 6) {
                    int count = MathUtil.randomRange(4, 7);
                    for (int j = 0; j < count; j++) {
                        MovingSprite p;
                        (p = new MovingSprite(posWideValue + MathUtil.randomNonZero(20),
                                posY + MathUtil.randomNonZero(10))).hitPoints = MathUtil.randomRange(8, 11);
                        p.velocityY = -MathUtil.randomRange(5, 7);
                        shots.add(p);
                    }
                }
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age > p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                if (shots.size() == 0 && stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Follows the target with a 6-unit sideways offset, to the right in mode 0 and to the
            // left otherwise, and 14 units below its mid-height.
            case 102:
                if (arenaTarget != null) {
                    if (mode == 0) {
                        posWideValue = arenaTarget.posX + 6;
                    } else {
                        posWideValue = arenaTarget.posX - 6;
                    }
                    posY = arenaTarget.posY - arenaTarget.height / 2 + 14;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // displayMode is set to -1 at step 15; the effect keeps running until maxSteps.
            case 103:
                if (stepCount == 15) {
                    displayMode = -1;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // For as long as the target stays in state 4, it is switched to state 2 with
            // bubbleTicks 10 on every tick.
            case 106:
                if (arenaTarget != null && arenaTarget.state == 4) {
                    arenaTarget.state = 2;
                    arenaTarget.bubbleTicks = 10;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // velocityY grows only on even ages, so the sprites fall at half the gravity of the
            // every-tick branches.
            case 108:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    if ((p = (MovingSprite) shots.get(i)).age % 2 == 0) {
                        p.velocityY++;
                    }
                    p.step();
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            case 110:
            case 115:
                runBeamShot();
                return;
            // The effect pins itself to the target. Its sprites use coordinates near zero rather
            // than world positions: x within 20, y from -5 to +4. They rise 12 to 20 per tick and
            // are dropped past -210.
            case 111:
                if (arenaTarget != null) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY;
                }
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.y < -210) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                // On every odd step three new sprites are added, each with a random damage below
                // bodySprite.frameSize.
                if (stepCount % 2 == 1) {
                    for (int i = 0; i < 3; i++) {
                        MovingSprite p;
                        (p = new MovingSprite(MathUtil.randomNonZero(20), -5 + MathUtil.randomInt(10))).velocityY = -MathUtil
                                .randomRange(12, 20);
                        p.damage = MathUtil.randomInt(bodySprite.frameSize);
                        shots.add(p);
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // attempts stays 0 until six steps before the end, then ramps to 3. For example, with
            // maxSteps 20, steps 14 to 20 give 0, 1, 1, 2, 2, 3, 3, because (maxSteps - stepCount)
            // / 2 truncates.
            case 112:
                if (stepCount >= maxSteps - 6) {
                    attempts = 3 - (maxSteps - stepCount) / 2;
                } else {
                    attempts = 0;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Expanding ring spawned over the first seven ticks. Coordinates are kept in
            // thousandths, and the vertical radius uses scale - 4, so the ring is flattened. The
            // pattern also turns by 5 per step.
            case 113:
                if (stepCount == 1) {
                    GameScreen.spawnEffect((short) 63, 3, posWideValue, posY, dir, lastTarget);
                }
                // mode sets the ring: mode 1 has 5 sprites with sprite 0 marked, mode 2 has 8 with
                // every even one marked, and any other mode has 4. spread = 360 / count (90, 72 or
                // 45), and a random start below spread rotates the ring on each spawn.
                if (stepCount < 8) {
                    int count = 4;
                    int special = -1;
                    if (mode == 1) {
                        count = 5;
                        special = 0;
                    } else if (mode == 2) {
                        count = 8;
                    }
                    int spread;
                    int startAngle = MathUtil.randomInt(spread = 360 / count);
                    for (int k = 0; k < count; k++) {
                        MovingSprite p;
                        (p = new MovingSprite()).x = posWideValue * 1000
                                + MathUtil.cos(MathUtil.normalizeAngle(startAngle + spread * k) + stepCount * 5)
                                        * stepCount * scale;
                        p.y = posY * 1000
                                + MathUtil.sin(MathUtil.normalizeAngle(startAngle + spread * k) + stepCount * 5)
                                        * stepCount * (scale - 4);
                        p.frame = 0;
                        p.colorIndex = 1;
                        if (mode == 2) {
                            if (k % 2 == 0) {
                                p.damage = 1;
                            }
                        } else if (special == k) {
                            p.damage = 1;
                        }
                        shots.add(p);
                    }
                }
                // On each sprite's first tick the ground at its position is probed. A result other
                // than 0 or 2 marks it visible, and the check below then removes it at once;
                // otherwise effect 66 is spawned there. A further effect is added with one chance
                // in six.
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    MovingSprite mp = p;
                    p.age++;
                    if (mp.age == 1) {
                        if (mp.frame == 0) {
                            int tile;
                            if ((tile = GameMain.friendList.queryAt(mp.x / 1000, mp.y / 1000)) != 0 && tile != 2) {
                                mp.visible = true;
                            } else {
                                GameScreen.spawnEffect((short) 66, mp.damage == 1 ? 0 : 1, mp.x / 1000, mp.y / 1000,
                                        dir, lastTarget);
                            }
                        }
                        if (MathUtil.randomInt(6) == 0) {
                            GameScreen.spawnEffect((short) 110, mp.damage == 1 ? 0 : 1, mp.x / 1000, mp.y / 1000,
                                    dir, lastTarget);
                        }
                    }
                    // Removal also comes once age / 3 reaches bodySprite.frameCount, so each
                    // animation frame is held for three ticks. For example, frameCount 4 removes
                    // the sprite at age 12.
                    if (mp.age / 3 >= bodySprite.frameCount || mp.visible) {
                        shots.remove(mp);
                        i--;
                    }
                }
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Horizontal-only mover, ending after maxSteps ticks.
            case 114:
                posWideValue += velX;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Two emitters share the list. On steps 1, 6, 11, ... there is a 50% chance of a
            // long-lived sprite (12 to 18 ticks). On steps 1, 5, 9, ... a short-lived one (4 to 7
            // ticks) is always added. Both get random sideways and upward speeds.
            case 116:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age >= p.hitPoints) {
                        shots.remove(p);
                        i--;
                    }
                }
                if (stepCount % 5 == 1 && stepCount < maxSteps && MathUtil.randomInt(2) == 0) {
                    MovingSprite p;
                    (p = new MovingSprite()).x = posWideValue + MathUtil.randomNonZero(10);
                    p.y = posY + MathUtil.randomInt(20);
                    p.velocityX = MathUtil.randomNonZero(3);
                    p.velocityY = -MathUtil.randomRange(3, 7);
                    p.hitPoints = MathUtil.randomRange(12, 18);
                    shots.add(p);
                }
                if (stepCount % 4 == 1 && stepCount < maxSteps) {
                    MovingSprite p;
                    (p = new MovingSprite()).x = posWideValue + MathUtil.randomNonZero(15);
                    p.y = posY + MathUtil.randomInt(20);
                    p.velocityX = MathUtil.randomNonZero(3);
                    p.velocityY = -MathUtil.randomRange(3, 7);
                    p.hitPoints = MathUtil.randomRange(4, 7);
                    shots.add(p);
                }
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            case 117:
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Every third step a sprite is fired horizontally at 6 per tick, leftward when dir is
            // 0, with a lifetime equal to frameTable.length.
            case 119:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age >= p.hitPoints) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                if (stepCount % 3 == 0 && stepCount < maxSteps) {
                    MovingSprite p;
                    (p = new MovingSprite()).x = posWideValue;
                    p.y = posY;
                    if (dir == 0) {
                        p.velocityX = -6;
                    } else {
                        p.velocityX = 6;
                    }
                    p.hitPoints = frameTable.length;
                    shots.add(p);
                }
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Four-stage script in phase. The stages are tested in the order 2, 1, 0, so a stage
            // entered this tick only starts acting on the next tick. Coordinates are divided by
            // 100, because this type keeps its position in hundredths. maxSteps cuts off any
            // stage.
            case 126:
                for (int i = 0; i < shots.size(); i++) {
                    Particle p;
                    (p = (Particle) shots.get(i)).advance();
                    if (p.ticks >= p.startY) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                // Once the launched particle has expired, the effect moves to phase 3: it adds one
                // rising particle and two effects 4 units either side of the centre.
                if (phase == 2 && shots.size() == 0) {
                    phase = 3;
                    Particle p;
                    (p = new Particle()).ageLimit = 1;
                    p.startY = 8;
                    p.positionX = posWideValue / 100;
                    p.positionY = posY / 100;
                    p.velocityY = -4;
                    shots.add(p);
                    GameScreen.spawnEffect((short) 108, 7, posWideValue / 100 - 4, posY / 100, dir, lastTarget);
                    GameScreen.spawnEffect((short) 108, 7, posWideValue / 100 + 4, posY / 100, dir, lastTarget);
                }
                // attempts counts ticks spent at the apex. On the eighth it records lastTarget's
                // position 15 units up in moveValue/moveMode2, launches a particle through
                // fitScaleWith using the offset from target to effect, and highlights the target.
                if (phase == 1) {
                    attempts++;
                    if (attempts == 8) {
                        phase = 2;
                        moveValue = lastTarget.posX;
                        moveMode2 = lastTarget.posY - 15;
                        Particle p = new Particle();
                        int dx = posWideValue / 100 - moveValue;
                        int dy = posY / 100 - moveMode2;
                        p.ageLimit = 0;
                        fitScaleWith(dx, dy, p, moveValue, moveMode2, posWideValue / 100, posY / 100);
                        shots.add(p);
                        lastTarget.highlighted = true;
                    }
                }
                // Rises under the arc until velY turns non-negative, that is, the apex. There it
                // stops, sets scale to 6, spawns a 500-long timed effect and resets attempts for
                // phase 1.
                if (phase == 0) {
                    posWideValue += velX;
                    posY += velY;
                    velY += scale;
                    if (velY >= 0) {
                        velX = 0;
                        velY = 0;
                        scale = 6;
                        phase = 1;
                        GameScreen.spawnTimedEffect((short) 85, 0, posWideValue / 100, posY / 100, 500, dir,
                                lastTarget);
                        attempts = 0;
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // For the first three steps lastTarget is held facing dir with bubbleTicks 33. The
            // effect moves in a straight line, and at the end mode picks the outcome.
            case 127:
                if (stepCount < 4) {
                    lastTarget.bubbleTicks = 33;
                    lastTarget.facing = dir;
                }
                posWideValue += velX;
                posY += velY;
                if (stepCount >= maxSteps) {
                    // Mode 20 or more spawns type 128. Otherwise a last digit above 3 other than 7
                    // sets a label on arenaTarget: the sigh label for mode 10 or more, the cheer
                    // label below that. Anything else spawns 128 for mode 10 or more and 126
                    // below. For example, 14 gives sigh, 5 cheer, 17 type 128 and 2 type 126.
                    if (mode >= 20) {
                        new StringBuffer("vo day 02 typesub = ").append(mode);
                        GameScreen.spawnEffect((short) 128, mode, posWideValue, posY, (byte) 0, arenaTarget);
                    } else if (mode % 10 > 3 && mode % 10 != 7) {
                        if (arenaTarget != null) {
                            if (mode >= 10) {
                                arenaTarget.speech = GameText.sighWordsLabel;
                            } else {
                                arenaTarget.speech = GameText.cheerWordsLabel;
                            }
                        }
                    } else {
                        new StringBuffer("vo day 00 typesub = ").append(mode);
                        if (mode >= 10) {
                            new StringBuffer("vo day 01 typesub = ").append(mode);
                            GameScreen.spawnEffect((short) 128, mode, posWideValue, posY, (byte) 0, arenaTarget);
                        } else {
                            new StringBuffer("vo day 02 typesub = ").append(mode);
                            GameScreen.spawnEffect((short) 126, mode, posWideValue, posY, (byte) 0, arenaTarget);
                        }
                    }
                    onArrive();
                    return;
                }
                break;
            // Sprites use offsets near zero and rise 4 per tick until they pass -60; every tenth
            // step five more are added with frames 1 to 3.
            case 130:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    MovingSprite mp = p;
                    p.x += mp.velocityX;
                    mp.y += mp.velocityY;
                    if (mp.y <= -60) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                if (stepCount % 10 == 0) {
                    for (int i = 0; i < 5; i++) {
                        MovingSprite p;
                        (p = new MovingSprite()).x = MathUtil.randomNonZero(15);
                        p.y = 10 - MathUtil.randomInt(40);
                        p.frame = 1 + MathUtil.randomInt(3);
                        p.velocityY = -4;
                        p.damage = MathUtil.randomInt(12);
                        shots.add(p);
                    }
                }
                // The break keeps the effect alive while fewer than duration2 whole seconds have
                // passed and the target exists; otherwise it falls through to onArrive.
                if ((GameMain.lastTimeMillis - startTime) / 1000L < duration2 && arenaTarget != null) {
                    break;
                }
                onArrive();
                return;
            // Purely time-limited: the effect lives duration2 seconds from startTime, or ends at
            // once when there is no target.
            case 131:
            case 152:
                if ((GameMain.lastTimeMillis - startTime) / 1000L < duration2 && arenaTarget != null) {
                    break;
                }
                onArrive();
                return;
            // In mode 1, while velX is at most 20, velX drops by 2 per tick, so a leftward drift
            // keeps speeding up with no floor. When dir is 2 the +2 cancels the change, and velX
            // stays constant.
            case 132:
                posWideValue += velX;
                if (mode == 1 && velX <= 20) {
                    velX -= 2;
                    if (dir == 2) {
                        velX += 2;
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // velX halves each tick and integer division truncates, so the slide stops. For
            // example, 40 moves 40, 20, 10, 5, 2 and 1, 78 units in all, then stays at 0.
            case 135:
                posWideValue += velX;
                velX /= 2;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Every sprite slides by the effect's own velX rather than its own velocity, and
            // expires at its hitPoints.
            case 137:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    MovingSprite mp = p;
                    p.x += velX;
                    mp.age++;
                    if (mp.age >= mp.hitPoints) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Each tick, each sprite has one chance in three of jumping to a random spot within 3
            // units of the centre, giving a jitter around the effect.
            case 140:
            case 167:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    if (MathUtil.randomInt(3) == 0) {
                        p.x = posWideValue + MathUtil.randomNonZero(3);
                        p.y = posY + MathUtil.randomNonZero(3);
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // An upward velocity decays by one per tick after each move. For example, -4 moves up
            // 4, 3, 2 and 1 (10 in total) and then stays put.
            case 143:
                posY += velY;
                if (velY < 0) {
                    velY++;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Sprites are stepped and never removed here; the effect ends on maxSteps.
            case 146:
                for (int i = 0; i < shots.size(); i++) {
                    ((MovingSprite) shots.get(i)).step();
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            case 147:
                updateShots();
                return;
            // Sits on the target's head and lives duration2 whole seconds from startTime, or ends
            // as soon as there is no target.
            case 150:
                if (arenaTarget != null) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY - arenaTarget.height;
                }
                if ((GameMain.lastTimeMillis - startTime) / 1000L < duration2 && arenaTarget != null) {
                    break;
                }
                onArrive();
                return;
            // Long scripted sequence. attempts becomes 1 at step 20 and 2 at step 40, and the
            // effect starts rising at 1 per tick at step 50 and at 2 per tick at step 60. A random
            // sideways twitch of 1 to 2 occurs with chance 1 in 10 before step 50 and 1 in 6
            // after.
            case 153:
                if (stepCount == 20) {
                    attempts = 1;
                } else if (stepCount == 40) {
                    attempts = 2;
                } else if (stepCount == 50) {
                    velY = -1;
                } else if (stepCount == 60) {
                    velY = -2;
                }
                if (stepCount >= 50) {
                    if (MathUtil.randomInt(6) == 0) {
                        velX = MathUtil.randomSigned(1, 2);
                    } else {
                        velX = 0;
                    }
                } else if (MathUtil.randomInt(10) == 0) {
                    velX = MathUtil.randomSigned(1, 2);
                } else {
                    velX = 0;
                }
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    // Sprites that leave the visible strip are moved by one screen width to the
                    // other side, so they wrap around horizontally.
                    if (p.x < BaseScreen.viewport.x) {
                        p.x += Display.screenW;
                    } else if (p.x > BaseScreen.viewport.x + Display.screenW) {
                        p.x -= Display.screenW;
                    }
                    if (p.age >= p.hitPoints) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                // From step 140 to 180, every tick adds a falling sprite to each 10-unit column
                // across the screen with chance 1 in 4. The column count is screenW / 10 - 1, so a
                // 240-wide screen has 23 columns, and each sprite lives about a fifth of the
                // screen height.
                if (stepCount >= 140 && stepCount <= 180) {
                    for (int i = 0; i < Display.screenW / 10 - 1; i++) {
                        if (MathUtil.randomInt(4) == 0) {
                            MovingSprite p;
                            (p = new MovingSprite(BaseScreen.viewport.x + 5 + i * 10 + MathUtil.randomInt(3), posY)).velocityY = 5;
                            p.velocityX = MathUtil.randomNonZero(2);
                            p.hitPoints = Display.screenH / 5 + MathUtil.randomNonZero(10);
                            p.damage = MathUtil.randomInt(9);
                            shots.add(p);
                        }
                    }
                }
                posWideValue += velX;
                posY += velY;
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Orbit: each sprite's frame holds its angle and advances 30 per tick. Its position is
            // the centre plus cos/sin of that angle times scale, divided by 1000. scale falls by 2
            // each tick, so the orbit tightens into a spiral.
            case 154:
            case 155:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    MovingSprite mp = p;
                    p.x = MathUtil.cos(MathUtil.normalizeAngle(p.frame)) * scale / 1000 + posWideValue;
                    mp.y = MathUtil.sin(MathUtil.normalizeAngle(mp.frame)) * scale / 1000 + posY;
                    mp.frame += 30;
                }
                scale -= 2;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Time limit in tenths of a second: elapsed / 100 against duration2. onArrive is not
            // followed by a return, so the follow and offset updates still run on the last tick.
            case 156:
                if ((GameMain.lastTimeMillis - startTime) / 100L >= duration2 || arenaTarget == null) {
                    onArrive();
                }
                if (arenaTarget != null) {
                    posWideValue = arenaTarget.posX;
                    posY = arenaTarget.posY - arenaTarget.height;
                }
                // moveMode2 accumulates velY while a negative velY decays toward zero, so the
                // offset rises quickly at first and then settles.
                moveMode2 += velY;
                if (velY < 0) {
                    velY++;
                    return;
                }
                break;
            // Horizontal-only mover, ending after maxSteps ticks.
            case 157:
                posWideValue += velX;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Effects are spawned behind the effect on every third step; from step 30 they are
            // spawned every tick, on both sides. During steps 30 to 36 velY drops by 3 per tick
            // and velX moves against facingSign, giving a launch.
            case 158:
                if (stepCount % 3 == 0 || stepCount >= 30) {
                    GameScreen.spawnEffect((short) 108, (byte) MathUtil.randomRange(7, 9),
                            posWideValue - facingSign * 5, posY + 5, (byte) 0, lastTarget);
                }
                if (stepCount >= 30) {
                    GameScreen.spawnEffect((short) 108, (byte) MathUtil.randomRange(7, 9),
                            posWideValue + facingSign * 5, posY - 5, (byte) 0, lastTarget);
                }
                if (stepCount >= 30 && stepCount <= 36) {
                    velY -= 3;
                    velX -= facingSign;
                }
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.x < BaseScreen.viewport.x) {
                        p.x += Display.screenW;
                    } else if (p.x > BaseScreen.viewport.x + Display.screenW) {
                        p.x -= Display.screenW;
                    }
                    if (p.age >= p.hitPoints) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                if (stepCount == 50) {
                    displayMode = 0;
                }
                // Effect 120 is spawned at steps 40, 42, ..., 48 at fifths of the screen width, 50
                // below the top, and mirrored from the right edge when dir is 2. For example, with
                // a 240-wide screen, step 44 gives x = viewport.x + 20 + 2 * 48 = viewport.x +
                // 116.
                if (stepCount >= 40 && stepCount <= 48 && stepCount % 2 == 0 && !GameMain.lowGraphic) {
                    int x = BaseScreen.viewport.x + 20 + (stepCount - 40) / 2 * (Display.screenW / 5);
                    if (dir == 2) {
                        x = BaseScreen.viewport.x + Display.screenW - 20
                                - (stepCount - 40) / 2 * (Display.screenW / 5);
                    }
                    GameScreen.spawnEffect((short) 120, 0, x, BaseScreen.viewport.y + 50, dir, lastTarget);
                }
                // Steps 50, 52 and 54 add three more at thirds of the screen width, 30 below the
                // top.
                if (stepCount >= 50 && stepCount <= 54 && stepCount % 2 == 0) {
                    int x = BaseScreen.viewport.x + 40 + (stepCount - 50) / 2 * (Display.screenW / 3);
                    if (dir == 2) {
                        x = BaseScreen.viewport.x + Display.screenW - 20
                                - (stepCount - 50) / 2 * (Display.screenW / 3);
                    }
                    GameScreen.spawnEffect((short) 120, 0, x, BaseScreen.viewport.y + 30, dir, lastTarget);
                }
                // From step 40 to 90 the same column rain as type 153 falls from just above the
                // top of the viewport.
                if (stepCount >= 40 && stepCount <= 90) {
                    for (int i = 0; i < Display.screenW / 10 - 1; i++) {
                        if (MathUtil.randomInt(4) == 0) {
                            MovingSprite p;
                            (p = new MovingSprite(BaseScreen.viewport.x + 5 + i * 10 + MathUtil.randomInt(3),
                                    BaseScreen.viewport.y - 10)).velocityY = 5;
                            p.velocityX = MathUtil.randomNonZero(2);
                            p.hitPoints = Display.screenH / 5 + MathUtil.randomNonZero(10);
                            p.damage = MathUtil.randomInt(9);
                            shots.add(p);
                        }
                    }
                }
                posWideValue += velX;
                posY += velY;
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Sprites move, and their vertical speed set for the next tick is +1 during steps 6 to
            // 12 and -1 otherwise. After step 10 the first and last sprites are marked visible,
            // and the middle ones get a random damage of 2 or 3 each tick.
            case 160:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p = (MovingSprite) shots.get(i);
                    MovingSprite mp = p;
                    p.x += mp.velocityX;
                    mp.y += mp.velocityY;
                    if (stepCount >= 6 && stepCount <= 12) {
                        mp.velocityY = 1;
                    } else {
                        mp.velocityY = -1;
                    }
                    if (stepCount > 10) {
                        if (i != 0 && i != shots.size() - 1) {
                            mp.damage = 2 + MathUtil.randomInt(2);
                        } else {
                            mp.visible = true;
                        }
                    } else if (stepCount > 14 && i == 1) {
                        mp.visible = true;
                    }
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Before step 20 - density, velX flips sign with chance 1 in 4 each tick. After that,
            // velX and a negative velY each decay by one per tick toward zero.
            case 161:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    if (p.age >= p.hitPoints) {
                        shots.removeAt(i);
                        i--;
                    }
                }
                if (stepCount < 20 - density) {
                    if (MathUtil.randomInt(4) == 0) {
                        velX = -velX;
                    }
                } else {
                    if (velX > 0) {
                        velX--;
                    }
                    if (velX < 0) {
                        velX++;
                    }
                    if (velY < 0) {
                        velY++;
                    }
                }
                // A single burst of 7 to 9 sprites is added at step 20 + pinY - density, with
                // positions and velocities in hundredths (position times 100, random values within
                // 200), damage 2 or 3 and lifetime 6 to 8.
                if (stepCount == 20 + pinY - density) {
                    int count = 7 + MathUtil.randomInt(3);
                    for (int j = 0; j < count; j++) {
                        MovingSprite p;
                        (p = new MovingSprite()).x = posWideValue * 100 + MathUtil.randomNonZero(200);
                        p.y = posY * 100 + MathUtil.randomNonZero(200);
                        p.velocityX = MathUtil.randomNonZero(200);
                        p.velocityY = MathUtil.randomNonZero(200);
                        p.damage = 2 + MathUtil.randomInt(2);
                        p.hitPoints = 6 + MathUtil.randomInt(3);
                        shots.add(p);
                    }
                }
                posWideValue += velX;
                posY += velY;
                if (stepCount >= maxSteps && shots.size() == 0) {
                    onArrive();
                    return;
                }
                break;
            // Long script around arenaTarget, which is read without null checks. velY is zeroed at
            // step 20. For steps 31 to 119 the target's verticalOffset is set to (stepCount - 20)
            // / 10, so 1 at step 31 and 9 at step 119. Effect 10 is spawned on the target at steps
            // 100, 105 and 110.
            case 162:
                if (stepCount == 20) {
                    velY = 0;
                }
                if (stepCount == 100 || stepCount == 105 || stepCount == 110) {
                    GameScreen.spawnEffect((short) 10, 0, arenaTarget.posX,
                            arenaTarget.posY - arenaTarget.verticalOffset - arenaTarget.height / 2, dir, arenaTarget);
                }
                if (stepCount > 30 && stepCount < 120) {
                    arenaTarget.verticalOffset = (stepCount - 20) / 10;
                }
                posY += velY;
                posWideValue += velX;
                // At step 114 the effect moves to the target's body in hundredths (coordinates
                // times 100) and is thrown at 50 sideways, following the target's facing, and 15
                // up. This overrides the move made earlier in the same tick.
                if (stepCount == 114) {
                    posWideValue = arenaTarget.posX * 100;
                    posY = (arenaTarget.posY - arenaTarget.verticalOffset - arenaTarget.height / 2) * 100;
                    velX = 50;
                    if (arenaTarget.facing == 0) {
                        velX = -50;
                    }
                    velY = -15;
                }
                if (stepCount >= maxSteps) {
                    // Identity check: only when the target is the session's own entity are the
                    // menu state and input reset and its entities cleared. clearRain runs in every
                    // case.
                    if (arenaTarget == GameScreen.session) {
                        Player.initialized = true;
                        GameMain.mainMenu.pageIndex = 1;
                        GameMain.mainMenu.attachPanel(GameMain.chatPanel);
                        GameMain.mainMenu.mode = 0;
                        GameScreen.session.clearEntities();
                        GameMain.resetInput();
                    }
                    GameScreen.clearRain();
                    onArrive();
                    return;
                }
                break;
            case 163:
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // animFrame cycles 0, 1, 2. Sprites at age 0 travel by their velocity until maxSteps,
            // then switch to age 1. From there they count up and are removed once (age - 1) / 2
            // reaches 5, that is at age 11.
            case 164:
                {
                    animFrame++;
                    if (animFrame > 2) {
                        animFrame = 0;
                    }
                    int allDone = 1;
                    for (int i = 0; i < shots.size(); i++) {
                        MovingSprite p;
                        if ((p = (MovingSprite) shots.get(i)).age == 0) {
                            allDone = 0;
                            if (stepCount >= maxSteps) {
                                p.age = 1;
                            } else {
                                p.x += p.velocityX;
                                p.y += p.velocityY;
                            }
                        } else if (p.age > 0) {
                            p.age++;
                            if ((p.age - 1) / 2 >= 5) {
                                p.age = -1;
                                shots.remove(p);
                                i--;
                            }
                            allDone = 0;
                        }
                    }
                    // allDone stays 1 only when no sprite has age 0 or more, so an empty list ends
                    // the effect immediately.
                    if (allDone != 0) {
                        onArrive();
                        return;
                    }
                    break;
                }
            // animFrame advances only on even frameTick values and wraps after 3. The effect lasts
            // exactly as long as lastTarget.actionState stays 5.
            case 165:
                if (GameMain.frameTick % 2 == 0) {
                    animFrame++;
                }
                if (animFrame > 3) {
                    animFrame = 0;
                }
                if (lastTarget.actionState != 5) {
                    onArrive();
                    return;
                }
                break;
            // animIndex advances each tick, and animFrame copies animFrames[animIndex] while the
            // index is below the length. Once the index reaches the length, it resets to 0 and the
            // effect finishes. For example, with length 4, indices 1 to 3 are copied and 4
            // triggers the finish.
            case 166:
                animIndex++;
                if (animIndex >= animFrames.length) {
                    animIndex = 0;
                    onArrive();
                }
                if (animIndex < animFrames.length) {
                    animFrame = animFrames[animIndex];
                    return;
                }
                break;
            // Same as types 48/50/120: sprites fall under per-tick gravity, none are removed, and
            // the effect ends on maxSteps.
            case 168:
                for (int i = 0; i < shots.size(); i++) {
                    MovingSprite p;
                    (p = (MovingSprite) shots.get(i)).step();
                    p.velocityY++;
                }
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Same as type 40 except that only two effects are spawned, both centred below the
            // effect, when the ground probe returns 0 or 2.
            case 175:
                {
                    if (arenaTarget != null) {
                        posWideValue = arenaTarget.posX;
                        posY = arenaTarget.posY - arenaTarget.height - 20;
                        if (stepCount == 4) {
                            GameScreen.spawnEffect((short) 38, 0, arenaTarget.posX,
                                    arenaTarget.posY - arenaTarget.height / 2, dir, lastTarget);
                        }
                    }
                    int tile;
                    if (stepCount == 4 && !GameMain.lowGraphic
                            && ((tile = GameMain.friendList.queryAt(posWideValue, posY + 85)) == 0 || tile == 2)) {
                        GameScreen.spawnEffect((short) 63, 0, posWideValue, posY + 75, dir, lastTarget);
                        GameScreen.spawnEffect((short) 110, 0, posWideValue, posY + 75, dir, lastTarget);
                    }
                    if (stepCount > maxSteps) {
                        onArrive();
                        return;
                    }
                    break;
                }
            // Vertical-only mover, ending after maxSteps ticks.
            case 177:
                posY += velY;
                if (stepCount >= maxSteps) {
                    onArrive();
                    return;
                }
                break;
            // Any other type only waits out maxSteps ticks and then finishes, without moving or
            // spawning anything.
            default:
                if (stepCount >= maxSteps) {
                    onArrive();
                }
                break;
        }
    }
}
